/*
 * Groups empty marker classes posted on EventBus; subscribers react to the class type alone, since
 * none carries data.
 */
package com.zenverio.goms.kmg.module.talent.data.model;

public final class EventBusModel {

    /**刷新任务列表 */
    public static final class RefreshTaskList{

    }

    /**刷新人员状态 */
    public static final class RefreshPersonState{

    }

    /**刷新草稿箱列表 */
    public static final class RefreshDraftBoxList{

    }

}
