/*
 * Sits between an RTC engine and the app during a live voice connection, capturing, processing and
 * mixing PCM audio. Engine callbacks push microphone frames through a fixed-size sound-console
 * stage, optionally add remote-supplied music, and copy the voice into static buffers; remote
 * frames go into another buffer. The run() thread turns the monitor copy into stereo (via ASMR or
 * plain duplication), feeds mixStereoData and plays it on the headset. Callers pull mixes with
 * getCallDataMix, while the control calls and most event callbacks pass straight to the engine or
 * the registered connect listener.
 */
package com.dorvinia.cylavik.livebroadcast;

import android.content.Context;
import android.media.AudioTrack;
import android.util.Log;

import com.dorvinia.cylavik.audio.AudioSpeakerInfo;
import com.dorvinia.cylavik.audio.AudioTrackFactory;
import com.dorvinia.cylavik.audio.BaseThirdRTC;
import com.dorvinia.cylavik.audio.IRtcEngineListener;
import com.dorvinia.cylavik.audio.PushUrlParams;
import com.dorvinia.cylavik.liveutilities.JNIAudioASMR;
import com.dorvinia.cylavik.liveutilities.RDSAgentUtils;
import com.dorvinia.cylavik.liveutilities.RtcEngineLoad;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.record.audiomix.CycleBuffer;
import com.dorvinia.cylavik.soundconsole.JNISoundConsole;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;

import java.util.Arrays;

/**
 * Most state is static, so every instance shares the same buffers, ASMR handle, listener and
 * flags. The thread is started from initVoiceAudition() and stops once release() clears
 * isRunStart.
 */
public class LiveBroadcastVoiceAudition extends Thread implements IRtcEngineListener {

    private static final String TAG = "LiveBroadcastVoiceAudition";
    private BaseThirdRTC mRTCEngine = null;
    /**
     * Created at class load and never replaced, so uploadMusic4Visitor can be called before any
     * instance exists.
     */
    private static LiveBroadcastCycleBuffer mMusicBuffer = new LiveBroadcastCycleBuffer(282624);
    /**
     * Set by setMonitor and headsetStatusChanged; run() plays the monitor track only when both are
     * true, and isHeadSet also allows music mixing in localSpeakerData.
     */
    private static boolean mIsMonitor;
    private static boolean isHeadSet;
    private static boolean mIsRemoteMusicOn = false;
    private static LiveBroadcastEngine.LiveVoiceConnectListener mListener;
    public static LiveBroadcastCycleBuffer localData = null;//原声扬声器返回数据单声道
    public static LiveBroadcastCycleBuffer remoteData = null;//远端返回数据单声道
    public static LiveBroadcastCycleBuffer mixStereoData = null;//本地双声道数据
    public static boolean isStartRecording = true;
    /**
     * Counts remoteSpeakerData calls since initVoiceAudition() reset it; the value 3 triggers
     * onConnectDataStarted.
     */
    public static int timeCount = 0; //计时用
    /**
     * Frame size in samples for the sound console, the in/out staging buffers and each read in
     * run(); initSC is given the same value.
     */
    private int FRAMELEN = 512;
    private static AudioTrack mAudioTrack = null;
    private static AudioTrack mMusicTrack = null;
    private static boolean isRunStart = false;
    private static boolean mIsAsmrOn = false;
    private static JNIAudioASMR audioASMR = null;
    private static long audioASMRHandle = 0;
    private static int SAMPLERATE = 44100;
    public static LiveBroadcastCycleBuffer monitorDataBuffer = null;//耳返原声数据
    private JNISoundConsole mSoundConsole;
    private int rtcType = 0;
    private boolean mIsMuteLocalData = false;
    /**
     * Lazily created staging buffers that turn engine callbacks of any length into whole
     * FRAMELEN-sample frames for processSC and back again.
     */
    private CycleBuffer mInBuffer;
    private CycleBuffer mOutBuffer;
    /**
     * Copied from isSingRoles in the engine init; when true, music is mixed into local speaker
     * data only if a headset is on.
     */
    private boolean mEnableHighQuality = false;

    /**
     * Hold the last arrays read by getCallDataMix and are overwritten on each call.
     */
    private short[] mLocalBuf;
    private short[] mRemoteBuf;

