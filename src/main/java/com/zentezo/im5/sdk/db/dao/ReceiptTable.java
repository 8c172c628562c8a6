/*
 * Creates the receipt table, keyed by server message id so each id has at most one row; status
 * starts at 0 when not given.
 */
package com.zentezo.im5.sdk.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.zentezo.im5.sdk.db.BaseDbStorage;

/**
 * Read receipts by server message id.
 */
public class ReceiptTable extends BaseDbStorage {
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS receipt (svr_msg_id TEXT PRIMARY KEY, target_id TEXT, "
                + "status INTEGER DEFAULT 0)");
    }
}
