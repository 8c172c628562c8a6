/*
 * Gives subclasses three query helpers over the table named by table(): the first matching
 * message, up to count messages, and one long from raw SQL. Rows become messages through
 * MessageRows, and owner() reads the logged-in user id on each call.
 */
package com.zentezo.im5.sdk.db.dao;

import android.database.Cursor;

import com.zentezo.im5.sdk.db.BaseDbStorage;
import com.zentezo.im5.sdk.message.IM5Message;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.profile.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads shared by the message tables.
 */
abstract class BaseDbStorageAccess extends BaseDbStorage {

    abstract String table();

    String owner() {
        return UserProfile.getUserId();
    }

    IM5Message first(String where, String[] args, String orderBy) {
        // The limit "1" stops at one row, and the method gives null when nothing matches. db()
        // throws while no open database is attached.
        try (Cursor c = db().query(table(), null, where, args, null, null, orderBy, "1")) {
            return c.moveToFirst() ? MessageRows.fromCursor(c) : null;
        }
    }

    ArrayList<IMessage> list(String where, String[] args, String orderBy, int count) {
        ArrayList<IMessage> result = new ArrayList<>();
        try (Cursor c = db().query(table(), null, where, args, null, null, orderBy, String.valueOf(count))) {
            while (c.moveToNext()) {
                result.add(MessageRows.fromCursor(c));
            }
        }
        return result;
    }

    long longQuery(String sql, String[] args) {
        try (Cursor c = db().rawQuery(sql, args)) {
            // Gives zero when no row comes back or the first column is NULL, as MAX over no rows
            // returns.
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0L;
        }
    }
}
