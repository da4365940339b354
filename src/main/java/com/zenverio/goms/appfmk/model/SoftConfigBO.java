package com.zenverio.goms.appfmk.model;

/**
 * 软件配置 (soft config from the server, stored by SessionCache).
 */
public class SoftConfigBO {
    /**
     * Version of the taxi-site (stand) data; a larger value than the stored one means it changed.
     */
    private long taxi_site;
    /**
     * Version of the airport base data.
     */
    private String airport_v;
    /**
     * Version of the airline base data.
     */
    private String airline_v;
    /**
     * Theme of the flight display list, "dark" or "light".
     */
    private String fidsTheme;

    public long getTaxi_site() {
        return taxi_site;
    }

    public void setTaxi_site(long taxi_site) {
        this.taxi_site = taxi_site;
    }

    public String getAirport_v() {
        return airport_v;
    }

    public void setAirport_v(String airport_v) {
        this.airport_v = airport_v;
    }

    public String getAirline_v() {
        return airline_v;
    }

    public void setAirline_v(String airline_v) {
        this.airline_v = airline_v;
    }

    public String getFidsTheme() {
        return fidsTheme;
    }

    public void setFidsTheme(String fidsTheme) {
        this.fidsTheme = fidsTheme;
    }
}
