/*
 * Splits one gesture between the first two children using the moved flag, which each ACTION_DOWN
 * resets. A down goes to both children. Moves go only to child 0 and set moved. The up goes to
 * child 1 for a tap and to child 0 after a drag. Both touch methods always return true, so this
 * layout consumes every event, and any other action (such as cancel) is not forwarded. The layout
 * expects at least two children, because getChildAt returns null past the last index.
 */
package com.zenverio.goms.kmg.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public final class MoveFrameLayout extends FrameLayout {

    /**
     * Shared by dispatchTouchEvent and onTouchEvent; it stays true from the first move until the
     * next down.
     */
    private boolean moved;

    public MoveFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // -1: no event, matches none of the handled actions
        int action = ev != null ? ev.getAction() : -1;
        View view;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_MOVE) {
                moved = true;
                view = getChildAt(0);
                view.dispatchTouchEvent(ev);
            } else if(action == MotionEvent.ACTION_UP) {
                // Example: down then up with no move sends the up to child 1 (a tap); down, move,
                // up sends it to child 0.
                if (!moved) {
                    view = getChildAt(1);
                } else {
                    view = getChildAt(0);
                }
                view.dispatchTouchEvent(ev);
            }

        } else {
            // Clearing the flag here starts a fresh gesture, so a drag from the previous gesture
            // does not carry over.
            moved = false;
            View tempView = getChildAt(0);
            tempView.dispatchTouchEvent(ev);
            view = getChildAt(1);
            view.dispatchTouchEvent(ev);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // -1: no event, matches none of the handled actions
        int action = ev != null ? ev.getAction() : -1;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_MOVE) {
                moved = true;
                getChildAt(0).onTouchEvent(ev);
                return true;
            } else {
                if(action == MotionEvent.ACTION_UP) {
                    if (!moved) {
                        getChildAt(1).onTouchEvent(ev);
                    } else {
                        getChildAt(0).onTouchEvent(ev);
                    }
                    return true;
                }
                // Actions other than down, move and up are swallowed here and not passed to either
                // child.
                return true;
            }
        } else {
            moved = false;
            getChildAt(0).onTouchEvent(ev);
        }
        // Only the down branch reaches this line, so a down goes to child 0 and then to child 1.
        getChildAt(1).onTouchEvent(ev);
        return true;
    }
}
