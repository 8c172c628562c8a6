/*
 * Sets the launcher badge on ZTE devices by calling a content provider method with the count and
 * the launch activity name in a Bundle. Support requires the manufacturer or brand to contain
 * "zte" and API level 11 or higher, the level at which ContentResolver.call became available. The
 * notification argument is not used.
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

/**
 * <p>中兴手机角标设计
 *
 */
class ZTEBadge : IBadge {

    companion object {
        const val TAG = "ZTEBadge"
    }

    override fun isSupport(context: Context?): Boolean {
        val manufacturer = SystemUtil.systemManufacturer.toLowerCase()
        val brand = SystemUtil.deviceBrand.toLowerCase()
        return (manufacturer.contains("zte") || brand.contains("zte")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    override fun setBadgeNum(
        context: Context?,
        notification: Notification?,
        badgeNum: Int
    ): Boolean {
        // A null context returns false without logging; exceptions from the provider call are
        // logged as errors and also return false.
        if (context == null) {
            return false
        }
        try {
            PushLogzUtil.logD(TAG, "setBadgeNum badgeNum=" + badgeNum)
            val bundle = Bundle()
            bundle.putInt("app_badge_count", badgeNum)
            bundle.putString(
                "app_badge_component_name",
                SystemUtil.getLaunchActivityName(context)
            )
            // This repeats the level check from isSupport, so calling setBadgeNum directly on an
            // older device skips the call and still returns true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                context.contentResolver.call(
                    Uri.parse("content://com.android.launcher3.cornermark.unreadbadge"),
                    "setAppUnreadCount", null, bundle
                )
            }
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
            return false
        }
        return true
    }
}
