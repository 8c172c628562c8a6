/*
 * Runs as a thread that mixes voice audio with decoded background music and sound effects, one
 * 2048-sample stereo 44100 Hz frame at a time, and writes each mixed frame into the output ring
 * buffer passed to init. init must succeed before start(), because run reads the buffers, the
 * native processor and the listener that init creates. Each loop pass takes a frame from the voice
 * recorder, or from the listener during a call. mixRecordAndAudio pulls music and effect frames
 * and hands them to mixDataPro. That method sums music and effects, plays them locally, feeds a
 * sampled copy to visitors, delays them and mixes them with the voice. Other threads steer the
 * loop through shared flags (running, paused, mic, call, music, effect, headset, USB), and release
 * cooperates with run through isRunFinshed.
 */
package com.dorvinia.cylavik.livebroadcast;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.dorvinia.cylavik.audio.AudioTrackFactory;
import com.dorvinia.cylavik.audio.BaseThirdRTC;
import com.dorvinia.cylavik.liveutilities.RtcEngineLoad;
import com.dorvinia.cylavik.record.recordutilities.JNIAudioProcess;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;
import com.dorvinia.cylavik.utilities.LizhiEngineParameter;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.Arrays;

/**
 * 语音、音乐、音效混音模块
 */

public class LiveBroadcastMixerModule extends Thread implements LiveBroadcastSystemRecord.VoiceRecordListener {

    /**
     * Callbacks from the owner: getVoiceConnectData supplies call frames, getEnableHighQuality
     * decides whether speaker mode sends the voice alone, and USB microphone changes are forwarded
     * here.
     */
    public interface MixerModuleListener {
        short[] getVoiceConnectData(int desiredLength);
        boolean getEnableHighQuality();
        void onUsbMicStatusChanged(boolean status);
    }

    //麦克风录音相关
    private LiveBroadcastVoiceRecorder mVoiceRecord = null;
    /**
     * Holds captured voice samples, FRAMELEN * 46 * 3 = 282624 shorts. It is created in init and
     * again in switchRecording, and cleared before the loop starts and on resume.
     */
    private LiveBroadcastCycleBuffer mRecordBuffer = null;
    //录音监听器
    private LiveBroadcastEngine.LiveVoiceConnectListener mListener;
    //音乐、音效数据
    private LiveBroadcastAudioData mAudioDataManager = null;
    /**
     * 2048 shorts per frame; with two channels that is 1024 sample pairs, about 23 ms at 44100 Hz.
     */
    private int FRAMELEN = 2048;
    private int SAMPLERATE = 44100;
    /**
     * Filled by the data manager each frame and replaced by a fresh zeroed array when the decoder
     * returns nothing; mixDataPro writes the music-plus-effect sum back into it.
     */
    private short[] musicData = new short[FRAMELEN];
    private short[] effectData = new short[FRAMELEN];
    /**
     * Effect gain used in mixDataPro: 0.5 with a headset or USB flag, 0.2 on the speaker.
     */
    private float mEffectScale = 0;
    private short[] temp = new short[FRAMELEN];
    //延时
    private int delayCount = 0;
    /**
     * Built in init with the frame length and a slice count from getMusicDelayCount;
     * headsetStatusChanged resets the count.
     */
    private LiveBroadcastAudioDelay mAudioDelay;
    /**
     * Created at the start of run for local playback of music and effects; switchRecording may
     * rebuild it for TYPE_DORIME.
     */
    private AudioTrack mAudioTrack = null;
    //音频处理
    public JNIAudioProcess mAudioProcess = null;
    /**
     * Native handle returned by init; 0 means native setup failed, and every native call takes
     * this handle.
     */
    public long mAudioProcessHandle = 0L;
    //给观众回放的音乐数据长度
    private int musicLen4Visitor = (int)(2048*1.0/2.0);
    /**
     * Output ring buffer owned by the caller; run writes one full frame per pass and clears it
     * while paused.
     */
    private LiveBroadcastCycleBuffer mCycleBuffer = null;
    private MixerModuleListener mixerModuleListener = null;
    //音乐、音效、麦克风数据混音后的audioData
    private short[] audioData = new short[FRAMELEN];
    //混音模块是否启动
    private boolean isRunning = false;
    //混音模块是否暂停
    private boolean isPaused = false;
    //混音模块是否完全停止
    private boolean isRunFinshed = true;
    //当前音乐状态是否播放
    private boolean isMusicOn = false;
    //当前音效状态是否播放
    private boolean isEffectOn = false;
    //当前麦克风状态是否播放
    public boolean isMicOn = false;
    //当前通话状态是否启动
    private boolean isCallConnect = false;
    //当前是否插入耳机
    public boolean mRecordMode = false;
    //是否使用USB麦
    public boolean isUsbMic = false;
    //音乐延时切片数
    private final int SPEAKERDELAYSLICEOLDVERSION = 20;  //老版本耳返延时 扬声器
    /**
     * Four delay slice counts; getMusicDelayCount picks one from the API level, system recording
     * and headset mode.
     */
    private final int HEADSETDELAYSLICEOLDVERSION = 16; //老版本耳返延时 耳机
    private final int SPEAKERDELAYSLICE = 16; //耳返延时 扬声器
    private final int HEADSETDELAYSLICE = 12; //耳返延时 耳机
    /**
     * A value of -1 or below disables the volume wave; enableRecordAudioVolumeIndication sets a
     * positive interval.
     */
    private int mIntervalMs = -1;
    /**
     * Threshold in shorts; for 100 ms it is 100 * 2 * 44100 / 1000 = 8820, so one notification is
     * sent every fifth frame (5 * 2048 = 10240 >= 8820).
     */
    private int mIntervalSamples = FRAMELEN;
    /**
     * Running count of shorts since the last notification, reset to 0, not carried over, after
     * each one.
     */
    private int mIntervalSamplesSum = 0;

