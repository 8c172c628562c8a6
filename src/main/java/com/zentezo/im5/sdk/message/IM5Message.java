/*
 * Holds one message as a plain mutable record: the two obtain factories create it, setters fill
 * it, and callers read it through IMessage or the extra getters here. No method here checks or
 * copies what it is given, and every getter returns its field as stored. Only getSvrMsgId,
 * isRecallMessage and hasAttachMsg work out a value. Fields start at Java defaults (0, null,
 * false), except historyFlag, receiptStatus and receiptFlag, which start at NORMAL, NONE and NONE.
 */
package com.zentezo.im5.sdk.message;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.message.model.IM5RecallMessage;
import com.zentezo.im5.sdk.profile.UserInfo;

/**
 * The IM5 message record. Besides the IMessage fields it keeps the sequence numbers that the
 * server assigns (seq, msgSeq, timelineSeq, countedSeq, seqSvrVersion), whether it was only
 * inserted locally (isLocal = 1), and its storage flags (isDeleted, taken from the content's
 * MessageTag flags when it is saved).
 */
public class IM5Message implements IMessage {
    private long msgId;
    private String localMsgId;
    private String serMsgId;
    private String uId;
    private IM5ConversationType conversationType;
    private String fromId;
    private String targetId;
    private int msgType;
    private IM5MsgContent content;
    private MessageStatus status;
    private MsgDirection messageDirection;
    private long createTime;
    private long updateTime;
    private long seq;
    private long msgSeq;
    private long timelineSeq;
    private long countedSeq;
    private long seqSvrVersion;
    /**
     * An int rather than a boolean; getIsLocal and isLocal both return this same field, so either
     * name sees the same value.
     */
    private int isLocal;
    /**
     * Also an int, set only from outside through setIsDeleted; nothing in this class changes it.
     */
    private int isDeleted;
    /**
     * Starts at NORMAL so a freshly obtained message has a non-null history flag until a setter
     * replaces it; the two receipt fields below do the same with NONE.
     */
    private MsgHistoryFlag historyFlag = MsgHistoryFlag.NORMAL;
    private UserInfo userInfo;
    private String pushContent;
    private String pushPayLoad;
    private String extra;
    private String localExtra;
    /**
     * Readable through IMessage but settable only through this class, like receiptFlag below.
     */
    private ReceiptStatus receiptStatus = ReceiptStatus.NONE;
    private ReceiptFlag receiptFlag = ReceiptFlag.NONE;
    private String uploadId;
    /**
     * Another message carried along with this one; hasAttachMsg tests it for null, and
     * getAttachMsg returns it as IM5Message, narrower than the IMessage the interface declares.
     */
    private IM5Message attachMsg;
    private boolean notifyApp;
    private long packageNum;

    /**
     * Builds a new record on each call, with every field at its starting value, so msgId is 0 and
     * content is null until set.
     */
    public static IM5Message obtain() {
        return new IM5Message();
    }

    /**
     * Fills only targetId, conversationType and content; fromId, msgType, status, direction and
     * the times stay null or 0 until set.
     */
    public static IM5Message obtain(String targetId, IM5ConversationType conversationType, IM5MsgContent content) {
        IM5Message message = new IM5Message();
        message.targetId = targetId;
        message.conversationType = conversationType;
        message.content = content;
        return message;
    }

    @Override
    public long getMsgId() {
        return msgId;
    }

    @Override
    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    @Override
    public String getLocalMsgId() {
        return localMsgId;
    }

    public void setLocalMsgId(String localMsgId) {
        this.localMsgId = localMsgId;
    }

    @Override
    public String getSerMsgId() {
        return serMsgId;
    }

    public void setSerMsgId(String serMsgId) {
        this.serMsgId = serMsgId;
    }

