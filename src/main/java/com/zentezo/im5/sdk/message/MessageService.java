/*
 * Handles sending, receiving, storing, recalling, editing, clearing and deleting messages, on top
 * of the local DAOs, the conversation services and protobuf request tasks. Pushes and syncs go
 * through handleNewMessages, which runs these steps in order: protocol messages become IM5Message
 * objects plus candidate conversations; recall and group-delete notices are consumed; the
 * remaining messages are inserted; conversations are deduplicated, given unread counts and saved;
 * leftover control types are applied; and events are posted on the main scheduler. Outgoing paths
 * prepare a message, store it with the flag from IM5MsgUtils.getMsgFlag, and pass it to
 * MessageCommonService to send or upload. Recall, clear and delete change local rows, then send
 * requests through TaskRunner. Shared state is the input-status throttle, the synchronized insert,
 * unread and save steps, and the two values handed to delete callbacks.
 */
package com.zentezo.im5.sdk.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.util.Pair;

import com.zentezo.im5.executor.Consumer;
import com.zentezo.im5.executor.Publishable;
import com.zentezo.im5.executor.Publisher;
import com.zentezo.im5.executor.schedule.IM5Schedulers;
import com.zentezo.im5.fileduallane.FileTransferClient;
import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.netadapter.base.IM5ChanneType;
import com.zentezo.im5.netadapter.remote.AbstractTaskWrapper;
import com.zentezo.im5.netadapter.remote.OnTaskEnd;
import com.zentezo.im5.proto.Common;
import com.zentezo.im5.proto.Conv;
import com.zentezo.im5.proto.Message;
import com.zentezo.im5.proto.MessageReqResp;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.zentezo.im5.sdk.base.ApiConfig;
import com.zentezo.im5.sdk.base.CommCallback;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.conversation.CurrentConversation;
import com.zentezo.im5.sdk.conversation.IConversation;
import com.zentezo.im5.sdk.conversation.IM5Conversation;
import com.zentezo.im5.sdk.conversation.IM5ConversationGroup;
import com.zentezo.im5.sdk.conversation.IM5ConversationService;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.core.Header;
import com.zentezo.im5.sdk.db.dao.ConversationDao2;
import com.zentezo.im5.sdk.db.dao.CookieStorageKey;
import com.zentezo.im5.sdk.db.dao.DbProvider;
import com.zentezo.im5.sdk.db.dao.MessageDao;
import com.zentezo.im5.sdk.event.ConversationChangeEvent;
import com.zentezo.im5.sdk.event.EventType;
import com.zentezo.im5.sdk.eventBus.EventBus2;
import com.zentezo.im5.sdk.group.GroupMsgService;
import com.zentezo.im5.sdk.message.model.IM5ClearUnread;
import com.zentezo.im5.sdk.message.model.IM5DeleteConversation;
import com.zentezo.im5.sdk.message.model.IM5EditContentMessage;
import com.zentezo.im5.sdk.message.model.IM5ImageMessage;
import com.zentezo.im5.sdk.message.model.IM5InputStatusMessage;
import com.zentezo.im5.sdk.message.model.IM5MsgContent;
import com.zentezo.im5.sdk.message.model.IM5ReadReceiptMessage;
import com.zentezo.im5.sdk.message.model.IM5RecallMessage;
import com.zentezo.im5.sdk.message.model.IM5UpdateConversationMessage;
import com.zentezo.im5.sdk.message.model.MediaMessageContent;
import com.zentezo.im5.sdk.profile.UserProfile;
import com.zentezo.im5.sdk.report.ConversationReporter;
import com.zentezo.im5.sdk.result.OperationResult;
import com.zentezo.im5.sdk.service.BaseService;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;
import com.zentezo.im5.sdk.task.RequestTask;
import com.zentezo.im5.sdk.utils.AppUtils;
import com.zentezo.im5.sdk.utils.IM5MsgUtils;
import com.zentezo.im5.sdk.utils.TaskRunner;
import com.zentezo.im5.sdk.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on BaseService for onSendResult, buildMessageFromResult and notifyCallback.
 * SendReadReceiptTask and ReadReceiptCallback use its package-private helpers buildReadReceipt,
 * updateMessageFlag and markReceiptsRead.
 */
public class MessageService extends BaseService implements IMessageService {


    private static final String TAG = "IM5.IM5MsgService";
    /**
     * Minimum gap in milliseconds between input-status sends. checkSendFrequency replaces it with
     * the app meta-data value IM5_SEND_INPUTSTATUS_INTERVAL when that value is positive; otherwise
     * the 2000 default stays.
     */
    private long inputStatusIntervalMs = 2000;  //输入状态的发送的频率限制
    /**
     * Maps a message id to a file-transfer task id, and cancelFileTransfer reads it; a lookup that
     * returns the default 0 counts as no transfer to cancel.
     */
    private LongSparseArray<Integer> taskIdMap = new LongSparseArray<>();
    /**
     * Wall-clock time of the last input-status send that checkSendFrequency accepted; because it
     * starts at 0, the first call passes.
     */
    private long lastSendTime;
    /**
     * Values handed to MsgDeletedCallback.onLocalResult. clearMessages2 passes emptyResult when no
     * conversation row was found and nonEmptyResult otherwise, and deleteMessages2 passes
     * emptyResult.
     */
    private boolean emptyResult = true;
    private boolean nonEmptyResult = false;

    @Override
    protected void onSendResult(Common.Result ret, Message.SendMsgResult respBody, Message.Msg msg, IM5Message message, final IM5Observer<IMessage> callback) {
        super.onSendResult(ret, respBody, msg, message, callback);
        IM5Message sendOutMessage = IM5ServiceProvider.getService(MessageCommonService.class).buildMessage(msg);
        sendOutMessage.setMsgId(message.getMsgId());
        DbProvider.getDao(MessageDao.class).updateMessage(sendOutMessage);
        IM5Message storeMessage = DbProvider.getDao(MessageDao.class).getMessageBySvrId(sendOutMessage.getSvrMsgId());
        updateMessageFlag((IMessage) buildMessageFromResult(storeMessage, respBody));
        notifyCallback(callback, storeMessage, 0, ret.getRcode(), "");
        //发送成功，刷新该消息所在会话的最新消息
        IM5ServiceProvider.getService(IM5ConversationService.class).refreshConversation(storeMessage);
    }

    /**
     * Converts protocol messages in input order into IM5Message objects, converting any attached
     * message too. Alongside, it builds a list of candidate conversations, chosen by each
     * message's isDeleted flag.
     */
    private Pair<List<IM5Message>, List<IM5Conversation>> buildMessagesAndConvs(List<Message.Msg> msgList) {
        List<IM5Message> messageList = new ArrayList<>();
        List<IM5Conversation> conversationList = new ArrayList<>();
        IM5Message message;
        for (Message.Msg msg : msgList) {
            //生成消息和会话
            message = IM5ServiceProvider.getService(MessageCommonService.class).buildMessage(msg);
            messageList.add(message);
            if (msg.hasAttachMsg()) {
                IM5Message attachMsg = IM5ServiceProvider.getService(MessageCommonService.class).buildMessage(msg.getAttachMsg());
                message.setAttachMsg(attachMsg);
            }
            // Bit 1 is cleared so that flags differing only in that bit share a case. For example,
            // isDeleted 5 gives 4 and adds no conversation, 3 gives 2 and builds one, and 7 gives
            // 6 and goes to increaseUnread. Any other value, such as 8, falls to default and is
            // ignored.
            int flag = message.getIsDeleted() & ~1;
            Logs.d(TAG, "handleByFlag() convFlag=" + flag);
            switch (flag) {
                case 0:
                case 2:
                    addConvFromMsg(conversationList, msg);
                    break;
                case 4:
                    Logs.d(TAG, "handleByFlag() 不计数-不更新会话");
                    break;
                case 6:
                    increaseUnread(conversationList, msg);
                    break;
                default:
                    break;
            }
        }
        return new Pair<>(messageList, conversationList);
    }

    /**
     * Builds a new, unsaved conversation whose target is the peer. If the current user U1 receives
     * a message from U2, the message's target equals U1, so the sender U2 becomes the target;
     * otherwise the message's own target is used. refreshUnreadCounts later compares the create
     * time of the last message built here when two conversations share a target.
     */
    private void addConvFromMsg( List<IM5Conversation> conversationList, Message.Msg msg) {
        IM5Conversation conversation = new IM5Conversation();
        conversation.setTargetId(TextUtils.equals(msg.getTargetId(), UserProfile.getUserId()) ? msg.getFromId() : msg.getTargetId());
        conversation.setUserId(UserProfile.getUserId());
        IM5Message lastMessage = IM5MsgUtils.buidIM5Message(msg);
        conversation.setLastMessage(lastMessage);
        // The digest stays unset when the message or its content could not be built.
        if (lastMessage != null && lastMessage.getContent() != null) {
            conversation.setLastDigest(lastMessage.getContent().getDigest());
        }
        conversation.setStatus(Utils.getMessageStatus(msg.getStatus()));
        conversation.setConvType(msg.getConversationType());
        conversation.setMessageDirection(IM5MsgUtils.getMessageDirection(msg.getFromId()));
        conversation.setConvModifyTime(msg.getCreateTime());
        conversationList.add(conversation);
    }

    /**
     * Used for flag 6, where no new conversation is built. An existing stored conversation for the
     * target is passed to getConversationByGroupId with its unread count plus one and its read
     * seq, and nothing is added to conversationList. Without a stored conversation the message
     * changes nothing here.
     */
    private void increaseUnread(List<IM5Conversation> conversationList, Message.Msg msg) {
        IM5Conversation conversation = IM5ServiceProvider.getService(IM5ConversationService.class).getConversation(IM5MsgUtils.getConvTargetId(msg), UserProfile.getUserId());
        if (conversation != null) {
            IM5ServiceProvider.getService(IM5ConversationService.class).getConversationByGroupId(conversation.getTargetId(), conversation.getUnreadCount() + 1, conversation.getReadSeq());
        }
    }


