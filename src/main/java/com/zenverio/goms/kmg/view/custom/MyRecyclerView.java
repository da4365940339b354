/*
 * Lets a RecyclerView keep a mostly horizontal drag from its parent. On each event it first does
 * its own scrolling, then sets the parent's intercept block from the drag direction, and clears
 * the block when the gesture ends.
 */
package com.zenverio.goms.kmg.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.util.ViewUtils;

public class MyRecyclerView extends RecyclerView {

  float downX=0;
  float downY=0;
  public MyRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    // Super runs first, so the list scrolls normally and its result is returned unchanged.
    boolean res=super.onTouchEvent(e);
    switch (e.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = e.getX();
        downY = e.getY();
        ViewUtils.disallowParentIntercept(this, true);
      break;
      case MotionEvent.ACTION_MOVE:
        float deltaX = e.getX() - downX;
        float deltaY = e.getY() - downY;
        // Example: dx 30, dy 10 gives true and keeps the parent blocked; dx 5, dy 20 gives false,
        // so the parent may take the vertical drag. Equal deltas count as horizontal.
        boolean isTure = Math.abs(deltaX) >= Math.abs(deltaY);
        ViewUtils.disallowParentIntercept(this, isTure);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        ViewUtils.disallowParentIntercept(this, false);
      break;
    }
    return res;
  }
}
