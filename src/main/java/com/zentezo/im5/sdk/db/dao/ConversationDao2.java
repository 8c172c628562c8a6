/*
 * Stores one conversation row per pair of target id and user id, mapping every IM5Conversation
 * field to a column and back. saveConversation is an upsert keyed on that pair. The getters
 * rebuild conversations through fromCursor, and the deletes remove the row of one pair or all rows
 * of a user. Null status and direction come back unset after a save and read, and the delete flag
 * is kept as 1 or 0.
 */
package com.zentezo.im5.sdk.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentezo.im5.sdk.conversation.IM5Conversation;
import com.zentezo.im5.sdk.db.BaseDbStorage;
import com.zentezo.im5.sdk.message.MessageStatus;
import com.zentezo.im5.sdk.message.MsgDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations of each account, one row per target. The latest message itself stays in the
 * message tables; a row keeps its digest, status and direction.
 */
public class ConversationDao2 extends BaseDbStorage {
    private static final String TABLE = "conversation";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key makes a target unique per user only, so each account on the
        // device keeps its own row for the same target.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (target_id TEXT, user_id TEXT, conv_type INTEGER, "
                + "cid TEXT, group_id TEXT, last_digest TEXT, status INTEGER, direction INTEGER, "
                + "unread_count INTEGER, modify_time INTEGER, read_seq INTEGER, max_counted_seq INTEGER, "
                + "delete_seq INTEGER, group_base_count INTEGER, is_delete INTEGER, is_local INTEGER, extra TEXT, "
                + "local_extra TEXT, PRIMARY KEY (target_id, user_id))");
    }

    /**
     * The user's conversation with the target, or null when there is none.
     */
    public IM5Conversation getConversation(String targetId, String userId) {
        // If either id is null, the method returns null without touching the database.
        if (targetId == null || userId == null) {
            return null;
        }
        try (Cursor c = db().query(TABLE, null, "target_id = ? AND user_id = ?", new String[]{targetId, userId},
                null, null, null, "1")) {
            return c.moveToFirst() ? fromCursor(c) : null;
        }
    }

    /**
     * Inserts the conversation or replaces the stored row of the same target and user.
     */
    public void saveConversation(IM5Conversation conv) {
        ContentValues values = new ContentValues();
        values.put("target_id", conv.getTargetId());
        values.put("user_id", conv.getUserId());
        values.put("conv_type", conv.getConvType());
        values.put("cid", conv.getCid());
        values.put("group_id", conv.getGroupId());
        values.put("last_digest", conv.getLastDigest());
        // A missing status or direction is stored as NULL rather than as a code, so fromCursor can
        // tell it apart from a real value and leave the field unset.
        values.put("status", conv.getStatus() == null ? null : conv.getStatus().getValue());
        values.put("direction", conv.getMessageDirection() == null ? null : conv.getMessageDirection().getValue());
        values.put("unread_count", conv.getUnreadCount());
        values.put("modify_time", conv.getConvModifyTime());
        values.put("read_seq", conv.getReadSeq());
        values.put("max_counted_seq", conv.getMaxCountedSeq());
        values.put("delete_seq", conv.getDeleteSeq());
        values.put("group_base_count", conv.getGroupBaseCount());
        // The boolean is stored as 1 or 0, and fromCursor reads only 1 as true.
        values.put("is_delete", conv.isDelete() ? 1 : 0);
        values.put("is_local", conv.getIsLocal());
        values.put("extra", conv.getExtra());
        values.put("local_extra", conv.getLocalExtra());
        // CONFLICT_REPLACE deletes any old row with the same target and user and inserts this one,
        // so every column is rewritten, including fields the caller did not set.
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Every conversation of the user, newest change first.
     */
    public List<IM5Conversation> getConversations(String userId) {
        List<IM5Conversation> list = new ArrayList<>();
        // With no user, the method returns an empty list, not null.
        if (userId == null) {
            return list;
        }
        // Rows are ordered newest first by modify_time, and rows with equal times come back in no
        // set order.
        try (Cursor c = db().query(TABLE, null, "user_id = ?", new String[]{userId}, null, null,
                "modify_time DESC")) {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        }
        return list;
    }

    public void deleteConversation(String targetId, String userId) {
        db().delete(TABLE, "target_id = ? AND user_id = ?", new String[]{targetId, userId});
    }

    /**
     * Removes all of this user's rows at once, while conversations of other users stay.
     */
    public void deleteConversations(String userId) {
        db().delete(TABLE, "user_id = ?", new String[]{userId});
    }

    /**
     * Columns are read by name, so the order of columns in the cursor does not matter, and a
     * missing column throws IllegalArgumentException.
     */
    private static IM5Conversation fromCursor(Cursor c) {
        IM5Conversation conv = new IM5Conversation();
        conv.setTargetId(c.getString(c.getColumnIndexOrThrow("target_id")));
        conv.setUserId(c.getString(c.getColumnIndexOrThrow("user_id")));
        conv.setConvType(c.getInt(c.getColumnIndexOrThrow("conv_type")));
        conv.setCid(c.getString(c.getColumnIndexOrThrow("cid")));
        conv.setGroupId(c.getString(c.getColumnIndexOrThrow("group_id")));
        conv.setLastDigest(c.getString(c.getColumnIndexOrThrow("last_digest")));
        // Status and direction are set only from non-NULL columns, so a conversation saved without
        // them comes back with them unset.
        int status = c.getColumnIndexOrThrow("status");
        if (!c.isNull(status)) {
            conv.setStatus(MessageStatus.setValue(c.getInt(status)));
        }
        int direction = c.getColumnIndexOrThrow("direction");
        if (!c.isNull(direction)) {
            conv.setMessageDirection(MsgDirection.setValue(c.getInt(direction)));
        }
        conv.setUnreadCount(c.getInt(c.getColumnIndexOrThrow("unread_count")));
        conv.setConvModifyTime(c.getLong(c.getColumnIndexOrThrow("modify_time")));
        conv.setReadSeq(c.getLong(c.getColumnIndexOrThrow("read_seq")));
        conv.setMaxCountedSeq(c.getLong(c.getColumnIndexOrThrow("max_counted_seq")));
        conv.setDeleteSeq(c.getLong(c.getColumnIndexOrThrow("delete_seq")));
        conv.setGroupBaseCount(c.getLong(c.getColumnIndexOrThrow("group_base_count")));
        conv.setDelete(c.getInt(c.getColumnIndexOrThrow("is_delete")) == 1);
        conv.setIsLocal(c.getInt(c.getColumnIndexOrThrow("is_local")));
        conv.setExtra(c.getString(c.getColumnIndexOrThrow("extra")));
        conv.setLocalExtra(c.getString(c.getColumnIndexOrThrow("local_extra")));
        return conv;
    }
}
