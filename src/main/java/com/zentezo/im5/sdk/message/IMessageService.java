package com.zentezo.im5.sdk.message;

import com.zentezo.im5.sdk.base.CommCallback;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;

import java.util.List;

/**
 * What every message service (one-to-one, group, chat room) offers for its kind of conversation.
 */
public interface IMessageService {
    void sendMessage(IMessage message, MessageCallback callback);

    void sendMessage(IMessage message, int retry, MessageCallback callback);

    void sendMessage(IMessage message, MediaMessageCallback callback);

    void resendMessage(long msgId, MessageCallback callback);

    void recallMessage(long msgId, String pushContent, String pushPayLoad, boolean isKeepOriginalContent,
            IM5Observer<IMessage> observer);

    void editMessage(IM5ConversationType conversationType, String targetId, String svrMsgId,
            IM5MsgContent editContent, String pushContent, String pushPayLoad, IM5Observer<IMessage> observer);

    void getMessage(IM5ConversationType convType, long messageId, IM5Observer<IMessage> callback);

    void getLastReadMessage(IM5ConversationType convType, String targetId, IM5Observer<IMessage> callback);

    void setLocalExtra(IM5ConversationType convType, long msgId, String localExtra);

    void clearMessages(IM5ConversationType convType, String targetId, long timestamp, boolean deleteRemote,
            MsgDeletedCallback callback);

    void deleteMessages(IM5ConversationType convType, String targetId, long[] messageIds, boolean deleteRemote,
            MsgDeletedCallback callback);

    void sendInputStatus(IM5ConversationType convType, String targetId, InputStatus status, CommCallback callback);

    void sendReadReceipt(IM5ConversationType convType, String targetId, List<? extends IMessage> messageList,
            CommCallback callback);

    void insertLocalMessage(IM5MsgContent content, String fromId, String targetId, IM5ConversationType convType,
            long createTime, IM5Observer<IMessage> observer);

    void insertIncomingMessage(String fromId, IMessage message, long receivedTime, IM5Observer<IMessage> observer);

    void insertOutgoingMessage(String targetId, MessageStatus sendStatus, IMessage message, long sendTime,
            IM5Observer<IMessage> observer);
}
