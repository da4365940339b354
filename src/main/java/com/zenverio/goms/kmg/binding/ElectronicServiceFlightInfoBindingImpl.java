/*
 * Renders a FlightInfoModel into two text views inside a LinearLayout. setFlightInfo stores the
 * model, marks flag 0x1 and requests a rebind. executeBindings then builds each label from a
 * resource string, the colon string and a value passed through StringUtil.naDefault, and sets both
 * texts. The first bind after construction (flag 0x2) and later model changes take the same path,
 * so a null model still produces labels, with naDefault applied to the null values.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenverio.goms.kmg.model.data.FlightDelayBillModel.FlightInfoModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public class ElectronicServiceFlightInfoBindingImpl extends ElectronicServiceFlightInfoBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout containerLayout;
    @NonNull
    private final TextView planeTypeText;
    @NonNull
    private final TextView airportNumText;
    /**
     * Pending-update bits: 0x1 for a new flightInfo and 0x2 for a full bind. All bits start set
     * until invalidateAll in the constructor sets exactly 0x2.
     */
    private long mDirtyFlags = -1;

    public ElectronicServiceFlightInfoBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: index 0 is the root LinearLayout, and indices 1 and 2 are the
        // two text views, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ElectronicServiceFlightInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.containerLayout = (LinearLayout) bindings[0];
        // Tags are cleared after mapping, and the same views are held in the final fields for
        // every later bind.
        this.containerLayout.setTag(null);
        this.planeTypeText = (TextView) bindings[1];
        this.planeTypeText.setTag(null);
        this.airportNumText = (TextView) bindings[2];
        this.airportNumText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setFlightInfo(@Nullable FlightInfoModel flightInfo) {
        this.flightInfo = flightInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, since the superclass was given a local field count of
     * zero, so there is never a field change to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The pending bits are copied and cleared under the lock, so a setFlightInfo call that
        // arrives during the bind sets a fresh bit and triggers another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String planeTypeTextFlightInfoAircraftNum = null;
        String airportNumTextResourcesGetStringRIdAirportNum = null;
        String planeTypeTextResourcesGetStringRIdPlaneType = null;
        String flightInfoAircraftNum = null;
        String planeTypeTextFlightInfoFnum = null;
        String colon = null;
        FlightInfoModel flightInfo = this.flightInfo;

        // The plane-type view ends up with plane_type, colon and the naDefault of fnum, joined in
        // that order. The airport-number view gets airport_num, colon and the naDefault of
        // aircraft_num. The intermediate variables are reused to hold each partial string.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null model, both raw values stay null, and only naDefault decides what is
            // shown.
            if (flightInfo != null) {
                // read flightInfo.aircraft_num
                flightInfoAircraftNum = flightInfo.getAircraft_num();
                // read flightInfo.fnum
                planeTypeTextFlightInfoFnum = flightInfo.getFnum();
            }


            // read StringUtil.naDefault(flightInfo.aircraft_num)
            planeTypeTextFlightInfoAircraftNum = StringUtil.naDefault(flightInfoAircraftNum);
            // read StringUtil.naDefault(flightInfo.fnum)
            planeTypeTextFlightInfoFnum = StringUtil.naDefault(planeTypeTextFlightInfoFnum);
            // read airportNumText.getResources().getString(R.string.airport_num)
            airportNumTextResourcesGetStringRIdAirportNum = airportNumText.getResources().getString(R.string.airport_num);
            // read planeTypeText.getResources().getString(R.string.colon)
            colon = planeTypeText.getResources().getString(R.string.colon);
            // read planeTypeText.getResources().getString(R.string.plane_type)
            planeTypeTextResourcesGetStringRIdPlaneType = planeTypeText.getResources().getString(R.string.plane_type);

            // read (airportNumText.getResources().getString(R.string.airport_num)) + (airportNumText.getResources().getString(R.string.colon))
            airportNumTextResourcesGetStringRIdAirportNum = (airportNumTextResourcesGetStringRIdAirportNum) + (airportNumText.getResources().getString(R.string.colon));
            // read (planeTypeText.getResources().getString(R.string.plane_type)) + (planeTypeText.getResources().getString(R.string.colon))
            planeTypeTextResourcesGetStringRIdPlaneType = (planeTypeTextResourcesGetStringRIdPlaneType) + (colon);
            // read ((planeTypeText.getResources().getString(R.string.plane_type)) + (planeTypeText.getResources().getString(R.string.colon))) + (planeTypeTextFlightInfoFnum)
            planeTypeTextFlightInfoFnum = (planeTypeTextResourcesGetStringRIdPlaneType) + (planeTypeTextFlightInfoFnum);
            // read ((airportNumText.getResources().getString(R.string.airport_num)) + (airportNumText.getResources().getString(R.string.colon))) + (planeTypeTextFlightInfoAircraftNum)
            airportNumTextResourcesGetStringRIdAirportNum = (airportNumTextResourcesGetStringRIdAirportNum) + (planeTypeTextFlightInfoAircraftNum);
        }
        // This uses the same mask as the computation above, so the texts are set only when they
        // were just recomputed; otherwise the locals would still be null.
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.planeTypeText, planeTypeTextFlightInfoFnum);
            TextViewBindingAdapter.setText(this.airportNumText, airportNumTextResourcesGetStringRIdAirportNum);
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
        flag 0 (0x1L): flightInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
