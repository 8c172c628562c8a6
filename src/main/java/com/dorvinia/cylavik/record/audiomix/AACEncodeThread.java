/*
 * Encodes PCM buffers taken from a DataBuffer into AAC with a native encoder and appends the
 * frames to the file set by setResource. setResource must be called before start(). run() then
 * loops on mDataBuffer.read() until a buffer with no data arrives after stopAACEncode(), or until
 * cancelAACEncode() is set. The size of each written frame is kept in mAACFrameList, so a cut
 * requested through the static aacCut can be applied by aacFileCut, which truncates the file by
 * whole frames. The static fileDuration and mRecordingPath are read from outside, and when run()
 * ends the encoder handle is destroyed and the buffer descriptor closed.
 */
package com.dorvinia.cylavik.record.audiomix;

import android.util.Log;

import com.dorvinia.cylavik.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.cylavik.record.recordutilities.JNIAACEncode;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * AAC编码线程
 */

public class AACEncodeThread extends Thread {
    private DataBuffer mDataBuffer;
    private String recordPath;//编码文件路径

    /**
     * Native encoder and the handle that init returns; the handle is passed to every encode call
     * and to destroy.
     */
    private JNIAACEncode aacEncode = null;
    private long encodeHandle;
    private int channel = 2;
    private int sampleRate = 44100;
    /**
     * Passed to init; also used to convert file bytes into duration and duration back into bytes.
     */
    private int brate = 128000;
    private int bitsPerByte = 8;
    /**
     * Written by stopAACEncode from another thread; the loop ends only when a buffer without data
     * is read while this is set.
     */
    private volatile boolean setToStopped = false;
    /**
     * When set, the loop exits after the current buffer, and a file that already had content is
     * truncated back to recordFileOldLen.
     */
    private volatile boolean cancelEncode = false;
    /**
     * File length before this session; a non-zero value means new frames are appended and the
     * first two encoded frames are dropped.
     */
    private long recordFileOldLen = 0L;
    private boolean isFinished = false;
    private RandomAccessFile mOut = null;
    private int aacFrameLen = 0;
    private long frameSeekPos = 0L;
    public static long fileDuration;//写缓存中的文件时长，剪裁后,外部调用
    public static String mRecordingPath;//录制中的文件路径,外部调用

    private AudioRecordListener mRecordListener;

    /**
     * Static, so a request from aacCut is shared by all instances and consumed by whichever run
     * loop next sees a buffer with validateLength 0.
     */
    private static boolean mIsCut = false;
    private static long mCutTime = 0;

    /**
     * Sizes of the frames written in this run, newest last; frames from an earlier session of an
     * appended file are not in it.
     */
    private List<FrameBits> mAACFrameList = new ArrayList<FrameBits>();

    public AACEncodeThread() {
    }

    /**
     * Only records the request; the cut is performed later inside run().
     */
    public static void aacCut(long max_Duration_RealTime) {
        mCutTime = max_Duration_RealTime;
        mIsCut = true;
    }

