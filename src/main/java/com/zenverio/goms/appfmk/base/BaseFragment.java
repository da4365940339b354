/*
 * Adds a view model to FragmentBase. onCreate fetches the model once per fragment instance, and
 * onViewCreated subscribes to its loading, dismiss, exception and toast streams. Loading events
 * open the shared loading dialog on the host activity with the event's Disposable, and dismiss
 * events close it. Exceptions are logged and shown, and toasts appear only while a context exists.
 * A null view model skips all four subscriptions.
 */
package com.zenverio.goms.appfmk.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.zenverio.android.app.BaseViewModel;
import com.zenverio.android.event.LoadingEvent;
import com.zenverio.goms.appfmk.util.AndroidExtensionsKt;
import com.zenverio.goms.appfmk.util.UiUtils;

public abstract class BaseFragment<VM extends BaseViewModel>  extends FragmentBase  {

    private VM viewModel;

    public abstract VM obtainViewModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched in onCreate rather than per view, so a fragment whose view is rebuilt from the
        // back stack keeps the same model and re-subscribes in the new onViewCreated.
        this.viewModel = this.obtainViewModel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        VM viewModel = this.viewModel;
        if(viewModel != null) {
            // Observed with the view's lifecycle owner, so delivery follows the view's lifecycle
            // rather than the fragment's.
            viewModel.getLoading().observe(
                    getViewLifecycleOwner(),
                    new Observer() {

                        public final void showLoading(LoadingEvent event) {
                            // Uses the host activity, since the shared loading dialog is shown on
                            // an activity rather than on the fragment.
                            UiUtils.showLoadingDialog(BaseFragment.this.getActivity(), event.getDisposable());
                        }

                        @Override
                        public void onChanged(Object value) {
                            this.showLoading((LoadingEvent)value);
                        }
                    });
            // Shares one stateless dismiss observer across all fragments of this kind.
            viewModel.getDismissLoadingEvent().observe(getViewLifecycleOwner(), FragmentDismissLoadingObserver.INSTANCE);

            viewModel.getException().observe(
                    getViewLifecycleOwner(),
                    new Observer() {


                        // Logs and shows the error with the fragment's context. Unlike the
                        // handlers in BaseActivity and BaseVMFragment, it makes no handleReLogin
                        // call.
                        public final void handleError(Throwable throwable) {
                            ErrorHandler.logAndShowError(BaseFragment.this.getContext(), throwable);
                        }

                        @Override
                        public void onChanged(Object value) {
                            this.handleError((Throwable)value);
                        }
                    });
            viewModel.getToastMsg().observe(
                    getViewLifecycleOwner(),
                    new Observer() {

                        public final void showToast(String it) {
                            Context ret = BaseFragment.this.getContext();
                            // A detached fragment has no context, so the message is dropped
                            // instead of shown.
                            if(ret != null) {
                                AndroidExtensionsKt.showToast(ret, it);
                            }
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
