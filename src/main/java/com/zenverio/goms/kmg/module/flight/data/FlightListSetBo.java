/*
 * Settings payload for the flight list: push settings, a list of configuration sections, and the
 * user's saved filter choices. Each ConfigBean is a titled section, identified by key, whose data
 * entries pair an id with a display name. UserBean holds the per-user filter values, such as
 * terminal, class, category, airline and stand. Every field can be changed through a plain setter
 * with no validation.
 */
package com.zenverio.goms.kmg.module.flight.data;

import com.zenverio.goms.kmg.model.json.ModelFlightListSettingPush;

import java.util.List;

public final class FlightListSetBo {

    private ModelFlightListSettingPush flight_push;
    /**
     * flight_push, config and user all start as null and stay null until their setters are called.
     */
    private List<ConfigBean> config;
    private UserBean user;
    public final List<ConfigBean> getConfig() {
        return config;
    }

    public final ModelFlightListSettingPush getFlight_push() {
        return flight_push;
    }

    public final UserBean getUser() {
        return user;
    }

    public final void setConfig(List<ConfigBean> list) {
        config = list;
    }

    public final void setFlight_push(ModelFlightListSettingPush modelFlightListSettingPush) {
        flight_push = modelFlightListSettingPush;
    }

    public final void setUser(UserBean userBean) {
        user = userBean;
    }

    /**
     * One titled section of options. key identifies the section and data lists its selectable
     * entries.
     */
    public final static class ConfigBean {

        private String key;
        private String title;
        private List<DataBean> data;
        public final List<DataBean> getData() {
            return data;
        }

        public final String getKey() {
            return key;
        }

        public final String getTitle() {
            return title;
        }

        public final void setData(List<DataBean> list) {
            data = list;
        }

        public final void setKey(String str) {
            key = str;
        }

        public final void setTitle(String str) {
            title = str;
        }

        /**
         * One selectable entry. id starts as an empty string, while name starts as null.
         */
        public static final class DataBean {

            private String id = "";
            private String name;
            public final String getId() {
                return id;
            }

            public final String getName() {
                return name;
            }

            public final void setId(String str) {
                id = str;
            }

            public final void setName(String str) {
                name = str;
            }
        }
    }

    /**
     * The user's saved filter values. uid starts as null and each String filter starts as an empty
     * string.
     */
    public final static class UserBean {

        private String uid;
        /**
         * stype and init are boxed Integers that start at 1, so they can be set to null. Unboxing
         * a null from their getters into an int throws NullPointerException.
         */
        private Integer stype = 1;
        private String terminal = "";
        private String cla = "";
        private String fcategory = "";
        private String airline = "";
        private String parking_attr = "";
        private String parking = "";
        private Integer init = 1;

        public final String getAirline() {
            return airline;
        }

        public final String getCla() {
            return cla;
        }

        public final String getFcategory() {
            return fcategory;
        }

        public final Integer getInit() {
            return init;
        }

        public final String getParking() {
            return parking;
        }

        public final String getParking_attr() {
            return parking_attr;
        }

        public final Integer getStype() {
            return stype;
        }

        public final String getTerminal() {
            return terminal;
        }

        public final String getUid() {
            return uid;
        }

        public final void setAirline(String str) {
            airline = str;
        }

        public final void setCla(String str) {
            cla = str;
        }

        public final void setFcategory(String str) {
            fcategory = str;
        }

        public final void setInit(Integer num) {
            init = num;
        }

        public final void setParking(String str) {
            parking = str;
        }

        public final void setParking_attr(String str) {
            parking_attr = str;
        }

        public final void setStype(Integer num) {
            stype = num;
        }

        public final void setTerminal(String str) {
            terminal = str;
        }

        public final void setUid(String str) {
            uid = str;
        }
    }
}
