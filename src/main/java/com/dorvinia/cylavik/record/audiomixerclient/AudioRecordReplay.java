/*
 * Plays an audio file back by decoding it with JNIFFmpegStream on its own thread and writing the
 * PCM to an AudioTrack, reporting the elapsed time to a listener. The constructor starts the
 * thread at once, and run builds the track and then loops until destroyReplay sets mRunStoped.
 * While mIsPaused is set, the loop only sets mRunPausedone and sleeps. Other threads call
 * startReplayWithTime, pauseReplay and stopReplay, which flip mIsPaused and then poll
 * mRunPausedone before touching the track. mStreamDecoder is created only in startReplayWithTime.
 */
package com.dorvinia.cylavik.record.audiomixerclient;

import android.media.AudioTrack;

import com.dorvinia.cylavik.audio.AudioTrackFactory;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.record.recordutilities.JNIFFmpegStream;
import com.dorvinia.cylavik.utilities.StringUtils;

/** 录音试听 */
public class AudioRecordReplay extends Thread {
  private static final String TAG = "AudioRecordReplay";
  private final int FRAMES;
  private final int CHANNELS;
  private final int SAMPLERATE;
  private String mFilePath; // 音乐文件路径
  private JNIFFmpegStream mStreamDecoder = null; // 读取音乐文件解码器
  private long mDecoderHandle = 0;
  /**
   * Count of stereo 16-bit frames played from the start position; getReplayTime and the listener
   * update turn it into milliseconds.
   */
  private long mReplayFrames = 0;
  private int mAudioMinBufSize; // 最小音频缓冲区
  private int mAudioBufSize;

  private boolean mRunStoped = false;
  private boolean mIsPaused = true;
  /**
   * Set by the playback loop once it has seen a pause or the end of the stream; pauseReplay and
   * stopReplay wait for it.
   */
  private boolean mRunPausedone = false;
  private boolean mIsFinished = false;

  /**
   * One read holds 8192 bytes, which is 2048 frames of 2-channel 16-bit audio.
   */
  private byte[] mData = new byte[8192];

  // 音频播放
  private AudioTrack mAudioTrack = null;

  private RecordReplayListener mRecordReplayListener;

  public interface RecordReplayListener {
    void onEditPlayStart();

    void onEditPlayUpdate(long microsecond);

    void onEditPlayStop(boolean isEnd);
  }

  public AudioRecordReplay(String filePath) {
    FRAMES = 2048;
    CHANNELS = 2;
    SAMPLERATE = 44100;

    mFilePath = filePath;
    // The thread runs from construction, but run creates mAudioTrack on that thread, so the
    // control methods null-check the track.
    start();
  }

  public void destroyReplay() {
    Logz.tag(TAG).i("release AudioRecordReplay");
    mRunStoped = true;
  }

  public boolean getIsReplaying() {
    return !mIsPaused;
  }

  public long getReplayTime() {
    // For example, 88200 frames * 1000 / 44100 gives 2000 ms.
    return mReplayFrames * 1000 / SAMPLERATE;
  }

