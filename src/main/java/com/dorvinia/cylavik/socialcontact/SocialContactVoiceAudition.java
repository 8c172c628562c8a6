/*
 * Runs a voice-chat audio session around an RTC engine picked by type, and mixes accompaniment
 * music and sound effects into the microphone stream inside the engine's audio callbacks. Each
 * callback renders the playing channels through their filters into a stereo buffer and pushes it
 * into the shared musicData ring. This object's own thread reads musicData back, plays it through
 * an AudioTrack, and reports the playback position. Engine events are forwarded to mListener, and
 * music events to mAudioListener. The expected order is construct, set listeners, initVoiceAudion
 * (which starts the thread), then release, which runs from onLeaveChannelSuccess or is called
 * directly.
 */
package com.dorvinia.cylavik.socialcontact;

import android.content.Context;
import android.media.AudioTrack;

import com.dorvinia.cylavik.audio.AudioSpeakerInfo;
import com.dorvinia.cylavik.audio.AudioTrackFactory;
import com.dorvinia.cylavik.audio.BaseThirdRTC;
import com.dorvinia.cylavik.audio.IRtcEngineListener;
import com.dorvinia.cylavik.livebroadcast.LiveBroadcastAudioDelay;
import com.dorvinia.cylavik.liveutilities.RDSAgentUtils;
import com.dorvinia.cylavik.liveutilities.RtcEngineLoad;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.record.audiomix.CycleBuffer;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.record.audiomixerclient.modules.AudioDataMath;
import com.dorvinia.cylavik.record.audiomixerclient.modules.MusicChannel;
import com.dorvinia.cylavik.record.audiomixerclient.modules.RubberbandFilter;
import com.dorvinia.cylavik.record.audiomixerclient.modules.SoundConsoleFilter;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

/**
 * The playback loop runs on this thread only after initVoiceAudion calls start; Java allows start
 * only once per Thread, so an instance cannot be initialized a second time.
 */
public class SocialContactVoiceAudition extends Thread implements IRtcEngineListener {

    private static final String TAG = "SocialContactVoiceAudition";
    /**
     * Fetched in the constructor, fetched again by initVoiceAudion if it is null, and nulled by
     * release; every forwarding method checks for null, so calls made after release do nothing.
     */
    private BaseThirdRTC mRTCEngine = null;

    /**
     * Read by localSpeakerData and localSpeakerZegoProcessData to zero the microphone samples in
     * place.
     */
    private boolean isLocalVoiceMuted = false;
    private boolean isRemoteVoiceMuted = false;

    /**
     * These three constants fix the format for the whole class: 44100 Hz, interleaved stereo,
     * 1024-sample frames; the position reported in run is derived from them.
     */
    private final int SAMPLERATE = 44100;
    private final int CHANNELNUM = 2;
    private final int FRAMELEN = 1024;

    /**
     * Caps both the per-channel mFilters array length and the checks in the add*Filters methods.
     */
    private final int FILTERSMAX = 4;
    private RubberbandFilter mSoundTouchFilter;
    private SoundConsoleFilter mSoundConsoleFilter;
    /**
     * Kept apart from the filter so that a type chosen through setSoundConsole before
     * initVoiceAudion is applied when addVoiceFilters creates the filter.
     */
    private LZSoundConsole.LZSoundConsoleType mSoundConsoleFilterType = LZSoundConsole.LZSoundConsoleType.Sweet;

    private final int CHILDRENCHANNELSMAX = 4;

    /**
     * Scratch buffer of 1024 * 2 * 2 = 4096 shorts, shared by localSpeakerData and singMusicData;
     * it is zeroed before each channel renders into it, and the stereo length rendered into it
     * (dataLen * 2) must not exceed 4096.
     */
    short[] mixBuffer = new short[FRAMELEN * CHANNELNUM * 2];
    private boolean isMusicPitchOpen = false;
    /**
     * Holds singMixData's stereo output, so dataLen there can be at most 1024 (2 * 1024 = 2048
     * shorts).
     */
    private short[] dataStereo = new short[FRAMELEN * CHANNELNUM];

    /**
     * Counts interleaved shorts that run has taken from musicData; setMusicDecoder sets it back to
     * 0.
     */
    private int singMusicPositon = 0;
    private int LOCALBUFFERLEN = FRAMELEN;
    /**
     * Created on the first localSpeakerData call with room for LOCALBUFFERLEN shorts, and released
     * and nulled by release.
     */
    private CycleBuffer buffer;
    static {
        // Runs once when the class is loaded, so the engines are registered before any constructor
        // calls RtcEngineLoad.getEngine.
        RtcEngineLoad.initEngines();
    }

