/*
 * Answers which airport the logged-in user belongs to by comparing session data, ignoring case,
 * against fixed lists of airport codes. Most checks take the system prefix from getAirportPrefix,
 * which falls back to "PVG" when there is no user, no airport_info or no prefix, so with nobody
 * logged in the PVG-based checks succeed. isInSupportedAirports and isKmgAirportFromLogin compare
 * the user's airport_iata instead, with no fallback, and isDarkFidsTheme reads the soft config.
 * Nothing is kept in the class; each check queries SessionCache when it is called.
 */
package com.zenverio.goms.kmg.util;

import android.content.Context;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.appfmk.model.SoftConfigBO;
import com.zenverio.goms.appfmk.util.SessionCache;

import kotlin.text.StringsKt;

public final class AirportChecks {
  /**
   * Singleton through which the static checks reach the private helpers getAirportPrefix and
   * containsAirport.
   */
  public static final AirportChecks instance = new AirportChecks();
  private AirportChecks(){
    
  }
  /**
   * Compares airport_iata, not the system prefix, so a user whose iata is "ZYI" matches "zyi" and
   * gets true whatever the prefix is.
   */
  public static final boolean isInSupportedAirports() {
    String[] airports = {"jhg", "zyi", "ntg", "eny"};
    AcdmLoginModel acdmLoginModel = SessionCache.instance.loadUser();
    int length = airports.length;
    int i = 0;
    while (true) {
      // Reset and read again on each pass; with no logged-in user it stays null, which never
      // equals a list entry, so all four passes fail and the method returns false.
      String userAirport = null;
      if (i >= length) {
        return false;
      }
      String airport = airports[i];
      if (acdmLoginModel != null) {
        userAirport = acdmLoginModel.airport_iata;
      }
      if (StringsKt.equals(airport, userAirport, true)) {
        return true;
      }
      i++;
    }
  }
  /**
   * A null airportIata never matches, because every array entry is non-null.
   */
  private final boolean containsAirport(String[] airports, String airportIata) {
    int length = airports.length;
    int i = 0;
    while (true) {
      if (i >= length) {
        return false;
      }
      String airport = airports[i];
      if (StringsKt.equals(airport, airportIata, true)) {
        return true;
      }
      i++;
    }
  }
  /**
   * Prefix-based, so with no login the "PVG" fallback makes this false.
   */
  public static final boolean isKmgAirport() {
    String[] airports = {"kmg"};
    String airportPrefix = instance.getAirportPrefix();
    int length = airports.length;
    int i = 0;
    while (true) {
      if (i >= length) {
        return false;
      }
      String airport = airports[i];
      if (StringsKt.equals(airport, airportPrefix, true)) {
        return true;
      }
      i++;
    }
  }
  /**
   * Also true when nobody is logged in, because the prefix then falls back to "PVG".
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
      String airport = supportedManagerAirport[i];
      if (StringsKt.equals(airport, stringPrefix, true)) {
        return true;
      }
      i++;
    }
  }
  /**
   * True for a prefix of "KMG" or "zyi" in any case; the no-login fallback "PVG" gives false.
   */
  public static final boolean isKmgOrZyiAirport() {
    String[] airports = {"kmg", "zyi"};
    String airportPrefix = instance.getAirportPrefix();
    int length = airports.length;
    int i = 0;
    while (true) {
      if (i >= length) {
        return false;
      }

      String airport = airports[i];

      //不区分大小写
      if (StringsKt.equals(airport, airportPrefix, true)) {
        return true;
      }
      i++;
    }
  }

  /**
   * With no user the null iata reaches containsAirport and gives false, unlike the prefix checks,
   * which would see "PVG".
   */
  public static final boolean isKmgAirportFromLogin() {
    String[] airports = {"kmg"};
    AcdmLoginModel acdmLoginModel = SessionCache.instance.loadUser();
    return instance.containsAirport(airports, acdmLoginModel != null ? acdmLoginModel.airport_iata : null);
  }
  /**
   * Single-code form of the loop checks: one case-insensitive comparison against the prefix.
   */
  public static final boolean isZyiAirport() {
    //不区分大小写
    return StringsKt.equals("zyi", instance.getAirportPrefix(), true);
  }

  public static final boolean isHghAirport() {
    String[] airports = {"hgh"};
    String airportPrefix = instance.getAirportPrefix();
    int length = airports.length;
    int i = 0;
    while (true) {
      if (i >= length) {
        return false;
      }

      String airport = airports[i];

      //不区分大小写
      if (StringsKt.equals(airport, airportPrefix, true)) {
        return true;
      }
      i++;
    }
  }
  /**
   * Six codes including "pvg", so the no-login fallback counts as being in the group.
   */
  public static final boolean isInKmgGroup() {
    String[] airports = {"kmg", "jjn", "zyi", "hgh", "ntg", "pvg"};
    String airportPrefix = instance.getAirportPrefix();
    int length = airports.length;
    int i = 0;
    while (true) {
      if (i >= length) {
        return false;
      }
      String airport = airports[i];
      //不区分大小写
      if (StringsKt.equals(airport, airportPrefix, true)) {
        return true;
      }
      i++;
    }
  }
  /**
   * False when the soft config or its theme is null; otherwise true only for "dark" in any case,
   * e.g. "Dark".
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
   * Includes "pvg", so this is true when no user is logged in.
   */
  public static final boolean isJjnOrPvgAirport() {
    String[] airports = {"jjn", "pvg"};
    String airportPrefix = instance.getAirportPrefix();
    int length = airports.length;
    int i = 0;
    while (true) {
      if (i >= length) {
        return false;
      }
      String airport = airports[i];
      //不区分大小写
      if (StringsKt.equals(airport, airportPrefix, true)) {
        return true;
      }
      i++;
    }
  }
  /**
   * Gives the same result as isPvgAirport; reading the prefix before building the array changes
   * nothing.
   */
  public static final boolean isPvgAirportSingle() {
    String airportPrefix = instance.getAirportPrefix();
    String[] airports = {"pvg"};
    int length = airports.length;
    int i = 0;
    while (true) {
      if (i >= length) {
        return false;
      }
      String airport = airports[i];
      //不区分大小写
      if (StringsKt.equals(airport, airportPrefix, true)) {
        return true;
      }
      i++;
    }
  }
  /**
   * Returns the stored prefix as is, e.g. "kmg", or "PVG" when any link is missing; the upper-case
   * fallback still matches because every caller compares ignoring case.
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
    // Follows isInKmgGroup, so editing that list changes which airports get the delaying tabs.
    return isInKmgGroup();
  }
}
