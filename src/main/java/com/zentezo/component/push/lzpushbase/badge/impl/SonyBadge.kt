/*
 * Sets the launcher badge on devices whose manufacturer or brand contains "sony". The count,
 * package and launch activity first go to a content provider insert issued through an
 * AsyncQueryHandler. If building or starting that insert throws, the same data is sent as a
 * broadcast with extras instead. The nested handler adds no overrides; it only supplies an
 * instantiable subclass of the abstract AsyncQueryHandler.
 */
package com.zentezo.component.push.lzpushbase.badge.impl

import android.app.Notification
import android.content.AsyncQueryHandler
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zentezo.component.push.lzpushbase.badge.interfaces.IBadge
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushbase.utils.SystemUtil

/**
 * <p>索尼角标实现
 *
 */
class SonyBadge : IBadge {

    companion object {
        const val TAG = "SonyBadge"
    }

    override fun isSupport(context: Context?): Boolean {
        val manufacturer = SystemUtil.systemManufacturer.toLowerCase()
        val brand = SystemUtil.deviceBrand.toLowerCase()
        return manufacturer.contains("sony") || brand.contains("sony")
    }

    /**
     * 索尼角标设置
     *
     * @param context  上下文
     * @param badgeNum 要显示的数字
     */
    override fun setBadgeNum(
        context: Context?,
        notification: Notification?,
        badgeNum: Int
    ): Boolean {
        if (context == null) {
            return false
        }
        try {
            PushLogzUtil.logD(TAG, "setBadgeNum badgeNum=" + badgeNum)
            val values = ContentValues()
            values.put("badge_count", badgeNum)
            values.put("package_name", context.packageName)
            values.put("activity_name", SystemUtil.getLaunchActivityName(context))
            // startInsert returns before the insert runs, using token 0 and no cookie. The handler
            // overrides no completion callback, so a failure of the insert itself is not reported
            // here; only exceptions thrown while starting it reach the fallback.
            SonyAsyncQueryHandler(context.contentResolver).startInsert(
                0,
                null,
                Uri.parse("content://com.sonymobile.home.resourceprovider/badge"),
                values
            )
            return true
        } catch (e: Exception) {
            // Fallback path: SHOW_MESSAGE is badgeNum > 0, so a count of 0 or less asks to hide
            // the badge, while MESSAGE still carries the number as text; for example, 5 gives "5".
            val intent = Intent("com.sonyericsson.home.action.UPDATE_BADGE")
            intent.putExtra(
                "com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE",
                badgeNum > 0
            )
            intent.putExtra(
                "com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME",
                SystemUtil.getLaunchActivityName(context)
            )
            intent.putExtra(
                "com.sonyericsson.home.intent.extra.badge.MESSAGE",
                badgeNum.toString()
            )
            intent.putExtra(
                "com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME",
                context.packageName
            )
            // This broadcast is outside any try, so an exception here propagates to the caller
            // rather than turning into false.
            context.sendBroadcast(intent)
        }
        // Both the insert path and the fallback report true; false is returned only for a null
        // context.
        return true
    }

    /**
     * 索尼异步查询类
     *
     */
    class SonyAsyncQueryHandler(cr: ContentResolver?) : AsyncQueryHandler(cr)
}
