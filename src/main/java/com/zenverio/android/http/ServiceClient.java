/*
 * Builds Retrofit instances for the app's API and holds process-wide settings: the base URL, a
 * private key loaded once, and an optional preset OkHttpClient. init sets the URL and key and
 * should run before getRetrofit, which reads the stored URL. Each createRetrofit call builds a new
 * Retrofit and, unless setClient supplied one, a new OkHttpClient, but all of them share the one
 * DateSyncInterceptor held by the singleton.
 */
package com.zenverio.android.http;

import android.content.Context;

import com.zenverio.android.app.BaseApplication;
import com.zenverio.android.http.converter.GsonConverterFactory;
import com.zenverio.android.http.crypto.KeyLoader;
import com.zenverio.android.ui.LocaleUtils;

import java.io.InputStream;
import java.security.PrivateKey;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ServiceClient {
    private static String baseUrl;

    private static PrivateKey privateKey;

    private static Interceptor interceptor;

    private static OkHttpClient okHttpClient;

    private DateSyncInterceptor headerInterceptor;

    /**
     * Accept-Language is fixed once, when the singleton is first created; for example, language
     * "en" and country "US" give "en-US".
     */
    private ServiceClient() {
        headerInterceptor = new DateSyncInterceptor();
        Context context = BaseApplication.getAppContext();
        headerInterceptor.addHeader("Accept-Language",String.format("%s-%s",LocaleUtils.getLanguage(context),LocaleUtils.getCountry(context)));
    }

    public static ServiceClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static void init(String url, InputStream privateFile) {
        setBaseUrl(url);
        loadPrivateKey(privateFile);
    }

    /**
     * Loads only when no key is held yet, so later streams are ignored; a failure is printed and
     * leaves the key null, letting a later call try again.
     */
    public static void loadPrivateKey(InputStream privateFile) {
        if (privateKey == null) {
            try {
                privateKey = KeyLoader.loadPrivateKey(privateFile);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * 设置 HttpClient 对象
     *
     * @param client HttpClient
     */
    @Deprecated
    public static void setClient(OkHttpClient client) {
        ServiceClient.okHttpClient = client;
    }

    /**
     * 获取 Retrofit 对象
     *
     * @return Retrofit
     */
    public static Retrofit getRetrofit() {
        return createRetrofit(baseUrl);
    }

    /**
     * A client given to setClient is used as it is, without the header interceptor.
     */
    public static Retrofit createRetrofit(String url) {
        Retrofit.Builder builder;
        OkHttpClient client;

        if (okHttpClient == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

            if (interceptor != null) {
                clientBuilder.addInterceptor(interceptor);
            }

            //add header interceptor
            clientBuilder.addInterceptor(ServiceClient.getInstance().headerInterceptor);
            builder = createBuilder(url);
            client = clientBuilder.build();

        } else {
            builder = createBuilder(url);
            client = okHttpClient;
        }

        return builder.client(client).build();
    }

    /**
     * Null until a load succeeds.
     */
    public static PrivateKey getPrivateKey() {
        return privateKey;
    }

    /**
     * 获取{@link Retrofit.Builder}对象
     *
     * @return {@link Retrofit.Builder}
     */
    private static Retrofit.Builder createBuilder(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    /**
     * Holder idiom: the instance is created once, when getInstance first touches this class, with
     * the JVM's class initialization doing the locking.
     */
    private static class SingletonHolder {
        public final static ServiceClient INSTANCE = new ServiceClient();
    }
}
