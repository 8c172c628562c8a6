package com.zentezo.im5.sdk.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.MsgDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * The group messages of the account. Deleting marks rows (deleted = 1) instead of removing them,
 * so a later sync does not bring them back; marked rows are left out of every read. counted_seq
 * numbers the messages that count as unread, so unread counts are differences of it.
 */
public class GroupMsgStorage extends BaseDbStorageAccess {
    private static final String TABLE = "group_message";
    private static final String LIVE = " AND deleted = 0";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + MessageRows.COLUMNS + ", deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE INDEX IF NOT EXISTS group_message_conv ON " + TABLE + " (conv_id, create_time)");
        db.execSQL("CREATE INDEX IF NOT EXISTS group_message_svr ON " + TABLE + " (svr_msg_id)");
    }

    @Override
    String table() {
        return TABLE;
    }

    public long saveNewMessage(IM5Message message) {
        long id = db().insert(TABLE, null, MessageRows.toValues(message, owner()));
        message.setMsgId(id);
        return id;
    }

    /**
     * Stores the messages whose server id is new (the others take the stored row's local id) and
     * adds the new ones that count as unread to unread.
     */
    public void saveMessagesAndCollect(List<IM5Message> messages, List<IMessage> unread) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (IM5Message message : messages) {
                IM5Message stored = getMessageBySvrMsgId(message.getSvrMsgId());
                if (stored != null) {
                    message.setMsgId(stored.getMsgId());
                    continue;
                }
                saveNewMessage(message);
                if (unread != null && message.getMessageDirection() == MsgDirection.RECEIVE
                        && (message.getIsDeleted() & 2) == 2) {
                    unread.add(message);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateMessage(IM5Message message) {
        if (message == null) {
            return;
        }
        db().update(TABLE, MessageRows.toValues(message, owner()), "msg_id = ?",
                new String[]{String.valueOf(message.getMsgId())});
    }

    /**
     * Writes the recall over the row with the recall's local id.
     */
    public void updateRecallMessage2(IM5Message recall) {
        updateMessage(recall);
    }

    /**
     * Sets the message's local extra; returns the updated message, or null when there is none.
     */
    public IM5Message updateLocalExtra(long msgId, String localExtra) {
        ContentValues values = new ContentValues();
        values.put("local_extra", localExtra);
        if (db().update(TABLE, values, "msg_id = ?" + LIVE, new String[]{String.valueOf(msgId)}) == 0) {
            return null;
        }
        return getMessageByMsgId(msgId);
    }

    /**
     * Group messages still sending when the app stopped become failed.
     */
    public void resetSendingStatus() {
        ContentValues values = new ContentValues();
        values.put("status", MessageStatus.FAILED.getValue());
        db().update(TABLE, values, "status = ?", new String[]{String.valueOf(MessageStatus.SENDING.getValue())});
    }

    /**
     * Marks the conversation's messages created at or before timestamp deleted; returns how many.
     */
    public int markDeletedBeforeTime(int convType, String targetId, long timestamp) {
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        return db().update(TABLE, values, "conv_type = ? AND conv_id = ? AND create_time <= ?" + LIVE,
                new String[]{String.valueOf(convType), targetId, String.valueOf(timestamp)});
    }

    /**
     * Marks these messages of the conversation deleted and returns them; null when none was.
     */
    public List<IM5Message> markMessagesDeleted(int convType, String conversationId, String userId, long[] ids) {
        List<IM5Message> marked = new ArrayList<>();
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        for (long id : ids) {
            IM5Message message = getMessageByMsgId(id);
            if (message != null && db().update(TABLE, values,
                    "msg_id = ? AND conv_type = ? AND conv_id = ? AND owner = ?" + LIVE,
                    new String[]{String.valueOf(id), String.valueOf(convType), conversationId, userId}) > 0) {
                marked.add(message);
            }
        }
        return marked.isEmpty() ? null : marked;
    }

    public IM5Message getMessageByMsgId(long msgId) {
        return first("msg_id = ?" + LIVE, new String[]{String.valueOf(msgId)}, null);
    }

    public IM5Message getMessageBySvrMsgId(long svrMsgId) {
        return svrMsgId == 0 ? null : first("svr_msg_id = ?" + LIVE, new String[]{String.valueOf(svrMsgId)}, null);
    }

    /**
     * The newest shown message (flag bit 4 unset) of the conversation.
     */
    public IM5Message getLatestMessage(int convType, String targetId, String userId) {
        return first("conv_type = ? AND conv_id = ? AND owner = ? AND (flag & 4) = 0" + LIVE,
                new String[]{String.valueOf(convType), targetId, userId}, "create_time DESC, msg_id DESC");
    }

    public IM5Message getLatestMessageBeforeTime(int convType, String targetId, long timestamp) {
        return first("conv_type = ? AND conv_id = ? AND create_time <= ?" + LIVE,
                new String[]{String.valueOf(convType), targetId, String.valueOf(timestamp)},
                "create_time DESC, msg_id DESC");
    }

    public IM5Message getLastMessageBeforeSeq(String conversationId, long seq) {
        return first("conv_id = ? AND seq <= ? AND (flag & 4) = 0" + LIVE,
                new String[]{conversationId, String.valueOf(seq)}, "seq DESC");
    }

    /**
     * The counted_seq of the newest counted message created before createTime, or null.
     */
    public Long getCountedSeqBeforeTime(long createTime, String targetId) {
        try (Cursor c = db().rawQuery("SELECT MAX(counted_seq) FROM " + TABLE
                + " WHERE conv_id = ? AND create_time < ? AND (flag & 2) = 2" + LIVE,
                new String[]{targetId, String.valueOf(createTime)})) {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : null;
        }
    }

    /**
     * Received messages that count as unread with a counted_seq above maxCountedSeq.
     */
    public int countUnreadMessages(String targetId, long maxCountedSeq) {
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE conv_id = ? AND counted_seq > ? "
                        + "AND direction = ? AND (flag & 2) = 2" + LIVE,
                new String[]{targetId, String.valueOf(maxCountedSeq), String.valueOf(MsgDirection.RECEIVE.getValue())})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public long getLastCountedSeq(String targetId) {
        return longQuery("SELECT MAX(counted_seq) FROM " + TABLE + " WHERE conv_id = ?", new String[]{targetId});
    }

    public long getLastGroupSeq(String targetId) {
        return longQuery("SELECT MAX(seq) FROM " + TABLE + " WHERE conv_id = ?", new String[]{targetId});
    }

    public long getMaxCreateTime() {
        return longQuery("SELECT MAX(create_time) FROM " + TABLE, null);
    }

    /**
     * The timeline sequence numbers of the messages created at or after minTimestamp, ascending.
     */
    public List<Long> getTimelineSeqsAfter(long minTimestamp) {
        List<Long> seqs = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT timeline_seq FROM " + TABLE + " WHERE create_time >= ? "
                + "ORDER BY timeline_seq ASC", new String[]{String.valueOf(minTimestamp)})) {
            while (c.moveToNext()) {
                seqs.add(c.getLong(0));
            }
        }
        return seqs;
    }

    /**
     * Up to count shown messages of the conversation before (newest first) or after the message
     * boundaryMsgId; without such a message, from the newest (before) or nothing (after).
     */
    public List<IMessage> getHistoryMessages(IM5ConversationType convType, String targetId, boolean isBefore,
            long boundaryMsgId, int count) {
        IM5Message anchor = boundaryMsgId > 0 ? getMessageByMsgId(boundaryMsgId) : null;
        String type = String.valueOf(convType == null ? IM5ConversationType.GROUP.getValue() : convType.getValue());
        if (anchor == null) {
            if (!isBefore) {
                return new ArrayList<>();
            }
            return list("conv_type = ? AND conv_id = ? AND (flag & 4) = 0" + LIVE, new String[]{type, targetId},
                    "create_time DESC, msg_id DESC", count);
        }
        return list("conv_type = ? AND conv_id = ? AND (flag & 4) = 0 AND create_time " + (isBefore ? "<" : ">") + " ?"
                        + LIVE, new String[]{type, targetId, String.valueOf(anchor.getCreateTime())},
                isBefore ? "create_time DESC, msg_id DESC" : "create_time ASC, msg_id ASC", count);
    }
}
