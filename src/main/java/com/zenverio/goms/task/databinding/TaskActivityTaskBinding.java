package com.zenverio.goms.task.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.task.model.Task;

/**
 * Binding of task_activity_task (ActivityTask). It holds the task variable; the screen's views
 * are filled by ActivityTask itself, so no view takes a value from it.
 */
public class TaskActivityTaskBinding extends ViewDataBinding {
    @Nullable
    private Task mTask;
    private long mDirtyFlags = -1L;

    public TaskActivityTaskBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // the root tag "layout/task_activity_task_0" has served to find the layout
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setTask(@Nullable Task task) {
        this.mTask = task;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // no view is bound to the task: only clears the flags
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
