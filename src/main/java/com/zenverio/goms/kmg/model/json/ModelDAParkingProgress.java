/*
 * Occupancy of one stand class with its breakdown. The counts have getters only, and the UI expand
 * flag is the one field with a setter.
 */
package com.zenverio.goms.kmg.model.json;

import java.util.List;

/**
 * 一类机位的占用；array 为其下细分。openDetail 记录界面是否展开细分。
 */
public class ModelDAParkingProgress {

    private String x; // 机位类别
    private int use;
    private int un_use;
    private List<ModelDAParkingProgressItem> array;
    /**
     * Transient, so Java serialization and serializers that honour the modifier skip it. It starts
     * false, collapsed, on every new object.
     */
    private transient boolean openDetail;

    public String getX() {
        return x;
    }

    public int getUse() {
        return use;
    }

    public int getUn_use() {
        return un_use;
    }

    public List<ModelDAParkingProgressItem> getArray() {
        return array;
    }

    public boolean isOpenDetail() {
        return openDetail;
    }

    public void setOpenDetail(boolean openDetail) {
        this.openDetail = openDetail;
    }
}
