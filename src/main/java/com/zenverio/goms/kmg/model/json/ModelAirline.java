/*
 * Row model for an airline picker. A row holds either airline data or a letter-group header, plus
 * search and selection state. The airline data fields (baseAirline aside) have getters only, so
 * they come from the loaded data. firstLetter, allFirstLetter, letterLabel, selected and weight
 * have setters and are written by callers after loading. The new and old data formats both fit in
 * the same row, so a reader checks baseAirline before falling back to airlines_iata and the names.
 */
package com.zenverio.goms.kmg.model.json;

import com.zenverio.goms.kmg.model.green.BaseAirline;

/**
 * 航司选择列表的一行。新版数据把航司放在 baseAirline 中，旧版直接带二字码与名称；
 * letterLabel 为 true 的行只是字母分组标题，只有 firstLetter。
 */
public class ModelAirline {

    private BaseAirline baseAirline; // 基础航司（新版）
    private String airlines_iata; // 二字码（旧版）
    private String cn_name; // 中文名
    private String en_name; // 英文名
    private String pinyin; // 拼音
    private String firstLetter; // 分组首字母
    private String allFirstLetter; // 中文名各字拼音首字母，用于搜索
    private boolean letterLabel; // 是否为字母分组标题行
    /**
     * Selection state for the picker; it is false until setSelected(true) is called.
     */
    private boolean selected;
    private int weight; // 搜索匹配权重，越大越靠前

    public BaseAirline getBaseAirline() {
        return baseAirline;
    }

    public void setBaseAirline(BaseAirline baseAirline) {
        this.baseAirline = baseAirline;
    }

    public String getAirlines_iata() {
        return airlines_iata;
    }

    public String getCn_name() {
        return cn_name;
    }

    public String getEn_name() {
        return en_name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    /**
     * Write-only here: this class has no getter for allFirstLetter.
     */
    public void setAllFirstLetter(String allFirstLetter) {
        this.allFirstLetter = allFirstLetter;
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

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
