package com.zenverio.android.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * Map 工具
 */
public class MapUtil {

    /**
     * 复制一份去掉 null 键和 null 值的 Map (Retrofit 的 QueryMap 不接受 null 值); 参数为 null 时返回 null
     */
    public static Map<String, Object> normalize(Map<String, ? extends Object> map) {
        if (map == null) {
            return null;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, ? extends Object> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
}
