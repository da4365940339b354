/*
 * ViewPager built in code with a fixed height and a TaskSlideAdapter over the given state list. It
 * keeps the caller's list reference, so callers change that list and then call refreshStates.
 * refreshStates rebuilds the pages and jumps without animation to the last one.
 */
package com.zenverio.goms.task.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.zenverio.goms.task.model.TaskState;

import java.util.List;

/**
 * 任务详情页的状态滑块：一页一个状态，最后一页是当前状态；向前滑到某页即请求进入该页的状态。
 */
public final class TaskPagerView extends ViewPager {

    /**
     * 滑块高度（dp）
     */
    private static final int HEIGHT_DP = 56;

    private final List<TaskState> stateList;
    private final TaskSlideAdapter adapter;

    public TaskPagerView(Context context, List<TaskState> stateList) {
        super(context);
        this.stateList = stateList;
        // 56 dp is converted to pixels with the display density; for example, density 2 gives 112
        // px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        adapter = new TaskSlideAdapter(context, stateList);
        setAdapter(adapter);
    }

    /**
     * 状态列表变化后重建各页，并停在最后一页（当前状态）
     */
    public void refreshStates() {
        adapter.notifyDataSetChanged();
        if (!stateList.isEmpty()) {
            setCurrentItem(stateList.size() - 1, false);
        }
    }
}
