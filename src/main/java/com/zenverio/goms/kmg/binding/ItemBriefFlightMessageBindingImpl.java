/*
 * Copies three strings from a FlightModel into three TextViews of the brief flight message row.
 * setFlight and invalidateAll each set a dirty bit and request a rebind. executeBindings takes a
 * snapshot of the bits and clears them. It reads the getters only when a model is present, then
 * assigns all three texts.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenverio.goms.kmg.model.json.ElectronicProcessModel;
import com.zenverio.goms.pvg.R;

public class ItemBriefFlightMessageBindingImpl extends ItemBriefFlightMessageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views without binding tags are found by id. topLine lands in slot 4 of the five-slot
        // array, and the constructor passes it up as root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topLine, 4);
    }
    @NonNull
    private final LinearLayout container;
    @NonNull
    private final TextView aircraftNumText;
    @NonNull
    private final TextView aircraftModelText;
    @NonNull
    private final TextView flightSegmentsText;

    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 2, so a bind is
     * pending from creation.
     */
    private long dirtyFlags = -1L; 
    public ItemBriefFlightMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    @SuppressWarnings("unchecked")
    private ItemBriefFlightMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[4]
            );
        // Slots 0 to 3 hold the tagged container and texts, and their tags are cleared once
        // captured; the id-mapped view in slot 4 is not touched.
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.aircraftNumText = (TextView) bindings[1];
        this.aircraftNumText.setTag(null);
        this.aircraftModelText = (TextView) bindings[2];
        this.aircraftModelText.setTag(null);
        this.flightSegmentsText = (TextView) bindings[3];
        this.flightSegmentsText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: bit 0x2 alone is enough, because
                // executeBindings treats either low bit as a full refresh.
                dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setFlight(@Nullable ElectronicProcessModel.FlightModel Flight) {
        this.flight = Flight;
        synchronized(this) {
            // Bit 0x1 marks the model as changed. The lock keeps the bit from being lost while
            // executeBindings swaps the field to zero.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String flightAircraft_model_short = null;
        java.lang.String flightAircraft_num = null;
        java.lang.String flightFlight_segments = null;
        ElectronicProcessModel.FlightModel flight = this.flight;

        // Example: a null flight leaves all three strings null, and they are still written below,
        // so the previous values are replaced.
        if ((dirtyFlags & 0x3L) != 0) {

                if (flight != null) {
                    // read flight.aircraft_model_short
                    flightAircraft_model_short = flight.getAircraft_model_short();
                    // read flight.aircraft_num
                    flightAircraft_num = flight.getAircraft_num();
                    // read flight.flight_segments
                    flightFlight_segments = flight.getFlight_segments();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.aircraftNumText, flightAircraft_num);
            TextViewBindingAdapter.setText(this.aircraftModelText, flightAircraft_model_short);
            TextViewBindingAdapter.setText(this.flightSegmentsText, flightFlight_segments);
        }
    }
}
