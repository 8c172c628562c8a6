/*
 * Persists typed settings as ZySession rows of uid, id, type code and string value through the
 * shared ZyLiteOrmHelper, with an in-memory cache keyed by id. setValue turns the value's boxed
 * class into a type code from 1 to 6 and stores its toString text. Reads take the first matching
 * row, cache its code and text, and parse the text back by that code. getValue and setValue need a
 * nonzero uid from the constructor or setUid, while getValueByUId takes its uid per call but
 * shares the same cache. A null value deletes the row.
 */
package com.dorvinia.squeak.common.base.utils.database.session.config;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.utils.database.ZyLiteOrmHelper;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.WhereBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.model.ColumnsValue;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.model.ConflictAlgorithm;
import com.dorvinia.squeak.common.base.utils.database.session.db.ZySession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZyConfigDBStorage implements IConfigStorage {

    /**
     * Zero means unset, and getValue and setValue throw while it stays 0.
     */
    private long mUid;
    private ZyLiteOrmHelper mSqlDb;
    /**
     * Keyed by setting id alone, with no uid, and setUid does not clear it, so a cached entry
     * answers for whatever uid is current.
     */
    public Map<Integer, Item> caches;

    public ZyConfigDBStorage(long uid) {
        mUid = uid;
        caches = new HashMap<>();
        mSqlDb = ZyLiteOrmHelper.getInstance();
    }

    @Override
    public <T> T getValue(int key) {
        if (mUid == 0) {
            throw new RuntimeException("uid not set yet!");
        }
        Item item = caches.get(key);
        // A fresh Item starts at type -1 and is cached only when a row is found, so a missing key
        // is queried again on every call and yields null.
        if (item == null) {
            item = new Item();
            try {
                List<ZySession> list = new ArrayList<>();
                // The query result replaces the empty list and may be null, which the next check
                // handles.
                list = mSqlDb.query(new QueryBuilder(ZySession.class).where("uid=? And id=?", mUid, key));
                if (list != null && list.size() > 0) {
                    ZySession session = list.get(0);
                    item.type = session.getType();
                    item.value = session.getValue();
                    caches.put(key, item);
                }
            } catch (Exception e) {
                // A failed query is logged and then treated like a missing row, so the caller gets
                // null.
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/session/config/ZyConfigDBStorage");
                LogzTagUtils.e(e);
            }
        }

        // Type -1 covers both "no row" and "unsupported class was stored".
        if (item.type == -1)
            return null;

        // The cast to T is unchecked. A row with type 2 and value "42" yields Long 42, and a
        // caller expecting Integer fails with ClassCastException at its own assignment.
        return (T) getValue(item.type, item.value);
    }

    @Override
    public <T> T getValueByUId(long uId, int key) {
        // Only the passed uId is checked and used for the query, and mUid is ignored here.
        if (uId == 0) {
            throw new RuntimeException("uId must be > 0!");
        }

        Item item = caches.get(key);
        if (item == null) {
            item = new Item();
            try {
                List<ZySession> list = new ArrayList<>();
                list = mSqlDb.query(new QueryBuilder(ZySession.class).where("uid=? And id=?", uId, key));
                if (list != null && list.size() > 0) {
                    ZySession session = list.get(0);
                    item.type = session.getType();
                    item.value = session.getValue();
                    caches.put(key, item);
                }
            } catch (Exception e) {
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/session/config/ZyConfigDBStorage");
                LogzTagUtils.e(e);
            }
        }

        if (item.type == -1) {
            return null;
        }

        return (T) getValue(item.type, item.value);
    }

    @Override
    public void setUid(long uid) {
        this.mUid = uid;
    }

    @Override
    public <T> void setValue(int key, T value) {

        if (mUid == 0) {
            throw new RuntimeException("uid not set yet!");
        }

        // The old entry is dropped first so that a null value leaves nothing cached.
        caches.remove(key);
        // Codes: Integer 1, Long 2, String 3, Boolean 4, Float 5, Double 6. Any other class keeps
        // -1.
        int type = -1;

        // A non-null value is cached and written, and a null value deletes the row for the current
        // uid and key in the else branch.
        if (value != null) {
            if (value instanceof Integer) {
                type = 1;
            } else if (value instanceof Long) {
                type = 2;
            } else if (value instanceof String) {
                type = 3;
            } else if (value instanceof Boolean) {
                type = 4;
            } else if (value instanceof Float) {
                type = 5;
            } else if (value instanceof Double) {
                type = 6;
            }

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("uid", mUid);
            map.put("id", key);
            map.put("type", type);
            map.put("value", value.toString());

            // The cache is filled even when the type stays -1, so a later read returns null from
            // the cache without touching the database.
            Item item = new Item();
            item.type = type;
            item.value = value.toString();
            caches.put(key, item);

            if (type != -1) {
                // Existence is checked by id alone, so a row with this id under any uid leads to
                // the update path. The update also matches id alone and writes uid, type and value
                // from the map.
                if (mSqlDb.query(new QueryBuilder(ZySession.class).where("id=?", key)).size() == 0) {
                    //insert

                    ZySession item1 = new ZySession();
                    item1.setUid(mUid);
                    item1.setId(key);
                    item1.setType(type);
                    item1.setValue(value.toString());
                    mSqlDb.insert(item1);
                } else {
                    //update
                    mSqlDb.update(new WhereBuilder(ZySession.class).where("id=?", key), new ColumnsValue(map), ConflictAlgorithm.Fail);
                }
            } else {//failure
                // An unsupported class is only logged, and nothing is written to the database.
                Object[] objects = new Object[1];
                objects[0] = value.getClass();
                LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/database/session/config/ZyConfigDBStorage");
                LogzTagUtils.e("unresolve failed, unknown type=%s", objects);
            }

        } else {
            //delete
            mSqlDb.delete(new WhereBuilder(ZySession.class).where("uid=? And id=?", mUid, key));
        }
    }

    /**
     * Parses stored text by type code. Bad numbers give null, for example type 5 with "abc" makes
     * Float.valueOf throw, which is caught. Boolean.valueOf never throws, so type 4 with "yes"
     * gives false.
     */
    private Object getValue(int type, String str) {
        switch (type) {
            case 1:
                try {
                    return Integer.valueOf(str);
                } catch (Exception e) {
                }
                return null;
            case 2:
                try {
                    return Long.valueOf(str);
                } catch (Exception e) {
                }
                return null;
            case 3:
                try {
                    return str;
                } catch (Exception e) {
                }
                return null;
            case 4:
                try {
                    return Boolean.valueOf(str);
                } catch (Exception e) {
                }
                return null;
            case 5:
                try {
                    return Float.valueOf(str);
                } catch (Exception e) {
                }
                return null;
            case 6:
                try {
                    return Double.valueOf(str);
                } catch (Exception e) {
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * Cache entry holding the type code and raw stored text, where type -1 means no usable value.
     */
    private static class Item {
        int type = -1;
        String value;
    }

}
