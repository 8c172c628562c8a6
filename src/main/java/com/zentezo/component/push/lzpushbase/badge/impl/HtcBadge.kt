/*
 * Sets the badge on devices whose manufacturer or brand name contains "htc", ignoring case under
 * the default locale. It sends two broadcasts. The first names the app's launch activity, and the
 * second names its package. Both carry the already-clamped count. The notification argument is not
 * used.
 */
package com.zentezo.component.push.lzpushbase.badge.impl

import android.app.Notification
import android.content.Context
import android.content.Intent
import com.zentezo.component.push.lzpushbase.badge.interfaces.IBadge
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushbase.utils.SystemUtil
import java.util.Locale

class HtcBadge : IBadge {
    companion object {
        const val TAG = "HtcBadge"
    }

    override fun isSupport(context: Context?): Boolean {
        val manufacturer = SystemUtil.systemManufacturer.lowercase(Locale.getDefault())
        val deviceBrand = SystemUtil.deviceBrand.lowercase(Locale.getDefault())
        return manufacturer.contains("htc") || deviceBrand.contains("htc")
    }

    override fun setBadgeNum(context: Context?, notification: Notification?, badgeNum: Int): Boolean {
        if (context == null) {
            return false
        }
        try {
            PushLogzUtil.logD(TAG, "setBadgeNum badgeNum=$badgeNum")
            // The first broadcast identifies the app by the component returned from
            // SystemUtil.getLaunchActivityName.
            var intent = Intent("com.htc.launcher.action.SET_NOTIFICATION")
            intent.putExtra("com.htc.launcher.extra.COMPONENT", SystemUtil.getLaunchActivityName(context))
            intent.putExtra("com.htc.launcher.extra.COUNT", badgeNum)
            context.sendBroadcast(intent)
            // The intent is reassigned, so the second broadcast starts with fresh extras keyed by
            // package name instead of by component.
            intent = Intent("com.htc.launcher.action.UPDATE_SHORTCUT")
            intent.putExtra("packagename", context.packageName)
            intent.putExtra("count", badgeNum)
            context.sendBroadcast(intent)
            // True only means both broadcasts were sent without an exception, not that a launcher
            // received them.
            return true
        } catch (e: Exception) {
            // Any exception is logged as a warning and the method returns false.
            PushLogzUtil.logW(TAG, e)
        }
        return false
    }

}
