/*
 * Downloads a web package's zip into a shared zip folder, unpacks it into a folder for that
 * package, and records the package version in shared preferences. Each package id maps to one
 * name, GameFileProvider's prefix plus the id. That name serves as the download tag, the zip file
 * name and the unzip folder name, so every helper finds the same files. downloadGameZip skips a
 * package whose tag is already running; otherwise it deletes the old files and queues a new
 * request whose callback posts DownloadStateEvent updates on EventBus. isGameExist compares the
 * stored version with the package's version to decide whether the unpacked files are current.
 */
package com.dorvinia.squeak.common.base.manager.download

import android.annotation.SuppressLint
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.permission.UnSupportPermissionException
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.FileUtils
import com.dorvinia.cylavik.sdk.platformtools.ZipUtils
import com.dorvinia.squeak.base.base.models.FileModel
import com.dorvinia.squeak.common.base.download.CallBack
import com.dorvinia.squeak.common.base.download.DownloadException
import com.dorvinia.squeak.common.base.download.DownloadManager
import com.dorvinia.squeak.common.base.download.DownloadRequest
import com.dorvinia.squeak.common.base.event.DownloadStateEvent
import com.dorvinia.squeak.common.base.event.ShowDiceEntreanceEvent
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf.WebPackage
import org.greenrobot.eventbus.EventBus
import java.io.File

object GameDownloader {

    /**
     * The package id is appended to this key, e.g. key_web_gamezip_ver5 for package 5. A value of
     * -1 is read when nothing has been saved.
     */
    const val KEY_GAME_PACKET_VER = "key_web_gamezip_ver"

    const val TYPE_TURNTABLE = 1L
    const val TYPE_TURNTABLE_DUOBAO = 2L

    /**
     * Initializes DownloadManager on first access without a configuration object.
     */
    init {
        DownloadManager.getInstance().init(ApplicationContext.getContext())
    }

