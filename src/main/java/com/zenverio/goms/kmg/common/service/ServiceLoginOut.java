/*
 * Sends a signed logout request on the IntentService worker thread, using account details carried
 * in the Intent. Companion.createIntent packs uid, user_id, the API domain, the login type and the
 * current public key. onHandleIntent rebuilds the parameter map from these, picks a Retrofit for
 * the given domain or the default base URL, signs the map with the carried key and blocks until
 * the reply or error arrives.
 */
package com.zenverio.goms.kmg.common.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenverio.android.http.ServiceClient;
import com.zenverio.goms.appfmk.base.RequestParams;
import com.zenverio.goms.appfmk.util.Logger;
import com.zenverio.goms.kmg.application.UserDataStore;
import com.zenverio.goms.kmg.model.api.ICommonApi;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * 退出登录：通知服务端注销会话。
 * <p>
 * 本地的用户数据在启动这个服务后就被清掉了，所以账号信息（uid、user_id、接口域名、签名用的公钥）都放在
 * Intent 里带过来，请求和其他请求一样签名。失败只记日志，不影响本地退出。
 */
public class ServiceLoginOut extends IntentService {

    private static final String TAG = "ServiceLoginOut";

    private static final String KEY_UID = "uid";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_API_DOMAIN = "api_domain";
    private static final String KEY_TYPE = "type";
    private static final String KEY_API_PUBLIC_KEY = "api_public_key";

    /**
     * Shared holder through which callers reach createIntent, as
     * ServiceLoginOut.Companion.createIntent(...).
     */
    public static final Companion Companion = new Companion();

    public ServiceLoginOut() {
        super("ServiceLoginOut");
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * @param uid       登录用户的 uid
         * @param userId    登录用户的 user_id
         * @param apiDomain 登录时服务端给的接口域名，为空时用当前的 base URL
         * @param type      登录的系统，如 "acdm"
         */
        public final Intent createIntent(Context context, int uid, String userId, String apiDomain, String type) {
            Intent intent = new Intent(context, ServiceLoginOut.class);
            intent.putExtra(KEY_UID, uid);
            intent.putExtra(KEY_USER_ID, userId);
            intent.putExtra(KEY_API_DOMAIN, apiDomain);
            intent.putExtra(KEY_TYPE, type);
            // 还在登录时取当前用户的公钥，退出后用它签名
            intent.putExtra(KEY_API_PUBLIC_KEY, UserDataStore.getInstance().getLoginModel().getApi_public_key());
            return intent;
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The service can be handed a null Intent; in that case no request is sent.
        if (intent == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // uid is always sent, as 0 when the extra is missing, while user_id and type are added
        // only when present, so neither goes into the map as null.
        params.put(KEY_UID, intent.getIntExtra(KEY_UID, 0));
        String userId = intent.getStringExtra(KEY_USER_ID);
        if (userId != null) {
            params.put(KEY_USER_ID, userId);
        }
        String type = intent.getStringExtra(KEY_TYPE);
        if (type != null) {
            params.put(KEY_TYPE, type);
        }
        String apiDomain = intent.getStringExtra(KEY_API_DOMAIN);
        try {
            // A null or empty domain uses the shared Retrofit; any other value builds one for that
            // domain.
            ICommonApi api = (TextUtils.isEmpty(apiDomain)
                    ? ServiceClient.getRetrofit()
                    : ServiceClient.createRetrofit(apiDomain)).create(ICommonApi.class);
            // IntentService 在自己的工作线程里，这里同步等结果，服务在请求结束后才停止
            api.getLogout(RequestParams.signParams(params, null, true, intent.getStringExtra(KEY_API_PUBLIC_KEY))).blockingSubscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    Logger.logInfo(TAG, "logout done");
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    Logger.logError(TAG, "logout failed: " + throwable);
                }
            });
        } catch (Exception e) {
            // Catches what is thrown while building the client, signing or subscribing, so those
            // failures are logged the same way as request errors.
            Logger.logError(TAG, "logout failed: " + e);
        }
    }
}
