/*
 * Keeps one row per user holding a sync cookie string and two sequence numbers. The getters read
 * one column of that row, and the setters write one column through upsert. A user with no row
 * reads as a null cookie and zero for both sequences.
 */
package com.zentezo.im5.sdk.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentezo.im5.sdk.db.BaseDbStorage;

/**
 * Per-user sync state: the group sync cookie and the sequence numbers the one-to-one sync and
 * history have reached.
 */
public class CookieStorageKey extends BaseDbStorage {
    private static final String TABLE = "cookie_storage";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both sequence columns default to 0, so a row first made by put starts its sequences at
        // zero.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (user_id TEXT PRIMARY KEY, cookie TEXT, msg_seq INTEGER DEFAULT 0, sync_seq INTEGER DEFAULT 0)");
    }

    public String get(String userId) {
        return readString(userId, "cookie");
    }

    public void put(String userId, String cookie) {
        ContentValues values = new ContentValues();
        values.put("cookie", cookie);
        upsert(userId, values);
    }

    public long getMsgSeq(String userId) {
        return readLong(userId, "msg_seq");
    }

    public long getSyncSeq(String userId) {
        return readLong(userId, "sync_seq");
    }

    public void setSyncSeq(String userId, long seq) {
        ContentValues values = new ContentValues();
        values.put("sync_seq", seq);
        upsert(userId, values);
    }

    private void upsert(String userId, ContentValues values) {
        // Tries an update first and inserts only when no row changed. Example: setSyncSeq(u, 5)
        // with no row for u updates 0 rows, then inserts user_id u with sync_seq 5, a null cookie
        // and msg_seq 0.
        if (db().update(TABLE, values, "user_id = ?", new String[]{userId}) == 0) {
            values.put("user_id", userId);
            db().insert(TABLE, null, values);
        }
    }

    private String readString(String userId, String column) {
        try (Cursor c = db().query(TABLE, new String[]{column}, "user_id = ?", new String[]{String.valueOf(userId)},
                null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private long readLong(String userId, String column) {
        try (Cursor c = db().query(TABLE, new String[]{column}, "user_id = ?", new String[]{String.valueOf(userId)},
                null, null, null)) {
            return c.moveToFirst() ? c.getLong(0) : 0L;
        }
    }
}
