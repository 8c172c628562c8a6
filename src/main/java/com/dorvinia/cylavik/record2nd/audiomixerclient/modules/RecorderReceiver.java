/*
 * Collects interleaved stereo PCM slices from each source an AudioController registers, and once
 * every registered source has delivered its slice, mixes them with clipping and appends 16-bit
 * little-endian PCM to the controller's voice and music files. Sources enter through
 * setupWithAudioController into at most three slots and leave through tearDown. receiveData fills
 * a slot, delays non-voice sources through AudioDelay, and without headset or USB mic but with
 * input on, mutes and then fades in the voice. Each completed mix drives listener callbacks for
 * volume, state saves and low storage, and advances the frame counters that the clip and cut
 * methods turn into millisecond positions. recordSave starts the encode thread built in the
 * constructor, and release stops or cancels it.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient.modules;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.dorvinia.cylavik.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.cylavik.record2nd.audiomix.AACEncodeThread;
import com.dorvinia.cylavik.record2nd.audiomix.DataBuffer;
import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.IOException;

public class RecorderReceiver implements AudioController.ReceiverAction
{
    /**
     * One slot's state: the latest slice from one source id, its mixing gain, and whether it has
     * arrived in the current round.
     */
    private class SourceStruct
    {
        public SourceStruct(int id, int size)
        {
            mSourceId = id;

            mBuffer = new short[size];
            // Source id 2 is mixed at 0.9 gain; any other id keeps 1.0, which mixRecordData treats
            // as a plain sum.
            if (mSourceId == 2)
            {
                mSourceCoef = 0.9f;
            }
        }

        public int mSourceId;
        public float mSourceCoef = 1.0f;
        public short[] mBuffer = null;
        /**
         * Stereo frames in the last slice, so mixing reads mFrameNum * 2 samples from mBuffer.
         */
        public int mFrameNum;
        /**
         * Set by receiveData and cleared by resetSourceState after each mixed or skipped round.
         */
        public boolean mDataIsPrepared;
    }

    private final int SOURCEMAX = 3;

    /**
     * Empty slots are null; setup fills the first null slot and tearDown nulls it again.
     */
    private SourceStruct[] mSourceStruct = new SourceStruct[SOURCEMAX];
    private short[] mTempBuffer = null;
    /**
     * 4096 shorts hold 2048 stereo frames, the slice size the transition counts are built around.
     */
    private short[] mMixBuffer = null;
    private DataBuffer mDataBuffer;
    public AudioDelay mAudioDelay = null;
    private AACEncodeThread mAacEncodeThread;
    private boolean isStorageFull;
    /**
     * Counts mixed slices since input started in speaker mode; it ends the voice mute once it
     * passes mBuildInTransiteTargetSlices.
     */
    public int mBuildInTransiteSlices = 0;
    public int mBuildInInputTransiteSlices = 0;
    private int mBuildInTransiteTargetSlices;
    private int mBuildInInputTransiteTargetSlices;

    private int mCuttedCount = 0;
    private long mRecordTimeDiff = 0;
    public double mOldRercordTime = 0;
    public long mDifference = 0;

    private long mWaveFrameNum = 0;
    public long mTotalFrameNum = 0;
    /**
     * Starts at 8192 so the first mixed slice already reaches the threshold and triggers
     * onSaveRecordState.
     */
    public long mTempframeNum = 8192;
    private AudioController mAudioController = null;

    /**
     * While positive, each complete round is dropped without mixing and this is decremented.
     */
    public int mClipSkipCount = 0;

    private AudioController.ReceiverMode receiverMode = AudioController.ReceiverMode.VoiceSaveMode;

    private int mSpeakerDelaySlices;
    private int mHeadsetDelaySlices;
    private String mSavePath;
    private short[] mMixMusicBuffer = null;
    private short[] mMixVoiceBuffer = null;

    public RecorderReceiver(AudioController audioController, String mSavePath, int mSpeakerDelaySlices, int mHeadsetDelaySlices)
    {
        mAudioController = audioController;
        this.mSavePath = mSavePath;
        mDataBuffer = new DataBuffer(2);
        mTempBuffer = new short[4096];
        mMixBuffer = new short[4096];

        mMixMusicBuffer = new short[4096];
        mMixVoiceBuffer = new short[4096];

        this.mSpeakerDelaySlices = mSpeakerDelaySlices;
        this.mHeadsetDelaySlices = mHeadsetDelaySlices;

        // The delay length passed here is chosen once from the record mode at construction;
        // receiveData also passes the mode's slice count on each call. At 44100 Hz the target on
        // the next line works out to 44100 / 2048 + 2 = 23 slices.
        mAudioDelay = new AudioDelay(mAudioController, mAudioController.mRecordMode == AudioController.RecordMode.HEADSETMODE ? mHeadsetDelaySlices : mSpeakerDelaySlices);
        // slices of 2048 frames in one second, plus two
        mBuildInTransiteTargetSlices = mAudioController.SAMPLERATE / 2048 + 2;

        // The voice fade-in after the mute lasts 8 slices, which is 16384 frames at 2048 frames
        // per slice.
        mBuildInInputTransiteTargetSlices = 8;
        mAacEncodeThread = new AACEncodeThread(mAudioController);
        mAacEncodeThread.setRecordListener(mAudioController.mAudioRecordListener);
        // The encode thread is given mDataBuffer, the same buffer writeRecordData fills, and saves
        // to mSavePath.
        mAacEncodeThread.setResource(mDataBuffer, this.mSavePath);
        isStorageFull = false;
        Ln.i("RecordEngine start aacEncodeThread");
    }

    /**
     * Empty slots count as prepared, so a round completes as soon as each registered source has
     * set its flag.
     */
    private boolean allSourcePrepared()
    {
        for (int i = 0; i < SOURCEMAX; ++i)
        {
            if (null != mSourceStruct[i] && !mSourceStruct[i].mDataIsPrepared)
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the first slot with this id, or null; setup relies on this to ignore an id that is
     * already registered.
     */
    private SourceStruct sourceWithID(int id)
    {
        for (int i = 0; i < SOURCEMAX; ++i)
        {
            if (null != mSourceStruct[i] && mSourceStruct[i].mSourceId == id)
            {
                return mSourceStruct[i];
            }
        }

        return null;
    }

    private void resetSourceState()
    {
        for (int i = 0; i < SOURCEMAX; ++i)
        {
            if (null != mSourceStruct[i])
            {
                mSourceStruct[i].mDataIsPrepared = false;
            }
        }
    }

    /**
     * Cuts the given millisecond range through the controller and returns its length in frames at
     * a fixed 44100 Hz. For example, 1000 to 3000 ms gives 2000 * 44.1 = 88200.
     */
    public long cutTimeMs(long timeStartMs, long timeEndMs)
    {
        Log.d("AACEncodeThread"," cutTimeMs timeStartMs = " + timeStartMs);
        Log.d("AACEncodeThread"," cutTimeMs timeEndMs = " + timeEndMs);
        mAudioController.cutFileByte(timeStartMs,timeEndMs);
        float oldrecordtime = (timeEndMs - timeStartMs) * 1.0f * 44100.0f/1000;
        return (long)oldrecordtime;
    }

    /**
     * Full mix of every registered source into mMixBuffer, cleared first so the previous round
     * does not carry over.
     */
    private void mixAllSource()
    {
        makeMute(mMixBuffer);
        for (int i = 0; i < SOURCEMAX; ++i)
        {
            if (null == mSourceStruct[i])
            {
                continue;
            }

            //mix all source here
            mixRecordData(mMixBuffer, mSourceStruct[i].mBuffer, mSourceStruct[i].mSourceCoef, mSourceStruct[i].mFrameNum * 2);
        }
    }

    /**
     * Voice-only mix, summing just source id 1.
     */
    private void mixAllVoiceSource(short[] voiceBuffer) {
        makeMute(voiceBuffer);
        for (int i = 0; i < SOURCEMAX; ++i)
        {
            if (null == mSourceStruct[i])
            {
                continue;
            }

            if (mSourceStruct[i] != null && mSourceStruct[i].mSourceId == 1) {
                //mix all source here
                mixRecordData(voiceBuffer, mSourceStruct[i].mBuffer, mSourceStruct[i].mSourceCoef, mSourceStruct[i].mFrameNum * 2);
            }
        }
    }
    /**
     * Music-only mix, summing each source whose id is not 1.
     */
    private void mixAllMusicSource(short[] musicBuffer) {
        makeMute(musicBuffer);
        for (int i = 0; i < SOURCEMAX; ++i)
        {
            if (null == mSourceStruct[i])
            {
                continue;
            }

            if (mSourceStruct[i] != null && mSourceStruct[i].mSourceId != 1) {
                //mix all source here
                mixRecordData(musicBuffer, mSourceStruct[i].mBuffer, mSourceStruct[i].mSourceCoef, mSourceStruct[i].mFrameNum * 2);
            }
        }
    }

    /**
     * Adds src into dest one sample at a time, using an int so the sum can be clamped to the
     * 16-bit range. coef scales only when below 1, so a coef of 1 or more gives a plain sum. For
     * example, 30000 + 10000 clamps to 32767.
     */
    private void mixRecordData(short[] dest, short[] src, float coef, int len)
    {
        int temp;
        for (int i = 0; i < len; ++i)
        {
            if (coef < 1.0f)
            {
                temp = (int)(dest[i] + src[i] * coef);
            }
            else
            {
                temp = dest[i] + src[i];
            }

            if (temp > 32767)
            {
                temp = 32767;
            }

            if (temp < -32768)
            {
                temp = -32768;
            }

            dest[i] = (short) temp;
        }
    }

    private void makeMute(short[] array)
    {
        if(array != null && array.length > 0) {
            for (int i = 0; i < array.length; ++i) {
                array[i] = 0;
            }
        }
    }

    /**
     * Hands the samples to the DataBuffer that the encode thread was given in the constructor.
     */
    private void writeRecordData(int len, short[] data)
    {
        mDataBuffer.write(data);
    }

    /**
     * Claims the first empty slot for a new id; an id already present, or a fourth id while all
     * three slots are full, changes nothing.
     */
    @Override
    public void setupWithAudioController(int sourceid)
    {
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomixerclient/modules/RecorderReceiver");
        LogzUtils.i("RecordEngine setupWithAudioController whth sourceID %d", sourceid);
        if (sourceWithID(sourceid) == null)
        {
            SourceStruct source = new SourceStruct(sourceid, 4096);
            for (int i = 0; i < SOURCEMAX; ++i)
            {
                if (mSourceStruct[i] != null)
                {
                    continue;
                }

                mSourceStruct[i] = source;
                return;
            }

        }
    }

    /**
     * Frees the slot holding this id, so its samples leave the mix and a later setup can reuse the
     * slot.
     */
    @Override
    public void tearDown(int sourceid)
    {
        for (int i = 0; i < SOURCEMAX; ++i)
        {
            if (mSourceStruct[i] == null || mSourceStruct[i].mSourceId != sourceid)
            {
                continue;
            }

            mSourceStruct[i] = null;
            break;
        }
    }

    /**
     * Converts free bytes on external storage to whole megabytes; 200 MB or less counts as no
     * space.
     */
    private boolean isAvailableSpace()
    {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = sf.getAvailableBytes();
        long availableSize = (long)((blockSize * 1.0f/ 1024/ 1024)) ;
        //availableSize剩余空间，单位是MB
        if(availableSize <= 200)
        {
            return false;
        }
        else
        {
            return true;
        }
    }


    public void recordSave()
    {
        if(mAacEncodeThread != null)
            mAacEncodeThread.start();
    }

    /**
     * With cancel, the encoder is cancelled and onEncodeFinished is reported right here; otherwise
     * only stopAACEncode is called and no callback fires here.
     */
    public void release(boolean cancel)
    {
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomixerclient/modules/RecorderReceiver");
        LogzUtils.i("RecordEngine release recorderReceiver");
        if (cancel)
        {
            if (null != mAacEncodeThread)
            {
                mAacEncodeThread.cancelAACEncode();
            }
            if(mAudioController != null && mAudioController.mAudioRecordListener != null)
            {
                mAudioController.mAudioRecordListener.onEncodeFinished();
            }
        }
        else
        {
            if (null != mAacEncodeThread)
            {
                mAacEncodeThread.stopAACEncode();
            }
        }
    }

    /**
     * Nothing in this class reassigns the mode, so it stays VoiceSaveMode.
     */
    @Override
    public AudioController.ReceiverMode getReceiverMode()
    {
        return receiverMode;
    }
    /**
     * Takes the mean absolute sample over len stereo frames and divides by 32767 to get 0..1. For
     * example, samples all at ±16384 give about 0.5. The clamp covers a run of -32768, whose mean
     * of 32768 is one above Short.MAX_VALUE.
     */
    private void notifyRenderWave(int len, short[] data)
    {
        float total = 0.0f;
        for (int i = 0; i < len * 2; i++)
        {
            total += Math.abs(data[i]);
        }

        float average = total / (len * 2);
        if (average > Short.MAX_VALUE)
        {
            average = Short.MAX_VALUE;
        }

        float normalizeVolume = average * 1.0f / Short.MAX_VALUE;
        AudioRecordListener listener = mAudioController.mAudioRecordListener;
        if (listener != null)
        {
            listener.onAddVolumeData(normalizeVolume);
        }
    }

    /**
     * Computes the same level as notifyRenderWave but reports it through onAddMusicVolumeData.
     */
    private void notifyRenderMusicWave(int len, short[] data)
    {
        float total = 0.0f;
        for (int i = 0; i < len * 2; i++)
        {
            total += Math.abs(data[i]);
        }

        float average = total / (len * 2);
        if (average > Short.MAX_VALUE)
        {
            average = Short.MAX_VALUE;
        }

        float normalizeVolume = average * 1.0f / Short.MAX_VALUE;
        AudioRecordListener listener = mAudioController.mAudioRecordListener;
        if (listener != null)
        {
            listener.onAddMusicVolumeData(normalizeVolume);
        }
    }


    /**
     * Pulls the clip duration toward a whole number of 8192-frame slices at 44100 Hz by
     * subtracting a correction of up to about half a second either way.
     */
    private long getClipTime(long duration) {
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomixerclient/modules/RecorderReceiver");
        LogzUtils.i("RecordEngine set clip time %d",duration);
        // 按 8192 帧的切片对齐裁剪时长
        float mod = 44100.0f * duration / 8192 % 1000;
        int diff = 0;
        if (Math.round(mod) < 500) {
            diff = Math.round(mod) * 8192 / 44100;
        } else {
            diff = Math.round(mod - 1000) * 8192 / 44100;
        }

        Log.d("AACEncodeThread"," getClipTime diff = " + diff);

        long realClipDuration = (long)(duration * 1.0 - diff);
        Log.d("AACEncodeThread"," getClipTime realClipDuration = " + realClipDuration);
        return realClipDuration;
    }

    /**
     * Clears the delay line for one 4096-sample buffer.
     */
    public void cleanAudioDelay()
    {
        if(mAudioDelay != null)
            mAudioDelay.cleanAudioDelay(mTempBuffer.length);
    }

    /**
     * Derives the voice file's duration in ms from its byte length, at 2 bytes per sample and 2
     * channels. For example, 352800 bytes at 44100 Hz give 2000 ms. The result is stored in
     * mOldRercordTime, which setClipTimeInterval needs later.
     */
    public long getClipDuration(long cutStart)
    {
        mDifference = 0;
        try
        {
            // If length() throws, mOldRercordTime keeps its previous value.
            double voiceAudio = (mAudioController.mVoiceFile.length() * 1.0 * 1000) /  mAudioController.SAMPLERATE / 2 / 2;
            mOldRercordTime = voiceAudio;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        long thisRecordTime = (long)(mTotalFrameNum * 1.0/ mAudioController.SAMPLERATE * 1000);
        // The first call records the baseline gap between counted-frame time and file time; later
        // calls put any drift from that baseline into mDifference.
        if(mCuttedCount++ == 0)
        {
            mRecordTimeDiff = thisRecordTime - (long)mOldRercordTime;
            Log.d("AACEncodeThread"," getClipDuration mOldRercordTime = " + mOldRercordTime);
            Log.d("AACEncodeThread"," getClipDuration mRecordTimeDiff = " + mRecordTimeDiff);
        }
        else
        {
            // The two comparisons together mean "differs from the baseline".
            if (thisRecordTime - mOldRercordTime  > mRecordTimeDiff || thisRecordTime - mOldRercordTime  < mRecordTimeDiff)
                mDifference = thisRecordTime - (long) mOldRercordTime - mRecordTimeDiff;
        }
        Log.d("AACEncodeThread"," getClipDuration mRecordTimeDiff = " + mRecordTimeDiff);
        Log.d("AACEncodeThread"," getClipDuration mDifference = " + mDifference);
        Log.d("AACEncodeThread"," getClipDuration mTempframeNum = " + mTempframeNum);
        // Returns the file duration minus cutStart.
        return (long)(mOldRercordTime) - cutStart;
    }

    /**
     * Works like cutTimeMs, but also logs the voice file length before and after the cut.
     */
    public long cutVoiceMs(long timeStartms, long timeEndms)
    {
        try {
            Log.d("AACEncodeThread"," cutVoiceMs mVoiceFile.length()0 = " + mAudioController.mVoiceFile.length());
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d("AACEncodeThread"," cutVoiceMs timeStartms = " + timeStartms);
        Log.d("AACEncodeThread"," cutVoiceMs timeEndms = " + timeEndms);
        mAudioController.cutFileByte(timeStartms, timeEndms);
        try {
            Log.d("AACEncodeThread"," cutVoiceMs mVoiceFile.length()1 = " + mAudioController.mVoiceFile.length());
        } catch (IOException e) {
            e.printStackTrace();
        }
        float oldrecordtime = (timeEndms - timeStartms) * 1.0f * 44100.0f/1000;
        return (long)oldrecordtime;
    }

    /**
     * Cuts a range measured back from the end of the voice file, from mOldRercordTime minus the
     * aligned duration to mOldRercordTime minus clipEnd, so getClipDuration must have set
     * mOldRercordTime first. Returns that span in frames at 44100 Hz.
     */
    public long setClipTimeInterval(long clipDuration, long clipEnd) {
        long realClipDuration = getClipTime(clipDuration);
        mAudioController.cutFileByte((long)(mOldRercordTime - (double)realClipDuration), (long)(mOldRercordTime - (double)clipEnd));
        Log.d("AACEncodeThread"," setClipTimeInterval cutStart = " + (long)(mOldRercordTime - (double)realClipDuration));
        Log.d("AACEncodeThread"," setClipTimeInterval cutEnd = " + (long)(mOldRercordTime - (double)clipEnd));
        float oldrecordtime = (realClipDuration - clipEnd) * 1.0f * 44100.0f/1000;
        return (long)oldrecordtime;
    }

    /**
     * Stores one source's interleaved stereo slice and mixes once each registered source has
     * supplied one; data from an unregistered id is dropped.
     */
    @Override
    public void receiveData(int nFrames, short[] data, int sourceId)
    {
        SourceStruct source = sourceWithID(sourceId);
        if (null == source)
        {
            return;
        }

        source.mFrameNum = nFrames;
        int sampleLength = nFrames * 2;
        // With headset or USB mic, the voice passes straight through and other sources are delayed
        // by the headset slice count.
        if(mAudioController.mRecordMode == AudioController.RecordMode.HEADSETMODE || mAudioController.getUsbMicStatus())
        {
            if(sourceId == 1)
            {
                System.arraycopy(data, 0, source.mBuffer, 0, sampleLength);
            }
            else
            {
                mAudioDelay.audioDelayProcess(mHeadsetDelaySlices, data, mTempBuffer);
                System.arraycopy(mTempBuffer, 0, source.mBuffer, 0, sampleLength);
            }
        }
        else
        {
            if (mAudioController.mReceiveInput)
            {
                if (sourceId == 1)
                {
                    // With input on, the voice is silenced for the first target + 1 slices, then
                    // fades in over 8 slices, then passes raw.
                    if (mBuildInTransiteSlices <= mBuildInTransiteTargetSlices)
                    {
                        makeMute(mTempBuffer);
                        System.arraycopy(mTempBuffer, 0, source.mBuffer, 0, sampleLength);
                    }
                    else if (mBuildInInputTransiteSlices < mBuildInInputTransiteTargetSlices)
                    {
                        audioDataFadeIn(nFrames, data, mTempBuffer);
                        System.arraycopy(mTempBuffer, 0, source.mBuffer, 0, sampleLength);
                        ++mBuildInInputTransiteSlices;
                    }
                    else
                        {
                        System.arraycopy(data, 0, source.mBuffer, 0, sampleLength);
                    }
                }
                else
                    {
                    // The delay runs on every slice, even once its output is muted, so its history
                    // stays current.
                    mAudioDelay.audioDelayProcess(mSpeakerDelaySlices, data, mTempBuffer);

                    // Non-voice sources play only during the transition; after that they are muted
                    // and only the voice remains.
                    if (mBuildInTransiteSlices <= mBuildInTransiteTargetSlices)
                    {
                        System.arraycopy(mTempBuffer, 0, source.mBuffer, 0, sampleLength);
                    }
                    else
                    {
                        makeMute(mTempBuffer);
                        System.arraycopy(mTempBuffer, 0, source.mBuffer, 0, sampleLength);
                    }
                }
            }
            else
            {
                if(sourceId == 1)
                {
                    System.arraycopy(data, 0, source.mBuffer, 0, sampleLength);
                }
                else
                {
                    mAudioDelay.audioDelayProcess(mSpeakerDelaySlices, data, mTempBuffer);
                    System.arraycopy(mTempBuffer, 0, source.mBuffer, 0, sampleLength);
                }
            }

        }

        source.mDataIsPrepared = true;

        if (allSourcePrepared())
        {

            // A skipped round resets the flags so the next round starts fresh, and no counters or
            // files advance.
            if (mClipSkipCount > 0)
            {
                --mClipSkipCount;
                resetSourceState();
                return;
            }

            mixAllSource();

            try {
                //声音处理

                mixAllVoiceSource(mMixVoiceBuffer);
                // Serializes the whole 4096-sample buffer low byte first. The seek to the current
                // length makes the write an append.
                byte[] mCapturedVoiceBuffer = new byte[mMixVoiceBuffer.length * 2];

                for (int i = 0; i < mMixVoiceBuffer.length; i++) {
                    mCapturedVoiceBuffer[2 * i] = (byte) (mMixVoiceBuffer[i] & 0xff);
                    mCapturedVoiceBuffer[2 * i + 1] = (byte) ((mMixVoiceBuffer[i] >> 8) & 0xff);
                }
                mAudioController.mVoiceFile.seek(mAudioController.mVoiceFile.length());
                mAudioController.mVoiceFile.write(mCapturedVoiceBuffer, 0, mMixVoiceBuffer.length * 2);

                if (mAudioController.mAudioRecordListener != null) {
                    mAudioController.mAudioRecordListener.onRecordPcmData(mCapturedVoiceBuffer);
                }

                //音乐处理

                mixAllMusicSource(mMixMusicBuffer);
                notifyRenderMusicWave(nFrames, mMixMusicBuffer); // 音乐

                byte[] mCapturedMusicBuffer = new byte[mMixMusicBuffer.length * 2];
                // Professional mode stores the music-only mix; otherwise the music file gets the
                // full mix, voice included.
                if (AudioController.isProfessionalMode) {
                    for (int i = 0; i < mMixMusicBuffer.length; i++) {
                        mCapturedMusicBuffer[2 * i] = (byte) (mMixMusicBuffer[i] & 0xff);
                        mCapturedMusicBuffer[2 * i + 1] = (byte) ((mMixMusicBuffer[i] >> 8) & 0xff);
                    }
                } else {
                    for (int i = 0; i < mMixBuffer.length; i++) {
                    mCapturedMusicBuffer[2 * i] = (byte) (mMixBuffer[i] & 0xff);
                    mCapturedMusicBuffer[2 * i + 1] = (byte) ((mMixBuffer[i] >> 8) & 0xff);
                    }
                }

                mAudioController.mMusicFile.seek(mAudioController.mMusicFile.length());
                mAudioController.mMusicFile.write(mCapturedMusicBuffer, 0, mMixMusicBuffer.length * 2);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (null != mAudioController.mAudioRecordListener)
            {
                // isStorageFull latches, so the warning fires at most once per receiver, while the
                // space check still runs each round that a listener is set.
                if(!isAvailableSpace() && isStorageFull == false) {
                    mAudioController.mAudioRecordListener.onStorageFull();
                    isStorageFull = true;
                }
            }

            if (mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE)
            {
                if (mAudioController.mReceiveInput)
                {
                    // Counts up to target + 1 and then stops, which ends the voice mute and starts
                    // the fade. Losing input resets both counters, so the next input repeats the
                    // transition.
                    if (mBuildInTransiteSlices <= mBuildInTransiteTargetSlices)
                    {
                        ++mBuildInTransiteSlices;
                    }
                }
                else
                    {
                    mBuildInTransiteSlices = 0;
                    mBuildInInputTransiteSlices = 0;
                }
            }

            mTotalFrameNum = mTotalFrameNum + nFrames;
            mTempframeNum = mTempframeNum + nFrames;
            // Subtracting instead of zeroing carries leftover frames forward; with 2048-frame
            // slices this fires every 4 rounds.
            if (mTempframeNum >= 8192)
            {
                mTempframeNum = mTempframeNum - 8192;
                if (mAudioController.mAudioRecordListener != null)
                {
                    mAudioController.mAudioRecordListener.onSaveRecordState();
                }
            }

            mWaveFrameNum = mWaveFrameNum + nFrames;
            // With 2048-frame slices, every second round reports the level of the current full
            // mix.
            if(mWaveFrameNum >= 4096)
            {
                mWaveFrameNum = mWaveFrameNum - 4096;
                notifyRenderWave(nFrames, mMixBuffer);
            }

            // Clearing the flags here starts the next round.
            resetSourceState();
        }

    }

    /**
     * Applies a linear gain across the 8-slice fade: level = (slice * len + i) / (8 * len). Slice
     * 0 starts at 0, slice 4 starts at 0.5, and the last frame of slice 7 is just under 1. Both
     * channels of a frame get the same gain.
     */
    private void audioDataFadeIn(int len, short[] data, short[] output)
    {
        for (int i = 0; i < len; ++i)
        {
            float curFrameLevel = (mBuildInInputTransiteSlices * len + i) * 1.0f / ((mBuildInInputTransiteTargetSlices) * len);
            output[2 * i] = (short)(data[2 * i] * curFrameLevel);
            output[2 * i + 1] = (short)(data[2 * i + 1] * curFrameLevel);
        }
    }
}
