/*
 * Stores and reads one login record in the user_info table. saveUserInfo always writes row id 1
 * with CONFLICT_REPLACE, so each save overwrites the previous record. getUserInfo reads the first
 * row back into a UserInfo2, or returns null when none is stored.
 */
package com.zentezo.im5.sdk.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentezo.im5.sdk.db.BaseDbStorage;
import com.zentezo.im5.sdk.db.entity.UserInfo2;

/**
 * The account's stored login, one row.
 */
public class UserInfoTable extends BaseDbStorage {
    private static final String TABLE = "user_info";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY, accid TEXT, token TEXT, "
                + "session TEXT, expire_time INTEGER, uin INTEGER)");
    }

    public UserInfo2 getUserInfo() {
        // The order of the selected columns fixes the indexes 0 to 4 used below, and the limit "1"
        // returns at most one row.
        try (Cursor c = db().query(TABLE, new String[]{"accid", "token", "session", "expire_time", "uin"},
                null, null, null, null, null, "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            UserInfo2 info = new UserInfo2();
            info.accid = c.getString(0);
            info.token = c.getString(1);
            info.session = c.getString(2);
            info.expireTime = c.getLong(3);
            info.uin = c.getLong(4);
            return info;
        }
    }

    public void saveUserInfo(UserInfo2 info) {
        ContentValues values = new ContentValues();
        // The fixed id makes the insert replace the existing row instead of adding another.
        values.put("id", 1);
        values.put("accid", info.accid);
        values.put("token", info.token);
        values.put("session", info.session);
        values.put("expire_time", info.expireTime);
        values.put("uin", info.uin);
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
