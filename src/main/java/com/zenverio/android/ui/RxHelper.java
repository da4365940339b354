/*
 * Moves Observable subscription onto the io scheduler and delivery onto the Android main thread
 * through one shared transformer; ioToMain, compose and schedule all forward to applySchedulers.
 * getSystemService casts a system service to whatever type the caller assigns it to.
 */
package com.zenverio.android.ui;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx 线程切换工具: 在 io 线程订阅, 在主线程观察
 */
public class RxHelper {

    /**
     * One instance serves every element type, because subscribeOn and observeOn never inspect the
     * elements.
     */
    private static final ObservableTransformer<Object, Object> IO_TO_MAIN =
            upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    @SuppressWarnings("unchecked")
    private static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        // The cast goes through wildcards because Java rejects a direct cast from Object, Object
        // to T, T; erasure makes it a no-op at runtime.
        return (ObservableTransformer<T, T>) (ObservableTransformer<?, ?>) IO_TO_MAIN;
    }

    /**
     * io 线程订阅, 主线程回调
     */
    public static <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.compose(RxHelper.<T>ioToMainTransformer());
    }

    /**
     * Same as {@link #applySchedulers(Observable)}.
     */
    public static <T> Observable<T> ioToMain(Observable<T> observable) {
        return applySchedulers(observable);
    }

    /**
     * Same as {@link #applySchedulers(Observable)}.
     */
    public static <T> Observable<T> compose(Observable<T> observable) {
        return applySchedulers(observable);
    }

    /**
     * Same as {@link #applySchedulers(Observable)}.
     */
    public static <T> Observable<T> schedule(Observable<T> observable) {
        return applySchedulers(observable);
    }

    /**
     * 获取系统服务, 返回值按调用处的类型转换, 如 NotificationManager
     */
    @SuppressWarnings("unchecked")
    public static <T> T getSystemService(Context context, String name) {
        // A wrong target type fails with ClassCastException where the result is assigned, not
        // inside this method.
        return (T) context.getSystemService(name);
    }
}
