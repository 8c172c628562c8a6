package com.zentezo.im5.sdk.conversation;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentezo.im5.mlog.Logs;
import com.zentezo.im5.sdk.base.CommCallback;
import com.zentezo.im5.sdk.base.IM5Observer;
import com.zentezo.im5.sdk.db.dao.DbProvider;
import com.zentezo.im5.sdk.db.dao.MessageDao;
import com.zentezo.im5.sdk.event.ConversationChangeEvent;
import com.zentezo.im5.sdk.event.EventType;
import com.zentezo.im5.sdk.eventBus.EventBus2;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.ReceiptStatus;
import com.zentezo.im5.sdk.profile.UserProfile;
import com.zentezo.im5.sdk.service.BaseService;
import com.zentezo.im5.sdk.service.IM5ServiceProvider;
import com.zentezo.im5.sdk.utils.AppUtils;
import com.zentezo.im5.sdk.utils.IM5MsgUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The conversations of the logged-in account (ConversationStore): their last message, unread
 * count, read seq, group, extras and notification status. A change made here is posted on the
 * SDK's bus as EVENT_CONVERSATION_CHANGE, which IM5Core hands to the conversation observers.
 */
public class IM5ConversationService extends BaseService {
    private static final String TAG = "im5.ConversationService";
    private static final String NOTIFY_PREFS = "im5_conv_notify";

    private static ConversationStore store() {
        return IM5ServiceProvider.getService(ConversationStore.class);
    }

    private static void post(IM5Conversation conv) {
        if (conv != null) {
            EventBus2.getInstance().post(new ConversationChangeEvent(EventType.EVENT_CONVERSATION_CHANGE, conv));
        }
    }

    private static boolean isType(IM5Conversation conv, IM5ConversationType... types) {
        if (types == null || types.length == 0) {
            return true;
        }
        for (IM5ConversationType type : types) {
            if (type != null && type.getValue() == conv.getConvType()) {
                return true;
            }
        }
        return false;
    }

    // ---- look-ups ----

    public IM5Conversation getConversation(String targetId, String userId) {
        return store().get(targetId, userId);
    }

    public IM5Conversation findConversation(String targetId, String userId) {
        return store().get(targetId, userId);
    }

    public long getLastReadSeq(String targetId, String userId) {
        IM5Conversation conv = store().get(targetId, userId);
        return conv == null ? 0 : conv.getReadSeq();
    }

    /**
     * The stored conversation of the target, or a new one (stored only when save is true).
     */
    public IM5Conversation obtainConversation2(String targetId, boolean save) {
        IM5Conversation conv = store().get(targetId, UserProfile.getUserId());
        if (conv == null) {
            conv = new IM5Conversation();
            conv.setTargetId(targetId);
            conv.setUserId(UserProfile.getUserId());
            if (save) {
                store().put(conv);
            }
        }
        return conv;
    }

    /**
     * The message's conversation with the message as its last one when it is the newest.
     */
    public IM5Conversation obtainConversationByMessage(IM5Message message) {
        if (message == null) {
            return null;
        }
        IM5Conversation conv = store().get(IM5MsgUtils.getConvTargetId(message), UserProfile.getUserId());
        if (conv == null) {
            return null;
        }
        if (conv.getLastMessage() == null || conv.getLastMessage().getCreateTime() <= message.getCreateTime()) {
            setLastMessage(conv, message);
            store().put(conv);
        }
        return conv;
    }

    // ---- saving ----

    /**
     * Stores the conversation as it is.
     */
    public void getConversationSeq(IM5Conversation conv) {
        store().put(conv);
    }

    public void saveConversations(List<IM5Conversation> list) {
        if (list == null) {
            return;
        }
        for (IM5Conversation conv : list) {
            IM5Conversation old = store().get(conv.getTargetId(), conv.getUserId());
            if (old != null) {
                // local-only fields stay
                conv.setGroupId(old.getGroupId());
                conv.setExtra(old.getExtra());
                conv.setLocalExtra(old.getLocalExtra());
                if (conv.getReadSeq() == 0) {
                    conv.setReadSeq(old.getReadSeq());
                }
            }
            store().put(conv);
        }
    }

    public void updateConversations(List<IM5Conversation> list) {
        if (list == null) {
            return;
        }
        for (IM5Conversation conv : list) {
            store().put(conv);
        }
    }

