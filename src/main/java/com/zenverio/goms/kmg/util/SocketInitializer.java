package com.zenverio.goms.kmg.util;

import android.text.TextUtils;

import com.zenverio.android.adsb.AdsbConnection;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.api.ApiUrls;
import com.zenverio.goms.kmg.application.UserDataStore;

/**
 * ADS-B 长连接的初始化：地址为登录用户的 api_domain 加上 /adsb/socket 和 uid。
 */
public final class SocketInitializer {
    private static final String TAG = "SocketInitializer";
    static final String PATH = "/adsb/socket";

    private SocketInitializer() {
    }

    /**
     * Gives AdsbConnection the address of the logged-in user's server; before login there is
     * none and the connection stays closed.
     */
    public static void init() {
        AdsbConnection.getInstance().setUrl(socketUrl());
    }

    /**
     * http(s)://domain/adsb/socket?uid=.. (OkHttp opens the WebSocket on an http URL), or null
     * before login.
     */
    static String socketUrl() {
        String base = ApiUrls.baseUrl();
        if (TextUtils.isEmpty(base)) {
            Logger.w(TAG, "not logged in, no adsb socket");
            return null;
        }
        if (base.startsWith("ws://")) {
            base = "http://" + base.substring("ws://".length());
        } else if (base.startsWith("wss://")) {
            base = "https://" + base.substring("wss://".length());
        } else if (!base.startsWith("http://") && !base.startsWith("https://")) {
            base = "http://" + base;
        }
        return base + PATH + "?uid=" + UserDataStore.getInstance().getUid();
    }
}
