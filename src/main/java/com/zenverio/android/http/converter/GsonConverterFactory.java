/*
 * Retrofit converter factory that maps request and response bodies to and from JSON with one Gson
 * instance, handing the Gson TypeAdapter for each type to this package's request and response
 * converters. The response side also decrypts payloads and unwraps code/msg/data envelopes before
 * the adapter sees them.
 */
package com.zenverio.android.http.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class GsonConverterFactory extends Converter.Factory {
    /**
     * 创建{@link GsonConverterFactory}对象
     * 请注意，此对象Json转换时所使用的{@link Gson}只是默认创建的实例，
     * 如果要设置{@link Gson}的参数请调用
     * {@link GsonConverterFactory#create(Gson)}并设置对象
     *
     * @return {@link GsonConverterFactory}
     */
    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * 创建{@link GsonConverterFactory}对象,
     * 请自行创建和设置{@link Gson}
     *
     * @param gson {@link Gson}实例，
     *             Json序列化/反序列化需要的{@link Gson}对象
     * @return {@link GsonConverterFactory}
     */
    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        // Fails at construction rather than at the first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                 Annotation[] parameterAnnotations,
                                                 Annotation[] methodAnnotations,
                                                 Retrofit retrofit) {
        // The adapter is resolved once here, when Retrofit asks for a converter, not on each
        // conversion.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                  Retrofit retrofit) {
        // Returns a converter for any type and never null, so Retrofit uses this factory for every
        // response type it reaches.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
