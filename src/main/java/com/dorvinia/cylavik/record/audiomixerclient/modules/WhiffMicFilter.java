/*
 * When switched on, each mono frame is copied into a private buffer and passed to the native
 * JNIWhiffmicDetection detector. A result of 1 calls onRecordChannelWhiffMic on the controller's
 * AudioRecordListener. The constructor sizes both the detector and the buffer from samplePerFrame.
 * setFilterOn gates the work per frame. After release(), the detector is nulled, so later frames
 * are skipped.
 */
package com.dorvinia.cylavik.record.audiomixerclient.modules;

import com.dorvinia.cylavik.liveutilities.JNIWhiffmicDetection;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class WhiffMicFilter implements AudioController.FilterAction {

    /**
     * 是否打开滤波
     */
    private boolean mIsWhiffMicOpen = false;

    /**
     * 外部提供的audiocontroller
     */
    private AudioController mAudioController = null;

    JNIWhiffmicDetection whiffMicDetector;
    /**
     * Holds a copy of one frame, sized samplePerFrame. The detector reads this copy, so the
     * caller's in/out frame is never written here.
     */
    private short[] mwhiffmicData = null;

    /**
     * 构造滤波器
     *
     * @param controller audioContoller 内部会用到它的监听器
     */
    public WhiffMicFilter(AudioController controller, int samplePerFrame) {
        Ln.i("WhiffMicFilter init !");
        mAudioController = controller;
        whiffMicDetector = new JNIWhiffmicDetection();
        whiffMicDetector.init(samplePerFrame);
        mwhiffmicData = new short[samplePerFrame];
    }

    @Override
    public AudioController.FilterIODataType getFilterIOdataType() {
        // Declares that this filter reads and writes mono frames.
        return AudioController.FilterIODataType.MONO2MONO;
    }

    /**
     * 更改滤波器的设置
     *
     * @param isWhiffMicOpen 是否打开滤波
     */
    public void setFilterOn(boolean isWhiffMicOpen) {
        mIsWhiffMicOpen = isWhiffMicOpen;
    }

    @Override
    public void renderFilterData(int channelIndex, short[] inAudiodata, short[] outAudiodata) {

    }

    @Override
    public void renderFilterData(int channelIndex, short[] inoutaudiodata) {
        // The null check also makes every frame after release() a no-op.
        if (mIsWhiffMicOpen && null != whiffMicDetector) {
            // Copies exactly samplePerFrame samples, so a frame shorter than that makes arraycopy
            // throw IndexOutOfBoundsException.
            System.arraycopy(inoutaudiodata, 0, mwhiffmicData, 0, mwhiffmicData.length);
            // Only a return value of 1 triggers the callback; any other value is ignored.
            if (1 == whiffMicDetector.process(mwhiffmicData, mwhiffmicData.length)) {
                // The listener is read from the controller on every hit, so replacing it there
                // takes effect on the next frame.
                AudioRecordListener listener = mAudioController.mAudioRecordListener;
                if (null != listener) {
                    listener.onRecordChannelWhiffMic();
                }
            }
        }
    }

    public void release() {
        LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/WhiffMicFilter");
        LogzUtils.i("WhiffMicFilter release !");
        if (null != whiffMicDetector) {
            whiffMicDetector.release();
            // Nulling the field stops a second release() from releasing the detector again.
            whiffMicDetector = null;
        }
    }
}
