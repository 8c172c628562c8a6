/*
 * Wraps one SQLiteDatabaseHelper behind the ContentProviderDB operations, logging exceptions and
 * returning -1, false or an empty MatrixCursor instead of throwing. openDatebase closes any
 * earlier helper, opens the file and, when the stored version differs, runs the BuildTable create
 * or update statements inside one transaction before stamping the new version. Transactions are
 * guarded by one integer ticket: beginTransaction hands out a ticket and refuses to start while
 * one is outstanding, and setTransactionSuccessful and endTransaction act only when given that
 * same ticket. Every registered StorageColumnNotifier is locked while a transaction is open and
 * unlocked when it ends, and query results and transaction starts and ends are reported to
 * SqliteDbAnalyse.
 */
package com.dorvinia.cylavik.sdk.platformtools.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.SharedPreferencesUtils;
import com.dorvinia.cylavik.sdk.platformtools.Util;
import com.dorvinia.cylavik.sdk.platformtools.db.analyse.SqliteDbAnalyse;
import com.dorvinia.cylavik.sdk.platformtools.db.storage.session.LzSession;
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class SqliteDB implements ContentProviderDB {
    /**
     * Preference key that handleUpdateRedPointBusiness sets to false on every upgrade.
     */
    private static final String KEY_IS_ALARM_ENABLE = "play_setting_tip";

    /**
     * Resolved once at class load from the application files directory; openDatebase deletes this
     * file whenever the schema version goes up.
     */
    public static final String APP_CONFIG_FILE_PATH = ApplicationContext.getContext().getFilesDir() + "/app.cfg";
    /**
     * Instances come only from getInstance or getNewInstance; each starts with no helper, so every
     * data operation returns its failure value until openDatebase succeeds.
     */
    private SqliteDB() {
        mStorageColumnNotifiers = new HashSet<>();
    }

    /**
     * Null or empty input gives "" rather than a quoted empty literal; any other string comes back
     * wrapped in single quotes with inner quotes doubled, ready to splice into SQL.
     */
    public static String escape(String str) {
        if (SqliteDB.isEmpty(str)) {
            return "";
        } else {
            return DatabaseUtils.sqlEscapeString(str);
        }
    }

    // SqliteDB instance
    private static volatile SqliteDB sqliteDB;
    /**
     * Double-checked locking on the volatile field, so concurrent first calls still create only
     * one shared instance.
     */
    public static SqliteDB getInstance() {
        if (sqliteDB == null) {
            synchronized (SqliteDB.class) {
                if (sqliteDB == null) {
                    sqliteDB = new SqliteDB();
                }
            }
        }

        return sqliteDB;
    }

    /**
     * 返回一个新实例 慎用!!!
     */
    public static SqliteDB getNewInstance() {
        // The returned instance has its own helper, ticket and notifier set and shares no state
        // with the getInstance singleton.
        return new SqliteDB();
    }

    // data fields
    private int ticket;
    /**
     * Null before openDatebase and after close; every operation checks it before use.
     */
    private SQLiteDatabaseHelper mHelper;
    private HashSet<StorageColumnNotifier> mStorageColumnNotifiers;
    private SharedPreferences mPreferences;

    /**
     * The set keeps one entry even if the same notifier is added twice; StorageColumnNotifier
     * calls this from its constructor.
     */
    public void addStorageColumnNotifier(StorageColumnNotifier notifier) {
        mStorageColumnNotifiers.add(notifier);
    }

    /**
     * Returns the new ticket, or -1 when a ticket is already outstanding, no helper is open or the
     * helper throws.
     */
    public int beginTransaction() {
        return beginTransaction(SqliteDB.class, "");
    }

    public void close() {
        if (mHelper != null) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
            LogzUtils.d("close db now: inTrans: %s", mHelper.inTransaction());
            // An open transaction is marked successful before ending, so its pending work is
            // committed rather than dropped when the helper closes.
            if (mHelper.inTransaction()) {
                mHelper.setTransactionSuccessful();
                mHelper.endTransaction();
            }
            mHelper.close();
            mHelper = null;
        }
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        // -1 means no helper or an exception; otherwise the helper's count of deleted rows.
        int ret = -1;
        try {
            if (mHelper != null) {
                ret = mHelper.delete(table, whereClause, whereArgs);
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
            LogzUtils.e(e, "delete Error :");
        }
        return ret;
    }

    /**
     * Returns -1 on every path, including a successful end.
     */
    public int endTransaction(int tick) {
        return endTransaction(tick, SqliteDB.class, "");
    }

    /**
     * True only when a helper is open and the statement ran without throwing.
     */
    @Override
    public boolean execSQL(String sql) {
        if (mHelper != null) {
            try {
                mHelper.execSQL(sql);
                return true;
            } catch (Exception e) {
                LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
                LogzUtils.e(e, "execSQL Error :");
            }
        }
        return false;
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        // -1 means no helper or an exception; otherwise the helper's result for the new row.
        long ret = -1;
        try {
            if (mHelper != null) {
                ret = mHelper.insert(table, nullColumnHack, values);
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
            LogzUtils.e(e, "insert Error :");
        }
        return ret;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() <= 0;
    }

    /**
     * Called by beginTransaction right after the helper transaction starts.
     */
    private void lockStorageColumnNotifier() {
        Iterator<StorageColumnNotifier> iterator = mStorageColumnNotifiers.iterator();
        while (iterator.hasNext()) {
            iterator.next().lock();
        }
    }

    /**
     * Returns false if the helper cannot open, if reading the version or starting the transaction
     * throws, or if any create or upgrade step throws; in that last case the transaction is ended
     * without being marked successful.
     */
    public boolean openDatebase(String path, String s, int version, HashMap<String, BuildTable> buildTables) {
        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
        LogzUtils.d("InitDb : %s", path);
        // Closing first commits and releases any database this instance already had open.
        this.close();
        mHelper = SQLiteDatabaseHelper.openOrCreateDatabase(path);
        if (mHelper == null) {
            return false;
        }
        int oldVersion;
        int tick;
        try {
            oldVersion = mHelper.getVersion();
            // The listener is told the old and new versions before the comparison, so it hears
            // about every open, including unchanged ones.
            if (null != LzSession.getVersionListener()) {
                LzSession.getVersionListener().onVersion(oldVersion, version);
            }
            // Same version returns at once with no transaction and no table work.
            if (oldVersion == version) {
                return true;
            }
            tick = beginTransaction();
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
            LogzUtils.e(e, "openDatebase fail");
            return false;
        }
        try {
            try {
                // Cleared first so that only the upgrade branch leaves the flag true.
                SharedPreferencesUtils.setIsUpdateVersion(false);
                // Version 0 is treated as a fresh file: every BuildTable's onCreate statements run
                // and no onUpdate is called.
                if (oldVersion == 0) {
                    for (BuildTable table : buildTables.values()) {
                        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
                        LogzUtils.d("begin to create table %s sql", table.getName());
                        String[] sqls = table.onCreate();
                        for (String sql : sqls) {
                            mHelper.execSQL(sql);
                        }
                    }
                } else if (version > oldVersion) {
                    SharedPreferencesUtils.setIsUpdateVersion(true);
                    SharedPreferencesUtils.setNewFunctionClick(true);
                    handleUpdateRedPointBusiness(oldVersion, version);

                    File appCfg = new File(APP_CONFIG_FILE_PATH);
                    if (appCfg.exists()) {
                        appCfg.delete();
                    }
                    // Table names are read from sqlite_master before any creation, so the list
                    // holds only tables that existed before this upgrade.
                    Cursor cursor = mHelper.query("sqlite_master", new String[]{"name"},
                            "type=?", new String[]{"table"}, null);
                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i < cursor.getCount(); i++) {
                        if (cursor.moveToPosition(i)) {
                            list.add(cursor.getString(0));
                        }
                    }
                    cursor.close();
                    // Tables missing from the file are created here; because the list was captured
                    // earlier, they are skipped by the onUpdate loop below.
                    for (BuildTable table : buildTables.values()) {
                        if (!list.contains(table.getName())) {
                            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
                            LogzUtils.d("begin to create table %s sql", table.getName());
                            String[] sqls = table.onCreate();
                            for (String sql : sqls) {
                                mHelper.execSQL(sql);
                            }
                        }
                    }

                    // Only pre-existing tables get onUpdate, with this instance passed so they can
                    // run statements through it; e.g. upgrading 32 to 35 with table A present and
                    // B absent creates B and calls A.onUpdate(this, 32, 35).
                    for (BuildTable table : buildTables.values()) {
                        if (list.contains(table.getName())) {
                            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
                            LogzUtils.d("begin to upgrade table %s sql", table.getName());
                            table.onUpdate(this, oldVersion, version);
                        }
                    }
                    list.clear();
                }
                // The version is written inside the transaction so it commits together with the
                // schema changes.
                mHelper.setVersion(version);
                setTransactionSuccessful(tick);
            } finally {
                // Runs even when a step throws, so the ticket is released and the notifiers
                // unlocked.
                endTransaction(tick);
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
            LogzUtils.e(e, "openDatebase fail");
            return false;
        }
        return true;
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String orderBy) {
        // Each returned cursor is reported to SqliteDbAnalyse under the table name.
        try {
            if (mHelper != null) {
                Cursor cursor = mHelper.query(table, columns, selection, selectionArgs, orderBy);
                SqliteDbAnalyse.getInstance().getNewCursor(table, cursor);
                return cursor;
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
            LogzUtils.e(e);
        }
        // With no helper or on an exception the caller gets a non-null cursor with one column
        // named "" and zero rows.
        MatrixCursor mc = new MatrixCursor(new String[]{""}, 1);
        return mc;
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String orderBy) {
        // Same reporting and zero-row fallback as the overload above, adding groupBy.
        try {
            if (mHelper != null) {
                Cursor cursor = mHelper.query(table, columns, selection, selectionArgs, groupBy, orderBy);
                SqliteDbAnalyse.getInstance().getNewCursor(table, cursor);
                return cursor;
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
            LogzUtils.e(e);
        }
        MatrixCursor mc = new MatrixCursor(new String[]{""}, 1);
        return mc;
    }

    @Override
    public Cursor query(String table, String[] colums, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        // Same reporting and zero-row fallback, adding groupBy and having.
        try {
            if (mHelper != null) {
                Cursor cursor = mHelper.query(table, colums, selection, selectionArgs, groupBy, having, orderBy);
                SqliteDbAnalyse.getInstance().getNewCursor(table, cursor);
                return cursor;
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
            LogzUtils.e(e);
        }
        MatrixCursor mc = new MatrixCursor(new String[]{""}, 1);
        return mc;
    }

    @Override
    public Cursor rawQuery(String sql, String[] args) {
        try {
            if (mHelper != null) {
                // Reported to SqliteDbAnalyse under the SQL text, as there is no table name.
                Cursor cursor = mHelper.rawQuery(sql, args);
                SqliteDbAnalyse.getInstance().getNewCursor(sql, cursor);
                return cursor;
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
            LogzUtils.e(e);
        }
        MatrixCursor mc = new MatrixCursor(new String[]{""}, 1);
        return mc;
    }

    @Override
    public long replace(String table, String nullColumnHack, ContentValues values) {
        // -1 means no helper or an exception; otherwise the helper's result.
        long ret = -1;
        try {
            if (mHelper != null) {
                ret = mHelper.replace(table, nullColumnHack, values);
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
            LogzUtils.e(e, "replace Error :");
        }
        return ret;
    }

    /**
     * Returns 0 once the helper marks the transaction successful; -1 when tick is not the current
     * ticket, no helper is open or the helper throws. Must be called before endTransaction with
     * the same ticket.
     */
    public int setTransactionSuccessful(int tick) {
        if (ticket != tick) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
            LogzUtils.d("ERROR setTransactionSuccessful ticket: %d, transactionTicket: %d"
                    , tick, ticket);
            return -1;
        }

        if (mHelper != null) {
            try {
                mHelper.setTransactionSuccessful();
                LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
                LogzUtils.d("setTransactionSuccessful succ transactionTicket: %d", ticket);
                return 0;
            } catch (Exception e) {
                LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
                LogzUtils.e(e, "setTransactionSuccessful Error :");
                return -1;
            }
        }
        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
        LogzUtils.d("ERROR setTransactionSuccessful ticket: %d, transactionTicket: %d"
                , tick, ticket);
        return -1;
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // -1 means no helper or an exception; otherwise the helper's count of updated rows.
        int ret = -1;
        try {
            if (mHelper != null) {
                ret = mHelper.update(table, values, whereClause, whereArgs);
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
            LogzUtils.e(e, "update Error :");
        }
        return ret;
    }

    public int beginTransaction(Class clazz, String name) {
        // The analysis counter is bumped before the checks, so refused attempts are counted too.
        SqliteDbAnalyse.getInstance().startTransactionCount(clazz, name);
        // A nonzero ticket means a transaction is outstanding, so nesting is refused.
        if (ticket != 0) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
            LogzUtils.d("ERROR beginTransaction transaction Ticket: %d", ticket);
            return -1;
        }

        if (mHelper != null) {
            try {
                mHelper.beginTransaction();
                // The current time is cut to int and shifted right unsigned by one, giving a
                // non-negative ticket that cannot equal the -1 failure code; e.g. a cast value of
                // -6 becomes 2147483645.
                ticket = ((int) Util.curTime()) >>> 1;
                LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
                LogzUtils.d("beginTransaction succ ticket:%d", ticket);
                // Notifiers are locked only after the helper transaction has started, so a failed
                // start leaves them unlocked.
                lockStorageColumnNotifier();  //锁定存储列通知
                return ticket;
            } catch (Exception e) {
                LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
                LogzUtils.e(e, "beginTransaction Error :");
                return -1;
            }
        }

        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
        LogzUtils.d("ERROR beginTransaction transaction Ticket: %d", ticket);
        return -1;
    }

    public int endTransaction(int tick, Class clazz, String name) {
        // The analysis counter is decremented before the ticket check, so mismatched calls are
        // counted too.
        SqliteDbAnalyse.getInstance().endTransactionCount(clazz, name);
        // A stale or -1 tick leaves the helper transaction, the ticket and the notifier locks
        // untouched.
        if (tick != ticket) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
            LogzUtils.d("ERROR endTransaction ticket:%d, transactionTicket:%d",
                    tick, ticket);
            return -1;
        }
        if (mHelper != null) {
            try {
                mHelper.endTransaction();
                LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
                LogzUtils.d("endTransaction succ transactionTicket:%d",
                        ticket);
                // Clearing the ticket is what lets the next beginTransaction succeed.
                ticket = 0;
                unlockStorageColumnNotifier();  //解锁
                return -1;
            } catch (Exception e) {
                LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
                LogzUtils.e(e, "endTransaction Error :");
                return -1;
            }
        }
        LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/SqliteDB");
        LogzUtils.d("ERROR endTransaction ticket:%d, transactionTicket:%d",
                tick, ticket);
        return -1;
    }

    private void unlockStorageColumnNotifier() {
        for (Iterator<StorageColumnNotifier> localIterator = mStorageColumnNotifiers
                .iterator(); localIterator.hasNext(); ) {
            ((StorageColumnNotifier) localIterator.next()).unlock();
        }
    }

    /**
     * 统一处理存储的变更属性的业务逻辑
     */
    private void handleUpdateRedPointBusiness(int dbOldVersion, int dbNewVersion) {
        // Thresholds are on the old version: 32 or lower sets both flags, 33 sets only the
        // recharge flag, 34 and up sets neither; e.g. upgrading from 33 to 40 sets only the
        // recharge flag.
        if (dbOldVersion <= 32) {
            SharedPreferencesUtils.setSearchFreeWifiNewFlagTrue(true);
        }

        if (dbOldVersion <= 33) {
            SharedPreferencesUtils.setRechargeCenterNewFlagNewFlag(true);
        }
        // Preferences are fetched lazily once per instance and reused on later upgrades.
        if (null == mPreferences) {
            mPreferences = MmkvSharedPreferences.getSharedPreferences("com.dorvinia.cylavik.c.c",
                    Context.MODE_PRIVATE);
        }
        // Written on every upgrade, whatever the versions.
        mPreferences.edit().putBoolean(KEY_IS_ALARM_ENABLE, false).apply();
    }

}
