/*
 * Shows a flight delay bill as a LinearLayout with flight number, route, the chosen reason, a
 * service list and a signature list. Setting the model fills the header text and rebuilds both
 * RecyclerView adapters from it. Tapping the reason row opens a bottom popup of reasons; picking
 * one writes its id into the model and fires the InverseBindingListener, so two-way binding can
 * read the model back through getModel. While the popup is open the host window is dimmed, and the
 * popup field is cleared on dismiss, which lets dismissReasonPopup report whether one was open.
 */
package com.zenverio.goms.kmg.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.databinding.InverseBindingListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.android.ui.DensityUtil
import com.zenverio.goms.appfmk.util.ToastUtils
import com.zenverio.goms.kmg.activity.ElectronicServiceEditActivity
import com.zenverio.goms.kmg.common.adapter.ElectronicServiceAdapter
import com.zenverio.goms.kmg.common.adapter.ProcessSignatureAdapter
import com.zenverio.goms.kmg.common.adapter.ReasonAdapter
import com.zenverio.goms.kmg.model.data.FlightDelayBillModel
import com.zenverio.goms.kmg.model.json.ElectronicProcessModel
import com.zenverio.goms.kmg.util.Utils
import com.zenverio.goms.pvg.R
import me.drakeet.multitype.MultiTypeAdapter

