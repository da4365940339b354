/*
 * Backend stand-in for the app's REST server (stubs/server): a flight's electronic release bill
 * (IFlightApi getElectronicProcess, updateElectronicProcess) and the state the flight detail shows
 * of it; its delay bills (enterFlightDelayBill, getFlightDelayBillDetail, deleteFlightDelayBill).
 */
package com.zenverio.goms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Bills are kept in "electronic_bills" ({fid, groups: [{id, name, departments that may enter it,
 * remarks_before_item_id, unroutine_check_remarks, item_list: [{id, name, data_type, str_value,
 * num_value, time_value, is_auto}]}]}). data_type 5 is a read-only pair; the others are entered: 6
 * a have/none choice (num_value 1 or 0, -1 or missing while not chosen), 2 and 7 a figure, 1, 3
 * and 4 times. A group is complete when each of its entered items has a value. Delay bills are kept
 * in "delay_bills" ({bid, fid, reason_id, delay_bill: [ServiceModel], signature: SignatureModel}),
 * the reasons they give in "delay_reasons" ([{id, name}]).
 */
final class ElectronicBillEndpoints {

    private ElectronicBillEndpoints() {
    }

    static void register(Server server) {
        server.any("/v5/ebs/bill/get_bill_item_list", ElectronicBillEndpoints::bill);
        server.any("/v5/ebs/bill/update_bill_data", ElectronicBillEndpoints::update);
        server.any("/v5/ebs/delay_bill/entry", ElectronicBillEndpoints::enterDelayBill);
        server.any("/v5/ebs/delay_bill/get_detail", ElectronicBillEndpoints::delayBill);
        server.any("/v5/ebs/delay_bill/delete", ElectronicBillEndpoints::deleteDelayBill);
    }

