/*
 * Applies a voice effect in place to a buffer of 16-bit samples. The man and women styles use a
 * native equalizer and every other style uses a native channel vocoder. setStyle and setStrength
 * only record the new value and raise a pending flag, and process applies any pending change
 * before it runs the effect. The constructor starts on the Defalt style, for which process leaves
 * the audio untouched.
 */
package com.dorvinia.cylavik.soundconsole;

import com.dorvinia.cylavik.liveutilities.JNIChannelVocoder;
import com.dorvinia.cylavik.liveutilities.JNIEqualizer;

/**
 * Vocoder 即所谓声码器，声码器是将人的声音引入电子发声器所得到的人工声。
 * man / women 风格改用均衡器处理，其余风格交给声码器处理。
 */
public class LZChannelVocoder
{
    private JNIChannelVocoder mChannelVocoder;
    private long mChannelVocoderHandle;
    /**
     * Pending-change flags; process clears each one once it has pushed the change to the native
     * side.
     */
    private boolean isNeedStyleChanged = false;
    private boolean isNeedStrenghtChanged = false;

    private JNIChannelVocoder.VocoderType mStyle;
    private float mStrength;
    private String mModePath;

    private JNIEqualizer mEqualizer;
    private long mEqualizerHandle;
    private int mEqFrameLen = 512;
    private int mSampleRate = 0;

    public LZChannelVocoder(int sampleRate)
    {
        mSampleRate = sampleRate;
        mChannelVocoder = new JNIChannelVocoder();
        mChannelVocoderHandle = mChannelVocoder.init();

        mEqualizer = new JNIEqualizer();
        mEqualizerHandle = mEqualizer.init(mSampleRate, mEqFrameLen, 1, null);
        // mStyle is still null here, so this call sets Defalt and raises the style flag.
        setStyle(JNIChannelVocoder.VocoderType.Defalt, mModePath);
    }

    public void process(int length, short[] inBytes)
    {
        if (JNIChannelVocoder.VocoderType.Defalt == mStyle)
        {
            return;
        }
        // adjust for man or women
        if(JNIChannelVocoder.VocoderType.women == mStyle || JNIChannelVocoder.VocoderType.man == mStyle){
            if(isNeedStyleChanged){
                mEqualizer.release(mEqualizerHandle);
                // On this path a style change rebuilds the equalizer instead of reconfiguring it,
                // passing a setting derived from the style's ordinal.
                mEqualizerHandle = mEqualizer.init(mSampleRate, mEqFrameLen, mStyle.ordinal()-21, null);
                isNeedStyleChanged = false;
            }
            if(mEqualizer != null){
                short[] frame = new short[mEqFrameLen];
                // Only whole frames are filtered: with a length of 1000 and frames of 512, count
                // is 1, so samples 512 to 999 stay as they were.
                int count = length/mEqFrameLen;
                for(int  i = 0 ; i < count; i++){
                    System.arraycopy(inBytes, i*mEqFrameLen, frame, 0, mEqFrameLen);
                    mEqualizer.process(mEqualizerHandle, frame, mEqFrameLen);
                    System.arraycopy(frame, 0, inBytes, i*mEqFrameLen, mEqFrameLen);
                }
            }
        } else {
            if (isNeedStyleChanged)
            {
                if (mChannelVocoder != null)
                {
                    mChannelVocoder.setStyle(mChannelVocoderHandle, mStyle, mModePath);
                }
                isNeedStyleChanged = false;
            }

            // Strength is applied only on the vocoder path, so a strength change made during man
            // or women stays pending until a vocoder style is used.
            if (isNeedStrenghtChanged)
            {
                if (mChannelVocoder != null)
                {
                    mChannelVocoder.setStrength(mChannelVocoderHandle, mStrength);
                }
                isNeedStrenghtChanged = false;
            }
            if (mChannelVocoder != null)
            {
                mChannelVocoder.process(mChannelVocoderHandle, inBytes, length);
            }
        }

    }

    public void release()
    {
        if (mChannelVocoder != null)
        {
            mChannelVocoder.release(mChannelVocoderHandle);
            mChannelVocoder = null;
        }

    }

    public void setStrength(float strength)
    {
        // Setting the current value again raises no flag; because mStrength starts at 0,
        // setStrength(0) before any other value does nothing.
        if (mStrength == strength)
        {
            return;
        }
        mStrength = strength;
        isNeedStrenghtChanged = true;
    }

    public void setStyle(JNIChannelVocoder.VocoderType Style, String path)
    {
        if (mStyle == Style)
        {
            return;
        }
        mStyle = Style;
        mModePath = path;
        isNeedStyleChanged = true;
    }
}