    private SocialContactEngine.SocialDataSaveListener dataSaveListener;

    /**
     * The constructor overwrites this; it also selects the release order in onLeaveChannelSuccess
     * and whether release waits for the channel to be left.
     */
    private int rtcType = RtcEngineLoad.TYPE_ZEGO;

    /**
     * Passes the music channel's finish and position events on to mAudioListener when one is set;
     * run also reports positions to the same onUpdataMusicPosition callback.
     */
    MusicChannel.MusicListener musicListener = new MusicChannel.MusicListener() {
        @Override
        public void onMusicPlayFinished() {
            if (mAudioListener != null) {
                mAudioListener.onMusicPlayFinished();
            }

        }

        @Override
        public void onMusicUpdataPosition(long millsec) {
            if (mAudioListener != null) {
                mAudioListener.onUpdataMusicPosition(millsec);
            }
        }
    };

    /**
     * Only the effect's finish event is passed on; its position updates are dropped.
     */
    MusicChannel.MusicListener effectListener = new MusicChannel.MusicListener() {
        @Override
        public void onMusicPlayFinished() {
            if (mAudioListener != null) {
                mAudioListener.onEffectPlayFinished();
            }
        }

        @Override
        public void onMusicUpdataPosition(long millsec) {
        }
    };

    /**
     * The voice channel is built with a null action because only its filters and volume are used.
     * musicData is static, so each new instance replaces the ring that every instance shares, here
     * with a size argument of 1024 * 200 = 204800.
     */
    public SocialContactVoiceAudition(int type) {
        mChannelGroup = new GroupStruct();
        musicAction = new MusicChannel();
        musicAction.setAudioListener(musicListener);
        effectAction = new MusicChannel();
        effectAction.setAudioListener(effectListener);
        voiceChannel = new ChannelStruct(null);
        audioDelay = new LiveBroadcastAudioDelay(FRAMELEN, 30);
        musicData = new CycleBuffer(FRAMELEN * 200);
        rtcType = type;
        mRTCEngine = RtcEngineLoad.getEngine(type);
        Logz.tag(TAG).d("rtcType = " + rtcType);
        Logz.tag(TAG).d("mRTCEngine = " + mRTCEngine);
    }

    /**
     * run's finally block nulls this when the playback loop ends, so no position or finish
     * callbacks reach it after that.
     */
    private SocialContactEngine.SocialContactAudioListener mAudioListener;

    /**
     * -------------------------------------------------------------------audio混音调节 ↓ ---------------------------------
     * ----------------------------------------
     */

    private GroupStruct mChannelGroup;
    private MusicChannel musicAction;
    private MusicChannel effectAction;
    private ChannelStruct voiceChannel;

    /**
     * 伴奏延迟
     */
    private LiveBroadcastAudioDelay audioDelay;

    /**
     * The single handoff point between the mixing callbacks, which write stereo accompaniment, and
     * run, which reads and plays it.
     */
    public static CycleBuffer musicData;

    /**
     * One mixing input. Its effective gain is coefficient times volume, its filters run in index
     * order up to mFilterCount, and mChannelAction supplies the samples.
     */
    private class ChannelStruct {
        private float coefficient = 1.0F;
        private float volume = 1.0F;
        private boolean isSave = false;
        private AudioController.FilterAction[] mFilters = new AudioController.FilterAction[FILTERSMAX];
        private int mFilterCount;
        private AudioController.ChannelAction mChannelAction;

        public ChannelStruct(AudioController.ChannelAction action) {
            this.mChannelAction = action;
        }
    }

    /**
     * Up to CHILDRENCHANNELSMAX channels, filled from index 0; mChannelCount marks the used prefix
     * that the mixing loops walk.
     */
    private class GroupStruct {
        private ChannelStruct[] mChannels = new ChannelStruct[CHILDRENCHANNELSMAX];
        private int mChannelCount;
    }

