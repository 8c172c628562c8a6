/*
 * Sets the badge on devices whose manufacturer or brand contains "nubia". It calls the
 * "setAppBadgeCount" method on the launcher's content provider and passes a Bundle that holds only
 * the count. Unlike the Huawei variant, the reply from the provider is not checked. The result is
 * true unless an exception is thrown, and the notification argument is not used.
 */
package com.zentezo.component.push.lzpushbase.badge.impl

import android.app.Notification
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.zentezo.component.push.lzpushbase.badge.interfaces.IBadge
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushbase.utils.SystemUtil
import java.util.Locale

class NubiaBadge : IBadge {
    companion object {
        const val TAG = "NubiaBadge"
    }

    override fun isSupport(context: Context?): Boolean {
        val manufacturer = SystemUtil.systemManufacturer.lowercase(Locale.getDefault())
        val deviceBrand = SystemUtil.deviceBrand.lowercase(Locale.getDefault())
        return manufacturer.contains("nubia") || deviceBrand.contains("nubia")
    }

    override fun setBadgeNum(context: Context?, notification: Notification?, badgeNum: Int): Boolean {
        if (context == null) {
            return false
        }
        try {
            PushLogzUtil.logD(TAG, "setBadgeNum = $badgeNum")
            val localBundle = Bundle()
            localBundle.putInt("app_badge_count", badgeNum)
            // ContentResolver.call exists only from API 11, so the call is guarded. Below that
            // level nothing is sent, yet the method still returns true.
            if (Build.VERSION.SDK_INT >= 11) {
                context.contentResolver.call(
                    Uri.parse("content://cn.nubia.launcher.unreadMark"),
                    "setAppBadgeCount",
                    null,
                    localBundle
                )
            }
            // True is returned whether or not the provider replied with a Bundle.
            return true
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
        }
        return false
    }

}
