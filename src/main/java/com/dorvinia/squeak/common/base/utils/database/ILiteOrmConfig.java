/*
 * Fluent database settings: each setter returns T so calls can chain, and LiteOrmConfig binds T to
 * itself.
 */
package com.dorvinia.squeak.common.base.utils.database;

import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.assit.SQLiteHelper;

public interface ILiteOrmConfig<T> {
    public T configDatabasePath(String path);

    public T configDatabaseVersion(int version);

    public T configDatabaseDebugged(boolean debugged);

    public T configDatabaseUpdateListener(SQLiteHelper.OnUpdateListener listener);
}
