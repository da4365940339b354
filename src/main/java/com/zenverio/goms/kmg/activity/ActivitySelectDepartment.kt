/*
 * Lets the user pick one or more departments and returns their ids, names and the serialized list
 * to the caller. The list comes from a JSON intent extra, then from the UserDataStore cache, and
 * otherwise from ServiceDepartmentList, which reports back by local broadcast. display() puts a
 * synthetic "all" entry at index 0, and the selection, search and confirm code all rely on it
 * being there. Search mode reuses the same DepartmentModel objects in a second RecyclerView, and
 * onQueryDepartmentConfirm() copies their query choices back into the main selection.
 */
package com.zenverio.goms.kmg.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.zenverio.goms.appfmk.base.ActivityBase
import com.zenverio.goms.appfmk.view.dialog.LoadingDialog
import com.zenverio.goms.kmg.application.UserDataStore
import com.zenverio.goms.kmg.common.adapter.DepartmentChildAdapter
import com.zenverio.goms.kmg.common.adapter.DepartmentParentAdapter
import com.zenverio.goms.kmg.common.adapter.SelectedDepartmentAdapter
import com.zenverio.goms.kmg.common.service.ServiceDepartmentList
import com.zenverio.goms.kmg.model.json.DepartmentModel
import com.zenverio.goms.kmg.util.JsonHelper
import com.zenverio.goms.kmg.util.StringUtil
import com.zenverio.goms.pvg.R

import com.google.gson.reflect.TypeToken

import me.drakeet.multitype.Linker
import me.drakeet.multitype.MultiTypeAdapter

class ActivitySelectDepartment : ActivityBase() {
    companion object {
        private const val KEY_DEPARTMENT = "key_department"
        /**
         * The extra is added only for a non-null, non-empty string, so initView() falls through to
         * the cache or the service when nothing is passed.
         */
        fun createIntent(context: Context, department: String?): Intent {
            val intent = Intent(context, ActivitySelectDepartment::class.java)
            if (department != null && department.isNotEmpty()) {
                intent.putExtra(ActivitySelectDepartment.getKeyDepartment(), department)
            }
            return intent
        }

        fun getKeyDepartment(): String {
            return KEY_DEPARTMENT
        }
    }

