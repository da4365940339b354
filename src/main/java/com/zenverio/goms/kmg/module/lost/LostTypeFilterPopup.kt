/*
 * Shows a full-width popup that filters lost items either by lost state or by type and detail, and
 * publishes the choice through LostListViewModel's mSelectedLostResult when the user confirms. The
 * constructor flag picks the starting mode, and showTypes or showLostState later switch panels and
 * refill them. In state mode three toggles update a SparseBooleanArray keyed 2, 3 and 4, which
 * buildLostStates turns into a comma string. In list mode the type and detail ids come back
 * through the view model's selected type/detail LiveData. Each type change rebuilds the detail
 * list and schedules a delayed scroll, and that subscription is disposed on dismiss.
 */
package com.zenverio.goms.kmg.module.lost

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.zenverio.android.ui.RxHelper
import com.zenverio.goms.kmg.activity.LostItemsActivity
import com.zenverio.goms.kmg.common.adapter.TextItem
import com.zenverio.goms.kmg.common.adapter.LostTypeDetailAdapter
import com.zenverio.goms.kmg.common.adapter.LostTypeListAdapter
import com.zenverio.goms.kmg.model.json.ModelLostCategory
import com.zenverio.goms.kmg.model.json.ModelLostSelected
import com.zenverio.goms.kmg.model.json.ModelLostType
import com.zenverio.goms.kmg.model.viewmodel.LostListViewModel
import com.zenverio.goms.pvg.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import me.drakeet.multitype.Items
import java.util.concurrent.TimeUnit

/**
 * lostStateMode decides both which setup runs in init and which branch the confirm button takes,
 * and the two show methods overwrite it.
 */
