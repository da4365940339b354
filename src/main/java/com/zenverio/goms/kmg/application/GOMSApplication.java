/*
 * Installs MultiDex in attachBaseContext, before onCreate runs. onCreate then publishes the app
 * context through a static field, resets the login-screen flag, and runs the LoginInitializer
 * chain in a fixed order. Last, it installs CrashHandler as the default uncaught exception
 * handler.
 */
package com.zenverio.goms.kmg.application;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.goms.kmg.activity.ActivityLogin;
import com.zenverio.goms.kmg.database.dao.SuiPaiDao;
import com.zenverio.goms.kmg.util.LoginInitializer;

public class GOMSApplication extends BaseApplication {
	
	public static Context appContext;
	
	public static void clearDatabase() {
		SuiPaiDao.clearAll();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// UserDataStore.getInstance() reads appContext, so it must be set before anything uses
		// that store.
		appContext = getAppContext();
		//初始化是否启动登陆界面标志
		ActivityLogin.isStartingLoginActivity = false;
		// 进入APP需要初始化的逻辑
		//创建初始化器
		LoginInitializer initializer = new LoginInitializer();
		//链式调用各个初始化
		initializer
		.initJPush()
		.initBugBoard()
		.initUmeng()
		.initARouter()
		.initFresco()
		.initShare()
		.initComponents()
		.initSqlCipher()
		.initEasemob()
		.initExceptionCatcher();

		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}
}
