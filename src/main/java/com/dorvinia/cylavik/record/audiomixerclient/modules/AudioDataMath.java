/*
 * Static helpers that work in place on 16-bit PCM arrays: muting, mixing with gain, mono-to-stereo
 * duplication and scaling. Mixing and scaling compute in float and clamp to the short range before
 * storing.
 */
package com.dorvinia.cylavik.record.audiomixerclient.modules;

import java.util.Arrays;

public class AudioDataMath {
  private static short muteData = 0;

  /** 清静音 */
  public static void makeMute(short[] data) {
    // A null or empty array is left alone.
    if (data == null || data.length <= 0)
      return;

    Arrays.fill(data, muteData);
  }

  /** 混合录音 */
  public static void mixRecordData(short[] medData, short[] minData, float ratio, int count) {
    float c;
    for (int i = 0; i < count; ++i) {
      c = medData[i];
      c += minData[i] * ratio;
      // Clamping stops wraparound; for example, 30000 + 10000 × 0.5 = 35000 is stored as 32767.
      if (c > Short.MAX_VALUE) {
        c = Short.MAX_VALUE;
      }
      if (c < Short.MIN_VALUE) {
        c = Short.MIN_VALUE;
      }
      medData[i] = (short) c;
    }
  }

  /** 单声道转双声道 */
  public static void monoToStereo(short[] srcData, short[] dstData, int sampleCounts) {
    int count = 0;
    for (int i = 0; i < sampleCounts; i++) {
      dstData[count++] = srcData[i];
      dstData[count++] = srcData[i];
    }
  }

  /** 缩放 */
  public static void scaleRecordData(short[] recordData, float scaling, int count) {
    float c;
    for (int i = 0; i < count; i++) {
      c = recordData[i];
      c *= scaling;
      if (c > Short.MAX_VALUE) {
        c = Short.MAX_VALUE;
      }
      if (c < Short.MIN_VALUE) {
        c = Short.MIN_VALUE;
      }
      recordData[i] = (short) c;
    }
  }
}
