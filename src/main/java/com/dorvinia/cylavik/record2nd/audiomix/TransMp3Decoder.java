/*
 * Decodes an MP3 file with a native decoder into a shared CycleBuffer on its own thread, feeding
 * TransAACEncoder; init must run first. run writes decoded blocks until the source runs out or the
 * encoder's static isFinshed flag is set. It then raises the static finished flag that the encoder
 * waits on.
 */
package com.dorvinia.cylavik.record2nd.audiomix;

import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegDecoder;

public class TransMp3Decoder extends Thread {


    private JNIFFmpegDecoder mDecoder = null;
    private long mDecoderHandle = 0;
    private CycleBuffer mMp3buffer = null;
    public static boolean finished = false;
    private long duration = 0;

    /**
     * Polls every 20 ms for run to finish; after 50 polls the calling thread interrupts itself so
     * the next sleep ends the wait, then the decoder is released and its handle cleared.
     */
    public void decoderDestroy() {
        int count = 50;
        try {
            while (finished == false) {
                Thread.sleep(20);
                if (count == 0) {
                    Thread.currentThread().interrupt();
                }
                count--;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        finished = true;
        if (mDecoder != null) {
            mDecoder.decoderDestroy(mDecoderHandle);
            mDecoder = null;
            mDecoderHandle = 0;
        }

    }

    public long getDuration() {
        return duration;
    }

    public void init(String filePath, CycleBuffer mp3Buffer) {
        mDecoder = new JNIFFmpegDecoder();
        mDecoderHandle = mDecoder.initdecoder(filePath, 4096, JNIFFmpegDecoder.AudioType.MP3, 0);
        mMp3buffer = mp3Buffer;
        duration = mDecoder.getLength(mDecoderHandle);
    }

    @Override
    public void run() {
        finished = false;
        short[] tempData = new short[4096];
        long readLen = -1;
        while (!TransAACEncoder.isFinshed) {
            // While more than 100 * 1024 = 102400 samples are unread, sleep instead of decoding
            // more.
            if (mMp3buffer.getUnreadLen() > 100 * 1024) {
                try {
                    Thread.sleep(1);
                    continue;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            readLen = mDecoder.readFFSamples(mDecoderHandle, tempData, 4096);
            // A zero or negative count ends decoding.
            if (readLen > 0) {
                mMp3buffer.write(tempData, (int) readLen);
            } else {
                break;
            }
        }
        finished = true;
    }
}
