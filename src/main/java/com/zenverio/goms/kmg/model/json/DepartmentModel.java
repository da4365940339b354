/*
 * A department tree node used for picking; top-level items hold their children in son, which
 * getChildren exposes to the TreeViewModel base. Besides the saved select flag, querySelect and
 * queryEdited track choices made in search results. reset clears those two flags and the
 * expansion.
 */
package com.zenverio.goms.kmg.model.json;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 部门选择的一项：一级部门带下级部门 son，可展开。
 * 首项为“全部”按钮（allButton）。select 为选中状态，querySelect/queryEdited 为搜索结果中的选择。
 */
public class DepartmentModel extends TreeViewModel {

    private String department_id;
    private String department_name;
    private String parent_id; // 上级部门 id，一级部门为空或 "0"
    private String parent_name;
    /**
     * Null when the reply has no children, and getChildren then returns null too.
     */
    private ArrayList<DepartmentModel> son; // 下级部门
    private boolean select;
    private boolean querySelect;
    private boolean queryEdited;
    private boolean allButton;

    public String getDepartment_id() {
        return department_id;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public ArrayList<DepartmentModel> getSon() {
        return son;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean getQuerySelect() {
        return querySelect;
    }

    public void setQuerySelect(boolean querySelect) {
        this.querySelect = querySelect;
    }

    public boolean getQueryEdited() {
        return queryEdited;
    }

    public void setQueryEdited(boolean queryEdited) {
        this.queryEdited = queryEdited;
    }

    public boolean getAllButton() {
        return allButton;
    }

    public void setAllButton(boolean allButton) {
        this.allButton = allButton;
    }

    /**
     * 有上级部门的是下级部门。
     */
    public boolean isChildItem() {
        // For example, parent_id "12" gives true, while null, empty or "0" give false.
        return !TextUtils.isEmpty(parent_id) && !"0".equals(parent_id);
    }

    /**
     * 清除界面上的临时状态（搜索中的选择、编辑标记和展开），只保留选中状态，保存选择前调用。
     */
    public void reset() {
        querySelect = false;
        queryEdited = false;
        // Collapses the node through the base class, so a reopened list starts folded.
        setExpand(false);
    }

    /**
     * 下级部门即树的子节点。
     */
    @Override
    public ArrayList<? extends TreeViewModel> getChildren() {
        // Returns the son list itself, so changes to that list change this node's children.
        return son;
    }
}
