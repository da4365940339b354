/*
 * Binds a ModelFlightItem to a flight list row in which only the alert-level text view is driven
 * by the model. The static table gives mapBindings array slots 2 to 24 for the row's other views,
 * which are handed to the base class. Slots 0 and 1 are the root layout and the alert-level view.
 * On each bind the alert level becomes the text, an empty level hides the view, and alert_status
 * picks the background color.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.zenverio.android.ui.StringUtils;
import com.zenverio.goms.kmg.model.json.ModelFlightItem;
import com.zenverio.goms.pvg.R;

public class FlightItemBindingImpl extends FlightItemBindingBase {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. 25 slots are requested because the highest
     * slot used is 24.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final TextView alertLevelText;
    /**
     * Bit 0x1 marks a new flightItem and 0x2 a full bind. The constructor's invalidateAll sets
     * exactly 0x2.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.tvTextSize, 2);
        sViewsWithIds.put(R.id.flight_num, 3);
        sViewsWithIds.put(R.id.flight_vip, 4);
        sViewsWithIds.put(R.id.plane_num, 5);
        sViewsWithIds.put(R.id.flight_status_image_1, 6);
        sViewsWithIds.put(R.id.flight_status_image_2, 7);
        sViewsWithIds.put(R.id.flight_status_image_3, 8);
        sViewsWithIds.put(R.id.departure_airport, 9);
        sViewsWithIds.put(R.id.destination_airport, 10);
        sViewsWithIds.put(R.id.depart_time_top, 11);
        sViewsWithIds.put(R.id.depart_time_top_type, 12);
        sViewsWithIds.put(R.id.depart_time_blow, 13);
        sViewsWithIds.put(R.id.depart_time_blow_type, 14);
        sViewsWithIds.put(R.id.arrive_time_plan, 15);
        sViewsWithIds.put(R.id.arrive_time_actual, 16);
        sViewsWithIds.put(R.id.arrive_time_type, 17);
        sViewsWithIds.put(R.id.flight_status, 18);
        sViewsWithIds.put(R.id.is_alternate, 19);
        sViewsWithIds.put(R.id.safeguard_status, 20);
        sViewsWithIds.put(R.id.is_strict_ctrl, 21);
        sViewsWithIds.put(R.id.runway_or_gateway, 22);
        sViewsWithIds.put(R.id.parking_num, 23);
        sViewsWithIds.put(R.id.parking_type, 24);
    }

    public FlightItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private FlightItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class receives the mapped views in the order of its constructor parameters, not
        // in slot order. Any change to sViewsWithIds has to keep these casts and indices in step.
        super(bindingComponent, root, 0
                , (TextView) bindings[16], (TextView) bindings[15], (TextView) bindings[17]
                , (TextView) bindings[13], (TextView) bindings[14], (TextView) bindings[11]
                , (TextView) bindings[12], (TextView) bindings[9], (TextView) bindings[10]
                , (TextView) bindings[3], (TextView) bindings[18], (TextView) bindings[6]
                , (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[4]
                , (ImageView) bindings[19], (TextView) bindings[21], (LinearLayout) bindings[0]
                , (TextView) bindings[23], (TextView) bindings[24], (TextView) bindings[5]
                , (TextView) bindings[22], (TextView) bindings[20], (TextView) bindings[2]);
        this.flightItemLayout.setTag(null);
        // Slot 1 is not listed in sViewsWithIds. This view is held only by this class, since it is
        // the one bound from the model.
        this.alertLevelText = (TextView) bindings[1];
        this.alertLevelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setFlightItem(@Nullable ModelFlightItem flightItem) {
        this.flightItem = flightItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String flightItemAlertLevel = null;
        ModelFlightItem flightItem = this.flightItem;
        // Computed once because the same 0x3 test guards both computing the values and applying
        // them.
        long flightItemDirty = dirtyFlags & 0x3L;
        int alertLevelVisibility = 0;
        int alertLevelColor;

        if (flightItemDirty != 0) {
            int flightItemAlertStatus;

            if (flightItem != null) {
                // read flightItem.alert_level
                flightItemAlertLevel = flightItem.getAlert_level();
                // read flightItem.alert_status
                flightItemAlertStatus = flightItem.getAlert_status();
            } else {
                // A null model is treated like alert_status 0, so it takes the red color branch.
                flightItemAlertStatus = 0;
            }

            // read StringUtils.isEmpty(flightItem.alert_level)
            boolean alertLevelEmpty = StringUtils.isEmpty(flightItemAlertLevel);
            // read (flightItem.alert_status) == (0)
            boolean flightItemAlertStatusEqualsZero = flightItemAlertStatus == 0;
            if (flightItemDirty != 0) {
                dirtyFlags |= alertLevelEmpty ? 0x8L : 0x4L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= flightItemAlertStatusEqualsZero ? 0x20L : 0x10L;
            }
            // Visibility stays 0, which is View.VISIBLE, unless the alert level is empty, in which
            // case the view is GONE.
            if (alertLevelEmpty) {
                alertLevelVisibility = View.GONE;
            }
            TextView colorView;
            int colorRes;
            // Example: alert_status 0 gives R.color.red_ff4f10, and any other status gives
            // R.color.line_horizontal_flight_item. Both branches resolve the color against the
            // same alertLevelText.
            if (flightItemAlertStatusEqualsZero) {
                colorView = this.alertLevelText;
                colorRes = R.color.red_ff4f10;
            } else {
                colorView = this.alertLevelText;
                colorRes = R.color.line_horizontal_flight_item;
            }
            // getColorFromResource resolves the resource id to a color int using that view. The
            // int is then wrapped as a drawable for the background.
            alertLevelColor = getColorFromResource(colorView, colorRes);
        } else {
            // This is reached only when nothing relevant is dirty, and then the apply block below
            // is skipped too, so this zero is never shown.
            alertLevelColor = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Background, text and visibility are set together, so each bind fully overwrites
            // whatever the view showed for the previous item.
            ViewBindingAdapter.setBackground(this.alertLevelText, Converters.convertColorToDrawable(alertLevelColor));
            TextViewBindingAdapter.setText(this.alertLevelText, flightItemAlertLevel);
            this.alertLevelText.setVisibility(alertLevelVisibility);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /* flag mapping
        flag 0 (0x1L): flightItem
        flag 1 (0x2L): null
    flag mapping end*/
}