    /**
     * Applies control messages after the batch has been inserted and its conversations saved.
     * Handled control entries are removed through the iterator, so the new-message event in
     * handleNewMessages leaves them out. Any conversation they change is appended to
     * conversationList and reaches the change event without another save here. Receipts (type 101)
     * stay in the list, as do edits whose attached original is missing or mismatched.
     */
    private void handleByType2( List<IM5Message> messageList, List<IM5Conversation> conversationList) {
        if (messageList == null) {
            return;
        }
        IM5Conversation tmpCV;
        List<IMessage> editMsgList = new ArrayList<>();
        Iterator<IM5Message> iterator = messageList.iterator();
        while (iterator.hasNext()) {
            IM5Message message = iterator.next();
            Logs.d(TAG, "handleByType() msgType=" + message.getMsgType());
            switch (message.getMsgType()) {
                // Receipt: each listed server id is set to READ in the database. If
                // getConversationByStatus returns a conversation for the target, it joins the
                // change list.
                case 101:
                    IM5ReadReceiptMessage receiptMessage = (IM5ReadReceiptMessage) message.getContent();
                    if (receiptMessage == null) break;
                    Logs.d(TAG, "handleByType() handle receipt. serMsgIdList=" + receiptMessage.getSerMsgIdList());
                    DbProvider.getDao(MessageDao.class).updateReceiptStatus(receiptMessage.getSerMsgIdList(), ReceiptStatus.READ.getValue());
                    tmpCV = IM5ServiceProvider.getService(IM5ConversationService.class).getConversationByStatus(IM5MsgUtils.getConvTargetId(message), receiptMessage.getSerMsgIdList(), ReceiptStatus.READ);
                    if (tmpCV == null) break;
                    conversationList.add(tmpCV);
                    break;
                // The content is cast to IM5UpdateConversationMessage. Conversations marked
                // deleted are not reported, and the message is removed only when its content is
                // present.
                case 5003:
                    IM5UpdateConversationMessage tmpBody = (IM5UpdateConversationMessage) message.getContent();
                    if (tmpBody != null) {
                        Logs.d(TAG, "handleByType() handle update conversation. " + tmpBody.encode());
                        IM5Conversation conv = handleUpdateConversationMsg2(message);
                        if (null != conv && !conv.isDelete()) {
                            conversationList.add(conv);
                        }
                        iterator.remove();
                    }
                    break;
                // The content is decoded again from its encoded form into IM5ClearUnread, and only
                // a seq beyond the local read seq counts. With a local read seq of 40, an incoming
                // 55 recounts unread from 55 and updates the conversation, while an incoming 40 or
                // lower is ignored. The message is removed either way.
                case 5001:
                    IM5ClearUnread clearUnread = (IM5ClearUnread) IM5MsgUtils.decode(message.getMsgType(), message.getContent().encode());
                    long currReadSeq = IM5ServiceProvider.getService(IM5ConversationService.class).getLastReadSeq(clearUnread.getTid(), UserProfile.getUserId());
                    //如果收到的seq大于本地已读seq，表示有更新状态，否则不处理
                    if (currReadSeq < clearUnread.getSeq()) {
                        int newUnreadCount = countUnread(message.getConversationType().getValue(), clearUnread.getSeq(), message.getFromId(), message.getTargetId());
                        tmpCV = IM5ServiceProvider.getService(IM5ConversationService.class).getConversationByGroupId(clearUnread.getTid(), newUnreadCount, clearUnread.getSeq());
                        if (tmpCV != null && !tmpCV.isDelete()) {
                            tmpCV.setUnreadCount(newUnreadCount);
                            conversationList.add(tmpCV);
                        }
                        Logs.d(TAG, "多端清空未读数。unread.getSeq()=" + clearUnread.getSeq() + ", newUnReadCount=" + newUnreadCount);
                    }
                    iterator.remove();
                    break;
                case 5002:
                    // The conversation service decides from seq and type whether the local
                    // conversation is removed, and a non-null result is reported as changed. Group
                    // deletes were already consumed by preHandleMessage2, so only other
                    // conversation types reach this case.
                    IM5DeleteConversation deleteConv = (IM5DeleteConversation) IM5MsgUtils.decode(message.getMsgType(), message.getContent().encode());
                    IM5Conversation deleteConvRst = IM5ServiceProvider.getService(IM5ConversationService.class).deleteConversationIfExpired(deleteConv.getTid(), deleteConv.getSeq(), deleteConv.getCt(), null);
                    Logs.d(TAG, "多端删除会话" + deleteConv.getTid());
                    if (deleteConvRst != null) {
                        conversationList.add(deleteConvRst);
                    }
                    iterator.remove();
                    break;
                // The attached message carries the edited original. It is applied only when its
                // server id matches the one named in the edit content; otherwise the edit message
                // stays in the list untouched.
                case 5004:
                    //编辑消息
                    IM5EditContentMessage orgIM5EditContentMsg = (IM5EditContentMessage) message.getContent();
                    long msgId = orgIM5EditContentMsg.getOrgMsgId();
                    IM5Message orgMsg = message.getAttachMsg();
                    if (orgMsg == null || orgMsg.getSvrMsgId() != orgIM5EditContentMsg.getOrgMsgId()) {
                        break;
                    }
                    //先查出该消息，然后将这条消息重新写入数据库
                    boolean isNeedUpdateConv = false;
                    // If the message is unknown locally, the original is inserted with its
                    // computed flag. If it is known with an older updateTime, the row is
                    // overwritten under its local msgId, and the conversation is refreshed only if
                    // the stored row has bit 1 set. Local rows with an equal or newer updateTime
                    // are left alone.
                    IM5Message dbMsg = DbProvider.getDao(MessageDao.class).getMessageBySvrId(msgId);
                    if (dbMsg == null) {
                        updateMessageFlag(orgMsg);
                        isNeedUpdateConv = true;
                    } else if (dbMsg.getUpdateTime() < orgMsg.getUpdateTime()) { //本地的消息修改时间小于远程获取的消息，更新已有的消息
                        orgMsg.setMsgId(dbMsg.getMsgId());
                        updateMessage(orgMsg);
                        if ((dbMsg.getIsDeleted() & 1) > 0) {
                            isNeedUpdateConv = true;
                        }
                    }
                    iterator.remove();
                    // The row is read again by server id so that the edit event and the
                    // conversation carry what the database now holds.
                    if (isNeedUpdateConv) {
                        IM5Message dbConv = DbProvider.getDao(MessageDao.class).getMessageBySvrId(orgMsg.getSvrMsgId());
                        editMsgList.add(dbConv);
                        IM5Conversation editConv = IM5ServiceProvider.getService(IM5ConversationService.class).obtainConversationByMessage(dbConv);
                        if (editConv != null) {
                            conversationList.add(editConv);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // All edits in the batch go out as one event, posted on the main scheduler by
        // postEditEvent.
        if (editMsgList.size() > 0) {
            postEditEvent(editMsgList);
        }
    }

    /**
     * Applies a conversation-update message to the conversation named by its tid. Changes go both
     * to the returned object and, through the conversation service, to storage keyed by the
     * message's conversation type. A null message, a wrong content type or an empty tid returns
     * null and changes nothing.
     */
    public IM5Conversation handleUpdateConversationMsg2(IM5Message message) {
        if (message == null || message.getContent() == null
                || !(message.getContent() instanceof IM5UpdateConversationMessage)) {
            Logs.w(TAG, "handleUpdateConversationMsg() err. msg=" + message);
            return null;
        }
        IM5UpdateConversationMessage updateConvContent = (IM5UpdateConversationMessage) message.getContent();
        String convId = updateConvContent.getTid();
        if (TextUtils.isEmpty(convId)) {
            Logs.w(TAG, "handleUpdateConversationMsg() err. updateConvContent tid=null");
            return null;
        }

        IM5Conversation conv = IM5ServiceProvider.getService(IM5ConversationService.class).obtainConversation2(convId, false);

        // A parsed group id below the value of IM5ConversationGroup.DEFAULT leaves the group
        // unchanged.
        long groupId = IM5MsgUtils.stringToLong(updateConvContent.getGroupID());
        if (groupId >= IM5ConversationGroup.DEFAULT.getValue()) {
            conv.setGroupId(String.valueOf(groupId));
            IM5ServiceProvider.getService(IM5ConversationService.class).setGroupId2(message.getConversationType(), convId, groupId);
        }

        // Any non-null extra, including an empty one, replaces the stored extra.
        String ext = updateConvContent.getExtra();
        if (ext != null) {
            conv.setExtra(ext);
            IM5ServiceProvider.getService(IM5ConversationService.class).setExtra2(message.getConversationType(), convId, ext);
        }

        return conv;
    }


    /**
     * Entry point for long-link pushes. The bytes are parsed as PushMsgNotify, and its messages
     * enter the same pipeline as sync, tagged with the long-link channel for reporting. Null or
     * empty data is logged and dropped.
     */
    public void handlePushMsg(byte[] data) {
        if (data == null || data.length <= 0) {
            Logs.w(TAG, "receive message is empty");
            return;
        }
        List<Message.Msg> list = null;
        try {
            list = MessageReqResp.PushMsgNotify.parseFrom(data).getMsgsList();
        } catch (InvalidProtocolBufferException e) {
            Logs.e(TAG, e.getMessage());
        }
        Logs.i(TAG, "receive message size=" + list.size());
        handleNewMessages("handlePushMsg()", IM5ChanneType.LONG_LINK.getValue(), list);
    }

    /**
     * Shared pipeline for push and sync, with the steps run in order inside one publisher. Recall
     * and group-delete notices are consumed before insertMessages so they are not stored a second
     * time as ordinary rows. Unread counts come after insertion because countUnread queries the
     * stored messages. Control types are handled after the conversations are saved. Events are
     * posted from the consumer on the main scheduler. Null or empty input does nothing.
     */
    private void handleNewMessages(final String source, final int channelType, final List<Message.Msg> msgList) {
        if (msgList == null || msgList.size() < 1) {
            return;
        }
        // Taken before the asynchronous work starts, so ConversationReporter measures from the
        // moment the batch arrived.
        final long reportTime = ConversationReporter.getCurrentTime();

        Publishable.create(new Publisher<Pair<List<IM5Message>, List<IM5Conversation>>>() {
            @Override
            public Pair<List<IM5Message>, List<IM5Conversation>> publish() {
                Pair<List<IM5Message>, List<IM5Conversation>> result = buildMessagesAndConvs(msgList);
                preHandleMessages(result.first, result.second, channelType);

                //插入消息
                insertMessages(result.first, channelType, reportTime);
                refreshUnreadCounts(result.second);

                //插入会话
                saveConvs(result.second);
                //处理消息类型
                handleByType2(result.first, result.second);

                IM5MsgUtils.showLog(TAG, source, result.first);
                return result;
            }
        }).consumeOn(IM5Schedulers.main()).publish(new Consumer<Pair<List<IM5Message>, List<IM5Conversation>>>() {
            @Override
            public void consume(Pair<List<IM5Message>, List<IM5Conversation>> result) {
                // The new-message event carries the list as handleByType2 left it, without the
                // control messages it consumed.
                if (result.first != null) {
                    EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_HAS_NEW_MSG, result.first));
                }
                if (result.second != null && result.second.size() > 0) {
                    EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_CONVERSATION_CHANGE, result.second));
                }
            }
        });
    }


