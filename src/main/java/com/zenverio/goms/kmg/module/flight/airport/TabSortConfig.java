/*
 * Holds three fixed lookup maps for the airport flight tabs: tab key to display name, sort key to
 * display name, and tab key to an ordered list of sort keys. The maps are filled once, in the
 * private constructor, from string resources of GOMSApplication.appContext. The single instance is
 * created by SingletonHolder when TabSortConfig is first initialized, so appContext must already
 * be set before any member of this class is touched. FlightTabHelper picks a position in a tab's
 * list and reads the sort key at that position.
 */
package com.zenverio.goms.kmg.module.flight.airport;

import android.content.Context;

import kotlin.collections.CollectionsKt;
import app.collections.MapsKtKt;

import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.pvg.R;

import kotlin.Pair;

import java.util.List;
import java.util.Map;

/**
 * 机场动态页不同tab的下拉排序选项
 */
public final class TabSortConfig {

    /**
     * Declares no members; its simple class name is used as the log TAG below.
     */
    public final static Companion Companion = new Companion();

    /**
     * Reading HOLDER triggers SingletonHolder's static initialization, which runs the constructor
     * during TabSortConfig's own class initialization.
     */
    public final static TabSortConfig INSTANCE = SingletonHolder.HOLDER.getInstance();

    private final static class SingletonHolder {

        public final static SingletonHolder HOLDER = new SingletonHolder();

        private final static TabSortConfig instance = new TabSortConfig();

        public final TabSortConfig getInstance() {
            return instance;
        }
    }

    public final static class Companion {
        private Companion() {
        }
    }

    /**
     * Evaluates to "Companion", the simple name of the nested class.
     */
    private final static String TAG = Companion.class.getSimpleName();

    private final Map<String, String> tabNames;
    private Map<String, String> sortNames;
    /**
     * tabNames is final, and sortNames and tabSortMap are assigned only in the constructor; none
     * of the three is changed after that.
     */
    private Map<String, List<String>> tabSortMap;

    /**
     * Returns null for an unknown tab key, after a debug log, so callers such as getSortKeyAt must
     * check for null.
     */
    public final List<String> getSortKeys(String tabKey) {
        if (tabSortMap.containsKey(tabKey)) {
            return this.tabSortMap.get(tabKey);
        } else {
            Logger.d(TAG, "tabSortMap does not contain key:" + tabKey);
            return null;
        }
    }

    public final Map<String, String> getTabNames() {
        return this.tabNames;
    }

    /**
     * An unknown sort key gives an empty string and a debug log; a key present with a null value
     * throws NullPointerException.
     */
    public final String getSortName(String sortKey) {
        if (sortNames.containsKey(sortKey)) {
            Object o = this.sortNames.get(sortKey);
            if (o != null) {
                return (String) o;
            } else {
                throw new NullPointerException();
            }
        } else {
            Logger.d(TAG, "sortMap does not contain key:" + sortKey);
            return "";
        }
    }

