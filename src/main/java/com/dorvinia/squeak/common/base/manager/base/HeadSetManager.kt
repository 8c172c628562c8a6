/*
 * Times how long audio plays on each output route (speaker, wired headset, Bluetooth headset) for
 * a given source and sends each span as an analytics event. startReport stores the source, the
 * current route and a start time. Headset broadcasts and stopReport call report(), which sends the
 * elapsed time since the last mark and then restarts the mark, so one playback is split into one
 * event per route. Reports are sent only while registerHeadsetPlugReceiver is in effect.
 * Voice-player events on EventBus start and stop the sound bottle source.
 */
package com.dorvinia.squeak.common.base.manager.base

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The object keeps a Context in a static field, which lint would otherwise flag.
 */
@SuppressLint("StaticFieldLeak")
object HeadSetManager {

    /**
     * Context used to register the receiver; unregistering must use the same one.
     */
    private var mContext: Context? = null
    /**
     * Prevents double registration and also gates report().
     */
    private var mIsRegister = false

    /**
     * Route codes for mCurrentStatus; 0 there means no route is known yet.
     */
    private const val SPEAKER = 101
    private const val WIRED_HEAD = 102
    private const val BLUETOOTH = 103

    /**
     * Route of the span currently being timed. The receiver reports before changing it, so the
     * span that just ended is credited to the old route.
     */
    private var mCurrentStatus = 0

    /**
     * Start time in milliseconds of the current span; 0 means no playback is being timed.
     */
    private var mLastReportTime: Long = 0

    /**
     * Source codes passed to startReport and stopReport, mapped to labels by getPlaySourceStr;
     * mCurrentSource 0 means none.
     */
    const val SOURCE_PARTY = 1
    const val SOURCE_SOUND_BOTTLE = 2
    const val SOURCE_VOICE_CALL = 3

    private var mCurrentSource: Int = 0

    fun registerHeadsetPlugReceiver(context: Context) {
        if (mIsRegister) return
        mIsRegister = true
        mContext = context

        // 有线耳机
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_HEADSET_PLUG)
        // One receiver instance is registered for both filters, and onReceive tells them apart by
        // action.
        mContext?.registerReceiver(headsetPlugReceiver, filter)