    /**
     * Makes a message just stored locally (an outgoing one) the last message of its conversation
     * and tells the observers.
     */
    public void saveConversation2(IMessage message) {
        if (!(message instanceof IM5Message)) {
            return;
        }
        IM5Message msg = (IM5Message) message;
        IM5Conversation conv = store().get(IM5MsgUtils.getConvTargetId(msg), UserProfile.getUserId());
        if (conv == null) {
            conv = IM5MsgUtils.buildConv(msg);
        } else {
            setLastMessage(conv, msg);
            conv.setDelete(false);
        }
        store().put(conv);
        post(conv);
    }

    /**
     * The message's new state (sent, failed, edited) reaches its conversation when it is the last
     * one there.
     */
    public void updateConversation2(IMessage message) {
        if (message instanceof IM5Message) {
            refreshConversation((IM5Message) message);
        }
    }

    public void refreshConversation(IM5Message message) {
        if (message == null) {
            return;
        }
        IM5Conversation conv = store().get(IM5MsgUtils.getConvTargetId(message), UserProfile.getUserId());
        if (conv == null) {
            return;
        }
        IM5Message last = conv.getLastMessage();
        if (last == null || last.getMsgId() == message.getMsgId() || last.getCreateTime() <= message.getCreateTime()) {
            setLastMessage(conv, message);
            store().put(conv);
            post(conv);
        }
    }

    private static void setLastMessage(IM5Conversation conv, IM5Message message) {
        conv.setLastMessage(message);
        conv.setLastDigest(message.getContent() == null ? "" : message.getContent().getDigest());
        conv.setStatus(message.getStatus());
        conv.setMessageDirection(message.getMessageDirection());
        conv.setConvModifyTime(Math.max(conv.getConvModifyTime(), message.getCreateTime()));
    }

    // ---- unread and read state ----

    /**
     * Adds count to the target's unread count.
     */
    public IM5Conversation getConversationByType(String targetId, int count) {
        IM5Conversation conv = store().get(targetId, UserProfile.getUserId());
        if (conv == null) {
            return null;
        }
        conv.setUnreadCount(conv.getUnreadCount() + count);
        store().put(conv);
        post(conv);
        return conv;
    }

    /**
     * Sets the target's unread count and the seq read up to.
     */
    public IM5Conversation getConversationByGroupId(String targetId, int unreadCount, long readSeq) {
        IM5Conversation conv = store().get(targetId, UserProfile.getUserId());
        if (conv == null) {
            return null;
        }
        conv.setUnreadCount(unreadCount);
        conv.setReadSeq(readSeq);
        store().put(conv);
        return conv;
    }

    /**
     * Marks the target's messages with these server ids with the receipt status; the conversation
     * follows when its last message is among them.
     */
    public IM5Conversation getConversationByStatus(String targetId, List<String> svrMsgIds, ReceiptStatus status) {
        if (svrMsgIds == null || svrMsgIds.isEmpty()) {
            return null;
        }
        MessageDao dao = DbProvider.getDao(MessageDao.class);
        if (dao != null) {
            dao.updateReceiptStatus(svrMsgIds, status.getValue());
        }
        IM5Conversation conv = store().get(targetId, UserProfile.getUserId());
        if (conv == null) {
            return null;
        }
        IM5Message last = conv.getLastMessage();
        if (last != null && svrMsgIds.contains(last.getSerMsgId())) {
            last.setReceiptStatus(status);
        }
        return conv;
    }

    /**
     * The conversation is read up to seq: no unread left.
     */
    public void updateGroupId(IM5ConversationType type, String targetId, long seq) {
        IM5Conversation conv = store().get(targetId, UserProfile.getUserId());
        if (conv == null || conv.getReadSeq() >= seq) {
            return;
        }
        conv.setReadSeq(seq);
        conv.setUnreadCount(0);
        store().put(conv);
        post(conv);
    }

    /**
     * The user has read the conversation: unread goes to 0 and the read seq to its last message.
     */
    public void buildClearUnreadStatusTask2(IM5Conversation conv) {
        if (conv == null) {
            return;
        }
        conv.setUnreadCount(0);
        IM5Message last = conv.getLastMessage();
        if (last != null && last.getSeq() > conv.getReadSeq()) {
            conv.setReadSeq(last.getSeq());
        }
        if (conv.getMaxCountedSeq() > conv.getReadSeq()) {
            conv.setReadSeq(conv.getMaxCountedSeq());
        }
        store().put(conv);
        post(conv);
    }

    public void clearUnreadStatus(String targetId, boolean notifyServer, IM5Observer<Boolean> observer) {
        IM5Conversation conv = store().get(targetId, UserProfile.getUserId());
        if (conv != null) {
            buildClearUnreadStatusTask2(conv);
        }
        if (observer != null) {
            observer.onEvent(conv != null);
        }
    }

