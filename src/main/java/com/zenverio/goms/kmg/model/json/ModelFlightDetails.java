/*
 * Holds one flight's detail record as a tree of Serializable beans: general flight information,
 * load and headcounts, an ordered list of route segments, and short summaries of the flights
 * before and after. Almost every member is a public field with matching getter and setter, and the
 * snake_case field names mirror the keys of the data the tree is filled from. getAirportModels
 * walks flight_segments and, through getMoveAirportModel, turns each origin or destination block
 * into an AirportMoveModel, with placeholder and resource-string fallbacks. FlightInfoBean adds
 * small derived readers: it classifies in_or_out, turns computed times into display text and
 * converts estimated_parking from seconds to milliseconds.
 */
package com.zenverio.goms.kmg.model.json;

import android.content.Context;
import android.text.TextUtils;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.goms.appfmk.util.DateUtils;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root of the tree. Each top-level field is public and also has a getter and setter, so both
 * routes reach the same reference, and a setter swaps the reference in without copying it. The
 * nested bean types shown here all implement Serializable, which Java serialization of this root
 * needs for every non-transient field it reaches.
 */
public class ModelFlightDetails implements Serializable {

    /**
     * Flight category codes, numbered consecutively from 0 to 4. FLIGHT_OTHER is 0, the same value
     * an unset int field holds by default.
     */
    public static final int FLIGHT_OTHER = 0;
    public static final int FLIGHT_LOCAL = 1;
    public static final int FLIGHT_STOP_TO = 2;
    public static final int FLIGHT_DROP = 3;
    public static final int FLIGHT_DELAY = 4;

    /**
     * Reference fields start as null until they are filled, so every reader has to null-check
     * them. getAirportModels checks flight_segments itself, but nothing here checks the other
     * fields.
     */
    public FlightInfoBean flight_info;
    public FlightCargoBean flight_cargo;
    /**
     * Ordered route legs. getAirportModels depends on this order: it reads each leg's origin in
     * turn and reads a destination from the last leg alone.
     */
    public List<FlightSegmentsBean> flight_segments;
    /**
     * prev_flight and after_flight share one type, so both carry the same scheduled, estimated and
     * actual departure and arrival fields.
     */
    public PrevOrAfterFlightBean prev_flight;
    public PrevOrAfterFlightBean after_flight;

    public PrevOrAfterFlightBean getAfter_flight() {
        return after_flight;
    }

    public FlightCargoBean getFlight_cargo() {
        return flight_cargo;
    }

