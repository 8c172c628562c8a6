/*
 * Runs stereo audio in place through an LZSoundConsole effect chain that starts with the Default
 * type. setSoundConsoleType does not apply a type directly: it stores the new type and raises a
 * flag, and the next renderFilterData call applies it before processing, so the console is only
 * reconfigured between blocks. Reverb parameters, by contrast, go to the console at once. After
 * release the console reference is null and every later call skips it.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient.modules;

import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.soundconsole.LZSoundConsole;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class SoundConsoleFilter implements AudioController.FilterAction {
    private LZSoundConsole mSoundConsole = null;
    private LZSoundConsole.LZSoundConsoleType mType;
    private boolean isNeedChangeType;

    public SoundConsoleFilter(int sampleRate, int channels, int frameLen) {
        Ln.i("SoundConsoleFilter SoundConsoleFilter !");
        mSoundConsole = new LZSoundConsole();
        mSoundConsole.init(sampleRate, channels, frameLen);
        mSoundConsole.setLZSoundConsoleType(LZSoundConsole.LZSoundConsoleType.Default);
        // mType mirrors the console's type so that setSoundConsoleType can skip a request for the
        // type already set.
        mType = LZSoundConsole.LZSoundConsoleType.Default;
    }


    @Override
    public AudioController.FilterIODataType getFilterIOdataType() {
        return AudioController.FilterIODataType.STEREO2STEREO;
    }

    @Override
    public void renderFilterData(int nSamples, short[] inBuffer, short[] outBuffer) {

    }

    @Override
    public void renderFilterData(int nSamples, short[] data) {
        // a pending type change is applied on the processing thread
        if (isNeedChangeType) {
            if (mSoundConsole != null) {
                mSoundConsole.setLZSoundConsoleType(mType);
                // The flag is cleared only when the console exists, so after release a pending
                // change stays pending.
                this.isNeedChangeType = false;
            }

        }
        if (mSoundConsole != null) {
            // data.length is passed rather than nSamples, so the console processes every sample in
            // the array whatever nSamples says.
            mSoundConsole.process(data, data.length);
        }

    }

    public void release() {
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomixerclient/modules/SoundConsoleFilter");
        LogzUtils.i("SoundConsoleFilter release !");
        if (mSoundConsole != null) {
            mSoundConsole.release();
            mSoundConsole = null;
        }
    }

    public void setReverbPara(float[] reverbpara) {
        String message = "SoundConsoleFilter setReverbPara reverbPara.length = " + reverbpara.length;
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomixerclient/modules/SoundConsoleFilter");
        LogzUtils.i(message);
        if (mSoundConsole != null) {
            mSoundConsole.setReverbPara(reverbpara);
        }
    }

    public void setSoundConsoleType(LZSoundConsole.LZSoundConsoleType type) {
        if (mType == type) {
            return;
        }
        this.mType = type;
        isNeedChangeType = true;
    }

}
