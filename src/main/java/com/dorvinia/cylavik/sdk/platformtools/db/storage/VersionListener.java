package com.dorvinia.cylavik.sdk.platformtools.db.storage;

/**
 * Told when the database is opened at a newer version than the one on disk.
 */
public interface VersionListener {
    void onVersion(int oldVersion, int newVersion);
}
