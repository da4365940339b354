/*
 * Binds one FlightAlertBO to an alert card. setFlightAlert stores the alert and sets dirty bit
 * 0x1, and invalidateAll sets bit 0x2; both then request a rebind. executeBindings takes and
 * clears mDirtyFlags under the object lock and, when either bit is set, writes the alert's texts
 * into the views and picks colors and visibility from its status. The constructor takes its views
 * from the array built by mapBindings, clears their tags and calls invalidateAll, so the first
 * pass always runs.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.kmg.model.json.FlightAlertBO;
import com.zenverio.goms.pvg.R;

public class FlightAlertBindingImpl extends FlightAlertBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Gives bindings-array slots 9 and 10 to the two label views found by resource id; mapBindings
   * is sized to 11 so that both slots exist.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_relive_time_label, 9);
    sViewsWithIds.put(R.id.tv_relive_reason_label, 10);
  }
  // views
  private final androidx.cardview.widget.CardView mboundView0;
  private final android.widget.TextView mboundView1;
  private final android.widget.TextView mboundView2;
  private final android.widget.TextView mboundView3;
  private final android.view.View mboundView4;
  private final android.widget.RelativeLayout mboundView5;
  // variables
  private long mDirtyFlags = -1L;

  public FlightAlertBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private FlightAlertBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent constructor's order: reason, reason label, lifted time,
    // lifted-time label and name, taken from slots 8, 10, 6, 9 and 7.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[7]
        );
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    // Clears the tag left by the mapping step; the same is done for every view whose content this
    // class sets.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView4 = (android.view.View) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
    this.mboundView5.setTag(null);
    this.tvReason.setTag(null);
    this.tvLiftedTime.setTag(null);
    this.tvTruename.setTag(null);
    // Records this binding on the root view so it can be found from the view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites rather than ORs, so a pending 0x1 is dropped; bit 0x2 alone triggers the same
        // full pass in executeBindings.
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
  public void setFlightAlert(FlightAlertBO FlightAlert) {
    this.mFlightAlert = FlightAlert;
    synchronized(this) {
      // The OR keeps a pending 0x2 from invalidateAll, and the bit is set before requestRebind so
      // the scheduled pass sees it.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(15);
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
      // Copying and zeroing under the lock means a setter call racing with this pass sets a fresh
      // bit and gets its own later pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    FlightAlertBO flightAlert = this.mFlightAlert;
    java.lang.String flightAlertWarningTime = null;
    java.lang.String flightAlertTruename = null;
    java.lang.String flightAlertReason = null;
    java.lang.String flightAlertAlertLevel = null;
    java.lang.String flightAlertDesc = null;
    java.lang.String flightAlertLiftedTime = null;
    int liftedVisibility = 0;
    int warningTimeColor = 0;
    int alertLevelColor = 0;

    if ((dirtyFlags & 0x3L) != 0) {
        int flightAlertStatus = 0;
        // With a null alert every text stays null and the status stays 0, so the card is drawn as
        // an active alert with empty fields.
        if(flightAlert != null) {
            flightAlertWarningTime = flightAlert.getWarning_time();
            flightAlertTruename = flightAlert.getTruename();
            flightAlertReason = flightAlert.getReason();
            flightAlertAlertLevel = flightAlert.getAlert_level();
            flightAlertDesc = flightAlert.getDesc();
            flightAlertLiftedTime = flightAlert.getLifted_time();
            flightAlertStatus = flightAlert.getStatus();
        }
        // status 0: the alert has not been lifted yet
        boolean isAlertActive = flightAlertStatus == 0;
        if(isAlertActive) {
            dirtyFlags |= 0x8L;
            dirtyFlags |= 0x20L;
            dirtyFlags |= 0x80L;
        }
        else {
            dirtyFlags |= 0x4L;
            dirtyFlags |= 0x10L;
            dirtyFlags |= 0x40L;
        }
      // Example: status 0 gives GONE for the lifted-time views and red for the alert level and
      // warning time. Any non-zero status, such as 2, gives VISIBLE and the text color instead.
      liftedVisibility = isAlertActive ? android.view.View.GONE : android.view.View.VISIBLE;
      warningTimeColor = isAlertActive ? getColorFromResource(mboundView2, R.color.red_e83d3d) : getColorFromResource(mboundView2, R.color.text_ff42424a);
      alertLevelColor = isAlertActive ? getColorFromResource(mboundView1, R.color.red_e83d3d) : getColorFromResource(mboundView1, R.color.text_ff42424a);
    }

    if ((dirtyFlags & 0x3L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, flightAlertAlertLevel);
      this.mboundView1.setTextColor(alertLevelColor);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, flightAlertWarningTime);
      this.mboundView2.setTextColor(warningTimeColor);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, flightAlertDesc);
      // Views 4 and 5 share one visibility value, so they appear and disappear together with the
      // lifted state.
      this.mboundView4.setVisibility(liftedVisibility);
      this.mboundView5.setVisibility(liftedVisibility);
      // tvReasonLabel and tvLiftedTimeLabel are never written here; only the value views get text.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReason, flightAlertReason);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLiftedTime, flightAlertLiftedTime);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTruename, flightAlertTruename);
    }
  }
}
