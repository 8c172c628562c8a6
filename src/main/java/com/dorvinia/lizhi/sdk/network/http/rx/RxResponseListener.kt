package com.dorvinia.lizhi.sdk.network.http.rx

/** The result of an HTTP request sent with HttpRequest.newCall. */
interface RxResponseListener<T> {
    fun onSuccess(response: T?)

    fun onError(errCode: Int, errorString: String?)
}
