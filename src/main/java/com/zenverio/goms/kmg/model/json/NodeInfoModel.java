package com.zenverio.goms.kmg.model.json;

import android.content.Context;
import android.text.TextUtils;

/**
 * One option of the information of a process node in the node editor. Besides the options of the
 * node there are the "no information" row and, last, the custom row whose text is typed in
 * edit_content.
 */
public class NodeInfoModel {
    private String info;
    private String edit_content;
    private boolean selected;
    private boolean firstInfoItem;
    private boolean bottomItem;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getEdit_content() {
        return edit_content;
    }

    public void setEdit_content(String edit_content) {
        this.edit_content = edit_content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFirstInfoItem() {
        return firstInfoItem;
    }

    public void setFirstInfoItem(boolean firstInfoItem) {
        this.firstInfoItem = firstInfoItem;
    }

    public boolean isBottomItem() {
        return bottomItem;
    }

    public void setBottomItem(boolean bottomItem) {
        this.bottomItem = bottomItem;
    }

    public String getCustomString(Context context) {
        return "自定义";
    }

    public String getNoInfoString(Context context) {
        return "无信息";
    }

    public boolean isCustomItem(Context context) {
        return bottomItem && TextUtils.equals(info, getCustomString(context));
    }

    public boolean isNoInfoItem(Context context) {
        return !bottomItem && TextUtils.equals(info, getNoInfoString(context));
    }
}
