package com.zentezo.im5.sdk.conversation;

/**
 * The conversation the user has open, set when a chat screen enters its conversation and cleared
 * when it leaves. Its messages count as read on arrival.
 */
public class CurrentConversation {
    private static volatile String targetId;
    private static volatile boolean inConversation;

    public static String getTargetId() {
        return targetId;
    }

    public static boolean isInConversation() {
        return inConversation;
    }

    public static synchronized void enter(String target) {
        targetId = target;
        inConversation = true;
    }

    /**
     * Leaving a conversation other than the open one changes nothing.
     */
    public static synchronized void leave(String target) {
        if (target != null && target.equals(targetId)) {
            targetId = null;
            inConversation = false;
        }
    }
}
