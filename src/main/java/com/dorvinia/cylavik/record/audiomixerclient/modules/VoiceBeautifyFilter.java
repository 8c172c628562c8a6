/*
 * Runs mono audio in place through a native equalizer and then a native reverb, both created in
 * the constructor and referenced by handles. The reverb starts with the Sweet scene's ordinal and
 * the given parameters. setParams later changes only the equalizer style, and release frees both
 * engines so rendering skips them.
 */
package com.dorvinia.cylavik.record.audiomixerclient.modules;

import com.dorvinia.cylavik.liveutilities.JNIEqualizer;
import com.dorvinia.cylavik.liveutilities.JNIReverbEngine;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class VoiceBeautifyFilter  implements AudioController.FilterAction {
    private long mEqualizerHandle;
    private long mReverbHandle;

    private JNIEqualizer mEqualizer;
    private JNIReverbEngine mReverb;

    /**
     * Equalizer block size; buf holds one block.
     */
    private int EQFRAMELEN = 512;
    private short[] buf = new short[EQFRAMELEN]; // 每次均衡器处理512个采样

    public VoiceBeautifyFilter(int smaplerate, int numchannel, float[] preset, float[] param) {
        Ln.d("VoiceBeautifyFilter VoiceBeautifyFilter samplerate = " + smaplerate);
        Ln.d("VoiceBeautifyFilter VoiceBeautifyFilter framelen = " + numchannel);

        // Both fields are null on a new object, so these checks always create the engines.
        if(mEqualizer == null) {
             mEqualizer = new JNIEqualizer();
        }
        if(mReverb == null) {
             mReverb = new JNIReverbEngine();
        }
        if(mEqualizer != null) {
            mEqualizerHandle = mEqualizer.init(smaplerate, numchannel, 1, preset);
        }
        if(mReverb != null) {
            mReverbHandle = mReverb.init(numchannel, param);
            mReverb.setScense(mReverbHandle, LZSoundConsole.LZSoundConsoleType.Sweet.ordinal(), param);
        }
    }

    @Override
    public AudioController.FilterIODataType getFilterIOdataType() {
        return AudioController.FilterIODataType.MONO2MONO;
    }

    public void release() {
        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/VoiceBeautifyFilter");
        LogzUtils.d("VoiceBeautifyFilter release !");
        if(mEqualizer != null) {
            mEqualizer.release(mEqualizerHandle);
            mEqualizer = null;
        }
        if(mReverb!= null) {
            mReverb.release(mReverbHandle);
            mReverb = null;
        }
    }

    public void setParams(float[] preset, float[] reverb) {
        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/VoiceBeautifyFilter");
        // The arrays are logged by reference; the reverb array is only logged, not applied.
        LogzUtils.d("VoiceBeautifyFilter setParams eq = " + preset);
        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/VoiceBeautifyFilter");
        LogzUtils.d("VoiceBeautifyFilter setParams reverb = " + reverb);
        if(mEqualizer != null) {
            mEqualizer.setStyle(mEqualizerHandle, 0, preset);
        }
    }

    // MONO2MONO
    @Override
    public void renderFilterData(int numSamples, short[] samples) {
        // Only whole 512-sample blocks are equalized, copied through buf. E.g. numSamples 1000
        // equalizes the first 512 and leaves 488 as they are, while the reverb below still covers
        // all 1000.
        if(mEqualizer != null) {
            int i = 0;
            int len = numSamples / EQFRAMELEN;
            while(i < len) {
                System.arraycopy(samples, i * EQFRAMELEN , buf, 0, EQFRAMELEN);
                mEqualizer.process(mEqualizerHandle, buf, EQFRAMELEN);
                System.arraycopy(buf, 0, samples, i * EQFRAMELEN, EQFRAMELEN);
                i ++;
            }
        }

        // Reverb runs after the equalizer on the same array.
        if(mReverb!= null) {
            mReverb.process(mReverbHandle, samples, numSamples);
        }
    }

    @Override
    public void renderFilterData(int numSamples, short[] samplesIn, short[] samplesOut) {
        // Do Nothing
    }
}
