package com.zentezo.im5.sdk.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * One table of an SDK database: it creates its table when the database is made, and reads and
 * writes it once the database manager has attached it.
 */
public abstract class BaseDbStorage {
    private volatile SQLiteDatabase database;

    public abstract void onCreate(SQLiteDatabase db);

    public void attach(SQLiteDatabase db) {
        this.database = db;
    }

    protected SQLiteDatabase db() {
        SQLiteDatabase db = database;
        if (db == null || !db.isOpen()) {
            throw new IllegalStateException(getClass().getSimpleName() + ": database is not open");
        }
        return db;
    }
}
