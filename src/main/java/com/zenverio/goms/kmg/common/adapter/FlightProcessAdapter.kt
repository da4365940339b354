/*
 * Binds each flight process node (ProcessNodeModel) into one reusable row that has two layouts,
 * picked by the shared mode field. List mode shows a count of dots and a swipeable colored pager:
 * sliding records a node time or deletes the latest node. Browse mode shows plan time, image,
 * recorder and info, and taps open the time picker, the image browser or the node editor. The host
 * sets mode, flight info, security counts and listeners before rows are bound. Records and deletes
 * go through ProcessNodeHelper, and their callbacks update the model, notify the state listener,
 * show a toast and rebind the row with notifyItemChanged.
 */
package com.zenverio.goms.kmg.common.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.zenverio.goms.appfmk.util.DateUtils
import com.zenverio.android.ui.DensityUtil
import com.zenverio.goms.appfmk.util.ImageLoader
import com.zenverio.goms.kmg.activity.ImageBrowseActivity
import com.zenverio.goms.kmg.model.json.AddNodeResponseModel
import com.zenverio.goms.kmg.model.json.ModelDeleteNodeResponse
import com.zenverio.goms.kmg.model.json.NodeItemModel
import com.zenverio.goms.kmg.model.json.ProcessNodeModel
import com.zenverio.goms.kmg.model.json.SecurityCheckModel
import com.zenverio.goms.kmg.util.ProcessNodeHelper
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.kmg.view.CustomerViewPager
import com.zenverio.goms.pvg.R
import me.drakeet.multitype.ItemViewBinder

/**
 * Open so a subclass can override getRepository, showDatePicker and deleteNode.
 */
open class FlightProcessAdapter(mActivity: Activity) : ItemViewBinder<ProcessNodeModel, FlightProcessAdapter.ItemViewHolder>() {
    private val activity = mActivity
    /**
     * Backgrounds for the list-mode pager, one page per entry (17 pages). Page 0 is white and the
     * rest alternate two colors. bindPager opens an enabled row on page n, where n is its node
     * count: for example, 2 nodes open on index 2, shape_bg_3f95ff.
     */
    private val backgroundResIds = intArrayOf(R.drawable.shape_bg_white_right,
        R.drawable.shape_bg_37c0e6, R.drawable.shape_bg_3f95ff,
        R.drawable.shape_bg_37c0e6, R.drawable.shape_bg_3f95ff,
        R.drawable.shape_bg_37c0e6, R.drawable.shape_bg_3f95ff,
        R.drawable.shape_bg_37c0e6, R.drawable.shape_bg_3f95ff,
        R.drawable.shape_bg_37c0e6, R.drawable.shape_bg_3f95ff,
        R.drawable.shape_bg_37c0e6, R.drawable.shape_bg_3f95ff,
        R.drawable.shape_bg_37c0e6, R.drawable.shape_bg_3f95ff,
        R.drawable.shape_bg_37c0e6, R.drawable.shape_bg_3f95ff)
    /**
     * 0 selects the list layout and any other value selects the browse layout. It is read at bind
     * time only.
     */
    private var mode: Int = 0
    /**
     * Flight number and aircraft/parking text are passed unchanged to the long-click listener and
     * to openNodeEditor.
     */
    private var flightNum = ""
    private var aircraftNumAndParking = ""
    /**
     * Check-in, security and boarding counts, written only into rows whose model has
     * security_display set.
     */
    private var securityCheck: SecurityCheckModel? = null
    /**
     * Told about red-envelope data and process_desc after a successful record or delete.
     */
    private var redEnvelopeListener: ProcessNodeHelper.ProcessStateListener? = null
    private var longClickListener: OnNodeLongClickListener? = null
    private var imageAddListener: OnImageAddListener? = null

    companion object {
        private const val ONLY_UPDATE_NODE_IMAGE = "only_update_node_image"
    }

    private val repository:
            ProcessNodeHelper = ProcessNodeHelper()

