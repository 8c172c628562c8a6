/*
 * Keeps per-user typed settings behind one Storage interface, backed either by the SQLite table
 * named session or by a serialized map in a file. With the database backend, setUid must be called
 * before getValue or setValue, because both throw while the uid is 0. Values are stored as text
 * plus a numeric type code and are rebuilt into a boxed Integer, Long, String, Boolean, Float or
 * Double on read. A per-key cache lets repeated reads skip the query. The file backend ignores the
 * uid and rewrites the whole file on every write, while UserInfoBuildTable supplies the table
 * schema and its upgrade step.
 */
package com.dorvinia.cylavik.sdk.platformtools.db.storage.session;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.cylavik.sdk.platformtools.db.BuildTable;
import com.dorvinia.cylavik.sdk.platformtools.db.SqliteDB;
import com.dorvinia.cylavik.sdk.platformtools.db.StorageColumnNotifier;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the current user id, which the inner ConfigDBStorage reads straight from mUid; the
 * constructor used picks the backend.
 */
class SessionStorage extends StorageColumnNotifier {
    static final String TABLE = "session";
    private Storage mStorage;
    private long mUid;
    private SqliteDB mDb;


    /**
     * Zero counts as unset: the database backend rejects reads and writes until a non-zero uid is
     * set.
     */
    boolean hasUid() {
        return mUid != 0;
    }

    synchronized long getUid() {
        return mUid;
    }

    Storage getStorage() {
        return mStorage;
    }

    synchronized void setUid(long uid) {
        mUid = uid;
    }

    /**
     * Database-backed variant: the SqliteDB goes up to StorageColumnNotifier and is also kept in
     * mDb for the queries of ConfigDBStorage.
     */
    SessionStorage(SqliteDB sqliteDB) {
        super(sqliteDB);
        mDb = sqliteDB;
        mStorage = new ConfigDBStorage();
    }

    /**
     * File-backed variant: mDb stays null and the uid plays no part in lookups.
     */
    SessionStorage(String fileName) {
        super(null);
        mStorage = new ConfigFileStorage(fileName);
    }

    /**
     * The getters infer T at the call site, so asking for the wrong type fails with a
     * ClassCastException at the caller's assignment, not inside the storage.
     */
    interface Storage {
        <T> T getValueByUId(long uId, int key);
        <T> T getValue(int key);
        <T> void setValue(int key, T value);
    }

    /**
     * Non-static inner class, so it can read mUid and mDb of the enclosing SessionStorage.
     */
    class ConfigDBStorage implements Storage {
        /**
         * Keyed only by setting id; an entry is added on a successful read or in setValue, and is
         * dropped at the start of each setValue.
         */
        Map<Integer, Item> cache = new ConcurrentHashMap<>();

