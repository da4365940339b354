/*
 * Shows one process node as a row with its name, a time line, an info text, up to two pictures and
 * a swipeable pager, and turns pager swipes into record or delete requests. The companion's static
 * setters take listeners and the model from data binding, and setting a model runs bindNodeViews
 * and then setupPager. When the model is enabled, the pager's delete and record callbacks call
 * ProcessNodeHelper. On success the model's node_list is changed, the row is rebound and the state
 * callback runs. A refused or failed request snaps the pager back to the page whose index equals
 * the node count.
 */
package com.zenverio.goms.kmg.module.process.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.databinding.InverseBindingListener
import androidx.viewpager.widget.PagerAdapter
import com.zenverio.goms.appfmk.util.DateUtils
import com.zenverio.goms.appfmk.util.ImageLoader
import com.zenverio.goms.kmg.activity.ImageBrowseActivity
import com.zenverio.goms.kmg.model.json.AddNodeResponseModel
import com.zenverio.goms.kmg.model.json.ImageBrowseModel
import com.zenverio.goms.kmg.model.json.ModelDeleteNodeResponse
import com.zenverio.goms.kmg.model.json.NodeImageItemModel
import com.zenverio.goms.kmg.model.json.NodeItemModel
import com.zenverio.goms.kmg.model.json.ProcessNodeModel
import com.zenverio.goms.kmg.util.ProcessNodeHelper
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.kmg.view.CustomerViewPager
import com.zenverio.goms.pvg.R
import kotlinx.android.synthetic.main.view_flight_process_node.view.*