    /**
     * Returns early when the group already holds FILTERSMAX channels. Otherwise it builds a
     * RubberbandFilter with CHANNELNUM / 2 = 1 as its second argument and a neutral pitch of 0,
     * keeps it in mSoundTouchFilter for setMusicPitch, and appends it to the channel's filter
     * list.
     */
    private void addMusicFilters(ChannelStruct channel, GroupStruct group) {
        LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactVoiceAudition");
        LogzUtils.i("SocialContactVoiceAudition addMusicFilters");
        if (FILTERSMAX <= group.mChannelCount) {
            Logz.tag(TAG).e("filters added already up to max %d", FILTERSMAX);
            return;
        }
        this.mSoundTouchFilter = new RubberbandFilter(SAMPLERATE, CHANNELNUM / 2);
        mSoundTouchFilter.setPitchSemiTones(0);
        channel.mFilters[channel.mFilterCount++] = mSoundTouchFilter;
    }

    /**
     * Adds the sound-console filter to the microphone path only, using the currently remembered
     * type; once FILTERSMAX filters are present, further calls only log.
     */
    private void addVoiceFilters() {
        Logz.tag(TAG).i("addVoiceFilters");
        if (FILTERSMAX == voiceChannel.mFilterCount) {
            Logz.tag(TAG).e("filters added already up to max %d", FILTERSMAX);
            return;
        }

        this.mSoundConsoleFilter = new SoundConsoleFilter(SAMPLERATE, CHANNELNUM, FRAMELEN);
        mSoundConsoleFilter.setSoundConsoleType(mSoundConsoleFilterType);
        voiceChannel.mFilters[voiceChannel.mFilterCount++] = mSoundConsoleFilter;
    }

    /**
     * Duplicates each mono sample into an interleaved pair, for example {a, b} becomes {a, a, b,
     * b}; stereo must hold 2 * dataLen shorts.
     */
    private void monoToStereo(short[] mono, short[] stereo, int dataLen) {
        int j = 0;
        for (int i = 0; i < dataLen; i++) {
            stereo[j++] = mono[i];
            stereo[j++] = mono[i];
        }
    }

    /**
     * 增加伴奏声道和音效声道
     */
    public void addMusicChannel() {
        // Adds two channels: music, with the pitch filter and weight 1.0, and effect, with no
        // filters and weight 0.5. So at equal volume v the effect mixes in at 0.5 * v.
        if (CHILDRENCHANNELSMAX <= mChannelGroup.mChannelCount) {
            Logz.tag(TAG).e("addChannel already up to max %d", CHILDRENCHANNELSMAX);
            return;
        }
        ChannelStruct channel1 = new ChannelStruct(musicAction);
        addMusicFilters(channel1, mChannelGroup);
        channel1.coefficient = 1.0F;
        mChannelGroup.mChannels[mChannelGroup.mChannelCount++] = channel1;

        ChannelStruct channel2 = new ChannelStruct(effectAction);
        channel2.coefficient = 0.5F;
        mChannelGroup.mChannels[mChannelGroup.mChannelCount++] = channel2;

    }

    /**
     * Returns channel 0's volume, which is the music channel; setMusicVolume gives every channel
     * the same value.
     */
    public float getCurrentVolume() {
        if (mChannelGroup != null) {
            return mChannelGroup.mChannels[0].volume;
        }
        return 0;
    }

    /**
     * 获取当前歌曲的长度
     *
     * @return 当前歌曲长度
     */
    public long getMusicLength() {
        // After release nulls musicAction, this and the music getters below report 0 or false.
        if (musicAction != null) {
            return musicAction.getMusicLength();
        }
        return 0;
    }

    public long getMusicPosition() {
        if (musicAction != null) {
            return musicAction.getMusicPosition();
        }
        return 0;
    }

    /**
     * Broadcast mode is on exactly when no headset is connected, and both flags go to the engine
     * together.
     */
    public void headsetStatusChanged(boolean isConnected) {
        if (mRTCEngine != null) {
            mRTCEngine.headsetStatusChanged(isConnected);
            boolean BroadcastMode = !isConnected;
            mRTCEngine.setConnectMode(BroadcastMode, isConnected);
        }
    }

    /**
     * The engine is set up and this object registered as its listener first; the channels and
     * voice filter are added next, and the playback thread starts last.
     */
    public void initVoiceAudion(Context context, String uid, int rtcRole, byte[] sdkToken, String channeName,
                                String publishOrPlayCode, int targetRTCId) {
        Logz.tag(TAG).d("initVoiceAudion ! ");

        if (mRTCEngine == null) {
            mRTCEngine = RtcEngineLoad.getEngine(rtcType);
        }
        // The transaction id comes from RDSAgentUtils at call time; the remaining arguments are
        // passed through unchanged.
        mRTCEngine.initEngine(context, true, true, uid, null, rtcRole, sdkToken, true, true, publishOrPlayCode, targetRTCId, channeName,
                0, RDSAgentUtils.getInstance().getTransactionId());
        mRTCEngine.setEngineListener(this);
        mRTCEngine.setBroadcastMode(true);

        Logz.tag(TAG).d("initVoiceAudion finished! ");

        addMusicChannel();
        addVoiceFilters();
        this.start();
    }

