/*
 * Process-wide facade over one WorkerThread that runs the Agora engine. The worker is started when
 * the object is first used. Every call goes through the synchronized getWorkerThread, which waits
 * for the worker to be ready. The object remembers the arguments of the last successful join (app
 * id, channel, uid, token, timbre, screen share uid). reconnect and configTimbre use them to
 * rejoin, so a join with a non-empty appId must come first or reconnect only logs.
 */
package com.dorvinia.squeak.live.liveplayer.agora

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.bean.RoomTimbreType

import io.agora.rtc.models.ChannelMediaOptions
import io.agora.rtc.video.VideoCanvas

import kotlin.jvm.JvmOverloads

object LiveConnectManager {
    //Agora
    private var mWorkerThread : WorkerThread = WorkerThread(ApplicationContext.getContext())
    /**
     * The remembered join fields change only when joinChannel gets a non-empty appId; setMUid can
     * also change mUid.
     */
    private var mAppId: String? = null
    private var mChannel: String? = null
    private var mToken: String? = null
    private var mUid: Int = 0
    private var mTimbreType: Int = 0
    /**
     * Set only by the Long overload of joinChannel; the Int overload and reconnect reuse the last
     * value, which is 0 until that overload runs.
     */
    private var screenShareUid: Int = 0

    fun adjustPlaybackSignalVolume(volume:Int){
        getWorkerThread().adjustPlaybackSignalVolume(volume)
    }

    fun getAudioMixingCurrentPosition():Int{
        return getWorkerThread().getAudioMixingCurrentPosition()
    }

    fun getMusicState():Int{
        return getWorkerThread().getMusicState()
    }

    /**
     * configTimbre checks this to stop mixing before it rejoins with a new timbre.
     */
    fun isPlayingMusic():Boolean{
        return getWorkerThread().getMusicState()==710
    }

    @Synchronized
    fun getWorkerThread(): WorkerThread {
        mWorkerThread.waitForReady()
        return mWorkerThread
    }

    fun isSpeakerMode(): Boolean {
        return getWorkerThread().isSpeakerMode()
    }

    fun isMicOpen(): Boolean {
        return getWorkerThread().isOpenMic()
    }

    /**
     * Suspends until the worker's callback answers, through the WorkerThread extension.
     */
    suspend fun isConnecting(): Boolean {
        return getWorkerThread().isConnecting()
    }

    /**
     * Runs on the first access to the object, so the worker is started before any getWorkerThread
     * call can wait on it.
     */
    init {
        mWorkerThread.start()
    }

    fun startAudioMixing(LocalPath:String){
        getWorkerThread().startAudioMixing(LocalPath)
    }

    fun stopAudioMixing(){
        getWorkerThread().stopAudioMixing()
    }

    fun pauseAudioMixing(){
        getWorkerThread().pauseAudioMixing()
    }

    fun resumeAudioMixing(){
        getWorkerThread().resumeAudioMixing()
    }

    fun getEnginEventHandler(): MyEngineEventHandler {
        return getWorkerThread().eventHandler()
    }

    fun getChannelId(): String {
        // Returns an empty string until a join with a non-empty appId has stored a channel; a
        // stored null channel also gives empty.
        return mChannel ?: ""
    }

    fun switchChannel(token: String, channel: String,
                      options: ChannelMediaOptions) {
        getWorkerThread().switchChannel(token, channel, options)
    }

    fun setSpeakerMode(isSpeaker: Boolean) {
        Logz.d("LiveConnectManager setConnectMode isSpeaker = $isSpeaker")
        getWorkerThread().setSpeakerMode(isSpeaker)
    }

    /**
     * 设置是否 闭麦
     */
    fun enableLocalAudio(enabled: Boolean){
        getWorkerThread().enableLocalAudio(enabled)
    }

    fun openMic (){
        getWorkerThread().openMic()
    }

    fun closeMic (){
        getWorkerThread().closeMic()
    }

    fun muteALLRemoteVoice(isMute: Boolean){
        Logz.d("LiveConnectManager muteALLRemote isMute = $isMute")
        getWorkerThread().muteALLRemoteVoice(isMute)
    }


    fun muteAllRemoteVideoStreams(isMute:Boolean){
        getWorkerThread().muteAllRemoteVideoStreams(isMute)
    }

