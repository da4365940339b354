/*
 * Singleton store for per-user and app-wide settings, backed by two SharedPreferences files: a
 * user file that clearUserData and logout clear, and a common file that they leave alone. Values
 * are written through shared editors with apply(). User-scoped keys are derived from the current
 * uid, which comes from a login model lazily loaded from SessionCache and cached in memory;
 * setLoginModel and clearUserData drop those caches so the next read derives them again.
 * getInstance must run with a valid context, directly or through GOMSApplication.appContext,
 * before any other method, because it sets the static preferences.
 */
package com.zenverio.goms.kmg.application;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.android.ui.JsonUtils;
import com.zenverio.goms.appfmk.model.AcdmLoginModel;
import com.zenverio.goms.appfmk.sign.Md5Utils;
import com.zenverio.goms.appfmk.util.DeviceUtil;
import com.zenverio.goms.appfmk.util.SessionCache;
import com.zenverio.goms.kmg.util.JsonHelper;
import com.zenverio.goms.kmg.util.StringUtil;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.reflect.TypeToken;

import java.util.Random;

/**
 * 所有项目数据的工具类，其中包含：
 * 
 * 用户数据：即登录后的操作
 * 
 * 此类为单例模式，单例创建在{@link #getInstance(Context)}，请不要随意调用此方法来初始化，否则初始化SharePreferences可能出现问题；
 */
public class UserDataStore {

	/**
	 * 停车位，登机口用SharePreferences保存，保存的key为{@link UserDataStore#parkingGateKeyPrefix} + {@link AcdmLoginModel#getUid()}
	 */
	public final String parkingGateKeyPrefix = ".user.parking.and.boarding.gate.";

	/**
	 * 航班列表筛选信息保存
	 */
	public final String flightFilterKeyPrefix = ".user.flight.list.filter.setting.";

	/**
	 * 航司
	 */
	public final String airlineKeyPrefix = ".user.airline.setting.";

	/**
	 * 流程监控
	 */
	public final String processGuardKeyPrefix = ".user.process.guard.setting.";

	/**
	 * 用户登录后的更改航班列表的进场和离场
	 */
	private final String flightListInOrOutBtnKey = "flight_list_in_or_out_btn";

	/**
	 * 记录应用版本
	 */
	private final String versionCodeKey = "key.version.code";

	/**
	 * User id Cache
	 */
	private String uidCache;

	/**
	 * Airport Cache
	 */
	private String airportCache;
	/**
	 * 用户登录信息
	 */
	private AcdmLoginModel loginModel;
	/**
	 * 保存在本地的数据
	 */
	private static  SharedPreferences sharedPrefs;
	private static UserDataStore instance;

	/**
	 * 保存的共通数据
	 */
	private static  SharedPreferences commonPrefs;

	/**
	 * One editor per preferences file is created in getInstance and reused by all setters, each of
	 * which ends with apply().
	 */
	private static SharedPreferences.Editor commonEditor;
	@SuppressLint("CommitPrefEdits")
	private static SharedPreferences.Editor editor;
	public static UserDataStore getInstance() {
		return getInstance(GOMSApplication.appContext);
	}
	public static UserDataStore getInstance(Context context) {
		// The preferences and editors are created only with the first instance; later calls ignore
		// the context argument.
		if (instance == null) {
			instance = new UserDataStore();
			sharedPrefs = context.getSharedPreferences("com.zenverio.goms.kmg", Context.MODE_PRIVATE);
			editor = sharedPrefs.edit();
			commonPrefs = context.getSharedPreferences("com.zenverio.goms.kmg.common.preference", Context.MODE_PRIVATE);
			commonEditor = commonPrefs.edit();
		}
		return instance;
	}

	/**
	 * This constructor does not set the static preferences, so an instance created this way works
	 * only after getInstance has run.
	 */
	public UserDataStore() {

	}

