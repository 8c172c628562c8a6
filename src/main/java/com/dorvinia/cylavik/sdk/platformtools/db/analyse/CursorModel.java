package com.dorvinia.cylavik.sdk.platformtools.db.analyse;

import android.database.Cursor;

/**
 * An open cursor and the table or SQL it came from.
 */
class CursorModel {
    final Cursor mCursor;
    final String mTableOrSql;

    CursorModel(Cursor cursor, String tableOrSql) {
        mCursor = cursor;
        mTableOrSql = tableOrSql;
    }
}
