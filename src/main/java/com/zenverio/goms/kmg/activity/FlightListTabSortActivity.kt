/*
 * Shows the flight list tabs as a draggable list so the user can reorder them, then uploads the
 * new order and returns it to the caller. start serializes the tabs to JSON for the intent, and
 * initView parses them into mItems and wires drag callbacks that reorder that list and set
 * mIsSortChanged. Back, the dialog and the title button all lead either to a plain finish or to
 * getHttpData. A completed request reaches onFinish, which sets the JSON result and keeps a local
 * copy of the list.
 */
package com.zenverio.goms.kmg.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import com.zenverio.android.http.ServiceClient
import com.zenverio.android.ui.GsonUtils
import com.zenverio.android.ui.RxHelper
import com.zenverio.goms.appfmk.base.ActivityBase
import com.zenverio.goms.appfmk.base.ErrorHandler
import com.zenverio.goms.appfmk.observer.LoadingObserver
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.common.adapter.FlightSortButtonAdapter
import com.zenverio.goms.kmg.http.HttpClient
import com.zenverio.goms.kmg.model.api.IFlightApi
import com.zenverio.goms.kmg.model.json.FlightListTabSortModel
import com.zenverio.goms.kmg.module.statistics.adapter.ItemMoveCallback
import com.zenverio.goms.pvg.R
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_flight_list_sort.*
import me.drakeet.multitype.MultiTypeAdapter

class FlightListTabSortActivity : ActivityBase() {

    companion object {

        const val KEY_JSON = "key_json"

        // 启动
        fun start(fragment: Fragment, items: List<FlightListTabSortModel>) {
            val intent = Intent(fragment.context, FlightListTabSortActivity::class.java)
            intent.putExtra(KEY_JSON, GsonUtils.toJson(items))
            // The calling fragment receives request code 100, with the resulting JSON under
            // KEY_JSON.
            fragment.startActivityForResult(intent, 100)
        }

    }

    // 是否有改变sort
    private var mIsSortChanged: Boolean = false;
    /**
     * Holds the same mItems list that drags reorder, and is told of each move.
     */
    private lateinit var mAdapter: MultiTypeAdapter
    private lateinit var mItems: java.util.ArrayList<FlightListTabSortModel>

    override fun onBackPressed() {
        checkSort()
    }

    override fun onBack(v: View?) {
        checkSort()
    }

    // 如果修改过排序，询问是否需要提交？
    private fun checkSort() {
        // mIsSortChanged is set by the first drag move and never cleared. Choosing cancel finishes
        // without setting a result, so the caller keeps its old order.
        if (mIsSortChanged) {
            val dlg = AlertDialog.Builder(this)
                    .setMessage(R.string.is_save_setting)
                    .setPositiveButton(R.string.confirm, object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            getHttpData()
                        }
                    })
                    .setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            finish()
                        }
                    })
                    .create()
            dlg.show()
        } else {
            finish()
        }
    }

    // 提交
    private fun getHttpData() {
        val parammap = HashMap<String, Any>()
        val mgr = UserDataStore.getInstance()
        val uid = mgr.uid
        parammap["uid"] = uid
        // tab_config is the comma-joined attribute list built by getTabSort.
        parammap["tab_config"] = getTabSort()
        val api = ServiceClient.getRetrofit().create(IFlightApi::class.java)
        val obs = api.setFlightListTabSort(HttpClient.buildParams(parammap, null));
        RxHelper.schedule(obs).subscribe(object : LoadingObserver<Any?>(this, true) {
            override fun onFailure(t: Throwable) {
                ErrorHandler.logAndShowError(this@FlightListTabSortActivity, t)
                // The result and local copy are still written on failure, but onFinish(true) keeps
                // the screen open.
                onFinish(true)
            }

            override fun onSuccess(s: Any?) {
                onFinish()
            }
        })
    }

    private fun getTabSort(): String {
        val sb = StringBuffer()
        for (data in mItems) {
            // A comma goes only between entries: attributes a, b and c give "a,b,c", and an empty
            // list gives an empty string.
            if (sb.isNotEmpty()) {
                sb.append(",")
            }
            sb.append(data.attribute)
        }
        return sb.toString();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flight_list_sort)
        initView()
    }

    private fun initView() {
        title_name.text = getString(R.string.edit_sort)
        title_text_right.text = getString(R.string.finish)

        // The finish button stays hidden until the first long press on a tab.
        title_text_right.visibility = View.GONE
        // 解析数据，显示
        var j = intent.getStringExtra(KEY_JSON)
        var wrap = GsonUtils.fromJson<List<FlightListTabSortModel>>(j, object : TypeToken<List<FlightListTabSortModel>>() {}.type)
        // The cast requires the parsed list to be a java.util.ArrayList; any other list class
        // throws here.
        mItems = wrap as java.util.ArrayList<FlightListTabSortModel>


        // 数据适配器
        mAdapter = MultiTypeAdapter()
        val binder = FlightSortButtonAdapter();
        mAdapter.register(FlightListTabSortModel::class.java, binder) // 帮定数据
        mAdapter.items = mItems;
        binder.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // Only the first long press reveals the button, scaling it from 0 up to 1.5 times
                // and back to normal size over 1000 ms.
                if(!title_text_right.isShown) {
                    title_text_right.visibility = View.VISIBLE
                    var scaleX = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.title_text_right), "scaleX", 0f, 1.5f, 1f)
                    var scaleY = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.title_text_right), "scaleY", 0f, 1.5f, 1f)
                    var set = AnimatorSet()
                    set.play(scaleX).with(scaleY)
                    set.setDuration(1000)
                    set.start()
                }
                // Returning false leaves the long press unconsumed by this listener.
                return false
            }
        })

        title_text_right.setOnClickListener {
            if (mIsSortChanged)
                getHttpData()
            else
                finish()
        }

        // 手动排序回调
        val callback = ItemMoveCallback(object : ItemMoveCallback.OnItemMoveListener {
            override fun onItemMove(fromPosition: Int, toPosition: Int) {
                // Remove then insert moves one item: moving from 0 to 2 on [A, B, C] gives [B, C]
                // and then [B, C, A], which matches notifyItemMoved.
                mItems.add(toPosition, mItems.removeAt(fromPosition))
                mAdapter.notifyItemMoved(fromPosition, toPosition)
                mIsSortChanged = true
            }
        })

        // 帮定数据
        val touchHelper = ItemTouchHelper(callback)
        // The helper turns drags on the list into calls to the move callback above.
        touchHelper.attachToRecyclerView(recyclerView)
        recyclerView.adapter = mAdapter
    }

    // 结束界面
    private fun onFinish(b: Boolean = false) {
        var intent = Intent()
        var json = GsonUtils.toJson(mItems)
        intent.putExtra(KEY_JSON, json)
        setResult(Activity.RESULT_OK, intent)
        // The list is stored under key_flight_list_tab_sort as well as being returned to the
        // caller.
        UserDataStore.getInstance().setObject("key_flight_list_tab_sort", mItems);// 本地化
        // b is true only after a failed upload.
        if (!b)
            finish()
    }
}
