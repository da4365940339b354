/*
 * A long-click listener that returns false, so it never consumes the press.
 */
package com.zenverio.goms.kmg.common.adapter

import android.view.View

/**
 * 不消费长按事件
 * */

object NoOpLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean = false

}
