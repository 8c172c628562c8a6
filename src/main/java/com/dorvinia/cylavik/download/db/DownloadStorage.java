/*
 * Keeps a local SQLite table of downloaded audio programs, where each row mirrors a Download
 * object written by putDownloadInValues and read back by fillDownload. Most queries filter on
 * FROM_TYPE 0 and on DOWNLOAD_STATUS, where status 8 is the value that isDownloadFinished and
 * replaceDownload treat as complete. Results come back as lists built row by row, as counts, or as
 * open Cursors that the caller must close. Writes (add, replace, delete, pause) go through the
 * shared SqliteDB and then, when rows changed and a DownloadHelperListener is set, notify it with
 * the affected program id. The nested DownloadStorageBuildTable creates the table and its
 * program_id index and upgrades older schemas step by step.
 */
package com.dorvinia.cylavik.download.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.cylavik.download.model.Download;
import com.dorvinia.cylavik.sdk.platformtools.FileUtils;
import com.dorvinia.cylavik.sdk.platformtools.Ln;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.db.BuildTable;
import com.dorvinia.cylavik.sdk.platformtools.db.SqliteDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin data-access layer with no caching: every call issues a fresh query or write on mSqlDB. The
 * only mutable state is the optional listener set through setListenerHelper.
 */
public class DownloadStorage {

    /**
     * Table name shared by all queries here and by DownloadStorageBuildTable, which creates the
     * table under this name and reports it through getName.
     */
    public static final String TABLE = "downloads";

    /**
     * 数据库索引
     */
    public static final String ID = "_id";
    /**
     * 声音ID
     */
    public static final String PROGRAM_ID = "program_id";
    /**
     * 场景ID
     */
    public static final String RADIO_ID = "radio_id";
    /**
     * 声音标题
     */
    public static final String NAME = "name";
    /**
     * 播音主持ID
     */
    public static final String JOCKEY = "jockey";
    /**
     * 声音播放时间
     */
    public static final String DURATION = "duration";
    /**
     * 声音创建时间(录制时间）
     */
    public static final String CREATE_TIME = "create_time";
    /**
     * 声音文件
     */
    public static final String FILE = "file";
    /**
     * 声音格式
     */
    public static final String FORMATE = "formate";
    /**
     * 声音采样率
     */
    public static final String SAMPLERATE = "samplerate";
    /**
     * 声音比特率
     */
    public static final String BITRATE = "bitrate";
    /**
     * 是否是立体声
     */
    public static final String STEREO = "stereo";
    /**
     * 声音文件的大小
     */
    public static final String SIZE = "size";
    /**
     * 当前下载的大小
     */
    public static final String CURRENT_SIZE = "current_size";
    /**
     * 下载连接
     */
    public static final String FAKE_DOWNLOAD_URL = "fake_download_url";
    /**
     * 下载连接
     */
    public static final String REAL_DOWNLOAD_URL = "real_download_url";
    /**
     * 声音的更新时间
     */
    public static final String LAST_MODIFY_TIME = "last_modify_time";
    /**
     * 下载状态
     */
    public static final String DOWNLOAD_STATUS = "download_status";
    /**
     * 下载路径
     */
    public static final String DOWNLOAD_PATH = "download_path";
    /**
     * 是否已标记为播放过
     */
    public static final String IS_MARKED_PLAYED = "is_marked_played";
    /**
     * 声音分享Url
     */
    public static final String SHARE_URL = "shareUrl";
    /**
     * Column added by the version 14 upgrade, and also present in the fresh-install schema.
     */
    public static final String IMAGE_URL = "image_url";
    /**
     * Integer column that nearly every query filters on, mostly as FROM_TYPE = 0. The upgrade past
     * version 17 sets it to 0 on every existing row.
     */
    public static final String FROM_TYPE = "from_type";
    /**
     * Private because only this class reads and writes it. It is added by the version 57 upgrade,
     * and fillDownload expects it to be present.
     */
    private static final String MATERIAL_ID = "material_id";

    /**
     * Exists only in the CREATE TABLE statement; no method in this class reads or writes it.
     */
    public static final String USER_ID = "user_id";

    /**
     * Single database handle used by all instance methods; its lifetime belongs to whoever passes
     * it in.
     */
    private final SqliteDB mSqlDB;

    /**
     * The handle is stored as given and nothing is queried here, so the table must exist (see
     * DownloadStorageBuildTable) before any method runs.
     */
    public DownloadStorage(SqliteDB db) {
        mSqlDB = db;

    }


    /**
     * Declares the same change, delete and completion callbacks as DownloadHelperListener, but
     * without backUpDownload.
     */
    public interface OnDownloadDataChangedListener {
        void onDownloadDataChanged(long programId);

        void onDownloadDelete(long programId);

        void onDownloadCompleted(long programId);

    }

    /**
     * Receiver for the notifications sent after successful writes. Each callback carries a program
     * id, except pauseAllDownload, which passes -1 because it may change many rows at once.
     */
    public interface DownloadHelperListener {
        void backUpDownload(boolean isAdd, Download download);

