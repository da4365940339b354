/*
 * Mutable, serializable set of flight-list search and filter choices: direction, date, tab,
 * quick-search flag and sort, plus turnaround filters such as terminal, attribute, route, airline
 * and stand. Equality compares all thirteen fields, so two instances built from the same choices
 * compare equal. hashCode uses every field except sort.
 */
package com.zenverio.goms.kmg.module.flight.data;

import java.io.Serializable;
import java.util.Objects;

/**
 * @desc 自定义搜索key 航班周转key
 */
public final class CustomParam implements Serializable {

    /**
     * Starts at -1 rather than 0, so a fresh instance differs from one whose direction was set to
     * 0.
     */
    private int is_in = -1;//进出港

    /**
     * Starts as the string "-1", not null, so hashCode can call date.hashCode() on a fresh
     * instance.
     */
    private String date = "-1";//搜索时间

    private String tabName = "";//航班列表tab

    private int quickSearch;//快速查询标识

    /**
     * Unlike the other strings, sort starts as null. equals handles that through Objects.equals,
     * and hashCode leaves sort out.
     */
    private String sort;//排序

    //航班周转key
    private String terminal = "";//航站楼
    private String attribute = "";//属性
    private String route = "";//国外|国内
    private String airline = "";//航空公司
    private String parkType = "";//机位
    private String parking = "";//机位区域
    private int inCustom;//进港保障标识
    private int outCustom;//出港保障标识

    public final String getAirline() {
        return airline;
    }

    public final String getAttribute() {
        return attribute;
    }

    public final String getDate() {
        return date;
    }

    public final int getInCustom() {
        return inCustom;
    }

    public final int getOutCustom() {
        return outCustom;
    }

    public final String getParkType() {
        return parkType;
    }

    public final String getParking() {
        return parking;
    }

    public final int getQuickSearch() {
        return quickSearch;
    }

    public final String getRoute() {
        return route;
    }

    public final String getSort() {
        return sort;
    }

    public final String getTabName() {
        return tabName;
    }

    public final String getTerminal() {
        return terminal;
    }

    /**
     * The accessors for is_in are named is_in() and set_in(), not getIs_in() and setIs_in().
     */
    public final int is_in() {
        return is_in;
    }

    public final void setAirline(String str) {
        airline = str;
    }

    public final void setAttribute(String str) {
        attribute = str;
    }

    public final void setDate(String str) {
        date = str;
    }

    public final void setInCustom(int i) {
        inCustom = i;
    }

    public final void setOutCustom(int i) {
        outCustom = i;
    }

    public final void setParkType(String str) {
        parkType = str;
    }

    public final void setParking(String str) {
        parking = str;
    }

    public final void setQuickSearch(int i) {
        quickSearch = i;
    }

    public final void setRoute(String str) {
        route = str;
    }

    public final void setSort(String str) {
        sort = str;
    }

    public final void setTabName(String str) {
        tabName = str;
    }

    public final void setTerminal(String str) {
        terminal = str;
    }

    public final void set_in(int i) {
        is_in = i;
    }

    /**
     * Any argument that is not a CustomParam falls back to Object identity through super.equals,
     * so a different type or null gives false. Strings are compared with Objects.equals, so two
     * null values match.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CustomParam) {
            return is_in == ((CustomParam) o).is_in && Objects.equals((Object) terminal,
                    (Object) ((CustomParam) o).terminal) && Objects.equals((Object) attribute,
                    (Object) ((CustomParam) o).attribute) && Objects.equals((Object) route,
                    (Object) ((CustomParam) o).route) && Objects.equals((Object) airline,
                    (Object) ((CustomParam) o).airline) && Objects.equals((Object) parkType,
                    (Object) ((CustomParam) o).parkType) && Objects.equals((Object) parking,
                    (Object) ((CustomParam) o).parking) && inCustom == ((CustomParam) o).inCustom && outCustom == ((CustomParam) o).outCustom && Objects.equals(
                    (Object) date,
                    (Object) ((CustomParam) o).date
            ) && Objects.equals(
                    (Object) tabName,
                    (Object) ((CustomParam) o).tabName
            ) && quickSearch == ((CustomParam) o).quickSearch && Objects.equals(
                    (Object) sort,
                    (Object) ((CustomParam) o).sort
            );
        }
        return super.equals(o);
    }

    /**
     * Folds the fields with the multiply-by-31 scheme, starting from is_in. With is_in = -1 the
     * first step is -31 + date.hashCode(). Leaving sort out keeps equal objects hashing alike,
     * because equals checks a superset of these fields. Int overflow simply wraps around.
     */
    public int hashCode() {
        int result = is_in;
        result = result * 31 + date.hashCode();
        result = result * 31 + (tabName != null ? tabName.hashCode() : 0);
        result = result * 31 + quickSearch;
        result = result * 31 + (terminal != null ? terminal.hashCode() : 0);
        result = result * 31 + (attribute != null ? attribute.hashCode() : 0);
        result = result * 31 + (route != null ? route.hashCode() : 0);
        result = result * 31 + (airline != null ? airline.hashCode() : 0);
        result = result * 31 + (parkType != null ? parkType.hashCode() : 0);
        result = result * 31 + (parking != null ? parking.hashCode() : 0);
        result = result * 31 + inCustom;
        result = result * 31 + outCustom;
        return result;
    }
}