    //将消息的回执状态标记为已读
    void markReceiptsRead(final String targetId, final List<? extends IMessage> messages) {
        // Called by ReadReceiptCallback once a receipt has been sent. On the db scheduler, the
        // receipted messages' server ids are set to READ in the database and passed with the
        // target to getConversationByStatus.
        Publishable.create(new Publisher<Boolean>() {
            @Override
            public Boolean publish() {
                List<String> receiptIdList = new ArrayList<>();
                for (IMessage msg : messages) {
                    receiptIdList.add(msg.getSerMsgId());
                }
                DbProvider.getDao(MessageDao.class).updateReceiptStatus(receiptIdList, ReceiptStatus.READ.getValue());
                IM5ServiceProvider.getService(IM5ConversationService.class).getConversationByStatus(targetId, receiptIdList, ReceiptStatus.READ);
                return true;
            }
        }).publishOn(IM5Schedulers.db()).exePublisher();
    }

    /**
     * Synchronized on the service, so concurrent batches insert one at a time. The DAO receives an
     * empty list, and whatever it adds there goes to ConversationReporter together with the
     * channel and the start time.
     */
    private synchronized void insertMessages(List<IM5Message> messageList, int channelType, long reportStartTime) {
        ArrayList<IMessage> conflictedMessageList = new ArrayList<>();
        DbProvider.getDao(MessageDao.class).insertMessages(messageList, conflictedMessageList);
        ConversationReporter.report(conflictedMessageList, channelType, reportStartTime);
    }



    /**
     * Walks backwards so that removing by index does not shift entries still to be visited.
     * Conversations whose last message has type 100 are dropped.
     */
    private void removeRecallConvs(List<IM5Conversation> tmpCVs){
        for (int i = tmpCVs.size() - 1; i >= 0; --i) {
            IM5Message lastMessage = (IM5Message) tmpCVs.get(i).getLastMessage();
            if (lastMessage == null) {
                Logs.w(TAG, "preHandleConv() lastMessage is null");
                return;
            }
            if(lastMessage.getMsgType() == 100){
                tmpCVs.remove(i);
            }
        }
    }

    /**
     * Drops conversations built from recall notices before the notices are processed, so a notice
     * does not become a conversation's latest message through this list. handleRecallMessage may
     * append the proper conversation afterwards.
     */
    private void preHandleMessages(List<IM5Message> messageList, List<IM5Conversation> tmpCVs, int channelType) {
        removeRecallConvs(tmpCVs);
        preHandleMessage2(messageList,tmpCVs, channelType);
    }

    /**
     * Consumes recall notices (type 100) and group conversation deletes (type 5002) and removes
     * them from messageList, which keeps insertMessages from storing them again. Every other
     * message stays in the list, including non-group 5002 deletes, which are left for
     * handleByType2.
     */
    private void preHandleMessage2(List<IM5Message> messageList, List<IM5Conversation> convList, int channelType) {
        if (messageList == null) {
            return;
        }
        Iterator<IM5Message> iterator = messageList.iterator();
        while (iterator.hasNext()) {
            IM5Message message = iterator.next();
            Logs.d(TAG, "preHandleMessage() msgType=" + message.getMsgType() + " svrid =" + message.getSvrMsgId());
            int msgType = message.getMsgType();
            if (msgType == 100) {
                //撤回通知
                IM5Message attachMsg = message.getAttachMsg();
                // The notice itself is stored with flag 4, which buildMessagesAndConvs maps to no
                // conversation update, and with receipt tracking turned off.
                message.setIsDeleted(4);
                message.setReceiptFlag(ReceiptFlag.NONE);
                message.setReceiptStatus(ReceiptStatus.NONE);
                DbProvider.getDao(MessageDao.class).insertMessage(message);
                // When the server attached the original, it is used directly and the app is told
                // about the recall.
                if (attachMsg != null) {
                    attachMsg.setNotifyApp(true);
                    handleRecallMessage(attachMsg, true, convList);
                } else {
                    IM5RecallMessage recallContent = (IM5RecallMessage) message.getContent();
                    IM5Message orgMsg = DbProvider.getDao(MessageDao.class).getMessageBySvrId(recallContent.getOrgMsgId());
                    // Without a local original, the notice is rewritten to carry the original's
                    // server id, uid and create time, with seq 0, flag 4 and type 99. It is then
                    // stored in the original's place, without an outside recall event.
                    if (orgMsg == null) {
                        //本地没有原始消息，用撤回通知代替原始消息保存
                        message.setCreateTime(recallContent.getOrgCreateTime());
                        message.setSerMsgId(String.valueOf(recallContent.getOrgMsgId()));
                        message.setUId(String.valueOf(recallContent.getOrgMsgId()));
                        message.setSeq(0L);
                        message.setIsDeleted(4);
                        message.setMsgType(99);
                        handleRecallMessage(message, false, convList);
                    } else {
                        // The stored original is retyped to 99 and takes the recall content, then
                        // replaces its row with the app notified.
                        orgMsg.setMsgType(99);
                        orgMsg.setContent(recallContent);
                        handleRecallMessage(orgMsg, true, convList);
                    }
                }
            } else if (msgType == 5002) {
                IM5DeleteConversation deleteConv = (IM5DeleteConversation) IM5MsgUtils.decode(message.getMsgType(), message.getContent().encode());
                Logs.d(TAG, "convType=" + deleteConv.getConvType() + ", seq=" + deleteConv.getSeq() + ", tId=" + deleteConv.getTid());
                // Only group deletes are consumed here; for other types, continue skips the
                // removal at the end of the loop.
                if (deleteConv.getConvType() != IM5ConversationType.GROUP.getValue()) {
                    continue;
                }
                //群会话的删除交给群消息处理
                List<Message.Msg> groupMsgList = new ArrayList<>();
                groupMsgList.add(IM5MsgUtils.buildMsg(message));
                IM5ServiceProvider.getService(GroupMsgService.class).handleSyncMessages(groupMsgList, channelType);
                List<IM5Message> deleteMsgList = new ArrayList<>();
                deleteMsgList.add(message);
                DbProvider.getDao(MessageDao.class).insertMessageList(deleteMsgList);
            } else {
                continue;
            }
            iterator.remove();
        }
    }

    /**
     * Requires a non-null targetId. It is true only while the user is inside the conversation with
     * exactly that target.
     */
    private boolean isCurrentConversation(String targetId) {
        return targetId.equals(CurrentConversation.getTargetId()) && CurrentConversation.isInConversation();
    }

    /**
     * Delivers a result on the main scheduler. An errCode of 0 calls onEvent with the message; any
     * other code calls onError with the given type, code and text. A null observer posts nothing.
     */
    private void postCallback(final IM5Observer<IMessage> observer, final IMessage message, final int errType, final int errCode, final String errMsg) {
        if (observer == null) {
            return;
        }
        Publishable.create(new Publisher<Boolean>() {
            @Override
            public Boolean publish() {
                if (errCode == 0) {
                    observer.onEvent(message);
                } else {
                    observer.onError(errType, errCode, errMsg);
                }
                return null;
            }
        }).publishOn(IM5Schedulers.main()).exePublisher();
    }

    /**
     * Marks a message as created on this device and gives it a new local id. A type of 0 is
     * replaced by the type IM5MsgUtils derives from the content, so an explicit type is kept.
     */
    private void initLocalMessage(IM5Message message) {
        message.setIsLocal(1);
        message.setLocalMsgId(IM5MsgUtils.obtainLocalMsgId());
        if (message.getMsgType() == 0) {
            message.setMsgType(IM5MsgUtils.getMsgType(message.getContent()));
        }
    }

    /**
     * Posts the attach notice to the main scheduler, so the callback runs there rather than on the
     * io thread of sendMediaMessage2. A null callback is skipped at that point.
     */
    private void notifyAttached(final IMessage message, final MediaMessageCallback callback) {
        Publishable.create(new Publisher<Boolean>() {
            @Override
            public Boolean publish() {
                if (callback != null) {
                    callback.onAttached(message);
                }
                return Boolean.TRUE;
            }
        }).publishOn(IM5Schedulers.main()).exePublisher();
    }

    /**
     * Adapts a Runnable to the Boolean result that a Publisher returns.
     */
    private static Boolean runTask(Runnable runnable) {
        runnable.run();
        return Boolean.TRUE;
    }

    /**
     * Runs the runnable on the main scheduler; a null runnable is ignored.
     */
    private void postRunnable(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        Publishable.create(() -> runTask(runnable)).publishOn(IM5Schedulers.main()).exePublisher();
    }

