package com.zenverio.goms.kmg.view.oldmsg;

import com.zenverio.goms.kmg.model.json.ModelMsgDepartment;

import java.util.List;

/**
 * 任务消息（类型 3）的扩展信息：需确认的部门及整体确认状态。
 * confirm_status: 0 未确认, 2 已全部确认.
 */
public class ModelMsgExtensionOld {
    private int confirm_status;
    private List<ModelMsgDepartment> department_list;

    public int getConfirm_status() {
        return confirm_status;
    }

    public void setConfirm_status(int confirm_status) {
        this.confirm_status = confirm_status;
    }

    public List<ModelMsgDepartment> getDepartment_list() {
        return department_list;
    }
}
