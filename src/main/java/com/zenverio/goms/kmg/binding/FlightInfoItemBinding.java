/*
 * Shows four values from a FlightInfoModel: the arrival and take-off flight numbers, the aircraft
 * number and the parking number. executeBindings reads the four strings and runs each through
 * StringUtil.toDisplayText. It then formats the parking value into the R.string.parking resource
 * before setting all four text views. setFlightInfo sets bit 0x1, invalidateAll sets 0x2, and a
 * rebind reads and clears both.
 */
package com.zenverio.goms.kmg.binding;

import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public class FlightInfoItemBinding extends FlightInfoBinding {
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView arrivalNumView;
    private final android.widget.TextView takeOffNumView;
    private final android.widget.TextView aircraftNumView;
    private final android.widget.TextView parkingNumView;

    public FlightInfoItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Five slots: 0 is the root layout; 1 to 4 are the arrival, take-off, aircraft and parking
        // text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FlightInfoItemBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.arrivalNumView = (android.widget.TextView) bindings[1];
        this.arrivalNumView.setTag(null);
        this.takeOffNumView = (android.widget.TextView) bindings[2];
        this.takeOffNumView.setTag(null);
        this.aircraftNumView = (android.widget.TextView) bindings[3];
        this.aircraftNumView.setTag(null);
        this.parkingNumView = (android.widget.TextView) bindings[4];
        this.parkingNumView.setTag(null);
        setRootTag(root);
        // The 0x2 bit makes the first pass fill the texts even with no model. The texts then come
        // from toDisplayText applied to null values.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings has consumed every pending bit, including the all-ones
            // starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setFlightInfo(com.zenverio.goms.kmg.module.process.data.FlightInfoModel FlightInfo) {
        this.flightInfo = FlightInfo;
        synchronized(this) {
            // Bit 0x1 marks the flight info variable; it is then caught by the 0x3 mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2, which the 0x3 mask in executeBindings also covers.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so edits to a bound model need setFlightInfo or
        // invalidateAll to show.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so that bits set during this pass survive for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String flightInfoParkingNum = null;
        java.lang.String flightInfoGetArrivalFlightNum = null;
        java.lang.String flightInfoTakeOffFlightNum = null;
        com.zenverio.goms.kmg.module.process.data.FlightInfoModel flightInfo = this.flightInfo;
        java.lang.String flightInfoAircraftNum = null;
        java.lang.String flightNumArrivalFlightNum = null;
        java.lang.String flightNumAircraftNum = null;
        java.lang.String flightNumParkingNum = null;
        java.lang.String flightNumTakeOffFlightNum = null;
        java.lang.String parkingNumViewAndroidStringParking = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null model leaves all four raw values null. They still go through
                // toDisplayText and the format call, so the views show whatever those produce for
                // null.
                if (flightInfo != null) {
                    // read FlightInfo.takeOffFlightNum
                    flightInfoTakeOffFlightNum = flightInfo.getTakeOffFlightNum();
                    // read FlightInfo.getArrivalFlightNum()
                    flightInfoGetArrivalFlightNum = flightInfo.getArrivalFlightNum();
                    // read FlightInfo.aircraftNum
                    flightInfoAircraftNum = flightInfo.getAircraftNum();
                    // read FlightInfo.parkingNum
                    flightInfoParkingNum = flightInfo.getParkingNum();
                }


                // read FlightInfo.takeOffFlightNum
                flightNumTakeOffFlightNum = flightInfoTakeOffFlightNum;
                // read FlightInfo.getArrivalFlightNum()
                flightNumArrivalFlightNum = flightInfoGetArrivalFlightNum;
                // read FlightInfo.aircraftNum
                flightNumAircraftNum = flightInfoAircraftNum;
                // read FlightInfo.parkingNum
                flightNumParkingNum = flightInfoParkingNum;


                // read StringUtil.toDisplayText(FlightInfo.takeOffFlightNum)
                flightNumTakeOffFlightNum = StringUtil.toDisplayText(flightNumTakeOffFlightNum);
                // read StringUtil.toDisplayText(FlightInfo.getArrivalFlightNum())
                flightNumArrivalFlightNum = StringUtil.toDisplayText(flightNumArrivalFlightNum);
                // read StringUtil.toDisplayText(FlightInfo.aircraftNum)
                flightNumAircraftNum = StringUtil.toDisplayText(flightNumAircraftNum);
                // read StringUtil.toDisplayText(FlightInfo.parkingNum)
                flightNumParkingNum = StringUtil.toDisplayText(flightNumParkingNum);
                // read parkingNumView.getResources().getString(R.string.parking, StringUtil.toDisplayText(FlightInfo.parkingNum))
                parkingNumViewAndroidStringParking = parkingNumView.getResources().getString(R.string.parking, flightNumParkingNum);
        }
        // Example: setFlightInfo(info) gives dirty 0x1. 0x1 & 0x3 is nonzero, so all four texts
        // are rewritten; the parking text is the formatted resource with the display text as its
        // argument.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.arrivalNumView, flightNumArrivalFlightNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.takeOffNumView, flightNumTakeOffFlightNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.aircraftNumView, flightNumAircraftNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.parkingNumView, parkingNumViewAndroidStringParking);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): flightInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
