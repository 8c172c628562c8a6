/*
 * Lets a newly registering user pick a portrait from the gallery or camera, crop it, show it and
 * upload it, then submits the registration profile and moves to the next screen. onCreate reads
 * the UserInfo extra into mUserInfo and wires the buttons. Picker and camera results come back
 * through onActivityResult, go to UCrop, and the cropped file is displayed and uploaded. Both Next
 * and Skip call nextStep, which sends the profile fields from mUserInfo; when that succeeds,
 * onNextPage marks the session, inserts a welcome message, and branches to inviteNewUser or
 * nextPage. A progress dialog spans each network step and is dismissed in every callback that ends
 * it.
 */
package com.dorvinia.squeak.login_tiya.views.activitys

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.appsflyer.AppsFlyerLib
import com.zentezo.im5.agent.IMAgent
import com.zentezo.im5.agent.message.IMReceivedStatus
import com.zentezo.im5.sdk.base.IM5Observer
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.model.IM5TextMessage
import com.yalantis.ucrop.UCrop
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.Ln
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.views.activities.BaseActivity
import com.dorvinia.squeak.common.base.bean.LifeCommonCallback
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.manager.invitation.AppsflyerInvitationManager
import com.dorvinia.squeak.common.base.manager.invitation.GetInvitationManager
import com.dorvinia.squeak.common.base.manager.upload.UserCardImageUploadManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.UserLoginUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.im.Utils
import com.dorvinia.squeak.common.base.utils.photo.PhotoUtil
import com.dorvinia.squeak.common.base.utils.photo.UCropUtil
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.bean.UserInfo
import com.dorvinia.squeak.login_tiya.network.UserSceneWrapper
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import kotlinx.android.synthetic.main.fragment_user_choose_portrait.*

import java.io.File
import java.util.concurrent.TimeUnit

class ChoosePortraitActivity : BaseActivity() {

    /**
     * CHANGE_INFO_SCENE_REGISTER is the sceneType sent with the profile change, and
     * PERMISSION_REQUEST_TAKE_PHOTO is the request code given to the camera permission check.
     */
    companion object {
        //修改用户信息-注册
        private const val CHANGE_INFO_SCENE_REGISTER = 1
        //读取相册授权
        private const val PERMISSION_REQUEST_ALBUM = 100
        //相机调起
        private const val PERMISSION_REQUEST_TAKE_PHOTO = 101
    }

    /**
     * Profile carried in the "KEY_USER_INFO" extra. It stays null when the extra is missing; then
     * the exposure event is skipped and nextStep sends no request.
     */
    private var mUserInfo: UserInfo? = null
    /**
     * String form of the argument returned on a successful invitation completion, forwarded to the
     * nav tab screen. It stays empty unless that callback received a non-null value.
     */
    private var mKeyActionStr: String = ""

