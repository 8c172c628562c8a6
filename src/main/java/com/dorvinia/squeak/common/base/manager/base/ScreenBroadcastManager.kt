/*
 * Tracks screen state from system screen-on, screen-off and user-present broadcasts and exposes
 * the latest value through status. The receiver is registered once with a caller's context and
 * unregistered through that same context. Before any broadcast arrives the state reads as
 * SCREEN_ON, and after unregistering it keeps its last value.
 */
package com.dorvinia.squeak.common.base.manager.base

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.dorvinia.cylavik.lzlogan.Logz

@SuppressLint("StaticFieldLeak")
object ScreenBroadcastManager {

    private var mContext: Context? = null
    private var mIsRegister = false
    /**
     * Starts at SCREEN_ON, the value assumed before the first broadcast.
     */
    private var mScreenStatus = 1

    const val SCREEN_ON = 1
    const val SCREEN_OFF = 2
    const val SCREEN_USER_PRESENT = 3

    /**
     * Read-only view of the last state received.
     */
    val status: Int
        get() {
            return mScreenStatus
        }

    private val ScreenBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            when (intent.action) {
                // Set when the device is unlocked. A screen-on while still locked sets SCREEN_ON
                // instead.
                Intent.ACTION_USER_PRESENT -> {
                    mScreenStatus = SCREEN_USER_PRESENT
                    Logz.d("ScreenBroadcastReceiver onReceive 解锁")
                }
                Intent.ACTION_SCREEN_ON -> {
                    mScreenStatus = SCREEN_ON
                    Logz.d("ScreenBroadcastReceiver onReceive 开屏")
                }
                Intent.ACTION_SCREEN_OFF -> {
                    mScreenStatus = SCREEN_OFF
                    Logz.d("ScreenBroadcastReceiver onReceive 锁屏")
                }
            }
        }
    }

    fun registerScreenBroadcastReceiver(context: Context) {
        // A second call does nothing, even with a different context.
        if (mIsRegister) return
        mIsRegister = true
        mContext = context

        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_USER_PRESENT)
        // Screen on/off broadcasts reach only receivers registered at runtime, so this call is
        // needed for status to change.
        mContext?.registerReceiver(ScreenBroadcastReceiver, filter)

        Logz.d("ScreenBroadcastReceiver registerScreenBroadcastReceiver 注册")
    }

    fun unRegisterScreenBroadcastReceiver() {
        // Uses the context saved at registration and clears the flag so registering again is
        // possible.
        mContext?.unregisterReceiver(ScreenBroadcastReceiver)
        mIsRegister = false

        Logz.d("ScreenBroadcastReceiver unRegisterScreenBroadcastReceiver 取消注册")
    }
}