    public boolean isEarMonitoring() {
        if (mRTCEngine != null) {
            return mRTCEngine.isEarMonitoring();
        }
        return false;
    }

    public boolean isMusicPlaying() {
        if (musicAction != null) {
            return musicAction.isMusicPlaying();
        }
        return false;

    }

    /**
     * 混音
     *
     * @param dataLen 数据长度
     */

    @Override
    public void localSpeakerData(short[] data, int dataLen) {
        // Both ids are logged on every audio callback, which shows which thread delivers the data.
        Logz.tag(TAG).i("localSpeakerData Process.myTid() " + " = " + android.os.Process.myTid());
        Logz.tag(TAG).i("localSpeakerData Thread.currentThread().getId() " + " = " + Thread.currentThread().getId());

        // On the first call the ring is created and padded with LOCALBUFFERLEN - dataLen zeros.
        // For dataLen 512, 512 zeros go in, then 512 real samples, so roomData trails the input by
        // that many samples.
        if (data != null && dataLen > 0) {
            if (buffer == null) {
                Logz.tag(TAG).e("localSpeakerData buffer " + " = " + buffer);
                buffer = new CycleBuffer(LOCALBUFFERLEN);

                Logz.tag(TAG).e("localSpeakerData buffer.getUnreadLen() = "+buffer.getUnreadLen());

                if (buffer.getUnreadLen() < LOCALBUFFERLEN - dataLen) {
                    Logz.tag(TAG).e("localSpeakerData datalen = "+dataLen);
                    Logz.tag(TAG).e("localSpeakerData LOCALBUFFERLEN - datalen = "+(LOCALBUFFERLEN - dataLen));

                    short[] arr = new short[LOCALBUFFERLEN - dataLen];
                    buffer.write(arr, LOCALBUFFERLEN - dataLen);
                }
            }
            buffer.write(data, dataLen);
        }

        // Reading dataLen shorts back keeps the ring's fill level constant after the initial
        // padding.
        short[] roomData = new short[dataLen];
        buffer.read(roomData, dataLen);

        int i;
        if (isLocalVoiceMuted && data != null) {
            AudioDataMath.makeMute(data);
        }

        // The voice filters still run on muted data, which is all zeros at this point.
        for (i = 0; i < voiceChannel.mFilterCount; ++i) {
            voiceChannel.mFilters[i].renderFilterData(dataLen, data);
        }

        // 音量大小
        AudioDataMath.scaleRecordData(data, voiceChannel.volume, dataLen);

        // Music channels render interleaved stereo, so a mono frame of dataLen samples needs
        // dataLen * 2 shorts; for dataLen 441 that is 882.
        int len = dataLen * CHANNELNUM;

        short[] channelMixBuffer = new short[len];
        short[] saveMixbuffer = new short[dataLen];

        AudioDataMath.makeMute(channelMixBuffer);
        for (i = 0; i < mChannelGroup.mChannelCount; ++i) {
            ChannelStruct channel = mChannelGroup.mChannels[i];

            // A channel that has stopped contributes nothing. If rendering fails, mixBuffer stays
            // zeroed and the filters are skipped, so only silence is mixed in.
            if (channel.mChannelAction.getChannelPlaying()) {
                AudioDataMath.makeMute(mixBuffer);
                if (channel.mChannelAction.renderChannelData(len, mixBuffer)) {
                    // 这里应出该为音效处理的地方
                    for (int j = 0; j < channel.mFilterCount; ++j) {
                        channel.mFilters[j].renderFilterData(len, mixBuffer);
                    }
                }
                AudioDataMath.mixRecordData(channelMixBuffer, mixBuffer, channel.coefficient * channel.volume, len);
            }

        }
        // 混好的伴奏数据写入播放缓冲
        if (musicData != null) {
            // Feeds run's playback loop; each callback adds len shorts of stereo accompaniment.
            musicData.write(channelMixBuffer, len);
        }
        // Keeps only the left (even-index) samples to return to mono, so {L0, R0, L1, R1} becomes
        // {L0, L1}.
        for (i = 0; i < dataLen; i++) {
            saveMixbuffer[i] = channelMixBuffer[2 * i];
        }

        // Here the accompaniment is weighted by voiceChannel.volume, on top of the per-channel
        // gains already applied above.
        AudioDataMath.mixRecordData(data, saveMixbuffer, voiceChannel.volume, dataLen);

        if (dataSaveListener != null) {
            // The converted stereo is passed on with stereoBuffer.length, which is 1024 whatever
            // dataLen is; dataLen 512 fills it exactly.
            AudioDataMath.monoToStereo(data, stereoBuffer, dataLen);
            dataSaveListener.onChannelDateCB(stereoBuffer, stereoBuffer.length);
        }
    }