    /**
     * Gets the engine for rtcType up front; initVoiceAudition(Context, ...) fetches it again only
     * if this returned null.
     */
    public LiveBroadcastVoiceAudition(int rtcType) {
        this.mLocalBuf = null;
        this.mRemoteBuf = null;
        this.rtcType = rtcType;

        Logz.tag(TAG).e("LiveBroadcastVoiceAudition rtcType = " + rtcType);
        mRTCEngine = RtcEngineLoad.getEngine(rtcType);
        mSoundConsole = new JNISoundConsole();
    }

    /**
     * Writes each mono sample to both left and right, so stereoData needs at least 2 * datalen
     * slots; [a, b] becomes [a, a, b, b].
     */
    private void monoToStereo(short[] monoSata, short[] stereoData, int datalen) {
        int i = 0, j = 0;
        for (i = 0; i < datalen; i++) {
            stereoData[j++] = monoSata[i];
            stereoData[j++] = monoSata[i];
        }
    }

    /**
     * Must run before the thread is used: run() writes into mixStereoData and reads
     * monitorDataBuffer, and both are created here. It calls Thread.start(), so a second call on
     * the same instance throws IllegalThreadStateException.
     */
    public void initVoiceAudition() {
        localData = new LiveBroadcastCycleBuffer(50 * 4096);
        remoteData = new LiveBroadcastCycleBuffer(50 * 4096);
        mixStereoData = new LiveBroadcastCycleBuffer(75 * 4096);
        timeCount = 0;
        // The ASMR processor survives between sessions and is rebuilt only after release() has set
        // it to null.
        if (audioASMR == null) {
            audioASMR = new JNIAudioASMR();
            audioASMRHandle = audioASMR.init(SAMPLERATE);
        }
        monitorDataBuffer = new LiveBroadcastCycleBuffer(25 * 4096);
        start();
    }

    /**
     * Called with remote music; while meMusicOn is true the samples queue up for localSpeakerData
     * to mix in. Turning it off sets the flag and empties the queue, so old music is not mixed
     * when it is switched on again.
     */
    public static void uploadMusic4Visitor(short[] data, int size, boolean meMusicOn) {
        mIsRemoteMusicOn = meMusicOn;
        if (meMusicOn) {
            if (mMusicBuffer != null) mMusicBuffer.write(data, size);
        } else {
            mMusicBuffer.cleanBuffer();
            mMusicBuffer.write(new short[1024], 0);
        }
    }

    /**
     * Sets up the engine in broadcast mode, starts the sound console for mono 44100 Hz frames of
     * FRAMELEN samples, clears local mute and sets the high-quality flag from isSingRoles.
     */
    public void initVoiceAudition(Context mContext, boolean isSingRoles, String agoraAppId, String agoraAppCertificate,
            String channelName, long microId) {
        Logz.tag(TAG).e("initVoiceAudition channelName = " + channelName);
        if (mRTCEngine == null) {
            mRTCEngine = RtcEngineLoad.getEngine(rtcType);
        }
        // Registered before initEngine so any callback the engine raises from initialization
        // onward reaches this instance.
        mRTCEngine.setEngineListener(this);
        mRTCEngine.initEngine(mContext, false, false, agoraAppId, agoraAppCertificate, 0, null, true, isSingRoles,
                channelName, microId, null, 0, RDSAgentUtils.getInstance().getTransactionId());
        mRTCEngine.setBroadcastMode(true);
        if (mSoundConsole != null) mSoundConsole.initSC(SAMPLERATE, 1, FRAMELEN);
        mIsMuteLocalData = false;
        mEnableHighQuality = isSingRoles;
    }

    public void renewToken(String newToken) {
        Logz.tag(TAG).d("renewToken token = " + newToken);
        if (mRTCEngine != null) mRTCEngine.renewToken(newToken);
    }

    public void setSoundConsoleType(LZSoundConsole.LZSoundConsoleType consoleType, String avatarImage) {
        if (mSoundConsole != null) {
            // Only console types with ordinals 7 through 27 inclusive get the avatar image;
            // ordinal 7 passes it, ordinal 28 passes null.
            if (consoleType.ordinal() >= 7 && consoleType.ordinal() <= 27) {
                mSoundConsole.setSCType(consoleType, avatarImage);
            } else {
                mSoundConsole.setSCType(consoleType, null);
            }
        }
    }

