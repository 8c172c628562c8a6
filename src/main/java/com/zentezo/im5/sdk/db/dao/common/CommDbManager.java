/*
 * Opens the database shared by all accounts and wires the registered table objects to it. Tables
 * added with registerTables get their onCreate run when the file is first created, and init
 * attaches them to the open database. Registration must come before init, because a table added
 * later is neither created nor attached.
 */
package com.zentezo.im5.sdk.db.dao.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentezo.im5.sdk.db.BaseDbStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * The database shared by every account on this device (im5_common.db).
 */
public class CommDbManager {
    private static final String NAME = "im5_common.db";
    private static final int VERSION = 1;
    private static final List<BaseDbStorage> TABLES = new ArrayList<>();
    private static volatile SQLiteDatabase database;

    /**
     * contains uses equals, so registering the same table twice keeps one entry.
     */
    public static synchronized void registerTables(List<BaseDbStorage> tables) {
        for (BaseDbStorage table : tables) {
            if (!TABLES.contains(table)) {
                TABLES.add(table);
            }
        }
    }

    public static synchronized void init(Context context) {
        // Later calls return while the database is open, so the setup runs once per open database.
        if (database != null && database.isOpen()) {
            return;
        }
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, NAME, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (BaseDbStorage table : TABLES) {
                    table.onCreate(db);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        database = helper.getWritableDatabase();
        for (BaseDbStorage table : TABLES) {
            table.attach(database);
        }
    }
}
