/*
 * Binds a child department row: its name text and a select button whose selected state mirrors the
 * model's select flag. Tapping the row flips that flag on the model held in the shared adapter
 * list. It then finds the parent row in the same flat list by parent_id and updates it. Finally it
 * hands off to DepartmentParentAdapter.syncAllButtonSelection so the all-button row at index 0
 * follows the change.
 */
package com.zenverio.goms.kmg.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.goms.kmg.model.json.DepartmentModel
import com.zenverio.goms.kmg.util.nullToEmpty
import com.zenverio.goms.pvg.R
import me.drakeet.multitype.ItemViewBinder

class DepartmentChildAdapter : ItemViewBinder<DepartmentModel, DepartmentChildAdapter.ChildViewHolder>() {

    protected override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChildViewHolder {
        val itemView = inflater.inflate(R.layout.item_flight_list_parking_setting_child, parent, false)
        return ChildViewHolder(itemView)
    }

    protected override fun onBindViewHolder(holder: ChildViewHolder, model: DepartmentModel) {
        val textName = holder.itemView.findViewById<TextView>(R.id.tvName)
        textName.text = model.department_name.nullToEmpty()
        val btnSelect = holder.itemView.findViewById<ImageButton>(R.id.btnSelect)
        btnSelect.isSelected = model.select
        // The position is read at click time through getPosition(holder), so it matches the row's
        // current place even if rows were inserted or removed after binding.
        holder.itemView.setOnClickListener {
            toggleSelection(model, getPosition(holder))
        }
    }

    /**
     * Returns the index of the first DepartmentModel in the flat list whose department_id equals
     * pid, or -1; a null pid matches an item with a null department_id.
     */
    private fun findPositionById(pid: String?): Int {
        val items = adapter.items
        return items.indexOfFirst { it is DepartmentModel && it.department_id == pid }
    }

    private fun toggleSelection(item: DepartmentModel, position: Int) {
        item.select = !item.select
        // The cast assumes the adapter's item list is an ArrayList holding only DepartmentModel
        // rows, the all-button and parent rows included.
        val departmentList = adapter.items as ArrayList<DepartmentModel>

        // 更新 parent 选中状态
        val parentPosition = findPositionById(item.parent_id)
        if (parentPosition != -1) { // parent 不存在就不去更新了
            // The parent changes only when its flag differs from the child's new flag.
            if (departmentList[parentPosition].select != item.select) {
                if (item.select) { // 全选判断
                    var hasNotSelect = false
                    // The toggled child was already flipped, so it counts as selected here; with
                    // three sons of which two were selected, selecting the third leaves
                    // hasNotSelect false and the parent becomes selected.
                    val son = departmentList[parentPosition].son
                    if (son != null) {
                        for (sonModel in son) {
                            // son 没有全部选上, 所在的 parent 不需要变更
                            if (!sonModel.select) {
                                hasNotSelect = true
                            }
                        }
                    }
                    if (!hasNotSelect) {
                        departmentList[parentPosition].select = item.select
                        adapter.notifyItemChanged(parentPosition, 0)
                    }
                } else { // 取消选择, 全部变取消, parent 变取消
                    departmentList[parentPosition].select = item.select
                    adapter.notifyItemChanged(parentPosition, 0)
                }
            }
            adapter.notifyItemChanged(position, 0)
        }

        // 更新全选按钮状态
        DepartmentParentAdapter.syncAllButtonSelection(item.select, adapter, departmentList)
    }

    class ChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