        // 蓝牙耳机
        val filter2 = IntentFilter()
        filter2.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        filter2.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)
        mContext?.registerReceiver(headsetPlugReceiver, filter2)

        // EventBus refuses to register the same subscriber twice, hence the check.
        if (!EventBus.getDefault().isRegistered(HeadSetManager)) {
            EventBus.getDefault().register(HeadSetManager)
        }

        Logz.d("HeadSetManager registerHeadsetPlugReceiver 注册")
    }

    private val headsetPlugReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            val action = intent.action
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED == action) {
                // A missing extra gives -1, which matches no branch.
                val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
                when {
                    state == BluetoothProfile.STATE_DISCONNECTED -> {
                        // Example: timing starts on speaker at t and Bluetooth connects at t+5000,
                        // so one "speaker" event of 5000 ms is sent, then the route becomes
                        // Bluetooth.
                        report()
                        mCurrentStatus = SPEAKER
                        Logz.d("HeadSetManager onReceive 接收到的状态是—蓝牙耳机断开连接")
                    }
                    BluetoothProfile.STATE_CONNECTED == state -> {
                        report()
                        mCurrentStatus = BLUETOOTH
                        Logz.d("HeadSetManager onReceive 接收到的状态是—蓝牙耳机连接上了")
                    }
                    BluetoothProfile.STATE_CONNECTING == state -> {
                        Logz.d("HeadSetManager onReceive 接收到的状态是—蓝牙耳机连接中")
                    }
                    BluetoothProfile.STATE_DISCONNECTING == state -> {
                        Logz.d("HeadSetManager onReceive 接收到的状态是—蓝牙耳机断开连接中")
                    }
                }
            } else if (Intent.ACTION_HEADSET_PLUG == action && intent.hasExtra("state")) {
                // For the wired plug broadcast, state 0 means unplugged (audio falls back to
                // speaker) and 1 means plugged in.
                if (intent.getIntExtra("state", 0) == 0) {
                    report()
                    mCurrentStatus = SPEAKER
                    Logz.d("HeadSetManager onReceive 接收到的状态是—扬声器")
                } else if (intent.getIntExtra("state", 0) == 1) {
                    report()
                    mCurrentStatus = WIRED_HEAD
                    Logz.d("HeadSetManager onReceive 接收到的状态是—有线耳机")
                }
            }
        }
    }

    fun unRegisterHeadsetPlugReceiver() {
        // Clears mIsRegister, so registerHeadsetPlugReceiver can run again.
        mContext?.unregisterReceiver(headsetPlugReceiver)
        mIsRegister = false
        if (EventBus.getDefault().isRegistered(HeadSetManager)) {
            EventBus.getDefault().unregister(HeadSetManager)
        }
        Logz.d("HeadSetManager unRegisterHeadsetPlugReceiver 取消注册")
    }

    /**
     * 获取耳机状态
     */
    private fun getHeadsetStatus(): Int {
        // Wired output is checked before Bluetooth, so with both present the route counts as
        // wired.
        val audioManager = ApplicationContext.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.run {
            if (isWiredHeadsetOn) {
                return WIRED_HEAD
            } else if (isBlueToothHeadsetConnected()) {
                return BLUETOOTH
            }
        }
        return SPEAKER
    }

    private fun getPlaySourceStr(): String {
        return when (mCurrentSource) {
            SOURCE_PARTY -> {
                "partyroom"
            }
            SOURCE_SOUND_BOTTLE -> {
                "soundbottle"
            }
            SOURCE_VOICE_CALL -> {
                "microphone"
            }
            else -> {
                ""
            }
        }
    }

    private fun getPlayTypeStr(): String {
        return when (mCurrentStatus) {
            SPEAKER -> {
                "speaker"
            }
            WIRED_HEAD -> {
                "wired"
            }
            BLUETOOTH -> {
                "bluetooth"
            }
            else -> {
                ""
            }
        }
    }

    // 蓝牙耳机连接状态
    private fun isBlueToothHeadsetConnected(): Boolean {
        // getDefaultAdapter is null on devices without Bluetooth; that and any other exception
        // count as not connected.
        try {
            return BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(
                    BluetoothProfile.HEADSET
            ) == BluetoothProfile.STATE_CONNECTED
        } catch (e: Exception) {
            //unused
        }
        return false
    }

    private fun report() {
        // Each guard stops a report with no route, no source or no running span. The zero time set
        // by stopReport keeps a span from being reported twice.
        if (!mIsRegister) return
        if (mCurrentStatus == 0) return
        if (mCurrentSource == 0) return
        if (mLastReportTime == 0L) return
        // Elapsed milliseconds since startReport or the previous report.
        val duration: Long = System.currentTimeMillis() - mLastReportTime
        ZYUmsAgentUtil.onEvent(
                "EVENT_PUBLIC_PLAYER_RESULT",
                "type",
                getPlayTypeStr(),
                "duration",
                duration,
                "source",
                getPlaySourceStr(),
                true
        )
        // The next span starts here, so spans do not overlap.
        mLastReportTime = System.currentTimeMillis()
        Logz.d("HeadSetManager 打点打点打点 report ${getPlayTypeStr()},${getPlaySourceStr()} , duration = $duration")
    }

    fun startReport(source: Int) {
        // Only the sound bottle source closes an open span when it is started again; other sources
        // overwrite the state without reporting.
        if (source == HeadSetManager.SOURCE_SOUND_BOTTLE && mCurrentSource == HeadSetManager.SOURCE_SOUND_BOTTLE) {
            report()
        }
        mCurrentStatus = getHeadsetStatus()
        mCurrentSource = source
        mLastReportTime = System.currentTimeMillis()
        Logz.d("HeadSetManager startReport ${getPlaySourceStr()},${getPlayTypeStr()}")
    }

    fun stopReport(source: Int) {
        // Reports only when the stopping source is the active one, but always clears the source
        // and start time.
        if (mCurrentSource == source) {
            report()
        }
        Logz.d("HeadSetManager stopReport")
        mCurrentSource = 0
        mLastReportTime = 0L
    }

    /**
     * Delivered on the main thread. Status 3 starts and 4 stops timing for the sound bottle
     * source; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVoicePlayerStateChanged(event: VoicePlayerStateChangedEvent) {
        when (event.status) {
            4 -> {
                stopReport(SOURCE_SOUND_BOTTLE)
            }
            3 -> {
                startReport(SOURCE_SOUND_BOTTLE)
            }
        }
    }
}
