/*
 * Holds a subscription filter made of flights, airports, aircraft, included and excluded airlines,
 * origin-destination lines and an altitude band, and serializes it with JsonUtils. Outside the
 * class, instances come only from Builder, which copies its fields over in build. equals,
 * hashCode, toString and getJsonString all use the same JSON text, so two filters are equal
 * exactly when their JSON strings are equal.
 */
package com.zenverio.android.adsb.modules;

import android.text.TextUtils;

import com.zenverio.android.ui.JsonUtils;

import java.util.List;

public class SubParameter {
    List<String> Flight;
    List<String> Airport;
    List<String> Aircraft;
    List<String> Airline_include;
    List<String> Airline_except;
    List<Line> Line;


    Alt Alt;

    private SubParameter() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // 通过json字符串比较
        if (o instanceof SubParameter) {
            SubParameter data = (SubParameter) o;
            return TextUtils.equals(JsonUtils.toJson(this), JsonUtils.toJson(data));
        }
        // For a non-SubParameter argument this is Object identity, which is false.
        return super.equals(o);
    }

    /**
     * Hashes the same JSON text that equals compares, so equal filters hash alike; a null JSON
     * result hashes to 0.
     */
    @Override
    public int hashCode() {
        String json = JsonUtils.toJson(this);
        return json == null ? 0 : json.hashCode();
    }

    /**
     * 取出订阅Json串
     */
    public String getJsonString() {
        return JsonUtils.toJson(this);
    }

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }


    /**
     * Fields never set stay null in the built object.
     */
    public static class Builder {
        List<String> Airport;
        List<String> Flight;

        List<String> Aircraft;
        List<String> Airline_include;
        List<String> Airline_except;
        List<Line> Line;

        Alt Alt;

        /**
         * Assigns the builder's list references without copying them, so later changes to those
         * lists appear in each built filter and its JSON.
         */
        public SubParameter build() {
            SubParameter content = new SubParameter();
            content.Flight = this.Flight;
            content.Line = this.Line;

            content.Airport = this.Airport;
            content.Airline_include = this.Airline_include;
            content.Airline_except = this.Airline_except;
            content.Aircraft = this.Aircraft;

            content.Alt = this.Alt;
            return content;
        }

        @Deprecated
        public Builder setFlight(List<String> flight) {
            Flight = flight;
            return this;
        }

        public Builder setLine(List<Line> line) {
            Line = line;
            return this;
        }

        public Builder setAirport(List<String> airport) {
            Airport = airport;
            return this;
        }

        public Builder setAirline_include(List<String> Airline_include) {
            this.Airline_include = Airline_include;
            return this;
        }

        public Builder setAirline_except(List<String> Airline_except) {
            this.Airline_except = Airline_except;
            return this;
        }

        public Builder setAircraft(List<String> Aircraft) {
            this.Aircraft = Aircraft;
            return this;
        }

        public Builder setAlt(Alt Alt) {
            this.Alt = Alt;
            return this;
        }
    }


    /**
     * One origin-destination pair in the Line filter.
     */
    public static class Line {
        private String org;
        private String dst;

        public String getOrg() {
            return org;
        }

        public void setOrg(String org) {
            this.org = org;
        }

        public String getDst() {
            return dst;
        }

        public void setDst(String dst) {
            this.dst = dst;
        }
    }

    public static class Alt {
        private boolean IgnoreNull;
        private Integer Low;
        private Integer High;

        /**
         * Low and High are boxed Integers, so either bound can be null.
         */
        public Alt(boolean ignoreNull, Integer low, Integer high) {
            IgnoreNull = ignoreNull;
            this.Low = low;
            this.High = high;
        }

        public boolean isIgnoreNull() {
            return IgnoreNull;
        }

        public void setIgnoreNull(boolean ignoreNull) {
            IgnoreNull = ignoreNull;
        }

        public Integer getLow() {
            return Low;
        }

        public void setLow(Integer low) {
            this.Low = low;
        }

        public Integer getHigh() {
            return High;
        }

        public void setHigh(Integer high) {
            this.High = high;
        }
    }
}
