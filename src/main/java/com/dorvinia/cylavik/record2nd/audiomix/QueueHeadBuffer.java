/*
 * Holds one chunk returned by DataBuffer.read(): up to 2048 samples plus the valid count.
 */
package com.dorvinia.cylavik.record2nd.audiomix;

public class QueueHeadBuffer
{
    public int validateLength;
    public short[] encodeData = new short[1024 * 2];
}
