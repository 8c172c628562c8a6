package com.zentezo.im5.sdk.conversation;

/**
 * What the group timeline sync knows of the local store: the timeline seq from which local messages
 * are continuous (0 when unknown, so history is fetched from the server).
 */
public class ConversationCache {
    private static volatile long timelineBoundary;

    /**
     * The server's timeline restarts at seq: local messages before it are no longer continuous.
     */
    public static void clearFromSeq(long seq) {
        timelineBoundary = seq;
    }

    public static long getTimelineBoundary() {
        return timelineBoundary;
    }

    public static void clear() {
        timelineBoundary = 0;
    }
}
