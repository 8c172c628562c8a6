/*
 * Resolves a host name or address literal through InetAddress and keeps only results whose text
 * form IPUtils accepts as IPv4 or IPv6. The single-address helpers take the first kept result and
 * throw UnknownHostException when none is left.
 */
package com.dorvinia.quasafen.check.utils;

import com.dorvinia.socket.network.util.IPUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class IPUtil {
    private static final String TAG = "IPUtil";

    /**
     * Resolution failures from getAllByName propagate as they are; an empty filtered list becomes
     * an UnknownHostException carrying the input.
     */
    public static InetAddress parseIPAddress(String address) throws UnknownHostException {
        List<InetAddress> addressList = parseIPAddresses(address);
        if (addressList != null && addressList.size() > 0) {
            return addressList.get(0);
        }
        throw new UnknownHostException(address);
    }

    /**
     * For a name this may perform a blocking DNS lookup; the order of results from getAllByName is
     * kept.
     */
    public static List<InetAddress> parseIPAddresses(String address) throws UnknownHostException {
        List<InetAddress> addressList = new ArrayList<>();
        InetAddress[] listAddress = InetAddress.getAllByName(address);
        for (InetAddress tmp : listAddress) {
            if (IPUtils.Companion.isIpv4(tmp.getHostAddress()) ||
                    IPUtils.Companion.isIpv6(tmp.getHostAddress())) {

                addressList.add(tmp);
            }
        }
        return addressList;
    }

    /**
     * Returns the text of the first filtered address, which is IPv6 whenever an IPv6 result comes
     * first in the list.
     */
    public static String parseIPv4AddressString(String address) throws UnknownHostException {
        InetAddress inetAddress = parseIPAddress(address);
        if (inetAddress == null) {
            throw new UnknownHostException(address);
        }
        return inetAddress.getHostAddress();
    }
}
