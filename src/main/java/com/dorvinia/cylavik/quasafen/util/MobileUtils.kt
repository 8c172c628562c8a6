/*
 * Static helpers that read the SDK level and this app's version from the package manager, plus a
 * market channel key. The instance method setMerketKey stores that key in the companion's shared
 * channelId, and marketKey reads it back.
 */
package com.dorvinia.cylavik.quasafen.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

class MobileUtils {
    companion object {
        private var channelId: String? = null

        /**
         * 获取手机的sdk版本
         */
        val androidVersionNum: String
            get() {
                val num: String = Build.VERSION.SDK
                return num
            }

        fun getVersionCodeFromManifest(context: Context): Int {
            // Looks up this app's own package; if the lookup fails, the default 0 is returned
            // instead of throwing.
            var versionCode = 0
            try {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                versionCode = pInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
            }
            return versionCode
        }

        fun getVersionNameFromManifest(context: Context): String {
            // Falls back to an empty string when the package lookup fails.
            var versionName = ""
            try {
                val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                versionName = pInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
            }
            return versionName
        }

        val marketKey: String?
            /**
             * 获取市场渠道key
             */
            get() {
                return channelId
            }
    }

    fun setMerketKey(parachannelId: String?) {
        channelId = parachannelId
    }

}
