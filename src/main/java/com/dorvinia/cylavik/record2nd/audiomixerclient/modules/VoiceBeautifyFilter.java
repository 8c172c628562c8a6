/*
 * Applies an equalizer and then a reverb to mono audio in place, each through a native engine
 * addressed by a handle obtained at construction. renderFilterData feeds the equalizer in fixed
 * 512-sample frames through a reused scratch buffer, then runs the reverb over the whole block.
 * setParams restyles only the equalizer. release frees both engines and nulls their references, so
 * later processing skips them.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient.modules;

import com.dorvinia.cylavik.liveutilities.JNIEqualizer;
import com.dorvinia.cylavik.liveutilities.JNIReverbEngine;
import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class VoiceBeautifyFilter implements AudioController.FilterAction {
    private JNIEqualizer mEqualizer;
    private JNIReverbEngine mReverb;
    private long mEqualizerHandle;
    private long mReverbHandle;
    private int EQFRAMELEN = 512;
    /**
     * The scratch frame is reused on every call, so the equalizer works on a copy rather than on
     * data itself and no array is allocated per block.
     */
    private short[] buf = new short[EQFRAMELEN];

    public VoiceBeautifyFilter(int sampleRate, int frameLen, float[] equalparam, float[] reverbparam) {
        Ln.d("VoiceBeautifyFilter VoiceBeautifyFilter samplerate = " + sampleRate);
        Ln.d("VoiceBeautifyFilter VoiceBeautifyFilter framelen = " + frameLen);
        // On a new instance both fields are null, so these checks always create the engines.
        if (mEqualizer == null) {
            mEqualizer = new JNIEqualizer();
        }
        if (mReverb == null) {
            mReverb = new JNIReverbEngine();
        }
        if (mEqualizer != null) {
            mEqualizerHandle = mEqualizer.init(sampleRate, frameLen, 1, equalparam);
        }

        if (mReverb != null) {
            mReverbHandle = mReverb.init(frameLen, reverbparam);
            // After init the reverb is set to the scene whose index is the Sweet ordinal of
            // LZSoundConsoleType, using the same reverb parameters.
            mReverb.setScense(mReverbHandle, LZSoundConsole.LZSoundConsoleType.Sweet.ordinal(), reverbparam);
        }
    }

    @Override
    public AudioController.FilterIODataType getFilterIOdataType() {
        return AudioController.FilterIODataType.MONO2MONO;
    }

    @Override
    public void renderFilterData(int nSamples, short[] outBuffer, short[] inBuffer) {

    }

    @Override
    public void renderFilterData(int nSamples, short[] data) {
        if (mEqualizer != null) {
            // the equalizer works on whole frames of EQFRAMELEN samples
            for (int i = 0; i < nSamples / EQFRAMELEN; ++i) {
                System.arraycopy(data, i * EQFRAMELEN, buf, 0, EQFRAMELEN);
                mEqualizer.process(mEqualizerHandle, buf, EQFRAMELEN);
                System.arraycopy(buf, 0, data, i * EQFRAMELEN, EQFRAMELEN);
            }
        }
        if (mReverb != null) {
            // The reverb runs over all nSamples, including any tail the equalizer left untouched.
            mReverb.process(mReverbHandle, data, nSamples);
        }
    }

    public void release() {
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomixerclient/modules/VoiceBeautifyFilter");
        LogzUtils.d("VoiceBeautifyFilter release !");
        if (mEqualizer != null) {
            mEqualizer.release(mEqualizerHandle);
            mEqualizer = null;
        }

        if (mReverb != null) {
            mReverb.release(mReverbHandle);
            mReverb = null;
        }
    }

    public void setParams(float[] equalParam, float[] reverbParam) {
        String eqMessage = "VoiceBeautifyFilter setParams eq = " + equalParam;
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomixerclient/modules/VoiceBeautifyFilter");
        LogzUtils.d(eqMessage);
        String reverbMessage = "VoiceBeautifyFilter setParams reverb = " + reverbParam;
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomixerclient/modules/VoiceBeautifyFilter");
        LogzUtils.d(reverbMessage);
        if (mEqualizer != null) {
            // Only the equalizer is restyled, with style index 0 and the given parameters, and the
            // call is skipped once release has nulled the engine.
            mEqualizer.setStyle(mEqualizerHandle, 0, equalParam);
        }
    }
}
