/*
 * Provides static helpers for the airport flight tabs. It maps each tab key to the position of its
 * default sort option and resolves that position to a sort key, with TabSortConfig supplying tab
 * names and per-tab sort lists. The remaining methods read and write display flags in
 * UserDataStore. postRefreshEvent compares the current time with the time saveLeaveListTime stored
 * and posts an event saying whether two minutes have passed.
 */
package com.zenverio.goms.kmg.module.flight.airport;

import android.content.Context;

import kotlin.collections.CollectionsKt;
import app.collections.MapsKtKt;

import kotlin.jvm.internal.Intrinsics;

import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.module.flight.data.event.DisplayAfterTwoMinRefreshEvent;
import com.zenverio.goms.kmg.util.AirportChecks;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class FlightTabHelper {

    /**
     * Needed only for getSortKeyAt, the one instance method; everything else is static.
     */
    public final static FlightTabHelper INSTANCE = new FlightTabHelper();

    private FlightTabHelper() {
    }

    /**
     * 航班在港界获取
     *
     * @return inOutState
     */
    public final static int getInOutState() {
        // Defaults to 1 when nothing has been saved; isOutboundTab can only return true when this
        // value is 0.
        return UserDataStore.getInstance().getInt("is_in", 1);
    }

    /**
     * 根据tabKey获取该tab默认排序项的位置
     *
     * @param tabKey tab key
     * @return 默认排序项在排序列表中的位置
     */
    public final static int getTabType(String tabKey) {
        // The result is an index into the tab's list in TabSortConfig: "out_delay" gives 2, which
        // selects "zw_deptime_asc", and an unknown key falls to 0. A null tabKey throws, because
        // switching on a null String throws NullPointerException.
        int result = 0;
        switch (tabKey) {
            case "in_all":
            case "in_delay":
            case "out_all":
            case "locally":
            case "out_delaying":
            case "out_delayed":
                break;
            case "in_cancel":
            case "abnoraml":
            case "arrived":
            case "out_cancel":
            case "departured":
                result = 1;
                break;
            case "out_delay":
                result = 2;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 获取tab名称
     *
     * @param context 上下文
     * @param key     tab key
     * @return tab名称
     */
    public final static String getTabName(Context context, String key) {
        // An unknown key is logged and yields an empty string rather than throwing.
        Map names = TabSortConfig.INSTANCE.getTabNames();
        if (names.containsKey(key)) {
            return (String) MapsKtKt.getWithDefault(names, key);
        } else {
            Logger.e("error", "no flight tab key:" + key);
            return "";
        }
    }

    public final static List<String> getTabNames(Context context, List<String> keyList) {
        Iterable<String> iterable = keyList;
        // The result list is pre-sized to the key count, and names come out in the same order as
        // keyList.
        Collection<String> resultCollection = (Collection) new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));

        for (String key : iterable) {
            resultCollection.add(getTabName(context, key));
        }

        return (List) resultCollection;
    }

    /**
     * 保存港内港外状态
     */
    public final static void setInOutState(int inOutState) {
        UserDataStore.getInstance().setInt("is_in", inOutState);
    }

    /**
     * 根据状态，填充出列表
     *
     * @param inSortItemPosList  港内tab
     * @param outSortItemPosList 港外tab
     */
    public final static void fillSortItemPositions(ArrayList<Integer> inSortItemPosList,
                                                   ArrayList<Integer> outSortItemPosList) {
        // Appends without clearing, so callers pass empty lists. Traced through getTabType, the
        // in-port list becomes [0,0,1,1,1]; the out-port list becomes [0,0,0,1,1] with the
        // delaying tabs or [0,0,2,1,1] without them. The out list always has five entries.
        inSortItemPosList.add(FlightTabHelper.getTabType("in_all"));
        inSortItemPosList.add(FlightTabHelper.getTabType("in_delay"));
        inSortItemPosList.add(FlightTabHelper.getTabType("in_cancel"));
        inSortItemPosList.add(FlightTabHelper.getTabType("abnoraml"));
        inSortItemPosList.add(FlightTabHelper.getTabType("arrived"));

        outSortItemPosList.add(FlightTabHelper.getTabType("out_all"));
        if (AirportChecks.hasDelayingTabs()) {
            outSortItemPosList.add(FlightTabHelper.getTabType("out_delaying"));
            outSortItemPosList.add(FlightTabHelper.getTabType("out_delayed"));
        } else {
            outSortItemPosList.add(FlightTabHelper.getTabType("locally"));
            outSortItemPosList.add(FlightTabHelper.getTabType("out_delay"));
        }
        outSortItemPosList.add(FlightTabHelper.getTabType("out_cancel"));
        outSortItemPosList.add(FlightTabHelper.getTabType("departured"));
    }

    /**
     * 专机专保
     */
    public final static void setVipTips(boolean isVipTips) {
        UserDataStore.getInstance().setBoolean("vip_tips", isVipTips);
    }

    public final static boolean isOutboundTab(int inOutState, String tabName) {
        // True only when the state is 0 and the tab is one of the seven outbound keys.
        return inOutState == 0 && (Intrinsics.areEqual(tabName, "out_all") || Intrinsics.areEqual(tabName, "locally")
                || Intrinsics.areEqual(tabName, "out_delay") || Intrinsics.areEqual(tabName, "out_cancel")
                || Intrinsics.areEqual(tabName, "departured") || Intrinsics.areEqual(tabName, "out_delaying")
                || Intrinsics.areEqual(tabName, "out_delayed"));
    }

    /**
     * 获取当前tab默认排序项的key
     *
     * @param tabKey tab key
     * @return 排序项key
     */
    public final static String getTabSortName(String tabKey) {
        // Combines the default position with the tab's sort list; "in_all" gives 0 and then
        // "default".
        int position = getTabType(tabKey);
        return INSTANCE.getSortKeyAt(tabKey, position);
    }

    public final static void setStrictTips(boolean strictTips) {
        UserDataStore.getInstance().setBoolean("strict_tips", strictTips);
    }

    public final static boolean isVipTips() {
        return UserDataStore.getInstance().isFlagSet("vip_tips");
    }

    public final static void setAutoFlip(boolean isAutoFlip) {
        UserDataStore.getInstance().setBoolean("is_auto_flip", isAutoFlip);
    }

    public final static boolean isStrictTips() {
        return UserDataStore.getInstance().isFlagSet("strict_tips");
    }

    public final static void setShowStatus(boolean isShowStatus) {
        UserDataStore.getInstance().setBoolean("is_show_status", isShowStatus);
    }

    public final static boolean isAutoFlip() {
        // Defaults to true until something is saved; is_show_status and is_show_flight_guide below
        // also default to true, while is_new_custom defaults to false.
        return UserDataStore.getInstance().getBoolean("is_auto_flip", true);
    }

    public final static void setShowFlightGuide(boolean isShowFlightGuide) {
        UserDataStore.getInstance().setBoolean("is_show_flight_guide", isShowFlightGuide);
    }

    public final static boolean isShowStatus() {
        return UserDataStore.getInstance().getBoolean("is_show_status", true);
    }

    public final static void setNewCustom(boolean isNewCustom) {
        UserDataStore.getInstance().setBoolean("is_new_custom", isNewCustom);
    }

    public final static boolean isShowFlightGuide() {
        return UserDataStore.getInstance().getBoolean("is_show_flight_guide", true);
    }

    /**
     * 发送刷新事件
     */
    public final static void postRefreshEvent() {
        long time = getLeaveListTime();
        // The flag is true when at least 120000 ms (two minutes) have passed; leaving at T and
        // refreshing at T + 150000 gives true.
        EventBus.getDefault().post(new DisplayAfterTwoMinRefreshEvent(System.currentTimeMillis() - time >= 1000 * 60 * 2));
    }

    /**
     * 保存离开列表界面的时间
     */
    public final static void saveLeaveListTime() {
        UserDataStore.getInstance().setObject("leave_list_time", System.currentTimeMillis());
    }

    public final static boolean isNewCustom() {
        return UserDataStore.getInstance().getBoolean("is_new_custom", false);
    }

    /**
     * 离开动态列表时间
     */
    private final static long getLeaveListTime() {
        // Defaults to the current time, so with nothing saved the elapsed time is about 0 and
        // postRefreshEvent sends false.
        Long time = UserDataStore.getInstance().getLong("leave_list_time", System.currentTimeMillis());

        return time;
    }

    public final String getSortKeyAt(String tabKey, int position) {
        String sortKey = "";
        List<String> keys = TabSortConfig.INSTANCE.getSortKeys(tabKey);
        if (keys != null) {
            // An out-of-range position or an unknown tab key both give an empty string.
            if (position >= 0 && position < keys.size()) {
                sortKey = keys.get(position);
            }

            return sortKey;
        } else {
            return "";
        }
    }
}
