/*
 * Mixes the local microphone with accompaniment and sound-effect playback for a live interactive
 * session, and plays the mix on a stereo AudioTrack from this class's own thread. Mic blocks
 * passed to processLocalSpeakerData are re-framed into 1024-sample frames. Each frame runs through
 * the voice filters, can be echoed to an ear-monitor track, and is mixed with the rendered music
 * channels. The stereo channel mix goes into musicData, which the run loop started by init()
 * drains into the music track, so musicData is the hand-off between the thread that calls
 * processLocalSpeakerData and this thread. init() must come first, because isRunStart only turns
 * true after run() has created the music track.
 */
package com.dorvinia.cylavik.liveinteractive.internal;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.dorvinia.cylavik.audio.AudioTrackFactory;
import com.dorvinia.cylavik.liveutilities.JNIChannelVocoder;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.record.audiomix.CycleBuffer;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.record.audiomixerclient.modules.AudioDataMath;
import com.dorvinia.cylavik.record.audiomixerclient.modules.ChannelVocodeFilter;
import com.dorvinia.cylavik.record.audiomixerclient.modules.EqualizerFilter;
import com.dorvinia.cylavik.record.audiomixerclient.modules.MusicChannel;
import com.dorvinia.cylavik.record.audiomixerclient.modules.RubberbandFilter;
import com.dorvinia.cylavik.record.audiomixerclient.modules.SoundConsoleFilter;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;

import java.util.concurrent.atomic.AtomicBoolean;

public class LiveInteractiveAudioProcessor extends Thread {

    private static final String TAG = "LiveInteractiveAudioProcessor";
    /* ########################################## 状态标志位 ##############################################*/
    private boolean isLocalVoiceMuted = false;
    /**
     * When set, processRemoteSpeakerData zeroes the caller's remote array in place.
     */
    private boolean isRemoteVoiceMuted = false;

    /* ########################################## 常量 ##############################################*/
    private final int SAMPLERATE = 44100;
    /**
     * Stereo channel data is interleaved, so one stereo frame is CHANNELNUM * FRAMELEN = 2048
     * shorts.
     */
    private final int CHANNELNUM = 2;
    /**
     * The mic path is mono, so a mic frame is exactly FRAMELEN shorts.
     */
    private final int FRAMELEN = 1024; //每次处理1024samples/channel
    /**
     * Size of each ChannelStruct filter array; addVoiceFilters stops adding once the voice channel
     * holds this many.
     */
    private final int FILTERSMAX = 4; //每一路通道最多处理FILTERSMAX个效果器级联
    /**
     * Applied to the sound console filter when addVoiceFilters creates it.
     */
    private LZSoundConsole.LZSoundConsoleType mSoundConsoleFilterType = LZSoundConsole.LZSoundConsoleType.Sweet; // 当前音控效果
    
    /*####################### 播放声效，默认false ############### */
    private boolean mUseEffect = false;

    /*#########################################上行混音主流程相关############################*/
    private EqualizerFilter mEqualizerFilter;	//混音模块 均衡 效果器，混音主线程在运行
    /**
     * Second of the three voice filters; setVocoderStyle and setStrength configure it.
     */
    private ChannelVocodeFilter mVocodeFilter;	//混音模块 声码器 效果器，混音主线程在运行
    /**
     * Third voice filter, created with the stereo channel count and frame length; also released in
     * release().
     */
    private SoundConsoleFilter mSoundConsoleFilter;	//混音模块 立体声控制台 效果器，混音主线程在运行
    /**
     * Pitch filter attached to the music channel only; setMusicPitch changes its semitone shift.
     */
    private RubberbandFilter mSoundTouchFilter;

    //录音buffer
    private CycleBuffer mInBuffer;

    //缓存mix之后的数据到buffer中
    private CycleBuffer mOutBuffer;

    //输出轨道
    private AudioTrack mMusicTrack;

