/*
 * Wraps an InputStream so that each byte read is counted against an expected length, with progress
 * reported through InputStreamReadCallback after every read call. Each read overload funnels its
 * result into checkReadSoFarOrThrow. That method adds the count, fails with IOException if the
 * stream ends short of contentLength, and then passes the running total to the callback.
 */
package com.dorvinia.cylavik.plugin.imagepicker.imageloader.progress;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ContentLengthReadCallbackInputStream extends FilterInputStream {
    private InputStreamReadCallback readCallback;
    private final long contentLength;
    private int readSoFar;

    public static InputStream obtain(InputStream other, long contentLength, InputStreamReadCallback readCallback) {
        return new ContentLengthReadCallbackInputStream(other, contentLength, readCallback);
    }

    ContentLengthReadCallbackInputStream(InputStream in, long contentLength,
                                         InputStreamReadCallback readCallback) {
        super(in);
        this.readCallback = readCallback;
        this.contentLength = contentLength;
    }

    /**
     * Example: with contentLength 1000, if the stream ends after 800 bytes, read returns -1 and
     * this throws "expected: 1000, but read: 800". A contentLength at or below the bytes read
     * never throws. The callback also fires on -1, with the total unchanged.
     */
    private int checkReadSoFarOrThrow(int read) throws IOException {
        if (read >= 0) {
            readSoFar += read;
        } else if (contentLength - readSoFar > 0) {
            throw new IOException(
                    "Failed to read all expected data, expected: "
                            + contentLength
                            + ", but read: "
                            + readSoFar);
        }
        if (readCallback != null) {
            readCallback.onRead(readSoFar, contentLength);
        }
        return read;
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports the larger of the bytes still expected and what the wrapped stream says is
        // ready, then narrows it to int.
        return (int) Math.max(contentLength - readSoFar, in.available());
    }

    @Override
    public synchronized int read() throws IOException {
        return checkReadSoFarOrThrow(super.read());
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Routed through the three-argument overload so the bytes are counted there, once.
        return read(buffer, 0, buffer.length);
    }

    @Override
    public synchronized int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        return checkReadSoFarOrThrow(super.read(buffer, byteOffset, byteCount));
    }
}
