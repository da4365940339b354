/*
 * Tree-view model entry that holds an editable remark text, a permission flag fixed at
 * construction, and a changeable edited flag.
 */
package com.zenverio.goms.kmg.model.json;

public final class BillRemarkModel extends TreeViewModel {

    private String remark;

    /**
     * Set only in the constructor. Unlike remark and edited, it has no setter.
     */
    private final boolean permission;

    private boolean edited;

    public BillRemarkModel(String remark, boolean permission, boolean edited) {
        this.remark = remark;
        this.permission = permission;
        this.edited = edited;
    }

    public final boolean getEdited() {
        return this.edited;
    }

    public final boolean getPermission() {
        return this.permission;
    }

    public final String getRemark() {
        return this.remark;
    }

    /**
     * Nothing here changes edited when setRemark is called, so callers set the two separately.
     */
    public final void setEdited(boolean edited) {
        this.edited = edited;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

}
