/*
 * Sets the badge on devices whose manufacturer or brand contains "lg" by sending one broadcast.
 * The broadcast carries the count, the package name and the launch activity name. On API 26 and
 * above an extra intent flag is added before sending. The result is true when sending does not
 * throw, and the notification argument is not used.
 */
package com.zentezo.component.push.lzpushbase.badge.impl

import android.annotation.SuppressLint
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Build
import com.zentezo.component.push.lzpushbase.badge.interfaces.IBadge
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushbase.utils.SystemUtil
import java.util.Locale

class LGBadge : IBadge {
    companion object {
        const val TAG = "LGBadge"
    }

    override fun isSupport(context: Context?): Boolean {
        val manufacturer = SystemUtil.systemManufacturer.lowercase(Locale.getDefault())
        val deviceBrand = SystemUtil.deviceBrand.lowercase(Locale.getDefault())
        // This is a plain substring test, so any manufacturer or brand string containing those two
        // letters matches. BadgeImpl tries this entry last, so earlier vendors take precedence.
        return manufacturer.contains("lg") || deviceBrand.contains("lg")
    }

    /**
     * Suppresses the lint check that would otherwise flag the raw numeric flag passed to addFlags
     * below.
     */
    @SuppressLint("WrongConstant")
    override fun setBadgeNum(context: Context?, notification: Notification?, badgeNum: Int): Boolean {
        if (context == null) {
            return false
        }
        try {
            PushLogzUtil.logD(TAG, "setBadgeNum = $badgeNum")
            val localIntent1 = Intent("android.intent.action.BADGE_COUNT_UPDATE")
            localIntent1.putExtra("badge_count", badgeNum)
            localIntent1.putExtra("badge_count_package_name", context.packageName)
            localIntent1.putExtra("badge_count_class_name", SystemUtil.getLaunchActivityName(context))
            // The flag is added only from API 26 upward; on older releases the intent is sent
            // without it.
            if (Build.VERSION.SDK_INT >= 26) {
                localIntent1.addFlags(16777216)
            }
            context.sendBroadcast(localIntent1)
            return true
        } catch (e: Exception) {
            // Failures are logged as errors and reported as false.
            PushLogzUtil.logE(TAG, e)
        }
        return false
    }

}
