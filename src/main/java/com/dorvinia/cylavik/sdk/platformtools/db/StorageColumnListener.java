package com.dorvinia.cylavik.sdk.platformtools.db;

/**
 * Told that a column ("*" for all) of a stored table changed.
 */
public interface StorageColumnListener {
    void notify(String column);
}