class FlightDelayBillView(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {

    /**
     * Every view reads from this model, and reason selection changes it in place rather than
     * replacing it.
     */
    private var flightDelayBillModel: FlightDelayBillModel? = null

    /**
     * Non-null only while a reason popup is showing: it is assigned in showReasonPopup and set
     * back to null by the dismiss listener.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Stored through the companion binding helper and notified after each reason change.
     */
    private var reasonListener: InverseBindingListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.flight_delay_bill_view, this, true)
    }


    /**
     * Both alpha and dimAmount take the same value, so 0.7f adds FLAG_DIM_BEHIND and 1f clears it.
     * The attributes are assigned back at the end so the window picks up the change.
     */
    private fun setWindowAlpha(activity: Activity, alpha: Float) {

        val params: WindowManager.LayoutParams = activity.window.attributes

        params.alpha = alpha
        params.dimAmount = alpha

        if (alpha == 1f) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        activity.window.attributes = params
    }


    fun getFlightDelayBillModel(): FlightDelayBillModel? = flightDelayBillModel

    /**
     * The field is stored first because bindReasonViews and bindSignatureList read it rather than
     * the parameter. Route text is label, colon, origin, transverse_line, destination, and each
     * field may be null when handed to Utils.dealString.
     */
    fun setFlightDelayBillModel(model: FlightDelayBillModel?) {
        flightDelayBillModel = model

        findViewById<TextView>(R.id.tvFlightNumber).text =
            "${context.getString(R.string.airport_num)}${context.getString(R.string.colon)}${Utils.dealString(
                model?.flight_info?.aircraft_num
            )}"

        findViewById<TextView>(R.id.tvFlightRoute).text =
            "${context.getString(R.string.flight_route)}${context.getString(R.string.colon)}${Utils.dealString(
                model?.flight_info?.forg_text
            )}${context.getString(
                R.string.transverse_line
            )}${Utils.dealString(model?.flight_info?.fdst_text)}"

        bindReasonViews()

        bindSignatureList()

    }


    private fun bindReasonViews() {
        // This text is set only when the model is set; a selection in the popup changes reason_id
        // and notifies reasonListener but does not rewrite tvReason here.
        findViewById<TextView>(R.id.tvReason).text = getServiceReasonText()

        findViewById<LinearLayout>(R.id.reasonLayout).setOnClickListener(object :OnClickListener {
            override fun onClick(v: View?) {
                showReasonPopup()
            }

        })

        findViewById<RecyclerView>(R.id.serviceRecyclerView).adapter = buildServiceAdapter()

    }


    private fun bindSignatureList() {

        findViewById<RecyclerView>(R.id.signatureRecyclerView).adapter = buildSignatureAdapter()

    }

    private fun showReasonPopup() {

        // A null model, a null list and an empty list all show a toast and open nothing, so the !!
        // dereferences below cannot throw.
        if (flightDelayBillModel?.reason_list?.isNotEmpty() != true) {

            ToastUtils.showToastThrottled(context.getString(R.string.no_data))
            return
        }

        val popView: View = LayoutInflater.from(context).inflate(
            R.layout.layout_flight_delay_bill_popup, null, false
        )
        popupWindow = PopupWindow(
            popView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val itemAdapter = MultiTypeAdapter()

        itemAdapter.setItems(flightDelayBillModel!!.reason_list!!)

        // The adapter gets the currently selected reason_id.
        val reasonAdapter = ReasonAdapter(flightDelayBillModel!!.reason_id)

        itemAdapter.register(FlightDelayBillModel.ReasonModel::class.java, reasonAdapter)

        val recyclerView = popView.findViewById<RecyclerView>(R.id.popRecyclerView)

        recyclerView.layoutManager =
            LinearLayoutManager(context)
        // Widens the list through its existing layout params instead of replacing them.
        val params = recyclerView.layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT

        recyclerView.adapter = itemAdapter

        reasonAdapter.setListener(object : ReasonAdapter.OnReasonClickListener {
            override fun onReasonSelected(selectedItem: FlightDelayBillModel.ReasonModel) {

                // Only the id is stored; the binding listener is then told the model changed.
                flightDelayBillModel?.reason_id = selectedItem.id
                reasonListener?.onChange()
                popupWindow?.dismiss()

                System.out.println("dev - select reason")
            }

        })

        popupWindow?.isOutsideTouchable = true
        popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow?.animationStyle = R.style.mystyle
        // The popup was created with WRAP_CONTENT, so its width is set to the full screen width
        // here.
        popupWindow?.width = DensityUtil.getScreenWidth(popView.context)

        popupWindow?.showAtLocation(this, Gravity.BOTTOM, 0, 0)

        popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // The cast requires that the inflating context, this view's own context, is an
                // Activity; the window is restored before the field is cleared.
                setWindowAlpha(popView.context as Activity, 1f)
                popupWindow = null

            }

        })

        // Dimming runs after showAtLocation, and the dismiss listener undoes it whether the popup
        // closes by cancel, selection, outside touch or dismissReasonPopup.
        setWindowAlpha(popView.context as Activity, 0.7f)

        popView.findViewById<View>(R.id.btnCancel).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                popupWindow?.dismiss()
            }

        })

    }


    /**
     * Returns null, leaving the RecyclerView without an adapter, when the model or its delay_bill
     * is null; the return inside also exits the function because also is inline.
     */
    private fun buildServiceAdapter(): MultiTypeAdapter? {
        flightDelayBillModel?.also { model ->
            if (model.delay_bill == null) return null

            val adapter = MultiTypeAdapter()

            adapter.register(
                FlightDelayBillModel.ServiceModel::class.java,
                ElectronicServiceAdapter(object : ElectronicServiceItemView.OnEditButtonClickListener {
                    override fun onEditButtonClick() {
                        // The edit button opens the edit screen with the flight info, the delay
                        // bill list and the number 10, read from the field at click time rather
                        // than when the adapter was built.
                        ElectronicServiceEditActivity.start(
                            context as Activity,
                            flightDelayBillModel?.flight_info,
                            flightDelayBillModel?.delay_bill,
                            10
                        )
                    }
                })
            )
            adapter.setItems(model.delay_bill!!)

            return adapter
        }
        return null
    }


    /**
     * Returns null when the signature list is null or empty, so no adapter is attached in those
     * cases.
     */
    private fun buildSignatureAdapter(): MultiTypeAdapter? {
        if (flightDelayBillModel?.mSignatureList?.isNotEmpty() == true) {
            val adapter = MultiTypeAdapter()

            adapter.register(
                ElectronicProcessModel.SignatureItemModel::class.java,
                ProcessSignatureAdapter()
            )

            adapter.setItems(flightDelayBillModel!!.mSignatureList!!)

            return adapter
        }
        return null
    }

    private fun getServiceReasonText(): String {

        // Linear scan where the first item whose id equals reason_id wins; a null list or no match
        // gives an empty string.
        for (item in flightDelayBillModel?.reason_list ?: listOf()) {
            if (item.id == flightDelayBillModel?.reason_id) {
                return Utils.dealString(item.name)
            }
        }
        return ""
    }


    // Dismisses the reason popup if it is shown; returns whether it was shown
    fun dismissReasonPopup(): Boolean {
        // dismiss fires the dismiss listener, which restores the window alpha and nulls the field.
        if (popupWindow != null) {
            popupWindow!!.dismiss()
            return true
        }
        return false
    }

    // Static helpers for two-way data binding of the model
    companion object {

        /**
         * Read side of two-way binding: returns the same model object that reason selection
         * changed.
         */
        @JvmStatic
        fun getModel(view: FlightDelayBillView): FlightDelayBillModel? {
            return view.getFlightDelayBillModel()
        }

        @JvmStatic
        fun bindReasonListener(view: FlightDelayBillView, listener: InverseBindingListener?) {
            // Without this listener a reason selection still updates the model but nothing is
            // notified.
            view.reasonListener = listener
        }

        @JvmStatic
        fun bindModel(view: FlightDelayBillView, model: FlightDelayBillModel?) {
            // Each bound model goes through the full setter, so views and adapters are rebuilt
            // every time.
            view.setFlightDelayBillModel(model)
        }
    }

}
