/*
 * Encodes 16-bit PCM into AAC on its own thread and appends the frames to a file. Producers push
 * samples with writeData into a cycle buffer, and run pulls 1024 samples at a time, encodes them
 * and writes each frame while the time limit allows. Each written frame's byte length is kept in a
 * list, which getEncodeTime uses to track duration and cutAACFrameFileByListNum uses to truncate
 * trailing frames. setRecordAIPath and the static aacFrameListCut only raise flags, which the loop
 * handles on its next pass. Cancelling with an existing file restores the file's old length.
 */
package com.dorvinia.cylavik.record2nd.audiomix;

import com.dorvinia.cylavik.livebroadcast.LiveBroadcastCycleBuffer;
import com.dorvinia.cylavik.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.cylavik.record.recordutilities.JNIAACEncode;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

// AAC线程
public class AACEncodeAIThread extends Thread {

    private JNIAACEncode aacEncode = null;
    private long encodeHandle;
    private int channel = 1;
    private int sampleRate = 44100;
    private int brate = 128000;//码率 128Kbps
    private int bitsPerByte = 8;
    /**
     * Size in bytes of one PCM input block, so each encode call gets 1024 shorts.
     */
    private int FRAMELEN = 2 * 1024;

    private volatile boolean setToStopped = false;
    private volatile boolean cancelEncode = false;
    private long recordFileOldLen = 0;
    //文件输出流
    private RandomAccessFile mOut = null;
    private long frameSeekPos = 0;
    /**
     * Byte length of every frame written, in order; cutting pops entries off the end.
     */
    private List<FrameBits> mAACFrameList = new ArrayList<>();

    //録音临时文件存储,需要拥有初始化的Context才能正常获取文件目录
    private String mRecordPath = ApplicationContext.getContext().getFilesDir().getAbsolutePath() + "/pureVoice.aac";
    private boolean isFilePathChanged = false;
    private boolean isRecordOpen = false;
    private static boolean isFrameListCutted = false;
    private static long frameListCuttedNum = 0;
    private int MAXLENGTH = 7200;
    private int mMaxLengthByMills = MAXLENGTH * 1000;

    private LiveBroadcastCycleBuffer mCycleBuffer = new LiveBroadcastCycleBuffer(204800);

    private AudioRecordListener mRecordListener;
    public static long fileDuration = 0;

    /**
     * saveDir is joined directly to the file name, so it must end with a separator.
     */
    public AACEncodeAIThread(String saveDir) {
        if (ApplicationContext.getContext() != null) {
            mRecordPath = saveDir + "pureVoice.aac";
        }
    }

    public void setRecordListener(AudioRecordListener recordListener) {
        this.mRecordListener = recordListener;
    }


    public void stopAACEncode() {
        setToStopped = true;
    }

    public void AACEncoderDestroy() {
        setToStopped = true;
    }

    public void cancelAACEncode() {
        cancelEncode = true;
    }

    public void writeData(final short[] data, int length) {
        if (mCycleBuffer != null) {
            mCycleBuffer.write(data, length);
        }
    }

    public static void aacFrameListCut(long cuttedNum) {
        frameListCuttedNum = cuttedNum;
        isFrameListCutted = true;
    }

