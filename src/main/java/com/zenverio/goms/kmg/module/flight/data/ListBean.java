package com.zenverio.goms.kmg.module.flight.data;

import java.util.ArrayList;

/**
 * Body of a search reply. A flight search fills flights; a stand (JW) search fills now, next and
 * all, each a list of sections of flights, with now_title shown beside the "now" section.
 */
public final class ListBean {
    private ArrayList<Flight> flights;
    private String now_title;
    private ArrayList<ArrayList<Result>> now;
    private ArrayList<ArrayList<Result>> next;
    private ArrayList<ArrayList<Result>> all;

    public final ArrayList<Flight> getFlights() {
        return flights;
    }

    public final String getNow_title() {
        return now_title;
    }

    public final ArrayList<ArrayList<Result>> getNow() {
        return now;
    }

    public final ArrayList<ArrayList<Result>> getNext() {
        return next;
    }

    public final ArrayList<ArrayList<Result>> getAll() {
        return all;
    }
}
