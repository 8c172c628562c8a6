/*
 * Reports the outcome of an OkHttp call, tagged with one of the type codes below plus an extra
 * object.
 */
package com.zentezo.component.push.lzpushsdk.listeners

import java.io.IOException

import okhttp3.Call
import okhttp3.Response

interface INetWrokCallback {

    companion object {
        const val URL_NET_TYPE_TOKEN = 0x0
        const val URL_NET_TYPE_FCM_CALLBACK = 0x1
        const val URL_NET_TYPE_CLICK = 0x2
    }

    fun onFailure(type: Int, call: Call, e: IOException?, obj : Any?)

    fun  onResponse(type: Int, call: Call, response: Response?, obj : Any?)

}
