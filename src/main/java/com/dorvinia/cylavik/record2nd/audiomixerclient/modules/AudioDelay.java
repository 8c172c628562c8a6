/*
 * Delays audio by a whole number of fixed 4096-sample slices, using a ring buffer. Each process
 * call outputs the slice stored that many calls ago and stores the new one in its place. A new
 * slice count is only recorded by `resetMusicDelaySlices`, and the next process call applies it by
 * rebuilding the buffer from the existing slices.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient.modules;

import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.Arrays;

public class AudioDelay {

    private short[] mDelayBuffer = null;
    private int mDelayIndex;
    private AudioController mAudioController = null;
    private int mMaxDelaySlices;
    /**
     * Ring length currently used for wrapping `mDelayIndex`; during a pending resize it still
     * holds the old size.
     */
    private int mTargetDelaySlices;
    private int mLastMaxDelaySlices;
    private boolean isDelaySlicesChanged;
    short[] scratchBuffer;

    // each slice holds 2048 stereo frames, i.e. 4096 samples
    public AudioDelay(AudioController audioController, int maxDelaySlices) {
        Ln.i("AudioDelay AudioDelay maxDelaySlices = " + maxDelaySlices);

        mAudioController = audioController;
        mDelayBuffer = new short[maxDelaySlices * 4096];
        mMaxDelaySlices = maxDelaySlices;
        mTargetDelaySlices = mMaxDelaySlices;
        scratchBuffer = new short[4096];
        makeMute(mDelayBuffer);
        mDelayIndex = 0;
    }

    /**
     * data mute
     */
    private void makeMute(short[] data) {
        if (data == null || data.length <= 0) {
            return;
        }
        Arrays.fill(data, (short) 0);
    }

    public void audioDelayProcess(final int size, final short[] from, short[] to) {

        // Rebuild step: the old ring is read starting at `mDelayIndex` and wraps at the old size.
        // When shrinking, it first skips the (old − new) oldest slices. When growing, it copies
        // all old slices.
        if (isDelaySlicesChanged) {
            short[] temp = new short[mMaxDelaySlices * 2048 * 2];
            int copySlices = 0;
            int index = 0;
            if (mMaxDelaySlices > mLastMaxDelaySlices) {
                copySlices = mLastMaxDelaySlices;
            } else if (mMaxDelaySlices <= mLastMaxDelaySlices) {
                for (int i = 0; i < mLastMaxDelaySlices - mMaxDelaySlices; i++) {
                    mDelayIndex++;
                    if (mDelayIndex >= mTargetDelaySlices) {
                        mDelayIndex = 0;
                    }
                }
                copySlices = mMaxDelaySlices;
            }

            for (int i = 0; i < copySlices; i++) {
                System.arraycopy(mDelayBuffer, mDelayIndex * 4096, temp, index++ * 4096,
                        4096);

                mDelayIndex++;
                if (mDelayIndex >= mTargetDelaySlices) {
                    mDelayIndex = 0;
                }
            }
            mDelayBuffer = new short[mMaxDelaySlices * 2048 * 2];
            System.arraycopy(temp, 0, mDelayBuffer, 0, temp.length);
            temp = null;
            mTargetDelaySlices = mMaxDelaySlices;

            if (mDelayIndex >= mTargetDelaySlices) {
                mDelayIndex = 0;
            }
            isDelaySlicesChanged = false;
        }

        // With zero slices nothing is delayed, and `to` is left unchanged.
        if (mMaxDelaySlices <= 0) {
            return;
        }

        // Reads before writing: with 3 slices, the input of call n comes out on call n + 3. Both
        // `from` and `to` must hold at least 4096 samples.
        System.arraycopy(mDelayBuffer, mDelayIndex * 4096, to, 0, 4096);
        System.arraycopy(from, 0, mDelayBuffer, mDelayIndex * 4096, 4096);

        mDelayIndex++;
        if (mDelayIndex >= mTargetDelaySlices) {
            mDelayIndex = 0;
        }


    }

    public void cleanAudioDelay(int size) {

        short[] nullBuffer = new short[size];
        short[] tmpBuffer = new short[size];
        makeMute(tmpBuffer);
        // Pushes silence through twice the ring length, which flushes every stored slice; `size`
        // must be at least 4096, or the copy throws.
        for (int i = 0; i < mTargetDelaySlices * 2; i++) {
            audioDelayProcess(0, tmpBuffer, nullBuffer);
        }
    }


    public void resetMusicDelaySlices(float musicDelay, int renewDelay) {
        LogzUtils.i("AudioDelay resetMusicDelaySlices position = " + musicDelay);
        LogzUtils.i("AudioDelay resetMusicDelaySlices targetSlice = " + renewDelay);
        // New slice count = `renewDelay` + whole tenths of `musicDelay`; for example, 2 +
        // (int)(0.35 × 10) = 5.
        int tmpDelay = renewDelay + (int) (musicDelay * 10);
        if (tmpDelay == mTargetDelaySlices) {
            return;
        }
        mLastMaxDelaySlices = mMaxDelaySlices;
        mTargetDelaySlices = mMaxDelaySlices;
        // Only recorded here; the buffer is resized on the next `audioDelayProcess` call, which
        // reads the previous size from `mLastMaxDelaySlices`.
        mMaxDelaySlices = tmpDelay;

        isDelaySlicesChanged = true;
    }

}
