/*
 * Lets a caller reach each operation of a message service under several method names. Only
 * sendMessage(IMessage, MessageCallback) and getLastReadMessage are abstract. Every other method
 * is a default that forwards to another name of the same operation, and the names of one operation
 * call one another in a ring. An implementation must therefore override at least one method in
 * each ring it supports, or a call keeps going round until the stack overflows. A few defaults
 * stop instead: setLocalExtra logs a warning, markMessageRead does nothing, and the three history
 * loaders report an error to their callback.
 */
package com.zentezo.im5.sdk.message;

import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.sdk.base.CommCallback;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;

import java.util.List;

/**
 * What every message service (one-to-one, group, chat room) offers for its kind of conversation.
 * The three services name the same operation differently (MessageService sendMessage2,
 * GroupMsgService sendMessage(message, retry, callback), ChatRoomService sendMessageWithOption):
 * each name forwards to the next name of its operation, so a call under any name reaches the one
 * the service implements.
 */
public interface IMessageService {

    void sendMessage(IMessage message, MessageCallback callback);

    void getLastReadMessage(IM5ConversationType convType, String targetId, IM5Observer<IMessage> callback);

    // ---- send with option ----
    default void sendMessage(IMessage message, int retry, MessageCallback callback) {
        // Ring of three: sendMessage with an int goes to sendMessage2, then to
        // sendMessageWithOption, then back here; the int goes on unchanged under three names
        // (retry, sendState, option).
        sendMessage2(message, retry, callback);
    }

    default void sendMessage2(IMessage message, int sendState, MessageCallback callback) {
        sendMessageWithOption(message, sendState, callback);
    }

    default void sendMessageWithOption(IMessage message, int option, MessageCallback callback) {
        // Resolves to the int overload above, not the abstract two-argument sendMessage, so this
        // ring never reaches the abstract method by itself.
        sendMessage(message, option, callback);
    }

    // ---- media ----
    default void sendMessage(IMessage message, MediaMessageCallback callback) {
        // Media ring of three: this overload goes to sendMediaMessage2, then to sendMediaMessage,
        // then back here.
        sendMediaMessage2(message, callback);
    }

    default void sendMediaMessage2(IMessage message, MediaMessageCallback callback) {
        sendMediaMessage(message, callback);
    }

    default void sendMediaMessage(IMessage message, MediaMessageCallback callback) {
        // callback is typed MediaMessageCallback, so Java picks the most specific overload,
        // sendMessage(IMessage, MediaMessageCallback). The ring closes here rather than reaching
        // the abstract sendMessage(IMessage, MessageCallback).
        sendMessage(message, callback);
    }

    // ---- resend ----
    default void resendMessage(long msgId, MessageCallback callback) {
        // Two-name ring: resendMessage and resendMessage2 call each other, so a service overrides
        // one of them.
        resendMessage2(msgId, callback);
    }

    default void resendMessage2(long msgId, MessageCallback callback) {
        resendMessage(msgId, callback);
    }

    // ---- recall ----
    default void recallMessage(long msgId, String pushContent, String pushPayLoad, boolean isKeepOriginalContent,
                               IM5Observer<IMessage> observer) {
        // Recall, clear, delete, input status, read receipts and the three insert operations are
        // two-name rings like resend, and every argument passes through untouched.
        recallMessage2(msgId, pushContent, pushPayLoad, isKeepOriginalContent, observer);
    }

    default void recallMessage2(long msgId, String pushContent, String pushPayLoad, boolean isKeepOriginalContent,
                                IM5Observer<IMessage> observer) {
        recallMessage(msgId, pushContent, pushPayLoad, isKeepOriginalContent, observer);
    }

    // ---- edit ----
    default void editMessage(IM5ConversationType conversationType, String targetId, String svrMsgId,
                             IM5MsgContent editContent, String pushContent, String pushPayLoad,
                             IM5Observer<IMessage> observer) {
        // Three-name ring: editMessage goes to editMsgContent2, then to editMsgContent, then back
        // here; svrMsgId is passed as text, not as a number.
        editMsgContent2(conversationType, targetId, svrMsgId, editContent, pushContent, pushPayLoad, observer);
    }

    default void editMsgContent2(IM5ConversationType conversationType, String targetId, String svrMsgId,
                                 IM5MsgContent editContent, String pushContent, String pushPayLoad,
                                 IM5Observer<IMessage> observer) {
        editMsgContent(conversationType, targetId, svrMsgId, editContent, pushContent, pushPayLoad, observer);
    }

    default void editMsgContent(IM5ConversationType conversationType, String targetId, String svrMsgId,
                                IM5MsgContent editContent, String pushContent, String pushPayLoad,
                                IM5Observer<IMessage> observer) {
        editMessage(conversationType, targetId, svrMsgId, editContent, pushContent, pushPayLoad, observer);
    }

    // ---- one message ----
    default void getMessage(IM5ConversationType convType, long messageId, IM5Observer<IMessage> callback) {
        // Three-name ring: getMessage goes to getMessageById, then to getLocalMessage, then back
        // here; MessageDispatcher enters it at getMessageById.
        getMessageById(convType, messageId, callback);
    }

    default void getMessageById(IM5ConversationType convType, long messageId, IM5Observer<IMessage> callback) {
        getLocalMessage(convType, messageId, callback);
    }

    default void getLocalMessage(IM5ConversationType convType, long messageId, IM5Observer<IMessage> callback) {
        getMessage(convType, messageId, callback);
    }

