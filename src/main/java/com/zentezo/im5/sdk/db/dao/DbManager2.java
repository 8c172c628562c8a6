/*
 * Holds one process-wide table registry and one open database. Callers register table classes and
 * then call open, which creates the tables when the database file is first created and attaches
 * every registered table. table() later looks up the instance by its class, and a table registered
 * after open is neither created nor attached by that open.
 */
package com.zentezo.im5.sdk.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zentezo.im5.sdk.db.BaseDbStorage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The logged-in account's database. Tables are registered first, then open creates (on first
 * use) and attaches them; DbProvider hands them out.
 */
public class DbManager2 {
    private static final int VERSION = 1;
    /**
     * Insertion order is kept, so tables are created and attached in the order they were
     * registered.
     */
    private static final Map<Class<? extends BaseDbStorage>, BaseDbStorage> TABLES = new LinkedHashMap<>();
    private static volatile SQLiteDatabase database;

    public static synchronized void registerTable(Class<? extends BaseDbStorage> table) {
        if (!TABLES.containsKey(table)) {
            try {
                // The class needs an accessible no-argument constructor, and registering a class
                // twice keeps the first instance.
                TABLES.put(table, table.newInstance());
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot create " + table.getName(), e);
            }
        }
    }

    public static synchronized void open(Context context, String path) {
        // A second call while the database is open returns at once, even when the path differs.
        if (isOpen()) {
            return;
        }
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, path, null, VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (BaseDbStorage table : TABLES.values()) {
                    table.onCreate(db);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        database = helper.getWritableDatabase();
        for (BaseDbStorage table : TABLES.values()) {
            table.attach(database);
        }
    }

    public static boolean isOpen() {
        SQLiteDatabase db = database;
        return db != null && db.isOpen();
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    @SuppressWarnings("unchecked")
    static synchronized <T> T table(Class<T> table) {
        return (T) TABLES.get(table);
    }
}
