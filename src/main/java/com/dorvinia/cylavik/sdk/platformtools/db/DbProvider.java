package com.dorvinia.cylavik.sdk.platformtools.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;
import android.widget.Toast;

import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.ArrayList;

public class DbProvider extends ContentProvider {
	public static final String AUTHORITY = "com.dorvinia.cylavik";

	/**
	 * Match codes for sUriMatcher; each code is also the key in map for its table name.
	 */
	public static final int CONTACT_KEY = 0;
	public static final int MESSAGE_KEY = 1;
	public static final int RELATIONSHIP_KEY = 2;
	public static final int FAVORITES_KEY = 3;
	public static final int FANS_KEY = 4;
	public static final int ACCOUNT_KEY = 5;
	public static final int REQUESTFRIEND_KEY = 6;
	public static final int FINDFRIEND_KEY = 7;
	
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	public static final Uri CONTENT_URI = Uri.parse("content://" + DbProvider.AUTHORITY + "/");
	/**
	 * Code-to-table lookup. A URI matching none of the paths yields UriMatcher.NO_MATCH, for which
	 * map.get returns null.
	 */
	private static final SparseArray<String> map = new SparseArray<String>();
	static {
		map.put(CONTACT_KEY, DbHelper.TABLE_CONTACT);
		map.put(MESSAGE_KEY, DbHelper.TABLE_MESSAGE);
		map.put(RELATIONSHIP_KEY, DbHelper.TABLE_RELATION);
		map.put(FAVORITES_KEY, DbHelper.TABLE_FAVORITES);
		map.put(FANS_KEY, DbHelper.TABLE_FANS);
		map.put(ACCOUNT_KEY, DbHelper.TABLE_ACCOUNT);
		map.put(REQUESTFRIEND_KEY, DbHelper.TABLE_REQUESTFRIEND);
		map.put(FINDFRIEND_KEY, DbHelper.TABLE_FINDFRIEND);

		sUriMatcher.addURI(DbProvider.AUTHORITY,
				DbHelper.TABLE_CONTACT, CONTACT_KEY);
		sUriMatcher.addURI(DbProvider.AUTHORITY,
				DbHelper.TABLE_MESSAGE, MESSAGE_KEY);
		sUriMatcher.addURI(DbProvider.AUTHORITY,
				DbHelper.TABLE_RELATION, RELATIONSHIP_KEY);
		sUriMatcher.addURI(DbProvider.AUTHORITY,
				DbHelper.TABLE_FAVORITES, FAVORITES_KEY);
		sUriMatcher.addURI(DbProvider.AUTHORITY,
				DbHelper.TABLE_FANS, FANS_KEY);
		sUriMatcher.addURI(DbProvider.AUTHORITY,
				DbHelper.TABLE_ACCOUNT, ACCOUNT_KEY);
		sUriMatcher.addURI(DbProvider.AUTHORITY,
				DbHelper.TABLE_REQUESTFRIEND, REQUESTFRIEND_KEY);
		sUriMatcher.addURI(DbProvider.AUTHORITY,
				DbHelper.TABLE_FINDFRIEND, FINDFRIEND_KEY);
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		final SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// The base applyBatch calls insert, update and delete on this provider. Those use the same
		// helper database, so their writes join this transaction and commit together.
		db.beginTransaction();
		long start = System.currentTimeMillis();
		ContentProviderResult[] result = null;
		try {
			result = super.applyBatch(operations);
			// Reached only if no operation threw; otherwise endTransaction in finally rolls the
			// whole batch back.
			db.setTransactionSuccessful();
		} catch (OperationApplicationException e) {
			// Rethrown so the caller sees the batch failure. Any other exception is logged and
			// leaves result null.
			throw e;
		} catch (Exception e) {
			LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/DbProvider");
			LogzUtils.e(e, "when applyBatch database occur error ContentProviderOperation:%s,", operations);
			Toast.makeText(getContext(), "出现了无法处理的异常，请重新安装程序", Toast.LENGTH_LONG).show();
		} finally {
			db.endTransaction();
			LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/DbProvider");
			LogzUtils.i("transaction time is: %d", (System.currentTimeMillis() - start));
		}
		return result;
	}

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		final SQLiteDatabase db = mDbHelper.getWritableDatabase();
		final String table = map.get(sUriMatcher.match(uri));

		int rowsAffected = 0;
		try {
			rowsAffected = db.delete(table, where, selectionArgs);
			// Observers of the URI are notified even when no row was deleted.
			getContext().getContentResolver().notifyChange(uri, null);
			LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/DbProvider");
			LogzUtils.d("Deleted %d rows from uri: %s", rowsAffected, uri);
		} catch (Exception e) {
			LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/DbProvider");
			LogzUtils.e(e, "when delete database occur error uri:%s,", uri);
			Toast.makeText(getContext(), "出现了无法处理的异常，请重新安装程序", Toast.LENGTH_LONG).show();
		}

		return rowsAffected;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final SQLiteDatabase db = mDbHelper.getWritableDatabase();
		final String table = map.get(sUriMatcher.match(uri));