class LostTypeFilterPopup(
    val activity: LostItemsActivity,
    private var lostStateMode: Boolean
): PopupWindow() {

    /**
     * Backing list for the type RecyclerView. It is filled from mLostCategoryList only while it is
     * empty, so the first type list given stays in place.
     */
    private val mLostTypeItems: Items by lazy {
        Items()
    }

    /**
     * Gets the type binder and items in setupAdapters. Its text is set to the selected type id
     * before each refresh.
     */
    private val mLostTypeAdapter: TextItem by lazy {
        TextItem()
    }

    private val mLostTypeDetailItems: Items by lazy {
        Items()
    }

    private val mLostTypeDetailAdapter: TextItem by lazy {
        TextItem()
    }

    /**
     * Categories with their son lists, copied in only on the first showTypes call that finds this
     * list empty. updateDetailList searches it for the selected type.
     */
    private val mLostCategory: MutableList<ModelLostCategory> by lazy {
        ArrayList<ModelLostCategory>()
    }

    private val mLostCategoryList: MutableList<ModelLostType> by lazy {
        ArrayList<ModelLostType>()
    }

    /**
     * Scratch list that updateDetailList clears and refills on every call before it is copied into
     * mLostTypeDetailItems.
     */
    private val mLostCategoryDetailList: MutableList<ModelLostType> by lazy {
        ArrayList<ModelLostType>()
    }

    /**
     * Scoped to the activity, so the popup and the activity share one LostListViewModel instance.
     */
    private val mViewModel by lazy {
        ViewModelProviders.of(activity).get(LostListViewModel::class.java)
    }

    /**
     * Row with empty ids and the "all" label, used as the only detail entry when no real type is
     * selected.
     */
    private val mAllLostType: ModelLostType by lazy {
        ModelLostType("", "", activity.getString(R.string.place_all))
    }

    /**
     * Empty string or "-1" both mean no type is selected; see updateDetailList and showTypes.
     */
    private var selectedTypeId: String? = ""

    private var selectedDetailId: String? = ""

    /**
     * Comma-separated selected state keys in ascending order, for example "2,4", or empty when
     * none is selected.
     */
    private var lostStates: String = ""

    /**
     * Keys 2, 3 and 4 stand for shelters, claimed and contacted. A missing key reads as false.
     */
    private var stateSelection = SparseBooleanArray()

    /**
     * These two flags keep the one-time setup of each mode from running again in the show methods.
     */
    private var stateInitialized = false

    private var listInitialized = false

    private var disposable: Disposable? = null

    /**
     * Ids the list panel was opened with. Confirm compares against them so an unchanged selection
     * publishes nothing.
     */
    private var initialTypeId: String? = ""

    private var initialDetailId: String? = ""

    init {
        contentView = LayoutInflater.from(activity).inflate(R.layout.layout_pop_window_lost_type, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Together with focusable, outside touches dismiss the window.
        isOutsideTouchable = true
        isFocusable = true
        contentView.findViewById<View>(R.id.mBlankView).setOnClickListener {
            dismiss()
        }
        // Each toggle flips the view, mirrors it into stateSelection and rebuilds lostStates at
        // once, so confirm always reads the current string.
        contentView.findViewById<TextView>(R.id.mTvShelters).setOnClickListener {
            contentView.findViewById<TextView>(R.id.mTvShelters).isSelected = !contentView.findViewById<TextView>(R.id.mTvShelters).isSelected
            stateSelection.put(2, contentView.findViewById<TextView>(R.id.mTvShelters).isSelected)
            buildLostStates()
        }
        contentView.findViewById<TextView>(R.id.mTvClaimed).setOnClickListener {
            contentView.findViewById<TextView>(R.id.mTvClaimed).isSelected = !contentView.findViewById<TextView>(R.id.mTvClaimed).isSelected
            stateSelection.put(3, contentView.findViewById<TextView>(R.id.mTvClaimed).isSelected)
            buildLostStates()
        }
        contentView.findViewById<TextView>(R.id.mTvContacted).setOnClickListener {
            contentView.findViewById<TextView>(R.id.mTvContacted).isSelected = !contentView.findViewById<TextView>(R.id.mTvContacted).isSelected
            stateSelection.put(4, contentView.findViewById<TextView>(R.id.mTvContacted).isSelected)
            buildLostStates()
        }
        contentView.findViewById<TextView>(R.id.mTvCancel).setOnClickListener {
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.mTvConfirm).setOnClickListener {
            if (lostStateMode) {
                if (lostStates.isEmpty()) {
                    // With all three toggles off, lostStates is "", so "-1" is sent instead of an
                    // empty filter.
                    lostStates = "-1"
                }
                // In state mode a result is published on every confirm, even when nothing changed.
                mViewModel.mSelectedLostResult.value = ModelLostSelected(null, null, lostStates, true, false)
            } else if (initialTypeId != selectedTypeId || initialDetailId != selectedDetailId) {
                // Published when the type or the detail differs from what the popup was opened with
                mViewModel.mSelectedLostResult.value = ModelLostSelected(selectedTypeId, selectedDetailId, "", true, false)
            }
            dismiss()
        }
        if (lostStateMode) {
            stateInitialized = true
            // Only the setup for the starting mode runs here. The other mode sets itself up on its
            // first show call.
            selectSheltersOnly()
        } else {
            listInitialized = true
            setupAdapters()
        }
        // Observed with the activity as lifecycle owner, so the observer lasts as long as the
        // activity, not as long as this popup.
        mViewModel.getSelectedLostTypeAndDetailLiveData().observe(activity, Observer {
            it?.apply {
                if (isSameSelected) return@apply
                // A type change clears the detail and rebuilds the detail list. A detail change only
                // records the id.
                if (isLostType) {
                    selectedTypeId = lostTypeId
                    selectedDetailId = ""
                    updateDetailList()
                } else {
                    selectedDetailId = lostTypeDetailId
                }
            }
        })
        setOnDismissListener {
            // Cancels a pending delayed scroll so it cannot touch the list after dismissal.
            disposable?.dispose()
            disposable = null
        }
    }

    /**
     * Sets lostStates to "2" directly instead of through buildLostStates. Only the shelters view
     * is marked selected here.
     */
    fun selectSheltersOnly() {
        lostStates = 2.toString()
        contentView.findViewById<TextView>(R.id.mTvShelters).isSelected = true
        stateSelection.put(2, true)
        stateSelection.put(3, false)
        stateSelection.put(4, false)

    }

    fun applyLostStates(lostState: String) {
        val length = lostState.length
        // contains checks characters, not whole tokens. For "2,4" this gives 2→true, 3→false,
        // 4→true, and buildLostStates then rebuilds "2,4". An input of "-1" clears all three,
        // leaving lostStates empty.
        stateSelection.put(2, lostState.contains(2.toString()))
        stateSelection.put(3, lostState.contains(3.toString()))
        stateSelection.put(4, lostState.contains(4.toString()))
        buildLostStates()
    }

    fun showTypes(lostCategory: List<ModelLostCategory>,
                  lostCategoryList: List<ModelLostType>,
                  activityDummy: Boolean,
                  typeId: String?,
                  detailId: String?
    ) {
        // Switches to list mode, so a later confirm uses the changed-id check rather than
        // publishing states.
        lostStateMode = false
        if (!listInitialized) {
            setupAdapters()
            listInitialized = true
        }
        contentView.findViewById<LinearLayout>(R.id.mLlList).visibility = View.VISIBLE
        contentView.findViewById<LinearLayout>(R.id.mLlLostState).visibility = View.GONE
        selectedTypeId = typeId
        selectedDetailId = detailId
        // Recorded after the current ids are set, so opening and confirming without a change
        // publishes nothing.
        initialTypeId = typeId
        initialDetailId = detailId
        if (mLostCategory.isEmpty()) {
            mLostCategory.addAll(lostCategory)
        }
        if (mLostCategoryList.isEmpty()) {
            mLostCategoryList.addAll(lostCategoryList)
        }
        if (mLostCategoryList.isNotEmpty()) {
            if (mLostTypeItems.isEmpty()) {
                mLostTypeItems.addAll(mLostCategoryList)
            }
            // A "-1" type id is passed to the adapter as "", otherwise the id itself.
            mLostTypeAdapter.text = if ("-1" == selectedTypeId) "" else selectedTypeId
            mLostTypeAdapter.notifyDataSetChanged()
        }
        updateDetailList()
    }

    fun showLostState(lostState: String) {
        lostStateMode = true
        if (!stateInitialized) {
            selectSheltersOnly()
            stateInitialized = true
        }
        // This replaces all three entries from the argument, so the shelters-only default above
        // does not survive in stateSelection.
        applyLostStates(lostState)
        contentView.findViewById<LinearLayout>(R.id.mLlList).visibility = View.GONE
        contentView.findViewById<LinearLayout>(R.id.mLlLostState).visibility = View.VISIBLE
        // Syncs the toggle views with stateSelection, because applyLostStates only updates the map
        // and the string.
        contentView.findViewById<TextView>(R.id.mTvShelters).isSelected = stateSelection[2]
        contentView.findViewById<TextView>(R.id.mTvClaimed).isSelected = stateSelection[3]
        contentView.findViewById<TextView>(R.id.mTvContacted).isSelected = stateSelection[4]
    }

    /**
     * Appends keys in the fixed order 2, 3, 4 and then drops the trailing comma. For example, 2
     * and 4 on gives "2,4," and then "2,4". None on leaves "".
     */
    private fun buildLostStates() {
        lostStates = ""
        if (stateSelection[2]) {
            lostStates += "2,"
        }
        if (stateSelection[3]) {
            lostStates += "3,"
        }
        if (stateSelection[4]) {
            lostStates += "4,"
        }
        if (lostStates.isNotEmpty() && lostStates.last().toString() == ",") {
            lostStates = lostStates.substring(0, lostStates.length - 1)
        }
    }

    private fun setupAdapters() {
        // Both lists bind ModelLostType rows, each with its own binder, and they share the item
        // lists declared above by reference.
        mLostTypeAdapter.register(ModelLostType::class.java, LostTypeListAdapter(activity))
        mLostTypeAdapter.setItems(mLostTypeItems)
        contentView.findViewById<RecyclerView>(R.id.mLostTypeList).adapter = mLostTypeAdapter
        mLostTypeDetailAdapter.register(ModelLostType::class.java, LostTypeDetailAdapter(activity))
        mLostTypeDetailAdapter.setItems(mLostTypeDetailItems)
        contentView.findViewById<RecyclerView>(R.id.mLostTypeDetailList).adapter = mLostTypeDetailAdapter
    }

    private fun updateDetailList() {
        mLostCategoryDetailList.clear()
        // A null id or any non-empty id other than "-1" looks up that category's details
        if (selectedTypeId?.isEmpty() != true && "-1" != selectedTypeId) {
            for (category in mLostCategory) {
                // Categories with a null or empty son list are skipped and the search continues.
                // The first matching category that has sons ends it.
                if (selectedTypeId == category.id) {
                    if (null == category.son || category.son.isNullOrEmpty()) {
                        continue
                    } else {
                        mLostCategoryDetailList.addAll(category.son!!)
                        break
                    }
                }
            }
        } else {
            mLostCategoryDetailList.add(mAllLostType)
        }
        // When nothing was found, the detail items and adapter keep their previous contents.
        if (mLostCategoryDetailList.isNotEmpty()) {
            if (mLostTypeDetailItems.isNotEmpty()) {
                mLostTypeDetailItems.clear()
            }
            mLostTypeDetailItems.addAll(mLostCategoryDetailList)
            // The adapter receives the detail id as its text.
            mLostTypeDetailAdapter.text = selectedDetailId
            mLostTypeDetailAdapter.notifyDataSetChanged()
        }
        // After a short delay, scroll the type list so the selected type (one row below the top) is visible
        disposable = RxHelper.applySchedulers(Observable.just(selectedTypeId)
                .delay(100, TimeUnit.MILLISECONDS)
                .map {
                    // Defaults to 0 when the type is missing, and the last matching index wins.
                    var index = 0
                    mLostTypeItems.indices.forEach { i ->
                        if ((mLostTypeItems[i] as ModelLostType).id == selectedTypeId) {
                            index = i
                        }
                    }
                    index
                }).subscribe {
                    // Index 5 scrolls to position 4, while index 0 stays 0.
                    contentView.findViewById<RecyclerView>(R.id.mLostTypeList).smoothScrollToPosition(if (it > 0) it - 1 else it)
                }
    }
}
