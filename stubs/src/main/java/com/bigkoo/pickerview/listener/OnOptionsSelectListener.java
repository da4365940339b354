// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which no registry serves
// here: written from the app's calls, with android.widget.NumberPicker wheels.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Called with the selected positions of the up to three option wheels; unused wheels give 0.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
