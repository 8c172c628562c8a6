/*
 * Pitch-shifts mono audio in place through a native Rubberband instance. The constructor creates
 * the instance and keeps the handle from init. renderFilterData passes each block to proc, and
 * setPitchSemiTones changes the shift. After release, processing and pitch calls do nothing.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient.modules;

import com.dorvinia.cylavik.liveutilities.JNIRubberband;
import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class RubberbandFilter implements AudioController.FilterAction {
    public RubberbandFilter(int sampleRate, int channels) {
        Ln.d("SoundTouchFilter SoundTouchFilter !");
        mRubberband = new JNIRubberband();
        // The handle returned by init identifies the native state and is passed to every later
        // proc, setPitch and release call.
        mRubberbandHandle = mRubberband.init(sampleRate, channels, 6.0f, 1.0f);
    }

    private JNIRubberband mRubberband;
    private long mRubberbandHandle;

    @Override
    public AudioController.FilterIODataType getFilterIOdataType() {
        return AudioController.FilterIODataType.MONO2MONO;
    }

    @Override
    public void renderFilterData(int nSamples, short[] inBuffer, short[] outBuffer) {

    }


    @Override
    public void renderFilterData(int nSamples, short[] data) {
        if (mRubberband != null) {
            mRubberband.proc(mRubberbandHandle, data, nSamples);
        }
    }

    public void release() {
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomixerclient/modules/RubberbandFilter");
        LogzUtils.i("SoundTouchFilter release !");
        if (mRubberband != null) {
            mRubberband.release(mRubberbandHandle);
            // Clearing the reference turns later proc and setPitch calls into no-ops, while the
            // handle value itself is left unchanged.
            mRubberband = null;
        }
    }

    public void setPitchSemiTones(int pitch) {
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomixerclient/modules/RubberbandFilter");
        LogzUtils.d("SoundTouchFilter setPitchSemiTones pitch = %d", pitch);
        if (mRubberband != null) {
            mRubberband.setPitch(mRubberbandHandle, pitch);
        }
    }
}
