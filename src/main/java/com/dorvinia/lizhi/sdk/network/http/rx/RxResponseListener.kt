package com.dorvinia.lizhi.sdk.network.http.rx

/**
 * What RxResponseObserver reports: each item, or the code and message of a failure.
 */
interface RxResponseListener<T> {
    fun onSuccess(response: T?)

    fun onError(errCode: Int, errorString: String?)
}
