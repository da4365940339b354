/*
 * Loads the service-quality statistics in one request and shows them in a RecyclerView of
 * sections, each a title over label and value rows. getHttpData is the single loading path. It
 * runs when the base class calls onNetworkShouldBeRequested and on pull-to-refresh, and it sends
 * the reply to display or the error to the no-data view. display walks the reply's order list and
 * turns each known key into a SectionModel through one builder per section, dropping unknown keys
 * and empty sections. SectionViewBinder then inflates one row view per RowModel each time a
 * section is bound.
 */
package com.zenverio.goms.kmg.module.statistics.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.android.http.ServiceClient
import com.zenverio.android.ui.RxHelper
import com.zenverio.goms.appfmk.base.ErrorHandler
import com.zenverio.goms.appfmk.observer.LoadingObserver
import com.zenverio.goms.appfmk.util.ViewUtils
import com.zenverio.goms.appfmk.view.refresh.MyPtrFrameLayout
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.http.HttpClient
import com.zenverio.goms.kmg.model.api.IStatisticApi
import com.zenverio.goms.kmg.module.statistics.data.ModelServiceQuality
import com.zenverio.goms.kmg.util.Utils
import com.zenverio.goms.pvg.R
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import io.reactivex.disposables.Disposable
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 服务质量统计（count/data/service）。各块按返回的 order 排列，只显示 order 里列出的块：
 * 延误原因、取消航班、CAPSE 服务测评、旅客与货邮。
 */
class ServiceQualityFragment : TabBaseFragment() {

    companion object {
        /**
         * These keys match entries of the reply's order list; display compares each entry against
         * them.
         */
        private const val DELAY_REASON = "delay_reason"
        private const val CANCELLED_FLIGHT = "cancelled_flight"
        private const val CAPES_SERVER = "capes_server"
        private const val DEAD_WEIGHT = "dead_weight"

        /** 请求的显示方式：1 首次加载（显示加载层），2 下拉刷新，4 自动刷新（两者都收起） */
        private const val TYPE_LOADING = 1
        private const val TYPE_PULL = 2
        private const val TYPE_AUTO = 4

        /**
         * JvmStatic lets Java callers write ServiceQualityFragment.newInstance() without going
         * through Companion.
         */
        @JvmStatic
        fun newInstance(): ServiceQualityFragment = ServiceQualityFragment()
    }

    /**
     * Set in onViewCreated. Request callbacks check view before touching these, since a reply can
     * arrive after the view is destroyed.
     */
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRefreshLayout: MyPtrFrameLayout
    private lateinit var mNoDataLayout: View
    private lateinit var mLoadingLayout: View

    /**
     * The same Items instance is given to the adapter once. display then clears and refills it in
     * place, so notifyDataSetChanged alone is enough to refresh the list.
     */
    private val mItems = Items()
    private val mAdapter = MultiTypeAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_statistics_service_quality, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 本页数据与日期类型无关
        mSwitchBtnEnable = false
        mRecyclerView = view.findViewById(R.id.recyclerView)
        mRefreshLayout = view.findViewById(R.id.layout_refresh)
        mNoDataLayout = view.findViewById(R.id.layout_no_data)
        mLoadingLayout = view.findViewById(R.id.layoutLoading)

