/*
 * Read-only airline record from the local library, holding the code, three forms of the name, the
 * pinyin and its initial letter, which serve lookup and letter grouping.
 */
package com.zenverio.goms.kmg.model.green;

/**
 * 基础航司数据（本地航司库的一行）。
 */
public class BaseAirline {

    private String code; // 航司二字码
    private String airline_name; // 中文名
    private String short_name; // 简称
    private String english_name; // 英文名
    private String pinyin; // 拼音
    private String letter; // 拼音首字母

    public String getCode() {
        return code;
    }

    public String getAirline_name() {
        return airline_name;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getLetter() {
        return letter;
    }
}
