/*
 * Turns the text of an IPv6 literal between pos and limit into a 16-byte InetAddress, or null if
 * it does not parse. decodeIpv6 reads colon-separated hex groups into one shared byte array, two
 * bytes per group. It passes a trailing dotted-decimal part to decodeIpv4Suffix, which writes four
 * bytes into the same array.
 */
package com.braratix.dns.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.annotation.Nullable;

import okhttp3.internal.Util;

public class InetAddressUtil {
    // Parses a dotted IPv4 suffix into four bytes of address starting at addressOffset.
    private static boolean decodeIpv4Suffix(String input, int pos, int limit, byte[] address, int addressOffset) {
        int b = addressOffset;
        int groupEnd;
        for (; pos < limit; pos = groupEnd) {
            // Too many groups for the space left, e.g. "1.2.3.4.5" at offset 12 fails at the fifth
            // group.
            if (b == address.length) {
                return false;
            }
            if (b != addressOffset) {
                if (input.charAt(pos) != '.') {
                    return false;
                }
                pos++;
            }
            groupEnd = pos;
            int value = 0;
            for (; groupEnd < limit; groupEnd++) {
                char c = input.charAt(groupEnd);
                if (c < '0' || c > '9') {
                    break;
                }
                // Leading zeros are not allowed.
                if (value == 0 && pos != groupEnd) {
                    return false;
                }
                // Subtracting 48 gives the digit's value; the check runs after each digit, so
                // "256" fails on reaching 256.
                value = value * 10 + c - 48;
                if (value > 255) {
                    return false;
                }
            }
            if (groupEnd - pos == 0) {
                return false;
            }
            address[b] = (byte) value;
            b++;
        }
        // Exactly four groups are needed; "1.2.3" ends one byte short and fails.
        return b == addressOffset + 4;
    }

    @Nullable
    public static InetAddress decodeIpv6(String input, int pos, int limit) {
        byte[] address = new byte[16];
        int b = 0;
        // compress is set just after a "::" is seen, so a second "::" returns null.
        int compress = -1;
        int groupOffset = -1;
        while (pos < limit) {
            if (b == 16) {
                return null;
            }
            int afterColons = pos + 2;
            if (afterColons <= limit && input.regionMatches(pos, "::", 0, 2)) {
                if (compress != -1) {
                    return null;
                }
                b += 2;
                if (afterColons == limit) {
                    break;
                }
                compress = b;
                groupOffset = afterColons;
            } else {
                // Only the first group may start without a ':' in front.
                if (b != 0) {
                    if (!input.regionMatches(pos, ":", 0, 1)) {
                        // A '.' means the group just read began a dotted IPv4 part: the text is
                        // reread from groupOffset as decimal, and its four bytes replace that
                        // group's two, starting at b - 2.
                        if (input.regionMatches(pos, ".", 0, 1) && decodeIpv4Suffix(input, groupOffset, limit, address, b - 2)) {
                            break;
                        }
                        return null;
                    }
                    pos++;
                }
                groupOffset = pos;
            }
            pos = groupOffset;
            int value = 0;
            for (; pos < limit; pos++) {
                int hexDigit = Util.decodeHexDigit(input.charAt(pos));
                if (hexDigit == -1) {
                    break;
                }
                value = (value << 4) + hexDigit;
            }
            int groupLength = pos - groupOffset;
            // One to four hex digits per group, which also keeps value within 16 bits.
            if (groupLength == 0 || groupLength > 4) {
                return null;
            }
            int next = b + 1;
            // Big-endian, e.g. "1a2b" stores 0x1a then 0x2b.
            address[b] = (byte) (value >>> 8 & 0xff);
            b = next + 1;
            address[next] = (byte) (value & 0xff);
        }
        try {
            return InetAddress.getByAddress(address);
        } catch (UnknownHostException e) {
            // getByAddress throws only for an array of illegal length, and this one is 16 bytes.
            throw new AssertionError();
        }
    }
}
