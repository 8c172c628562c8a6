package com.zentezo.component.push.lzpushbase.badge.interfaces

import android.app.Notification
import android.content.Context

/** The launcher-icon badge of one launcher family. */
interface IBadge {
    fun isSupport(context: Context?): Boolean

    fun setBadgeNum(context: Context?, notification: Notification?, badgeNum: Int): Boolean
}
