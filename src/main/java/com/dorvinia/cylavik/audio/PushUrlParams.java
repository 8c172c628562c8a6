package com.dorvinia.cylavik.audio;

/**
 * Where and how the mixed room audio is pushed as an RTMP stream.
 */
public class PushUrlParams {
    public String url;
    /** bits per second */
    public int bitRate;
    public int sampleRate;
    public int channel;
    /** how the volume indication is carried in the stream */
    public int volIndicateType;
}
