/*
 * Links a network request's lifecycle to a view model. Subscribing posts a loading event, and
 * success or error posts a dismiss; an error is also stored in the view model's exception holder.
 * A silent observer still runs the superclass subscribe and logs errors. Subclasses that override
 * onSuccess or onError must call super, or the dismiss is never posted.
 */
package com.zenverio.android.app;

import io.reactivex.disposables.Disposable;

import com.zenverio.android.event.DismissLoadingEvent;
import com.zenverio.android.event.LoadingEvent;
import com.zenverio.android.http.modules.NetworkObserver;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 根据请求状态向ViewModel发送加载、取消加载和异常事件，silence为true时不发送。
 */
public abstract class BaseViewModelObserver<T> extends NetworkObserver<T> {
    private final BaseViewModel viewModel;
    private final boolean silence;

    public BaseViewModelObserver( BaseViewModel viewModel, boolean silence) {
        super();
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.viewModel = viewModel;
        this.silence = silence;
    }


    public final BaseViewModel getViewModel() {
        return this.viewModel;
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        System.out.println("BaseVMObserver onError:" + (e.getMessage()));
        if (!silence) {
            this.viewModel.getDismissLoadingEvent().postValue(new DismissLoadingEvent());
            this.viewModel.getException().setValue(e);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        Intrinsics.checkNotNullParameter(d, "d");
        // The superclass runs first; the loading event then carries this request's Disposable with
        // an empty message.
        super.onSubscribe(d);
        if (!silence) {
            this.viewModel.getLoading().postValue(new LoadingEvent("", d));
        }
    }

    @Override
    public void onSuccess(T data) {
        if (!silence) {
            this.viewModel.getDismissLoadingEvent().postValue(new DismissLoadingEvent());
        }
    }


    public BaseViewModelObserver(BaseViewModel viewModel, boolean silence, int mask, DefaultConstructorMarker marker) {
        // When bit 2 of mask is set, silence is forced to false.
        this(viewModel, (mask & 2) != 0 ? false : silence);
    }

}
