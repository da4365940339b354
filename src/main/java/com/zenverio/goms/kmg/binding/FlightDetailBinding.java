/*
 * Resolves 35 view slots from the inflated flight detail layout, hands them to the base class, and
 * tracks pending work in a 64-bit dirty mask. setFlightDetails, invalidateAll and changes reported
 * by the two child bindings each set bits in the mask. executeBindings takes and clears the mask
 * under a lock. When a new model or a full invalidation is pending, it passes the model's flight
 * info and cargo parts to the three included bindings and shows or hides the alert text. It then
 * runs the included bindings' own pending work, so one rebind also refreshes them.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.ListUtil;
import com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout;
import com.zenverio.goms.kmg.model.json.ModelFlightDetails;
import com.zenverio.goms.kmg.view.InsideViewPager;
import com.zenverio.goms.pvg.R;

import java.util.List;

public class FlightDetailBinding extends BaseFlightDetailBinding {

    /**
     * Describes three layouts included inside slot 2 (layoutStatus), whose bindings take slots 8,
     * 9 and 10.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots for views found by id; slots 0 to 3 are found through their binding
     * tags instead.
     */
    private static final SparseIntArray sViewsWithIds;

    // views
    private final RelativeLayout rootLayout;
    /**
     * Third included binding, held privately here rather than in the base class.
     */
    private final FlightDetailAircraftMessageBinding flightInfo;

    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces it with 0x8. Bits:
     * 0x1 cargo binding changed, 0x2 safeBinding changed, 0x4 new model, 0x8 full invalidation.
     */
    private long mDirtyFlags = -1L;

    public FlightDetailBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and returns an array of 35 slots, which the private
        // constructor casts into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }

    private FlightDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the local field count, matching the two ids that onFieldChange handles.
        super(bindingComponent, root, 2
                , (LinearLayout) bindings[26]
                , (TextView) bindings[14]
                , (FrameLayout) bindings[13]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[23]
                , (TextView) bindings[24]
                , (LinearLayout) bindings[30]
                , (FlightCargoBindingBase) bindings[10]
                , (LinearLayout) bindings[11]
                , (View) bindings[7]
                , (FrameLayout) bindings[16]
                , (ImageView) bindings[27]
                , (LinearLayout) bindings[2]
                , (View) bindings[5]
                , (TextView) bindings[21]
                , (View) bindings[29]
                , (View) bindings[4]
                , (SeekBar) bindings[22]
                , (PagerPtrLayout) bindings[17]
                , (FrameLayout) bindings[12]
                , (RelativeLayout) bindings[19]
                , (View) bindings[6]
                , (ImageView) bindings[28]
                , (FlightInfoBaseBinding) bindings[9]
                , (ScrollView) bindings[18]
                , (FrameLayout) bindings[15]
                , (TextView) bindings[20]
                , (RecyclerView) bindings[32]
                , (TextView) bindings[3]
                , (TextView) bindings[34]
                , (TextView) bindings[31]
                , (InsideViewPager) bindings[25]
                , (LinearLayout) bindings[33]);
        // Removes the binding tags from the tagged views once mapBindings has used them to place
        // those views in slots.
        this.containerLayout.setTag(null);
        this.layoutStatus.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.flightInfo = (FlightDetailAircraftMessageBinding) bindings[8];
        setContainedBinding(this.flightInfo);
        this.alertText.setTag(null);
        // setRootTag attaches this binding to the root view. invalidateAll comes last so that
        // every field, including the included bindings it invalidates, is already assigned.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setFlightDetails(ModelFlightDetails flightDetails) {

        // The field is written before the flag is set and the rebind is requested, so
        // executeBindings always reads the new model.
        this.flightDetails = flightDetails;
        synchronized (this) {
            // 0x4 is one of the two bits in the 0xc mask that executeBindings tests.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the cargo binding and 1 is safeBinding; any other id is
                // reported as not handled.
                return onChangeFlightCargoBinding((FlightCargoBindingBase) object, fieldId);
            case 1:
                return onChangeSafeBinding((FlightInfoBaseBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFlightCargoBinding(FlightCargoBindingBase FlightCargoBinding, int fieldId) {
        // Only field id 0 of the child sets 0x1. Because 0x1 lies outside the 0xc mask, it causes
        // no re-push of the model, only the child execution at the end of executeBindings.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSafeBinding(FlightInfoBaseBinding safeBinding, int fieldId) {
        // Same rule for safeBinding with bit 0x2, which also lies outside the 0xc mask.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock keeps flags set by another thread during this
            // pass for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        ModelFlightDetails flightDetails = this.flightDetails;
        int alertVisible = 0;
        List flightDetailsFlightInfoAlertList = null;
        ModelFlightDetails.FlightInfoBean flightDetailsFlightInfo = null;
        ModelFlightDetails.FlightCargoBean flightDetailsFlightCargo = null;
        // 0xc is 0x4 or 0x8, meaning a new model or a full invalidation. Example: after
        // setFlightDetails the mask is 0x4, and 0x4 & 0xc = 0x4, so this block runs; a mask of
        // only 0x1 gives 0 and skips it.
        if ((dirtyFlags & 0xcL) != 0) {
            // A null model leaves both parts null, and those nulls are still handed to the
            // included bindings below.
            if (flightDetails != null) {
                flightDetailsFlightInfo = flightDetails.getFlight_info();
                flightDetailsFlightCargo = flightDetails.getFlight_cargo();
            }

            if (flightDetailsFlightInfo != null) {
                flightDetailsFlightInfoAlertList = flightDetailsFlightInfo.getAlert_list();
            }
            // Example: when ListUtil reports the alert list as empty, alertVisible becomes
            // View.GONE; otherwise it stays 0, which is View.VISIBLE.
            boolean alertListEmpty = ListUtil.isEmpty(flightDetailsFlightInfoAlertList);

            if ((dirtyFlags & 0xcL) != 0) {
                if (alertListEmpty) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // the alert text is hidden when there are no alerts
            if (alertListEmpty) {
                alertVisible = View.GONE;
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // flightInfo and safeBinding receive the same flight info object, while the cargo
            // binding receives the cargo part.
            this.flightCargoBinding.setFlightCargo(flightDetailsFlightCargo);
            this.flightInfo.setFlightInfo(flightDetailsFlightInfo);
            this.safeBinding.setFlightInfo(flightDetailsFlightInfo);
            this.alertText.setVisibility(alertVisible);
        }
        // Runs on every pass, even when 0xc is clear, so changes inside the included bindings are
        // applied whenever this binding executes.
        executeBindingsOn(flightInfo);
        executeBindingsOn(safeBinding);
        executeBindingsOn(flightCargoBinding);
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, which drops any pending 0x1 to 0x4 bits; 0x8 alone is
            // enough because it falls in the 0xc mask and re-pushes everything.
            mDirtyFlags = 0x8L;
        }
        // The children are invalidated too, so their own views are fully re-bound on the next
        // pass.
        flightInfo.invalidateAll();
        safeBinding.invalidateAll();
        flightCargoBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Bindings count as pending if this mask is non-zero or any included binding reports
            // pending bindings, checked in that order.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (flightInfo.hasPendingBindings()) {
            return true;
        }
        if (safeBinding.hasPendingBindings()) {
            return true;
        }
        if (flightCargoBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    static {
        // 35 matches the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(35);
        sIncludes.setIncludes(2
                , new String[]{"layout_flight_detail_aircraft_message", "flight_detail_safe", "view_flight_detail_listview_airport_news"}
                , new int[]{8, 9, 10}
                , new int[]{R.layout.layout_flight_detail_aircraft_message, R.layout.flight_detail_safe, R.layout.view_flight_detail_listview_airport_news});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.noData, 4);
        sViewsWithIds.put(R.id.lodaing, 5);
        sViewsWithIds.put(R.id.releaseTime, 6);
        sViewsWithIds.put(R.id.layout_compute_time, 7);
        sViewsWithIds.put(R.id.layout_bottom, 11);
        sViewsWithIds.put(R.id.radar, 12);
        sViewsWithIds.put(R.id.attentionLayout, 13);
        sViewsWithIds.put(R.id.attention, 14);
        sViewsWithIds.put(R.id.sendEvent, 15);
        sViewsWithIds.put(R.id.layoutProcess, 16);
        sViewsWithIds.put(R.id.ptrFrameLayout, 17);
        sViewsWithIds.put(R.id.scrollView, 18);
        sViewsWithIds.put(R.id.relative_airport, 19);
        sViewsWithIds.put(R.id.statusShow, 20);
        sViewsWithIds.put(R.id.logShow, 21);
        sViewsWithIds.put(R.id.processHorizontalSeekBar, 22);
        sViewsWithIds.put(R.id.ctrl, 23);
        sViewsWithIds.put(R.id.delayReason, 24);
        sViewsWithIds.put(R.id.viewPagerFlightDetail, 25);
        sViewsWithIds.put(R.id.airportLayout, 26);
        sViewsWithIds.put(R.id.leftCircle, 27);
        sViewsWithIds.put(R.id.rightCircle, 28);
        sViewsWithIds.put(R.id.middlePlaceholder, 29);
        sViewsWithIds.put(R.id.flightDetailBillLayout, 30);
        sViewsWithIds.put(R.id.tvSwaBill, 31);
        sViewsWithIds.put(R.id.swaBillRecyclerView, 32);
        sViewsWithIds.put(R.id.wayPointInfo, 33);
        sViewsWithIds.put(R.id.tv_flight_route, 34);
    }
}
