/*
 * An ItemTouchHelper callback that lets items be dragged into a new order after a long press, in
 * any of the four directions, with swiping turned off. It does not move any data itself. Each step
 * of a drag is passed as a pair of adapter positions to the OnItemMoveListener, which has to
 * reorder its list.
 */
package com.zenverio.goms.kmg.module.statistics.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表长按拖动排序（上下左右拖动，网格中同一行的也能互换；不支持滑动删除）；移动时交给 OnItemMoveListener 调整数据。
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {

    /** 一项从 fromPosition 拖到 toPosition */
    public interface OnItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }

    /**
     * Can be null. Drags are then still shown, but no one is told about them.
     */
    private final OnItemMoveListener mListener;

    public ItemMoveCallback(OnItemMoveListener listener) {
        mListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags cover up, down, left and right so grid items can also move sideways. The
        // swipe flags are 0.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Dragging starts on a long press with no handle view needed.
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (mListener != null) {
            // Called once for each slot the dragged view passes, for example 2 to 3 and then 3 to
            // 4, not once at the end. The listener must swap its data and notify the adapter at
            // every step.
            mListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        }
        // Returning true tells ItemTouchHelper that the move happened, so the drag goes on from
        // the new position.
        return true;
    }

    /**
     * Left empty because swiping is disabled above, so the helper never calls it.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