    /**
     * Removes the most recent max_Duration_RealTime milliseconds from the end of out, by whole
     * frames. A negative value returns false. Zero, or an empty file, returns true with nothing
     * changed.
     */
    private boolean aacFileCut(RandomAccessFile out, long max_Duration_RealTime) {
        if (max_Duration_RealTime < 0) {
            return false;
        }
        if (max_Duration_RealTime == 0) {
            return true;
        }
        try {
            if (out == null || out.getFilePointer() < 0) {
                return false;
            }
            if (out == null || out.getFilePointer() == 0) {
                return true;
            }
            final byte[] intByte = new byte[4];
            // Bytes that this duration takes at brate: 10000 ms gives 10000 * 128000 / 1000 / 8 =
            // 160000 bytes. If the file is no longer than that, the else branch empties it.
            double maible = ((double) max_Duration_RealTime * brate / 1000.0 / bitsPerByte);
            if (out.length() > maible) {
                frameSeekPos = 0L;
                // 44.1 samples per ms and 1024 samples per AAC frame: 10000 ms gives round(430.66)
                // = 431, minus 2 = 429 frames, clamped to the list size below.
                long frameNum = Math.round((double) max_Duration_RealTime * 44.1 / 1024.0) - 2L;
                Log.e("getRecTime", "getRecTime cutTimeByMillisecond  getFilePointer frameNum = " + frameNum);
                Log.e("getRecTime", "getRecTime cutTimeByMillisecond  getFilePointer mAACFrameList.size() = " + mAACFrameList.size());
                if (frameNum >= mAACFrameList.size()) {
                    frameNum = mAACFrameList.size();
                }
                AACEncodeAIThread.aacFrameListCut(frameNum);
                // Adds up the sizes of the newest frameNum frames while removing them, so the list
                // stays in step with the truncated file.
                for (int i = 0; i < frameNum; i++) {
                    frameSeekPos = frameSeekPos + mAACFrameList.get(mAACFrameList.size() - 1).frameSize;
                    mAACFrameList.remove(mAACFrameList.size() - 1);
                }
                // Steps back from the current write position by that byte total.
                frameSeekPos = out.getFilePointer() - frameSeekPos;
                out.seek(frameSeekPos);
                // 逐字节向后查找ADTS帧头
                int attempts = 0;
                // Scans forward one byte at a time, up to 2048 offsets, for the four-byte pattern
                // that isHeader tests, and leaves the pointer on it so the truncation lands on a
                // frame start.
                while (true) {
                    out.read(intByte, 0, 4);
                    if (isHeader(intByte)) {
                        out.seek(frameSeekPos + attempts);
                        break;
                    }
                    if (attempts >= 2048) {
                        break;
                    }
                    attempts++;
                    out.seek(frameSeekPos + attempts);
                }
            } else {
                out.seek(0L);
            }
            // Truncates at the pointer; later writes in run() continue from here.
            out.setLength(out.getFilePointer());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * True only when all four bytes equal the fixed pattern; the array must hold at least four
     * bytes.
     */
    private boolean isHeader(byte[] header) {
        if ((header[0] == ((byte) 0xFF)) && (header[1] == ((byte) 0xF1)) && (header[2] == ((byte) 0x50)) && (header[3] == ((byte) 0x80))) {
            return true;
        }
        return false;
    }

    @Override
    public void run() {
        LogzUtils.d("AACEncodeThread", "AACEncodeThread is running");
        aacEncode = new JNIAACEncode();
        int[] aacFrameLenTmp = new int[1];
        // init returns the frame length through the one-element array.
        encodeHandle = aacEncode.init(channel, sampleRate, brate, aacFrameLenTmp);
        aacFrameLen = aacFrameLenTmp[0];
        isFinished = false;
        long start = System.currentTimeMillis();
        try {
            try {
                //创建文件
                File file = new File(recordPath);
                if (!file.exists()) {
                    LogzUtils.d("aac encode thread createNewFile res = " + file.createNewFile());
                }
                mOut = new RandomAccessFile(recordPath, "rw");
                recordFileOldLen = file.length();
                // Seeks to the end so that new frames follow any existing content.
                mOut.seek(recordFileOldLen);

                // 续写已有文件时丢弃开头的两帧
                boolean writeFirstframe = recordFileOldLen > 0L;
                boolean isCutStop = false;
                int cutStopFrames = 0;
                int frameCount = 0;
                while (true) {
                    QueueHeadBuffer buf = mDataBuffer.read();
                    mDataBuffer.setRunningState(setToStopped);
                    // Exits only on a null-data buffer while stopped; a null buffer before stop is
                    // passed over and the loop continues.
                    if (!(buf.encodeData == null && setToStopped)) {
                        // 被丢弃的帧不做剪裁和时长统计
                        boolean frameSkipped = false;
                        if (buf.encodeData != null && buf.validateLength != 0) {
                            byte[] frameBits = aacEncode.encode(encodeHandle, buf.encodeData, buf.validateLength);
                            if (frameBits.length != 0) {
                                // After a cut, the next three encoded frames are dropped: the flag
                                // clears once cutStopFrames passes 2.
                                if (isCutStop) {
                                    cutStopFrames++;
                                    if (cutStopFrames > 2) {
                                        isCutStop = false;
                                        cutStopFrames = 0;
                                    }
                                    frameSkipped = true;
                                } else {
                                    frameCount++;
                                    if (frameCount > 2 || (!writeFirstframe)) {
                                        writeFirstframe = false;
                                        mOut.write(frameBits, 0, frameBits.length);
                                        FrameBits f = new FrameBits();
                                        f.frameSize = frameBits.length;
                                        mAACFrameList.add(f);
                                    } else {
                                        frameSkipped = true;
                                    }
                                }
                            }
                        }
                        if (!frameSkipped) {
                            // A pending cut is applied only on a buffer with validateLength 0, and
                            // only when that frame was not dropped.
                            if (mIsCut && (buf.validateLength == 0)) {
                                aacFileCut(mOut, mCutTime);
                                mCutTime = 0;
                                mIsCut = false;
                                isCutStop = true;
                            }
                            try {
                                //实时写码率统计文件大小
                                double aacFileLength = (double) mOut.length();
                                // Derived from file length, bits per byte and brate; a failure to
                                // read the length is reported as a lost file and ends the loop.
                                fileDuration = (long) ((aacFileLength * 1.0 * bitsPerByte) / brate / 1000.0);
                            } catch (Exception e) {
                                LogzUtils.e(e, "write error");
                                mRecordListener.onRecordFileLostError();
                                break;
                            }
                        }
                        if (cancelEncode) {
                            break;
                        }
                        continue;
                    }
                    LogzUtils.d("AACEncodeThread", "enqueue break");
                    break;
                }
                // A cancelled append restores the file to its earlier length.
                if (cancelEncode && recordFileOldLen > 0L) {
                    mOut.setLength(recordFileOldLen);
                }
                // Drops any bytes past the write pointer.
                if (mOut.length() > mOut.getFilePointer()) {
                    mOut.setLength(mOut.getFilePointer());
                }
                mOut.close();
                mOut = null;
                aacEncode.destroy(encodeHandle);
                LogzUtils.d("encodeThread over", "AACencode over");
            } catch (Exception e) {
                e.printStackTrace();
                LogzUtils.d("aac encode thread Exception time = " + (System.currentTimeMillis() - start));
                LogzUtils.d("aac encode thread write error");
            }
        } finally {
            // 关闭数据缓存
            AACEncoderDestroy();

            if (mRecordListener != null) {
                LogzUtils.d("AACEncodeThread finish encode, isCancel is %b", cancelEncode);

                mRecordListener.onEncodeFinished();
            }
        }
    }

    //数据存储模块销毁
    public void AACEncoderDestroy() {
        // Closes the native descriptor only when it is positive.
        int olddescripter = mDataBuffer.getFileDescripter();
        if (olddescripter > 0) {
            mDataBuffer.nativeClose(olddescripter);
        }
    }

    public void cancelAACEncode() {
        cancelEncode = true;
    }

    /**
     * Returns 0 while mOut is null, before run opens the file or after it closes it, because the
     * exception is caught.
     */
    public long getCurrentFilePointer() {
        long len = 0L;
        try {
            len = mOut.getFilePointer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return len;
    }

    public void setRecordListener(AudioRecordListener recordListener) {
        this.mRecordListener = recordListener;
    }

    //写入的文件名
    public void setResource(DataBuffer buffer, String recordPath) {
        mDataBuffer = buffer;
        this.recordPath = recordPath;
        mRecordingPath = recordPath;
    }

    //计算文件时长
    public double getEncodeTime() {
        // Milliseconds from the frame count: 431 frames * 1024 / 44.1 ≈ 10008 ms.
        return (mAACFrameList.size() * 1.0 * 1024.0 / 44.1);
    }

    //设置结束
    public void stopAACEncode() {
        // The loop stops only once a buffer without data is read.
        setToStopped = true;
    }

    public class FrameBits {
        int frameSize = 0;
    }


}
