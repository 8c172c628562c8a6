/*
 * Backs a party-info edit screen: it loads a party's base info, submits edits, and uploads a
 * chosen image, and reports each outcome through its own LiveData field. Every request goes
 * through commonRequest, shows any server prompt first, and then branches on rcode, where 0 is
 * success and any other value posts a failure value ("", null or false). The image upload has two
 * stages: uploadPartyImage resolves the Uri to a file and reads it into a ByteString off the main
 * thread, and then hands that buffer to uploadFile, whose reply yields the image address.
 */
package com.dorvinia.squeak.live.party.viewmodel

import android.content.Context
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.google.protobuf.ByteString
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.IOUtils
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.photo.PhotoUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import java.io.File
import java.io.RandomAccessFile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChangePartyInfoViewModel : BaseViewModel(){

    var partyBaseInfoLiveData = MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo>()
    var updatePartyBaseInfoLiveData = MutableLiveData<Boolean>()
    var uploadPartyImageLiveData = MutableLiveData<String>()

    /**
     * Reads the whole file into memory on the IO dispatcher, and returns null instead of throwing
     * if opening or reading fails.
     */
    private suspend fun getUploadBuffer(file: File): ByteString? {
        return withContext(Dispatchers.IO) {
            var byteString: ByteString? = null
            val fileSize = file.length()
            try {
                // The file is opened read-only, and use closes it even when reading throws.
                RandomAccessFile(file.path, "r").use { randomFile ->
                    byteString = ByteString.copyFrom(IOUtils.getBytesFromInputStream(randomFile, 0, fileSize.toInt()))
                }
                byteString
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Observers get an empty string for a network error or a non-zero rcode, so "" is the failure
     * signal. On success they get the CDN path and file URL joined together.
     */
    private fun uploadFile(byteString: ByteString) {
        commonRequest(timeOut = 20000, isShowLoading = true, onRequest = {
            PartySceneWrapperKT.sendITRequestCommonUpload(byteString)
        }, onError = {
            uploadPartyImageLiveData.postValue("")
        }, onSuccess = { responseServer ->
            responseServer ?: return@commonRequest
            Logz.d("协议请求正常 %s", responseServer)
            when {
                // Any prompt is parsed before rcode is checked, so it is shown on both success and
                // failure.
                responseServer.hasPrompt() -> {
                    PromptUtil.getInstance().parsePrompt(responseServer.prompt)
                }
            }
            when (responseServer.rcode) {
                0 -> {
                    // Plain concatenation with no separator added: cdnPath "a/" and fileUrl
                    // "b.jpg" post "a/b.jpg".
                    uploadPartyImageLiveData.postValue(responseServer.cdnPath + responseServer.fileUrl)
                }
                else -> {
                    uploadPartyImageLiveData.postValue("")
                }
            }
        })
    }

    /**
     * Posts null on error or non-zero rcode, so observers of partyBaseInfoLiveData must handle
     * null.
     */
    fun getPartyBaseInfo(partyId: Long) {
        commonRequest(isShowLoading = true, onRequest = {
            PartySceneWrapperKT.getPartyBaseInfoKT(partyId)
        }, onError = {
            partyBaseInfoLiveData.postValue(null)
        }, onSuccess = { responseServer ->
            responseServer ?: return@commonRequest
            Logz.d("协议请求正常")
            when {
                responseServer.hasPrompt() -> {
                    PromptUtil.getInstance().parsePrompt(responseServer.prompt)
                }
            }
            when (responseServer.rcode) {
                0 -> {
                    // The response is built into a message here, so observers receive the built
                    // value.
                    partyBaseInfoLiveData.postValue(responseServer.build())
                }
                else -> {
                    partyBaseInfoLiveData.postValue(null)
                }
            }
        })
    }

    /**
     * Posts true only when rcode is 0. Network errors and any other rcode post false.
     */
    fun updatePartyInfoKT(partyId: Long, imageUrl: String, partyName: String, partyIntroduce: String) {
        commonRequest(isShowLoading = true, onRequest = {
            PartySceneWrapperKT.sendUpdatePartyInfoRequestAsync(partyId, imageUrl, partyName, partyIntroduce)
        }, onError = {
            updatePartyBaseInfoLiveData.postValue(false)
        }, onSuccess = { responseServer ->
            responseServer ?: return@commonRequest
            Logz.d("协议请求正常")
            when {
                responseServer.hasPrompt() -> {
                    PromptUtil.getInstance().parsePrompt(responseServer.prompt)
                }
            }
            when (responseServer.rcode) {
                0 -> {
                    updatePartyBaseInfoLiveData.postValue(true)
                }
                else -> {
                    updatePartyBaseInfoLiveData.postValue(false)
                }
            }
        })
    }

    fun uploadPartyImage(context: Context, uploadTempUri: Uri?) {
        // The path comes from PhotoUtil, so a Uri that does not resolve to an existing file ends
        // here with the "" failure value.
        val file = File(PhotoUtil.getImageAbsolutePath(context, uploadTempUri))
        if (file.exists().not()) {
            uploadPartyImageLiveData.postValue("")
            return
        }
        // Runs on Main. Only getUploadBuffer moves the file read onto the IO dispatcher.
        viewModelScope.launch(Dispatchers.Main) {
            // Loading is shown by hand because the file read happens before commonRequest starts.
            showLoadingLiveData.postValue(true)
            Logz.d("获取ByteString")
            getUploadBuffer(file)?.let {
                // An empty file is treated the same as a read failure.
                if (it.isEmpty.not()) {
                    Logz.d("开始上传")
                    uploadFile(it)
                    // Leaves the coroutine so that the hide-loading and failure posts below run
                    // only when there is no buffer to upload.
                    return@launch
                }
            }
            showLoadingLiveData.postValue(false)
            uploadPartyImageLiveData.postValue("")
        }
    }


}
