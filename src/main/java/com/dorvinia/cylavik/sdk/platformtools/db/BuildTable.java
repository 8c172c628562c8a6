package com.dorvinia.cylavik.sdk.platformtools.db;

/**
 * One table of the app's database: its name, the statements that create it and its upgrade steps.
 */
public interface BuildTable {
    String getName();

    String[] onCreate();

    void onUpdate(SqliteDB db, int oldVersion, int newVersion);
}
