/*
 * Holds the signed-in user's profile and airport session data as a Serializable bean. It has
 * public fields with getters and setters, plus nested beans for the current airport and for each
 * airport the user can switch to. The head image lives in mHeadImage and is tied to the attached
 * AcdmUserModel: the getter fills it from that model on first read, and the setter writes through
 * to it. A constant marker field lets isNewLoginModelJson tell this model's serialized text apart
 * from older stored text that lacks it. Two helpers work from the stored values: one derives a
 * test domain from api_domain, the other matches the airport system prefix.
 */
package com.zenverio.goms.appfmk.model;

import android.text.TextUtils;

import com.zenverio.goms.appfmk.util.DomainUtils;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 登录信息对象
 */
public class AcdmLoginModel implements Serializable{
    /**
     * 以这个 newLoginModelMarker 来标识新的登录对象的序列化内容。
     */
    private final String newLoginModelMarker = "newLoginModelMarker";

    public String airport_iata;
    public AirportInfoBean airport_info;
    public String api_domain;
    public String api_public_key;
    public List<CanSwitchAirportListBean> can_switch_airport_list;
    /**
     * Private, unlike most fields, so outside code reaches it only through getIm_domain and
     * setIm_domain.
     */
    private String im_domain;
    public int is_psw;
    public String mHeadImage;
    public String mobile;
    public int sex;
    public int uid;
    public String user_id;
    public String truename;
    public String image;
    public String splash_screen;
    /**
     * Private and kept as an int flag; read and written only through its getter and setter.
     */
    private int is_weak_password;

    /**
     * No method in this class assigns it, so while it stays null, head image reads and writes
     * touch only mHeadImage.
     */
    private AcdmUserModel mAcdmUserModel;

    public AcdmUserModel getAcdmUserModel() {
        return mAcdmUserModel;
    }

    public String getAirport_iata() {
        return airport_iata;
    }

    public AirportInfoBean getAirport_info() {
        return airport_info;
    }

    public String getApi_domain() {
        return api_domain;
    }

    public String getApi_public_key() {
        return api_public_key;
    }

    public List<CanSwitchAirportListBean> getCan_switch_airport_list() {
        return can_switch_airport_list;
    }

    public String getHeadImage() {
        // The fallback runs only while mHeadImage is null. Once it is filled, later changes to the
        // user model's image are not seen here, and an empty string counts as already set.
        if (mHeadImage == null && mAcdmUserModel != null) {
            mHeadImage = mAcdmUserModel.getImage();
        }
        return mHeadImage;
    }

    public String getIm_domain() {
        return im_domain;
    }

    public String getImage() {
        return image;
    }

    public int getIs_psw() {
        return is_psw;
    }

    public int getIs_weak_password() {
        return is_weak_password;
    }

    public String getMobile() {
        return mobile;
    }

    public int getSex() {
        return sex;
    }

    public String getSplash_screen() {
        return splash_screen;
    }

    /**
     * 测试域名
     */
    public String getTestDomainName() {
        // Null or empty api_domain returns null without calling DomainUtils.
        if (TextUtils.isEmpty(api_domain)) return null;
        return DomainUtils.toTestDomain(api_domain);
    }

    public String getTruename() {
        return truename;
    }

    public int getUid() {
        return uid;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * @param jsonStr 旧登录模型可能没有标识字段，便对此做兼容。
     * @return true:是新登录模型，false:是旧登录模型。验证的不是数据本身。
     */
    public boolean isNewLoginModelJson(String jsonStr) {
        // A plain substring search, so it matches wherever the marker text appears, whether as a
        // key or inside a value; null or empty input returns false.
        return TextUtils.isEmpty(jsonStr) ? false : jsonStr.contains(newLoginModelMarker);
    }

    public boolean isTargetAirportModel(String targetName) {
        // Case-insensitive comparison through toLowerCase on both sides. It returns false when
        // there is no airport info or no prefix, but targetName must not be null or toLowerCase
        // throws.
        return airport_info != null && airport_info.airport_system_prefix != null
                && airport_info.airport_system_prefix.toLowerCase().equals(targetName.toLowerCase());
    }

    public void setAirport_iata(String airport_iata) {
        this.airport_iata = airport_iata;
    }

    public void setAirport_info(AirportInfoBean airport_info) {
        this.airport_info = airport_info;
    }

    public void setApi_domain(String api_domain) {
        this.api_domain = api_domain;
    }

    public void setCan_switch_airport_list(List<CanSwitchAirportListBean> can_switch_airport_list) {
        this.can_switch_airport_list = can_switch_airport_list;
    }

    public void setHeadImage(String headImage) {
        // Sets the local copy first, then writes through to the user model when one is attached,
        // so getHeadImage and the user model stay in step.
        mHeadImage = headImage;
        if (mAcdmUserModel != null) {
            mAcdmUserModel.setImage(headImage);
        }
    }

    public void setIm_domain(String im_domain) {
        this.im_domain = im_domain;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs_psw(int is_psw) {
        this.is_psw = is_psw;
    }

    public void setIs_weak_password(int is_weak_password) {
        this.is_weak_password = is_weak_password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * The airport of the current session. airport_system_prefix has no getter and is read directly
     * by isTargetAirportModel; is_foreign is kept as a String, not a boolean.
     */
    public static class AirportInfoBean implements Serializable{
        public String airport_iata;
        public String airport_icao;
        public double airport_lat;
        public double airport_lon;
        public String airport_name;
        public String airport_runway;
        public String airport_system_name;
        public String airport_system_prefix;
        public String is_foreign;

        public String getAirport_iata() {
            return airport_iata;
        }

        public String getAirport_icao() {
            return airport_icao;
        }

        public double getAirport_lat() {
            return airport_lat;
        }

        public double getAirport_lon() {
            return airport_lon;
        }

        public String getAirport_name() {
            return airport_name;
        }

        public String getAirport_runway() {
            return airport_runway;
        }

        public String getAirport_system_name() {
            return airport_system_name;
        }

        public String getIs_foreign() {
            return is_foreign;
        }

        public void setAirport_iata(String airport_iata) {
            this.airport_iata = airport_iata;
        }

        public void setAirport_icao(String airport_icao) {
            this.airport_icao = airport_icao;
        }

        public void setAirport_lat(double airport_lat) {
            this.airport_lat = airport_lat;
        }

        public void setAirport_lon(double airport_lon) {
            this.airport_lon = airport_lon;
        }

        public void setAirport_name(String airport_name) {
            this.airport_name = airport_name;
        }

        public void setAirport_runway(String airport_runway) {
            this.airport_runway = airport_runway;
        }

        public void setAirport_system_name(String airport_system_name) {
            this.airport_system_name = airport_system_name;
        }

        public void setIs_foreign(String is_foreign) {
            this.is_foreign = is_foreign;
        }
    }

    /**
     * One airport the user can switch to, carrying that airport's own api_domain alongside its
     * display names.
     */
    public static class CanSwitchAirportListBean implements Serializable{
        public String airport_name;
        public String airport_system_name;
        public String api_domain;

        public String getAirport_name() {
            return airport_name;
        }

        public String getAirport_system_name() {
            return airport_system_name;
        }

        public String getApi_domain() {
            return api_domain;
        }

        public void setAirport_name(String airport_name) {
            this.airport_name = airport_name;
        }

        public void setAirport_system_name(String airport_system_name) {
            this.airport_system_name = airport_system_name;
        }

        public void setApi_domain(String api_domain) {
            this.api_domain = api_domain;
        }
    }
}
