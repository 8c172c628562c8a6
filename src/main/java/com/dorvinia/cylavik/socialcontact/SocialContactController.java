/*
 * Acts as a facade over an RTC module and a channel-save module for voice co-hosting, forwarding
 * nearly every call to one or both after a null check. init() must run after construction so the
 * save module is registered as the RTC module's channel-data listener. setCallConnect drives the
 * connect and disconnect transitions and only reacts when the requested state differs from the
 * stored one. Headset state kept by headsetStatusChanged is reapplied on each connect. The
 * Parcelable support carries only the primitive settings, never the modules.
 */
package com.dorvinia.cylavik.socialcontact;

import android.content.Context;
import android.media.AudioManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.cylavik.liveutilities.RtcEngineLoad;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;

/**
 *
 * 描述：社交连麦 功能控制中心
 */
public class SocialContactController implements Parcelable {
    private final static String TAG = "SocialContactController";
    /**
     * These three values are only written to and read from a Parcel in this class.
     */
    private int FRAMELEN = 2048;
    private int SAMPLERATE = 44100;
    private int CHANNELS = 2;

    /**
     * Refreshed from the system by headsetStatusChanged and reapplied to the RTC module when a
     * call connects.
     */
    private boolean mRecordMode = false;//是否插入有线耳机
    private boolean mIsUsbMic = false;//当前是否是USBMic模式
    private boolean isCallConnect = false;

    private SocialContactRtcModule mRtcModule = null;
    private SocialContactChannelSaveModule mSaveModule = null;
    /**
     * Defaults to TYPE_ZEGO, which also stays the value for instances rebuilt from a Parcel, since
     * that constructor never sets it.
     */
    private int mRtcType = RtcEngineLoad.TYPE_ZEGO;

    public SocialContactController(int rtcType) {
        mRtcType = rtcType;
        mRtcModule = new SocialContactRtcModule(rtcType);
        mSaveModule = new SocialContactChannelSaveModule();
        // Raises the priority of the calling thread, so the thread that builds the controller runs
        // as urgent audio.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
    }

    public void init() {
        Logz.tag(TAG).d("init  ");
        if (mRtcModule != null) {
            // Without this the save module never receives channel data from the RTC module.
            mRtcModule.setChannelDataListener(mSaveModule);
        }
    }

    public float getCurrentVolume() {
        // After release() nulls the RTC module these getters return 0 or false instead of
        // throwing.
        if (null != mRtcModule) {
            return mRtcModule.getCurrentVolume();
        }
        return 0;
    }

    public long getMusicLength() {
        if (null != mRtcModule) {
            return mRtcModule.getMusicLength();
        }
        return 0;
    }

    public long getMusicPosition() {
        if (null != mRtcModule) {
            return mRtcModule.getMusicPosition();
        }
        return 0;
    }

