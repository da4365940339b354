/*
 * Base ViewModel holding LiveData streams for loading, dismiss, error and toast state. Subclasses
 * feed the first three through protected helpers, and the UI observes them.
 */
package com.zenverio.android.app

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zenverio.android.event.DismissLoadingEvent
import com.zenverio.android.event.LoadingEvent

/**
 * @desc - ViewModel基类
 */

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    // UI状态
    var loading = MutableLiveData<LoadingEvent>()
    var dismissLoadingEvent = MutableLiveData<DismissLoadingEvent>()
    var exception = MutableLiveData<Throwable>()
    var toastMsg = MutableLiveData<String>()

    /**
     * postValue lets these helpers run on background threads; several posts made before the main
     * thread runs may collapse into the last value.
     */
    protected fun showLoading(loadingString: String = "") {
        loading.postValue(LoadingEvent(loadingString, null))
    }

    protected fun dismissLoading() {
        dismissLoadingEvent.postValue(DismissLoadingEvent())
    }

    protected fun handleException(e: Throwable) {
        exception.postValue(e)
    }

}
