/*
 * Observer that keeps the latest emitted item and passes it to onSuccess on completion, so
 * onSuccess receives null if nothing was emitted; an error ends the stream without calling
 * onSuccess.
 */
package com.zenverio.android.http.modules;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class NetworkObserver<T> implements Observer<T> {
    private T t;

    public final T getT() {
        return t;
    }

    @Override
    public void onComplete() {
        onSuccess(t);
    }

    @Override
    public void onNext(T t) {
        this.t = t;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    public abstract void onSuccess(T value);

    public final void setT(T t) {
        this.t = t;
    }
}
