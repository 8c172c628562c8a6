/*
 * Applies one in-place mono voice effect chosen by a VocoderType. Defalt passes audio through,
 * women and man run an equalizer preset over 512-sample blocks, and every other style goes through
 * the channel vocoder. setStyle and setStrength only store the new value and raise a flag. The
 * native reconfiguration is deferred to the next renderFilterData call.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient.modules;

import com.dorvinia.cylavik.liveutilities.JNIChannelVocoder;
import com.dorvinia.cylavik.liveutilities.JNIChannelVocoder.VocoderType;
import com.dorvinia.cylavik.liveutilities.JNIEqualizer;
import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController.FilterAction;
import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController.FilterIODataType;

public class ChannelVocodeFilter implements FilterAction {
    private JNIChannelVocoder mChannelVocoder;
    private long mChannelVocoderHandle;
    /**
     * Starts out null, so the constructor's setStyle always stores Defalt and raises the style
     * flag.
     */
    private VocoderType mStyle;
    private String mModePath;
    private boolean isNeedStyleChanged = false;
    private boolean isNeedStrenghtChanged = false;
    private float mStrength;
    /**
     * Block size handed to the equalizer. renderFilterData cuts each buffer into blocks of this
     * many samples.
     */
    private int mEqFrameLen = 512;
    private JNIEqualizer mEqualizer;
    private long mEqualizerHandle;
    private int mSampleRate = 0;

    public ChannelVocodeFilter(int sampleRate) {
        this.mSampleRate = sampleRate;
        mChannelVocoder = new JNIChannelVocoder();
        mChannelVocoderHandle = mChannelVocoder.init();

        mEqualizer = new JNIEqualizer();
        mEqualizerHandle = mEqualizer.init(mSampleRate, mEqFrameLen, 1, null);
        // mModePath is still null here, so the default style is stored with a null path.
        setStyle(VocoderType.Defalt, mModePath);
    }

    @Override
    public void renderFilterData(int frameBuffSize, short[] buffer) {
        if (mStyle == VocoderType.Defalt)
            return;

        if (mStyle == VocoderType.women || mStyle == VocoderType.man) {
            if (isNeedStyleChanged) {
                mEqualizer.release(mEqualizerHandle);
                // A style change rebuilds the equalizer. Its preset index is the style's enum
                // ordinal minus 21, so it depends on the order in which VocoderType is declared.
                mEqualizerHandle = mEqualizer.init(mSampleRate, mEqFrameLen, mStyle.ordinal() - 21, null);
                isNeedStyleChanged = false;
            }
            if (mEqualizer != null) {
                short[] tempBuffer = new short[mEqFrameLen];
                // Only whole blocks are processed. A buffer of 2048 gives 4 blocks, while one of
                // 1000 gives 1 block and leaves the last 488 samples unchanged.
                for (int i = 0; i < frameBuffSize / mEqFrameLen; i++) {
                    System.arraycopy(buffer, i * mEqFrameLen, tempBuffer, 0, mEqFrameLen);
                    mEqualizer.process(mEqualizerHandle, tempBuffer, mEqFrameLen);
                    System.arraycopy(tempBuffer, 0, buffer, i * mEqFrameLen, mEqFrameLen);
                }
            }
        } else {
            // Pending style and strength changes are applied before processing, so they take
            // effect on this buffer.
            if (isNeedStyleChanged) {
                if (mChannelVocoder != null)
                    mChannelVocoder.setStyle(mChannelVocoderHandle, mStyle, mModePath);
                isNeedStyleChanged = false;
            }
            if (isNeedStrenghtChanged) {
                if (mChannelVocoder != null)
                    mChannelVocoder.setStrength(mChannelVocoderHandle, mStrength);
                isNeedStrenghtChanged = false;
            }
            if (mChannelVocoder != null)
                mChannelVocoder.process(mChannelVocoderHandle, buffer, frameBuffSize);
        }
    }

    public void setStyle(VocoderType style, String modePath) {
        // Repeating the current style raises no flag, so no native call is made.
        if (this.mStyle == style)
            return;
        this.mStyle = style;
        this.mModePath = modePath;
        isNeedStyleChanged = true;
    }

    public void setStrength(float strength) {
        // Exact float comparison. Because mStrength starts at 0, calling setStrength(0) first
        // queues nothing.
        if (this.mStrength == strength)
            return;
        this.mStrength = strength;
        isNeedStrenghtChanged = true;
    }

    @Override
    public void renderFilterData(int frameBuffSize, short[] bufferIn, short[] bufferOut) {

    }

    @Override
    public FilterIODataType getFilterIOdataType() {
        return FilterIODataType.MONO2MONO;
    }

    public void release() {
        if (mChannelVocoder != null) {
            mChannelVocoder.release(mChannelVocoderHandle);
            // Once this is cleared, the null checks in renderFilterData skip all vocoder calls,
            // and a second release is a no-op.
            mChannelVocoder = null;
        }
    }
}
