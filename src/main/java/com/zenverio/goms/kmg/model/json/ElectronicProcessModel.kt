/*
 * Turns one JSON payload (flight info, parent check-record nodes with child inputs, and a
 * signature block) into a flat list for a MultiTypeAdapter, then turns edits made on that list
 * into submission parameters. getItemsForAdapter has to run first: it builds mAdapterItems, fills
 * each parent's children, initialises child and time state, inserts a BillRemarkModel after the
 * target child, and appends a synthetic ParentModel for signatures. Edit flags on ChildModel and
 * SignatureItemModel drive getTimeAndCountHttpParams and getSignatureHttpParams.
 * resetEditStatusAndCompleteStatus clears those flags and marks parents complete.
 * deleteUselessSignature passes uploaded image URLs to OssStorage.deleteObject.
 */
package com.zenverio.goms.kmg.model.json

import android.content.Context
import com.zenverio.android.app.BaseApplication
import com.zenverio.goms.kmg.oss.OssStorage
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.pvg.R
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Root payload; the three constructor fields come from JSON, while mAdapterItems and the parents'
 * children are built on the client by getItemsForAdapter.
 */
data class ElectronicProcessModel(
        // 航班信息
        val flight_info: FlightModel?,

        // 非常规检查事项处理记录单
        val bill_data: ArrayList<ParentModel>?,

        // 签名信息
        val signature_data: SignatureModel?) {

    /**
     * Null until getItemsForAdapter runs; resetEditStatusAndCompleteStatus uses its indices as
     * adapter positions, so it must match the adapter's list order.
     */
    var mAdapterItems: ArrayList<Any>? = null

    data class FlightModel(
            // 航班字段
            val fnum: String?,

            // 航线名称
            val flight_segments: String?,

            // 始发站
            val forg: String?,

            // 目的站
            val fdst: String?,

            // 机型
            val aircraft_model_short: String?,

            // 飞机注册号
            val aircraft_num: String?,

            // 始发航站名称
            val forg_text: String?,

            // 目的航站名称
            val fdst_text: String?
    )

    /**
     * One record node; its inherited children hold ChildModels plus at most one BillRemarkModel,
     * or SignatureItemModels when built by SignatureModel.generateParentModel.
     */
    data class ParentModel(
            val id: Int?,
            // 节点名称
            val name: String?,
            var is_completed: Boolean,
            val entry_enable: Boolean,
            var unroutine_check_remarks : String?,
            val unroutine_check_remarks_before_item_id : Int?,
            val have_data: Boolean?,
            val item_list: ArrayList<ChildModel>?) : TreeViewModel() {

        /**
         * Set only by generateParentModel; selects the signature branch in
         * resetEditStatusAndCompleteStatus.
         */
        var mIsSignatureItem = false

        /**
         * Text comes from the application context, so it follows is_completed at call time.
         */
        fun getStatus(): String {
            val context = BaseApplication.getContext()
            return if (is_completed) context.getString(R.string.finished) else context.getString(R.string.unfinished)
        }

        fun getStatusColor(): Int {
            val context = BaseApplication.getContext()
            return if (is_completed) context.resources.getColor(R.color.bg_title) else context.resources.getColor(R.color.gray_9b9b9b)
        }

        /**
         * Replaces children with a new ArrayList copy of item_list (empty when item_list is null);
         * calling it again drops any BillRemarkModel inserted earlier.
         */
        fun initData() {
            val datas = ArrayList<TreeViewModel>()

            item_list?.forEach {
                datas.add(it)
            }
            children = datas
        }

        /**
         * Only SignatureItemModel children act; other child types are ignored.
         */
        fun deleteUselessSignature(keepCurrentPic: Boolean) {
            children?.forEach {
                if (it is SignatureItemModel) {
                    it.deleteUselessSignature(keepCurrentPic)
                }
            }
        }
    }

    /**
     * One input row; data_type picks the control from the companion constants, and num_value holds
     * the count, select, entry or bridge value depending on that type.
     */
    data class ChildModel(
            // 节点类目
            val id: Int?,
            val name: String?,

            // 文本值
            val str_value: String?,
            val entry_enable: Boolean,

            // ------------------------ 信息输入参数 ------------------------
            // 控件类型
            val data_type: Int,

            val plus_or_minus: Float?,

            // 输入框数字类型
            val input_number_type: String?,

            // 输入参数 int 或 float 类型
            var num_value: Float?,

            // ------------------------ 单位 ------------------------
            // 单位类型
            val unit_type: String?,

            // ------------------------ 时间参数 ------------------------
            // 时间
            var time_value: ArrayList<TimeModel>?,

            // 节点是否自动
            var is_auto: Boolean?,

            // ------------------------ 记录处理表使用 ------------------------
            // 标记此项的时间段是否有误
            val has_invalid: Boolean?) : TreeViewModel() {

        companion object {
            // 时间计算
            const val TIME_TYPE = 1

            // 数和时间开关
            const val COUNT_AND_TIME_TYPE = 3

            // 仅计数
            const val COUNT_TYPE = 2

            // 双欄目
            const val KEY_VALUE_TYPE = 5

            // 时间和开关
            const val TIME_AND_SWITCH_TYPE = 4

            // 选择框
            const val SELECT_TYPE = 6

            // 仅输入框
            const val ENTER_TYPE = 7

            // 输入框数字类型
            const val INTEGER_TYPE = "1"
            const val DECIMAL_TYPE = "2"

            // 单栏位
            const val SINGLE_BRIDGE = 1

            // 双栏位
            const val DOUBLE_BRIDGE = 2

            // ------------------------ Null=-1 / None=0 / Have=1 ------------------------
            const val NULL_VALUE = -1
            const val NONE_VALUE = 0
            const val HAVE_VALUE = 1
        }

        /**
         * Copied from the parent's have_data in initData; only an exact false lets
         * haveDefaultValueForSubmit send num_value unedited.
         */
        private var mHaveData: Boolean? = null

        /**
         * Each flag decides which field getHttpParams sends; isEdited ORs all five and
         * resetEditStatus clears them.
         */
        var mTimeEdited = false
        var mSelectEdited = false
        var mEnterEdited = false
        var mCountEdited = false
        var mBridgeEdited = false

        /**
         * Only LABOUR_TYPE entries with both times positive become start/end maps, e.g.
         * [(100,200,labour),(0,50,labour),(10,20,process)] gives [{start=100,end=200}].
         */
        private fun getTimeValueForHttpParams(): ArrayList<HashMap<String, Long>> {
            val timeParams = ArrayList<HashMap<String, Long>>()

            time_value?.forEach {
                when (it.type) {
                    TimeModel.LABOUR_TYPE -> {
                        if (it.node_start_time > 0 && it.node_end_time > 0) {
                            val timeMap = HashMap<String, Long>()
                            timeMap["start"] = it.node_start_time
                            timeMap["end"] = it.node_end_time
                            timeParams.add(timeMap)
                        }
                    }
                }
            }
            return timeParams
        }

        /**
         * Null num_value falls back to 0 for count, select and entry, but to -1 for bridge.
         */
        private fun getCountValueForHttpParams(): Float {
            return num_value ?: 0f
        }

        private fun getSelectValueForHttpParams(): Int {
            return num_value?.toInt() ?: 0
        }

        private fun getEnterValueForHttpParams(): Float {
            return num_value ?: 0f
        }

        private fun getBridgeValueForHttpParams(): Int {
            return num_value?.toInt() ?: -1
        }

        /**
         * True when any labour entry has exactly one time set, e.g. (300,0) or (0,300); (0,0) and
         * (300,400) are not incomplete, and process entries are never checked.
         */
        fun isIncompleteTime(): Boolean {
            time_value?.forEach {
                when (it.type) {
                    TimeModel.LABOUR_TYPE -> {
                        if ((it.node_start_time > 0 && it.node_end_time <= 0) || (it.node_start_time <= 0 && it.node_end_time > 0)) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * Only time-based types touch time_value: a null list becomes empty, an empty list gets
         * one (0,0) PROCESS_TYPE entry, and every entry receives this node's is_auto and
         * entry_enable.
         */
        fun initData(haveData: Boolean?) {
            this.mHaveData = haveData
            // 时间控件初始化
            if (data_type == TIME_TYPE || data_type == COUNT_AND_TIME_TYPE || data_type == TIME_AND_SWITCH_TYPE) {
                if (time_value == null) {
                    time_value = ArrayList()
                }
                time_value?.let {
                    if (it.isEmpty()) {
                        it.add(TimeModel(0, 0, TimeModel.PROCESS_TYPE))
                    }
                    it.forEach { it.initData(is_auto, entry_enable) }
                }
            }
        }

        fun getHttpParams(): HashMap<String, Any> {
            val params = HashMap<String, Any>()
            // A missing id is sent as the string "error_id" rather than omitted.
            params["id"] = id ?: "error_id"

            if (mTimeEdited) {
                // An empty time list is sent as the string "null", not an empty array.
                getTimeValueForHttpParams().let { params["time_value"] = if (it.isEmpty()) "null" else it }
            }
            // Later blocks overwrite num_value, so precedence is entry over select over bridge
            // over count; an integer input type truncates, e.g. 3.7 becomes 3.
            if (mCountEdited || haveDefaultValueForSubmit()) {
                getCountValueForHttpParams().let { params["num_value"] = if (input_number_type == INTEGER_TYPE) it.toInt() else it }
            }
            if (mBridgeEdited) {
                params["num_value"] = getBridgeValueForHttpParams()
            }
            if (mSelectEdited) {
                params["num_value"] = getSelectValueForHttpParams()
            }
            if (mEnterEdited) {
                params["num_value"] = getEnterValueForHttpParams()
            }
            return params
        }

        fun isEdited(): Boolean {
            return mTimeEdited || mSelectEdited || mEnterEdited || mCountEdited || mBridgeEdited
        }

        /**
         * Once mHaveData is true, haveDefaultValueForSubmit returns false, so a default goes out
         * only once.
         */
        fun resetDefaultValueStatus() {
            mHaveData = true
        }

        fun haveDefaultValueForSubmit(): Boolean {
            // Needs entry enabled, mHaveData exactly false, and num_value truncated above 0: 0.5
            // gives false, 2.0 gives true.
            return if (entry_enable && mHaveData == false) (num_value?.toInt() ?: 0) > 0 else false
        }

        fun resetEditStatus() {
            mTimeEdited = false
            mSelectEdited = false
            mEnterEdited = false
            mCountEdited = false
            mBridgeEdited = false
        }
    }

    /**
     * One time span; type is PROCESS_TYPE or LABOUR_TYPE, and a time of 0 or less counts as unset.
     */
    data class TimeModel(
            var node_start_time: Long,
            var node_end_time: Long,
            val type: Int?) {

        companion object {
            const val PROCESS_TYPE = 1
            const val LABOUR_TYPE = 2
        }

        /**
         * Both fields are overwritten by initData from the owning ChildModel.
         */
        var mNodeIsAuto: Boolean? = false
        var mEnterEnable = false

        /**
         * Compares values truncated to multiples of 60, with a minimum of 1: start 125 and end 250
         * give 4-2=2, while 130 and 170 both give 2, so the result stays 1. Returns "" unless both
         * times are positive.
         */
        fun getTimeValue(context: Context): String {
            if (node_start_time > 0 && node_end_time > 0) {

                var differTime = 1
                if (node_start_time / 60 != node_end_time / 60) {
                    differTime = ((node_end_time / 60) - (node_start_time / 60)).toInt()
                }
                return context.getString(R.string.flight_minute_p, differTime)
            }
            return ""
        }

        private fun isProcessTime(): Boolean {
            return type == PROCESS_TYPE
        }

        private fun nodeIncludeProcessTime(): Boolean {
            return mNodeIsAuto ?: false
        }

        /**
         * Editable unless the entry is process type and its node is auto.
         */
        fun isTimeEditEnable(): Boolean {
            return if (isProcessTime() && nodeIncludeProcessTime()) false
            else true
        }

        /**
         * Shown only for auto process entries still missing a start or end time.
         */
        fun isEnterProcessHintVisibility(): Boolean {
            return (nodeIncludeProcessTime() && isProcessTime()) && (node_start_time <= 0 || node_end_time <= 0)
        }

        fun initData(nodeAuto: Boolean?, nodeEnable: Boolean) {
            this.mNodeIsAuto = nodeAuto
            this.mEnterEnable = nodeEnable
        }

    }

    /**
     * 获取有权限编辑的备注内容
     */
    fun getRemarkValue(): String? {
        // Returns the first permitted remark among parents that have a remark anchor, "" if its
        // text is null, or null if none is permitted; depends on getItemsForAdapter having
        // inserted the BillRemarkModels.
        bill_data?.forEach { parent ->
            parent.unroutine_check_remarks_before_item_id?.let {
                parent.children?.forEach {
                    if (it is BillRemarkModel) {
                        if (it.permission) {
                            return it.remark ?: ""
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * 检查非常规记录事项模块中是否含有未完整输入时间的节点，并以字符串形式返回其 name
     */
    fun getIncompleteNodeNames(): String? {
        // Stays null when nothing is incomplete, so callers get null rather than ""; only
        // entry-enabled parents are scanned, and names are joined as "A、B".
        var names: StringBuffer? = null
        bill_data?.forEach {
            if (it.entry_enable) {
                it.item_list?.forEach { child ->
                    if (child.isIncompleteTime()) {
                        if (names == null) {
                            names = StringBuffer()
                        }
                        names?.let {
                            it.append(if (it.length > 0) {
                                "、"
                            } else {
                                ""
                            }).append(StringUtil.toDisplayString(child.name))
                        }
                    }
                }
            }
        }
        return names?.toString()
    }

    /**
     * Only changes is_completed from false to true, never back, and notifies only the rows it
     * changed.
     */
    fun resetEditStatusAndCompleteStatus(adapter: MultiTypeAdapter) {
        mAdapterItems?.forEachIndexed { index, value ->
            when (value) {
                is ParentModel -> {
                    // Parents without entry permission are left untouched.
                    if (value.entry_enable) {
                        // 默认为 完成了
                        var sholdComplete = true

                        // case1：处理电子放行的签字子项目
                        if (value.mIsSignatureItem) {
                            // A signature parent counts as complete only if every item has a
                            // picture; edited items are reset so mServerImageUrl becomes the
                            // current pic_url.
                            value.children?.let {
                                it.forEach {
                                    when (it) {
                                        is SignatureItemModel -> {
                                            if (!it.haveSignature()) {
                                                sholdComplete = false
                                            }

                                            if (it.mIsEdited) {
                                                it.resetEditStatus()
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // case2：非常规检查事项处理记录，没有子项时不更新
                            sholdComplete = false
                            // Here a parent completes only if some child was edited or had a
                            // default to submit; every child's default status is cleared and each
                            // remark's edited flag reset.
                            value.children?.let {
                                var isEdited = false
                                it.forEach {
                                    when (it) {
                                        is ChildModel -> {
                                            if (it.mTimeEdited || it.mSelectEdited || it.mEnterEdited || it.mCountEdited || it.mBridgeEdited) {
                                                isEdited = true
                                                it.resetEditStatus()
                                            } else {
                                                // 未编辑但有默认值需要提交时也算已编辑
                                                if (it.haveDefaultValueForSubmit()) {
                                                    isEdited = true
                                                }
                                            }
                                            // 默认提交过后，重置默认状态，后面不需要继续提交  mHaveData = true
                                            it.resetDefaultValueStatus()
                                        }
                                        is BillRemarkModel -> {
                                            it.edited = false
                                        }
                                    }
                                }
                                if (!value.is_completed && isEdited) {
                                    value.is_completed = true
                                    // The payload lets the adapter rebind just the status part of
                                    // the row.
                                    adapter.notifyItemChanged(index, "updateCompleteStatus")
                                }
                                // 跳过以下公共更新的逻辑，以这个逻辑为准
                                return@forEachIndexed
                            }
                        }
                        if (!value.is_completed && sholdComplete) {
                            value.is_completed = true
                            adapter.notifyItemChanged(index, "updateCompleteStatus")
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取所有需要显示于界面上的数据
     */
    fun getItemsForAdapter(): ArrayList<Any> {
        // Rebuilt on each call, and each parent's children are rebuilt too, so remark objects and
        // time placeholders are recreated.
        mAdapterItems = ArrayList()

        flight_info?.let {
            mAdapterItems?.add(it)
        }

        bill_data?.let {
            for (item in it) {
                item.initData()
                item.item_list?.forEach {
                    // Children inherit the parent's have_data, which feeds
                    // haveDefaultValueForSubmit.
                    it.initData(item.have_data)
                }
                // 设置备注栏信息
                item.unroutine_check_remarks_before_item_id?.let { TargetItem ->
                    val item_list = (item.children as ArrayList<Any>)
                    // The last child whose id matches wins; with ids [5,7,9] and target 7,
                    // targetIndex is 1 and the remark goes at 2. No match means no remark row.
                    var targetIndex = -1
                    item_list.forEachIndexed { index, any ->
                        if (any is ChildModel) {
                            if (any.id == TargetItem) {
                                targetIndex = index
                            }
                        }
                    }
                    if (targetIndex >= 0) {
                        item_list.add(targetIndex + 1, BillRemarkModel(item.unroutine_check_remarks, item.entry_enable, false))
                    }
                }
                mAdapterItems?.add(item)
            }
        }

        signature_data?.let {
            // The signature node is always appended last.
            mAdapterItems?.add(it.generateParentModel())
        }
        return mAdapterItems!!
    }

    /**
     * Returns null rather than an empty list when nothing qualifies; haveDefaultValue also
     * includes unedited children whose defaults need submitting.
     */
    fun getTimeAndCountHttpParams(haveDefaultValue: Boolean): ArrayList<HashMap<String, Any>>? {
        var resultList: ArrayList<HashMap<String, Any>>? = null
        bill_data?.forEach {
            if (it.entry_enable) {
                it.item_list?.forEach {
                    if ((haveDefaultValue && it.haveDefaultValueForSubmit()) || it.isEdited()) {
                        if (resultList == null) {
                            resultList = ArrayList()
                        }
                        resultList?.add(it.getHttpParams())
                    }
                }
            }
        }
        return resultList
    }

    /**
     * The items read here are the same objects the signature parent holds as children, so edits
     * made through the adapter are visible; returns null if none were edited.
     */
    fun getSignatureHttpParams(): ArrayList<HashMap<String, Any>>? {
        var resultList: ArrayList<HashMap<String, Any>>? = null
        signature_data?.item_list?.forEach {
            when {
                it.mIsEdited -> {
                    if (resultList == null) {
                        resultList = ArrayList()
                    }
                    resultList?.add(it.getHttpParams())
                }
            }
        }
        return resultList
    }

    /**
     * Only parents with a remark anchor can contain a BillRemarkModel, so others are skipped.
     */
    fun isRemarkEdited(): Boolean {
        bill_data?.forEach { parent ->
            parent.unroutine_check_remarks_before_item_id?.let {
                parent.children?.let {
                    for (value in it) {
                        if (value is BillRemarkModel) {
                            if (value.edited) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    data class SignatureModel(
            val id: Int?,

            // 节点名称
            val name: String?,
            var is_completed: Boolean,
            val entry_enable: Boolean,

            // 子节点
            val item_list: ArrayList<SignatureItemModel>?) {

        /**
         * The returned parent shares item_list as its children; the first item is flagged, each
         * item's edit state is reset, and entry_enable is copied from this node. An empty list
         * leaves children unassigned.
         */
        fun generateParentModel(): ParentModel {
            val parentItem = ParentModel(id, name, is_completed, entry_enable, null, null, null, null)
            item_list?.let {
                if (it.isNotEmpty()) {
                    it[0].mIsFirstSignature = true
                    it.forEach {
                        it.initData()
                        it.entry_enable = entry_enable
                    }
                    parentItem.children = it
                }
            }
            parentItem.mIsSignatureItem = true
            return parentItem
        }
    }

    data class SignatureItemModel(
            val id: Int?,

            // 类型 1-机组人员 2-值班人员
            val type: Int?,
            val name: String?,
            var pic_url: String?) : TreeViewModel() {

        companion object {
            const val CREW_MEMBER_TYPE = 1
            const val STAFF_ON_DUTY_TYPE = 2
        }

        // 签名是否已修改
        var mIsEdited = false
        var mImageList: ArrayList<String>? = null
        var mIsFirstSignature = false
        var entry_enable = false

        /**
         * Holds pic_url as of the last reset, so after an edit it still names the picture that was
         * replaced.
         */
        var mServerImageUrl: String? = null

        fun haveSignature(): Boolean {
            // True only for a non-null, non-empty pic_url.
            return pic_url != null && pic_url?.length ?: 0 > 0
        }

        fun resetEditStatus() {
            mServerImageUrl = pic_url
            mIsEdited = false
        }

        fun initData() {
            resetEditStatus()
        }

        fun getHttpParams(): HashMap<String, Any> {
            val params = HashMap<String, Any>()
            // Missing values are sent as -1 or "-1" rather than omitted.
            params["id"] = id ?: -1
            params["type"] = type ?: -1
            params["pic"] = pic_url ?: "-1"
            return params
        }

        /**
         * With keepCurrentPic the replaced server image is deleted along with every listed image
         * except the current one; without it all listed images go and the server image stays. E.g.
         * list [a,b], pic_url b, keep true deletes a.
         */
        fun deleteUselessSignature(keepCurrentPic: Boolean) {
            // 当前页面覆盖过的图片可以删除
            if (keepCurrentPic) {
                if (mIsEdited && mServerImageUrl != null && (mServerImageUrl?.length ?: 0) > 0) {
                    mServerImageUrl?.let {
                        OssStorage.getInstance().deleteObject(it)
                    }
                }
            }

            mImageList?.forEach {
                if (keepCurrentPic && it == pic_url) {
                    // Skips only this entry; the loop continues.
                    return@forEach
                }
                OssStorage.getInstance().deleteObject(it)
            }
        }
    }
}
