/*
 * Builds a request signature from a secret key and a parameter map. The entries are sorted by key
 * and joined as "&key=value" pairs, the key is put in front, and the result is hashed with
 * Md5Utils.toMd5Hex. A single shared instance does the work.
 */
package com.zenverio.goms.appfmk.sign;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class ParamSigner {

    public final static ParamSigner instance = new ParamSigner();

    private ParamSigner() {

    }


    public final String sign(String md5key, Map<String, ? extends Object> param) {
        // 参数按键名排序后拼接成 &key=value，再在前面加上密钥做 MD5
        List<Map.Entry<String, ? extends Object>> entries = new ArrayList<>(param.entrySet());
        // Sorts with String.compareTo, so every key must be a String or the cast throws. Example:
        // {b=2, a=1} with key "k" hashes "k&a=1&b=2".
        CollectionsKt.sortWith(entries, (Comparator) EntryKeyComparator.INSTANCE);

        String content = "";
        for (Map.Entry<String, ? extends Object> entry : entries) {
            // Values are added through string conversion, so a null value becomes "null". An empty
            // map hashes only the key.
            content = content + "&" + entry.getKey() + '=' + entry.getValue();
        }

        String parm = Md5Utils.toMd5Hex(md5key + content);
        return parm;
    }

    private final static class EntryKeyComparator<T> implements Comparator {

        public final static EntryKeyComparator INSTANCE;

        public final int compareByKey(Map.Entry item1, Map.Entry item2) {
            // Case-sensitive ordering by character code, so "Z" sorts before "a".
            return ((String) item1.getKey()).compareTo((String) item2.getKey());
        }

        public EntryKeyComparator() {
        }

        @Override
        public int compare(Object item1, Object item2) {
            return this.compareByKey((Map.Entry) item1, (Map.Entry) item2);
        }

        static {
            INSTANCE = new EntryKeyComparator();
        }
    }
}
