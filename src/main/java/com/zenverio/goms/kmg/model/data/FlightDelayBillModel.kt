/*
 * Holds a flight delay bill (flight details, delay reasons, chosen reason, per-service charges and
 * two signatures) and reports whether it has been edited. The constructor discards the passed bill
 * and signature, fills in three fixed services and an empty signature, and builds a two-entry
 * signature list from it. It then stores a JSON snapshot of the editable state. isEdited compares
 * a fresh snapshot against that stored one, and getSignatureModel copies the list entries' picture
 * URLs back into the signature.
 */
package com.zenverio.goms.kmg.model.data

import com.zenverio.android.ui.JsonUtils
import com.zenverio.goms.kmg.model.json.ElectronicProcessModel
import com.zenverio.goms.kmg.model.json.ElectronicProcessModel.SignatureItemModel

data class FlightDelayBillModel(val flight_info: FlightInfoModel?,
                                val reason_list: ArrayList<ReasonModel>?,
                                var reason_id: Int?,
                                var delay_bill: ArrayList<ServiceModel>?,
                                private var signature: SignatureModel?
) {
    data class FlightInfoModel(val fnum: String?,
                        val aircraft_num: String,
                        val forg_text: String?,
                        val fdst_text: String?)
    data class ReasonModel(val name: String?,
                           val id: Int?)

    data class ServiceModel(val service_id: Int?,
                            val service_name: String?,
                            val total: Int?,
                            var F: ConsumeModel?,
                            var Y: ConsumeModel?
    )

    data class ConsumeModel(var person: Int?,
                            val price: Int?)

    data class SignatureModel(var duty_signature: String?,
                              var crew_signature: String?)

    var mSignatureList: ArrayList<SignatureItemModel>? = null
    private var mOriginalData: String? = null

    init {
        // The passed bill and signature are replaced by fixed services and an empty signature
        delay_bill = ArrayList<ServiceModel>()
        delay_bill!!.add(ServiceModel(0, "饮料费", 123, ConsumeModel(12, 15), ConsumeModel(15, 17)))
        delay_bill!!.add(ServiceModel(0, "中餐费", 123, ConsumeModel(22, 25), ConsumeModel(25, 27)))
        delay_bill!!.add(ServiceModel(0, "西餐费", 123, ConsumeModel(32, 35), ConsumeModel(35, 37)))

        signature = SignatureModel(null, null)
        generateSignatureList()

        // Must stay last in init so the snapshot includes the filled bill and signature list;
        // otherwise isEdited would report changes right after construction.
        mOriginalData = getMessageGson()
    }

    private fun generateSignatureList() {
        mSignatureList = ArrayList()
        // Entry 0 holds the crew signature and entry 1 the duty signature; getSignatureModel reads
        // them back by these indices.
        val item1 = SignatureItemModel(null, 1, null, signature?.crew_signature)
        item1.mIsFirstSignature = true
        item1.entry_enable = true
        mSignatureList!!.add(item1)

        mSignatureList!!.add(SignatureItemModel(null, 2, null, signature?.duty_signature))
    }

    /**
     * Returns quietly when there is no list, otherwise passes isCancel to every signature entry.
     */
    fun deleteUselessSignature(isCancel: Boolean) {
        if (mSignatureList == null) {
            return
        }
        var signatureItem: ElectronicProcessModel.SignatureItemModel
        for (i in mSignatureList!!) {
            signatureItem = i
            signatureItem.deleteUselessSignature(isCancel)
        }
    }

    fun getMessageGson(): String {
        // Only reason_id, delay_bill and mSignatureList are serialized, so changes to flight_info
        // or reason_list do not count as edits.
        return JsonUtils.toJson(reason_id) + JsonUtils.toJson(delay_bill) + JsonUtils.toJson(mSignatureList)
    }

    fun getSignatureModel(): SignatureModel {
        if (signature != null) {
            // Indices 0 and 1 depend on generateSignatureList having added two entries.
            signature!!.crew_signature = mSignatureList?.get(0)?.pic_url
        }

        if (signature != null) {
            signature!!.duty_signature = mSignatureList?.get(1)?.pic_url
        }

        if (signature == null) {
            return SignatureModel(null, null)
        } else {
            return signature!!
        }
    }

    fun isEdited(): Boolean {
        val isEdited = !getMessageGson().equals(mOriginalData)
        return isEdited
    }
}
