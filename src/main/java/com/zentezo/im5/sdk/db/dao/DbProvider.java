package com.zentezo.im5.sdk.db.dao;

/**
 * Hands out the account database's tables registered with DbManager2 (null when the class is not
 * registered). get, getDao and getStorage are the same lookup under the names the callers use.
 */
public class DbProvider {

    public static <T> T get(Class<T> table) {
        return DbManager2.table(table);
    }

    public static <T> T getDao(Class<T> table) {
        return get(table);
    }

    public static <T> T getStorage(Class<T> table) {
        return get(table);
    }
}
