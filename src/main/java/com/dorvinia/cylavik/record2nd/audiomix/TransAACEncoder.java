/*
 * Encodes PCM samples from a shared CycleBuffer into an AAC file on its own thread; init must run
 * before start. run encodes one frame's worth of samples at a time, appends the bytes and reports
 * progress. It stops on cancel, or once the buffer runs short after TransMp3Decoder sets its
 * static finished flag.
 */
package com.dorvinia.cylavik.record2nd.audiomix;

import com.dorvinia.cylavik.record.recordutilities.JNIAACEncode;

import java.io.RandomAccessFile;

public class TransAACEncoder extends Thread {


    private JNIAACEncode mEncoder = null;
    private long encodeHandle = 0;
    private int mAACFrameLen = 0;
    private CycleBuffer mAACbuffer = null;
    private RandomAccessFile mOut = null;
    /**
     * Static and therefore shared with TransMp3Decoder, whose loop runs until this becomes true.
     */
    public static boolean isFinshed = false;
    private String mAACPath = null;
    private long duration = 0;
    private boolean isBeCancel = false;


    public interface Listener {
        void onTransProgress(float percent);

        void onTransFinish(boolean normalEndOfStream);
    }

    private Listener listener;

    public TransAACEncoder(Listener l) {
        listener = l;
    }


    public void encoderCancel() {
        isBeCancel = true;
    }

    /**
     * Polls every 20 ms for run to end. After 50 polls the calling thread interrupts itself, so
     * the next sleep throws and the wait stops, then the native encoder is released.
     */
    public void encoderDestroy() {
        int count = 50;
        try {
            while (isFinshed == false) {
                Thread.sleep(20);
                if (count == 0) {
                    Thread.currentThread().interrupt();
                }
                count--;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        isFinshed = true;
        if (mEncoder != null) {
            mEncoder.destroy(encodeHandle);
            mEncoder = null;
        }

    }


    public boolean init(String filePath, CycleBuffer aacBuffer, long duration) {
        int[] pFrameLen = new int[1];
        mEncoder = new JNIAACEncode();
        encodeHandle = mEncoder.init(2, 44100, 128000, pFrameLen);
        mAACFrameLen = pFrameLen[0];
        mAACbuffer = aacBuffer;
        mAACPath = filePath;
        this.duration = duration;
        // Reports success only for a positive duration, which progress divides by.
        return duration > 0;
    }

    @Override
    public void run() {
        isFinshed = false;
        // Half the native frame length is the number of samples per encode call, e.g. 2048 for a
        // length of 4096.
        short[] tempData = new short[mAACFrameLen / 2];
        try {
            mOut = new RandomAccessFile(mAACPath, "rw");

            long processNum = 0;
            while (!isBeCancel) {
                if (mAACbuffer.getUnreadLen() >= mAACFrameLen / 2) {
                    int getNum = mAACbuffer.read(tempData, mAACFrameLen / 2);
                    byte[] aacData = mEncoder.encode(encodeHandle, tempData, mAACFrameLen / 2);
                    if (aacData != null && aacData.length > 0) {
                        mOut.write(aacData, 0, aacData.length);
                        processNum += getNum;
                        if (listener != null) {
                            // E.g. 88200 samples give 88200 / 44.1 / 2 = 1000, so a duration of
                            // 10000 reports 0.1.
                            listener.onTransProgress((float) ((processNum / 44.1 / 2) / duration));
                        }
                    }
                } else if (TransMp3Decoder.finished) {
                    break;
                } else {
                    Thread.sleep(1);
                }

            }
            mOut.close();

            mOut = null;
            if (listener != null) {
                // Passes true only when the loop ended without a cancel.
                listener.onTransFinish(!isBeCancel);
                listener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isFinshed = true;


    }

}