    /**
     * Mono ear-monitor track for the processed mic; created lazily in processLocalSpeakerData or
     * by restartAudioTrack.
     */
    private AudioTrack mVoiceTrack;

    
    //混音接口事件响应句柄
    private IInteractiveRtcListener mEventHandler;
    

    //最多支持4路音频通道
    private final int CHILDRENCHANNELSMAX = 4;//最大允许扩展4路通道

    /**
     * One mix input: a source that renders audio plus up to FILTERSMAX filters applied in array
     * order to what it renders.
     */
    private class ChannelStruct {
        private AudioController.ChannelAction mChannelAction; //输入真实音频数据通道
        /**
         * Fixed per-channel weight; the mix gain is coefficient * volume.
         */
        private float coefficient = 1.0f; //每一个通道音量系数
        /**
         * User-set gain; for the voice channel it scales the mic frame, for music channels it is
         * multiplied by coefficient.
         */
        private float volume = 1.0f; // 音量调节
        private boolean isSave = false; //配置信息，是否需要保存
        /**
         * Only the first mFilterCount slots are filled and rendered.
         */
        private AudioController.FilterAction[] mFilters = new AudioController.FilterAction[FILTERSMAX];
        private int mFilterCount;

        /**
         * The voice channel passes null here because only its filters and volume are used, never a
         * render action.
         */
        public ChannelStruct(AudioController.ChannelAction channelAction) {
            mChannelAction = channelAction;
        }
    }

    /**
     * Holds the channels that processLocalSpeakerData renders and sums; slots 0..mChannelCount-1
     * are filled.
     */
    private class GroupStruct {
        private ChannelStruct[] mChannels = new ChannelStruct[CHILDRENCHANNELSMAX];
        private int mChannelCount;
    }

    //room 麦克风数据
    private ChannelStruct voiceChannel;

    //语音+音乐通道,目前只需要 MusicChannel
    private GroupStruct mChannelGroup;
    
    /**
     * Accompaniment source; its finish event is forwarded as onMusicPlayFinished.
     */
    private MusicChannel musicAction;
    /**
     * Sound-effect source; its finish event is forwarded as onAudioEffectPlayFinished.
     */
    private MusicChannel effectAction; //"怪声"功能

    /**
     * Set true by run() after the music track starts, false by release(); gates both process
     * methods and ends the run loop.
     */
    private boolean isRunStart = false;

    /**
     * Stereo mix queue: processLocalSpeakerData writes it and run() reads it.
     */
    private CycleBuffer musicData;

    private boolean mIsMonitor = false;
    private boolean mIsHeadset = false;
    /**
     * Atomic so the writer threads see it while restartAudioTrack swaps tracks; both writers skip
     * writing while it is true.
     */
    private AtomicBoolean mIsTrackRestarting = new AtomicBoolean(false);

    private boolean mIsBluetoothOn = false;

    /**
     * In high-quality mode without a headset, the accompaniment is not mixed back into the
     * caller's mic data.
     */
    private boolean mEnableHighQuality = false;

    /**
     * Listeners are fields initialised before this body runs, so they are already non-null when
     * registered here.
     */
    public LiveInteractiveAudioProcessor() {
        mChannelGroup = new GroupStruct();

        musicAction = new MusicChannel();
        musicAction.setAudioListener(musicListener);

        effectAction = new MusicChannel();
        effectAction.setAudioListener(effectListener);

        voiceChannel = new ChannelStruct(null);

        // 204800 shorts hold 100 stereo frames of 2048, about 2.3 s at 44100 Hz (100 * 1024 /
        // 44100).
        musicData = new CycleBuffer(204800);
    }

    /*##############################################################################
    ###############################共用函数##########################################
    ###############################################################################*/
    /**
     * 初始化
     */
    public void init() {
        // Channels and filters are built before start() so the first processed frame finds them in
        // place.
        addMusicChannel();
        addVoiceFilters();
        start();
    }

