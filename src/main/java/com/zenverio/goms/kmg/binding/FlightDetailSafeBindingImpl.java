/*
 * Shows a flight's check-in, security-check and boarding numbers in three text views taken from a
 * FlightInfoBean. setFlightInfo stores the bean, sets dirty bit 0x1 and schedules a rebind.
 * executeBindings takes a snapshot of the flags and clears them, reads the three getters, runs
 * each value through StringUtil.toDisplayText and sets the results. There are no inverse
 * listeners, so the text views never write back to the bean.
 */
package com.zenverio.goms.kmg.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenverio.goms.kmg.model.json.ModelFlightDetails;
import com.zenverio.goms.kmg.util.StringUtil;

public class FlightDetailSafeBindingImpl extends FlightInfoBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // views
  private final LinearLayout rootLayout;

  // variables
  private long mDirtyFlags = -1L;

  public FlightDetailSafeBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Four slots located by binding tag: 0 is the root, 1 is check-in, 2 is security check and 3
    // is board.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FlightDetailSafeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the base constructor's order (board, check-in, security), so slots 3, 1
    // and 2 appear in that sequence. Swapping them would show numbers in the wrong views.
    super(bindingComponent, root, 0, (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2]);
    this.boardNumView.setTag(null);
    this.checkInNumView.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.securityCheckNumView.setTag(null);
    setRootTag(root);
    // Schedules the first pass so the texts are filled even before setFlightInfo is called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
  public void setFlightInfo(ModelFlightDetails.FlightInfoBean FlightInfo) {
    this.flightInfo = FlightInfo;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String checkInNumViewJavaLangStringCheckInNum = null;
    com.zenverio.goms.kmg.model.json.ModelFlightDetails.FlightInfoBean flightInfo = this.flightInfo;
    java.lang.String boardNumViewJavaLangStringBaseBoardNumAsCheckInNum = null;
    java.lang.String baseSecurityCheckNumJavaLangStringSecurityCheckNum = null;
    java.lang.String checkInNumViewJavaLangStringFlightInfoCheckInNum = null;
    java.lang.String baseSecurityCheckNumJavaLangStringFlightInfoSecurityCheckNum = null;
    java.lang.String baseBoardNumJavaLangStringFlightInfoBoardNum = null;

    // Every non-zero flag value passes this test, since only bits 0x1 and 0x2 are ever set.
    if ((dirtyFlags & 0x3L) != 0) {



        // When the bean is null the getters are skipped and each toDisplayText below receives
        // null.
        if (flightInfo != null) {
            // read flightInfo.check_in_num
            checkInNumViewJavaLangStringFlightInfoCheckInNum = flightInfo.getCheck_in_num();
            // read flightInfo.board_num
            baseBoardNumJavaLangStringFlightInfoBoardNum = flightInfo.getBoard_num();
            // read flightInfo.security_check_num
            baseSecurityCheckNumJavaLangStringFlightInfoSecurityCheckNum = flightInfo.getSecurity_check_num();
        }


        // read StringUtil.toDisplayText(flightInfo.check_in_num)
        checkInNumViewJavaLangStringCheckInNum = StringUtil.toDisplayText(checkInNumViewJavaLangStringFlightInfoCheckInNum);
        // read StringUtil.toDisplayText(flightInfo.board_num)
        boardNumViewJavaLangStringBaseBoardNumAsCheckInNum = StringUtil.toDisplayText(baseBoardNumJavaLangStringFlightInfoBoardNum);
        // read StringUtil.toDisplayText(flightInfo.security_check_num)
        baseSecurityCheckNumJavaLangStringSecurityCheckNum = StringUtil.toDisplayText(baseSecurityCheckNumJavaLangStringFlightInfoSecurityCheckNum);
    }
    // Same condition as the block above, so the three texts are always set together in the same
    // pass that computed them.
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.boardNumView, boardNumViewJavaLangStringBaseBoardNumAsCheckInNum);
        TextViewBindingAdapter.setText(this.checkInNumView, checkInNumViewJavaLangStringCheckInNum);
        TextViewBindingAdapter.setText(this.securityCheckNumView, baseSecurityCheckNumJavaLangStringSecurityCheckNum);
    }
  }
}
