/*
 * Fetches lost-item data through the ILostReport Retrofit service and writes each outcome into a
 * ParcelModel the caller passes in, instead of returning it. Every request puts the current user's
 * uid into a map, merges it with the request fields through RxUtil.getParamsV1, passes the call
 * through RxHelper.applySchedulers and subscribes a LoadingObserver. Results arrive later, so
 * callers read them by observing the ParcelModel.
 */
package com.zenverio.goms.kmg.model.data

import com.zenverio.android.http.ServiceClient
import com.zenverio.android.ui.RxHelper
import com.zenverio.goms.appfmk.observer.LoadingObserver
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.http.RxUtil
import com.zenverio.goms.kmg.model.api.ILostReport
import com.zenverio.goms.kmg.model.json.ModelLostCategory
import com.zenverio.goms.kmg.model.json.ModelLostCategoryWithLostState
import com.zenverio.goms.kmg.model.json.ModelLostList
import com.zenverio.goms.kmg.model.json.ModelLostTip
import java.util.HashMap

class LostListRepository  {

	companion object {

		private val instance : LostListRepository? = null

		fun getInstance() = instance ?: synchronized(this) {
			instance ?: LostListRepository()
		}
	}

	/**
	 * The list goes to mModel and any error to mResponseError, so a failure leaves mModel at its
	 * previous value. Omitted pId, cateId and search are still sent, as empty strings.
	 */
	fun getModel(
		parcelModel : ParcelModel<List<ModelLostList>>,
		start_time : Long,
		pId : String = "",
		cateId : String = "",
		page : Int,
		type : String,
		handle_id : String ,
		search : String = "") {

		val customParams = HashMap<String , Any>()
		customParams["uid"] = UserDataStore.getInstance().uid

		val params = HashMap<String , Any>()
		params["start_time"] = start_time
		params["p_id"] = pId
		params["cate_id"] = cateId
		params["page"] = page
		params["type"] = type
		params["handle_id"] = handle_id
		params["key_word"] = search

		val api = ServiceClient.getRetrofit().create(ILostReport::class.java)
		RxHelper.applySchedulers(api.getAllLost(RxUtil.getParamsV1(customParams, params)))
			.subscribe(object : LoadingObserver<List<ModelLostList>>() {
				override fun onSuccess(result : List<ModelLostList>?) {
					parcelModel.mModel.value = result
				}

				override fun onFailure(e : Throwable) {
					parcelModel.mResponseError.value = e
				}
			})
	}

	/**
	 * On success the categories are wrapped together with isLostState, so the observer can tell
	 * which kind of caller asked. On failure the model is set to null and the Throwable is
	 * dropped.
	 */
	fun getLostCategory(categoryModel : ParcelModel<ModelLostCategoryWithLostState> , isLostState : Boolean = false ) {
		val customParams = HashMap<String , Any>()
		customParams["uid"] = UserDataStore.getInstance().uid

		val api = ServiceClient.getRetrofit().create(ILostReport::class.java)
		RxHelper.applySchedulers(api.getLostCategory(RxUtil.getParamsV1(customParams, null)))
			.subscribe(object : LoadingObserver<List<ModelLostCategory>>() {
				override fun onSuccess(result : List<ModelLostCategory>?) {
					categoryModel.setValue(ModelLostCategoryWithLostState(result, isLostState))
				}
				override fun onFailure(e : Throwable) {
					categoryModel.value = null
				}
			})
	}

	fun getLostTip(lostTipModel : ParcelModel<ModelLostTip>) {
		val customParams = HashMap<String , Any>()
		customParams["uid"] = UserDataStore.getInstance().uid

		val api = ServiceClient.getRetrofit().create(ILostReport::class.java)
		// Here the uid map is the second argument of getParamsV1, with null first, which is the
		// reverse of the two other requests.
		RxHelper.applySchedulers(api.getContentDesc(RxUtil.getParamsV1(null, customParams)))
			.subscribe(object : LoadingObserver<ModelLostTip>() {
				override fun onSuccess(result : ModelLostTip?) {
					lostTipModel.setValue(result)
				}
				override fun onFailure(e : Throwable) {
					lostTipModel.value = null
				}
			})
	}

}
