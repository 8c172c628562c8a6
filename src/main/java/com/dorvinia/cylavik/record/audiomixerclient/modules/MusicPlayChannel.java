/*
 * Plays a backing track through the audio controller by decoding a file with JNIFFmpegDecoder and
 * filling each requested output buffer from it. setMusicPath opens the decoder and resets the read
 * counter and the end flag. renderChannelData then reads until the decoder stops returning data,
 * counting each successful read in mSongPosList. getDecoderPosition is based on that counter, and
 * skipTime and resetMusicStateAfterRecover rewrite it so the reported position follows seeks. End
 * of track and a missing file go to the controller's mAudioRecordListener, while progress after
 * each read goes to the MusicPlayListener given at construction.
 */
package com.dorvinia.cylavik.record.audiomixerclient.modules;

import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.utilities.StringUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;

/**
 * 伴奏通道
 */
public class MusicPlayChannel implements AudioController.ChannelAction {

    /**
     * Number of successful reads since the track was opened or last repositioned;
     * getDecoderPosition treats each read as 2048 samples at 44100 Hz.
     */
    public int mSongPosList = 0;//缓冲区读取音频数据的游标

    private String mMusicPath = null;
    private JNIFFmpegDecoder.AudioType mAudioType;
    private JNIFFmpegDecoder mDecoder = null;
    private long mDecoderHandle = 0;

    /**
     * Set once a read returns no data and cleared only by setMusicPath, so the finished event is
     * posted at most once per opened track.
     */
    private boolean mSongEndFlag = false;

    private AudioController mAudioController = null;

    /**
     * Only stored and reported through getChannelPlaying; renderChannelData does not consult it.
     */
    private boolean mChannelIsPlaying = false;
    private MusicPlayListener mMusicPlayListener;

    public interface MusicPlayListener {
        void onUpDataMusicPlay(long length, long position, boolean isPlay);
    }

    public MusicPlayChannel(AudioController audioRecorder, MusicPlayListener musicPlayListener) {
        mAudioController = audioRecorder;
        mMusicPlayListener = musicPlayListener;
    }

    public boolean getChannelPlaying() {
        return mChannelIsPlaying;
    }

    /**
     * 得到当前播放的位置
     *
     * @return
     */
    public long getDecoderPosition() {
        // For example, 100 reads give 100 * 2048 * 1000 / 44100 = 4643 ms; the result is then
        // clamped to the decoder length and to zero.
        long newPosition = mSongPosList * 2048 * 1000L / 44100L;
        if (mDecoder != null && newPosition > mDecoder.getLength(mDecoderHandle)) {
            newPosition = mDecoder.getLength(mDecoderHandle);
        }

        if (newPosition < 0) {
            newPosition = 0;
        }
        return newPosition;
    }

    /**
     * 得到音乐播放长度
     *
     * @return
     */
    public long getMusicDuration() {
        // Needs a decoder, so setMusicPath must have opened a file first.
        return mDecoder.getLength(mDecoderHandle);
    }

    /**
     * 释放资源
     */
    public void release() {
        if (mDecoder != null) {
            mDecoder.decoderDestroy(mDecoderHandle);
            mDecoder = null;
        }
    }