    public void cleanCallLocalData() {
        if (localData != null) localData.cleanBuffer();
    }

    public void cleanCallRemoteData() {
        if (remoteData != null) remoteData.cleanBuffer();
    }

    public void cleanLocalBuffer() {
        if (localData != null) localData.cleanBuffer();
    }

    public void cleanLocalStereoBuffer() {
        if (mixStereoData != null) mixStereoData.cleanBuffer();
    }

    public void cleanRemoteBuffer() {
        if (remoteData != null) remoteData.cleanBuffer();
    }

    /**
     * Empties the local mono, local stereo and remote buffers; monitorDataBuffer and the staging
     * buffers keep their data.
     */
    public void cleanVoiceConnectBuffer() {
        cleanLocalBuffer();
        cleanLocalStereoBuffer();
        cleanRemoteBuffer();
    }

    public void setConnectListener(LiveBroadcastEngine.LiveVoiceConnectListener listener) {
        Logz.tag(TAG).e("setConnectListener listener = " + listener);
        mListener = listener;
    }

    public void setSingListener(LiveBroadcastEngine.LiveBroadcastAudioListener listener) {
        Logz.tag(TAG).e("setSingListener NULL");
    }

    public void setConnectMode(boolean isSingRoles) {
        if (mRTCEngine != null) mRTCEngine.setConnectMode(isSingRoles, false);
    }

    public void setConnectVolumeCallbcakTime(int timeFrame_ms) {
        if (mRTCEngine != null) mRTCEngine.setConnectVolumeCallbcakTime(timeFrame_ms);
    }

    public void setVoiceVolume(float volume) {
        Logz.tag(TAG).e("setVoiceVolume volume = " + volume);
        if (mRTCEngine != null) mRTCEngine.setVoiceVolume(volume);
    }

    public int getLocalUnreadLen() {
        return localData != null ? localData.getUnreadLen() : 0;
    }

    public int getRemoteUnreadLen() {
        return remoteData != null ? remoteData.getUnreadLen() : 0;
    }

    public int getLocalStereoUnreadLen() {
        return mixStereoData != null ? mixStereoData.getUnreadLen() : 0;
    }

    /**
     * Returns the new array whenever at least one sample was read; readLen is not passed back, so
     * a partial read looks like a full one. Returns null if the buffer is absent or empty.
     */
    public short[] readLocalData(int datalen) {
        short[] data = new short[datalen];
        if (localData != null) {
            int readLen = localData.read(data, datalen);
            if (readLen > 0) {
                return data;
            }
        }
        return null;
    }

    public short[] readRemoteData(int datalen) {
        short[] data = new short[datalen];
        if (remoteData != null) {
            int readLen = remoteData.read(data, datalen);
            if (readLen > 0) {
                return data;
            }
        }
        return null;
    }

    public short[] readLocalStereoData(int datalen) {
        short[] data = new short[datalen];
        if (mixStereoData != null) {
            int readLen = mixStereoData.read(data, datalen);
            if (readLen > 0) {
                return data;
            }
        }
        return null;
    }

    /**
     * Needs datalen interleaved stereo samples and datalen / 2 remote mono samples. It returns
     * null before reading anything if either is short, so a failed call consumes no data.
     */
    public short[] getCallDataMix(int datalen) {
        if (getLocalStereoUnreadLen() < datalen) {
            return null;
        }
        if (getRemoteUnreadLen() < datalen / 2) {
            return null;
        }
        short[] mixStereoData = new short[datalen];

        mLocalBuf = readLocalStereoData(datalen);
        mRemoteBuf = readRemoteData(datalen / 2);
        // The local side is boosted by 1.3 and the remote mono sample goes into both channels. For
        // example, left 20000 and remote 10000 give 26000 + 10000 = 36000, which is clipped to
        // 32767.
        double localGain = 1.3;
        double remoteGain = 1;
        // With an odd datalen the loop covers datalen / 2 pairs, rounded down, so the last slot of
        // the result stays 0.
        for (int i = 0; i < datalen / 2; i++) {

            // Left
            int tempData = (int) (localGain * mLocalBuf[i * 2] + remoteGain * mRemoteBuf[i]);
            if (tempData > 32767)
                tempData = 32767;
            else if (tempData < -32768)
                tempData = -32768;
            mixStereoData[i * 2] = (short) tempData;

            // Right
            tempData = (int) (localGain * mLocalBuf[i * 2 + 1] + remoteGain * mRemoteBuf[i]);
            if (tempData > 32767)
                tempData = 32767;
            else if (tempData < -32768)
                tempData = -32768;
            mixStereoData[i * 2 + 1] = (short) tempData;
        }
        return mixStereoData;
    }

