/*
 * Posts a RadioSwitchEvent built with 0 to the default EventBus whenever the view it is attached
 * to is clicked.
 */
package com.zenverio.goms.kmg.module.statistics.ui

import android.view.View
import com.zenverio.goms.task.model.RadioSwitchEvent
import de.greenrobot.event.EventBus

internal object RadioSwitchClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.getDefault().post(RadioSwitchEvent(0))
    }
}
