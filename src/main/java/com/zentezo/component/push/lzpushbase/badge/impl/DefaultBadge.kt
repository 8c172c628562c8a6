/*
 * Posts the generic BADGE_COUNT_UPDATE broadcast with the count, the package and the launch
 * activity name. Any launcher listening for it can show the badge.
 */
package com.zentezo.component.push.lzpushbase.badge.impl

import android.app.Notification
import android.content.Context
import android.content.Intent
import com.zentezo.component.push.lzpushbase.badge.interfaces.IBadge
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushbase.utils.SystemUtil

/** Launchers of no known brand: the generic BADGE_COUNT_UPDATE broadcast. */
class DefaultBadge : IBadge {
    companion object {
        const val TAG = "DefaultBadge"
    }

    /**
     * Always true, so this badge can serve whatever launcher is in use.
     */
    override fun isSupport(context: Context?): Boolean {
        return true
    }

    override fun setBadgeNum(context: Context?, notification: Notification?, badgeNum: Int): Boolean {
        // With no context nothing is sent and the call reports failure.
        if (context == null) {
            return false
        }
        // True means only that the broadcast went out, not that a launcher showed the count. Any
        // exception while building or sending is logged and gives false.
        try {
            PushLogzUtil.logD(TAG, "setBadgeNum badgeNum=$badgeNum")
            val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
            intent.putExtra("badge_count", badgeNum)
            intent.putExtra("badge_count_package_name", context.packageName)
            intent.putExtra("badge_count_class_name", SystemUtil.getLaunchActivityName(context))
            context.sendBroadcast(intent)
            return true
        } catch (e: Exception) {
            PushLogzUtil.logW(TAG, e)
        }
        return false
    }
}
