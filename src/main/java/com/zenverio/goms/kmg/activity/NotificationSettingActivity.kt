/*
 * Loads push-notification categories from the server into a multi-type list and lets each label
 * row be edited on a detail screen. onCreate registers binders for String and
 * NotificationLabelModel items, then calls getHttpData. That method posts the uid and the airport
 * code, then replaces the adapter items with the result's items. On failure, the empty-state
 * layout shows the error message and retries when tapped. onActivityResult receives an edited
 * label as JSON, together with its row position, and swaps that row in place.
 */
package com.zenverio.goms.kmg.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zenverio.android.http.ServiceClient
import com.zenverio.goms.appfmk.base.ActivityBase
import com.zenverio.goms.appfmk.base.ErrorHandler
import com.zenverio.goms.appfmk.observer.LoadingObserver
import com.zenverio.goms.appfmk.util.ViewUtils
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.common.adapter.NotificationLabelAdapter
import com.zenverio.goms.kmg.common.adapter.NotificationSettingAdapter
import com.zenverio.goms.kmg.http.HttpClient
import com.zenverio.goms.kmg.model.api.IUserCenterApi
import com.zenverio.goms.kmg.model.json.NotificationLabelModel
import com.zenverio.goms.kmg.model.json.NotificationSettingModel
import com.zenverio.goms.kmg.util.JsonHelper
import com.zenverio.goms.pvg.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_notification_setting.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 推送信息设置
 *
 */
class NotificationSettingActivity : ActivityBase() {

    companion object {

        const val KEY_IS_NOTIFICATION_SETTING_OPEN = "com.zenverio.goms.kmg..setting.notifcation.open"

        //启动页面
        fun start(context: Context) {
            val intent = Intent(context, NotificationSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * 查询数据.
     */
    fun getHttpData() {
        // Common parameters (uid) and business parameters (airport) are kept in separate maps, and
        // HttpClient.buildParams combines them. Both are read fresh on each call.
        val para = HashMap<String, Any?>()
        para["uid"] = UserDataStore.getInstance().uid

        val bulinessPara = HashMap<String, Any?>()
        // A missing login model sends an empty airport code rather than null.
        bulinessPara["airport_iata"] = UserDataStore.getInstance().loginModel?.airport_iata ?: ""

        val call = ServiceClient.getRetrofit().create(IUserCenterApi::class.java).getNoticeCategoryNew(HttpClient.buildParams(para, bulinessPara))
        // The request runs on the io scheduler and the callbacks run on the main thread, because
        // they change view visibility and adapter contents.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : LoadingObserver<NotificationSettingModel>(this, true) {
                    override fun onSuccess(result: NotificationSettingModel?) {
                        // A null body counts as no data: the hint is shown, the list is hidden,
                        // and the hint is shaken to draw attention.
                        if (result == null) {
                            layoutNoDataHint.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE

                            ViewUtils.shake(layoutNoDataHint)
                        } else {
                            layoutNoDataHint.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE

                            // This cast relies on onCreate having installed a MultiTypeAdapter
                            // before the first getHttpData call.
                            val adapter = recyclerView.adapter as MultiTypeAdapter
                            adapter.items = result.getItems()
                            adapter.notifyDataSetChanged()
                        }
                    }

                    override fun onFailure(e: Throwable) {
                        layoutNoDataHint.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE

                        ViewUtils.setText(layoutNoDataHint, ErrorHandler.getErrorMessage(this@NotificationSettingActivity, e))
                        // Tapping the error hint repeats the whole request, and a new listener is
                        // set each time a request fails.
                        layoutNoDataHint.setOnClickListener { getHttpData() }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            // The position defaults to -1 when no data or no position extra comes back.
            var itemPosition = -1
            if (data != null) {
                itemPosition = data.getIntExtra(NotificationSettingDetailActivity.KeyItemPosition, -1)
            }

            // The edited label arrives as a JSON string under the detail screen's key, and result
            // stays null if it can't be parsed.
            val result = JsonHelper.getInstance().parseJson(data?.getStringExtra(NotificationSettingDetailActivity.KeyJson), NotificationLabelModel::class.java)

            // A row is replaced only for positions above 0 that come with a parsed model, so the
            // -1 default is skipped.
            if (itemPosition > 0 && result != null) {
                val adapter = recyclerView.adapter as MultiTypeAdapter
                // The item is replaced in the adapter's own list, and notifyItemChanged redraws
                // only that row.
                val list = adapter.items as ArrayList<Any>
                list[itemPosition] = result
                adapter.notifyItemChanged(itemPosition)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_setting)
        title_name.text = getString(R.string.setting_message_title)

        // Both item types are registered before any data loads, so every String and label model in
        // the response has a binder.
        val adapter = MultiTypeAdapter()
        adapter.register(String::class.java, NotificationSettingAdapter())
        adapter.register(NotificationLabelModel::class.java, NotificationLabelAdapter(this))
        recyclerView.adapter = adapter

        getHttpData()
    }
}