    /**
     * initData must run before initView and eventTrack, because both read mUserInfo.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_user_choose_portrait)
        initData()
        initView()
        eventTrack()
    }

    private fun initView() {
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        val statusBarHeight: Int = StatusBarUtil.getStatusBarHeight(this)
        // Moves the exit button below the status bar by setting its top margin to the status bar
        // height. The cast requires the button's parent to be a ConstraintLayout.
        val layoutParams = iftvExit?.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight
        iftvExit?.layoutParams = layoutParams

        iftvExit?.click {
            //退出选择头像界面
            finish()
        }

        // The gallery is opened directly, while the camera path below first goes through a
        // permission check.
        tvChooseGallery?.click {
            PhotoUtil.openLocalImage(this)
            ZYUmsAgentUtil.onEvent("EVENT_USERINFO_PORTRAIT_CLICK", "content", "library")
        }
        tvTakePhoto?.click {
            // takePhoto runs only when the check reports the camera and storage permissions as
            // granted. The click event on the following lines is logged whether or not that
            // happens.
            if (PermissionUtil.checkPermissionInActivity(
                    this,
                    PERMISSION_REQUEST_TAKE_PHOTO,
                    PermissionUtil.PermissionEnum.CAMERA,
                    PermissionUtil.PermissionEnum.WRITE_EXTERNAL_STORAGE
                )
            ) {
                PhotoUtil.takePhoto(this)
            }
            ZYUmsAgentUtil.onEvent("EVENT_USERINFO_PORTRAIT_CLICK", "content", "camera")
        }
        tvNextStep?.click {
            // Next and Skip both end in nextStep; only the "content" value of the tracked event
            // tells them apart.
            ZYUmsAgentUtil.onEvent("EVENT_USERINFO_CLICK_NEXT", "page", "portrait", "content", "continue", "registerType", mUserInfo?.registerType)
            nextStep()
        }

        tvSkip?.click {
            ZYUmsAgentUtil.onEvent("EVENT_USERINFO_CLICK_NEXT", "page", "portrait", "content", "skip", "registerType", mUserInfo?.registerType)
            nextStep()
        }
        // Unless bindPlatform is 10, Next is enabled with black text and Skip is hidden at once.
        // Otherwise both keep their layout state until any activity result arrives.
        if (mUserInfo == null || mUserInfo!!.bindPlatform != 10) {
            tvNextStep.setTextColor(ResUtil.getColor(R.color.color_000000))
            tvNextStep.isEnabled = true
            tvSkip.visibility = View.GONE
        }
        // Shows the existing avatar, or passes an empty string when there is no user info or
        // avatar.
        LZImageLoader.getInstance().displayImage(mUserInfo?.avatar ?: "", ivPortrait,
            ImageOptionsModel.SUserConverOptions)
    }

    private fun initData() {
        mUserInfo = intent.getParcelableExtra("KEY_USER_INFO")
    }

    private fun nextStep() {
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_SUCCESS_CLICK", "registerType", mUserInfo?.registerType,true)
        // The dialog is dismissed in onSucceed or onFailed. If mUserInfo is null, no request is
        // sent.
        showProgressDialog(false)
        mUserInfo?.apply {
            // country is passed as the province parameter of changeUserInfo.
            changeUserInfo(gender, nickname, birthday, country, city, CHANGE_INFO_SCENE_REGISTER, bindPlatform)
        }
    }

    private fun changeUserInfo(gender: Int, nickname: String, birthday: String, province: String, city: String, sceneType: Int, bindPlatform:Int) {
        // The stream errors if no result arrives within 30 seconds, and results are delivered on
        // the main thread so views and dialogs can be touched.
        UserSceneWrapper.getInstance().sendITChangeUserInfoScene(gender, nickname, birthday, province, city, sceneType).asObservable()
            .timeout(30, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseChangeUserInfo?>?>() {
                // The dialog is dismissed first so that every branch clears it. A server prompt is
                // shown whether or not rcode is 0. Only rcode 0 continues to onNextPage. A nonzero
                // rcode keeps the user here and logs result 0 with errorType 0. A null response
                // only dismisses the dialog.
                override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseChangeUserInfo?>?) {
                    dismissProgressDialog()
                    val response = result?.resp
                    if (response != null) {
                        if (response.hasPrompt()) {
                            PromptUtil.getInstance().parsePrompt(response.prompt)
                        }
                        if (response.rcode == 0) {
                            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_SUCCESS_RESULT", "registerType", mUserInfo?.registerType,"result",1,"errorType",0,true)
                            onNextPage()
                        } else{
                            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_SUCCESS_RESULT", "registerType", mUserInfo?.registerType,"result",0,"errorType",0,true)
                        }
                    }
                }
                // Failures show the no-network toast and log errorType 1, which separates them
                // from server rejections logged with errorType 0.
                override fun onFailed(e: BaseSceneWrapper.SceneException) {
                    super.onFailed(e)
                    dismissProgressDialog()
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_SUCCESS_RESULT", "registerType", mUserInfo?.registerType,"result",0,"errorType",1,true)
                }
            })
    }

    private fun onNextPage() {
        // The session value under key 12 is read and cast to Int, so it must hold an Int. It is
        // rewritten only when UserLoginUtil says the set-info mark is absent, so repeat runs leave
        // it unchanged.
        ZySessionDbHelper.getSession().apply {
            var flag = getValue(12) as Int
            Ln.d("login mFlag=%s", flag)
            if (!UserLoginUtil.hasUserSetInfo(flag)) {
                setValue(12, UserLoginUtil.markUserSetInfo(flag))
            }
        }
        SharedPreferencesUtils.setNewUser(true)
        //插入一条系统消息
        val ext = Utils.getLocalExtra(null,IMReceivedStatus.UNREAD)
        // Inserts the welcome text locally as an incoming private message timestamped now. Both
        // observer callbacks only log, so a failed insert does not stop the flow.
        IMAgent.getInstance().insertIncomingMessage(
            IM5ConversationType.PRIVATE,
            12345.toString(),
            12345.toString(),
            ext,
            IM5TextMessage.obtain(ResUtil.getString(R.string.string_tiya_team_welcom_msg)),
            System.currentTimeMillis(),
            null, object : IM5Observer<IMessage> {
                override fun onEvent(message: IMessage) {
                    Ln.d("用户注册填写资料成功，发送插入消息成功：$message")

                }
                override fun onError(errType: Int, errCode: Int, errMsg: String) {
                    Ln.d("用户注册填写资料成功，发送插入消息失败：$errCode")
                }
            })

        // The invitee code is sent first, and the query result then chooses between the invitation
        // route and the normal route.
        GetInvitationManager.getInstance().sendInviteeCode()
        // true leads to inviteNewUser; false leads to nextPage.
        AppsflyerInvitationManager.hasNewUser(this, object : AppsflyerInvitationManager.IQueryNewUser{
            override fun onResult(isHasUser: Boolean) {
                if (isHasUser) {
                    inviteNewUser()
                }
                else {
                    nextPage()
                }
            }

        })
    }

    /**
     * On success, goes straight to nav tab index 1 with mKeyActionStr, skipping the tag screen
     * that nextPage may open. On failure, falls back to nextPage, so the user still leaves this
     * screen. onStart and onComplete show and dismiss the dialog around the call.
     */
    fun inviteNewUser() {
        ZYUmsAgentUtil.onEvent("EVENT_USERINFO_INVITE_NEW_USER")

        AppsflyerInvitationManager.inviteeCompletedRegistration(
            this@ChoosePortraitActivity,
            object : LifeCommonCallback {
                override fun onStart() {
                    showProgressDialog(true)
                }

                override fun onComplete() {
                    dismissProgressDialog()
                }

                override fun onResponseSuccess(args: Any?) {
                    dismissProgressDialog()
                    if (args != null) {
                        mKeyActionStr = args.toString()
                    }
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_SUCCESS_RESULT", "registerType", mUserInfo?.registerType,"result",1,"errorType",0,true)
                    // Marks the new-register first entry here because this path does not pass
                    // through nextPage, which sets the same flag.
                    ModuleServiceUtil.UserService.module.setNewRegisterFirstEntry(true)
                    NavActivityUtils.startNavTabActivity(this@ChoosePortraitActivity, 1, mKeyActionStr)
                    Logz.d("mira,直接进入主页,跳过标签页面")
                    finish()
                }

                override fun onResponseFailed(msg: String) {
                    dismissProgressDialog()
                    Logz.d("mira,onResponseFailed,进入nextPage")
                    nextPage()
                }
            })
    }

