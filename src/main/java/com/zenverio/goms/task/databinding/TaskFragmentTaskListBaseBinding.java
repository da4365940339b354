/*
 * Data-binding class that keeps tvCount in step with the count variable. setCount and
 * invalidateAll set bits in mDirtyFlags and ask for a rebind. executeBindings later takes and
 * clears the flags under the lock, and rewrites the text whenever either bit is set.
 */
package com.zenverio.goms.task.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenverio.goms.task.R;

/**
 * Binding of task_fragment_task_list_base (FragmentTaskListBase): shows the count of completed
 * tasks as "已完成 N" in tvCount (binding_1).
 */
public class TaskFragmentTaskListBaseBinding extends ViewDataBinding {
    /**
     * Null, because views are found by their binding tags only.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final TextView tvCount;

    // variables
    @Nullable
    private Integer mCount;
    /**
     * Bit 0x1 marks a new count and bit 0x2 a full invalidation; -1 starts with every bit set
     * until the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public TaskFragmentTaskListBaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects two tagged views: index 0 is the root and index 1 is tvCount.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private TaskFragmentTaskListBaseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.tvCount = (TextView) bindings[1];
        this.tvCount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Nullable
    public Integer getCount() {
        return mCount;
    }

    public void setCount(@Nullable Integer count) {
        this.mCount = count;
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
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and reset inside the lock, so a setCount that arrives during the
            // bind marks a new rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // a null count shows as 0
            int count = mCount == null ? 0 : mCount;
            TextViewBindingAdapter.setText(tvCount,
                    tvCount.getResources().getString(R.string.finished) + " " + count);
        }
    }
}
