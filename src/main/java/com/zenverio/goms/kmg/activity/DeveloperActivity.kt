/*
 * Developer screen with two tools: a checkbox that sets the crash-reporting app channel to "test"
 * or clears it, and a row that shows the JPush registration ID and copies it to the clipboard when
 * tapped. onCreate inflates the layout through data binding before initView runs, because initView
 * reads the binding as well as views found by id.
 */
package com.zenverio.goms.kmg.activity

import android.content.Context
import android.os.Bundle
import android.text.ClipboardManager
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import cn.jpush.android.api.JPushInterface
import com.zenverio.android.ui.StringUtils
import com.zenverio.goms.appfmk.base.ActivityBase
import com.zenverio.goms.appfmk.util.AndroidExtensionsKt.showToast
import com.zenverio.goms.kmg.binding.CheckableItemBinding
import com.zenverio.goms.pvg.R
import com.tencent.bugly.Bugly
import com.tencent.bugly.crashreport.CrashReport

class DeveloperActivity : ActivityBase() {

    private lateinit var binding: CheckableItemBinding

    private fun initView() {
        val titleTextView = findViewById<TextView>(R.id.title_name)
        titleTextView.text = "开发者界面"
        val channel = Bugly.getAppChannel()
        val cbBugs = findViewById<CheckBox>(R.id.cb_bugly_set)
        // The box starts checked for any non-empty channel, not only "test".
        cbBugs.isChecked = !StringUtils.isEmpty(channel)
        // The listener is attached after the initial isChecked is set, so restoring the state on
        // open shows no toast.
        findViewById<CheckBox>(R.id.cb_bugly_set).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                CrashReport.setAppChannel(this, "test")
                showToast(this, "你已设置app为测试渠道")
            } else {
                CrashReport.setAppChannel(this, "")
                showToast(this, "你已取消设置app为测试渠道")
            }
        }
        // The label is set once on open, while the click handler below reads the ID again, so the
        // clipboard gets the value current at tap time.
        binding.setLabel(JPushInterface.getRegistrationID(this))
        findViewById<LinearLayout>(R.id.layout_jpush_id).setOnClickListener {
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.text = JPushInterface.getRegistrationID(this)
            Toast.makeText(this, "极光ID已复制",Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned here before initView, or reading the lateinit binding would
        // throw.
        binding = DataBindingUtil.setContentView<CheckableItemBinding>(this, R.layout.activity_developer)
        initView()
    }
}
