/*
 * Handles the reply to a receive request from ActivityTask. On success it sets the given TaskBO to
 * status 2 and has the activity rebuild its pager pages; on error it only checks that the error is
 * non-null.
 */
package com.zenverio.goms;

import com.zenverio.android.http.modules.NetworkObserver;
import com.zenverio.goms.task.model.TaskBO;

import kotlin.jvm.internal.Intrinsics;

public final class ReceiveTaskObserver extends NetworkObserver<Object> {

    final TaskBO taskBO;
    final ActivityTask task;

    ReceiveTaskObserver(TaskBO taskBO,ActivityTask task) {
        super();
        this.taskBO = taskBO;
        this.task = task;
    }

    @Override
    public void onSuccess(Object t) {
        taskBO.setStatus(2);
        // 成功后就开始执行任务
        task.initTaskStatus();
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
    }
}
