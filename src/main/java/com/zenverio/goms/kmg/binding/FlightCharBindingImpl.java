/*
 * Wires the flight row layout to FlightCharBinding. The constructor maps sixteen views found by
 * id, plus the root, into a 17-slot array and hands them to the parent, so callers reach each view
 * through the parent's fields. No variable is bound: executeBindings only clears mDirtyFlags, so
 * the views keep whatever the caller sets on them.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverio.goms.pvg.R;

public class FlightCharBindingImpl extends FlightCharBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Each entry gives a view id its slot in the bindings array. Slot 0 is the root LinearLayout,
   * and slots 1 to 16 are filled from these ids.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.llFlightCharMsg, 1);
    sViewsWithIds.put(R.id.num, 2);
    sViewsWithIds.put(R.id.aircraftNum, 3);
    sViewsWithIds.put(R.id.aircraftType, 4);
    sViewsWithIds.put(R.id.shippingSpaceType, 5);
    sViewsWithIds.put(R.id.forg, 6);
    sViewsWithIds.put(R.id.forgTime, 7);
    sViewsWithIds.put(R.id.forgtimeDescrime, 8);
    sViewsWithIds.put(R.id.ivFlightStatus, 9);
    sViewsWithIds.put(R.id.fdst, 10);
    sViewsWithIds.put(R.id.fdstTimeDescrime, 11);
    sViewsWithIds.put(R.id.adsb, 12);
    sViewsWithIds.put(R.id.fdstTime, 13);
    sViewsWithIds.put(R.id.scheduledFdsArrtime, 14);
    sViewsWithIds.put(R.id.tvFlightStatus, 15);
    sViewsWithIds.put(R.id.scheduledForgTime, 16);
  }
  // views
  private final LinearLayout mboundView0;
  // variables
  private long mDirtyFlags = -1L;

  public FlightCharBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }
  private FlightCharBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The parent's argument order differs from slot order: the first argument is slot 12 (adsb)
    // and the last is slot 15 (tvFlightStatus). A new view must therefore be added at matching
    // positions in both places.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[11]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[15]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // No setter exists here, so this bit is the only one ever set, and a pass after it writes
        // nothing.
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
  protected void executeBindings() {
    // Takes and zeroes the flags so that hasPendingBindings returns false after a pass; no view is
    // written.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
