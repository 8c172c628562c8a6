/*
 * Turns a file chooser activity result into URIs. It prefers a parseResult method found by
 * reflection and otherwise uses the platform WebChromeClient.FileChooserParams on Lollipop and
 * later. Subclasses supply the chooser's capture flag, accepted types, mode, title, filename hint
 * and intent.
 */
package com.dorvinia.cylavik.sdk.webview

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebChromeClient
import com.dorvinia.cylavik.sdk.webview.utils.LogUtils
import java.lang.reflect.Method

abstract class LFileChooserParams {
    companion object {

        /**
         * Looked up once, on first use. A failed lookup is cached as null, which sends parseResult
         * to the platform path.
         */
        private val x5Method: Method? by lazy {
            return@lazy try {
                val webChromeClientClz = Class.forName("com.tencent.smtt.sdk.WebChromeClient.FileChooserParams")
                webChromeClientClz.getMethod(
                    "parseResult",
                    Int::class.java,
                    Intent::class.java
                )
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Invoked as a static method with a null receiver. A thrown exception is logged and yields
         * null, and so does a result that is not an Array<Uri>.
         */
        private fun parseResultFromX5(resultCode: Int, data: Intent?): Array<Uri>? {
            val result: Any? = try {
                x5Method?.invoke(null, resultCode, data)
            } catch (e: Exception) {
                LogUtils.logD(e.message ?: "")
                null
            }
            return result as? Array<Uri>
        }

        /**
         * When the reflected method exists it is used even on Lollipop and later, and a null from
         * it is returned without trying the platform parser. Without it, below Lollipop the result
         * is null. Any exception also ends in null.
         */
        fun parseResult(resultCode: Int, data: Intent?): Array<Uri>? {
            var result: Array<Uri>? = null
            try {
                when {
                    x5Method != null -> {
                        result = parseResultFromX5(resultCode, data)
                    }
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> {
                        result = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
                    }
                }
            } catch (e: Exception) {
                // do nothing
            }

            return result
        }
    }

    abstract val isCaptureEnabled: Boolean

    abstract val acceptTypes: Array<String>?

    abstract val mode: Int

    abstract val title: CharSequence?

    abstract val filenameHint: String?

    abstract fun createIntent(): Intent?
}
