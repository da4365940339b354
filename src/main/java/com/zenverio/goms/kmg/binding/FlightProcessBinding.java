/*
 * Binds the flight-process screen: four text views show a FlightInfoModel's arrival flight number,
 * take-off flight number, aircraft number and parking number, the last one formatted through the
 * parking string resource. The other views (refresh layout, recycler, envelope panels and icons)
 * are found by resource id and passed to EnvelopeBaseBinding without being bound here.
 * setFlightInfoModel sets bit 0x1 and schedules a rebind. executeBindings takes a snapshot of the
 * flags, reads the model and sets the four texts.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.module.process.data.FlightInfoModel;
import com.zenverio.goms.kmg.util.StringUtil;
import com.zenverio.goms.pvg.R;

public class FlightProcessBinding extends EnvelopeBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps resource ids to slots 6 to 22, and mapBindings places each view it finds by id into its
    // slot. Slots 0 to 5 are filled from binding tags and are the views this class binds.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.noDataLayout, 6);
    sViewsWithIds.put(R.id.topOutFlightNumLayout, 7);
    sViewsWithIds.put(R.id.redEnvelopeLayout, 8);

    sViewsWithIds.put(R.id.gotAEnvelope, 9);

    sViewsWithIds.put(R.id.tvGotAEnvelope, 10);


    sViewsWithIds.put(R.id.hadGotEnvelopeLayout, 11);

    sViewsWithIds.put(R.id.iv_had_got_envelope, 12);

    sViewsWithIds.put(R.id.tvHadGotEnvelope, 13);

    sViewsWithIds.put(R.id.tvHadGotEnvelopeDescription, 14);


    sViewsWithIds.put(R.id.canGetEnvelopeNumLayout, 15);

    sViewsWithIds.put(R.id.iv_start_get_envelope, 16);

    sViewsWithIds.put(R.id.tvStartGetEnvelope, 17);


    sViewsWithIds.put(R.id.imgNoEnvelope, 18);


    sViewsWithIds.put(R.id.iv_detail, 19);
    sViewsWithIds.put(R.id.refreshLayout, 20);
    sViewsWithIds.put(R.id.flightInfoLayout, 21);
    sViewsWithIds.put(R.id.processRecyclerView, 22);
  }

  // views
  private final RelativeLayout rootLayout;
  private final RelativeLayout flightNumLayout;
  private final TextView arrivalFlightNumView;
  private final TextView takeOffFlightNumView;
  private final TextView aircraftNumView;
  private final TextView parkingNumView;

  // variables
  private long mDirtyFlags = -1L;

  public FlightProcessBinding(DataBindingComponent bindingComponent, View root) {
    // 23 slots: indices 0 to 22, matching the highest index in the id map.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }

  private FlightProcessBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the EnvelopeBaseBinding constructor's parameter order, not slot order.
    // For example, slot 15 (canGetEnvelopeNumLayout) is passed first and slot 21
    // (flightInfoLayout) second. Reordering them would hand views to the wrong fields.
    super(bindingComponent, root, 0, (android.widget.RelativeLayout) bindings[15], (android.widget.LinearLayout) bindings[21], (android.widget.RelativeLayout) bindings[9], (android.widget.RelativeLayout) bindings[11], (android.widget.ImageView) bindings[18], (android.widget.ImageView) bindings[19], (android.widget.ImageView) bindings[12], (android.widget.ImageView) bindings[16], (android.view.View) bindings[6], (androidx.recyclerview.widget.RecyclerView) bindings[22], (android.widget.RelativeLayout) bindings[8], (com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout) bindings[20], (android.view.View) bindings[7], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[13], (android.widget.TextView) bindings[14], (android.widget.TextView) bindings[17]);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Slots 1 to 5 are tagged views kept private here. Their tags are cleared once they are
    // captured.
    this.flightNumLayout = (android.widget.RelativeLayout) bindings[1];
    this.flightNumLayout.setTag(null);
    this.arrivalFlightNumView = (android.widget.TextView) bindings[2];
    this.arrivalFlightNumView.setTag(null);
    this.takeOffFlightNumView = (android.widget.TextView) bindings[3];
    this.takeOffFlightNumView.setTag(null);
    this.aircraftNumView = (android.widget.TextView) bindings[4];
    this.aircraftNumView.setTag(null);
    this.parkingNumView = (android.widget.TextView) bindings[5];
    this.parkingNumView.setTag(null);
    setRootTag(root);
    // The first pass fills the four texts even before any model is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns 0x2 and so replaces a pending 0x1. The model is still read, because 0x2 passes
        // the 0x3 test.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void setFlightInfoModel(FlightInfoModel FlightInfoModel) {
    this.flightInfoModel = FlightInfoModel;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(19);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String parkingText = null;
    com.zenverio.goms.kmg.module.process.data.FlightInfoModel flightInfoModel = this.flightInfoModel;
    java.lang.String arrivalFlightNumViewJavaLangStringArrivalFlightNum = null;
    java.lang.String aircraftNumViewJavaLangStringAircraftNum = null;
    java.lang.String takeOffFlightNumText = null;
    java.lang.String arrivalFlightNumText = null;
    java.lang.String aircraftNumText = null;
    java.lang.String baseTakeOffFlightNumJavaLangStringTakeOffFlightNum = null;
    java.lang.String baseParkingNumJavaLangStringParkingNum = null;

    // Runs for any set flag, since only bits 0x1 and 0x2 are used.
    if ((dirtyFlags & 0x3L) != 0) {



        // A null model skips all four getters, leaving null inputs for toDisplayText.
        if (flightInfoModel != null) {
            // read flightInfoModel.takeOffFlightNum
            baseTakeOffFlightNumJavaLangStringTakeOffFlightNum = flightInfoModel.getTakeOffFlightNum();
            // read flightInfoModel.arrivalFlightNum
            arrivalFlightNumViewJavaLangStringArrivalFlightNum = flightInfoModel.getArrivalFlightNum();
            // read flightInfoModel.aircraftNum
            aircraftNumViewJavaLangStringAircraftNum = flightInfoModel.getAircraftNum();
            // read flightInfoModel.parkingNum
            baseParkingNumJavaLangStringParkingNum = flightInfoModel.getParkingNum();
        }


        // read StringUtil.toDisplayText(flightInfoModel.takeOffFlightNum)
        takeOffFlightNumText = StringUtil.toDisplayText(baseTakeOffFlightNumJavaLangStringTakeOffFlightNum);
        // read StringUtil.toDisplayText(flightInfoModel.arrivalFlightNum)
        arrivalFlightNumText = StringUtil.toDisplayText(arrivalFlightNumViewJavaLangStringArrivalFlightNum);
        // read StringUtil.toDisplayText(flightInfoModel.aircraftNum)
        aircraftNumText = StringUtil.toDisplayText(aircraftNumViewJavaLangStringAircraftNum);
        // read StringUtil.toDisplayText(flightInfoModel.parkingNum)
        parkingText = StringUtil.toDisplayText(baseParkingNumJavaLangStringParkingNum);
        // read parkingNumView.getResources().getString(R.string.parking, StringUtil.toDisplayText(flightInfoModel.parkingNum))
        parkingText = this.parkingNumView.getResources().getString(R.string.parking, parkingText);
    }
    // Same condition as the compute block, so the texts set here are always the ones computed in
    // this pass.
    if ((dirtyFlags & 0x3L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.arrivalFlightNumView, arrivalFlightNumText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.takeOffFlightNumView, takeOffFlightNumText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.aircraftNumView, aircraftNumText);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.parkingNumView, parkingText);
    }
  }
}
