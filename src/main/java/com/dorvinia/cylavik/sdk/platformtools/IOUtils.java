/*
 * Reads streams and files into byte arrays or text. copy moves data in 8 KB blocks until the end
 * of the stream and returns the byte count. The two offset readers first position the source, by
 * skip or by seek, and then share readFully. readFully loops over partial reads and returns a
 * shorter array when the source ends early. closeQuietly ignores any IOException raised on close.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Stream helpers.
 */
public class IOUtils {

    /**
     * The whole stream read as UTF-8 text.
     */
    public static String toString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        return total;
    }

    /**
     * length bytes of the stream from offset, fewer when it ends first.
     */
    public static byte[] getBytesFromInputStream(InputStream in, int offset, int length) throws IOException {
        long skipped = 0;
        // skip may move fewer bytes than asked, so it is called in a loop. A result of 0 or less
        // ends the loop, and reading then starts wherever the stream has got to.
        while (skipped < offset) {
            long n = in.skip(offset - skipped);
            if (n <= 0) {
                break;
            }
            skipped += n;
        }
        return readFully(length, (buffer, off, len) -> in.read(buffer, off, len));
    }

    /**
     * length bytes of the file from offset, fewer when it ends first.
     */
    public static byte[] getBytesFromInputStream(RandomAccessFile file, int offset, int length) throws IOException {
        file.seek(offset);
        return readFully(length, file::read);
    }

    private interface Reader {
        int read(byte[] buffer, int offset, int length) throws IOException;
    }

    private static byte[] readFully(int length, Reader reader) throws IOException {
        // A negative length throws NegativeArraySizeException here, before anything is read.
        byte[] buffer = new byte[length];
        int done = 0;
        // A single read may return fewer bytes than asked, so the loop continues until length
        // bytes are in or the source signals its end with -1.
        while (done < length) {
            int read = reader.read(buffer, done, length - done);
            if (read < 0) {
                break;
            }
            done += read;
        }
        if (done == length) {
            return buffer;
        }
        // For example, length 10 with only 6 bytes left gives a 6-byte array, and nothing left
        // gives an empty array.
        byte[] shorter = new byte[done];
        System.arraycopy(buffer, 0, shorter, 0, done);
        return shorter;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
