/*
 * Lets DataBaseConfig settings be set in one chained expression: each setter writes straight into
 * the matching parent field and returns this, and the constructors only forward to DataBaseConfig.
 * ZyLiteOrmHelper builds one of these and hands it to LiteOrm.
 */
package com.dorvinia.squeak.common.base.utils.database;

import android.content.Context;

import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.DataBaseConfig;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.SQLiteHelper;

public class LiteOrmConfig extends DataBaseConfig implements ILiteOrmConfig<LiteOrmConfig> {

    public LiteOrmConfig(Context context) {
        super(context);
    }

    public LiteOrmConfig(Context context, String packageName) {
        super(context, packageName);
    }

    public LiteOrmConfig(Context context, String dbName, boolean isDebugged, int dbVersion, SQLiteHelper.OnUpdateListener onUpdateListener) {
        super(context, dbName, isDebugged, dbVersion, onUpdateListener);
    }

    @Override
    public LiteOrmConfig configDatabasePath(String path) {
        // The value is stored as dbName, so whatever is passed becomes the database name;
        // ZyLiteOrmHelper passes a bare file name here.
        super.dbName = path;
        return this;
    }

    @Override
    public LiteOrmConfig configDatabaseVersion(int version) {
        super.dbVersion = version;
        return this;
    }

    @Override
    public LiteOrmConfig configDatabaseDebugged(boolean debugged) {
        super.debugged = debugged;
        return this;
    }

    @Override
    public LiteOrmConfig configDatabaseUpdateListener(SQLiteHelper.OnUpdateListener listener) {
        super.onUpdateListener = listener;
        return this;
    }
}
