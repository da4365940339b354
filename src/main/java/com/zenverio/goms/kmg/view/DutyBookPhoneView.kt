/*
 * Shows text in which each phone-number-like substring becomes a tappable link. setPhoneText first
 * collects every regex match and its start offset into two parallel lists, then setUnderline wraps
 * each match in a ClickableSpan on tv_phone. Tapping a link opens an action sheet that offers to
 * dial the number or copy it, with each entry labelled by buildSpan in two colors. The click
 * handlers read the lists when they are tapped, so findPhoneNumbers must run before setUnderline.
 */
package com.zenverio.goms.kmg.view

import android.content.Context
import android.text.ClipboardManager
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.zenverio.goms.appfmk.util.SpannableUtil
import com.zenverio.goms.appfmk.util.AndroidExtensionsKt
import com.zenverio.goms.kmg.common.widget.ActionSheet
import com.zenverio.goms.pvg.R
import kotlinx.android.synthetic.main.view_duty_book_phone.view.*
import java.util.regex.Pattern

class DutyBookPhoneView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var mContext: Context? = null

    /**
     * Parallel to phoneIndexes: entry i is a matched number and phoneIndexes[i] is its start
     * offset; both are null until the first setPhoneText.
     */
    private var phoneNumbers: ArrayList<String>? = null

    private var phoneIndexes: ArrayList<Int>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_duty_book_phone, this, true)

        this.mContext = context
    }


    fun setPhoneText(phoneText: String) {
        findPhoneNumbers(phoneText)
        setUnderline(phoneText)
    }

    /**
     * Joins label and number and colors them apart; a 4-character label with "0871-1234567" gives
     * 16 characters, colored 0..4 with text_333945 and 4..16 with bg_title. The label is
     * force-unwrapped, so a null label throws.
     */
    private fun buildSpan(text: String?, phone: String): SpannableString {
        val length = text!!.length

        val phoneLength = phone.length

        val totalText = text + phone

        return SpannableUtil.foregroundSpan(
            totalText,
            mContext?.resources?.getColor(R.color.text_333945),
            0,
            length,
            mContext?.resources?.getColor(R.color.bg_title),
            length,
            length + phoneLength
        )
    }

    private fun findPhoneNumbers(phoneText: String) {
        // Empty text clears the lists and returns, so no lists from an earlier call stay in place.
        if (phoneText.isEmpty()) {
            phoneNumbers = ArrayList()
            phoneIndexes = ArrayList()
            return
        }

        phoneNumbers = ArrayList()
        phoneIndexes = ArrayList()
        // The first alternative matches 1 or 861, then 3, 5 or 8, then nine digits; the second
        // matches an optional four-digit area code with a hyphen, then 6 to 8 digits. In "Tel
        // 0871-1234567" the second alternative matches at index 4.
        val pattern = Pattern.compile("((1|861)(3|5|8)\\d{9}$*)|((\\d{4}-)?\\d{6,8})")
        val matcher = pattern.matcher(phoneText)

        // find() resumes after the previous match, so matches don't overlap and the offsets
        // ascend.
        while (matcher.find()) {
            phoneNumbers?.add(matcher.group())
            phoneIndexes?.add(matcher.start())
        }

    }

    private fun setUnderline(allPhone: String) {
        if (phoneNumbers == null || phoneIndexes == null) {
            return
        }
        if (phoneNumbers!!.size == 0 || phoneIndexes!!.size == 0) {
            tv_phone.setOnClickListener(null)
            tv_phone.setText(allPhone)
            return
        }

        val stringBuilder = SpannableStringBuilder(allPhone)
        for (index in 0 until phoneNumbers!!.size) {
            // Each span captures its loop index and looks up phoneNumbers[index] at click time,
            // both for the entry labels and for the actions.
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                        ActionSheet(context)
                            .setup()
                            .setTitleColor(R.color.text_333945)
                            .addItem(
                                buildSpan(
                                    mContext?.getString(R.string.call),
                                    phoneNumbers!![index]
                                ),
                                object :
                                    ActionSheet.ActionSheetListener {
                                    override fun onClick(which: Int) {
                                        mContext?.let { it ->
                                            val phoneNumber = phoneNumbers!![index]
                                            AndroidExtensionsKt.dialPhone(it, phoneNumber)
                                        }
                                    }
                                })
                            .addItem(
                                buildSpan(
                                    mContext?.getString(R.string.copy_phone_number),
                                    phoneNumbers!![index]
                                ),
                                object :
                                    ActionSheet.ActionSheetListener {
                                    override fun onClick(which: Int) {

                                        // The legacy android.text.ClipboardManager's text property
                                        // sets plain-text clip content; a short toast then
                                        // confirms the copy.
                                        var cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                        cmb.text = phoneNumbers!![index]
                                        Toast.makeText(mContext, mContext?.getString(R.string.copy_phone_number_already), Toast.LENGTH_SHORT).show()


                                    }
                                })
                            .show()
                }
            }


            val spanStart = phoneIndexes!![index]
            // A match at offset 4 with length 12 gives span 4..16.
            val spanEnd = phoneIndexes!![index] + phoneNumbers!![index].length
            stringBuilder.setSpan(span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // LinkMovementMethod routes taps to the ClickableSpans; the same builder is assigned
            // on each pass, so after the last pass every span is shown.
            tv_phone.movementMethod = LinkMovementMethod.getInstance()
            tv_phone.text = stringBuilder

        }


    }

    companion object {
        @JvmStatic
        fun setPhoneText(view: DutyBookPhoneView, phoneText: String?) {
            // Null text leaves the view unchanged; @JvmStatic lets Java call this as a static
            // method on the class.
            if (phoneText == null) return
            view.setPhoneText(phoneText)
        }
    }


}
