/*
 * Reads one value by key from a properties file in the app's assets. An IOException while opening
 * or loading is logged, and the lookup then runs against whatever was loaded.
 */
package com.zentezo.component.push.lzpushbase.utils

import android.content.Context
import java.io.IOException
import java.io.InputStream
import java.util.Properties

object KeyStoreUtil {
    fun getMetaValue(context: Context?, metaKey: String?): String {
        val projectProperties = Properties()
        try {
            val assets = context?.assets
            val `is`: InputStream? = if (assets != null) {
                assets.open("quick_in_config.properties")
            } else {
                null
            }
            projectProperties.load(`is`)
            `is`?.close()
        } catch (e: IOException) {
            PushLogzUtil.logE(e)
        }
        return projectProperties.getProperty(metaKey)
    }
}
