package com.dorvinia.lizhi.sdk.network.http.rx

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Subscribes on subscribeOnScheduler (I/O by default) and delivers on observeOnScheduler (the main
 * thread by default); a null scheduler leaves that side as it is.
 */
class RxThreadTransformer<T>(
    private val subscribeOnScheduler: Scheduler? = Schedulers.io(),
    private val observeOnScheduler: Scheduler? = AndroidSchedulers.mainThread()
) : ObservableTransformer<T, T> {

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        var observable = upstream
        subscribeOnScheduler?.let { observable = observable.subscribeOn(it) }
        observeOnScheduler?.let { observable = observable.observeOn(it) }
        return observable
    }
}
