/*
 * Backend stand-in for the app's REST server (stubs/server): the account calls of IAcdmLoginApi,
 * IAcdmSelectApi and ICommonApi.getLogout.
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Login (by name and password, or by the badge's nfc_id) answers a list of AcdmLoginModel, one per airport system the user may use; api_domain is
 * this server's base URL and api_public_key the session's signing key.
 */
final class AccountEndpoints {
    /** Names the login call may use for the account and the password. */
    static final String[] NAME_PARAMS = {"username", "user_name", "account", "name", "tel", "mobile", "phone"};
    static final String[] PASSWORD_PARAMS = {"password", "psw", "pwd", "passwd"};
    /** Names system_selection may use for the chosen airport system. */
    static final String[] AIRPORT_PARAMS = {"airport_iata", "airport", "iata", "airport_system_prefix", "system"};

    private AccountEndpoints() {
    }

    static void register(Server server) {
        server.route("*", "/account/verify/login", false, AccountEndpoints::login);
        server.any("/account/verify/system_selection", AccountEndpoints::selectSystem);
        server.route("*", "/account/verify/logout", false, AccountEndpoints::logout);
    }

    static Object login(Request req) {
        String badge = req.param("nfc_id");
        if (badge != null) {
            JsonObject user = req.store().find("users", "nfc_id", badge);
            if (user == null) {
                throw new ApiError(ApiError.LOGIN_REFUSED, "该工卡未绑定账号");
            }
            return Reply.ok("登录成功", loginModels(req, req.server().sessions().open(user)));
        }
        String name = req.firstParam(NAME_PARAMS);
        String password = req.firstParam(PASSWORD_PARAMS);
        if (name == null || password == null) {
            throw new ApiError(ApiError.BAD_PARAMS, "请输入用户名和密码");
        }
        return Reply.ok("登录成功", loginModels(req, req.server().sessions().login(name, password)));
    }

    /** The AcdmLoginModel list of a session: one per airport system the user may use. */
    static JsonArray loginModels(Request req, Sessions.Session session) {
        String base = req.server().baseUrl();

        JsonArray switchable = new JsonArray();
        for (String iata : session.airports) {
            JsonObject airport = airport(req.store(), iata);
            JsonObject item = new JsonObject();
            item.add("airport_name", airport.get("airport_name"));
            item.add("airport_system_name", airport.get("airport_system_name"));
            item.addProperty("api_domain", base);
            switchable.add(item);
        }
        JsonArray models = new JsonArray();
        for (String iata : session.airports) {
            JsonObject m = new JsonObject();
            m.addProperty("airport_iata", iata);
            m.add("airport_info", airport(req.store(), iata));
            m.addProperty("api_domain", base);
            m.addProperty("api_public_key", session.apiKey);
            m.add("can_switch_airport_list", switchable);
            m.addProperty("im_domain", req.server().imUrl());
            m.addProperty("uid", session.uid);
            m.addProperty("user_id", session.userId);
            for (String field : new String[]{"truename", "mobile", "sex", "image", "is_psw", "is_weak_password", "splash_screen"}) {
                JsonElement v = session.user.get(field);
                if (v != null) {
                    m.add(field, v);
                }
            }
            models.add(m);
        }
        return models;
    }

    private static JsonObject airport(Store store, String iata) {
        JsonObject airport = store.find("airports", "airport_iata", iata);
        if (airport == null) {
            throw new ApiError(ApiError.SERVER_ERROR, "未配置机场 " + iata);
        }
        return airport;
    }

    /** Saves the chosen airport system in the session; the reply has no data. */
    static Object selectSystem(Request req) {
        String iata = req.firstParam(AIRPORT_PARAMS);
        if (iata == null) {
            throw new ApiError(ApiError.BAD_PARAMS, "缺少参数 airport_iata");
        }
        Sessions.Session session = req.session();
        for (String allowed : session.airports) {
            if (allowed.equalsIgnoreCase(iata)) {
                session.selectAirport(allowed);
                return Reply.ok("选择成功", null);
            }
        }
        throw new ApiError(ApiError.NO_PERMISSION, "没有该机场系统的权限");
    }

    /** Closes the session only on a request whose key verifies: an older session's key does not. */
    static Object logout(Request req) {
        if (req.session() != null && req.param("key") != null) {
            req.server().sessions().logout(req.param("uid"));
        }
        return Reply.ok("已退出登录", null);
    }
}
