/*
 * Binds the in-progress rows of a tree list. Each row shows a title and a progress value, and the
 * first row also shows a label header. Tapping a row rotates its arrow and asks an
 * ExpandAnimations listener to insert or remove child rows in the adapter's item list.
 */
package com.zenverio.goms.kmg.module.statistics.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.goms.kmg.model.json.TreeViewModel
import com.zenverio.goms.kmg.module.statistics.data.ProcessModel
import com.zenverio.goms.kmg.util.ExpandAnimations
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.pvg.R
import kotlinx.android.synthetic.main.item_processing_parent.view.*
import me.drakeet.multitype.ItemViewBinder

/**
 * 处置中Adapter
 */
class ProcessingAdapter :
    ItemViewBinder<ProcessModel.ProcessingModel, ProcessingAdapter.ProcessingHolder>() {

    /**
     * Created anew in each createViewHolder call and shared by all holders afterwards. bindItem
     * relies on it having been set, which holds because a holder is always created before it is
     * bound.
     */
    private lateinit var mExpandAndHideListener: ExpandAnimations.ExpandHideListener

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ProcessingHolder = createViewHolder(inflater, parent)

    override fun onBindViewHolder(holder: ProcessingHolder, item: ProcessModel.ProcessingModel) {
        bindItem(holder, item)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ProcessingHolder {
        val view = inflater.inflate(R.layout.item_processing_parent, parent, false)

        //展开收起动画
        mExpandAndHideListener = ExpandAnimations.create()

        return ProcessingHolder(view)
    }

    class ProcessingHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Only the row at adapter position 0 shows the label layout, so the header appears once, above
     * the list.
     */
    protected fun bindItem(holder: ProcessingHolder, model: ProcessModel.ProcessingModel) {

        //标签布局
        holder.itemView.labelLayout.visibility = if (getPosition(holder) == 0) View.VISIBLE else View.GONE

        //内容
        holder.itemView.tvName.text = StringUtil.format(model.title)
        holder.itemView.tvValue.text = StringUtil.format(model.progress)

        //点击动画
        holder.itemView.contentLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // While expand is true, the arrow turns from -180 to 0 and expand is called;
                // otherwise it turns from 0 to -180 and hide is called. The flag flips afterwards,
                // so the next tap takes the other branch.
                if (model.expand) {
                    ExpandAnimations.rotate(
                        holder.itemView.imgExpand,
                        -180f,
                        0f
                    )
                    // adapter.items must be an ArrayList of TreeViewModel, or the cast throws; the
                    // listener edits that list at this row's current position.
                    mExpandAndHideListener.expand(adapter, adapter.items as ArrayList<TreeViewModel>, model, getPosition(holder))
                } else {
                    ExpandAnimations.rotate(
                        holder.itemView.imgExpand,
                        0f,
                        -180f
                    )
                    mExpandAndHideListener.hide(adapter, adapter.items as ArrayList<TreeViewModel>, model, getPosition(holder))
                }
                model.expand = !model.expand
            }
        })
    }
}
