/*
 * Shows one row per lost-item top-level type and marks the chosen one by colour. The chosen id is
 * stored in the owning TextItem adapter's text, and each bind compares it with the row's id. A
 * click on an unchosen row stores its id and rebinds all rows so the colours move. Every click
 * posts a ModelLostSelected to the activity-scoped LostListViewModel.
 */
package com.zenverio.goms.kmg.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.goms.kmg.activity.LostItemsActivity
import com.zenverio.goms.kmg.model.json.ModelLostSelected
import com.zenverio.goms.kmg.model.json.ModelLostType
import com.zenverio.goms.kmg.model.viewmodel.LostListViewModel
import com.zenverio.goms.pvg.R
import me.drakeet.multitype.ItemViewBinder

/**
 * 丢失类型列表
 */
class LostTypeListAdapter constructor(activity: LostItemsActivity) : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    private val mViewModel: LostListViewModel by lazy { ViewModelProviders.of(activity).get(LostListViewModel::class.java) }

    /**
     * Colours are read once in init from the activity's resources rather than on every bind.
     */
    private val selectedBackgroundColor: Int
    private val normalBackgroundColor: Int
    private val lineColor: Int

    /**
     * Shared by all rows; it holds only the outcome of the latest click.
     */
    private var selected = false


    init {
        selectedBackgroundColor = activity.resources.getColor(R.color.white)
        normalBackgroundColor = activity.resources.getColor(R.color.bg_fcfcfc)
        lineColor = activity.resources.getColor(R.color.gray_f0f0f0)
    }

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TypeViewHolder {
        val view = inflater.inflate(R.layout.item_lost_type_list, parent, false)
        return TypeViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        bindItem(holder as TypeViewHolder, item as ModelLostType)
    }

    protected fun bindItem(typeLv: TypeViewHolder, c: ModelLostType) {
        val container: View = typeLv.itemView
        container.findViewById<TextView>(R.id.mTvLostType).text = c.type_name

        //颜色修改
        val b = adapter as TextItem
        // Both branches set the row and divider colours, so a recycled view never keeps another
        // row's highlight.
        if (b.text == c.id) {
            typeLv.itemView.setBackgroundColor(selectedBackgroundColor)
            // The divider gets the row's own colour, so it blends away on the chosen row. Other
            // rows keep the gray line.
            typeLv.itemView.findViewById<View>(R.id.mLineView).setBackgroundColor(selectedBackgroundColor)
        } else {
            typeLv.itemView.setBackgroundColor(normalBackgroundColor)
            typeLv.itemView.findViewById<View>(R.id.mLineView).setBackgroundColor(lineColor)
        }

        typeLv.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Re-clicking the chosen type leaves the text unchanged and skips the rebind.
                selected = b.text == c.id
                if (!selected) {
                    b.text = c.id
                    b.notifyDataSetChanged()
                }
                // The type id goes in the first slot with true in the fourth.
                // LostTypeDetailAdapter uses the second slot and false, so observers can tell type
                // clicks from detail clicks.
                mViewModel.getSelectedLostTypeAndDetailLiveData().value = ModelLostSelected(c.id, null, null, true, selected)
            }
        })
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, parent)
    }

    class TypeViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
