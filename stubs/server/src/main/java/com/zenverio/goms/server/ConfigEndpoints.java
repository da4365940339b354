/*
 * Backend stand-in for the app's REST server (stubs/server): the soft config of IBasicConfigApi.
 */
package com.zenverio.goms.server;

import com.google.gson.JsonObject;

/**
 * Each airport system has one soft config in the collection "soft_config" (taxi_site, airport_v,
 * airline_v, fidsTheme); the session's airport picks it.
 */
final class ConfigEndpoints {

    private ConfigEndpoints() {
    }

    static void register(Server server) {
        server.any("/basic/soft/config", ConfigEndpoints::softConfig);
    }

    static Object softConfig(Request req) {
        JsonObject config = req.store().find("soft_config", "airport_iata", req.session().airport());
        if (config == null) {
            throw new ApiError(ApiError.NOT_FOUND, "没有该机场的配置");
        }
        return config;
    }
}
