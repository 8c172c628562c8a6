/*
 * Sets the badge on devices whose manufacturer or brand contains "nova". It inserts the count into
 * the content provider named in the Uri, under a tag built from the package and launch activity
 * names. Every call performs an insert rather than an update. The result is true when the insert
 * does not throw, and the notification argument is not used.
 */
package com.zentezo.component.push.lzpushbase.badge.impl

import android.app.Notification
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import com.zentezo.component.push.lzpushbase.badge.interfaces.IBadge
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushbase.utils.SystemUtil
import java.util.Locale

class NovaBadge : IBadge {
    companion object {
        const val TAG = "NovaBadge"
    }

    override fun isSupport(context: Context?): Boolean {
        val manufacturer = SystemUtil.systemManufacturer.lowercase(Locale.getDefault())
        val deviceBrand = SystemUtil.deviceBrand.lowercase(Locale.getDefault())
        return manufacturer.contains("nova") || deviceBrand.contains("nova")
    }

    override fun setBadgeNum(context: Context?, notification: Notification?, badgeNum: Int): Boolean {
        if (context == null) {
            return false
        }
        try {
            PushLogzUtil.logD(TAG, "setBadgeNum badgeNum=$badgeNum")
            val localContentValues = ContentValues()
            // The tag joins the two names with a slash, for example
            // "com.example.app/com.example.app.MainActivity".
            localContentValues.put("tag", context.packageName + "/" + SystemUtil.getLaunchActivityName(context))
            localContentValues.put("count", badgeNum)
            // The Uri returned by insert is ignored.
            context.contentResolver.insert(Uri.parse("content://com.teslacoilsw.notifier/unread_count"), localContentValues)
            return true
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
        }
        return false
    }

}
