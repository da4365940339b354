/*
 * Serves the airline selection list. Search, letter index and multi-select results are passed
 * straight to AirlineUtils. restoreSelection reads the previous result's positions from JSON and
 * marks those airlines selected. save and getRecent keep a most-recent-first list of single-choice
 * picks in UserDataStore, with at most five entries and no repeated codes.
 */
package com.zenverio.goms.kmg.util;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.model.json.ModelAirline;
import com.zenverio.goms.kmg.model.json.SelectedAirlineResultModel;
import com.zenverio.goms.kmg.module.flight.airport.AirlineUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 航司选择列表（ActivitySelectAirline）用的数据处理：搜索、字母索引、多选结果及恢复，
 * 以及单选时记下最近选过的航司（最多 5 个，最近的在前）。
 */
public final class RecentAirlineStore {

    /** 最近选过的航司 */
    private static final String KEY_RECENT_AIRLINES = "key_recent_airline_record";
    /**
     * Cap on stored recent airlines; older entries past it are dropped when saving.
     */
    private static final int MAX_RECENT = 5;

    private RecentAirlineStore() {
    }

    /** 按二字码、名称或拼音搜索航司 */
    public static List<ModelAirline> filterAirlines(String keyword, List<ModelAirline> airlines) {
        return AirlineUtils.searchAirlines(keyword, airlines);
    }

    /** 侧边字母栏的各个字母 */
    public static String[] groupByFirstLetter(List<ModelAirline> airlines) {
        return AirlineUtils.getFirstLetters(airlines);
    }

    /** 字母 letter 的标题行位置，没有时为 -1 */
    public static int findIndexByLetter(char letter, List<ModelAirline> airlines) {
        return AirlineUtils.findLetterIndex(letter, airlines);
    }

    /** 多选的结果：选中的航司和它们在列表中的位置 */
    public static SelectedAirlineResultModel buildSelectedResult(List<ModelAirline> airlines) {
        return AirlineUtils.collectSelected(airlines);
    }

    /**
     * 按上次结果的位置（JSON 数组，如 "[2,5]"）恢复选中；超出列表的位置忽略。
     */
    public static void restoreSelection(String indexesJson, List<ModelAirline> airlines) {
        // Nothing is restored without a JSON string or a list; a restore only sets selections and
        // never clears ones already made.
        if (TextUtils.isEmpty(indexesJson) || airlines == null) {
            return;
        }
        List<Integer> indexes;
        try {
            // Gson reports malformed JSON as a RuntimeException, which ends the restore quietly.
            // The JSON text "null" gives null, which is checked below.
            indexes = JsonHelper.getGson().fromJson(indexesJson, new TypeToken<List<Integer>>() {
            }.getType());
        } catch (RuntimeException e) {
            return;
        }
        if (indexes == null) {
            return;
        }
        for (Integer index : indexes) {
            // Example: "[2,5]" with four airlines selects only index 2. Null, negative and
            // out-of-range positions are skipped.
            if (index != null && index >= 0 && index < airlines.size()) {
                airlines.get(index).setSelected(true);
            }
        }
    }

    /** 记下单选选中的航司：相同二字码的旧记录移到最前 */
    public static void save(ModelAirline airline) {
        if (airline == null) {
            return;
        }
        // getRecent returns a copy, so the edits below change storage only at setObject.
        List<ModelAirline> recent = getRecent();
        String code = code(airline);
        // Walking backwards keeps removal from shifting entries not yet checked. Codes are
        // compared ignoring case, and an airline with no code removes nothing.
        for (int i = recent.size() - 1; i >= 0; i--) {
            String other = code(recent.get(i));
            if (code != null && code.equalsIgnoreCase(other)) {
                recent.remove(i);
            }
        }
        // Stored entries are saved unselected, so they do not show as checked when read back.
        airline.setSelected(false);
        recent.add(0, airline);
        // Example: the recent list is A, B, C, D, E. Saving B gives B, A, C, D, E. Saving a new F
        // gives F, A, B, C, D, and the old last entry is dropped.
        while (recent.size() > MAX_RECENT) {
            recent.remove(recent.size() - 1);
        }
        UserDataStore.getInstance().setObject(KEY_RECENT_AIRLINES, recent);
    }

    /** 最近选过的航司，没有时为空列表 */
    public static List<ModelAirline> getRecent() {
        List<ModelAirline> recent = UserDataStore.getInstance().getObject(KEY_RECENT_AIRLINES,
                new TypeToken<List<ModelAirline>>() {
                });
        // A missing record gives an empty list, and a stored one is copied, so callers can change
        // the result freely.
        return recent == null ? new ArrayList<ModelAirline>() : new ArrayList<>(recent);
    }

    private static String code(ModelAirline airline) {
        // The code comes from the base airline when it has one, otherwise from the airline's own
        // IATA field.
        if (airline.getBaseAirline() != null && !TextUtils.isEmpty(airline.getBaseAirline().getCode())) {
            return airline.getBaseAirline().getCode();
        }
        return airline.getAirlines_iata();
    }
}
