/*
 * Runs on its own thread: it pulls mixed PCM from an AudioController, encodes it with a native AAC
 * encoder, and appends each encoded frame to a record file opened for random access. Each frame
 * written is also logged as a FrameBits size in mAACFrameList, so the encode time comes from the
 * frame count and a cut can walk back frame by frame. aacCut only sets static request fields,
 * which the encoding loop checks after each mixed block before calling aacFileCut. Callers set the
 * resource and listener before start(), and cancelAACEncode ends the loop after the current block.
 */
package com.dorvinia.cylavik.record2nd.audiomix;

import android.util.Log;

import com.dorvinia.cylavik.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.cylavik.record.recordutilities.JNIAACEncode;
import com.dorvinia.cylavik.record2nd.audiomixerclient.AudioController;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class AACEncodeThread extends Thread
{
    private JNIAACEncode aacEncode = null;
    private DataBuffer mDataBuffer;
    private int channel = 2;//声道
    private int sampleRate = 44100;//采样率
    /**
     * Also used by aacFileCut to turn a cut time into bytes and by the loop to estimate
     * fileDuration.
     */
    private int brate = 128000;//比特率
    private int bitsPerByte = 8;

    /**
     * Static, so a cut requested through aacCut applies to whichever instance's loop reads it
     * next.
     */
    private static long mCutTime;//剪切时长
    private static boolean mIsCut = false;

    public static long fileDuration = 0;

    private String recordPath;

    private AudioRecordListener mRecordListener;

    /**
     * 1024 * 16 / 8 = 2048 shorts per block handed to the encoder.
     */
    private int ENCODEFRAMELEN = 1024 * Short.SIZE / Byte.SIZE;

    private volatile boolean setToStopped = false;
    private volatile boolean cancelEncode = false;

    /**
     * Handle returned by the native init; passed to every encode call and to destroy.
     */
    private long encodeHandle;


    private RandomAccessFile mOut = null;
    /**
     * Length of the file before this session; a nonzero value means appending, which changes frame
     * discarding and what cancel restores.
     */
    private long recordFileOldLen = 0;

    private boolean isFinished = false;

    public static String mRecordingPath;

    //aac
    public class FrameBits
    {
        int frameSize = 0;
    }

    private int aacFrameLen = 0;

    /**
     * Reused by aacFileCut, first as the byte total of the dropped tail frames and then as the
     * absolute file offset to seek to.
     */
    private long frameSeekPos = 0;

    /**
     * One entry per frame actually written, in file order; only the tail is ever removed, by
     * aacFileCut.
     */
    private List<FrameBits> mAACFrameList = new ArrayList<FrameBits>();

    private AudioController mAudioController = null;

    public AACEncodeThread(AudioController controller)
    {
        mAudioController = controller;
    }

    /**
     * 剪切aac文件
     *
     * @param cutTime 剪切的长度
     */
    public static void aacCut(long cutTime)
    {
        // Only records the request; run performs the cut after its next mixed block.
        mCutTime = cutTime;
        mIsCut = true;
    }

    /**
     * @do: 剪切aac文件数据，计算bitRate * cutTime / 1000 = 剪切的长度 / 8
     * @param record 正在写入的aac文件
     * @param cutTime 剪切时长（毫秒）
     * @return 剪切时长为负或文件无效时返回false
     */
    private boolean aacFileCut(RandomAccessFile record, long cutTime)
    {
        if (cutTime < 0)
        {
            return false;
        }

        if (cutTime == 0)
        {
            return true;
        }

        double bytePerMillisecond;

        int len;

        try
        {
            if (record == null || record.getFilePointer() < 0)
            {
                return false;
            }

            if (record == null || record.getFilePointer() == 0)
            {
                return true;
            }

            byte[] sMmsecheader;
            len = 4;
            sMmsecheader = new byte[len];

            // Byte estimate of the cut, used only to decide whether the file is long enough; 1000
            // ms at 128000 bit/s gives 1000 * 128000 / 1000 / 8 = 16000 bytes.
            bytePerMillisecond = 1.0 * cutTime * brate / 1000.0 / bitsPerByte;
            int syncOffset = 0;

            if (record.length() > bytePerMillisecond)
            {
                frameSeekPos = 0;
                // Converts milliseconds to a frame count at 1024 samples per frame, less two; 1000
                // ms gives round(43.07) - 2 = 41 frames.
                long cutTimeByMillisecond = Math.round(cutTime * 44.1 / 1024) - 2;

                Log.e("getRecTime", "getRecTime cutTimeByMillisecond  getFilePointer frameNum = " + cutTimeByMillisecond);

                Log.e("getRecTime", "getRecTime cutTimeByMillisecond  getFilePointer mAACFrameList.size() = " + mAACFrameList.size());

                // Caps the count so the removal loop below never indexes past the list.
                if (cutTimeByMillisecond >= mAACFrameList.size())
                {
                    cutTimeByMillisecond = mAACFrameList.size();
                }

                AACEncodeAIThread.aacFrameListCut(cutTimeByMillisecond);

                for (int j = 0; j < cutTimeByMillisecond; j++)
                {
                    // Removes frames from the tail while summing their sizes, so afterwards
                    // frameSeekPos holds the byte length of the dropped frames.
                    frameSeekPos = frameSeekPos + mAACFrameList.get(mAACFrameList.size() - 1).frameSize;
                    mAACFrameList.remove(mAACFrameList.size() - 1);
                }
                // The pointer sits at the end of written data, so subtracting the dropped bytes
                // gives where the kept frames end.
                frameSeekPos = record.getFilePointer() - frameSeekPos;
                record.seek(frameSeekPos);

                // 向后查找ADTS帧头，最多偏移2048字节
                while (true)
                {
                    // The read advances the pointer, so every pass seeks back to frameSeekPos +
                    // syncOffset; on a match the pointer is rewound to the start of the header.
                    record.read(sMmsecheader, 0, 4);

                    if (isHeader(sMmsecheader))
                    {
                        record.seek(frameSeekPos + syncOffset);
                        break;
                    }
                    // After offset 2048 the scan stops with the pointer just past the bytes last
                    // read, and the file is truncated there.
                    if (syncOffset >= 2048)
                    {
                        break;
                    }
                    syncOffset++;
                    record.seek(frameSeekPos + syncOffset);
                }
            }
            else
            {
                // The file is shorter than the byte estimate, so the whole content is cut.
                record.seek(0);
            }

            // Truncates at wherever the pointer ended up; later writes continue from this point.
            record.setLength(record.getFilePointer());
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        return true;
    }

    private boolean isHeader(byte[] buff)
    {
        // True only when all four bytes match the fixed pattern; the caller always passes a
        // four-byte buffer.
        boolean isHeader = ((buff[0] == (byte) 0xFF) && (buff[1] == (byte) 0xF1) && (buff[2] == (byte) 0x50) && (buff[3] == (byte) 0x80));
        return isHeader;
    }

    /**
     * 销毁AACEncoder
     */
    public void AACEncoderDestroy()
    {
        // Closes the native descriptor held by the DataBuffer, only when it is positive; run calls
        // this from its finally block.
        int des = mDataBuffer.getFileDescripter();

        if (des > 0)
        {
            mDataBuffer.nativeClose(des);
        }
    }

    public void cancelAACEncode()
    {
        cancelEncode = true;
    }

    public long getCurrentFilePointer()
    {
        long pos = 0;

        try
        {
            // Before run opens the file or after it closes it, mOut is null, so the exception is
            // caught and 0 is returned.
            pos = mOut.getFilePointer();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return pos;
    }

    public double getEncodeTime()
    {
        // 44100为采样率，AAC编码的每一帧的采样是1024个short的数据，所以这里用1024
        // frameNum * frameDataLen / sampleRate
        double encodeTime = mAACFrameList.size() * 1.0 * 1024 / 44.1; // 除以44.1即除以sampleRate再乘1000，结果为毫秒

        return encodeTime;
    }

    @Override
    public void run()
    {
        LogzUtils.d("AACEncodeThread", "AACEncodeThread is running");
        aacEncode = new JNIAACEncode();

        // M4A_INIT
        int[] ret = new int[1];
        // Returns the encoder handle and writes the encoder's frame length into ret[0].
        encodeHandle = aacEncode.init(channel, sampleRate, brate, ret);

        aacFrameLen = ret[0];

        isFinished = false;

        long beginTime = System.currentTimeMillis();

        try
        {
            Log.d("AACEncodeThread", " recordPath = " + recordPath);
            File file = new File(recordPath);
            if (!file.exists())
            {
                boolean err = file.createNewFile();
                LogzUtils.d("aac encode thread createNewFile res = " + err);
            }
            mOut = new RandomAccessFile(recordPath, "rw");
            recordFileOldLen = file.length();
            // Appending: writing starts at the old end of file.
            mOut.seek(recordFileOldLen);

            boolean needCut = false;
            int cutCount = 0;

            // With 10 the discard branch in the loop (count below 2 and discardFrame) never fires;
            // for an existing file the count starts at 0, so the first two encoded frames are
            // dropped: 0 dropped, 1 dropped, 2 written.
            int accFrameIgnoreCount = 10;

            boolean discardFrame = false;

            if (recordFileOldLen > 0)
            {
                accFrameIgnoreCount = 0;
                discardFrame = true;
            }

            short[] pcmData;
            short[] dataBuffer;

            dataBuffer = new short[ENCODEFRAMELEN];
            pcmData = new short[2 * ENCODEFRAMELEN];

            if (mAudioController != null)
            {
                // Stops replay and rewinds both source files so the mix is encoded from the start;
                // the voice file's position later serves as progress.
                mAudioController.pauseController();
                mAudioController.stopReplay();
                Log.d("AACEncodeThread", " mVoiceFile = " + mAudioController.mVoiceFile);
                mAudioController.mVoiceFile.seek(0);
                mAudioController.mMusicFile.seek(0);
            }

            if (mAudioController != null)
            {
                mAudioController.isEncoding = true;
            }

            Log.d("AACEncodeThread", " recordPath1 = " + recordPath);

            while (true)
            {
                if (mAudioController != null)
                {
                    // Each mixed block holds two encoder blocks; null ends the loop.
                    pcmData = mAudioController.getMixData(false);
                }

                if (pcmData == null || pcmData.length < 0)
                {
                    break;
                }

                //ENCODEFRAMELEN：2048
                for (int j = 0; j < 2; j++)
                {
                    System.arraycopy(pcmData, j * ENCODEFRAMELEN, dataBuffer, 0, ENCODEFRAMELEN);
                    byte[] data = aacEncode.encode(encodeHandle, dataBuffer, ENCODEFRAMELEN); // M4A_ENCODE

                    // An empty result means the encoder produced no frame for this block.
                    if (data.length != 0)
                    {
                        // After a cut, three frames are dropped: cutCount goes 0 to 1 and 1 to 2,
                        // and the third frame resets the state without being written.
                        if (needCut)
                        {
                            // 剪切后丢弃随后的几帧
                            if (cutCount >= 2)
                            {
                                needCut = false;
                                cutCount = 0;
                            } else
                            {
                                cutCount++;
                            }
                        } else if (accFrameIgnoreCount < 2 && discardFrame)
                        {
                            accFrameIgnoreCount++;
                        } else
                        {
                            accFrameIgnoreCount++;
                            discardFrame = false;

                            mOut.write(data, 0, data.length);
                            FrameBits fBits = new FrameBits();//TODO native 保留帧有效数据大小，缓冲池实现
                            fBits.frameSize = data.length;
                            mAACFrameList.add(fBits);

                            // Progress from 0 to 1, taken as the share of the voice file consumed
                            // so far.
                            float encodeScale = mAudioController.mVoiceFile.getFilePointer() * 1.0f / mAudioController.mVoiceFile.length();//TODO native
                            Log.d("AACEncodeThread", " onEncodeUpdata encodeScale = " + encodeScale);
                            if (mRecordListener != null)
                            {
                                mRecordListener.onEncodeUpdata(encodeScale);
                            }
                        }
                    }
                }

                QueueHeadBuffer headFrame = null;//TODO native 加入保留帧有效数据大小
                if (mIsCut && headFrame.validateLength == 0)
                {
                    // Clears the request after cutting and sets needCut so the following encoded
                    // frames are skipped as above.
                    aacFileCut(mOut, mCutTime);
                    mCutTime = 0;
                    mIsCut = false;
                    needCut = true;
                }

                try
                {
                    // A failure reading the length is treated as loss of the record file: the
                    // listener is told and the loop ends.
                    fileDuration = (long) (mOut.length() * 1.0 * 8 / brate / 1000);//计算文件时长
                }
                catch(Exception e)
                {
                    LogzUtils.e(e, "write error");
                    mRecordListener.onRecordFileLostError();
                    break;
                }

                if (cancelEncode)
                {
                    break;
                }
            }

            // Cancelling an appended recording restores the old length, discarding everything this
            // session wrote; a new file keeps what was written.
            if (cancelEncode && recordFileOldLen > 0)
            {
                mOut.setLength(recordFileOldLen);
            }

            // Drops any bytes beyond the write position so the file ends at the last frame
            // written.
            if (mOut.length() > mOut.getFilePointer())
            {
                mOut.setLength(mOut.getFilePointer());
            }

            mOut.close();
            mOut = null;

            // Reached only on the normal path; the finally block below runs on both paths.
            aacEncode.destroy(encodeHandle); // M4A_FINISH
            if (mAudioController != null)
            {
                mAudioController.isEncoding = false;
            }
            LogzUtils.d("encodeThread over", "AACencode over");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            LogzUtils.d("aac encode thread Exception time = " + (System.currentTimeMillis() - beginTime));
            LogzUtils.d("aac encode thread write error");
        }
        finally
        {
            // Runs after success or failure, so the descriptor is closed and the listener hears
            // onEncodeFinished either way.
            AACEncoderDestroy();

            if (mRecordListener != null)
            {
                LogzUtils.d("AACEncodeThread finish encode, isCancel is %b", cancelEncode);
                Log.d("AACEncodeThread", " onEncodeFinished onEncodeFinished");
                mRecordListener.onEncodeFinished();
            }
        }
    }

    public void setResource(DataBuffer buffer, String rPath)
    {
        // Must be called before start(), since run opens recordPath; the path is also published in
        // the static mRecordingPath.
        mDataBuffer = buffer;
        recordPath = rPath;
        mRecordingPath = rPath;
    }

    public void setRecordListener(AudioRecordListener recordListener)
    {
        mRecordListener = recordListener;
    }

    public void stopAACEncode()
    {
        setToStopped = true;
    }
}
