/*
 * Supports creating a group chat with an optional avatar. requestUploadUserPortrait gets upload
 * credentials from the server, and addUserPortraitUpload queues the local file with the upload
 * manager. onUploadStateEvent then reports how that upload ended, and requestCreateGroup creates
 * the group from an upload id, name and introduction. Results reach the UI through three LiveData
 * fields, and creation is also announced through EventBus events. mPhotoUpload is the shared state
 * that links incoming upload events back to the upload this model started.
 */
package com.dorvinia.squeak.im.im.view.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.uploadlibrary.LzUploadManager
import com.dorvinia.squeak.base.base.events.UploadRds
import com.dorvinia.squeak.common.base.event.CreateGroupResultEvent
import com.dorvinia.squeak.common.base.event.CreateGroupSuccessEvent
import com.dorvinia.squeak.common.base.manager.UploadChannelType
import com.dorvinia.squeak.common.base.manager.UploadInitManager
import com.dorvinia.squeak.common.base.manager.UploadState
import com.dorvinia.squeak.common.base.manager.UploadStateEvent
import com.dorvinia.squeak.common.base.manager.upload.PhotoUpload
import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CreateGroupChatViewModel : BaseViewModel() {

    /**
     * Holds the last upload queued by addUserPortraitUpload. While it is null, onUploadStateEvent
     * ignores every event.
     */
    private var mPhotoUpload: PhotoUpload? = null

    /**
     * Holds the built response when rcode is 0. It is null after a request error or a nonzero
     * rcode.
     */
    var responseUploadUserPortraitLiveData = MutableLiveData<ZYUserBusinessPtlbuf.ResponseUploadUserPortrait?>()

    /**
     * Set to true on ONSUCCESS and false on ONFAILED for the tracked upload. Any other state
     * leaves it unchanged.
     */
    var uploadUserPortraitResultLiveData = MutableLiveData<Boolean?>()

    /**
     * Holds the created group on success. It is null on request error, on a nonzero rcode, or when
     * no group is returned.
     */
    var createGroupResultLiveData = MutableLiveData<ZYGroupModelPtlbuf.Group?>()

    fun getPhotoUpload(): PhotoUpload? {
        return mPhotoUpload
    }

    /**
     * 添加图片上传
     *
     * @param uploadId          上传id
     * @param userPortraitPath  用户文件路径
     * @param uploadChannelType 上传渠道
     * @param key               上传key
     * @param token             上传token
     * @param timeout           上传过期时间（秒）
     */
    fun addUserPortraitUpload(uploadId: Long, userPortraitPath: String, uploadChannelType:UploadChannelType , key: String, token: String, timeout:Long) {
        val file = File(userPortraitPath)
        // A missing file returns silently, so neither mPhotoUpload nor the upload queue changes.
        if (!file.exists()) {
            return
        }
        val upload = PhotoUpload()
        // jockey is set only when a session exists. Otherwise it keeps the PhotoUpload default.
        if (ZySessionDbHelper.getSession().hasSession()) {
            upload.jockey = ZySessionDbHelper.getSession().getSessionUid()
        }
        upload.uploadId = uploadId
        // lastModified is in milliseconds, so dividing by 1000 gives seconds; for example, 5500 ms
        // becomes 5.
        upload.createTime = (file.lastModified() / 1000).toInt()
        upload.size = file.length().toInt() //传入上传文件的大小
        upload.key = key
        upload.token = token
        upload.uploadPath = userPortraitPath
        // Turns the relative timeout in seconds into an absolute deadline in epoch milliseconds;
        // for example, 600 gives now plus 600000 ms.
        upload.timeout = (timeout * 1000L) + System.currentTimeMillis()
        upload.type = 0
        // LIZHI maps to platform 1, and every other channel maps to 2.
        upload.platform = if (uploadChannelType == UploadChannelType.LIZHI) 1L else 2L
        Logz.d("Upload>>>>>>>  %s", upload)
        UploadRds.getInstance().postUploadApply(CreateGroupChatViewModel::class.java.simpleName, upload, 0, 0, "申请修改群头像upload成功")
        // The upload is stored before it is queued, so it is already being tracked when its state
        // events are checked.
        mPhotoUpload = upload
        UploadInitManager.init()
        LzUploadManager.getInstance().add(upload, false, false, false)
    }

    /**
     * Logs an analytics click on the avatar with communityId 0 and page createGroup. actionType is
     * passed through unchanged.
     */
    fun cocusAvatar(actionType: String){
        ZYUmsAgentUtil.onEvent("EVENT_GROUPINFO_EDIT_CLICK",
                "communityId", 0,
                "object", "avatar",
                "actionType", actionType,
                "page", "createGroup"
        )

    }

    /**
     * 最终处理上传结果的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadStateEvent(event: UploadStateEvent) {
        // The local copy allows a smart cast after the null check, since the mutable property
        // could change between reads.
        val photoUpload = mPhotoUpload
        if (event.upload != null && photoUpload != null) {
            if (!event.isSameUpload(photoUpload)) return
            if (event.uploadState == UploadState.ONFAILED) {
                Logz.e("onUploadStateEvent#onFailed")
                uploadUserPortraitResultLiveData.value = false
            } else if (event.uploadState == UploadState.ONSUCCESS) {
                Logz.e("onUploadStateEvent#onSuccess")
                uploadUserPortraitResultLiveData.value = true
            }
        }
    }

    /**
     * 创建群组
     * @param uploadId 群头像id
     * @param groupName 群名称
     * @param introduce 群描述
     * @param source 从哪里来
     */
    fun requestCreateGroup(uploadId: Long? = null,
                           groupName: String? = null,
                           introduce: String? = null,
                           source: String) {
        // Loading UI is off here. On a request error, callers get null LiveData and a "failed"
        // CreateGroupResultEvent with rcode -1000 and group id 0, tagged with source.
        commonRequest(isShowLoading = false, onRequest = {
            CommonSceneWrapperKT.sendRequestCreateGroup(uploadId, groupName, introduce)
        }, onError = {
            createGroupResultLiveData.postValue(null)
            EventBus.getDefault().post(
                    CreateGroupResultEvent(
                            "failed",
                            -1000,
                            source,
                            0
                    )
            )
        }, onSuccess = { it!!;
            if (it.hasPrompt()) {
                // Prompts are parsed before the rcode check, so server messages also show when
                // creation fails.
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            Logz.d("CreateGroupChatViewModel requestCreateGroup rcode ${it.rcode}")

            val status =
                    if (it.rcode == 0 && it.group != null) {
                        // On rcode 0 with a group, the group is published, cached by groupId and
                        // broadcast as CreateGroupSuccessEvent before the result event.
                        createGroupResultLiveData.postValue(it.group)
                        GroupInfoUtils.saveGroupInfo(it.group.groupId,it.group)
                        EventBus.getDefault().post(CreateGroupSuccessEvent(it.group))
                        "successful"
                    } else {
                        // On a nonzero rcode the status is "failed", but the result event still
                        // carries the server's rcode.
                        createGroupResultLiveData.postValue(null)
                        "failed"
                    }
            EventBus.getDefault().post(
                    CreateGroupResultEvent(
                            status,
                            it.rcode,
                            source,
                            it.group.groupId)
            )
        })
    }

    /**
     * Requests upload credentials for fileSize bytes. Failures post null and report to UploadRds
     * the code -1 for a request error, or the server rcode otherwise.
     */
    fun requestUploadUserPortrait(fileSize: Int) {
        commonRequest(isShowLoading = false, onRequest = {
            CommonSceneWrapperKT.requestUploadUserPortrait(2, fileSize)
        }, onError = {
            responseUploadUserPortraitLiveData.postValue(null)
            UploadRds.getInstance().postUploadApply(CreateGroupChatViewModel::class.java.simpleName, null, 0, -1, "申请修改群头像upload成功")
        }, onSuccess = { it!!;
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            Logz.d("CreateGroupChatViewModel requestUploadUserPortrait rcode ${it.rcode}")
            if (it.rcode == 0) {
                responseUploadUserPortraitLiveData.postValue(it.build())
            } else {
                responseUploadUserPortraitLiveData.postValue(null)
                UploadRds.getInstance().postUploadApply(CreateGroupChatViewModel::class.java.simpleName, null, 0, it.rcode, "申请修改群头像upload成功")
            }
        })
    }

    init {
        // Registering at construction lets onUploadStateEvent receive upload events on the main
        // thread.
        EventBus.getDefault().register(this)
    }
}
