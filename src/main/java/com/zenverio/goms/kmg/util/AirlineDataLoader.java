/*
 * Keeps the full airport and airline reference lists as JSON files in the app's private files
 * directory, with in-memory copies filled lazily. A read loads the file into the cache once. A
 * download through VersionPrefs replaces both file and cache and records the version only when the
 * file write succeeded, then an EventBus event tells pages to reload. Each kind has an
 * AtomicBoolean guard, so only one download per kind runs at a time, and every exit path clears
 * it. An airline download also refreshes AirlineUtils before its event.
 */
package com.zenverio.goms.kmg.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.application.GOMSApplication;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.http.HttpClient;
import com.zenverio.goms.kmg.model.api.IBasicConfigApi;
import com.zenverio.goms.kmg.model.green.BaseAirline;
import com.zenverio.goms.kmg.model.green.BaseAirport;
import com.zenverio.goms.kmg.module.flight.airport.AirlineUtils;
import com.zenverio.goms.kmg.module.flight.data.event.LinkAirlinesUpdateEvent;
import com.zenverio.goms.kmg.module.flight.data.event.LinkAirportsUpdateEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 本地基础数据（全部机场、全部航司）：从服务端下载，存成应用私有目录下的 JSON 文件，读时放在内存里。
 * <p>
 * 软件配置里的版本（airport_v、airline_v）变了由 {@link VersionPrefs} 重新下载；页面发现本地没有数据时调用
 * {@link #load()}、{@link #loadAirlineData()}，下载完成后发 {@link LinkAirportsUpdateEvent}、
 * {@link LinkAirlinesUpdateEvent} 让页面重新读取。
 */
public class AirlineDataLoader {

    private static final String TAG = "AirlineDataLoader";

    /**
     * Names under getFilesDir(); each write goes through a ".tmp" sibling first.
     */
    private static final String AIRPORTS_FILE = "basic_airports.json";
    private static final String AIRLINES_FILE = "basic_airlines.json";

    /**
     * Gson needs the generic element type, captured here by an anonymous TypeToken subclass.
     */
    private static final Type AIRPORTS_TYPE = new TypeToken<List<BaseAirport>>() {
    }.getType();
    private static final Type AIRLINES_TYPE = new TypeToken<List<BaseAirline>>() {
    }.getType();

    /** 读过一次后的内存缓存；读到空也缓存，直到 {@link #clearCache()} 或下载完成 */
    private static volatile List<BaseAirport> sAirports;
    /**
     * volatile so a list published from the network thread is seen by readers on other threads.
     */
    private static volatile List<BaseAirline> sAirlines;

    /** 正在下载时不再发起第二次 */
    private static final AtomicBoolean sAirportsLoading = new AtomicBoolean(false);
    /**
     * Set with compareAndSet when an update starts and cleared on success, on failure and when
     * building the parameters fails.
     */
    private static final AtomicBoolean sAirlinesLoading = new AtomicBoolean(false);

    private AirlineDataLoader() {
    }

    /**
     * 全部基础航司；本地没有时为空列表（不为 null）。会读文件，不要在主线程调用。
     */
    public static List<BaseAirline> getBaseAirlines() {
        // The volatile is read once into a local so a concurrent clearCache() cannot make this
        // return null. Two threads that miss together both read the file, and the later one's copy
        // stays cached.
        List<BaseAirline> airlines = sAirlines;
        if (airlines == null) {
            airlines = readList(AIRLINES_FILE, AIRLINES_TYPE);
            sAirlines = airlines;
        }
        return airlines;
    }

    /**
     * 全部基础机场；本地没有时为空列表（不为 null）。会读文件，不要在主线程调用。
     */
    public static List<BaseAirport> getAllAirports() {
        List<BaseAirport> airports = sAirports;
        if (airports == null) {
            airports = readList(AIRPORTS_FILE, AIRPORTS_TYPE);
            sAirports = airports;
        }
        return airports;
    }

    /**
     * 同 {@link #getAllAirports()}（航班搜索页用）。
     */
    public static List<BaseAirport> getAirports() {
        return getAllAirports();
    }

    /**
     * 丢掉内存里的列表，下次读时重新读文件。
     */
    public static void clearCache() {
        // Files and recorded versions are kept; only memory is dropped.
        sAirports = null;
        sAirlines = null;
    }

    /**
     * 下载机场库（按本地记下的版本），完成或失败后都发 {@link LinkAirportsUpdateEvent}。
     */
    public static void load() {
        // The stored version is null before any successful download, so a first load asks for the
        // latest.
        VersionPrefs.updateAirports(VersionPrefs.getAirportVersion(), true);
    }

    /**
     * 下载航司库（按本地记下的版本），再刷新关联航司；完成后发 {@link LinkAirlinesUpdateEvent}。
     */
    public static void loadAirlineData() {
        // Same flow as load(), but the event comes from the linked-airline refresh instead of
        // directly.
        VersionPrefs.updateAirlines(VersionPrefs.getAirlineVersion(), true);
    }

    /**
     * 本地基础数据的版本，与软件配置里的 airport_v、airline_v 比较；存在单独的偏好文件里，退出登录不清。
     */
    public static class VersionPrefs {

        private static final String PREFS_NAME = "com.zenverio.goms.kmg.basic.data";
        private static final String KEY_AIRPORT_VERSION = "airport_version";
        private static final String KEY_AIRLINE_VERSION = "airline_version";

        private VersionPrefs() {
        }

        /** 本地机场库的版本；从没下载成功过为 null */
        public static String getAirportVersion() {
            return prefs().getString(KEY_AIRPORT_VERSION, null);
        }

        /** 本地航司库的版本；从没下载成功过为 null */
        public static String getAirlineVersion() {
            return prefs().getString(KEY_AIRLINE_VERSION, null);
        }

        /**
         * 后台下载 version 版本的机场库，成功后存文件、记下版本。
         *
         * @param postEvent 完成（成功或失败）后是否发 {@link LinkAirportsUpdateEvent}
         */
        public static void updateAirports(final String version, final boolean postEvent) {
            // A call made while a download is running returns at once and posts no event, even
            // with postEvent true. It gets an event only if the running call was started with
            // postEvent.
            if (!sAirportsLoading.compareAndSet(false, true)) {
                return;
            }
            Map<String, Object> params;
            try {
                params = HttpClient.buildParams(versionParams(version), null);
            } catch (RuntimeException e) {
                // 签名要用登录用户，未登录时取不了
                Logger.logError(TAG, "load airports failed: " + e);
                sAirportsLoading.set(false);
                if (postEvent) {
                    EventBus.getDefault().post(new LinkAirportsUpdateEvent());
                }
                return;
            }
            // The call is subscribed on the io scheduler and both consumers run there as well, so
            // events are posted from a background thread.
            ServiceClient.getRetrofit().create(IBasicConfigApi.class)
                    .getBaseAirports(params)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<List<BaseAirport>>() {
                        @Override
                        public void accept(List<BaseAirport> airports) throws Exception {
                            // The save finishes before the guard is cleared, so a new update
                            // cannot start while the file is still being written.
                            saveAirports(airports, version);
                            sAirportsLoading.set(false);
                            if (postEvent) {
                                EventBus.getDefault().post(new LinkAirportsUpdateEvent());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.logError(TAG, "load airports failed: " + throwable);
                            sAirportsLoading.set(false);
                            // 页面据此重新读取，仍为空时会提示重试
                            if (postEvent) {
                                EventBus.getDefault().post(new LinkAirportsUpdateEvent());
                            }
                        }
                    });
        }

        /**
         * 后台下载 version 版本的航司库，成功后存文件、记下版本，再刷新全部航司与关联航司（都由航司库组成）。
         *
         * @param postEvent 关联航司刷新后是否发 {@link LinkAirlinesUpdateEvent}；下载失败时也发
         */
        public static void updateAirlines(final String version, final boolean postEvent) {
            // Same guard as for airports: a call made while one is running is dropped without an
            // event.
            if (!sAirlinesLoading.compareAndSet(false, true)) {
                return;
            }
            Map<String, Object> params;
            try {
                params = HttpClient.buildParams(versionParams(version), null);
            } catch (RuntimeException e) {
                // 签名要用登录用户，未登录时取不了
                Logger.logError(TAG, "load airlines failed: " + e);
                sAirlinesLoading.set(false);
                if (postEvent) {
                    EventBus.getDefault().post(new LinkAirlinesUpdateEvent());
                }
                return;
            }
            ServiceClient.getRetrofit().create(IBasicConfigApi.class)
                    .getBaseAirlines(params)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<List<BaseAirline>>() {
                        @Override
                        public void accept(List<BaseAirline> airlines) throws Exception {
                            saveAirlines(airlines, version);
                            sAirlinesLoading.set(false);
                            // Order matters: the file and cache are saved first and the guard is
                            // cleared, then the all-airline state is rebuilt, and only then are
                            // linked airlines fetched; that fetch posts the event when postEvent
                            // is true.
                            AirlineUtils.loadAllAirlines();
                            AirlineUtils.fetchLinkAirlines(postEvent);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Logger.logError(TAG, "load airlines failed: " + throwable);
                            sAirlinesLoading.set(false);
                            if (postEvent) {
                                EventBus.getDefault().post(new LinkAirlinesUpdateEvent());
                            }
                        }
                    });
        }

        private static void setVersion(String key, String version) {
            // apply() updates the in-memory preferences at once and writes the file in the
            // background.
            prefs().edit().putString(key, version).apply();
        }

        private static SharedPreferences prefs() {
            return context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        private static Map<String, Object> versionParams(String version) {
            Map<String, Object> params = new HashMap<>();
            params.put("uid", UserDataStore.getInstance().getUid());
            // null 表示取最新版本，buildParams 会去掉 null 值
            params.put("version", version);
            return params;
        }
    }

    private static void saveAirports(List<BaseAirport> airports, String version) {
        // A null response is treated like an empty one.
        List<BaseAirport> list = airports != null ? airports : new ArrayList<BaseAirport>();
        // 空结果不覆盖已有的库，也不记版本，下次再取
        if (list.isEmpty()) {
            return;
        }
        boolean written = writeList(AIRPORTS_FILE, list);
        // Memory gets a read-only copy even when the file write failed. This session then uses the
        // new data, while the old version stays recorded.
        sAirports = Collections.unmodifiableList(new ArrayList<>(list));
        if (written) {
            VersionPrefs.setVersion(VersionPrefs.KEY_AIRPORT_VERSION, version);
        }
    }

    private static void saveAirlines(List<BaseAirline> airlines, String version) {
        List<BaseAirline> list = airlines != null ? airlines : new ArrayList<BaseAirline>();
        if (list.isEmpty()) {
            return;
        }
        boolean written = writeList(AIRLINES_FILE, list);
        // Same rule as for airports: the cache is updated regardless, and the version is recorded
        // only after a good write.
        sAirlines = Collections.unmodifiableList(new ArrayList<>(list));
        if (written) {
            VersionPrefs.setVersion(VersionPrefs.KEY_AIRLINE_VERSION, version);
        }
    }

    /**
     * The application context, set by GOMSApplication; every file and preference access here
     * depends on it.
     */
    private static Context context() {
        return GOMSApplication.appContext;
    }

    /**
     * 读不到（没有文件或内容坏了）时返回空列表。
     */
    private static <T> List<T> readList(String name, Type type) {
        // A missing file is expected before the first download, so it is not logged.
        File file = new File(context().getFilesDir(), name);
        if (!file.exists()) {
            return Collections.emptyList();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file; that case, and any read or parse error, yields
            // an empty list that callers then cache.
            List<T> list = JsonHelper.getGson().fromJson(reader, type);
            // The parsed list is wrapped read-only because every caller shares the cached
            // instance.
            return list != null ? Collections.unmodifiableList(list) : Collections.<T>emptyList();
        } catch (Exception e) {
            Logger.logError(TAG, "read " + name + " failed: " + e);
            return Collections.emptyList();
        }
    }

    /**
     * 先写临时文件再改名，读的一方不会看到写了一半的文件。写好并改名成功时返回 true。
     */
    private static boolean writeList(String name, List<?> list) {
        File dir = context().getFilesDir();
        // The temp name is fixed, so a file left over from an interrupted write is simply
        // overwritten the next time.
        File tmp = new File(dir, name + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
            JsonHelper.getGson().toJson(list, writer);
        } catch (Exception e) {
            Logger.logError(TAG, "write " + name + " failed: " + e);
            // A failed write deletes the partial temp file and leaves the existing data file as it
            // was.
            tmp.delete();
            return false;
        }
        // If the rename fails, the old file stays in place and the temp file is removed, so false
        // means readers still see the previous data.
        if (!tmp.renameTo(new File(dir, name))) {
            Logger.logError(TAG, "rename " + tmp + " failed");
            tmp.delete();
            return false;
        }
        return true;
    }
}
