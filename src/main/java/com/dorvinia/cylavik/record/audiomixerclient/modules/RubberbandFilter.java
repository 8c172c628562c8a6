/*
 * Pitch-shifts mono audio in place through a native Rubberband instance created in the constructor
 * and addressed by its handle. setPitchSemiTones changes the shift and renderFilterData(int,
 * short[]) processes each slice. After release the instance reference is null, so both become
 * no-ops; the two-buffer render does nothing.
 */
package com.dorvinia.cylavik.record.audiomixerclient.modules;

import com.dorvinia.cylavik.liveutilities.JNIRubberband;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class RubberbandFilter implements AudioController.FilterAction {
    private JNIRubberband mRubberband;
    private long mRubberbandHandle;

    public RubberbandFilter(int smaplerate, int numchannel) {
        Ln.d("SoundTouchFilter SoundTouchFilter !");
        mRubberband = new JNIRubberband();
        // The handle returned by init is passed to every later native call.
        mRubberbandHandle = mRubberband.init(smaplerate, numchannel, 6.0f, 1.0f);
    }

    @Override
    public AudioController.FilterIODataType getFilterIOdataType() {
        return AudioController.FilterIODataType.MONO2MONO;
    }

    public void release() {
        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/RubberbandFilter");
        LogzUtils.i("SoundTouchFilter release !");
        if (mRubberband != null) {
            mRubberband.release(mRubberbandHandle);
            mRubberband = null;
        }
    }

    public void setPitchSemiTones(int newPitch) {
        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/RubberbandFilter");
        LogzUtils.d("SoundTouchFilter setPitchSemiTones pitch = %d", newPitch);
        if (mRubberband!= null) {
            mRubberband.setPitch(mRubberbandHandle, newPitch);
        }
    }

    // MONO2MONO
    @Override
    public void renderFilterData(int numSamples, short[] samples) {
        if(mRubberband != null) {
            mRubberband.proc(mRubberbandHandle, samples, numSamples);
        }
    }

    @Override
    public void renderFilterData(int numSamples, short[] samplesIn, short[] samplesOut) {
        // Do Nothing
    }
}
