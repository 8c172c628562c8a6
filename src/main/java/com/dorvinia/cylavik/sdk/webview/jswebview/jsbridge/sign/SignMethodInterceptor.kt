/*
 * Answers two bridge calls from JavaScript in native code, replying through the web view's
 * callback or event channel. The Boolean result tells whether the call was consumed; any other
 * method name returns false and is left unhandled here.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview.jsbridge.sign

import com.dorvinia.cylavik.sdk.webview.jswebview.LJavaScriptWebView
import com.dorvinia.cylavik.sdk.webview.jswebview.bean.JsCallbackDetail
import com.dorvinia.cylavik.sdk.webview.jswebview.bean.JsTriggerDetail
import com.dorvinia.cylavik.sdk.webview.jswebview.bean.JsbStatus
import com.dorvinia.cylavik.sdk.webview.utils.webViewMainHandler
import java.util.UUID

class SignMethodInterceptor {

    fun interceptor(lJavaScriptWebView: LJavaScriptWebView, method: String, params: String, callbackId: String) : Boolean {
        // requestVerifySign acknowledges its callback with SUCCESS at once, then 1000 ms later on
        // the main handler pushes a separate verifySignFinish event that is not tied to the
        // callback id.
        when(method) {
            "requestVerifySign" -> {
                // 1、返回js的回调
                lJavaScriptWebView.triggerJsCallback(JsCallbackDetail(callbackId).putStatus(JsbStatus.SUCCESS))
                // 模拟交互过程
                webViewMainHandler.postDelayed({
                    // 2、客户端处理完成以后，返回js的回调（或其他回调）
                    lJavaScriptWebView.triggerJsEvent(JsTriggerDetail("verifySignFinish").putStatus(JsbStatus.SUCCESS))
                },1000L)
                return true
            }
            "getUdid" -> {
                // 1、返回js的回调
                lJavaScriptWebView.triggerJsCallback(JsCallbackDetail(callbackId).putStatus(JsbStatus.SUCCESS).put("udid", UUID.randomUUID().toString()))
                // The udid is a fresh random UUID on every call, so pages get no stable value from
                // it.
                return true
            }
        }
        return false
    }


}