    public int countUnreadByTargets(String[] targetIds) {
        int count = 0;
        if (targetIds == null) {
            return 0;
        }
        for (String targetId : targetIds) {
            IM5Conversation conv = store().get(targetId, UserProfile.getUserId());
            if (conv != null && !conv.isDelete()) {
                count += conv.getUnreadCount();
            }
        }
        return count;
    }

    public void getUnreadCount(String[] targetIds, IM5Observer<Integer> observer) {
        if (observer != null) {
            observer.onEvent(countUnreadByTargets(targetIds));
        }
    }

    public void getTotalUnreadCount(IM5Observer<Integer> observer) {
        int count = 0;
        for (IM5Conversation conv : store().list(UserProfile.getUserId())) {
            if (!conv.isDelete() && getNotifyStatus(conv.getConvType(), conv.getTargetId()) == ConvNotifyStatus.NOTIFY) {
                count += conv.getUnreadCount();
            }
        }
        if (observer != null) {
            observer.onEvent(count);
        }
    }

    public void getTotalUnreadCountByGroupId(long groupId, IM5Observer<Integer> observer) {
        int count = 0;
        for (IM5Conversation conv : store().list(UserProfile.getUserId())) {
            if (!conv.isDelete() && String.valueOf(groupId).equals(conv.getGroupId())) {
                count += conv.getUnreadCount();
            }
        }
        if (observer != null) {
            observer.onEvent(count);
        }
    }

    // ---- lists ----

    /**
     * Conversations changed before timestamp (0: from the newest), at most pageSize, of the types.
     */
    public void getConversationList2(long timestamp, int pageSize, IM5Observer<List<IConversation>> observer,
                                     IM5ConversationType... types) {
        if (observer != null) {
            observer.onEvent(page(null, timestamp, pageSize, types));
        }
    }

    public void getConversationListByGroupId2(long groupId, long timestamp, int pageSize,
                                              IM5Observer<List<IConversation>> observer, IM5ConversationType... types) {
        if (observer != null) {
            observer.onEvent(page(String.valueOf(groupId), timestamp, pageSize, types));
        }
    }

    public void getConversations(long timestamp, int limit, IM5Observer<List<IConversation>> observer,
                                 IM5ConversationType... types) {
        getConversationList2(timestamp, limit, observer, types);
    }

    private List<IConversation> page(String groupId, long timestamp, int pageSize, IM5ConversationType... types) {
        List<IConversation> result = new ArrayList<>();
        for (IM5Conversation conv : store().list(UserProfile.getUserId())) {
            if (conv.isDelete() || !isType(conv, types)) {
                continue;
            }
            if (groupId != null && !groupId.equals(conv.getGroupId())) {
                continue;
            }
            if (timestamp > 0 && conv.getConvModifyTime() >= timestamp) {
                continue;
            }
            result.add(conv);
            if (pageSize > 0 && result.size() >= pageSize) {
                break;
            }
        }
        return result;
    }

    // ---- deleting ----

    public void deleteConversation2(IM5ConversationType type, String targetId, IM5Observer<Boolean> callback) {
        IM5Conversation conv = store().get(targetId, UserProfile.getUserId());
        if (conv != null) {
            conv.setDelete(true);
            conv.setUnreadCount(0);
            IM5Message last = conv.getLastMessage();
            if (last != null) {
                conv.setDeleteSeq(last.getSeq());
            }
            store().put(conv);
            post(conv);
        }
        if (callback != null) {
            callback.onEvent(conv != null);
        }
    }

    /**
     * A delete from another device: the conversation goes when its last message is not newer than
     * the delete (seq, createTime). Returns the deleted conversation, or null.
     */
    public IM5Conversation deleteConversationIfExpired(String targetId, long seq, long createTime,
                                                       IM5Observer<Boolean> callback) {
        IM5Conversation conv = store().get(targetId, UserProfile.getUserId());
        boolean deleted = false;
        if (conv != null) {
            IM5Message last = conv.getLastMessage();
            if (last == null || last.getSeq() <= seq || last.getCreateTime() <= createTime) {
                conv.setDelete(true);
                conv.setUnreadCount(0);
                conv.setDeleteSeq(seq);
                store().put(conv);
                deleted = true;
            }
        }
        if (callback != null) {
            callback.onEvent(deleted);
        }
        return deleted ? conv : null;
    }

