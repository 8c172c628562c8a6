/*
 * Updates the launcher badge on devices whose manufacturer or brand contains "samsu" by
 * broadcasting a badge-count intent that names the app package and its launch activity. The
 * interface method only checks the notification in order to log a warning, then hands the count to
 * the two-argument overload, which does the work.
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

/**
 * <p>三星角标实现
 *
 */
class SamsungBadge : IBadge {

    companion object {
        const val TAG = "SamsungBadge"
    }

    override fun isSupport(context: Context?): Boolean {
        val manufacturer = SystemUtil.systemManufacturer.toLowerCase()
        val brand = SystemUtil.deviceBrand.toLowerCase()
        return manufacturer.contains("samsu") || brand.contains("samsu")
    }

    override fun setBadgeNum(
        context: Context?,
        notification: Notification?,
        badgeNum: Int
    ): Boolean {
        // On API 27 and above a missing notification is logged but not treated as an error; the
        // count is still sent by broadcast, and the notification is not used any further.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 && notification == null) {
            PushLogzUtil.logW(TAG, "setBadgeNum warn system version >= 9.0 must set notification")
        }
        return setBadgeNum(context, badgeNum)
    }

    /**
     * 三星角标设置
     *
     * @param badgeNum 要显示的数字
     */
    @SuppressLint("WrongConstant")
    fun setBadgeNum(context: Context?, badgeNum: Int): Boolean {
        // A null context returns false without logging, unlike the exception path below, which
        // logs a warning before returning false.
        if (context == null) {
            return false
        }
        try {
            PushLogzUtil.logD(TAG, "setBadgeNum badgeNum=" + badgeNum)
            // The launch activity name is resolved inside the try, so a failure here also returns
            // false.
            val launchClassName = SystemUtil.getLaunchActivityName(context)
            val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
            intent.putExtra("badge_count", badgeNum)
            intent.putExtra("badge_count_package_name", context.packageName)
            intent.putExtra("badge_count_class_name", launchClassName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // hidden Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND
                intent.addFlags(0x01000000)
            }
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            PushLogzUtil.logW(TAG, e)
            return false
        }
        return true
    }
}
