/*
 * Stores per-thread download progress in a SQLite table: each row holds a tag, a thread id, a uri,
 * a byte range start and end, and the number of bytes finished. The nested BuildTable supplies the
 * create statement and table name. The storage methods insert a row, update the finished count of
 * one tag and id, delete all rows of a tag, list rows for one tag or for all tags, and test
 * whether a tag and id exist. With no database given, each method does nothing and returns an
 * empty list or false.
 */
package com.dorvinia.cylavik.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.dorvinia.cylavik.sdk.platformtools.db.BuildTable;
import com.dorvinia.cylavik.sdk.platformtools.db.SqliteDB;

import java.util.ArrayList;
import java.util.List;

public class ThreadInfoStorage {
    private static final String TABLE_NAME = "ThreadInfoDao";

    public final static String ID = "id";
    public final static String TAG = "tag";
    public final static String URI = "uri";
    public final static String START = "start";
    public final static String END = "end";
    public final static String FINISHED = "finished";

    public static class ThreadInfoStorageBuildTable implements BuildTable {
        public String[] onCreate() {
            // The _id column is the only key; nothing makes tag plus id unique, so inserting the
            // same pair twice leaves two rows, and update then changes both. SQLite gives the type
            // name long numeric affinity, which still stores whole numbers as integers.
            return new String[] {
              "create table " + TABLE_NAME + "(" + "_id integer primary key autoincrement, "
                      + ID + " integer, "
                      + TAG + " text, "
                      + URI + " text, "
                      + START + " long, "
                      + END + " long, "
                      + FINISHED + " long)"
            };
        }

        /**
         * A version change leaves this table and its rows as they are.
         */
        public void onUpdate(SqliteDB db, int oldVer, int newVer) {
        }

        public String getName() {
            return TABLE_NAME;
        }
    }

    private SqliteDB mDb;

    public ThreadInfoStorage(SqliteDB db) {
        mDb = db;
    }

    // tag 为文本列，转义后再拼接进条件，避免注入
    private static String quote(String value) {
        // Example: a'b becomes 'a''b'. A null tag yields the bare word null, and tag = null is
        // never true in SQL, so the callers match no rows at all rather than rows with a null tag.
        return value == null ? "null" : DatabaseUtils.sqlEscapeString(value);
    }

    public void insert(ThreadInfo threadInfo) {
        if (mDb != null) {
            ContentValues values = new ContentValues();
            values.put(ID, threadInfo.getId());
            values.put(TAG, threadInfo.getTag());
            values.put(URI, threadInfo.getUri());
            values.put(START, threadInfo.getStart());
            values.put(END, threadInfo.getEnd());
            values.put(FINISHED, threadInfo.getFinished());
            // Each field of the ThreadInfo goes to the column of the same meaning, and
            // getThreadInfos reads them back by the same column names.
            mDb.insert(TABLE_NAME, null, values);
        }
    }

    // 删除该 tag 对应的线程记录
    public void delete(String tag) {
        if (mDb != null) {
            // Removes every row with this tag, whatever its thread id.
            mDb.delete(TABLE_NAME, TAG + " = " + quote(tag), null);
        }
    }

    public void update(String tag, int id, long finished) {
        if (mDb != null) {
            ContentValues values = new ContentValues();
            values.put(FINISHED, finished);
            // Only the finished column changes; start, end and uri keep their inserted values. The
            // int id is concatenated directly into the condition.
            mDb.update(TABLE_NAME, values, TAG + " = " + quote(tag) + " and " + ID + " = " + id, null);
        }
    }

    public List<ThreadInfo> getThreadInfos(String tag) {
        List<ThreadInfo> thread = new ArrayList<ThreadInfo>();
        if (mDb != null) {
            Cursor c = mDb.query(TABLE_NAME, null, TAG + " = " + quote(tag), null, null);
            try {
                // getColumnIndex returns -1 for a missing column, and the first read with -1
                // throws into the catch below.
                int colId = c.getColumnIndex(ID);
                int colTag = c.getColumnIndex(TAG);
                int colUri = c.getColumnIndex(URI);
                int colStart = c.getColumnIndex(START);
                int colEnd = c.getColumnIndex(END);
                int colFinished = c.getColumnIndex(FINISHED);
                while (c.moveToNext()) {
                    ThreadInfo info = new ThreadInfo();
                    info.setId(c.getInt(colId));
                    info.setTag(c.getString(colTag));
                    info.setUri(c.getString(colUri));
                    info.setStart(c.getLong(colStart));
                    info.setEnd(c.getLong(colEnd));
                    info.setFinished(c.getLong(colFinished));
                    thread.add(info);
                }
            } catch (Exception e) {

            } finally {
                // If the query returned null, the first getColumnIndex has already thrown, the
                // catch swallowed it, and an empty list is returned.
                if (c != null) {
                    c.close();
                }
            }
        }
        return thread;
    }


    public List<ThreadInfo> getThreadInfos() {
        List<ThreadInfo> thread = new ArrayList<ThreadInfo>();
        if (mDb != null) {
            // Reads rows of every tag with no order clause, so they come in whatever order SQLite
            // returns them.
            Cursor c = mDb.rawQuery("select * from " + TABLE_NAME, null);
            try {
                int colId = c.getColumnIndex(ID);
                int colTag = c.getColumnIndex(TAG);
                int colUri = c.getColumnIndex(URI);
                int colStart = c.getColumnIndex(START);
                int colEnd = c.getColumnIndex(END);
                int colFinished = c.getColumnIndex(FINISHED);
                while (c.moveToNext()) {
                    ThreadInfo info = new ThreadInfo();
                    info.setId(c.getInt(colId));
                    info.setTag(c.getString(colTag));
                    info.setUri(c.getString(colUri));
                    info.setStart(c.getLong(colStart));
                    info.setEnd(c.getLong(colEnd));
                    info.setFinished(c.getLong(colFinished));
                    thread.add(info);
                }
            } catch (Exception e) {

            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return thread;
    }


    public boolean exists(String tag, int id) {
        boolean exists = false;
        if (mDb != null) {
            Cursor c = mDb.query(TABLE_NAME, null, TAG + " = " + quote(tag) + " and " + ID + " = " + id, null, null);
            // True when at least one row matches; duplicate rows for the pair still give true.
            exists = c.moveToNext();
            c.close();
        }
        return exists;
    }
}
