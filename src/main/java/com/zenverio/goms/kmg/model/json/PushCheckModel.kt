/*
 * Tracks a named, keyed push option whose Int status means checked (1) or unchecked (0), with an
 * optional range. A positive rangeStr also checks it, and a non-checked statusValue resets range
 * to 0.
 */
package com.zenverio.goms.kmg.model.json

import androidx.databinding.BaseObservable
import com.zenverio.android.ui.StringUtils
import java.io.Serializable

//推送的标示
data class PushCheckModel(var name: String,
                          var key: Int,
                          var status: Int,
                          var range:Int? ) : BaseObservable() ,Serializable{



    companion object {
        const val NORMAL_LINKID = 0
        const val IS_CHECKED = 1
        const val UN_CHECKED = 0
    }


    var isChecked
        get() = status == IS_CHECKED
        set(value) {
            status = if (value) IS_CHECKED else UN_CHECKED
        }

    var rangeStr
        get() = range?.toString() ?: ""
        set(value) {
            // Only results above zero apply, so "5" sets range 5 and status 1, and any other
            // result changes nothing.
            var b =StringUtils.parseInt(value)
            if(b>0){
                range = b
                status= IS_CHECKED
                notifyChange()
            }
        }

    var statusValue
        get() = status
        set(value) {
            status = value
            if(!isChecked){
                range = 0
                notifyChange()
            }
        }
}
