/*
 * Sets the launcher badge on devices whose manufacturer or brand contains "vivo" by broadcasting
 * an intent that carries the package name, the launch activity class and the count. The public
 * interface method ignores the notification and delegates to a private overload. That overload
 * returns false on a null context or on any exception, and true once the broadcast is sent.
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
 * <p> VIVO手机角标设置类
 *
 */
class VivoBadge : IBadge {

    companion object {
        private const val TAG = "VivoBadge"
    }

    /**
     * Both strings are lowercased before matching, so "VIVO" or "Vivo" also match.
     */
    override fun isSupport(context: Context?): Boolean {
        val manufacturer = SystemUtil.systemManufacturer.toLowerCase()
        val brand = SystemUtil.deviceBrand.toLowerCase()
        return manufacturer.contains("vivo") || brand.contains("vivo")
    }

    override fun setBadgeNum(
        context: Context?,
        notification: Notification?,
        badgeNum: Int
    ): Boolean {
        return setBadgeNum(context, badgeNum)
    }

    /**
     * VIVO角标设置
     *
     * @param badgeNum 要显示的数字
     */
    @SuppressLint("WrongConstant")
    private fun setBadgeNum(context: Context?, badgeNum: Int): Boolean {
        try {
            if (context == null) {
                PushLogzUtil.logE(TAG, "setBadgeNum error: context is NULL")
                return false
            }
            PushLogzUtil.logD(TAG, "setBadgeNum badgeNum=" + badgeNum)
            val intent = Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM")
            intent.putExtra("packageName", context.packageName)
            // The launch activity name is looked up inside the try, so a failure resolving it also
            // ends in false with a logged warning.
            intent.putExtra("className", SystemUtil.getLaunchActivityName(context))
            intent.putExtra("notificationNum", badgeNum)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // hidden Intent.FLAG_RECEIVER_INCLUDE_BACKGROUND
                intent.addFlags(0x01000000)
            }
            context.sendBroadcast(intent)
            return true
        } catch (e: Exception) {
            PushLogzUtil.logW(TAG, e)
            return false
        }
    }
}
