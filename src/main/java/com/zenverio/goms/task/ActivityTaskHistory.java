/*
 * Shows the task history screen by inflating its layout and setting the shared title bar text to
 * the task history string.
 */
package com.zenverio.goms.task;

import android.os.Bundle;
import android.widget.TextView;

import com.zenverio.goms.appfmk.base.ActivityBase;

public final class ActivityTaskHistory extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_activity_history);

        TextView title_name = findViewById(R.id.title_name);
        title_name.setText(getString(R.string.task_history));
    }

}
