/*
 * Backend stand-in for the app's REST server (stubs/server): the talent user centre (TalentTaskApi
 * getUserInfo, getUserScoreRecord, getUserTrainingRecord, changeStatus, getReminderStatus).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A talent user's profile is kept in "talent_users" ({uid, qualification_type, qualifications (ids,
 * comma-separated), level_limit (1 highest), disable_grab, task_limit, comprehensive_score}), the
 * scores given in "talent_scores" (ScoreModel with uid and create_time in seconds), the trainings in
 * "talent_trainings" (TrainModel with uid and training_date); the state a user is in lives in
 * "talent_status" (see TalentEndpoints), the names in "talent_basic".
 */
final class TalentUserEndpoints {
    private static final String PREFIX = "/v5/talent_pool/";
    /** The name of each state (TalentStatusConstant 1-4), as the user centre's tag shows it. */
    private static final String[] STATE_NAMES = {"", "出勤", "值班", "空闲", "休假"};

    private TalentUserEndpoints() {
    }

    static void register(Server server) {
        server.any(PREFIX + "talent_user/get_user_info", TalentUserEndpoints::info);
        server.any(PREFIX + "talent_user/get_user_score_record", TalentUserEndpoints::scores);
        server.any(PREFIX + "talent_user/get_user_training_record", TalentUserEndpoints::trainings);
        server.any(PREFIX + "talent_user/change_status", TalentUserEndpoints::changeStatus);
        server.any(PREFIX + "task_manage/get_reminder_status", TalentUserEndpoints::reminders);
    }

    private static String uid(Request req) {
        return String.valueOf(req.session().uid);
    }

    /** UserModel of the caller: the profile with its names, state and level, and the radar scores. */
    static Object info(Request req) {
        String uid = uid(req);
        JsonObject talent = req.store().find("talent_users", "uid", uid);
        if (talent == null) {
            throw new ApiError(ApiError.NOT_FOUND, "不是人才库用户");
        }
        JsonObject basic = req.store().doc("talent_basic").getAsJsonObject();
        JsonObject user = req.store().find("users", "uid", uid);
        JsonObject info = talent.deepCopy();
        info.remove("uid");
        info.remove("comprehensive_score");
        info.addProperty("truename", TalentEndpoints.str(user, "truename"));
        info.addProperty("mobile", Long.parseLong(TalentEndpoints.str(user, "mobile")));
        int status = (Integer) TalentEndpoints.status(req);
        info.addProperty("talent_user_status", status);
        info.addProperty("user_status", STATE_NAMES[status]);
        JsonObject type = TalentDraftEndpoints.byId(basic.getAsJsonArray("talent_qualification_type"), TalentEndpoints.str(talent, "qualification_type"));
        info.addProperty("qualification_type_name", type == null ? "" : TalentEndpoints.str(type, "title"));
        JsonArray names = new JsonArray();
        for (String id : TalentEndpoints.str(talent, "qualifications").split(",")) {
            JsonObject q = type == null ? null : TalentDraftEndpoints.byId(type.getAsJsonArray("talent_qualifications"), id.trim());
            if (q != null) {
                names.add(TalentEndpoints.str(q, "title"));
            }
        }
        info.add("qualifications_name", names);
        String level = TalentEndpoints.str(talent, "level_limit");
        JsonObject levelItem = TalentDraftEndpoints.byId(basic.getAsJsonArray("level_limit"), level);
        info.addProperty("level", level);
        info.addProperty("score_level", levelItem == null ? "" : TalentEndpoints.str(levelItem, "title"));

        JsonObject out = new JsonObject();
        out.add("comprehensive_score", talent.get("comprehensive_score"));
        out.add("user_info", info);
        out.add("score_records_list", new JsonArray());
        return out;
    }

    /** One page (from 1, 10 a page) of the caller's scores, the newest first. */
    static Object scores(Request req) {
        return newestFirst(req, "talent_scores", "create_time");
    }

    /** One page (from 1, 10 a page) of the caller's trainings, the newest first. */
    static Object trainings(Request req) {
        return newestFirst(req, "talent_trainings", "training_date");
    }

    /** Puts the caller in the state talent_user_status (1 attendance .. 4 holiday). */
    static Object changeStatus(Request req) {
        int status = req.intParam("talent_user_status", 0);
        if (status < 1 || status > 4) {
            throw new ApiError(ApiError.BAD_PARAMS, "状态不正确: " + status);
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("status", status);
        if (req.store().update("talent_status", "uid", uid(req), changes) == null) {
            changes.addProperty("uid", uid(req));
            req.store().insert("talent_status", null, changes);
        }
        return true;
    }

    /** How many tasks assigned to the caller wait to be accepted. */
    static Object reminders(Request req) {
        int count = 0;
        for (JsonObject record : req.store().list("talent_records")) {
            if (uid(req).equals(TalentEndpoints.str(record, "uid")) && "2".equals(TalentEndpoints.str(record, "task_status"))) {
                count++;
            }
        }
        return count;
    }

    private static Object newestFirst(Request req, String collection, String timeField) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : req.store().list(collection)) {
            if (uid(req).equals(TalentEndpoints.str(item, "uid"))) {
                out.add(item);
            }
        }
        out.sort((a, b) -> Long.compare(b.get(timeField).getAsLong(), a.get(timeField).getAsLong()));
        return Store.page(out, req.params(), 1, 10);
    }
}
