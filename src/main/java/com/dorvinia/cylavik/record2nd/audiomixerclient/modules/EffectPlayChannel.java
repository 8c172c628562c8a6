/*
 * Feeds one decoded sound effect into the mixer: setEffectPath opens a JNIFFmpegDecoder for a
 * file, renderChannelData reads frames from it, scales them and counts them in mSongPosList, and
 * reports the end once through the controller's listener. That count drives getDecoderPosition,
 * and resetEffectStateAfterRecover turns it back into a sample offset for skipSamples.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient.modules;

import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.utilities.StringUtils;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;

public class EffectPlayChannel implements AudioController.ChannelAction {
    public int mSongPosList = 0;
    private String mEffectPath = null;
    private JNIFFmpegDecoder mDecoder = null;
    private long mDecoderHandle = 0;
    /**
     * Set by the first empty read so that reads and the finish callback stop; only setEffectPath
     * clears it.
     */
    private boolean mSongEndFlag = false;
    private AudioController mAudioController = null;
    private JNIFFmpegDecoder.AudioType mAudioType;
    private boolean mChannelIsPlaying = false;
    private int mChannelMode = 2;
    public EffectPlayChannel(AudioController ac) {
        mAudioController = ac;
    }

    /**
     * Scales samples in place by 0.6, or by 0.3 in speaker mode while input is received. The cast
     * truncates toward zero, so 1001 becomes 600 at 0.6.
     */
    private void processVolume(short[] buff, int buffLen) {
        float volRatio = 0.6f;
        if (mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE && mAudioController.mReceiveInput) {
            volRatio = 0.3f;
        }
        if (volRatio == 1.0) {
            return;
        }
        for (int idx = 0; idx < buffLen; idx++) {
            buff[idx] = (short) (buff[idx] * volRatio);
        }
    }

    public void resetEffectStateAfterRecover(int songPos, long delayTime, long effectPos){
        LogzUtils.i("RecordEngine resetMusicStateAfterRecover");
        if(mDecoder == null){
            return;
        }
        mSongPosList = songPos < 0 ? 0 : songPos;

        // Integer math runs left to right: if the decoder rate equals SAMPLERATE with two
        // channels, each counted read is 4096 samples, so songPos 10 gives 40960.
        long samplePos = (mSongPosList * (4096 * mDecoder.getFFSampleRate(mDecoderHandle) / mAudioController.SAMPLERATE * mDecoder.getNumChannels(mDecoderHandle) / 2));

        // delayTime is converted as milliseconds over all channels, so 100 ms at 44100 Hz stereo
        // adds 8820.
        samplePos += (effectPos * 2 + delayTime * 1l * mDecoder.getFFSampleRate(mDecoderHandle) * mDecoder.getNumChannels(mDecoderHandle) / 1000);
        LogzUtils.i("RecordEngine seek music to sample %d", samplePos);
        mDecoder.skipSamples(mDecoderHandle, samplePos);
    }

    public void release() {
        if (mDecoder != null) {
            mDecoder.decoderDestroy(mDecoderHandle);
            mDecoder = null;
        }
    }

    public long getDecoderPosition(){
        // Uses fixed factors: 441 reads give 441*2048*1000/44100 = 20480. The result is then
        // capped at the decoder length and floored at zero.
        long ret = mSongPosList * 2048 * 1000L / 44100L;
        if (mDecoder != null && ret > mDecoder.getLength(mDecoderHandle)) {
            ret = mDecoder.getLength(mDecoderHandle);
        }
        return ret < 0 ? 0 : ret;
    }

    /**
     * Requires a decoder from setEffectPath, because mDecoder is used without a check.
     */
    public long getEffectDuration(){
        return mDecoder.getLength(mDecoderHandle);
    }
    /**
     * Destroys the old decoder first, so an empty or missing path leaves no decoder and later
     * renders return false. A new file restarts the read count and clears the end flag.
     */
    public synchronized void setEffectPath(String effectPath, JNIFFmpegDecoder.AudioType audioType) {
        if(mDecoder != null){
            mDecoder.decoderDestroy(mDecoderHandle);
            mDecoder = null;
        }
        if (StringUtils.isNullOrEmpty(effectPath)) {
            LogzUtils.e("RecordEngine effect path is null or empty!");
            return;
        }
        File f = new File(effectPath);
        if (!f.exists()) {
            return;
        }

        mDecoder = new JNIFFmpegDecoder();
        mDecoder.setListener(mAudioController.mAudioRecordListener);
        mDecoderHandle = mDecoder.initdecoder(effectPath, 4096, audioType, 0);
        LogzUtils.i("RecordEngine init decode handle %d for music path %s",mDecoderHandle,effectPath);

        mEffectPath = effectPath;
        mAudioType = audioType;

        mSongPosList = 0;
        mSongEndFlag = false;
    }

    @Override
    public boolean getChannelPlaying() {
        return mChannelIsPlaying;
    }

    @Override
    public void setChannelPlaying(boolean isChannelPlaying) {
        mChannelIsPlaying = isChannelPlaying;
    }

    @Override
    public int getChannelMode() {
        return mChannelMode;
    }

    @Override
    public synchronized boolean renderChannelData(int nLength, short[] buff) {
        if (mDecoder == null){
            return false;
        }
        int buffLen = 0;
        long ret = 0;
        if (!mSongEndFlag) {
            ret = mDecoder.readFFSamples(mDecoderHandle, buff, buffLen = (2 * nLength));
            if (ret > 0) {
                mSongPosList++;
                processVolume(buff, buffLen);
                return true;
            } else {
                mSongEndFlag = true;
                if (mAudioController.mAudioRecordListener != null) {
                    ApplicationUtils.mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAudioController.mAudioRecordListener.onEffectPlayFinished();
                        }
                    });
                }
                return false;
            }
        }
        return false;
    }

}
