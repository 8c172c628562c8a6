/*
 * Stores upload records in one SQLite table and tells registered listeners when rows change.
 * UploadStorageBuildTable supplies the create statement and the upgrade step. putUploadInValues
 * and fillUpload map an upload object to and from a row, and subclasses turn cursors into objects
 * through getBaseUpload and getUploads. Status changes are plain integer writes to upload_status,
 * keyed by the local _id. After a write that affects rows, every write method except
 * initPauseStatus notifies listeners on the main handler 200 ms later. Per-upload updates also
 * require the row's jockey to equal the session uid.
 */
package com.dorvinia.cylavik.uploadlibrary.db;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.Nullable;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.db.BuildTable;
import com.dorvinia.cylavik.sdk.platformtools.db.SqliteDB;
import com.dorvinia.cylavik.sdk.platformtools.db.StorageColumnNotifier;
import com.dorvinia.cylavik.uploadlibrary.LzUploadManager;
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic over the upload type so that subclasses decide how cursor rows become objects. The
 * column name constants are shared by the table builder and every query below.
 */
public abstract class AbsUploadStorage<T extends BaseUpload> extends StorageColumnNotifier {

    protected final SqliteDB database;

    /**
     * Table that every query here targets. The constructor sets it and subclasses may reassign it,
     * while the builder keeps its own separate name, so the two must name the same table.
     */
    public String TABLE;

    public static final String ID = "_id";
    public static final String UPLOAD_ID = "upload_id";

    public static final String JOCKEY = "jockey";

    public static final String SIZE = "size";
    public static final String CURRENT_SIZE = "current_size";
    public static final String CREATE_TIME = "create_time";
    public static final String LAST_MODIFY_TIME = "last_modify_time";
    public static final String UPLOAD_STATUS = "upload_status";
    public static final String UPLOAD_PATH = "upload_path";

    public static final String TIME_OUT = "time_out";

    public static final String TYPE = "type";
    public static final String MEDIA_TYPE = "media_type";
    public static final String PLATFORM = "platform";
    public static final String KEY = "key";
    public static final String TOKEN = "token";
    public static final String PRIORITY = "priority";
    /**
     * *********************
     * *****listerners******
     * *********************
     */
    protected List<OnUploadDataChangedListener> listeners;

    /**
     * Keeps its own reference to the database for table operations and starts with an empty
     * listener list.
     */
    public AbsUploadStorage(SqliteDB database) {
        super(database);
        this.database = database;
        this.TABLE = "lz_uploads";
        listeners = new ArrayList<>();
    }

    /**
     * The callback carries no details of which row changed, so a listener has to query storage
     * again to see the new state.
     */
    public interface OnUploadDataChangedListener {
        void onUploadDataChanged();
    }

    /**
     * Schema provider for the upload table: onCreate returns the single create statement, and
     * onUpdate adds columns to databases created by older versions.
     */
    public static class UploadStorageBuildTable implements BuildTable {

        private String TABLE = "lz_uploads";

        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {

            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(TABLE);
            builder.append(" ( ");
            builder.append("_id INTEGER");
            builder.append(" PRIMARY KEY AUTOINCREMENT");
            builder.append(", ");
            builder.append(UPLOAD_ID);
            builder.append(" INT");
            builder.append(", ");
            builder.append(JOCKEY);
            builder.append(" INT");
            builder.append(", ");
            builder.append(SIZE);
            builder.append(" INT");
            builder.append(", ");
            builder.append(CURRENT_SIZE);
            builder.append(" INT");
            builder.append(", ");
            builder.append(CREATE_TIME);
            builder.append(" INT");
            builder.append(", ");
            builder.append(LAST_MODIFY_TIME);
            builder.append(" INT8");
            builder.append(", ");
            builder.append(TIME_OUT);
            builder.append(" INT8");
            builder.append(", ");
            builder.append(UPLOAD_STATUS);
            builder.append(" INT");
            builder.append(", ");
            builder.append(UPLOAD_PATH);
            builder.append(" TEXT");
            builder.append(", ");
            builder.append(TYPE);
            builder.append(" INT");
            builder.append(", ");
            builder.append(MEDIA_TYPE);
            builder.append(" INT");
            builder.append(", ");
            builder.append(PLATFORM);
            builder.append(" INT");
            builder.append(", ");
            builder.append(KEY);
            builder.append(" TEXT");
            builder.append(", ");
            builder.append(TOKEN);
            builder.append(" TEXT");
            builder.append(", ");
            builder.append(PRIORITY);
            builder.append(" INT");
            builder.append(")");
            return new String[]{builder.toString()};
        }

