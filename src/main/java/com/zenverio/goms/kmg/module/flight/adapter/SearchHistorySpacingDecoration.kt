/*
 * Adds equal spacing on all four sides of each item of a RecyclerView.
 */
package com.zenverio.goms.kmg.module.flight.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.goms.pvg.R

class SearchHistorySpacingDecoration(private val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Adjacent items each add this space, so two items sit twice the blank_5dp size apart,
        // while the list edges get it once.
        val space = recyclerView.context.resources.getDimensionPixelSize(R.dimen.blank_5dp)
        outRect.left = space
        outRect.top = space
        outRect.right = space
        outRect.bottom = space
    }
}
