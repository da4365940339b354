/*
 * Binds parent department rows and the all-button row, both drawn from one flat adapter list of
 * DepartmentModel in which an expanded parent's children sit directly after it. Row taps either
 * toggle selection (all-button) or expand and collapse children through an ExpandAnimations
 * listener. The select button always toggles selection. Selection changes are written into the
 * models and their son lists and then refreshed with payload 0. The payload-aware bind turns that
 * into a button-only update. The companion method keeps the first row's selected state consistent
 * and is also called from the child binder.
 */
package com.zenverio.goms.kmg.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.goms.kmg.model.json.DepartmentModel
import com.zenverio.goms.kmg.model.json.TreeViewModel
import com.zenverio.goms.kmg.util.ExpandAnimations
import com.zenverio.goms.kmg.util.nullToEmpty
import com.zenverio.goms.pvg.R
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class DepartmentParentAdapter : ItemViewBinder<DepartmentModel, DepartmentParentAdapter.ParentViewHolder>() {

    /**
     * Reassigned on every onCreateViewHolder call; each row's click handler reads the field at
     * click time and so uses the most recently created instance.
     */
    private lateinit var mExpandAndHideListener: ExpandAnimations.ExpandHideListener

    protected override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ParentViewHolder {
        val itemView = inflater.inflate(R.layout.item_flight_list_parking_setting_parent, parent, false)
        mExpandAndHideListener = ExpandAnimations.create()
        return ParentViewHolder(itemView)
    }

    /**
     * 1. 绑定 position 监听
     * 2. 绑定数据到 view
     */
    protected override fun onBindViewHolder(holder: ParentViewHolder, model: DepartmentModel) {
        val textName = holder.itemView.findViewById<TextView>(R.id.tvName)
        textName.text = model.department_name.nullToEmpty()
        val btnSelect = holder.itemView.findViewById<ImageButton>(R.id.btnSelect)
        btnSelect.isSelected = model.select
        // For non-all-button rows, the arrow is rotated and the listener is given the current
        // expand value before it is flipped, so onHide runs for an expanded row and onExpand for a
        // collapsed one.
        holder.itemView.setOnClickListener { v ->
            if (model.allButton) { // 全选项: 切换选中状态
                updateSelection(model, getPosition(holder))
            } else {
                if (model.expand) {
                    ExpandAnimations.rotate(holder.itemView.findViewById<ImageView>(R.id.imgExpand), 90f, 0f)
                    mExpandAndHideListener.onHide(adapter, adapter.items as ArrayList<TreeViewModel>, model, getPosition(holder))
                } else {
                    ExpandAnimations.rotate(holder.itemView.findViewById<ImageView>(R.id.imgExpand), 0f, 90f)
                    mExpandAndHideListener.onExpand(adapter, adapter.items as ArrayList<TreeViewModel>, model, getPosition(holder))
                }
                model.expand = !model.expand
            }
        }
        val btnSelect1 = holder.itemView.findViewById<ImageButton>(R.id.btnSelect)
        btnSelect1.setOnClickListener { v: View? -> updateSelection(model, getPosition(holder)) }
    }

    /**
     * 1. 仅做局部刷新, 在第一次绑定数据后
     * 2. 局部刷新单一数据
     */
    protected override fun onBindViewHolder(holder: ParentViewHolder, item: DepartmentModel, payloads: MutableList<Any>) {
        // Every notify call in these binders passes payload 0, so refreshes land here and only
        // reset the button state, keeping the text and click listeners set by the full bind.
        if (payloads.isNotEmpty()) {
            holder.itemView.findViewById<ImageButton>(R.id.btnSelect)
                .isSelected = item.select
        } else {
            onBindViewHolder(holder, item)
        }
    }

    private fun updateSelection(item: DepartmentModel, position: Int) {
        val checked = !item.select
        // 全选
        val departmentList = adapter.items as ArrayList<DepartmentModel>
        if (item.allButton) {
            // Every item and every son is set, including children of collapsed parents that are
            // not in the list, so they show the right state when expanded later.
            for (departModel in departmentList) {
                departModel.select = checked // all button
                val son = departModel.son
                if (son != null) { // parent
                    for (sonModel in son) { // child
                        sonModel.select = checked
                    }
                }
            }
            // 刷新展示
            adapter.notifyItemRangeChanged(0, departmentList.size, 0)
        } else { // 部选
            item.select = checked
            val son = item.son
            if (son != null) {
                // 数据
                for (model1 in son) {
                    model1.select = checked
                }
            }

            // 刷新展示
            if (item.expand) { // 展开, 数据刷新
                // Children follow an expanded parent directly, so the range covers the parent plus
                // its sons; a parent at position 4 with 3 sons refreshes rows 4 to 7.
                adapter.notifyItemRangeChanged(position, 1 + (item.son?.size ?: 0), 0)
            } else { // 仅 parent 刷新
                adapter.notifyItemChanged(position, 0)
            }
            // Only the partial branch syncs the all-button row; the all-button branch already set
            // it along with everything else.
            syncAllButtonSelection(checked, adapter, departmentList)
        }
    }

    class ParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * Treats index 0 as the all-button row and fails on an empty list. When the first item's
         * querySelect differs from checked, unchecking clears the all-button row at once. Checking
         * selects it only if every non-allButton item is selected; otherwise it returns without
         * notifying.
         */
        fun syncAllButtonSelection(checked: Boolean, adapter: MultiTypeAdapter, departmentList: ArrayList<DepartmentModel>) {
            if (departmentList[0].querySelect != checked) {
                if (!checked) { // all button
                    departmentList[0].select = checked
                } else { // 1. 是否全选 2. “all button” 更新选与没选
                    var allChecked = true
                    for (departModel in departmentList) {
                        if (!departModel.allButton) {
                            // Once one unselected item is found, allChecked stays false for the
                            // rest of the loop.
                            allChecked = if (allChecked) departModel.select else false
                        }
                    }
                    if (!allChecked) return
                    departmentList[0].select = true
                }
                adapter.notifyItemChanged(0, 0) // all button
            }
        }
    }
}
