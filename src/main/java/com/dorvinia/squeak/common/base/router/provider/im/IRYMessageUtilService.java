/*
 * Declares message helpers over two IM APIs. IM5 types carry message content, observers and send
 * callbacks, while io.rong.imlib supplies the link-card send callback. The service sets up and
 * clears listeners, hands out listener implementations for session-user changes, recall, receive
 * and read receipts, sends text, party and link-card messages, inserts notification messages, and
 * reports the content classes used for link cards, emoji and gifs.
 */
package com.dorvinia.squeak.common.base.router.provider.im;

import com.zentezo.im5.agent.message.OnReadReceiptListener;
import com.zentezo.im5.agent.message.OnRecallMsgListener;
import com.zentezo.im5.agent.provider.IM5Observer2;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.dorvinia.squeak.base.base.router.provider.IBaseService;
import com.dorvinia.squeak.common.base.utils.database.session.dao.ZySessionDao;

import io.rong.imlib.IRongCallback;

import java.util.List;

public interface  IRYMessageUtilService extends IBaseService {
    void initRongYunListener();

    void clearCallback();

    ZySessionDao.OnSessionUserChangedListener getOnSessionUserChangedListenerImpl();

    /**
     * Returns an OnRecallMsgListener, while getReceiveMessageListenerRecallImpl returns an
     * IM5Observer2 over message lists, so choose the getter by the type being registered.
     */
    OnRecallMsgListener getReceiveMessageListenerReceiveImpl();

    IM5Observer2<List<IMessage>> getReceiveMessageListenerRecallImpl();

    OnReadReceiptListener getReceiveMessageReadReceiptListenerImpl();

    void insertInformationNotificationMessage(IM5ConversationType conversationType, String targetId, String message);

    void setBqmmEnabled(boolean bqmmEnabled);

    void disConnectRongCloud();

    /**
     * The link-card, emoji and gif getters return IM5MsgContent subclasses, which callers can use
     * to tell message kinds apart.
     */
    Class<? extends IM5MsgContent> getLinkCardMessageClass();

    String getUploadContributionLinkCard(long userId, long groupId, String title);

    /**
     * Link cards report their outcome through IRongCallback.ISendMessageCallback, while the party
     * and text senders use IM5 MessageCallback.
     */
    void sendRYLinkCardMessage(IM5ConversationType conversationType, String groupId, String message, String objectName, IRongCallback.ISendMessageCallback iSendMessageCallback);

    Class<? extends IM5MsgContent> getEmojiMessageClass();

    Class<? extends IM5MsgContent> getGifMessageClass();

    void sendRYPartyMessage(String chatId, String senderName, String targetId, String content, MessageCallback messageCallback);

    void uploadUserCardImageFailed();

    /**
     * The sender is a numeric user id, while the target is a string id.
     */
    void sendRYTextMessage(long senderId, String targetId, String content, MessageCallback messageCallback);
}
