/*
 * Draws dividers from one drawable in a RecyclerView. getItemOffsets reserves a gap after every
 * item except the last, and onDraw paints the drawable into those gaps beneath the items. Both use
 * thickness(), so the space reserved and the line drawn stay the same size.
 */
package com.zenverio.goms.task;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分隔线，用给定的 drawable 画在相邻两项之间（最后一项后不画）。
 * orientation 为 HORIZONTAL_LINE 时画横线（竖向列表），为 VERTICAL_LINE 时画竖线（横向列表）；
 * 线的粗细取 drawable 的固有高度（竖线取宽度）。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LINE = 0;
    public static final int VERTICAL_LINE = 1;

    private final Drawable divider;
    private final int orientation;

    public DividerItemDecoration(Context context, int orientation, int drawableId) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, drawableId);
    }

    private int thickness() {
        // With no drawable the thickness is 0 and onDraw draws nothing, so no gap and no line
        // appear.
        if (divider == null) {
            return 0;
        }
        int size = orientation == VERTICAL_LINE ? divider.getIntrinsicWidth() : divider.getIntrinsicHeight();
        // Intrinsic size is -1 for drawables without one, such as a plain color, so it clamps to
        // 0.
        return Math.max(size, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // Detached views and the last item get no gap; e.g. with 5 items, positions 0 to 3 get one
        // and position 4 none.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Any orientation other than VERTICAL_LINE is treated as horizontal lines.
        if (orientation == VERTICAL_LINE) {
            outRect.set(0, 0, thickness(), 0);
        } else {
            outRect.set(0, 0, 0, thickness());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = thickness();
        int childCount = parent.getChildCount();
        int itemCount = state.getItemCount();
        // Only attached children are visited, and the same rule as getItemOffsets skips the last
        // item.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= itemCount - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL_LINE) {
                // The line starts just past the child's right margin and spans the parent's height
                // inside its padding.
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + size,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                // The line starts just below the child's bottom margin and spans the width inside
                // the left and right padding.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + size);
            }
            divider.draw(c);
        }
    }
}