    public void setSingRoles(boolean isSingRoles) {
        if (mRTCEngine != null) mRTCEngine.setSingRoles(isSingRoles);
    }

    public void setConnectSingMode(boolean isBgm) {
        if (mRTCEngine != null) mRTCEngine.setConnectSingMode(isBgm);
    }

    /**
     * Takes effect in localSpeakerData, which zeroes each incoming frame before processing, so
     * monitor, local and outgoing audio all go silent.
     */
    public void muteLocalVoice(boolean isMute) {
        mIsMuteLocalData = isMute;
    }

    public void muteALLRemoteVoice(boolean isMuteMix) {
        if (mRTCEngine != null) mRTCEngine.muteALLRemoteVoice(isMuteMix);
    }

    public void setMusicStatus(boolean isMusicStatus) {
        Logz.tag(TAG).e("setMusicStatus isMusicStatus = " + isMusicStatus);
        if (mRTCEngine != null) mRTCEngine.setMusicStatus(isMusicStatus);
    }

    public void setMusicDecoder(String musicPath) {
        Logz.tag(TAG).e("setMusicDecoder musicPath = " + musicPath);
        if (mRTCEngine != null) mRTCEngine.setMusicDecoder(musicPath);
    }

    public void setMusicVolume(float volume) {
        Logz.tag(TAG).e("setMusicVolume volume = " + volume);
        if (mRTCEngine != null) mRTCEngine.setMusicVolume(volume);
    }

    public void setMusicDelaySlices(int delaySlices) {
        Logz.tag(TAG).e("setMusicDelaySlices delaySlices = " + delaySlices);
        if (mRTCEngine != null) mRTCEngine.setMusicDelaySlices(delaySlices);
    }

    public boolean isMusicPlaying() {
        if (mRTCEngine != null) return mRTCEngine.isMusicPlaying();
        else return false;
    }

    public long getMusicPosition() {
        return 0;
    }

    public void setMusicPosition(long millisecond) {
        if (mRTCEngine != null) mRTCEngine.setMusicPosition(millisecond);
    }

    public long getMusicLength() {
        if (mRTCEngine != null) return mRTCEngine.getMusicLength();
        else return 0;
    }

    public float getSingMusicVolume() {
        if (mRTCEngine != null) return mRTCEngine.getSingMusicVolume();
        else return 0;
    }

    /**
     * Only one of the two conditions run() checks before writing to the monitor AudioTrack;
     * headsetStatusChanged supplies the other.
     */
    public void setMonitor(boolean isMonitor) {
        mIsMonitor = isMonitor;
    }

    public void headsetStatusChanged(boolean isHeadsetOn) {
        isHeadSet = isHeadsetOn;
    }

    public void leaveLiveChannel() {
        if (mRTCEngine != null) mRTCEngine.leaveLiveChannel();
    }

    /**
     * Clearing isRunStart ends the run() loop, whose finally block frees the track and
     * monitorDataBuffer. Setting audioASMR and mSoundConsole to null turns later ASMR setters and
     * console processing into no-ops.
     */
    public void release() {
        Logz.tag(TAG).e("release  ");
        isRunStart = false;
        if (audioASMR != null) {
            audioASMR.release(audioASMRHandle);
            audioASMR = null;
        }
        if (mSoundConsole != null) {
            mSoundConsole.releaseSC();
            mSoundConsole = null;
        }
        if (mRTCEngine != null) mRTCEngine.liveEngineRelease();
    }

    @Override
    public void onUsbRecording() {
        if (mListener != null) mListener.onUsbRecording();
    }

