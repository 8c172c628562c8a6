package com.zentezo.im5.sdk.chatroom;

import com.zentezo.im5.sdk.message.IMessage;

import java.util.List;

/**
 * The answer to a chat-room history request: a page of messages and whether it is the last one,
 * or the error.
 */
public interface ChatRoomCallback {
    void onEvent(List<IMessage> messages, boolean isEnd);

    void onError(int errType, int errCode, String errMsg);
}
