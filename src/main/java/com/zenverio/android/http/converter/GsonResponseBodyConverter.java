/*
 * Turns a response body into T in stages. A JSON object carrying iv, data and key is first
 * decrypted through BaseServiceData into a new object. If that object is a code/msg/data envelope,
 * a nonzero code becomes a NetException and otherwise only the data member is converted; any other
 * object, and any array, goes to the adapter whole. Anything else yields null, and the body is
 * closed on every path.
 */
package com.zenverio.android.http.converter;

import com.zenverio.android.http.modules.BaseServiceData;
import com.zenverio.android.http.modules.NetException;
import com.zenverio.android.http.modules.ResponseBean;
import com.zenverio.android.ui.JsonUtils;
import com.zenverio.goms.appfmk.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final String TAG = GsonResponseBodyConverter.class.getSimpleName();

    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private final String dataKey = "data";
    private final String codeKey = "code";
    private final String msgKey = "msg";

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    /**
     * All three keys are required, so an ordinary envelope with a data member is not taken as
     * encrypted.
     */
    private boolean hasEncryptedFields(JsonObject jsonObject) {
        return jsonObject.has("iv") && jsonObject.has("data") && jsonObject.has("key");
    }

    private boolean isResponseEnvelope(JsonObject jsonObject) {
        // For example {"code":0,"msg":"ok"} qualifies, while {"code":0} alone does not and is
        // converted whole.
        return jsonObject.has(codeKey) && (jsonObject.has(dataKey) || jsonObject.has(msgKey));
    }

    public T readResponse(ResponseBody value) throws IOException {
        try {
            // 先按照Json处理
            JsonElement element = new JsonParser().parse(value.charStream());
            if (element == null) {
                return null;
            }

            if (element.isJsonObject()) {
                JsonObject jsonObject = element.getAsJsonObject();
                /*
                 * 解密，判断返回数据是否解密，
                 * 根据是否包含iv和key判断
                 */
                if (hasEncryptedFields(jsonObject)) {
                    BaseServiceData resp = JsonUtils.fromJson(element, BaseServiceData.class);
                    try {
                        // A decrypted payload that is not an object yields null. If decryption
                        // throws, the failure is reported as an IOException.
                        element = new JsonParser().parse(resp.getResponseString());
                        if (element.isJsonObject()) {
                            jsonObject = element.getAsJsonObject();
                        } else {
                            return null;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // Also catches decrypted text that is not valid JSON, so every failure in
                        // this step surfaces as one IOException.
                        throw new IOException("Unable to read encrypted response", ex);
                    }
                }

                // After decryption this logs the decrypted JSON, not the encrypted one.
                Logger.debug(TAG, element == null ? "json null" : element.toString());

                if (isResponseEnvelope(jsonObject)) {
                    /*
                      包含code/msg/data的信封对象
                     */
                    ResponseBean wrap = JsonUtils.fromJson(element, ResponseBean.class);
                    JsonElement jsonData = jsonObject.get(dataKey);

                    // Zero means success. For {"code":1001,"msg":"x","data":null} this throws
                    // NetException(1001, "x", "{}").
                    if (wrap.getCode() != 0) {
                        String expDesc = (jsonData == null || jsonData.isJsonNull()) ? "{}" : jsonData.toString();
                        throw new NetException(wrap.getCode(),
                                wrap.getMsg(),
                                expDesc);
                    }

                    if (jsonData == null || jsonData.isJsonNull()) {
                        // A missing or null data member is read as "{}", so an object type comes
                        // back with default fields instead of null.
                        return adapter.fromJson("{}");
                    }

                    return adapter.fromJsonTree(jsonData);
                }

                return adapter.fromJsonTree(element);
            } else if (element.isJsonArray()) {
                return adapter.fromJsonTree(element);
            } else {
                // JsonParser gives JsonNull for an empty body, and JSON primitives also land here;
                // both return null.
                return null;
            }
        } finally {
            // Runs whether conversion returned or threw, releasing the body's connection.
            value.close();
        }
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return readResponse(value);
    }
}