    /**
     * 销毁,释放数据buffer
     */
    public synchronized void release() {
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor release");

        // Ends the run loop; run()'s finally block then stops and releases both tracks and
        // musicData.
        isRunStart = false;

        if (mSoundTouchFilter != null) {
            mSoundTouchFilter.release();
            mSoundTouchFilter = null;
        }

        if (mSoundConsoleFilter != null) {
            mSoundConsoleFilter.release();
            mSoundConsoleFilter = null;
        }

        if (musicAction != null) {
            musicAction.release();
            musicAction = null;
        }
        if (effectAction != null) {
            effectAction.release();
            effectAction = null;
        }

        //释放数据buffer对象
        mInBuffer = null;
        // A later processLocalSpeakerData call returns early because isRunStart is now false, so
        // these are not recreated.
        mOutBuffer = null;
    }

    public void setEventHandler(IInteractiveRtcListener eventHandler) {
        this.mEventHandler = eventHandler;
    }

    /*##############################################################################
    ################################对外函数##########################################
    ###############################################################################*/

    /**
     * 设置耳机状态
     *
     * @param isHeadset
     */

    public void headsetStatusChanged(boolean isHeadset) {
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor headsetStatusChanged isHeadset = %b", isHeadset);
        mIsHeadset = isHeadset;
    }

