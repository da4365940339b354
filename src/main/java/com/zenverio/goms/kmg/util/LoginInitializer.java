/*
 * Runs the app's start-up steps as chained calls that each return this, and points the request
 * client at a server. The server URL is either the logged-in user's api_domain or the login server
 * URL from a system property or string resource, always with a trailing slash. initComponents
 * picks between them at start-up, and start() forces the login server. Crash reporting and
 * analytics start only when their keys are in the manifest meta-data, which is read through
 * getMetaData and getMetaString. Several steps return this without doing anything.
 */
package com.zenverio.goms.kmg.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.ui.AppUtil;
import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.pvg.R;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * 进入 APP 时的初始化，各步可链式调用（见 GOMSApplication）；退出登录时 {@link #start()} 把请求地址指回登录服务器。
 * <p>
 * SDK 的 key 来自清单的 meta-data（BUGLY_APPID、UMENG_APPKEY），没有配置时不向外上报。
 */
public class LoginInitializer {

    private static final String TAG = "LoginInitializer";

    /** 登录服务器地址的系统属性，设置时替代 R.string.login_server_url */
    public static final String PROPERTY_LOGIN_SERVER_URL = "goms.login_server_url";

    /** 客户端私钥（assets），用来解开服务器加密的回复 */
    public static final String PRIVATE_KEY_ASSET = "pkcs8_private_key.pem";

    private static final String META_BUGLY_APPID = "BUGLY_APPID";
    private static final String META_BUGLY_CHANNEL = "BUGLY_APP_CHANNEL";
    private static final String META_UMENG_APPKEY = "UMENG_APPKEY";
    private static final String META_UMENG_CHANNEL = "UMENG_CHANNEL";

    private final Context context;

    public LoginInitializer() {
        // The application context is taken once here, so every step of this instance uses it
        // rather than an activity.
        this.context = BaseApplication.getAppContext();
    }

    /**
     * 登录服务器地址：系统属性 goms.login_server_url，没有时为 R.string.login_server_url；以 "/" 结尾。
     */
    public static String getLoginServerUrl(Context context) {
        String url = System.getProperty(PROPERTY_LOGIN_SERVER_URL);
        if (TextUtils.isEmpty(url)) {
            url = context.getString(R.string.login_server_url);
        }
        // Example: "x/api" becomes "x/api/", while "x/api/" stays as is; an empty property counts
        // as unset.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * 设置请求的服务器地址和私钥（私钥只加载一次）。
     */
    public static void initServiceClient(Context context, String baseUrl) {
        // The base URL is set before the key is read, so a missing or unreadable key asset only
        // logs an error and the URL still takes effect; the stream is closed in finally either
        // way.
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        ServiceClient.setBaseUrl(url);
        InputStream in = null;
        try {
            in = context.getAssets().open(PRIVATE_KEY_ASSET);
            ServiceClient.loadPrivateKey(in);
        } catch (IOException e) {
            Logger.logError(TAG, "no private key: " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 退出登录时调用：之后的请求（直到再次登录）发往登录服务器。
     */
    public void start() {
        ServiceClient.setBaseUrl(getLoginServerUrl(context));
    }

    /** 极光推送：这里没有推送服务（stubs 的 JPushInterface 只有页面回调），不初始化。 */
    public LoginInitializer initJPush() {
        return this;
    }

    /**
     * Bugly 崩溃上报：清单里配置了 BUGLY_APPID 时初始化。
     */
    public LoginInitializer initBugBoard() {
        Bundle meta = getMetaData();
        String appId = getMetaString(meta, META_BUGLY_APPID);
        if (TextUtils.isEmpty(appId)) {
            Logger.logInfo(TAG, "bugly: no " + META_BUGLY_APPID + ", not started");
            return this;
        }
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // BaseApplication.isDebuggable() is passed both as Bugly's debug flag and as the
        // development device flag, so debug builds are marked as such.
        strategy.setAppVersion(AppUtil.getVersionName(context, ""));
        strategy.setAppPackageName(context.getPackageName());
        String channel = getMetaString(meta, META_BUGLY_CHANNEL);
        if (!TextUtils.isEmpty(channel)) {
            strategy.setAppChannel(channel);
        }
        CrashReport.initCrashReport(context, appId, BaseApplication.isDebuggable(), strategy);
        CrashReport.setIsDevelopmentDevice(context, BaseApplication.isDebuggable());
        return this;
    }

    /**
     * 友盟统计：页面由 ActivityBase / FragmentBase 手动统计，崩溃由 Bugly 和 CrashHandler 记录；
     * 清单里配置了 UMENG_APPKEY 时开始统计。
     */
    public LoginInitializer initUmeng() {
        // These three settings apply even without an app key: activity duration tracking and
        // exception catching are turned off, so page counting stays manual and crash capture stays
        // with Bugly.
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setCatchUncaughtExceptions(false);
        Bundle meta = getMetaData();
        String appKey = getMetaString(meta, META_UMENG_APPKEY);
        if (!TextUtils.isEmpty(appKey)) {
            // The channel may be null when the manifest has none.
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, appKey,
                    getMetaString(meta, META_UMENG_CHANNEL), MobclickAgent.EScenarioType.E_UM_NORMAL, false));
        }
        return this;
    }

    /** ARouter：页面直接用 Intent 打开，这里不用路由。 */
    public LoginInitializer initARouter() {
        return this;
    }

    /** Fresco：图片由 Glide 加载，Glide 按需初始化，这里不用 Fresco。 */
    public LoginInitializer initFresco() {
        return this;
    }

    /** 分享 SDK：这里不用。 */
    public LoginInitializer initShare() {
        return this;
    }

    /**
     * 应用自己的组件：请求客户端（私钥；已登录时用户的 api_domain，否则登录服务器）。
     */
    public LoginInitializer initComponents() {
        AcdmLoginModel user = UserDataStore.getInstance().getLoginModel();
        // A stored login with a non-empty api_domain wins; otherwise the login server URL is used.
        String baseUrl = user != null && !TextUtils.isEmpty(user.getApi_domain())
                ? user.getApi_domain() : getLoginServerUrl(context);
        initServiceClient(context, baseUrl);
        return this;
    }

    /** SqlCipher：数据库不加密，用普通 SQLite，首次使用时打开（AppDatabase、各 Dao）。 */
    public LoginInitializer initSqlCipher() {
        return this;
    }

    /** 环信 IM：这里不用。 */
    public LoginInitializer initEasemob() {
        return this;
    }

    /**
     * RxJava 无法投递的异常（订阅已取消后请求才失败等）：网络和中断类只记日志，其它交给线程的未捕获异常处理器。
     */
    public LoginInitializer initExceptionCatcher() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Throwable error = throwable;
                // Unwrapping lets a wrapped network error be recognised by its own type. IO and
                // interrupt errors are only logged; anything else goes to the current thread's
                // uncaught exception handler and is dropped if the thread has none.
                if (error instanceof UndeliverableException && error.getCause() != null) {
                    error = error.getCause();
                }
                if (error instanceof IOException || error instanceof InterruptedException) {
                    Logger.logError(TAG, "undeliverable: " + error);
                    return;
                }
                Thread thread = Thread.currentThread();
                Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
                if (handler != null) {
                    handler.uncaughtException(thread, error);
                }
            }
        });
        return this;
    }

    private Bundle getMetaData() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; getMetaString accepts that
            // null.
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** meta-data 的值可能被写成数字，按字符串取 */
    private static String getMetaString(Bundle meta, String key) {
        if (meta == null) {
            return null;
        }
        // Example: a key written as 12345 is stored as a number and comes back as "12345"; a
        // missing key gives null.
        Object value = meta.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
