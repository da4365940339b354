/*
 * Backend stand-in for the app's REST server (stubs/server): lost and found (ILostReport
 * getAllLost, getLostCategory, getContentDesc, getLostReportInfo, addMyLostReport).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Found items are kept in "lost_articles" ({id, uid of the reporter, p_id, cate_id, pickup_place,
 * pickup_man, pickup_man_mobile, pickup_time, articles_desc, ewm, handle_id, card_name, card_code,
 * pic_url, audio, add_time in seconds}); a seed item may give days_ago instead of add_time (that
 * many days before today, 09:00 in Shanghai). Categories with their sub-categories (son) are kept
 * in "lost_categories", the claim tip in the document "lost_tip". handle_id: 2 kept (waiting for
 * its owner), 3 claimed, 4 owner contacted.
 */
final class LostEndpoints {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final long WINDOW_SECONDS = 3 * 24 * 3600;
    private static final int PAGE_SIZE = 10;

    private LostEndpoints() {
    }

    static void register(Server server) {
        server.any("/user/lost_articles/get_list_all_list", LostEndpoints::list);
        server.any("/user/lost_articles/get_category", req -> req.store().list("lost_categories"));
        server.any("/user/lost_articles/get_content_desc", req -> req.store().doc("lost_tip"));
        server.any("/user/lost_articles/lost_articles_info", LostEndpoints::info);
        server.any("/user/lost_articles/add_my_articles_new", LostEndpoints::add);
    }

    /**
     * List of ModelLostList, newest first: start_time (seconds) picks the days three either side;
     * type "my" keeps the session's own reports; handle_id states ("2,4"; empty for all); p_id and
     * cate_id a category ("" or "-1" for all); without a category, key_word in the names or the
     * description.
     */
    static Object list(Request req) {
        long start = Long.parseLong(req.require("start_time"));
        String uid = String.valueOf(req.session().uid);
        boolean mine = "my".equals(req.param("type"));
        String keyword = req.param("key_word", "");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : req.store().list("lost_articles")) {
            item.addProperty("add_time", addTime(item));
            JsonObject row = row(req, item);
            String text = row.get("categpory_name").getAsString() + row.get("categpory_son_name").getAsString()
                    + item.get("articles_desc").getAsString();
            if (Math.abs(item.get("add_time").getAsLong() - start) > WINDOW_SECONDS
                    || mine && !uid.equals(item.get("uid").getAsString())
                    || !Store.filter(List.of(item), req.params(), "handle_id").contains(item)
                    || !category(req, "p_id").isEmpty() && !category(req, "p_id").equals(item.get("p_id").getAsString())
                    || !category(req, "cate_id").isEmpty() && !category(req, "cate_id").equals(item.get("cate_id").getAsString())
                    || category(req, "p_id").isEmpty() && !text.contains(keyword)) {
                continue;
            }
            items.add(row);
        }
        items.sort(Comparator.comparingLong((JsonObject o) -> o.get("add_time").getAsLong()).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject row : Store.page(items, req.params(), 1, PAGE_SIZE)) {
            page.add(row);
        }
        return page;
    }

    /** ModelLostInfo of lost_id. */
    static Object info(Request req) {
        JsonObject item = req.store().find("lost_articles", "id", req.require("lost_id"));
        if (item == null) {
            throw new ApiError(ApiError.NOT_FOUND, "失物不存在");
        }
        item.addProperty("add_time", addTime(item));
        JsonObject row = row(req, item);
        for (String key : new String[]{"pickup_man", "pickup_man_mobile", "pic_url", "audio"}) {
            row.add(key, item.get(key));
        }
        row.add("pickup_time", item.has("pickup_time") ? item.get("pickup_time") : item.get("add_time"));
        return row;
    }

    /**
     * A found item reported by the session's user: pic_data "url,url", audio_data "url|seconds,...",
     * pickup_time in seconds and the other fields as stored; it starts kept (handle_id 2).
     */
    static Object add(Request req) {
        JsonObject item = new JsonObject();
        item.addProperty("uid", String.valueOf(req.session().uid));
        for (String key : new String[]{"pickup_place", "pickup_man", "pickup_man_mobile", "articles_desc", "card_name", "card_code"}) {
            item.addProperty(key, req.param(key, ""));
        }
        item.addProperty("pickup_time", Long.parseLong(req.require("pickup_time")));
        item.addProperty("p_id", req.param("p_id", ""));
        item.addProperty("cate_id", req.param("cate_id", ""));
        item.addProperty("ewm", "");
        item.addProperty("handle_id", 2);
        item.addProperty("add_time", System.currentTimeMillis() / 1000);
        JsonArray pictures = new JsonArray();
        for (String url : req.param("pic_data", "").split(",")) {
            if (!url.isEmpty()) {
                pictures.add(url);
            }
        }
        item.add("pic_url", pictures);
        JsonArray audio = new JsonArray();
        for (String clip : req.param("audio_data", "").split(",")) {
            if (clip.contains("|")) {
                JsonObject one = new JsonObject();
                one.addProperty("url", clip.substring(0, clip.indexOf('|')));
                one.addProperty("time", Integer.parseInt(clip.substring(clip.indexOf('|') + 1)));
                audio.add(one);
            }
        }
        item.add("audio", audio);
        req.store().insert("lost_articles", "id", item);
        return Reply.ok("提交成功", new JsonObject());
    }

    /** The list row of an item: its category names looked up, the reporter's fields left out. */
    private static JsonObject row(Request req, JsonObject item) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "add_time", "p_id", "pickup_place", "articles_desc", "ewm", "handle_id",
                "card_name", "card_code", "handle_remak", "re_man", "re_time"}) {
            if (item.has(key)) {
                row.add(key, item.get(key));
            }
        }
        row.addProperty("id", item.get("id").getAsString());
        row.addProperty("category", item.get("cate_id").getAsString());
        row.addProperty("categpory_name", "");
        row.addProperty("categpory_son_name", "");
        for (JsonObject parent : req.store().list("lost_categories")) {
            if (parent.get("id").getAsString().equals(item.get("p_id").getAsString())) {
                row.add("categpory_name", parent.get("type_name"));
                for (JsonElement son : parent.getAsJsonArray("son")) {
                    if (son.getAsJsonObject().get("id").getAsString().equals(item.get("cate_id").getAsString())) {
                        row.add("categpory_son_name", son.getAsJsonObject().get("type_name"));
                    }
                }
            }
        }
        return row;
    }

    private static long addTime(JsonObject item) {
        if (item.has("add_time")) {
            return item.get("add_time").getAsLong();
        }
        return LocalDate.now(ZONE).minusDays(item.get("days_ago").getAsLong()).atTime(9, 0).atZone(ZONE).toEpochSecond();
    }

    private static String category(Request req, String name) {
        String id = req.param(name, "");
        return "-1".equals(id) ? "" : id;
    }
}
