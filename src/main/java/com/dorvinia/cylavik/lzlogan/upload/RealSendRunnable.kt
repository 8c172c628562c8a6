/*
 * Uploads one file that Logan hands over and records how it went. sendLog works out the file's
 * path and name, builds the upload url by type and marks the file uploading in LoganUFileDao. It
 * then reads the whole file through the content resolver and posts it. The result is written back
 * to the DAO, then reported to the global upload listener and to the task's state callback.
 */
package com.dorvinia.cylavik.lzlogan.upload

import android.content.Context
import android.net.Uri
import com.dianping.logan.send.SendLogRunnable
import com.zentezo.component.basetool.algorithm.UniqId
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.lzlogan.database.daos.LoganUFileDao
import java.io.File

/**
 * Uploads one file that Logan hands over: posts it to the log server, keeps the record in
 * [LoganUFileDao] and tells [Logz.globalUploadListener] and the task's state callback.
 */
class RealSendRunnable(context: Context) : SendLogRunnable(context) {

    override fun sendLog(
        context: Context, type: Int, tag: String?, file: Uri, name: String?,
        fileType: Int, syncId: String?, keyReserve: String?
    ) {
        // Type 1 keeps the whole uri string; other types use the uri's path, falling back to the
        // whole string when the uri has no path.
        val path = if (type == 1) file.toString() else file.path ?: file.toString()
        val fileName = name ?: File(path).name
        val tId = UniqId.getUniqId().toString()
        val dao = LoganUFileDao.getInstance(context)
        val url = if (type == 1) {
            HttpPostUrlBuilder.buildLizhiLogUploadUrl(context, file, tag, syncId, fileName)
        } else {
            HttpPostUrlBuilder.buildSdkLogUploadUrl(File(path), tag ?: "", syncId)
        }
        dao.markUploading(fileName, path)
        Logz.globalUploadListener.onLogUploadStart(tId, type, url, path)

        val error = try {
            val body = context.contentResolver.openInputStream(file)?.use { it.readBytes() }
            when {
                body == null -> "cannot read $path"
                // A null answer from the post, whether from a non-200 status or an exception,
                // counts as a failed upload.
                HttpPostRunnable.doPostFileRequest(url, body) == null -> "no answer from $url"
                else -> null
            }
        } catch (e: Exception) {
            e.toString()
        }

        dao.markResult(fileName, path, error == null)
        if (error == null) {
            Logz.globalUploadListener.onLogUploadSuccess(tId, type, url, path)
        } else {
            Logz.globalUploadListener.onLogUploadFailure(tId, type, url, path, error)
        }
        stateCallback?.onFileState(fileName, error == null)
    }
}
