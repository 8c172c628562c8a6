/*
 * Files a report against a user, optionally with a video as evidence. report works on an IO
 * coroutine: with a video, it compresses the clip into a cache subfolder, asks the server for an
 * upload slot sized to the compressed file, queues that file with the upload library, and then
 * sends the report carrying the slot's upload id. Without a video, it sends the report at once
 * with upload id 0. clean empties the subfolder that compressVideo writes to, and PPConstant
 * supplies the success code and output file name parts.
 */
package com.dorvinia.squeak.common.base.views.report

import android.media.MediaMetadataRetriever
import android.net.Uri

import com.hw.videoprocessor.VideoProcessor
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.uploadlibrary.LzUploadManager
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.manager.UploadChannelType
import com.dorvinia.squeak.common.base.manager.UploadInitManager
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.isFileExit
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.photo.PhotoUtil
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import java.io.File
import java.lang.ref.SoftReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ReportManager {

    private const val REPORT_PATH = "reportvideo"

    fun report(videoUri: Uri?, during: Int, userId: Long, reason: String, detail: String?, extra: String?, source: Int, callback: ReportCallback) {
        Logz.d("ReportManager report videoUri = ${videoUri?.toString()} , " +
                "during = $during ," +
                " userId = $userId , \n " +
                "reason = $reason , " +
                "detail = $detail , " +
                "extra = $extra,source = $source")

        // The callback is held only softly, so if it has been collected, each result below is
        // dropped without notice.
        val reference = SoftReference(callback)
        GlobalScope.launch(Dispatchers.IO) {
            if (videoUri != null) {
                ShowUtils.toast(ResUtil.getString(R.string.我们将在后台为您上传违规证据请您不要终止进程))
                // compressVideo returns null on any failure, so the path lookup and existence
                // check below decide whether the video branch can go on.
                val uri = compressVideo(videoUri, during)
                var path = PhotoUtil.getImageAbsolutePath(ApplicationContext.getContext(), uri)
                // compressVideo builds its Uri from a plain absolute path, so when PhotoUtil finds
                // no path, the Uri's string is that same file path.
                if(path== null && uri != null){
                    path = uri.toString()
                }
                Logz.d("ReportManager report filePath $path")
                if(path.isFileExit()){
                    Logz.d("ReportManager isFileExit")
                    // The compressed file's length is the size the server is asked to reserve; a
                    // failed slot request reports false with the server code, or null on a network
                    // error.
                    requestUploadUserPortrait(File(path).length().toInt(), { res ->
                        Logz.d("ReportManager requestUploadUserPortrait")
                        // If buildVideoUpload yields null, nothing is queued, but the report is
                        // still sent with the slot's upload id.
                        val videoUpload = buildVideoUpload(path!!, res)
                        videoUpload?.let {
                            uploadVideo(it)
                        }
                        Logz.d("ReportManager report uploadId success")
                        // The report goes out right after queueing and does not wait for the
                        // upload to finish; success means the server code equals RCODE_OK.
                        requestReportUser(userId, reason, detail, extra, res.uploadId) { rCode -> reference.get()?.onCallback(rCode == PPConstant.RCODE_OK, rCode) }
                    }, { rCode ->
                        reference.get()?.onCallback(false, rCode)
                    })
                }else{
                    // A missing file reports failure with no code.
                    reference.get()?.let {
                        it.onCallback(false, null)
                        return@launch
                        }
                }
            } else {
                ShowUtils.toast(ResUtil.getString(R.string.举报成功))
                requestReportUser(userId, reason, detail, extra, 0) { rCode -> reference.get()?.onCallback(rCode == PPConstant.RCODE_OK, rCode) }
            }
        }

    }

    /**
     * Trims the clip to its first during milliseconds and, when the source bitrate is known,
     * halves it, e.g. 2000000 becomes 1000000; with no bitrate metadata the processor's own choice
     * is used.
     */
    internal fun compressVideo( videoUri: Uri, during: Int): Uri? {
        val tempDir: File = getTempMovieDir()
        // Pick an output file name that is not taken yet
        var tempOutVideo = File(tempDir, PPConstant.COMPRESS_MOVIE + PPConstant.EXTENSION)
        // Example: if scale_video.mp4 exists, scale_video1.mp4 is tried, then scale_video2.mp4,
        // until a free name is found.
        var i = 0
        while (tempOutVideo.exists()) {
            tempOutVideo = File(tempDir, PPConstant.COMPRESS_MOVIE + ++i + PPConstant.EXTENSION)
        }

        val outUri = tempOutVideo.absolutePath
        var ret = false
        try {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(ApplicationContext.getContext(), videoUri)
            val res = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
            var bitrate = 0
            if (res != null) {
                bitrate = res.toInt()
            }
            val builder = VideoProcessor.processor(ApplicationContext.getContext()).input(videoUri).output(outUri).startTimeMs(0).endTimeMs(during)
            if (bitrate > 0) {
                builder.bitrate(bitrate / 2)
            }
            builder.process()
            ret = true
        } catch (e: Exception) {
            Logz.d("ReportManager compressVideo 压缩视频失败 e = $e")
            e.printStackTrace()
        }

        // A null result tells report that compression failed.
        val uri = if (ret) Uri.parse(outUri) else null
        if (ret) {
            Logz.d("ReportManager compressVideo 压缩视频成功 uri = $uri")
        }
        return uri
    }

    /**
     * Ensures the cache subfolder exists before compressVideo names a file inside it.
     */
    private fun getTempMovieDir(): File {
        val movieDir: File = File(ApplicationContext.getContext().cacheDir, REPORT_PATH)
        movieDir.mkdirs()
        return movieDir
    }


    /**
     * Deletes only the files directly inside the reportvideo cache folder; File.delete fails on
     * non-empty subfolders, and the scan stops at the first folder with that name. Errors are
     * printed and swallowed.
     */
    fun clean(){
        try {
            Logz.d("ReportManager start clean file ")
        val dirs = ApplicationContext.getContext().cacheDir.listFiles()
        if(dirs?.isNotEmpty()==true){
            for(innerFile in dirs){
                if(innerFile.name == REPORT_PATH){
                    val files = innerFile.listFiles()
                    if(files?.isNotEmpty()?:false){
                        for(file in files){
                            val delete = file?.delete()
                            Logz.d("ReportManager clean file = ${file.name} , delete = $delete")
                        }
                    }
                    return
                }
            }
        }
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }


    /**
     * Hands the callback null on a network error, otherwise the server's code, after showing any
     * prompt the response carries.
     */
    internal fun requestReportUser(userId: Long,
                          reason: String,
                          detail: String?,
                          extra: String?,
                          uploadId: Long,
                          callback: (Int?) -> Unit) {
        commonRequest(onRequest = { CommonSceneWrapperKT.requestReportUser(userId, reason, detail, extra, uploadId) },

                onError = {
                    callback(null)
                },

                onSuccess = {
                    if (it!!.hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(it.prompt)
                    }
                    val rCode = it.rcode
                    callback(it.rcode)
                    Logz.d("ReportManager requestReportUser code = $rCode")
                })

    }

    /**
     * onSuccess fires only when the server code is RCODE_OK, with the built response holding the
     * slot details; otherwise onFailed gets the code, or null on a network error.
     */
    internal fun requestUploadUserPortrait(fileSize: Int, onSuccess: (ZYUserBusinessPtlbuf.ResponseUploadUserPortrait) -> Unit, onFailed: (Int?) -> Unit) {
        commonRequest(onRequest = { CommonSceneWrapperKT.requestUploadUserPortrait(1, fileSize) },

                onError = { onFailed(null) },

                onSuccess = {
                    if (it!!.hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(it.prompt)
                    }
                    Logz.d("ReportManager requestUploadUserPortrait rcode ${it.rcode}")
                    if (it.rcode == PPConstant.RCODE_OK) {
                        val res = it.build()
                        onSuccess(res)
                    } else {
                        onFailed(it.rcode)
                    }
                })

    }

    /**
     * Copies the slot credentials onto the upload task; platform is 1 for the LIZHI channel and 2
     * for any other channel.
     */
    internal fun buildVideoUpload(filePath: String, res: ZYUserBusinessPtlbuf.ResponseUploadUserPortrait): VideoUpload? {
        val videoUpload = VideoUpload.covert(filePath)
        return videoUpload?.let {
            it.uploadId = res.uploadId
            it.timeout = res.timeout
            it.platform = if (res.channelType == UploadChannelType.LIZHI.channelType) 1 else 2
            it.key = res.key
            it.token = res.token
            it
        }
    }


    /**
     * The upload manager setup in UploadInitManager.init runs before each task is added.
     */
    internal fun uploadVideo(videoUpload: VideoUpload) {
        UploadInitManager.init()
        LzUploadManager.getInstance().add(videoUpload, false, false, false)
    }

}

/**
 * Shared by ReportManager: the success code, and the base name and extension of compressed output
 * files.
 */
object PPConstant {
    const val RCODE_OK = 0
    const val EXTENSION = ".mp4"
    const val COMPRESS_MOVIE = "scale_video"
}
