/*
 * Action-sheet callback for the upload entry. It ignores the clicked id and posts an add-image
 * event with code 0.
 */
package com.zenverio.goms.kmg.common.adapter

import com.zenverio.goms.kmg.common.widget.ActionSheet
import com.zenverio.goms.kmg.model.event.LostReportEvent
import de.greenrobot.event.EventBus

internal object LostImageAlbumCallback : ActionSheet.ActionSheetListener {
    override fun onClick(id: Int) {
        EventBus.getDefault().post(LostReportEvent.LostImageAddEvent(0))
    }
}
