/*
 * Holds one flight's cargo picture as plain public fields with getters and setters, built from
 * three nested bean types: a crew head-count block, a list of per-leg cargo entries each wrapping
 * one counts block, and a list of airports. No method checks or converts anything, so fields can
 * be read or written directly or through the accessors with the same result. Object fields stay
 * null and int fields stay 0 until something sets them.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 货物动态
 */

public class ModelCargoInfo {

    /**
     * Public like every field here, so code may bypass the accessors; the getters and setters add
     * no logic.
     */
    public String fid;
    public String fnum;
    public String aircraft_num;
    public String aircraft_model;
    /**
     * Single crew block for the whole object; null until set, so callers reading its counts must
     * check it first.
     */
    public CrewBean crew;
    /**
     * One entry per leg; the order is whatever the setter or parser supplied, since nothing here
     * sorts it.
     */
    public List<CargoListBean> cargo_list;
    /**
     * Airport list kept beside the cargo legs, with no link between the two lists in this class.
     */
    public List<DdAirportListBean> dd_airport_list;

    public String getFid() {
        return fid;
    }

    public String getFnum() {
        return fnum;
    }

    public String getAircraft_num() {
        return aircraft_num;
    }

    public String getAircraft_model() {
        return aircraft_model;
    }

    public CrewBean getCrew() {
        return crew;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<CargoListBean> getCargo_list() {
        return cargo_list;
    }

    public List<DdAirportListBean> getDd_airport_list() {
        return dd_airport_list;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFnum(String fnum) {
        this.fnum = fnum;
    }

    public void setAircraft_num(String aircraft_num) {
        this.aircraft_num = aircraft_num;
    }

    public void setAircraft_model(String aircraft_model) {
        this.aircraft_model = aircraft_model;
    }

    public void setCrew(CrewBean crew) {
        this.crew = crew;
    }

    /**
     * Stores the caller's list reference as is; later changes to that list are visible through
     * getCargo_list.
     */
    public void setCargo_list(List<CargoListBean> cargo_list) {
        this.cargo_list = cargo_list;
    }

    public void setDd_airport_list(List<DdAirportListBean> dd_airport_list) {
        this.dd_airport_list = dd_airport_list;
    }

    /**
     * Crew head counts, kept as strings, so any arithmetic needs parsing by the caller, and an
     * empty or non-numeric value fails there.
     */
    public static class CrewBean {

        /**
         * Null until set; nothing here puts in a default of "0".
         */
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

    /**
     * One leg's origin, destination, flag and passenger total, plus its detailed counts in
     * cargo_info.
     */
    public static class CargoListBean {

        public String fid;
        public String forg;
        public String forg_cn;
        public String fdst;
        public String fdst_cn;
        /**
         * Plain int, so a leg that never had it set reads 0, which can't be told apart from an
         * explicit 0.
         */
        public int is_current;
        /**
         * Int total, unlike the string counts in CargoInfoBean, so it may not match the sum of
         * adult, children and babies counts, because nothing here computes or checks it.
         */
        public int passenger_total;
        /**
         * Null until set; callers walking the leg list must check it before reading counts.
         */
        public CargoInfoBean cargo_info;

        public String getFid() {
            return fid;
        }

        public String getForg() {
            return forg;
        }

        public String getForg_cn() {
            return forg_cn;
        }

        public String getFdst() {
            return fdst;
        }

        public String getFdst_cn() {
            return fdst_cn;
        }

        public int getIs_current() {
            return is_current;
        }

        public int getPassenger_total() {
            return passenger_total;
        }

        /**
         * Returns the nested object itself, so setters called on it change this leg.
         */
        public CargoInfoBean getCargo_info() {
            return cargo_info;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setForg(String forg) {
            this.forg = forg;
        }

        public void setForg_cn(String forg_cn) {
            this.forg_cn = forg_cn;
        }

        public void setFdst(String fdst) {
            this.fdst = fdst;
        }

        public void setFdst_cn(String fdst_cn) {
            this.fdst_cn = fdst_cn;
        }

        public void setIs_current(int is_current) {
            this.is_current = is_current;
        }

        public void setPassenger_total(int passenger_total) {
            this.passenger_total = passenger_total;
        }

        public void setCargo_info(CargoInfoBean cargo_info) {
            this.cargo_info = cargo_info;
        }

        /**
         * Per-leg counts and weights for baggage, passengers by age and cabin, goods and mail, all
         * kept as strings.
         */
        public static class CargoInfoBean {

            public String baggage_num;
            /**
             * Weights are strings with no unit or format rule here, so parsing and unit handling
             * fall to the reader.
             */
            public String baggage_weight;
            /**
             * The passenger counts by age and by cabin are separate strings, and nothing checks
             * that the two splits add up to the same figure.
             */
            public String adult_num;
            public String children_num;
            public String babies_num;
            public String economy_class_num;
            public String business_class_num;
            public String first_class_num;
            public String goods_num;
            public String goods_weight;
            public String mail_num;
            public String mail_weight;

            public String getBaggage_num() {
                return baggage_num;
            }

            public String getBaggage_weight() {
                return baggage_weight;
            }

            public String getAdult_num() {
                return adult_num;
            }

            public String getChildren_num() {
                return children_num;
            }

            public String getBabies_num() {
                return babies_num;
            }

            public String getEconomy_class_num() {
                return economy_class_num;
            }

            public String getBusiness_class_num() {
                return business_class_num;
            }

            public String getFirst_class_num() {
                return first_class_num;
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

            public void setAdult_num(String adult_num) {
                this.adult_num = adult_num;
            }

            public void setChildren_num(String children_num) {
                this.children_num = children_num;
            }

            public void setBabies_num(String babies_num) {
                this.babies_num = babies_num;
            }

            public void setEconomy_class_num(String economy_class_num) {
                this.economy_class_num = economy_class_num;
            }

            public void setBusiness_class_num(String business_class_num) {
                this.business_class_num = business_class_num;
            }

            public void setFirst_class_num(String first_class_num) {
                this.first_class_num = first_class_num;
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
    }

    /**
     * Airport code and name pair; either may be null, since neither is required.
     */
    public static class DdAirportListBean {

        public String airport_iata;
        public String airport_name;

        public String getAirport_iata() {
            return airport_iata;
        }

        public String getAirport_name() {
            return airport_name;
        }

        public void setAirport_iata(String airport_iata) {
            this.airport_iata = airport_iata;
        }

        public void setAirport_name(String airport_name) {
            this.airport_name = airport_name;
        }
    }
}