    /**
     * 蓝牙状态变化
     * @param isBluetoothOn
     */
    public void bluetoothStatusChanged(boolean isBluetoothOn) {
        Logz.tag(TAG).i("bluetoothStatusChanged: " + isBluetoothOn);

        // Tracks are rebuilt only on a real change, since rebuilding stops playback.
        if (mIsBluetoothOn != isBluetoothOn) {

            mIsBluetoothOn = isBluetoothOn;

            try {
                // Exceptions from track teardown or creation are caught so a routing change never
                // reaches the caller.
                restartAudioTrack(isBluetoothOn);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    private void restartAudioTrack(boolean isBluetoothOn) {
        Logz.tag(TAG).i("restartAudioTrack: isBluetoothOn = " + isBluetoothOn);

        // Raised before the old tracks are released so the run loop and the monitor path skip
        // writing during the swap.
        mIsTrackRestarting.set(true);

        //重新创建 AudioTrack
        if (mMusicTrack != null) {
            mMusicTrack.stop();
            mMusicTrack.release();
            mMusicTrack = null;
        }

        // Bluetooth output uses the voice-call stream and other output uses the music stream; the
        // same rule applies to every track created here.
        mMusicTrack = AudioTrackFactory.builder()
                .setChannels(2)
                .setSampleRate(SAMPLERATE)
                .setStreamType(isBluetoothOn ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC)
                .createAudioTrack();

        if (null == mMusicTrack) {
            Logz.tag(TAG).i("restartAudioTrack: mMusicTrack is null");
        } else {
            mMusicTrack.play();
        }

        if (mVoiceTrack != null) {
            mVoiceTrack.stop();
            mVoiceTrack.release();
            mVoiceTrack = null;
        }

        // Reads the field, which bluetoothStatusChanged has already set to the same value as the
        // parameter.
        mVoiceTrack = AudioTrackFactory
                .builder()
                .setChannels(1)
                .setSampleRate(SAMPLERATE)
                .setStreamType(mIsBluetoothOn ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC)
                .createAudioTrack();

        if (null == mVoiceTrack) {
            Logz.tag(TAG).i("restartAudioTrack: mVoiceTrack is null");
        }else{
            mVoiceTrack.play();
        }

        // Cleared only after both tracks are recreated, so writes resume on the new tracks.
        mIsTrackRestarting.set(false);
    }

    /**
     * 设置高伴真模式
     *
     * @param enableHighQuality
     */
    public void setEnableHighQuality(boolean enableHighQuality) {
        // Read on every frame in processLocalSpeakerData when deciding whether to mix the
        // accompaniment into the mic output.
        mEnableHighQuality = enableHighQuality;
    }

    /**
     * 获取当前的音量大小
     *
     * @return
     */
    public float getCurrentVolume() {
        if (mChannelGroup != null) {
            // Slot 0 is the music channel added first by addMusicChannel; setMusicVolume sets
            // every channel to the same value, so this returns the last music volume.
            return mChannelGroup.mChannels[0].volume;
        }

        return 0.0f;
    }
    

    public void muteLocalVoice(boolean isMuted) {
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor muteLocalVoice isMuted = %b", isMuted);
        this.isLocalVoiceMuted = isMuted;
    }

    public void muteAllRemoteVoice(boolean isMuted) {
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor muteAllRemoteVoice isMuted = %b", isMuted);
        this.isRemoteVoiceMuted = isMuted;
    }

    /**
     * ##########################################
     * local mic processor & mix functions
     * ##########################################
     */

    /**
     * input local mic data and mix
     *
     * @param data
     * @param len
     */
    public void processLocalSpeakerData(short[] data, int len) {
        // Empty or absent input leaves the caller's array untouched.
        if (data == null || len <= 0) {
            return;
        }

        // Before run() has started the music track, the data is passed back unchanged.
        if (!isRunStart) {
            return;
        }

        //muted
        if (this.isLocalVoiceMuted) {
            // The muted (zeroed) data still flows through the mix, so accompaniment can still be
            // heard in the output.
            AudioDataMath.makeMute(data);
        }

        //处理流程
        if (mInBuffer == null) {
            // Both queues hold 2048 shorts. Input is primed with one frame of 1024 zeros, so
            // output trails input by one frame. For example, a first call with len 512 leaves 1536
            // unread, processes the silent frame and returns 512 zeros.
            mInBuffer = new CycleBuffer(CHANNELNUM * FRAMELEN);
            mOutBuffer = new CycleBuffer(CHANNELNUM * FRAMELEN);

            short[] tmp = new short[FRAMELEN];
            mInBuffer.write(tmp, FRAMELEN);
        }

        mInBuffer.write(data, len);

        //如果录音的数据满,则开始mix
        if (mInBuffer.getUnreadLen() >= FRAMELEN) {
            AudioDataMath.makeMute(tmpLocalData);
            mInBuffer.read(tmpLocalData, FRAMELEN);

            //效果器
            if (mUseEffect) {
                // Voice filters run in the order they were added: equalizer, vocoder, sound
                // console.
                for (int i = 0; i < voiceChannel.mFilterCount; ++i) {
                    voiceChannel.mFilters[i].renderFilterData(FRAMELEN, tmpLocalData);
                }
            }

            // Voice volume is applied after the effects, so the monitor and the output both hear
            // the scaled signal.
            AudioDataMath.scaleRecordData(tmpLocalData, voiceChannel.volume, FRAMELEN);

            //播放耳返效果
            if (mIsMonitor && (mIsHeadset || mIsBluetoothOn)) {
                try {

                    // Creates the monitor track on first use after it was released or never made.
                    if (mVoiceTrack == null) {
                        mVoiceTrack = AudioTrackFactory
                                .builder()
                                .setChannels(1)
                                .setSampleRate(SAMPLERATE)
                                .setStreamType(mIsBluetoothOn ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC)
                                .createAudioTrack();

                        if (null != mVoiceTrack) {
                            mVoiceTrack.play();
                        }
                    }
                    // Skips monitor writes while restartAudioTrack is swapping tracks.
                    if (!mIsTrackRestarting.get()) {
                        if (mVoiceTrack != null) {
                            mVoiceTrack.write(tmpLocalData, 0, FRAMELEN);
                        }
                    }
                    
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            //mix过程
            AudioDataMath.makeMute(audioData);

            // Only channels that report playing are rendered, and each one is scaled and summed
            // into audioData.
            for (int i = 0; i < mChannelGroup.mChannelCount; ++i) {
                ChannelStruct ccs = mChannelGroup.mChannels[i];
                //检查是否存在待mix的音频数据
                if (ccs.mChannelAction.getChannelPlaying()) {
                    //背景音乐，或者其它
                    boolean flag;

                    AudioDataMath.makeMute(channelRenderBuffer);

                    flag = false;
                    //只有通道渲染出数据时才经过效果器
                    if (ccs.mChannelAction.renderChannelData(CHANNELNUM * FRAMELEN, channelRenderBuffer)) {
                        flag = true;
                    }

                    if (flag) {
                        for (int k = 0; k < ccs.mFilterCount; ++k) {
                            ccs.mFilters[k].renderFilterData(CHANNELNUM * FRAMELEN, channelRenderBuffer);
                        }
                    }

                    // For the effect channel at volume 0.8 the gain is 0.5 * 0.8 = 0.4.
                    AudioDataMath.mixRecordData(audioData, channelRenderBuffer, ccs.coefficient * ccs.volume, CHANNELNUM * FRAMELEN);
                }
            }

            //add audio effect data into music data for mixing
            if (null != musicData) {
                // The full stereo mix is queued for the music track even when it is not added to
                // the mic output below.
                musicData.write(audioData, CHANNELNUM * FRAMELEN);
            }

            // 变成单声道
            for (int i = 0; i < FRAMELEN; i++) {
                // Keeps the even indices, the left channel, of the interleaved mix: index i takes
                // audioData[2i]. The mono copy is added to the mic frame only when a headset is in
                // or high-quality mode is off. The frame is then queued in mOutBuffer, and len
                // samples from that queue are copied back into data.
                audioDataMono[i] = audioData[i * 2];
            }

            //如果不是耳机模式，并且是高保真模式，则不处理混音
            if (mIsHeadset || !mEnableHighQuality) {
                //娱乐模式
                AudioDataMath.mixRecordData(tmpLocalData, audioDataMono, 1.0f, FRAMELEN);
            }

            //存储到Buffer
            mOutBuffer.write(tmpLocalData, FRAMELEN);
        }

        //trans data back
        mOutBuffer.read(data, len);
    }

    /**
     * Scratch arrays reused for every frame; only processLocalSpeakerData touches them.
     */
    private short[] tmpLocalData = new short[FRAMELEN];
    /**
     * Rendering uses 2048 of these 4096 shorts.
     */
    private short[] channelRenderBuffer = new short[4096];
    private short[] audioData = new short[CHANNELNUM * FRAMELEN];
    private short[] audioDataMono = new short[FRAMELEN];


    /**
     * ###############################################################
     * remote mic data processor
     * ###############################################################
     */

    /**
     * input remote mic data
     *
     * @param cacheData
     * @param readLen
     */
    public void processRemoteSpeakerData(short[] cacheData, int readLen) {
        // Empty or absent input is ignored.
        if (cacheData == null || readLen <= 0) {
            return;
        }

        // Ignored until run() has started the music track.
        if (!isRunStart) {
            return;
        }

        //muted
        if (isRemoteVoiceMuted) {
            // This method only zeroes the array in place when remote voice is muted; no mixing is
            // done here.
            AudioDataMath.makeMute(cacheData);
        }
    }


    /**
     * ###############################################################
     * playing thread
     * ###############################################################
     */
    @Override
    public void run() {
        super.run();
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor thread run");

        // The music track is created on this thread, so it uses the Bluetooth state as it stands
        // when the thread starts.
        mMusicTrack = AudioTrackFactory.builder()
                .setChannels(2)
                .setSampleRate(SAMPLERATE)
                .setStreamType(mIsBluetoothOn ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC)
                .createAudioTrack();

        // Returning here leaves isRunStart false, so processLocalSpeakerData passes all data
        // through unprocessed.
        if (mMusicTrack == null) {
            Logz.tag(TAG).e("LiveInteractiveAudioProcessor createAudioTrack fail for the second time");
            return;
        }
        mMusicTrack.play();

        // Input processing starts only from here on.
        isRunStart = true;

        // Each read takes up to 1024 shorts, which is 512 stereo sample pairs.
        short[] musicOutData = new short[FRAMELEN];
        try {

            while (isRunStart) {
                int readLen = musicData.read(musicOutData, FRAMELEN);
                // Waits 2 ms rather than spinning when the queue is empty or tracks are being
                // swapped.
                if (readLen > 0 && !mIsTrackRestarting.get()) {
                    mMusicTrack.write(musicOutData, 0, readLen);
                } else {
                    //无数据时短暂休眠
                    Thread.sleep(2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logz.tag(TAG).e("LiveInteractiveAudioProcessor run exception = %s", e.toString());
        } finally {
            // Reached after release() ends the loop or after an exception; the music track and the
            // monitor track are released here on this thread.
            mMusicTrack.stop();
            mMusicTrack.release();
            mMusicTrack = null;


            if (mVoiceTrack != null) {
                mVoiceTrack.stop();
                mVoiceTrack.release();
                mVoiceTrack = null;
            }

            // Nulled so processLocalSpeakerData stops queuing mixed frames.
            if (musicData != null) {
                musicData.release();
                musicData = null;
            }
        }
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor thread finish");
    }

    /**
     * ##############################################################
     * processor 相关方法
     * ##############################################################
     */

    /**
     * 开启耳返
     *
     * @param isMonitor
     */
    public void setVoiceMonitor(boolean isMonitor) {
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor setVoiceMonitor isMonitor = %b", isMonitor);
        // Read per frame together with the headset and Bluetooth flags.
        mIsMonitor = isMonitor;
    }

    /**
     * 设置音乐变声
     */
    public void setMusicPitch(int pitch) {
        Logz.tag(TAG).d("LiveInteractiveAudioProcessor setMusicPitch pitch = " + pitch);
        // Has no effect before init() creates the pitch filter or after release().
        if (mSoundTouchFilter != null) {
            mSoundTouchFilter.setPitchSemiTones(pitch);
        }
    }

    /**
     * Turns the three voice filters on or off for each later frame.
     */
    public void setEnableEffect(boolean useEffect) { this.mUseEffect = useEffect; }
    /**
     * 设置混响效果
     *
     * @param consoleType
     */
    public void setSoundConsole(LZSoundConsole.LZSoundConsoleType consoleType) {
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor setSoundConsole type = %s", consoleType);
        // Each call resets the equalizer to the same fixed ten values, whatever the console type
        // is.
        if (mEqualizerFilter != null) {
            mEqualizerFilter.setEqualizerPara(new float[]{
                    -12, 0, 0, 1, 2, 2, 1, -2, -9, -12,
            });
        }

        // Fixed reverb values are set first, then the chosen console type.
        if (mSoundConsoleFilter != null) {
            mSoundConsoleFilter.setReverbPara(new float[]{
                    0f, 0.5f, 1.0f, 0.5f, 0.0f, 0.2f, 1.0f, 0.1f, 0.5f,
            });
        }

        if (mSoundConsoleFilter != null) {
            mSoundConsoleFilter.setSoundConsoleType(consoleType);
        }
    }

    /**
     * 设置变声类型
     *
     * @param type
     */
    public void setVocoderStyle(JNIChannelVocoder.VocoderType type, String extra) {
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor setStyle style = %s", type);

        /** equalizer change begin */
        if (mEqualizerFilter != null) {
            // Resets the equalizer to the same fixed values that setSoundConsole uses.
            mEqualizerFilter.setEqualizerPara(new float[]{
                    -12, 0, 0, 1, 2, 2, 1, -2, -9, -12,
            });
        }

        // No effect before addVoiceFilters has created the vocoder.
        if (mVocodeFilter != null) {
            mVocodeFilter.setStyle(type, extra);
        }
    }

    /**
     * 设置强度
     *
     * @param strength
     */
    public void setStrength(float strength) {
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor setStrength strength = %f", strength);
        // No effect before addVoiceFilters has created the vocoder.
        if (mVocodeFilter != null) {
            mVocodeFilter.setStrength(strength);
        }
    }

    /**
     * ###############################################################
     * 麦克风通道配置参数接口
     * ###############################################################
     */

    public void setVoiceVolume(float volume) {
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor setVoiceVolume volume = %f", volume);
        // Scales the mic frame after the voice filters.
        if (voiceChannel != null) {
            voiceChannel.volume = volume;
        }
    }

    /**
     * 添加麦克风效果器：均衡、声码器、控制台
     */
    private void addVoiceFilters() {
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor addVoiceFilters");
        // A second call stops here only once four filters are held; after one call the count is 3.
        if (voiceChannel.mFilterCount == FILTERSMAX) {
            Logz.tag(TAG).e("LiveInteractiveAudioProcessor filters added already up to max %d", FILTERSMAX);
            return;
        }

        mEqualizerFilter = new EqualizerFilter(SAMPLERATE);
        // Array order sets the processing order in processLocalSpeakerData.
        voiceChannel.mFilters[voiceChannel.mFilterCount++] = mEqualizerFilter;

        mVocodeFilter = new ChannelVocodeFilter(SAMPLERATE);
        voiceChannel.mFilters[voiceChannel.mFilterCount++] = mVocodeFilter;

        mSoundConsoleFilter = new SoundConsoleFilter(SAMPLERATE, CHANNELNUM, FRAMELEN);
        // Applies the default type so the console starts in a known state.
        mSoundConsoleFilter.setSoundConsoleType(mSoundConsoleFilterType);
        voiceChannel.mFilters[voiceChannel.mFilterCount++] = mSoundConsoleFilter;
    }

    /**
     * ###############################################################
     * 音乐通道配置参数接口
     * ###############################################################
     */

/**
 * 添加音乐通道，跟随init()启动
 * 添加了两路音频，Music和Effect
 */
    private void addMusicChannel() {
        // Adds two channels per call, so this guard is checked once for both.
        if (mChannelGroup.mChannelCount == CHILDRENCHANNELSMAX) {
            Logz.tag(TAG).e("LiveInteractiveAudioProcessor addChannel already up to max %d", CHILDRENCHANNELSMAX);
            return;
        }

        {
            //addChannel背景音乐
            ChannelStruct newChannel = new ChannelStruct(musicAction);
            // The pitch filter is attached before the channel is stored, so it is in place for the
            // first render.
            addMusicFilters(newChannel, mChannelGroup);
            newChannel.coefficient = 1.0f; //背景音乐通道系数
            mChannelGroup.mChannels[mChannelGroup.mChannelCount++] = newChannel;

            //addChannel怪声(用来实现音效的通道，笼统称Effect)
            ChannelStruct newEffectChannel = new ChannelStruct(effectAction);
            // The effect channel gets half weight and no filters.
            newEffectChannel.coefficient = 0.5f;

            mChannelGroup.mChannels[mChannelGroup.mChannelCount++] = newEffectChannel;
        }
    }

    /**
     * 添加音乐效果器，跟随addMusicChannel()启动
     */
    private void addMusicFilters(ChannelStruct channelStruct, GroupStruct group) {
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor addMusicFilters");
        // Compares the group's channel count, not the filter count, with FILTERSMAX (4); it is 0
        // during init, so the filter is added.
        if (group.mChannelCount >= FILTERSMAX) {
            Logz.tag(TAG).e("LiveInteractiveAudioProcessor filters added already up to max %d", FILTERSMAX);
            return;
        }

        // A zero-semitone shift leaves the pitch unchanged until setMusicPitch is called.
        mSoundTouchFilter = new RubberbandFilter(SAMPLERATE, 1);
        mSoundTouchFilter.setPitchSemiTones(0);
        {
            channelStruct.mFilters[channelStruct.mFilterCount++] = mSoundTouchFilter;
        }
    }

    /**
     * 设置伴奏音乐通道的音量
     * @param volume
     */
    public void setMusicVolume(float volume) {
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor setMusicVolume volume = %f", volume);

        // Sets both the music and the effect channel; with volume 0.8 the gains become 0.8 and
        // 0.4.
        for (int i = 0; i < mChannelGroup.mChannelCount; ++i) {
            ChannelStruct channelStruct = mChannelGroup.mChannels[i];
            channelStruct.volume = volume;
        }
    }

    /**
     * 播放伴奏
     *
     * @param isPlay false 暂停/true 播放
     */
    public void setMusicStatus(boolean isPlay) {
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor setMusicStatus isMusicOn = " + isPlay);
        // Music calls turn into no-ops after release() nulls musicAction.
        if (musicAction != null) {
            musicAction.setMusicStatus(isPlay);
        }

    }

    /**
     * 播放音效
     *
     * @param isPlay false 暂停/true 播放
     */
    public void setEffectStatus(boolean isPlay) {
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor setEffectStatus isOn = %b", isPlay);
        if (effectAction != null) {
            // Only the effect channel is switched; the accompaniment is not touched.
            effectAction.setMusicStatus(isPlay);
        }
    }

    /**
     * 设置伴奏音乐路径
     *
     * @param path 解码路径
     */
    public void setMusicDecoder(String path) {
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor musicPath musicPath = %s", path);
        if (musicAction != null) {
            // The second argument is passed as null.
            musicAction.setMusicDecoder(path, null);
        }
    }

    /**
     * 设置音效路径
     *
     * @param path 解码路径
     */
    public void setEffectDecoder(String path) {
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor setEffectDecoder effectPath = %s", path);
        if (effectAction != null) {
            effectAction.setMusicDecoder(path, null);
        }
    }
    public long getMusicPosition() {
        if (musicAction != null) {
            return musicAction.getMusicPosition();
        }
        // After release(), or when there is no music channel, position and length are reported as
        // 0.
        return 0;
    }

    public long getMusicLength() {
        if (musicAction != null) {
            return musicAction.getMusicLength();
        }
        return 0;
    }
    /**
     * 获得伴奏音乐播放状态
     *
     * @return true 正在播放 | false 暂停
     */
    public boolean isMusicPlaying() {
        if (musicAction != null) {
            return musicAction.isMusicPlaying();
        }
        return false;
    }

    /**
     * 是否正在播放怪声效果
     *
     * @return true 播放
     */
    public boolean isEffectPlaying() {
        if (effectAction != null) {
            return effectAction.isMusicPlaying();
        }
        return false;
    }
    /**
     * Forwards the music channel's finish event to the registered handler; position updates are
     * ignored.
     */
    MusicChannel.MusicListener musicListener = new MusicChannel.MusicListener() {
        @Override
        public void onMusicPlayFinished() {
            if (mEventHandler != null) {
                mEventHandler.onMusicPlayFinished();
            }
        }

        @Override
        public void onMusicUpdataPosition(long ullPos) {

        }
    };
    /**
     * Forwards the effect channel's finish event as a separate callback so the handler can tell
     * the two apart.
     */
    MusicChannel.MusicListener effectListener = new MusicChannel.MusicListener() {
        @Override
        public void onMusicPlayFinished() {
            if (mEventHandler != null) {
                mEventHandler.onAudioEffectPlayFinished();
            }
        }

        @Override
        public void onMusicUpdataPosition(long ullPos) {

        }
    };

    /**
     * 设置伴奏音乐播放位置
     *
     * @param position 位置
     */
    public void setMusicPosition(long position) {
        Logz.tag(TAG).i("LiveInteractiveAudioProcessor setMusicPosition position = %d", position);
        if (musicAction != null) {
            // The position is passed through unchanged as the sample skip value.
            musicAction.skipSamples(position);
        }
    }

}
