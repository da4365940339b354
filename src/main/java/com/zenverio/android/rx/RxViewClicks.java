/*
 * Turns clicks on one View into a stream of its id and drops repeat clicks within half a second.
 * Subscribing installs the click listener and disposing removes it, so only the latest
 * subscription on a view receives clicks.
 */
package com.zenverio.android.rx;

import android.os.Looper;
import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 把 View 的点击变成 Observable：每次点击发出这个 View 的 id；500 毫秒内的连续点击只算第一次，
 * 避免连点打开两个页面。订阅会占用 View 的 OnClickListener，取消订阅时移除。
 */
public final class RxViewClicks {

    /** 连点的间隔（毫秒） */
    private static final long THROTTLE_MILLIS = 500L;

    private RxViewClicks() {
    }

    /**
     * throttleFirst measures time on the main-thread scheduler: a click at 0 ms passes, one at 300
     * ms is dropped and one at 600 ms passes.
     */
    public static Observable<Integer> clicks(final View view) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) {
                // setOnClickListener must run on the main thread; subscribing from another thread
                // ends the stream with an error and leaves the view untouched.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    emitter.onError(new IllegalStateException("clicks must be subscribed on the main thread"));
                    return;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(v.getId());
                        }
                    }
                });
                // Disposal sets the listener to null, which also removes any listener set on the
                // view after this subscription.
                emitter.setCancellable(() -> view.setOnClickListener(null));
            }
        }).throttleFirst(THROTTLE_MILLIS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread());
    }
}