    /**
     * Reduces the list in place to one conversation per target and fills in unread counts. For a
     * target seen twice, the entry whose last message has the later createTime wins: times 100
     * then 90 keep 100, and equal times keep the later entry. Afterwards the list follows HashMap
     * order, not input order. It is synchronized like the insert and save steps.
     */
    private synchronized void refreshUnreadCounts(List<IM5Conversation> convList) {
        Map<String, IM5Conversation> convMap = new HashMap<>();
        Logs.i(TAG, "handleConv(): convList.size=" + convList.size());
        for (IM5Conversation conversation : convList) {
            // Conversations without a last message cannot be compared or counted, so they are
            // skipped and drop out of the list.
            if (conversation.getLastMessage() == null) {
                Logs.w(TAG, "handleConv() lastMessage is null. targetId=" + conversation.getTargetId());
                continue;
            }
            //同一会话只保留最新的一条
            if (convMap.containsKey(conversation.getTargetId()) && convMap.get(conversation.getTargetId())
                    .getLastMessage().getCreateTime() > conversation.getLastMessage().getCreateTime()) {
                Logs.d(TAG, "handleConv(): map中已经有该会话的conv对象，且createTime大于当前LastMessage 的createTime。被去重 ");
                continue;
            }
            convMap.put(conversation.getTargetId(), conversation);
        }
        convList.clear();
        convList.addAll(convMap.values());
        for (IM5Conversation conversation : convList) {
            // Unread is set to 0 while the user is viewing that conversation.
            if (isCurrentConversation(conversation.getTargetId())) {
                conversation.setUnreadCount(0);
                Logs.d(TAG, "handleConv() in current conversation now, do not count unread");
                continue;
            }
            // Otherwise unread is counted from the database, measured against the last read seq
            // stored for the conversation.
            long readSeq = IM5ServiceProvider.getService(IM5ConversationService.class).getLastReadSeq(conversation.getTargetId(), conversation.getUserId());
            int unreadCount = countUnread(conversation.getConvType(), readSeq, conversation.getUserId(), conversation.getTargetId());
            Logs.d(TAG, "handleConv(): readSeq=" + readSeq + ", unReadCount=" + unreadCount);
            conversation.setUnreadCount(unreadCount);
        }
    }

    /**
     * Throttles input-status sends. The interval is read again from app meta-data on every call; a
     * missing or non-positive value keeps the current one, and lookup errors are only logged. With
     * 2000 ms and a last accepted send at 10000, a call at 11500 is refused and leaves
     * lastSendTime alone, while a call at 12500 passes and records the new time. Math.abs makes a
     * clock that moved backwards count by distance too.
     */
    private boolean checkSendFrequency() {
        try {
            Bundle bundle = AppUtils.getAppMetaData();
            if (bundle != null) {
                long intervalMillis = bundle.getLong("IM5_SEND_INPUTSTATUS_INTERVAL");
                if (intervalMillis > 0) {
                    inputStatusIntervalMs = intervalMillis;
                }
            }
        } catch (Exception e) {
            Logs.e(TAG, "checkFrequency() PackageManager.NameNotFoundException:" + e.getMessage());
        }
        boolean res = Math.abs(System.currentTimeMillis() - lastSendTime) > inputStatusIntervalMs;
        if (res) {
            lastSendTime = System.currentTimeMillis();
        }
        return res;
    }

