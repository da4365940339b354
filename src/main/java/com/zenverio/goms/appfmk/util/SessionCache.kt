/*
 * Process-wide session store for the logged-in user and the software configuration. Both are kept
 * as JSON through SpUtil and held in memory behind weak references. The garbage collector may
 * clear those references at any time, so each load falls back to parsing the stored JSON. Every
 * save writes to storage, so a later reload sees the same data. clearCache drops both in-memory
 * copies before clearing storage.
 */
package com.zenverio.goms.appfmk.util

import android.content.Context
import com.zenverio.android.app.BaseApplication
import com.zenverio.android.ui.AppUtil
import com.zenverio.android.ui.JsonUtils
import com.zenverio.android.ui.SpUtil
import com.zenverio.goms.appfmk.model.AcdmLoginModel
import com.zenverio.goms.appfmk.model.SoftConfigBO
import java.lang.ref.WeakReference

class SessionCache private constructor() {

    companion object {
        /**
         * Reading the holder triggers its class initialisation, which the JVM runs once, so only
         * one instance is built.
         */
        @JvmField
        val instance: SessionCache = SingletonHolder.holder
    }

    // 单例持有者
    private object SingletonHolder {
        val holder = SessionCache()
    }

    /**
     * 软件配置
     */
    private var softConfigRef: WeakReference<SoftConfigBO>? = null

    /**
     * 用户
     */
    private var userRef: WeakReference<AcdmLoginModel>? = null

    enum class CacheScope(val value: String) {
        APP("app"),
        USER("user")
    }

    /**
     * 获取登录信息
     * @return AcdmLoginModel?
     */
    fun loadUser(): AcdmLoginModel? {
        // The parsed user is not stored back in userRef, so each miss parses the stored JSON again
        // until saveUser runs.
        var user = userRef?.get()
        if (user == null) {
            val json = SpUtil.get(BaseApplication.getAppContext(), "user", "") as String
            user = AndroidExtensionsKt.parseJson(json, AcdmLoginModel::class.java)
        }
        return user
    }

    /**
     * 保存登录信息
     * @param user AcdmLoginModel
     */
    fun saveUser(user: AcdmLoginModel) {
        userRef = WeakReference(user)
        SpUtil.put(BaseApplication.getAppContext(), "user", AndroidExtensionsKt.toJson(user))
    }

    /**
     * 保存版本号
     * @param context Context 上下文
     */
    fun updateVersionCode(context: Context) {
        val versionCode: Int = SpUtil.get(context, "current_version_key", 0) as Int
        val cureventVersion = AppUtil.getVersionCode(context)
        // 版本不同, 写入新版本号
        if (versionCode != cureventVersion) {
            SpUtil.put(context, "current_version_key", cureventVersion)
        }
    }

    /**
     * 保存软件信息
     * @param context Context 上下文
     * @param config SoftConfigBO
     */
    fun saveSoftConfig(context: Context, config: SoftConfigBO) {
        SpUtil.put(context, "softconfig", JsonUtils.toJson(config))
        // Dropping the reference forces the next loadSoftConfig to parse the new JSON rather than
        // return the old object.
        softConfigRef = null
    }

    /**
     * 保存是否处理中标记
     * @param processing Boolean
     */
    fun setProcessing(processing: Boolean) {
        SpUtil.put(BaseApplication.getAppContext(), "is_process",  processing)
    }

    /**
     * 获取软件信息
     * @param context Context 上下文
     * @return SoftConfigBO?
     */
    fun loadSoftConfig(context: Context): SoftConfigBO? {
        var softconfig = softConfigRef?.get()
        if (softconfig != null) {
            return softconfig
        }
        val json = SpUtil.get(context, "softconfig", "") as String
        softconfig = JsonUtils.parseJson(json, SoftConfigBO::class.java)
        softConfigRef = WeakReference(softconfig)
        return softconfig
    }

    /**
     * 获取UID
     * @return String
     */
    fun getUid(): String {
        val user = loadUser()
        // Falls back to a fixed placeholder string when no user or uid is stored.
        return user?.uid?.toString() ?: "-9527"
    }

    /**
     * 清除缓存
     */
    fun clearCache() {
        // clear() empties the references but keeps them non-null, so later loads still fall back
        // to storage.
        userRef?.clear()
        softConfigRef?.clear()
        clearUser()
        clearAppScope()
    }

    fun clearUser() {
        SpUtil.clear(BaseApplication.getAppContext())
    }

    fun clearAppScope() {
        SpUtil.clear(BaseApplication.getAppContext(), CacheScope.APP.value)
    }
}
