package com.dorvinia.cylavik.record.recordutilities;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;

/**
 * ffmpeg 流式解码: decodes one audio file to interleaved 16-bit stereo PCM bytes, in the mixer's
 * format, for replay.
 */
public class JNIFFmpegStream {

    static {
        LoadLibrary.load("decoder");
    }

    private long mDecoderPtr;

    public JNIFFmpegStream(String filePath) {
        mDecoderPtr = openStream(filePath);
    }

    /**
     * Fills buf with up to len bytes of PCM; the number of bytes read, 0 or less at the end.
     */
    public int readSamples(byte[] buf, int len) {
        return readStream(mDecoderPtr, buf, len);
    }

    /**
     * Skips the first msec milliseconds.
     */
    public void skipSamples(long msec) {
        skipStream(mDecoderPtr, msec);
    }

    public void decoderDestroy() {
        if (mDecoderPtr != 0) {
            releaseStream(mDecoderPtr);
            mDecoderPtr = 0;
        }
    }

    private native long openStream(String filePath);

    private native int readStream(long decoderPtr, byte[] buf, int len);

    private native void skipStream(long decoderPtr, long msec);

    private native void releaseStream(long decoderPtr);
}
