/*
 * Process-wide front for one WorkerThread that owns the RTC engine: each call is passed on to that
 * thread, and the last join parameters are kept so the channel can be rejoined. The thread is
 * created and started when the object is first used, and every access through workerThread blocks
 * until the thread is ready. joinChannel records appId, channel, uid, token and timbre type;
 * reconnect and configTimbre replay these values, and configTimbre first swaps in the new timbre.
 */
package com.dorvinia.squeak.rtc

import android.annotation.SuppressLint
import android.content.Context
import android.view.TextureView

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.bean.RoomTimbreType

object RTCLiveConnectManager {
    //params
    private var mAppId: String? = null
    private var mChannel: String? = null
    private var mUid = 0
    private var mToken: String? = null
    private var mTimbreType = 0
    @SuppressLint("StaticFieldLeak")
    private var mWorkerThread: WorkerThread = WorkerThread(ApplicationContext.getContext())

    init {
        mWorkerThread.start()
    }

    /**
     * The getter is synchronized, so concurrent callers are serialized, and each one waits in
     * waitForReady; no call reaches the thread before it is ready.
     */
    @get:Synchronized
    val workerThread: WorkerThread
        get() {
            mWorkerThread.waitForReady()
            return mWorkerThread
        }

    fun isConnecting(): Boolean {
        // Returns false when the worker has no event handler.
        return workerThread.eventHandler()?.isInChannel() ?: false
    }

    val channelId: String
        get() {
            // Returns an empty string until joinChannel has stored a channel.
            return mChannel ?: ""
        }

    val enginEventHandler: RTCEngineEventHandler
        get() {
            return workerThread.eventHandler()
        }

    fun muteALLRemoteVoice(isMute: Boolean) {
        Logz.d("LiveConnectManager muteALLRemote isMute = $isMute")
        workerThread.muteALLRemoteVoice(isMute)
    }

    /**
     * 连接频道
     */
    @JvmOverloads
    fun joinChannel(
        appId: String?,
        channel: String?,
        uid: Int,
        token: String?,
        timbreType: Int,
        showNotification: Boolean = true,
        setSavedMuteLocalAudio: Boolean = true,
        setSavedSpeaker: Boolean = true
    ) {
        // A null or empty appId returns before anything is stored, so the previous parameters stay
        // available to reconnect.
        if (appId.isNullOrEmpty()) {
            Logz.d("连接流程：appId 为空")
            return
        }
        mAppId = appId
        mChannel = channel
        mUid = uid
        mToken = token
        mTimbreType = timbreType
        workerThread.joinChannel(
            appId,
            channel,
            uid,
            token,
            timbreType,
            showNotification,
            setSavedMuteLocalAudio,
            setSavedSpeaker
        )
    }

    /**
     * 利用上一次的参数重连频道
     */
    fun reconnect() {
        // Uses the default true values for the notification, saved-mute and saved-speaker flags.
        // If no join has ever stored an appId, joinChannel returns here without doing anything.
        joinChannel(mAppId, mChannel, mUid, mToken, mTimbreType)
    }

    fun configRole(appId: String?, cRole: Int) {
        if (appId.isNullOrEmpty()) {
            return
        }
        workerThread.configRole(appId, cRole)
    }

    fun configProfile(appId: String?, profile: Int) {
        if (appId.isNullOrEmpty()) {
            return
        }
        workerThread.configProfile(appId, profile)
    }

    fun configTimbre(appId: String?, timbreType: Int) {
        if (appId.isNullOrEmpty()) {
            return
        }
        // Only a change of timbre leads to a rejoin. For example, with 1 stored and 2 requested, 2
        // is stored and reconnect rejoins with timbreType 2 using mAppId; the appId passed here is
        // only checked for emptiness.
        if (mTimbreType == timbreType) {
            return
        }
        //如果是声音通话，不重连了
        if (workerThread.isVoiceCallMode()) {
            return
        }
        Logz.d(
            "连接流程: 重设音质 由" + RoomTimbreType.getLogTypeName(mTimbreType)
                .toString() + " 切换成 " + RoomTimbreType.getLogTypeName(
                timbreType
            ).toString()
        )
        mTimbreType = timbreType
        reconnect()
    }

    val roomTimbre: Int
        get() = mTimbreType

    fun leaveChannel() {
        workerThread.leaveChannel("")
    }

    fun isMicOpen(): Boolean {
        return workerThread.isOpenMic()
    }

    fun openMic() {
        workerThread.openMic()
    }

    fun closeMic() {
        workerThread.closeMic()
    }

    fun isSpeakerMode(): Boolean {
        return workerThread.isSpeakerMode()
    }

    fun setSpeakerMode(isSpeaker: Boolean) {
        Logz.d("LiveConnectManager setConnectMode isSpeaker = $isSpeaker")
        workerThread.setSpeakerMode(isSpeaker)
    }

    fun createTextureView(context: Context): TextureView? {
        // Returns null when the worker has no RTC engine.
        return workerThread.getRtcEngine()?.CreateTextureView(context)
    }

    fun setupRemoteVideo(uid: Int, textureView: TextureView?) {
        workerThread.setupRemoteVideo(uid, textureView)
    }

    fun adjustPlaybackSignalVolume(volume: Int) {
        workerThread.adjustPlaybackSignalVolume(volume)
    }

    fun switchChannel(channelId: String?) {
        if (channelId.isNullOrEmpty()) {
            return
        }
        workerThread.switchChannel(channelId)
    }
}
