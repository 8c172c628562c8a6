/*
 * Declares the message accessors that the message services take and return; IM5Message implements
 * it. Several fields can be read here but not set (localMsgId, serMsgId, seq, msgSeq, the receipt
 * fields and attachMsg), so code that must set them works with the implementing class.
 */
package com.zentezo.im5.sdk.message;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.profile.UserInfo;

/**
 * A message as callers see it. msgId is the local store's id, serMsgId the server's, and uId the
 * other provider's unique id; localExtra is stored on this device only.
 */
public interface IMessage {
    long getMsgId();

    void setMsgId(long msgId);

    String getLocalMsgId();

    String getSerMsgId();

    String getUId();

    void setUId(String uId);

    IM5ConversationType getConversationType();

    void setConversationType(IM5ConversationType conversationType);

    String getFromId();

    void setFromId(String fromId);

    String getTargetId();

    void setTargetId(String targetId);

    int getMsgType();

    void setMsgType(int msgType);

    IM5MsgContent getContent();

    void setContent(IM5MsgContent content);

    MessageStatus getStatus();

    void setStatus(MessageStatus status);

    MsgDirection getMessageDirection();

    void setMessageDirection(MsgDirection messageDirection);

    long getCreateTime();

    void setCreateTime(long createTime);

    long getSeq();

    long getMsgSeq();

    UserInfo getUserInfo();

    void setUserInfo(UserInfo userInfo);

    String getPushContent();

    void setPushContent(String pushContent);

    String getPushPayLoad();

    void setPushPayLoad(String pushPayLoad);

    String getExtra();

    void setExtra(String extra);

    String getLocalExtra();

    void setLocalExtra(String localExtra);

    ReceiptStatus getReceiptStatus();

    ReceiptFlag getReceiptFlag();

    String getUploadId();

    /**
     * Typed as IMessage here; IM5Message narrows it to IM5Message.
     */
    IMessage getAttachMsg();

    /**
     * Returns an int rather than a boolean, and is paired with setIsLocal below.
     */
    int isLocal();

    void setIsLocal(int isLocal);

    void setUploadId(String uploadId);
}
