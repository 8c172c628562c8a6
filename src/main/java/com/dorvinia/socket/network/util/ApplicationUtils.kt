/*
 * Holds process-wide shared state: a debug flag, the main thread and its Handler, the application
 * Context and a country string; Context comes from getApplication when this object first
 * initializes.
 */
package com.dorvinia.socket.network.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep

@Keep
object ApplicationUtils {

    /**
     * 这个是否在调试设备上运行
     */
    var IS_DEBUG = false

    /**
     * 主线程
     */
    var mMainThread: Thread = Looper.getMainLooper().thread

    /**
     * 应用 Context
     */
    var context: Context = getApplication()

    const val CHINA = "中国"

    /**
     * 国家
     */
    var mCountry: String = ""

    /**
     * 主线程Handler
     */
    var mainHandler: Handler = Handler(Looper.getMainLooper())
}
