package com.dorvinia.cylavik.record.audiomix;

import java.util.Arrays;

/**
 * Queue of recorded samples between the mixer (write) and the AAC encode thread (read). It grows
 * in memory as needed; read() hands out up to one QueueHeadBuffer of samples at a time.
 */
public class DataBuffer {
    private static final int MIN_ENCODE_ARRAY_SIZE = 1024 * 8;
    private short[] mEncodeArray;
    private int mEndPosition;
    private volatile boolean mIsStoped;
    private QueueHeadBuffer mQueueHeadBuffer;

    /**
     * typeSize: bytes per sample (2 for 16-bit PCM); samples are kept as shorts.
     */
    public DataBuffer(int typeSize) {
        mEncodeArray = new short[MIN_ENCODE_ARRAY_SIZE];
    }

    /**
     * Always -1: the samples are kept in memory, no cache file is opened.
     */
    public int getFileDescripter() {
        return -1;
    }

    /**
     * Closes a cache file descriptor; none is opened by this buffer (see getFileDescripter).
     */
    public void nativeClose(int fileDescripter) {
    }

    public synchronized void write(short[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        if (mEndPosition + data.length > mEncodeArray.length) {
            mEncodeArray = Arrays.copyOf(mEncodeArray, Math.max(mEncodeArray.length * 2, mEndPosition + data.length));
        }
        System.arraycopy(data, 0, mEncodeArray, mEndPosition, data.length);
        mEndPosition += data.length;
    }

    /**
     * The oldest samples, at most one QueueHeadBuffer full. With nothing buffered validateLength
     * is 0, and after setRunningState(true) encodeData is null too, which ends the reader's loop.
     */
    public QueueHeadBuffer read() {
        if (mQueueHeadBuffer == null) {
            mQueueHeadBuffer = new QueueHeadBuffer();
        }
        synchronized (this) {
            if (mEndPosition > 0) {
                if (mQueueHeadBuffer.encodeData == null) {
                    mQueueHeadBuffer.encodeData = new short[2048];
                }
                int len = Math.min(mEndPosition, mQueueHeadBuffer.encodeData.length);
                System.arraycopy(mEncodeArray, 0, mQueueHeadBuffer.encodeData, 0, len);
                System.arraycopy(mEncodeArray, len, mEncodeArray, 0, mEndPosition - len);
                mEndPosition -= len;
                mQueueHeadBuffer.validateLength = len;
                return mQueueHeadBuffer;
            }
            mQueueHeadBuffer.validateLength = 0;
            if (mIsStoped) {
                mQueueHeadBuffer.encodeData = null;
            }
        }
        try {
            // keeps a polling reader from spinning
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return mQueueHeadBuffer;
    }

    /**
     * true once no more samples will be written.
     */
    public void setRunningState(boolean isStopped) {
        mIsStoped = isStopped;
    }
}
