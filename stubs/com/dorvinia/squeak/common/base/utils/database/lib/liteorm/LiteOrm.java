// Stand-in for the LiteOrm (litesuits) ORM copy that the app packs under database.lib.liteorm, which no
// registry serves in this package: the members that the app's entities and DAOs use.
package com.dorvinia.squeak.common.base.utils.database.lib.liteorm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Ignore;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.SQLiteHelper;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.WhereBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.model.ColumnsValue;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.model.ConflictAlgorithm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Single-table ORM over one SQLite file. A class is stored in the table its {@link Table} names
 * (else its simple name); every non-static field not marked {@link Ignore} is a column named by
 * {@link Column} (else the field name). The key is the {@link PrimaryKey} field (else a field named
 * "_id" or "id"). A table is created on first use and gains the columns its class has added.
 */
public class LiteOrm {
    private static final Map<Class<?>, EntityTable> TABLES = new ConcurrentHashMap<>();

    private final DataBaseConfig config;
    private final SQLiteHelper helper;
    private final Set<String> checkedTables = new HashSet<>();

    protected LiteOrm(DataBaseConfig config) {
        this.config = config;
        // The config's debugged flag is not read anywhere here, while LiteOrm turns its SQL
        // logging on from it.
        this.helper = new SQLiteHelper(config.context, config.dbName, null, config.dbVersion, config.onUpdateListener);
    }

    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    public static LiteOrm newSingleInstance(android.content.Context context, String dbName) {
        return new LiteOrm(new DataBaseConfig(context, dbName));
    }

    public DataBaseConfig getDataBaseConfig() {
        return config;
    }

    public SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    public SQLiteDatabase openOrCreateDatabase() {
        return helper.getWritableDatabase();
    }

    public synchronized void close() {
        helper.close();
        checkedTables.clear();
    }

    public synchronized boolean deleteDatabase() {
        close();
        return config.context.deleteDatabase(config.dbName);
    }

    // ---- insert / save ----

    public long insert(Object entity) {
        return insert(entity, ConflictAlgorithm.None);
    }

    public long insert(Object entity, ConflictAlgorithm conflictAlgorithm) {
        return write(entity, toConflict(conflictAlgorithm));
    }

    public <T> int insert(Collection<T> collection) {
        return insert(collection, ConflictAlgorithm.None);
    }

    public <T> int insert(Collection<T> collection, ConflictAlgorithm conflictAlgorithm) {
        return writeAll(collection, toConflict(conflictAlgorithm));
    }

