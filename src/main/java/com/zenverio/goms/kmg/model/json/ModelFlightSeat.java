/*
 * Seat data for one aircraft, with every value stored as a String, including the per-class seat
 * counts. Totals therefore need Integer.parseInt, which throws NumberFormatException on empty or
 * non-numeric text.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 航班座位信息接口的返回。
 */
public class ModelFlightSeat {
    private String aircraft_num; // 飞机注册号
    private String aircraft_model; // 机型
    private String aircraft_seat_type; // 舱位布局
    /**
     * For example, "8", "24" and "132" must be parsed before adding, since joining them as Strings
     * gives "824132".
     */
    private String first_class_num; // 头等舱座位数
    private String business_class_num; // 公务舱座位数
    private String economy_class_num; // 经济舱座位数

    public String getAircraft_num() {
        return aircraft_num;
    }

    public String getAircraft_model() {
        return aircraft_model;
    }

    public String getAircraft_seat_type() {
        return aircraft_seat_type;
    }

    public String getFirst_class_num() {
        return first_class_num;
    }

    public String getBusiness_class_num() {
        return business_class_num;
    }

    public String getEconomy_class_num() {
        return economy_class_num;
    }
}
