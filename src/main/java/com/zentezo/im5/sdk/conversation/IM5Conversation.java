package com.zentezo.im5.sdk.conversation;

import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.MsgDirection;

/**
 * The IM5 conversation record: one per (owner userId, targetId). convModifyTime is the create time
 * of its latest message, readSeq the sequence number read up to, maxCountedSeq the highest sequence
 * number that counts as unread, and deleteSeq the sequence number it was cleared at.
 */
public class IM5Conversation implements IConversation {
    private String targetId;
    private int convType;
    private String userId;
    private String cid;
    private String groupId;
    private IM5Message lastMessage;
    private String lastDigest;
    private MessageStatus status;
    private MsgDirection messageDirection;
    private int unreadCount;
    private long convModifyTime;
    private long readSeq;
    private long maxCountedSeq;
    private long deleteSeq;
    private long groupBaseCount;
    private boolean delete;
    private int isLocal;
    private String extra;
    private String localExtra;
    private String name;
    private int flag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public int getConvType() {
        return convType;
    }

    public void setConvType(int convType) {
        this.convType = convType;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public IM5Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(IM5Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public String getLastDigest() {
        return lastDigest;
    }

    public void setLastDigest(String lastDigest) {
        this.lastDigest = lastDigest;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    public MsgDirection getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(MsgDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public long getConvModifyTime() {
        return convModifyTime;
    }

    public void setConvModifyTime(long convModifyTime) {
        this.convModifyTime = convModifyTime;
    }

    @Override
    public long getReadSeq() {
        return readSeq;
    }

    public void setReadSeq(long readSeq) {
        this.readSeq = readSeq;
    }

    public long getMaxCountedSeq() {
        return maxCountedSeq;
    }

    public void setMaxCountedSeq(long maxCountedSeq) {
        this.maxCountedSeq = maxCountedSeq;
    }

    public long getDeleteSeq() {
        return deleteSeq;
    }

    public void setDeleteSeq(long deleteSeq) {
        this.deleteSeq = deleteSeq;
    }

    public long getGroupBaseCount() {
        return groupBaseCount;
    }

    public void setGroupBaseCount(long groupBaseCount) {
        this.groupBaseCount = groupBaseCount;
    }

    @Override
    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getLocalExtra() {
        return localExtra;
    }

    public void setLocalExtra(String localExtra) {
        this.localExtra = localExtra;
    }
}
