/*
 * Airline filter condition made of a mode flag, a list of codes and a display text, each set
 * independently.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 场面飞机筛选的航司条件：包含或排除所选航司。
 */
public class ModelAreaSettingAirline {

    private boolean contain; // true 为包含，false 为排除
    private List<String> airlines; // 所选航司二字码
    /**
     * Not derived from contain or airlines in this class, so it must be updated by whoever changes
     * either of them.
     */
    private String value; // 显示的文字，如“包含 MU CA”

    public boolean isContain() {
        return contain;
    }

    public void setContain(boolean contain) {
        this.contain = contain;
    }

    public List<String> getAirlines() {
        return airlines;
    }

    public void setAirlines(List<String> airlines) {
        this.airlines = airlines;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