        @SuppressWarnings("unchecked")
        @Override
        public <T> T getValue(int key) {
            if (mUid == 0) {
                throw new RuntimeException("uid not set yet!");
            }
            // On a miss, queries the row for (mUid, key). If no row exists, the fresh Item keeps
            // type -1 and is not cached, so this call returns null and the next call queries
            // again.
            Item item = cache.get(key);
            T r = null;
            if (item == null) {
                item = new Item();
                Cursor cursor = null;
                try {
                    cursor = mDb.query(TABLE, null,
                            "uid=" + mUid + " AND id=" + key,
                            null, null);
                    if (cursor.moveToFirst() != false) {
                        // Columns 2 and 3 are type and value, following the order uid, id, type,
                        // value in the CREATE TABLE below.
                        item.type = cursor.getInt(2);
                        item.value = cursor.getString(3);
                        cache.put(key, item);
                    }
                } catch (Exception e) {
                    // Query errors are logged and swallowed, leaving type at -1 so null is
                    // returned.
                    LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/storage/session/SessionStorage$ConfigDBStorage");
                    LogzUtils.e(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            if (item.type != -1) {
                r = (T) getValue(item.type, item.value);
            }
            return r;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T getValueByUId(long uId, int key) {
            // Same lookup as getValue but for an explicit uid; it shares the cache keyed by
            // setting id alone, so a cached entry is returned whatever uid is passed.
            if (uId == 0) {
                throw new RuntimeException("uId must be > 0!");
            }
            Item item = cache.get(key);
            T r = null;
            if (item == null) {
                item = new Item();
                Cursor cursor = null;
                try {
                    cursor = mDb.query(TABLE, null,
                            "uid=" + uId + " AND id=" + key,
                            null, null);
                    if (cursor.moveToFirst() != false) {
                        item.type = cursor.getInt(2);
                        item.value = cursor.getString(3);
                        cache.put(key, item);
                    }
                } catch (Exception e) {
                    LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/storage/session/SessionStorage$ConfigDBStorage");
                    LogzUtils.e(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            if (item.type != -1) {
                r = (T) getValue(item.type, item.value);
            }
            return r;
        }

        // type codes: 1 Integer, 2 Long, 3 String, 4 Boolean, 5 Float, 6 Double
        @SuppressWarnings("unchecked")
        private <T> T getValue(int type, String value) {
            // A parse failure, such as Integer.valueOf on non-numeric text, returns null instead
            // of throwing, and an unknown code falls through to null. Boolean.valueOf gives false
            // for any text other than true, ignoring case. Example: type 2 with value "42" yields
            // Long 42.
            switch (type) {
                case 1:
                    try {
                        return (T) Integer.valueOf(value);
                    } catch (Exception e) {
                        return null;
                    }

                case 3:
                    try {
                        return (T) value;
                    } catch (Exception e) {
                        return null;
                    }

                case 4:
                    try {
                        return (T) Boolean.valueOf(value);
                    } catch (Exception e) {
                        return null;
                    }

                case 2:
                    try {
                        return (T) Long.valueOf(value);
                    } catch (Exception e) {
                        return null;
                    }

                case 5:
                    try {
                        return (T) Float.valueOf(value);
                    } catch (Exception e) {
                        return null;
                    }

                case 6:
                    try {
                        return (T) Double.valueOf(value);
                    } catch (Exception e) {
                        return null;
                    }

            }

            return null;
        }

        @Override
        public <T> void setValue(int key, T value) {
            if (mUid == 0) {
                throw new RuntimeException("uid not set yet!");
            }

            // The cache entry is dropped first, so a null value leaves nothing cached for the row
            // deleted below.
            cache.remove(key);
            if (value != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("uid", mUid);
                contentValues.put("id", key);
                // These codes mirror the switch in getValue(int, String); any other class leaves
                // type unset.
                if (value instanceof Integer) {
                    contentValues.put("type", 1);
                } else if (value instanceof Long) {
                    contentValues.put("type", 2);
                } else if (value instanceof String) {
                    contentValues.put("type", 3);
                } else if (value instanceof Boolean) {
                    contentValues.put("type", 4);
                } else if (value instanceof Float) {
                    contentValues.put("type", 5);
                } else if (value instanceof Double) {
                    contentValues.put("type", 6);
                }
                Item item = new Item();
                item.type = contentValues.getAsInteger("type");
                // The text form is what gets stored, e.g. Boolean true becomes "true" and Float
                // 1.5f becomes "1.5", which the matching valueOf parses back.
                item.value = value.toString();
                cache.put(key, item);
                contentValues.put("value", value.toString());
                if (contentValues.get("type") != null) {
                    // replace inserts or overwrites by the (uid, id) primary key, so writing the
                    // same key again keeps a single row.
                    mDb.replace(TABLE, "id", contentValues);
                } else {
                    LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/storage/session/SessionStorage$ConfigDBStorage");
                    LogzUtils.e("unresolve failed, unknown type=%s", value.getClass());
                }
            } else {
                // A null value removes the setting for the current uid.
                mDb.delete(TABLE, "uid=" + mUid + " AND id=" + key, null);
            }
        }
    }

    /**
     * Static, so it cannot see the uid; every user shares this one map.
     */
    private static class ConfigFileStorage implements Storage {
        private String fileName;
        private Map<Integer, Object> map = new ConcurrentHashMap<>();

        @SuppressWarnings("unchecked")
        public ConfigFileStorage(String fileName) {
            this.fileName = fileName;
            File file = new File(fileName);
            // A missing or empty file leaves the map empty, and so does a read or cast failure,
            // which is only printed.
            if (file.exists() && file.length() != 0) {
                try {
                    FileInputStream fis = new FileInputStream(file);
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    map.putAll((Map<Integer, Object>) ois.readObject());
                    ois.close();
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T getValue(int key) {
            return (T) (map.get(key));
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T getValueByUId(long uId, int key) {
            // The uid is not part of the lookup here, so this returns the same as getValue.
            return (T) (map.get(key));
        }

        @Override
        public <T> void setValue(int key, T value) {
            // The map changes before the write, so readers see the new value even if the write
            // fails. The lock serializes file rewrites, and each one truncates the file and writes
            // the full map.
            map.put(key, value);

            synchronized (ConfigFileStorage.this) {
                try {
                    FileOutputStream fos = new FileOutputStream(fileName, false);
                    ObjectOutputStream oos = new ObjectOutputStream(fos);
                    oos.writeObject(map);
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cached form of one row: its type code and its text value.
     */
    private static class Item {
        // -1 means no stored row was found
        int type = -1;
        String value;
    }

    protected static class UserInfoBuildTable implements BuildTable {

        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            String[] tableString = new String[1];
            // The composite key gives each uid one row per setting id, which replace in setValue
            // relies on.
            String contacts = "CREATE TABLE IF NOT EXISTS session ( uid INTEGER , id INTEGER, type INT, value TEXT ,PRIMARY KEY( uid , id ))";
            tableString[0] = contacts;
            return tableString;
        }

        @Override
        public void onUpdate(SqliteDB db, int oldVersion, int newVersion) {


            // Old versions 1 to 17 need no change. Any other old version, including those above
            // 17, clears the value text of every row with id 13 for all uids.
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                    break;
                default:

                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("value", "");
                    db.update(TABLE, contentValues2, "id = 13", null);
                    break;
            }
        }
    }
};
