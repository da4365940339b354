/*
 * Flight data for the load-entry page. Identity fields are Strings, passenger and crew counts are
 * ints, and baggage, goods and mail weights are doubles, each paired with its own unit string.
 * With no setters, values the user edits cannot be written back into this object.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 航班载量录入页的航班数据：机号、机型、航线与各项已录入的数。
 */
public class ModelFAircraft {

    private String fid;
    private String aircraft_num;
    private String aircraft_model;
    private String airroute;
    /**
     * Counts default to 0 when absent, so a real 0 cannot be told apart from a missing value.
     */
    private int first_class_number;
    private int business_class_number;
    private int economy_class_number;
    private int child_passenger_total;
    private int baby_passenger_total;
    private int pilot_total;
    private int steward_total;
    private int security_total;
    private int baggage_number;
    /**
     * Read each weight with its own unit field, since baggage, goods and mail carry separate units
     * that may differ.
     */
    private double baggage_weight;
    private double goods_weight;
    private double mail_weight;
    private String baggage_weight_unit;
    private String goods_weight_unit;
    private String mail_weight_unit;

    public String getFid() {
        return fid;
    }

    public String getAircraft_num() {
        return aircraft_num;
    }

    public String getAircraft_model() {
        return aircraft_model;
    }

    public String getAirroute() {
        return airroute;
    }

    public int getFirst_class_number() {
        return first_class_number;
    }

    public int getBusiness_class_number() {
        return business_class_number;
    }

    public int getEconomy_class_number() {
        return economy_class_number;
    }

    public int getChild_passenger_total() {
        return child_passenger_total;
    }

    public int getBaby_passenger_total() {
        return baby_passenger_total;
    }

    public int getPilot_total() {
        return pilot_total;
    }

    public int getSteward_total() {
        return steward_total;
    }

    public int getSecurity_total() {
        return security_total;
    }

    public int getBaggage_number() {
        return baggage_number;
    }

    public double getBaggage_weight() {
        return baggage_weight;
    }

    public double getGoods_weight() {
        return goods_weight;
    }

    public double getMail_weight() {
        return mail_weight;
    }

    public String getBaggage_weight_unit() {
        return baggage_weight_unit;
    }

    public String getGoods_weight_unit() {
        return goods_weight_unit;
    }

    public String getMail_weight_unit() {
        return mail_weight_unit;
    }
}
