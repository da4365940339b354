// Stand-in for the wheel view of Android-PickerView, which no registry serves here: written
// from the app's calls.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A wheel of items; the item at the centre is the current one.
 */
public class WheelView extends View {

    private int currentItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }
}
