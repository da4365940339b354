/*
 * Keeps process-wide state behind one lazily made instance: the activities that are open, the time
 * sort options per tab, and the items of the flight list settings page. The first getInstance
 * registers a lifecycle tracker that adds each activity on creation and removes it on destruction,
 * which is what clearActivities and exitApp finish. Flight list filters are read straight from
 * UserDataStore, one saved item per setting number under the key_flight_list_setting prefix.
 * initSettings must run before getSettingItems shows stored choices; saveSettings and
 * resetSettings write or delete the same keys, while the push setting item goes through
 * FlightListSettingManager and is kept in the list by attachPushSetting.
 */
package com.zenverio.goms.kmg.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.model.json.FlightListTimeSortModel;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingBase;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingMulti;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingParking;
import com.zenverio.goms.kmg.model.json.ModelFlightListSettingPush;
import com.zenverio.goms.kmg.module.flight.airport.FlightListSettingManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 应用级的管理：打开着的页面、航班列表的请求参数与排序选项、航班列表设置页的设置项。
 */
public class AppManager {

    private static final String TAG = "AppManager";

    /** 航班列表设置页的设置项，按用户、按设置项编号保存（如起飞时间段为 "key_flight_list_setting114"） */
    private static final String KEY_SETTING_ITEM = "key_flight_list_setting";

    /** 进港列表显示跑道还是登机口等（FlightListSettingManager 保存的进港显示设置） */
    private static final String KEY_ARRIVAL_DISPLAY_SET = "arrival_display_set";

    /** 航班推送设置的版本 */
    private static final int FLIGHT_PUSH_VERSION = 2;

    private static AppManager instance;

    /** 打开着的页面，按打开顺序 */
    private final LinkedList<Activity> activities = new LinkedList<>();

    /** 各 tab 的时间排序选项 */
    private final Map<Integer, ArrayList<FlightListTimeSortModel>> timeSortMap = new HashMap<>();

    /** 设置页当前的设置项 */
    private List<Object> settingItems = new ArrayList<>();

    /**
     * Only getInstance creates the instance.
     */
    private AppManager() {
    }

    /**
     * 第一次调用时开始跟踪页面的打开和关闭。
     */
    public static synchronized AppManager getInstance() {
        // Registration sits inside the null check so the tracker is added once; a second tracker
        // would add every activity twice. When no Application context exists at the first call,
        // tracking stays off, because later calls skip this block.
        if (instance == null) {
            instance = new AppManager();
            Context context = BaseApplication.getAppContext();
            if (context != null && context.getApplicationContext() instanceof Application) {
                ((Application) context.getApplicationContext())
                        .registerActivityLifecycleCallbacks(instance.new ActivityTracker());
            }
        }
        return instance;
    }

    // ======================================== 页面 ========================================

