/*
 * Buffers short audio samples between a producer calling write() and a consumer polling read(),
 * keeping sample order even when the data outgrows memory. Samples go into an in-memory array
 * tracked by mStartPosition and mEndPosition. Whatever does not fit is handed to a background
 * handler thread, which appends it to a cache file through native calls and tracks it with
 * mWriteOffset. When the array runs low, read() asks that thread to copy file data back in,
 * advancing mReadOffset. Unread file data (mReadOffset < mWriteOffset) forces new samples to the
 * file too, so older samples are always consumed first.
 */
package com.dorvinia.cylavik.record2nd.audiomix;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

public class DataBuffer implements Handler.Callback
{
    private static final int MSG_WRITE_DATA = 0x01;
    private static final int MSG_READ_DATA = 0x02;
    /**
     * Smallest array length in shorts, used when memory looks tight or a larger allocation fails.
     */
    private static final int MIN_ENCODE_ARRAY_SIZE = 1024 * 8;
    private int mStartPosition;
    private int mEndPosition;
    private short[] mEncodeArray;
    private boolean mIsStoped;
    private ByteBuffer mByteBuffer;
    private File mCacheFile;
    private int mReadOffset;
    private int mWriteOffset;
    private int mFileDescripter = -1;
    private int mTypeSize;
    private QueueHeadBuffer mQueueHeadBuffer;
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /**
     * The array is 262144 shorts when getMaxSize() exceeds 8192, otherwise 8192. An
     * OutOfMemoryError falls back to 8192, and a second failure ends in the IllegalStateException
     * below.
     */
    public DataBuffer(int typeSize)
    {
        mTypeSize = typeSize;
        try
        {
            if (getMaxSize() > MIN_ENCODE_ARRAY_SIZE)
            {
                mEncodeArray = new short[1024 * 256];
            }
            else
            {
                mEncodeArray = new short[MIN_ENCODE_ARRAY_SIZE];
            }
        }
        catch (OutOfMemoryError e)
        {
            Ln.e(e);

            try
            {
                mEncodeArray = new short[MIN_ENCODE_ARRAY_SIZE];
            }
            catch (OutOfMemoryError err)
            {
                Ln.e(e);
            }
        }

        if (mEncodeArray == null)
        {
            throw new IllegalStateException("mEncodeArray is null!");
        }


        // File reads and writes run on this single looper thread, so they happen in the order they
        // were posted.
        mHandlerThread = new HandlerThread("record_write_thread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), this);
    }

    /**
     * Estimates free heap per element. For example, a 256m heap (268435456) minus 104857600 dirty
     * bytes is 163577856; divided by 4 and by a typeSize of 2 that gives 20447232, so the large
     * array is chosen. If getMaxHeapSize() fails it returns 0, the result goes negative, and the
     * small array is used.
     */
    private int getMaxSize()
    {
        return (getMaxHeapSize() - getProcessDirtySize(android.os.Process.myPid())) / 4 / mTypeSize;
    }

    public native void nativeClose(int FileDescripter);

    public native int nativeOpenFile(String path);

    public native boolean nativeReadFile(int fd, int offset, short[] shorts, int offset_short, int write_byte);

    public native boolean nativeWriteFile(int fd, int offset, short[] shorts, int offset_short, int write_byte);


    public int getFileDescripter()
    {
        return mFileDescripter;
    }

    /**
     * Runs on the handler thread after an MSG_READ_DATA request. It does nothing when no file
     * exists or all written data has been read, and opens the descriptor on first use.
     */
    private void readFromFile()
    {
        if (mCacheFile == null)
        {
            return;
        }

        if (mReadOffset == mWriteOffset)
        {
            return;
        }

        if (mFileDescripter < 0)
        {
            mFileDescripter = nativeOpenFile(mCacheFile.getAbsolutePath());
            if (mFileDescripter < 0)
            {
                return;
            }
        }

        // Reads only into the array's free tail. For example, with 5000 written, 1000 read,
        // mEndPosition 260000 and length 262144, it reads 2144 and leaves the rest in the file.
        int readByteLength = Math.min(mWriteOffset - mReadOffset, mEncodeArray.length - mEndPosition);
        nativeReadFile(mFileDescripter, mReadOffset, mEncodeArray, mEndPosition, readByteLength);
        mReadOffset += readByteLength;
        mEndPosition += readByteLength;

    }


    /**
     * Synchronized with the consumer half of read(), which shifts the same array.
     */
    public synchronized void write(short[] data)
    {
        //先把数据都写入文件中
        if (mReadOffset < mWriteOffset)
        {
            writeToFile(data, 0, data.length);
        }
        else
        {
            // mStartPosition is reset to 0 by every read() that reaches the copy, so the free
            // space equals length minus mEndPosition. For example, with length 8192, mEndPosition
            // 8000 and 500 samples, 192 fill the array and 308 are queued for the file starting at
            // data index 192.
            if ((mEndPosition - mStartPosition + data.length) > mEncodeArray.length)
            {
                int writeByteLength = mEncodeArray.length - mEndPosition;
                System.arraycopy(data, 0, mEncodeArray, mEndPosition, mEncodeArray.length - mEndPosition);
                mEndPosition = mEncodeArray.length;
                writeToFile(data, writeByteLength, data.length - writeByteLength);
            }
            else
            {
                System.arraycopy(data, 0, mEncodeArray, mEndPosition, data.length);
                mEndPosition += data.length;
            }
        }

    }

    /**
     * The caller's array itself is queued, not copied, so changes made to it before the message is
     * handled reach the file.
     */
    private void writeToFile(short[] data, int offset_short, int write_byte)
    {
        Message message = mHandler.obtainMessage(MSG_WRITE_DATA, offset_short, write_byte, data);
        mHandler.sendMessage(message);
    }

    /**
     * Creates the cache file on first use and deletes any leftover file first. If creation fails,
     * the data is dropped. A failed native write leaves mWriteOffset unchanged and is not retried.
     */
    private void writeToFileInternal(short[] data, int offset_short, int write_byte)
    {
        if (mCacheFile == null)
        {
            try
            {
                mCacheFile = new File(ApplicationContext.getContext().getFilesDir() + "recording_cache.dat");
                if (mCacheFile.exists())
                {
                    mCacheFile.delete();
                }

                mCacheFile.createNewFile();
            }
            catch (IOException e)
            {
                LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomix/DataBuffer");
                LogzUtils.e(e);
            }
        }

        if (mFileDescripter < 0 && mCacheFile != null)
        {
            mFileDescripter = nativeOpenFile(mCacheFile.getAbsolutePath());
            if (mFileDescripter < 0)
            {
                return;
            }
        }

        if (!nativeWriteFile(mFileDescripter, mWriteOffset, data, offset_short, write_byte))
        {
            return;
        }

        mWriteOffset += write_byte;
    }



    /**
     * Returns true only when the file holds no unread data and data fits in the array, the same
     * condition under which write() keeps everything in memory.
     */
    public boolean getBufAvailableFlag(short[] data)
    {
        if (mReadOffset < mWriteOffset)
        {
            return false;
        }

        return !((mEndPosition - mStartPosition + data.length) > mEncodeArray.length);
    }

    public QueueHeadBuffer read()
    {
        if (mQueueHeadBuffer == null)
        {
            mQueueHeadBuffer = new QueueHeadBuffer();
        }


        // This emptiness check is made without the lock. The caller gets validateLength 0 after a
        // 1 ms pause, and encodeData is set to null once mIsStoped is true, which tells the
        // consumer the stream has ended.
        if (mEndPosition == mStartPosition && mReadOffset == mWriteOffset)
        {
            mQueueHeadBuffer.validateLength = 0;
            if (mIsStoped)
            {
                mQueueHeadBuffer.encodeData = null;
            }

            try
            {
                Thread.sleep(1);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            return mQueueHeadBuffer;
        }

        synchronized (this)
        {
            if (mEndPosition - mStartPosition > 0)
            {
                // Takes at most encodeData.length (2048) samples. It copies them out, then slides
                // the remainder down to index 0, so the array always starts at 0.
                mQueueHeadBuffer.validateLength = (mEndPosition - mStartPosition) > mQueueHeadBuffer.encodeData.length ? mQueueHeadBuffer.encodeData.length : (mEndPosition - mStartPosition);
                System.arraycopy(mEncodeArray, mStartPosition, mQueueHeadBuffer.encodeData, 0, mQueueHeadBuffer.validateLength);
                mStartPosition = mQueueHeadBuffer.validateLength;
                System.arraycopy(mEncodeArray, mStartPosition, mEncodeArray, 0, mEndPosition - mStartPosition);
            }
            mStartPosition = 0;
            mEndPosition = mEndPosition - mQueueHeadBuffer.validateLength >= 0 ? mEndPosition - mQueueHeadBuffer.validateLength : 0;

            long time1 = System.currentTimeMillis();
            // Requests a refill when fewer than 20 chunks of this size remain. For example, 30000
            // remaining samples / 2048 = 14, so a read is posted.
            if (mQueueHeadBuffer.validateLength != 0 && ((mEndPosition) / mQueueHeadBuffer.validateLength < 20))
            {
                Message message = mHandler.obtainMessage(MSG_READ_DATA);
                mHandler.sendMessage(message);
            }
            long time2 = System.currentTimeMillis();

        }
        return mQueueHeadBuffer;
    }

    public void setRunningState(boolean isRunning)
    {
        mIsStoped = isRunning;
    }


    /**
     * Parses the leading number of the heap size property before "m". For example, "256m" gives
     * 268435456. Any failure, including a missing "m", returns 0.
     */
    public int getMaxHeapSize()
    {
        try
        {
            @SuppressLint("PrivateApi") Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getDeclaredMethod("get", String.class);
            String str = (String) m.invoke(c, "dalvik.vm.heapsize");
            int index = str.indexOf("m");
            int sizeM = Integer.parseInt(str.substring(0, index));

            return sizeM * 1024 * 1024;

        }
        catch (Exception e)
        {
            LogzUtils.setTag("com/yibasan/lizhifm/record2nd/audiomix/DataBuffer");
            LogzUtils.e(e);
        }
        return 0;
    }

    private int getProcessDirtySize(int pid)
    {
        ActivityManager am = (ActivityManager) ApplicationContext.getContext().getSystemService(ApplicationContext.getContext().ACTIVITY_SERVICE);
        android.os.Debug.MemoryInfo processDetailedMemory[] = am.getProcessMemoryInfo(new int[]{pid});
        if (processDetailedMemory[0] != null)
        {
            // getTotalPrivateDirty() is in kilobytes, so it is scaled to bytes to match
            // getMaxHeapSize().
            return processDetailedMemory[0].getTotalPrivateDirty() * 1024;
        }
        return 0;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // The message is never marked as consumed; returning false has no effect here because the
        // Handler has no handleMessage override.
        switch (msg.what)
        {
            case MSG_WRITE_DATA:
                short[] data = (short[]) msg.obj;
                int offset_short = msg.arg1;
                int write_byte = msg.arg2;
                writeToFileInternal(data, offset_short, write_byte);
                break;
            case MSG_READ_DATA:
                readFromFile();
                break;
        }
        return false;
    }
}
