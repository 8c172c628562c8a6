/*
 * Picks a message service, and for history a loader, from a conversation type when a dispatcher is
 * built, then forwards each call to them unchanged. getDispatcher fills only the service;
 * getHistoryDispatcher fills the loader too, and only a dispatcher built that way can serve the
 * three load methods. The services are fetched from IM5ServiceProvider on each build and kept by
 * that dispatcher. Each forwarding method enters the service's name ring (see IMessageService) at
 * one fixed name, and the service's override decides what actually runs.
 */
package com.zentezo.im5.sdk.message;

import com.zentezo.im5.sdk.base.CommCallback;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.chatroom.ChatRoomService;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.group.GroupHistoryService;
import com.zentezo.im5.sdk.group.GroupMsgService;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;

import java.util.List;

/**
 * Hands a message call to the service of its conversation type: group messages to
 * GroupMsgService (history: GroupHistoryService), chat-room messages to ChatRoomService, all others
 * to MessageService (history: GetHistoryMsgService).
 */
public class MessageDispatcher {
    /**
     * Chosen once in the constructor; the type passed to later methods is only handed on and never
     * changes the target, so a method given another type still goes to this service.
     */
    private final IMessageService service;
    /**
     * Null for a dispatcher from getDispatcher. The load methods call it without a check, so they
     * need a dispatcher from getHistoryDispatcher.
     */
    private final MessageHistoryLoader loader;

    private MessageDispatcher(IMessageService service, MessageHistoryLoader loader) {
        this.service = service;
        this.loader = loader;
    }

    private static IMessageService serviceOf(IM5ConversationType type) {
        // Compared with ==, so a null type matches neither branch and falls through to
        // MessageService, as every type other than GROUP and CHATROOM does.
        if (type == IM5ConversationType.GROUP) {
            return IM5ServiceProvider.getService(GroupMsgService.class);
        }
        if (type == IM5ConversationType.CHATROOM) {
            return IM5ServiceProvider.getService(ChatRoomService.class);
        }
        return IM5ServiceProvider.getService(MessageService.class);
    }

    private static MessageHistoryLoader loaderOf(IM5ConversationType type) {
        if (type == IM5ConversationType.GROUP) {
            return IM5ServiceProvider.getService(GroupHistoryService.class);
        }
        if (type == IM5ConversationType.CHATROOM) {
            // The chat-room service class fills both roles, message service and history loader,
            // for chat rooms.
            return IM5ServiceProvider.getService(ChatRoomService.class);
        }
        return IM5ServiceProvider.getService(GetHistoryMsgService.class);
    }

    public static MessageDispatcher getDispatcher(IM5ConversationType type) {
        // Builds a dispatcher with no loader, suited only to the send, edit, delete and other
        // service calls.
        return new MessageDispatcher(serviceOf(type), null);
    }

    public static MessageDispatcher getHistoryDispatcher(IM5ConversationType type) {
        return new MessageDispatcher(serviceOf(type), loaderOf(type));
    }

    public void sendMessageAsync(IMessage message, MessageCallback callback) {
        // The MessageCallback-typed argument reaches the abstract sendMessage that every service
        // implements, not a default ring.
        service.sendMessage(message, callback);
    }

    public void sendMessage2(IMessage message, int sendState, MessageCallback callback) {
        // Enters the send-with-option ring at sendMessage2, passing sendState as given.
        service.sendMessage2(message, sendState, callback);
    }

    public void sendMediaMessage2(IMessage message, MediaMessageCallback callback) {
        service.sendMediaMessage2(message, callback);
    }

    public void resendMessage2(long msgId, MessageCallback callback) {
        service.resendMessage2(msgId, callback);
    }

    public void recallMessage2(long msgId, String pushContent, String pushPayLoad, boolean keepOriginalContent,
                               IM5Observer<IMessage> observer) {
        service.recallMessage2(msgId, pushContent, pushPayLoad, keepOriginalContent, observer);
    }

    public void editMsgContent2(IM5ConversationType type, String targetId, String svrMsgId, IM5MsgContent content,
                                String pushContent, String pushPayLoad, IM5Observer<IMessage> observer) {
        service.editMsgContent2(type, targetId, svrMsgId, content, pushContent, pushPayLoad, observer);
    }

    public void getMessageById(IM5ConversationType type, long msgId, IM5Observer<IMessage> callback) {
        service.getMessageById(type, msgId, callback);
    }

    public void getLastReadMessage(IM5ConversationType type, String targetId, IM5Observer<IMessage> callback) {
        service.getLastReadMessage(type, targetId, callback);
    }

    public void updateLatestMessage(IM5ConversationType type, long msgId, String localExtra) {
        // Ends in whatever setLocalExtra the chosen service has; the interface default only logs.
        service.updateLatestMessage(type, msgId, localExtra);
    }

    public void clearMessages2(IM5ConversationType type, String targetId, long timestamp, boolean deleteRemote,
                               MsgDeletedCallback callback) {
        service.clearMessages2(type, targetId, timestamp, deleteRemote, callback);
    }

    public void deleteMessages2(IM5ConversationType type, String targetId, long[] msgIds, boolean deleteRemote,
                                MsgDeletedCallback callback) {
        service.deleteMessages2(type, targetId, msgIds, deleteRemote, callback);
    }

    public void sendInputStatus2(IM5ConversationType type, String targetId, InputStatus status, CommCallback callback) {
        service.sendInputStatus2(type, targetId, status, callback);
    }

    public void sendReadReceipt(IM5ConversationType type, String targetId, List<? extends IMessage> messages,
                                CommCallback callback) {
        service.sendReadReceipt(type, targetId, messages, callback);
    }

    public void saveNewMessage(IM5MsgContent content, String fromId, String targetId, IM5ConversationType type,
                               long createTime, IM5Observer<IMessage> observer) {
        service.saveNewMessage(content, fromId, targetId, type, createTime, observer);
    }

    public void insertIncomingMessage2(String fromId, IMessage message, long receivedTime,
                                       IM5Observer<IMessage> observer) {
        service.insertIncomingMessage2(fromId, message, receivedTime, observer);
    }

    public void insertOutgoingMessage2(String targetId, MessageStatus status, IMessage message, long sendTime,
                                       IM5Observer<IMessage> observer) {
        service.insertOutgoingMessage2(targetId, status, message, sendTime, observer);
    }

    public void loadMessagesByTime(IM5ConversationType type, String targetId, long time, int size,
                                   IM5Observer<List<IMessage>> observer) {
        // Uses the loader fixed at construction; type only travels on to the loader and does not
        // pick the target.
        loader.loadMessagesByTime(type, targetId, time, size, observer);
    }

    public void loadMessagesByTimeOrdered(IM5ConversationType type, String targetId, long time, int size,
                                          boolean ordered, IM5Observer<List<IMessage>> observer) {
        loader.loadMessagesByTimeOrdered(type, targetId, time, size, ordered, observer);
    }

    public void loadMessagesFromId(IM5ConversationType type, String targetId, String seedMsgId, int before,
                                   int after, IM5Observer<List<IMessage>> observer) {
        loader.loadMessagesFromId(type, targetId, seedMsgId, before, after, observer);
    }
}