    /** ElectronicProcessModel: the flight, then the groups with what the user may enter. */
    static Object bill(Request req) {
        JsonObject bill = find(req);
        JsonObject f = req.store().find("flights", "fid", bill.get("fid").getAsString());
        JsonObject flight = new JsonObject();
        flight.add("fnum", f.get("fnum"));
        flight.addProperty("flight_segments", f.get("forg_cn").getAsString() + "-" + f.get("fdst_cn").getAsString());
        flight.add("forg", f.get("forg"));
        flight.add("fdst", f.get("fdst"));
        flight.add("aircraft_model_short", f.get("ftype"));
        flight.add("aircraft_num", f.get("aircraft_num"));
        flight.add("forg_text", f.get("forg_cn"));
        flight.add("fdst_text", f.get("fdst_cn"));

        JsonElement department = req.session().user.get("department");
        JsonArray groups = new JsonArray();
        for (JsonElement e : bill.getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject();
            boolean enable = department != null && group.getAsJsonArray("departments").contains(department);
            JsonObject o = new JsonObject();
            o.add("id", group.get("id"));
            o.add("name", group.get("name"));
            o.addProperty("is_completed", complete(group));
            o.addProperty("entry_enable", enable);
            o.add("unroutine_check_remarks", group.get("unroutine_check_remarks"));
            o.add("unroutine_check_remarks_before_item_id", group.get("remarks_before_item_id"));
            boolean haveData = false;
            JsonArray items = new JsonArray();
            for (JsonElement i : group.getAsJsonArray("item_list")) {
                JsonObject item = i.getAsJsonObject().deepCopy();
                item.addProperty("entry_enable", enable && item.get("data_type").getAsInt() != 5);
                haveData |= item.get("data_type").getAsInt() != 5 && hasValue(item);
                items.add(item);
            }
            o.addProperty("have_data", haveData);
            o.add("item_list", items);
            groups.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("flight_info", flight);
        data.add("bill_data", groups);
        return data;
    }

    /**
     * bill_data ([{id, num_value} or {id, time_value: [{start, end}]}]) sets the items of the groups
     * the user may enter; unroutine_check_remarks the remark of such a group that has one.
     */
    static Object update(Request req) {
        JsonObject bill = find(req);
        JsonElement department = req.session().user.get("department");
        JsonArray groups = bill.getAsJsonArray("groups");
        String data = req.param("bill_data");
        if (data != null) {
            for (JsonElement e : JsonParser.parseString(data).getAsJsonArray()) {
                JsonObject change = e.getAsJsonObject();
                JsonObject item = item(groups, change.get("id").getAsInt(), department);
                if (change.has("num_value")) {
                    item.add("num_value", change.get("num_value"));
                }
                if (change.has("time_value")) {
                    JsonArray times = new JsonArray();
                    if (change.get("time_value").isJsonArray()) {
                        for (JsonElement t : change.getAsJsonArray("time_value")) {
                            JsonObject time = new JsonObject();
                            time.add("node_start_time", t.getAsJsonObject().get("start"));
                            time.add("node_end_time", t.getAsJsonObject().get("end"));
                            time.addProperty("type", 2);
                            times.add(time);
                        }
                    }
                    item.add("time_value", times);
                }
            }
        }
        String remark = req.param("unroutine_check_remarks");
        if (remark != null) {
            for (JsonElement e : groups) {
                JsonObject group = e.getAsJsonObject();
                if (group.has("remarks_before_item_id") && group.getAsJsonArray("departments").contains(department)) {
                    group.addProperty("unroutine_check_remarks", remark);
                }
            }
        }
        JsonObject changes = new JsonObject();
        changes.add("groups", groups);
        req.store().update("electronic_bills", "fid", bill.get("fid").getAsString(), changes);
        return new JsonObject();
    }

    /**
     * The flight's delay bill: bid 0 starts one, another bid replaces that bill's reason_id, services
     * (bill, [ServiceModel]) and signatures (sign, SignatureModel).
     */
    static Object enterDelayBill(Request req) {
        JsonObject bill = new JsonObject();
        bill.addProperty("fid", flight(req, req.require("fid")).get("fid").getAsString());
        bill.addProperty("reason_id", Integer.parseInt(req.require("reason_id")));
        bill.add("delay_bill", JsonParser.parseString(req.param("bill", "[]")));
        bill.add("signature", JsonParser.parseString(req.param("sign", "{}")));
        String bid = req.param("bid", "0");
        if ("0".equals(bid)) {
            req.store().insert("delay_bills", "bid", bill);
        } else if (req.store().update("delay_bills", "bid", bid, bill) == null) {
            throw new ApiError(ApiError.NOT_FOUND, "没有该延误单");
        }
        return new JsonObject();
    }

    /** FlightDelayBillModel of the bill bid: its flight, the reasons, the chosen one, services and signatures. */
    static Object delayBill(Request req) {
        JsonObject bill = req.store().find("delay_bills", "bid", req.require("bid"));
        if (bill == null) {
            throw new ApiError(ApiError.NOT_FOUND, "没有该延误单");
        }
        JsonObject f = flight(req, bill.get("fid").getAsString());
        JsonObject flight = new JsonObject();
        flight.add("fnum", f.get("fnum"));
        flight.add("aircraft_num", f.get("aircraft_num"));
        flight.add("forg_text", f.get("forg_cn"));
        flight.add("fdst_text", f.get("fdst_cn"));
        JsonArray reasons = new JsonArray();
        req.store().list("delay_reasons").forEach(reasons::add);
        JsonObject data = new JsonObject();
        data.add("flight_info", flight);
        data.add("reason_list", reasons);
        data.add("reason_id", bill.get("reason_id"));
        data.add("delay_bill", bill.get("delay_bill"));
        data.add("signature", bill.get("signature"));
        return data;
    }

    static Object deleteDelayBill(Request req) {
        if (!req.store().remove("delay_bills", "bid", req.require("bid"))) {
            throw new ApiError(ApiError.NOT_FOUND, "没有该延误单");
        }
        return new JsonObject();
    }

    private static JsonObject flight(Request req, String fid) {
        JsonObject f = req.store().find("flights", "fid", fid);
        if (f == null) {
            throw new ApiError(ApiError.NOT_FOUND, "航班不存在");
        }
        return f;
    }

    /** FlightDetailBillModel of the flight's bill, or null when it has none. */
    static JsonObject status(Store store, String fid) {
        JsonObject bill = store.find("electronic_bills", "fid", fid);
        if (bill == null) {
            return null;
        }
        boolean all = true;
        JsonArray groups = new JsonArray();
        for (JsonElement e : bill.getAsJsonArray("groups")) {
            JsonObject group = new JsonObject();
            group.add("name", e.getAsJsonObject().get("name"));
            group.addProperty("is_complete", complete(e.getAsJsonObject()));
            all &= complete(e.getAsJsonObject());
            groups.add(group);
        }
        JsonObject status = new JsonObject();
        status.addProperty("electronic_bill_is_complete", all);
        status.add("electronic_bill_groups", groups);
        return status;
    }

    private static JsonObject find(Request req) {
        JsonObject bill = req.store().find("electronic_bills", "fid", req.require("fid"));
        if (bill == null) {
            throw new ApiError(ApiError.NOT_FOUND, "该航班没有电子放行单");
        }
        return bill;
    }

    /** The item with this id in a group the department may enter. */
    private static JsonObject item(JsonArray groups, int id, JsonElement department) {
        for (JsonElement e : groups) {
            JsonObject group = e.getAsJsonObject();
            for (JsonElement i : group.getAsJsonArray("item_list")) {
                JsonObject item = i.getAsJsonObject();
                if (item.get("id").getAsInt() == id) {
                    if (!group.getAsJsonArray("departments").contains(department) || item.get("data_type").getAsInt() == 5) {
                        throw new ApiError(ApiError.NO_PERMISSION, "没有录入该项的权限");
                    }
                    return item;
                }
            }
        }
        throw new ApiError(ApiError.BAD_PARAMS, "没有该项");
    }

    private static boolean complete(JsonObject group) {
        for (JsonElement i : group.getAsJsonArray("item_list")) {
            JsonObject item = i.getAsJsonObject();
            if (item.get("data_type").getAsInt() != 5 && !hasValue(item)) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasValue(JsonObject item) {
        switch (item.get("data_type").getAsInt()) {
            case 1:
            case 3:
            case 4:
                return item.has("time_value") && item.get("time_value").isJsonArray() && item.getAsJsonArray("time_value").size() > 0;
            case 6:
                return item.has("num_value") && !item.get("num_value").isJsonNull() && item.get("num_value").getAsFloat() >= 0;
            default:
                return item.has("num_value") && !item.get("num_value").isJsonNull();
        }
    }
}
