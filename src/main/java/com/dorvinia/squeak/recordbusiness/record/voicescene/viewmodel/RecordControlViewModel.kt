/*
 * Drives one voice recording session on the shared ZYHighQualityRecorder singleton and reports its
 * outcome back into this view model as that recorder's listener. A recording starts in
 * startRecord, which registers this object as listener, and ends in completeRecord or
 * cancelRecord. The save callback then stores the path, duration and mIsRecorded flag, and
 * playRecordVoice and stopRecordVoice read that state to choose between the recorder's own replay
 * and ZYVoicePlayer. A phone listener cancels recording on an incoming call. releaseRes must be
 * called to unregister that listener and return the recorder to its default state.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.viewmodel

import android.app.Application
import android.content.Context
import android.net.Uri
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.models.FileModel
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer
import com.dorvinia.squeak.recordbusiness.R
import com.dorvinia.squeak.recordbusiness.base.utils.ZYHighQualityRecorder
import java.io.File

class RecordControlViewModel(context: Application) : AndroidViewModel(context), ZYHighQualityRecorder.HighQualityRecorderListener {
    val TAG = "RecordControlViewModel"

    /**
     * Set only by onRecordStopAndSaveFinish, together with mRecordPath and mIsRecorded; holds the
     * duration the recorder reports.
     */
    var mRecordTime = 0L
    /**
     * Chooses the playback route: true sends play and stop to the recorder's replay, false sends
     * them to ZYVoicePlayer. It stays true once a save finishes, because no code here resets it.
     */
    var mIsRecorded =false
    var mRecordPath: String? = ""

    var mContext: Context? = context

    // 同一个监听实例，注册与注销都使用它
    private val mPhoneStateListener = MyPhoneStateListener()

    /**
     * mPhoneStateListener is declared above this block, so it is already built when
     * initPhoneManager registers it. Property initializers and init blocks run in source order.
     */
    init {
        initSoundConsoleMix()
        resetRecordType()
        initPhoneManager()
    }

    /**
     *    电话广播监听类
     */
    private class MyPhoneStateListener : PhoneStateListener() {

        /**
         * Only CALL_STATE_RINGING is handled, so an answered or idle call state changes nothing
         * here.
         */
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            when (state) {
                TelephonyManager.CALL_STATE_RINGING -> {
                    // 当手机呼入时
                    ZYHighQualityRecorder.getInstance().cancelRecord()
                }
            }
        }
    }


    /**
     *    初始化电话管理类
     */
    private fun initPhoneManager() {
        (mContext?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    /**
     *    开启混音
     */
    private fun initSoundConsoleMix() {
        // Runs before resetRecordType in init, so the mix setting is in place before the recording
        // type is set to its default.
        ZYHighQualityRecorder.getInstance().initSoundConsoleMix()
    }

    /**
     *    释放电话监听类
     */
    private fun releasePhoneManager() {
        (mContext?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE)
    }

    /**
     *    释放录音监听类
     */
    private fun releaseRecordListener() {
        // Detaches this view model so that recorder callbacks arriving after release no longer
        // reach it.
        ZYHighQualityRecorder.getInstance().setRecorderListener(null)
    }

    /**
     *    释放 ZYHighQualityRecorder
     */
    private fun releaseZYHighQualityRecorder() {
        // Cancels before stopping replay and detaching the listener, so the cancel can still
        // report onRecordCancelFinish to this object. Resetting the type last leaves the singleton
        // at its default for the next user.
        cancelRecord()
        ZYHighQualityRecorder.getInstance().stopReplay()
        releaseRecordListener()
        resetRecordType()
    }


    /**
     *    重新设置录音格式为默认
     */
    private fun resetRecordType() {
        ZYHighQualityRecorder.getInstance().setRecordSoundType(0)
    }

    /**
     * 释放资源
     */
    fun releaseRes() {
        // Unregisters with LISTEN_NONE using the same listener instance that was registered, which
        // keeps the ringing handler from firing after this screen is released.
        releasePhoneManager()
        releaseZYHighQualityRecorder()
    }


    /**
     * 开始录音
     */
    fun startRecord() {
        Logz.d("$TAG startRecord")
        // With an uploadPath of dir/ and a clock reading of 123, the file becomes
        // dir/123zy_recording.aac, so each start writes a new file.
        val recordSavePath = FileModel.getInstance().uploadPath + System.currentTimeMillis() + "zy_recording.aac"
        // Passing this as the listener routes every save, cancel, error and replay callback below
        // to this instance.
        ZYHighQualityRecorder.getInstance().startRecord(this, recordSavePath)
    }

    /**
     * 结束录音
     */
    fun completeRecord(time: Int) {
        Logz.d("$TAG completeRecord")
        // The time argument is not used. The saved path and duration arrive later through
        // onRecordStopAndSaveFinish.
        ZYHighQualityRecorder.getInstance().stopAndSaveRecord()
    }

    /**
     * 取消录音
     */
    fun cancelRecord(time: Int) {
        Logz.d("$TAG cancelRecord")
        cancelRecord()
    }

    /**
     * 取消录音
     */
    fun cancelRecord(){
        ZYHighQualityRecorder.getInstance().cancelRecord()
    }

    /**
     * 重新录制，删除已保存的录音
     */
    fun onNewRecord() {
        Logz.d("$TAG onNewRecord")
        // Deletes the file on the recorder side. mRecordPath, mRecordTime and mIsRecorded keep
        // their old values.
        ZYHighQualityRecorder.getInstance().deleteSavedRecord()
    }

    /**
     * 播放录音   有两种播，一种是录音完毕后播放高质量文件，一种是录音过程中播放正在录制的文件
     */
    fun playRecordVoice() {
        Logz.d("$TAG playRecordVoice")
        // Does nothing while mRecordPath is null or empty, which is the case until a save finishes
        // or a caller sets it.
        if(!TextUtils.isEmpty(mRecordPath)){
            if (mIsRecorded){
                ZYHighQualityRecorder.getInstance().startReplay()
            }else{
                // Stops the current ZYVoicePlayer playback first, so only one clip plays at a
                // time.
                if(ZYVoicePlayer.getInstance().isPlaying){
                    ZYVoicePlayer.getInstance().stopPlay()
                }
                // Any exception from playUrl is caught here and the call simply returns.
                try {
                    ZYVoicePlayer.getInstance().playUrl(Uri.fromFile(File(mRecordPath))
                            .toString(), false)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * 停止播放
     */
    fun stopRecordVoice() {
        Logz.d("$TAG stopRecordVoice")
        // Unlike stopZYPlay, this does not check isPlaying before stopping.
        if(mIsRecorded){
            ZYHighQualityRecorder.getInstance().stopReplay()
        }else{
            ZYVoicePlayer.getInstance().stopPlay()
        }
    }

    /**
     * 停止播放
     */
    fun stopZYPlay() {
        if(ZYVoicePlayer.getInstance().isPlaying){
            ZYVoicePlayer.getInstance().stopPlay()
        }
    }

    /**
     * 完成
     */
    fun achieve(){
        Logz.d("$TAG achieve")
    }

    /**
     *    录音保存完毕，会回调此函数
     */
    override fun onRecordStopAndSaveFinish(recordPath: String?, recordTime: Long) {
        Logz.d("$TAG onRecordStopAndSaveFinish recordPath:$recordPath recordTime:$recordTime")
        mRecordPath = recordPath
        mRecordTime = recordTime
        // From this point playRecordVoice replays through the recorder instead of playing the file
        // through ZYVoicePlayer.
        mIsRecorded = true
    }

    /**
     *    录音取消完毕，会回调此函数
     */
    override fun onRecordCancelFinish() {
        Logz.d("$TAG onRecordCancelFinish")
    }

    /**
     *    录音过程中错误回调，会回调此函数
     */
    override fun onErrorOccur() {
        Logz.d("$TAG onErrorOccur")
        // Reports errorType 4 for this callback. The forbidden-channel callback reports 5, so the
        // two cases stay apart in the event data.
        ZYUmsAgentUtil.onEvent(
                "EVENT_RECORD_SOUNDBOTTLE_FILE_RESULT", "errorType",
                4
        )
    }

    /**
     *    录音通道被禁止，会回调此函数
     */
    override fun onRecordChannelHasBeenForbidden() {
        Logz.d("$TAG onRecordChannelHasBeenForbidden")
        ZYUmsAgentUtil.onEvent(
                "EVENT_RECORD_SOUNDBOTTLE_FILE_RESULT", "errorType",
                5
        )
        // Posts the toast to the main handler so that it runs on that handler's thread, whichever
        // thread delivered the callback.
        ApplicationUtils.mMainHandler.post {
            ShowUtils.toast(ResUtil.getString(R.string.record_record_temple_presenter_player_cannot_record_successfully_please_check_recording_permission_and_restart_application))
        }
    }

    /**
     *    录音播放开始，会回调此函数
     */
    override fun onReplayStart() {
        Logz.d("$TAG onReplayStart")
    }

    /**
     *    录音播放结束，会回调此函数
     */
    override fun onReplayStop(isFinish: Boolean) {
        Logz.d("$TAG onReplayStop")
    }

    /**
     *    录音播放更新进度
     */
    override fun onReplayTimeUpdate(time: Long) {
        Logz.d("$TAG onReplayTimeUpdate")
    }
}
