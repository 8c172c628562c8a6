/*
 * Scans the network interfaces for one named wlan0, in any case, and formats its hardware address
 * as colon-separated hex; the first match decides the result, and a missing interface, a missing
 * address or any exception yields an empty string.
 */
package com.dorvinia.lizhi.identify.util;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * The MAC address of the Wi-Fi interface (wlan0), "" when it cannot be read.
 */
public class MacAddressUtil {

    public static String getMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    // Formats byte by byte in upper case, with negative bytes taken as unsigned:
                    // {0x0A, (byte) 0xFF} gives "0A:FF".
                    builder.append(String.format("%02X", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            // no readable interface
        }
        return "";
    }
}
