/*
 * Turns lost-and-found list entries into rows for a multitype RecyclerView adapter, and the
 * adapter's checked flag switches each row between two display modes. Creating a holder inflates
 * the item layout. Binding fills the category, subcategory, pickup place and a yyyy-MM-dd date; in
 * checked mode it also shows a status icon chosen by handle_id and a description. For p_id "60" it
 * also shows the card name and code. Each bind installs a new click listener that opens one of two
 * detail screens, chosen by the same flag.
 */
package com.zenverio.goms.kmg.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.zenverio.goms.appfmk.util.DateUtils
import com.zenverio.goms.kmg.activity.ActivityLostReportDetailOrSend
import com.zenverio.goms.kmg.activity.LostItemsDetailNormalActivity
import com.zenverio.goms.kmg.model.json.ModelLostList
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.pvg.R
import kotlinx.android.synthetic.main.item_lost_list.view.*
import me.drakeet.multitype.ItemViewBinder

class LostListItemViewBinder : ItemViewBinder<ModelLostList, LostListItemViewBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return createItemHolder(inflater, parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: ModelLostList) {
        bindItem(holder, item)
    }

    protected fun createItemHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_lost_list, parent, false)
        return ViewHolder(view)
    }

    protected fun bindItem(holder: ViewHolder, item: ModelLostList) {
        val context = holder.itemView.layoutLost.context
        // Throws ClassCastException unless this binder sits in a CheckableItem adapter; checked picks
        // the status icon, description and click target.
        val checked = (adapter as CheckableItem).isChecked
        // A handle_id other than 0, 2, 3, 4 or 5 sets no new image, so the view keeps whatever
        // image it already had while still being made visible.
        holder.itemView.mIvLostReceiveStatue.run {  // 是否认领状态图
            visibility = if (checked) {
                when (item.handle_id) {
                    0 -> setImageResource(R.drawable.ic_lost_stock)
                    2 -> setImageResource(R.drawable.ic_lost_unclaimed)
                    4 -> setImageResource(R.drawable.ic_lost_contact)
                    3 -> setImageResource(R.drawable.ic_lost_received)
                    5 -> setImageResource(R.drawable.ic_lost_processed)
                }
                View.VISIBLE
            } else {
                // Clearing the image and hiding the view in unchecked mode stops a recycled row
                // from showing an icon left over from an earlier item.
                setImageDrawable(null)
                View.GONE
            }
        }
        holder.itemView.mTvLostDescription.run {  // 招领描述
            visibility = if (checked) {
                text = StringUtil.nullToEmpty(item.articles_desc)
                View.VISIBLE
            } else {
                text = ""
                View.GONE
            }
        }
        holder.itemView.mTvLostType.text = StringUtil.nullToEmpty(item.categpory_name) // 招领分类
        holder.itemView.mTvLostName.text = StringUtil.nullToEmpty(item.categpory_son_name) // 招领二级分类
        // add_time is treated as seconds and scaled to milliseconds. For example, 86400 becomes
        // 86400000 ms, and the L suffix keeps the multiplication in Long arithmetic.
        val date = DateUtils.formatMillis("yyyy-MM-dd", item.add_time * 1000L)
        holder.itemView.mTvLostPlace.text = String.format(context.getString(R.string.lost_pick_place), StringUtil.nullToEmpty(item.pickup_place))
        holder.itemView.mTvLostTime.text = date // 招领时间

        // The listener captures checked and the formatted date at bind time, so a later change to
        // the adapter's flag only affects clicks after the row is bound again.
        holder.itemView.setOnClickListener(ItemClickListener(checked, item, context, date))

        holder.itemView.mTvLostCardName.run {  // 证件名称
            visibility = if("60" == item.p_id) View.VISIBLE else View.GONE
            // A null card_name and an empty one both show as "****"; any other value is formatted
            // into lost_name. Rows whose p_id is not "60" get empty text and a hidden view.
            text = if("60" == item.p_id) String.format(context.getString(R.string.lost_name), item.card_name?.run {if (isEmpty()) "****" else item.card_name} ?: "****") else  ""
        }
        holder.itemView.mTvLostCardCode.run {  // 证件编码
            visibility = if("60" == item.p_id) View.VISIBLE else View.GONE
            text = if("60" == item.p_id)
                // The card code follows the same masking rule as the card name: null or empty
                // shows "****".
                String.format(context.getString(R.string.lost_card_code), item.card_code?.run {if (isEmpty()) "****" else item.card_code} ?: "****")
            else  ""
        }
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    internal class ItemClickListener(private val checked: Boolean,
                                     private val item: ModelLostList,
                                     private val context: Context,
                                     private val addTime: String): View.OnClickListener {
        override fun onClick(v: View?) {
            if(checked) {
                // When id is null, a click in checked mode starts nothing.
                item.id?.let {
                    context.startActivity(ActivityLostReportDetailOrSend.newLostDetailIntent(context, it.toInt()))
                }
            } else {
                // Unchecked mode passes the row's fields and the already formatted date string
                // straight to the normal detail screen; no id is needed.
                context.startActivity(LostItemsDetailNormalActivity.newIntent(context, item.categpory_son_name, item.categpory_name, item.pickup_place, addTime, item.ewm))
            }
        }
    }
}
