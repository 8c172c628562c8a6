/*
 * Single access point to one LiteOrm database. The first getInstance call builds a LiteOrmConfig
 * with version 1, a fixed file name, debugging off and this object as the update listener, then
 * creates LiteOrm with it. Every data method forwards straight to that LiteOrm instance and
 * returns its result unchanged. The transaction methods act on the writable SQLiteDatabase and
 * expect the usual order of begin, mark successful, end. ApplicationContext must already hold a
 * context before the class is first touched, because a static field and the constructor both read
 * it.
 */
package com.dorvinia.squeak.common.base.utils.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.LiteOrm;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.QueryBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.SQLiteHelper;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.WhereBuilder;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.model.ColumnsValue;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.model.ConflictAlgorithm;

import java.io.File;
import java.util.List;

public class ZyLiteOrmHelper implements SQLiteHelper.OnUpdateListener {
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "zhiya.db";
    /**
     * Evaluated when the class is loaded, so ApplicationContext.getContext() is called as soon as
     * the class is first used, before the constructor runs.
     */
    private static final String DB_DEFALUT_PATH = ApplicationContext.getContext().getFilesDir().getAbsolutePath() + File.separator;
    private static final String DB_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/183/ZhiYa/Files/";

    private LiteOrm liteOrm;

    // 单例持有者
    private static class ZyAccountDbHelperInstance {
        /**
         * The JVM initializes this holder only on the first getInstance call and only once, so
         * construction is lazy and happens a single time even with concurrent callers.
         */
        public static final ZyLiteOrmHelper INSTANCE = new ZyLiteOrmHelper();
    }

    public static ZyLiteOrmHelper getInstance() {
        return ZyLiteOrmHelper.ZyAccountDbHelperInstance.INSTANCE;
    }

    private ZyLiteOrmHelper() {
        if (liteOrm == null) {
            // Version 1, the file name as path, debugging off and this instance as the
            // SQLiteHelper update listener are all set before LiteOrm sees the config.
            LiteOrmConfig config = new LiteOrmConfig(ApplicationContext.getContext());
            config
                    .configDatabaseVersion(DB_VERSION)
                    .configDatabasePath(DB_NAME)
                    .configDatabaseDebugged(false)
                    .configDatabaseUpdateListener(this);

            liteOrm = LiteOrm.newSingleInstance(config);
        }
    }

    //插入一条记录
    public <T> long insert(T entity) {
        return liteOrm.insert(entity);
    }

    /**
     * Same as the single insert, with the given rule deciding what happens when a row clashes with
     * a unique key.
     */
    public <T> long insert(T entity, ConflictAlgorithm conflictAlgorithm) {
        return liteOrm.insert(entity, conflictAlgorithm);
    }

    //插入一组数据
    public <T> long insert(List<T> list) {
        return liteOrm.insert(list);
    }

    //插入一组数据
    public <T> long insert(List<T> list, ConflictAlgorithm conflictAlgorithm) {
        return liteOrm.insert(list, conflictAlgorithm);
    }

    //删除一条数据
    public <T> void delete(T entity) {
        liteOrm.delete(entity);
    }

    //删除全部
    public <T> void deleteAll(Class<T> cs) {
        liteOrm.deleteAll(cs);
    }

    //插入或替换一条记录
    public <T> long save(T entity) {
        return liteOrm.save(entity);
    }

    /**
     * 插入或替换一组数据
     *
     * @param list 需要插入或者替换的数据
     * @param <T>  类型
     */
    public <T> void save(List<T> list) {
        liteOrm.save(list);
    }

    /**
     * 更新一条记录
     *
     * @param entity 需要更新的记录
     * @param <T>    泛型
     * @return 更新的行数
     */
    public <T> int update(T entity) {
        return liteOrm.update(entity);

    }

    public <T> int update(T entity, ConflictAlgorithm conflictAlgorithm) {
        return liteOrm.update(entity, conflictAlgorithm);

    }

    /**
     * 更新一条记录 指定列
     *
     * @param entity           需要更新的内容
     * @param columns          列的值
     * @param conflictAlgorithm 冲突规则
     * @param <T>              泛型要求
     * @return 更新的行数
     */
    public <T> int update(T entity, ColumnsValue columns, ConflictAlgorithm conflictAlgorithm) {
        return liteOrm.update(entity, columns, conflictAlgorithm);
    }


