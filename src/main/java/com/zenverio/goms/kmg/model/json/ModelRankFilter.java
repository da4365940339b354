/*
 * One airport choice in the ranking filter, built and changed locally through setters. selected
 * marks the chosen row. Because a null airport_iata means all airports, check for null before
 * using it as a code.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 排名页的机场筛选项；airport_iata 为 null 表示全部。
 */
public class ModelRankFilter {

    private String airport_iata;
    private String airport_name;
    private boolean selected;

    public String getAirport_iata() {
        return airport_iata;
    }

    public void setAirport_iata(String airport_iata) {
        this.airport_iata = airport_iata;
    }

    public String getAirport_name() {
        return airport_name;
    }

    public void setAirport_name(String airport_name) {
        this.airport_name = airport_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
