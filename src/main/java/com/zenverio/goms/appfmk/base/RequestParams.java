/*
 * Builds the parameter maps sent with API requests. addRequestParams stamps a request time, puts
 * the version and device id into the common map, and signs through signParams$default with no
 * explicit key. signParams copies the required map and adds a "key" entry from ParamSigner, using
 * the given key or the stored user's api_public_key. It then merges the extra parameters after
 * signing, so those are not covered by the signature.
 */
package com.zenverio.goms.appfmk.base;

import android.content.Context;
import android.util.DisplayMetrics;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.android.ui.AppUtil;
import com.zenverio.android.ui.MapUtil;
import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.appfmk.util.DeviceUtil;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.appfmk.util.SessionCache;
import com.zenverio.goms.appfmk.sign.ParamSigner;

import java.util.HashMap;
import java.util.Map;

public final class RequestParams {

   public static final  RequestParams instance = new RequestParams();

    private RequestParams() {

    }

    public static final String getScreenSize(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth  = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Example: a 1080 by 1920 display gives "1080_1920".
        return "" + screenWidth + "_" + screenHeight;
    }

    public static final Map<String, Object> addCommonParams(Map<String, Object> commonParams) {
        // The caller's map is changed in place and returned, and a new map is created only when
        // null is passed.
        Map<String, Object> params = commonParams != null ? commonParams : new HashMap<String, Object>();
        Map<String, Object> currentMap = params;
        currentMap.put("device", "2");

        Context appContext = BaseApplication.getContext();
        currentMap.put("device_token", DeviceUtil.getDeviceToken(appContext));
        currentMap.put("device_info", DeviceUtil.getDeviceInfo());
        appContext = BaseApplication.getContext();
        // unique_id and device_token hold the same token value.
        currentMap.put("unique_id", DeviceUtil.getDeviceToken(appContext));
        appContext = BaseApplication.getContext();
        currentMap.put("version", AppUtil.getVersionName$default(appContext, (String)null, 2, (Object)null));
        return params;
    }

    public static final Map<String, Object> addRequestParams(Map<String, Object> requestParams, Map<String, Object> commonParams) {
        Map<String, Object> request = requestParams != null ? requestParams : new HashMap<String, Object>();
        // The time is in whole seconds, for example 12345678 ms gives 12345. It goes into the
        // signed map.
        request.put("request_time", System.currentTimeMillis() / 1000);
        Map<String, Object> common = commonParams != null ? commonParams : new HashMap<String, Object>();
        common.put("v", "1");

        Context appContext = BaseApplication.getContext();

        common.put("device_id", DeviceUtil.getDeviceToken(appContext));

        // Mask 8 forces a null key, so the logged-in user's key is used, and isNeedExtra false
        // skips addCommonParams.
        return signParams$default(request, common, false, (String)null, 8, (Object)null);
    }

    /**
     * 用给定的 key（为空时用当前登录用户的公钥）对必传参数签名，再合并普通参数
     */
    public static final Map<String, Object> signParams(Map<String, ? extends Object> map, Map<String, Object> extra, boolean isNeedExtra, String key) {
        // Work happens on a normalized copy, so the caller's required map is left as passed.
        Map<String, Object> allMap = new HashMap<String, Object>();
        if (map != null) {
            Map normalized = MapUtil.normalize(map);
            if (normalized != null) {
                allMap.putAll(normalized);
            }
        }

        Logger.logMapObjects("必传参数", allMap);
        // The signature covers only the required parameters, because it is computed before "key"
        // and the extras are added. With a null key and no stored user, no "key" entry is added.
        if (key != null) {
            String keyString = ParamSigner.instance.sign(key, allMap);
            allMap.put("key", keyString);
        } else {
            AcdmLoginModel user = SessionCache.instance.loadUser();
            if (user != null) {
                String keyString = ParamSigner.instance.sign(user.api_public_key, allMap);

                allMap.put("key", keyString);
            }
        }

        if (isNeedExtra) {
            // With isNeedExtra true and a null extra, a new map holding only the common fields is
            // created.
            extra = addCommonParams(extra);
        }
        if (extra != null) {
            Map normalizedExtra = MapUtil.normalize(extra);
            // Extras overwrite same-named entries already present, including "key".
            allMap.putAll(normalizedExtra);
            Logger.logMapObjects("普通参数", extra);
        }

        return allMap;
    }

    // mask 第 8 位置位时 key 取默认值 null
    public static Map signParams$default(Map map, Map extra, boolean isNeedExtra, String key, int mask, Object marker) {
        return signParams(map, extra, isNeedExtra, (mask & 8) != 0 ? (String)null : key);
    }

}
