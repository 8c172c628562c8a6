/*
 * Plays a backing track into the mixer: setMusicPath creates a native FFmpeg decoder for the file,
 * and the controller pulls decoded buffers through renderChannelData. Each successful pull
 * advances mSongPosList, the counter from which getDecoderPosition derives playback time. skipTime
 * and resetMusicStateAfterRecover move the decoder and rewrite that counter together. Reaching the
 * end sets a flag and reports completion once, on the main handler. setMusicPath must run before
 * rendering or seeking; until then the decoder is null and rendering returns false.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient.modules;

import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.utilities.StringUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;

/**
 * 伴奏播放类
 */

public class MusicPlayChannel implements AudioController.ChannelAction {

    private AudioController mAudioController = null;
    private JNIFFmpegDecoder mDecoder = null;
    private long mDecoderHandle = 0;
    /**
     * Number of buffers decoded since the last load or seek; playback time is derived from this
     * count rather than read from the decoder.
     */
    public  int mSongPosList = 0;
    private String mMusicPath = null;
    private JNIFFmpegDecoder.AudioType mAudioType;
    /**
     * Set on the first failed read so the finish callback is posted only once per loaded file.
     */
    private boolean mSongEndFlag = false;
    private boolean mChannelIsPlaying = false;
    private int mChannelMode = 1; // 默认是伴奏

    private MusicPlayListener mMusicPlayListener;
    public interface MusicPlayListener {
        public void onUpDataMusicPlay(long musicDuration,long musicPlayTime, boolean isPlay);
    }

    public MusicPlayChannel(AudioController audioController, MusicPlayListener listener) {
        this.mAudioController = audioController;
        this.mMusicPlayListener = listener;
    }

    @Override
    public int getChannelMode() {
        return mChannelMode;
    }

    @Override
    public boolean getChannelPlaying() {
        return mChannelIsPlaying;
    }

    /**
     * 得到解码器播放位置，单位：毫秒
     * @return
     */
    public long getDecoderPosition() {
        long position;
        // Buffers times frames per buffer gives frames, converted to milliseconds at 44100 Hz; for
        // example 100 buffers of 1024 frames give 102400000 / 44100 = 2321 ms.
        position = mSongPosList * mAudioController.AUDIOBUFFERFRAMES * 1000L / 44100L;
        // Clamp to the decoder length, since a final short read still counts as a whole buffer and
        // can push the estimate past the end.
        if (null != mDecoder && position > mDecoder.getLength(mDecoderHandle)) {
            position = mDecoder.getLength(mDecoderHandle);
        }
        position = position < 0 ? 0 : position;

        return position;
    }

    public long getMusicDuration() {
        return mDecoder.getLength(mDecoderHandle);
    }

    /**
     * 释放
     */
    public void release() {
        if (mDecoder != null) {
            mDecoder.decoderDestroy(mDecoderHandle);
            mDecoder = null;
        }
    }

