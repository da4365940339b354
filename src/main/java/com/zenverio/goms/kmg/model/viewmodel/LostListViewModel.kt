/*
 * Forwards lost-item requests to a repository and keeps the holders the repository fills, so the
 * screen reads results through this class. A caller starts a load with getLostCategory, getLostTip
 * or getHttpData, then observes the matching getter. Each holder is created lazily once, so a
 * getter and a later load share one instance.
 */
package com.zenverio.goms.kmg.model.viewmodel

import androidx.lifecycle.ViewModel
import com.zenverio.goms.kmg.model.data.LostListRepository
import com.zenverio.goms.kmg.model.data.ParcelModel
import com.zenverio.goms.kmg.model.json.ModelLostCategoryWithLostState
import com.zenverio.goms.kmg.model.json.ModelLostList
import com.zenverio.goms.kmg.model.json.ModelLostSelected
import com.zenverio.goms.kmg.model.json.ModelLostTip

class LostListViewModel : ViewModel() {


    /**
     * Fetched through getInstance on first use rather than at construction.
     */
    private val mModelRepository: LostListRepository by lazy {
        LostListRepository.getInstance()
    }
    private val mParcelModel: ParcelModel<List<ModelLostList>> by lazy {
        ParcelModel<List<ModelLostList>>()
    }
    private val mCategoryModel: ParcelModel<ModelLostCategoryWithLostState> by lazy {
        ParcelModel<ModelLostCategoryWithLostState>()
    }
    /**
     * No method here fills this holder; it is only handed out by its getter.
     */
    private val mSelectedLostTypeAndDetailModel: ParcelModel<ModelLostSelected> by lazy {
        ParcelModel<ModelLostSelected>()
    }
    private val mLostTipModel: ParcelModel<ModelLostTip> by lazy {
        ParcelModel<ModelLostTip>()
    }
    /**
     * These three are public with no loader here, so other code reads and writes them directly.
     */
    val mSelectedLostResult: ParcelModel<ModelLostSelected> by lazy {
        ParcelModel<ModelLostSelected>()
    }
    val mAddLostLiveData: ParcelModel<Int> by lazy {
        ParcelModel<Int>()

    }
    val mShowMyLostLiveData: ParcelModel<Boolean> by lazy {
        ParcelModel<Boolean>()
    }


    /**
     * isMain defaults to false and is passed to the repository unchanged.
     */
    fun getLostCategory(isMain: Boolean = false) {
        mModelRepository.getLostCategory(mCategoryModel, isMain)
    }

    fun getLostTip() {
        mModelRepository.getLostTip(mLostTipModel)
    }


    /**
     * cateId, type and search default to empty strings, while page and both ids must always be
     * given.
     */
    fun getHttpData(id: Long, pId: String, cateId: String = "", page: Int, type: String = "", handle_id: String, search: String = "") {
        mModelRepository.getModel(mParcelModel, id, pId, cateId, page, type, handle_id, search)
    }

    fun getLiveData(): ParcelModel<List<ModelLostList>> {
        return mParcelModel
    }

    fun getCategoryLiveData(): ParcelModel<ModelLostCategoryWithLostState> {
        return mCategoryModel
    }

    fun getSelectedLostTypeAndDetailLiveData(): ParcelModel<ModelLostSelected> {
        return mSelectedLostTypeAndDetailModel
    }

    fun getLostTipLiveData(): ParcelModel<ModelLostTip> {
        return mLostTipModel
    }


}
