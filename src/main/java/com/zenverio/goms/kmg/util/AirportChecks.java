package com.zenverio.goms.kmg.util;

import android.content.Context;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.appfmk.model.SoftConfigBO;
import com.zenverio.goms.appfmk.util.SessionCache;

import kotlin.text.StringsKt;

/**
 * Every check ignores case. Most compare against airport_system_prefix, which falls back to "PVG",
 * while the two login-based checks compare against airport_iata.
 */
public final class AirportChecks {
  public static final AirportChecks instance = new AirportChecks();
  private AirportChecks(){
    
  }
  /**
   * Matches against the login's airport_iata and never against the prefix. It returns false when
   * no user is cached.
   */
  public static final boolean isInSupportedAirports() {
    String[] stringArray = {"jhg", "zyi", "ntg", "eny"};
    AcdmLoginModel acdmLoginModel = SessionCache.instance.loadUser();
    int length = stringArray.length;
    int i = 0;
    while (true) {
      String str = null;
      if (i >= length) {
        return false;
      }
      String str2 = stringArray[i];
      if (acdmLoginModel != null) {
        str = acdmLoginModel.airport_iata;
      }
      if (StringsKt.equals(str2, str, true)) {
        return true;
      }
      i++;
    }
  }
  /**
   * A null str never matches, because every array entry is non-null.
   */
  private final boolean containsAirport(String[] strArr, String str) {
    int length = strArr.length;
    int i = 0;
    while (true) {
      if (i >= length) {
        return false;
      }
      String str3 = strArr[i];
      if (StringsKt.equals(str3, str, true)) {
        return true;
      }
      i++;
    }
  }
  /**
   * Without a session the prefix falls back to "PVG", so this returns false.
   */
  public static final boolean isKmgAirport() {
    String[] stringArray = {"kmg"};
    String airportPrefix = instance.getAirportPrefix();
    int length = stringArray.length;
    int i = 0;
    while (true) {
      if (i >= length) {
        return false;
      }
      String str = stringArray[i];
      if (StringsKt.equals(str, airportPrefix, true)) {
        return true;
      }
      i++;
    }
  }
  /**
   * Returns true when no user or prefix is cached, because of the "PVG" fallback.
   */
  public static final boolean isPvgAirport() {

    String[] supportedManagerAirport = {"pvg"};
    String stringPrefix = instance.getAirportPrefix();
    int length = supportedManagerAirport.length;
    int i = 0;
    while (true) {
      if (i >= length) {
        return false;
      }
      String str = supportedManagerAirport[i];
      if (StringsKt.equals(str, stringPrefix, true)) {
        return true;
      }
      i++;
    }
  }
  public static final boolean isKmgOrZyiAirport() {
    String[] stringArray = {"kmg", "zyi"};
    String airportPrefix = instance.getAirportPrefix();
    int length = stringArray.length;
    int i = 0;
    while (true) {
      if (i >= length) {
        return false;
      }

      String str2 = stringArray[i];

      //不区分大小写
      if (StringsKt.equals(str2, airportPrefix, true)) {
        return true;
      }
      i++;
    }
  }

  /**
   * Uses airport_iata, so it can differ from isKmgAirport when the IATA code and the system prefix
   * differ.
   */
  public static final boolean isKmgAirportFromLogin() {
    String[] stringArray = {"kmg"};
    AcdmLoginModel acdmLoginModel = SessionCache.instance.loadUser();
    return instance.containsAirport(stringArray, acdmLoginModel != null ? acdmLoginModel.airport_iata : null);
  }
  public static final boolean isZyiAirport() {

    String str = "zyi";
    //不区分大小写
    return StringsKt.equals(str, instance.getAirportPrefix(), true);
  }

  public static final boolean isHghAirport() {
    String[] stringArray = {"hgh"};
    String airportPrefix = instance.getAirportPrefix();
    int length = stringArray.length;
    int i = 0;
    while (true) {
      if (i >= length) {
        return false;
      }

      String str = stringArray[i];

      //不区分大小写
      if (StringsKt.equals(str, airportPrefix, true)) {
        return true;
      }
      i++;
    }
  }
  /**
   * "pvg" is in the list, so this is also true when there is no session.
   */
  public static final boolean isInKmgGroup() {
    String[] stringArray = {"kmg", "jjn", "zyi", "hgh", "ntg", "pvg"};
    String airportPrefix = instance.getAirportPrefix();
    int length = stringArray.length;
    int i = 0;
    while (true) {
      if (i >= length) {
        return false;
      }
      String str2 = stringArray[i];
      //不区分大小写
      if (StringsKt.equals(str2, airportPrefix, true)) {
        return true;
      }
      i++;
    }
  }
  /**
   * Returns false when there is no soft config or no theme is set. Any casing of "dark" matches.
   */
  public static final boolean isDarkFidsTheme() {
    SessionCache sessionCache = SessionCache.instance;
    Context appContext = BaseApplication.getAppContext();
    SoftConfigBO loadSoftConfig = sessionCache.loadSoftConfig(appContext);
    if (loadSoftConfig == null) {
      return false;
    }
    String fidsTheme = loadSoftConfig.getFidsTheme();
    return fidsTheme != null ? StringsKt.equals(fidsTheme, "dark", true) : false;
  }
  /**
   * Returns true without a session, because of the "PVG" fallback.
   */
  public static final boolean isJjnOrPvgAirport() {
    String[] stringArray = {"jjn", "pvg"};
    String airportPrefix = instance.getAirportPrefix();
    int length = stringArray.length;
    int i = 0;
    while (true) {
      if (i >= length) {
        return false;
      }
      String str2 = stringArray[i];
      //不区分大小写
      if (StringsKt.equals(str2, airportPrefix, true)) {
        return true;
      }
      i++;
    }
  }
  /**
   * Returns true for "pvg" in any case, including the fallback value.
   */
  public static final boolean isPvgAirportSingle() {
    String str = "pvg";
    String airportPrefix = instance.getAirportPrefix();
    String[] strArr = {str};
    int length = strArr.length;
    int i = 0;
    while (true) {
      if (i >= length) {
        return false;
      }
      String str2 = strArr[i];
      //不区分大小写
      if (StringsKt.equals(str2, airportPrefix, true)) {
        return true;
      }
      i++;
    }
  }
  /**
   * Returns "PVG" when there is no cached user, no airport_info or no prefix. An empty prefix is
   * returned as it is.
   */
  private final String getAirportPrefix(){
      AcdmLoginModel acdmLoginModel = SessionCache.instance.loadUser();
      if (acdmLoginModel != null && acdmLoginModel.airport_info != null) {
        AcdmLoginModel.AirportInfoBean airportInfo = acdmLoginModel.airport_info;
        if (airportInfo.airport_system_prefix != null) {
          return airportInfo.airport_system_prefix;
        }
      }
      return "PVG";
  }
  /**
   * 出港列表分"延误中"和"已延误"两个页签的机场：昆明机场集团内的机场（含无登录时的 PVG）。
   */
  public static final boolean hasDelayingTabs() {
    return isInKmgGroup();
  }
}
