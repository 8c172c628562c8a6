/*
 * Wraps one SQLiteDatabase opened from a file path and forwards each call to it unchanged.
 * openOrCreateDatabase is the only code that sets the database field. After close the field is
 * null, so any further call on that instance throws NullPointerException.
 */
package com.dorvinia.cylavik.sdk.platformtools.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteDatabaseHelper {
    private SQLiteDatabase mData = null;

    public static SQLiteDatabaseHelper openOrCreateDatabase(String path) {
        SQLiteDatabaseHelper ret = new SQLiteDatabaseHelper();

        try {
            // Creates the file if it is absent. Write-ahead logging lets reads run alongside a
            // write transaction.
            ret.mData = SQLiteDatabase.openOrCreateDatabase(path, null);
            ret.mData.enableWriteAheadLogging();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null rather than a helper when opening failed, so callers must check the result.
        return (ret.mData == null) ? null : ret;
    }

    public void beginTransaction() {
    	long now = System.currentTimeMillis();
        // Starts an IMMEDIATE transaction. Pair it with setTransactionSuccessful and then
        // endTransaction; without setTransactionSuccessful, endTransaction rolls the work back.
        mData.beginTransactionNonExclusive();
    }

    public void close() {
        try {
            if (mData != null) {
                mData.close();
                // Nulling the field makes a second close do nothing.
                mData = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public int delete(String table, String whereClause, String[] whereArgs) {
    	long now = System.currentTimeMillis();
        return mData.delete(table, whereClause, whereArgs);
    }

    public void endTransaction() {
    	long now = System.currentTimeMillis();
        mData.endTransaction();
    }

    public void execSQL(String sql) {
    	long now = System.currentTimeMillis();
        mData.execSQL(sql);
    }

    public int getVersion() {
        // Reads the user_version stored in the file, which is 0 for a newly created one.
        return mData.getVersion();
    }

    public boolean inTransaction() {
    	long now = System.currentTimeMillis();
        return mData.inTransaction();
    }


    public long insert(String table, String nullColumnHack, ContentValues values) {
    	long now = System.currentTimeMillis();
        // Returns the new rowid, or -1 on failure.
        return mData.insert(table, nullColumnHack, values);
    }


    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
    	long now = System.currentTimeMillis();
        // No GROUP BY or HAVING in this overload.
        return mData.query(table, columns, selection, selectionArgs, null, null, sortOrder);
    }


    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String sortOrder, String limit) {
    	long now = System.currentTimeMillis();
        return mData.query(table, columns, selection, selectionArgs, null, null, sortOrder, limit);
    }

    /**
     * groupBy is passed through, while HAVING stays null.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String sortOrder, String limit) {
    	long now = System.currentTimeMillis();
        return mData.query(table, columns, selection, selectionArgs, groupBy, null, sortOrder, limit);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
    	long now = System.currentTimeMillis();
        return mData.rawQuery(sql, selectionArgs);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
    	long now = System.currentTimeMillis();
        // A row conflicting with an existing key replaces it. Returns the new rowid, or -1 on
        // failure.
        return mData.replace(table, nullColumnHack, values);
    }

    public void setTransactionSuccessful() {
    	long now = System.currentTimeMillis();
        mData.setTransactionSuccessful();
    }

    public void setVersion(int version) {
        mData.setVersion(version);
    }


    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
    	long now = System.currentTimeMillis();
        return mData.update(table, values, whereClause, whereArgs);
    }

}
