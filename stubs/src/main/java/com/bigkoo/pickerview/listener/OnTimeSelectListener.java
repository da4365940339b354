// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which no registry serves
// here: written from the app's calls, with android.widget.NumberPicker wheels.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Called with the wheels' date when the picker's data is returned; v is the view that confirmed,
 * or null.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
