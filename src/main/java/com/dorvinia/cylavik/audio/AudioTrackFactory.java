/*
 * Builds android AudioTrack objects for 16-bit PCM playback through a fluent Builder. The setters
 * store sample rate, channel mask, stream type and mode. createAudioTrack then sizes the buffer
 * from the platform minimum, builds the track, and returns it only once it reports initialized. It
 * retries once and otherwise returns null. The caller owns the returned track and must release it.
 */
package com.dorvinia.cylavik.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * 用于构建AudioTrack
 */

public class AudioTrackFactory {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        /**
         * These defaults apply when no setter is called: 44100 Hz, stereo, the music stream and
         * streaming mode.
         */
        private int mSampleRate = 44100; //默认44100
        private int mChannelMode = AudioFormat.CHANNEL_OUT_STEREO; //默认立体声
        private int mStreamType = AudioManager.STREAM_MUSIC; //默认
        private int mMode = AudioTrack.MODE_STREAM; //默认

        private Builder() {
        }

        /**
         *  将 bufferSize 递归翻倍, 直到不小于 20000
         */
        private static int audioTrackBufCal(int size){
            if( size < 20000){
                return audioTrackBufCal(size * 2);
            }else{
                return size;
            }
        }

        //创建需要的AudioTrack实例, 调用方需要手动释放返回的对象
        private AudioTrack createAudioTrackInternal(){
            int bufSize = AudioTrack.getMinBufferSize(mSampleRate, mChannelMode, AudioFormat.ENCODING_PCM_16BIT);
            // getMinBufferSize returns a negative error code for unsupported rate or channel
            // settings, and that case falls through to null.
            if(bufSize > 0){
                bufSize = audioTrackBufCal(bufSize);
                AudioTrack audioTrack = new AudioTrack(mStreamType, mSampleRate, mChannelMode, AudioFormat.ENCODING_PCM_16BIT, bufSize, mMode);
                // The constructor can give back a track that failed to initialize. Its native
                // resources are released here so a failed attempt does not leak them.
                if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    return audioTrack;
                } else {
                    audioTrack.release();
                    return null;
                }
            }

            return null;
        }

        public AudioTrack createAudioTrack(){
            // Construction is attempted at most twice, and each failure is logged. Null still
            // comes back if both attempts fail.
            AudioTrack audioTrack = createAudioTrackInternal();
            if (audioTrack == null) {
                Log.e("AudioTrackFactory", "createAudioTrack fail and try again");
                audioTrack = createAudioTrackInternal();
                if (audioTrack == null) {
                    Log.e("AudioTrackFactory", "createAudioTrack fail finally");
                }
            }
            return audioTrack;
        }

        /**
         * Any count other than 1 or 2 only logs, so the previously set channel mask (stereo by
         * default) stays in effect.
         */
        public Builder setChannels(int channels){
            if(channels == 1){
                this.mChannelMode = AudioFormat.CHANNEL_OUT_MONO;
            }else if(channels == 2){
                this.mChannelMode = AudioFormat.CHANNEL_OUT_STEREO;
            }else{
                Log.e("AudioTrackFactory", "only support mono and stereo");
            }
            return this;
        }

        /**
         * The value is stored as given and passed straight to the AudioTrack constructor, such as
         * MODE_STREAM or MODE_STATIC.
         */
        public Builder setMode(int mode){
            this.mMode = mode;
            return this;
        }

        public Builder setSampleRate(int sRate){
            this.mSampleRate = sRate;
            return this;
        }

        public Builder setStreamType(int type){
            this.mStreamType = type;
            return this;
        }
    }
}
