/*
 * Holds one conversation's display and state fields as a plain mutable bean. Each setter stores
 * its argument as given, with no checks or conversion, and each getter returns the stored value.
 * Fields left unset keep Java defaults (null, 0, false), except notificationStatus, which starts
 * as NOTIFY.
 */
package com.zentezo.im5.agent.conversation;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageStatus;

/**
 * A conversation-list entry in one form for every provider.
 */
public class IMConversation {
    /**
     * Null until setConvType is called.
     */
    private IM5ConversationType convType;
    private String targetId;
    private String conversationTitle;
    private String portraitUrl;
    /**
     * False until setTop(true) is called.
     */
    private boolean top;
    /**
     * Stored as given: no check keeps the unread or mentioned count at zero or above.
     */
    private int unreadMessageCount;
    private int mentionedCount;
    private String draft;
    /**
     * The only field with an initializer, so a new entry reports NOTIFY until told otherwise.
     */
    private IMConvNotifyStatus notificationStatus = IMConvNotifyStatus.NOTIFY;
    /**
     * Kept apart from latestMessage; nothing here keeps the id and the message in step.
     */
    private int latestMessageId;
    private IMessage latestMessage;
    private String objectName;
    /**
     * Null until set, like every object field without an initializer.
     */
    private MessageStatus sentStatus;
    /**
     * Both times default to 0, and their unit is whatever the caller stores.
     */
    private long receivedTime;
    private long sentTime;
    /**
     * Id and name have separate setters; setting one leaves the other as it was.
     */
    private String senderUserId;
    private String senderUserName;

    public IM5ConversationType getConvType() {
        return convType;
    }

    public void setConvType(IM5ConversationType convType) {
        this.convType = convType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public int getMentionedCount() {
        return mentionedCount;
    }

    public void setMentionedCount(int mentionedCount) {
        this.mentionedCount = mentionedCount;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public IMConvNotifyStatus getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(IMConvNotifyStatus notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public void setLatestMessageId(int latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public IMessage getLatestMessage() {
        return latestMessage;
    }

    /**
     * Stores the reference itself, so later changes to that message object show through this
     * entry.
     */
    public void setLatestMessage(IMessage latestMessage) {
        this.latestMessage = latestMessage;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public MessageStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(MessageStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    /**
     * Like every setter here, it replaces the field outright and returns nothing to chain.
     */
    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }
}
