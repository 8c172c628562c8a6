/*
 * Fixed 2048-sample 16-bit buffer plus a count of valid samples.
 */
package com.dorvinia.cylavik.record.audiomix;

public class QueueHeadBuffer {
  public short[] encodeData;
  public int validateLength;

  public QueueHeadBuffer() {
    encodeData = new short[2048];
  }
}