		long rowID = -1;
		try {
			// Uses replace rather than insert, so a row whose key clashes with an existing one
			// overwrites it. replace returns -1 on failure, and a thrown exception also leaves
			// rowID at -1.
			rowID = db.replace(table, null, values);
		} catch (Exception e) {
			LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/DbProvider");
			LogzUtils.e(e, "when insert database occur error uri:%s,", uri);
			Toast.makeText(getContext(), "出现了无法处理的异常，请重新安装程序", Toast.LENGTH_LONG).show();
		}

		if (rowID >= 0) {
			LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/DbProvider");
			LogzUtils.d("Inserted uri: %s", uri);
			getContext().getContentResolver().notifyChange(uri, null);
			return Uri.withAppendedPath(uri, String.valueOf(rowID));
		} else {
			LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/DbProvider");
			LogzUtils.d("Failed to insert item");
		}

		return null;
	}

	/**
	 * Created in onCreate, which the framework calls before any other method here, and used by
	 * every data method.
	 */
	private DbHelper mDbHelper;

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened or created on the first
		// getWritableDatabase call.
		mDbHelper = new DbHelper(getContext());
		LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/DbProvider");
		LogzUtils.d("this context is %s",getContext().getClass().getName());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		final SQLiteDatabase db = mDbHelper.getWritableDatabase();
		final String table = map.get(sUriMatcher.match(uri));

		LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/DbProvider");
		LogzUtils.d("Query uri: %s", uri);

		Cursor c = null;
		try {
			c = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
			// Registers the cursor so that the notifyChange calls in insert, update and delete on
			// the same URI tell its observers to reload.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		} catch (Exception e) {
			LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/DbProvider");
			LogzUtils.e(e, "when query database occur error uri:%s,", uri);
			Toast.makeText(getContext(), "出现了无法处理的异常，请重新安装程序", Toast.LENGTH_LONG).show();
			// On failure, a matched URI gets an empty MatrixCursor with a column set picked by
			// key, so callers still receive a cursor; the 1 is initial capacity, not a row. An
			// unmatched URI falls to default and returns null.
			switch (sUriMatcher.match(uri)) {
			case CONTACT_KEY:
				c = new MatrixCursor(new String[] { DbHelper.COLUMN_ID,
						DbHelper.COLUMN_OTHER_ID,
						DbHelper.COLUMN_POSTIME, DbHelper.COLUMN_SENDSTATE,
						DbHelper.COLUMN_READ_STATE,
						DbHelper.COLUMN_MESSAGE_DATA }, 1);
				break;
			case MESSAGE_KEY:
				c = new MatrixCursor(new String[] { DbHelper.COLUMN_ID,
						DbHelper.COLUMN_NAME,
						DbHelper.COLUMN_TYPE,
						DbHelper.COLUMN_CONTACT_DATA }, 1);
				break;
			case RELATIONSHIP_KEY:
				c = new MatrixCursor(new String[] { DbHelper.COLUMN_ID,
						DbHelper.COLUMN_CONTACTID,
						DbHelper.COLUMN_RELATIONSHIP }, 1);
				break;
			case FAVORITES_KEY:
				c = new MatrixCursor(new String[] { DbHelper.COLUMN_ID,
						DbHelper.COLUMN_CONTACTID,
						DbHelper.COLUMN_LIKE }, 1);
				break;
			case FANS_KEY:
				c = new MatrixCursor(new String[] { DbHelper.COLUMN_ID,
						DbHelper.COLUMN_CONTACTID,
						DbHelper.COLUMN_LIKE }, 1);
				break;
			case ACCOUNT_KEY:
				c = new MatrixCursor(new String[] { DbHelper.COLUMN_ID,
						DbHelper.COLUMN_CONTACT_DATA }, 1);
				break;
			case REQUESTFRIEND_KEY:
				c = new MatrixCursor(new String[] { DbHelper.COLUMN_ID,
						DbHelper.COLUMN_CONTACTID,DbHelper.COLUMN_MSG }, 1);
				break;
			case FINDFRIEND_KEY:
				c = new MatrixCursor(new String[] { DbHelper.COLUMN_ID,
						DbHelper.COLUMN_DATA }, 1);
				break;	
			default:
				break;
			}
		}
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
		final SQLiteDatabase db = mDbHelper.getWritableDatabase();
		final String table = map.get(sUriMatcher.match(uri));

		int rowsAffected = 0;
		try {
			rowsAffected = db.update(table, values, where, selectionArgs);
			// Observers are notified whatever the row count, including zero.
			getContext().getContentResolver().notifyChange(uri, null);
			LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/DbProvider");
			LogzUtils.d("Updated %d row from uri: %s", rowsAffected, uri);
		} catch (Exception e) {
			LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/db/DbProvider");
			LogzUtils.e(e, "when update database occur error uri:%s,", uri);
			Toast.makeText(getContext(), "出现了无法处理的异常，请重新安装程序", Toast.LENGTH_LONG).show();
		}

		return rowsAffected;
	}
}