    /**
     * Every network call and picker call goes through this getter, so an override replaces them
     * all.
     */
    open fun getRepository() = repository

    interface OnNodeLongClickListener {
        fun onNodeLongClick(view: View, nodeModel: ProcessNodeModel, flightNumb: String, aircraftAndParking: String)
    }

    /**
     * Adds the adapter's current flight info to the node's long-click callback.
     */
    private fun dispatchLongClick(view: View, model: ProcessNodeModel) {
        longClickListener?.onNodeLongClick(view, model, flightNum, aircraftNumAndParking)
    }

    interface OnImageAddListener {
        fun onImageAdd(model: ProcessNodeModel)
    }

    fun setRedEnvelopeListener(listener: ProcessNodeHelper.ProcessStateListener){
        this.redEnvelopeListener = listener
    }

    fun setLongClickListener(listener: OnNodeLongClickListener) {
        this@FlightProcessAdapter.longClickListener = listener
    }

    fun setImageAddListener(listener: OnImageAddListener) {
        this.imageAddListener = listener
    }

    /**
     * Does nothing, because all binding happens in the payloads overload below.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, item: ProcessNodeModel) {
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        val itemView = inflater.inflate(R.layout.item_flight_process, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, model: ProcessNodeModel, payloads: List<Any>) {
        val layoutExtensionalContent: View = holder.itemView.findViewById<View>(R.id.layout_extensional_content) // 安检信息
        layoutExtensionalContent.visibility = if (model.security_display) View.VISIBLE else View.GONE
        // Counts are set only when the row shows security info and securityCheck has been
        // provided.
        if (model.security_display && securityCheck != null) {
            (holder.itemView.findViewById<View>(R.id.layout_extensional_content).findViewById<View>(R.id.tv_check_in) as TextView).text = securityCheck!!.check_in_num.toString()
            (holder.itemView.findViewById<View>(R.id.layout_extensional_content).findViewById<View>(R.id.tv_security_check) as TextView).text = securityCheck!!.security_check_num.toString()
            (holder.itemView.findViewById<View>(R.id.layout_extensional_content).findViewById<View>(R.id.tv_boarding) as TextView).text = securityCheck!!.boarding_num.toString()
        }
        // These derive the model's current/last node and nodeTime. They run before either layout
        // binder, which reads that state.
        model.initCurrLastNodeItem()
        model.initNodeTime()
        if (mode == 0) {
            bindListMode(holder, model)
        } else {
            bindBrowseMode(holder, model, payloads)
        }
    }

    /**
     * A fresh adapter on every bind resets the pages. A disabled row is locked on page 1 if a time
     * was recorded (nodeTime > 0) and on the white page 0 otherwise. An enabled row opens on page
     * n (its node count), and sliding records or deletes.
     */
    private fun bindPager(model: ProcessNodeModel, pager: CustomerViewPager, position: Int, holder: ItemViewHolder) {
        pager.adapter = BackgroundPagerAdapter()
        if (!model.isEnable) {
            pager.scrollEnable = false
            pager.setCurrentItemWithoutListener(if (model.nodeTime > 0) 1 else 0)
            return
        }
        pager.scrollEnable = true
        pager.setCurrentItemWithoutListener(model.node_list?.size ?: 0)
        pager.setOnMyPageChangeListener(object : CustomerViewPager.OnMyPageChangeListener {
            override fun onRecordSlide(slidePage: Int) {
                // A slide records the current time in epoch seconds with recordType 0. The date
                // picker uses 1.
                recordNodeTime(holder, model, System.currentTimeMillis() / 1000, 0)
            }

            override fun onDeleteSlide(slidePage: Int) {
                // Uses the position captured when the row was bound, not the position at slide
                // time.
                deleteNode(position, model)
            }
        })
    }

