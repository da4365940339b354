/*
 * Sorts airports on a copy: first by first letter, then by a name compared with a Collator for
 * Locale.CHINA.
 */
package com.zenverio.goms.kmg.util;

import com.zenverio.goms.kmg.model.ModelAirdrome;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 列表工具
 */
public class ListUtils {

    /**
     * 机场按首字母排序，同一字母内按拼音（没有拼音时按中文名）排序；返回新的列表，原列表不变。
     */
    public static List<ModelAirdrome> sortList(List<ModelAirdrome> list) {
        List<ModelAirdrome> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        result.addAll(list);
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(result, new Comparator<ModelAirdrome>() {
            @Override
            public int compare(ModelAirdrome o1, ModelAirdrome o2) {
                // Letters compare by String.compareTo, so the order is by character code and upper
                // and lower case differ; airports with no letter sort last.
                int byLetter = compareText(o1.getFirstLetter(), o2.getFirstLetter());
                if (byLetter != 0) {
                    return byLetter;
                }
                return collator.compare(sortName(o1), sortName(o2));
            }
        });
        return result;
    }

    private static String sortName(ModelAirdrome airdrome) {
        // Pinyin is lowercased so that case does not split names. Without pinyin the Chinese name
        // is used, and a missing name sorts as an empty string, so within one letter the collator
        // orders pinyin and Chinese names together.
        if (airdrome.getPinyin2() != null) {
            return airdrome.getPinyin2().toLowerCase(Locale.ROOT);
        }
        return airdrome.getChineseName() == null ? "" : airdrome.getChineseName();
    }

    /** null 排在最后 */
    private static int compareText(String a, String b) {
        if (a == null) {
            return b == null ? 0 : 1;
        }
        if (b == null) {
            return -1;
        }
        return a.compareTo(b);
    }
}
