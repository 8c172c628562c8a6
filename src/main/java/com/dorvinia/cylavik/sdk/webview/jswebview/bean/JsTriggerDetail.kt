/*
 * Builds the message native code sends to run a named function in the page. init stores the
 * "trigger" type, the name and an empty params map. put, putStatus and putParams then fill the
 * params. functionName reads the name back out of the map. getParamsAsJsonString serializes only
 * the params, using the shared Gson instance.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview.bean

import androidx.annotation.Keep
import com.dorvinia.cylavik.sdk.webview.jswebview.utils.GsonInstance
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils

/**
 * native <---> h5 通信 调用js回调的参数
 */
@Keep
class JsTriggerDetail(functionName: String) {

    companion object {
        const val MSG_TYPE_TRIGGER = "trigger"
    }

    var detail = HashMap<String, Any>()

    val functionName: String
        get() {
            // detail is a public var, so the "name" entry can be replaced or removed; a missing or
            // non-string name yields an empty string.
            return detail["name"] as? String ?: ""
        }

    /**
     * If "__params" is not a HashMap, the safe cast gives null, and Gson serializes that as
     * "null".
     */
    fun getParamsAsJsonString() = GsonInstance.get().toJson(detail["__params"] as? HashMap<*, *>)

    init {
        detail["__msg_type"] = MSG_TYPE_TRIGGER
        detail["name"] = functionName
        detail["__params"] = HashMap<String, Any>()
    }

    fun put(key: String, param: Any): JsTriggerDetail {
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


    fun putParams(value: String?) {
        // A null argument leaves the current params untouched. Malformed JSON is logged and also
        // leaves them as they were.
        value ?: return
        try {
            detail["__params"] =
                GsonInstance.get().fromJson(value, HashMap::class.java)
        } catch (e: Exception) {
            LogUtils.logE(e)
        }

    }

    fun putStatus(status: JsbStatus): JsTriggerDetail {
        put("status", status.value)
        return this
    }

}
