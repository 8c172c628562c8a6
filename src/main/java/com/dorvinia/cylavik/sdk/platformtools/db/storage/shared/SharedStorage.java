/*
 * Stores string key/value pairs in the SQLite table named share through one lazily created
 * SharedStorage instance. Writes go through updateSharedModel, which uses replace so that the
 * UNIQUE key column keeps one row per key. Reads return either the first matching row or every
 * matching value. SharedStorageBuildTable creates the table and, when an upgrade crosses version
 * 69, adds a unique index on key; the KEY_ constants are key names for stored entries.
 */
package com.dorvinia.cylavik.sdk.platformtools.db.storage.shared;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.cylavik.sdk.platformtools.db.BuildTable;
import com.dorvinia.cylavik.sdk.platformtools.db.SqliteDB;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.ArrayList;
import java.util.List;

public class SharedStorage {

    /**
     * Column names for the share table, used in both queries and ContentValues.
     */
    public static final String KEY = "key";

    public static final String VALUE = "value";

    public static final String TABLE = "share";

    public static final String KEY_IMAGE_DIALOG_NERVER_REMIND = "image_dialog_nerver_remind";

    public static final String KEY_CDNDNS_HOST_ARRAY = "cdndns_host_array";

    public static final String KEY_LIVE_PLAY_DURATION = "live_play_duration";

    public static final String KEY_LIVE_PLAY_DURATION_LIVEID = "live_play_duration_liveid";

    public static final String KEY_LIVE_CALL_AUTO_REFRESH_TIME = "live_call_auto_refresh_time";

    public static final String KEY_LIVE_BG_MUSIC = "live_bg_music";

    public static final String KEY_LIVE_BG_MUSIC_VOLUME = "live_bg_music_volume";

    public static final String KEY_LIVE_BG_MUSIC_POSITION = "live_bg_music_position";

    public static final String KEY_LIVE_BG_MUSIC_IS_PLAY = "live_bg_music_is_play";

    public static final String KEY_LIVE_BG_MUSIC_INFO = "live_bg_music_info";

    private SqliteDB mSqlDB;

    private SharedStorage() {
        mSqlDB = SqliteDB.getInstance();
    }

    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first getInstance call, with class
     * initialization made thread-safe.
     */
    private static class SharedStorageInstance {
        private static final SharedStorage INSTANCE = new SharedStorage();
    }

    public static SharedStorage getInstance() {
        return SharedStorageInstance.INSTANCE;
    }

    /**
     * Null models are ignored, and the write itself is done by updateSharedModel, so this method
     * and addShaedModelForce behave the same.
     */
    public void addShaedModel(SharedModel model) {
        if (model == null) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY, model.key);
        contentValues.put(VALUE, model.value);

        updateSharedModel(model);
    }

    public void addShaedModelForce(SharedModel model) {
        addShaedModel(model);
    }

    public void deleteSharedModel(String key) {
        // The key is bound as an argument, and String.valueOf turns a null key into the text
        // "null".
        mSqlDB.delete(TABLE, KEY + " = ?", new String[]{String.valueOf(key)});
    }

    public SharedModel getSharedModel(String key) {
        // Only the first row is read, and the UNIQUE key allows at most one. Returns null when no
        // row matches or when an error has been logged.
        Cursor cursor = mSqlDB.rawQuery("SELECT * FROM " + TABLE + " WHERE " + KEY + " = ?", new String[]{String.valueOf(key)});
        try {
            if (cursor != null && cursor.moveToFirst()) {
                SharedModel model = new SharedModel();
                // getColumnIndex looks columns up by name, so their order in the table does not
                // matter here.
                model.key = cursor.getString(cursor.getColumnIndex(KEY));
                model.value = cursor.getString(cursor.getColumnIndex(VALUE));
                return model;
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/storage/shared/SharedStorage");
            LogzUtils.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public List<String> getValues(String key){

        List<String> list = new ArrayList<String>();

        // Collects the value of each matching row in cursor order; returns an empty list rather
        // than null when nothing matches or the query fails.
        Cursor cursor = mSqlDB.rawQuery("SELECT * FROM " + TABLE + " WHERE " + KEY + " = ?", new String[]{String.valueOf(key)});

        try {
            while (cursor != null && cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex(VALUE)));
            }
        } catch (Exception e) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/storage/shared/SharedStorage");
            LogzUtils.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }


    public void updateSharedModel(SharedModel model) {
        if (model == null) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY, model.key);
        contentValues.put(VALUE, model.value);
        // SQLite's REPLACE deletes any row whose key clashes with the UNIQUE constraint before
        // inserting, so this acts as an insert-or-update.
        mSqlDB.replace(TABLE, null, contentValues);
    }

    public static class SharedStorageBuildTable implements BuildTable {

        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            String[] tableString = new String[1];

            // Builds CREATE TABLE IF NOT EXISTS share( key TEXT UNIQUE ,value TEXT ).
            String sessionDB = "CREATE TABLE IF NOT EXISTS " + TABLE + "( "
                    + KEY + " TEXT UNIQUE ,"
                    + VALUE + " TEXT "
                    + ")";

            tableString[0] = sessionDB;
            return tableString;
        }

        @Override
        public void onUpdate(SqliteDB db, int oldVersion, int newVersion) {
            // Runs only when the upgrade crosses version 69: 68 to 70 runs it, while 69 to 70 does
            // not.
            if (oldVersion < 69 && newVersion >= 69) {
                updateToNewVersion_69(db);
            }
        }

        private void updateToNewVersion_69(SqliteDB db) {
            LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/storage/shared/SharedStorage$SharedStorageBuildTable");
            LogzUtils.d("ALTER TABLE share" + "ADD UNIQUE KEY \uff1akey");
            // Creates a unique index named key on the key column.
            db.execSQL("CREATE UNIQUE INDEX key ON share( key)");
        }

    }
}
