package com.zentezo.im5.sdk.utils;

import com.zentezo.im5.sdk.conversation.CurrentConversation;

public class ConversationGuard {

    /**
     * Whether targetId is the conversation the user has open.
     */
    public static boolean isCurrentConversation(String targetId) {
        return targetId != null && targetId.equals(CurrentConversation.getTargetId())
                && CurrentConversation.isInConversation();
    }
}
