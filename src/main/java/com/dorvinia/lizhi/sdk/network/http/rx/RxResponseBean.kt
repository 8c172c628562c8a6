/*
 * Holds a response envelope of data, message and code, printed as Gson JSON. It counts as a
 * success only when code is 0.
 */
package com.dorvinia.lizhi.sdk.network.http.rx

import com.google.gson.Gson
import java.io.Serializable

class RxResponseBean<T> : Serializable {

    var data: T? = null
    var message: String? = null
    var code: Int = -1

    override fun toString(): String {
        val gson = Gson()
        return gson.toJson(this)
    }

    fun isSuccess() = code == 0
}
