/*
 * Applies a native equalizer in place to mono blocks, in frames of 512 samples. The equalizer is
 * created with preset 4 in the constructor. setEqualizerPara replaces it with style 0 and
 * caller-supplied parameters. After release the equalizer is null, so rendering and parameter
 * changes become no-ops.
 */
package com.dorvinia.cylavik.record.audiomixerclient.modules;

import com.dorvinia.cylavik.liveutilities.JNIEqualizer;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class EqualizerFilter implements AudioController.FilterAction
{

    private JNIEqualizer mEqualizer;
    private long mEqualizerHandle;
    private int mEqFrameLen = 512;

    public EqualizerFilter(int samplerate){
        mEqualizer = new JNIEqualizer();
        mEqualizerHandle = mEqualizer.init(samplerate, mEqFrameLen, 4, null);
        Ln.i("RecordEngine mEqualizer 0x%h and mEqualizerHandle %d", mEqualizer, mEqualizerHandle);
    }

    @Override
    public void renderFilterData(int sampleCount, short[] inData, short[] outData)
    {

    }

    @Override
    public void renderFilterData(int sampleCount, short[] data)
    {
        if (mEqualizer != null)
        {
            // Each call allocates a scratch frame; slices are copied in, processed and copied back
            // at the same offset.
            short[] sin_buf_16 = new short[mEqFrameLen];
            // Integer division drops a partial frame; e.g. sampleCount 1300 processes two frames
            // and leaves the last 276 samples unchanged.
            for (int i = 0; i < sampleCount / mEqFrameLen; i++)
            {
                System.arraycopy(data, i * mEqFrameLen, sin_buf_16, 0, mEqFrameLen);
                mEqualizer.process(mEqualizerHandle,sin_buf_16, mEqFrameLen);
                System.arraycopy(sin_buf_16, 0, data, i * mEqFrameLen, mEqFrameLen);
            }
        }
    }

    public void release(){
        LogzUtils.i("RecordEngine mEqualizer release");
        if (mEqualizer != null) {
            mEqualizer.release(mEqualizerHandle);
            mEqualizer = null;
        }
    }

    @Override
    public AudioController.FilterIODataType getFilterIOdataType()
    {
        return AudioController.FilterIODataType.MONO2MONO ;
    }

    public void setEqualizerPara(float[] eqPara)
    {
        // eqPara is dereferenced for logging before the null check, so a null array throws here.
        LogzUtils.i("RecordEngine setEqualizerPara eqPara.length = " + eqPara.length);
        if(mEqualizer!=null)
        {
            // Style 0 is used together with the given parameter array; the call is skipped after
            // release.
            mEqualizer.setStyle(mEqualizerHandle, 0, eqPara);
        }
    }

}
