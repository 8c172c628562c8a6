package com.zentezo.im5.sdk.utils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Transaction ids that tie the reports of one connection attempt together: a new DNS resolution of
 * a host starts one, the later reports for that host look it up.
 */
public class TransactionIdUtil {
    private static final Map<String, String> idsByHost = new ConcurrentHashMap<>();
    private static volatile String current = UUID.randomUUID().toString();

    /**
     * Starts a new transaction for the host; it also becomes the current one.
     */
    public static String newTransactionId(String host) {
        String id = UUID.randomUUID().toString();
        current = id;
        if (host != null) {
            idsByHost.put(host, id);
        }
        return id;
    }

    /**
     * The host's transaction id, or the current one when the host has none yet.
     */
    public static String getTransactionIdForHost(String host) {
        String id = host == null ? null : idsByHost.get(host);
        return id != null ? id : current;
    }

    public static String getTransactionId() {
        return current;
    }
}