    @Override
    public void run() {
        // The encoder reads channel and brate once here, so setRecordAIParameter must run before
        // the thread starts.
        LogzUtils.e("AACEncodeAIThread is running");

        aacEncode = new JNIAACEncode();
        int[] aacFrameLen = new int[1];
        encodeHandle = aacEncode.init(channel, sampleRate, brate, aacFrameLen);
        LogzUtils.e("AACEncodeAIThread is running aacFrameLen = " + aacFrameLen[0]);

        short[] buffer = new short[FRAMELEN / 2];
        long startTime = System.currentTimeMillis();

        try {
            int skipHeadTime = 10;
            File file = new File(mRecordPath);
            if (!file.exists()) {
                boolean isNewCreateFile = false;
                isNewCreateFile = file.createNewFile();
                LogzUtils.d("AACEncodeAIThread createNewFile res = " + isNewCreateFile);
            }

            // Opens the existing file and seeks to its end, so new frames are appended.
            mOut = new RandomAccessFile(mRecordPath, "rw");
            recordFileOldLen = file.length();

            mOut.seek(recordFileOldLen);
            // Long integer math truncates to whole seconds before scaling: 100000 bytes at 128000
            // bps gives 800000 / 128000 = 6, so 6000 ms.
            int recordFileOldTime = (int) (recordFileOldLen * bitsPerByte / brate * 1000);
            LogzUtils.e("AACEncodeAIThread is running recordFileOldTime = " + recordFileOldTime);

            boolean firstAppend = false;
            // skipHeadTime starts at 10 so the head-skip check is false for a new file; appending
            // resets it to 0 to arm that check.
            if (recordFileOldLen > 0) {
                firstAppend = true;
                skipHeadTime = 0;
            }

            //裁剪成功后需要丢弃后续的帧
            boolean frameCutted = false;
            int cutCounter = 0;

            do {
                if (mCycleBuffer == null && setToStopped) {
                    LogzUtils.d("AACEncodeAIThread run break");
                    break;
                }

                // Reopens at the new path and appends to whatever is already there.
                if (isFilePathChanged) {
                    //路径变更需要重置
                    mOut.close();
                    file = new File(mRecordPath);
                    mOut = new RandomAccessFile(mRecordPath, "rw");
                    recordFileOldLen = file.length();
                    mOut.seek(recordFileOldLen);

                    if (recordFileOldLen > 0) {
                        firstAppend = true;
                        skipHeadTime = 0;
                    }
                    isFilePathChanged = false;
                }

                if (isFrameListCutted) {
                    LogzUtils.e("AACEncodeAIThread is running isFrameListCutted = " + isFrameListCutted);
                    // The cut uses the current write position, so it must run before more frames
                    // are written.
                    boolean cutResult = cutAACFrameFileByListNum(mOut, frameListCuttedNum);
                    if (cutResult) {
                        frameCutted = true;
                    }
                    isFrameListCutted = false;
                }

                // Idles when recording is off or fewer than 1024 samples are buffered, so each
                // read gets a full block.
                if (!isRecordOpen || mCycleBuffer != null && mCycleBuffer.getUnreadLen() < FRAMELEN / 2) {
                    Thread.sleep(2);
                    continue;
                }

                mCycleBuffer.read(buffer, FRAMELEN / 2);

                byte[] encodeResult = aacEncode.encode(encodeHandle, buffer, FRAMELEN / 2);
                if (encodeResult.length != 0) {
                    //裁剪后丢弃接下来的三帧
                    if (frameCutted) {
                        // cutCounter goes 0 to 1 to 2 over two dropped frames; the third drop
                        // resets it and ends the discard.
                        if (cutCounter >= 2) {
                            frameCutted = false;
                            cutCounter = 0;
                        } else {
                            cutCounter++;
                        }
                        continue;
                    }

                    //追加写入时丢弃开头两帧
                    if (skipHeadTime < 2 && firstAppend) {
                        skipHeadTime++;
                        continue;
                    }

                    // Past the limit, frames are still encoded but not written or counted, so the
                    // loop keeps draining the buffer.
                    if (getEncodeTime() + recordFileOldTime < mMaxLengthByMills) {
                        mOut.write(encodeResult, 0, encodeResult.length);

                        FrameBits item = new FrameBits();
                        item.length = encodeResult.length;

                        mAACFrameList.add(item);
                    }
                    skipHeadTime++;
                    firstAppend = false;
                }

                try {
                    // The file's byte length times 8 is divided by brate and then by 1000, and the
                    // result is truncated to a long.
                    fileDuration = (long) (mOut.length() * 1.0 * bitsPerByte / brate / 1000.0);
                } catch (Exception e) {
                    LogzUtils.e(e, "write error");
                    mRecordListener.onRecordFileLostError();
                    break;
                }

            } while (!cancelEncode);

            // A cancelled append discards everything written in this session.
            if (cancelEncode && recordFileOldLen > 0) {
                mOut.setLength(recordFileOldLen);
            }

            // Trims any bytes that lie beyond the write position.
            if (mOut.length() > mOut.getFilePointer()) {
                mOut.setLength(mOut.getFilePointer());
            }

            mOut.close();
            mOut = null;
            aacEncode.destroy(encodeHandle);
            LogzUtils.d("AACEncodeAIThread", "AACencode over");
        } catch (Exception e) {
            e.printStackTrace();
            LogzUtils.d("AACEncodeAIThread Exception time = " + (System.currentTimeMillis() - startTime));
        } finally {
            // Runs on every exit, including exceptions, so the listener always gets
            // onEncodeFinished.
            AACEncoderDestroy();
            if (mRecordListener != null) {
                LogzUtils.d("AACEncodeAIThread finish encode, isCancel is %b", cancelEncode);
                mRecordListener.onEncodeFinished();
            }
        }
    }