    /**
     * Logs the AppsFlyer portrait-done event and marks the first entry. It then opens the add-tags
     * screen in the US zone, or otherwise the nav tab at its default index, and finishes this
     * activity either way.
     */
    fun nextPage() {
        AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_register_portrait_done", null)

        //标记是新用户
        ModuleServiceUtil.UserService.module.setNewRegisterFirstEntry(true)
        if (NavTabPageManager.isUSZone()) {
            // In the US zone with no user info, nothing is started and the activity simply
            // finishes.
            if (mUserInfo != null) {
                NavActivityUtils.startNewAddTagsActivity(this, "", true, "register", mUserInfo!!.registerType)
            }
            finish()
            return
        }
        NavActivityUtils.startNavTabActivity(this, NavTabPageManager.defaultDisplayPageIndex())
        finish()
    }

    private fun eventTrack() {
        // Logs page exposure with the register type only when user info exists.
        mUserInfo?.let {
            ZYUmsAgentUtil.onEvent("EVENT_USERINFO_PAGE_EXPOSURE", "page", "portrait","registerType", it.registerType)
        }
    }

    /**
     * Any returning result, including a cancelled one, enables Next with black text and hides Skip
     * before the request code is checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ZYUmsAgentUtil.onEvent("EVENT_USERINFO_ACTIVITY_RESULT","content", requestCode, "result", resultCode)
        tvNextStep.isEnabled = true
        tvSkip.visibility = View.GONE
        tvNextStep.setTextColor(ResUtil.getColor(R.color.color_000000))
        val context = this
        when (requestCode) {
            // 相册选图返回
            5002 -> if (resultCode == RESULT_OK && resultCode == RESULT_OK) {
                if (data != null && data.data != null) {
                    UCropUtil.initUCrop(context, data.data)
                }
            }
            // 拍照返回
            5001 -> if (resultCode == RESULT_OK && resultCode == RESULT_OK) {
                if (PhotoUtil.imgPathUri != null) {
                    UCropUtil.initUCrop(context, PhotoUtil.imgPathUri)
                }
            }
            // 裁剪返回结果
            UCrop.REQUEST_CROP -> if (resultCode == RESULT_OK && resultCode == RESULT_OK && data != null) {
                val resultUri = UCrop.getOutput(data)
                // Resolves the cropped URI to a file path. The file is shown locally before the
                // upload, and its byte length is narrowed to Int and passed with it.
                val cropFile = File(PhotoUtil.getImageAbsolutePath(context, resultUri))
                LZImageLoader.getInstance().displayImage(cropFile.absolutePath, ivPortrait, ImageOptionsModel.SUserConverOptions)
                UserCardImageUploadManager.sendUploadUserPortraitScene(cropFile.length().toInt(), cropFile)
            }
        }
        // The base class receives the result after this handling.
        super.onActivityResult(requestCode, resultCode, data)
    }
}
