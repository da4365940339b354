// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which no registry serves
// here: written from the app's calls, with android.widget.NumberPicker wheels.
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Called once with the inflated custom layout, so the caller can wire its buttons.
 */
public interface CustomListener {
    void customLayout(View v);
}
