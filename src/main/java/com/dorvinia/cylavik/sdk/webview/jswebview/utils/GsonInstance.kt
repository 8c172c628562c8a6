/*
 * Holds one shared Gson instance that get() returns to every caller.
 */
package com.dorvinia.cylavik.sdk.webview.jswebview.utils

import com.google.gson.Gson

internal object GsonInstance {
    private val gson = Gson();
    fun get() : Gson {
        return gson
    }
}
