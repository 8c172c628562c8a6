/*
 * Defines the SQLite schema for the local database: column and table names shared with DbProvider,
 * and CREATE statements for eight tables. The helper opens the file named by DBFILE at schema
 * version 1. onCreate builds all tables when the file is first created, onUpgrade leaves existing
 * tables as they are, and clear empties every table while keeping its structure.
 */
package com.dorvinia.cylavik.sdk.platformtools.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

	/**
	 * Column names are shared across tables; each CREATE string below picks its own subset.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_NAME = "contact_name";
	public static final String COLUMN_TYPE = "contact_type";
	public static final String COLUMN_DATA = "data";
	public static final String COLUMN_CONTACT_DATA = "contact_data";
	public static final String COLUMN_MESSAGE_DATA = "message_data";
	public static final String COLUMN_SENDSTATE = "send_state";
	public static final String COLUMN_READ_STATE = "read_state";
	public static final String COLUMN_CONTACTID = "contact_id";
	public static final String COLUMN_RELATIONSHIP = "relationship";
	public static final String COLUMN_LIKE = "like";
	public static final String COLUMN_TIME = "time";
	public static final String COLUMN_POSTIME = "post_time";
	public static final String COLUMN_MSG = "msg";
	public static final String COLUMN_OTHER_ID = "other_id";
	
	public static final String TABLE_MESSAGE = "messages";
	/**
	 * Messages have no primary key, so rows with the same _id can coexist, and DbProvider's
	 * replace-based insert adds a row rather than overwriting one.
	 */
	public static final String CREATE_MESSAGE_SQL = "create table  "
			+ TABLE_MESSAGE + "(" + COLUMN_ID + " integer not null,"+COLUMN_OTHER_ID + " integer not null, "
			+ COLUMN_POSTIME + " timestamp not null, "
			+ COLUMN_SENDSTATE + " integer not null, " + COLUMN_READ_STATE + " integer not null, "
			+ COLUMN_MESSAGE_DATA + " text not null" + ");";

	public static final String TABLE_RELATION = "relations";
	/**
	 * The composite key (_id, contact_id) lets one _id pair with many contacts. A repeated pair is
	 * a conflict, and DbProvider.insert resolves it by replacing the old row.
	 */
	public static final String CREATE_RELATION_SQL = "create table  "
			+ TABLE_RELATION + "(" + COLUMN_ID + " integer not null, "
			+ COLUMN_CONTACTID + " integer not null, " + COLUMN_RELATIONSHIP
			+ " integer not null" +" , primary key ("+COLUMN_ID + "," + COLUMN_CONTACTID + ")"+ ");";

	public static final String TABLE_CONTACT = "contacts";
	/**
	 * An integer primary key aliases the SQLite rowid, so _id is assigned automatically when an
	 * insert leaves it out.
	 */
	public static final String CREATE_CONTACT_SQL = "create table  "
			+ TABLE_CONTACT + "(" + COLUMN_ID + " integer primary key" + " , "
			+ COLUMN_NAME + " text not null, " + COLUMN_TYPE + " integer not null, "
			+ COLUMN_CONTACT_DATA + " text not null" +  ");";

	public static final String TABLE_FAVORITES = "favorites";
	public static final String CREATE_FAVORITES_SQL = "create table  "
			+ TABLE_FAVORITES + "(" + COLUMN_ID + " integer not null, "
			+ COLUMN_CONTACTID + " integer not null, " + COLUMN_LIKE
			+ " integer not null, " + COLUMN_TIME + " integer not null" +" , primary key ("+COLUMN_ID + "," + COLUMN_CONTACTID + ")"+ ");";

	public static final String TABLE_FANS = "fans";
	public static final String CREATE_FANS_SQL = "create table  "
			+ TABLE_FANS + "(" + COLUMN_ID + " integer not null, "
			+ COLUMN_CONTACTID + " integer not null, " + COLUMN_LIKE
			+ " integer not null, " + COLUMN_TIME + " integer not null" +" , primary key ("+COLUMN_ID + "," + COLUMN_CONTACTID + ")"+ ");";
	
	public static final String TABLE_ACCOUNT = "account";
	/**
	 * One row per _id, with the data held as text in contact_data.
	 */
	public static final String CREATE_ACCOUNT_SQL = "create table  "
			+ TABLE_ACCOUNT + "(" + COLUMN_ID + " integer primary key" + " , "
			+ COLUMN_CONTACT_DATA + " text not null" + ");";
	
	public static final String TABLE_REQUESTFRIEND = "request_friend";
	public static final String CREATE_REQUESTFRIEND_SQL = "create table  "
			+ TABLE_REQUESTFRIEND + "(" + COLUMN_ID + " integer not null, "
			+ COLUMN_CONTACTID + " integer not null, " + COLUMN_MSG
			+ " text not null" +" , primary key ("+COLUMN_ID + "," + COLUMN_CONTACTID + ")"+ ");";
	
	public static final String TABLE_FINDFRIEND = "find_friend";
	/**
	 * No key, so every insert adds a new row.
	 */
	public static final String CREATE_FINDFRIEND_SQL = "create table  "
			+ TABLE_FINDFRIEND + "(" + COLUMN_ID + " integer not null, "
			+ COLUMN_DATA +" text not null" + ");";
	
	private static final String DBFILE = "lingo.db";

	public DbHelper(Context context) {
		// A null cursor factory selects the default cursors. Version 1 is the number that onCreate
		// and onUpgrade are measured against.
		super(context, DBFILE, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file has just been created. SQLiteOpenHelper runs it inside a
		// transaction, so a failing statement leaves no tables behind.
		db.execSQL(CREATE_MESSAGE_SQL);
		db.execSQL(CREATE_CONTACT_SQL);
		db.execSQL(CREATE_RELATION_SQL);
		db.execSQL(CREATE_FAVORITES_SQL);
		db.execSQL(CREATE_FANS_SQL);
		db.execSQL(CREATE_ACCOUNT_SQL);
		db.execSQL(CREATE_REQUESTFRIEND_SQL);
		db.execSQL(CREATE_FINDFRIEND_SQL);
	}

	/**
	 * Empty, so raising the version passed to super would mark the file upgraded without changing
	 * any table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void clear(){
		// Only rows are deleted; tables and keys stay. Each statement runs on its own, outside any
		// transaction.
		getWritableDatabase().execSQL("delete from "+TABLE_MESSAGE);
		getWritableDatabase().execSQL("delete from "+TABLE_CONTACT);
		getWritableDatabase().execSQL("delete from "+TABLE_RELATION);
		getWritableDatabase().execSQL("delete from "+TABLE_FAVORITES);
		getWritableDatabase().execSQL("delete from "+TABLE_FANS);
		getWritableDatabase().execSQL("delete from "+TABLE_ACCOUNT);
		getWritableDatabase().execSQL("delete from "+TABLE_REQUESTFRIEND);
		getWritableDatabase().execSQL("delete from "+TABLE_FINDFRIEND);
	}
	
	
}
