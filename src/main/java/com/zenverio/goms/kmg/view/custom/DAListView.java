/*
 * List view that measures tall enough to show every row, so it does not scroll on its own.
 */
package com.zenverio.goms.kmg.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class DAListView extends ListView {

    public DAListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a MeasureSpec can hold, shifted right two bits because the top two bits
        // store the mode. AT_MOST lets the list take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST
        );
        super.onMeasure(widthMeasureSpec,expandSpec);
    }
}