    private fun bindListMode(holder: ItemViewHolder, model: ProcessNodeModel) {
        val context: Context = holder.itemView.context
        val listModeLayout: LinearLayout = holder.itemView.findViewById(R.id.layout_list_mode)
        listModeLayout.visibility = View.VISIBLE
        val browseModeLayout: LinearLayout = holder.itemView.findViewById(R.id.browseModeLayout)
        browseModeLayout.visibility = View.GONE
        holder.itemView.findViewById<ImageView>(R.id.img_time).setImageResource(model.getTimeImage())
        val node_list: ArrayList<NodeItemModel>? = model.node_list
        // Horizontal name padding in dp, by node count: 0→0, 1→10, 2→1, 3→9, and 4 or more keep
        // 25. For example, 2 nodes give 1 dp on each side.
        var line: Int = 25
        when (node_list?.size ?: 0) {
            0 -> line = 0
            1 -> line = 10
            2 -> line = 1
            3 -> line = 9
        }
        val padding: Int = DensityUtil.dpToPx(context, line)
        holder.itemView.findViewById<TextView>(R.id.tv_name).setPadding(padding, 0, padding, 0)
        holder.itemView.findViewById<TextView>(R.id.tv_name).text = StringUtil.formatName(model.getNodeName(context, 0))
        holder.itemView.findViewById<TextView>(R.id.tv_name).setTextColor(model.getNodeNameColor(context))

        holder.itemView.findViewById<LinearLayout>(R.id.layout_node_time_list_mode).setBackgroundResource(model.nodeTimeBackground)
        // nodeTime is in seconds and is scaled to milliseconds for formatting.
        holder.itemView.findViewById<TextView>(R.id.tv_node_time).text = DateUtils.formatHourAndDay(model.nodeTime * 1000, true)
        holder.itemView.findViewById<TextView>(R.id.tv_node_time).setTextColor(model.getNodeTimeColor(context))
        // At most three " ●" marks. The ellipsis view shows only beyond three: 5 nodes give " ● ●
        // ●" plus the ellipsis, and 0 or null nodes give empty text.
        if (node_list != null && node_list.size != 0) {
            val len = if (node_list.size <= 3) node_list.size else 3
            val buffer = StringBuffer()
            for (i in 0 until len) {
                buffer.append(" ●")
            }
            holder.itemView.findViewById<TextView>(R.id.tv_count).text = buffer.toString()
            holder.itemView.findViewById<TextView>(R.id.tv_count_ellopsize).visibility = if (node_list.size > 3) View.VISIBLE else View.GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_count).text = ""
            holder.itemView.findViewById<TextView>(R.id.tv_count_ellopsize).visibility = View.GONE
        }
        val pager: CustomerViewPager = holder.itemView.findViewById(R.id.view_pager)
        bindPager(model, pager, holder.adapterPosition, holder)
        // Both branches replace the pager and layout long-click listeners. Rows are recycled, so a
        // disabled row must not keep a listener from an enabled one. The position is stored in
        // model.itemPosition before dispatch.
        if (model.isEnable) {
            holder.itemView.findViewById<CustomerViewPager>(R.id.view_pager).setOnMyLongClickListener(object : CustomerViewPager.OnMyLongClickListener {
                override fun onMyLongClick() {
                    model.itemPosition = getPosition(holder)
                    dispatchLongClick(holder.itemView.findViewById<LinearLayout>(R.id.layout_list_mode), model)
                }
            })
            holder.itemView.findViewById<LinearLayout>(R.id.layout_list_mode).setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    model.itemPosition = getPosition(holder)
                    dispatchLongClick(holder.itemView.findViewById(R.id.layout_list_mode), model)
                    return true
                }
            })
        } else {
            holder.itemView.findViewById<CustomerViewPager>(R.id.view_pager).setOnMyLongClickListener(object : CustomerViewPager.OnMyLongClickListener {
                override fun onMyLongClick() {
                }
            })
            holder.itemView.findViewById<LinearLayout>(R.id.layout_list_mode).setOnLongClickListener(null)
        }
    }

    /**
     * Builds node params and add params, then calls addProcessNode. On success with data, it
     * updates node_status and appends node_data_info (the !! throws if that is null). It notifies
     * the listener of a non-empty red envelope and of process_desc. The toast and rebind happen
     * even when data is null. On failure, the rebind puts the pager back on the page for the
     * unchanged node count.
     */
    fun recordNodeTime(holder: ItemViewHolder, model: ProcessNodeModel, time: Long, recordType: Int) {
        val params = getRepository().buildNodeParams(model.process_id, model.node_id)
        val addParams = getRepository().buildAddNodeParams(model.node_info, time, null, recordType)
        val responseListener = object : ProcessNodeHelper.ProcessNodeResponseListener {
            override fun onAddNodeSuccess(data: AddNodeResponseModel?) {
                if (data != null) {
                    model.node_status = data.node_status
                    model.onAddNode(data.node_data_info!!)

                    // 通知红包
                    val redEnvelopeData = data.red_envelope_data
                    if (redEnvelopeData != null && !redEnvelopeData.isEmpty()) {
                        redEnvelopeListener?.onRedEnvelope(redEnvelopeData, true)
                    }
                    // 通知流程状态
                    redEnvelopeListener?.onStatesLoaded( data.process_desc)
                }
                Toast.makeText(activity, activity.getString(R.string.record_success), Toast.LENGTH_SHORT).show()
                // The position is looked up when the callback runs, so it follows the row if items
                // moved during the request.
                adapter.notifyItemChanged(getPosition(holder))
            }

            override fun onDeleteNodeSuccess(data: ModelDeleteNodeResponse?) {
            }

            override fun onFailure() {
                adapter.notifyItemChanged(getPosition(holder))
            }
        }
        getRepository().addProcessNode(activity, params, addParams, responseListener)
    }

    /**
     * The payloads argument is accepted but not read here.
     */
    private fun bindBrowseMode(holder: ItemViewHolder, model: ProcessNodeModel, payloads: List<Any>) {
        val context: Context = holder.itemView.context

        val listModeLayout: LinearLayout = holder.itemView.findViewById(R.id.layout_list_mode)
        listModeLayout.visibility = View.GONE
        val browseModeLayout: LinearLayout = holder.itemView.findViewById(R.id.browseModeLayout)
        browseModeLayout.visibility = View.VISIBLE

        // 可录入时显示下划线
        holder.itemView.findViewById<View>(R.id.underline).visibility = if (model.isRecordEnable) View.VISIBLE else View.GONE

        // 此流程节点是否超时未处理
        var timeOutEmptyNode = model.isTimeOutEmptyNode
        // 录入是否不可用
        var hiddenRecordInfo = !model.isEnable || timeOutEmptyNode
        // 超时，并且 流程可用，显示信息录入图标
        var isShowTopImage = model.isEnable && timeOutEmptyNode

        // Truth table: a disabled node hides the info and shows no top icon. An enabled, timed-out
        // empty node hides the info and shows the icon, which also makes the whole row clickable.
        // An enabled node that is not timed out shows the info and no icon.
        holder.itemView.findViewById<ImageView>(R.id.img_detail_top).visibility = if (isShowTopImage) View.VISIBLE else View.INVISIBLE
        holder.itemView.findViewById<LinearLayout>(R.id.layout_node_image_and_info).visibility = if (hiddenRecordInfo) View.GONE else View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_name_browse_mode).setBackgroundResource(model.nodeNameBackgroundOfBrowse)
        holder.itemView.findViewById<TextView>(R.id.tv_name_browse_mode).text = StringUtil.formatName(model.getNodeName(context, 1))
        holder.itemView.findViewById<TextView>(R.id.tv_name_browse_mode).setTextColor(model.getNodeNameColorOfBrowse(context))

        holder.itemView.findViewById<TextView>(R.id.tv_node_time_browse_mode).text = model.getNodeTime(context)
        holder.itemView.findViewById<TextView>(R.id.tv_node_time_browse_mode).setTextColor(model.getNodeNameColorOfBrowse(context))

        // schedule_time is in seconds, like nodeTime.
        holder.itemView.findViewById<TextView>(R.id.tv_plan_time).text = DateUtils.formatHourAndDay(model.schedule_time * 1000, true)
        var imagePath = model.getImagePath()

        // An empty or null path shows only the placeholder view and skips loading.
        if (TextUtils.isEmpty(imagePath)) {
            holder.itemView.findViewById<ImageView>(R.id.img_node_placeholder).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.img_node).visibility = View.GONE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.img_node_placeholder).visibility =  View.GONE
            holder.itemView.findViewById<ImageView>(R.id.img_node).visibility = View.VISIBLE
            ImageLoader.load(context, holder.itemView.findViewById<ImageView>(R.id.img_node), imagePath, R.drawable.ic_image_placeholder, R.drawable.ic_image_placeholder)
            // Opens the browser on the last image of imageBrowseList (index size-1). If that image
            // has no mOriginalUrl, the row position as text is used as the current URL.
            holder.itemView.findViewById<ImageView>(R.id.img_node).setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    val imageBrowseList = model.imageBrowseList
                    var lastNodeImage = imageBrowseList[imageBrowseList.size-1]
                    val currentImageUrl = lastNodeImage.mOriginalUrl ?: getPosition(holder).toString()
                    ImageBrowseActivity.launchList(activity, holder.itemView.findViewById<ImageView>(R.id.img_node), imageBrowseList, currentImageUrl, imageBrowseList.size-1)
                }

            })

            // Returns false, so a long press on the image is not consumed.
            holder.itemView.findViewById<ImageView>(R.id.img_node).setOnLongClickListener(NoOpLongClickListener)
        }

        // 没有图片时才可添加
        holder.itemView.findViewById<FrameLayout>(R.id.layout_image).setOnClickListener {
            // The count is checked at click time, so adding an image is offered only while the
            // node has none.
            if (model.getImageCount() == 0) {
                model.itemPosition = getPosition(holder)
                imageAddListener?.onImageAdd(model)
            }
        }

        // 图片数量
        val imageCount = model.getImageCount()
        // The count badge is hidden at 0, and its text is set only when it is shown.
        holder.itemView.findViewById<TextView>(R.id.tv_image_count).visibility = if (imageCount > 0) View.VISIBLE else View.GONE
        if (imageCount > 0)
            holder.itemView.findViewById<TextView>(R.id.tv_image_count).text = imageCount.toString()

        holder.itemView.findViewById<TextView>(R.id.tv_recorder).text = model.getRecorder(context)
        holder.itemView.findViewById<TextView>(R.id.tv_node_info).text = StringUtil.formatInfo(model.node_info)

        // 信息录入，是否可用
        if (model.isRecordEnable) {
            // When recording is allowed, tapping the time area opens the date picker. Otherwise
            // the listener is cleared for recycled rows.
            holder.itemView.findViewById<LinearLayout>(R.id.layout_node_time_browse_mode).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showDatePicker(holder, model)
                }
            })
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.layout_node_time_browse_mode).setOnClickListener(null)
        }

        // 超时且流程可用时，整项可点击录入
        if (isShowTopImage) {
            // The whole browse row opens the editor only for an enabled, timed-out empty node.
            // Otherwise its click is cleared.
            holder.itemView.findViewById<LinearLayout>(R.id.browseModeLayout).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    getRepository().openNodeEditor(activity, model, flightNum, aircraftNumAndParking)
                }
            })
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.browseModeLayout).setOnClickListener(null)
        }

        // This area opens the editor whatever the node's enable or timeout state.
        holder.itemView.findViewById<LinearLayout>(R.id.layout_source_and_info).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                getRepository().openNodeEditor(activity, model, flightNum, aircraftNumAndParking)
            }
        })
    }

    /**
     * Does not rebind anything. Rows change layout only when they are bound again.
     */
    fun setMode(newMode: Int) {
        mode = newMode
    }

    fun setSecurityCheck(securityCheck: SecurityCheckModel?) {
        this.securityCheck = securityCheck
    }

    /**
     * Stored for later long-click and editor calls. Rows already bound pick it up when their
     * listeners fire.
     */
    fun setFlightInfo(flightNum: String, aircraftNumAndParking: String) {
        this.flightNum = flightNum
        this.aircraftNumAndParking = aircraftNumAndParking
    }

    /**
     * Rejects a picked date more than 86,400,000 ms (24 h) after now. For example, 25 h ahead
     * shows a toast, while 23 h ahead or any past time is recorded in seconds with recordType 1.
     */
    open fun showDatePicker(holder: ItemViewHolder, model: ProcessNodeModel) {
        getRepository().showTimePicker(activity, OnTimeSelectListener { date, _ ->
            var isInvalid = (date.time - System.currentTimeMillis()) > 86400000L
            if (isInvalid) {
                Toast.makeText(activity, activity.resources.getString(R.string.not_ahead_of_time_one_day), Toast.LENGTH_LONG).show()
            } else {
                recordNodeTime(holder, model, date.time / 1000, 1)
            }
        })
    }

    /**
     * A null deleteItem means the node cannot be deleted by this user. In that case it shows a
     * toast and rebinds so the slid pager returns. Otherwise it deletes by node_data_id converted
     * to Int.
     */
    open fun deleteNode(position: Int, model: ProcessNodeModel) {
        val nodeData = model.deleteItem
        if (nodeData == null) {
            Toast.makeText(activity, activity.getString(R.string.can_not_delete_other_people_node), Toast.LENGTH_LONG).show()
            adapter.notifyItemChanged(position)
            return
        }
        val responseListener = object : ProcessNodeHelper.ProcessNodeResponseListener {
            override fun onAddNodeSuccess(data: AddNodeResponseModel?) {

            }

            override fun onDeleteNodeSuccess(data: ModelDeleteNodeResponse?) {
                // Removes the item even when the response body is null. Only the status, envelope
                // and process_desc updates need data.
                model.node_list?.remove(nodeData)
                if (data != null) {
                    model.node_status = data.node_status;

                    val redEnvelopeData = data.red_envelope_data
                    // If an envelope is attached, the listener is told with false, and a longer
                    // toast adds the envelope_gone text.
                    val toast = if (redEnvelopeData != null && !redEnvelopeData.isEmpty()) {
                        redEnvelopeListener?.onRedEnvelope(redEnvelopeData, false)
                        Toast.makeText(activity, activity.getString(R.string.delete_success) + activity.getString(R.string.envelope_gone), Toast.LENGTH_LONG)
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.delete_success), Toast.LENGTH_SHORT)
                    }
                    toast.show()

                    // 通知流程状态
                    redEnvelopeListener?.onStatesLoaded(data.process_desc)
                }

                // Cleared so that the rebind below recomputes it through initCurrLastNodeItem.
                model.lastNodeItem = null
                adapter.notifyItemChanged(position)
            }

            override fun onFailure() {
                adapter.notifyItemChanged(position)
            }
        }
        getRepository().deleteProcessNode(activity, model.process_id, nodeData.node_data_id.toInt(), responseListener)
    }

    /**
     * Each page is a bare ImageView colored from backgroundResIds. instantiateItem returns the
     * view itself, so isViewFromObject compares by identity and destroyItem removes that same
     * view.
     */
    inner class BackgroundPagerAdapter : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getCount(): Int {
            return backgroundResIds.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(activity)
            imageView.setBackgroundResource(backgroundResIds[position])
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.isClickable = true
            imageView.isEnabled = true
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /**
     * Caches no child views, so every bind looks views up with findViewById.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
