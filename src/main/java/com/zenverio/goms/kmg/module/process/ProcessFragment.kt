/*
 * Shows one flight's process nodes in a pull-to-refresh list, with a flight info header and a red
 * envelope panel. It reads its data from the host FlightProcessNewActivity and asks that activity
 * to reload when the user pulls down. setupProcessData ends the refresh, fills the envelope panel,
 * picks the node list for the current tab and switches between the list and an empty view. The
 * envelope counts are kept in fields so that showEnvelopeInfo can draw them later, sometimes after
 * a delay. The tab type must be set with one of the initTabTypeFor methods before data arrives,
 * because the list is chosen when the data is set.
 */
package com.zenverio.goms.kmg.module.process

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.goms.appfmk.base.FragmentBase
import com.zenverio.goms.appfmk.util.ViewUtils
import com.zenverio.goms.appfmk.view.refresh.PagerPtrLayout
import com.zenverio.goms.kmg.activity.FlightProcessNodeEditActivity
import com.zenverio.goms.kmg.activity.RedPacketRecordActivity
import com.zenverio.goms.kmg.binding.EnvelopeBaseBinding
import com.zenverio.goms.kmg.model.json.FlightProcessModel
import com.zenverio.goms.kmg.model.json.ProcessNodeModel
import com.zenverio.goms.kmg.model.json.RedEnvelopeModel
import com.zenverio.goms.kmg.model.json.StateModel
import com.zenverio.goms.kmg.module.process.data.DescriptionAndDivideModel
import com.zenverio.goms.kmg.module.process.data.FlightInfoModel
import com.zenverio.goms.kmg.module.process.ui.DescriptionAndDivideAdapter
import com.zenverio.goms.kmg.module.process.ui.FlightInfoAdapter
import com.zenverio.goms.kmg.module.process.ui.FlightProcessNewActivity
import com.zenverio.goms.kmg.module.process.ui.ProcessNodeAdapter
import com.zenverio.goms.kmg.module.process.view.FlightProcessNodeView
import com.zenverio.goms.kmg.util.ProcessNodeHelper
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.pvg.R
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import me.drakeet.multitype.MultiTypeAdapter

// 进程Fragment
open class ProcessFragment : FragmentBase() {

    companion object Companion {
        private const val KEY_TAB = "key_tab"
        /**
         * Tab values choose which node list of the model is shown: mine, all or key nodes.
         */
        private const val TAB_MINE = 0
        private const val TAB_ALL = 1
        private const val TAB_KEY = 2

        private const val KEY_FID = "key_fid"
    }

    /**
     * Defaults to the mine tab, so a fragment whose tab is never set shows mineNodeItems.
     */
    private var mTabType = TAB_MINE

    /**
     * These three envelope values are written by setupRedEnvelopeData and read by
     * showEnvelopeInfo, which may run after a delay. They keep their old values when the model has
     * no envelope info.
     */
    private var hadGotEnvelope = 0f
    private var allEnvelopeCount = 0
    private var surplusEnvelope = 0

