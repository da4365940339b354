/*
 * Action-sheet callback for the take-photo entry. It ignores the clicked id and posts an add-image
 * event with code 1, where the album callback posts 0.
 */
package com.zenverio.goms.kmg.common.adapter

import com.zenverio.goms.kmg.common.widget.ActionSheet
import com.zenverio.goms.kmg.model.event.LostReportEvent
import de.greenrobot.event.EventBus

internal object LostImageCameraCallback : ActionSheet.ActionSheetListener {
    override fun onClick(id: Int) {
        EventBus.getDefault().post(LostReportEvent.LostImageAddEvent(1))
    }
}