        void onDownloadCompleted(long programId);

        void onDownloadDataChanged(long programId);

        void onDownloadDelete(long programId);
    }

    /**
     * Null until setListenerHelper is called; every notification site checks for null, so writes
     * still work without a listener.
     */
    private DownloadHelperListener mListenerHelper;

    public void setListenerHelper(DownloadHelperListener helper) {
        mListenerHelper = helper;
    }

    /**
     * Returns the FROM_TYPE 0 rows in status 8, most recently modified first. The caller owns the
     * returned Cursor and must close it.
     */
    public Cursor getDownloadFinishCursor() {
        return mSqlDB.query(TABLE, null, FROM_TYPE + " = 0 AND " + DOWNLOAD_STATUS + " = 8",
                null,  LAST_MODIFY_TIME + " DESC ");
    }

    /**
     * 获取未下载完成的节目游标
     */
    public Cursor getUnFinishedDownloadsCursor() {
        // Same filter as getUnFinishedProgramIds, but the open Cursor is returned, newest row id
        // first, and the caller must close it.
        return mSqlDB.query(TABLE, null, FROM_TYPE + " = 0 AND " + DOWNLOAD_STATUS + " != 8",
                null,  ID + " DESC ");
    }


    /**
     * The argument is run as a complete SQL statement, not as an ORDER BY clause, so the caller
     * supplies the whole query and must close the result.
     */
    public Cursor getDownloadPodcastCategoryCursor(String orderby) {
        return mSqlDB.rawQuery(orderby, null);
    }

    /**
     * 根据场景id获取下载成功的声音游标
     */
    public Cursor getDownloadsByRadioId(long radioId) {
        // A non-positive radio id short-circuits to null rather than an empty Cursor, so callers
        // must check for null before using the result.
        if (radioId <= 0) {
            return null;
        }
        // Unlike most queries here, this one has no FROM_TYPE filter, so finished rows of every
        // from_type for this radio are included.
        return mSqlDB.query(TABLE, null, RADIO_ID + " = " + radioId + " AND " + DOWNLOAD_STATUS + " = 8",
                null,  ID + " DESC ");
    }


    /**
     * Passing needCount 0 makes the overload return every matching row.
     */
    public List<Download> getDownloadByDownloadStatus(int downloadStatus) {
        return getDownloadByDownloadStatus(downloadStatus, 0);
    }

