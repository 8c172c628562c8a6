/*
 * Wraps one Android AudioTrack that is built by AudioTrackFactory from a sample rate and channel
 * count and started as soon as it exists. initTrack must come first; until it succeeds, and again
 * after releaseTrack, both write methods do nothing because the field is null.
 */
package com.dorvinia.cylavik.audio;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.util.Log;

public class LZAudioTrack {

    private AudioTrack mAudioTrack = null;      //音频处理类，封装AudioTrack，正常播放声音用

    private int mSampleRate = 44100;//采样率
    private int mChannels = 2;//通道数
    private int mChannelMode = AudioFormat.CHANNEL_IN_STEREO;//初始化为双通道

    public LZAudioTrack() {

    }

    /**
     * The new parameters are stored and a track is requested from the builder. Playback starts
     * only if creation succeeded; on failure the field stays null and later writes are skipped.
     */
    public void initTrack(int sampleRate, int channels) {
        mSampleRate = sampleRate;
        mChannels = channels;

        mAudioTrack = AudioTrackFactory.builder().setChannels(mChannels)
                .setSampleRate(mSampleRate).createAudioTrack();

        if (mAudioTrack == null) {
            Log.e("LzAudioTrack", "fail to create AudioTrack finally");
            return;
        } else {
            Log.e("LzAudioTrack", "create LzAudioTrack");
        }

        mAudioTrack.play();
    }

    /**
     * nCount is how many bytes are written starting at index 0. The short version below counts
     * shorts instead.
     */
    public void playTrackByte(byte[] audiodata, int nCount) {
        if (null != mAudioTrack) {
            mAudioTrack.write(audiodata, 0, nCount);
        }
    }

    public void playTrackShort(short[] audiodata, int nCount) {
        if (null != mAudioTrack) {
            mAudioTrack.write(audiodata, 0, nCount);
        }
    }

    /**
     * The track is stopped before it is released. The field is then cleared so later writes and
     * repeated calls do nothing.
     */
    public void releaseTrack() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
            Log.e("LzAudioTrack", "release LzAudioTrack");
        }
    }
}
