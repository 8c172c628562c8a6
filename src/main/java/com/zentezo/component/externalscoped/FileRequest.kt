/*
 * Describes one file by relative directory and display name for the scoped-storage calls, with
 * fields tagged by MediaStore column names and its title, type and MIME type derived from the name
 * at construction.
 */
package com.zentezo.component.externalscoped

import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.MimeTypeMap

import com.zentezo.component.externalscoped.annotion.DbField

import kotlin.jvm.JvmField

/**
 * Description: 文件请求体
 */
class FileRequest(dirRelativePath: String?, displayName: String?) : BaseRequest(dirRelativePath) {
    @DbField(MediaStore.MediaColumns.DISPLAY_NAME)
    var displayName: String? = null

    @DbField(MediaStore.MediaColumns.TITLE)
    private val title: String?

    @DbField(MediaStore.MediaColumns.MIME_TYPE)
    @JvmField
    var mimeType: String? = null

    /**
     * Title always equals displayName, and mimeType stays null when the name yields no extension
     * or MimeTypeMap knows no type for it.
     */
    init {
        this.displayName = displayName
        this.title = displayName
        setType(FileAccessFactory.getDirectoryForFileName(displayName))
        val fileExtension = FileAccessFactory.getFileExtension(this.displayName)
        if (!TextUtils.isEmpty(fileExtension)) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
        }
    }
}
