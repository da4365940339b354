/*
 * Holds one airport-picker row in either the new shape (baseAirport) or the old flat fields, plus
 * list state: the group header flag, the selection and the search weight. Only baseAirport,
 * firstLetter, letterLabel, selected and weidht have setters; the old-format fields are read-only.
 */
package com.zenverio.goms.kmg.model;

import com.zenverio.goms.kmg.model.green.BaseAirport;

/**
 * 机场选择列表的一行。新版数据把机场放在 baseAirport 中，旧版直接带三字码与中文名；
 * letterLabel 为 true 的行只是字母分组标题，只有 firstLetter。
 */
public class ModelAirdrome {

    /**
     * May be null for old-format rows, which use the flat fields below instead.
     */
    private BaseAirport baseAirport; // 基础机场（新版）
    private String airport_iata; // 三字码（旧版）
    private String chineseName; // 中文名（旧版）
    private String pinyin2; // 拼音（旧版）
    private String firstLetter; // 分组首字母
    private boolean letterLabel; // 是否为字母分组标题行
    private boolean selected; // 是否选中
    private int weidht; // 搜索匹配权重，越大越靠前

    public BaseAirport getBaseAirport() {
        return baseAirport;
    }

    public void setBaseAirport(BaseAirport baseAirport) {
        this.baseAirport = baseAirport;
    }

    public String getAirport_iata() {
        return airport_iata;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getPinyin2() {
        return pinyin2;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public boolean isLetterLabel() {
        return letterLabel;
    }

    public void setLetterLabel(boolean letterLabel) {
        this.letterLabel = letterLabel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getWeidht() {
        return weidht;
    }

    public void setWeidht(int weidht) {
        this.weidht = weidht;
    }
}
