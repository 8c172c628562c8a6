/*
 * Passes 16-bit samples from a writer to a reader through a fixed array whose positions wrap to 0
 * at its end. Every method except getBufferLen locks on the instance. After release, or after a
 * constructor length of zero or less, write and read copy nothing and return 0.
 */
package com.dorvinia.cylavik.livebroadcast;

/**
 * Fixed-size ring of 16-bit samples shared by a producer and a consumer thread. One slot stays
 * empty so that equal read and write positions mean empty; writes and reads are all or nothing.
 */
public class LiveBroadcastCycleBuffer {
    private int mBufferLen = 0;      //内存块长度
    private int mReadPos = 0;        //读取位置
    private int mWritePos = 0;       //写入位置
    private short mBuffer[] = null;  //循环缓冲区

    public LiveBroadcastCycleBuffer(int nBufferLen) {
        if (nBufferLen > 0) {
            this.mBufferLen = nBufferLen;
            this.mBuffer = new short[nBufferLen];
        }
    }

    public synchronized void release() {
        this.mReadPos = this.mWritePos = this.mBufferLen = 0;
        this.mBuffer = null;
    }

    public int getBufferLen() {
        return this.mBufferLen;
    }

    public synchronized int getUnreadLen() {
        // Counts unread samples across the wrap: with length 10, read at 7 and write at 2, the
        // result is 2 + 10 - 7 = 5.
        return mWritePos < mReadPos ? mWritePos + mBufferLen - mReadPos : mWritePos - mReadPos;
    }

    public synchronized int write(short[] src, int nSrcLen) {
        // The >= check keeps one slot free: with length 10 and 3 unread, at most 6 samples fit,
        // and a larger request writes nothing.
        if (nSrcLen <= 0 || mBuffer == null || getUnreadLen() + nSrcLen >= mBufferLen) {
            return 0;
        }
        // The strict < sends a write that ends exactly at the array end into the wrap branch,
        // which copies 0 samples to the front and sets the position to 0 rather than to the
        // length.
        if (mWritePos + nSrcLen < mBufferLen) {
            System.arraycopy(src, 0, mBuffer, mWritePos, nSrcLen);
            mWritePos += nSrcLen;
        } else {
            int first = mBufferLen - mWritePos;
            System.arraycopy(src, 0, mBuffer, mWritePos, first);
            System.arraycopy(src, first, mBuffer, 0, nSrcLen - first);
            mWritePos = nSrcLen - first;
        }
        return nSrcLen;
    }

    public synchronized int read(short[] dst, int nDstLen) {
        // Reads only when at least nDstLen samples are waiting; a shorter supply returns 0 and
        // leaves the read position where it was.
        if (nDstLen <= 0 || mBuffer == null || getUnreadLen() < nDstLen) {
            return 0;
        }
        if (mReadPos + nDstLen < mBufferLen) {
            System.arraycopy(mBuffer, mReadPos, dst, 0, nDstLen);
            mReadPos += nDstLen;
        } else {
            int first = mBufferLen - mReadPos;
            System.arraycopy(mBuffer, mReadPos, dst, 0, first);
            System.arraycopy(mBuffer, 0, dst, first, nDstLen - first);
            mReadPos = nDstLen - first;
        }
        return nDstLen;
    }

    /**
     * Drops everything unread.
     */
    public synchronized void cleanBuffer() {
        mReadPos = mWritePos;
    }
}