    /**
     * Returns true in every case, including when webPackage is null and nothing is queued.
     */
    fun downloadGameZip(packageId: Long, webPackage: WebPackage?): Boolean {
        webPackage?.run {
            // oldVersion is only logged here; the version comparison happens in isGameExist.
            val oldVersion = SharedPreferencesUtils.getInt(KEY_GAME_PACKET_VER + packageId, -1)
            val newVersion = this.version
            val packageUrl = this.packageUrl
            Logz.d("downloadGameZip packetVersion %s version %s url %s", oldVersion, newVersion, packageUrl)
            //如果正在下载，则不重复下载
            if (DownloadManager.getInstance().isRunning(getTag(packageId))) {
                return true
            }
            //否则，先删除再下载
            delGameFile(packageId)


            // The zip is unpacked by onCompleted below; the request itself asks for no unzip.
            val request = DownloadRequest.Builder()
                .setName(getGameFileName(packageId) + ".zip")
                .setUri(packageUrl)
                .setNeedUnzip(false)
                .setUnzipDir(getUnZipDir(packageId))
                .setFolder(File(FileModel.getInstance().zyWebResZIPRoot))
                .build()
            try {
                Logz.d("downloadGameZip packageId %s tag %s", packageId, getTag(packageId))
                // The listener is built with the same tag and packageId. Each callback calls super
                // first and then posts a matching DownloadStateEvent.
                DownloadManager.getInstance().download(
                    request,
                    getTag(packageId),
                    object : MyDownloadCallback(getTag(packageId), packageId), CallBack.DownLoadListener {
                        override fun onStarted(tag: String, packageId: Long) {
                            super.onStarted(tag, packageId)
                            val event = DownloadStateEvent(DownloadStateEvent.OnStart(tag, packageId))
                            EventBus.getDefault().post(event)
                        }

                        override fun onProgress(
                            current: Long,
                            total: Long,
                            percent: Int,
                            tag: String,
                            packageId: Long
                        ) {
                            super.onProgress(current, total, percent, tag, packageId)
                            val event =
                                DownloadStateEvent(DownloadStateEvent.OnProgress(tag, packageId, current, total, percent))
                            EventBus.getDefault().post(event)
                        }

                        override fun onFailed(
                            downloadException: DownloadException?,
                            tag: String,
                            packageId: Long
                        ) {
                            super.onFailed(downloadException, tag, packageId)
                            // A missing exception or a missing message both become an empty
                            // string, so OnFailed always carries non-null text.
                            val msg = downloadException?.run {
                                this.errorMessage ?: ""
                            } ?: ""
                            val event = DownloadStateEvent(
                                DownloadStateEvent.OnFailed(tag, packageId, msg)
                            )
                            EventBus.getDefault().post(event)
                        }

                        @SuppressLint("ThreadUsage")
                        override fun onCompleted(tag: String, packageId: Long) {
                            Logz.d("downloadGameZip->onCompleted")
                            // Unzipping and the completion events run on a new thread, so those
                            // events are posted from that thread.
                            Thread {
                                //检查文件是否存在
                                val file = File(FileModel.getInstance().zyWebResZIPRoot + getGameFileName(packageId) + ".zip")
                                // A missing zip ends the thread quietly: no version is stored and
                                // no completion event is posted.
                                if (!file.exists()) return@Thread
                                //解压缩文件
                                try {
                                    ZipUtils.upZipFile(file, getUnZipDir(packageId))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // Stored after the try block, whether or not unzipping threw.
                                SharedPreferencesUtils.putInt(KEY_GAME_PACKET_VER + packageId, newVersion)
                                Logz.d("downloadGameZip->onCompleted %s", file)
                                EventBus.getDefault().post(ShowDiceEntreanceEvent().apply {
                                    this.packageId = packageId
                                })
                                EventBus.getDefault().post(
                                    DownloadStateEvent(
                                        DownloadStateEvent.OnComplete(tag, packageId)
                                    )
                                )
                            }.start()
                        }

                    })
            } catch (e: UnSupportPermissionException) {
                // A permission exception from download() is only printed, and no state event is
                // posted.
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * Cancels the running job first, then deletes it through the same tag.
     */
    fun cancelAndDeleteDownloadJob(packageId: Long) {
        val tag = getTag(packageId)
        DownloadManager.getInstance().cancel(tag)
        DownloadManager.getInstance().delete(tag)
    }


    /**
     * Each step catches its own exception, so a failure in the download delete does not stop
     * removal of the unzip folder.
     */
    fun delGameFile(gameId: Long) {
        try {
            val tag = getTag(gameId)
            DownloadManager.getInstance().delete(tag)
        } catch (e: Exception) {
        }
        try {
            FileUtils.deleteDir(File(getUnZipDir(gameId)))
        } catch (e: Exception) {
        }
    }

    /**
     * E.g. prefix P and id 7 give P7. The tag, the zip name and the unzip folder all share this
     * value.
     */
    fun getGameFileName(packageId: Long): String {
        return GameFileProvider.getFileName() + packageId
    }

    fun getTag(id: Long): String {
        return getGameFileName(id)
    }

    fun getUnZipDir(gameId: Long): String {
        return FileModel.getInstance().zyWebResUNZIPRoot + getGameFileName(gameId)
    }

    /**
     * The trailing slash lets callers append a file name such as index.html.
     */
    fun getFileDir(gameId: Long): String {
        return "${getUnZipDir(gameId)}/"
    }

    /**
     * A package counts as present only if index.html exists in its unzip folder. With
     * needDoDownload true, a missing file also queues a download, but the returned value still
     * reflects the state before that download.
     */
    fun isGameFileExist(packageId: Long, needDoDownload: Boolean, webPackage: WebPackage?): Boolean {
        val url = getFileDir(packageId) + "index.html"
        val exist = File(url).exists()
        if (!exist && needDoDownload) {
            downloadGameZip(packageId, webPackage)
        }
        return exist
    }


    fun isGameDownloading(webPackage: WebPackage): Boolean {
        return DownloadManager.getInstance().isRunning(getTag(webPackage.packageId))
    }


    /**
     * Never starts a download. E.g. with stored version 3, a package of version 4 gives false, and
     * version 3 or lower gives true if index.html exists. With nothing stored, -1 makes any
     * version of 0 or more count as newer.
     */
    fun isGameExist(webPackage: WebPackage): Boolean {
        val oldVersion = SharedPreferencesUtils.getInt(KEY_GAME_PACKET_VER + webPackage.packageId, -1)
        val version = webPackage.version
        Logz.d("old version $oldVersion newVersion:$version")
        return if (this.isGameFileExist(webPackage.packageId, false, webPackage)) {
            if (version > oldVersion) {
                false
            } else {
                Logz.d("downloadGameZip %s exist", webPackage.packageId)
                true
            }
        } else {
            false
        }
    }
}
