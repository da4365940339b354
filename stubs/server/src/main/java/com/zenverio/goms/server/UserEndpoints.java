/*
 * Backend stand-in for the app's REST server (stubs/server): the user's profile (IgetUserInfoApi
 * getUserInfo, ApiUrls.updateInfo) and the address of the Capse page (ApiUrls.getConsensusHtml).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The profile is the user's entry in "users" (seed.json): truename, department, duty, sex (1 male,
 * 2 female), email, birthday (seconds) and image; a field never set reads as empty (0 for numbers).
 * The Capse page's address is the document "capse_page" ({url}).
 */
final class UserEndpoints {
    /** The fields update/info may change, as the app names them, and the "users" field each sets. */
    private static final String[][] EDITABLE = {
            {"truename", "truename"}, {"department", "department"}, {"duty", "duty"}, {"sex", "sex"},
            {"email", "email"}, {"birthday", "birthday"}, {"head_image", "image"}};

    private UserEndpoints() {
    }

    static void register(Server server) {
        server.any("/v4/account/info/basic", UserEndpoints::info);
        server.any("/user/update/info", UserEndpoints::update);
        server.any("/user/consensus/html", UserEndpoints::capsePage);
    }

    /** CapseModel {url}. */
    static Object capsePage(Request req) {
        JsonElement page = req.store().doc("capse_page");
        if (page == null) {
            throw new ApiError(ApiError.NOT_FOUND, "暂无页面");
        }
        return page;
    }

    /** AcdmUserModel of the session's user. */
    static Object info(Request req) {
        JsonObject user = req.store().find("users", "uid", String.valueOf(req.session().uid));
        JsonObject data = new JsonObject();
        for (String field : new String[]{"truename", "department", "duty", "email", "image"}) {
            data.addProperty(field, user.has(field) ? user.get(field).getAsString() : "");
        }
        data.addProperty("sex", user.has("sex") ? user.get("sex").getAsInt() : 0);
        data.addProperty("birthday", user.has("birthday") ? user.get("birthday").getAsLong() : 0);
        return data;
    }

    /** Sets the fields given (sex 1 or 2, birthday in seconds); at least one is needed. */
    static Object update(Request req) {
        JsonObject changes = new JsonObject();
        for (String[] field : EDITABLE) {
            String value = req.param(field[0]);
            if (value == null) {
                continue;
            }
            if (field[0].equals("sex")) {
                if (!value.equals("1") && !value.equals("2")) {
                    throw new ApiError(ApiError.BAD_PARAMS, "性别不对");
                }
                changes.addProperty(field[1], Integer.parseInt(value));
            } else if (field[0].equals("birthday")) {
                try {
                    changes.addProperty(field[1], Long.parseLong(value));
                } catch (NumberFormatException e) {
                    throw new ApiError(ApiError.BAD_PARAMS, "生日格式不对");
                }
            } else {
                changes.addProperty(field[1], value.trim());
            }
        }
        if (changes.size() == 0) {
            throw new ApiError(ApiError.BAD_PARAMS, "没有要修改的内容");
        }
        req.store().update("users", "uid", String.valueOf(req.session().uid), changes);
        return Reply.ok("修改成功", null);
    }
}
