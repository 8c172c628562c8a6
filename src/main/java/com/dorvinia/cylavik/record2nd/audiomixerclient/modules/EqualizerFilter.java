/*
 * Wraps a native JNIEqualizer as a mono filter. The constructor creates a handle for the given
 * sample rate, setEqualizerPara passes a parameter array to it, and the in-place renderFilterData
 * runs audio through it in 512-sample frames until release drops the equalizer.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient.modules;

import com.dorvinia.cylavik.liveutilities.JNIEqualizer;
import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class EqualizerFilter implements AudioController.FilterAction {
    private JNIEqualizer mEqualizer=null;
    private long mEqualizerHandle=0;

    private int mEqFrameLen = 512;

    public EqualizerFilter( int sampleRate ) {
        super();
        mEqualizer = new JNIEqualizer();
        mEqualizerHandle = mEqualizer.init(sampleRate,512, 4,null);
        Ln.i("RecordEngine mEqualizer 0x%h and mEqualizerHandle %d",mEqualizer,mEqualizerHandle);
    }

    @Override
    public AudioController.FilterIODataType getFilterIOdataType(){
        return AudioController.FilterIODataType.MONO2MONO;
    }

    @Override
    public void renderFilterData(int length, short[] in, short[] out){
    }
    @Override
    public void renderFilterData(int recordlen, short[] pData) {
        if(mEqualizer != null) {
            short[] mEqualizerFrame = new short[mEqFrameLen];
            // Only whole frames are processed, each one copied out, filtered and copied back. With
            // recordlen 1200, two frames cover 1024 samples and the last 176 pass through
            // unchanged.
            for (int i = 0; i < recordlen / mEqFrameLen; i++){
                System.arraycopy(pData, i * mEqFrameLen, mEqualizerFrame, 0, mEqFrameLen);
                mEqualizer.process(mEqualizerHandle,mEqualizerFrame,mEqFrameLen);
                System.arraycopy(mEqualizerFrame, 0, pData, i * mEqFrameLen, mEqFrameLen);
            }
        }
    }

    public void setEqualizerPara(float[] EQPara){
        LogzUtils.i("RecordEngine setEqualizerPara eqPara.length = "+EQPara.length);
        // After release mEqualizer is null, so new parameters are ignored.
        if(mEqualizer != null){
            mEqualizer.setStyle(mEqualizerHandle,0,EQPara);
        }
    }

    public void release() {
        LogzUtils.i("RecordEngine mEqualizer release");
        if (mEqualizer != null) {
            mEqualizer.release(mEqualizerHandle);
            mEqualizer = null;
        }
    }
}
