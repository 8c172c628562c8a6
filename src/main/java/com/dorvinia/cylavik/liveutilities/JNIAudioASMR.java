/*
 * Turns mono 16-bit samples into interleaved stereo through a native library: init makes a handle
 * for 512-sample frames, and process feeds each frame to native code that fills left and right
 * arrays, then interleaves them. release frees the handle.
 */
package com.dorvinia.cylavik.liveutilities;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;

public class JNIAudioASMR {

    static {
        LoadLibrary.load("audioasmr");
    }

    private int FARAMELEN = 512;
    private int CHANNELS = 2;

    private short[] databuf = new short[FARAMELEN];
    private short[] outLeft = new short[FARAMELEN];
    private short[] outRight = new short[FARAMELEN];

    public native void setRotate(long h, boolean rotateHorizontal, boolean rotateHorizontalSpeedOne);

    public long init(int direction) {
        return init(direction, FARAMELEN);
    }

    private native long init(int direction, int frameLen);

    private native int process(long h, short[] src, int size, short [] left, short[] right);

    public native int getDiraction(long h);

    public native void setDiraction(long h, int direction);

    public native void setDistance(long h, float distance);

    public int process(long h, short data[], int size, short[] dataTemp) {

        // Only whole frames are handled: size 1200 gives 2 frames, so the last 176 samples are
        // skipped, yet size is still returned.
        int num = size/FARAMELEN;

        for(int i=0;i<num;i++) {

            System.arraycopy(data, i*FARAMELEN, databuf, 0, FARAMELEN);

            process(h, databuf, FARAMELEN, outLeft, outRight);

            // interleave left/right channels into the output buffer
            for(int j=0;j<FARAMELEN;j++) {

                // Frame i, sample j lands at 2*512*i+2*j, so i=1, j=3 writes index 1030 (left) and
                // 1031 (right); dataTemp must hold 2*num*512 shorts.
                dataTemp[CHANNELS*i*FARAMELEN + CHANNELS*j] = outLeft[j];
                dataTemp[CHANNELS*i*FARAMELEN + CHANNELS*j + 1] = outRight[j];

            }
        }
        return size;
    }

    public native void release(long h);
}
