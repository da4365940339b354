/*
 * Backend stand-in for the app's REST server (stubs/server): daily sign-in (ApiUrls.getSignInCount,
 * completeSignIn, getSignInRecord).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * Sign-ins are kept in the collection "sign_in" as {uid, date}; a user signs in once a day.
 */
final class SignInEndpoints {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private SignInEndpoints() {
    }

    static void register(Server server) {
        server.any("/sign/sign/in/count", SignInEndpoints::count);
        server.any("/sign/complete/sign/in", SignInEndpoints::complete);
        server.any("/sign/sign/in/record", SignInEndpoints::record);
    }

    /** ModelSignInCount: is_sign today, rank among today's sign-ins, count of all the user's. */
    static Object count(Request req) {
        String uid = String.valueOf(req.session().uid);
        String today = LocalDate.now(ZONE).toString();
        int count = 0;
        int rank = 0;
        int place = 0;
        for (JsonObject item : req.store().list("sign_in")) {
            boolean mine = uid.equals(item.get("uid").getAsString());
            if (mine) {
                count++;
            }
            if (today.equals(item.get("date").getAsString())) {
                place++;
                if (mine) {
                    rank = place;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_sign", rank > 0 ? 1 : 0);
        data.addProperty("rank", rank);
        data.addProperty("count", count);
        return data;
    }

    static Object complete(Request req) {
        String uid = String.valueOf(req.session().uid);
        String today = LocalDate.now(ZONE).toString();
        for (JsonObject item : req.store().list("sign_in")) {
            if (uid.equals(item.get("uid").getAsString()) && today.equals(item.get("date").getAsString())) {
                throw new ApiError(ApiError.BAD_PARAMS, "今天已经签到过了");
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("uid", uid);
        item.addProperty("date", today);
        req.store().insert("sign_in", "id", item);
        return Reply.ok("签到成功", count(req));
    }

    /** The days (yyyyMMdd) the user signed in within the month asked for (date, yyyyMM). */
    static Object record(Request req) {
        String uid = String.valueOf(req.session().uid);
        String month = req.param("date", "");
        if (!month.matches("\\d{6}")) {
            throw new ApiError(ApiError.BAD_PARAMS, "月份格式不对");
        }
        JsonArray days = new JsonArray();
        for (JsonObject item : req.store().list("sign_in")) {
            String day = item.get("date").getAsString().replace("-", "");
            if (uid.equals(item.get("uid").getAsString()) && day.startsWith(month)) {
                days.add(day);
            }
        }
        return days;
    }
}
