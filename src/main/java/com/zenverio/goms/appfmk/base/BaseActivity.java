/*
 * Adds a view model to ActivityBase. After the base onCreate, the subclass's obtainViewModel
 * supplies the model, and four LiveData streams are observed for this activity's lifecycle.
 * Loading events open the shared loading dialog with the event's Disposable, and dismiss events
 * close it. Exceptions are logged, shown and passed on for re-login handling, and toast messages
 * are shown. A null view model skips all subscriptions.
 */
package com.zenverio.goms.appfmk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.zenverio.android.app.BaseViewModel;
import com.zenverio.android.event.LoadingEvent;
import com.zenverio.goms.appfmk.util.AndroidExtensionsKt;
import com.zenverio.goms.appfmk.util.UiUtils;

public abstract class BaseActivity<VM extends BaseViewModel> extends   ActivityBase  {


    private VM viewModel;

    protected abstract VM obtainViewModel();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after ActivityBase.onCreate, so the status bar and orientation are already set
        // when the subclass builds its view model.
        this.viewModel = this.obtainViewModel();

        VM viewModel = this.viewModel;

        // Returning null from obtainViewModel is allowed and leaves the activity without any of
        // the four subscriptions.
        if(viewModel != null) {
            viewModel.getLoading().observe(
                    this,
                    new Observer() {

                        public final void showLoading(LoadingEvent event) {
                            UiUtils.showLoadingDialog((Activity)BaseActivity.this, event.getDisposable());
                        }

                        @Override
                        public void onChanged(Object value) {
                            this.showLoading((LoadingEvent)value);
                        }
                    });
            // One shared stateless observer is enough here, since dismissing needs nothing from
            // this activity.
            viewModel.getDismissLoadingEvent().observe(this, ActivityDismissLoadingObserver.INSTANCE);
            viewModel.getException().observe(
                    this,
                    new Observer() {

                        public final void handleError(Throwable throwable) {
                            // The error is shown first, then handed to handleReLogin, so the
                            // message still appears if that step leaves the screen.
                            ErrorHandler.logAndShowError((Context)BaseActivity.this, throwable);
                            ErrorHandler.handleReLogin(throwable);
                        }

                        @Override
                        public void onChanged(Object value) {
                            this.handleError((Throwable)value);
                        }
                    });

            viewModel.getToastMsg().observe(
                    this,
                    new Observer() {

                        public final void showToast(String it) {
                            AndroidExtensionsKt.showToast(BaseActivity.this, it);
                        }

                        @Override
                        public void onChanged(Object value) {
                            this.showToast((String)value);
                        }
                    });
        }

    }

    public final VM getViewModel() {
        return this.viewModel;
    }

    public final void setViewModel(VM viewModel) {
        this.viewModel = viewModel;
    }
}
