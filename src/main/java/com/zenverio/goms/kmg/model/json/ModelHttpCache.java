/*
 * Generic wrapper that pairs a cached payload with the query conditions that produced it. A page
 * can compare the stored dates, date type, direction, airline and home date choice with a new
 * query before reusing the model.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 统计页面缓存的上次数据及其查询条件，存于 UserDataStore。
 */
public class ModelHttpCache<T> {

    private String startDate; // 开始日期
    private String endDate; // 结束日期
    private String typeDate; // 日期类型（如 h、d、m）
    private String in_or_out; // in 或 out
    private String flightCompanyCode; // 航司二字码
    /**
     * An int, so it is 0 until set. Compare it along with the date fields when deciding whether
     * the cache fits.
     */
    private int indexDateType; // 首页日期切换（今日/昨日）
    /**
     * Milliseconds, matching System.currentTimeMillis(), so age is the current time minus this
     * value. For example, 90000 means the data is 1.5 minutes old.
     */
    private long updateTime; // 数据更新时间（毫秒）
    /**
     * T is erased at runtime, so a reflective JSON parser needs the full parameterized type to
     * rebuild model as T rather than as a generic map.
     */
    private T model; // 缓存的数据

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTypeDate() {
        return typeDate;
    }

    public void setTypeDate(String typeDate) {
        this.typeDate = typeDate;
    }

    public String getIn_or_out() {
        return in_or_out;
    }

    public void setIn_or_out(String in_or_out) {
        this.in_or_out = in_or_out;
    }

    public String getFlightCompanyCode() {
        return flightCompanyCode;
    }

    public void setFlightCompanyCode(String flightCompanyCode) {
        this.flightCompanyCode = flightCompanyCode;
    }

    public int getIndexDateType() {
        return indexDateType;
    }

    public void setIndexDateType(int indexDateType) {
        this.indexDateType = indexDateType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }
}