    public FlightInfoBean getFlight_info() {
        return flight_info;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes to it show up in this object
     * and in later getAirportModels results.
     */
    public List<FlightSegmentsBean> getFlight_segments() {
        return flight_segments;
    }

    public PrevOrAfterFlightBean getPrev_flight() {
        return prev_flight;
    }

    public void setAfter_flight(PrevOrAfterFlightBean after_flight) {
        this.after_flight = after_flight;
    }

    public void setFlight_cargo(FlightCargoBean flight_cargo) {
        this.flight_cargo = flight_cargo;
    }

    public void setFlight_info(FlightInfoBean flight_info) {
        this.flight_info = flight_info;
    }

    public void setFlight_segments(List<FlightSegmentsBean> flight_segments) {
        this.flight_segments = flight_segments;
    }

    public void setPrev_flight(PrevOrAfterFlightBean prev_flight) {
        this.prev_flight = prev_flight;
    }

    /**
     * 获取机场数据
     */
    public ArrayList<AirportMoveModel> getAirportModels() {
        // A new list is built on every call, so callers may change it freely, and the method never
        // returns null.
        ArrayList<AirportMoveModel> models = new ArrayList<>();
        // A null list and an empty list both give an empty result, not a lone placeholder entry.
        if (flight_segments == null || flight_segments.isEmpty()) {
            return models;
        }

        AirportMoveModel airportMoveModel;
        // Each leg adds its origin, and only the last leg adds its destination as well, so
        // intermediate destinations are never read and are taken to match the next leg's origin.
        // Two legs X to Y and Y to Z give three models: X, Y, Z. n legs always give n + 1 models.
        for (int i = 0; i < flight_segments.size(); i++) {
            // A null element is passed on as is, and getMoveAirportModel turns it into a "--"
            // placeholder entry. The result therefore keeps the n + 1 count even when some entries
            // hold no data.
            FlightSegmentsBean flightSegmentsBean = flight_segments.get(i);
            airportMoveModel = getMoveAirportModel(flightSegmentsBean, true);
            models.add(airportMoveModel);

            // With a single leg, index 0 is also the last index, so that one pass adds the origin
            // and then the destination, giving two entries.
            if (i == flight_segments.size() - 1) {
                airportMoveModel = getMoveAirportModel(flightSegmentsBean, false);
                models.add(airportMoveModel);
            }
        }

        return models;
    }


    /**
     * Builds one display model from a leg's origin block when isForg is true, and from its
     * destination block otherwise. A null leg or a null block gives a model with "--" for name and
     * code and a null type, and that path skips the name cleanup further down.
     */
    private AirportMoveModel getMoveAirportModel(FlightSegmentsBean bean, boolean isForg) {
        // Stays null unless the block's airport type is one of the two values handled below.
        String airportTpye = null;
        if (bean == null) return new AirportMoveModel("--", "--", airportTpye);

        // One nested type describes both ends of a leg, so a single code path serves origins and
        // destinations.
        FlightSegmentsBean.ForgInfoBean forgInfoBean = isForg ? bean.getForg_info() : bean.getFdst_info();
        if (forgInfoBean == null) return new AirportMoveModel("--", "--", airportTpye);

        String airportName = forgInfoBean.getAirport_name_cn();
        // Uses the block's IATA code when it is non-null, and otherwise falls back to the leg's
        // own forg or fdst string. Only null triggers the fallback, so an empty IATA string is
        // kept, and the fallback string can itself be null.
        String airportCode = forgInfoBean.getAirport_iata() != null ? forgInfoBean.getAirport_iata() : isForg ? bean.getForg() : bean.getFdst();

        // Type 3 maps to the alternate_2 string and type 4 to the back string; any other value
        // leaves the type null. The strings come from the application-wide context, so no Activity
        // is needed, and they follow the app's current resource configuration.
        if (forgInfoBean.getAirport_type() == 3) airportTpye = BaseApplication.getAppContext().getString(R.string.alternate_2);
        else if (forgInfoBean.getAirport_type() == 4) airportTpye = BaseApplication.getAppContext().getString(R.string.back);

        // Only names that pass the null checks above go through StringUtil.safeName. The "--"
        // placeholders are returned unchanged.
        airportName = StringUtil.safeName(airportName);

        return new AirportMoveModel(airportName, airportCode, airportTpye);
    }

    /**
     * One leg of the route. forg and fdst are plain code strings kept next to the fuller forg_info
     * and fdst_info blocks. getMoveAirportModel uses the strings only as a fallback code when a
     * block has no IATA value.
     */
    public static class FlightSegmentsBean implements Serializable {
        public String aircraft_model;
        public String aircraft_num;
        public String aircraft_seat_type;
        public String dst_timezone;
        public String fdst;
        public ForgInfoBean fdst_info;
        public String fid;
        public int flight_percent;
        public int flight_status_code;
        public String forg;
        public ForgInfoBean forg_info;
        /**
         * is_current and is_segment are ints rather than booleans, so readers compare them against
         * numbers, while is_slideback is a real boolean. A missing int reads as 0 and a missing
         * boolean as false.
         */
        public int is_current;
        public int is_segment;
        public boolean is_slideback;
        public String org_timezone;

        public String getAircraft_model() {
            return aircraft_model;
        }

        public String getAircraft_num() {
            return aircraft_num;
        }

        public String getAircraft_seat_type() {
            return aircraft_seat_type;
        }

        public String getDst_timezone() {
            return dst_timezone;
        }

        public String getFdst() {
            return fdst;
        }

        public ForgInfoBean getFdst_info() {
            return fdst_info;
        }

        public String getFid() {
            return fid;
        }

        public int getFlight_percent() {
            return flight_percent;
        }

        public int getFlight_status_code() {
            return flight_status_code;
        }

        public String getForg() {
            return forg;
        }

        public ForgInfoBean getForg_info() {
            return forg_info;
        }

        public int getIs_current() {
            return is_current;
        }

        public int getIs_segment() {
            return is_segment;
        }

        public String getOrg_timezone() {
            return org_timezone;
        }

        public boolean isIs_slideback() {
            return is_slideback;
        }

        public void setAircraft_model(String aircraft_model) {
            this.aircraft_model = aircraft_model;
        }

        public void setAircraft_num(String aircraft_num) {
            this.aircraft_num = aircraft_num;
        }

        public void setAircraft_seat_type(String aircraft_seat_type) {
            this.aircraft_seat_type = aircraft_seat_type;
        }

        public void setDst_timezone(String dst_timezone) {
            this.dst_timezone = dst_timezone;
        }

        public void setFdst(String fdst) {
            this.fdst = fdst;
        }

        public void setFdst_info(ForgInfoBean fdst_info) {
            this.fdst_info = fdst_info;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setFlight_percent(int flight_percent) {
            this.flight_percent = flight_percent;
        }

        public void setForg(String forg) {
            this.forg = forg;
        }

        public void setForg_info(ForgInfoBean forg_info) {
            this.forg_info = forg_info;
        }

        public void setIs_current(int is_current) {
            this.is_current = is_current;
        }

        public void setIs_segment(int is_segment) {
            this.is_segment = is_segment;
        }

        public void setIs_slideback(boolean is_slideback) {
            this.is_slideback = is_slideback;
        }

        public void setOrg_timezone(String org_timezone) {
            this.org_timezone = org_timezone;
        }

        /**
         * Airport block used for both ends of a leg. Its time fields are raw longs with no unit
         * conversion in this class, unlike ComputingDataBean, whose value is multiplied by 1000
         * before formatting.
         */
        public static class ForgInfoBean implements Serializable {
            public long actual_time;
            public String airport_iata;
            /**
             * Coordinates are primitive doubles, so a missing latitude or longitude reads as 0.0
             * and looks the same as a real zero coordinate.
             */
            public double airport_lat;
            public double airport_lon;
            public String airport_name_cn;
            /**
             * getMoveAirportModel reads this value and labels only 3 and 4; every other value,
             * including the default 0, gets no label.
             */
            public int airport_type;
            public long estimated_time;
            public String estimated_time_source;
            public int jetlag_second_minuend;
            public long scheduled_time;
            public boolean source_is_adsb;
            public int status;
            public String status_text;
            public String temperature;
            public String weather_pic;

            public long getActual_time() {
                return actual_time;
            }

            public String getAirport_iata() {
                return airport_iata;
            }

            public double getAirport_lat() {
                return airport_lat;
            }

            public double getAirport_lon() {
                return airport_lon;
            }

            public String getAirport_name_cn() {
                return airport_name_cn;
            }

            public int getAirport_type() {
                return airport_type;
            }

            public long getEstimated_time() {
                return estimated_time;
            }

            public int getJetlag_second_minuend() {
                return jetlag_second_minuend;
            }

            public long getScheduled_time() {
                return scheduled_time;
            }

            public int getStatus() {
                return status;
            }

            public String getStatus_text() {
                return status_text;
            }

            public String getTemperature() {
                return temperature;
            }

            public String getWeather_pic() {
                return weather_pic;
            }

            public boolean isSource_is_adsb() {
                return source_is_adsb;
            }

            public void setActual_time(long actual_time) {
                this.actual_time = actual_time;
            }

            public void setAirport_iata(String airport_iata) {
                this.airport_iata = airport_iata;
            }

            public void setAirport_lat(double airport_lat) {
                this.airport_lat = airport_lat;
            }

            public void setAirport_lon(double airport_lon) {
                this.airport_lon = airport_lon;
            }

            public void setAirport_name_cn(String airport_name_cn) {
                this.airport_name_cn = airport_name_cn;
            }

            public void setAirport_type(int airport_type) {
                this.airport_type = airport_type;
            }

            public void setEstimated_time(long estimated_time) {
                this.estimated_time = estimated_time;
            }

            public void setJetlag_second_minuend(int jetlag_second_minuend) {
                this.jetlag_second_minuend = jetlag_second_minuend;
            }

            public void setScheduled_time(long scheduled_time) {
                this.scheduled_time = scheduled_time;
            }

            public void setSource_is_adsb(boolean source_is_adsb) {
                this.source_is_adsb = source_is_adsb;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStatus_text(String status_text) {
                this.status_text = status_text;
            }

            public void setTemperature(String temperature) {
                this.temperature = temperature;
            }

            public void setWeather_pic(String weather_pic) {
                this.weather_pic = weather_pic;
            }
        }
    }

    /**
     * Summary of a neighbouring flight, used for both prev_flight and after_flight. Departure and
     * arrival each come as scheduled, estimated and actual longs. Because these are primitives, an
     * absent time reads as 0 rather than null, so readers must treat 0 as "no time".
     */
    public static class PrevOrAfterFlightBean implements Serializable {
        public String dst_timezone;
        public String org_timezone;
        public long actual_deptime;
        public String fnum;
        public long scheduled_arrtime;
        public String forg;
        public int flight_status_code;
        public String fid;
        public long scheduled_deptime;
        public String fdst;
        public long actual_arrtime;
        public long estimated_deptime;
        public long estimated_arrtime;

        public long getActual_arrtime() {
            return actual_arrtime;
        }

        public long getActual_deptime() {
            return actual_deptime;
        }

        public String getDst_timezone() {
            return dst_timezone;
        }

        public long getEstimated_arrtime() {
            return estimated_arrtime;
        }

        public long getEstimated_deptime() {
            return estimated_deptime;
        }

        public String getFdst() {
            return fdst;
        }

        public int getFlight_status_code() {
            return flight_status_code;
        }

        public String getFnum() {
            return fnum;
        }

        public String getForg() {
            return forg;
        }

        public String getOrg_timezone() {
            return org_timezone;
        }

        public long getScheduled_arrtime() {
            return scheduled_arrtime;
        }

        public long getScheduled_deptime() {
            return scheduled_deptime;
        }


        public void setActual_arrtime(long actual_arrtime) {
            this.actual_arrtime = actual_arrtime;
        }

        public void setActual_deptime(long actual_deptime) {
            this.actual_deptime = actual_deptime;
        }

        public void setDst_timezone(String dst_timezone) {
            this.dst_timezone = dst_timezone;
        }

        public void setEstimated_arrtime(long estimated_arrtime) {
            this.estimated_arrtime = estimated_arrtime;
        }

        public void setEstimated_deptime(long estimated_deptime) {
            this.estimated_deptime = estimated_deptime;
        }

        public void setFdst(String fdst) {
            this.fdst = fdst;
        }

        public void setFlight_status_code(int flight_status_code) {
            this.flight_status_code = flight_status_code;
        }

        public void setFnum(String fnum) {
            this.fnum = fnum;
        }

        public void setForg(String forg) {
            this.forg = forg;
        }

        public void setOrg_timezone(String org_timezone) {
            this.org_timezone = org_timezone;
        }

        public void setScheduled_arrtime(long scheduled_arrtime) {
            this.scheduled_arrtime = scheduled_arrtime;
        }

        public void setScheduled_deptime(long scheduled_deptime) {
            this.scheduled_deptime = scheduled_deptime;
        }


    }


    /**
     * Load and headcount figures, all kept as Strings. Nothing here parses or adds them up, so
     * each total is whatever the source supplied and need not match the sum of the matching
     * breakdown.
     */
    public static class FlightCargoBean implements Serializable {
        public CrewBean crew;
        public CargoBean cargo;
        public PassengerBean passenger;
        public String crew_total;
        public String cargo_total;
        public String passenger_total;

        public CargoBean getCargo() {
            return cargo;
        }

        public CrewBean getCrew() {
            return crew;
        }

        public PassengerBean getPassenger() {
            return passenger;
        }

        public String getCargo_total() {
            return cargo_total;
        }

        public String getCrew_total() {
            return crew_total;
        }

        public String getPassenger_total() {
            return passenger_total;
        }

        public void setCargo_total(String cargo_total) {
            this.cargo_total = cargo_total;
        }

        public void setCrew_total(String crew_total) {
            this.crew_total = crew_total;
        }

        public void setPassenger_total(String passenger_total) {
            this.passenger_total = passenger_total;
        }

        public void setCargo(CargoBean cargo) {
            this.cargo = cargo;
        }

        public void setCrew(CrewBean crew) {
            this.crew = crew;
        }

        public void setPassenger(PassengerBean passenger) {
            this.passenger = passenger;

        }

        /**
         * Passenger counts by cabin class and, separately, by age group. The two breakdowns are
         * independent fields, and nothing checks that they agree.
         */
        public static class PassengerBean implements Serializable {
            public String first_class_num;
            public String business_class_num;
            public String economy_class_num;
            public String adult_num;
            public String children_num;
            public String babies_num;

            public String getAdult_num() {
                return adult_num;
            }

            public String getBabies_num() {
                return babies_num;
            }

            public String getBusiness_class_num() {
                return business_class_num;
            }

            public String getChildren_num() {
                return children_num;
            }

            public String getEconomy_class_num() {
                return economy_class_num;
            }

            public String getFirst_class_num() {
                return first_class_num;
            }

            public void setAdult_num(String adult_num) {
                this.adult_num = adult_num;
            }

            public void setBabies_num(String babies_num) {
                this.babies_num = babies_num;
            }

            public void setBusiness_class_num(String business_class_num) {
                this.business_class_num = business_class_num;
            }

            public void setChildren_num(String children_num) {
                this.children_num = children_num;
            }

            public void setEconomy_class_num(String economy_class_num) {
                this.economy_class_num = economy_class_num;
            }

            public void setFirst_class_num(String first_class_num) {
                this.first_class_num = first_class_num;
            }
        }

        /**
         * Piece counts and weights for baggage, goods and mail, kept as unparsed strings. No unit
         * is attached or converted here.
         */
        public static class CargoBean implements Serializable {
            public String baggage_weight;
            public String baggage_num;
            public String goods_weight;
            public String goods_num;
            public String mail_weight;
            public String mail_num;

            public String getBaggage_num() {
                return baggage_num;
            }

            public String getBaggage_weight() {
                return baggage_weight;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getGoods_weight() {
                return goods_weight;
            }

            public String getMail_num() {
                return mail_num;
            }

            public String getMail_weight() {
                return mail_weight;
            }

            public void setBaggage_num(String baggage_num) {
                this.baggage_num = baggage_num;
            }

            public void setBaggage_weight(String baggage_weight) {
                this.baggage_weight = baggage_weight;
            }

            public void setGoods_num(String goods_num) {
                this.goods_num = goods_num;
            }

            public void setGoods_weight(String goods_weight) {
                this.goods_weight = goods_weight;
            }

            public void setMail_num(String mail_num) {
                this.mail_num = mail_num;
            }

            public void setMail_weight(String mail_weight) {
                this.mail_weight = mail_weight;
            }
        }

        /**
         * Crew counts by role, as strings that are never parsed in this class.
         */
        public static class CrewBean implements Serializable {
            public String pilot_num;
            public String security_num;
            public String steward_num;

            public String getPilot_num() {
                return pilot_num;
            }

            public String getSecurity_num() {
                return security_num;
            }

            public String getSteward_num() {
                return steward_num;
            }

            public void setPilot_num(String pilot_num) {
                this.pilot_num = pilot_num;
            }

            public void setSecurity_num(String security_num) {
                this.security_num = security_num;
            }

            public void setSteward_num(String steward_num) {
                this.steward_num = steward_num;
            }
        }
    }

    /**
     * General information about the flight. It mixes public fields, private fields that code
     * outside this file reaches only through accessors (estimated_parking, alert_list), and
     * derived readers that interpret in_or_out, computed times and parking time. Some fields are
     * declared after the methods that use them, which Java allows.
     */
    public static class FlightInfoBean implements Serializable {

        public String in_or_out;
        public String funm;
        public FlightDetailBillModel electronic_bill_status;
        public boolean is_cargo_flight;

        /**
         * Case-insensitive, so "out" and "OUT" both match. Calling equalsIgnoreCase on the literal
         * means a null in_or_out returns false instead of throwing.
         */
        public boolean isOutFlight() {
            return "out".equalsIgnoreCase(in_or_out);
        }

        /**
         * A numeric flag rather than a boolean; an absent value reads as 0.
         */
        public int is_strict_ctrl;
        public int flight_percent;
        /**
         * Raw long with no conversion here, unlike getEstimated_parking, which scales its field to
         * milliseconds.
         */
        public long fdate;
        public String gate;
        public String check_in_num;
        public String security_check_num;
        public int flight_status_code;
        public String runway;
        public String baggage_turntable;
        public String delay_reason;
        public String dep_deadline;
        public long tobt;

        /**
         * True for any non-empty value other than exactly "unknown". The check is case-sensitive,
         * unlike isOutFlight, so "Unknown" counts as local. A value such as "out" is both local
         * and out, and null or "" gives false.
         */
        public boolean isLocalFlight() {
            return !TextUtils.isEmpty(in_or_out) && !in_or_out.equals("unknown");
        }

        /**
         * A named computed time. The is* checks use TextUtils.equals, which is null-safe and
         * case-sensitive: a null name matches none of them, and "cobt" does not match COBT.
         */
        public static class ComputingDataBean implements Serializable {

            public boolean isCOBT() {
                return TextUtils.equals("COBT", name);
            }

            public boolean isCTOT() {
                return TextUtils.equals("CTOT", name);
            }


            public boolean isATOBT(){
                return TextUtils.equals("ATOBT", name);
            }


            public String name;
            public long value;

            /**
             * Returns the raw stored number. The Context overload below returns display text
             * instead, so choose by whether a number or a label is needed.
             */
            public String getName() {
                return name;
            }

            public long getValue() {
                return value;
            }

            /**
             * Turns the stored seconds into display text. A negative ATOBT gives the record
             * string, and exactly 0 gives no_data_2 under any name. Every other value is
             * formatted, including negative values under other names. Example: 3600 becomes
             * 3,600,000 ms and is then formatted as HHmm by DateUtils.
             */
            public String getValue(Context context) {
                // Negative and zero are separate cases, so a zero ATOBT skips this branch and
                // still reaches the no-data text.
                if (value < 0 && isATOBT()) {
                    return context.getString(R.string.record);
                }

                if (value == 0) {
                    return context.getString(R.string.no_data_2);
                }

                // Multiplying in long arithmetic turns seconds into milliseconds before
                // formatting. The pattern keeps only hours and minutes, so the date part of the
                // value is not shown.
                return DateUtils.formatMillis("HHmm", value * 1000);
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setValue(long value) {
                this.value = value;
            }
        }


        public boolean is_vip;
        /**
         * Returned live by getComputing_data, so each element's getValue(Context) is what turns
         * entries into labels.
         */
        public List<ComputingDataBean> computing_data;
        /**
         * Stored in seconds and private. Code outside this file reads it only through
         * getEstimated_parking, which returns milliseconds.
         */
        private long estimated_parking;


        public ProcessInfoBean process_info;
        public List<ReleaseDataBean> way_point_info;

        /**
         * Example: a stored 1,700,000,000 returns 1,700,000,000,000. An unset field returns 0,
         * which stays 0 after scaling.
         */
        public long getEstimated_parking() {
            //返回的是秒，乘以 1000 为毫秒
            return estimated_parking * 1000L;
        }

        public boolean isIs_vip() {
            return is_vip;
        }

        /**
         * A name, value and color triple, all strings. The color is passed through without being
         * parsed or checked.
         */
        public static class ReleaseDataBean implements Serializable {
            public String name;
            public String value;
            public String color;

            public String getColor() {
                return color;
            }

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * One process stage: its type, a node name and time, a DetailBean holding four named
         * stages, and a free-form list of related nodes.
         */
        public static class ProcessInfoBean implements Serializable {

            public int type;
            public String process_node_name;
            public long process_node_time;
            public DetailBean detail;
            public List<RelatedDetailBean> related_detail;

            public List<RelatedDetailBean> getRelated_detail() {
                return related_detail;
            }

            public void setRelated_detail(List<RelatedDetailBean> related_detail) {
                this.related_detail = related_detail;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getProcess_node_name() {
                return process_node_name;
            }

            public void setProcess_node_name(String process_node_name) {
                this.process_node_name = process_node_name;
            }

            public long getProcess_node_time() {
                return process_node_time;
            }

            public void setProcess_node_time(long process_node_time) {
                this.process_node_time = process_node_time;
            }

            public DetailBean getDetail() {
                return detail;
            }

            /**
             * A second overload that takes an int. The value widens into the long field, so both
             * overloads store the same number. A call with an int argument binds here, and a call
             * with a long argument binds to the overload above.
             */
            public void setProcess_node_time(int process_node_time) {
                this.process_node_time = process_node_time;
            }

            public void setDetail(DetailBean detail) {
                this.detail = detail;
            }


            /**
             * A related node with an explicit node_sort key. Nothing here sorts related_detail, so
             * the list order is whatever it was filled with.
             */
            public static class RelatedDetailBean implements Serializable {

                public String node_name;

                public long node_time;
                public int node_sort;

                public String getNode_name() {
                    return node_name;
                }

                public void setNode_name(String node_name) {
                    this.node_name = node_name;
                }

                public long getNode_time() {
                    return node_time;
                }

                public void setNode_time(long node_time) {
                    this.node_time = node_time;
                }

                public int getNode_sort() {
                    return node_sort;
                }

                public void setNode_sort(int node_sort) {
                    this.node_sort = node_sort;
                }

                /**
                 * Produces text such as RelatedDetailBean{node_name='a', node_time=5,
                 * node_sort=1}. A null name prints as null inside the quotes.
                 */
                @Override
                public String toString() {
                    return "RelatedDetailBean{" +
                            "node_name='" + node_name + '\'' +
                            ", node_time=" + node_time +
                            ", node_sort=" + node_sort +
                            '}';
                }
            }

            /**
             * Four named stages, each a ProcessBean reference that stays null when its stage is
             * absent.
             */
            public static class DetailBean implements Serializable {
                public ProcessBean board_finish;
                public ProcessBean take_off;
                public ProcessBean aircraft_push;
                public ProcessBean board_begin;

                public ProcessBean getAircraft_push() {
                    return aircraft_push;
                }

                public ProcessBean getBoard_begin() {
                    return board_begin;
                }

                public ProcessBean getBoard_finish() {
                    return board_finish;
                }

                public ProcessBean getTake_off() {
                    return take_off;
                }

                public void setAircraft_push(ProcessBean aircraft_push) {
                    this.aircraft_push = aircraft_push;
                }

                public void setBoard_begin(ProcessBean board_begin) {
                    this.board_begin = board_begin;
                }

                public void setBoard_finish(ProcessBean board_finish) {
                    this.board_finish = board_finish;
                }

                public void setTake_off(ProcessBean take_off) {
                    this.take_off = take_off;
                }


                /**
                 * name and cn_name are kept side by side, and nothing here chooses between them.
                 */
                public static class ProcessBean implements Serializable {

                    public long node_time;
                    public String name;
                    public String cn_name;

                    public String getCn_name() {
                        return cn_name;
                    }

                    public void setCn_name(String cn_name) {
                        this.cn_name = cn_name;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public long getNode_time() {
                        return node_time;
                    }

                    /**
                     * Takes an int, which widens into the long node_time; getNode_time returns
                     * that long.
                     */
                    public void setNode_time(int node_time) {
                        this.node_time = node_time;
                    }
                }
            }
        }

        /**
         * Returned live by getCtrl_list and replaced by reference in setCtrl_list.
         */
        public List<String> ctrl_list;
        public String aoc_notice;
        public String fid;
        public String board_num;
        public AttentionInfoBean attention_info;
        public String status_show;
        public String log_show;
        public String fdst;
        public String forg;
        /**
         * Private, so code outside this file reaches the alert list only through the getter and
         * setter below, which pass the list by reference.
         */
        private List<FlightAlertBO> alert_list;

        public List<FlightAlertBO> getAlert_list() {
            return alert_list;
        }

        public void setAlert_list(List<FlightAlertBO> alert_list) {
            this.alert_list = alert_list;
        }

        public ProcessInfoBean getProcess_info() {
            return process_info;
        }

        public void setProcess_info(ProcessInfoBean process_info) {
            this.process_info = process_info;
        }

        public void setIs_vip(boolean is_vip) {
            this.is_vip = is_vip;
        }

        public long getFdate() {
            return fdate;
        }

        public void setFdate(long fdate) {
            this.fdate = fdate;
        }

        public String getGate() {
            return gate;
        }

        public void setGate(String gate) {
            this.gate = gate;
        }

        public String getBaggage_turntable() {
            return baggage_turntable;
        }

        public void setBaggage_turntable(String baggage_turntable) {
            this.baggage_turntable = baggage_turntable;
        }

        public String getFdst() {
            return fdst;
        }

        public void setFdst(String fdst) {
            this.fdst = fdst;
        }

        public String getForg() {
            return forg;
        }

        public void setForg(String forg) {
            this.forg = forg;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getAoc_notice() {
            return aoc_notice;
        }

        public void setAoc_notice(String aoc_notice) {
            this.aoc_notice = aoc_notice;
        }

        public String getBoard_num() {
            return board_num;
        }

        public void setBoard_num(String board_num) {
            this.board_num = board_num;
        }

        public String getIn_or_out() {
            return in_or_out;
        }

        public void setIn_or_out(String in_or_out) {
            this.in_or_out = in_or_out;
        }

        public String getDelay_reason() {
            return delay_reason;
        }

        public void setDelay_reason(String delay_reason) {
            this.delay_reason = delay_reason;
        }

        public String getDep_deadline() {
            return dep_deadline;
        }

        public void setDep_deadline(String dep_deadline) {
            this.dep_deadline = dep_deadline;
        }

        public String getCheck_in_num() {
            return check_in_num;
        }

        public void setCheck_in_num(String check_in_num) {
            this.check_in_num = check_in_num;
        }

        public String getSecurity_check_num() {
            return security_check_num;
        }

        public void setSecurity_check_num(String security_check_num) {
            this.security_check_num = security_check_num;
        }

        public int getFlight_status_code() {
            return flight_status_code;
        }

        public void setFlight_status_code(int flight_status_code) {
            this.flight_status_code = flight_status_code;
        }

        public AttentionInfoBean getAttention_info() {
            return attention_info;
        }

        public void setAttention_info(AttentionInfoBean attention_info) {
            this.attention_info = attention_info;
        }

        public String getFunm() {
            return funm;
        }

        public void setFunm(String funm) {
            this.funm = funm;
        }

        public int getFlight_percent() {
            return flight_percent;
        }

        public void setFlight_percent(int flight_percent) {
            this.flight_percent = flight_percent;
        }

        /**
         * parking is declared further down among the accessors, which Java allows, and this getter
         * returns it unchanged.
         */
        public String getParking() {
            return parking;
        }

        public void setParking(String parking) {
            this.parking = parking;
        }

        public int getIs_strict_ctrl() {
            return is_strict_ctrl;
        }

        public void setIs_strict_ctrl(int is_strict_ctrl) {
            this.is_strict_ctrl = is_strict_ctrl;
        }

        public String parking;

        public String getStatus_show() {
            return status_show;
        }

        public void setStatus_show(String status_show) {
            this.status_show = status_show;
        }

        public String getLog_show() {
            return log_show;
        }

        public void setLog_show(String log_show) {
            this.log_show = log_show;
        }

        public String getRunway() {
            return runway;
        }

        public void setRunway(String runway) {
            this.runway = runway;
        }

        public List<String> getCtrl_list() {
            return ctrl_list;
        }

        public void setCtrl_list(List<String> ctrl_list) {
            this.ctrl_list = ctrl_list;
        }

        /**
         * Two independent flags, one for the flight number and one for this flight. Both default
         * to false when absent.
         */
        public static class AttentionInfoBean implements Serializable {
            public boolean is_fnum_attention;
            public boolean is_flight_attention;

            public boolean isIs_fnum_attention() {
                return is_fnum_attention;
            }

            public void setIs_fnum_attention(boolean is_fnum_attention) {
                this.is_fnum_attention = is_fnum_attention;
            }

            public boolean isIs_flight_attention() {
                return is_flight_attention;
            }

            public void setIs_flight_attention(boolean is_flight_attention) {
                this.is_flight_attention = is_flight_attention;
            }
        }

        /**
         * A message paired with a long time. No unit conversion happens here, unlike
         * ComputingDataBean and estimated_parking.
         */
        public static class DynamicMsgBean implements Serializable {
            public String msg;
            public long time;

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }

        /**
         * A public field with no accessors, so callers read and assign it directly.
         */
        public DynamicMsgBean dynamic_msg;

        /**
         * Returns the live list, so changes a caller makes to it are seen by every other holder of
         * this bean.
         */
        public List<ComputingDataBean> getComputing_data() {
            return computing_data;
        }

        public void setComputing_data(List<ComputingDataBean> computing_data) {
            this.computing_data = computing_data;
        }

    }

}
