/*
 * Sets the app's launcher badge count on devices whose manufacturer or brand string contains
 * "oppo". The three-argument interface method ignores the notification and hands the count to the
 * two-argument overload. That overload either broadcasts an intent or, when no receiver is
 * registered for that intent, calls a content provider method with the count.
 */
package com.zentezo.component.push.lzpushbase.badge.impl

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.zentezo.component.push.lzpushbase.badge.interfaces.IBadge
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushbase.utils.SystemUtil

/**
 * <p>OPPO 角标实现
 *
 */
class OppoBadge : IBadge {

    companion object {
        const val TAG = "OppoBadge"
    }

    /**
     * Both strings are lowercased before matching, so it is enough for either one to contain the
     * substring in any case; the context is not consulted.
     */
    override fun isSupport(context: Context?): Boolean {
        val manufacturer = SystemUtil.systemManufacturer.toLowerCase()
        val brand = SystemUtil.deviceBrand.toLowerCase()
        return manufacturer.contains("oppo") || brand.contains("oppo")
    }

    override fun setBadgeNum(
        context: Context?,
        notification: Notification?,
        badgeNum: Int
    ): Boolean {
        return setBadgeNum(context, badgeNum)
    }

    /**
     * oppo角标设置
     *
     * @param context  上下文
     * @param badgeNum 要显示的数字
     */
    fun setBadgeNum(context: Context?, badgeNum: Int): Boolean {
        // A null context, or any exception during the receiver lookup, the broadcast or the
        // provider call, yields false; reaching the end yields true for either delivery path.
        try {
            if (context == null) {
                PushLogzUtil.logE(TAG, "setBadgeNum error: context is NULL")
                return false
            }
            PushLogzUtil.logD(TAG, "setBadgeNum badgeNum=" + badgeNum)
            val intent = Intent("com.oppo.unsettledevent")
            intent.putExtra("pakeageName", context.packageName)
            intent.putExtra("number", badgeNum)
            // Both extras carry the same count.
            intent.putExtra("upgradeNumber", badgeNum)
            val pm = context.packageManager
            // The broadcast is sent only when at least one receiver is registered for the action;
            // an empty result switches to the provider call below instead.
            val receivers = pm.queryBroadcastReceivers(intent, 0)
            if (receivers.isNotEmpty()) {
                context.sendBroadcast(intent)
            } else {
                val bundle = Bundle()
                bundle.putInt("app_badge_count", badgeNum)
                context.contentResolver.call(
                    Uri.parse("content://com.android.badge/badge"),
                    "setAppBadgeCount",
                    null,
                    bundle
                )
            }

        } catch (e: Exception) {
            PushLogzUtil.logW(TAG, e)
            return false
        }
        return true
    }
}
