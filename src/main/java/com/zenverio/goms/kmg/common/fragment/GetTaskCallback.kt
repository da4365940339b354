/*
 * Handles a task query reply. After the base callback runs, each task in a non-empty result list
 * is passed to the detail fragment's taskDialog, one call per task, in list order.
 */
package com.zenverio.goms.kmg.common.fragment

import com.zenverio.goms.appfmk.base.FragmentBase
import com.zenverio.goms.appfmk.model.ModelHttpResponse
import com.zenverio.goms.kmg.model.json.ModelFlightTask

class GetTaskCallback internal constructor(private val detail: FragmentFlightDetail, type: Int, showError: Boolean) : FragmentBase.FragmentHttpErrorCallback<ModelHttpResponse>(type, showError) {

    override fun onResult(`object`: Any?) {
        super.onResult(`object`)
        if (`object` != null && (`object` as List<ModelFlightTask>).size > 0) {

            for (modelATask in `object` as List<ModelFlightTask>) {

                detail.taskDialog(modelATask)
            }
        }
    }
}