    /**
     * 把读取的音频数据填充到播放通道的输出缓冲区中
     */
    @Override
    public synchronized boolean renderChannelData(int pSamplesNeeded, short[] data) {
        // The method is synchronized together with setMusicPath, so a read never runs against a
        // decoder that is being replaced.
        if (mDecoder == null) {
            return false;
        }

        if (!mSongEndFlag) {//一首歌没结束读音频数据
            // Asks the decoder for twice the requested count, so data must hold at least 2 *
            // pSamplesNeeded shorts.
            long res = mDecoder.readFFSamples(mDecoderHandle, data, 2 * pSamplesNeeded);
            if (res > 0) {//读取到音频数据
                mSongPosList++;
                if (mMusicPlayListener != null) {
                    // Progress is reported after every successful read, on the rendering thread.
                    mMusicPlayListener.onUpDataMusicPlay(mDecoder.getLength(mDecoderHandle), mDecoder.getPosition(mDecoderHandle), true);
                }
                return true;
            }

            // From here on, every call returns false without touching the decoder.
            mSongEndFlag = true;
            if (mAudioController.mAudioRecordListener != null) {
                // The finished callback is posted to the main thread instead of running on the
                // rendering thread.
                ApplicationUtils.mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAudioController.mAudioRecordListener.onMusicPlayFinished();
                    }
                });
            }
        }

        return false;
    }

    /**
     * 中止录制后又进到的后台时,如果进入前台时则在各自线程开始录制后把各种状态恢复的记录时间点
     *
     * @param position      伴奏暂停时的位置
     * @param recoverTime   录制恢复时间
     * @param remainSamples 伴奏缓冲剩余Samples
     */
    public void resetMusicStateAfterRecover(int position, long recoverTime, long remainSamples) {

        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/MusicPlayChannel");
        LogzUtils.i("RecordEngine resetMusicStateAfterRecover");
        if (mDecoder == null) {
            return;
        }

        // A negative position is treated as the start of the track.
        if (position < 0) {
            position = 0;
        }

        //structSamples 音乐解码buffer大小
        int structSamples = 4096 * mDecoder.getFFSampleRate(mDecoderHandle) / mAudioController.SAMPLERATE * mDecoder.getNumChannels(mDecoderHandle);
        //跳过积压SongBuffer在Java层引起的读取偏移
        long skipSamples = structSamples / 2 * position;
        // The seek target has three parts: buffered reads at structSamples / 2 per position, twice
        // remainSamples, and recoverTime converted to interleaved samples. For example, with both
        // rates at 44100 Hz, stereo, position 10, 1000 remaining and 200 ms, this is 40960 + 2000
        // + 17640 = 60600.
        skipSamples += 2 * remainSamples;

        //跳过AudioTrackBuffer在native层引起的读取偏移
        skipSamples += 1L * recoverTime * mDecoder.getFFSampleRate(mDecoderHandle) * mDecoder.getNumChannels(mDecoderHandle) / 1000;
        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/MusicPlayChannel");
        LogzUtils.i("RecordEngine seek music to sample %d", skipSamples);
        mDecoder.skipSamples(mDecoderHandle, skipSamples);
        // The read counter is set to the paused position, so getDecoderPosition resumes from
        // there.
        mSongPosList = position;
    }

    /**
     * 设置播放的状态
     */
    @Override
    public void setChannelPlaying(boolean isPlaying) {
        mChannelIsPlaying = isPlaying;
    }

    /**
     * 配置音乐播放
     *
     * @param musicPath
     */
    public synchronized void setMusicPath(String musicPath, JNIFFmpegDecoder.AudioType audioType) {
        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/MusicPlayChannel");
        LogzUtils.i("MusicPlayChannel setMusicPath musicPath =" + musicPath);
        // Whatever the new path is, the old decoder is gone after this; a missing file or an empty
        // path leaves no decoder, and renderChannelData then returns false.
        if (mDecoder != null) {
            mDecoder.decoderDestroy(mDecoderHandle);
            mDecoder = null;
        }

        if (!StringUtils.isNullOrEmpty(musicPath)) {
            File file = new File(musicPath);
            if (file.exists()) {
                //该类解码音频文件，获得PCM数据
                mDecoder = new JNIFFmpegDecoder();
                // The decoder is given the controller's record listener, the same one used here
                // for the finished and missing-file events.
                mDecoder.setListener(mAudioController.mAudioRecordListener);

                int seekByMillsecond = 0;//seek到的初始位置
                mDecoderHandle = mDecoder.initdecoder(musicPath, 4096, audioType, seekByMillsecond);
                LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/MusicPlayChannel");
                LogzUtils.i("RecordEngine init decode handle %d for music path %s", mDecoderHandle, musicPath);
                mMusicPath = musicPath;
                mAudioType = audioType;
                // The counter and the end flag are reset only when a decoder was actually opened.
                mSongPosList = 0;
                mSongEndFlag = false;
            } else {
                if (mAudioController.mAudioRecordListener != null) {
                    mAudioController.mAudioRecordListener.onMusicFileNonExist();
                }
            }
        } else {
            LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/MusicPlayChannel");
            LogzUtils.e("RecordEngine music path is null or empty!");
        }
    }

    public long skipTime(long seekByMillisecond) {

        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/MusicPlayChannel");
        LogzUtils.i("MusicPlayChannel skipTime mDecoder =" + mDecoder);
        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/MusicPlayChannel");
        LogzUtils.i("MusicPlayChannel skipTime seekByMillisecond =" + seekByMillisecond);

        // Seeks only strictly inside the track; zero, negative or beyond-length times do nothing
        // and return 0.
        if (mDecoder != null && seekByMillisecond > 0 && seekByMillisecond < mDecoder.getLength(mDecoderHandle)) {
            long i = mDecoder.skipTime(mDecoderHandle, seekByMillisecond);
            // Recomputes the read counter from the time. If SAMPLERATE is 44100, 10000 ms gives
            // 441000 / 2048 = 215 reads, which getDecoderPosition maps back to 9984 ms.
            mSongPosList = (int) (seekByMillisecond * 1.0f * mAudioController.SAMPLERATE / 1000 / 2048);
            LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/MusicPlayChannel");
            LogzUtils.i("MusicPlayChannel skipTime mSongPosList =" + mSongPosList);
            return i;
        }
        return 0;
    }
}
