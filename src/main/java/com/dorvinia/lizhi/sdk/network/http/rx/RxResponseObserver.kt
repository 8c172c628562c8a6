/*
 * Forwards an Rx stream's events to an RxResponseListener. Each onNext item goes to onSuccess. An
 * error is printed, converted by BaseException.handleException, and passed on as its code and
 * message. Completion does nothing.
 */
package com.dorvinia.lizhi.sdk.network.http.rx

import com.dorvinia.lizhi.sdk.network.http.exception.BaseException
import io.reactivex.observers.DisposableObserver

class RxResponseObserver<T> : DisposableObserver<T> {

    private val mResponseListener: RxResponseListener<T>

    constructor(mResponseListener: RxResponseListener<T>) {
        this.mResponseListener = mResponseListener
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val baseException = BaseException.handleException(e)
        mResponseListener.onError(baseException.code, baseException.message)
    }

    public override fun onComplete() {
    }


    override fun onNext(response: T) {
        mResponseListener.onSuccess(response)
    }
}
