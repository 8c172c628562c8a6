/*
 * Opens the SQLite database download.db at schema version 2 and hands table creation and removal
 * to ThreadInfoDao. Any upgrade rebuilds the table.
 */
package com.dorvinia.cylavik.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "download.db";
    private static final int DB_VERSION = 2;

    public DBOpenHelper(Context ctx) {
        super(ctx, DB_NAME, null, DB_VERSION);
    }

    void createTable(SQLiteDatabase db) {
        ThreadInfoDao.createTable(db);
    }

    void dropTable(SQLiteDatabase db) {
        ThreadInfoDao.dropTable(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped before it is recreated, so rows stored under an older version are
        // lost on every upgrade, whatever oldVersion is.
        dropTable(db);
        createTable(db);
    }
}
