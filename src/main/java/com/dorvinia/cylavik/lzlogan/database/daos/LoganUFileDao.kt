package com.dorvinia.cylavik.lzlogan.database.daos

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Pair

/**
 * The record of log files handed to upload: name, path, state and how often they were retried.
 */
class LoganUFileDao private constructor(context: Context) {

    companion object {
        const val STATUS_WAIT = 0
        const val STATUS_UPLOADING = 1
        const val STATUS_SUCCESS = 2
        const val STATUS_FAIL = 3

        /** A file that failed this often is not retried any more. */
        const val MAX_RETRY = 3

        private const val TABLE = "logan_upload_file"

        @Volatile
        private var instance: LoganUFileDao? = null

        @JvmStatic
        fun getInstance(context: Context?): LoganUFileDao =
            instance ?: synchronized(this) {
                instance ?: LoganUFileDao(
                    (context ?: throw IllegalStateException("Logz is not initialised")).applicationContext ?: context
                ).also { instance = it }
            }
    }

    private val helper = object : SQLiteOpenHelper(context, "logz_upload.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE $TABLE (fn TEXT NOT NULL, path TEXT NOT NULL, status INTEGER NOT NULL, " +
                    "retry INTEGER NOT NULL, time INTEGER NOT NULL, PRIMARY KEY (fn, path))"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    /**
     * Notes a file that is about to be uploaded (again).
     */
    fun markUploading(fn: String, path: String) {
        val db = helper.writableDatabase
        val values = ContentValues().apply {
            put("status", STATUS_UPLOADING)
            put("time", System.currentTimeMillis())
        }
        if (db.update(TABLE, values, "fn = ? AND path = ?", arrayOf(fn, path)) == 0) {
            values.put("fn", fn)
            values.put("path", path)
            values.put("retry", 0)
            db.insert(TABLE, null, values)
        }
    }

    /**
     * Notes how an upload ended; a failure counts as one more try.
     */
    fun markResult(fn: String, path: String, success: Boolean) {
        val db = helper.writableDatabase
        if (success) {
            db.execSQL("UPDATE $TABLE SET status = ? WHERE fn = ? AND path = ?", arrayOf<Any>(STATUS_SUCCESS, fn, path))
        } else {
            db.execSQL(
                "UPDATE $TABLE SET status = ?, retry = retry + 1 WHERE fn = ? AND path = ?",
                arrayOf<Any>(STATUS_FAIL, fn, path)
            )
        }
    }

    fun queryRetryColumn(fn: String, path: String): Int =
        helper.readableDatabase.rawQuery("SELECT retry FROM $TABLE WHERE fn = ? AND path = ?", arrayOf(fn, path)).use {
            if (it.moveToFirst()) it.getInt(0) else 0
        }

    /**
     * The (name, path) of the files whose upload failed, or never ended, and that may be retried.
     */
    fun queryNeedRetry(): List<Pair<String, String>> =
        helper.readableDatabase.rawQuery(
            "SELECT fn, path FROM $TABLE WHERE status IN (?, ?) AND retry < ?",
            arrayOf(STATUS_WAIT.toString(), STATUS_FAIL.toString(), MAX_RETRY.toString())
        ).use {
            val list = ArrayList<Pair<String, String>>()
            while (it.moveToNext()) {
                list.add(Pair(it.getString(0), it.getString(1)))
            }
            list
        }

    /**
     * Uploads left "uploading" by a process that died count as failed.
     */
    fun refreshIllegalStatus() {
        helper.writableDatabase.execSQL(
            "UPDATE $TABLE SET status = ?, retry = retry + 1 WHERE status = ?",
            arrayOf<Any>(STATUS_FAIL, STATUS_UPLOADING)
        )
    }

    fun syncDelete(fn: String, path: String) {
        helper.writableDatabase.delete(TABLE, "fn = ? AND path = ?", arrayOf(fn, path))
    }

    fun syncDeleteOnlyPath(path: String) {
        helper.writableDatabase.delete(TABLE, "path = ?", arrayOf(path))
    }

    fun deleteAll() {
        helper.writableDatabase.delete(TABLE, null, null)
    }
}
