/*
 * Mutable menu entry built through setters: icon, title, optional right-side text and a click
 * action. type stays null until set, and a null type matches none of the four Action values, so
 * click handling must cope with a missing action.
 */
package com.zenverio.goms.kmg.model.bean;

/**
 * 菜单列表的一项（钱包、设置页）。
 */
public class ModelMenuItem {

    private int menuIconRes; // 图标资源
    private String menuTitle; // 标题
    private String otherMsg; // 右侧附加文字，如缓存大小
    private Action type; // 点击动作

    public int getMenuIconRes() {
        return menuIconRes;
    }

    public void setMenuIconRes(int menuIconRes) {
        this.menuIconRes = menuIconRes;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public String getOtherMsg() {
        return otherMsg;
    }

    public void setOtherMsg(String otherMsg) {
        this.otherMsg = otherMsg;
    }

    public Action getType() {
        return type;
    }

    public void setType(Action type) {
        this.type = type;
    }

    /**
     * 钱包菜单项的点击动作。
     */
    public enum Action {
        IN_DETAIL, // 收入明细
        OUT_RECORD, // 提现记录
        ROLE, // 奖励规则
        TAX // 计税说明
    }
}