    public void addRtmpPushStreamUrl(String url, int width, int height, int fps) {
        if (mRTCEngine != null) mRTCEngine.addRtmpPushStreamUrl(url, width, height, fps);
    }

    public void addRtmpPushStreamUrl(PushUrlParams params) {
        if (mRTCEngine != null) mRTCEngine.addRtmpPushStreamUrl(params);
    }

    public void removeRtmpPushStreamUrl() {
        if (mRTCEngine != null) mRTCEngine.removeRtmpPushStreamUrl();
    }

    public void setASMROn(boolean isOn) {
        mIsAsmrOn = isOn;
    }

    public void setASMRDistance(float value) {
        if (audioASMR != null) {
            audioASMR.setDistance(audioASMRHandle, value);
        }
    }

    public void setASMRDiraction(int direction) {
        if (audioASMR != null) audioASMR.setDiraction(audioASMRHandle, direction);
    }

    public int getASMRDiraction() {
        int diraction = 0;
        if (audioASMR != null) {
            diraction = audioASMR.getDiraction(audioASMRHandle);
        }
        return diraction;
    }

    public void setASMRRotate(boolean isLeft, boolean isRight) {
        if (audioASMR != null) {
            audioASMR.setRotate(audioASMRHandle, isLeft, isRight);
        }
    }

    public boolean getASMROn() {
        return mIsAsmrOn;
    }

    /**
     * Engine callback for captured microphone audio. It rewrites datas in place with sound-console
     * output, stores that voice in monitorDataBuffer and localData, then may add queued music to
     * datas. It returns at once until initVoiceAudition() has created localData.
     */
    @Override
    public void localSpeakerData(short[] datas, int len) {
        if (localData == null) {
            return;
        }
        if (mIsMuteLocalData) {
            Arrays.fill(datas, (short) 0);
        }
        if (datas != null && len > 0) {
            if (mInBuffer == null) {
                Log.e("VoiceAudition", "localSpeakerData buffer  = " + mInBuffer);
                mInBuffer = new CycleBuffer(FRAMELEN * 2);
                mOutBuffer = new CycleBuffer(FRAMELEN * 2);
                Log.e("VoiceAudition", "localSpeakerData buffer.getUnreadLen() = " + mInBuffer.getUnreadLen());
                // Priming the new input buffer with one frame of silence makes a full frame
                // available on the first call. That gives one frame of fixed latency: with len
                // 512, each call adds 512, processes 512 and returns the frame from the call
                // before.
                if (mInBuffer.getUnreadLen() < FRAMELEN) {
                    Log.e("VoiceAudition", "localSpeakerData datalen = " + len);
                    Log.e("VoiceAudition", "localSpeakerData FRAMELEN = " + FRAMELEN);
                    short temp[] = new short[FRAMELEN];
                    mInBuffer.write(temp, FRAMELEN);
                }
            }

            mInBuffer.write(datas, len);
        }

        short temp[] = new short[FRAMELEN];
        // Only whole frames are processed; samples short of FRAMELEN wait in mInBuffer for the
        // next callback.
        if (mInBuffer.getUnreadLen() >= FRAMELEN) {
            mInBuffer.read(temp, FRAMELEN);
            if (mSoundConsole != null) {
                mSoundConsole.processSC(temp, FRAMELEN, null, null);
            }
            // The write is skipped when more than one frame is waiting, which keeps mOutBuffer
            // within its two-frame size.
            if (mOutBuffer.getUnreadLen() <= FRAMELEN) {
                mOutBuffer.write(temp, FRAMELEN);
            }

        }
        // Replaces the caller's samples with processed ones; what is read depends on how much
        // processed output is queued.
        mOutBuffer.read(datas, len);

        //存原音耳返没加背景音的数据
        if (monitorDataBuffer != null) {
            monitorDataBuffer.write(datas, len);
        }
        // Both copies hold processed voice without music; run() reads monitorDataBuffer and the
        // getLocal* readers read localData.
        localData.write(datas, len);

        // Music goes into the outgoing frame only with a headset on or outside high-quality mode,
        // and only while remote music is enabled.
        if (isHeadSet || !mEnableHighQuality) {
            if (mMusicBuffer != null && mIsRemoteMusicOn) {
                short[] musicData = new short[len];
                int musicLen = mMusicBuffer.read(musicData, len);
                int mixBuffer = 0;
                for (int i = 0; i < musicLen; i++) {
                    // The music is added at unity gain over the first musicLen samples only, with
                    // clipping; 30000 + 5000 = 35000 becomes 32767.
                    mixBuffer = (int) (datas[i] + musicData[i] * 1.0);
                    if (mixBuffer > 32767.0) {
                        mixBuffer = 32767;
                    } else if (mixBuffer < -32768.0) {
                        mixBuffer = -32768;
                    }
                    datas[i] = (short) mixBuffer;
                }
            }
        }
    }

