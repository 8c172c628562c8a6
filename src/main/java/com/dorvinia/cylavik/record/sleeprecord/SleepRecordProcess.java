/*
 * Runs as the encoding thread of a recording session: it drains mono 16-bit samples from a shared
 * cycle buffer in 1024-sample steps, encodes each step to AAC through JNIAACEncode and appends the
 * bytes to a timestamp-named file. Elapsed time comes from the sample count at 16000 Hz; each time
 * it passes another slice interval the listener gets the finished file and a new one is opened.
 * initProcess sets buffer, interval and folder and starts the thread; release raises the cancel
 * flag and the loop ends after its current step, reporting the last partial slice.
 */
package com.dorvinia.cylavik.record.sleeprecord;

import com.dorvinia.cylavik.livebroadcast.LiveBroadcastCycleBuffer;
import com.dorvinia.cylavik.record.recordutilities.JNIAACEncode;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;
import java.io.RandomAccessFile;

public class SleepRecordProcess extends Thread {

    private LiveBroadcastCycleBuffer mDataBuffer;
    private JNIAACEncode aacEncode = null;
    private int channel = 1;//声 道 数
    private int sampleRate = 16000;//采样率f
    private int brate = 32000;
    private int FRAMELEN = 2048;//缓存区长度
    private int HALFFRAMELEN = 2048 / 2;//缓存区长度
    private long encodeHandle; // Encode Process Handle
    private volatile boolean cancelEncode = false;
    private RandomAccessFile mOut = null;
    /**
     * Static, so shared by all instances; the controller reads it to refuse a second session.
     */
    public static boolean isThreadRunning = false;
    private int aacFrameLen = 0;
    private String mStorePath;
    private String aacPath = null;
    private int mTimeIntervalSec;
    private SimpleRecordAudioEngine.SleepRecordEngineListener mListener;
    /**
     * 1-based index of the slice being written; slice n ends once elapsed time reaches n ×
     * mTimeIntervalSec.
     */
    private int mSliceCount = 1;
    private long mRecordSamples;
    private long mRecordTime;
    public static long fileDuration;

    public void createAACFile() {

        LogzUtils.d("SleepRecordProcess createAACFile mSliceCount = " + mSliceCount);
        try {
            long nowTime = System.currentTimeMillis();

            // The name is appended directly to mStorePath, so the file lands inside the folder
            // only if the path ends with a separator.
            aacPath = mStorePath + String.valueOf(nowTime) + ".aac";

            File dir = new File(mStorePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(aacPath);
            if (!file.exists()) {
                boolean ret = file.createNewFile();
                LogzUtils.d("SleepRecordProcess createNewFile res = " + ret);
            }
            // Removing the file makes the RandomAccessFile opened next start empty instead of
            // writing over old bytes.
            file.delete();
            mOut = new RandomAccessFile(aacPath, "rw");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initProcess(LiveBroadcastCycleBuffer dataBuffer, int timeIntervalSec, String storePath) {

        // Invalid arguments return before the thread starts, leaving isThreadRunning false.
        if (timeIntervalSec < 1 || storePath == null) {
            return;
        }
        this.mDataBuffer = dataBuffer;
        this.mTimeIntervalSec = timeIntervalSec;
        this.mStorePath = storePath;

        createAACFile();

        isThreadRunning = true;
        this.start();
    }

    public void release() {
        cancelEncode = true;
        isThreadRunning = false;
    }

    @Override
    public void run() {

        LogzUtils.d("SleepRecordProcess running");
        aacEncode = new JNIAACEncode();

        int[] temp = new int[1];
        encodeHandle = aacEncode.init(channel, sampleRate, brate, temp);
        aacFrameLen = temp[0];
        LogzUtils.i("SleepRecordProcess running aacFrameLen = " + aacFrameLen);

        int readLen = HALFFRAMELEN;
        short[] inputBuffer = new short[readLen];
        short[] frameBuff = new short[FRAMELEN];

        try {

            do {
                if (mDataBuffer.getUnreadLen() >= HALFFRAMELEN) {
                    mDataBuffer.read(inputBuffer, readLen);
                    byte[] aacbyte = aacEncode.encode(encodeHandle, inputBuffer, HALFFRAMELEN);

                    if (aacbyte.length != 0 && mOut != null) {
                        mOut.write(aacbyte, 0, aacbyte.length);
                    }
                    mRecordSamples += readLen;
                    // Whole seconds, truncated: each step adds 1024 samples (0.064 s), so 938
                    // steps (960512 samples) first give 60.
                    mRecordTime = (long) (1.0f * mRecordSamples / sampleRate);
                    // With a 60 s interval, slice 1 is reported as start 0, duration 60 on the
                    // step reaching 60 s; that step's bytes already went to the old file.
                    if (mRecordTime >= mTimeIntervalSec * mSliceCount) {
                        if (mListener != null) {
                            LogzUtils.i("SleepRecordProcess onRecordOneSegment start = " + mTimeIntervalSec * mSliceCount);
                            LogzUtils.i("SleepRecordProcess onRecordOneSegment mTimeIntervalSec = " + mTimeIntervalSec);
                            LogzUtils.i("SleepRecordProcess onRecordOneSegment aacPath = " + aacPath);
                            mListener.onRecordOneSegment((mSliceCount - 1) * mTimeIntervalSec, mTimeIntervalSec, aacPath);
                        }
                        mSliceCount++;
                        createAACFile();
                    }
                    try {
                        if (mOut != null) {
                            // E.g. 4,000,000 bytes × 8 / 32000 / 1000 gives 1; a failure here ends
                            // the loop like a cancel.
                            fileDuration = (long) (1.0 * mOut.length() * 8 / brate / 1000);
                        }
                    } catch (Exception e) {
                        LogzUtils.e(e, "SleepRecordProcess write error");
                        break;
                    }
                } else {
                    // Waits 1 ms while fewer than 1024 samples are unread instead of spinning.
                    Thread.sleep(1);
                }
            } while (!cancelEncode);
            if (mOut != null) {
                mOut.close();
                mOut = null;
            }
            if (mListener != null) {
                // Duration is elapsed time minus the slice start: stopping at 150 s with a 60 s
                // interval reports start 120, duration 30; right after a rotation it is 0.
                mListener.onRecordOneSegment((mSliceCount - 1) * mTimeIntervalSec, (int) (mRecordTime - ((mSliceCount - 1) * mTimeIntervalSec)), aacPath);
            }
            LogzUtils.d("SleepRecordProcess encodeThread over");
        } catch (Exception e) {
            e.printStackTrace();
            LogzUtils.d("SleepRecordProcess aac encode thread write error");
        } finally {
            LogzUtils.e("SleepRecordProcess run finished !");
            // Runs even after an exception, so the native encoder is freed whenever init returned
            // a handle.
            if (encodeHandle != 0) {
                aacEncode.destroy(encodeHandle);
                encodeHandle = 0;
            }
        }
    }

    public void setProcessListener(SimpleRecordAudioEngine.SleepRecordEngineListener listener) {

        LogzUtils.d("SleepRecordProcess setProcessListener listener = " + listener);
        mListener = listener;
    }
}
