/*
 * Response holder for a flight list: the flights, a block of per-category counters and a small
 * config. FlightListBo's own three references are final and set once by the constructor. Count and
 * Config expose only getters. FlightInfo extends the shared flight base model with schedule,
 * estimated and actual times, stands, gate, delay and status fields, plus a selection flag.
 * FlightInfo equality goes by fid alone, so list lookups such as contains or indexOf find a flight
 * even after its other fields change.
 */
package com.zenverio.goms.kmg.module.flight.data;

import com.zenverio.goms.kmg.model.json.ModelFlightBase;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;
import java.util.Objects;

public final class FlightListBo {

    private final Count count;
    private final Config config;
    private final List<FlightInfo> list;

    /**
     * Stores each argument as given, with no null checks. The getters later return these same
     * references.
     */
    public FlightListBo(List<FlightInfo> list, Count count, Config config) {
        this.list = list;
        this.count = count;
        this.config = config;
    }

    public final Config getConfig() {
        return this.config;
    }

    public final Count getCount() {
        return this.count;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public final List<FlightInfo> getList() {
        return (List<FlightInfo>) this.list;
    }

    /**
     * Per-category flight counters. Every field starts at 0 and has a getter but no setter, so
     * callers can only read them.
     */
    public static final class Count {
        /**
         * The field and its getter both use the spelling abnoraml, so search for it as written.
         */
        private int abnoraml;
        private int arrived;
        private int departured;
        private int in_all;
        private int in_cancel;
        private int in_delay;
        private int locally;
        private int out_all;
        private int out_cancel;
        private int out_delay;
        /**
         * out_delay, out_delayed and out_delaying are three separate counters, each with its own
         * getter.
         */
        private int out_delayed;
        private int out_delaying;

        public final int getAbnoraml() {
            return abnoraml;
        }

        public final int getArrived() {
            return arrived;
        }

        public final int getDepartured() {
            return departured;
        }

        public final int getIn_all() {
            return in_all;
        }

        public final int getIn_cancel() {
            return in_cancel;
        }

        public final int getIn_delay() {
            return in_delay;
        }

        public final int getLocally() {
            return locally;
        }

        public final int getOut_all() {
            return out_all;
        }

        public final int getOut_cancel() {
            return out_cancel;
        }

        public final int getOut_delay() {
            return out_delay;
        }

        public final int getOut_delayed() {
            return out_delayed;
        }

        public final int getOut_delaying() {
            return out_delaying;
        }
    }


    /**
     * Holds only tobt_mode, which is final and set once by one of the constructors.
     */
    public static final class Config {
        private final int tobt_mode;

        /**
         * Goes through the synthetic constructor with mask 1, so the default applies: (1 & 1) != 0
         * selects -1 and tobt_mode becomes -1. The 0 passed in is ignored.
         */
        public Config() {
            this(0, 1, null);
        }

        public final int getTobt_mode() {
            return this.tobt_mode;
        }

        public Config(int i) {
            this.tobt_mode = i;
        }

        /**
         * A set bit 1 in i2 means the first argument was omitted, so -1 is used. With i2 = 0 the
         * given i is kept; for example (5, 0, null) gives tobt_mode 5. The marker argument exists
         * only to keep this signature distinct and is not read.
         */
        public /* synthetic */ Config(int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
            this((i2 & 1) != 0 ? -1 : i);
        }
    }

    /**
     * One row of the flight list. Most fields are plain data with matching setters. The times are
     * longs and the flags are ints.
     */
    public static final class FlightInfo
            extends ModelFlightBase {

        private long actual_arrtime;
        private long actual_deptime;
        private String aircraft_num;
        private String arr_city_name;
        private String baggage_turntable;
        private String cobt;
        private String ctot;
        private int delay_status;
        private int delay_time;
        private String dep_city_name;
        private String dst_parking;
        private long estimated_arrtime;
        private long estimated_deptime;
        private String flight_status;
        private int flight_status_code;
        private String gate;
        private int group;
        private int is_strict_ctrl;
        private String org_parking;
        private String parking_attr;
        private long scheduled_arrtime;
        private long scheduled_deptime;
        private String touch_down_runway;
        private long zw_deptime;
        /**
         * is_vip, pstatus, is_bridge and zw_deptime_source start at -1, so an unset value differs
         * from 0. The other numeric fields start at 0 and the strings at null.
         */
        private int is_vip = -1;
        private int pstatus = -1;
        private int is_bridge = -1;
        private int zw_deptime_source = -1;
        /**
         * Field initialisers run after the ModelFlightBase constructor finishes, so isSelected
         * takes whatever isFlightAttention() returns at creation. Later changes to that state do
         * not update it; only setSelected does.
         */
        private boolean isSelected = isFlightAttention();

        public final long getActual_arrtime() {
            return actual_arrtime;
        }

        public final long getActual_deptime() {
            return actual_deptime;
        }

        public final String getAircraft_num() {
            return aircraft_num;
        }

        public final String getArr_city_name() {
            return arr_city_name;
        }

        public final String getBaggage_turntable() {
            return baggage_turntable;
        }

        public final String getCobt() {
            return cobt;
        }

        public final String getCtot() {
            return ctot;
        }

        public final int getDelay_status() {
            return delay_status;
        }

        public final int getDelay_time() {
            return delay_time;
        }

        public final String getDep_city_name() {
            return dep_city_name;
        }

        public final String getDst_parking() {
            return dst_parking;
        }

        public final long getEstimated_arrtime() {
            return estimated_arrtime;
        }

        public final long getEstimated_deptime() {
            return estimated_deptime;
        }

        public final String getFlight_status() {
            return flight_status;
        }

        public final int getFlight_status_code() {
            return flight_status_code;
        }

        public final String getGate() {
            return gate;
        }

        public final int getGroup() {
            return group;
        }

        public final String getOrg_parking() {
            return org_parking;
        }

        public final String getParking_attr() {
            return parking_attr;
        }

        public final int getPstatus() {
            return pstatus;
        }

        public final long getScheduled_arrtime() {
            return scheduled_arrtime;
        }

        public final long getScheduled_deptime() {
            return scheduled_deptime;
        }

        public final String getTouch_down_runway() {
            return touch_down_runway;
        }

        public final long getZw_deptime() {
            return zw_deptime;
        }

        public final int getZw_deptime_source() {
            return zw_deptime_source;
        }

        public final boolean isSelected() {
            return isSelected;
        }

        /**
         * The int flags drop the get prefix: is_bridge(), is_strict_ctrl() and is_vip() read them,
         * and set_bridge, set_strict_ctrl and set_vip write them.
         */
        public final int is_bridge() {
            return is_bridge;
        }

        public final int is_strict_ctrl() {
            return is_strict_ctrl;
        }

        public final int is_vip() {
            return is_vip;
        }

        public final void setActual_arrtime(long j) {
            actual_arrtime = j;
        }

        public final void setActual_deptime(long j) {
            actual_deptime = j;
        }

        public final void setAircraft_num(String str) {
            aircraft_num = str;
        }

        public final void setArr_city_name(String str) {
            arr_city_name = str;
        }

        public final void setBaggage_turntable(String str) {
            baggage_turntable = str;
        }

        public final void setCobt(String str) {
            cobt = str;
        }

        public final void setCtot(String str) {
            ctot = str;
        }

        public final void setDelay_status(int i) {
            delay_status = i;
        }

        public final void setDelay_time(int i) {
            delay_time = i;
        }

        public final void setDep_city_name(String str) {
            dep_city_name = str;
        }

        public final void setDst_parking(String str) {
            dst_parking = str;
        }

        public final void setEstimated_arrtime(long j) {
            estimated_arrtime = j;
        }

        public final void setEstimated_deptime(long j) {
            estimated_deptime = j;
        }

        public final void setFlight_status(String str) {
            flight_status = str;
        }

        public final void setFlight_status_code(int i) {
            flight_status_code = i;
        }

        public final void setGate(String str) {
            gate = str;
        }

        public final void setGroup(int i) {
            group = i;
        }

        public final void setOrg_parking(String str) {
            org_parking = str;
        }

        public final void setParking_attr(String str) {
            parking_attr = str;
        }

        public final void setPstatus(int i) {
            pstatus = i;
        }

        public final void setScheduled_arrtime(long j) {
            scheduled_arrtime = j;
        }

        public final void setScheduled_deptime(long j) {
            scheduled_deptime = j;
        }

        public final void setSelected(boolean z) {
            isSelected = z;
        }

        public final void setTouch_down_runway(String str) {
            touch_down_runway = str;
        }

        public final void setZw_deptime(long j) {
            zw_deptime = j;
        }

        public final void setZw_deptime_source(int i) {
            zw_deptime_source = i;
        }

        public final void set_bridge(int i) {
            is_bridge = i;
        }

        public final void set_strict_ctrl(int i) {
            is_strict_ctrl = i;
        }

        public final void set_vip(int i) {
            is_vip = i;
        }

        /**
         * Two FlightInfo objects are equal when their getFid() values match under Objects.equals,
         * so two null fids also count as equal. Any other type goes to the superclass equals.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof FlightInfo) {
                return Objects.equals((Object) getFid(), (Object) ((FlightInfo) o).getFid());
            }
            return super.equals(o);
        }
    }
}
