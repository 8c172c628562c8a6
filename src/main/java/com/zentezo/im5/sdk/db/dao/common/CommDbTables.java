/*
 * Defines comm_kv, a key-value table in the shared database whose primary key k allows one value v
 * per key, reached through a single shared instance.
 */
package com.zentezo.im5.sdk.db.dao.common;

import android.database.sqlite.SQLiteDatabase;

import com.zentezo.im5.sdk.db.BaseDbStorage;

/**
 * The key-value table of the shared database.
 */
public class CommDbTables extends BaseDbStorage {
    private static final CommDbTables INSTANCE = new CommDbTables();

    public static CommDbTables getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS comm_kv (k TEXT PRIMARY KEY, v TEXT)");
    }
}