    @Override
    public void localSpeakerZegoProcessData(short[] datas, int len) {

    }

    @Override
    public void singMixData(short[] datas, int len) {
    }

    @Override
    public void singMusicData(short[] datas, int len) {
    }

    /**
     * Queues remote audio for getCallDataMix and reports the start of connect data once. The third
     * call after initVoiceAudition() moves timeCount from 2 to 3 and fires onConnectDataStarted.
     * From the fourth call onward the post-increment test also sets isStartRecording.
     */
    @Override
    public void remoteSpeakerData(short[] datas, int len) {
        if (remoteData == null) {
            return;
        }
        if (timeCount++ >= 3) {
            isStartRecording = true;
        }
        remoteData.write(datas, len);
        if (mListener != null) {
            if (timeCount == 3) {
                Logz.tag(TAG).e("remoteSpeakerData timeCount = " + timeCount);
                mListener.onConnectDataStarted();
            }
        }
    }

    @Override
    public void singEffectFinished() {
    }

    /**
     * Like most callbacks below, this one forwards to the static listener only when one is set, so
     * events before setConnectListener are dropped.
     */
    @Override
    public void onJoinChannelSuccess(long channel) {
        Logz.tag(TAG).e("onJoinChannelSuccess uid = " + channel);
        if (mListener != null) {
            mListener.onJoinChannelSuccess(channel);
        }
    }

    @Override
    public void onRejoinChannelSuccess(long channel) {

    }

    @Override
    public void onLeaveChannelSuccess() {
        Logz.tag(TAG).e("onOtherJoinChannelSuccess");
        if (mListener != null) {
            mListener.onLeaveChannelSuccess();
        }
    }

    @Override
    public void onOtherJoinChannelSuccess(long uid, String channel) {
        Logz.tag(TAG).e("onOtherJoinChannelSuccess uid = " + uid);
        if (mListener != null) {
            mListener.onOtherJoinChannelSuccess(uid);
        }
    }

    @Override
    public void onTokenPrivilegeWillExpire(String token) {

    }

    @Override
    public void onOtherUserOffline(long uid, String channel) {
        if (mListener != null) {
            mListener.onOtherUserOffline(uid);
        }
    }

    @Override
    public void onError(int error) {
        if (mListener != null) {
            mListener.onError(error);
        }
    }

