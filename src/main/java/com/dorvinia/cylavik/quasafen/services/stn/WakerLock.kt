package com.dorvinia.cylavik.quasafen.services.stn

import android.content.Context
import android.os.PowerManager

import com.dorvinia.socket.network.util.NetUtil

/**
 * Keeps the CPU awake for a while (a partial wake lock that releases itself), e.g. while a task is
 * sent on a sleeping device.
 */
class WakerLock(context: Context) {
    private val wakeLock: PowerManager.WakeLock? =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager?)
            ?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "quasafen:WakerLock")
            ?.apply { setReferenceCounted(false) }

    fun lock(timeout: Long) {
        try {
            wakeLock?.acquire(timeout)
        } catch (e: Exception) {
            NetUtil.warn(NetUtil.logger, "WakerLock.lock failed", e)
        }
    }

    fun unLock() {
        if (wakeLock?.isHeld == true) {
            wakeLock.release()
        }
    }

    fun isLocking(): Boolean = wakeLock?.isHeld == true
}
