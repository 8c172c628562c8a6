package com.dorvinia.cylavik.plugin.imagepicker.imageloader.progress;

/**
 * Progress of a download stream: bytes read so far of the content length.
 */
public interface InputStreamReadCallback {
    void onRead(int readSoFar, long contentLength);
}
