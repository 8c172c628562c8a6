package com.zentezo.im5.sdk.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.MsgDirection;
import com.zentezo.im5.sdk.message.MsgHistoryFlag;
import com.zentezo.im5.sdk.profile.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-to-one messages of the account. msg_id is the local id; a server id (svr_msg_id) is
 * stored once. Message flags (MessageTag) are kept in the flag column: bit 2 marks messages that
 * count as unread.
 */
public class MessageDao extends BaseDbStorageAccess {
    private static final String TABLE = "message";

    @Override
    String table() {
        return TABLE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + MessageRows.COLUMNS + ")");
        db.execSQL("CREATE INDEX IF NOT EXISTS message_conv ON " + TABLE + " (conv_type, conv_id, create_time)");
        db.execSQL("CREATE INDEX IF NOT EXISTS message_svr ON " + TABLE + " (svr_msg_id)");
    }

    // ---- writing ----

    public long insertMessage(IM5Message message) {
        long id = db().insert(TABLE, null, MessageRows.toValues(message, UserProfile.getUserId()));
        message.setMsgId(id);
        return id;
    }

    public long saveNewMessage(IM5Message message) {
        return insertMessage(message);
    }

    /**
     * Inserts the messages in one transaction; false (and nothing stored) when one fails.
     */
    public boolean insertMessageList(List<IM5Message> messages) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (IM5Message message : messages) {
                if (insertMessage(message) < 0) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public void insertMessages(List<IM5Message> messages) {
        insertMessages(messages, null);
    }

    /**
     * Inserts the messages whose server id is not stored yet; the others are added to conflicted
     * (when given) and take the stored row's local id.
     */
    public void insertMessages(List<IM5Message> messages, List<? super IM5Message> conflicted) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (IM5Message message : messages) {
                IM5Message stored = message.getSvrMsgId() == 0 ? null : getMessageBySvrId(message.getSvrMsgId());
                if (stored == null) {
                    insertMessage(message);
                } else {
                    message.setMsgId(stored.getMsgId());
                    if (conflicted != null) {
                        conflicted.add(message);
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores messages fetched around a jump target as TEMP history (messages already stored are
     * left as they are).
     */
    public void insertTempMessages(List<IM5Message> messages) {
        for (IM5Message message : messages) {
            message.setHistoryFlag(MsgHistoryFlag.TEMP);
        }
        insertMessages(messages, null);
    }

    public void updateMessage(IM5Message message) {
        if (message == null) {
            return;
        }
        db().update(TABLE, MessageRows.toValues(message, UserProfile.getUserId()), "msg_id = ?",
                new String[]{String.valueOf(message.getMsgId())});
    }

    /**
     * Writes message over the row with its server id, keeping that row's local id.
     */
    public void replaceMessage(IM5Message message) {
        IM5Message stored = getMessageBySvrId(message.getSvrMsgId());
        if (stored == null) {
            insertMessage(message);
            return;
        }
        message.setMsgId(stored.getMsgId());
        updateMessage(message);
    }

    public void updateReceiptStatus(List<String> serMsgIds, int status) {
        if (serMsgIds == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("receipt_status", status);
        for (String id : serMsgIds) {
            db().update(TABLE, values, "svr_msg_id = ?", new String[]{id});
        }
    }

    /**
     * Messages still sending when the app stopped will not be sent: they become failed.
     */
    public void markSendingAsFailed() {
        ContentValues values = new ContentValues();
        values.put("status", MessageStatus.FAILED.getValue());
        db().update(TABLE, values, "status = ?", new String[]{String.valueOf(MessageStatus.SENDING.getValue())});
    }

    /**
     * Deletes the conversation's messages created at or before timeStamp (all of them for 0);
     * returns how many.
     */
    public int clearMessages(int convType, String convId, String userId, long timeStamp) {
        if (timeStamp <= 0) {
            return db().delete(TABLE, "conv_type = ? AND conv_id = ? AND owner = ?",
                    new String[]{String.valueOf(convType), convId, userId});
        }
        return db().delete(TABLE, "conv_type = ? AND conv_id = ? AND owner = ? AND create_time <= ?",
                new String[]{String.valueOf(convType), convId, userId, String.valueOf(timeStamp)});
    }

    /**
     * Deletes these messages of the conversation and returns them as they were.
     */
    public List<IM5Message> deleteMessages(int convType, String targetId, String userId, long[] msgIds) {
        List<IM5Message> deleted = new ArrayList<>();
        if (msgIds == null) {
            return deleted;
        }
        for (long id : msgIds) {
            IM5Message message = getMessageById(id);
            if (message != null && db().delete(TABLE, "msg_id = ? AND conv_type = ? AND conv_id = ? AND owner = ?",
                    new String[]{String.valueOf(id), String.valueOf(convType), targetId, userId}) > 0) {
                deleted.add(message);
            }
        }
        return deleted;
    }

    // ---- reading ----

    public IM5Message getMessageById(long msgId) {
        return first("msg_id = ?", new String[]{String.valueOf(msgId)}, null);
    }

    public IM5Message getMessageBySvrId(long svrMsgId) {
        return svrMsgId == 0 ? null : first("svr_msg_id = ?", new String[]{String.valueOf(svrMsgId)}, null);
    }

    public IM5Message getMessageBySvrMsgId(long svrMsgId) {
        return getMessageBySvrId(svrMsgId);
    }

    public IM5Message findMessage(int convType, String userId, String targetId, long seq) {
        return first("conv_type = ? AND owner = ? AND conv_id = ? AND seq = ?",
                new String[]{String.valueOf(convType), userId, targetId, String.valueOf(seq)}, null);
    }

    /**
     * The newest message of the conversation that is shown in it (flag bit 4 unset).
     */
    public IM5Message getLastMessage(int convType, String targetId, String userId) {
        return first("conv_type = ? AND conv_id = ? AND owner = ? AND (flag & 4) = 0",
                new String[]{String.valueOf(convType), targetId, userId}, "create_time DESC, msg_id DESC");
    }

    /**
     * The newest message of targetId's conversation when it is the message msgId, else null.
     */
    public IM5Message getLatestMessage(long msgId, String targetId) {
        IM5Message latest = first("conv_id = ? AND (flag & 4) = 0", new String[]{targetId},
                "create_time DESC, msg_id DESC");
        return latest != null && latest.getMsgId() == msgId ? latest : null;
    }

    public IM5Message getLastMessageBefore(long createTime) {
        return first("create_time <= ?", new String[]{String.valueOf(createTime)}, "create_time DESC, msg_id DESC");
    }

    public IM5Message getLastReadMessage(int convType, String userId, String targetId, long lastSeq) {
        return first("conv_type = ? AND owner = ? AND conv_id = ? AND seq <= ? AND (flag & 4) = 0",
                new String[]{String.valueOf(convType), userId, targetId, String.valueOf(lastSeq)}, "seq DESC");
    }

    /**
     * The stored local-extra JSON of the message (by local id, or by server id when msgId is 0).
     */
    public String getOriginalContent(long msgId, long svrMsgId) {
        IM5Message message = msgId != 0 ? getMessageById(msgId) : getMessageBySvrId(svrMsgId);
        return message == null ? null : message.getLocalExtra();
    }

    /**
     * Received messages of the conversation after readSeq that count as unread.
     */
    public int getUnreadCount(int convType, long readSeq, String targetId, String userId) {
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE conv_type = ? AND conv_id = ? "
                        + "AND owner = ? AND direction = ? AND seq > ? AND (flag & 2) = 2",
                new String[]{String.valueOf(convType), targetId, userId,
                        String.valueOf(MsgDirection.RECEIVE.getValue()), String.valueOf(readSeq)})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public long getLastSeq(int convType, String targetId, String userId) {
        return longQuery("SELECT MAX(seq) FROM " + TABLE + " WHERE conv_type = ? AND conv_id = ? AND owner = ?",
                new String[]{String.valueOf(convType), targetId, userId});
    }

    public long getLatestSeq() {
        return longQuery("SELECT MAX(seq) FROM " + TABLE, null);
    }

    /**
     * {msgSeq, createTime} of the newest message created at or before createTime, {0, 0} without
     * one.
     */
    public long[] getSeqAndCreateTime(long createTime) {
        IM5Message message = getLastMessageBefore(createTime);
        return message == null ? new long[]{0L, 0L} : new long[]{message.getMsgSeq(), message.getCreateTime()};
    }

    /**
     * Up to count messages of the conversation created before createTime (descending, newest
     * first) or after it (ascending); createTime 0 starts from the newest.
     */
    public ArrayList<IMessage> queryHistoryMessages(int convType, String targetId, long createTime, int count,
            boolean descending) {
        String where;
        String[] args;
        if (createTime <= 0) {
            where = "conv_type = ? AND conv_id = ? AND (flag & 4) = 0";
            args = new String[]{String.valueOf(convType), targetId};
        } else {
            where = "conv_type = ? AND conv_id = ? AND (flag & 4) = 0 AND create_time " + (descending ? "<" : ">") + " ?";
            args = new String[]{String.valueOf(convType), targetId, String.valueOf(createTime)};
        }
        return list(where, args, descending ? "create_time DESC, msg_id DESC" : "create_time ASC, msg_id ASC", count);
    }

    /**
     * Up to count messages of the conversation before (newest first) or after the message msgId.
     */
    public ArrayList<IMessage> queryRangeMessages(int convType, String targetId, long msgId, int count,
            boolean before) {
        IM5Message anchor = getMessageById(msgId);
        if (anchor == null) {
            return new ArrayList<>();
        }
        return list("conv_type = ? AND conv_id = ? AND (flag & 4) = 0 AND create_time " + (before ? "<" : ">") + " ?",
                new String[]{String.valueOf(convType), targetId, String.valueOf(anchor.getCreateTime())},
                before ? "create_time DESC, msg_id DESC" : "create_time ASC, msg_id ASC", count);
    }
}