	/**
	 * 构造 key
	 * <p>
	 * 为了便于维护，此工具类中所有跟用户绑定的 Key 都需要保存用户标识，AcdmLoginModel#getUid()
	 *
	 * @param key 主键值
	 */
	private String buildKey(String key) {
		// Example: key ".user.airline.setting." with uid "123" gives
		// "com.zenverio.goms.kmg.user.airline.setting.123".
		return "com.zenverio.goms.kmg" + key + uidCache;
	}

	public Long getLong(String key, long defaultValue) {
		return sharedPrefs.getLong(key, defaultValue);
	}

	public <T> T getObject(String key, TypeToken<T> typeToken) {
		T entity = null;
		// uidCache is filled by getUid() and cleared by setLoginModel(). With no logged-in user,
		// reads return null and setObject writes nothing.
		getUid();
		if (uidCache == null) {
			return null;
		} else {
			String jsonData = sharedPrefs.getString(buildKey(key), null);
			if (jsonData != null) {
				entity = JsonHelper.getGson().fromJson(jsonData, typeToken.getType());
			}
			return entity;
		}
	}

	public <T> T getObject(String key, Class<T> clazz) {
		T entity=null;
		getUid();
		if (uidCache == null) {
			return null;
		} else {
			String jsonData = sharedPrefs.getString(buildKey(key), null);
			if (jsonData != null) {
				entity = JsonHelper.getGson().fromJson(jsonData, clazz);
			}
			return entity;
		}
	}
	
	/**
	 * Stored under a fixed key in the user preferences, so it is not tied to a uid and is erased
	 * by clearUserData and logout.
	 */
	public void setDataAnalysisSwitchDate (int date) {
		editor.putInt("dataAnalysisSwitchDate", date);
		editor.apply();
	}

	/**
	 * 设置用户登录信息
	 *
	 * @param loginModel 登录信息
	 */
	public void setLoginModel(AcdmLoginModel loginModel) {
		// A null model is ignored, so this cannot log a user out; clearing goes through
		// clearUserData. Resetting uidCache and airportCache makes getUid and getAirportCode read
		// them again from the new model.
		if (loginModel != null) {
			this.loginModel = loginModel;
			uidCache = null;
			airportCache = null;
			SessionCache.instance.saveUser(loginModel);
		}
	}

	/**
	 * 其中用于刷新头像，这个方法中只对头像刷新，其中的职务等其它数据都不更改
	 *
	 * @param headImage2 头像
	 */
	public void setHeadImage(String headImage) {
		// Edits the cached model in place, then passes it back through setLoginModel so
		// SessionCache saves it and the uid and airport caches refresh.
		if (this.loginModel != null) {
			this.getLoginModel().setHeadImage(headImage);
			setLoginModel(getLoginModel());
		}
	}
	public void setInt(String key, int value) {
		editor.putInt(key, value);
		editor.apply();
	}

	public void setLong(String key, Long value) {
		editor.putLong(key, value);
		editor.apply();
	}

	public void setObject(String key, Object value) {
		getUid();
		// A null value is skipped, which leaves any earlier stored value in place.
		if (value != null && uidCache != null) {
			String jsonData = JsonHelper.getGson().toJson(value);
			editor.putString(buildKey(key), jsonData);
			editor.apply();
		}
	}

	public void setString(String key, String value) {
		editor.putString(key, value);
		editor.apply();
	}

