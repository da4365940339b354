/*
 * Shows the details of one lost item, passed in through intent extras, together with a tip block
 * that lists contact phone numbers. newIntent packs five strings under private keys, and initView
 * reads them back with the same keys. onCreate sets the layout before initView because initView
 * reaches the synthetic views. The tip comes from the cache entry "lost_tip" when that entry has
 * content, and otherwise the view model fetches it. Either way setTipContent fills the views and
 * stores the phone list, which the tap handler on the phone text reads to build an action sheet of
 * dial items.
 */
package com.zenverio.goms.kmg.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.zenverio.android.ui.CacheManager
import com.zenverio.goms.appfmk.base.ActivityBase
import com.zenverio.goms.appfmk.util.SpannableUtil
import com.zenverio.goms.appfmk.util.AndroidExtensionsKt.dialPhone
import com.zenverio.goms.kmg.common.widget.ActionSheet
import com.zenverio.goms.kmg.model.json.ModelLostTip
import com.zenverio.goms.kmg.model.viewmodel.LostListViewModel
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.pvg.R
import kotlinx.android.synthetic.main.activity_lost_items_detail_normal.*

/**
 * @desc   寻找失物
 */
class LostItemsDetailNormalActivity : ActivityBase() {

    companion object {

        private const val CATEGPORY_SON_NAME = "categpory_son_name"
        private const val CATEGPORY_NAME = "categpory_name"
        private const val PICKUP_PLACE = "pickup_place"
        private const val ADD_TIME = "add_time"
        private const val EWM = "ewm"

        /**
         * Only addTime is declared non-null here, yet initView shows it as read, while every other
         * extra is passed through nullToEmpty.
         */
        fun newIntent(context: Context, categpory_son_name: String?, categpory_name: String?, pickup_place: String?, addTime: String, ewm: String?): Intent {
            val intent = Intent(context, LostItemsDetailNormalActivity::class.java)
            intent.putExtra(CATEGPORY_SON_NAME, categpory_son_name)
            intent.putExtra(CATEGPORY_NAME, categpory_name)
            intent.putExtra(PICKUP_PLACE, pickup_place)
            intent.putExtra(ADD_TIME, addTime)
            intent.putExtra(EWM, ewm)
            return intent
        }
    }

    // This stays null until setTipContent runs, so taps on the phone text do nothing until a tip
    // has been applied.
    private var mPhones: List<String>? = null

    // The instance is created lazily on first use in initView and is scoped to this activity.
    private val mViewModel: LostListViewModel by lazy {
        ViewModelProviders.of(this).get(LostListViewModel::class.java)
    }

    //部分字体变色
    private fun getCallText(phone: String): SpannableString {
        // The label text gets the first colour over [0, label length) and the number gets the
        // second over the rest; for a 3-character label and phone "12345", the ranges are 0..3 and
        // 3..8.
        return SpannableUtil.getForegroundColor(getString(R.string.call) + phone, resources?.getColor(R.color.text_333945), 0, getString(R.string.call).length, resources?.getColor(R.color.bg_title), getString(R.string.call).length, getString(R.string.call).length + phone.length)
    }

    /**
     * 初始化.
     */
    private fun initView() {
        val categpory_son_name = intent.getStringExtra(CATEGPORY_SON_NAME)
        val categpory_name = intent.getStringExtra(CATEGPORY_NAME)
        val pickup_place = intent.getStringExtra(PICKUP_PLACE)
        val add_time = intent.getStringExtra(ADD_TIME)
        val ewm = intent.getStringExtra(EWM)

        title_name.text = getString(R.string.lost_items)
        // A missing half shows as empty, so a null subcategory with category "Bag" gives "/Bag".
        mTvLostTypeDetail.text = StringUtil.nullToEmpty(categpory_son_name) + "/" + StringUtil.nullToEmpty(categpory_name)
        mTvLostPlaceDetail.text = StringUtil.nullToEmpty(pickup_place)
        mTvLostTimeDetail.text = add_time
        mTvProductCodeDetail.text = StringUtil.nullToEmpty(ewm)
        mTvTipPhone.setOnClickListener {
            if (!mPhones.isNullOrEmpty()) {
                var actionSheet = ActionSheet(this)
                        .setupDefaults()
                        .setCancelColor(R.color.text_333945)
                mPhones?.let {
                    for (phone in it) {
                        // Each phone adds one item, and the lambda captures that loop's phone, so
                        // each item dials its own number.
                        actionSheet = actionSheet?.addItem(getCallText(phone)) {
                            dialPhone(this@LostItemsDetailNormalActivity, phone)
                        }
                    }
                }
                actionSheet?.show()
            }
        }

        // The safe cast gives null both when nothing is cached and when the cached object has
        // another type, and either case falls through to the network request.
        val model = CacheManager.getInstance(this).getObject("lost_tip") as? ModelLostTip
        if (model != null && !model.content.isNullOrEmpty()) {
            setTipContent(model)
        } else {
            mViewModel.getLostTip()
        }
        // The observer is registered in both branches, so any tip the view model posts is shown
        // through the same setTipContent path as a cached one.
        mViewModel.getLostTipLiveData().observe(this, Observer {
            if (it != null) {
                setTipContent(it)
            }
        })
    }

    private fun setTipContent(model: ModelLostTip) {
        mTvTip1.text = String.format(getString(R.string.lost_detail_tips_content), model.content, model.time, model.place)
        mTvTipPhone.text = model.mobile
        // The number string is trimmed and split on spaces, so " 123 456 " becomes ["123", "456"],
        // one action-sheet item each.
        mPhones = model.mobile?.trim()?.split(" ")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, which reads the synthetic views.
        setContentView(R.layout.activity_lost_items_detail_normal)
        initView()
    }
}
