/*
 * Uploads a user portrait in two stages. sendUploadUserPortraitScene stores the file and asks the
 * server for an upload id, key, token and channel. On rcode 0, addUserPortraitUpload builds a
 * PhotoUpload and hands it to LzUploadManager. The transfer's outcome then comes back as
 * UploadStateEvent through EventBus and is matched against mBaseUpload. Callers get results from
 * the LiveData returned by getUploadObserver: null on a reported failure and the upload on
 * success, while mHasFailded keeps the latest outcome.
 */
package com.dorvinia.squeak.common.base.manager.upload

import androidx.lifecycle.MutableLiveData
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.uploadlibrary.LzUploadManager
import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload
import com.dorvinia.squeak.base.base.events.UploadRds
import com.dorvinia.squeak.common.base.manager.UploadChannelType
import com.dorvinia.squeak.common.base.manager.UploadInitManager
import com.dorvinia.squeak.common.base.manager.UploadParam
import com.dorvinia.squeak.common.base.manager.UploadState
import com.dorvinia.squeak.common.base.manager.UploadStateEvent
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseUploadUserPortrait
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object UserCardImageUploadManager {
    private var mIsInitUpload = false
    var mHasFailded = false
    private var mBaseUpload: BaseUpload? = null
    private var mUserPortraitUploadTempFile: File? = null
    private var mUploadUserPortraitObserver: SceneObserver<SceneResult<ResponseUploadUserPortrait>>? = null
    private var mObververUpload: MutableLiveData<BaseUpload>? = null



    /**
     * Each call creates a new LiveData and replaces the previous one, so only the most recent
     * caller's instance gets later results.
     */
    fun getUploadObserver(): MutableLiveData<BaseUpload>? {
        mObververUpload = MutableLiveData()
        return mObververUpload
    }

    /**
     * Registration runs the first time the object is accessed, and onUploadStateEvent receives
     * nothing until then.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * 上传用户头像申请处理
     */
    private fun createUploadUserPortraitObs(): SceneObserver<SceneResult<ResponseUploadUserPortrait>> {
        // Each failure path reports the same event with a different errorType: 3 when the scene
        // request itself fails, 1 for a nonzero rcode and 2 when the file transfer fails.
        val sceneObserver = object : SceneObserver<SceneResult<ResponseUploadUserPortrait>>() {
            override fun onFailed(e: BaseSceneWrapper.SceneException) {
                super.onFailed(e)
                Logz.d("createUploadUserPortraitObs failed")
                ZYUmsAgentUtil.onEvent(
                        "EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_FAILURE_RESULT",
                        "result",
                        0,
                        "errorType",
                        3,
                        "source",
                        "register"
                )
                mHasFailded = true
                mObververUpload?.postValue(null)
                UploadRds.getInstance().postUploadApply(
                        UserCardImageUploadManager::class.java.simpleName,
                        null,
                        0,
                        e.errCode,
                        "注册用户信息头像申请upload失败 ${e.message}"
                )

            }

            override fun onSucceed(responseUploadUserPortraitSceneResult: SceneResult<ResponseUploadUserPortrait>) {
                handleUploadUserPortraitSucceed(responseUploadUserPortraitSceneResult.resp)
            }
        }
        // The stored observer is unsubscribed in the next send's doOnSubscribe, so a late response
        // to an older request does not run after a newer request has started.
        mUploadUserPortraitObserver = sceneObserver
        return sceneObserver
    }

    /**
     * 处理用户头像发送场景成功
     */
    private fun handleUploadUserPortraitSucceed(responseUploadUserPortrait: ResponseUploadUserPortrait) {
        // Only rcode 0 with an upload id and a stored file leads to the actual upload. A nonzero
        // rcode reports failure. With no rcode, the method does nothing.
        if (responseUploadUserPortrait.hasRcode()) {
            if (responseUploadUserPortrait.rcode == 0) {
                if (responseUploadUserPortrait.hasUploadId()) {
                    Logz.d("getUploadUserPortraitIdSuccess")
                    if (mUserPortraitUploadTempFile != null) {
                        dueWithUserPortraitUpload(
                                responseUploadUserPortrait.uploadId,
                                mUserPortraitUploadTempFile!!.path,
                                UploadParam(
                                        UploadChannelType.convert(
                                                responseUploadUserPortrait.channelType
                                        ),
                                        responseUploadUserPortrait.key,
                                        responseUploadUserPortrait.token,
                                        responseUploadUserPortrait.timeout.toInt()
                                )
                        )
                    }
                }

            } else {
                Logz.d("getUploadUserPortraitIdFailed")
                mObververUpload?.postValue(null)

                ZYUmsAgentUtil.onEvent(
                        "EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_FAILURE_RESULT",
                        "result",
                        0,
                        "errorType",
                        1,
                        "source",
                        "register"
                )
                mHasFailded = true
                UploadRds.getInstance().postUploadApply(
                        UserCardImageUploadManager::class.java.simpleName,
                        null,
                        0,
                        responseUploadUserPortrait.rcode,
                        "注册用户信息头像申请upload失败"
                )
            }
        }
    }

    /**
     * 处理用户头像上传
     */
    private fun dueWithUserPortraitUpload(
            uploadId: Long,
            path: String,
            uploadParam: UploadParam
    ) {
        addUserPortraitUpload(uploadId, path, uploadParam)
    }

    /**
     * Only sets the flag. sendUploadUserPortraitScene checks the flag, and clear() resets it.
     */
    private fun initUpload() {
        if (mIsInitUpload) {
            return
        }
        mIsInitUpload = true
    }

    /**
     * 发送上传用户头像的scene
     */
    fun sendUploadUserPortraitScene(
            size: Int,
            file: File
    ) {
        // handleUploadUserPortraitSucceed reads this file when the response arrives. If clear()
        // runs before then, the file is null and the upload is skipped.
        mUserPortraitUploadTempFile = file
        if (!mIsInitUpload) {
            initUpload()
        }
        // Resetting here makes onUploadStateEvent ignore events for any earlier upload until
        // addUserPortraitUpload sets the new one.
        mBaseUpload = null
        // If the scene gives no result within 30 seconds, the timeout produces an error.
        // Subscription and callbacks both run on the main thread.
        ModuleServiceUtil.UserService.module.sendITRequestUploadUserPortraitScene(size)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    mUploadUserPortraitObserver?.unSubscribe()
                }
                .subscribe(createUploadUserPortraitObs())
    }

    private fun addUserPortraitUpload(
            uploadId: Long,
            path: String,
            uploadParam: UploadParam
    ) {
        val raw = File(path)
        // A file that no longer exists ends the flow here, and nothing is posted to the LiveData.
        if (!raw.exists()) return
        val upload = PhotoUpload()
        if (ZySessionDbHelper.getSession().hasSession()) {
            upload.jockey = ZySessionDbHelper.getSession().sessionUid
        }
        upload.uploadId = uploadId
        // Milliseconds are converted to seconds: a lastModified of 12,345,678 ms gives 12,345. The
        // toInt conversion on the next line wraps for files larger than Int.MAX_VALUE bytes.
        upload.createTime = (raw.lastModified() / 1000).toInt()
        upload.size = raw.length().toInt()
        upload.timeout = 60 * 1000L
        upload.uploadPath = path
        upload.type = 0
        upload.key = uploadParam.key
        upload.token = uploadParam.token
        // Turns the server's timeout in seconds into an absolute deadline in milliseconds. For
        // example, 30 becomes 30,000 plus the current time. The multiplication is done in Int
        // before the Long is added.
        upload.timeout = uploadParam.timeout * 1000 + System.currentTimeMillis()
        // onUploadStateEvent maps these codes back: platform 1 means LIZHI and any other value
        // means QINIU.
        upload.platform = if (uploadParam.channelType == UploadChannelType.LIZHI) {
            1
        } else {
            2
        }
        Logz.d("Upload>>>>>>>  %s", upload)
        // mBaseUpload must be set before the upload is added, or state events for it would fail
        // the null check in onUploadStateEvent.
        mBaseUpload = upload
        UploadRds.getInstance().postUploadApply(
                UserCardImageUploadManager::class.java.simpleName,
                upload, 0,
                0,
                "注册用户信息头像申请uploadId成功"
        )
        // The upload library is initialised before the upload is queued.
        UploadInitManager.init()
        LzUploadManager.getInstance().add(upload, false, false, false)
    }

    /**
     * 操作上传状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUploadStateEvent(event: UploadStateEvent) {
        val baseUpload = event.upload
        if (mBaseUpload != null && baseUpload != null) {
            // Events for other uploads share the same bus, and isSameUpload filters them out.
            if (!event.isSameUpload(mBaseUpload!!)) {
                return
            }
            val channelType = if (baseUpload.platform == 1L) {
                UploadChannelType.LIZHI
            } else {
                UploadChannelType.QINIU
            }.channelType
            when (event.uploadState) {
                UploadState.ONFAILED -> {
                    Logz.e("onFailed")
                    mHasFailded = true
                    Logz.e("UserCardImageUploadManager onFailed")
                    val uploadStateContent = event.uploadStateContent as UploadStateEvent.OnFailed?
                    ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_FAILURE_RESULT",
                            "result",
                            0,
                            "errorType",
                            2,
                            "source",
                            "register",
                            "channelType",
                            channelType
                    )
                    // Clearing mBaseUpload on failure makes any later events for this upload be
                    // ignored.
                    mBaseUpload = null
                    mObververUpload?.postValue(null)
                }

                UploadState.ONSUCCESS -> {
                    Logz.e("onSuccess")
                    mHasFailded = false
                    Logz.d("UserCardImageUploadManager onSuccess")
                    ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_USERINFO_UPLOADAVATAR_FAILURE_RESULT",
                            "result",
                            1,
                            "errorType",
                            "",
                            "source",
                            "register",
                            "channelType",
                            channelType
                    )
                    // On success mBaseUpload keeps a reference, now the event's instance, so later
                    // events for the same upload still match.
                    mBaseUpload = baseUpload
                    mObververUpload?.postValue(baseUpload)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Only the init flag and the file are reset. mBaseUpload, mHasFailded and the LiveData keep
     * their values.
     */
    fun clear() {
        mIsInitUpload = false
        mUserPortraitUploadTempFile = null
    }

    /**
     * Returns the file from the last send until clear() nulls it.
     */
    val uploadFile: File?
        get() = mUserPortraitUploadTempFile
}
