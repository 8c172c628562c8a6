/*
 * Watches mono input for a whiff-mic event without altering the audio. When the filter is switched
 * on, the first framelen samples of each block are copied into a private buffer and handed to a
 * native detector. A return value of 1 triggers onRecordChannelWhiffMic on the controller's
 * current record listener. Detection stays off until setFilterOn(true), and release frees the
 * detector so later blocks are skipped.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient.modules;

import com.dorvinia.cylavik.liveutilities.JNIWhiffmicDetection;
import com.dorvinia.cylavik.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class WhiffMicFilter implements AudioController.FilterAction {
    private boolean mIsWhiffMicOpen = false;
    private AudioController mAudioController = null;
    JNIWhiffmicDetection whiffmicDetection;
    private short[] mwhiffmicData = null;

    public WhiffMicFilter(AudioController audioController, int framelen) {
        Ln.i("WhiffMicFilter init !");
        mAudioController = audioController;
        whiffmicDetection = new JNIWhiffmicDetection();
        whiffmicDetection.init(framelen);
        // The buffer length fixes how many samples each call inspects, matching the frame length
        // given to the detector.
        mwhiffmicData = new short[framelen];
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
        if (mIsWhiffMicOpen) {
            if (whiffmicDetection != null) {
                // The detector receives a copy rather than data itself. data must hold at least
                // framelen samples, or arraycopy throws IndexOutOfBoundsException.
                System.arraycopy(data, 0, mwhiffmicData, 0, mwhiffmicData.length);
                if (1 == whiffmicDetection.process(mwhiffmicData, mwhiffmicData.length)) {
                    // The listener is read from the controller on each detection, so a listener
                    // set or cleared later is honoured.
                    AudioRecordListener listener = mAudioController.mAudioRecordListener;
                    if (listener != null) {
                        listener.onRecordChannelWhiffMic();
                    }
                }
            }
        }
    }

    public void setFilterOn(boolean isOn) {
        mIsWhiffMicOpen = isOn;
    }


    public void release() {
        LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomixerclient/modules/WhiffMicFilter");
        LogzUtils.i("WhiffMicFilter release !");
        if (whiffmicDetection != null) {
            whiffmicDetection.release();
            whiffmicDetection = null;
        }
    }
}