    /**正式开始连接流程
     * 默认 麦位连接后 保持 声音模式，暂不考虑 麦位上音响模式。
     * setSavedMuteLocalAudio 显式指定麦位的麦克风开启状态、setSavedSpeaker 显式指定麦位的声音模式
     * */
    @JvmOverloads
    fun joinChannel(appId: String?, channel: String?, uid: Int, token: String?, timbreType: Int,
                    showNotification: Boolean = true, setSavedMuteLocalAudio: Boolean = true, setSavedSpeaker: Boolean = true ) {
        // A null or empty appId stores nothing and joins nothing; channel and token may still be
        // null here.
        if (!appId.isNullOrEmpty()){
            mAppId = appId
            mChannel = channel
            mUid = uid
            mToken = token
            mTimbreType = timbreType
            // Passes the stored screenShareUid, not a parameter, so the value from an earlier
            // Long-overload join carries over.
            getWorkerThread().joinChannel(appId, channel, uid, token, timbreType, screenShareUid, showNotification, setSavedMuteLocalAudio, setSavedSpeaker )
        } else {
            Logz.d("连接流程：appId 为空")
        }
    }

    /**
     * 切换频道 直接重设 频道名称
     */
    fun reconnect() {
        // Uses the default flags (all true) and the Int overload. If no successful join has
        // happened, mAppId is null and only a log line results.
        joinChannel(mAppId, mChannel, mUid, mToken, mTimbreType)
    }

    fun leaveChannel() {
        getWorkerThread().leaveChannel("")
    }

    fun setupRemoteVideo(videoCanvas: VideoCanvas) {
        getWorkerThread().setupRemoteVideo(videoCanvas)
    }

    fun getMUid(): Int {
        return mUid
    }

    /**
     * The new uid is used by the next reconnect, including one started by configTimbre.
     */
    fun setMUid(mUid: Int) {
        this.mUid = mUid
    }

    /**
     * 切换角色
     */
    fun configRole(appId: String?, cRole: Int) {
        if (!appId.isNullOrEmpty()){
            getWorkerThread().configRole(appId, cRole)
        }
    }

    /**
     * 切换 通话/ 音乐 模式
     */
    fun configProfile(appId: String?, profile: Int) {
        if (!appId.isNullOrEmpty()){
            getWorkerThread().configProfile(appId, profile)
        }
    }

    fun getRoomTimbre():Int{
        return mTimbreType
    }

    /**
     * 切换音质
     */
    fun configTimbre(appId: String?, timbreType: Int) {
        // Example: if the stored timbre is 2 and 2 is requested, nothing happens. If 3 is
        // requested, the call stops in voice call mode; otherwise it stops any playing mix, stores
        // 3 and rejoins.
        if (!appId.isNullOrEmpty() && mTimbreType != timbreType) {
            if (getWorkerThread().isVoiceCallMode) {
                // mTimbreType stays unchanged here, so a later call with the same timbre tries
                // again.
                return
            }
            if(isPlayingMusic()){
                getWorkerThread().stopAudioMixing()
            }
            Logz.d("连接流程: 重设音质 由"+ RoomTimbreType.getLogTypeName(mTimbreType)+ " 切换成 "+ RoomTimbreType.getLogTypeName(timbreType))
            mTimbreType = timbreType
            reconnect()
        }
    }

    fun renewToken(token: String?) {
        if (!token.isNullOrEmpty()){
            getWorkerThread().renewToken(token)
        } else {
            Logz.d("连接流程：刷新 token 为空")
        }
    }

    /**
     * Only logs; the worker is not told about broadcast mode.
     */
    fun setBroadcastMode(isBroadcastMode: Boolean) {
        Logz.d("LiveConnectManager setBroadcastMode isBroadcastMode = $isBroadcastMode")
    }

    fun setConnectVolumeCallbcakTime(time: Int) {
        Logz.d("LiveConnectManager setConnectVolumeCallbcakTime time = $time")
        getWorkerThread().setConnectVolumeCallbcakTime(time)
    }

    @JvmOverloads
    fun joinChannel(appId: String?, channel: String?, uid: Int, token: String?, timbreType: Int,
                    screenShareUid: Long,showNotification: Boolean = true, setSavedMuteLocalAudio: Boolean = true, setSavedSpeaker: Boolean = true) {
        if (!appId.isNullOrEmpty()){
            mAppId = appId
            mChannel = channel
            mUid = uid
            mToken = token
            mTimbreType = timbreType
            // toInt keeps the low 32 bits, for example 4294967297L becomes 1.
            this.screenShareUid = screenShareUid.toInt()
            getWorkerThread().joinChannel(appId, channel, uid, token, timbreType,
                    this.screenShareUid, showNotification, setSavedMuteLocalAudio, setSavedSpeaker)
        } else {
            Logz.d("连接流程：appId 为空")
        }
    }
}