    // ---- local extra ----
    default void updateLatestMessage(IM5ConversationType convType, long msgId, String localExtra) {
        // Not a ring: this ends at setLocalExtra, so a service that overrides neither method only
        // logs a warning and stores nothing.
        setLocalExtra(convType, msgId, localExtra);
    }

    /**
     * A service that keeps no messages (the chat room) has nothing to mark.
     */
    default void setLocalExtra(IM5ConversationType convType, long msgId, String localExtra) {
        Logs.w("im5.IMessageService", "setLocalExtra() no stored message for type " + convType);
    }

    // ---- clear, delete ----
    default void clearMessages(IM5ConversationType convType, String targetId, long timestamp, boolean deleteRemote,
                               MsgDeletedCallback callback) {
        clearMessages2(convType, targetId, timestamp, deleteRemote, callback);
    }

    default void clearMessages2(IM5ConversationType convType, String targetId, long timestamp, boolean deleteRemote,
                                MsgDeletedCallback callback) {
        clearMessages(convType, targetId, timestamp, deleteRemote, callback);
    }

    default void deleteMessages(IM5ConversationType convType, String targetId, long[] messageIds,
                                boolean deleteRemote, MsgDeletedCallback callback) {
        deleteMessages2(convType, targetId, messageIds, deleteRemote, callback);
    }

    default void deleteMessages2(IM5ConversationType convType, String targetId, long[] messageIds,
                                 boolean deleteRemote, MsgDeletedCallback callback) {
        deleteMessages(convType, targetId, messageIds, deleteRemote, callback);
    }

    // ---- input status, read receipts ----
    default void sendInputStatus(IM5ConversationType convType, String targetId, InputStatus status,
                                 CommCallback callback) {
        sendInputStatus2(convType, targetId, status, callback);
    }

    default void sendInputStatus2(IM5ConversationType convType, String targetId, InputStatus status,
                                  CommCallback callback) {
        sendInputStatus(convType, targetId, status, callback);
    }

    default void sendReadReceipt(IM5ConversationType convType, String targetId, List<? extends IMessage> messageList,
                                 CommCallback callback) {
        // Ring with sendReadReceipts; the list is handed on as given, whether empty or not.
        sendReadReceipts(convType, targetId, messageList, callback);
    }

    default void sendReadReceipts(IM5ConversationType convType, String targetId,
                                  List<? extends IMessage> messageList, CommCallback callback) {
        sendReadReceipt(convType, targetId, messageList, callback);
    }

    // ---- inserting local messages ----
    default void insertLocalMessage(IM5MsgContent content, String fromId, String targetId,
                                    IM5ConversationType convType, long createTime, IM5Observer<IMessage> observer) {
        // Ring with saveNewMessage; createTime goes on as given, and no clock is read here.
        saveNewMessage(content, fromId, targetId, convType, createTime, observer);
    }

    default void saveNewMessage(IM5MsgContent content, String fromId, String targetId, IM5ConversationType convType,
                                long createTime, IM5Observer<IMessage> observer) {
        insertLocalMessage(content, fromId, targetId, convType, createTime, observer);
    }

    default void insertIncomingMessage(String fromId, IMessage message, long receivedTime,
                                       IM5Observer<IMessage> observer) {
        insertIncomingMessage2(fromId, message, receivedTime, observer);
    }

    default void insertIncomingMessage2(String fromId, IMessage message, long receivedTime,
                                        IM5Observer<IMessage> observer) {
        insertIncomingMessage(fromId, message, receivedTime, observer);
    }

    default void insertOutgoingMessage(String targetId, MessageStatus sendStatus, IMessage message, long sendTime,
                                       IM5Observer<IMessage> observer) {
        insertOutgoingMessage2(targetId, sendStatus, message, sendTime, observer);
    }

    default void insertOutgoingMessage2(String targetId, MessageStatus sendStatus, IMessage message, long sendTime,
                                        IM5Observer<IMessage> observer) {
        insertOutgoingMessage(targetId, sendStatus, message, sendTime, observer);
    }

    // ---- what only the chat room has ----

    default void markMessageRead(IM5ConversationType type, long localMsgId, String targetId) {
    }

    default void getRemoteHistoryMessages(IM5ConversationType type, String targetId, long startId, int pageCount,
                                          IM5Observer<List<IMessage>> callback) {
        if (callback != null) {
            // A null callback is skipped silently. Otherwise the call fails at once with error
            // type 3 and code -9996, naming the conversation type, and no request is made.
            callback.onError(3, -9996, "not supported for " + type);
        }
    }

    default void getLocalHistoryMessages(IM5ConversationType type, String targetId, long startId, int pageCount,
                                         boolean includeStart, IM5Observer<List<IMessage>> callback) {
        if (callback != null) {
            // Same immediate error as getRemoteHistoryMessages; startId, pageCount and
            // includeStart are not looked at.
            callback.onError(3, -9996, "not supported for " + type);
        }
    }

    default void getRangeHistoryMessages(IM5ConversationType type, String targetId, String baseMsgId,
                                         int beforeCount, int afterCount, IM5Observer<List<IMessage>> callback) {
        if (callback != null) {
            // Same immediate error; baseMsgId, beforeCount and afterCount are not looked at unless
            // a service overrides this method.
            callback.onError(3, -9996, "not supported for " + type);
        }
    }
}
