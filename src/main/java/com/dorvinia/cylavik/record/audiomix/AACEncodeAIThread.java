/*
 * Encodes PCM audio to AAC on its own thread and appends the frames to a file. Producers push
 * shorts through writeData into a cycle buffer. Once setRecordAIOn(true) starts the thread, run
 * reads 1024-sample blocks, encodes them and writes each non-empty frame, recording its size in
 * mAACFrameList. Other threads steer the loop through flags: a path change reopens the output,
 * aacFrameListCut trims frames off the tail, and cancelAACEncode ends the loop and restores an
 * appended file to its old length. Channel and bitrate must be set before start, since run passes
 * them to init only once.
 */
package com.dorvinia.cylavik.record.audiomix;

import com.dorvinia.cylavik.livebroadcast.LiveBroadcastCycleBuffer;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.cylavik.record.recordutilities.JNIAACEncode;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class AACEncodeAIThread extends Thread
{
  private static final String TAG = "AACEncodeAIThread";
  private JNIAACEncode aacEncode = null;
  private int channel = 1;
  private int sampleRate = 44100;
  private int brate = 128000;
  private int bitsPerByte = 8;
  /**
   * Each encode call takes FRAMELEN / 2 = 1024 shorts; the same value also bounds the header scan
   * in cutAACFrameFileByListNum.
   */
  private int FRAMELEN = 2048;
  public static long fileDuration = 0;//文件时长
  private volatile boolean setToStopped = false;
  private volatile boolean cancelEncode = false;
  private long recordFileOldLen = 0;
  private RandomAccessFile mOut = null;
  private long frameSeekPos = 0;
  /**
   * One entry per frame written since the thread started; the sizes let a cut walk back from the
   * file end, and the count drives getEncodeTime.
   */
  private List<FrameBits> mAACFrameList = new ArrayList<>();

  private String mRecordPath = ApplicationContext.getContext().getFilesDir().getAbsolutePath() + "/pureVoice.aac";
  private boolean isFilePathChanged = false;//文件路径是否已经修改，
  private long encodeHandle;
  private AudioRecordListener mRecordListener;
  private boolean isRecordOpen = false;//是否需要往encode线程put数据
  /**
   * Static, so a cut request set through aacFrameListCut is shared by every instance.
   */
  private static boolean isFrameListCutted = false;//缓存的帧是否被切断
  private static long frameListCuttedNum = 0;//切断的帧数量，方便对输出的aac文件进行裁切
  private int MAXLENGTH = 60 * 60 * 2;//录制声音的最大时长
  /**
   * The default is 7200 s, i.e. 7,200,000 ms.
   */
  private int mMaxLengthByMills = MAXLENGTH * 1000;//录制声音的最大时长，以ms计

  private LiveBroadcastCycleBuffer mCycleBuffer = new LiveBroadcastCycleBuffer(1024 * 200);

  public class FrameBits
  {
    //帧字节数
    int byteLength = 0;
  }


  public AACEncodeAIThread(){

    if (ApplicationContext.getContext() != null) {
      mRecordPath = ApplicationContext.getContext().getExternalFilesDir("audio") + File.separator + "pureVoice.aac";
    }
  }

  /**
   * Compares the first four bytes against a fixed header pattern; callers pass a four-byte buffer.
   */
  private boolean isHeader(byte[] data)
  {
    if (data[0] == (byte)0xFF && data[1] == (byte)0xF1)
    {
      if (data[2] == (byte)0x50 && data[3] == (byte)0x80)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Drops up to cutNum of the most recently written frames. Their sizes are summed back from the
   * current file pointer, then the file is scanned forward one byte at a time for a header and
   * truncated there. Example on a first call: pointer 10000, last two frames 300 and 310 bytes,
   * cutNum 2 starts the scan at 9390.
   */
  public boolean cutAACFrameFileByListNum(RandomAccessFile randomAccesssFile, long cutNum)
  {
    if (randomAccesssFile == null || cutNum <= 0 || mAACFrameList == null)
    {
      return false;
    }

    try
    {
      // Asking for more frames than were recorded removes all recorded ones.
      if (cutNum > mAACFrameList.size())
      {
        cutNum = mAACFrameList.size();
      }

      for (int i = 0; i < cutNum; i++)
      {
        frameSeekPos += mAACFrameList.get(mAACFrameList.size() - 1).byteLength;
        mAACFrameList.remove(mAACFrameList.size() - 1);
      }
      frameSeekPos = randomAccesssFile.getFilePointer() - frameSeekPos;
      randomAccesssFile.seek(frameSeekPos);

      //再往后偏移数个byte到下一个帧头的位置
      byte[] b = new byte[4];
      int headTime = 0;
      while (true)
      {
        // Each read advances the pointer by four, so each miss seeks back to the next single-byte
        // offset; past offset FRAMELEN the scan gives up.
        randomAccesssFile.read(b, 0, 4);
        if (isHeader(b))
        {
          randomAccesssFile.seek(frameSeekPos + headTime);
          break;
        }
        if (headTime++ >= FRAMELEN)
        {
          break;
        }
        randomAccesssFile.seek(frameSeekPos + headTime);
      }
      // Everything from the found header onward is removed, so the file ends where the scan
      // stopped.
      randomAccesssFile.setLength(randomAccesssFile.getFilePointer());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return true;
  }

  /**
   * Only a change of state acts. Switching on starts the thread; switching off only stops run from
   * reading the buffer, so the loop idles in 2 ms sleeps.
   */
  public void setRecordAIOn(boolean isOpen)
  {
    Logz.tag(TAG).d("setRecordAIOn isOpen = "+isOpen);
    if (isOpen == isRecordOpen){
      return;
    }

    isRecordOpen = isOpen;
    if (isOpen)
    {
      start();
    }
  }

  /**
   * Out-of-range values fall back rather than fail: a channel of 3 becomes 1, and a bitrate of
   * 16000 becomes 128000.
   */
  public void setRecordAIParameter(int ch, int bitrate)
  {
    Logz.tag(TAG).d("setRecordAIBitrate bitrate = "+bitrate);
    if (ch <= 2 && ch >= 1)
    {
      this.channel = ch;
    }
    else
    {
      this.channel = 1;//通道范围不合法默认为单通道
    }
    if (bitrate <= 320000 && bitrate >= 32000)//比特率范围外默认为128kbps
    {
      this.brate = bitrate;
    }
    else
    {
      this.brate = 128000;
    }
  }

  /**
   * A negative input restores the 7200 s default; zero is accepted and gives a 0 ms limit.
   */
  public void setRecordAIMaxLength(int lengthByS)
  {
    Logz.tag(TAG).d("setRecordAIMaxLength lengthByS = "+lengthByS);
    if(lengthByS<0){
      mMaxLengthByMills=MAXLENGTH*1000;
    }else {
      mMaxLengthByMills=lengthByS*1000;
    }

  }

  public void AACEncoderDestroy()
  {
    setToStopped = true;
  }



  /**
   * Only a different path raises the flag; run reopens the file on its next pass and appends
   * there.
   */
  public void setRecordAIPath(String path){
    Logz.tag(TAG).d("setResource savePath = "+path);
    if (path.equals(mRecordPath)){
      return;
    }else{
      mRecordPath = path;
      isFilePathChanged = true;
    }
  }

  /**
   * 暂停录音编码
   */
  public void stopAACEncode()
  {
    setToStopped = true;
  }

  /**
   * 取消录音编码
   */
  public void cancelAACEncode()
  {
    cancelEncode = true;
  }

  public long getCurrentFilePointer()
  {
    long filePointer = 0;
    try
    {
      filePointer = mOut.getFilePointer();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return filePointer;
  }

  /**
   * The static request is consumed by the next pass of a running loop, which then drops frameNum
   * frames from the tail.
   */
  public static void aacFrameListCut(long frameNum)
  {
    frameListCuttedNum = frameNum;
    isFrameListCutted = true;
  }

  /**
   * Example: 100 frames × 1024 samples / 44.1 samples per ms ≈ 2322 ms.
   */
  public double getEncodeTime()
  {
    //每帧FRAMELEN / 2个采样，换算为ms
    return (mAACFrameList.size() * 1.0 * FRAMELEN / 2) / (sampleRate / 1000.0);
  }

  public void writeData(short[] buffer,int bufferLen){
      if (mCycleBuffer != null) {
        mCycleBuffer.write(buffer, bufferLen);
      }
  }

  @Override
  public void run()
  {
    Logz.tag(TAG).e("is running");
    aacEncode = new JNIAACEncode();
    int[] param = new int[1];
    // init reports the encoder's frame length through param[0]; here it is only logged.
    encodeHandle = aacEncode.init(channel, sampleRate, brate, param);
    int aacFrameLen = param[0];
    Logz.tag(TAG).e("is running aacFrameLen = "+aacFrameLen);
    short[] readBuffer = new short[FRAMELEN / 2];
    long start = System.currentTimeMillis();
    int recordFileOldTime =0;
    try
    {
      File recordFile = new File(mRecordPath);
      if (!recordFile.exists()){
        boolean res = recordFile.createNewFile();
        Logz.tag(TAG).d("createNewFile res = "+res);
      }
      mOut = new RandomAccessFile(mRecordPath, "rw");
      recordFileOldLen = recordFile.length();
      mOut.seek(recordFileOldLen);

      // Integer division truncates to whole seconds before scaling: 100000 bytes × 8 / 128000 = 6,
      // giving 6000 ms rather than 6250.
      recordFileOldTime = (int)((recordFileOldLen * bitsPerByte) / brate * 1000);//recordFile已经录制长度的时长,以ms为单位
      Logz.tag(TAG).e("is running recordFileOldTime = "+recordFileOldTime);
      boolean isSkipFrame = false;
      int skipFrameNum = 0;
      boolean isFrameListCut = false;
      int frameListCutNum = 0;
      if (recordFileOldLen > 0)
      {
        isSkipFrame = true;
      }

      do
      {
        // Apart from exceptions, the duration failure below and cancelEncode in the while
        // condition, this test is the loop's only exit; it needs a null buffer as well as
        // setToStopped.
        if (mCycleBuffer == null && setToStopped)
        {
          Logz.tag(TAG).d("run break");
          break;
        }
        if (isFilePathChanged)
        {
          // The old file is closed first; the new one is opened at its end, and if it is non-empty
          // the two-frame skip is armed again.
          mOut.close();
          mOut = new RandomAccessFile(mRecordPath, "rw");
          recordFile = new File(mRecordPath);
          recordFileOldLen = recordFile.length();
          mOut.seek(recordFileOldLen);


          if (recordFileOldLen > 0)
          {
            isSkipFrame = true;
            skipFrameNum = 0;
          }
          isFilePathChanged = false;
        }

        if (isFrameListCutted == true)
        {
          Logz.tag(TAG).e("is running isFrameListCutted = "+isFrameListCutted);
          // The cut runs on this thread between writes, so it never interleaves with mOut.write.
          if (cutAACFrameFileByListNum(mOut, frameListCuttedNum))
          {
            isFrameListCut = true;
          }
          isFrameListCutted = false;
        }

        // Reads only when a full FRAMELEN / 2 block is buffered; otherwise it sleeps 2 ms and
        // polls again.
        if (isRecordOpen && (mCycleBuffer == null || mCycleBuffer.getUnreadLen() >= FRAMELEN / 2))
        {
          mCycleBuffer.read(readBuffer, FRAMELEN / 2);
          byte[] encodeData = aacEncode.encode(encodeHandle, readBuffer, FRAMELEN / 2);

          if (encodeData.length != 0)
          {
            // frameListCutNum counts 0, 1, 2: the first two frames bump it and the third resets
            // it, each being dropped via continue, which jumps to the cancelEncode check.
            if (isFrameListCut == true)//裁切之后丢弃接下来的三帧
            {
              if (frameListCutNum < 2)
              {
                frameListCutNum++;
              }
              else
              {
                isFrameListCut = false;
                frameListCutNum = 0;
              }
              continue;
            }
            //续写已有文件时跳过开头的两帧
            if (skipFrameNum < 2 && isSkipFrame)
            {
              skipFrameNum++;
              continue;
            }
            // Frames past the length limit are encoded but neither written nor counted, so the
            // file stops growing while the loop keeps running until cancel.
            if ((getEncodeTime() + recordFileOldTime) < mMaxLengthByMills)//时间限制
            {
              mOut.write(encodeData, 0, encodeData.length);
              FrameBits tempFrameBits = new FrameBits();
              tempFrameBits.byteLength = encodeData.length;
              mAACFrameList.add(tempFrameBits);
            }
            skipFrameNum++;
            isSkipFrame = false;
          }
          try{
            // 获取时长
            fileDuration = (long) (mOut.length()  * 1.0 * bitsPerByte / brate / 1000);
          }catch (Exception e){
            Logz.tag(TAG).e("write error");
            // A failure reading the file length is reported to the listener as a lost file and
            // ends the loop.
            mRecordListener.onRecordFileLostError();
            break;
          }

        }
        else
        {
          Thread.sleep(2);
        }
      }
      while (!cancelEncode);
      // Cancel rolls an appended file back to its length before this run; a new file keeps what
      // was written.
      if (cancelEncode && recordFileOldLen > 0)
      {
        mOut.setLength(recordFileOldLen);
      }
      // Trims any bytes past the write position so the file ends at the last frame written.
      if (mOut.length() > mOut.getFilePointer())
      {
        mOut.setLength(mOut.getFilePointer());
      }
      mOut.close();
      mOut = null;
      aacEncode.destroy(encodeHandle);
      Logz.tag(TAG).e("AACencode over");
    }catch (Exception e)
    {
      e.printStackTrace();
      Logz.tag(TAG).d("Exception time = " + (System.currentTimeMillis() - start));
    }
    finally
    {
      // finally runs on every exit, including exceptions, so a set listener always gets
      // onEncodeFinished once per run.
      AACEncoderDestroy();
      if (mRecordListener != null)
      {
        Logz.tag(TAG).d("finish encode, isCancel is %b", cancelEncode);
        mRecordListener.onEncodeFinished();
      }
    }
  }

  public void setRecordListener(AudioRecordListener recordListener)
  {
    this.mRecordListener = recordListener;
  }

}
