package com.dorvinia.cylavik.sdk.platformtools.db.storage.shared;

/**
 * One key and its value in the shared table.
 */
public class SharedModel {
    public String key;
    public String value;
}