        mRefreshLayout.disableWhenHorizontalMove(true)
        mRefreshLayout.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                // A pull starts only when the list itself is scrolled to its top. The check uses
                // mRecyclerView rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                getHttpData(TYPE_PULL)
            }
        })

        mAdapter.register(SectionModel::class.java, SectionViewBinder())
        mAdapter.items = mItems
        mRecyclerView.adapter = mAdapter
    }

    override fun onNetworkShouldBeRequested(withUiHint: Boolean) {
        // With withUiHint true, the request uses TYPE_AUTO and shows no loading layer. With false,
        // it counts as a first load, and the loading layer appears.
        getHttpData(if (withUiHint) TYPE_AUTO else TYPE_LOADING)
    }

    private fun getHttpData(type: Int) {
        clearDisposable()
        if (type == TYPE_LOADING) {
            mLoadingLayout.visibility = View.VISIBLE
        }
        val headerParams = HashMap<String, Any>()
        headerParams["uid"] = UserDataStore.getInstance().uid
        val normalParams = HashMap<String, Any>()
        // Read once into a val so the callbacks report the date type that was actually sent, even
        // if the button changes while the request runs.
        val dateType = buttonDateType
        recordRequestingDateType(dateType)
        normalParams["date_type"] = dateType
        normalParams["device_id"] = Utils.getDeviceId()

        RxHelper.applySchedulers(ServiceClient.getRetrofit().create(IStatisticApi::class.java)
                .getDataService(HttpClient.buildParams(headerParams, normalParams)))
                .subscribe(object : LoadingObserver<ModelServiceQuality>() {
                    override fun onSubscribe(disposable: Disposable) {
                        super.onSubscribe(disposable)
                        // Hands the subscription to the base class. clearDisposable at the start
                        // of the next getHttpData call acts on it.
                        recordDisposable(disposable)
                    }

                    override fun onSuccess(model: ModelServiceQuality?) {
                        // A null model or a missing basic block reports status -1, the same value
                        // the failure path sends.
                        onRequestFinish(true, dateType, model?.basic?.status ?: -1)
                        // finishLoading and display each return early once the view is gone. The
                        // request result is then dropped, but onRequestFinish still runs first.
                        finishLoading()
                        display(model)
                    }

                    override fun onFailure(e: Throwable) {
                        onRequestFinish(false, dateType, -1)
                        finishLoading()
                        // onRequestFinish has already run at this point, so the base class learns
                        // of the failure even when no view is left to update.
                        if (view == null) return
                        mNoDataLayout.visibility = View.VISIBLE
                        mRecyclerView.visibility = View.GONE
                        ViewUtils.showNoDataHint(mNoDataLayout, ErrorHandler.getErrorMessage(context, e))
                    }
                })
    }

    private fun finishLoading() {
        if (view == null) return
        mLoadingLayout.visibility = View.GONE
        mRefreshLayout.refreshComplete()
    }

    private fun display(model: ModelServiceQuality?) {
        if (view == null) return
        // The list is cleared before rebuilding. A reply with a null order, or with no known keys,
        // therefore empties the list and shows the no-data hint.
        mItems.clear()
        // order decides both which sections appear and their sequence. With order [dead_weight,
        // delay_reason], 旅客与货邮 comes first. A section present in the reply but missing from order
        // is not shown.
        model?.order?.forEach { key ->
            val section = when (key) {
                DELAY_REASON -> delayReasonSection(model.delay_reason)
                CANCELLED_FLIGHT -> cancelledSection(model.cancelled_flight)
                CAPES_SERVER -> capesSection(model.capes_server)
                DEAD_WEIGHT -> deadWeightSection(model.dead_weight)
                else -> null
            }
            if (section != null) mItems.add(section)
        }
        if (mItems.isEmpty()) {
            mNoDataLayout.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
            ViewUtils.showNoDataHint(mNoDataLayout)
        } else {
            mNoDataLayout.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
        }
        // A full refresh, because sections can be added, removed or reordered between replies.
        mAdapter.notifyDataSetChanged()
    }

    private fun delayReasonSection(list: List<ModelServiceQuality.DelayReasonBean>?): SectionModel? {
        if (list.isNullOrEmpty()) return null
        val rows = list.map {
            // A rate of 8.5% makes the value the sorties_count text, then two spaces, then 8.5%. A
            // null or empty rate adds nothing, so the value ends after the count.
            val rate = if (it.rate.isNullOrEmpty()) "" else "  ${it.rate}"
            // A null cause name shows an empty label. A color that parseColor rejects leaves the
            // row without a swatch.
            RowModel(it.delay_reason ?: "", getString(R.string.sorties_count, it.count) + rate, parseColor(it.color))
        }
        // 点标题看延误原因分析
        return SectionModel(getString(R.string.delay_reason), rows, View.OnClickListener {
            startActivity(Intent(context, ActivityAnalysisDelay::class.java)
                    .putExtra("DATE_TYPE", buttonDateType)
                    .putExtra("STATUS_COLOR", statusColor))
        })
    }

    private fun cancelledSection(bean: ModelServiceQuality.CancelledFlightBean?): SectionModel? {
        if (bean == null) return null
        // Null entries and a missing list both count as 0. For example, in_data [3, null, 2] gives
        // 5.
        val inCount = bean.in_data?.sumOf { it ?: 0 } ?: 0
        val outCount = bean.out_data?.sumOf { it ?: 0 } ?: 0
        return SectionModel(getString(R.string.cancelled_flight), listOf(
                RowModel(getString(R.string.in_port), getString(R.string.sorties_count, inCount), null),
                RowModel(getString(R.string.out_port), getString(R.string.sorties_count, outCount), null)))
    }

    private fun capesSection(bean: ModelServiceQuality.CapesServerBean?): SectionModel? {
        // A null bean or a null inner list drops the whole section.
        val list = bean?.list ?: return null
        val rows = ArrayList<RowModel>()
        // The rank row always comes first. When data is null, it is the only row.
        rows.add(RowModel(getString(R.string.rank), list.rank.toString(), null))
        // %.2f formats with the device's default locale, so 4.5 shows as 4.50, or as 4,50 where
        // the comma is the decimal mark.
        list.data?.forEach { rows.add(RowModel(it.name ?: "", String.format("%.2f", it.point), null)) }
        // No onClick is given, so this title opens nothing.
        return SectionModel(getString(R.string.capse_service), rows)
    }

    private fun deadWeightSection(bean: ModelServiceQuality.DeadWeightBean?): SectionModel? {
        // Only a null bean drops this section. Zero counts still produce all four rows.
        if (bean == null) return null
        return SectionModel(getString(R.string.passenger_and_cargo), listOf(
                RowModel(getString(R.string.passenger_in), getString(R.string.people_count, bean.people_count_in), null),
                RowModel(getString(R.string.passenger_out), getString(R.string.people_count, bean.people_count_out), null),
                RowModel(getString(R.string.cargo_in), getString(R.string.weight_kg, bean.weight_count_in), null),
                RowModel(getString(R.string.cargo_out), getString(R.string.weight_kg, bean.weight_count_out), null)))
    }

    /** 颜色文本如 "#FFA100"；解析不了时不画色块 */
    private fun parseColor(color: String?): Int? {
        if (color.isNullOrEmpty()) return null
        return try {
            // A missing # is added, so FFA100 and #FFA100 parse alike. Text that Color.parseColor
            // rejects throws IllegalArgumentException, which turns into null here.
            Color.parseColor(if (color.startsWith("#")) color else "#$color")
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /** 一块：标题与若干行；onClick 不为空时点标题打开详情 */
    class SectionModel(val title: String, val rows: List<RowModel>, val onClick: View.OnClickListener? = null)

    /** 一行：名称、数值，color 不为空时名称前画色块 */
    class RowModel(val label: String, val value: String, val color: Int?)

    private class SectionViewBinder : ItemViewBinder<SectionModel, SectionViewBinder.Holder>() {

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
            return Holder(inflater.inflate(R.layout.item_service_quality_section, parent, false))
        }

        /**
         * The rows are rebuilt on every bind, because a recycled holder may have shown a section
         * with a different number of rows.
         */
        override fun onBindViewHolder(holder: Holder, item: SectionModel) {
            holder.title.text = item.title
            // Passing a null onClick replaces any listener a recycled holder kept from an earlier
            // section.
            holder.title.setOnClickListener(item.onClick)
            // Without this call, rows from the previous bind would stay above the new ones.
            holder.rows.removeAllViews()
            val inflater = LayoutInflater.from(holder.itemView.context)
            for (row in item.rows) {
                val rowView = inflater.inflate(R.layout.item_service_quality_row, holder.rows, false)
                rowView.findViewById<TextView>(R.id.tvLabel).text = row.label
                rowView.findViewById<TextView>(R.id.tvValue).text = row.value
                val colorView = rowView.findViewById<View>(R.id.viewColor)
                if (row.color != null) {
                    colorView.visibility = View.VISIBLE
                    colorView.setBackgroundColor(row.color)
                } else {
                    colorView.visibility = View.GONE
                }
                holder.rows.addView(rowView)
            }
        }

        class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Both views are looked up once per holder, not on every bind.
             */
            val title: TextView = itemView.findViewById(R.id.tvTitle)
            val rows: LinearLayout = itemView.findViewById(R.id.layoutRows)
        }
    }
}
