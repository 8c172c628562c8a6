/*
 * Serves as a retryWhen handler for RxJava. Each error from the source is counted. If a delay is
 * left for that attempt and the predicate accepts the error, it is answered with a timer of that
 * delay. Otherwise the error is passed on.
 */
package com.dorvinia.cylavik.quasafen.util

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

/**
 * retry 重试策略
 * retryDelayMillis 重试间隔序列
 * mPredicate Throwable过滤条件，重试回调前调用
 *
 */
class RetryWithDelay constructor(
    private val mPredicate: Predicate<Throwable>,
    vararg retryDelayMillis: Int
) : Function<Observable<Throwable>, ObservableSource<*>> {

    private val mRetryDelayMillis: IntArray = retryDelayMillis
    /**
     * Starts at -1 so the first error becomes index 0. The count is never reset, so with delays
     * 1000 and 2000 the third error is always passed through.
     */
    private var mRetryCount = -1

    override fun apply(ob: Observable<Throwable>): ObservableSource<*> {
        return ob.flatMap { it ->
            mRetryCount++
            if (mRetryCount < mRetryDelayMillis.size && mPredicate.test(it)) {
                // emit once after the configured delay so that the source is resubscribed
                Observable.timer(
                    mRetryDelayMillis[mRetryCount].toLong(),
                    TimeUnit.MILLISECONDS
                )
            } else {
                // The count still rises when the predicate rejects an error.
                Observable.error(it)
            }
        }
    }
}
