/*
 * Carries the parameters of a flight search: a date kept as separate year, month and day, a
 * keyword and its type, the depart and destination airports, a page number, an airport and a
 * search mode. getCalendar and getTimeInSecond both turn the stored date into midnight on the
 * calendar from DateUtils.getShanghaiCalendar; the second returns whole seconds since the epoch.
 * Every field is a primitive or a String, so clone gives a copy that can change without touching
 * the original.
 */
package com.zenverio.goms.kmg.model.json;

import com.zenverio.goms.appfmk.util.DateUtils;

import java.util.Calendar;

/**
 * 航班查询条件
 */
public class ModelFlightQueryParams implements Cloneable {


    public static final int BY_FLIGHT_NUM = 0; // 按航班号
    public static final int BY_PLANE_NUM = 1;  // 按机号
    public static final int BY_PARKING = 2;    // 按停机位

    public static final int TYPE_FLIGHT = 0;// 航班模式
    public static final int TYPE_SEGMENT = 1;// 航段模式


    private int year;
    /**
     * Passed straight to Calendar.set, so it is zero-based: 0 is January and 11 is December.
     */
    private int month;
    private int day;
    private String keyword;// 查询的关键字
    private int keywordType;//查询的关键字类型 按航班号，按机号，停机位
    private String keywordTypeStr;// 查询的关键字类型 按航班号，按机号，停机位
    private String departAirdromeName;
    private String departThreeCode;
    private String destinationAirdromeName;
    private String destinationThreeCode;

    /**
     * Starts at 1, so the first page is 1, not 0.
     */
    private int page = 1; // 页码

    private String airport;

    private int searchType; // 查询类型:  0 航班模式 1 航段模式


    public String getAirport() {
        return airport;
    }

    /**
     * Calendar is lenient by default, so out-of-range parts roll over: month 12 becomes January of
     * the next year, and day 0 becomes the last day of the month before. set leaves MILLISECOND
     * alone, so the result keeps whatever milliseconds the calendar had when it was created.
     */
    public Calendar getCalendar() {
        Calendar c = DateUtils.getShanghaiCalendar();
        c.set(year, month, day, 0, 0, 0);
        return c;
    }

    public int getDay() {
        return day;
    }

    public String getDepartAirdromeName() {
        return departAirdromeName;
    }

    public String getDepartThreeCode() {
        return departThreeCode;
    }

    public String getDestinationAirdromeName() {
        return destinationAirdromeName;
    }

    public String getDestinationThreeCode() {
        return destinationThreeCode;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getKeywordType() {
        return keywordType;
    }

    public String getKeywordTypeStr() {
        return keywordTypeStr;
    }

    public int getMonth() {
        return month;
    }

    public int getPage() {
        return page;
    }

    public int getSearchType() {
        return searchType;
    }

    /**
     * Same midnight as getCalendar. Integer division by 1000 drops any leftover milliseconds.
     */
    public long getTimeInSecond() {
        Calendar c = DateUtils.getShanghaiCalendar();
        c.set(year, month, day, 0, 0, 0);
        return c.getTimeInMillis() / 1000;
    }

    public int getYear() {
        return year;
    }


    public void setAirport(String airport) {
        this.airport = airport;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDepartAirdromeName(String departAirdromeName) {
        this.departAirdromeName = departAirdromeName;
    }

    public void setDepartThreeCode(String departThreeCode) {
        this.departThreeCode = departThreeCode;
    }

    public void setDestinationAirdromeName(String destinationAirdromeName) {
        this.destinationAirdromeName = destinationAirdromeName;
    }

    public void setDestinationThreeCode(String destinationThreeCode) {
        this.destinationThreeCode = destinationThreeCode;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setKeywordType(int keywordType) {
        this.keywordType = keywordType;
    }

    public void setKeywordTypeStr(String keywordTypeStr) {
        this.keywordTypeStr = keywordTypeStr;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Object.clone copies each field as is. Since every field is an int or an immutable String,
     * the copy shares no mutable state with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        return super.clone();
    }

}
