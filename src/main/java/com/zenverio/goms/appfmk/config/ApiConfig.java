package com.zenverio.goms.appfmk.config;

import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.appfmk.util.SessionCache;

/**
 * Base URL holder whose domain comes from the cached login user.
 */
public final class ApiConfig {
    public static final ApiConfig instance = new ApiConfig();

    /**
     * The cached login user's domain plus "/", read on each call so that a later login (another
     * system, another domain) is followed; "null/" with no cached user.
     */
    public static final String getBaseUrl() {
        AcdmLoginModel loginUser = SessionCache.instance.loadUser();
        return (loginUser != null ? loginUser.getApi_domain() : null) + "/";
    }

    private ApiConfig() {
    }

}
