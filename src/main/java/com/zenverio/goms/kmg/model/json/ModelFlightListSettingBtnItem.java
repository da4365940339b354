/*
 * One toggle button inside a settings group. It extends TreeViewModel and adds a mutable label,
 * submit value, selection flag and delete-icon flag.
 */
package com.zenverio.goms.kmg.model.json;

/**
 * 设置项中的一个按钮：显示文字、提交值与选中状态。
 */
public class ModelFlightListSettingBtnItem extends TreeViewModel {

    private String label; // 显示文字
    private String serverValue; // 提交给服务端的值
    /**
     * A plain flag. Setting it on one button does not clear the others, so exclusive groups must
     * reset sibling buttons themselves.
     */
    private boolean selected;
    private boolean showDeleteBtn; // 是否显示删除按钮
    /**
     * Test for the "All" button with isEmpty or equals, not ==, and guard against null, since an
     * id that was never set is null.
     */
    private String id; // 配置项 id，“全部”按钮为空串
    /**
     * Defaults to 0 when never set, so a 0 here cannot be told apart from an unset button.
     */
    private int departureTimeType; // 起飞时间段按钮代表的时间类型

    public void setLabel(String label) {
        this.label = label;
    }

    public void setServerValue(String serverValue) {
        this.serverValue = serverValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowDeleteBtn() {
        return showDeleteBtn;
    }

    public void setShowDeleteBtn(boolean showDeleteBtn) {
        this.showDeleteBtn = showDeleteBtn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDepartureTimeType() {
        return departureTimeType;
    }

    public void setDepartureTimeType(int departureTimeType) {
        this.departureTimeType = departureTimeType;
    }

    public String getLabel() {
        return label;
    }

    public String getServerValue() {
        return serverValue;
    }
}
