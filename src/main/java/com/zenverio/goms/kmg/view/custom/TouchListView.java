/*
 * Lets a ListView handle touch as usual, and when a gesture ends or is cancelled it passes false
 * to ViewUtils.disallowParentIntercept. This releases any block on parent interception that was
 * set earlier.
 */
package com.zenverio.goms.kmg.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.zenverio.goms.appfmk.util.ViewUtils;

public class TouchListView extends ListView {
  public TouchListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    boolean res=super.onTouchEvent(ev);
    // Runs after super, so the list handles the up or cancel before the parent block is released.
    if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
      ViewUtils.disallowParentIntercept(this, false);
    return res;
  }
}
