/*
 * Detects taps and long presses on RecyclerView items. It feeds every intercepted touch event to a
 * GestureDetector, remembers the child under the finger, and reports it with its adapter position
 * through onItemClick or onItemLongClick. Because onInterceptTouchEvent returns false, the
 * RecyclerView keeps handling scrolling itself.
 */
package com.zenverio.goms.appfmk.base;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.goms.appfmk.R;

public abstract class ItemClickListener extends GestureDetector.SimpleOnGestureListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;
    private View childView;

    public ItemClickListener(Context context) {
        gestureDetector = new GestureDetector(context.getApplicationContext(), this);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // The detector runs before childView is updated, so a tap callback raised by this event
        // sees the child found for the previous event.
        gestureDetector.onTouchEvent(e);
        childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        this.recyclerView = recyclerView;
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }


    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // onSingleTapUp returns true whether or not an item was reported.
        if (isValidChild()) {
            onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
        }
        return true;
    }

    // 忽略无位置的子项和"加载更多"项
    private boolean isValidChild() {
        return childView != null
                && recyclerView.getChildAdapterPosition(childView) != RecyclerView.NO_POSITION
                && childView.getId() != R.id.recycler_view_load_more;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (isValidChild()) {
            onItemLongClick(childView, recyclerView.getChildAdapterPosition(childView));
        }
    }


    protected abstract void onItemClick(View child, int position);

    /**
     * Does nothing by default, so subclasses only override it when long presses matter.
     */
    protected void onItemLongClick(View child, int position) {
    }
}
