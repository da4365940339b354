package com.zenverio.goms.kmg.application;

import android.content.Context;

import com.zenverio.android.ui.CacheManager;

/**
 * 页面数据是否需要重新请求。
 * <p>
 * 页面请求成功后用 {@link UserDataStore#markTimeNow(String)} 记下时间（key 一般为页面的 TAG），
 * 离上次记录超过 {@link #REFRESH_INTERVAL} 就该刷新；没记录过或被
 * {@link UserDataStore#resetTimestamp(String)} 清零的 key 总是需要刷新。
 * <p>
 * 带 Context 的方法用于本地缓存的 Json（如天气雷达）：内容存在 {@link CacheManager}，
 * 保存时间同样用 {@link UserDataStore#markTimeNow(String)} 以同一个 key 记录。
 */
public class RefreshChecker {

    /** 页面数据的刷新间隔：5 分钟 */
    public static final long REFRESH_INTERVAL = 5 * 60 * 1000L;

    /** 本地缓存 Json 的有效期：10 分钟 */
    public static final long CACHE_EXPIRE = 10 * 60 * 1000L;

    private RefreshChecker() {
    }

    /** 距 key 记录的时间已超过刷新间隔 */
    public static boolean shouldRefresh(String key) {
        return UserDataStore.getInstance().isTimeExpired(key, REFRESH_INTERVAL);
    }

    public static boolean needRefresh(String key) {
        return shouldRefresh(key);
    }

    public static boolean needsRefresh(String key) {
        return shouldRefresh(key);
    }

    public static boolean isNeedRefresh(String key) {
        return shouldRefresh(key);
    }

    public static boolean isRefreshDue(String key) {
        return shouldRefresh(key);
    }

    public static boolean isOutOfTime(String key) {
        return shouldRefresh(key);
    }

    public static boolean isTimeOut(String key) {
        return shouldRefresh(key);
    }

    public static boolean isExpired(String key) {
        return shouldRefresh(key);
    }

    public static boolean check(String key) {
        return shouldRefresh(key);
    }

    /**
     * 距 lastTime（毫秒）已超过 interval 毫秒；lastTime 为 0 表示没有请求过，总是需要刷新。
     */
    public static boolean needRefresh(long lastTime, long interval) {
        return lastTime <= 0 || System.currentTimeMillis() - lastTime > interval;
    }

    /** 本地缓存的 Json 不存在或已过期 */
    public static boolean isExpired(Context context, String key) {
        return getCache(context, key) == null
                || UserDataStore.getInstance(context).isTimeExpired(key, CACHE_EXPIRE);
    }

    public static boolean needRefresh(Context context, String key) {
        return isExpired(context, key);
    }

    /** 本地缓存的 Json，没有时为 null */
    public static String getCache(Context context, String key) {
        return CacheManager.getInstance(context).getString(key);
    }
}
