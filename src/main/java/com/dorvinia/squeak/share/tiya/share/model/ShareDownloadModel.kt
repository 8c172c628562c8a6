/*
 * Downloads a URL into a share subfolder of the app cache on the IO dispatcher. It returns the
 * local file, or null if the download fails or the coroutine is cancelled. Each file is named by
 * the URL's hash plus its extension, so a later request for the same URL returns the existing file
 * without downloading again. The data is first written under a temp-prefixed name and renamed only
 * after the download completes.
 */
package com.dorvinia.squeak.share.tiya.share.model

import android.content.Context
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.download.DownloadFinishedType
import com.dorvinia.squeak.common.base.download.DownloadManager
import com.dorvinia.squeak.common.base.download.DownloadRequest
import com.dorvinia.squeak.common.base.download.downloadSync
import com.dorvinia.squeak.share.tiya.share.ShareConstant
import com.dorvinia.squeak.share.tiya.utils.UrlUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * todo 待梳理
 */
class ShareDownloadModel {

    suspend fun downloadFile(context: Context, url: String) : File? {
        return withContext(Dispatchers.IO) {
            //文件存放目录
            val dir = File(context.cacheDir, ShareConstant.SHARE_FILE_CACHE_ROOT_DIR)
            // For example, hash 42 and extension .png give "42.png", and the temporary copy is
            // "temp42.png".
            val fileName = "${url.hashCode()}${UrlUtils.getExtendNameWithDot(url)}"
            val file = File(dir, fileName)
            val tempName = "temp$fileName"
            // 判断文件是否存在
            return@withContext if (file.exists()) {
                file
            } else {
                // 看注释，mkdirs = mkdir + mkdir
                dir.mkdirs()
                DownloadManager.getInstance().init(ApplicationContext.getContext())

                val request = DownloadRequest.Builder()
                    .setUri(url)
                    .setFolder(dir)
                    .setName(tempName)
                    .build()

                val result = DownloadManager.getInstance().downloadSync(request, url)
                // 协程已取消则不再处理下载结果
                if (!isActive) {
                    null
                } else when (result){
                    DownloadFinishedType.ON_COMPLETED -> {
                        // Renaming only after completion stops a partial download from showing up
                        // under the final name, which the exists check would otherwise reuse.
                        File(dir, tempName).renameTo(file)
                        // 下载成功，文件存在就将其返回
                        if (file.exists()) file else null
                    }
                    else -> null
                }
            }
        }
    }
}
