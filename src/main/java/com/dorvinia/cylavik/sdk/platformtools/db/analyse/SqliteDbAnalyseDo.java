package com.dorvinia.cylavik.sdk.platformtools.db.analyse;

import android.database.Cursor;

/**
 * What the database reports to its monitor: opened cursors and transactions.
 */
public interface SqliteDbAnalyseDo {
    void getNewCursor(String query, Cursor cursor);

    void closeCursor();

    void startTransactionCount(Class cls, String op);

    void endTransactionCount(Class cls, String op);
}