    private lateinit var mAdapter: MultiTypeAdapter
    private lateinit var mBinding: EnvelopeBaseBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_process_new, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // 支持上下移动才触发刷新
        requireView().findViewById<PagerPtrLayout>(R.id.refreshLayout).disableWhenHorizontalMove(true)
        // Passing the RecyclerView rather than the given content lets the default handler start a
        // refresh only when the list is already scrolled to its top.
        requireView().findViewById<PagerPtrLayout>(R.id.refreshLayout).setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                val listView = requireView().findViewById<RecyclerView>(R.id.processRecyclerView)
                return super.checkCanDoRefresh(frame, listView, header)
            }

            // The reload is left to the host activity. The spinner is stopped by refreshComplete
            // in setupProcessData.
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                (activity as? FlightProcessNewActivity)?.getProcessList()
            }
        })

        requireView().findViewById<RelativeLayout>(R.id.redEnvelopeLayout).setOnClickListener {
            // 跳转红包详情页面
            startActivity(RedPacketRecordActivity.getIntent(context, getFid()))
        }

        val nodeClickListener = object : FlightProcessNodeView.OnNodeClickListener {
            override fun onNodeClick(view: View, item: ProcessNodeModel) {
                val currentFlight = flightProcessModel?.current_flight

                // Builds the aircraft/parking label, with null parts turned into empty text. For
                // example, aircraft "B1" with no parking number gives "B1/" followed by the
                // parking2 string.
                val vehicleNumber = StringUtil.emptyIfNull(currentFlight?.aircraft_num) + "/" + StringUtil.emptyIfNull(currentFlight?.parking_num) + getString(R.string.parking2)

                // The activity, not this fragment, starts the edit screen, so the result for
                // request code 100 goes to the activity's onActivityResult.
                activity?.startActivityForResult(FlightProcessNodeEditActivity.getIntent(context, item, currentFlight?.fnum, vehicleNumber), 100)
            }
        }

        // When node states have loaded, the host is told through onAddOrDeleteResponse. Envelope
        // callbacks from the node adapter are ignored here.
        val stateListener = object : ProcessNodeHelper.ProcessStateListener {
            override fun onStatesLoaded(data: List<StateModel>?) {

                (activity as? FlightProcessNewActivity)?.onAddOrDeleteResponse()
            }

            override fun onRedEnvelope(redEnvelopModel: RedEnvelopeModel, isEffect: Boolean) {
            }
        }

        mAdapter = MultiTypeAdapter()
        mAdapter.register(FlightInfoModel::class.java, FlightInfoAdapter())
        mAdapter.register(DescriptionAndDivideModel::class.java, DescriptionAndDivideAdapter())
        // Only these three item classes have binders, so the node lists given to the adapter are
        // expected to hold only these types.
        mAdapter.register(ProcessNodeModel::class.java, ProcessNodeAdapter(nodeClickListener, stateListener))

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.processRecyclerView)
        recyclerView.adapter = mAdapter

        // Fills the view at once when the host already has data by the time the view is created.
        flightProcessModel?.run {
            setupProcessData(this)
        }
    }

    /**
     * Read fresh from the host on each access. It is null when the host is not a
     * FlightProcessNewActivity or has no model yet.
     */
    private val flightProcessModel
        get() = (activity as? FlightProcessNewActivity)?.flightProcessModel

    fun initTabTypeForMine() {
        mTabType = TAB_MINE
    }

    fun initTabTypeForAll() {
        mTabType = TAB_ALL
    }

    fun initTabTypeForKey() {
        mTabType = TAB_KEY
    }

    // 设置进程数据
    fun setupProcessData(flightProcessModel: FlightProcessModel?) {
        // Done first, so the pull indicator also stops when the model is null.
        requireView().findViewById<PagerPtrLayout>(R.id.refreshLayout).refreshComplete()

        flightProcessModel?.run {
            // Always passes isEffect false, so the grab animation branch in setupRedEnvelopeData
            // is not taken from here.
            if (flightProcessModel.isRedEnvelopeEnable) {
                setupRedEnvelopeData(flightProcessModel.red_envelop, false)
            }
        }

        if (flightProcessModel?.out_flight != null) {
            // Shows the outgoing flight number at the top.
            enableTopOutFlightNum(flightProcessModel.out_flight.fnum)
        }

        val processModules = when (mTabType) {
            TAB_MINE -> flightProcessModel?.mineNodeItems
            TAB_ALL -> flightProcessModel?.allNodeItems
            TAB_KEY -> flightProcessModel?.keyNodeItems
            else -> flightProcessModel?.allNodeItems
        }

        // A null list clears the adapter rather than leaving old items in place.
        mAdapter.items = processModules ?: ArrayList<Any>()
        mAdapter.notifyDataSetChanged()


        flightProcessModel?.run {
            val incomingModel = flightProcessModel.in_flight

            val outgoingModel = flightProcessModel.out_flight
            val currentModel = flightProcessModel.current_flight

            val incomingFlightNum = incomingModel?.fnum
            val outgoingFlightNum = outgoingModel?.fnum
            val vehicleNumber = currentModel?.aircraft_num
            val parkingNumber = flightProcessModel.current_flight?.parking_num
            val model = FlightInfoModel(incomingFlightNum, outgoingFlightNum, vehicleNumber, parkingNumber)

            mBinding.setFlightInfoModel(model)
            // The same tab choice is made again, here on a non-null model.
            val items = when (mTabType) {
                TAB_MINE -> flightProcessModel.mineNodeItems
                TAB_ALL -> flightProcessModel.allNodeItems
                TAB_KEY -> flightProcessModel.keyNodeItems
                else -> flightProcessModel.allNodeItems
            }

            // With nodes present, the list is shown and the envelope layout follows the model's
            // flag. The early return skips the empty state below.
            if (items.isNotEmpty()) {
                setupViewWithDataStatus(false)
                requireView().findViewById<RelativeLayout>(R.id.redEnvelopeLayout).visibility = if (isRedEnvelopeEnable) View.VISIBLE else View.GONE
                return
            }
        }

        // Reached when the model is null or the chosen list is empty.
        setupViewWithDataStatus(true)
    }

    // 刷新红包信息
    private fun setupRedEnvelopeData(redEnvelopModel: RedEnvelopeModel?, isEffect: Boolean) {
        // All four envelope panels are hidden first, so at most one is visible afterwards.
        hideEnvelopeLayout()

        // 无红包信息时也延迟展示红包数量
        var showGotAnim = true
        val redEnvelopeInfo = redEnvelopModel?.run { redEnvelopModel.red_envelope_info }
        if (redEnvelopeInfo == null) {
            requireView().findViewById<ImageView>(R.id.imgNoEnvelope).visibility = View.VISIBLE
        } else {
            val getAmount: Float = StringUtil.parseFloatSafe(redEnvelopeInfo.get_amount)
            // The grab amount is shown only for an effect with a positive parsed amount.
            showGotAnim = isEffect && getAmount > 0
            if (showGotAnim) {
                requireView().findViewById<RelativeLayout>(R.id.gotAEnvelope).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvGotAEnvelope).text = redEnvelopeInfo.get_amount.toString()
            }

            hadGotEnvelope = StringUtil.parseFloatSafe(redEnvelopeInfo.my_count_amount)
            allEnvelopeCount = redEnvelopeInfo.count_num
            // Remaining envelopes: with count 10 and release 3 this gives 7. With release 0 and
            // surplus 4 it gives 4. When both are 0 it falls back to the full count of 10.
            surplusEnvelope = when {
                redEnvelopeInfo.release_num > 0 -> allEnvelopeCount - redEnvelopeInfo.release_num
                redEnvelopeInfo.surplus_num > 0 -> redEnvelopeInfo.surplus_num
                else -> allEnvelopeCount
            }
        }

        if (showGotAnim) {
            // The fragment may lose its view or activity during the 1.5 s delay, and requireView
            // inside showEnvelopeInfo would then throw, so both are checked before drawing.
            view?.postDelayed(Runnable {
                val hostActivity = activity
                if (hostActivity != null && !hostActivity.isFinishing && view != null) {
                    showEnvelopeInfo()
                }
            }, 1500L)
        } else {
            showEnvelopeInfo()
        }
    }

    /**
     * Picks one of two layouts by whether the user has grabbed anything. In either one, the text
     * shows the remaining count if it is above zero, or else the all-gone message with the total
     * count.
     */
    private fun showEnvelopeInfo() {
        hideEnvelopeLayout()
        var textView: TextView
        val envelopeAmount: String

        if (hadGotEnvelope > 0) {
            // 我抢到的红包大于0，说明自己有抢红包操作
            requireView().findViewById<RelativeLayout>(R.id.hadGotEnvelopeLayout).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvHadGotEnvelope).text = StringUtil.formatAmount(hadGotEnvelope)
            if (surplusEnvelope > 0) {// 还有剩余红包
                textView = requireView().findViewById<TextView>(R.id.tvHadGotEnvelopeDescription)
                envelopeAmount = getString(R.string.surplus_envelope, surplusEnvelope)
            } else {
                textView = requireView().findViewById<TextView>(R.id.tvHadGotEnvelopeDescription)
                envelopeAmount = getString(R.string.all_envelope_gone, allEnvelopeCount)
            }
        } else {
            // 我抢到的红包不大于0，说明自己没有抢到红包
            requireView().findViewById<RelativeLayout>(R.id.canGetEnvelopeNumLayout).visibility = View.VISIBLE
            if (surplusEnvelope > 0) {// 还有剩余红包
                textView = requireView().findViewById<TextView>(R.id.tvStartGetEnvelope)
                envelopeAmount = getString(R.string.surplus_envelope, surplusEnvelope)
            } else {
                textView = requireView().findViewById<TextView>(R.id.tvStartGetEnvelope)
                envelopeAmount = getString(R.string.all_envelope_gone, allEnvelopeCount)
            }
        }
        textView.text = envelopeAmount
    }

    private fun hideEnvelopeLayout() {
        requireView().findViewById<RelativeLayout>(R.id.gotAEnvelope).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.hadGotEnvelopeLayout).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.canGetEnvelopeNumLayout).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.imgNoEnvelope).visibility = View.GONE
    }

    /**
     * Returns an empty string, not null, when the host is not a FlightProcessNewActivity.
     */
    private fun getFid(): String? {
        if (activity is FlightProcessNewActivity) {
            return (activity as FlightProcessNewActivity).fid
        }
        return ""
    }

    // 设置无数据时的UI
    private fun setupViewWithDataStatus(isEmpty: Boolean) {
        requireView().findViewById<RecyclerView>(R.id.processRecyclerView).visibility = if (isEmpty) View.GONE else View.VISIBLE
        requireView().findViewById<View>(R.id.noDataLayout).visibility = if (isEmpty) View.VISIBLE else View.GONE

        if (isEmpty) {
            // The mine tab gets its own message for having no nodes. Every other tab uses the
            // general no-data text.
            ViewUtils.setEmptyText(requireView().findViewById<View>(R.id.noDataLayout), getString(if (mTabType == TAB_MINE) R.string.no_process_node else R.string.no_data))
        }
    }

    private fun enableTopOutFlightNum(fnum: String?) {
        // Returns early only for an empty, non-null number. A null number goes on and is set as
        // the text.
        if (fnum != null && fnum.isEmpty()) return

        val tvFlightNumView = requireView().findViewById<TextView>(R.id.tvOutFlightNum)
        tvFlightNumView.text = fnum

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.processRecyclerView)
        val manager = recyclerView?.layoutManager as LinearLayoutManager
    }

}
