/*
 * Connects ActivityParkingOccupied's layoutTitle field to the view with id layoutTitle inside the
 * source view, and nulls it again on unbind.
 */
package com.zenverio.goms.kmg.module.statistics.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.goms.pvg.R;

public class ActivityParkingOccupied_ViewBinding implements Unbinder {
    private ActivityParkingOccupied target;

    public ActivityParkingOccupied_ViewBinding(ActivityParkingOccupied target, View source) {
        this.target = target;

        target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layoutTitle, "field 'layoutTitle'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ActivityParkingOccupied target = this.target;
        // The first unbind nulls target, so a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutTitle = null;
    }
}
