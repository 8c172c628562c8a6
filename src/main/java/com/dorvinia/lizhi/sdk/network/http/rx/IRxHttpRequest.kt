/*
 * Declares the one method a delegate implements, which turns an HttpRequest and a target Type into
 * an Observable.
 */
package com.dorvinia.lizhi.sdk.network.http.rx

import com.dorvinia.lizhi.sdk.network.http.HttpRequest
import io.reactivex.Observable
import java.lang.reflect.Type

abstract class IRxHttpRequest<T> {
    abstract fun request(request: HttpRequest?, returnType: Type?): Observable<T>?
}
