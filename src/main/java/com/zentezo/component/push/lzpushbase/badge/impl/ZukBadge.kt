package com.zentezo.component.push.lzpushbase.badge.impl

import android.app.Notification
import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.zentezo.component.push.lzpushbase.badge.interfaces.IBadge
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushbase.utils.SystemUtil

/**
 * 描述： 联想手机角标设置
 */
class ZukBadge : IBadge {

    companion object {
        const val TAG = "ZukBadge"
    }

    /**
     * Both names are lowercased first, so "zuk" matches in any casing.
     */
    override fun isSupport(context: Context?) = SystemUtil.systemManufacturer
        .lowercase().contains("zuk") || SystemUtil.deviceBrand
        .lowercase().contains("zuk")

    override fun setBadgeNum(context: Context?, notification: Notification?, badgeNum: Int): Boolean {
        try {
            context?.let {
                PushLogzUtil.logD(TAG, "setBadgeNum badgeNum=$badgeNum")
                val extra = Bundle()
                extra.putStringArrayList("app_shortcut_custom_id", ArrayList())
                extra.putInt("app_badge_count", badgeNum)
                val bundle = it.contentResolver.call(
                    Uri.parse("content://com.android.badge/badge"),
                    "setAppBadgeCount", null, extra
                )
                // A non-null reply Bundle counts as success. A null context skips the block and
                // falls through to false.
                return bundle != null
            }
        } catch (e: Exception) {
            // Any exception from the provider call is logged and becomes false.
            PushLogzUtil.logW(TAG, e)
        }

        return false
    }
}
