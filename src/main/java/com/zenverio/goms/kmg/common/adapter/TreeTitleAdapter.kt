/*
 * Binds ModelDAFlightGuardContent title rows of a MultiType tree list, showing a title and
 * progress text. Tapping a row asks an ExpandAnimations.ExpandHideListener to expand or collapse
 * the row's children within the adapter's shared item list, then flips item.expand. The listener
 * is created in inflateViewHolder, so a holder must be inflated before any bind. Each item must
 * also be a TreeViewModel and the adapter's items an ArrayList of TreeViewModel, or the casts in
 * the click handler fail.
 */
package com.zenverio.goms.kmg.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.goms.kmg.model.json.ModelDAFlightGuardContent
import com.zenverio.goms.kmg.model.json.TreeViewModel
import com.zenverio.goms.kmg.util.ExpandAnimations
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.pvg.R
import kotlinx.android.synthetic.main.item_flight_guard_treeview_title.view.*
import me.drakeet.multitype.ItemViewBinder

/**
 * 树形列表的标题项，点击展开或收起子项
 */
class TreeTitleAdapter : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    private lateinit var mExpandAndHideListener: ExpandAnimations.ExpandHideListener

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return inflateViewHolder(inflater, parent)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: Any) {
        bindViewHolder(holder as TitleViewHolder, data as ModelDAFlightGuardContent)
    }

    protected fun inflateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TitleViewHolder {
        val rootView = inflater.inflate(R.layout.item_flight_guard_treeview_title, parent, false)

        // This runs for every new holder, so the field is replaced each time and all rows use the
        // most recently created listener.
        mExpandAndHideListener = ExpandAnimations.TreeListenerFactory.create()

        return TitleViewHolder(rootView)
    }

    protected fun bindViewHolder(holder: TitleViewHolder, item: ModelDAFlightGuardContent) {
        holder.itemView.typeAndCount.text = StringUtil.nullToEmpty(item.title)

        holder.itemView.percent.text = StringUtil.nullToEmpty(item.progress)

        holder.itemView.setOnClickListener {

            // The expand flag is read before it is flipped: an expanded item is collapsed,
            // otherwise expanded, and the flag is toggled afterwards.
            if (item.expand)
                // The current position is read at click time, so it reflects rows inserted or
                // removed by earlier expand or collapse actions.
                mExpandAndHideListener.collapse(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>, adapter.items as ArrayList<TreeViewModel>, item as TreeViewModel, getPosition(holder))
            else
                mExpandAndHideListener.expand(adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>, adapter.items as ArrayList<TreeViewModel>, item as TreeViewModel, getPosition(holder))
            item.expand = !item.expand
        }
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