        @Override
        public void onUpdate(SqliteDB db, int oldVersion, int newVersion) {
            // Runs the step only when an upgrade crosses version 81. For example, 80 to 82 adds
            // priority, while 81 to 82 does nothing because onCreate already includes that column.
            if (oldVersion < 81 && newVersion >= 81) {
                updataToNewVersion_81(db);
            }
        }

        private void updataToNewVersion_81(SqliteDB db) {
            db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + PRIORITY + " INT");
        }
    }

    /**
     * A listener that is already registered (compared by equals) is not added again, so each
     * listener gets one callback per change.
     */
    public void addUploadDataChangedListener(OnUploadDataChangedListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeUploadDataChangedListener(OnUploadDataChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Posts a separate delayed callback for each listener, and each one runs 200 ms later on the
     * main thread. Write methods therefore return before any listener runs, and several quick
     * writes each produce their own callbacks.
     */
    protected void notifyUploadDataChanged() {
        if (null != listeners && listeners.size() > 0) {
            for (final OnUploadDataChangedListener listener : listeners) {
                ApplicationUtils.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != listener) {
                            listener.onUploadDataChanged();
                        }
                    }
                }, 200L);
            }
        }
    }

    /**
     * Turns a query cursor into one upload, or null when there is none. UploadStorage's version
     * reads the first row and closes the cursor.
     */
    @Nullable
    public abstract T getBaseUpload(Cursor cursor);

    public abstract List<T> getUploads(Cursor cursor);

    /**
     * Copies the cursor's current row into the upload, so the caller must position the cursor
     * first. size, current_size and create_time are read as 32-bit ints, while last_modify_time,
     * time_out and platform are read as longs.
     */
    public void fillUpload(T upload, Cursor cursor) {
        upload.localId = (long) cursor.getLong(cursor.getColumnIndex(ID));
        upload.uploadId = (long) cursor.getLong(cursor.getColumnIndex(UPLOAD_ID));

        upload.jockey = (long) cursor.getLong(cursor.getColumnIndex(JOCKEY));

        upload.size = (int) cursor.getInt(cursor.getColumnIndex(SIZE));
        upload.currentSize = (int) cursor.getInt(cursor
                .getColumnIndex(CURRENT_SIZE));
        upload.createTime = (int) cursor.getInt(cursor.getColumnIndex(CREATE_TIME));
        upload.lastModifyTime = (long) (cursor.getLong(cursor.getColumnIndex(LAST_MODIFY_TIME)));
        upload.timeout = cursor.getLong(cursor
                .getColumnIndex(TIME_OUT));
        upload.uploadStatus = (int) cursor.getInt(cursor
                .getColumnIndex(UPLOAD_STATUS));
        upload.uploadPath = cursor.getString(cursor
                .getColumnIndex(UPLOAD_PATH));

        upload.type = cursor.getInt(cursor.getColumnIndex(TYPE));
        upload.mediaType = cursor.getInt(cursor.getColumnIndex(MEDIA_TYPE));
        upload.platform = (long) (cursor.getLong(cursor.getColumnIndex(PLATFORM)));
        upload.key = cursor.getString(cursor.getColumnIndex(KEY));
        upload.token = cursor.getString(cursor.getColumnIndex(TOKEN));
        upload.priority = cursor.getInt(cursor.getColumnIndex(PRIORITY));
    }

    /**
     * Maps every column except _id, which SQLite assigns on insert. As a side effect it stamps
     * lastModifyTime on the passed object with the current time, so addUpload, replaceUpload and
     * resetUpload refresh that field both in the row and in memory.
     */
    public ContentValues putUploadInValues(T upload) {

        ContentValues values = new ContentValues();
        values.put(AbsUploadStorage.UPLOAD_ID, upload.uploadId);
        values.put(AbsUploadStorage.JOCKEY, upload.jockey);
        values.put(AbsUploadStorage.CREATE_TIME, upload.createTime);
        values.put(AbsUploadStorage.SIZE, upload.size);
        values.put(AbsUploadStorage.CURRENT_SIZE, upload.currentSize);
        upload.lastModifyTime = System.currentTimeMillis();
        values.put(AbsUploadStorage.LAST_MODIFY_TIME, upload.lastModifyTime);
        values.put(AbsUploadStorage.UPLOAD_STATUS, upload.uploadStatus);
        values.put(AbsUploadStorage.UPLOAD_PATH, upload.uploadPath);
        values.put(AbsUploadStorage.TIME_OUT, upload.timeout);

        values.put(AbsUploadStorage.TYPE, upload.type);
        values.put(AbsUploadStorage.MEDIA_TYPE, upload.mediaType);
        values.put(AbsUploadStorage.PLATFORM, upload.platform);
        values.put(AbsUploadStorage.KEY, upload.key);
        values.put(AbsUploadStorage.TOKEN, upload.token);
        values.put(AbsUploadStorage.PRIORITY, upload.priority);
        return values;
    }

    /**
     * 添加一条上传
     */
    public long addUpload(T uploadData) {
        // Only a positive returned row id counts as success and notifies listeners. The new id is
        // returned to the caller and is not written back into uploadData.localId.
        long l = database.insert(TABLE, null, putUploadInValues(uploadData));
        if (l > 0) {
            if (listeners != null) {
                notifyUploadDataChanged();
            }
        }
        return l;
    }

    /**
     * 获取一条上传 根据本地ID
     */
    public T getUploadById(long uploadId) {
        // Despite the parameter name, this matches the local _id column. getBaseUpload returns the
        // first row of the result.
        Cursor set = database.query(TABLE, null, AbsUploadStorage.ID
                        + " = " + uploadId, null,
                AbsUploadStorage.ID);
        return this.getBaseUpload(set);
    }

    /**
     * 获取一条上传 根据uploadId
     */
    public T getUploadByUploadId(long uploadId) {
        // Matches upload_id. If several rows share that value, getBaseUpload returns only the
        // first row of the cursor.
        Cursor set = database.query(TABLE, null, AbsUploadStorage.UPLOAD_ID
                        + " = " + uploadId, null,
                AbsUploadStorage.ID);

        return this.getBaseUpload(set);
    }

    /**
     * 获取一条上传 根据地址
     */
    public T getUploadByPath(String strPath) {
        // The path is bound as a parameter, so quotes in a path are matched literally.
        // String.valueOf turns a null path into the text "null".
        Cursor set = database.query(TABLE, null,
                AbsUploadStorage.UPLOAD_PATH + " = ?",
                new String[]{String.valueOf(strPath)}, AbsUploadStorage.UPLOAD_PATH);

        return this.getBaseUpload(set);
    }

    /**
     * 删除一条上传
     */
    public boolean deleteUpload(String uploadPath) {
        // An empty or null path returns false at once. An existing row is then looked up, and when
        // none matches, false is returned without running the delete.
        if (TextUtils.isEmpty(uploadPath)) {
            return false;
        }

        if (getUploadByPath(uploadPath) == null) {
            return false;
        }

        int ret = database.delete(TABLE, AbsUploadStorage.UPLOAD_PATH + " = ?",
                new String[]{uploadPath});

        return checkResult(ret);
    }

    /**
     * Deletes by local _id. The owner-agnostic checkResult means listeners are notified whichever
     * user owns the row.
     */
    public boolean deleteUploadByLocalId(long uploadId) {
        int ret = database.delete(TABLE, AbsUploadStorage.ID + " = "
                + uploadId, null);
        return checkResult(ret);
    }

    /**
     * Deletes every row carrying this upload_id and returns true if at least one was removed.
     */
    public boolean deleteUploadByUploadId(long uploadId) {

        int ret = database.delete(TABLE, AbsUploadStorage.UPLOAD_ID + " = "
                + uploadId, null);
        return checkResult(ret);
    }

    /**
     * 偏移一条上传
     */
    public boolean offsetUpload(T upload) {
        ContentValues values = new ContentValues();
        if (upload.uploadStatus != 0)
            values.put(AbsUploadStorage.UPLOAD_STATUS,
                    2);
        values.put(AbsUploadStorage.CURRENT_SIZE, upload.currentSize);

        // 根据localId数据库更新成功的条数
        int result = database.update(TABLE, values, AbsUploadStorage.ID
                + " = " + upload.localId, null);
        return this.checkResult(upload, result);
    }

    /**
     * 检查数据库变化
     */
    private boolean checkResult(T upload, int result) {
        if ((result > 0) && (upload.jockey == LzUploadManager.getSessionUid())) {
            if (listeners != null) {
                notifyUploadDataChanged();
            }
            return true;
        }
        return false;
    }

    /**
     * Owner-agnostic variant, used by the delete methods.
     */
    private boolean checkResult(int result) {
        if (result > 0) {
            if (listeners != null) {
                notifyUploadDataChanged();
            }
            return true;
        }
        return false;
    }


    /**
     * 替换上传
     */
    public boolean replaceUpload(T upload) {
        // Overwrites every column of the row whose _id equals the object's localId, which also
        // refreshes lastModifyTime, and logs the whole upload at error level.
        LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/db/AbsUploadStorage");
        LogzUtils.e("UploadStorage replaceUpload u==%s", upload.toString());

        ContentValues values = putUploadInValues(upload);
        int a = database.update(TABLE, values, "_id=" + upload.localId, null);

        return this.checkResult(upload, a);
    }

    /**
     * Performs the same full overwrite as replaceUpload, but the where clause leaves a row with
     * status 32 untouched, in which case false is returned.
     */
    public boolean resetUpload(T upload) {

        ContentValues values = putUploadInValues(upload);
        int a = database.update(TABLE, values, "_id=" + upload.localId + " and " +
                UPLOAD_STATUS + " != " + 32, null);

        return this.checkResult(upload, a);
    }

    /**
     * 查看是否能够上传
     */
    public boolean checkUpload(T upload) {
        LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/db/AbsUploadStorage");
        LogzUtils.d("LzUploadManager checkUpload u=%s", upload);
        if (upload == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put(AbsUploadStorage.UPLOAD_STATUS,
                64);

        int result = database.update(TABLE, values, AbsUploadStorage.ID
                + " = " + upload.localId, null);
        return this.checkResult(upload, result);
    }

    /**
     * Counts rows owned by userId or with jockey 0, leaving out status 32; this is the same filter
     * getUploads(long) uses. The cursor is closed in finally, and an exception during counting
     * leaves the count at 0.
     */
    public int getUploadCount(long userId) {

        Cursor cur = database.query(TABLE, null, "(" + JOCKEY + " = "
                        + userId + " OR " + JOCKEY + " = 0)" + " and " + UPLOAD_STATUS + " != "
                        + 32, null,
                "_id DESC ");

        int count = 0;
        try {
            if (cur != null) {
                count = cur.getCount();
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/db/AbsUploadStorage");
            LogzUtils.e(e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return count;
    }

    /**
     * Same filter as getUploadCount, ordered by _id DESC so that newer rows come first.
     * getUploads(Cursor) closes the cursor.
     */
    public List<T> getUploads(long userId) {

        Cursor cur = database.query(TABLE, null, "(" + JOCKEY + " = "
                        + userId + " OR " + JOCKEY + " = 0)" + " and " + UPLOAD_STATUS + " != "
                        + 32, null,
                "_id DESC ");

        return this.getUploads(cur);
    }

    /**
     * Returns the still-open cursor with the same filter and ordering, so the caller owns it and
     * must close it.
     */
    public Cursor getUploadsCursor(long userId) {

        Cursor cur = database.query(TABLE, null, "("
                        + JOCKEY + " = " + 0 + " or "
                        + JOCKEY + " = " + userId + ")" + " and " + UPLOAD_STATUS
                        + " != " + 32, null,
                "_id DESC ");

        return cur;
    }



    /**
     * Lists every user's rows, including other users', except those with status 32.
     */
    public List<T> getAllUploads() {

        Cursor cur = database.query(TABLE, null,
                UPLOAD_STATUS + " != "
                        + 32, null,
                "_id DESC ");

        return this.getUploads(cur);
    }

    /**
     * 暂停一条上传
     */
    public boolean pauseUpload(T upload) {
        // A null upload returns false. Otherwise status 4 is written by local id; stopUpload and
        // initPauseStatus write the same value.
        if (upload == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put(UPLOAD_STATUS, 4);

        // 根据localId数据库更新成功的条数
        int result = database.update(TABLE, values, AbsUploadStorage.ID
                + " = " + upload.localId, null);

        LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/db/AbsUploadStorage");
        LogzUtils.e("UploadStorage pauseUpload u=%s，result=%s", upload.toString(), result);
        return this.checkResult(upload, result);
    }

    /**
     * 暂停全部上传
     */
    public boolean stopUpload() {
        // Sets status 4 on every row whose status is not 32, for all users. Notification happens
        // without an owner check whenever any row changed.
        LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/db/AbsUploadStorage");
        LogzUtils.e("UploadStorage stopUpload ");
        ContentValues values = new ContentValues();
        values.put(AbsUploadStorage.UPLOAD_STATUS,
                4);

        int result = database.update(TABLE, values, AbsUploadStorage.UPLOAD_STATUS + " != "
                + 32, null);
        if (result > 0) {
            if (listeners != null) {
                notifyUploadDataChanged();
            }
            return true;
        }
        return false;
    }

    /**
     * 初始化暂停状态
     */
    public void initPauseStatus() {
        // Moves rows with status 1 or 2, the values pendingUpload and runUpload write, to status
        // 4. No listener is notified and the update count is discarded.
        LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/db/AbsUploadStorage");
        LogzUtils.e("UploadStorage initPauseStatus ");

        ContentValues values = new ContentValues();
        values.put(AbsUploadStorage.UPLOAD_STATUS,
                4);

        database.update(TABLE, values, AbsUploadStorage.UPLOAD_STATUS + " = " +
                2 + " or " + AbsUploadStorage.UPLOAD_STATUS + " = " +
                1, null);
    }

    /**
     * 等待一条上传
     */
    public boolean pendingUpload(T upload) {
        // Writes status 1 by local id only when the object's status is nonzero, and the result
        // passes through the owner check.
        ContentValues values = new ContentValues();
        if (upload.uploadStatus != 0)
            values.put(AbsUploadStorage.UPLOAD_STATUS,
                    1);
        // 根据localId数据库更新成功的条数
        int result = database.update(TABLE, values, AbsUploadStorage.ID
                + " = " + upload.localId, null);
        return this.checkResult(upload, result);
    }

    /**
     * 运行一条上传
     */
    public boolean runUpload(T upload) {
        // Writes status 2 by local id only when the object's status is nonzero; offsetUpload
        // writes the same value.
        ContentValues values = new ContentValues();
        if (upload.uploadStatus != 0)
            values.put(AbsUploadStorage.UPLOAD_STATUS,
                    2);
        // 根据localId数据库更新成功的条数
        int result = database.update(TABLE, values, AbsUploadStorage.ID
                + " = " + upload.localId, null);
        return this.checkResult(upload, result);
    }

    /**
     * 完成一条上传
     */
    public boolean successUpload(T upload) {
        // A null upload returns false. Otherwise status 8 and the final current_size are written
        // in one update by local id.
        if (upload == null) {
            return false;
        }
        LogzUtils.setTag("com/dorvinia/cylavik/uploadlibrary/db/AbsUploadStorage");
        LogzUtils.e("UploadStorage pauseUpload u=%s", upload.toString());

        ContentValues values = new ContentValues();
        values.put(UPLOAD_STATUS, 8);
        values.put(CURRENT_SIZE, upload.currentSize);

        // 根据localId数据库更新成功的条数
        int result = database.update(TABLE, values, AbsUploadStorage.ID
                + " = " + upload.localId, null);
        return this.checkResult(upload, result);
    }

}
