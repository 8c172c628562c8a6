/*
 * Gives out a new RxThreadTransformer on every call, built with no arguments or with the two given
 * schedulers, either of which may be null.
 */
package com.dorvinia.lizhi.sdk.network.http.rx

import io.reactivex.Scheduler

object RxThreadComposeUtil {

    fun <T> applySchedulers(): RxThreadTransformer<T> {
        return RxThreadTransformer()
    }

    fun <T> applySchedulers(subscribeOnScheduler: Scheduler?, observeOnScheduler: Scheduler?): RxThreadTransformer<T> {
        return RxThreadTransformer(subscribeOnScheduler, observeOnScheduler)
    }
}