    @Override
    public void localSpeakerZegoProcessData(short[] data, int dataLen) {
        int i;
        if (isLocalVoiceMuted && data != null) {
            AudioDataMath.makeMute(data);
        } else {
            for (i = 0; i < voiceChannel.mFilterCount; ++i) {
                voiceChannel.mFilters[i].renderFilterData(dataLen, data);
            }
            // 音量大小
            AudioDataMath.scaleRecordData(data, voiceChannel.volume, dataLen);
        }
    }

    /**
     * Leaving the channel should bring onLeaveChannelSuccess, which is where release runs.
     */
    public void logoutRoom() {
        Logz.tag(TAG).d("logoutRoom ! ");
        if (mRTCEngine != null) {
            mRTCEngine.leaveLiveChannel();
        }
    }

    /**
     * Only stored here; remoteSpeakerData applies it on the next remote frame.
     */
    public void muteALLRemoteVoice(boolean isMute) {
        Logz.tag(TAG).d("muteALLRemoteVoice isMute = " + isMute);
        this.isRemoteVoiceMuted = isMute;
    }

    public void muteLocalVoice(boolean isMute) {
        Logz.tag(TAG).d("muteLocalVoice isMute = " + isMute);
        this.isLocalVoiceMuted = isMute;
    }

    @Override
    public void onAudioEffectFinished() {
        Logz.tag(TAG).d("onAudioEffectFinished ! ");
        // This and the callbacks below forward to mListener only when one has been set, so engine
        // events are dropped before setConnectListener.
        if (mListener != null) {
            mListener.onAudioEffectFinished();
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioSpeakerInfo[] infos, int totalVolume) {
        if (mListener != null) {
            mListener.onAudioVolumeIndication(infos, totalVolume);
        }
    }

    @Override
    public void onConnectionInterrupt() {
        Logz.tag(TAG).d("onConnectionInterrupt ! ");
        if (mListener != null) {
            mListener.onConnectionInterrupt();
        }
    }

    @Override
    public void onEngineChannelError(int error) {
        Logz.tag(TAG).d("onEngineChannelError ! ");
        if (mListener != null) {
            mListener.onEngineChannelError(error);
        }

    }

    @Override
    public void onError(int error) {
        if (mListener != null) {
            mListener.onError(error);
        }

    }

    @Override
    public void onJoinChannelSuccess(long channelId) {
        Logz.tag(TAG).d("onJoinChannelSuccess ! ");
        if (mListener != null) {
            mListener.onJoinChannelSuccess(channelId);
        }
        // This static flag is shared with the engine classes and polled by release.
        BaseThirdRTC.isLeaveChannel = false;
    }

    /**
     * For ZEGO, release runs before the flag is set and the listener is told. For AGORA, the flag
     * is set first, so release's wait loop exits at once.
     */
    @Override
    public void onLeaveChannelSuccess() {
        Logz.tag(TAG).d("onLeaveChannelSuccess ! ");
        if (rtcType == RtcEngineLoad.TYPE_ZEGO) {
            release();
        }
        BaseThirdRTC.isLeaveChannel = true;
        if (mListener != null) {
            mListener.onLeaveChannelSuccess();
        }

        if (rtcType == RtcEngineLoad.TYPE_AGORA) {
            release();
        }
    }

    @Override
    public void onNetworkQuality(long rtcChannelId, String name, int txQuality, int rxQuality) {
        if (mListener != null) {
            mListener.onNetworkQuality(rtcChannelId, name, txQuality, rxQuality);
        }

    }

    @Override
    public void onOtherJoinChannelSuccess(long channelId, String name) {
        if (mListener != null) {
            mListener.onOtherJoinChannelSuccess(channelId, name);
        }
    }

    @Override
    public void onOtherUserOffline(long channelId, String userName) {
        if (mListener != null) {
            mListener.onOtherUserOffline(channelId, userName);
        }
    }

    @Override
    public void onRecordPermissionProhibited() {
        if (mListener != null) {
            mListener.onRecordPermissionProhibited();
        }

    }

    @Override
    public void onRecvSideInfo(byte[] infos) {
        if (mListener != null) {
            mListener.onRecvSideInfo(infos);
        }
    }

    @Override
    public void onRecvSideInfoDelay(int delayInfos) {
        if (mListener != null) {
            mListener.onRecvSideInfoDelay(delayInfos);
        }
    }

    @Override
    public void onStreamidUpdate(String streamId) {
        if (mListener != null) {
            mListener.onStreamidUpdate(streamId);
        }

    }

    @Override
    public void onUsbRecording() {
        if (mListener != null) {
            mListener.onUsbRecording();
        }
    }

    @Override
    public void onUserMuteAudio(long channelId, String userName, boolean isMute) {
        if (mListener != null) {
            mListener.onUserMuteAudio(channelId, userName, isMute);
        }
    }

    public void pauseAudioEffectPlaying() {
        Logz.tag(TAG).d("pauseAudioEffectPlaying ! ");
        if (mRTCEngine != null) {
            mRTCEngine.pauseAudioEffectPlaying();
        }
    }

    /**
     * Clearing the run flag ends the playback loop. For AGORA it then polls every 2 ms, for at
     * most 2000 ms, until the channel is marked left or the engine is gone. After that it frees
     * the engine, both filters, both music channels and the local ring; musicData is left as it
     * is.
     */
    public void release() {
        Logz.tag(TAG).d("release ! ");
        isRunStart = false;
        try {
            long startTime = System.currentTimeMillis();
            // If isLeaveChannel is already true or mRTCEngine is null, the first pass breaks out;
            // otherwise, for example, 1000 polls of 2 ms cover the 2000 ms limit.
            while (rtcType == RtcEngineLoad.TYPE_AGORA) {
                if (System.currentTimeMillis() - startTime < 2000) {
                    if (mRTCEngine != null && !BaseThirdRTC.isLeaveChannel) {
                        sleep(2);
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logz.tag(TAG).e("release e = " + e);
        } finally {
            Logz.tag(TAG).e("release finally ");
        }

        if (mRTCEngine != null) {
            mRTCEngine.liveEngineRelease();
            this.mRTCEngine = null;
        }

        if (this.mSoundTouchFilter != null) {
            mSoundTouchFilter.release();
            this.mSoundTouchFilter = null;
        }

        if (this.mSoundConsoleFilter != null) {
            mSoundConsoleFilter.release();
            this.mSoundConsoleFilter = null;
        }

        if (musicAction != null) {
            musicAction.release();
            musicAction = null;
        }

        if (this.effectAction != null) {
            effectAction.release();
            this.effectAction = null;
        }

        if (this.buffer != null) {
            buffer.release();
            this.buffer = null;
        }
    }

    @Override
    public void remoteSpeakerData(short[] data, int dataLen) {
        if (isRemoteVoiceMuted && data != null) {
            AudioDataMath.makeMute(data);
        }
    }

    public void resumeAudioEffectPlaying() {
        Logz.tag(TAG).d("pauseAudioEffectPlaying ! ");
        if (mRTCEngine != null) {
            mRTCEngine.resumeAudioEffectPlaying();
        }
    }

    /**
     * Being static, this flag is shared: release on any instance ends the playback loop of every
     * instance.
     */
    private static boolean isRunStart = false;
    /**
     * Static and sized 1024, so it holds the stereo form of up to 512 mono samples.
     */
    static short[] stereoBuffer = new short[1024];

    /**
     * 播放歌曲
     */
    @Override
    public void run() {
        AudioTrack audioTrack = null;
        audioTrack = AudioTrackFactory.builder()
                .setSampleRate(SAMPLERATE)
                .setChannels(2)
                .createAudioTrack();
        if (audioTrack == null) {
            Logz.tag(TAG).e("faile to create AudioTrack");
            return;
        }

        audioTrack.play();

        isRunStart = true;
        try {

            short[] buff = new short[FRAMELEN];
            while (isRunStart) {
                int ret = musicData.read(buff, FRAMELEN);
                if (ret > 0) {
                    singMusicPositon += ret;

                    if (mAudioListener != null) {
                        // Milliseconds = shorts * 1000 / 44100 / 2; for example 88200 interleaved
                        // shorts give 1000 ms.
                        mAudioListener.onUpdataMusicPosition((long) (singMusicPositon * 1000.0f / ((float) SAMPLERATE)
                                        / (float) CHANNELNUM));
                    }
                    audioTrack.write(buff, 0, ret);
                } else {
                    sleep(2);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The track is stopped and freed whether the loop ended normally or by exception, and
            // mAudioListener is dropped with it.
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
            }

            if (this.mAudioListener != null) {
                this.mAudioListener = null;
            }
        }

    }

    /**
     * The stereo copy is 2 * dataLen shorts and is passed with exactly that length, unlike the
     * fixed length used in localSpeakerData.
     */
    @Override
    public void singMixData(short[] mixData, int dataLen) {
        if (dataSaveListener != null) {
            AudioDataMath.monoToStereo(mixData, dataStereo, dataLen);
            dataSaveListener.onChannelDateCB(dataStereo, 2 * dataLen);
        }

    }

    @Override
    public void singEffectFinished() {

    }

    @Override
    public void singMusicData(short[] mData, int dataLen) {
        AudioDataMath.makeMute(mData);
        for (int i = 0; i < mChannelGroup.mChannelCount; ++i) {
            ChannelStruct channel = mChannelGroup.mChannels[i];

            if (channel.mChannelAction.getChannelPlaying()) {
                AudioDataMath.makeMute(mixBuffer);

                if (channel.mChannelAction.renderChannelData(dataLen, mixBuffer)) {
                    // 这里应出该为音效处理的地方
                    for (int j = 0; j < channel.mFilterCount; ++j) {
                        channel.mFilters[j].renderFilterData(dataLen, mixBuffer);
                    }
                }

                AudioDataMath.mixRecordData(mData, mixBuffer, channel.coefficient * channel.volume, dataLen);
            }
        }
    }

    public void startAudioEffectPlaying(String path) {
        Logz.tag(TAG).d("startAudioEffectPlaying ! ");
        if (mRTCEngine != null) {
            mRTCEngine.startAudioEffectPlaying(path);
        }
    }

    public void sendSynchroInfo(byte[] info) {
        Logz.tag(TAG).d("sendSynchroInfo info.length() = " + info.length);
        if (mRTCEngine != null) {
            mRTCEngine.sendSynchroInfo(info);
        }
    }

    public void setAudioListener(SocialContactEngine.SocialContactAudioListener audioListener) {
        Logz.tag(TAG).d("setAudioListener");
        this.mAudioListener = audioListener;
    }

    public void setChannelDataListener(SocialContactEngine.SocialDataSaveListener listener) {
        this.dataSaveListener = listener;
    }

    SocialContactVoiceListener mListener;

    public void setConnectListener(SocialContactVoiceListener listener) {
        Logz.tag(TAG).d("setConnectListener listener = " + listener);
        this.mListener = listener;

    }

    public void setConnectSingMode(boolean isSinging) {
        if (mRTCEngine != null) {
            mRTCEngine.setConnectSingMode(isSinging);
        }
    }

    public void setConnectVolumeCallbcakTime(int intervalTime) {
        Logz.tag(TAG).d("setConnectVolumeCallbcakTime ! ");
        if (mRTCEngine != null) {
            mRTCEngine.setConnectVolumeCallbcakTime(intervalTime);
        }
    }

    public void setEarMonitor(boolean isOpen) {
        if (mRTCEngine != null) {
            mRTCEngine.setEarMonitor(isOpen);
        }
    }

    /**
     * The effect player type is not used; the decoder always receives null as its second argument.
     */
    public void setEffectDecoder(String path, SocialContactAudioData.EffectPlayerType type) {
        Logz.tag(TAG).d("setEffectDecoder effectPath = " + path);
        if (effectAction != null) {
            effectAction.setMusicDecoder(path, null);
        }
    }

    public void setEffectStatus(boolean start) {
        Logz.tag(TAG).d("setEffectStatus isEffectStatus = " + start);
        if (effectAction != null) {
            effectAction.setMusicStatus(start);
        }
    }

    /**
     * Resets the counted position so that run's reported time restarts at 0 for the new track.
     */
    public void setMusicDecoder(String path, JNIFFmpegDecoder.AudioType type) {
        Logz.tag(TAG).d("setMusicDecoder musicPath = " + path);
        if (musicAction != null) {
            musicAction.setMusicDecoder(path, type);
        }
        singMusicPositon = 0;
    }

    /**
     * audioDelay was built with FRAMELEN and 30; this only changes its slice count.
     */
    public void setMusicDelaySlices(int delaySlices) {
        Logz.tag(TAG).d("setMusicDelaySlices delaySlices = " + delaySlices);
        if (audioDelay != null) {
            audioDelay.resetMusicDelayBySlices(delaySlices);
        }
    }

    /**
     * 调节音准
     *
     * @param pitch 音准数据
     */

    public void setMusicPitch(int pitch) {
        Logz.tag(TAG).d("setMusicPitch pitch = " + pitch);
        if (this.mSoundTouchFilter != null) {
            mSoundTouchFilter.setPitchSemiTones(pitch);
        }
    }

    /**
     * Closing resets the pitch to 0 semitones; opening changes nothing until setMusicPitch is
     * called.
     */
    public void setMusicPitchOpen(boolean isOpen) {
        Logz.tag(TAG).d("setMusicPitchOpen isOpen = " + isOpen);
        this.isMusicPitchOpen = isOpen;
        if (!isMusicPitchOpen && this.mSoundTouchFilter != null) {
            mSoundTouchFilter.setPitchSemiTones(0);
        }
    }

    /**
     * The value goes straight to MusicChannel.skipSamples, which decides its unit.
     */
    public void setMusicPosition(long time) {
        if (musicAction != null) {
            musicAction.skipSamples(time);
        }

    }

    public void setMusicStatus(boolean start) {
        Logz.tag(TAG).d("setMusicStatus isMusicStatus = " + start);
        if (musicAction != null) {
            musicAction.setMusicStatus(start);
        }
    }

    /**
     * Applies to every channel, effects included; with the coefficients that gives effective gains
     * of v and 0.5 * v.
     */
    public void setMusicVolume(float volume) {
        Logz.tag(TAG).d("setMusicVolume volume = " + volume);
        for (int i = 0; i < mChannelGroup.mChannelCount; i++) {
            mChannelGroup.mChannels[i].volume = volume;
        }
    }

    public void setSingRoles(boolean isBroadcaster) {
        Logz.tag(TAG).d("setSingRoles isBroadcaster = " + isBroadcaster);
        if (mRTCEngine != null) {
            mRTCEngine.setSingRoles(isBroadcaster);
        }
    }

    /**
     * Returns early when the type is unchanged; parameterPath is not used. Before init the type is
     * only remembered, and addVoiceFilters applies it.
     */
    public void setSoundConsole(LZSoundConsole.LZSoundConsoleType type, String parameterPath) {
        Logz.tag(TAG).d("setSoundConsole type = " + type);
        if (mSoundConsoleFilterType == type) {
            return;
        }
        mSoundConsoleFilterType = type;

        if (mSoundConsoleFilter != null) {
            mSoundConsoleFilter.setSoundConsoleType(type);
        }
    }

    /**
     * In localSpeakerData this value scales the microphone signal and also weights the
     * accompaniment mixed into it.
     */
    public void setVoiceVolume(float volume) {
        Logz.tag(TAG).e("setVoiceVolume volume = " + volume);
        if(voiceChannel !=null){
            voiceChannel.volume = volume;
        }
    }

    /**
     * This and the empty callbacks below ignore the event; nothing is forwarded to mListener.
     */
    @Override
    public void onDispatchError() {
    }

    @Override
    public void onFirstLocalAudioFrame() {
    }

    @Override
    public void onFirstRemoteAudioFrame() {
    }

    @Override
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
    }

    @Override
    public void onLocalAudioStats(IRtcEngineListener.RtcLocalAudioStats stats) {
    }

    @Override
    public void onRPSAddFailure() {
    }

    @Override
    public void onRPSAddSuccess() {
    }

    @Override
    public void onRPSError(int error) {
    }

    @Override
    public void onRPSRemoveSuccess() {
    }

    @Override
    public void onRejoinChannelSuccess(long channelId) {
    }

    @Override
    public void onRemoteAudioStats(IRtcEngineListener.RtcRemoteAudioStats stats) {
    }

    @Override
    public void onRenderVolumeWave(int volume) {
    }

    @Override
    public void onTokenPrivilegeWillExpire(String token) {
    }

    @Override
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {
    }

}
