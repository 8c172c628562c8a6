/*
 * Converts big-endian byte arrays to int, long and short, and formats bytes as spaced hex text.
 */
package com.dorvinia.squeak.live.party.utils;

import java.nio.ByteBuffer;

public class TypeUtil {

    /**
     * ByteBuffer is big-endian by default and reads the first 4 bytes; a shorter array throws
     * BufferUnderflowException.
     */
    public static int ByteArray2Int(byte [] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return buffer.getInt();
    }
    public static long ByteArray2Long(byte [] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return buffer.getLong();
    }
    public static short ByteArray2Short(byte [] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return buffer.getShort();
    }

    /**
     * Same big-endian result as ByteArray2Int, done by hand; {0,0,1,2} gives 258.
     */
    public static int byteArrayToInt(byte[] b) {
        return b[3] & 0xFF |
                (b[2] & 0xFF) << 8 |
                (b[1] & 0xFF) << 16 |
                (b[0] & 0xFF) << 24;
    }

    /**
     * Each byte becomes two lowercase hex digits and a space, so -1 gives "ff " and the text ends
     * with a space.
     */
    public static String bytesToHex(byte[] in) {
        final StringBuilder builder = new StringBuilder();
        for(byte b : in) {
            builder.append(String.format("%02x ", b));
        }
        return builder.toString();
    }
}
