/*
 * Posts LostImageAddEvent(0) on the default EventBus when the album entry of an action sheet is
 * picked, ignoring num.
 */
package com.zenverio.goms.kmg.module.talent.ui.adapter

import com.zenverio.goms.kmg.common.widget.ActionSheet
import com.zenverio.goms.kmg.model.event.LostReportEvent
import de.greenrobot.event.EventBus

internal object AlbumPhotoListener : ActionSheet.ActionSheetListener{

    override fun onClick(num: Int) {
        EventBus.getDefault().post(LostReportEvent.LostImageAddEvent(0))

    }
}
