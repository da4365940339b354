package com.zenverio.goms.appfmk.config;

import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.appfmk.util.SessionCache;

/**
 * Base URL holder whose domain comes from the cached login user.
 */
public final class ApiConfig {
    public static final ApiConfig instance = new ApiConfig();
    private static String apiDomain;

    public static final String getBaseUrl() {
        return apiDomain + "/";
    }

    private ApiConfig() {
    }

    static {
        String str;
        AcdmLoginModel loginUser = SessionCache.instance.loadUser();
        // With no cached user the domain stays null.
        if (loginUser != null) {
            str = loginUser.getApi_domain();
        } else {
            str = null;
        }
        apiDomain = str;
    }

}
