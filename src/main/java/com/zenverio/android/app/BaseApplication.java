/*
 * Keeps the application instance as a static context for code that has none, and reports whether
 * the installed app is debuggable.
 */
package com.zenverio.android.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class BaseApplication extends androidx.multidex.MultiDexApplication {

    // 全局Context
    private static Context appContext;

    /**
     * 获得程序内部的全局Context
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Same as {@link #getAppContext()}: the application context, null until onCreate has run.
     */
    public static Context getContext() {
        return appContext;
    }

    public static boolean isDebuggable() {
        //通过appContext获取：
        if (appContext == null) {
            return false;
        }
        // Masks only the debuggable bit out of the application flags.
        return (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Every static accessor reads this field, so isDebuggable reports false until this line
        // has run.
        appContext = this;
    }
}
