/*
 * Global settings for the JS bridge that any caller can change: a debug verification flag, a URL
 * pattern whitelist, a URL scheme that starts as lizhi, and a simple-bridge switch that starts
 * off.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview

object JsBridgeConfig {
   private const val LIZHI_SCHEME = "lizhi"

   @JvmField
   var verifyPassWhenDebug = false

   private var isEnableSimplyJsBridge = false

    @JvmField
    var urlPatternWhiteList = listOf<String>()
    var urlFilterScheme = LIZHI_SCHEME


    fun isEnableSimplyJsBridge(): Boolean {
        return isEnableSimplyJsBridge
    }

    @JvmStatic
    fun enableSimplyJsBridge() {
        isEnableSimplyJsBridge = true
    }

    @JvmStatic
    fun disableSimplyJsBridge() {
        isEnableSimplyJsBridge = false
    }

}
