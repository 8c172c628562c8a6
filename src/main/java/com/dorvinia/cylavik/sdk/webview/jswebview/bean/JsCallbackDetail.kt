/*
 * Builds the reply map a page receives after it calls native code. The constructor fills a message
 * type, the caller's callback id and an empty params map. put, putStatus or putParams then fill or
 * replace the params. put and putStatus return the same object, so calls can chain.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview.bean

import androidx.annotation.Keep
import com.google.gson.JsonParser

/**
 * h5 <---> native 通信 回调 的结果
 */
@Keep
class JsCallbackDetail(callbackId: String) {

    val detail = HashMap<String, Any>()

    init {
        detail["__msg_type"] = "callback"
        detail["__callback_id"] = callbackId
        detail["__params"] = HashMap<String, Any>()
    }

    fun put(key: String, param: Any): JsCallbackDetail {
        // putParams may leave a JsonObject under "__params". In that case the object is swapped
        // for a new empty map, and its earlier values are dropped.
        if (detail["__params"] !is HashMap<*, *>) {
            detail["__params"] = HashMap<String, Any>()
        }
        try {
            (detail["__params"] as HashMap<String, Any>)[key] = param
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    fun putParams(value: String) {
        // Throws if the text is not valid JSON or is not a JSON object. On success it replaces
        // anything added through put.
        detail["__params"] = JsonParser().parse(value).asJsonObject
    }

    fun putStatus(status: JsbStatus): JsCallbackDetail {
        put("status", status.value)
        return this
    }

}
