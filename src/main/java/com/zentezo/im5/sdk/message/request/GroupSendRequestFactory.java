package com.zentezo.im5.sdk.message.request;

import com.zentezo.im5.sdk.conversation.IM5ConversationService;
import com.zentezo.im5.sdk.group.GroupMsgService;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;

/**
 * The send request of a group message (op 227); the answer goes to GroupMsgService.
 */
public class GroupSendRequestFactory {
    private static final int OP_SEND_GROUP_MSG = 227;
    private static final String URI_SEND_GROUP_MSG = "/group/msg/send";

    public static MessageRequest create(IMessage message, MessageCallback callback) {
        final GroupMsgService service = IM5ServiceProvider.getService(GroupMsgService.class);
        return new MessageRequest(OP_SEND_GROUP_MSG, URI_SEND_GROUP_MSG, (IM5Message) message, callback, service,
                new MessageRequest.Store() {
                    @Override
                    public void update(IM5Message msg) {
                        service.updateLocalMessage(msg);
                        IM5ServiceProvider.getService(IM5ConversationService.class).refreshConversation(msg);
                    }
                });
    }
}
