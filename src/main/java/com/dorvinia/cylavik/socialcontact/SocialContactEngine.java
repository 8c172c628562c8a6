/*
 * Wraps a SocialContactController as the public entry point for a co-singing voice session. It
 * covers roles, connection state, ear monitoring, backing music and effects, volumes, pitch, song
 * recording and sync messages. Nearly every method logs its argument and then forwards to the
 * controller only when it exists. After release() the controller is null, so setters do nothing
 * and getters return false or 0 until init() builds a new controller. The object can be put in a
 * Parcel, but only the started flag goes into it; the controller and the RTC type are not carried
 * over.
 */
package com.dorvinia.cylavik.socialcontact;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.cylavik.liveutilities.RtcEngineLoad;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class SocialContactEngine implements android.os.Parcelable {

    /**
     * Set to true by startProcess() and cleared by release(); it is the only state that
     * writeToParcel stores.
     */
    private boolean isStart = false;
    /**
     * The RTC type for every controller built here, in the constructor or later in init(). An
     * instance rebuilt from a Parcel keeps this default, because the parcel constructor does not
     * read a type.
     */
    private int mRtctype = RtcEngineLoad.TYPE_ZEGO;
    /**
     * All work is delegated to this controller. It is null after release() and in instances
     * created from a Parcel, which is why every forwarding method checks it first.
     */
    private SocialContactController mSocialContactController = null;



    /**
     * 监听音量回调及播放完成回调
     */
    public interface SocialContactAudioListener {

        /**
         * 更新音频声音波形，返回声音波形取值
         *
         * @param waveCount 声音波形取值
         */
        void onAudioVolumeChanged(float waveCount);

        /**
         * 音乐播放结束
         */
        void onMusicPlayFinished();

        /**
         * 音效播放结束
         */
        void onEffectPlayFinished();

        /*
         * 更新当前播放歌曲的进度
         * */
        void onUpdataMusicPosition(long musicPosition);

    }

    /**
 * 音频获取的监听器
 */
public interface SocialDataSaveListener {

     /**
      * 数据回调
      * @param data  短整型的数据
      * @param length 数据长度
      */
     void onChannelDateCB(short[] data, int length);

    }

    /**
     * Returns 0 because the parcel holds only one byte and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Stores the RTC type and builds the controller right away, so the setters work without
     * calling init() first.
     */
    public SocialContactEngine(int rtctype) {
        mRtctype = rtctype;
        mSocialContactController = new SocialContactController(mRtctype);
        Ln.e("SocialContactEngine mSocialContactController = " + mSocialContactController);

    }

    /**
     * 设置样式,路径
     *
     * @param style 样式 参见 {@link LZSoundConsole.LZSoundConsoleType}
     */
    public void setSoundConsole(LZSoundConsole.LZSoundConsoleType style, String modePath){
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        // The style is logged by its enum ordinal with %d, so style must not be null, even when
        // the controller is missing.
        LogzUtils.e("SocialContactEngine setStyle style = %d", style.ordinal());
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.e("SocialContactEngine setStyle modePath = %s", modePath);
        // Like most methods here, a missing controller makes this call a silent no-op rather than
        // an error.
        if (mSocialContactController != null) {
            mSocialContactController.setSoundConsole(style,modePath);
        }
    }

    /**
     * 设置连麦角色
     *
     * @param isBroadcaster ture 为主播，false为听众
     */
    public void setSingRoles(boolean isBroadcaster) {
        String str = "SocialContactEngine setSingRoles isBroadcaster = " + isBroadcaster;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.d(str);
        if (mSocialContactController != null) {
            mSocialContactController.setSingRoles(isBroadcaster);
        }
    }

    /**
     * 设置使用的连麦模式
     */
    public void init(SocialContactController.ConnectSDKType type) {
        String str = "SocialContactEngine init ConnectSDKType = " + type;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.e(str);
        // Rebuilds the controller with the stored mRtctype if release() has nulled it, then runs
        // its init(). This lets the same engine be used again after release(). The ConnectSDKType
        // argument only appears in the log line.
        if (mSocialContactController == null) {
            mSocialContactController = new SocialContactController(mRtctype);
        }
        if (mSocialContactController != null) {
            mSocialContactController.init();
        }
    }

    /**
     * 连麦状态改变
     *
     * @param isConnect true 为连麦成功，连麦反之
     */
    public void connectStatusChanged(Context context, boolean isConnect, String appId, int ccReanAppId, byte[] sing, String roomID, int userIDint, String userID) {
        if (mSocialContactController != null) {
            String str = "SocialContactEngine connectStatusChanged isConnect = " + isConnect;
            LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
            LogzUtils.e(str);
            // Passes the connection flag, context, app ids, signature bytes, room id and both
            // user-id forms straight through. Nothing is logged or forwarded when the controller
            // is absent.
            mSocialContactController.setCallConnect(isConnect, context, appId,ccReanAppId,sing,roomID, userIDint,userID);
        }
    }

    /**
     * 耳返状态
     */
    public void setEarMonitor(boolean isEarMonitor) {

        if (mSocialContactController != null) {
            mSocialContactController.setEarMonitor(isEarMonitor);
        }
    }

    /**
     * 返回是否在开启耳返
     */
    public boolean isEarMonitoring() {

        if (mSocialContactController != null) {
            return mSocialContactController.isEarMonitoring();
        } else {
            // Reports ear monitoring as off when there is no controller, for example after
            // release().
            return false;
        }

    }

    /**
     * 设置声音音量
     */
    public void setVoiceVolume(float voiceVolume) {

        String str = "SocialContactEngine setVoiceVolume volume = " + voiceVolume;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.e(str);
        if (mSocialContactController != null) {
            mSocialContactController.setVoiceVolume(voiceVolume);
        }
    }

    /**
     * 获取当前的音量值
     */
    public float getCurrentVolume() {

        if (mSocialContactController != null) {
            return mSocialContactController.getCurrentVolume();
        } else {
            // Returns 0 volume when no controller exists, the same default that getMusicPosition
            // and getMusicLength use.
            return 0;
        }

    }

    /**
     * 设置歌曲文件路径
     */
    public void setMusicPath(String musicPath, JNIFFmpegDecoder.AudioType audiotype) {

        String str = "SocialContactEngine setMusicPath musicPath = " + musicPath;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.e(str);
        if (mSocialContactController != null) {
            // The path and audio type are passed to the controller's music decoder setup. Playback
            // is then switched on or off separately through musicStatusChanged.
            mSocialContactController.setMusicDecoder(musicPath, audiotype);
        }
    }

    /**
     * 设置音效文件路径
     */
    public void setEffectPath(String effectPath, SocialContactAudioData.EffectPlayerType effectPlayType) {

        String str = "SocialContactEngine setEffectPath musicPath = " + effectPath;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.e(str);
        if (mSocialContactController != null) {
            // Sets the shared effect file and how it plays. Playback is switched separately
            // through effectStatusChanged; setSelfEffectPath and selfEffectStatusChanged form the
            // matching pair for the user's own effect.
            mSocialContactController.setEffectDecoder(effectPath, effectPlayType);
        }
    }

    /**
     * 设置自己的音效文件路径
     */
    public void setSelfEffectPath(String selfEffectPath, SocialContactAudioData.EffectPlayerType effectPlayType) {

        String str = "SocialContactEngine setSelfEffectPath selfEffectPath = " + selfEffectPath;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.e(str);
        if (mSocialContactController != null) {
            mSocialContactController.setSelfEffectPath(selfEffectPath, effectPlayType);
        }
    }

    /**
     * 音效播放状态
     */
    public void effectStatusChanged(boolean on) {
        String str = "SocialContactEngine effectStatusChanged isEffectOn = " + on;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.e(str);
        if (mSocialContactController != null) {
            mSocialContactController.setEffectStatus(on);
        }
    }

    /**
     * 自己的音效播放状态
     */
    public void selfEffectStatusChanged(boolean on) {
        String str = "SocialContactEngine selfEffectStatusChanged isSelfEffectOn = " + on;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.e(str);
        if (mSocialContactController != null) {
            mSocialContactController.selfEffectStatusChanged(on);
        }
    }

    /**
     * 音频播放状态
     */
    public void musicStatusChanged(boolean on) {
        String str = "SocialContactEngine musicStatusChanged isMusicOn = " + on;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.e(str);
        if (mSocialContactController != null) {
            mSocialContactController.setMusicStatus(on);
        }
    }

    /**
     * 是否在放音乐
     */
    public boolean isMusicOn() {
        // Short-circuits to false when the controller is null, so isMusicPlaying is only asked of
        // a live controller.
        return mSocialContactController != null && mSocialContactController.isMusicPlaying();
    }

    /**
     * 设置伴奏进度
     *
     * @param position 伴奏在歌曲的位置
     */
    public void setMusicPosition(long position) {

        String str = "SocialContactEngine setMusicPosition position = " + position;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.e(str);
        if (mSocialContactController != null) {
            // The position is forwarded as given; the unit and range are whatever the controller's
            // getMusicPosition and getMusicLength use.
            mSocialContactController.setMusicPosition(position);
        }
    }

    /**
     * 设置伴奏延迟
     */
    public void setMusicDelaySlices(int mMusicDelaySlices) {
        String str = "SocialContactEngine setMusicDelaySlices delaySlices = " + mMusicDelaySlices;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.d(str);
        if (mSocialContactController != null) {
            mSocialContactController.setMusicDelaySlices(mMusicDelaySlices);
        }
    }

    /**
     * 设置伴奏音量
     */
    public void setMusicVolume(float volume) {

        String str = "SocialContactEngine setMusicVolume volume = " + volume;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.e(str);
        if (mSocialContactController != null) {
            mSocialContactController.setMusicVolume(volume);
        }
    }

    /**
     * 获取伴奏进度
     */
    public long getMusicPosition() {

        if (mSocialContactController != null) {
            return mSocialContactController.getMusicPosition();
        } else {
            // With no controller both position and length read as 0, so progress worked out from
            // them gives 0/0 and the caller must guard against it.
            return 0;
        }

    }

    /**
     * 获取伴奏时长
     */
    public long getMusicLength() {

        if (mSocialContactController != null) {
            return mSocialContactController.getMusicLength();
        } else {
            return 0;
        }

    }

    /**
     * 设置是否是开启变调功能
     */
    public void setMusicPitchOpen(boolean isOpenMusicPitch) {

        String str = "SocialContactEngine setMusicPitchOpen isOpen = " + isOpenMusicPitch;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.e(str);
        if (mSocialContactController != null) {
            mSocialContactController.setMusicPitchOpen(isOpenMusicPitch);
        }
    }

    /**
     * 设置伴奏音高
     */
    public void setMusicPitch(int pitch) {

        String str = "SocialContactEngine setMusicPitch pitch = " + pitch;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.e(str);
        if (mSocialContactController != null) {
            mSocialContactController.setMusicPitch(pitch);
        }
    }

    /**
     * 设置音量及播放完成的监听器
     */
    public void setAudioListener(SocialContactAudioListener listener) {

        String str = "SocialContactEngine setAudioListener listener = " + listener;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.i(str);
        if (mSocialContactController != null) {
            // Registers the listener for volume waves, music and effect completion, and music
            // position updates. It is lost if release() is called, and must be set again after
            // init().
            mSocialContactController.setAudioListener(listener);
        }
    }

    /**
     * 设置是否开小耳机
     */
    public void setHeadsetOn(boolean on) {
        if (mSocialContactController != null) {
            mSocialContactController.setHeadsetOn(on);
        }
    }

    /**
     * 将对方的声音静音
     */
    public void muteALLRemoteVoice(boolean isMute){
        String str = "LiveBroadcastEngine muteALLRemoteVoice isMute = " + isMute;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.d(str);
        if (mSocialContactController != null) {
            mSocialContactController.muteALLRemoteVoice(isMute);
        }
    }

    /**
     * 是否静音本地麦
     */
    public void muteLocalVoice(boolean isMute){
        String str = "SocialContactEngine muteLocalVoice isMute = " + isMute;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.d(str);
        if (mSocialContactController != null) {
            mSocialContactController.muteLocalVoice(isMute);
        }
    }

    /**
     * 设置人声的数据回调
     */
    public void setVoiceDataListener(SocialContactVoiceListener listener) {

        String str = "SocialContactEngine setVoiceDataListener listener = " + listener;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.e(str);
        if (mSocialContactController != null) {
            mSocialContactController.setVoiceDataListener(listener);
        }
    }

    /**
     * 设置当前回调时间间隔
     */
    public void setConnectVolumeCallbcakTime(int time) {

        if (mSocialContactController != null) {
            // The callback interval is handed over without a log line or range check.
            mSocialContactController.setConnectVolumeCallbcakTime(time);
        }
    }

    /**
     * 资源释放
     **/
    public void release() {
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.e("SocialContactEngine release !");
        // Release runs only once per controller; a second call finds the field null and only
        // writes the log line.
        if (mSocialContactController != null) {
            // Detaches the voice-data listener before the controller is released, so the released
            // controller no longer points at the caller's listener.
            mSocialContactController.setVoiceDataListener(null);
            mSocialContactController.release();
            isStart = false;
            // Dropping the reference turns every later call into a no-op until init() builds a new
            // controller.
            mSocialContactController = null;
        }
    }

    /**
     * 标记处理已开始
     **/
    public void startProcess() {

        if (mSocialContactController != null) {
            // Sets the flag only once and only while a controller exists. Repeated calls, or calls
            // after release(), leave it unchanged and log nothing.
            if (!isStart) {
                LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
                LogzUtils.e("SocialContactEngine startProcess !");
                isStart = true;
            }
        }
    }

    /**
     * 开始录制合唱歌曲
     */
    public void startSongSave(String songId) {

        if (mSocialContactController != null) {
            // Recording starts with the given song id on the current controller. stopSongSave()
            // ends it, and both do nothing without a controller.
            mSocialContactController.startSongSave(songId);
        }
    }

    /**
     * 停止录制歌曲
     */
    public void stopSongSave() {

        if (mSocialContactController != null) {
            mSocialContactController.stopSongSave();
        }
    }

    /**
     * 发送同步的信息
     */
    public void sendSynchroInfo(byte[] b) {
        // b must not be null, because its length is read for the log before the controller check.
        String str = "SocialContactController sendSynchroInfo info.length() = " + b.length;
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactEngine");
        LogzUtils.d(str);
        if (mSocialContactController != null) {
            mSocialContactController.sendSynchroInfo(b);
        }
    }

    /**
     * Exposes the inner controller directly. It can be null after release() or in an instance
     * rebuilt from a Parcel.
     */
    public SocialContactController getLiveBroadcastController(){
        return mSocialContactController;
    }

    /**
     * Restores only the started flag. No controller is built here, so the rebuilt engine does
     * nothing until init() creates one with the default RTC type.
     */
    protected SocialContactEngine(Parcel in) {
        isStart = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the started flag as one byte, 1 or 0, in the same order the parcel constructor
        // reads it.
        dest.writeByte((byte) (isStart ? 1 : 0));
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR field to rebuild instances and
     * arrays of this type.
     */
    public static final Creator<SocialContactEngine> CREATOR = new Creator<SocialContactEngine>() {
        @Override
        public SocialContactEngine createFromParcel(Parcel in) {
            return new SocialContactEngine(in);
        }

        @Override
        public SocialContactEngine[] newArray(int size) {
            return new SocialContactEngine[size];
        }
    };

}