    /**
     * 得到解码后的数据
     */
    @Override
    synchronized public boolean renderChannelData(int numFrames, short[] result) {
        // No file is loaded or the decoder was released, so nothing is rendered.
        if (mDecoder == null) {
            return false;
        }
        if (!mSongEndFlag) {
            // Requests numFrames samples per channel, interleaved; any positive count is treated
            // as one full buffer for the position counter.
            if (mDecoder.readFFSamples(mDecoderHandle, result, numFrames * mAudioController.NUMCHANNELS) > 0) {
                mSongPosList++;
                if (null != mMusicPlayListener) {
                    mMusicPlayListener.onUpDataMusicPlay(mDecoder.getLength(mDecoderHandle), mDecoder.getPosition(mDecoderHandle), true);
                }
                return true;
            }

            // A non-positive read means end of data; later calls skip reading and just return
            // false.
            mSongEndFlag = true;
            if (mAudioController.mAudioRecordListener != null) {
                // The finish callback is posted to the main handler rather than run on the calling
                // thread.
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAudioController.mAudioRecordListener.onMusicPlayFinished();
                        // Data End

                    }
                });
            }
        }
        return false;
    }

    /**
     * 恢复通道的恢复状态
     * @param aacPlayIndex  解码后播放的第几个帧
     * @param aacResidueTime  帧内偏移量
     * @param pcmResidueSample 帧内偏移剩下的数据
     */
    public void resetMusicStateAfterRecover(int aacPlayIndex, long aacResidueTime, long pcmResidueSample) {
        LogzUtils.i("RecordEngine resetMusicStateAfterRecover");
        if (mDecoder == null) {
            return;
        }
        // A negative index is treated as the start of the track.
        if (aacPlayIndex < 0) {
            aacPlayIndex = 0;
        }
        int audioDataLengthPerSample = mAudioController.AUDIOBUFFERFRAMES * mAudioController.NUMCHANNELS;
        // Samples one decoded frame holds in the decoder's format: the output buffer size scaled
        // by the ratio of decoder rate to controller rate and by the decoder's channel count.
        int audioDataLengthPerAACFrame = audioDataLengthPerSample * mDecoder.getFFSampleRate(mDecoderHandle) / mAudioController.SAMPLERATE * mDecoder.getNumChannels(mDecoderHandle);
        long seekPcmSample = audioDataLengthPerAACFrame / mAudioController.NUMCHANNELS * aacPlayIndex; // 得到seek到aac第几帧
        seekPcmSample += pcmResidueSample * (long) mAudioController.NUMCHANNELS; // 加上buffer内的偏移
        // Adds the millisecond residue converted to interleaved samples at the decoder's rate; for
        // example 500 ms at 44100 Hz stereo adds 44100 samples.
        seekPcmSample = seekPcmSample + (aacResidueTime * 1L * (long) mDecoder.getFFSampleRate(mDecoderHandle) * (long) mDecoder.getNumChannels(mDecoderHandle) / 1000L);

        LogzUtils.i("RecordEngine seek music to sample %d", seekPcmSample);

        mDecoder.skipSamples(mDecoderHandle, seekPcmSample);
        // The counter is set to the restored frame so getDecoderPosition reports from there; the
        // residues are not reflected in it.
        mSongPosList = aacPlayIndex;
    }

    /**
     * @param playState 播放状态
     */
    @Override
    public void setChannelPlaying(boolean playState) {
        this.mChannelIsPlaying = playState;
    }

    /**
     * 初始化解码器
     * @param musicPath
     */
    synchronized public void setMusicPath(String musicPath,
            JNIFFmpegDecoder.AudioType audioType) {
        LogzUtils.i("MusicPlayChannel setMusicPath musicPath ="+musicPath);

        // Any previous decoder is destroyed first, so a missing or empty path leaves the channel
        // with no decoder.
        if (mDecoder != null) {
            mDecoder.decoderDestroy(mDecoderHandle);
            mDecoder = null;
        }
        if (!StringUtils.isNullOrEmpty(musicPath)) {
            //音频文件是否存在检测
            if (new File(musicPath).exists()) {
                mDecoder = new JNIFFmpegDecoder();
                mDecoder.setListener(mAudioController.mAudioRecordListener);
                mDecoderHandle = mDecoder
                        .initdecoder(musicPath, mAudioController.AUDIOBUFFERFRAMES * mAudioController.NUMCHANNELS, audioType, 0);
                LogzUtils.i("RecordEngine init decode handle %d for music path %s", mDecoderHandle, musicPath);
                mMusicPath = musicPath;
                mAudioType = audioType;
                // A new file starts at buffer zero with the end flag cleared, which allows the
                // finish callback to fire again.
                mSongPosList = 0;
                mSongEndFlag = false;
            }
            else {
                if (mAudioController.mAudioRecordListener != null) {
                    mAudioController.mAudioRecordListener.onMusicFileNonExist();
                }
            }
        }
        else {
            LogzUtils.e("RecordEngine music path is null or empty!");
        }
    }

    /**
     * 跳到对应的音乐的时间
     * @param seekByMillisecond
     * @return
     */
    public long skipTime(long seekByMillisecond) {
        LogzUtils.i("MusicPlayChannel skipTime mDecoder ="+mDecoder);
        LogzUtils.i("MusicPlayChannel skipTime seekByMillisecond ="+seekByMillisecond);

        long seekPos = 0;
        // Seeks only strictly inside the track; zero, negative or past-end requests return 0 and
        // leave the position counter untouched.
        if (mDecoder != null && seekByMillisecond > 0 && seekByMillisecond < mDecoder.getLength(mDecoderHandle)) {
            seekPos = mDecoder.skipTime(mDecoderHandle, seekByMillisecond);
            // The counter is recomputed from the time; for example 5000 ms at 44100 Hz with
            // 1024-frame buffers gives 220500 / 1024 = 215.
            mSongPosList = (int) (seekByMillisecond * 1.0f * mAudioController.SAMPLERATE / 1000.0f / (float) (mAudioController.AUDIOBUFFERFRAMES )) ;
            LogzUtils.i("MusicPlayChannel skipTime mSongPosList ="+mSongPosList);
        }
        return seekPos;
    }
}
