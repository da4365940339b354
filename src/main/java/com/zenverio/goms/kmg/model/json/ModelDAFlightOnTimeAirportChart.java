/*
 * One read-only trend point combining rates and flight counts.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 本场准点率走势的一个点：比率为 0~1，其余为架次。
 */
public class ModelDAFlightOnTimeAirportChart {

    /**
     * A label string, not a parsed date, so any ordering follows the list and not this value.
     */
    private String date; // 日期或时刻
    /**
     * A fraction; 0.85 means 85%.
     */
    private double rate; // 准点率
    private double estimate_rate; // 预计准点率
    private int act; // 实际执行
    private int sch; // 计划
    /**
     * The three delay buckets and cancel are separate counts; nothing here sums them or checks
     * them against sch or act.
     */
    private int one_two_hour; // 延误 1~2 小时
    private int two_four_hour; // 延误 2~4 小时
    private int four_hour; // 延误 4 小时以上
    private int cancel; // 取消

    public String getDate() {
        return date;
    }

    public double getRate() {
        return rate;
    }

    public double getEstimate_rate() {
        return estimate_rate;
    }

    public int getAct() {
        return act;
    }

    public int getSch() {
        return sch;
    }

    public int getOne_two_hour() {
        return one_two_hour;
    }

    public int getTwo_four_hour() {
        return two_four_hour;
    }

    public int getFour_hour() {
        return four_hour;
    }

    public int getCancel() {
        return cancel;
    }
}
