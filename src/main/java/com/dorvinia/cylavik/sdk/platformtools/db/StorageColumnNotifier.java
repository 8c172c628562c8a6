/*
 * Keeps an LStorageEvent that takes column-name strings and hands each to StorageColumnListeners
 * on a chosen Looper, the main Looper by default. Constructing one with a SqliteDB registers it
 * there, so that database locks and unlocks it around each transaction.
 */
package com.dorvinia.cylavik.sdk.platformtools.db;

import android.os.Looper;

public abstract class StorageColumnNotifier {
    private LStorageEvent<StorageColumnListener, String> notifier = new LStorageEvent<StorageColumnListener, String>() {
        @Override
        protected void onValueFired(StorageColumnListener storageColumnListener, String data) {
            storageColumnListener.notify(data);
        }
    };

    public StorageColumnNotifier(SqliteDB sqliteDB) {
        if (sqliteDB != null) {
            sqliteDB.addStorageColumnNotifier(this);
        }
    }

    public void addListener(StorageColumnListener listener) {
        notifier.add(listener, Looper.getMainLooper());
    }

    public void addListener(StorageColumnListener listener, Looper looper) {
        notifier.add(listener, looper);
    }

    public void fireAll() {
        // "*" is the value that stands for every column.
        fireColumn("*");
    }

    public void fireColumn(String column) {
        notifier.addValue(column);
        notifier.notifyListener();
    }

    public void lock() {
        notifier.lock();
    }

    public void removeListener(StorageColumnListener storageColumnListener) {
        notifier.remove(storageColumnListener);
    }

    public void unlock() {
        notifier.unlock();
    }
}