  public void pauseReplay() {
    if (mIsPaused) {
      Logz.tag(TAG).i("replay already pause");
      return;
    }
    mIsPaused = true;

    // Waits at most 30 × 10 ms for the loop to acknowledge the pause, so the track is stopped
    // after writing has ceased or the wait times out.
    int count = 30;
    while (count > 0) {
      try {
        if (mRunPausedone) {
          mRunPausedone = false;
          Logz.tag(TAG).i("pause count %d", 30 - count);
          break;
        } else {
          count--;
          Thread.sleep(10);
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
        break;
      }
    }

    if (null != mAudioTrack && AudioTrack.PLAYSTATE_STOPPED != mAudioTrack.getPlayState()) {
      Logz.tag(TAG).i("stop audioTrack");
      mAudioTrack.stop(); // 停止播放
    }
    Logz.tag(TAG).i("pause replay");
  }

  /**
   * Continues from the decoder's current position without reopening the file.
   */
  public void resumeReplay() {
    Logz.tag(TAG).i("resume replay");
    if (null != mAudioTrack && AudioTrack.PLAYSTATE_PLAYING != mAudioTrack.getPlayState()) {
      mAudioTrack.play();
    }
    mIsPaused = false;
  }

  @Override
  public void run() {
    mAudioTrack = AudioTrackFactory.builder().setChannels(CHANNELS).setSampleRate(SAMPLERATE).createAudioTrack();

    if (mAudioTrack == null) {
      Logz.tag(TAG).e("mAudioTrack is null");
      return;
    }
    if (AudioTrack.PLAYSTATE_PLAYING != mAudioTrack.getPlayState()) {
      Logz.tag(TAG).i("play audio track %d", mAudioTrack.hashCode());
      mAudioTrack.play();
    }

    try {
      do {
        if (mIsPaused) {
          mRunPausedone = true;
          Thread.sleep(1);
          continue;
        }

        int len = 0;
        // Shares the lock with startReplayWithTime, which replaces mStreamDecoder.
        synchronized (this) {
          len = mStreamDecoder.readSamples(mData, mData.length);
        }
        if (len > 0) {
          // For example, 8192 bytes / 2 channels / 2 bytes gives 2048 frames.
          mReplayFrames += len / CHANNELS / 2; // 字节数 除以 声道数 除以 每次采样大小 =采样次数
          mAudioTrack.write(mData, 0, len);

          long microseconds = mReplayFrames * 1000 / SAMPLERATE;
          if (null != mRecordReplayListener) {
            mRecordReplayListener.onEditPlayUpdate(microseconds);
          }
        } else {
          // A read of zero or less counts as end of stream. Because stopReplay runs on this thread
          // with mRunPausedone already set, its wait loop breaks at once and the listener gets
          // onEditPlayStop(true).
          mRunPausedone = true;
          stopReplay(true);
        }
      } while (!mRunStoped);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Runs on any exit from the loop, including an exception, and releases both native resources
      // before marking the thread finished.
      if (mAudioTrack != null) {
        mAudioTrack.stop(); // 停止播放
        mAudioTrack.release(); // 释放资源
        Logz.tag(TAG).i("mAudioTrack %d = null", mAudioTrack.hashCode());
        mAudioTrack = null;
      }
      if (mStreamDecoder != null) {
        mStreamDecoder.decoderDestroy();
        Logz.tag(TAG).i("mStreamDecoder %d = null", mStreamDecoder.hashCode());
        mStreamDecoder = null;
      }
      mIsFinished = true;
    }
  }

  public void seekReplay(long microseconds) {
    Logz.tag(TAG).i("seek replay to %dms", microseconds);
  }

  public void setRecordReplayListener(RecordReplayListener listener) {
    mRecordReplayListener = listener;
  }

  /**
   * Ignored while already playing. Otherwise it opens a fresh decoder, skips to msec and sets the
   * frame counter to match, so 1500 ms gives 66150 frames.
   */
  public void startReplayWithTime(long msec) {
    Logz.tag(TAG).i("start replay");
    if (!mIsPaused) {
      Logz.tag(TAG).i("replay already start");
      return;
    }

    if (null != mRecordReplayListener) {
      mRecordReplayListener.onEditPlayStart();
    }

    if (null != mAudioTrack && AudioTrack.PLAYSTATE_PLAYING != mAudioTrack.getPlayState()) {
      mAudioTrack.play();
    }

    synchronized (this) {
      if (mStreamDecoder != null) {
        mStreamDecoder.decoderDestroy();
        mStreamDecoder = null;
      }
      if (!StringUtils.isNullOrEmpty(mFilePath)) {
        mStreamDecoder = new JNIFFmpegStream(mFilePath);
        Logz.tag(TAG).i("replay %d new JNIFFmpegStream %d", hashCode(), mStreamDecoder.hashCode());

        if (msec > 0) {
          mStreamDecoder.skipSamples(msec);
        }
      }
    }

    // This is set before mIsPaused is cleared, so the first update counts from the new start.
    // Clearing mRunPausedone drops a stale acknowledgement so that the next pause waits for a
    // fresh one.
    mReplayFrames = (msec * SAMPLERATE) / 1000;
    mIsPaused = false;
    mRunPausedone = false;
    Logz.tag(TAG).i("start replay finish");
  }

  public void stopReplay() {
    stopReplay(false);
  }

  /**
   * Works like pauseReplay but also resets the frame count to 0 and passes isEnd to the listener;
   * the decoder stays open until the next start or the end of the thread.
   */
  public void stopReplay(boolean isEnd) {
    Logz.tag(TAG).i("stop replay");
    if (mIsPaused) {
      Logz.tag(TAG).i("replay already stop");
      return;
    }

    mIsPaused = true;

    int count = 30;
    while (count > 0) {
      try {
        if (mRunPausedone) {
          mRunPausedone = false;
          Logz.tag(TAG).i("pause count %d", 30 - count);
          break;
        } else {
          count--;
          Thread.sleep(10);
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
        break;
      }
    }

    if (mAudioTrack != null) {
      mAudioTrack.stop(); // 停止播放
    }

    mReplayFrames = 0;

    if (null != mRecordReplayListener) {
      mRecordReplayListener.onEditPlayStop(isEnd);
    }

    Logz.tag(TAG).i("stop replay finish");
  }
}