    /** 关闭所有打开着的页面 */
    public void clearActivities() {
        List<Activity> open;
        // The list is copied and emptied under the lock, then finished outside it, so the later
        // onActivityDestroyed calls find nothing to remove and the loop never walks a list being
        // changed.
        synchronized (activities) {
            open = new ArrayList<>(activities);
            activities.clear();
        }
        for (Activity activity : open) {
            // Activities already finishing are left alone.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 退出应用：关闭所有页面，清掉内存里的数据 */
    public void exitApp() {
        clearActivities();
        // Cached sort options are dropped, so getTimeSortList returns null until putTimeSortMap
        // runs again; settingItems stays empty until initSettings.
        timeSortMap.clear();
        settingItems = new ArrayList<>();
    }

    /** 主页按两次返回键退出 */
    public void exit() {
        exitApp();
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (activities) {
                // Adding on creation keeps the list in opening order.
                activities.add(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                activities.remove(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    // ======================================== 航班列表 ========================================

    /**
     * 航班列表的筛选参数，来自设置页保存的设置项（航班信息、航司、机位类别、机位、航站楼），多个值用逗号连接。
     *
     * @param withPushVersion 是否带上推送设置的版本号 flight_push_ver
     */
    public HashMap<String, Object> getBaseParams(boolean withPushVersion) {
        HashMap<String, Object> params = new HashMap<>();
        // Each call reads the stored item for that number; for example selected values "A" and "B"
        // give "A,B" under the key, and an empty selection leaves the key out.
        putServerValues(params, "cla", 102);
        putServerValues(params, "airline", 110);
        putServerValues(params, "terminal", 113);
        // The parking item has its own class because it gives two lists: stand attributes and
        // stand numbers, each joined separately.
        ModelFlightListSettingParking parking = UserDataStore.getInstance().getObject(KEY_SETTING_ITEM + 111, ModelFlightListSettingParking.class);
        if (parking != null) {
            putIfNotEmpty(params, "parking_attr", TextUtils.join(",", parking.getServerValue()));
            putIfNotEmpty(params, "parking", TextUtils.join(",", parking.getParkingNumServer()));
        }
        if (withPushVersion) {
            // Sent as the Integer 2, not a string.
            params.put("flight_push_ver", FLIGHT_PUSH_VERSION);
        }
        return params;
    }

    public HashMap<String, Object> getNormalParams(boolean withPushVersion) {
        // Same map as getBaseParams.
        return getBaseParams(withPushVersion);
    }

    /** 保存的设置项 type 选中的值 */
    private static void putServerValues(Map<String, Object> map, String key, int type) {
        ModelFlightListSettingMulti item = UserDataStore.getInstance().getObject(KEY_SETTING_ITEM + type, ModelFlightListSettingMulti.class);
        if (item != null) {
            putIfNotEmpty(map, key, TextUtils.join(",", item.getServerValue()));
        }
    }

    private static void putIfNotEmpty(Map<String, Object> map, String key, String value) {
        // TextUtils.isEmpty treats null and "" alike, so neither is sent.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /** 进港列表显示跑道还是登机口，取自列表设置里的进港显示设置 */
    public int getRunwayGateType() {
        return UserDataStore.getInstance().getIntValue(KEY_ARRIVAL_DISPLAY_SET);
    }

    /** 某个 tab 的时间排序选项，还没加载时为 null */
    public ArrayList<FlightListTimeSortModel> getTimeSortList(int tab) {
        // Shares the lock with putTimeSortMap, so a read never sees the map half replaced; the
        // returned list is the cached one, not a copy.
        synchronized (timeSortMap) {
            return timeSortMap.get(tab);
        }
    }

    /** 排序选项加载完成后保存（FlightListHelper 请求到数据时调用） */
    public void putTimeSortMap(Map<Integer, ArrayList<FlightListTimeSortModel>> map) {
        synchronized (timeSortMap) {
            // The whole map is replaced; with a null map it stays empty and every tab reads null.
            timeSortMap.clear();
            if (map != null) {
                timeSortMap.putAll(map);
            }
        }
    }

    // ======================================== 列表设置页 ========================================

    /** 读出保存的设置项，没有保存过的项用默认设置项 */
    public void initSettings() {
        // Saved items come first, then the push item is attached from setting number 116.
        settingItems = loadSettingItems();
        attachPushSetting(FlightListSettingManager.getInstance().loadPushSetting(116));
    }

    /** 设置页要显示的设置项 */
    public List<Object> getSettingItems() {
        // A copy, so callers can reorder or drop entries without touching the held list; the item
        // objects are shared.
        return new ArrayList<>(settingItems);
    }

    /** 恢复默认：删掉保存的设置项，推送设置保留 */
    public void resetSettings() {
        // Only the keys of default items are deleted, so stored values for numbers outside the
        // defaults stay.
        settingItems = FlightListSettingFactory.createDefaultItems();
        for (Object item : settingItems) {
            UserDataStore.getInstance().remove(KEY_SETTING_ITEM + ((ModelFlightListSettingBase) item).getType());
        }
        // The stored push setting is attached again, so reset keeps it.
        attachPushSetting(FlightListSettingManager.getInstance().loadPushSetting(116));
    }

    /** 保存设置页的全部设置项，每项存在自己的编号下；推送设置另外保存 */
    public void saveSettings(List<?> items) {
        // Items of other classes stay in the list but are not stored.
        settingItems = new ArrayList<Object>(items);
        for (Object item : items) {
            // Push items are tested first, so they are saved by FlightListSettingManager and never
            // under the key_flight_list_setting prefix.
            if (item instanceof ModelFlightListSettingPush) {
                FlightListSettingManager.getInstance().savePushSetting(item);
            } else if (item instanceof ModelFlightListSettingBase) {
                UserDataStore.getInstance().setObject(KEY_SETTING_ITEM + ((ModelFlightListSettingBase) item).getType(), item);
            }
        }
    }

    /** 服务端返回的推送设置替换当前的推送设置项并保存 */
    public void updatePushSetting(ModelFlightListSettingPush push) {
        // A null reply changes nothing and saves nothing.
        if (push == null) {
            return;
        }
        FlightListSettingManager.getInstance().savePushSetting(push);
        attachPushSetting(push);
    }

    /** 推送设置项放在最后，已有时替换 */
    private void attachPushSetting(ModelFlightListSettingPush push) {
        if (push == null) {
            return;
        }
        // Only the first push item found is replaced.
        for (int i = 0; i < settingItems.size(); i++) {
            if (settingItems.get(i) instanceof ModelFlightListSettingPush) {
                settingItems.set(i, push);
                return;
            }
        }
        settingItems.add(push);
    }

    /** 默认设置项中保存过的项换成保存的；解析失败的项用默认的 */
    private List<Object> loadSettingItems() {
        List<Object> items = FlightListSettingFactory.createDefaultItems();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            try {
                // Parsing into item.getClass() gives the saved item the same concrete class as its
                // default; a default that is not a ModelFlightListSettingBase throws
                // ClassCastException here and is caught below.
                Object saved = UserDataStore.getInstance().getObject(KEY_SETTING_ITEM + ((ModelFlightListSettingBase) item).getType(), item.getClass());
                if (saved != null) {
                    items.set(i, saved);
                }
            } catch (RuntimeException e) {
                // The default item stays in place of one that failed.
                Logger.logError(TAG, "skip setting item: " + e.getMessage());
            }
        }
        return items;
    }
}
