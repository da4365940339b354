/*
 * Answers per-airport feature switches by reading the signed-in user's airport code from
 * UserDataStore and testing it against fixed three-letter code lists. Two matching styles are
 * used. The array fields are compared by exact equality after upper-casing. The dot-joined string
 * literals are tested with String.contains, which also accepts any substring of the list. Several
 * checks fall back to "PVG" when the stored prefix is empty. The feature methods at the bottom are
 * built on these checks, so changing a list or a fallback changes every switch that uses it.
 */
package com.zenverio.goms.kmg.config;

import android.text.TextUtils;

import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.kmg.application.UserDataStore;

/**
 *         功 能：按机场三字码判断的各项开关
 */


public class AirportChecks {
    /**
     * Exact-match lists: entries must be upper case, because callers upper-case the code before
     * calling equals.
     */
    private static final String[] acdmAirports = new String[]{"KMG"};
    private static final String[] kweAirports = new String[]{"KMG", "KWE"};
    private static final String[] kmgAirports = new String[]{"KMG"};
    private static final String[] kmgKweAirports = new String[]{"KMG", "KWE"};


    //是不是CDM系统
    public static boolean isAcdmSystem() {
        // The tested code is the fixed literal "PVG", not a stored value, so this returns the same
        // result on every call; hasFlightModule and isBasicDataEnabled depend on it.
        String code = "PVG".toUpperCase();
        return code.contains("ACDM");
    }

    //是不是KWE系统
    public static boolean isKweSystem() {
        String code = "PVG".toUpperCase();
        return code.equals("KWE");
    }

    //是不是杭州机场
    public static boolean isHangzhouAirport() {
        String code = UserDataStore.getInstance().getAirportSystemPrefix();
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // Substring test: the upper-cased prefix matches if it occurs anywhere in "HGH", so "HGH"
        // gives true and so do "HG" or "H".
        return "HGH".contains(code.toUpperCase());
    }