    //麦克风或通话数据帧
    short [] micAudioBuffer = new short[FRAMELEN];
    //给观众回放的抽样音乐数据
    short [] visitorMusicBuffer = new short[musicLen4Visitor];
    //静音填充值
    short silenceValue = 0;

    /**
     * The recorder exists from construction so init can ask whether it uses system recording
     * before it chooses the native buffer size.
     */
    public LiveBroadcastMixerModule() {
        mVoiceRecord = new LiveBroadcastVoiceRecorder();
    }

    /**
     * 混音模块初始化
     *
     * @return 是否开启成功
     */
    public boolean init(LiveBroadcastCycleBuffer audioBuffer, boolean isHeadset, MixerModuleListener listener) {
        LogzUtils.e("LiveBroadcastMixerModule init ! ");

        if(mVoiceRecord == null) {
            mVoiceRecord = new LiveBroadcastVoiceRecorder();
        }

        // The native buffer is 1024, or 4096 when the recorder uses system recording.
        int bufferSize = 1024;
        if(mVoiceRecord.isSystemRecording()) {
            bufferSize = 4096;
        }

        mAudioProcess = new JNIAudioProcess();
        // The processor is set up for 44100 Hz stereo with the headset volume path when a headset
        // or USB mic is present.
        mAudioProcessHandle = mAudioProcess.init(SAMPLERATE, 2, bufferSize, 0.66f, LizhiEngineParameter.voice_non_headset_volume, LizhiEngineParameter.voice_headset_volume, isHeadset || isUsbMic, true);

        // A zero handle ends init early with false, before any buffer, data manager or delay stage
        // exists, so run must not be started.
        if(mAudioProcess == null || mAudioProcessHandle == 0) {
            return false;
        }

        //AudioRecord/usbMic录音buffer
        mRecordBuffer = new LiveBroadcastCycleBuffer(FRAMELEN * 46 * 3);
        // The listener is handed over before initRecord so the recorder has it from the start of
        // recording.
        mVoiceRecord.setRecordListener(mListener);
        //初始化Record
        if (!mVoiceRecord.initRecord(this, mRecordBuffer, this)) {
            return false;
        }
        if (mListener != null) {
            // Status 1 tells the voice-connect listener that recording started.
            mListener.onVoiceConnectStatus(1);
        }
        //音乐、音效数据管理
        mAudioDataManager = new LiveBroadcastAudioData();
        //初始化延时控制
        mAudioDelay = new LiveBroadcastAudioDelay(FRAMELEN, getMusicDelayCount());
        mixerModuleListener = listener;
        mCycleBuffer = audioBuffer;
        mRecordMode = isHeadset;
        // Set last, so run's loop only spins once every component above exists.
        isRunning = true;

        return true;
    }

