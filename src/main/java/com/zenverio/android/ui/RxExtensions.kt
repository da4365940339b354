package com.zenverio.android.ui

import io.reactivex.Observable

/**
 * io 线程订阅, 主线程回调, 同 RxHelper.applySchedulers
 */
fun <T> Observable<T>.applySchedulers(): Observable<T> = RxHelper.applySchedulers(this)
