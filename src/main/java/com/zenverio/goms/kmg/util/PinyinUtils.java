/*
 * Turns romanized syllable text into initial letters for grouping and searching lists.
 * getFirstLetter gives the uppercase group letter, or "#" for anything that does not start with an
 * ASCII letter. getAllFirstLetters splits the text into words at non-letters and at
 * lowercase-to-uppercase boundaries. It then cuts each word into syllables with a backtracking
 * search, longest syllable first, that remembers start positions already known to fail. isSyllable
 * accepts an initial followed by a final from the table, or a final starting with a, o or e on its
 * own.
 */
package com.zenverio.goms.kmg.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 拼音工具：取首字母，用于航司、机场列表按字母分组和搜索。
 * <p>
 * 输入是服务端给的拼音（如 "guo ji"、"GuoJi"、"guoji"），不是汉字。
 */
public class PinyinUtils {

    /** 分组时非字母开头的都归到这一组 */
    private static final String OTHER = "#";

    /** 声母，先长后短，zh/ch/sh 要在 z/c/s 前面试 */
    private static final String[] INITIALS = {
            "zh", "ch", "sh", "b", "p", "m", "f", "d", "t", "n", "l", "g", "k", "h",
            "j", "q", "x", "r", "z", "c", "s", "y", "w"
    };

    /** 韵母（含零声母音节），v 代 ü */
    private static final Set<String> FINALS = new HashSet<>(Arrays.asList(
            "a", "o", "e", "i", "u", "v", "ai", "ei", "ui", "ao", "ou", "iu", "ie", "ve", "ue",
            "er", "an", "en", "in", "un", "vn", "ang", "eng", "ing", "ong", "ia", "iao", "ian",
            "iang", "iong", "ua", "uo", "uai", "uan", "uang"
    ));

    /** 最长音节的字母数，如 zhuang、shuang */
    private static final int MAX_SYLLABLE = 6;

    private PinyinUtils() {
    }

    /**
     * 首字母（大写）：如 "beijing" 得 "B"，"3U" 得 "#"；空串或 null 得 "#"。
     */
    public static String getFirstLetter(String pinyin) {
        // Leading and trailing spaces are ignored, so " beijing" also gives "B".
        if (pinyin == null) {
            return OTHER;
        }
        String text = pinyin.trim();
        if (text.length() == 0) {
            return OTHER;
        }
        char c = text.charAt(0);
        // Only ASCII letters count, so a full-width letter or a digit goes to "#".
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        return OTHER;
    }

    /**
     * 每个音节的首字母（小写）：如 "zhong guo guo ji"、"ZhongGuoGuoJi"、"zhongguoguoji" 都得 "zggj"。
     * 空格、撇号等分开的词各自再按音节切分；切不开的词只取它的第一个字母。null 得 null。
     */
    public static String getAllFirstLetters(String pinyin) {
        if (pinyin == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        // 大写字母处也断开，"GuoJi" 与 "guo ji" 一样
        String spaced = pinyin.replaceAll("([a-z])([A-Z])", "$1 $2");
        // A leading non-letter makes split return an empty first word, which the loop skips. For
        // example, "3U" yields only "U", which cannot be cut into syllables and so gives "u".
        for (String word : spaced.split("[^A-Za-z]+")) {
            if (word.length() == 0) {
                continue;
            }
            String lower = word.toLowerCase(Locale.US);
            // A fresh failure table for each word, one flag per start position.
            String initials = syllableInitials(lower, 0, new boolean[lower.length()]);
            // If the word cannot be cut into syllables, only its first letter is kept. For
            // example, "abc" gives "a", because "bc" is neither an initial plus a final nor a
            // zero-initial final.
            result.append(initials != null ? initials : lower.substring(0, 1));
        }
        return result.toString();
    }

    /**
     * 把 word 从 start 起切成音节，返回各音节首字母；切不开返回 null。优先取长音节，切不下去再回退；
     * failed 记下已知切不开的起点，免得重复尝试。
     */
    private static String syllableInitials(String word, int start, boolean[] failed) {
        // Reaching the end of the word is success and adds no more letters.
        if (start == word.length()) {
            return "";
        }
        if (failed[start]) {
            return null;
        }
        // The window is capped at six letters, the longest syllable, and at what is left of the
        // word.
        int max = Math.min(MAX_SYLLABLE, word.length() - start);
        // Trying longer first makes "xian" give "x" (x + ian) instead of "xa". "zhongguo" gives
        // "zg", because "zhong" then "guo" both match.
        for (int len = max; len > 0; len--) {
            if (isSyllable(word.substring(start, start + len))) {
                String rest = syllableInitials(word, start + len, failed);
                if (rest != null) {
                    return word.charAt(start) + rest;
                }
            }
        }
        // This start position is recorded as failed, so other cut paths that reach it stop at once
        // instead of searching again.
        failed[start] = true;
        return null;
    }

    private static boolean isSyllable(String s) {
        for (String initial : INITIALS) {
            // Because "zh", "ch" and "sh" come first in the table, "zhang" is read as zh + ang
            // rather than z + hang. The length check stops a bare initial such as "b" from
            // counting as a syllable.
            if (s.startsWith(initial) && s.length() > initial.length()) {
                if (FINALS.contains(s.substring(initial.length()))) {
                    return true;
                }
            }
        }
        // 零声母音节：a、ai、er、ang……
        char c = s.charAt(0);
        // A zero-initial syllable must start with a, o or e, so "u" or "in" on its own is not
        // accepted.
        return (c == 'a' || c == 'o' || c == 'e') && FINALS.contains(s);
    }
}
