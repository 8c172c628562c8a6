/*
 * Applies an LZSoundConsole effect to stereo audio in place, starting with the Default type.
 * setSoundConsoleType only records a new type, and the next renderFilterData applies it before
 * processing, so the switch lands between slices. setReverbPara goes straight to the console.
 * After release every call skips the console.
 */
package com.dorvinia.cylavik.record.audiomixerclient.modules;

import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class SoundConsoleFilter implements AudioController.FilterAction {
    private LZSoundConsole mSoundConsole;
    private LZSoundConsole.LZSoundConsoleType mType;

    public SoundConsoleFilter(int smaplerate, int numchannel, int nFrameLen) {
        Ln.i("SoundConsoleFilter SoundConsoleFilter !");
        mSoundConsole = null;
        mSoundConsole = new LZSoundConsole();
        mSoundConsole.init(smaplerate, numchannel, nFrameLen);
        mSoundConsole.setLZSoundConsoleType(LZSoundConsole.LZSoundConsoleType.Default);
        mType = LZSoundConsole.LZSoundConsoleType.Default;
    }

    @Override
    public AudioController.FilterIODataType getFilterIOdataType() {
        return AudioController.FilterIODataType.STEREO2STEREO;
    }

    public void release() {
        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/SoundConsoleFilter");
        LogzUtils.i("SoundConsoleFilter release !");
        if (mSoundConsole != null) {
            mSoundConsole.release();
            mSoundConsole = null;
        }
    }

    public void setReverbPara(float[] para) {
        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/SoundConsoleFilter");
        LogzUtils.i("SoundConsoleFilter setReverbPara reverbPara.length = " + para.length);
        if (null != mSoundConsole) {
            mSoundConsole.setReverbPara(para);
        }
    }

    /**
     * Set while a new type is waiting to be applied; it stays set if the console has been
     * released.
     */
    private boolean isNeedChangeType;

    public void setSoundConsoleType(LZSoundConsole.LZSoundConsoleType type) {
        // Requesting the current type changes nothing, including a change still pending.
        if (mType == type) {
            return;
        }
        mType = type;
        isNeedChangeType = true;
    }

    @Override
    public void renderFilterData(int numSamples, short[] samples) {
        if (isNeedChangeType) {
            if (mSoundConsole != null) {
                mSoundConsole.setLZSoundConsoleType(mType);
                isNeedChangeType = false;
            }
        }
        if(mSoundConsole != null) {
            // Processes the full array length rather than numSamples.
            mSoundConsole.process(samples, samples.length);
        }
    }

    @Override
    public void renderFilterData(int numSamples, short[] samplesIn, short[] samplesOut) {
        // Do Nothing
    }
}
