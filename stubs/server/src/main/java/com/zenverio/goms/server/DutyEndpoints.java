/*
 * Backend stand-in for the app's REST server (stubs/server): duty address books (IDutyApi
 * getDutyInfo, getDutySimpleInfo).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Duty groups are kept in "duty_groups" ({airport, id, name}); who is on duty in "duty_people"
 * ({group, weekdays: 1 Monday .. 7 Sunday, department_id, department_name, user_name, user_phone,
 * user_tel}). A day's book lists each group of the session's airport with the people on duty that
 * weekday.
 */
final class DutyEndpoints {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private DutyEndpoints() {
    }

    static void register(Server server) {
        server.any("/duty/duty/get", DutyEndpoints::book);
        server.any("/basic/duty/get_duty", DutyEndpoints::simple);
    }

    /** DutyBookModel of date (yyyy-MM-dd, today when missing): {date, list: [{id, name, peoples}]}. */
    static Object book(Request req) {
        LocalDate date;
        try {
            date = req.param("date") == null || req.param("date").isEmpty()
                    ? LocalDate.now(ZONE) : LocalDate.parse(req.param("date"));
        } catch (DateTimeException e) {
            throw new ApiError(ApiError.BAD_PARAMS, "日期格式不正确: " + req.param("date"));
        }
        JsonArray list = new JsonArray();
        for (JsonObject group : groups(req)) {
            JsonArray peoples = new JsonArray();
            for (JsonObject person : onDuty(req, group, date)) {
                person.remove("group");
                person.remove("weekdays");
                peoples.add(person);
            }
            JsonObject duty = new JsonObject();
            duty.add("id", group.get("id"));
            duty.add("name", group.get("name"));
            duty.add("peoples", peoples);
            list.add(duty);
        }
        JsonObject data = new JsonObject();
        data.addProperty("date", date.toString());
        data.add("list", list);
        return data;
    }

    /** DutyBookSimple list of today: {person: "name phone", position: the group}. */
    static Object simple(Request req) {
        LocalDate today = LocalDate.now(ZONE);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject group : groups(req)) {
            for (JsonObject person : onDuty(req, group, today)) {
                JsonObject row = new JsonObject();
                row.addProperty("person", person.get("user_name").getAsString() + " " + person.get("user_phone").getAsString());
                row.add("position", group.get("name"));
                out.add(row);
            }
        }
        return out;
    }

    private static List<JsonObject> groups(Request req) {
        List<JsonObject> out = new ArrayList<>();
        String airport = req.session().airport();
        for (JsonObject group : req.store().list("duty_groups")) {
            if (airport == null || airport.equals(group.get("airport").getAsString())) {
                out.add(group);
            }
        }
        return out;
    }

    private static List<JsonObject> onDuty(Request req, JsonObject group, LocalDate date) {
        String weekday = String.valueOf(date.getDayOfWeek().getValue());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject person : req.store().list("duty_people")) {
            if (Store.matches(person.get("group"), group.get("id").getAsString())
                    && Store.matches(person.get("weekdays"), weekday)) {
                out.add(person);
            }
        }
        return out;
    }
}
