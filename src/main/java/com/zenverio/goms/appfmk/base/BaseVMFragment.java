/*
 * Adds a view model to FragmentBase, fetched per view instead of per fragment. Each onViewCreated
 * calls obtainViewModel and then subscribes to the model's loading, dismiss, exception and toast
 * streams under the view's lifecycle. Loading events open the shared dialog only while an activity
 * is attached, and dismiss events close it. Exceptions are logged, shown and passed to
 * handleReLogin, and toasts need a live context.
 */
package com.zenverio.goms.appfmk.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import io.reactivex.disposables.Disposable;

import com.zenverio.android.app.BaseViewModel;
import com.zenverio.android.event.LoadingEvent;
import com.zenverio.goms.appfmk.util.AndroidExtensionsKt;
import com.zenverio.goms.appfmk.util.UiUtils;

public abstract class BaseVMFragment<VM extends BaseViewModel>  extends FragmentBase  {


    private VM viewModel;

    public abstract VM obtainViewModel();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched here rather than in onCreate, so obtainViewModel runs once per created view and
        // getViewModel is null until the first onViewCreated. Subclass code placed after its
        // super.onViewCreated call can rely on it.
        this.viewModel = this.obtainViewModel();
        VM viewModel = this.viewModel;
        if(viewModel != null) {
            viewModel.getLoading().observe(
                    this.getViewLifecycleOwner(),
                    new Observer() {

                        public final void showLoading(LoadingEvent event) {
                            Disposable disposable = event.getDisposable();
                            FragmentActivity activity = BaseVMFragment.this.getActivity();
                            // With no attached activity the loading request is skipped, since the
                            // dialog needs an activity to show on.
                            if (activity != null) {
                                UiUtils.showLoadingDialog(activity, disposable);
                            }
                        }

                        @Override
                        public void onChanged(Object value) {
                            this.showLoading((LoadingEvent)value);
                        }
                    });
            viewModel.getDismissLoadingEvent().observe(this.getViewLifecycleOwner(), VMFragmentDismissLoadingObserver.INSTANCE);
            viewModel.getException().observe(
                    this.getViewLifecycleOwner(),
                    new Observer() {

                        public final void handleError(Throwable throwable) {
                            ErrorHandler.logAndShowError(BaseVMFragment.this.getContext(), throwable);
                            // Shown before handleReLogin runs, so the user sees the error even if
                            // re-login moves away from this screen.
                            ErrorHandler.handleReLogin(throwable);
                        }

                        @Override
                        public void onChanged(Object value) {
                            this.handleError((Throwable)value);
                        }
                    });
            viewModel.getToastMsg().observe(
                    this.getViewLifecycleOwner(),
                    new Observer() {

                        public final void showToast(String it) {
                            Context ret = BaseVMFragment.this.getContext();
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

    /**
     * Protected, unlike the public accessors of BaseFragment and BaseActivity, so only subclasses
     * reach the model.
     */
    protected final VM getViewModel() {
        return this.viewModel;
    }

    protected final void setViewModel(VM viewModel) {
        this.viewModel = viewModel;
    }

}