    /**
     * Removes the last listNum frames, clamped to the list size, by summing their lengths from the
     * end. For example, with lengths 300, 310 and 320, a pointer at 930 and listNum 2, it seeks to
     * 930 - 630 = 300. From there it scans forward a byte at a time for the four-byte pattern and
     * truncates at the first match.
     */
    public boolean cutAACFrameFileByListNum(RandomAccessFile outFile, long listNum) {
        if (outFile == null || listNum <= 0) return false;

        if (mAACFrameList == null) return false;
        try {
            if (listNum > mAACFrameList.size()) {
                listNum = mAACFrameList.size();
            }
            frameSeekPos = 0;
            for (int i = 0; i < listNum; i++) {
                frameSeekPos += mAACFrameList.get(mAACFrameList.size() - 1).length;
                mAACFrameList.remove(mAACFrameList.size() - 1);
            }

            long pos = outFile.getFilePointer();
            frameSeekPos = pos - frameSeekPos;
            outFile.seek(frameSeekPos);

            //向后逐字节查找帧头
            byte[] buffer = new byte[4];
            // Checks at most 2049 offsets. With no match, the pointer is left just after the last
            // four bytes read, and the file is truncated there.
            for (int mSeekLen = 0; ; mSeekLen++) {
                outFile.read(buffer, 0, 4);
                if (isHeader(buffer)) {
                    outFile.seek(frameSeekPos + mSeekLen);
                    break;
                }
                if (mSeekLen >= 2048) {
                    break;
                }
                outFile.seek(frameSeekPos + mSeekLen + 1);
            }

            //截断到当前位置
            outFile.setLength(outFile.getFilePointer());

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        return true;
    }

    /**
     * Returns 0 if the file is not open or the position can't be read.
     */
    public long getCurrentFilePointer() {
        long result = 0;
        try {
            result = mOut.getFilePointer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public double getEncodeTime() {
        // Each frame is treated as 1024 samples at 44.1 samples per millisecond, so 100 frames
        // gives 102400 / 44.1, about 2322 ms.
        return mAACFrameList.size() * 1.0 * 1024 / 44.1;
    }

    public class FrameBits {
        int length = 0;
    }

    public void setRecordAIPath(String savePath) {

        LogzUtils.d("AACEncodeAIThread setResource savePath = " + savePath);
        // Setting the same path again is ignored, so no reopen happens.
        if (savePath.equals(mRecordPath)) return;

        mRecordPath = savePath;
        isFilePathChanged = true;
    }

    public void setRecordAIParameter(int channel, int bitrate) {

        LogzUtils.d("AACEncodeAIThread setRecordAIBitrate bitrate = " + bitrate);
        // Out-of-range values fall back to the defaults of 1 channel and 128000 bps.
        if (channel <= 2 && channel >= 1) {//仅支持单声道和立体声,默认单声道
            this.channel = channel;
        } else {
            this.channel = 1;
        }
        if (bitrate <= 320000 && bitrate >= 32000) {
            this.brate = bitrate;
        } else {
            this.brate = 128000;
        }
    }

    public void setRecordAIOn(boolean isRecordAIOn) {
        LogzUtils.d("AACEncodeAIThread setRecordAIOn isOpen = " + isRecordAIOn);
        // Only a change of state has an effect. Turning recording on starts the thread, and
        // turning it off makes the loop idle.
        if (isRecordAIOn == isRecordOpen) return;

        isRecordOpen = isRecordAIOn;

        if (isRecordOpen) {
            start();
        }
    }

    public void setRecordAIMaxLength(int second) {
        LogzUtils.d("AACEncodeAIThread setRecordAIMaxLength lengthByS = " + second);
        // A negative value restores the 7200-second default; zero means no frame is ever written.
        if (second < 0) {
            mMaxLengthByMills = MAXLENGTH * 1000;
        } else {
            mMaxLengthByMills = second * 1000;
        }
    }

    /**
     * Compares against a fixed four-byte pattern and needs at least four bytes in data.
     */
    private boolean isHeader(byte[] data) {
        if (data[0] == (byte) 0xFF && data[1] == (byte) 0xF1 && data[2] == (byte) 0x50 && data[3] == (byte) 0x80) {
            return true;
        } else {
            return false;
        }
    }
}