    /**
     * 根据场景id获取下载成功的声音
     */
    public List<Download> getDownloadsSuccessByRadioId(long radioId) {
        // Like getProgramsByRadioId, but without the FROM_TYPE = 0 condition, so rows of any
        // from_type in status 8 for this radio are returned.
        List<Download> downloads = new ArrayList<Download>();
        Cursor cursor = mSqlDB.query(TABLE, null, RADIO_ID + " = " + radioId + " AND " + DOWNLOAD_STATUS + " = 8",
                null,  ID + " DESC ");
        if (cursor != null) {
            try {
                // Visits rows by absolute position. If fillDownload throws, the error is logged
                // and the rows converted so far are still returned.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    Download download = new Download();
                    fillDownload(download, cursor);
                    downloads.add(download);
                }
            } catch (Exception e) {
                Ln.e(e);
            } finally {
                // Closes the Cursor on both the normal and the exception path; the null check
                // repeats the outer one.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return downloads;
    }


    /**
     * Returns at most needCount rows in the given status, newest row id first. Example: with 5
     * matching rows, needCount 3 yields the first 3 rows by descending _id. With needCount 0 all 5
     * are returned, and a negative needCount yields none because i < needCount never holds.
     */
    public List<Download> getDownloadByDownloadStatus(int downloadStatus, long needCount) {
        List<Download> downloads = new ArrayList<Download>();
        Cursor cursor = mSqlDB.query(TABLE, null, FROM_TYPE + " = 0 AND " + DOWNLOAD_STATUS + " = " + downloadStatus,
                null,  ID + " DESC ");
        if (cursor != null) {
            try {
                if (needCount == 0) {
                    // Turns the 0 sentinel into the actual row count so the loop bound below
                    // covers every row.
                    needCount = cursor.getCount();
                }
                //因为index是从0开始,所以index<needCount, 才能等于needCount，否则没needCount个了
                for (int i = 0; i < cursor.getCount() && i < needCount; i++) {
                    cursor.moveToPosition(i);
                    Download download = new Download();
                    fillDownload(download, cursor);
                    downloads.add(download);
                }
            } catch (Exception e) {
                Ln.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return downloads;
    }

    /**
     * 正在下载或者等候下载的节目
     */
    public List<Download> getInDownloadingDownloads() {
        List<Download> downloads = new ArrayList<Download>();
        // The parentheses keep the OR inside the status test. Without them, the FROM_TYPE = 0
        // condition would bind only to the first status and status 1 rows of any from_type would
        // match.
        Cursor cursor = mSqlDB.query(TABLE, null, FROM_TYPE + " = 0 AND ( "
                        + DOWNLOAD_STATUS + " = 2 OR "
                        + DOWNLOAD_STATUS + " = 1 ) ",
                null,  ID + " DESC ");

        if (cursor != null) {
            try {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    Download download = new Download();
                    fillDownload(download, cursor);
                    downloads.add(download);
                }
            } catch (Exception e) {
                Ln.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return downloads;
    }

    /**
     * 获取状态不是下载完成的节目id数组
     */
    public List<Long> getUnFinishedProgramIds() {
        // Collects only the program ids of FROM_TYPE 0 rows whose status is anything other than 8,
        // newest row first. A failure partway through leaves a partial list.
        List<Long> ids = new ArrayList<Long>();

        Cursor cursor = mSqlDB.query(TABLE, null, FROM_TYPE + " = 0 AND " + DOWNLOAD_STATUS + " != 8",
                null,  ID + " DESC ");
        if (cursor != null) {
            try {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    // Resolves the column index on every row. The query selects all columns, so
                    // PROGRAM_ID is always present.
                    ids.add(cursor.getLong(cursor.getColumnIndex(PROGRAM_ID)));
                }
            } catch (Exception e) {
                Ln.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return ids;
    }

    /**
     * 获取所有下载列表的id
     */
    public List<Long> getDownloadIds() {
        List<Long> ids = new ArrayList<Long>();

        // Includes every FROM_TYPE 0 row regardless of status, so finished and unfinished
        // downloads both contribute their program ids.
        Cursor cursor = mSqlDB.query(TABLE, null, FROM_TYPE + " = 0", null,  ID + " DESC ");
        if (cursor != null) {
            try {
                // moveToNext starts before the first row, so an empty Cursor yields an empty list
                // without entering the loop.
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(cursor.getColumnIndex(PROGRAM_ID)));
                }
            } catch (Exception e) {
                Ln.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return ids;
    }

    /**
     * 根据电台ID获取该电台下所有已下载的语音ID
     */
    public List<Long> getDownloadIdByRadios(long radioId) {
        List<Long> ids = new ArrayList<Long>();

        // Ignores the status, so unfinished rows under this radio are counted too; compare
        // getVoiceIdsByGroupId, which keeps only status 8.
        Cursor cursor = mSqlDB.query(TABLE, null, FROM_TYPE + " = 0 And " + RADIO_ID + " = " + radioId,
                null,  ID + " DESC ");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(cursor.getColumnIndex(PROGRAM_ID)));
                }
            } catch (Exception e) {
                Ln.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return ids;
    }


    /**
     * Picks the status 1 row with the smallest LAST_MODIFY_TIME, because the order string has no
     * DESC and SQLite sorts ascending by default.
     */
    public Download getNextPendingDownload() {
        return getFirstDownloadByStatus(1, LAST_MODIFY_TIME);
    }


    /**
     * Picks the status 2 row with the lowest _id, which is the oldest inserted row in that status.
     */
    public Download getRunningDownload() {
        return getFirstDownloadByStatus(2, ID);
    }

    /**
     * Shared helper for the two single-row lookups above. It returns null when nothing matches or
     * when reading the row throws, so callers must handle null.
     */
    private Download getFirstDownloadByStatus(int status, String order) {
        Download download = null;
        Cursor cursor = mSqlDB.query(TABLE, null, FROM_TYPE + " = 0 AND " + DOWNLOAD_STATUS + " = " + status,
                null, order);
        if (cursor != null) {
            try {
                // Only the first row in the given order is converted, even if several rows share
                // the status.
                if (cursor.moveToFirst()) {
                    download = new Download();
                    fillDownload(download, cursor);
                }
            } catch (Exception e) {
                Ln.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return download;
    }


    /**
     * Matches on PROGRAM_ID without a FROM_TYPE filter. Ordering by _id ascending returns the
     * oldest row when several share the program id.
     */
    public Download getDownloadByVoiceId(long voiceId) {
        Download download = null;
        Cursor cursor = mSqlDB.query(TABLE, null, PROGRAM_ID + " = " + voiceId, null,  ID);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    download = new Download();
                    fillDownload(download, cursor);
                }
            } catch (Exception e) {
                Ln.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return download;
    }


    public boolean hasDownloadByProgramId(long programId) {
        // Projects only _id because only the existence of a row matters, and it ignores both
        // status and from_type.
        Cursor cursor = mSqlDB.query(TABLE, new String[]{ID}, PROGRAM_ID + " = " + programId,
                null,  null);
        if (cursor != null) {
            try {
                // Returning inside try still runs the finally block, so the Cursor is closed on
                // this path too.
                if (cursor.moveToNext()) {
                    return true;
                }
            } catch (Exception e) {
                Ln.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }


    /**
     * Exact-match lookup on DOWNLOAD_PATH. A null path becomes the literal text null through
     * String.valueOf, so it only matches a row whose stored path is that text.
     */
    public Download getDownloadByPath(String downloadPath) {
        Download download = null;
        // 转义单引号，避免路径中的引号破坏SQL
        Cursor cursor = mSqlDB.query(TABLE, null,
                DOWNLOAD_PATH + " ='" + String.valueOf(downloadPath).replace("'", "''") + "'", null,  ID);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    download = new Download();
                    fillDownload(download, cursor);
                }
            } catch (Exception e) {
                Ln.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return download;
    }


    /**
     * Sums SIZE over status 8 rows, with no FROM_TYPE filter. Example: rows with sizes 100 and 250
     * give 350. A radioId of 0 or less drops the radio condition and sums the whole table.
     */
    public long getDownloadSuccessProgramTotalSize(long radioId) {
        long size = 0;
        String sql = "Select " + SIZE + " FROM " + TABLE + " WHERE "
                + DOWNLOAD_STATUS + " = 8";
        if (radioId > 0) {
            sql += " AND " + RADIO_ID + " = " + radioId;
        }
        Cursor cursor = mSqlDB.rawQuery(sql, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Reads the value as an int before widening it to long, so each stored size is
                    // taken as a 32-bit value and only the running total is 64-bit.
                    size = size + ((long) (cursor.getInt(0)));
                }
            } catch (Exception e) {
                Ln.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return size;
    }


    /**
     * Copies the current Cursor row into the given Download without moving the Cursor. The Cursor
     * must contain every column read below, including MATERIAL_ID; a null or closed Cursor leaves
     * the object untouched.
     */
    public void fillDownload(Download download, Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            download.id = cursor.getLong(cursor.getColumnIndex(ID));
            download.programId = cursor.getLong(cursor.getColumnIndex(PROGRAM_ID));
            download.radioId = cursor.getLong(cursor.getColumnIndex(RADIO_ID));
            download.name = cursor.getString(cursor.getColumnIndex(NAME));
            download.jockey = cursor.getLong(cursor.getColumnIndex(JOCKEY));
            download.duration = cursor.getInt(cursor.getColumnIndex(DURATION));
            download.createTime = cursor.getInt(cursor.getColumnIndex(CREATE_TIME));
            download.file = cursor.getString(cursor.getColumnIndex(FILE));
            download.formate = cursor.getString(cursor.getColumnIndex(FORMATE));
            download.sampleRate = cursor.getInt(cursor.getColumnIndex(SAMPLERATE));
            download.bitRate = cursor.getInt(cursor.getColumnIndex(BITRATE));
            // STEREO and IS_MARKED_PLAYED are stored as integers, and only the value 1 maps to
            // true.
            download.stereo = cursor.getInt(cursor.getColumnIndex(STEREO)) == 1;
            // SIZE and CURRENT_SIZE are read with getInt, which matches how
            // getDownloadSuccessProgramTotalSize reads SIZE.
            download.size = cursor.getInt(cursor.getColumnIndex(SIZE));
            download.currentSize = cursor.getInt(cursor.getColumnIndex(CURRENT_SIZE));
            download.fakeDownloadUrl = cursor.getString(cursor.getColumnIndex(FAKE_DOWNLOAD_URL));
            download.realDownloadUrl = cursor.getString(cursor.getColumnIndex(REAL_DOWNLOAD_URL));
            download.lastModifyTime = cursor.getLong(cursor.getColumnIndex(LAST_MODIFY_TIME));
            download.downloadStatus = cursor.getInt(cursor.getColumnIndex(DOWNLOAD_STATUS));
            download.downloadPath = cursor.getString(cursor.getColumnIndex(DOWNLOAD_PATH));
            download.isMarkedAsPlayed = cursor.getInt(cursor.getColumnIndex(IS_MARKED_PLAYED)) == 1;
            download.shareUrl = cursor.getString(cursor.getColumnIndex(SHARE_URL));
            download.imageUrl = cursor.getString(cursor.getColumnIndex(IMAGE_URL));
            download.fromType = cursor.getInt(cursor.getColumnIndex(FROM_TYPE));
            download.materialId = cursor.getString(cursor.getColumnIndex(MATERIAL_ID));
            // A null SHARE_URL is replaced with a URL built from radioId and programId. This value
            // exists only on the returned object and is not written back to the table.
            if (download.shareUrl == null) {
                download.shareUrl = "http://www.podcast.example/" + download.radioId + "/" + download.programId;
            }
        }
    }

    /**
     * Keeps one row per program id on this path: any existing rows with the same program id are
     * deleted first, which fires onDownloadDelete, and the insert then fires
     * onDownloadDataChanged. Returns the new row id, or 0 when the download is null or its
     * programId is 0 or less.
     */
    public long addDownload(Download download) {
        if (download != null) {
            Ln.d("download info=%s", download.toString());
        }
        if (download!=null&&download.programId > 0){
            if (hasDownloadByProgramId(download.programId)) {
                deleteDownload(download.programId);
            }
            return addDownloadInteral(download);
        }
        return 0;
    }

    /**
     * Does the insert and notification. The new row id is stored back into download.id, so the
     * caller's object refers to the inserted row afterwards.
     */
    private long addDownloadInteral(Download download) {
        if (download != null) {
            Ln.d("download info=%s", download.toString());
        }
        if (download!=null&&download.programId > 0) {
            download.id = mSqlDB.insert(TABLE, null,
                    putDownloadInValues(download));
            Ln.d("after insert download info=%s", download.toString());
            // The listener hears about the insert only when a positive row id came back.
            if (download.id > 0) {
                if (mListenerHelper != null) {
                    mListenerHelper.onDownloadDataChanged(download.programId);
                }
            }
            return download.id;
        }
        return 0;
    }

    /**
     * Writes the whole Download over the existing row, but only when a row with its program id
     * already exists; otherwise nothing is written. isState decides whether onDownloadDataChanged
     * and onDownloadCompleted fire. backUpDownload(true, download) fires for every successful
     * status 8 write, whatever isState is.
     */
    public void replaceDownload(Download download, boolean isState) {
        if (download != null) {
            Ln.d("before replace download info=%s", download.toString());
            if (hasDownloadByProgramId(download.programId)) {
                // putDownloadInValues includes _id only when download.id is positive, so whether
                // the replace targets the existing row depends on the caller passing a filled id.
                long updateSize = mSqlDB.replace(TABLE, null,
                        putDownloadInValues(download));
                if (updateSize > 0) {
                    if (mListenerHelper != null) {
                        Ln.d("do replace download");
                        if (isState) {
                            mListenerHelper.onDownloadDataChanged(download.programId);
                        }
                        // Status 8 is the value that isDownloadFinished also treats as finished,
                        // which is why the completion callbacks are tied to it.
                        if (download.downloadStatus == 8) {
                            if (isState) {
                                mListenerHelper.onDownloadCompleted(download.programId);
                            }
                            if (mListenerHelper != null) {
                                mListenerHelper.backUpDownload(true, download);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts a Download into column values for insert and replace. IS_MARKED_PLAYED and USER_ID
     * are never put here, and REAL_DOWNLOAD_URL is put only when it is non-empty.
     */
    private ContentValues putDownloadInValues(Download download) {
        ContentValues values = new ContentValues();
        Ln.d("download.id=%s", download.id);
        // Leaving _id out when it is 0 or less lets the AUTOINCREMENT primary key assign a fresh
        // id on insert.
        if (download.id > 0) {
            values.put(ID, download.id);
        }
        values.put(PROGRAM_ID, download.programId);
        values.put(RADIO_ID, download.radioId);
        values.put(NAME, download.name);
        values.put(JOCKEY, download.jockey);
        values.put(DURATION, download.duration);
        values.put(CREATE_TIME, download.createTime);
        values.put(FILE, download.file);
        values.put(FORMATE, download.formate);
        values.put(SAMPLERATE, download.sampleRate);
        values.put(BITRATE, download.bitRate);
        values.put(STEREO, download.stereo ? 1 : 0);
        values.put(FAKE_DOWNLOAD_URL, download.fakeDownloadUrl);
        if (!TextUtils.isNullOrEmpty(download.realDownloadUrl)) {
            // Strips the digits after the first cdn label in the URL, for example a host part
            // cdn12. becomes cdn., so stored real URLs share one form. Only the first match is
            // rewritten.
            values.put(REAL_DOWNLOAD_URL, download.realDownloadUrl.replaceFirst("cdn\\d+\\.", "cdn."));
        }
        values.put(SIZE, download.size);
        values.put(CURRENT_SIZE, download.currentSize);
        values.put(LAST_MODIFY_TIME, download.lastModifyTime);
        values.put(DOWNLOAD_STATUS, download.downloadStatus);
        values.put(DOWNLOAD_PATH, download.downloadPath);
        values.put(SHARE_URL, download.shareUrl);
        values.put(IMAGE_URL, download.imageUrl);
        values.put(FROM_TYPE, download.fromType);
        values.put(MATERIAL_ID, download.materialId);
        return values;
    }


    /**
     * Deletes the single row whose _id equals download.id, then reports the program id. A download
     * with no row id deletes nothing and sends no notification.
     */
    public void deleteDownload(Download download) {
        Ln.e("deleteDownload programId = " + download.programId);
        if (mSqlDB.delete(TABLE, ID + " = " + download.id, null) > 0) {
            if (mListenerHelper != null) {
                mListenerHelper.onDownloadDelete(download.programId);
            }
        }
    }

    /**
     * Deletes every row with this program id, whatever its status or from_type. The listener fires
     * once, and only if at least one row was removed.
     */
    public void deleteDownload(long programId) {
        Ln.e("deleteDownload programId = " + programId);
        if (mSqlDB.delete(TABLE, PROGRAM_ID + " = " + programId, null) > 0) {
            if (mListenerHelper != null) {
                mListenerHelper.onDownloadDelete(programId);
            }
        }
    }


    /**
     * Counts FROM_TYPE 0 rows in status 8 through a full-column query. The files themselves are
     * not checked here, unlike in getDownloadPlayListPrograms.
     */
    public int getDownloadSuccessAndFileExistCount() {
        Cursor c = null;
        try {
            c = mSqlDB.query(TABLE, null, FROM_TYPE + " = 0 AND " + DOWNLOAD_STATUS + " = 8",
                    null,  ID + " DESC ");

            // The count is read before finally closes the Cursor, so the returned value is
            // unaffected by the close.
            return c != null ? c.getCount() : 0;
        } catch (Exception e) {
            Ln.e(e);
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    /**
     * Counts FROM_TYPE 0 rows whose status equals flag; a query failure is logged and reported as
     * 0.
     */
    public int getDownloadCount(int flag) {
        Cursor c = null;
        try {
            c = mSqlDB.query(TABLE, null, FROM_TYPE + " = 0 AND " + DOWNLOAD_STATUS + " = " + flag, null,  ID + " DESC ");
            return c != null ? c.getCount() : 0;
        } catch (Exception e) {
            Ln.e(e);
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    /**
     * Same as getDownloadCount(flag) but also limited to one radio. It projects only _id since
     * nothing but the row count is used.
     */
    public int getDownloadCountByGroupId(int flag, long radioId) {
        Cursor c = null;
        try {
            String id = ID;
            c = mSqlDB.query(TABLE, new String[]{id}, FROM_TYPE + " = 0 AND " + DOWNLOAD_STATUS + " = " + flag + " AND " + RADIO_ID + " = " + radioId, null,  null);
            return c != null ? c.getCount() : 0;
        } catch (Exception e) {
            Ln.e(e);
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    /**
     * Counts every FROM_TYPE 0 row regardless of status.
     */
    public int getDownloadCount() {
        Cursor c = null;
        try {
            c = mSqlDB.query(TABLE, null, FROM_TYPE + " = 0", null,  ID + " DESC ");
            return c != null ? c.getCount() : 0;
        } catch (Exception e) {
            Ln.e(e);
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    /**
     * Counts FROM_TYPE 0 rows in any status other than 8, matching the filter used by
     * getUnFinishedProgramIds.
     */
    public int getDownloadUnSuccessCount() {
        Cursor c = null;
        try {
            c = mSqlDB.query(TABLE, null, FROM_TYPE + " = 0 AND " + DOWNLOAD_STATUS + " != 8", null, null);
            return c != null ? c.getCount() : 0;
        } catch (Exception e) {
            Ln.e(e);
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    /**
     * Builds the playable list: finished FROM_TYPE 0 rows, newest first, keeping only those whose
     * DOWNLOAD_PATH passes FileUtils.isExist. Rows whose file is missing are skipped but stay in
     * the table.
     */
    public List<Download> getDownloadPlayListPrograms() {
        List<Download> downloads = new ArrayList<Download>();
        Cursor cursor = mSqlDB.query(TABLE, null, FROM_TYPE + " = 0 AND " + DOWNLOAD_STATUS + " = 8",
                null,  ID + " DESC ");
        if (cursor != null) {
            try {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    // The file check reads the path straight from the Cursor, so rows that fail it
                    // are never converted into Download objects.
                    if (FileUtils.isExist(cursor.getString(cursor.getColumnIndex(DOWNLOAD_PATH)))) {
                        Download download = new Download();
                        fillDownload(download, cursor);
                        downloads.add(download);
                    }
                }
            } catch (Exception e) {
                Ln.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return downloads;
    }


    /**
     * The id-only version of getDownloadPlayListPrograms: it applies the same filter and file
     * check, but projects just the two columns it needs.
     */
    public List<Long> getDownloadPlayListVoiceIds() {
        List<Long> voiceIds = new ArrayList<Long>();

        Cursor cursor = mSqlDB.query(TABLE, new String[]{DOWNLOAD_PATH, PROGRAM_ID}, FROM_TYPE
                + " = 0 AND " + DOWNLOAD_STATUS + " = 8", null,  ID + " DESC ");

        if (cursor != null) {
            try {
                // Column indexes are looked up once before the loop because the projection is
                // fixed.
                int voiceIdColumn = cursor.getColumnIndex(PROGRAM_ID);
                int downPathColumn = cursor.getColumnIndex(DOWNLOAD_PATH);
                while (cursor.moveToNext()) {
                    if (FileUtils.isExist(cursor.getString(downPathColumn))) {
                        voiceIds.add(cursor.getLong(voiceIdColumn));
                    }

                }
            } catch (Exception e) {
                Ln.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return voiceIds;
    }

    /**
     * 根据场景id 获取下载成功的声音
     */
    public List<Download> getProgramsByRadioId(long radioId) {
        List<Download> downloads = new ArrayList<>();
        // Differs from getDownloadsSuccessByRadioId only in the extra FROM_TYPE = 0 condition.
        Cursor cursor = mSqlDB.query(TABLE, null, FROM_TYPE + " = 0 AND " + DOWNLOAD_STATUS + " = 8 AND " + RADIO_ID + " = " + radioId,
                null,  ID + " DESC ");
        if (cursor != null) {
            try {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    Download download = new Download();
                    fillDownload(download, cursor);
                    downloads.add(download);
                }
            } catch (Exception e) {
                Ln.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return downloads;
    }

    /**
     * 根据场景id 获取下载成功的声音ID
     */
    public List<Long> getVoiceIdsByGroupId(long radioId) {
        List<Long> voiceIds = new ArrayList<>();
        // Returns program ids of finished FROM_TYPE 0 rows in this radio without checking whether
        // their files exist.
        Cursor cursor = mSqlDB.query(TABLE, new String[]{PROGRAM_ID}, FROM_TYPE + " = 0 AND " + DOWNLOAD_STATUS + " = 8"
                + " AND " + RADIO_ID + " = " + radioId, null,  ID + " DESC ");
        if (cursor != null) {
            try {
                int pIdx = cursor.getColumnIndex(PROGRAM_ID);
                while (cursor.moveToNext()) {
                    voiceIds.add(cursor.getLong(pIdx));
                }
            } catch (Exception e) {
                Ln.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return voiceIds;
    }


    /**
     * Looks up by the table's own _id, not by program id; returns null when no row matches.
     */
    public Download getDownload(long downloadId) {
        Download download = null;
        Cursor cursor = mSqlDB.query(TABLE, null, ID + " = " + downloadId, null,  ID);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    download = new Download();
                    fillDownload(download, cursor);
                }
            } catch (Exception e) {
                Ln.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return download;
    }


    /**
     * Decides from the oldest row with this program id, as chosen by getDownloadByVoiceId. A
     * missing row counts as not finished.
     */
    public boolean isDownloadFinished(long programId) {
        Download download = getDownloadByVoiceId(programId);
        if (download == null) {
            return false;
        }
        return download.downloadStatus == 8;
    }


    /**
     * Unlike getDownloadByVoiceId, this filters on status 8 first and takes the newest matching
     * row, so it can find a finished row even when an older unfinished row has the same program
     * id.
     */
    public Download getDownloadSucVoice(long programId) {
        Download download = null;
        Cursor cursor = mSqlDB.query(TABLE, null, DOWNLOAD_STATUS + " = 8"
                        + " AND " + PROGRAM_ID + " = " + programId, null,  ID + " DESC ");

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    download = new Download();
                    fillDownload(download, cursor);
                }
            } catch (Exception e) {
                Ln.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return download;
    }

    /**
     * Moves every row in status 1 or 2 to status 4 across all from_type values, and returns
     * whether any row changed. The listener gets -1 instead of a program id because many rows may
     * change at once.
     */
    public boolean pauseAllDownload() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DOWNLOAD_STATUS, 4);
        int updateCount = mSqlDB.update(TABLE, contentValues, DOWNLOAD_STATUS
                        + " = 1 OR " + DOWNLOAD_STATUS
                        + " = 2"
                , null);
        if (updateCount > 0) {
            if (mListenerHelper != null) {
                mListenerHelper.onDownloadDataChanged(-1);
            }
        }
        return updateCount > 0;
    }


    /**
     * Sets the played flag on every row with this program id. No listener is notified, so
     * observers learn of this only through their own queries.
     */
    public void updateAsPlayed(long programId) {
        mSqlDB.execSQL("UPDATE " + TABLE + " SET " + IS_MARKED_PLAYED + " = 1 WHERE "
                + PROGRAM_ID + " = " + programId);
    }


    /**
     * Returns finished FROM_TYPE 0 rows whose NAME contains the title. A radioId of 0 or less
     * searches every radio. The caller must close the Cursor.
     */
    public Cursor searchDownloadedProgramsCursor(String title, long radioId) {
        // 转义单引号，避免标题中的引号破坏SQL
        String safeTitle = String.valueOf(title).replace("'", "''");
        // Both branches share the same base condition and differ only in the trailing RADIO_ID
        // clause.
        if (radioId <= 0) {
            return mSqlDB.query(TABLE, null, FROM_TYPE + " = 0 AND " + DOWNLOAD_STATUS
                    + " = 8 AND " +
                    NAME + " like '%" + safeTitle + "%'", null, null);
        } else {
            return mSqlDB.query(TABLE, null, FROM_TYPE + " = 0 AND " + DOWNLOAD_STATUS
                    + " = 8 AND " +
                    NAME + " like '%" + safeTitle + "%' AND " + RADIO_ID + " = " + radioId, null, null);
        }
    }

    /**
     * 获取未下载完成的节目
     */
    public List<Download> getUnFinishedDownloads(int type) {
        // Selects rows with FROM_TYPE 2 and any status other than 8, newest row first; the
        // returned list is built the same way as the other list queries.
        List<Download> downloads = new ArrayList<Download>();
        Cursor cursor = mSqlDB.query(TABLE, null, FROM_TYPE + " = 2 AND " + DOWNLOAD_STATUS + " != 8",
                null,  ID + " DESC ");
        if (cursor != null) {
            try {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    Download download = new Download();
                    fillDownload(download, cursor);
                    downloads.add(download);
                }
            } catch (Exception e) {
                Ln.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return downloads;
    }

    /**
     * Describes the table to the SqliteDB layer: onCreate gives the statements for a fresh
     * database, and onUpdate migrates an existing one.
     */
    public static class DownloadStorageBuildTable implements BuildTable {

        @Override
        public String[] onCreate() {
            // A fresh install gets every column at once, including from_type and material_id, so
            // the upgrade steps below run only on databases created by older schemas.
            return new String[]{"CREATE TABLE IF NOT EXISTS " + TABLE + " ( "
                    + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + PROGRAM_ID + " INT, "
                    + RADIO_ID + " INT, "
                    + NAME + " TEXT, "
                    + JOCKEY + " INT, "
                    + USER_ID + " INT, "
                    + DURATION + " INT, "
                    + CREATE_TIME + " INT, "
                    + FILE + " TEXT, "
                    + FORMATE + " TEXT, "
                    + SAMPLERATE + " INT, "
                    + BITRATE + " INT, "
                    + STEREO + " INT, "
                    + SIZE + " INT, "
                    + CURRENT_SIZE + " INT, "
                    + FAKE_DOWNLOAD_URL + " TEXT, "
                    + REAL_DOWNLOAD_URL + " TEXT, "
                    + LAST_MODIFY_TIME + " INT8, "
                    + DOWNLOAD_STATUS + " INT, "
                    + DOWNLOAD_PATH + " TEXT, "
                    + IS_MARKED_PLAYED + " INT,"
                    + SHARE_URL + " TEXT,"
                    + IMAGE_URL + " TEXT,"
                    + FROM_TYPE + " INT,"
                    + MATERIAL_ID + " TEXT)",

                    "CREATE INDEX IF NOT EXISTS  program_id_index_on_download ON " + TABLE + " ( " + PROGRAM_ID + " )"
            };
        }


        /**
         * The cases deliberately fall through, so an old database runs every later step in order.
         * Example: oldVersion 3 with newVersion 20 runs the version 6, 12 and 14 steps, then adds
         * FROM_TYPE. oldVersion 15 with newVersion 20 only adds FROM_TYPE. Each step is also gated
         * by newVersion so an upgrade never runs past its target.
         */
        @Override
        public void onUpdate(SqliteDB db, int oldVersion, int newVersion) {
            Ln.d("Table %s update version from %s to %s", TABLE, oldVersion, newVersion);
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    if (newVersion > 5) {
                        updateToNewVersion_6(db);
                    }
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                    if (newVersion > 11) {
                        updateToNewVersion_12(db);
                    }
                case 12:
                case 13:
                    if (newVersion > 13) {
                        updateToNewVersion_14(db);
                    }
                case 14:
                case 15:
                case 16:
                case 17:
                    if (newVersion > 17) {
                        db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + FROM_TYPE + " INT");
                        // Back-fills existing rows with 0, because most queries here select only
                        // FROM_TYPE = 0 and rows left NULL would drop out of them.
                        db.execSQL("UPDATE " + TABLE + " SET " + FROM_TYPE + " = 0");
                    }
            }
            // Kept outside the switch because the switch only lists versions up to 17. Any
            // database at version 56 or lower that moves past 56 gains MATERIAL_ID here.
            if (oldVersion <= 56 && newVersion > 56) {
                updateToNewVersion_57(db);
            }
        }

        /**
         * Rewrites every occurrence of down to cdn in the fake URL, then copies that value into
         * REAL_DOWNLOAD_URL. The order matters: the copy must see the already rewritten fake URL.
         */
        private void updateToNewVersion_6(SqliteDB db) {
            db.execSQL("UPDATE " + TABLE + " SET " +
                    FAKE_DOWNLOAD_URL + " = REPLACE(" + FAKE_DOWNLOAD_URL + ", 'down', 'cdn')");
            db.execSQL("UPDATE " + TABLE + " SET " + REAL_DOWNLOAD_URL + " = " + FAKE_DOWNLOAD_URL + " WHERE 1 = 1");
        }

        /**
         * Adds the two columns that the newer fillDownload and putDownloadInValues read and write.
         */
        private void updateToNewVersion_12(SqliteDB db) {
            db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN "
                    + IS_MARKED_PLAYED + " INT");
            db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN "
                    + SHARE_URL + " TEXT");
        }


        private void updateToNewVersion_14(SqliteDB db) {
            db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN "
                    + IMAGE_URL + " TEXT");
        }

        /**
         * Reports the same table name the CREATE statement uses.
         */
        @Override
        public String getName() {
            return TABLE;
        }

        /**
         * Adds the column that fillDownload reads on every row; until it exists, fillDownload
         * fails on the missing column.
         */
        private void updateToNewVersion_57(SqliteDB db) {
            db.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN " + MATERIAL_ID + " TEXT");
        }

    }

}
