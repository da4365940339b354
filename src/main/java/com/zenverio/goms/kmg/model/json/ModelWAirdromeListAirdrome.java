/*
 * One airport in the followed-airports list: IATA code, short name and a local selected flag.
 * selected is the only writable field and is toggled while picking airports to remove.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 关注机场列表中的机场。
 */
public class ModelWAirdromeListAirdrome {

    private String airport_iata;
    private String cn_name_short;
    private boolean selected; // 是否选中待删除

    public String getAirport_iata() {
        return airport_iata;
    }

    public String getCn_name_short() {
        return cn_name_short;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
