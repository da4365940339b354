package com.zenverio.goms.kmg.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zenverio.android.http.ServiceClient;
import com.zenverio.android.http.modules.BaseServiceData;
import com.zenverio.android.ui.JsonUtils;
import com.zenverio.goms.appfmk.base.RequestParams;
import com.zenverio.goms.appfmk.model.ModelHttpResponse;
import com.zenverio.goms.appfmk.util.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Calls the URLs of {@link com.zenverio.goms.kmg.api.ApiUrls} and builds the signed parameter maps
 * that the Retrofit interfaces take.
 * <p>
 * Parameters come in two maps: the necessary ones are signed (RequestParams / ParamSigner: "key"
 * is the MD5 of the user's api_public_key and the sorted necessary parameters), the normal ones
 * are merged in unsigned, with the device fields. A request is a form POST of all of them; the
 * reply {code, msg, data} (optionally encrypted, see BaseServiceData) is emitted as a
 * {@link ModelHttpResponse} whose data is parsed to the type the caller gives. Any code, 0 or not,
 * is emitted as is, for HttpObserver to handle (105, 406 ...); only transport and parse failures
 * end in onError.
 */
public class HttpClient {
    private static final String TAG = HttpClient.class.getSimpleName();

    private static final Gson GSON = new Gson();

    private HttpClient() {
    }

    /**
     * One form POST to a full URL (or a path under ServiceClient's base URL).
     */
    interface FormService {
        @FormUrlEncoded
        @POST
        Observable<ResponseBody> post(@Url String url, @FieldMap Map<String, String> fields);
    }

    // ---------------------------------------------------------------- parameters

    /**
     * 必传参数签名（key），再合并普通参数和设备参数（device、device_token、device_info、unique_id、
     * version）。Null values are dropped; the maps passed in are not changed.
     */
    public static Map<String, Object> buildParams(Map<String, ?> necessary, Map<String, ?> normal) {
        return RequestParams.signParams(copy(necessary), copy(normal), true, null);
    }

    /**
     * The v1 form: request_time is added to the signed parameters, v=1 and device_id to the normal
     * ones.
     */
    public static Map<String, Object> getParamsV1(Map<String, ?> necessary, Map<String, ?> normal) {
        return RequestParams.addRequestParams(copy(necessary), copy(normal));
    }

    // ---------------------------------------------------------------- requests

    /**
     * 请求 url，回复的 data 按 clazz 解析
     *
     * @param params 必传参数（签名）
     * @param extra  普通参数，可为 null
     */
    public static Observable<ModelHttpResponse> request(String url, Map<String, ?> params,
                                                        Map<String, ?> extra, Class<?> clazz) {
        return execute(url, params, extra, clazz);
    }

    /**
     * 请求 url，回复的 data 按泛型类型解析，如 List&lt;ModelSuiPai&gt;
     */
    public static Observable<ModelHttpResponse> request(String url, Map<String, ?> params,
                                                        Map<String, ?> extra, TypeToken<?> typeToken) {
        return execute(url, params, extra, typeToken.getType());
    }

    /** Without normal parameters. */
    public static Observable<ModelHttpResponse> request(String url, Map<String, ?> params, Class<?> clazz) {
        return execute(url, params, null, clazz);
    }

    /**
     * Deferred, so that signing (which reads the logged-in user) and building the Retrofit run on
     * the subscribing thread, and their failures reach onError.
     */
    private static Observable<ModelHttpResponse> execute(final String url, final Map<String, ?> params,
                                                         final Map<String, ?> extra, final Type type) {
        return Observable.defer(new Callable<ObservableSource<ModelHttpResponse>>() {
            @Override
            public ObservableSource<ModelHttpResponse> call() {
                Map<String, String> fields = toFields(buildParams(params, extra));
                Logger.debug(TAG, url);
                return createService(url).post(url, fields)
                        .map(new Function<ResponseBody, ModelHttpResponse>() {
                            @Override
                            public ModelHttpResponse apply(ResponseBody body) throws Exception {
                                return readResponse(body, type);
                            }
                        });
            }
        });
    }

    /**
     * A full URL gets a Retrofit on its own origin; a bare path goes to ServiceClient's base URL.
     */
    private static FormService createService(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        Retrofit retrofit = httpUrl != null
                ? ServiceClient.createRetrofit(httpUrl.resolve("/").toString())
                : ServiceClient.getRetrofit();
        return retrofit.create(FormService.class);
    }

    /**
     * {code, msg, data}: data is parsed to type only when code is 0 and data is present. An
     * encrypted reply (iv, data, key) is decrypted first; a reply without the envelope is taken
     * whole as the data of code 0.
     */
    static ModelHttpResponse readResponse(ResponseBody body, Type type) throws Exception {
        try {
            JsonElement element = new JsonParser().parse(body.charStream());
            if (isEncrypted(element)) {
                BaseServiceData encrypted = JsonUtils.fromJson(element, BaseServiceData.class);
                element = new JsonParser().parse(encrypted.getResponseString());
            }
            Logger.debug(TAG, String.valueOf(element));

            ModelHttpResponse response = new ModelHttpResponse();
            JsonElement data = element;
            if (isEnvelope(element)) {
                JsonObject object = element.getAsJsonObject();
                response.setCode(object.get("code").getAsInt());
                JsonElement msg = object.get("msg");
                if (msg != null && !msg.isJsonNull()) {
                    response.setMsg(msg.isJsonPrimitive() ? msg.getAsString() : msg.toString());
                }
                data = object.get("data");
            }
            if (response.getCode() == 0 && data != null && !data.isJsonNull()) {
                response.setData(GSON.fromJson(data, type));
            }
            return response;
        } finally {
            body.close();
        }
    }

    private static boolean isEncrypted(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            return false;
        }
        JsonObject object = element.getAsJsonObject();
        return object.has("iv") && object.has("data") && object.has("key");
    }

    private static boolean isEnvelope(JsonElement element) {
        if (element == null || !element.isJsonObject()) {
            return false;
        }
        JsonObject object = element.getAsJsonObject();
        return object.has("code") && (object.has("data") || object.has("msg"));
    }

    private static Map<String, Object> copy(Map<String, ?> map) {
        Map<String, Object> result = new HashMap<>();
        if (map != null) {
            result.putAll(map);
        }
        return result;
    }

    /**
     * Form fields as text, the same text ParamSigner signed (value.toString()).
     */
    private static Map<String, String> toFields(Map<String, Object> params) {
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                fields.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return fields;
    }
}
