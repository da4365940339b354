/*
 * A task list variant that passes false to setOnlyIncomplete and makes the layout_task_history row
 * visible. Tapping that row opens ActivityTaskHistory. Unlike the finished variant, it makes no
 * getTaskList call here.
 */
package com.zenverio.goms.task;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenverio.goms.appfmk.util.AndroidExtensionsKt;

public final class FragmentTaskListUnfinished extends FragmentTaskListBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnlyIncomplete(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout layout_task_history = getView().findViewById(R.id.layout_task_history);
        // The row is shown only in this variant.
        layout_task_history.setVisibility(View.VISIBLE);
        final LinearLayout taskHistory = getView().findViewById(R.id.layout_task_history);
        taskHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context context = getContext();
                // getContext is null once the fragment is detached, so a late tap starts nothing.
                if (context != null) {
                    AndroidExtensionsKt.startActivityOf(context, ActivityTaskHistory.class);
                }
            }
        });
    }
}