class FlightProcessNodeView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    // Fired when the pager is clicked, and only once a model has been set.
    interface OnNodeClickListener {
        fun onNodeClick(view: View, nodeModel: ProcessNodeModel)
    }

    companion object {
        /**
         * Returns the model most recently passed to setNodeModel, or null before any was.
         */
        @JvmStatic
        fun getNodeModel(view: FlightProcessNodeView): ProcessNodeModel? = view.nodeModel

        @JvmStatic
        fun setBindingListener(view: FlightProcessNodeView, bindingListener: InverseBindingListener?) {
            view.bindingListener = bindingListener
        }

        @JvmStatic
        fun setStateListener(view: FlightProcessNodeView, callback: ProcessNodeHelper.ProcessStateListener?) {
            // This callback is invoked with null after every successful add or delete.
            view.callback = callback
        }

        @JvmStatic
        fun setNodeModel(view: FlightProcessNodeView, model: ProcessNodeModel?) {
            // a row bound before its node arrives keeps its views as they are
            if (model != null) view.setNodeModel(model)
        }

        @JvmStatic
        fun setNodeClickListener(view: FlightProcessNodeView, listener: OnNodeClickListener?) {
            // The listener is read at click time, so it may be set before or after the model.
            view.listener = listener
        }
    }

    private var listener: OnNodeClickListener? = null

    private var bindingListener: InverseBindingListener? = null

    private var callback: ProcessNodeHelper.ProcessStateListener? = null

    private var nodeModel: ProcessNodeModel? = null

    init {
        // The layout is inflated and attached first, because the synthetic view fields used below
        // resolve to its children.
        LayoutInflater.from(context).inflate(R.layout.view_flight_process_node, this, true)
        nodeViewPager.setOnClickListener {
            nodeModel?.let { listener?.onNodeClick(this@FlightProcessNodeView, it) }
        }
    }

    // Requires nodeModel to be set. A new adapter is built on each call, so every add or delete
    // redraws the pages from the current node_list.
    private fun setupPager() {
        val adapter = NodePagerAdapter(nodeModel!!.node_list, nodeModel!!.schedule_time)
        nodeViewPager.adapter = adapter
        //若获取节点状态不可用 则布局后不可再滑动
        if (nodeModel?.isEnable == true) {
            nodeViewPager.setScrollEnable(true)
            val count = nodeModel!!.node_list?.size ?: 0
            // The page index equals the node count: with 2 nodes the pager rests on page 2, so
            // page 0 and the pages for recorded nodes sit on one side of it.
            nodeViewPager.setCurrentItemWithoutListener(count)
            nodeViewPager.setOnMyPageChangeListener(object : CustomerViewPager.OnMyPageChangeListener {
                override fun onDeleteSlide(slidePage: Int) {
                    deleteNode()
                }

                override fun onRecordSlide(slidePage: Int) {
                    // Records the current time in seconds, with isTemp 0.
                    submitNodeRecord(System.currentTimeMillis() / 1000, 0)
                }
            })
        } else {
            // A disabled model gets no page-change listener, so swipes can never send requests.
            nodeViewPager.setScrollEnable(false)
        }
    }

    // Snaps back after a refused or failed request: 3 nodes go to page 3, none stays on page 0.
    private fun scrollToLastItem() {
        val itemCount = nodeModel!!.node_list?.size ?: 0
        nodeViewPager.setCurrentItemWithoutListener(itemCount)
    }

    private fun deleteNode() {
        // A null result means the node may not be deleted here. The user sees a toast and the
        // pager snaps back without a request.
        val deleteItem = nodeModel!!.getDeleteItem()
        if (deleteItem == null) {
            Toast.makeText(context, context.getString(R.string.can_not_delete_other_people_node), Toast.LENGTH_LONG).show()
            scrollToLastItem()
            return
        }

        val listener = object : ProcessNodeHelper.ProcessNodeResponseListener {
            override fun onFailure() {
                scrollToLastItem()
            }

            override fun onAddNodeSuccess(responseModel: AddNodeResponseModel?) {}

            override fun onDeleteNodeSuccess(responseModel: ModelDeleteNodeResponse?) {
                // The entry is removed locally before rebinding, so the count, the dots and the
                // pager position follow the new list.
                nodeModel!!.node_list?.remove(deleteItem)
                Toast.makeText(context, context.getString(R.string.delete_success), Toast.LENGTH_SHORT).show()
                nodeModel!!.initAfterAddOrDeleteNodeTime()
                setNodeModel(nodeModel!!)
                callback?.onStatesLoaded(null)
            }
        }
        // The context must be an Activity or the cast throws. node_data_id is narrowed with
        // toInt() for the request.
        ProcessNodeHelper().deleteProcessNode(context as Activity, nodeModel!!.process_id, deleteItem.node_data_id.toInt(), listener)
    }

    // The views are bound before the pager because setupPager reads the same model and positions
    // the pager by the node count.
    private fun setNodeModel(model: ProcessNodeModel) {
        nodeModel = model
        bindNodeViews()
        setupPager()
    }

    private fun bindNodeViews() {
        tvNodeName.text = StringUtil.toSafeString(nodeModel?.node_name)
        val count = nodeModel?.node_list?.size ?: 0
        // The dots show for 2 or more nodes, and the ellipsis only for 4 or more.
        tvCount.visibility = if (count > 1) View.VISIBLE else View.GONE
        tvCountEllipsis.visibility = if (count > 3) View.VISIBLE else View.GONE

        val nodeTime = if (count > 0) {
            // Called before getLastNodeItem below, whose node_time supplies the time text.
            nodeModel?.initCurrLastNodeItem()
            if (count > 1) {
                StringBuffer().run {
                    append(" ●")
                    // One dot is always appended, plus up to 2 more: 2 nodes give 2 dots, 3 give
                    // 3, and 5 give 3 dots with the ellipsis shown.
                    val max = if (count > 3) 2 else (count - 1)
                    for (i in 1..max) {
                        append(" ●")
                    }
                    tvCount.text = this.toString()
                }
            }
            // node_time is in seconds and is scaled to milliseconds. A missing last item formats
            // 0.
            DateUtils.formatTimeOrDefault((nodeModel!!.getLastNodeItem()?.node_time
                    ?: 0) * 1000, context)
        } else {
            // With no nodes, the planned schedule_time is shown through the plan_and_time string
            // instead.
            context.getString(R.string.plan_and_time, DateUtils.formatTimeOrDefault(nodeModel!!.schedule_time * 1000, context))
        }
        tvNodeTime.text = nodeTime
        val infoContent = nodeModel?.node_info
        val hasInfoContent = nodeModel?.run { infoContent != null && infoContent.isNotEmpty() } ?: false
        val imageList = nodeModel?.node_pic_list
        val hasImageList = nodeModel?.run { imageList != null && imageList.isNotEmpty() } ?: false
        tvNodeInfo.visibility = if (hasInfoContent) View.VISIBLE else View.GONE
        // The text is only replaced when info exists. Otherwise the old text stays but the view is
        // hidden.
        if (nodeModel?.run { node_info != null && node_info!!.isNotEmpty() } == true)
            tvNodeInfo.text = nodeModel!!.node_info!!
        imageLayout.visibility = if (hasImageList) View.VISIBLE else View.GONE
        if (nodeModel?.run { node_pic_list != null && node_pic_list!!.isNotEmpty() } == true) {
            //第一个Image
            ImageLoader.load(context, firstImage, nodeModel!!.node_pic_list!!.first().imageUrl)
            // The browse list is reversed, so the first picture opens at index size-1. With 3
            // pictures, index 0 maps to browse index 2.
            firstImage.setOnClickListener { startImageBrowse(buildImageBrowseList(nodeModel!!.node_pic_list!!), nodeModel!!.node_pic_list!!.size - 1) }

            // With one picture the second view is hidden. Any click listener set on an earlier
            // bind stays on it, but the view cannot be seen.
            secondImage.visibility = if (nodeModel!!.node_pic_list!!.size > 1) View.VISIBLE else View.GONE
            if (nodeModel!!.node_pic_list!!.size > 1) {
                ImageLoader.load(context, secondImage, nodeModel!!.node_pic_list!![1].imageUrl)
                // The second picture (index 1) maps to browse index size-2, matching the reversal.
                secondImage.setOnClickListener { startImageBrowse(buildImageBrowseList(nodeModel!!.node_pic_list!!), nodeModel!!.node_pic_list!!.size - 2) }
            }
        }
        // The shared container hides only when there is neither info text nor a picture.
        infoAndImageLayout.visibility = if (hasInfoContent || hasImageList) View.VISIBLE else View.GONE
    }

    private fun buildImageBrowseList(list: ArrayList<NodeImageItemModel>): ArrayList<ImageBrowseModel> {
        val browseList = ArrayList<ImageBrowseModel>()
        // Walks from last to first. An item with a nodeImageId uses imageUrl, and any other uses
        // imageOriginalPath.
        for (i in list.size - 1 downTo 0) {
            list[i].run {
                val imgUrl = if (nodeImageId != null) ImageBrowseModel(this.imageUrl, null) else ImageBrowseModel(this.imageOriginalPath, null)
                browseList.add(imgUrl)
            }
        }
        return browseList
    }

    private fun startImageBrowse(browseList: ArrayList<ImageBrowseModel>, index: Int) {
        // The context must be an Activity, as in the requests.
        ImageBrowseActivity.launchList(context as Activity, null, browseList, "", index)
    }

    // Requires nodeModel to be set. The slide handler passes the timestamp in seconds, and the
    // model's node_info goes into the request.
    fun submitNodeRecord(millis: Long, isTemp: Int) {
        ProcessNodeHelper().run {
            val params = buildNodeParams(nodeModel!!.process_id, this@FlightProcessNodeView.nodeModel!!.node_id)
            val addParams = buildAddNodeParams(nodeModel!!.node_info, millis, null, isTemp)
            val listener = object : ProcessNodeHelper.ProcessNodeResponseListener {
                override fun onFailure() {
                    scrollToLastItem()
                }

                override fun onAddNodeSuccess(responseModel: AddNodeResponseModel?) {
                    // A null response adds no entry, but the toast, the time reset and the rebind
                    // still run. A response with a null node_data_info throws.
                    if (responseModel != null) nodeModel!!.onAddNode(responseModel.node_data_info!!)
                    Toast.makeText(this@FlightProcessNodeView.context, this@FlightProcessNodeView.context.getString(R.string.record_success), Toast.LENGTH_SHORT).show()
                    nodeModel!!.initAfterAddOrDeleteNodeTime()
                    setNodeModel(nodeModel!!)
                    callback?.onStatesLoaded(null)
                }

                override fun onDeleteNodeSuccess(responseModel: ModelDeleteNodeResponse?) {}
            }
            addProcessNode(context as Activity, params, addParams, listener)
        }
    }

    // Colors each page by the time of the node it stands for. Page 0 is always gray.
    class NodePagerAdapter(private val nodes: List<NodeItemModel>?, private val scheduleTime: Long) : PagerAdapter() {
        override fun isViewFromObject(view: View, obj: Any) = view === obj
        /**
         * The page count is fixed at 100, whatever the node count, so the pager can move past the
         * last recorded node.
         */
        override fun getCount() = 100

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = ImageView(container.context)
            view.setBackgroundResource(getNodeBackground(position))
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.isClickable = true
            view.isEnabled = true
            return view
        }

        private fun getNodeBackground(position: Int): Int {
            if (position == 0) {
                return R.drawable.shape_process_node_bg_gray
            } else {
                val index = position - 1
                // Page p reads nodes[p-1] while that exists. Beyond it the current time stands in:
                // with 2 nodes, pages 1 and 2 use node times and page 3 uses now.
                val nodeTime = if (nodes?.size ?: 0 > index) nodes!![index].node_time else System.currentTimeMillis() / 1000
                // Yellow at or after the schedule and green before it. A scheduleTime of 0 is
                // always green. With schedule 1000, a node at 1200 is yellow and one at 900 is
                // green.
                return if (scheduleTime != 0L && nodeTime >= scheduleTime) {
                    R.drawable.shape_process_node_bg_yellow
                } else R.drawable.shape_process_node_bg_green
            }
        }
    }
}
