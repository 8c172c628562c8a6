/*
 * Sets the badge on devices whose manufacturer or brand contains "lenovo" by writing a row to the
 * launcher's badge content provider. It first queries for a row matching this package. If one
 * exists, it updates that row. Otherwise it inserts a new one. The cursor is closed in every case.
 * The result is true when the query and the write complete without an exception, and the
 * notification argument is not used.
 */
package com.zentezo.component.push.lzpushbase.badge.impl

import android.app.Notification
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.zentezo.component.push.lzpushbase.badge.interfaces.IBadge
import com.zentezo.component.push.lzpushbase.utils.PushLogzUtil
import com.zentezo.component.push.lzpushbase.utils.SystemUtil
import java.util.Locale

class LenovoBadge : IBadge {
    companion object {
        const val TAG = "LenovoBadge"
    }

    override fun isSupport(context: Context?): Boolean {
        val manufacturer = SystemUtil.systemManufacturer.lowercase(Locale.getDefault())
        val deviceBrand = SystemUtil.deviceBrand.lowercase(Locale.getDefault())
        return manufacturer.contains("lenovo") || deviceBrand.contains("lenovo")
    }

    override fun setBadgeNum(context: Context?, notification: Notification?, badgeNum: Int): Boolean {
        if (context == null) {
            return false
        }
        PushLogzUtil.logD(TAG, "setBadgeNum badgeNum=$badgeNum")
        // The same values are used for both the update and the insert path.
        val localContentValues = ContentValues()
        localContentValues.put("class", SystemUtil.getLaunchActivityName(context))
        localContentValues.put("package", context.packageName)
        localContentValues.put("badgecount", badgeNum)
        localContentValues.put("extraData", "")
        val localUri = Uri.parse("content://com.lenovo.launcher.badge/lenovo_badges")
        val columns = arrayOf("class", "package", "badgecount", "extraData")
        // The selection argument binds the "package=?" clause used by both the query and the
        // update.
        val selection = arrayOf(context.packageName)
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(localUri, columns, "package=?", selection, null)
            // The update is chosen only when the cursor is non-null, holds at least one row and
            // can move to the first row. A null cursor or an empty result falls through to insert.
            if (cursor != null && cursor.count > 0 && cursor.moveToFirst()) {
                context.contentResolver.update(localUri, localContentValues, "package=?", selection)
            } else {
                context.contentResolver.insert(localUri, localContentValues)
            }
            // Success does not depend on the number of rows updated or on the Uri returned by
            // insert.
            return true
        } catch (e: Exception) {
            PushLogzUtil.logE(TAG, e)
        } finally {
            // The finally block closes the cursor on success, failure and early return alike.
            cursor?.close()
        }
        return false
    }

}