    public void clearConversation(IM5Observer<Boolean> observer) {
        for (IM5Conversation conv : store().list(UserProfile.getUserId())) {
            store().remove(conv.getTargetId(), conv.getUserId());
        }
        if (observer != null) {
            observer.onEvent(true);
        }
    }

    // ---- group, extras ----

    public void setGroupId2(IM5ConversationType type, String targetId, long groupId) {
        IM5Conversation conv = obtainConversation2(targetId, false);
        conv.setGroupId(String.valueOf(groupId));
        store().put(conv);
    }

    public void setExtra2(IM5ConversationType type, String targetId, String extra) {
        IM5Conversation conv = obtainConversation2(targetId, false);
        conv.setExtra(extra);
        store().put(conv);
    }

    public void setLocalExtra2(IM5ConversationType type, String targetId, String localExtra) {
        IM5Conversation conv = store().get(targetId, UserProfile.getUserId());
        if (conv == null) {
            return;
        }
        conv.setLocalExtra(localExtra);
        store().put(conv);
        post(conv);
    }

    /**
     * The conversation's group id and name as the app sets them; the observer gets the
     * conversation.
     */
    public void updateConversationInfo(IM5ConversationType type, String targetId, long groupId, String name,
                                       IM5Observer<IConversation> observer) {
        IM5Conversation conv = obtainConversation2(targetId, false);
        conv.setConvType(type.getValue());
        conv.setGroupId(String.valueOf(groupId));
        conv.setName(name);
        store().put(conv);
        post(conv);
        if (observer != null) {
            observer.onEvent(conv);
        }
    }

    // ---- notification status ----

    private static SharedPreferences notifyPrefs() {
        return AppUtils.context.getSharedPreferences(NOTIFY_PREFS, Context.MODE_PRIVATE);
    }

    private static String notifyKey(int convType, String targetId) {
        return UserProfile.getUserId() + "/" + convType + "/" + targetId;
    }

    private static ConvNotifyStatus getNotifyStatus(int convType, String targetId) {
        if (AppUtils.context == null) {
            return ConvNotifyStatus.NOTIFY;
        }
        String allKey = UserProfile.getUserId() + "/" + convType + "/*";
        int all = notifyPrefs().getInt(allKey, ConvNotifyStatus.NOTIFY.getValue());
        return ConvNotifyStatus.setValue(notifyPrefs().getInt(notifyKey(convType, targetId), all));
    }

    public void getConvNotificationStatus2(IM5ConversationType type, String targetId,
                                           IM5Observer<ConvNotifyStatus> callback) {
        if (callback != null) {
            callback.onEvent(getNotifyStatus(type.getValue(), targetId));
        }
    }

    public void setConvNotificationStatus2(IM5ConversationType type, String targetId, ConvNotifyStatus status,
                                           CommCallback callback) {
        notifyPrefs().edit().putInt(notifyKey(type.getValue(), targetId), status.getValue()).apply();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * The status of every conversation of these types, also those that come later.
     */
    public void setAllConvNotificationStatus2(List<IM5ConversationType> types, ConvNotifyStatus status,
                                              CommCallback callback) {
        SharedPreferences.Editor editor = notifyPrefs().edit();
        for (IM5ConversationType type : types) {
            editor.putInt(UserProfile.getUserId() + "/" + type.getValue() + "/*", status.getValue());
            for (IM5Conversation conv : store().list(UserProfile.getUserId())) {
                if (conv.getConvType() == type.getValue()) {
                    editor.remove(notifyKey(type.getValue(), conv.getTargetId()));
                }
            }
        }
        editor.apply();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    // ---- entering and leaving ----

    /**
     * The user opens the conversation: it becomes the current one and, but for chat rooms, its
     * unread is cleared.
     */
    public void enterConversation(IM5ConversationType type, String targetId, boolean needSendMessage,
                                  CommCallback callback) {
        Logs.i(TAG, "enterConversation() type=" + type + ", targetId=" + targetId);
        CurrentConversation.enter(targetId);
        if (type != IM5ConversationType.CHATROOM) {
            IM5Conversation conv = store().get(targetId, UserProfile.getUserId());
            if (conv != null && conv.getUnreadCount() > 0) {
                buildClearUnreadStatusTask2(conv);
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void exitConversation(IM5ConversationType type, String targetId, boolean needSendMessage,
                                 CommCallback callback) {
        Logs.i(TAG, "exitConversation() type=" + type + ", targetId=" + targetId);
        CurrentConversation.leave(targetId);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void leaveConversation(IM5ConversationType type, String targetId, boolean needSendMessage,
                                  CommCallback callback) {
        exitConversation(type, targetId, needSendMessage, callback);
    }
}
