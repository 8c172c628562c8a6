/*
 * Sets the badge on devices whose manufacturer or brand contains "huawei" or "honor" by calling a
 * method on the launcher's content provider. The request is a Bundle that holds the package name,
 * the launch activity name and the count. The notification argument is dropped by the public
 * override, which delegates to a private two-argument overload. Success is judged by the provider
 * returning a non-null Bundle, and any exception counts as failure.
 */
package com.zentezo.component.push.lzpushbase.badge.impl

import android.app.Notification
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.zentezo.component.push.lzpushbase.badge.interfaces.IBadge
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushbase.utils.SystemUtil
import java.util.Locale

class HuaweiBadge : IBadge {
    override fun isSupport(context: Context?): Boolean {
        val manufacturer = SystemUtil.systemManufacturer.lowercase(Locale.getDefault())
        val deviceBrand = SystemUtil.deviceBrand.lowercase(Locale.getDefault())
        // Both names are checked against both fields, so an "honor"-branded device with another
        // manufacturer string still matches.
        return manufacturer.contains("huawei") || deviceBrand.contains("huawei") || manufacturer.contains("honor") || deviceBrand.contains("honor")
    }

    override fun setBadgeNum(context: Context?, notification: Notification?, badgeNum: Int): Boolean {
        return setBadgeNum(context, badgeNum)
    }

    private fun setBadgeNum(context: Context?, badgeNum: Int): Boolean {
        return try {
            // The null check sits inside the try, so the early return false bypasses the catch.
            if (context == null) {
                PushLogzUtil.logE(TAG, "setBadgeNum error:badgeNum=$badgeNum")
                return false
            }
            PushLogzUtil.logD(TAG, "setBadgeNum badgeNum=$badgeNum")
            val localBundle = Bundle()
            localBundle.putString("package", context.packageName)
            localBundle.putString("class", SystemUtil.getLaunchActivityName(context))
            localBundle.putInt("badgenumber", badgeNum)
            val localContentResolver = context.contentResolver
            // ContentResolver.call invokes the provider's "change_badge" method with the bundle as
            // extras; the safe call turns a null resolver into a null result.
            val localBundle2 = localContentResolver?.call(
                Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                "change_badge",
                null,
                localBundle
            )
            // A null reply, from the provider or from a missing resolver, is reported as false.
            localBundle2 != null
        } catch (e: Exception) {
            PushLogzUtil.logW(TAG, e)
            false
        }
    }

    companion object {
        const val TAG = "HuaweiBagde"
    }
}