    /**
     * Recall events go straight to EventBus2; postRunnable is what moves them to the main
     * scheduler.
     */
    private static void postRecallEvent(IM5Message im5RecallMsg) {
        EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_RECALL_MSG, im5RecallMsg));
    }

    /**
     * Posts one edit event for the whole batch on the main scheduler; a null or empty list posts
     * nothing.
     */
    private void postEditEvent(final List<IMessage> im5EditMsgList) {
        if (im5EditMsgList == null || im5EditMsgList.size() == 0) {
            return;
        }

        Publishable<Boolean> publishable = Publishable.create(new Publisher<Boolean>() {
            @Override
            public Boolean publish() {
                EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_EDIT_MSG, im5EditMsgList));
                return true;
            }
        });
        publishable.publishOn(IM5Schedulers.main()).exePublisher();
    }

    /**
     * Decides how a locally saved message affects its conversation. A received message whose flag
     * has both bit 4 and bit 2 set (flag 6 or 7) only calls getConversationByType for its target
     * with 1 and returns null, so no change event follows. Any other message, such as a sent flag
     * 6 or a received flag 4, builds a conversation, recounts unread, saves it and returns it. A
     * null message returns null.
     */
    private IM5Conversation updateConvForLocalMsg3(IM5Message msg) {
        if (msg == null) {
            Logs.w(TAG, "updateConvForLocalMsg() message is null");
            return null;
        }
        int flag = IM5MsgUtils.getMsgFlag(msg);
        //接收方向的不计数消息只更新未读数
        if (msg.getMessageDirection() == MsgDirection.RECEIVE && (flag & 4) == 4 && (flag & 2) == 2) {
            Logs.i(TAG, "updateConvForLocalMsg() update unread. flag=" + flag);
            IM5ServiceProvider.getService(IM5ConversationService.class).getConversationByType(IM5MsgUtils.getConvTargetId(msg), 1);
        } else {
            Logs.i(TAG, "updateConvForLocalMsg() update conversation. flag=" + flag);
            List<IM5Conversation> list = new ArrayList<>();
            list.add(IM5MsgUtils.buildConv(msg));
            refreshUnreadCounts(list);
            saveConvs(list);
            return list.get(0);
        }
        return null;
    }


    /**
     * Persists conversations through the conversation service, synchronized with the other batch
     * steps.
     */
    private synchronized  void saveConvs(List<IM5Conversation> tmpCVs) {
        IM5ServiceProvider.getService(IM5ConversationService.class).saveConversations(tmpCVs);
    }


    public int countUnread(int convType, long readSeq, String targetId, String userId) {
        return DbProvider.getDao(MessageDao.class).getUnreadCount(convType, readSeq, targetId, userId);
    }

    public long getLastSeq(int convType, String targetId, String userId) {
        return DbProvider.getDao(MessageDao.class).getLastSeq(convType, targetId, userId);
    }

    public IM5Message getMessageBySeq(IM5ConversationType type, String userId, String targetId, long seq) {
        return DbProvider.getDao(MessageDao.class).findMessage(type.getValue(), userId, targetId, seq);
    }

    /**
     * Cancels only when taskIdMap holds a non-zero task id for the message; otherwise nothing
     * happens.
     */
    public void cancelFileTransfer(long messageId) {
        if (taskIdMap.get(messageId, 0) != 0) {
            FileTransferClient.cancel(taskIdMap.get(messageId));
        }
    }

    /**
     * Reads the stored original as JSON with the keys originalType and originalContent and decodes
     * it with IM5MsgUtils, on the caller's thread. Empty storage reports -9002. Malformed JSON is
     * only logged, and the observer gets no call.
     */
    public void getOriginalContent(long msgId, IM5Observer<IM5MsgContent> im5Observer) {
        String originalJson = DbProvider.getDao(MessageDao.class).getOriginalContent(msgId, 0L);
        if (TextUtils.isEmpty(originalJson)) {
            if (im5Observer != null) {
                im5Observer.onError(3, -9002, "original content is empty");
            }
            return;
        }

        try {
            JSONObject json = new JSONObject(originalJson);
            int originalType = json.optInt("originalType");
            String originalContent = json.optString("originalContent");
            if (im5Observer != null) {
                im5Observer.onEvent(IM5MsgUtils.decode(originalType, originalContent));
            }
        } catch (JSONException e) {
            Logs.e(TAG, e.getMessage());
        }
    }


    @Override
    public void resendMessage2(long messageId, final MessageCallback callback) {
        IM5Message message = DbProvider.getDao(MessageDao.class).getMessageById(messageId);
        IM5MsgUtils.showLog(TAG, "resendMessage()", message);
        if (message != null) {
            message.setStatus(MessageStatus.SENDING);
            //媒体消息重发，且上次还没上传成功，需要重新上传
            if (message.getContent() instanceof MediaMessageContent && TextUtils.isEmpty(message.getUploadId())) {
                MediaMessageContent mediaMessageContent = (MediaMessageContent) message.getContent();
                mediaMessageContent.setLocalPath(mediaMessageContent.getLocalPath());
                if (mediaMessageContent instanceof IM5ImageMessage) {
                    IM5ServiceProvider.getService(MessageCommonService.class).buildThumbBase64((IM5ImageMessage) mediaMessageContent);
                }
                IM5ServiceProvider.getService(MessageCommonService.class).uploadMedia(message, (MediaMessageCallback) callback);
            } else {
                IM5ServiceProvider.getService(MessageCommonService.class).dispatchSend(message, callback);
            }
        }
    }

    @Override
    public void recallMessage2(long msgId, final String fromId, final String convId, final boolean keepOriginalContent, final IM5Observer<IMessage> callback ) {
        Logs.i(TAG, "recallMessage() msgId=" + msgId + ", isKeepOriginalContent=" + keepOriginalContent);
        final IM5Message message = DbProvider.getDao(MessageDao.class).getMessageById(msgId);
        if (message == null) {
            if (callback != null) {
                callback.onError(3, -9002, "message not exist, msgId=" + msgId);
            }
            Logs.e(TAG, "recallMessage() message not exist");
            return;
        }
        if (message.getMsgType() >= 100 && message.getMsgType() <= 10000) {
            if (callback != null) {
                callback.onError(3, -9003, "this message can not recall");
            }
            Logs.e(TAG, "recallMessage() the message type not support");
            return;
        }

        if (message.getStatus() != MessageStatus.SUCCESS) { //发送状态不对，不调recall的接口
            if (callback != null) {
                callback.onError(3, -9004, "this message can not recall");
            }
            return;
        }
        doRecall(message, fromId, convId, keepOriginalContent, callback);
    }

    /**
     * Sends the recall request and applies the server's answer. buf2resp turns the response into
     * its rcode, or -1 when missing, which lets the transport tell success from failure. end
     * reports a non-zero transport code to the caller without touching the database.
     */
    private void doRecall( final IM5Message message, final String fromId, final String convId, final boolean keepOriginalContent, final IM5Observer<IMessage> callback ) {
        RequestTask requestTask = buildRecallRequest(message, fromId, convId);
        TaskRunner.send(requestTask, new OnTaskEnd() {
            @Override
            public int buf2resp(MessageLite.Builder builder) {
                MessageReqResp.ResponseRecallMessage.Builder rspBuilder = ((MessageReqResp.ResponseRecallMessage.Builder) builder);
                Common.Result result = rspBuilder.build().getRet();
                if (result != null) {
                    return result.getRcode();
                }
                return -1;
            }

            @Override
            public void end(int i, int errType, int errCode, String errMsg, AbstractTaskWrapper task) {
                Logs.d(TAG, "recallMessage() errType = " + errType + " errCode = " + errCode);
                if (errCode != 0) {
                    postCallback(callback, null, errType, errCode, errMsg);
                    return;
                }
                MessageReqResp.ResponseRecallMessage.Builder rspBuilder = ((MessageReqResp.ResponseRecallMessage.Builder) task.getResp());
                Common.Result result = rspBuilder.build().getRet();

                // On success, the recall notice from the response is stored with flag 4 and no
                // receipts, and its attached original is the version that replaces the local row.
                if (result != null && result.getRcode() == 0) {  //撤回成功
                    Logs.i(TAG, "recallMessage() rCode=" + result.getRcode());
                    if (rspBuilder.hasRecallNotifyMsg()) {
                        IM5Message recallMsg = IM5ServiceProvider.getService(MessageCommonService.class).buildMessage(rspBuilder.getRecallNotifyMsg());
                        if (rspBuilder.getRecallNotifyMsg().hasAttachMsg()) {
                            IM5Message attchMsg = IM5ServiceProvider.getService(MessageCommonService.class).buildMessage(rspBuilder.getRecallNotifyMsg().getAttachMsg());
                            recallMsg.setAttachMsg(attchMsg);
                        }
                        recallMsg.setIsDeleted(4);

                        recallMsg.setReceiptFlag(ReceiptFlag.NONE);
                        recallMsg.setReceiptStatus(ReceiptStatus.NONE);

                        DbProvider.getDao(MessageDao.class).insertMessage(recallMsg); //插入一条撤回消息至数据库
                        IM5Message orgMessage = recallMsg.getAttachMsg();
                        orgMessage.setMsgId(message.getMsgId()); //将服务端返回的原始消息赋值为本地消息体的 msgId，后面数据库更新操作会用到
                        orgMessage.setNotifyApp(true);
                        // With keepOriginalContent, the old type and encoded content are appended
                        // to the local extra. The encoded content is also set as orgContent when
                        // the original now carries IM5RecallMessage content.
                        if (keepOriginalContent) {
                            String localExt = IM5MsgUtils.appendLocaExtra(orgMessage.getLocalExtra(), message.getMsgType(), message.getContent().encode());
                            orgMessage.setLocalExtra(localExt);
                            if(orgMessage.getContent() instanceof IM5RecallMessage){
                                ((IM5RecallMessage)orgMessage.getContent()).setOrgContent(message.getContent().encode());
                            }
                        }
                        // The caller hears first. handleRecallMessage gets null for convList, so
                        // it builds no conversation, and the conversation is refreshed directly
                        // afterwards.
                        postCallback(callback, orgMessage, 0, result.getRcode(), "");
                        handleRecallMessage(orgMessage, true, null);
                        IM5ServiceProvider.getService(IM5ConversationService.class).refreshConversation(orgMessage);
                    }
                    return;
                }
                // A zero transport code with a non-zero rcode is reported as error type 4 carrying
                // that rcode.
                postCallback(callback, null, 4, result.getRcode(), "");
            }
        });
    }

    /**
     * Op 71 over both channels, with a 60 second timeout. The original's server id must be
     * numeric, because Long.parseLong throws otherwise. The summary carries the local seq and
     * create time.
     */
    private RequestTask buildRecallRequest(IM5Message message, String fromId, String convId) {
        RequestTask task = new RequestTask<>(MessageReqResp.RequestRecallMessage.newBuilder(), MessageReqResp.ResponseRecallMessage.newBuilder());
        ((MessageReqResp.RequestRecallMessage.Builder) task.setOP(71).setCgiURI(ApiConfig.recallMessageUri).channeSelect(IM5ChanneType.BOTH)
                .setHttpRequest(ApiConfig.getBaseUrl(), ApiConfig.recallMessageUri).setTimeout(60000).getReqBuilder())
                .setHead(Header.getHead()).setOrgSvrMsgId(Long.parseLong(message.getSerMsgId())).setOrgMsgItem(
                        buildClearRequestSummary(message.getSeq(), message.getCreateTime())
                ).setMsg(IM5MsgUtils.buildRecallMsg(message, fromId, convId).build());
        return task;
    }

    private Message.MsgSummary.Builder buildClearRequestSummary(long seq, long createTime) {
        return Message.MsgSummary.newBuilder().setMsgSeq(seq).setCreateTime(createTime);
    }

    /**
     * Turns the message in place into a type 100 notice at the given seq. Its content records the
     * original's server id, create time and type, with the current time as recall time.
     */
    private void convertToRecallMessage(IM5Message message, long seq) {
        IM5RecallMessage recallContent = new IM5RecallMessage();
        recallContent.setOrgMsgId(Long.parseLong(message.getSerMsgId()));
        recallContent.setOrgCreateTime(message.getCreateTime());
        recallContent.setOrgType(message.getMsgType());
        recallContent.setRcTime(System.currentTimeMillis());
        message.setSeq(seq);
        message.setMsgType(100);
        message.setContent(recallContent);
    }


    /**
     * Stores a recalled message and, if asked, tells the app. Group messages go entirely to
     * GroupMsgService. For the rest, the row is looked up by server id. If absent, the message is
     * inserted unless the local sync seq is already past it: sync 500 with recall seq 480 returns
     * early, while 500 with 500 inserts. If present and not yet a recall, it replaces the row
     * under the existing msgId, keeping the stored flag. A stored recall means this recall was
     * already applied, so the row is kept.
     */
    private void handleRecallMessage(final IM5Message message, final boolean postOutsite, List<IM5Conversation> convList) {
        if (message == null) {
            return;
        }
        Logs.i(TAG, "handleReCallMessage storeMessage servid = " + message.getSvrMsgId());

        if (message.getConversationType() == IM5ConversationType.GROUP){
            IM5ServiceProvider.getService(GroupMsgService.class).saveRecalledMessage(message, postOutsite);
        } else {
            boolean isPostReCallEvent = false;
            IM5Message storeMessage = DbProvider.getDao(MessageDao.class).getMessageBySvrId(message.getSvrMsgId());
            if(storeMessage != null){
                Logs.i(TAG, "handleReCallMessage storeMessage seq = " + storeMessage.getSeq() + " messageType "+storeMessage.getMsgType());
            }
            if (storeMessage == null){
                long currentSeq = DbProvider.getDao(CookieStorageKey.class).getSyncSeq(UserProfile.getUserId());
                Logs.i(TAG, "handleReCallMessage start seq = " + currentSeq + " recall seq "+ message.getSeq());
                if(currentSeq > message.getSeq()){
                    return;//如果本地已经拉取的seq 大于了即将更新的指定seq,就不更新
                }
                message.setMsgId(DbProvider.getDao(MessageDao.class).insertMessage(message)); //保存消息
                // Rows with flag 4 are stored silently, without an outside event.
                if (message.getIsDeleted() != 4) {
                    isPostReCallEvent = true;
                }
            } else {
                if(!storeMessage.isRecallMessage()) { //已处理过的消息和收到的消息都是recall消息，说明原始消息的撤回消息推送已处理，本次可直接忽略
                    message.setIsDeleted(storeMessage.getIsDeleted());
                    message.setMsgId(storeMessage.getMsgId()); //先查询数据库，然后根据数据从已有的消息记录进行修改
                    DbProvider.getDao(MessageDao.class).replaceMessage(message);
                    if (storeMessage.getIsDeleted() != 4) {
                        isPostReCallEvent = true;
                    }
                }
            }
            // Uses the same flag mapping as buildMessagesAndConvs: after bit 1 is cleared, only 0
            // and 2 add a conversation built from the recalled message.
            if (convList != null) {
                int flag = message.getIsDeleted() & ~1;
                Logs.d(TAG, "handleByFlag() convFlag=" + flag);
                switch (flag) {
                    case 0:
                    case 2:
                        convList.add(IM5ServiceProvider.getService(MessageCommonService.class).buildConversation(message));
                        break;
                    default:
                        break;
                }

            }

            // The event runs on the main scheduler through postRunnable.
            if (postOutsite && isPostReCallEvent) { //需要抛消息回外部撤回了消息
                postRunnable(() -> postRecallEvent(message));
            }
        }
    }


    /**
     * Builds a read-receipt message to convId without sending it. The message lists the server ids
     * of the given messages in order and is passed through prepareOutgoingMessage like other
     * outgoing messages.
     */
    IM5Message buildReadReceipt(IM5ConversationType type, String convId, List<? extends IMessage> messages) {
        List<String> receiptIdList = new ArrayList<>();
        for (IMessage msg : messages) {
            receiptIdList.add(msg.getSerMsgId());
        }

        IM5Message message = IM5Message.obtain();
        IM5ReadReceiptMessage receiptMessage = IM5ReadReceiptMessage.obtain(receiptIdList);
        message.setTargetId(convId);
        message.setConversationType(type);
        message.setContent(receiptMessage);

        IM5ServiceProvider.getService(MessageCommonService.class).prepareOutgoingMessage(message);
        return message;
    }

    /**
     * Recomputes isDeleted with IM5MsgUtils.getMsgFlag, inserts the message and writes the
     * returned row id back as msgId. The argument must be an IM5Message; null is ignored.
     */
    void updateMessageFlag(IMessage message) {
        if (message == null) {
            return;
        }
        IM5Message storeMessage = (IM5Message) message;
        storeMessage.setIsDeleted(IM5MsgUtils.getMsgFlag(storeMessage));
        long msgId = DbProvider.getDao(MessageDao.class).insertMessage(storeMessage);
        message.setMsgId(msgId);
    }

    @Override
    public void getMessageById(IM5ConversationType type, long id, IM5Observer<IMessage> callback) {
        IM5Message msg = DbProvider.getDao(MessageDao.class).getMessageById(id);
        if (callback != null) {
            callback.onEvent(msg);
        }
    }

    @Override
    public void updateLatestMessage(IM5ConversationType type, long msgId, String targetId) {
        IM5Message updateMsg = DbProvider.getDao(MessageDao.class).getLatestMessage(msgId, targetId);
        if (updateMsg != null) {
            IM5ServiceProvider.getService(IM5ConversationService.class).refreshConversation(updateMsg);
        }
    }

    /**
     * Op 70 over the short link, with a 60 second timeout. A null conversation or last message
     * leaves the matching part of the request empty instead of failing.
     */
    private RequestTask buildClearRequest(IM5Conversation conv, IM5Message lastMsg) {
        Conv.ConvInfo.Builder convInfo = Conv.ConvInfo.newBuilder();
        if (conv != null) {
            convInfo.setTargetId(conv.getTargetId())
                    .setCid(conv.getCid())
                    .setType(conv.getConvType());
        }
        Message.MsgSummary.Builder msgSumm = Message.MsgSummary.newBuilder();
        if (lastMsg != null) {
            msgSumm.setCreateTime(lastMsg.getCreateTime())
                    .setMsgSeq(lastMsg.getSeq());

        }

        Logs.i(TAG, "buildClearMsg() convInfo=" + Utils.toJson(convInfo) + ", msgSumm=" + Utils.toJson(msgSumm));
        RequestTask task = new RequestTask<>(MessageReqResp.RequestClearMessage.newBuilder(), MessageReqResp.ResponseClearMessage.newBuilder());

        ((MessageReqResp.RequestClearMessage.Builder) task.setOP(70).channeSelect(IM5ChanneType.SHORT_LINK)
                .setTimeout(60000).setHttpRequest(ApiConfig.getBaseUrl(), ApiConfig.clearMessageUri).getReqBuilder())
                .setHead(Header.getHead()).setConvInfo(convInfo).
                setLastMsgItem(msgSumm);

        return task;
    }

    /**
     * Resets a conversation after its messages are cleared: the digest becomes empty, unread
     * becomes 0, and the last message is replaced by a blank one that keeps only the old create
     * time. The result is then passed to getConversationSeq. A null conversation is ignored.
     */
    private void clearConversation(IM5Conversation result) {
        if (result == null) {
            return;
        }
        IM5Message testMsg = IM5Message.obtain();
        if (result.getLastMessage() != null) {
            testMsg.setCreateTime(result.getLastMessage().getCreateTime());
        }
        result.setLastDigest("");
        result.setLastMessage(testMsg);
        result.setUnreadCount(0);
        IM5ServiceProvider.getService(IM5ConversationService.class).getConversationSeq(result);
    }

    /**
     * Sends the clear request for the conversation and the message found through getMessageBySeq.
     * The remote outcome reaches onRemoteResult as the response rcode when the transport
     * succeeded, and as the transport code otherwise.
     */
    private void clearRemote(IM5ConversationType type, String convId, long timeStamp, final MsgDeletedCallback callback) {
        IM5Conversation cv = DbProvider.getDao(ConversationDao2.class).getConversation(convId, UserProfile.getUserId());
        IM5Message msg = getMessageBySeq(type, convId, UserProfile.getUserId(), timeStamp);
        RequestTask requestTask = buildClearRequest(cv, msg);
        TaskRunner.send(requestTask, new OnTaskEnd() {
            @Override
            public int buf2resp(MessageLite.Builder builder) {
                if (builder == null) {
                    return -1;
                }
                MessageReqResp.ResponseClearMessage.Builder rspBuilder = (MessageReqResp.ResponseClearMessage.Builder) builder;
                Common.Result result = rspBuilder.build().getRet();
                if (result != null) {
                    return result.getRcode();
                }
                return -1;
            }

            @Override
            public void end(int i, int errType, int errCode, String errMsg, AbstractTaskWrapper task) {
                Logs.i(TAG, "clearMsgRemote() errType=" + errType + ", errCode=" + errCode);
                if (callback != null) {
                    if (errCode == 0 && task != null) {
                        MessageReqResp.ResponseClearMessage.Builder rspBuilder = ((MessageReqResp.ResponseClearMessage.Builder) task.getResp());

                        Common.Result result = rspBuilder.getRet();
                        if (result != null) {  //错误码在rCode中
                            callback.onRemoteResult(errType, result.getRcode(), errMsg);
                            Logs.i(TAG, "clearMsgRemote() rCode=" + result.getRcode());
                        }
                    } else {
                        callback.onRemoteResult(errType, errCode, errMsg);
                    }
                }
            }
        });
    }

    @Override
    public void clearMessages2(final IM5ConversationType type, final String convId, final long timeStamp, final boolean deleteRemote, final MsgDeletedCallback callback) {
        Logs.i(TAG, "clearMessages() convType=" + type + ", targetId=" + convId + ", timeStamp=" + timeStamp + ", deleteRemote=" + deleteRemote);
        Publishable.create(new Publisher<IM5Conversation>() {
            @Override
            public IM5Conversation publish() {
                // is_successful is true when at least one row was cleared, and it feeds the log
                // line.
                boolean is_successful = (DbProvider.getDao(MessageDao.class).clearMessages(type.getValue(), convId, UserProfile.getUserId(), timeStamp) > 0);

                // The remote clear starts from inside the local step, so its onRemoteResult
                // arrives separately from onLocalResult.
                if (deleteRemote) {
                    clearRemote(type, convId, timeStamp, callback);
                }
                IM5Conversation tmpCV = DbProvider.getDao(ConversationDao2.class).getConversation(convId, UserProfile.getUserId());
                clearConversation(tmpCV);
                Logs.i(TAG, "clearMessages() clear local result=" + is_successful);
                return tmpCV;
            }
        }).publishOn(IM5Schedulers.db()).consumeOn(IM5Schedulers.main()).publish(new Consumer<IM5Conversation>() {
            @Override
            public void consume(IM5Conversation result) {
                if (callback != null) {
                    callback.onLocalResult(result == null ? emptyResult : nonEmptyResult);
                }
                if (result != null) {
                    IM5ServiceProvider.getService(IM5ConversationService.class).buildClearUnreadStatusTask2(result);
                }
            }
        });

    }


    /**
     * Sends one delete request that names each deleted message by seq and create time. A null
     * conversation or an empty list sends nothing and leaves onRemoteResult uncalled.
     */
    private void deleteRemote2(final IM5Conversation conversation, final List<IM5Message> messageList, final MsgDeletedCallback callback) {
        if (conversation == null) {
            Logs.e(TAG, "deleteRemote() conv id empty!");
            return;
        }
        if (messageList != null && messageList.size() > 0) {
            Conv.ConvInfo.Builder convInfo = Conv.ConvInfo.newBuilder();
            convInfo.setCid(conversation.getCid()).setTargetId(conversation.getTargetId()).setType(conversation.getConvType());
            List<Message.MsgSummary> msgSummaries = new ArrayList<>();
            for (IM5Message msg : messageList) {
                Message.MsgSummary.Builder msgSumm = Message.MsgSummary.newBuilder();
                msgSumm.setMsgSeq(msg.getSeq()).setCreateTime(msg.getCreateTime());
                msgSummaries.add(msgSumm.build());
            }
            Logs.i(TAG, "deleteRemote() convInfo=" + Utils.toJson(convInfo) + ", msgSummaries=" + Utils.toJson(msgSummaries));
            RequestTask requestTask = buildDeleteRequest(convInfo, msgSummaries);
            TaskRunner.send(requestTask, new OnTaskEnd() {
                @Override
                public int buf2resp(MessageLite.Builder builder) {
                    if (builder == null) {
                        return -1;
                    }
                    MessageReqResp.ResponseDeleteMessage.Builder rspBuilder = (MessageReqResp.ResponseDeleteMessage.Builder) builder;
                    Common.Result result = rspBuilder.build().getRet();
                    if (result != null) {
                        return result.getRcode();
                    }
                    return -1;
                }

                @Override
                public void end(int i, int errType, int errCode, String errMsg, AbstractTaskWrapper task) {
                    Logs.i(TAG, "deleteRemote() errType=" + errType + ", errCode=" + errCode);
                    if (callback != null) {
                        if (errCode == 0 && task != null) {
                            MessageReqResp.ResponseDeleteMessage.Builder rspBuilder = ((MessageReqResp.ResponseDeleteMessage.Builder) task.getResp());
                            if (rspBuilder == null || rspBuilder.getRet() == null) {
                                return;
                            }

                            Common.Result result = rspBuilder.getRet();
                            callback.onRemoteResult(errType, result.getRcode(), errMsg);
                            Logs.i(TAG, "deleteRemote() rCode=" + result.getRcode());

                        } else {
                            callback.onRemoteResult(errType, errCode, errMsg);
                        }
                    }
                }
            });
        } else {
            Logs.e(TAG, "deleteRemote() message is null !");
        }

    }

    /**
     * Op 69 over the short link, with a 60 second timeout.
     */
    private RequestTask buildDeleteRequest(Conv.ConvInfo.Builder convInfo, List<Message.MsgSummary> msgSumm) {
        RequestTask task = new RequestTask<>(MessageReqResp.RequestDeleteMessage.newBuilder(), MessageReqResp.ResponseDeleteMessage.newBuilder());
        ((MessageReqResp.RequestDeleteMessage.Builder) task.setOP(69).channeSelect(IM5ChanneType.SHORT_LINK)
                .setTimeout(60000).setHttpRequest(ApiConfig.getBaseUrl(), ApiConfig.deleteMessageUri).getReqBuilder())
                .setHead(Header.getHead()).setConvInfo(convInfo).addAllMsgItems(msgSumm);
        return task;
    }

    @Override
    public void deleteMessages2(final IM5ConversationType type, final String targetId, final long[] messageIds, final boolean deleteRemote, final MsgDeletedCallback callback) {
        Logs.i(TAG, "deleteMessages() convType=" + type + ", targetId=" + targetId + ", messageIds=" + Arrays.toString(messageIds) + ", deleteRemote=" + deleteRemote);

        Publishable<IM5Conversation> publishable = Publishable.create(new Publisher<IM5Conversation>() {
            @Override
            public IM5Conversation publish() {
                List<IM5Message> result = DbProvider.getDao(MessageDao.class).deleteMessages(type.getValue(), targetId, UserProfile.getUserId(), messageIds);
                IM5Conversation conv = DbProvider.getDao(ConversationDao2.class).getConversation(targetId, UserProfile.getUserId());
                // Remote deletion needs each deleted message's seq and create time, so it uses the
                // list the DAO returned rather than messageIds.
                if (deleteRemote && result != null) {
                    deleteRemote2(conv, result, callback);
                }
                return updateConvAfterDelete(conv, result);
            }
        });
        publishable.publishOn(IM5Schedulers.db()).publishOn(IM5Schedulers.main()).publish(new Consumer<IM5Conversation>() {
            @Override
            public void consume(IM5Conversation conversation) {
                if (callback != null) {
                    callback.onLocalResult(emptyResult);
                }
                if (conversation != null) {
                    IM5ServiceProvider.getService(IM5ConversationService.class).buildClearUnreadStatusTask2(conversation);
                }
            }
        });
    }

    /**
     * Finds the newest deleted message by create time and updates the conversation only where that
     * deletion matters. Returns the conversation after getConversationSeq, or null when nothing
     * changed or there is nothing to compare.
     */
    private IM5Conversation updateConvAfterDelete(IM5Conversation conversation, List<IM5Message> result) {
        if (result == null) {
            return null;
        }
        IM5Message lastMessage = null;
        for (IM5Message msg : result) {
            if (lastMessage == null || lastMessage.getCreateTime() < msg.getCreateTime()) {
                lastMessage = msg;
            }
        }
        if (lastMessage == null) {
            Logs.w(TAG, "updateConvByDeleteMsg（）messageBeans lastMessage == null");
            return null;
        }
        boolean isNeedUpdateConv = false;
        IMessage lastMsg = conversation.getLastMessage();
        if (lastMsg == null) {
            return null;
        }
        // A deleted message beyond the read seq may have been counted as unread, so the count is
        // taken again from the database.
        if (conversation.getReadSeq() < lastMessage.getSeq()) {
            conversation.setUnreadCount(DbProvider.getDao(MessageDao.class).getUnreadCount(conversation.getConvType(), conversation.getReadSeq(), conversation.getTargetId(), conversation.getUserId()));
            isNeedUpdateConv = true;
        }
        // If the conversation's last message is not newer than the newest deleted one, it may be
        // among those removed, so the latest remaining message is loaded; the digest becomes empty
        // when none remains. For example, a last message at 200 with the newest deletion at 200
        // reloads, while a newest deletion at 150 keeps it.
        if (lastMsg.getCreateTime() <= lastMessage.getCreateTime()) {
            IM5Message newLastMessage = DbProvider.getDao(MessageDao.class).getLastMessage(conversation.getConvType(), conversation.getTargetId(), UserProfile.getUserId());
            conversation.setLastMessage(newLastMessage);
            conversation.setLastDigest(newLastMessage == null ? "" : newLastMessage.getContent().getDigest());
            isNeedUpdateConv = true;
        }

        if (isNeedUpdateConv) {
            IM5ServiceProvider.getService(IM5ConversationService.class).getConversationSeq(conversation);
            return conversation;
        }
        return null;

    }




    @Override
    public void saveNewMessage(IM5MsgContent content, String fromId, String targetId, IM5ConversationType convType, long localTime, IM5Observer<IMessage> callback) {
        Logs.d(TAG, "fromId=" + fromId + ", targetId=" + targetId + ", convType=" + convType + ", createTime=" + localTime);
        IM5Message message = IM5Message.obtain(targetId, convType, content);
        message.setFromId(fromId);
        message.setStatus(MessageStatus.SUCCESS);
        message.setCreateTime(localTime);
        message.setMessageDirection(UserProfile.getUserId().equals(fromId) ? MsgDirection.SEND : MsgDirection.RECEIVE);
        initLocalMessage(message);
        message.setIsDeleted(IM5MsgUtils.getMsgFlag(message));
        saveLocalMessage2(message, callback);
    }

    @Override
    public void insertIncomingMessage2(String userCode, IMessage msg, long timeStamp, IM5Observer<IMessage> callback) {
        Logs.d(TAG, "insertIncomingMessage() fromId=" + userCode + ", receivedTime=" + timeStamp);
        IM5Message message = (IM5Message) msg;
        message.setFromId(userCode);
        message.setTargetId(UserProfile.getUserId());
        message.setStatus(MessageStatus.SUCCESS);
        message.setCreateTime(timeStamp);
        message.setMessageDirection(MsgDirection.RECEIVE);
        initLocalMessage(message);
        message.setIsDeleted(IM5MsgUtils.getMsgFlag(message));
        saveLocalMessage2(message, callback);
    }

    @Override
    public void insertOutgoingMessage2(String targetId, MessageStatus status, IMessage msg, long timeStamp, IM5Observer<IMessage> callback) {
        Logs.d(TAG, "insertOutgoingMessage() targetId=" + targetId + ", sendTime=" + timeStamp);
        IM5Message message = (IM5Message) msg;
        message.setTargetId(targetId);
        message.setFromId(UserProfile.getUserId());
        message.setStatus(status);
        message.setCreateTime(timeStamp);
        message.setMessageDirection(MsgDirection.SEND);
        initLocalMessage(message);
        message.setIsDeleted(IM5MsgUtils.getMsgFlag(message));
        saveLocalMessage2(message, callback);
    }

    /**
     * Shared by the local-save entry points. On the db scheduler, the message gets a seq one past
     * the newest message before its create time (41 there gives 42; with no earlier message the
     * seq stays as set), is inserted, and its conversation is updated. On the main scheduler, the
     * caller gets the message, and a change event follows when a conversation was returned.
     */
    private void saveLocalMessage2(final IM5Message localMessage, final IM5Observer<IMessage> callback) {
        if (localMessage == null) {
            return;
        }
        Publishable<Pair<IMessage, IConversation>> publishable = Publishable.create(new Publisher<Pair<IMessage, IConversation>>() {
            @Override
            public Pair<IMessage, IConversation> publish() {
                IM5Message lastMsg = DbProvider.getDao(MessageDao.class).getLastMessageBefore(localMessage.getCreateTime());
                if (lastMsg != null) {
                    localMessage.setSeq(lastMsg.getSeq() + 1);
                    Logs.d(TAG, "saveLocalMessage() lastMsg.getSeq=" + lastMsg.getSeq() + ", message.getSeq=" + localMessage.getSeq());
                }

                // insertMessage returns the new row id, which becomes msgId before the
                // conversation is built from the message.
                long msgId = DbProvider.getDao(MessageDao.class).insertMessage(localMessage);
                localMessage.setMsgId(msgId);

                IM5Conversation conversation = updateConvForLocalMsg3(localMessage);

                IM5MsgUtils.showLog(TAG, "saveLocalMessage()", localMessage);
                return new Pair<>(localMessage, conversation);
            }
        }).publishOn(IM5Schedulers.db()).consumeOn(IM5Schedulers.main());
        publishable.publish(new Consumer<Pair<IMessage, IConversation>>() {
            @Override
            public void consume(Pair<IMessage, IConversation> result) {
                if (callback != null) {
                    callback.onEvent(result.first);
                }
                if (result.second != null) {
                    EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_CONVERSATION_CHANGE, result.second));
                }
            }
        });
    }

    /**
     * Writes the message over its existing row; the argument must be an IM5Message.
     */
    public void updateMessage(IMessage message) {
        DbProvider.getDao(MessageDao.class).updateMessage((IM5Message) message);
    }


    @Override
    public void sendMessage2(IMessage message, int sendState, final MessageCallback callback) {
        Publishable<IMessage> publishable = Publishable.create(new Publisher<IMessage>() {
            @Override
            public IMessage publish() {
                IM5ServiceProvider.getService(MessageCommonService.class).prepareOutgoingMessage(message);
                IM5ServiceProvider.getService(IM5ConversationService.class).saveConversation2(message);
                updateMessageFlag(message);
                IM5ServiceProvider.getService(MessageCommonService.class).dispatchSend(message, callback);
                IM5MsgUtils.showLog(TAG, "sendMessage()", message);
                return message;
            }
        });
        publishable.publishOn(IM5Schedulers.db()).consumeOn(IM5Schedulers.main()).publish(new Consumer<IMessage>() {
            @Override
            public void consume(IMessage result) {
                if (callback != null) {
                    callback.onAttached(result);
                }
                EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_SEND_MSG_ATTACH, result));
            }
        });
    }

    @Override
    public void sendMessage(IMessage message, MessageCallback callback) {
        sendMessage2(message, 0, callback);
    }

    @Override
    public void sendMediaMessage2(IMessage message, final MediaMessageCallback callback) {
        Publishable<IMessage> publishable = Publishable.create(new Publisher<IMessage>() {
            @Override
            public IMessage publish() {
                IM5ServiceProvider.getService(MessageCommonService.class).prepareOutgoingMessage(message);
                IM5ServiceProvider.getService(IM5ConversationService.class).saveConversation2(message);
                updateMessageFlag(message);
                notifyAttached(message, callback);
                IM5ServiceProvider.getService(MessageCommonService.class).uploadMedia(message, callback);
                IM5MsgUtils.showLog(TAG, "sendMediaMessage()", message);
                return message;
            }
        });
        publishable.publishOn(IM5Schedulers.io()).exePublisher();
    }

    /**
     * Bulk insert on the caller's thread. Each item is marked local and given its computed flag,
     * and the items must be IM5Message. The observer gets the original list when the DAO reports
     * success, and -9007 otherwise, including for a null list.
     */
    public void insertMessageList(final List<IMessage> messageList, final IM5Observer<List<IMessage>> callback) {
        if (messageList == null) {
            if (callback != null) {
                callback.onError(3, -9007, "messages is null");
            }
            return;
        }
        List<IM5Message> insertMsgList = new ArrayList<>();
        for (IMessage item : messageList) {
            item.setIsLocal(1);
            IM5Message tmp = (IM5Message) item;
            tmp.setIsDeleted(IM5MsgUtils.getMsgFlag(tmp));
            insertMsgList.add(tmp);
        }
        if (DbProvider.getDao(MessageDao.class).insertMessageList(insertMsgList)) {
            if (callback != null) {
                callback.onEvent(messageList);
            }
        } else {
            if (callback != null) {
                callback.onError(3, -9007, "insert message fail");
            }
        }
    }

    @Override
    public void sendInputStatus2(IM5ConversationType type, final String targetId, final InputStatus inputStatus, final CommCallback commCallback) {
        if (!checkSendFrequency()) {
            if (commCallback != null) {
                commCallback.onFail(3, -9009, "message send frequently, try again later.");
            }
            Logs.w(TAG, "sendInputStatus(): message send frequently, try again later.");
            return;
        }
        IM5Message message = IM5Message.obtain(targetId, type, IM5InputStatusMessage.obtain(inputStatus));
        IM5ServiceProvider.getService(MessageCommonService.class).prepareOutgoingMessage(message);
        IM5ServiceProvider.getService(MessageCommonService.class).sendCustomMessage(message, new MessageCallback() {
            @Override
            public void onAttached(IMessage message) {
            }

            @Override
            public void onSuccess(IMessage message) {
                if (commCallback != null) {
                    commCallback.onSuccess();
                }
                Logs.i(TAG, "sendInputStatus success");
            }

            @Override
            public void onError(IMessage message, int errorType, int errorCode, String errorMsg) {
                if (commCallback != null) {
                    commCallback.onFail(errorType, errorCode, errorMsg);
                }
                Logs.e(TAG, "sendInputStatus(): errorType=" + errorType + ", errorCode=" + errorCode);
            }
        });
        IM5MsgUtils.showLog(TAG, "sendInputStatus()", message);
    }

    /**
     * Parses input-status pushes and turns them into messages like other pushes, but skips
     * insertMessages and saveConvs. The list only goes out as a new-message event on the main
     * scheduler. Null or empty bytes are ignored.
     */
    public void handleInputStatusPush(final byte[] result) {
        if (result == null || result.length <= 0) {
            return;
        }

        Publishable.create(new Publisher<List<IM5Message>>() {
            @Override
            public List<IM5Message> publish() {
                List<Message.Msg> msgList = null;
                try {
                    msgList = MessageReqResp.PushMsgNotify.parseFrom(result).getMsgsList();
                } catch (InvalidProtocolBufferException e) {
                    Logs.e(TAG, "handleInputStatusMsg() InvalidProtocolBufferException:" + e.getMessage());
                }
                Pair<List<IM5Message>, List<IM5Conversation>> msgPair = buildMessagesAndConvs(msgList);

                IM5MsgUtils.showLog(TAG, "handleInputStatusMsg()", msgPair.first);
                return msgPair.first;
            }
        }).consumeOn(IM5Schedulers.main()).publish(new Consumer<List<IMessage>>() {
            @Override
            public void consume(List<IMessage> result) {
                if (result != null) {
                    EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_HAS_NEW_MSG, result));
                }
            }
        });
    }

    @Override
    public void editMsgContent2(IM5ConversationType type, String uid, final String messageId, IM5MsgContent newContent, final String extra, final String notification, final IM5Observer<IMessage> callBack) {
        Logs.i(TAG, "editMsgContent()");
        long msgId = IM5MsgUtils.stringToLong(messageId);
        if (msgId == 0) {
            if (callBack != null) {
                callBack.onError(3, -9002, "message not exist, msgId=" + messageId);
            }
            Logs.e(TAG, "editMsgContent() message not exist");
            return;
        }
        IM5Message dbMsg = DbProvider.getDao(MessageDao.class).getMessageBySvrId(msgId);
        updateMessageContentTask(dbMsg, newContent, extra, notification, callBack);
    }

    /**
     * Sends the edit of a sent message: an edit message (type 5004) naming the original's server
     * id and carrying the new content, with the edited message attached.
     */
    private void updateMessageContentTask(final IM5Message message, IM5MsgContent content, String pushContent, String pushPayLoad,
                        final IM5Observer<IMessage> observer) {
        if (message == null) {
            if (observer != null) {
                observer.onError(3, -9002, "message not exist");
            }
            return;
        }
        com.zentezo.im5.sdk.message.model.IM5EditContentMessage edit = new com.zentezo.im5.sdk.message.model.IM5EditContentMessage();
        edit.setOrgMsgId(IM5MsgUtils.stringToLong(message.getSerMsgId()));
        edit.setOrgContent(content == null ? null : content.encode());
        edit.setExtra(pushPayLoad);
        IM5Message editMsg = IM5Message.obtain(message.getTargetId(), message.getConversationType(), edit);
        IM5ServiceProvider.getService(MessageCommonService.class).prepareOutgoingMessage(editMsg);
        editMsg.setPushContent(pushContent);
        editMsg.setPushPayLoad(pushPayLoad);
        // The content is replaced in memory now, but the row is written and the conversation
        // refreshed only in onSuccess; on error the stored row keeps its old content.
        message.setContent(content);
        editMsg.setAttachMsg(message);
        IM5ServiceProvider.getService(MessageCommonService.class).dispatchSend(editMsg, new MessageCallback() {
            @Override
            public void onAttached(IMessage sent) {
            }

            @Override
            public void onSuccess(IMessage sent) {
                updateMessage(message);
                IM5ServiceProvider.getService(IM5ConversationService.class).refreshConversation(message);
                if (observer != null) {
                    observer.onEvent(message);
                }
            }

            @Override
            public void onError(IMessage sent, int errType, int errCode, String errMsg) {
                if (observer != null) {
                    observer.onError(errType, errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void sendReadReceipts(final IM5ConversationType type, final String targetId, final List<? extends IMessage> messages, final CommCallback callback) {
        if (messages != null && messages.size() > 0) {
            Publishable.create(new SendReadReceiptTask(this, type, targetId, messages, callback)).publishOn(IM5Schedulers.nonMain()).exePublisher();
        } else {
            if (callback != null) {
                callback.onFail(3, -9998, "messageList is empty");
            }
        }
    }

    /**
     * Sync entry point that uses the caller's channel type. The list must be non-null, because its
     * size is logged before the pipeline's own empty check.
     */
    public void handleSyncMessages(List<Message.Msg> messageList, int channelType) {
        Logs.i(TAG, "sync message size=" + messageList.size());
        handleNewMessages("handleSyncMsg()", channelType, messageList);
    }

    @Override
    public void getLastReadMessage(final IM5ConversationType type, final String targetId, final IM5Observer<IMessage> im5Observer) {
        if (im5Observer == null) {
            return;
        }
        if (TextUtils.isEmpty(targetId)) {
            im5Observer.onError(3, -9006, "param error:  targetId is null");
            return;
        }
        Publishable<OperationResult<IM5Message>> publisher = Publishable.create(new Publisher<OperationResult<IM5Message>>() {

            @Override
            public OperationResult<IM5Message> publish() {
                long lastSeq = IM5ServiceProvider.getService(IM5ConversationService.class).getLastReadSeq(targetId, UserProfile.getUserId());
                if (lastSeq <= 0) {
                    return new OperationResult<>(3, -9008, "last read message record is not exist");
                }
                IM5Message msg = DbProvider.getDao(MessageDao.class).getLastReadMessage(type.getValue(), UserProfile.getUserId(), targetId, lastSeq);
                if (msg == null) {
                    return new OperationResult<>(3, -9008, "query db, last read message is null or unable");
                } else {
                    return new OperationResult<>(msg);
                }

            }
        });
        publisher.publishOn(IM5Schedulers.db()).consumeOn(IM5Schedulers.main()).publish(new Consumer<OperationResult<IM5Message>>() {
            @Override
            public void consume(OperationResult<IM5Message> result) {
                if (result.errCode == 0) {
                    im5Observer.onEvent(result.data);
                } else {
                    im5Observer.onError(result.errType, result.errCode, result.errMsg);
                }
            }
        });
    }

    /**
     * Stores a message the caller built. Its direction is derived from fromId only when unset, and
     * a null message fails with -9007.
     */
    public void saveMessage(IMessage im5Message, IM5Observer<IMessage> callback) {
        if (im5Message == null) {
            if (callback != null) {
                callback.onError(3, -9007, "message is null");
            }
            return;
        }
        IM5Message message = (IM5Message) im5Message;
        initLocalMessage(message);
        message.setIsDeleted(IM5MsgUtils.getMsgFlag(message));
        if (message.getMessageDirection() == null) {
            message.setMessageDirection(IM5MsgUtils.getMessageDirection(message.getFromId()));
        }
        saveLocalMessage2(message, callback);
    }

    public long getLatestSeq() {
        return DbProvider.getDao(MessageDao.class).getLatestSeq();
    }
}