    /**
     * 录音设备(USB麦)状态改变回调
     */
    @Override
    public void onUsbMicStatusChanged(boolean isIn) {
        // Called by the recorder. On API 23 and above, while the mic or a call is active, the
        // native processor is asked for the volume matching the new headset-or-USB state and
        // applies it.
        isUsbMic = isIn;
        if (mixerModuleListener != null) {
            mixerModuleListener.onUsbMicStatusChanged(isIn);
        }
        if (Build.VERSION.SDK_INT >= 23 && mAudioProcess != null) {
            if (isMicOn || isCallConnect) {
                float volume = mAudioProcess.getHeadsetChangeVolume(mAudioProcessHandle, mRecordMode || isUsbMic ? 1 : 0);
                mAudioProcess.onVolumeChanged(volume, 0f);
            }
        }
    }

    public void rtmpInitSuc(boolean success) {
    }

    /**
     * 设置混音模块音乐解码器
     *
     * @param musicpath 音乐路径
     */
    public void setMusicDecoder(String musicpath, JNIFFmpegDecoder.AudioType type) {
        // Forwards to the data manager, so this does nothing before init or after destroy.
        LogzUtils.e("LiveBroadcastMixerModule setMusicDecoder musicPath = " + musicpath);

        if (mAudioDataManager != null) {
            mAudioDataManager.setMusicDecoder(musicpath, type);
        }
    }

    /**
     * 添加混合音效解码器
     *
     * @param effectPath 音效路径
     */
    public void setEffectDecoder(String effectPath, JNIFFmpegDecoder.AudioType type, LiveBroadcastAudioData.EffectPlayerType playerType) {
        LogzUtils.e("LiveBroadcastController setEffectDecoder effectPath = " + effectPath);

        if (mAudioDataManager != null) {
            mAudioDataManager.setEffectDecoder(effectPath, type, playerType);
        }
    }

    /**
     * 设置音乐初始状态
     *
     * @param isMusicStatus 音乐状态 是否播放与外界操作无关
     */
    public void setMusicStatus(boolean isMusicStatus) {
        LogzUtils.e("LiveBroadcastMixerModule setMusicStatus isMusicStatus = " + isMusicStatus);

        // The local flag changes only together with the manager, so mixDataPro's playback check
        // matches what the manager decodes.
        if (mAudioDataManager != null) {
            mAudioDataManager.setMusicStatus(isMusicStatus);
            isMusicOn = isMusicStatus;
        }
    }

    /**
     * 设置音效初始状态
     *
     * @param isEffectStatus 音效状态 是否播放与外界操作无关
     */
    public void setEffectStatus(boolean isEffectStatus) {
        LogzUtils.e("LiveBroadcastMixerModule setEffectStatus isEffectStatus = " + isEffectStatus);

        if (mAudioDataManager != null) {
            mAudioDataManager.setEffectStatus(isEffectStatus);
            isEffectOn = isEffectStatus;
        }
    }

