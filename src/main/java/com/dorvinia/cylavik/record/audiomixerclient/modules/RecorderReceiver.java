/*
 * Mixes per-source audio slices into one interleaved stereo stream and feeds it to an AAC encoder
 * thread that the constructor starts. Sources claim slots through setupWithAudioController. Each
 * receiveData call copies one slice into its source's buffer: source 1 as is, faded or muted, the
 * others through AudioDelay. Once every registered slot holds a slice, the buffers are summed into
 * mMixBuffer, written to the DataBuffer the encoder reads, and every slot is marked empty again.
 * Frame counters drive periodic save-state and waveform callbacks and feed the clip-time
 * arithmetic in getClipDuration and setClipTime, and release stops or cancels the encoder.
 */
package com.dorvinia.cylavik.record.audiomixerclient.modules;

import com.dorvinia.cylavik.record.audiomix.AACEncodeThread;
import com.dorvinia.cylavik.record.audiomix.DataBuffer;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class RecorderReceiver implements AudioController.ReceiverAction {
    /**
     * Number of source slots; a source registered while all slots are taken is not stored.
     */
    private final int SOURCEMAX = 3;
    /**
     * Counts mixed slices since input was switched on in speaker mode. While it is at or below
     * mBuildInTransiteTargetSlices the mic (source 1) is muted and other sources pass; after that
     * the mic fades in and other sources are muted.
     */
    public int mBuildInTransiteSlices = 0;
    /**
     * Slice index of the mic fade-in, from 0 up to mBuildInInputTransiteTargetSlices.
     */
    public int mBuildInInputTransiteSlices = 0;
    public double mOldRercordTime = 0;
    /**
     * How far, in ms, the frame-time versus encoder-time offset has moved from the first measured
     * one; set by getClipDuration and subtracted in setClipTime.
     */
    public long mDifference = 0;
    public long mTotalFrameNum = 0;
    /**
     * Frames since the last save-state callback; starting at 8192 makes the first mixed slice fire
     * the callback and leaves the counter at that slice's frame count.
     */
    public long mTempframeNum = 8192;
    /**
     * Number of complete slice rounds to drop without mixing, counting or writing.
     */
    public int mClipSkipCount = 0;

    /**
     * One registered source: its last slice, the gain used when mixing, its frame count and
     * whether it has delivered for the current round.
     */
    private class SourceStruct {
        public int mSourceId;
        public float mSourceCoef = 1.0f;
        public short[] mBuffer = null;
        public boolean mDataIsPrepared;
        public int mFrameNum;

        public SourceStruct(int id, int buflen) {
            mSourceId = id;
            mBuffer = new short[buflen];
            // Source 2 is mixed at 0.9 gain; all other sources keep 1.0, which mixRecordData adds
            // unscaled.
            if (mSourceId == 2) {
                mSourceCoef = 0.9f;
            }
        }
    }

    private AudioController mAudioController = null;

    private AudioController.ReceiverMode receiverMode = AudioController.ReceiverMode.VoiceSaveMode;

    private SourceStruct[] mSourceStruct = new SourceStruct[SOURCEMAX];

    /**
     * Scratch target shared by AudioDelay, the fade-in and muting; its content is copied into a
     * source buffer right away and overwritten by the next slice.
     */
    private short[] mTempBuffer = null;
    private short[] mMixBuffer = null;

    public AudioDelay mAudioDelay = null;

    private DataBuffer mDataBuffer;
    private String mSavePath;

    private AACEncodeThread mAacEncodeThread;

    /**
     * Number of getClipDuration calls; only the first one sets mRecordTimeDiff.
     */
    private int mCuttedCount = 0;
    private long mRecordTimeDiff = 0;

    /**
     * Frames since the last waveform callback, which fires once per 4096 mixed frames.
     */
    private long mWaveFrameNum = 0;

    private int mSpeakerDelaySlices;
    private int mHeadsetDelaySlices;

    private int mBuildInTransiteTargetSlices;
    private int mBuildInInputTransiteTargetSlices;

    public RecorderReceiver(AudioController ac, String savePath, int speakerDelaySlices, int headsetDelaySlices) {
        mAudioController = ac;
        mSavePath = savePath;
        mDataBuffer = new DataBuffer(2);
        // stereo: 2 channels * 2048 frames
        mTempBuffer = new short[4096];
        mMixBuffer = new short[4096];

        mSpeakerDelaySlices = speakerDelaySlices;
        mHeadsetDelaySlices = headsetDelaySlices;

        // The delay is built with the slice count for the record mode at construction; receiveData
        // passes speaker or headset slices on each call.
        mAudioDelay = new AudioDelay(mAudioController, mAudioController.mRecordMode == AudioController.RecordMode.HEADSETMODE ? headsetDelaySlices : speakerDelaySlices);

        // Mute period of the speaker-mode transition, about one second of 2048-frame slices plus
        // two, e.g. 44100 / 2048 = 21, so 23.
        mBuildInTransiteTargetSlices = mAudioController.SAMPLERATE / 2048 + 2;
        mBuildInInputTransiteTargetSlices = 8;

        mAacEncodeThread = new AACEncodeThread();
        mAacEncodeThread.setRecordListener(mAudioController.mAudioRecordListener);
        mAacEncodeThread.setResource(mDataBuffer, mSavePath);
        mAacEncodeThread.start();

        Ln.i("RecordEngine start aacEncodeThread");
    }

    public void cleanAudioDelay() {
        if (mAudioDelay != null) {
            mAudioDelay.cleanAudioDelay(mTempBuffer.length);
        }
    }

    /**
     * Returns encoder time minus cuttime minus the time of frames since the last save point, all
     * in ms. Example: at 160000 bytes the encoder time is 160000 * 8 / 128 = 10000 ms, and with
     * cuttime 2000 and mTempframeNum 4410 the result is 10000 - 2000 - 100 = 7900. It also
     * refreshes mOldRercordTime and mDifference for setClipTime.
     */
    public long getClipDuration(long cuttime) {
        mDifference = 0;
        // Encoder byte position converted to ms at 128 bits per millisecond.
        double nowRercordTime = mAacEncodeThread.getCurrentFilePointer() * 1d * 8 / 128.0;
        mOldRercordTime = nowRercordTime;
        long nowFrametime = (long) ((mTotalFrameNum * 1d / mAudioController.SAMPLERATE) * 1000);
        // The first call stores the offset between frame time and encoder time; later calls put
        // into mDifference how far the current offset has moved from it, otherwise it stays 0.
        if (mCuttedCount++ == 0) {
            mRecordTimeDiff = nowFrametime - (long) nowRercordTime;
        } else {
            // Taken together the two comparisons mean the current offset differs from the stored
            // one.
            if ((nowFrametime - nowRercordTime) > mRecordTimeDiff || (nowFrametime - nowRercordTime) < mRecordTimeDiff) {
                mDifference = nowFrametime - (long) mOldRercordTime - mRecordTimeDiff;
            }
        }
        return (long) mOldRercordTime - cuttime - (long) (mTempframeNum * 1d * 1000 / 44100.0);
    }

    @Override
    public AudioController.ReceiverMode getReceiverMode() {
        return receiverMode;
    }

    @Override
    public void receiveData(int numSamples, short[] samples, int sourceId) {
        // Slices for ids without a slot are dropped.
        SourceStruct sourceStruct = sourceWithID(sourceId);
        if (sourceStruct == null) {
            return;
        }
        sourceStruct.mFrameNum = numSamples;
        // Slices are interleaved stereo, so the sample count is twice the frame count; it has to
        // fit the 4096-short buffers, which means at most 2048 frames.
        int numSamplesFinal = numSamples * 2;

        // Built-in speaker path without a USB mic; only with input on does the mute-then-fade
        // transition apply.
        if (mAudioController.mRecordMode != AudioController.RecordMode.HEADSETMODE && !mAudioController.getUsbMicStatus()) {
            if (mAudioController.mReceiveInput) {
                if (sourceId == 1) {
                    if (mBuildInTransiteSlices <= mBuildInTransiteTargetSlices) {
                        makeMute(mTempBuffer);
                        System.arraycopy(mTempBuffer, 0, sourceStruct.mBuffer, 0, numSamplesFinal);
                    } else if (mBuildInInputTransiteSlices < mBuildInInputTransiteTargetSlices) {
                        audioDataFadeIn(numSamples, samples, mTempBuffer);
                        System.arraycopy(mTempBuffer, 0, sourceStruct.mBuffer, 0, numSamplesFinal);
                        mBuildInInputTransiteSlices++;
                    } else {
                        System.arraycopy(samples, 0, sourceStruct.mBuffer, 0, numSamplesFinal);
                    }
                } else {
                    mAudioDelay.audioDelayProcess(mSpeakerDelaySlices, samples, mTempBuffer);
                    if (mBuildInTransiteSlices <= mBuildInTransiteTargetSlices) {
                        System.arraycopy(mTempBuffer, 0, sourceStruct.mBuffer, 0, numSamplesFinal);
                    } else {
                        makeMute(mTempBuffer);
                        System.arraycopy(mTempBuffer, 0, sourceStruct.mBuffer, 0, numSamplesFinal);
                    }
                }
            } else {
                if (sourceId == 1) {
                    System.arraycopy(samples, 0, sourceStruct.mBuffer, 0, numSamplesFinal);
                } else {
                    mAudioDelay.audioDelayProcess(mSpeakerDelaySlices, samples, mTempBuffer);
                    System.arraycopy(mTempBuffer, 0, sourceStruct.mBuffer, 0, numSamplesFinal);
                }
            }
        } else {
            // Headset or USB mic: the mic passes unchanged and the other sources use the headset
            // delay.
            if (sourceId == 1) {
                //麦克风数据
                System.arraycopy(samples, 0, sourceStruct.mBuffer, 0, numSamplesFinal);
            } else {
                //音乐数据
                mAudioDelay.audioDelayProcess(mHeadsetDelaySlices, samples, mTempBuffer);
                System.arraycopy(mTempBuffer, 0, sourceStruct.mBuffer, 0, numSamplesFinal);
            }
        }

        sourceStruct.mDataIsPrepared = true;
        // Mixing waits until every registered source has delivered a slice; the counters use
        // numSamples of the last arrival.
        if (allSourcePrepared()) {
            if (mClipSkipCount > 0) {
                mClipSkipCount--;
                resetSourceState();
                return;
            }
            mixAllSource();
            // The transition counter only advances in speaker mode and stops one past the target;
            // switching input off resets both counters, so the next switch-on repeats the mute and
            // the fade.
            if (mAudioController.mRecordMode == AudioController.RecordMode.SPEAKERMODE) {
                //内建设备 输入数据渐入
                if (mAudioController.mReceiveInput) {
                    if (mBuildInTransiteSlices <= mBuildInTransiteTargetSlices) {
                        mBuildInTransiteSlices++;
                    }
                } else {
                    mBuildInInputTransiteSlices = 0;
                    mBuildInTransiteSlices = 0;
                }
            }
            mTotalFrameNum += numSamples;
            mTempframeNum += numSamples;

            // Fires the save-state callback once per 8192 mixed frames and keeps the remainder.
            if (mTempframeNum >= 8192) {
                mTempframeNum -= 8192;
                //保存合成后的录音数据, 维护状态
                if (mAudioController.mAudioRecordListener != null) {
                    mAudioController.mAudioRecordListener.onSaveRecordState();
                }
            }
            writeRecordData(numSamples, mMixBuffer);

            mWaveFrameNum += numSamples;
            if (mWaveFrameNum >= 4096) {
                mWaveFrameNum -= 4096;
                //画波形
                notifyRenderWave(numSamples, mMixBuffer);
            }
            // Every slot must deliver again before the next mix.
            resetSourceState();
        }
    }

    /**
     * pullScreenSave selects cancelAACEncode, otherwise stopAACEncode.
     */
    public void release(boolean pullScreenSave) {
        if (pullScreenSave) {
            mAacEncodeThread.cancelAACEncode();
        } else {
            mAacEncodeThread.stopAACEncode();
        }
    }

    /**
     * Shifts cuttime (ms) by a rounding term, adds the ms of frames since the last save point and
     * subtracts mDifference. The result goes to aacCut, and the return value is mOldRercordTime
     * minus it. Both fields come from the last getClipDuration call.
     */
    public long setClipTime(long cuttime) {
        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/RecorderReceiver");
        LogzUtils.i("RecordEngine set clip time %d", cuttime);

        float cuttimeFloat = cuttime;
        float relsec = 44100.0f * cuttimeFloat / 8192.0f;
        // Example: cuttime 1000 gives 44100 * 1000 / 8192 ≈ 5383.3, remainder 383.3, rounded to
        // 383.
        int tempruoundint = Math.round(relsec % 1000f);
        long finalcuttime;
        // Below 500, 383 * 8192 / 44100 = 71 (integer division) is subtracted, giving 929 ms when
        // mTempframeNum and mDifference are 0. At 500 or more the remainder minus 1000 is
        // negative, e.g. 700 gives -55, and the cut grows by 55 ms.
        if (tempruoundint < 500) {
            finalcuttime = (long) (cuttimeFloat * 1.0 - tempruoundint * 8192 / 44100 + mTempframeNum * 1.0 * 1000 / 44100.0 - mDifference);
        } else {
            finalcuttime = (long) (cuttimeFloat * 1.0 - (tempruoundint - 1000) * 8192 / 44100 + mTempframeNum * 1.0 * 1000 / 44100.0 - mDifference);
        }
        AACEncodeThread.aacCut(finalcuttime);
        return (long) (mOldRercordTime - finalcuttime);
    }

    /**
     * Reports the mean absolute amplitude of the slice's interleaved samples scaled to 0..1, e.g.
     * a mean of 16384 gives about 0.5; the parameter receives mMixBuffer.
     */
    private void notifyRenderWave(int numSamples, short[] mTempBuffer) {
        float tempSum = 0;
        for (int i = 0; i < numSamples * 2; i++) {
            tempSum += Math.abs(mTempBuffer[i]);
        }
        tempSum = tempSum / (2 * numSamples);
        float dB = tempSum > 32767 ? 32767 : tempSum;

        dB = 1.0f * dB / 32767;
        if (mAudioController.mAudioRecordListener != null) {
            mAudioController.mAudioRecordListener.onAddVolumeData(dB);
        }
    }

    /**
     * Starts from silence and adds each registered source over twice its own frame count.
     */
    private void mixAllSource() {
        makeMute(mMixBuffer);
        for (int i = 0; i < SOURCEMAX; i++) {
            if (mSourceStruct[i] != null) {
                mixRecordData(mMixBuffer,
                        mSourceStruct[i].mBuffer,
                        mSourceStruct[i].mSourceCoef,
                        mSourceStruct[i].mFrameNum * 2);
            }
        }
    }

    /**
     * Adds vSources into vBuffer, scaling only when coef is below 1, and clamps to the signed
     * 16-bit range, e.g. 30000 + 10000 becomes 32767.
     */
    private void mixRecordData(short[] vBuffer, short[] vSources, float coef, int numSamples) {
        int temp;
        for (int i = 0; i < numSamples; ++i) {
            // Add the current sample onto the output buffer.
            if (coef < 1) {
                temp = (int) (vBuffer[i] + vSources[i] * coef);
            } else {
                temp = vBuffer[i] + vSources[i];
            }

            // If the sum is too large for the signed 16-bit output format,
            // clamp it.
            if (temp > 0x07fff) {
                temp = 0x07fff;
            }
            if (temp < -0x08000) {
                temp = -0x08000;
            }
            vBuffer[i] = (short) (temp & 0xffff);
        }
    }

    private void writeRecordData(int framelen, short[] mMixBuffer) {
        mDataBuffer.write(mMixBuffer);
    }

    private void makeMute(short[] data) {
        if ((data != null) && (data.length > 0)) {
            for (int i = 0; i < data.length; i++) {
                data[i] = 0;
            }
        }
    }

    /**
     * Empty slots are skipped, so with no sources registered it returns true.
     */
    private boolean allSourcePrepared() {
        for (int i = 0; i < SOURCEMAX; i++) {
            if (mSourceStruct[i] != null) {
                if (!mSourceStruct[i].mDataIsPrepared) {
                    return false;
                }
            }
        }
        return true;
    }

    private void resetSourceState() {
        for (int i = 0; i < SOURCEMAX; i++) {
            if (mSourceStruct[i] != null) {
                mSourceStruct[i].mDataIsPrepared = false;
            }
        }
    }

    private SourceStruct sourceWithID(int sourceId) {
        for (int i = 0; i < SOURCEMAX; i++) {
            if (mSourceStruct[i] != null) {
                if (mSourceStruct[i].mSourceId == sourceId) {
                    return mSourceStruct[i];
                }
            }
        }
        return null;
    }

    /**
     * Linear ramp across the whole fade: vol = (slice * len + i) / (8 * len) with the default
     * target, so slice 0 starts at 0 and slice 7 ends just below 1. Both channels of a frame get
     * the same gain.
     */
    private void audioDataFadeIn(int len, short[] fromData, short[] toData) {
        float vol;
        for (int i = 0; i < len; i++) {
            vol = (mBuildInInputTransiteSlices * len + i) / (float) (mBuildInInputTransiteTargetSlices * len);
            toData[i * 2] = (short) (fromData[i * 2] * vol);
            toData[i * 2 + 1] = (short) (fromData[i * 2 + 1] * vol);
        }
    }

    @Override
    public void setupWithAudioController(int sourceID) {
        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/RecorderReceiver");
        LogzUtils.i("RecordEngine setupWithAudioController whth sourceID %d", sourceID);
        // A duplicate id is ignored; when all three slots are taken the new source is not stored
        // and its slices are later dropped.
        if (sourceWithID(sourceID) == null) {
            SourceStruct tempStruct = new SourceStruct(sourceID, 4096);
            for (int i = 0; i < SOURCEMAX; i++) {
                if (mSourceStruct[i] == null) {
                    mSourceStruct[i] = tempStruct;
                    break;
                }
            }
        }
    }

    @Override
    public void tearDown(int sourceID) {
        // Clears the first slot with that id, so a round that was waiting on it can complete
        // without it.
        for (int i = 0; i < SOURCEMAX; i++) {
            if (mSourceStruct[i] != null) {
                if (mSourceStruct[i].mSourceId == sourceID) {
                    mSourceStruct[i] = null;
                    break;
                }
            }
        }
    }
}
