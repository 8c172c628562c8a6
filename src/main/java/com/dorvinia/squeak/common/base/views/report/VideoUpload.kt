/*
 * Builds an upload record for a local file, or returns null when the path does not exist. The
 * record takes the session uid when a session exists, plus the file's timestamp, absolute path and
 * size, fixed type codes and a two-minute timeout.
 */
package com.dorvinia.squeak.common.base.views.report

import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload
import com.dorvinia.squeak.common.base.manager.UploadChannelType
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import java.io.File

class VideoUpload : BaseUpload() {

    var channelType: Int = 0

    companion object {
        fun covert(fileUrl: String):VideoUpload? {
            val file = File(fileUrl)
            if (!file.exists()) {
                return null
            }
            val upload = VideoUpload()
            if (ZySessionDbHelper.getSession().hasSession()) {
                upload.jockey = ZySessionDbHelper.getSession().sessionUid
            }
            // lastModified is in milliseconds, so dividing by 1000 stores whole seconds; for
            // example, 1500 ms becomes 1.
            upload.createTime = (file.lastModified() / 1000).toInt()
            upload.uploadPath = file.absolutePath
            upload.size = file.length().toInt()
            upload.type = 0
            upload.mediaType = 3
            val minutes = 2
            upload.timeout = (minutes * 60 * 1000).toLong()
            // The platform comes from a fixed enum constant's channelType, not from this record's
            // own channelType field, which stays 0.
            upload.platform = if (UploadChannelType.LIZHI.channelType == 0) {
                1L
            } else {
                2L
            }
            return upload
        }
    }
}
