/*
 * Takes mono input and produces stereo output. When the filter is on, the data goes through a
 * native JNIAudioASMR processor; otherwise each sample is copied into both channels. The
 * constructor initialises the native side with the record sample rate and keeps its handle.
 * Direction, distance and rotation are forwarded to the native side through that handle. release
 * frees the native processor and nulls it, after which the setters do nothing, getDiraction
 * returns 0 and rendering falls back to plain duplication.
 */
package com.dorvinia.cylavik.record.audiomixerclient.modules;

import com.dorvinia.cylavik.liveutilities.JNIAudioASMR;
import com.dorvinia.cylavik.record.audiomixerclient.AudioController;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

/**
 * asmr处理
 */
public class AsmrFilter implements AudioController.FilterAction {
  private JNIAudioASMR audioASMR = null;
  private long audioASMRHandle = 0;
  private boolean mIsAsmrOn = false;

  public AsmrFilter(int recordSamplerate) {
    Ln.i("AsmrFilter init !");
    if (null == audioASMR) {
      audioASMR = new JNIAudioASMR();
      audioASMRHandle = audioASMR.init(recordSamplerate);
    }
  }

  /**
   * dstData must hold 2 × sampleCounts shorts; for example, [a, b] becomes [a, a, b, b].
   */
  private void monoToStereo(short[] srcData, short[] dstData, int sampleCounts) {
    int count = 0;
    for (int i = 0; i < sampleCounts; i++) {
      dstData[count++] = srcData[i];
      dstData[count++] = srcData[i];
    }
  }

  public int getDiraction() {
    if (audioASMR != null) {
      return audioASMR.getDiraction(audioASMRHandle);
    }
    return 0;
  }

  @Override
  public AudioController.FilterIODataType getFilterIOdataType() {
    // Reports mono in and stereo out, which matches the three-argument render method that writes
    // to a separate output buffer.
    return AudioController.FilterIODataType.MONO2STEREO;
  }

  public boolean getFilterOn() {
    return mIsAsmrOn;
  }

  public void release() {
    LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/AsmrFilter");
    LogzUtils.i("AsmrFilter release !");
    if (null != audioASMR) {
      audioASMR.release(audioASMRHandle);
      audioASMR = null;
      audioASMRHandle = 0;
    }
  }

  @Override
  public void renderFilterData(int frameCount, short[] inputAndOutputBuffer) {
  }

  @Override
  public void renderFilterData(int frameCount, short[] inputBuffer, short[] outputBuffer) {
    // Both the flag and a live native processor are required; after release the output is plain
    // duplication even when the filter is on.
    if (mIsAsmrOn && null != audioASMR) {
      audioASMR.process(audioASMRHandle, inputBuffer, frameCount, outputBuffer);
    } else {
      monoToStereo(inputBuffer, outputBuffer, frameCount);
    }
  }

  public void setDiraction(int diraction) {
    LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/AsmrFilter");
    LogzUtils.i("AsmrFilter diraction = " + diraction);
    if (null != audioASMR) {
      audioASMR.setDiraction(audioASMRHandle, diraction);
    }
  }

  public void setDistance(float distance) {
    LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/AsmrFilter");
    LogzUtils.i("AsmrFilter distance = " + distance);
    // Clamps the distance to 0..1.5, so 2.0 becomes 1.5 and -0.3 becomes 0.
    if (distance > 1.5f) {
      distance = 1.5f;
    } else if (distance < 0) {
      distance = 0;
    }
    if (null != audioASMR) {
      audioASMR.setDistance(audioASMRHandle, distance);
    }
  }

  /**
   * Only toggles the flag; the native processor stays initialised either way.
   */
  public void setFilterOn(boolean isFilterOn) {
    mIsAsmrOn = isFilterOn;
  }

  public void setRotate(boolean isRotatOn, boolean isClockWise) {
    LogzUtils.setTag("com/dorvinia/cylavik/record/audiomixerclient/modules/AsmrFilter");
    LogzUtils.i("AsmrFilter isClockWise = " + isClockWise);
    if (null != audioASMR) {
      audioASMR.setRotate(audioASMRHandle, isRotatOn, isClockWise);
    }
  }

}