    /**
     * 更新一组数据
     *
     * @param list 需要更新的记录列表<type>List<T></type>
     * @param <T>  类型
     * @return 更新成功的行数
     */
    public <T> int update(List<T> list) {
        return liteOrm.update(list);
    }

    /**
     * 更新一组数据
     *
     * @param list              需要更新的记录列表<type>List<T></type>
     * @param conflictAlgorithm 冲突规则
     * @param <T>               类型
     * @return 更新成功的行数
     */
    public <T> int update(List<T> list, ConflictAlgorithm conflictAlgorithm) {
        return liteOrm.update(list, conflictAlgorithm);
    }

    /**
     * 更新一组数据 指定列
     *
     * @param list             数据内容
     * @param columns          列的值
     * @param conflictAlgorithm 冲突规则
     * @param <T>              泛型要求
     * @return 更新的行数
     */
    public <T> int update(List<T> list, ColumnsValue columns, ConflictAlgorithm conflictAlgorithm) {
        return liteOrm.update(list, columns, conflictAlgorithm);
    }

    /**
     * 更新一组数据
     *
     * @param builder          Where条件
     * @param columns          需要修改的字段
     * @param conflictAlgorithm 冲突规则
     * @return 更新的行数
     */
    public int update(WhereBuilder builder, ColumnsValue columns, ConflictAlgorithm conflictAlgorithm) {
        return liteOrm.update(builder, columns, conflictAlgorithm);
    }


    /**
     * 通过id找寻一行记录 (或者其他类的主键)
     *
     * @param id 需要查询的id
     * @param cs 查询的class类
     * @param <T> 泛型
     * @return 单行记录
     */
    public <T> T query(long id, Class<T> cs) {
        return liteOrm.queryById(id, cs);
    }

    //查询所有数据
    public <T> List<T> queryAll(Class<T> cs) {
        return liteOrm.query(cs);
    }

    //按条件查询数据
    public <T> List<T> query(QueryBuilder<T> queryBuilder) {
        return liteOrm.query(queryBuilder);
    }

    //删除数据
    public int delete(WhereBuilder builder) {
        return liteOrm.delete(builder);
    }


    /**
     * Must be paired with endTransaction, normally in a finally block; without a
     * setTransactionSuccessful call in between, Android's SQLiteDatabase rolls the work back when
     * the transaction ends.
     */
    public void beginTransaction() {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
    }

    public void endTransaction() {
        // Anything thrown while ending is printed and swallowed, so calling this from a finally
        // block never replaces the exception that caused the failure.
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.endTransaction();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Call on the same thread after beginTransaction and before endTransaction; SQLiteDatabase
     * throws IllegalStateException if no transaction is open there, and this method does not catch
     * it.
     */
    public void setTransactionSuccessful() {
        SQLiteDatabase db = getWritableDatabase();
        db.setTransactionSuccessful();
    }

    public SQLiteDatabase getReadableDatabase() {
        return liteOrm.getReadableDatabase();
    }

    /**
     * The transaction methods fetch the database through here on every call, so they all act on
     * whatever writable handle LiteOrm currently returns.
     */
    public SQLiteDatabase getWritableDatabase() {
        return liteOrm.getWritableDatabase();
    }

    //打开或创建数据库
    public void open() {
        liteOrm.openOrCreateDatabase();
    }

    /**
     * 关闭数据库
     */
    public void close() {
        liteOrm.close();
    }

    /**
     * 删除表
     *
     * @param mClass 表对应的类
     * @return 删除是否成功
     */
    public <T> boolean dropTable(Class<T> mClass) {
        return liteOrm.dropTable(mClass);
    }

    /**
     * 删除整个数据库
     */
    public void deleteDatabase() {
        liteOrm.deleteDatabase();
    }

    /**
     * 查询满足条件的记录条数
     *
     * @param queryBuilder 查询条件
     * @return 满足条件的总记录条数
     */
    public long queryCount(QueryBuilder queryBuilder) {
        // Counts rows matching the builder's conditions; the parameter is a raw QueryBuilder, so a
        // builder for any entity type is accepted.
        return liteOrm.queryCount(queryBuilder);
    }

    /**
     * Left empty, so raising DB_VERSION runs no migration code from this class.
     */
    @Override
    public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
