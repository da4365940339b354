package com.zenverio.goms.kmg.module.statistics.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the delay analysis table, built on the phone: the row title and one count per time
 * slot.
 */
public class ModelDelayItem {
    private String title;
    private final List<String> list = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getList() {
        return list;
    }
}
