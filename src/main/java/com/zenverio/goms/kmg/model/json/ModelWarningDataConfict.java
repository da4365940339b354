package com.zenverio.goms.kmg.model.json;

/**
 * 一条数据冲突：同一航班某字段在两方的值不同；处理后 display 为 "2"，cancel_info 为处理说明。
 */
public class ModelWarningDataConfict {

    private String id;
    private String fid;
    private String field; // 冲突字段
    private String zenverio_value; // 本系统的值
    private String cancel_info;
    private String display;

    public String getId() {
        return id;
    }

    public String getFid() {
        return fid;
    }

    public String getField() {
        return field;
    }

    public String getZenverio_value() {
        return zenverio_value;
    }

    public void setCancel_info(String cancel_info) {
        this.cancel_info = cancel_info;
    }

    public void setDisplay(String display) {
        this.display = display;
    }
}
