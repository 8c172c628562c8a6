/*
 * Delays a PCM stream by a whole number of fixed-length frames using a ring buffer of slices. Each
 * audioDelayProcess call swaps the incoming frame with the oldest stored one, so the output lags
 * the input by the ring size; the ring starts silent. The resize methods only record a new size,
 * and the next audioDelayProcess call rebuilds the ring.
 */
package com.dorvinia.cylavik.livebroadcast;

import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.Arrays;

public class LiveBroadcastAudioDelay {

    /**
     * Frames laid end to end, mTargetDelaySlices of them; mDelayIndex points at the slot holding
     * the oldest frame.
     */
    private short[] mDelayBuffer = null;
    private int mMaxDelaySlices;
    private int mTargetDelaySlices;
    /**
     * Ring size before the pending change; used only during the rebuild.
     */
    private int mLastMaxDelaySlices;
    private int mFrameLen;
    private int mDelayIndex;

    private boolean isDelaySlicesChanged;


    public LiveBroadcastAudioDelay(int frameLen, int maxDelaySlices) {
        Ln.e("LiveBroadcastAudioDelay maxDelaySlices = " + maxDelaySlices);
        mFrameLen = frameLen;
        mDelayBuffer = new short[maxDelaySlices * frameLen];
        mMaxDelaySlices = maxDelaySlices;
        mTargetDelaySlices = maxDelaySlices;
        frameBuffer = new short[mFrameLen];
        makeMute(mDelayBuffer);
        mDelayIndex = 0;
    }

    short[] frameBuffer;

    private void makeMute(short[] data) {
        if (data != null && data.length > 0) {
            Arrays.fill(data, (short) 0);
        }
    }

    /**
     * Adds 10 slices per unit of delayMills to the current size; 0.5 adds 5, and a change that
     * truncates to 0 slices is ignored.
     */
    private void resetMusicDelayByMills(float delayMills) {
        int delaySlices = mTargetDelaySlices + (int)(10.0f * delayMills);
        if (delaySlices == mTargetDelaySlices) {
            return;
        }
        mLastMaxDelaySlices = mMaxDelaySlices;
        mTargetDelaySlices = mMaxDelaySlices;
        mMaxDelaySlices = delaySlices;
        isDelaySlicesChanged = true;
    }

    public void audioDelayProcess(short[] data) {
        if (isDelaySlicesChanged) {
            // mMaxDelaySlices is the new ring size, mTargetDelaySlices still the current one
            short[] shifter = new short[mMaxDelaySlices * mFrameLen];
            int dataOffset = 0;
            int count = mMaxDelaySlices;
            // Growing copies every old slice, oldest first, into the front of the new ring; the
            // added slots stay silent.
            if (mMaxDelaySlices > mLastMaxDelaySlices) {
                count = mLastMaxDelaySlices;
            } else if (mMaxDelaySlices <= mLastMaxDelaySlices) {
                // Shrinking drops the oldest slices first. Going from 10 to 6 gives left = 4, so
                // the index skips 4 slots and the newest 6 are copied.
                int left = mLastMaxDelaySlices - mMaxDelaySlices;
                for (int i=0; i < left; i++) {
                    mDelayIndex++;
                    if (mDelayIndex >= mTargetDelaySlices) {
                        mDelayIndex = 0;
                    }
                }
                count = mLastMaxDelaySlices - left;
            } else {
                count = 0;
            }
            for (int i = 0; i < count; i++) {
                System.arraycopy(mDelayBuffer
                        , mDelayIndex * mFrameLen
                        , shifter
                        , dataOffset++ * mFrameLen
                        , mFrameLen);
                mDelayIndex++;
                if (mDelayIndex >= mTargetDelaySlices) {
                    mDelayIndex = 0;
                }
            }
            mDelayBuffer = new short[mMaxDelaySlices * mFrameLen];
            System.arraycopy(shifter, 0, mDelayBuffer, 0, shifter.length);
            mTargetDelaySlices = mMaxDelaySlices;
            if (mDelayIndex >= mTargetDelaySlices) {
                mDelayIndex = 0;
            }
            isDelaySlicesChanged = false;
        }
        // A ring of 0 slices passes data through unchanged.
        if (mMaxDelaySlices <= 0) {
            return;
        }
        int frameLen = mFrameLen;

        // The oldest frame is saved before its slot is overwritten, then returned in data. With 3
        // slices, calls 1 to 3 return silence and call 4 returns the frame given on call 1.
        System.arraycopy(mDelayBuffer, mDelayIndex * frameLen, frameBuffer, 0, frameLen);
        System.arraycopy(data, 0, mDelayBuffer, mDelayIndex * frameLen, frameLen);
        System.arraycopy(frameBuffer, 0, data, 0, frameLen);
        mDelayIndex++;
        if (mDelayIndex >= mTargetDelaySlices) {
            mDelayIndex = 0;
        }
    }

    /**
     * Takes effect on the next audioDelayProcess call; asking for the current size does nothing.
     */
    public void resetMusicDelayBySlices(int max) {
        LogzUtils.setTag("com/dorvinia/cylavik/livebroadcast/LiveBroadcastAudioDelay");
        LogzUtils.e("LiveBroadcastAudioDelay resetMusicDelayBySlices = " + max);
        if (max == mMaxDelaySlices) {
            return;
        }
        mLastMaxDelaySlices = mMaxDelaySlices;
        mTargetDelaySlices = mMaxDelaySlices;
        mMaxDelaySlices = max;
        isDelaySlicesChanged = true;
    }
}