	public void setBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.apply();
	}

	public int getInt(String key, int defaultValue) {
		return sharedPrefs.getInt(key, defaultValue);
	}

	@SuppressWarnings({"unchecked", "uncheck"})
	public <T> T getUserObject(String key, TypeToken<T> typeToken) {
		T entity = null;
		try {
			// Unlike getObject, the key is hashed with Md5Utils and built from getUid(), so with
			// no user it uses the -9527 fallback instead of skipping the read; a missing entry
			// yields null from Gson.
			String jsonData = sharedPrefs.getString(Md5Utils.md5(key + getUid()), null);
			entity = JsonHelper.getGson().fromJson(jsonData, typeToken.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * Same as {@link #getUserObject(String, TypeToken)} for callers that describe the type with
	 * fastjson's TypeReference; the data is still read with Gson.
	 */
	public <T> T getUserObject(String key, TypeReference<T> typeReference) {
		T entity = null;
		try {
			String jsonData = sharedPrefs.getString(Md5Utils.md5(key + getUid()), null);
			entity = JsonHelper.getGson().fromJson(jsonData, typeReference.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	public <T> T getCommonObject(String key, Class<T> clazz) {
		T entity;
		// Reads the common preferences with JsonUtils, which pairs with setCommonObject and is not
		// tied to any user.
		String jsonData = commonPrefs.getString(key, null);
		entity = JsonUtils.fromJson(jsonData, clazz);
		return entity;
	}

	public String getString(String key, String defaultValue) {
		return sharedPrefs.getString(key, defaultValue);
	}

	/**
	 * 清除用户信息
	 */
	public void clearUserData() {
		// Clears only the user preferences; the common preferences, such as the first-enter and
		// version flags, are kept.
		editor.clear().apply();
		// 清除登录用户信息缓存
		SessionCache.instance.clearCache();
		loginModel = null;
		uidCache = null;
		airportCache = null;
		SessionCache.instance.setProcessing(false);
	}

	/**
	 * 删除已有设置
	 *
	 * @param key 主键
	 */
	public void remove(String key) {
		getUid();
		editor.remove(buildKey(key));
		editor.apply();
	}

	public <T> void setUserObject(String key, T object) {
		try {
			editor.putString(Md5Utils.md5(key + getUid()), JsonHelper.getGson()
					.toJson(object));
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断时间戳是否已经过期
	 *
	 * @param key     时间戳的key
	 * @param expired 过期时间（毫秒）
	 * @return true 已经过期 false 未过期
	 */
	public boolean isTimeExpired(String key, long expired) {
		// A missing key reads as 0, so the elapsed time is the full epoch milliseconds and the
		// result is true. Example: a value stored 30000 ms ago with expired 60000 gives 30000 >
		// 60000, which is false.
		long value = sharedPrefs.getLong(key, 0);
		long time = System.currentTimeMillis() - value;
		return time > expired;
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return sharedPrefs.getBoolean(key, defaultValue);
	}

	/**
	 * 登出
	 */
	public void logout() {
		// The device id is read before the user preferences are cleared and is written back
		// afterwards through DeviceUtil.
		String deviceId = StringUtil.getDeviceId();
		SessionCache.instance.clearCache();
		// Loads the model into the field before clearing, so that setLoginModel can save the same
		// user, if one exists, to SessionCache again after editor.clear().
		getLoginModel();
		editor.clear().apply();
		setLoginModel(loginModel);
		DeviceUtil.saveDeviceId(BaseApplication.getAppContext(), deviceId);
	}

	/**
	 * 标记当前时间
	 *
	 * @param key 标记的主键值
	 */
	public void markTimeNow(String key) {
		editor.putLong(key, System.currentTimeMillis());
		editor.apply();
	}

	public void setCommonObject(String key, Object object) {
		String jsonData = JsonUtils.toJson(object);
		commonEditor.putString(key, jsonData);
		commonEditor.apply();
	}

	public AcdmLoginModel getLoginModel() {
		if (loginModel == null) {
			loginModel = SessionCache.instance.loadUser();
		}
		return loginModel;
	}

	/**
	 * 重置时间戳
	 * <p>
	 * 将当前时间戳设置为 0
	 *
	 * @param key 主键
	 */
	public void resetTimestamp(String key) {
		editor.putLong(key, 0);
		editor.apply();
	}

	/**
	 * 当前用户是否已经登录
	 */
	public boolean isLoggedIn() {
		return getLoginModel() != null;
	}

	/**
	 * 获取时间戳
	 *
	 * @param key 时间戳的key，未找到对应key则返回 0
	 */
	public long getTimestamp(String key) {
		return sharedPrefs.getLong(key, 0);
	}

	public int getIntValue(String key) {
		return sharedPrefs.getInt(key, 0);
	}

	public String getUid() {
		if (TextUtils.isEmpty(uidCache)) {
			if (this.loginModel == null) {
				getLoginModel();
			}

			if (this.loginModel != null) {
				uidCache = String.valueOf(this.loginModel.getUid());
			}

			// The -9527 fallback is returned without being stored in uidCache, so the next call
			// tries the login model again.
			if (uidCache == null) {
				return String.valueOf(-9527);
			}
		}
		return uidCache;
	}

	public Long getLongValue(String key) {
		return sharedPrefs.getLong(key, 0);
	}

	/**
	 * 获取机场三字码
	 *
	 * @return 机场三字码
	 */
	public String getAirportCode() {
		// When no user is loaded, an error message containing the uid is returned in place of a
		// code and is not cached, so callers receive that text as the airport code.
		if (airportCache == null) {
			if (this.loginModel == null) {
				getLoginModel();
			}

			if (this.loginModel != null) {
				airportCache = this.loginModel.getAirport_iata();
			}

			if (airportCache == null) {
				return "user data error, user id is " + getUid();
			}
		}
		return airportCache;
	}

	/**
	 * 获取机场系统前缀
	 *
	 * @return 机场系统前缀
	 */
	public String getAirportSystemPrefix() {
		if (this.loginModel == null) {
			getLoginModel();
		}

		// Each level is null-checked; when the login model gives no prefix, the literal "PVG" is
		// returned.
		if (this.loginModel != null && this.loginModel.airport_info != null && this.loginModel.airport_info
				.airport_system_prefix != null) {
			return this.loginModel.airport_info
					.airport_system_prefix;
		}

		if (!TextUtils.isEmpty("PVG")) {
			return "PVG";
		}

		return "";
	}

	public String getStringValue(String key) {
		return sharedPrefs.getString(key, null);
	}

	public int getDataAnalysisSwitchDate () {
		return sharedPrefs.getInt("dataAnalysisSwitchDate", 0);
	
	}

	/**
	 * 判断标志位
	 *
	 * @param key 主键名称
	 */
	public boolean isFlagSet(String key) {
		return getBoolean(key, false);
	}

	/**
	 * 更新时间戳
	 *
	 * @param key 主键
	 */
	public void updateTimestamp(String key) {
		editor.putLong(key, System.currentTimeMillis());
		editor.apply();
	}

	/**
	 * 是否首次进入app
	 */
	public boolean isFirstEnter() {
		// This reads true only the first time, because that call sets the flag to false in the
		// common preferences; later calls return false.
		boolean firstEnterApp = commonPrefs.getBoolean("com.zenverio.goms.kmg.first.enter.app", true);
		if (firstEnterApp) {
			commonEditor.putBoolean("com.zenverio.goms.kmg.first.enter.app", false);
			commonEditor.apply();
		}
		return firstEnterApp;
	}

	/**
	 * 是否为首次启动升级后的新版本
	 */
	public boolean isVersionUpgraded() {
		// The current code is stored on every call. Example: with no stored code the old value is
		// -1, so version 5 returns true; a second call reads 5 and returns false.
		int oldAppCode = commonPrefs.getInt(versionCodeKey, -1);
		int newAppCode = StringUtil.getVersionCode();
		commonEditor.putInt(versionCodeKey, newAppCode);
		commonEditor.apply();

		return (newAppCode > oldAppCode);
	}

	/**
	 * 判断某key是否存在
	 * @param key 主键
	 */
	public boolean hasKey(String key) {
		return sharedPrefs.contains(key);
	}

	/**
	 * 每次调用时取个不重复的数
	 */
	public synchronized int nextNumberWithoutRepeat() {
		// Starts from a random value in 50..99 when nothing is stored or the stored value is above
		// 10000, then returns the value and stores value + 1. Example: stored 0 and a seed of 73
		// return 73 and store 74; the next call returns 74. The method is synchronized on the
		// instance, so the read and the write happen together.
		int nextNumber = commonPrefs.getInt("key_number_without_repeat", 0);
		if (nextNumber == 0 || nextNumber > 10000) {
			nextNumber = new Random().nextInt(50) + 50;
		}
		commonEditor.putInt("key_number_without_repeat", nextNumber + 1);
		commonEditor.apply();
		return nextNumber;
	}
}