    public void headsetStatusChanged(boolean isheadset) {
        Logz.tag(TAG).d("headsetStatusChanged isheadset = " + isheadset);
        // The stored mode comes from the system's wired-headset query; the argument is only
        // logged.
        mRecordMode = ((android.media.AudioManager) ApplicationContext.getContext()
                .getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();

        if (mRtcModule != null) {
            mRtcModule.headsetStatusChanged(mRecordMode);
        }

    }

    public boolean isEarMonitoring() {
        if (null != mRtcModule) {
            return mRtcModule.isEarMonitoring();
        }
        return false;
    }

    public boolean isMusicPlaying() {
        if (null != mRtcModule) {
            return mRtcModule.isMusicPlaying();
        }
        return false;
    }

    /**
     * 静音所有成员
     */
    public void muteALLRemoteVoice(boolean isMute) {
        Logz.tag(TAG).d("muteALLRemoteVoice isMute = " + isMute);
        if (mRtcModule != null) {
            mRtcModule.muteALLRemoteVoice(isMute);
        }
    }

    public void muteLocalVoice(boolean isMute) {
        Logz.tag(TAG).d("muteLocalVoice isMute = " + isMute);
        if (mRtcModule != null) {
            mRtcModule.muteLocalVoice(isMute);
        }
    }

    public void release() {
        Logz.tag(TAG).d("release finished");
        // With TYPE_ZEGO the RTC module is kept and later calls still reach it; the save module is
        // released only by a disconnect in setCallConnect.
        if (mRtcType != RtcEngineLoad.TYPE_ZEGO) {
            if (mRtcModule != null) {
                mRtcModule.release();
                mRtcModule = null;
            }
        }
    }

    public void selfEffectStatusChanged(boolean isSelfEffectOn) {
        Logz.tag(TAG).e("selfEffectStatusChanged isSelfEffectOn = " + isSelfEffectOn);

        if (mRtcModule != null) {
            // true resumes and false pauses the effect loaded by setSelfEffectPath.
            if (isSelfEffectOn) {
                mRtcModule.resumeAudioEffectPlaying();
            } else {
                mRtcModule.pauseAudioEffectPlaying();
            }
        }
    }

    public void sendSynchroInfo(byte[] data) {
        // data must be non-null, because its length is read for the log before anything else.
        Logz.tag(TAG).d("sendSynchroInfo info.length() = " + data.length);
        if (mRtcModule != null) {
            mRtcModule.sendSynchroInfo(data);
        }

    }

    public void setAudioListener(SocialContactEngine.SocialContactAudioListener listener) {
        Logz.tag(TAG).d("setAudioListener");
        if (mRtcModule != null) {
            mRtcModule.setAudioListener(listener);
        }
    }

    /**
     * 设置房间是否处于连麦状态
     */
    public void setCallConnect(boolean isCallConnectStatus, Context context,
                               String roomId, int zegoID, byte[] info, String channelID, int userIdType, String currentUserId) {
        Logz.tag(TAG).d("setCallConnect isCallConnectStatus = " + isCallConnectStatus);
        Logz.tag(TAG).d("setCallConnect isCallConnect = " + isCallConnect);
        // Edge-triggered: connect only from disconnected and disconnect only from connected, so
        // true,true acts once and false while disconnected does nothing.
        if (!isCallConnect && isCallConnectStatus) {
            isCallConnect = isCallConnectStatus;//等于现在状态 不重复进，防止多次进入
            if (mRtcModule != null) {
                Logz.tag(TAG).d("switchVoiceConnect zegoID = " + zegoID);
                // Connect-sing mode is switched on before joining, so the switch already runs in
                // that mode.
                mRtcModule.setConnectSingMode(true);//先设置
                mRtcModule.switchVoiceConnect(context, roomId, zegoID, info, currentUserId, channelID, userIdType);
                // Reapplies the headset state recorded by the last headsetStatusChanged, since the
                // new connection starts without it.
                mRtcModule.headsetStatusChanged(mRecordMode);
            }
            if (mSaveModule != null) {
                // Saving starts after the room switch is requested, matching the teardown below,
                // which logs out before releasing the save module.
                mSaveModule.startSaveThread();
            }
        } else if (isCallConnect && !isCallConnectStatus) {
            isCallConnect = isCallConnectStatus;//等于现在状态 不重复进，防止多次进入
            if (mRtcModule != null) {
                mRtcModule.logoutRoom();
            }
            if (mSaveModule != null) {
                mSaveModule.release();
            }
        }
    }

    public void setConnectVolumeCallbcakTime(int time) {
        if (mRtcModule != null) {
            mRtcModule.setConnectVolumeCallbcakTime(time);
        }
    }

    public void setEarMonitor(boolean isMonitor) {
        Logz.tag(TAG).d("setMonitor isMonitor = " + isMonitor);
        if (mRtcModule != null) {
            mRtcModule.setEarMonitor(isMonitor);
        }
    }

    /**
     * 设置音效文件解码
     */
    public void setEffectDecoder(String info, SocialContactAudioData.EffectPlayerType type) {
        Logz.tag(TAG).d("setEffectDecoder effectPath = " + info);

        if (mRtcModule != null) {
            mRtcModule.setEffectDecoder(info, type);
        }

    }

    public void setEffectStatus(boolean isEffectStatus) {
        Logz.tag(TAG).d("setEffectStatus isEffectStatus = " + isEffectStatus);

        if (mRtcModule != null) {
            mRtcModule.setEffectStatus(isEffectStatus);
        }
    }

    /**
     * Only the save module is told; mRecordMode and the RTC module are left unchanged.
     */
    public void setHeadsetOn(boolean isOn) {
        if (mSaveModule != null) {
            mSaveModule.setHeadsetOn(isOn);
        }
    }

    public void setMusicDecoder(String info, JNIFFmpegDecoder.AudioType audioType) {
        Logz.tag(TAG).d("setMusicDecoder musicPath = " + info);
        if (mRtcModule != null) {
            mRtcModule.setMusicDecoder(info, audioType);
        }
    }

    public void setMusicDelaySlices(int musicDelaySlices) {
        Logz.tag(TAG).d("setMusicDelaySlices delaySlices = " + musicDelaySlices);
        if (mRtcModule != null) {
            mRtcModule.setMusicDelaySlices(musicDelaySlices);
        }
    }

    /**
     * 调整音乐文件音调
     *
     * @param pitch 要调整到的音调
     */
    public void setMusicPitch(int pitch) {
        if (null != mRtcModule) {
            mRtcModule.setMusicPitch(pitch);
        }
    }

    /**
     * 开启或关闭音乐降调状态
     */
    public void setMusicPitchOpen(boolean isMusicPitch) {
        if (null != mRtcModule) {
            mRtcModule.setMusicPitchOpen(isMusicPitch);
        }
    }

    public void setMusicPosition(long position) {
        if (mRtcModule != null) {
            mRtcModule.setMusicPosition(position);
        }
    }

    /**
     * Both modules get the same status so playback and saving stay in step.
     */
    public void setMusicStatus(boolean isMusicStatus) {
        Logz.tag(TAG).d("setMusicStatus isMusicStatus = " + isMusicStatus);
        if (mRtcModule != null) {
            mRtcModule.setMusicStatus(isMusicStatus);
        }

        if (mSaveModule != null) {
            mSaveModule.setMusicStatus(isMusicStatus);
        }
    }

    public void setMusicVolume(float vol) {
        Logz.tag(TAG).d("setMusicVolume volume = " + vol);

        // Volumes above 10 are dropped silently; 10 itself and negative values pass through, so
        // 10.5 is ignored while 10 is applied.
        if (vol > 10) {
            return;
        }
        if (mRtcModule != null) {
            mRtcModule.setMusicVolume(vol);
        }
    }

    public void setSelfEffectPath(String selfEffectPath, SocialContactAudioData.EffectPlayerType type) {
        Logz.tag(TAG).e("setSelfEffectPath selfEffectPath = " + selfEffectPath);
        if (mRtcModule != null) {
            // Starting and then pausing at once loads the effect but keeps it silent until
            // selfEffectStatusChanged(true) resumes it.
            mRtcModule.startAudioEffectPlaying(selfEffectPath);
            mRtcModule.pauseAudioEffectPlaying();
        }
    }

    public void setSingRoles(boolean isBroadcaster) {
        Logz.tag(TAG).d("setSingRoles isBroadcaster = " + isBroadcaster);
        if (mRtcModule != null) {
            mRtcModule.setSingRoles(isBroadcaster);
        }
    }

    public void setSoundConsole(LZSoundConsole.LZSoundConsoleType type, String info) {
        Logz.tag(TAG).d("setSoundConsole type = " + type);
        if (mRtcModule != null) {
            mRtcModule.setSoundConsole(type, info);
        }
    }

    public void setVoiceDataListener(SocialContactVoiceListener listener) {
        Logz.tag(TAG).d("setVoiceDataListener");
        if (mRtcModule != null) {
            // The same listener is registered on both modules, so it hears connection events and
            // save-side events.
            mRtcModule.setConnectListener(listener);
        }

        if (mSaveModule != null) {
            mSaveModule.setConnectListener(listener);
        }
    }

    public void setVoiceVolume(float volume) {
        Logz.tag(TAG).e("setVoiceVolume volume = " + volume);
        if (mRtcModule != null) {
            mRtcModule.setVoiceVolume(volume);
        }
    }

    /**
     * Both song-save calls go only to the save module and do nothing on the RTC side.
     */
    public void startSongSave(String info) {
        if (mSaveModule != null) {
            mSaveModule.startSongSave(info);
        }
    }

    public void stopSongSave() {
        if (mSaveModule != null) {
            mSaveModule.stopSongSave();
        }
    }

    public enum ConnectSDKType {
        AGORA,// 声网
        ZEGO, // 即构
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor, three ints then three
        // booleans as bytes.
        dest.writeInt(this.FRAMELEN);
        dest.writeInt(this.SAMPLERATE);
        dest.writeInt(this.CHANNELS);
        // Booleans are written as 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.mRecordMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsUsbMic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCallConnect ? (byte) 1 : (byte) 0);
    }

    /**
     * Creates no modules, so on a rebuilt instance every forwarding method is a no-op and the
     * getters return 0 or false.
     */
    protected SocialContactController(Parcel in) {
        this.FRAMELEN = in.readInt();
        this.SAMPLERATE = in.readInt();
        this.CHANNELS = in.readInt();
        this.mRecordMode = in.readByte() != 0;
        this.mIsUsbMic = in.readByte() != 0;
        this.isCallConnect = in.readByte() != 0;
    }

    /**
     * Used by the Parcel framework to rebuild single controllers and arrays of them from a Parcel.
     */
    public static final Creator<SocialContactController> CREATOR = new Creator<SocialContactController>() {
        @Override
        public SocialContactController createFromParcel(Parcel source) {
            return new SocialContactController(source);
        }

        @Override
        public SocialContactController[] newArray(int size) {
            return new SocialContactController[size];
        }
    };
}
