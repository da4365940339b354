/*
 * Backend stand-in for the app's REST server (stubs/server): rankings (ApiUrls.getSignRank,
 * getInputRank, getSystemAirportRank).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Computed from the store: the sign-in ranking counts each user's entries in "sign_in"
 * (SignInEndpoints), the process ranking counts each user's rewarded task records in
 * "wallet_income" (WalletEndpoints) and sums their amounts. Users are those of "users", limited to
 * an airport when airport_iata is given. The app leaves uid out when it asks about another airport,
 * so these need no session; with one, the reply carries the caller's own row (user_rank), placed
 * among the rows asked for or, without the uid, among those of the caller's own airport.
 */
final class RankEndpoints {
    private static final int PAGE_SIZE = 20;

    private RankEndpoints() {
    }

    static void register(Server server) {
        server.route("*", "/rank/sign/rank", false, RankEndpoints::signRank);
        server.route("*", "/rank/input/rank", false, RankEndpoints::inputRank);
        server.route("*", "/rank/system/airport/rank", false, RankEndpoints::airports);
    }

    /** ModelRankSignIn: {user_rank, rank_list [{image, truename, airport_iata, department_name, count}]}. */
    static Object signRank(Request req) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject item : req.store().list("sign_in")) {
            counts.merge(item.get("uid").getAsString(), 1, Integer::sum);
        }
        return rank(req, counts, null, new String[]{"签到新人", "签到能手", "签到达人"});
    }

    /** ModelRankProcess: as the sign-in ranking, each row with total_amount too. */
    static Object inputRank(Request req) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, BigDecimal> amounts = new LinkedHashMap<>();
        for (JsonObject item : req.store().list("wallet_income")) {
            String uid = item.get("uid").getAsString();
            counts.merge(uid, 1, Integer::sum);
            amounts.merge(uid, item.get("amount").getAsBigDecimal(), BigDecimal::add);
        }
        return rank(req, counts, amounts, new String[]{"保障新人", "保障能手", "保障标兵"});
    }

    /** ModelRankFilter list: the airports any user works at, {airport_iata, airport_name}. */
    static Object airports(Request req) {
        List<String> codes = new ArrayList<>();
        for (JsonObject user : req.store().list("users")) {
            for (JsonElement code : user.getAsJsonArray("airports")) {
                if (!codes.contains(code.getAsString())) {
                    codes.add(code.getAsString());
                }
            }
        }
        JsonArray list = new JsonArray();
        for (String code : codes) {
            JsonObject airport = req.store().find("airports", "airport_iata", code);
            JsonObject item = new JsonObject();
            item.addProperty("airport_iata", code);
            item.addProperty("airport_name", airport == null ? code : airport.get("airport_name").getAsString());
            list.add(item);
        }
        return list;
    }

    /**
     * Rows of the users (of airport_iata when given) with a count, most first, one page (from 1);
     * user_rank: the caller's place among them (without the uid, among those of the caller's
     * airport), with a title by count (under 5, under 20, more).
     */
    private static JsonObject rank(Request req, Map<String, Integer> counts, Map<String, BigDecimal> amounts, String[] titles) {
        List<JsonObject> rows = rows(req, counts, amounts, req.param("airport_iata", null));

        JsonObject data = new JsonObject();
        Sessions.Session session = req.session();
        if (session != null) {
            // Another airport is asked without the uid: the caller's place is the one at their own.
            List<JsonObject> ownRows = req.param("uid") != null ? rows : rows(req, counts, amounts, session.airport());
            JsonObject mine = new JsonObject();
            mine.addProperty("truename", session.user.get("truename").getAsString());
            mine.addProperty("department_name", session.user.get("department").getAsString());
            mine.addProperty("image", session.user.get("image").getAsString());
            int rank = 0;
            int count = 0;
            BigDecimal amount = BigDecimal.ZERO;
            for (int i = 0; i < ownRows.size(); i++) {
                if (ownRows.get(i).get("uid").getAsString().equals(String.valueOf(session.uid))) {
                    rank = i + 1;
                    count = ownRows.get(i).get("count").getAsInt();
                    amount = amounts == null ? amount : amounts.get(String.valueOf(session.uid));
                }
            }
            mine.addProperty("rank", rank);
            mine.addProperty("rank_name", count < 5 ? titles[0] : count < 20 ? titles[1] : titles[2]);
            mine.addProperty("count", count);
            if (amounts != null) {
                mine.addProperty("total_amount", amount);
            }
            data.add("user_rank", mine);
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : Store.page(rows, req.params(), 1, PAGE_SIZE)) {
            row.remove("uid");
            list.add(row);
        }
        data.add("rank_list", list);
        return data;
    }

    /** The rows of the users (of airport when not null) with a count, most first. */
    private static List<JsonObject> rows(Request req, Map<String, Integer> counts, Map<String, BigDecimal> amounts, String airport) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : req.store().list("users")) {
            String uid = user.get("uid").getAsString();
            if (!counts.containsKey(uid) || (airport != null && !Store.matches(user.get("airports"), airport))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("image", user.get("image").getAsString());
            row.addProperty("truename", user.get("truename").getAsString());
            row.addProperty("airport_iata", airport != null ? airport : user.getAsJsonArray("airports").get(0).getAsString());
            row.addProperty("department_name", user.get("department").getAsString());
            row.addProperty("count", counts.get(uid));
            if (amounts != null) {
                row.addProperty("total_amount", amounts.get(uid));
            }
            rows.add(row);
        }
        rows.sort((a, b) -> Integer.compare(b.get("count").getAsInt(), a.get("count").getAsInt()));
        return rows;
    }
}
