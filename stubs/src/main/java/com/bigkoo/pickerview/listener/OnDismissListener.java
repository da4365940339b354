// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which no registry serves
// here: written from the app's calls, with android.widget.NumberPicker wheels.
package com.bigkoo.pickerview.listener;

/**
 * Called after the picker is dismissed; o is the picker.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
