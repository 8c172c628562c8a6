package com.zentezo.im5.sdk.chatroom;

import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.zentezo.im5.sdk.message.request.MessageRequest;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;

/**
 * The send request of a chat-room message (op 76, with the room id); chat-room messages are not
 * stored, so a failure only reaches the caller. The answer goes to ChatRoomService.
 */
public class ChatRoomRequestFactory {
    private static final int OP_SEND_CHATROOM_MSG = 76;
    private static final String URI_SEND_CHATROOM_MSG = "/chatroom/msg/send";

    public static MessageRequest create(IMessage message, MessageCallback callback) {
        MessageRequest request = MessageRequest.create(OP_SEND_CHATROOM_MSG, URI_SEND_CHATROOM_MSG,
                (IM5Message) message, callback, IM5ServiceProvider.getService(ChatRoomService.class),
                new MessageRequest.Store() {
                    @Override
                    public void update(IM5Message msg) {
                    }
                });
        request.setRoomId(message.getTargetId());
        return request;
    }
}
