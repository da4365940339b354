package com.zenverio.goms.kmg.http;

import java.util.Map;

/**
 * Parameter helper for the Retrofit interfaces; the signing is HttpClient's.
 */
public class RxUtil {

    private RxUtil() {
    }

    /**
     * 签名后的 v1 参数，见 {@link HttpClient#getParamsV1}
     */
    public static Map<String, Object> getParamsV1(Map<String, ?> necessary, Map<String, ?> normal) {
        return HttpClient.getParamsV1(necessary, normal);
    }
}