    /**
     * The server's id of this message as a number (getSerMsgId holds it as text); 0 without one.
     */
    public long getSvrMsgId() {
        // Worked cases: "12345" gives 12345L, and null or "" give 0 without parsing. "abc", or a
        // number past Long.MAX_VALUE, throws NumberFormatException, which is caught below and also
        // gives 0.
        try {
            return serMsgId == null || serMsgId.isEmpty() ? 0L : Long.parseLong(serMsgId);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    public String getUId() {
        return uId;
    }

    @Override
    public void setUId(String uId) {
        this.uId = uId;
    }

    @Override
    public IM5ConversationType getConversationType() {
        return conversationType;
    }

    @Override
    public void setConversationType(IM5ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    @Override
    public String getFromId() {
        return fromId;
    }

    @Override
    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    @Override
    public String getTargetId() {
        return targetId;
    }

    @Override
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    @Override
    public int getMsgType() {
        return msgType;
    }

    @Override
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public IM5MsgContent getContent() {
        return content;
    }

    @Override
    public void setContent(IM5MsgContent content) {
        this.content = content;
    }

    @Override
    public MessageStatus getStatus() {
        return status;
    }

    @Override
    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    @Override
    public MsgDirection getMessageDirection() {
        return messageDirection;
    }

    @Override
    public void setMessageDirection(MsgDirection messageDirection) {
        this.messageDirection = messageDirection;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    @Override
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * updateTime, timelineSeq, countedSeq, seqSvrVersion, isDeleted, historyFlag, notifyApp and
     * packageNum have accessors only on this class, so code holding an IMessage must cast to reach
     * them.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public long getSeq() {
        return seq;
    }

    /**
     * setSeq, setMsgSeq, setLocalMsgId and setSerMsgId are not in IMessage, which declares only
     * the matching getters.
     */
    public void setSeq(long seq) {
        this.seq = seq;
    }

    @Override
    public long getMsgSeq() {
        return msgSeq;
    }

    public void setMsgSeq(long msgSeq) {
        this.msgSeq = msgSeq;
    }

    public long getTimelineSeq() {
        return timelineSeq;
    }

    public void setTimelineSeq(long timelineSeq) {
        this.timelineSeq = timelineSeq;
    }

    public long getCountedSeq() {
        return countedSeq;
    }

    public void setCountedSeq(long countedSeq) {
        this.countedSeq = countedSeq;
    }

    public long getSeqSvrVersion() {
        return seqSvrVersion;
    }

    public void setSeqSvrVersion(long seqSvrVersion) {
        this.seqSvrVersion = seqSvrVersion;
    }

    public int getIsLocal() {
        return isLocal;
    }

    /**
     * Same field as getIsLocal; this is the name IMessage declares.
     */
    @Override
    public int isLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public MsgHistoryFlag getHistoryFlag() {
        return historyFlag;
    }

    public void setHistoryFlag(MsgHistoryFlag historyFlag) {
        this.historyFlag = historyFlag;
    }

    @Override
    public UserInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String getPushContent() {
        return pushContent;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    @Override
    public String getPushPayLoad() {
        return pushPayLoad;
    }

    @Override
    public void setPushPayLoad(String pushPayLoad) {
        this.pushPayLoad = pushPayLoad;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getLocalExtra() {
        return localExtra;
    }

    @Override
    public void setLocalExtra(String localExtra) {
        this.localExtra = localExtra;
    }

    @Override
    public ReceiptStatus getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(ReceiptStatus receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    @Override
    public ReceiptFlag getReceiptFlag() {
        return receiptFlag;
    }

    public void setReceiptFlag(ReceiptFlag receiptFlag) {
        this.receiptFlag = receiptFlag;
    }

    @Override
    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    /**
     * Narrows IMessage.getAttachMsg to the IM5Message return type, so callers holding this class
     * need no cast.
     */
    @Override
    public IM5Message getAttachMsg() {
        return attachMsg;
    }

    public void setAttachMsg(IM5Message attachMsg) {
        this.attachMsg = attachMsg;
    }

    /**
     * Whether this message has been recalled, i.e. its content is the recall notice.
     */
    public boolean isRecallMessage() {
        // True for an IM5RecallMessage content or any subclass of it; a null content gives false,
        // as instanceof does on null.
        return content instanceof IM5RecallMessage;
    }

    /**
     * Whether the app is to be told about this message (set on the original of a recall).
     */
    public boolean isNotifyApp() {
        return notifyApp;
    }

    public void setNotifyApp(boolean notifyApp) {
        this.notifyApp = notifyApp;
    }

    /**
     * The number of the chat-room pack this message came in, the anchor for chat-room history.
     */
    public long getPackageNum() {
        return packageNum;
    }

    public void setPackageNum(long packageNum) {
        this.packageNum = packageNum;
    }

    /**
     * True whenever setAttachMsg was last given a non-null message; it does not look at what that
     * message holds.
     */
    public boolean hasAttachMsg() {
        return attachMsg != null;
    }
}
