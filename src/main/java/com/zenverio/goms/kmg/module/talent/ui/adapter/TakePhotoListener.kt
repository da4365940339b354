/*
 * Posts LostImageAddEvent(1) on the default EventBus when the take-photo entry of an action sheet
 * is picked.
 */
package com.zenverio.goms.kmg.module.talent.ui.adapter

import com.zenverio.goms.kmg.common.widget.ActionSheet
import com.zenverio.goms.kmg.model.event.LostReportEvent
import de.greenrobot.event.EventBus

internal object TakePhotoListener : ActionSheet.ActionSheetListener{
    override fun onClick(num: Int) {
        EventBus.getDefault().post(LostReportEvent.LostImageAddEvent(1))
    }



}
