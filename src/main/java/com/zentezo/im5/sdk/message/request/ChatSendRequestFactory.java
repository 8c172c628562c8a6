package com.zentezo.im5.sdk.message.request;

import com.zentezo.im5.sdk.conversation.IM5ConversationService;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.zentezo.im5.sdk.message.MessageService;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;

/**
 * The send request of a one-to-one message (op 68); the answer goes to MessageService.
 */
public class ChatSendRequestFactory {
    static final int OP_SEND_MSG = 68;
    static final String URI_SEND_MSG = "/msg/send";

    public static MessageRequest create(IMessage message, MessageCallback callback) {
        final MessageService service = IM5ServiceProvider.getService(MessageService.class);
        return new MessageRequest(OP_SEND_MSG, URI_SEND_MSG, (IM5Message) message, callback, service,
                new MessageRequest.Store() {
                    @Override
                    public void update(IM5Message msg) {
                        service.updateMessage(msg);
                        IM5ServiceProvider.getService(IM5ConversationService.class).refreshConversation(msg);
                    }
                });
    }
}
