/*
 * Shows one row per lost-item sub-type and lets one be chosen. The chosen id lives in the owning
 * TextItem adapter, so each bind highlights the row whose id matches it. A click on a different
 * row stores the new id and rebinds all rows. Every click, new or repeated, pushes a
 * ModelLostSelected into the view model shared with LostItemsActivity.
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
 * 丢失类型详情
 */
class LostTypeDetailAdapter constructor(activity: LostItemsActivity) : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    /**
     * The view model is scoped to the activity, so this binder and the activity share one
     * LostListViewModel.
     */
    private val mViewModel: LostListViewModel by lazy { ViewModelProviders.of(activity).get(LostListViewModel::class.java) }

    /**
     * One flag for the whole binder; it only holds the result of the most recent click.
     */
    private var selected = false

    protected fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TypeDetailViewHolder {
        val view = inflater.inflate(R.layout.item_lost_type_detail_list, parent, false)
        return TypeDetailViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        bindItem(holder as TypeDetailViewHolder, item as ModelLostType)
    }

    protected fun bindItem(holder: TypeDetailViewHolder, c: ModelLostType) {
        val view: View = holder.itemView
        //item值
        view.findViewById<TextView>(R.id.mTvLostTypeDetail).text = c.type_name

        // The chosen id is kept in the owning TextItem adapter's text, so the highlight survives
        // rebinds. This cast fails under any other adapter.
        val b = adapter as TextItem
        //点击后样式功能
        view.findViewById<TextView>(R.id.mTvLostTypeDetail).isSelected = b.text == c.id

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // It is true when the clicked row was already chosen. In that case the stored id
                // is left alone and no rebind happens.
                selected = b.text == c.id
                if (!selected) {
                    b.text = c.id
                    b.notifyDataSetChanged()
                }
                // The id goes in the second slot with false in the fourth; LostTypeListAdapter
                // fills the first slot with true instead. The last argument tells observers
                // whether this was a repeat click.
                mViewModel.getSelectedLostTypeAndDetailLiveData().value = ModelLostSelected(null, c.id, null, false, selected)
            }
        })
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return createViewHolder(inflater, parent)
    }

    class TypeDetailViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