    /** Insert, or replace the row with the same key. */
    public long save(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public <T> int save(Collection<T> collection) {
        return writeAll(collection, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private long write(Object entity, int conflict) {
        if (entity == null) {
            return -1;
        }
        EntityTable t = table(entity.getClass());
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = t.toValues(entity, null);
        boolean generated = t.key != null && t.keyType == AssignType.AUTO_INCREMENT && t.isEmptyKey(entity);
        if (generated) {
            values.remove(t.keyColumn);
        }
        long rowId = db.insertWithOnConflict(t.name, null, values, conflict);
        if (generated && rowId != -1) {
            t.setKey(entity, rowId);
        }
        return rowId;
    }

    private <T> int writeAll(Collection<T> collection, int conflict) {
        if (collection == null || collection.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : collection) {
                if (write(entity, conflict) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    // ---- update ----

    public int update(Object entity) {
        return update(entity, null, ConflictAlgorithm.None);
    }

    public int update(Object entity, ConflictAlgorithm conflictAlgorithm) {
        return update(entity, null, conflictAlgorithm);
    }

    /** Updates the row of the entity's key: only the given columns when columns is set. */
    public int update(Object entity, ColumnsValue columns, ConflictAlgorithm conflictAlgorithm) {
        if (entity == null) {
            return 0;
        }
        EntityTable t = table(entity.getClass());
        t.requireKey();
        ContentValues values = t.toValues(entity, columns);
        values.remove(t.keyColumn);
        return getWritableDatabase().updateWithOnConflict(t.name, values, t.keyColumn + "=?",
                new String[]{String.valueOf(t.keyValue(entity))}, toConflict(conflictAlgorithm));
    }

    public <T> int update(Collection<T> collection) {
        return update(collection, null, ConflictAlgorithm.None);
    }

    public <T> int update(Collection<T> collection, ConflictAlgorithm conflictAlgorithm) {
        return update(collection, null, conflictAlgorithm);
    }

    public <T> int update(Collection<T> collection, ColumnsValue columns, ConflictAlgorithm conflictAlgorithm) {
        if (collection == null || collection.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (T entity : collection) {
                count += update(entity, columns, conflictAlgorithm);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /** Sets the given columns to the given values in every row the where clause matches. */
    public int update(WhereBuilder builder, ColumnsValue columns, ConflictAlgorithm conflictAlgorithm) {
        EntityTable t = table(builder.getTableClass());
        ContentValues values = new ContentValues();
        if (columns != null && columns.checkColumns()) {
            for (int i = 0; i < columns.columns.length; i++) {
                put(values, columns.columns[i], columns.getValue(i));
            }
        }
        if (values.size() == 0) {
            return 0;
        }
        String where = builder.getWhere();
        return getWritableDatabase().updateWithOnConflict(t.name, values,
                where == null || where.isEmpty() ? null : where, builder.transToStringArray(),
                toConflict(conflictAlgorithm));
    }

    // ---- delete ----

    public int delete(Object entity) {
        if (entity == null) {
            return 0;
        }
        EntityTable t = table(entity.getClass());
        t.requireKey();
        return getWritableDatabase().delete(t.name, t.keyColumn + "=?",
                new String[]{String.valueOf(t.keyValue(entity))});
    }

    public int delete(WhereBuilder builder) {
        EntityTable t = table(builder.getTableClass());
        String where = builder.getWhere();
        return getWritableDatabase().delete(t.name, where == null || where.isEmpty() ? null : where,
                builder.transToStringArray());
    }

    public <T> int deleteAll(Class<T> claxx) {
        EntityTable t = table(claxx);
        return getWritableDatabase().delete(t.name, null, null);
    }

    public synchronized boolean dropTable(Class<?> claxx) {
        EntityTable t = table(claxx);
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + t.name);
        checkedTables.remove(t.name);
        return true;
    }

    // ---- query ----

    public <T> T queryById(long id, Class<T> claxx) {
        return queryById(String.valueOf(id), claxx);
    }

    public <T> T queryById(String id, Class<T> claxx) {
        EntityTable t = table(claxx);
        t.requireKey();
        List<T> list = rawQuery(claxx, "SELECT * FROM " + t.name + " WHERE " + t.keyColumn + "=? LIMIT 1", new String[]{id});
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> ArrayList<T> query(Class<T> claxx) {
        EntityTable t = table(claxx);
        return rawQuery(claxx, "SELECT * FROM " + t.name, null);
    }

    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        EntityTable t = table(builder.getQueryClass());
        return rawQuery(builder.getQueryClass(), builder.createStatement(t.name, false),
                builder.getWhereBuilder().transToStringArray());
    }

    public long queryCount(QueryBuilder builder) {
        EntityTable t = table(builder.getQueryClass());
        Cursor c = getReadableDatabase().rawQuery(builder.createStatement(t.name, true),
                builder.getWhereBuilder().transToStringArray());
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    public <T> long queryCount(Class<T> claxx) {
        return queryCount(new QueryBuilder<>(claxx));
    }

    private <T> ArrayList<T> rawQuery(Class<T> claxx, String sql, String[] args) {
        EntityTable t = table(claxx);
        ArrayList<T> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                list.add(t.fromCursor(c, claxx));
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ---- tables ----

    private EntityTable table(Class<?> claxx) {
        EntityTable t = TABLES.get(claxx);
        if (t == null) {
            t = new EntityTable(claxx);
            TABLES.put(claxx, t);
        }
        synchronized (this) {
            if (!checkedTables.contains(t.name)) {
                t.createOrAlter(getWritableDatabase());
                checkedTables.add(t.name);
            }
        }
        return t;
    }

    private static int toConflict(ConflictAlgorithm algorithm) {
        if (algorithm == null) {
            return SQLiteDatabase.CONFLICT_NONE;
        }
        switch (algorithm) {
            case Rollback:
                return SQLiteDatabase.CONFLICT_ROLLBACK;
            case Abort:
                return SQLiteDatabase.CONFLICT_ABORT;
            case Fail:
                return SQLiteDatabase.CONFLICT_FAIL;
            case Ignore:
                return SQLiteDatabase.CONFLICT_IGNORE;
            case Replace:
                return SQLiteDatabase.CONFLICT_REPLACE;
            default:
                return SQLiteDatabase.CONFLICT_NONE;
        }
    }

    private static void put(ContentValues values, String column, Object v) {
        if (v == null) {
            values.putNull(column);
        } else if (v instanceof String) {
            values.put(column, (String) v);
        } else if (v instanceof Boolean) {
            values.put(column, ((Boolean) v) ? 1 : 0);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(column, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(column, ((Number) v).longValue());
        } else if (v instanceof Character || v instanceof Enum) {
            values.put(column, v instanceof Enum ? ((Enum<?>) v).name() : v.toString());
        } else if (v instanceof Date) {
            values.put(column, ((Date) v).getTime());
        } else if (v instanceof byte[]) {
            values.put(column, (byte[]) v);
        } else if (v instanceof Serializable) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(v);
                oos.close();
                values.put(column, bos.toByteArray());
            } catch (Exception e) {
                throw new IllegalStateException("cannot store column " + column, e);
            }
        } else {
            values.put(column, v.toString());
        }
    }

    /** How one class maps to its table. */
    private static final class EntityTable {
        final String name;
        final LinkedHashMap<String, Field> columns = new LinkedHashMap<>();
        Field key;
        String keyColumn;
        AssignType keyType;

        EntityTable(Class<?> claxx) {
            Table table = claxx.getAnnotation(Table.class);
            name = table != null ? table.value() : claxx.getSimpleName();
            for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || f.getAnnotation(Ignore.class) != null) {
                        continue;
                    }
                    f.setAccessible(true);
                    Column column = f.getAnnotation(Column.class);
                    String col = column != null ? column.value() : f.getName();
                    if (columns.containsKey(col)) {
                        continue;
                    }
                    columns.put(col, f);
                    PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                    if (pk != null) {
                        key = f;
                        keyColumn = col;
                        keyType = pk.value();
                    }
                }
            }
            if (key == null) {
                for (String col : new String[]{"_id", "id"}) {
                    Field f = columns.get(col);
                    if (f != null) {
                        key = f;
                        keyColumn = col;
                        keyType = isIntegral(f.getType()) ? AssignType.AUTO_INCREMENT : AssignType.BY_MYSELF;
                        break;
                    }
                }
            }
        }

        void requireKey() {
            if (key == null) {
                throw new IllegalStateException("table " + name + " has no primary key");
            }
        }

        void createOrAlter(SQLiteDatabase db) {
            StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
            boolean first = true;
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                if (!first) {
                    sb.append(", ");
                }
                first = false;
                sb.append(e.getKey()).append(' ').append(sqlType(e.getValue().getType()));
                if (e.getValue() == key) {
                    sb.append(" PRIMARY KEY");
                    if (keyType == AssignType.AUTO_INCREMENT && isIntegral(key.getType())) {
                        sb.append(" AUTOINCREMENT");
                    }
                }
            }
            db.execSQL(sb.append(')').toString());
            Set<String> existing = new HashSet<>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + name + ")", null);
            try {
                while (c.moveToNext()) {
                    existing.add(c.getString(c.getColumnIndex("name")));
                }
            } finally {
                c.close();
            }
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                if (!existing.contains(e.getKey())) {
                    db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + e.getKey() + " " + sqlType(e.getValue().getType()));
                }
            }
        }

        ContentValues toValues(Object entity, ColumnsValue only) {
            ContentValues values = new ContentValues();
            try {
                if (only != null && only.checkColumns()) {
                    for (int i = 0; i < only.columns.length; i++) {
                        String col = only.columns[i];
                        Object v = only.hasValues() ? only.getValue(i) : fieldValue(entity, col);
                        put(values, col, v);
                    }
                } else {
                    for (Map.Entry<String, Field> e : columns.entrySet()) {
                        put(values, e.getKey(), e.getValue().get(entity));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return values;
        }

        private Object fieldValue(Object entity, String col) throws IllegalAccessException {
            Field f = columns.get(col);
            return f == null ? null : f.get(entity);
        }

        Object keyValue(Object entity) {
            try {
                return key.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        boolean isEmptyKey(Object entity) {
            Object v = keyValue(entity);
            return v == null || (v instanceof Number && ((Number) v).longValue() == 0);
        }

        void setKey(Object entity, long id) {
            try {
                Class<?> type = key.getType();
                if (type == int.class || type == Integer.class) {
                    key.set(entity, (int) id);
                } else if (type == long.class || type == Long.class) {
                    key.set(entity, id);
                } else if (type == short.class || type == Short.class) {
                    key.set(entity, (short) id);
                } else if (type == String.class) {
                    key.set(entity, String.valueOf(id));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        <T> T fromCursor(Cursor c, Class<T> claxx) {
            T entity = newInstance(claxx);
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                int index = c.getColumnIndex(e.getKey());
                if (index < 0) {
                    continue;
                }
                Field f = e.getValue();
                try {
                    Object v = read(c, index, f.getType());
                    if (v != null || !f.getType().isPrimitive()) {
                        f.set(entity, v);
                    }
                } catch (Exception ex) {
                    throw new IllegalStateException("cannot read column " + e.getKey() + " of " + name, ex);
                }
            }
            return entity;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Object read(Cursor c, int i, Class<?> type) throws Exception {
            if (c.isNull(i)) {
                return null;
            }
            if (type == String.class) {
                return c.getString(i);
            } else if (type == int.class || type == Integer.class) {
                return c.getInt(i);
            } else if (type == long.class || type == Long.class) {
                return c.getLong(i);
            } else if (type == short.class || type == Short.class) {
                return c.getShort(i);
            } else if (type == byte.class || type == Byte.class) {
                return (byte) c.getInt(i);
            } else if (type == boolean.class || type == Boolean.class) {
                return c.getInt(i) != 0;
            } else if (type == float.class || type == Float.class) {
                return c.getFloat(i);
            } else if (type == double.class || type == Double.class) {
                return c.getDouble(i);
            } else if (type == char.class || type == Character.class) {
                String s = c.getString(i);
                return s.isEmpty() ? null : s.charAt(0);
            } else if (type == byte[].class) {
                return c.getBlob(i);
            } else if (type.isEnum()) {
                return Enum.valueOf((Class) type, c.getString(i));
            } else if (type == Date.class) {
                return new Date(c.getLong(i));
            }
            if (c.getType(i) == Cursor.FIELD_TYPE_BLOB) {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(c.getBlob(i)));
                try {
                    return in.readObject();
                } finally {
                    in.close();
                }
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        private static <T> T newInstance(Class<T> claxx) {
            try {
                Constructor<T> none = claxx.getDeclaredConstructor();
                none.setAccessible(true);
                return none.newInstance();
            } catch (NoSuchMethodException e) {
                // no constructor without arguments: the first one, with default arguments
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + claxx.getName(), e);
            }
            try {
                Constructor<?> ctor = claxx.getDeclaredConstructors()[0];
                ctor.setAccessible(true);
                Class<?>[] params = ctor.getParameterTypes();
                Object[] args = new Object[params.length];
                for (int i = 0; i < params.length; i++) {
                    args[i] = defaultValue(params[i]);
                }
                return (T) ctor.newInstance(args);
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + claxx.getName(), e);
            }
        }

        private static Object defaultValue(Class<?> type) {
            if (type == boolean.class) {
                return false;
            } else if (type == char.class) {
                return (char) 0;
            } else if (type == byte.class) {
                return (byte) 0;
            } else if (type == short.class) {
                return (short) 0;
            } else if (type == int.class) {
                return 0;
            } else if (type == long.class) {
                return 0L;
            } else if (type == float.class) {
                return 0f;
            } else if (type == double.class) {
                return 0d;
            } else if (type == String.class) {
                return "";
            }
            return null;
        }

        private static boolean isIntegral(Class<?> type) {
            return type == int.class || type == Integer.class || type == long.class || type == Long.class
                    || type == short.class || type == Short.class;
        }

        private static String sqlType(Class<?> type) {
            if (type == String.class || type == char.class || type == Character.class || type.isEnum()) {
                return "TEXT";
            } else if (isIntegral(type) || type == byte.class || type == Byte.class || type == boolean.class
                    || type == Boolean.class || type == Date.class) {
                return "INTEGER";
            } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                return "REAL";
            }
            return "BLOB";
        }
    }
}
