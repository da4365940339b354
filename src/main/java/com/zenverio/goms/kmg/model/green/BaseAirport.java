/*
 * Read-only airport record from the local library: IATA and ICAO codes, Chinese and English names,
 * pinyin and its initial letter; ModelAirdrome wraps it in new-format rows.
 */
package com.zenverio.goms.kmg.model.green;

/**
 * 基础机场数据（本地机场库的一行）。
 */
public class BaseAirport {

    private String iata; // 三字码
    private String icao; // 四字码
    private String airport_name; // 中文名
    private String en_name; // 英文名
    private String pinyin; // 拼音
    private String letter; // 拼音首字母

    public String getIata() {
        return iata;
    }

    public String getIcao() {
        return icao;
    }

    public String getAirport_name() {
        return airport_name;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getLetter() {
        return letter;
    }
}
