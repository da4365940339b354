/*
 * Binds each ElectronicProcessModel.TimeModel row of a MultiType list to a start/end time editor
 * for a process stage. A row either shows only an entry hint, or shows a duration, two tappable
 * times and an add/delete button. Tapping a time opens PickerHelper. The chosen value is checked
 * by validateTimeRange, written back to the item in seconds, and the row is refreshed before
 * OnTimeChangeListener.onTimeEdited fires. The add/delete button changes the adapter's shared item
 * list directly and then calls onTimeListChanged. setEditEnable and setEnterEnable only affect
 * rows created later by buildTimeModel.
 */
package com.zenverio.goms.kmg.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.zenverio.goms.kmg.model.json.ElectronicProcessModel
import com.zenverio.goms.kmg.view.picker.PickerHelper
import com.zenverio.goms.pvg.R
import kotlinx.android.synthetic.main.item_node_time_part.view.*
import me.drakeet.multitype.ItemViewBinder
import java.util.ArrayList
import java.util.Date

/**
 * 创建或编辑流程阶段的时间控件
 */
class TimeNodeAdapter : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    /**
     * Read only by buildTimeModel; when null, a new row gets true.
     */
    private var enterEnable: Boolean? = null

    /**
     * Read only by buildTimeModel and passed on unchanged, so it may reach initData as null.
     */
    private var editEnable: Boolean? = null

    /**
     * Must be set before any accepted time edit or add/delete click, since reading an unset
     * lateinit throws UninitializedPropertyAccessException.
     */
    private lateinit var mOnTimeChangeListener: OnTimeChangeListener


    fun setOnTimeChangeListener(listener: OnTimeChangeListener) {
        this.mOnTimeChangeListener = listener

    }


    fun setEditEnable(editable: Boolean?) {
        editEnable = editable
    }

    fun setEnterEnable(enterEnable: Boolean?) {
        this.enterEnable = enterEnable
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return inflateViewHolder(inflater, parent)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: Any) {
        // The casts rely on this binder being registered for TimeModel items and on the holder
        // coming from inflateViewHolder.
        bindTimeHolder(holder as TimeViewHolder, data as ElectronicProcessModel.TimeModel)
    }


    protected fun inflateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TimeViewHolder {
        val rootView = inflater.inflate(R.layout.item_node_time_part, parent, false)
        return TimeViewHolder(rootView)
    }


    protected fun bindTimeHolder(holder: TimeViewHolder, item: ElectronicProcessModel.TimeModel) {
        val mContext = holder.itemView.context

        // 时间说明
        val isEnterProcess = item.isEnterProcessHintVisibility()

        // In hint mode only tvNoTimeHint stays visible; the duration, time layout and button are
        // hidden.
        holder.itemView.tvDuration.visibility = if (isEnterProcess) View.GONE else View.VISIBLE

        holder.itemView.tvNoTimeHint.visibility = if (isEnterProcess) View.VISIBLE else View.GONE

        holder.itemView.layoutTime.visibility = if (isEnterProcess) View.GONE else View.VISIBLE

        holder.itemView.btnAddOrDelete.visibility = if (isEnterProcess) View.GONE else View.VISIBLE

        // The early return binds no time or button listeners for hint rows; tapping the hint only
        // shows a toast.
        if (isEnterProcess) {
            holder.itemView.tvNoTimeHint.setOnClickListener(EnterProcessClickListener(mContext))
            return
        }

        holder.itemView.tvDuration.text = item.getTimeValue(mContext)

        // The icon depends on the position at bind time. For example, a type 2 item at position 0
        // gets the add icon, and at position 3 the delete icon.
        holder.itemView.btnAddOrDelete.setImageResource(if (canRemoveTime(item, getPosition(holder))) R.drawable.delete_circle else R.drawable.add_circle)

        val tvStartTime = holder.itemView.tvStartTime
        // Times are stored in seconds and multiplied by 1000 for formatting; 0 or less shows the
        // prompt text.
        tvStartTime.text = (if (item.node_start_time > 0) com.zenverio.goms.appfmk.util.DateUtils.formatHourAndDay(item.node_start_time * 1000, false) else mContext.getString(R.string.enter_start_time))

        val tvEndTime = holder.itemView.tvEndTime
        tvEndTime.text = (if (item.node_end_time > 0) com.zenverio.goms.appfmk.util.DateUtils.formatHourAndDay(item.node_end_time * 1000, false) else mContext.getString(R.string.enter_end_time))

        tvStartTime.setOnClickListener {
            // Two gates are checked in order: the item's mEnterEnable (else the no-permission
            // toast), then isTimeEditEnable (else the non-edit toast).
            if (item.mEnterEnable) {

                if (!item.isTimeEditEnable()) {
                    Toast.makeText(mContext, mContext.getString(R.string.process_node_time_non_edit), Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }

                PickerHelper.show(mContext,
                        item.node_start_time * 1000,
                        object : OnTimeSelectListener {
                            override fun onTimeSelect(date: Date?, v: View?) {
                                // Milliseconds are cut down to whole seconds. A null date becomes
                                // 0, which passes both checks in validateTimeRange and stores an
                                // unset start time.
                                val startTime = (date?.time ?: 0) / 1000
                                val endTime = item.node_end_time

                                if (validateTimeRange(mContext, startTime, endTime)) {
                                    item.node_start_time = startTime
                                    // The position is read when the picker returns, not at bind
                                    // time, so it follows rows shifted by adds or removals in the
                                    // meantime.
                                    adapter.notifyItemChanged(getPosition(holder))
                                    mOnTimeChangeListener.onTimeEdited()
                                }
                            }
                        })
                return@setOnClickListener
            }

            Toast.makeText(mContext, mContext.getString(R.string.no_permission_for_node), Toast.LENGTH_LONG).show()
        }

        tvEndTime.setOnClickListener {
            if (item.mEnterEnable) {

                if (!item.isTimeEditEnable()) {
                    Toast.makeText(mContext, mContext.getString(R.string.process_node_time_non_edit), Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }


                PickerHelper.show(mContext,
                        item.node_end_time * 1000,
                        object : OnTimeSelectListener {
                            override fun onTimeSelect(date: Date?, v: View?) {
                                val startTime = item.node_start_time
                                // Only the end time comes from the picker; the stored start time
                                // is kept for the range check.
                                val endTime = (date?.time ?: 0) / 1000

                                if (validateTimeRange(mContext, startTime, endTime)) {
                                    item.node_end_time = endTime
                                    adapter.notifyItemChanged(getPosition(holder))
                                    mOnTimeChangeListener.onTimeEdited()
                                }
                            }
                        })
                return@setOnClickListener
            }

            Toast.makeText(mContext, mContext.getString(R.string.no_permission_for_node), Toast.LENGTH_LONG).show()
        }


        holder.itemView.btnAddOrDelete.setOnClickListener {

            if (item.mEnterEnable) {

                // The row is taken out of adapter.items directly before notifyItemRemoved, so the
                // list and the adapter stay in step.
                val position = getPosition(holder)
                if (canRemoveTime(item, position)) {
                    //删除

                    adapter.items.removeAt(position)

                    adapter.notifyItemRemoved(position)

                } else {
                    //添加
                    (adapter.items as ArrayList<ElectronicProcessModel.TimeModel>).add(buildTimeModel())
                    // The new model is appended at the end, so the inserted index is itemCount - 1
                    // after the add.
                    adapter.notifyItemInserted(adapter.itemCount - 1)
                }
                // Runs after both removal and addition.
                mOnTimeChangeListener.onTimeListChanged()

                return@setOnClickListener
            }

            Toast.makeText(mContext, mContext.getString(R.string.no_permission_for_node), Toast.LENGTH_LONG).show()
        }
    }


    /**
     * Builds the row added by the add button, using the adapter-level enter and edit settings.
     */
    private fun buildTimeModel(): ElectronicProcessModel.TimeModel {
        val timeModel = ElectronicProcessModel.TimeModel(0, 0, 2)
        timeModel.initData(editEnable, enterEnable ?: true)
        return timeModel
    }

    private fun validateTimeRange(context: Context?, startTime: Long, endTime: Long): Boolean {
        val currentTime = System.currentTimeMillis() / 1000
        // Rejects either time lying more than 86400 seconds ahead of now. For example, with now at
        // 1,000,000 a start of 1,090,000 is 90,000 ahead and is refused.
        if ((startTime - currentTime > (24 * 60 * 60)) || (endTime - currentTime > (24 * 60 * 60))) {
            Toast.makeText(context, context?.getString(R.string.not_ahead_of_time_one_day), Toast.LENGTH_SHORT).show()
            return false
        }

        // Both times are compared in whole minutes. A start of 660 against an end of 659 gives 11
        // > 10 and is refused, while 600 against 659 gives 10 > 10, which is false, so it passes.
        if (startTime > 0 && endTime > 0
                && startTime / 60 > endTime / 60) { // 当开始/结束时间 显示为时分 相同时，不提示xx时间不能早于xx时间
            Toast.makeText(context, context?.getString(R.string.invalid_time), Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

    private
    /**
     * Only type 2 rows past the first position are removable, so row 0 always offers add.
     */
    fun canRemoveTime(item: ElectronicProcessModel.TimeModel, position: Int): Boolean {
        return item.type == 2 && position > 0
    }

    class TimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Notifies the host when a stored time changes or when rows are added or removed.
     */
    interface OnTimeChangeListener {

        fun onTimeEdited()

        fun onTimeListChanged()
    }

    private class EnterProcessClickListener(private val mContext: Context) : View.OnClickListener {

        override fun onClick(v: View) {
            Toast.makeText(mContext, mContext.getString(R.string.enter_process_time), Toast.LENGTH_LONG).show()
        }
    }
}
