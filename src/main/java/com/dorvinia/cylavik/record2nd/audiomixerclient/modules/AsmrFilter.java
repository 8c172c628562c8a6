/*
 * Wraps a native ASMR processor created with a quality flag and addressed by an opaque handle. As
 * a filter, it turns mono input into stereo output: while enabled it uses native processing,
 * otherwise it plainly duplicates each sample. Direction, distance and rotation are passed
 * straight to the native processor. Once `release` clears it, every setter becomes a no-op and
 * `getDiraction` returns 0.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient.modules;

import com.dorvinia.cylavik.liveutilities.JNIAudioASMR;
import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class AsmrFilter implements AudioController.FilterAction {

    private JNIAudioASMR audioASMR = null;
    private long audioASMRHandle = 0;
    private boolean mIsAsmrOn = false;

    public AsmrFilter(int highQuality) {
        Ln.i("AsmrFilter init !");
        if (null != audioASMR) {
            return;
        }

        audioASMR = new JNIAudioASMR();
        // Keeps the returned handle; every later native call passes it back.
        audioASMRHandle = audioASMR.init(highQuality);
    }

    @Override
    public void renderFilterData(int numFrames, short[] input) {
    }

    @Override
    public void renderFilterData(int numFrames, short[] in, short[] out) {
        if (mIsAsmrOn && null != audioASMR) {
            audioASMR.process(audioASMRHandle, in, (int) numFrames, out);
        } else {
            AudioDataMath.monoToStereo(in, out, (int) numFrames);
        }
    }

    @Override
    public AudioController.FilterIODataType getFilterIOdataType() {
        // Matches the mono-in, stereo-out behaviour of the two-array render method.
        return AudioController.FilterIODataType.MONO2STEREO;
    }

    public boolean getFilterOn() {
        return mIsAsmrOn;
    }

    public void setFilterOn(boolean on) {
        mIsAsmrOn = on;
    }

    public void release() {
        LogzUtils.i("AsmrFilter release !");
        // Clearing the object, not only the handle, is what makes later setters and render fall
        // back to the non-native path.
        if (audioASMR != null) {
            audioASMR.release(audioASMRHandle);
            audioASMR = null;
            audioASMRHandle = 0;
        }
    }


    public void setDiraction(final int Diraction) {
        LogzUtils.i("AsmrFilter diraction = " + Diraction);
        if (null != audioASMR) {
            audioASMR.setDiraction(audioASMRHandle, Diraction);
        }
    }

    public void setDistance(final float distance) {
        LogzUtils.i("AsmrFilter distance = " + distance);

        float dis = distance;
        // Clamps to the range 0 to 1.5; for example, 2.0 becomes 1.5 and -0.3 becomes 0.
        if (dis > 1.5) {
            dis = (float) 1.5;
        } else if (dis < 0) {
            dis = (float) 0;
        }
        if (null != audioASMR) {
            audioASMR.setDistance(audioASMRHandle, dis);
        }
    }

    public void setRotate(final boolean isRotate, final boolean isClockWise) {
        LogzUtils.i("AsmrFilter isClockWise = " + isClockWise);
        if (null != audioASMR) {
            audioASMR.setRotate(audioASMRHandle, isRotate, isClockWise);
        }
    }

    public int getDiraction() {
        if (null != audioASMR) {
            return audioASMR.getDiraction(audioASMRHandle);
        }
        return 0;
    }

}
