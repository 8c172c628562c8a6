/*
 * Declares the table operations, queries and raw SQL that DbProvider serves, in the parameter
 * shapes of SQLiteDatabase: a table name, SQL fragments with ? placeholders and their argument
 * arrays.
 */
package com.dorvinia.cylavik.sdk.platformtools.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The database operations that {@link DbProvider} offers to other processes.
 */
public interface ContentProviderDB {
    int delete(String table, String whereClause, String[] whereArgs);

    boolean execSQL(String sql);

    long insert(String table, String nullColumnHack, ContentValues values);

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy);

    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String orderBy);

    /**
     * The widest query form: the two shorter ones leave out having, and then groupBy as well.
     */
    Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);

    Cursor rawQuery(String sql, String[] args);

    long replace(String table, String nullColumnHack, ContentValues values);

    int update(String table, ContentValues values, String whereClause, String[] whereArgs);
}
