package com.dorvinia.squeak.common.base.manager.im

import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.service.RoomNotificationService

/**
 * The ongoing "in a room" notification: the RTC worker shows it when the user joins a channel and
 * cleans it when the user leaves. RoomNotificationService posts it as a foreground notification.
 */
object RoomNotificationManager {

    private const val TAG = "RoomNotificationManager"

    @Volatile
    private var showing = false

    /** Set once the service has called startForeground for the current start. */
    @Volatile
    private var foregroundInvoked = false

    /** A clean that came before startForeground; the service is stopped once it has been called. */
    @Volatile
    private var stopPending = false

    fun isShowing(): Boolean = showing

    fun showNotification() {
        if (showing) {
            return
        }
        val context = ApplicationContext.getContext() ?: return
        showing = true
        stopPending = false
        foregroundInvoked = false
        try {
            ContextCompat.startForegroundService(context, Intent(context, RoomNotificationService::class.java))
        } catch (t: Throwable) {
            showing = false
            Logz.tag(TAG).e(t)
        }
    }

    /**
     * Called by the service right after startForeground. A service started as a foreground
     * service must not stop before that call, so a clean that came earlier is done here.
     */
    fun startForegroundInvoked() {
        foregroundInvoked = true
        if (stopPending) {
            stopPending = false
            stopService()
        }
    }

    fun cleanNotification() {
        if (!showing) {
            return
        }
        showing = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !foregroundInvoked) {
            stopPending = true
            return
        }
        stopService()
    }

    private fun stopService() {
        val context = ApplicationContext.getContext() ?: return
        try {
            context.stopService(Intent(context, RoomNotificationService::class.java))
        } catch (t: Throwable) {
            Logz.tag(TAG).e(t)
        }
    }
}
