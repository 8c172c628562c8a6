/*
 * Exposes a voice-room audio API by forwarding each public call to one SocialContactVoiceAudition
 * that the constructor builds from the given audio mode. Every method checks that reference for
 * null first. When it is null, getters fall back to 0 or false and the other methods do nothing.
 * Most methods set the logging tag and log their argument before forwarding. Values are handed on
 * without checks or conversion, so their units, ranges and any required call order are enforced by
 * the audition object, not here.
 */
package com.dorvinia.cylavik.socialcontact;

import android.content.Context;

import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class SocialContactRtcModule {

    /**
     * Passed to LogzUtils.setTag right before each log call in this class, so every message is
     * emitted under this module's tag.
     */
    private static final String TAG = "com/dorvinia/cylavik/socialcontact/SocialContactRtcModule";

    /**
     * The only delegate, doing all connection and audio work. It is assigned once in the
     * constructor and never cleared in this class.
     */
    private SocialContactVoiceAudition mVoiceAudition;

    /**
     * The audio mode goes straight to the new audition object. The object is built eagerly, so
     * every later call has a target from the start.
     */
    public SocialContactRtcModule(int mAudioMode) {
        mVoiceAudition = new SocialContactVoiceAudition(mAudioMode);
    }

    /**
     * 获取当前扬声器输出音量
     *
     * @return float 声音音量
     */
    public float getCurrentVolume() {
        // Returns 0 instead of throwing when there is no delegate, so a caller polling for a level
        // reading simply sees silence.
        if (null != mVoiceAudition) {
            return mVoiceAudition.getCurrentVolume();
        }
        return 0;
    }

    /**
     * @return 音频文件的时长，未初始化时返回 0。
     * <p>
     * 单位：毫秒
     */
    @SuppressWarnings("unused")
    public long getMusicLength() {
        if (null != mVoiceAudition) {
            return mVoiceAudition.getMusicLength();
        }
        return 0;
    }

    /**
     * 获取音频文件的播放进度。
     *
     * @return 以毫秒为单位的播放进度，未初始化时返回 0。
     */
    @SuppressWarnings("unused")
    public long getMusicPosition() {
        if (null != mVoiceAudition) {
            return mVoiceAudition.getMusicPosition();
        }
        return 0;
    }

    /**
     * Forwards headset plug or unplug events without logging. Any change in behaviour for the new
     * state is decided by the audition object.
     */
    public void headsetStatusChanged(boolean headsetOn) {
        if (null != mVoiceAudition) {
            mVoiceAudition.headsetStatusChanged(headsetOn);
        }

    }

    /**
     * 获取耳返开关状态
     * 耳返是否已开启 true 已开启 false 没有开启
     */
    public boolean isEarMonitoring() {
        if (null != mVoiceAudition) {
            return mVoiceAudition.isEarMonitoring();
        }
        return false;
    }

    /**
     * 判断音频文件是否处于开始播放状态
     */
    @SuppressWarnings("unused")
    public boolean isMusicPlaying() {
        if (null != mVoiceAudition) {
            return mVoiceAudition.isMusicPlaying();
        }
        return false;
    }

    /**
     * Leaves the room through the delegate but keeps the reference. Later calls, such as
     * switchVoiceConnect, still reach the same audition object.
     */
    public void logoutRoom() {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule logoutRoom ! ");
        if (null != mVoiceAudition) {
            mVoiceAudition.logoutRoom();
        }
    }

    /**
     * 调用 muteALLRemoteVoice 控制本地是否接收所有远端用户流
     */
    public void muteALLRemoteVoice(boolean Mute) {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule muteALLRemoteVoice isMute = " + Mute);
        if (null != mVoiceAudition) {
            mVoiceAudition.muteALLRemoteVoice(Mute);
        }
    }

    /**
     * 本地静音 / 恢复音频发布
     */
    public void muteLocalVoice(boolean isMute) {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule muteLocalVoice isMute = " + isMute);
        if (null != mVoiceAudition) {
            mVoiceAudition.muteLocalVoice(isMute);
        }
    }

    public void pauseAudioEffectPlaying() {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule pauseAudioEffectPlaying ! ");
        if (null != mVoiceAudition) {
            mVoiceAudition.pauseAudioEffectPlaying();
        }
    }

    /**
     * The delegate reference is not cleared after release. Calls made afterwards still reach the
     * released object, and what they do then is up to that object.
     */
    public void release() {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule release ! ");
        if (null != mVoiceAudition) {
            mVoiceAudition.release();
        }
    }

    public void resumeAudioEffectPlaying() {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule resumeAudioEffectPlaying ! ");
        if (null != mVoiceAudition) {
            mVoiceAudition.resumeAudioEffectPlaying();
        }
    }

    public void setAudioListener(SocialContactEngine.SocialContactAudioListener l) {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule setAudioListener");
        if (null != mVoiceAudition) {
            mVoiceAudition.setAudioListener(l);
        }
    }

    public void setChannelDataListener(SocialContactEngine.SocialDataSaveListener l) {
        if (null != mVoiceAudition) {
            mVoiceAudition.setChannelDataListener(l);
        }
    }

    /**
     * The listener object itself is logged, so its toString output appears in the log line.
     */
    public void setConnectListener(SocialContactVoiceListener l) {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactController setConnectListener listener = " + l);
        if (null != mVoiceAudition) {
            mVoiceAudition.setConnectListener(l);
        }
    }

    /**
     * Forwarded without logging. The flag is passed through as given.
     */
    public void setConnectSingMode(boolean START) {
        if (null != mVoiceAudition) {
            mVoiceAudition.setConnectSingMode(START);
        }
    }

    /**
     * The interval is forwarded untouched. Its unit and any lower bound are defined by the
     * audition object, since nothing here validates it.
     */
    public void setConnectVolumeCallbcakTime(int interval) {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule setConnectVolumeCallbcakTime ! ");
        if (null != mVoiceAudition) {
            mVoiceAudition.setConnectVolumeCallbcakTime(interval);
        }
    }

    public void setEarMonitor(boolean open) {
        if (null != mVoiceAudition) {
            mVoiceAudition.setEarMonitor(open);
        }
    }

    public void setEffectDecoder(String path, SocialContactAudioData.EffectPlayerType effectPlayerType) {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule setEffectDecoder effectPath = " + path);
        if (null != mVoiceAudition) {
            mVoiceAudition.setEffectDecoder(path, null);
        }
    }

    /**
     * 音效开关设置
     *
     * @param effectStatus true 打开;false 关闭
     */
    public void setEffectStatus(boolean effectStatus) {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule setEffectStatus isEffectStatus = " + effectStatus);
        if (null != mVoiceAudition) {
            mVoiceAudition.setEffectStatus(effectStatus);
        }
    }

    /**
     * Both the music path and the audio type are handed to the delegate for decoding. Only the
     * path is logged.
     */
    public void setMusicDecoder(String musicPath, JNIFFmpegDecoder.AudioType audioType) {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule setMusicDecoder musicPath = " + musicPath);
        if (null != mVoiceAudition) {
            mVoiceAudition.setMusicDecoder(musicPath, audioType);
        }
    }

    /**
     * The delay, counted in slices, is passed through as given. Zero or negative values are not
     * rejected here.
     */
    public void setMusicDelaySlices(int delaySlices) {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactController setMusicDelaySlices delaySlices = " + delaySlices);
        if (null != mVoiceAudition) {
            mVoiceAudition.setMusicDelaySlices(delaySlices);
        }
    }

    public void setMusicPitch(int pitch) {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule setMusicPitch pitch = " + pitch);
        if (null != mVoiceAudition) {
            mVoiceAudition.setMusicPitch(pitch);
        }
    }

    public void setMusicPitchOpen(boolean musicPitchOpen) {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule setMusicPitchOpen isOpen = " + musicPitchOpen);
        if (null != mVoiceAudition) {
            mVoiceAudition.setMusicPitchOpen(musicPitchOpen);
        }
    }

    /**
     * Seeks without logging. This is unlike setMusicStatus and setMusicVolume, which log their
     * value before forwarding.
     */
    public void setMusicPosition(long position) {
        if (null != mVoiceAudition) {
            mVoiceAudition.setMusicPosition(position);
        }
    }

    public void setMusicStatus(boolean musicStatus) {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule setMusicStatus isMusicStatus = " + musicStatus);
        if (null != mVoiceAudition) {
            mVoiceAudition.setMusicStatus(musicStatus);
        }
    }

    public void setMusicVolume(float volume) {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule setMusicVolume volume = " + volume);
        if (null != mVoiceAudition) {
            mVoiceAudition.setMusicVolume(volume);
        }
    }

    public void setSingRoles(boolean isBroadcaster) {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule setSingRoles isBroadcaster = " + isBroadcaster);
        if (null != mVoiceAudition) {
            mVoiceAudition.setSingRoles(isBroadcaster);
        }
    }

    /**
     * Only the console type is logged. The argument string is forwarded as is, and its meaning
     * depends on the chosen type.
     */
    public void setSoundConsole(LZSoundConsole.LZSoundConsoleType type, String argument) {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule setSoundConsole type = " + type);
        if (null != mVoiceAudition) {
            mVoiceAudition.setSoundConsole(type, argument);
        }
    }

    /**
     * Logs at error level rather than debug before forwarding the volume unchanged.
     */
    public void setVoiceVolume(float volume) {
        LogzUtils.setTag(TAG);
        LogzUtils.e("SocialContactRtcModule setVoiceVolume volume = " + volume);
        if (null != mVoiceAudition) {
            mVoiceAudition.setVoiceVolume(volume);
        }
    }

    /**
     * The effect path is forwarded but not logged, unlike setEffectDecoder, which logs its path.
     */
    public void startAudioEffectPlaying(String effectPath) {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule startAudioEffectPlaying ! ");
        if (null != mVoiceAudition) {
            mVoiceAudition.startAudioEffectPlaying(effectPath);
        }
    }

    /**
     * Starts the connection by passing every connection parameter unchanged to initVoiceAudion.
     * The delegate reference is logged first, so a missing audition shows up as null in the log
     * before the call is skipped.
     */
    public void switchVoiceConnect(Context context, String signal, int port, byte[] token, String userId, String channelId, int myUId) {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule switchVoiceConnect ! ");
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule switchVoiceConnect mVoiceAudition = " + mVoiceAudition);
        if (null != mVoiceAudition) {
            mVoiceAudition.initVoiceAudion(context, signal, port, token, userId, channelId, myUId);
        }
    }

    /**
     * SynInfo must not be null. Its length is read for the log line before the null check on the
     * delegate, so a null array throws NullPointerException and nothing is sent.
     */
    public void sendSynchroInfo(byte[] SynInfo) {
        LogzUtils.setTag(TAG);
        LogzUtils.d("SocialContactRtcModule sendSynchroInfo info.length() = " + SynInfo.length);
        if (null != mVoiceAudition) {
            mVoiceAudition.sendSynchroInfo(SynInfo);
        }
    }
}