    @Override
    public void onAudioEffectFinished() {
        if (mListener != null) {
            mListener.onAudioEffectFinished();
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioSpeakerInfo[] audioSpeakerInfos, int totalVolume) {
        if (mListener != null) {
            mListener.onAudioVolumeIndication(audioSpeakerInfos, totalVolume);
        }
    }

    @Override
    public void onConnectionInterrupt() {
        if (mListener != null) {
            mListener.onConnectionInterrupt();
        }
    }

    @Override
    public void onDispatchError() {

    }

    @Override
    public void onEngineChannelError(int errorCode) {
        if (mListener != null) {
            mListener.onEngineChannelError(errorCode);
        }
    }

    /**
     * The listener gets uid and both quality values; pushStartTime is not forwarded.
     */
    @Override
    public void onNetworkQuality(long uid, String pushStartTime, int downQuality, int upQuality) {
        if (mListener != null) {
            mListener.onNetworkQuality(uid, downQuality, upQuality);
        }
    }

    @Override
    public void onRecordPermissionProhibited() {
        if (mListener != null) {
            mListener.onRecordPermissionProhibited();
        }
    }

    @Override
    public void onRenderVolumeWave(int volume) {
        if (mListener != null) {
            mListener.onRenderVolumeWave(volume);
        }
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {

    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {

    }

    @Override
    public void onRecvSideInfoDelay(int delayMs) {
        if (mListener != null) {
            mListener.onRecvSideInfoDelay(delayMs);
        }
    }

    @Override
    public void onUserMuteAudio(long uid, String pushStartTime, boolean muted) {
        if (mListener != null) {
            mListener.onUserMuteAudio(uid, muted);
        }
    }

    @Override
    public void onRPSAddSuccess() {
        if (mListener != null) {
            mListener.onRPSAddSuccess();
        }
    }

    @Override
    public void onRPSAddFailure() {
        if (mListener != null) {
            mListener.onRPSAddFailure();
        }
    }

    @Override
    public void onRPSRemoveSuccess() {
        if (mListener != null) {
            mListener.onRPSRemoveSuccess();
        }
    }

    @Override
    public void onRPSError(int errorCode) {
        if (mListener != null) {
            mListener.onRPSError(errorCode);
        }
    }

    @Override
    public void onFirstRemoteAudioFrame() {

    }

    @Override
    public void onFirstLocalAudioFrame() {

    }

    @Override
    public void onStreamidUpdate(String pushStreamID) {

    }

    @Override
    public void onRecvSideInfo(byte[] sideInfo) {

    }

    @Override
    public void onLocalAudioStats(RtcLocalAudioStats localAudioStats) {

    }

    @Override
    public void onRemoteAudioStats(RtcRemoteAudioStats remoteAudioStats) {

    }

    /**
     * Playback loop. It reads up to FRAMELEN mono samples from monitorDataBuffer and always turns
     * a full frame into 2 * FRAMELEN stereo samples. Every frame goes to mixStereoData, and the
     * headset AudioTrack gets it only when monitoring and a headset are both on.
     */
    public void run() {
        mAudioTrack = AudioTrackFactory.builder()
                                       .setSampleRate(SAMPLERATE)
                                       .setChannels(2)
                                       .createAudioTrack();
        if (mAudioTrack != null) {
            mAudioTrack.play();
        }
        mMusicTrack = AudioTrackFactory.builder()
                                       .setSampleRate(SAMPLERATE)
                                       .setChannels(2)
                                       .createAudioTrack();
        if (mMusicTrack != null) {
            mMusicTrack.play();
        }
        // Set only after both tracks are built, so a release() that lands before this point is
        // overridden and the loop still runs.
        isRunStart = true;
        int datalen = FRAMELEN;
        short[] monoData = new short[datalen];
        int stereLen = datalen * 2;
        short[] stereData = new short[stereLen];
        try {
            while (isRunStart) {
                int len = 0;
                if (monitorDataBuffer != null) {
                    len = monitorDataBuffer.read(monoData, datalen);
                }
                // 没有耳返数据时稍作等待再读
                if (len <= 0) {
                    // Polls every 5 ms while no monitor data is waiting instead of blocking.
                    sleep(5);
                    continue;
                }
                // ASMR turns the mono frame into its own stereo output when enabled and not yet
                // released; otherwise both channels get the same samples.
                if (mIsAsmrOn && audioASMR != null) {
                    audioASMR.process(audioASMRHandle, monoData, datalen, stereData);
                } else {
                    monoToStereo(monoData, stereData, datalen);
                }

                // Written whether or not playback happens, so getCallDataMix gets local stereo
                // even with no headset.
                mixStereoData.write(stereData, stereLen);
                if (mAudioTrack != null && mIsMonitor && isHeadSet) {
                    mAudioTrack.write(stereData, 0, stereLen);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs both on a normal stop and after an exception, freeing the monitor track and
            // clearing and releasing monitorDataBuffer.
            Logz.tag(TAG).e("run finally  ");
            if (mAudioTrack != null) {
                mAudioTrack.stop();
                mAudioTrack.release();
                mAudioTrack = null;
            }
            monitorDataBuffer.cleanBuffer();
            monitorDataBuffer.release();
            monitorDataBuffer = null;
        }
    }

    /**
     * Changes the strength of the sound-console effect applied in localSpeakerData; ignored after
     * release().
     */
    public void setStrength(float strength) {
        if (mSoundConsole != null) {
            mSoundConsole.setSCStrength(strength);
        }
    }
}