    public static boolean isAcdmAirport() {
        AcdmLoginModel acdmLoginModel = UserDataStore.getInstance().getLoginModel();
        if (acdmLoginModel == null) {
            return false;
        }

        // The login model's IATA code is checked here, not the system prefix, and the match is
        // exact after upper-casing.
        String code = acdmLoginModel.getAirport_iata();
        for (int i = 0; i < acdmAirports.length; i++) {
            if (code.toUpperCase().equals(acdmAirports[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isKmgKweAirport() {
        String loginAirport;
        // An empty or null prefix falls back to "PVG", which is not in kweAirports, so the result
        // is then false.
        if (!TextUtils.isEmpty(UserDataStore.getInstance().getAirportSystemPrefix())) {
            loginAirport = UserDataStore.getInstance().getAirportSystemPrefix();
        } else {
            loginAirport = "PVG";
        }
        if (loginAirport == null) {
            return false;
        }
        for (int i = 0; i < kweAirports.length; i++) {
            if (loginAirport.toUpperCase().equals(kweAirports[i])) {
                return true;
            }
        }
        return false;
    }


    public static boolean isKmgCode() {
        String loginAirport;
        // Same fallback as isKmgKweAirport; with "PVG", the exact test against the single entry
        // "KMG" gives false.
        if (!TextUtils.isEmpty(UserDataStore.getInstance().getAirportSystemPrefix())) {
            loginAirport = UserDataStore.getInstance().getAirportSystemPrefix();
        } else {
            loginAirport = "PVG";
        }

        if (loginAirport == null) {
            return false;
        }

        for (int i = 0; i < kmgAirports.length; i++) {
            if (loginAirport.toUpperCase().equals(kmgAirports[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOutsideHubs() {
        String loginAirport1;
        if (!TextUtils.isEmpty(UserDataStore.getInstance().getAirportSystemPrefix())) {
            loginAirport1 = UserDataStore.getInstance().getAirportSystemPrefix();
        } else {
            loginAirport1 = "PVG";
        }

        if (loginAirport1 == null) {
            return false;
        }

        // Negated substring test: "SHA" is found in the list, so the result is false; the "PVG"
        // fallback is not found, so the result is true.
        return !"SHE.CSX.HNA.SHA.YIN.NLT".contains(loginAirport1.toUpperCase());
    }

    public static boolean isMainHub() {
        String loginAirport;
        if (!TextUtils.isEmpty(UserDataStore.getInstance().getAirportSystemPrefix())) {
            loginAirport = UserDataStore.getInstance().getAirportSystemPrefix();
        } else {
            loginAirport = "PVG";
        }
        if (loginAirport == null) {
            return false;
        }
        // kmgKweAirports holds the same codes as kweAirports, and the fallback is the same, so
        // this gives the same answer as isKmgKweAirport.
        for (int i = 0; i < kmgKweAirports.length; i++) {
            if (loginAirport.toUpperCase().equals(kmgKweAirports[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotRegionalAirport() {
        // There is no empty check or fallback here: the prefix is used as stored and tested by
        // substring against the list.
        return !"CSX.ENY.HNA.HUZ.JJN.LHW.MIG.NGB.NKG.NLT.SHA.SHE.SWA.TSN.URC.WUX.YIN.ZUH".contains(UserDataStore.getInstance().getAirportSystemPrefix().toUpperCase());
    }

    public static boolean isKmgAirport() {
        return "KMG".contains(UserDataStore.getInstance().getAirportSystemPrefix().toUpperCase());
    }

    public static boolean hasAirportPermission() {
        // Delegates to the same-named class in the util package, written with its full name
        // because its simple name matches this class.
        boolean inSupportedAirports = com.zenverio.goms.kmg.util.AirportChecks.isInSupportedAirports();
        return inSupportedAirports;
    }

    //是不是KWE机场
    public static boolean isKweAirport() {
        // Lower-casing before equalsIgnoreCase does not change the result, so the match is exact
        // apart from case.
        String airport = UserDataStore.getInstance().getAirportSystemPrefix().toLowerCase();
        return "kwe".equalsIgnoreCase(airport);
    }

    public static boolean isNotInternalAirport() {
        String code = UserDataStore.getInstance().getAirportSystemPrefix().toUpperCase();
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // PVG and KWE are on this list, so both give false, while KMG is not on it and gives true.
        return !"CSX.ENY.HFE.HNA.HUZ.KHN.KWE.LHW.MIG.NGB.NKG.NLT.PVG.SHA.SHE.SWA.TSN.URC.WNZ.WUX.YIH.YIN.ZUH.JJN".contains(code);
    }

    public static boolean isKmgDefault() {
        String airportCode;
        if (!TextUtils.isEmpty(UserDataStore.getInstance().getAirportSystemPrefix())) {
            airportCode = UserDataStore.getInstance().getAirportSystemPrefix();
        } else {
            airportCode = "PVG";
        }
        if (airportCode == null) {
            return false;
        }
        // Exact comparison, so the "PVG" fallback always yields false.
        return airportCode.toUpperCase().equals("KMG");
    }

    public static boolean isNotMajorAirport() {
        String code = UserDataStore.getInstance().getAirportSystemPrefix();
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // KMG and KWE are both on this list, so both give false.
        return !"LHW.WUX.NGB.KWE.HUZ.KMG.NKG.TSN.HFE.HKG.WUH.XJA.TYN.CGQ.WNZ.YIH.KHN.SWA.MIG.NLT.YIN.SHA.CSX.SHE.HNA.ENY".contains(code.toUpperCase());
    }
    /**
     * 有航班模块（航班列表、航班设置）：A-CDM 系统以外都有。
     */
    public static boolean hasFlightModule() {
        return !isAcdmSystem();
    }

    /**
     * 清除缓存时保留分机号数据：主枢纽机场（KMG、KWE）的分机号整本下载，清除后重新下载代价大，所以保留。
     */
    public static boolean keepExtensionData() {
        return isMainHub();
    }

    /**
     * 区域监控页的出行和扫码入口：主枢纽机场（KMG、KWE）开放。
     */
    public static boolean isTravelEnabled() {
        return isMainHub();
    }

    /**
     * 机场、航司基础数据随软件配置更新：A-CDM 系统以外都更新。
     */
    public static boolean isBasicDataEnabled() {
        return !isAcdmSystem();
    }

    /**
     * 航班保障页的关键节点页签：国内支线机场以外（不在 isNotInternalAirport 名单内的机场）才有。
     */
    public static boolean isKeyProcessTabEnabled() {
        // An empty prefix makes isNotInternalAirport return false, so the tab is then enabled.
        return !isNotInternalAirport();
    }
}