    private TabSortConfig() {
        Context context = GOMSApplication.appContext;

        // The text is resolved once here, so the maps keep the wording of the locale active when
        // the singleton was built. Inbound and outbound tabs reuse the same resource for "all",
        // "delay" and "cancel", but their keys stay distinct. The twelve keys match those in
        // tabSortMap.
        this.tabNames = MapsKtKt.mapOf(new Pair("in_all", context.getString(R.string.place_all)),
                new Pair("in_delay", context.getString(R.string.flight_status_4)),
                new Pair("in_cancel", context.getString(R.string.flight_status_3)),
                new Pair("abnoraml", context.getString(R.string.alternate_return)),
                new Pair("arrived", context.getString(R.string.already_arrive_port)),
                new Pair("out_all", context.getString(R.string.place_all)),
                new Pair("locally", context.getString(R.string.on_ground)),
                new Pair("out_delay", context.getString(R.string.flight_status_4)),
                new Pair("out_delaying", context.getString(R.string.estimate_delay)),
                new Pair("out_delayed", context.getString(R.string.already_delayed)),
                new Pair("out_cancel", context.getString(R.string.flight_status_3)),
                new Pair("departured", context.getString(R.string.already_leave_port)));
        // These fifteen keys cover every sort key used in the tabSortMap lists below, so each
        // listed option has a display name.
        this.sortNames = MapsKtKt.mapOf(new Pair("default", context.getString(R.string.sort_by_default)),
                new Pair("scheduled_arrtime_asc", context.getString(R.string.sort_by_scheduled_arrtime_asc)),
                new Pair("scheduled_arrtime_desc", context.getString(R.string.sort_by_scheduled_arrtime_desc)),
                new Pair("estimated_arrtime_asc", context.getString(R.string.sort_by_estimated_arrtime_asc)),
                new Pair("estimated_arrtime_desc", context.getString(R.string.sort_by_estimated_arrtime_desc)),
                new Pair("delay_time_desc", context.getString(R.string.sort_by_delay_time_desc)),
                new Pair("actual_arrtime_asc", context.getString(R.string.sort_by_actual_arrtime_asc)),
                new Pair("actual_arrtime_desc", context.getString(R.string.sort_by_actual_arrtime_desc)),
                new Pair("scheduled_deptime_asc", context.getString(R.string.sort_by_scheduled_deptime_asc)),
                new Pair("scheduled_deptime_desc", context.getString(R.string.sort_by_scheduled_deptime_desc)),
                new Pair("zw_deptime_asc", context.getString(R.string.sort_by_zw_deptime_asc)),
                new Pair("estimated_deptime_asc", context.getString(R.string.sort_by_estimated_deptime_asc)),
                new Pair("estimated_deptime_desc", context.getString(R.string.sort_by_estimated_deptime_desc)),
                new Pair("actual_deptime_asc", context.getString(R.string.sort_by_actual_deptime_asc)),
                new Pair("actual_deptime_desc", context.getString(R.string.sort_by_actual_deptime_desc)));
        // List order is significant: FlightTabHelper.getTabType returns an index into these lists.
        // "out_delay" uses index 2, which gives "zw_deptime_asc", and "out_delayed" uses index 0,
        // which gives "actual_deptime_desc". Reordering a list changes a tab's default sort.
        this.tabSortMap = MapsKtKt.mapOf(new Pair("in_all", CollectionsKt.listOf("default", "scheduled_arrtime_asc", "scheduled_arrtime_desc")),
                new Pair("in_delay", CollectionsKt.listOf("estimated_arrtime_asc", "estimated_arrtime_desc", "delay_time_desc")),
                new Pair("in_cancel", CollectionsKt.listOf("scheduled_arrtime_asc", "scheduled_arrtime_desc")),
                new Pair("abnoraml", CollectionsKt.listOf("scheduled_arrtime_asc", "scheduled_arrtime_desc")),
                new Pair("arrived", CollectionsKt.listOf("actual_arrtime_asc", "actual_arrtime_desc")),
                new Pair("out_all", CollectionsKt.listOf("default", "scheduled_deptime_asc", "scheduled_deptime_desc", "zw_deptime_asc")),
                new Pair("locally", CollectionsKt.listOf("estimated_deptime_asc", "estimated_deptime_desc", "zw_deptime_asc")),
                new Pair("out_delay", CollectionsKt.listOf("estimated_deptime_asc", "estimated_deptime_desc", "zw_deptime_asc")),
                new Pair("out_cancel", CollectionsKt.listOf("scheduled_deptime_asc", "scheduled_deptime_desc")),
                new Pair("departured", CollectionsKt.listOf("actual_deptime_asc", "actual_deptime_desc", "delay_time_desc")),
                new Pair("out_delaying", CollectionsKt.listOf("zw_deptime_asc", "scheduled_deptime_asc")),
                new Pair("out_delayed", CollectionsKt.listOf("actual_deptime_desc", "actual_deptime_asc")));

    }
}
