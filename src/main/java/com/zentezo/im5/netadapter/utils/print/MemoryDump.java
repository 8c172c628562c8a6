package com.zentezo.im5.netadapter.utils.print;

/**
 * Hex text of a buffer for the logs: at most the first 64 bytes, then the total length.
 */
public class MemoryDump {
    private static final int MAX = 64;
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String dumpHex(byte[] buf) {
        if (buf == null) {
            return "null";
        }
        int n = Math.min(buf.length, MAX);
        StringBuilder sb = new StringBuilder(n * 3 + 16);
        for (int i = 0; i < n; i++) {
            sb.append(HEX[(buf[i] >> 4) & 0xf]).append(HEX[buf[i] & 0xf]).append(' ');
        }
        if (buf.length > MAX) {
            sb.append("... ");
        }
        return sb.append('(').append(buf.length).append(" bytes)").toString();
    }
}
