// Stand-in for the native AAC encoder behind JNIAACEncode (the "encoder" library, which the tree
// does not hold): each call hands the PCM samples back as the frame (16-bit little-endian), so a
// take reaches its file. Used by the tests through Robolectric.
package com.dorvinia.cylavik.record.recordutilities;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIAACEncode.class)
public class ShadowJNIAACEncode {

    @Implementation
    protected long init(int channel, int sampleRate, int bitrate, int[] outInfo) {
        if (outInfo != null && outInfo.length > 0) {
            outInfo[0] = 1024;
        }
        return 1L;
    }

    @Implementation
    protected byte[] encode(long encoderPtr, short[] audioBuf, int size) {
        byte[] frame = new byte[size * 2];
        for (int i = 0; i < size; i++) {
            frame[2 * i] = (byte) audioBuf[i];
            frame[2 * i + 1] = (byte) (audioBuf[i] >> 8);
        }
        return frame;
    }

    @Implementation
    protected byte[] flush(long encoderPtr) {
        return new byte[0];
    }

    @Implementation
    protected void destroy(long encoderPtr) {
    }
}