    /**
     * Filled by getDepartmentId() with each chosen name followed by ", ". onConfirm() reads it
     * after that call, so the two must run in that order.
     */
    private val mSelectedDepartmentName = StringBuffer()
    private var mDepartmentList: ArrayList<DepartmentModel>? = null
    /**
     * Non-null only when initView() had to start the service, so onDestroy() unregisters only in
     * that case.
     */
    private var mReceiver: LocalBroadcastReceiver? = null
    /**
     * The same instance is the search adapter's items, so clearing it or adding to it and then
     * notifying updates the results list.
     */
    private var mQueryList: ArrayList<DepartmentModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_selected_department)
        ButterKnife.bind(this)
        initView()
    }

    /**
     * In search mode, Back leaves the search views and restores the normal list instead of closing
     * the screen.
     */
    override fun onBackPressed() {
        if (findViewById<LinearLayout>(R.id.layoutQuery).isShown) {
            findViewById<LinearLayout>(R.id.layoutQuery).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id.layoutNormalTitle).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layoutQueryResult).visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if (null != mReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver!!)
        }
    }

    inner class LocalBroadcastReceiver : BroadcastReceiver() {
        /**
         * On a RESULT_OK result it reloads from the cache, which the service is expected to have
         * filled. On any other result it shows the "msg" extra if there is one. The loading dialog
         * is dismissed in both cases.
         */
        override fun onReceive(context: Context, intent: Intent) {
            if (Activity.RESULT_OK == intent.getIntExtra("result", 0)) {
                getDepartmentFromCache()
            } else {
                val msg = intent.getStringExtra("msg")
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(this@ActivitySelectDepartment, msg, Toast.LENGTH_SHORT).show()
                }
            }

            LoadingDialog.getInstance().dismiss()
        }
    }

    private fun initView() {
        val title = findViewById<TextView>(R.id.title_name)
        title.text = getString(R.string.send_department)

        findViewById<ImageView>(R.id.image_query).setColorFilter(resources.getColor(R.color.bg_555658), PorterDuff.Mode.SRC_IN)
        findViewById<FrameLayout>(R.id.btn_query).setOnClickListener { onQueryBtnClicked() }
        findViewById<Button>(R.id.btnConfirm).setOnClickListener { onConfirm() }
        findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layoutNormalTitle).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layoutQuery).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id.layoutQueryResult).visibility = View.GONE

            StringUtil.hideKeyboard(this@ActivitySelectDepartment)
        }
        findViewById<EditText>(R.id.etQuery).addTextChangedListener(textWatcher)

        // The list source is chosen in order: the JSON extra, the cache, and then a network load
        // through the service.
        val department = intent.getStringExtra(KEY_DEPARTMENT)
        if (!TextUtils.isEmpty(department)) {
            mDepartmentList = JsonHelper.getInstance().fromJson(department, object : TypeToken<ArrayList<DepartmentModel>>() {}.type) as ArrayList<DepartmentModel>?

            display()
        } else if (!getDepartmentFromCache()) {
            // Cancelling the loading dialog closes the screen, since there is no list to show
            // without the service result.
            LoadingDialog.getInstance().show(this, DialogInterface.OnCancelListener {
                it.dismiss()
                this@ActivitySelectDepartment.finish()
            })

            // The receiver is registered before the service starts, so a quick broadcast on
            // ".department.list" is not missed.
            val filter = IntentFilter()
            filter.addAction(".department.list")
            mReceiver = LocalBroadcastReceiver()
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver!!, filter)

            val getIntent = Intent()
            getIntent.putExtra("action", ".department.list")
            getIntent.setClass(this, ServiceDepartmentList::class.java)
            startService(getIntent)
        }

        findViewById<EditText>(R.id.etQuery).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onQueryDepartmentConfirm()
                }

                // Returning false lets the default IME action run as well, for example closing the
                // keyboard.
                return false
            }
        })
    }

    /**
     * @return boolean true for got department from cache
     */
    private fun getDepartmentFromCache(): Boolean {
        // Also calls display(), so the receiver path redraws the list as a side effect. The return
        // value only tells initView() whether a service fetch is needed.
        mDepartmentList = UserDataStore.getInstance().getObject(UserDataStore.getInstance().flightFilterKeyPrefix + "department", object : TypeToken<ArrayList<DepartmentModel>>() {}) as ArrayList<DepartmentModel>?
        display()

        return mDepartmentList != null && mDepartmentList!!.isNotEmpty()
    }

    private fun display() {
        if (null == mDepartmentList || mDepartmentList!!.isEmpty()) {
            return
        }

        // Checking allButton on the first item keeps repeated calls, such as a cache load after an
        // extra, from inserting a second "all" entry.
        var all = mDepartmentList!![0]
        if (!all.allButton) {
            all = DepartmentModel()
            all.department_name = getString(R.string.place_all)
            all.setAllButton(true)
            mDepartmentList!!.add(0, all)
        }

        val adapter = MultiTypeAdapter()
        adapter.register(DepartmentModel::class.java)
                .to(DepartmentParentAdapter(), DepartmentChildAdapter())
                .withLinker(object : Linker<DepartmentModel> {
                    // Index 0 maps to DepartmentParentAdapter and index 1 to
                    // DepartmentChildAdapter, following the order given to to().
                    override fun index(position: Int, item: DepartmentModel): Int {
                        return if (item.isChildItem) {
                            1
                        } else {
                            0
                        }
                    }
                })
        // The adapter gets its own list holding the same model objects, so selection flags changed
        // through the adapters show up in mDepartmentList.
        val dataList = ArrayList<DepartmentModel>()
        if (null != mDepartmentList) {
            for (model in mDepartmentList!!) {
                dataList.add(model)
            }
        }

        adapter.items = dataList
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * While search is open, the confirm button applies the search choices and stays on the screen.
     * A second press returns the result.
     */
    private fun onConfirm() {
        if (findViewById<LinearLayout>(R.id.layoutQuery).isShown) {
            onQueryDepartmentConfirm()
        } else {
            val id = getDepartmentId()
            if (null == id) {
                Toast.makeText(this@ActivitySelectDepartment, "请选择发送部门", Toast.LENGTH_LONG).show()
            } else {
                var name = mSelectedDepartmentName.toString()
                // This strips the trailing ", " left by getDepartmentId(). For example, "A, B2, "
                // becomes "A, B2".
                if (name.length > 2) {
                    name = name.substring(0, name.length - 2)
                }

                val intent = Intent()
                intent.putExtra("department_id", id)
                intent.putExtra("department_name", name)

                if (null != mDepartmentList) {
                    for (model in mDepartmentList!!) {
                        // reset() runs on each top-level model after the id and name are read, so
                        // the JSON in department_list holds the models as they are after the
                        // reset.
                        model.reset()
                    }
                }

                intent.putExtra("department_list", JsonHelper.getInstance().toJson(mDepartmentList))

                setResult(RESULT_OK, intent)

                finish()
            }
        }
    }

    private fun onQueryBtnClicked() {
        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(R.id.layoutNormalTitle).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.layoutQuery).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layoutQueryResult).visibility = View.VISIBLE
        findViewById<EditText>(R.id.etQuery).requestFocus()
        // Clearing the text fires the text watcher. On the first open, the search adapter is still
        // null at this point, so queryDepartment() returns early. On later opens, it clears the
        // old results.
        findViewById<EditText>(R.id.etQuery).setText("")

        StringUtil.showKeyboard(this)

        // The search adapter and mQueryList are created only once and kept for later searches.
        if (null == findViewById<RecyclerView>(R.id.queryRecyclerView).adapter) {
            mQueryList = ArrayList()
            val adapter = MultiTypeAdapter()
            adapter.register(DepartmentModel::class.java, SelectedDepartmentAdapter())
            adapter.items = mQueryList!!
            findViewById<RecyclerView>(R.id.queryRecyclerView).adapter = adapter
        }
    }

    private fun onQueryDepartmentConfirm() {
        if (null == mDepartmentList || mDepartmentList!!.isEmpty()) {
            return
        }

        var allCheck = false
        if (null != mDepartmentList) {
            for (model in mDepartmentList!!) {
                if (model.allButton) {
                    continue
                }

                if (model.queryEdited) {
                    // Only items whose queryEdited flag is set take their query choice. Items not
                    // touched in search keep their current selection.
                    model.select = model.querySelect
                }

                // allCheck becomes true if any parent or direct child is unselected. For example,
                // if parent A is selected but child B1 is not, allCheck is true and "all" ends up
                // unselected.
                if (!model.select) {
                    allCheck = true
                }

                if (null != model.son) {
                    for (model1 in model.son) {
                        if (model1.queryEdited) {
                            model1.select = model1.querySelect
                        }

                        if (!model1.select) {
                            allCheck = true
                        }
                    }
                }
            }
        }

        // 设置【全】的状态
        val all = mDepartmentList!![0]
        all.select = !allCheck
        findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()

        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.layoutNormalTitle).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layoutQuery).visibility = View.INVISIBLE
        findViewById<RelativeLayout>(R.id.layoutQueryResult).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tvNoQueryResult).visibility = View.GONE

        StringUtil.hideKeyboard(this)
    }

    private val textWatcher: TextWatcher
        get() = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                queryDepartment(s.toString())
            }
        }

    /**
     * Matches are found by case-insensitive substring search over every top-level entry, the "all"
     * entry included, and over their direct children. For example, "sa" matches "Sales". A null
     * name is treated as "".
     */
    private fun queryDepartment(input: String) {
        if (null == mDepartmentList || mDepartmentList!!.isEmpty()) {
            return
        }

        if (null == findViewById<RecyclerView>(R.id.queryRecyclerView).adapter) {
            return
        }

        // 输入为空，清空结果列表
        if (TextUtils.isEmpty(input)) {
            mQueryList?.clear()
            findViewById<RecyclerView>(R.id.queryRecyclerView).adapter!!.notifyDataSetChanged()
            return
        }

        val key = input.toLowerCase()
        mQueryList?.clear()

        if (null != mDepartmentList) {
            for (model in mDepartmentList!!) {
                var name = (if (model.department_name != null) model.department_name else "").toLowerCase()

                // A parent and one of its children can both match, and both are then listed.
                if (name != null && name.contains(key)) {
                    mQueryList?.add(model)
                }

                if (null != model.son) {
                    for (model1 in model.son) {
                        name = (if (model1.department_name != null) model1.department_name else "").toLowerCase()
                        if (name != null && name.contains(key)) {
                            mQueryList?.add(model1)
                        }
                    }
                }
            }
        }

        findViewById<RecyclerView>(R.id.queryRecyclerView).adapter!!.notifyDataSetChanged()
        // The no-result label is shown whenever a non-empty key matches nothing.
        findViewById<TextView>(R.id.tvNoQueryResult).visibility = if (mQueryList != null && mQueryList!!.isNotEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Returns a comma-separated id string, or null if nothing is selected. It also rebuilds
     * mSelectedDepartmentName as a side effect.
     */
    private fun getDepartmentId(): String? {
        mSelectedDepartmentName.setLength(0)

        var departmentList: MutableList<DepartmentModel>? = null

        // 部门列表结构：
        // [0] 全
        // [1~*] 主菜单
        if (null != mDepartmentList && mDepartmentList!!.isNotEmpty()) {
            departmentList = mDepartmentList!!
        } else {
            return null
        }

        val departmentId = StringBuffer()

        // When "all" is selected, only its own id is returned, and the per-department entries are
        // ignored.
        if (departmentList[0].select) {
            mSelectedDepartmentName.append(getString(R.string.place_all))
            departmentId.append(departmentList[0].department_id)
        } else {
            for (i in 1 until departmentList.size) {
                val parent = departmentList[i]
                // A selected parent adds only its own id, and its children are not examined.
                // Children are checked only under unselected parents. For example, parent A (id
                // 10) selected plus child B2 (id 22) under an unselected B gives "10,22".
                if (parent.select) {
                    appendData(departmentId, parent.department_id ?: "")
                    mSelectedDepartmentName.append(parent.department_name + ", ")
                } else if (null != parent.son) {
                    for (parent1 in parent.son) {
                        if (parent1.select) {
                            appendData(departmentId, parent1.department_id ?: "")
                            mSelectedDepartmentName.append(parent1.department_name + ", ")
                        }
                    }
                }
            }
        }

        return if (departmentId.isEmpty()) null else departmentId.toString()
    }

    /**
     * The comma goes in only between ids. An empty id still adds a separator, so the ids 10, ""
     * and 22 give "10,,22".
     */
    private fun appendData(departmentId: StringBuffer, id: String) {
        if (departmentId.isNotEmpty()) {
            departmentId.append(",")
        }

        departmentId.append(id)
    }
}
