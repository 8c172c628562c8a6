/*
 * Delays an audio stream by a whole number of slices using a ring buffer, where each slice is
 * OUTFRAMES × CHANNELNUM shorts. Each call to audioDelayProcess outputs the slice at mDelayIndex
 * and overwrites it with the incoming slice, so input comes back out after as many calls as the
 * ring has slices. resetMusicDelaySlices only records a new size, and the next audioDelayProcess
 * call rebuilds the ring before handling its slice.
 */
package com.dorvinia.cylavik.record.audiomixerclient.modules;

import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.Arrays;

/**
 * 增加静音帧，延迟音乐
 * 通过缓存音乐来实现
 */
public class AudioDelay {
  private short[] mDelayBuffer = null;
  private AudioController mAudioController = null;
  /**
   * The requested ring size in slices.
   */
  private int mMaxDelaySlices;
  /**
   * The length used when wrapping mDelayIndex around the ring.
   */
  private int mTargetDelaySlices;
  /**
   * The ring size before the latest resize request, which the rebuild uses to tell growth from
   * shrinking.
   */
  private int mLastMaxDelaySlices;
  private int mDelayIndex = 0;
  private boolean isDelaySlicesChanged;
  short[] tempBuffer;


  /**
   * The ring holds maxDelaySlices slices of OUTFRAMES × CHANNELNUM shorts each, zeroed, so the
   * first outputs are silence.
   */
  public AudioDelay(AudioController audioController, int maxDelaySlices) {
    Ln.i("AudioDelay AudioDelay maxDelaySlices = " + maxDelaySlices);
    mAudioController = audioController;
    mDelayBuffer = new short[maxDelaySlices * mAudioController.OUTFRAMES * mAudioController.CHANNELNUM];
    mMaxDelaySlices = maxDelaySlices;
    mTargetDelaySlices = mMaxDelaySlices;
    tempBuffer = new short[mAudioController.OUTFRAMES * mAudioController.CHANNELNUM];
    makeMute(mDelayBuffer);
    mDelayIndex = 0;
  }

  private void makeMute(short[] data) {
    if (data == null || data.length <= 0)
      return;
    Arrays.fill(data, (short) 0);
  }

  /**
   * Always moves exactly one slice, so sourceData and dealData must each hold at least OUTFRAMES ×
   * CHANNELNUM shorts.
   */
  public void audioDelayProcess(int sampleCounts, short[] sourceData, short[] dealData) {
    if (isDelaySlicesChanged) {
      short[] tempDelayBuffer =
          new short[mMaxDelaySlices * mAudioController.OUTFRAMES * mAudioController.CHANNELNUM];
      // Growing copies the old slices oldest first, starting at mDelayIndex, into the front of the
      // new ring, and the extra slots stay silent. For example, going from 3 to 5 slices fills
      // slots 0 to 2 and leaves slots 3 and 4 at zero.
      if (mMaxDelaySlices > mLastMaxDelaySlices) {
        for (int i = 0; i < mLastMaxDelaySlices; i++) {
          System.arraycopy(mDelayBuffer, mDelayIndex * mAudioController.OUTFRAMES * mAudioController.CHANNELNUM, tempDelayBuffer,
              i * mAudioController.OUTFRAMES * mAudioController.CHANNELNUM,
              mAudioController.OUTFRAMES * mAudioController.CHANNELNUM);
          mDelayIndex++;
          if (mDelayIndex >= mTargetDelaySlices) {
            mDelayIndex = 0;
          }
        }
      } else if (mMaxDelaySlices <= mLastMaxDelaySlices) {
        // Shrinking first skips the oldest (old − new) slices and then copies the newest ones. For
        // example, going from 5 to 3 skips 2 slices and keeps 3.
        for (int i = 0; i < (mLastMaxDelaySlices - mMaxDelaySlices); i++) {
          mDelayIndex++;
          if (mDelayIndex >= mTargetDelaySlices) {
            mDelayIndex = 0;
          }
        }
        for (int i = 0; i < mMaxDelaySlices; i++) {
          System.arraycopy(mDelayBuffer, mDelayIndex * mAudioController.OUTFRAMES * mAudioController.CHANNELNUM, tempDelayBuffer,
              i * mAudioController.OUTFRAMES * mAudioController.CHANNELNUM,
              mAudioController.OUTFRAMES * mAudioController.CHANNELNUM);
          mDelayIndex++;
          if (mDelayIndex >= mTargetDelaySlices) {
            mDelayIndex = 0;
          }
        }
      }
      mDelayBuffer = new short[mMaxDelaySlices * mAudioController.OUTFRAMES * mAudioController.CHANNELNUM];
      System.arraycopy(tempDelayBuffer, 0, mDelayBuffer, 0, tempDelayBuffer.length);
      mTargetDelaySlices = mMaxDelaySlices;
      // Keeps the index inside the resized ring.
      if (mDelayIndex >= mTargetDelaySlices) {
        mDelayIndex = 0;
      }
      isDelaySlicesChanged = false;
    }
    // With no slices there is nothing to delay, and dealData is left untouched.
    if (mMaxDelaySlices <= 0) {
      return;
    }
    // The read must come before the write; swapping them would output the slice just written and
    // give no delay at all.
    System.arraycopy(mDelayBuffer, mDelayIndex * mAudioController.OUTFRAMES * mAudioController.CHANNELNUM,
        dealData, 0, mAudioController.OUTFRAMES * mAudioController.CHANNELNUM);
    System.arraycopy(sourceData, 0, mDelayBuffer, mDelayIndex * mAudioController.OUTFRAMES * mAudioController.CHANNELNUM,
        mAudioController.OUTFRAMES * mAudioController.CHANNELNUM);
    mDelayIndex++;
    if (mDelayIndex >= mTargetDelaySlices) {
      mDelayIndex = 0;
    }
  }

  /**
   * Pushes silence through twice the ring length so that every slice is overwritten with zeros.
   * Both arrays have sampleCounts shorts, so sampleCounts must be at least one slice.
   */
  public void cleanAudioDelay(int sampleCounts) {
    short[] receiveData = new short[sampleCounts]; // 接收后处理的数据
    short[] sendData = new short[sampleCounts]; // 发送数据前处理的数据
    makeMute(sendData);

    for (int i = 0; i < mTargetDelaySlices * 2; ++i) {
      audioDelayProcess(0, sendData, receiveData);
    }
  }

  /**
   * 根据延迟时间重新计算delay缓存大小
   *
   * @param delaytime 根据延迟时间调整延迟
   * @param jitter 额外的延迟片数
   */
  public void resetMusicDelaySlices(float delaytime, int jitter) {
    LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/AudioDelay");
    LogzUtils.i("AudioDelay resetMusicDelaySlices position = " + delaytime);
    LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/AudioDelay");
    LogzUtils.i("AudioDelay resetMusicDelaySlices targetSlice = " + jitter);

    // For example, a delaytime of 0.35 gives (int) 3.5 = 3, and with a jitter of 2 the ring
    // becomes 5 slices.
    int count = (int) (delaytime * 10) + jitter;
    if (count == mTargetDelaySlices) {
      return;
    }
    // Keeps the old size for the rebuild in audioDelayProcess, which runs on the next call rather
    // than here.
    mLastMaxDelaySlices = mMaxDelaySlices;
    mTargetDelaySlices = mMaxDelaySlices;
    mMaxDelaySlices = count;
    isDelaySlicesChanged = true;
  }
}
