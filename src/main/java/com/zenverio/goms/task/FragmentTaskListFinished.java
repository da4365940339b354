/*
 * A task list variant that passes true to setOnlyIncomplete when created and calls getTaskList(1)
 * once its view exists.
 */
package com.zenverio.goms.task;

import android.os.Bundle;
import android.view.View;

public final class FragmentTaskListFinished extends FragmentTaskListBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOnlyIncomplete(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTaskList(1);
    }
}