    /**
     * 语音资源销毁
     */
    private void destroyMixerModule(boolean recordMode) {
        LogzUtils.e("LiveBroadcastMixerModule destroyController ! ");

        // An empty upload with false tells the visitor audition path that music has ended.
        LiveBroadcastVoiceAudition.uploadMusic4Visitor(null, 0, false);

        if (mVoiceRecord != null) {
            mVoiceRecord.recordDestory();
            mVoiceRecord = null;
        }

        if (mAudioDataManager != null) {
            mAudioDataManager.release();
            mAudioDataManager = null;
        }

        if (mAudioProcess != null) {
            // The native destroy receives 1 in headset or USB mode, 0 otherwise.
            mAudioProcess.destroy(mAudioProcessHandle, recordMode ? 1 : 0);
            mAudioProcess = null;
        }

        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    /**
     * 是否有背景音乐
     */
    public boolean isMusicPlaying() {
        // False before init and after destroy, since the manager is null then.
        return mAudioDataManager != null && mAudioDataManager.isMusicPlaying();
    }

    /**
     * 是否有音效
     */
    public boolean isEffectPlaying() {
        return mAudioDataManager != null && mAudioDataManager.isEffectPlaying();
    }

    /**
     * 暂停混音模块
     */
    public void pauseMixer() {
        LogzUtils.e("LiveBroadcastMixerModule pauseMixer !");

        // The loop checks this each pass and sleeps while set, without stopping recording.
        isPaused = true;
    }

    /**
     * 重启混音模块
     */
    public void resumeMixer() {
        LogzUtils.e("LiveBroadcastMixerModule resumeMixer !");

        // Clearing the record buffer drops voice captured during the pause, so it is not mixed in
        // once mixing resumes.
        if (mRecordBuffer != null) {
            mRecordBuffer.cleanBuffer();
        }
        isPaused = false;
    }

    /**
     * 由耳机状态变化调节的延时补偿
     */
    private int getMusicDelayCount() {
        // API 23+ with system recording: 16 slices for headset, 20 for speaker; API 23+ otherwise:
        // 12 or 16; below API 23 always 16 or 20.
        if (Build.VERSION.SDK_INT >= 23) {
            if (mVoiceRecord != null && mVoiceRecord.isSystemRecording()) {
                if (mRecordMode) {
                    return HEADSETDELAYSLICEOLDVERSION;
                } else {
                    return SPEAKERDELAYSLICEOLDVERSION;
                }
            } else {
                if (mRecordMode) {
                    return HEADSETDELAYSLICE;
                } else {
                    return SPEAKERDELAYSLICE;
                }
            }
        } else {
            if (mRecordMode) {
                return HEADSETDELAYSLICEOLDVERSION;
            } else {
                return SPEAKERDELAYSLICEOLDVERSION;
            }
        }
    }

    /**
     * 混音模块停止
     */
    public void release() {
        LogzUtils.e("LiveBroadcastMixerModule release ! ");

        // If run is not active (isRunFinshed still true), resources are freed here; otherwise the
        // loop sees isRunning false and its finally block frees them.
        isRunning = false;
        if (isRunFinshed) {
            destroyMixerModule(mRecordMode || isUsbMic);
        }
    }

    /**
     * 录音模块销毁
     */
    public void releaseRecord() {
        LogzUtils.e("LiveBroadcastMixerModule releaseRecord ! ");
        // The recorder is set to null so switchRecording builds a new one later.
        if (mVoiceRecord != null) {
            mVoiceRecord.recordDestory();
            mVoiceRecord = null;
        }
    }

    /**
     * 设置录音监听器
     */
    public void setRecordListener(LiveBroadcastEngine.LiveVoiceConnectListener listener) {
        LogzUtils.e("LiveBroadcastMixerModule setRecordListener listener = " + listener);
        // Kept in a field so init and switchRecording can hand it to recorders they create.
        mListener = listener;
        if (mVoiceRecord != null) {
            mVoiceRecord.setRecordListener(mListener);
        }
    }

    /**
     * 是否需要开麦
     *
     * @param isRecordStatus true为开启,false为关闭
     */
    public void setRecordStatus(boolean isRecordStatus) {
        LogzUtils.e("LiveBroadcastMixerModule setRecordStatus isRecordStatus = " + isRecordStatus);

        // Read by run on every frame; with both mic and call off, the voice part of the mix is
        // silence.
        isMicOn = isRecordStatus;
    }

    /**
     * 是否要连线
     *
     * @param isCallConnectStatus true为开启,false为关闭
     */
    public void setCallConnect(boolean isCallConnectStatus) {
        LogzUtils.e("LiveBroadcastMixerModule setCallConnect isCallConnectStatus = " + isCallConnectStatus);

        isCallConnect = isCallConnectStatus;
    }

    /**
     * 跳转到音乐的指定位置播放
     */
    public void setMusicPosition(long musicPosition) {
        if (mAudioDataManager != null) {
            // Forwarded to the data manager; ignored before init.
            mAudioDataManager.skipSamples(musicPosition);
        }
    }

    public long getMusicPosition() {
        return mAudioDataManager != null ? mAudioDataManager.getMusicPosition() : 0;
    }

    /**
     * 获取背景音乐总时长
     */
    public long getMusicLength() {
        return mAudioDataManager != null ? mAudioDataManager.getMusicLength() : 0;
    }

    /**
     * 设置背景音乐音量
     */
    public void setMusicVolume(float musicVolume, boolean isDecrease, boolean isHeadset) {
        LogzUtils.e("LiveBroadcastMixerModule setMusicVolume volume = " + musicVolume);

        if (mAudioProcess != null) {
            //如果是usb麦，当做耳机音量
            mAudioProcess.setMusicVolume(mAudioProcessHandle, musicVolume, isHeadset || isUsbMic ? 1 : 0, isDecrease);
        }
    }

    /**
     * 混音模块播放时运行
     */
    @Override
    public void run() {
        // The whole loop runs inside try/finally so resources are freed however it ends.
        try {
            isRunFinshed = false;

            // Playback is 44100 Hz stereo; if creation fails the method returns, and the finally
            // block still tears everything down.
            mAudioTrack = AudioTrackFactory.builder().setSampleRate(SAMPLERATE).setChannels(2).createAudioTrack();
            if (mAudioTrack == null) {
                return;
            }
            mAudioTrack.play();

            short[] voiceDataTemp = null;
            short[] buffer = new short[FRAMELEN];
            short[] defaultdata =  new short[FRAMELEN];
            short[] callBuffer = null;
            // (long)(2048 * 1000 / 44100 / 2) = 23 ms, and a third of that truncates to 7 ms, the
            // wait when no frame is ready.
            long time = (long) ((long) (FRAMELEN * 1.0 * 1000 / SAMPLERATE / 2) * 1.0/3);

            //启动前清空录音缓存
            if (mRecordBuffer != null) {
                // Stale voice from before start is discarded so the first mix is current.
                mRecordBuffer.cleanBuffer();
            }

            LogzUtils.e("LiveBroadcastMixerModule run start");

            while (isRunning) {
                if (isPaused) {
                    //暂停时清空输出缓存
                    if (mCycleBuffer.getUnreadLen() > 0) {
                        mCycleBuffer.cleanBuffer();
                    }
                    Thread.sleep(time);
                    continue;
                }

                //通话状态采用连线数据
                if (isCallConnect) {
                    // During a call the listener supplies the voice frame; if none is ready the
                    // loop waits and retries.
                    callBuffer = mixerModuleListener.getVoiceConnectData(FRAMELEN);
                    if (callBuffer == null) {
                        Thread.sleep(time);
                        continue;
                    }
                } else {
                    if (mVoiceRecord != null) {
                        // The recorder's frame replaces buffer; a null frame makes the loop wait
                        // and retry.
                        voiceDataTemp = mVoiceRecord.getVoiceData(FRAMELEN);
                        buffer = voiceDataTemp;
                    }
                    if (buffer == null) {
                        //保证本次sleep时间到
                        Thread.sleep(time);
                        continue;
                    }
                }

                //开始混音
                mixRecordAndAudio(isCallConnect, isMicOn, isMusicOn, isEffectOn, mRecordMode || isUsbMic, buffer, callBuffer, defaultdata);
                mCycleBuffer.write(defaultdata, FRAMELEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit, including an AudioTrack failure or an exception. The fields it
            // clears are null-checked, so a later release() repeats only harmless steps.
            destroyMixerModule(mRecordMode || isUsbMic);
            isRunFinshed = true;
        }

        LogzUtils.e("LiveBroadcastMixerModule run finished");
    }

    /**
     * 混音，传入音乐、音效、麦克风三个源音频数据和一个混音后的数据帧
     *
     * @param buffer1 音乐数据
     * @param buffer2 音效数据
     * @param buffer3 麦克风或通话数据
     * @param destBuffer 需要混音的数据帧
     */
    private void mixDataPro(short[] buffer1, boolean buffer1Valid, short[] buffer2, boolean buffer2Valid,
                            short []buffer3, boolean callConnect, boolean buffer3Valid,
                            short []destBuffer, int frameSize, boolean isHeadset) {
        // Takes music, effects and voice for one frame and writes the final output to destBuffer.
        // It returns without touching destBuffer if any input is null or frameSize is not
        // positive.
        double frameSample = 0;
        if (buffer1 == null || buffer3 == null || buffer2 == null || frameSize <= 0) {
            return;
        }

        // Invalid sources are zeroed so they add silence instead of leftover samples.
        if (!buffer1Valid) {
            Arrays.fill(buffer1, silenceValue);
        }
        if (!buffer2Valid) {
            Arrays.fill(buffer2, silenceValue);
        }

        // The voice buffer is kept while a call is active even if the mic flag is off, since it
        // then holds call audio.
        if (!buffer3Valid && !callConnect) {
            Arrays.fill(buffer3, silenceValue);
        }

        if (buffer1Valid || buffer2Valid) {
            if (mAudioProcess != null) {
                //如果是usb麦，当做耳机流程处理
                mAudioProcess.doProcessing(mAudioProcessHandle, buffer1, frameSize, isHeadset || isUsbMic ? 1 : 0, callConnect || buffer3Valid);
            }

            if (isHeadset) {
                mEffectScale = 0.5f;
            } else {
                mEffectScale = 0.2f;
            }
            for (int i = 0; i < frameSize; i++) {
                //相加混音
                frameSample = buffer1[i] + mEffectScale * buffer2[i];
                if (frameSample > 32767) {
                    frameSample = 32767;
                } else if (frameSample < -32768) {
                    frameSample = -32768;
                }

                buffer1[i] = (short) frameSample;
                audioData[i] = buffer1[i];
            }
            // Even indices 0, 2, 4, ... of the mixed music are scaled by 0.6; audioData[4] = 1000
            // gives visitorMusicBuffer[2] = 600.
            for (int i = 0; i < visitorMusicBuffer.length; i ++) {
                //取第1，3，5个点作为抽样样本
                visitorMusicBuffer[i] = (short) (audioData[i*2]*0.6);
            }
            LiveBroadcastVoiceAudition.uploadMusic4Visitor(visitorMusicBuffer, visitorMusicBuffer.length, true);
        } else {
            // With neither music nor effect, silence is sent with the flag false.
            Arrays.fill(audioData, silenceValue);
            Arrays.fill(visitorMusicBuffer, silenceValue);
            LiveBroadcastVoiceAudition.uploadMusic4Visitor(visitorMusicBuffer, visitorMusicBuffer.length, false);
        }
        //播放音乐
        if ((isMusicOn || isEffectOn) && mAudioTrack != null) {
            mAudioTrack.write(audioData, 0, audioData.length);
        }

        // The delay stage gets audioData after local playback and before it is mixed with the
        // voice.
        if (mAudioDelay != null) {
            mAudioDelay.audioDelayProcess(audioData);
        }
        // 如果是usb麦，当做耳机流程处理；扬声器模式下满足条件时只使用麦克风数据
        if (!isHeadset && !isUsbMic) {
            // mixerModuleListener is read without a null check, so this needs a successful init.
            if (mixerModuleListener.getEnableHighQuality() || !callConnect) {
                if (buffer3Valid) {
                    for (int i = 0; i < frameSize; i++) {
                        destBuffer[i] = buffer3[i];
                    }
                    return;
                }
            }

            //相加混音
            for (int i = 0; i < frameSize; i++) {
                frameSample =audioData[i] + buffer3[i];
                if (frameSample > 32767) {
                    frameSample = 32767;
                } else if (frameSample < -32768) {
                    frameSample = -32768;
                }
                destBuffer[i] = (short) frameSample;
            }
        } else {
            //相加混音
            for (int i = 0; i < frameSize; i++) {
                frameSample =audioData[i] + buffer3[i];
                if (frameSample > 32767) {
                    frameSample = 32767;
                } else if (frameSample < -32768) {
                    frameSample = -32768;
                }
                destBuffer[i] = (short) frameSample;
            }
        }
    }

    /**
     * 混音提供给外部数据.主要是背景音乐和音效
     *
     * @param isCallConnect 通话状态 true为开启,false为关闭
     * @param isRecordStatus 麦状态 true为开启,false为关闭
     * @param isMusicStatus 音乐播放状态 true为播放,false为关闭
     * @param isEffectPlayStatus 音效播放状态 true为播放,false为关闭
     * @param recordBuffer 麦克风获得的数据
     * @param callBuffer 通话接收的数据
     * @param destBuffer 需要混音的数据帧
     */
    public boolean mixRecordAndAudio(boolean isCallConnect, boolean isRecordStatus, boolean isMusicStatus, boolean isEffectPlayStatus,
                                  boolean isHeadset,
                                  short[] recordBuffer, short[] callBuffer, short []destBuffer) {
        // With every source off, the frame is silent and false is returned; run still writes that
        // silent frame.
        if (!isCallConnect && !isRecordStatus && !isMusicStatus && !isEffectPlayStatus) {
            Arrays.fill(destBuffer, silenceValue);
            return false;
        }

        if (micAudioBuffer == null) {
            micAudioBuffer = new short[FRAMELEN];
        }
        //麦克风数据
        if (isCallConnect) {
            System.arraycopy(callBuffer, 0, micAudioBuffer, 0, FRAMELEN);
        } else if (isRecordStatus){
            System.arraycopy(recordBuffer, 0, micAudioBuffer, 0, FRAMELEN);
        } else {
            // With the mic off, the caller's record buffer itself is zeroed before the copy.
            Arrays.fill(recordBuffer, silenceValue);
            System.arraycopy(recordBuffer, 0, micAudioBuffer, 0, FRAMELEN);
        }

        if (isMusicStatus && mAudioDataManager != null) {
            //背景音乐的数据
            int musicRet = mAudioDataManager.getMusicData(musicData, musicData.length);
            // A zero or negative decode result treats music as off for this frame only, and the
            // array is replaced with zeros.
            if (musicRet <=0 ) {
                isMusicStatus = false;
                musicData = new short[FRAMELEN];
            }
        }

        if (isEffectPlayStatus && mAudioDataManager != null) {
            //音效数据
            int effectRet = mAudioDataManager.getEffectData(effectData, effectData.length);
            // Same rule for effects: no data means a silent effect for this frame.
            if (effectRet <= 0) {
                isEffectPlayStatus = false;
                effectData = new short[FRAMELEN];
            }
        }

        //背景音乐、音效与麦克风数据混音
        mixDataPro(musicData, isMusicStatus, effectData, isEffectPlayStatus, micAudioBuffer, isCallConnect, isRecordStatus, destBuffer, FRAMELEN, isHeadset);

        // Counts shorts produced while the indication is enabled and notifies once the interval is
        // reached.
        if (mIntervalMs > 0) {
            mIntervalSamplesSum += destBuffer.length;
            if (mIntervalSamplesSum >= mIntervalSamples) {
                notifyRenderWave(destBuffer, destBuffer.length);
                mIntervalSamplesSum = 0;
            }
        }
        return true;
    }

    /**
     * Turns a frame's mean absolute amplitude into a 0 to 100 level: mean 2000 gives 2000 * 800 /
     * 32767 ≈ 48.8, reported as 48, and any mean of about 4096 or more is capped at 100.
     */
    private void notifyRenderWave(short[] data, int length) {
        float sum = 0;
        for (int i = 0; i < length; i++) {
            sum = sum + Math.abs(data[i]);
        }

        sum = sum/length;

        if (sum > 32767) {
            sum = 32767f;
        }

        sum = sum * 800/32767;

        if (sum > 100) {
            sum = 100f;
        }

        if (mListener != null) {
            mListener.onRenderVolumeWave((int) sum);
            LogzUtils.e("LiveBroadcastMixerModule notifyRenderWave sum = " + sum);
        }
    }

    /**
     * Converts milliseconds to stereo shorts at 44100 Hz: timeMs * 2 * 44100 / 1000.
     */
    public void enableRecordAudioVolumeIndication(int timeMs) {
        mIntervalMs = timeMs;
        mIntervalSamples = (int) (mIntervalMs*1.0*2*SAMPLERATE/1000);
        LogzUtils.e("LiveBroadcastMixerModule notifyRenderWave intervalMs = " + mIntervalMs);
        LogzUtils.e("LiveBroadcastMixerModule notifyRenderWave mIntervalSamples = " + mIntervalSamples);
    }

    /**
     * 获取当前音量
     */
    public float getCurrentVolume() {
        // Returns 0 before init or after destroy; otherwise it queries the native processor.
        if (mAudioProcess != null) {
            LogzUtils.e("LiveBroadcastMixerModule getCurrentVolume volume = " + mAudioProcess.getCurrentVolume(mAudioProcessHandle));

            return mAudioProcess.getCurrentVolume(mAudioProcessHandle);
        } else {
            return 0;
        }
    }

    public void clearRecordBuffer() {
        LogzUtils.e("LiveBroadcastMixerModule clearRecordBuffer ! ");
        // Drops unread voice samples, for example after a route change.
        if (mRecordBuffer != null && mRecordBuffer.getUnreadLen() > 0) {
            mRecordBuffer.cleanBuffer();
        }
    }

    public void headsetStatusChanged(boolean isHeadset) {
        LogzUtils.e("LiveBroadcastMixerModule headsetStatusChanged isHeadset = " + isHeadset);
        // The new headset state changes the delay slice count and, while the mic or a call is
        // active, the native volume.
        mRecordMode = isHeadset;
        if (mAudioDelay != null) {
            mAudioDelay.resetMusicDelayBySlices(getMusicDelayCount());
        }

        if (mAudioProcess != null && (isMicOn || isCallConnect)) {
            float volume = mAudioProcess.getHeadsetChangeVolume(mAudioProcessHandle, mRecordMode || isUsbMic ? 1 : 0);
            mAudioProcess.onVolumeChanged(volume, 0f);
        }
    }

    public void usbStatusChanged(boolean isUsbIN) {
        LogzUtils.e("LiveBroadcastMixerModule usbStatusChanged isUsbIN = " + isUsbIN);

        // Only on API 23 and above, and only while a recorder exists.
        if (Build.VERSION.SDK_INT >= 23 && mVoiceRecord != null) {
            mVoiceRecord.resetVoiceRecord(isUsbIN);
        }
    }

    /**
     * Blocks the caller, polling every 5 ms, until BaseThirdRTC.isLeaveChannel is set or 4000 ms
     * pass, then restores local recording.
     */
    public void switchRecording(int type) {
        LogzUtils.e("LiveBroadcastMixerModule switchRecording ! ");

        Long timeDiff = 0L;
        Long startTime = 0L;

        startTime = System.currentTimeMillis();
        while ((!BaseThirdRTC.isLeaveChannel)) {
            try {
                timeDiff = System.currentTimeMillis() - startTime;
                if (timeDiff >= 4000) {
                    LogzUtils.e(("LiveBroadcastMixerModule startRecording ! timeDiff >= 4000 "));
                    break;
                }

                Thread.sleep(5);
                continue;
            } catch (Exception e) {
                LogzUtils.e(("LiveBroadcastMixerModule startRecording ! Exception e = " + e));

                e.printStackTrace();
                continue;
            }
        }
        //TYPE_DORIME 特殊处理
        if (type == RtcEngineLoad.TYPE_DORIME) {
            if (mAudioTrack != null) {
                mAudioTrack.flush();
                mAudioTrack.stop();
                mAudioTrack.release();

                AudioManager localAudioManager = (AudioManager) ApplicationContext.getContext()
                        .getSystemService(Context.AUDIO_SERVICE);
                localAudioManager.setMode(0);

                mAudioTrack = AudioTrackFactory.builder().setSampleRate(44100).setChannels(2).createAudioTrack();
                if (mAudioTrack != null) {
                    mAudioTrack.play();
                }
            }
        }

        // A recorder released by releaseRecord is rebuilt with a new record buffer; a failed
        // initRecord is only logged.
        if(mVoiceRecord == null) {
            mVoiceRecord = new LiveBroadcastVoiceRecorder();
            //AudioRecord/usbMic录音buffer
            mRecordBuffer = new LiveBroadcastCycleBuffer(FRAMELEN * 46 * 3);
            mVoiceRecord.setRecordListener(mListener);
            boolean res = mVoiceRecord.initRecord(this, mRecordBuffer, this);
            LogzUtils.e(("LiveBroadcastMixerModule startRecording ! res = " +  res));
        }

        if (mListener != null) {
            // Status 3 tells the voice-connect listener that recording was switched back.
            mListener.onVoiceConnectStatus(3);
        }
    }

    /**
     * These ASMR and strength setters forward to the recorder and do nothing while it is released.
     */
    public void setASMROn(boolean ASMROn) {
        if (mVoiceRecord != null) {
            mVoiceRecord.setASMROn(ASMROn);
        }
    }

    public void setASMRDiraction(int diraction) {
        if (mVoiceRecord != null) {
            mVoiceRecord.setASMRDiraction(diraction);
        }
    }

    public void setASMRRotate(boolean rotateLeft, boolean duorotate) {
        if (mVoiceRecord != null) {
            mVoiceRecord.setASMRRotate(rotateLeft, duorotate);
        }
    }

    public void setASMRDistance(float distacnce) {
        if (mVoiceRecord != null) {
            mVoiceRecord.setASMRDistance(distacnce);
        }
    }
    public void setStrength(float channelNum) {
        if (mVoiceRecord != null) {
            mVoiceRecord.setStrength(channelNum);
        }
    }

    /**
     * Returns 0 when no recorder exists.
     */
    public int getASMRDiraction() {
        if (mVoiceRecord != null) {
            return mVoiceRecord.getASMRDiraction();
        }

        return 0;
    }

    /**
     * Returns false when no recorder exists.
     */
    public boolean getASMROn() {
        if (mVoiceRecord != null) {
            return mVoiceRecord.getASMROn();
        }

        return false;
    }

    /**
     * The sound console setting is applied by the recorder, so it is dropped while no recorder
     * exists.
     */
    public void setSoundConsoleType(LZSoundConsole.LZSoundConsoleType type, String path) {
        if (mVoiceRecord != null) {
            mVoiceRecord.setSoundConsoleType(type, path);
        }
    }

    public void setAudioListener(LiveBroadcastEngine.LiveBroadcastAudioListener audioListener) {
        LogzUtils.e("LiveBroadcastMixerModule setAudioListener");

        // Both targets are created in init, so a listener set before init is not kept.
        if (mAudioDataManager != null) {
            mAudioDataManager.setAudioListener(audioListener);
        }
        if (mAudioProcess != null) {
            mAudioProcess.setAudioVolumeListener(audioListener);
        }
    }

    /**
     * Forwarded to the recorder; ignored while it is released.
     */
    public void setMonitor(boolean isMonitor) {
        if (mVoiceRecord != null) {
            mVoiceRecord.setMonitor(isMonitor);
        }
    }
}
