package com.zentezo.im5.sdk.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.zentezo.im5.sdk.db.BaseDbStorage;

/**
 * The profiles of the users this account talks to, by user id.
 */
public class ContactTable extends BaseDbStorage {
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS contact (user_id TEXT PRIMARY KEY, nick_name TEXT, portrait TEXT, "
                + "extra TEXT)");
    }
}
