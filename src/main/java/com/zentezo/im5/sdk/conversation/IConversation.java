package com.zentezo.im5.sdk.conversation;

import com.zentezo.im5.sdk.message.IMessage;

/**
 * A conversation as callers see it: the other side (targetId), its type code
 * ({@link IM5ConversationType#getValue()}), the latest message, the unread count, and whether it
 * was deleted.
 */
public interface IConversation {
    String getTargetId();

    int getConvType();

    String getUserId();

    String getCid();

    IMessage getLastMessage();

    String getLastDigest();

    int getUnreadCount();

    long getConvModifyTime();

    long getReadSeq();

    boolean isDelete();
}
