/*
 * Takes the result of a third-party sign-in and turns it into a server login, registering the
 * account first when needed. Google and Facebook results arrive through the IThirdPlatformManager
 * callbacks, Snapchat through SnapLogin listeners, and TikTok through startTiktok. Each path
 * builds a BindPlatform and calls sendLoginScene, which stores the account, token, platform code
 * and profile in fields that register, handleLoginFlag and the analytics branches read later. The
 * login response code selects one of four outcomes: finish the login, register and then finish,
 * show an update dialog, or show an error prompt. Finishing may run a device risk check, then
 * fetches user info and posts a LoginInfoBean to loginInfo, which the UI observes along with the
 * other LiveData fields.
 */
package com.dorvinia.squeak.login_tiya.viewModel

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.snapchat.kit.sdk.SnapLogin
import com.snapchat.kit.sdk.core.controller.LoginStateController
import com.snapchat.kit.sdk.login.models.MeData
import com.snapchat.kit.sdk.login.models.UserDataResponse
import com.snapchat.kit.sdk.login.networking.FetchUserDataCallback
import com.dorvinia.cylavik.facebook.FaceBookPlatform
import com.dorvinia.cylavik.google.GooglePlatform
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper.SceneException
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor
import com.dorvinia.cylavik.secret.LizhiSecret
import com.dorvinia.cylavik.share.base.platforms.interfs.IThirdPlatformManager
import com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform
import com.dorvinia.squeak.base.base.models.bean.scenedata.Update
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.base.managers.ActivityTaskManager
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.NavTabPage.MatchTabControlManager
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.area.AreaCodeManager
import com.dorvinia.squeak.common.base.manager.im.ChatTopVisibleHelper
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ConstUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.ScenesHelper
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.UserLoginUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.bean.BindPlatform
import com.dorvinia.squeak.login_tiya.bean.LoginInfoBean
import com.dorvinia.squeak.login_tiya.bean.ThirdPlatformUserData
import com.dorvinia.squeak.login_tiya.bean.TikTokLoginBean
import com.dorvinia.squeak.login_tiya.network.UserSceneWrapper
import com.dorvinia.squeak.login_tiya.network.serverpackets.ITResponseRegister
import com.dorvinia.squeak.share_tiya.ThirdPlatformManagerFactory
import com.dorvinia.squeak.share_tiya.ThirdPlatformManagerFactory.ThirdPlatformWrapper
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseCheckPhoneRiskLevel
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseIpAreaList
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseLogin
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseRegister
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf.ResponseUserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

/**
 * 授权登录完成之后，消息的处理
 */
class LoginHandleViewModel(application: Application) : AndroidViewModel(application),
    IThirdPlatformManager.OnAuthorizeCallback {
    /**
     * Set to true when a login, register or user-info request starts, and to false on the terminal
     * branches. It uses postValue, so callers on the IO thread or SDK threads can set it.
     */
    var showProgressDialog: MutableLiveData<Boolean> = MutableLiveData()
    var showNetCheckDialog: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Receives an Update built from the server payload, when a login response with rcode 2 or a
     * register response with rcode 1 contains one.
     */
    var showUpdateDialog: MutableLiveData<Update> = MutableLiveData()
    /**
     * Receives the checkDomain from the risk-level response whenever the response flag is anything
     * other than 1. The UI is expected to run the behaviour test and then call geeTestSuccess.
     */
    var showBehaveTest: MutableLiveData<String> = MutableLiveData()
    /**
     * Posted true by authorizeFailed(), which runs on both a cancelled and a failed third-party
     * authorization.
     */
    var authorizeFailed: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Receives the platform looked up in onAuthorizeFailed after the failure toast. The value can
     * be null when the manager has no platform for the id.
     */
    var googlePlayServicesAvailable: MutableLiveData<ThirdPlatform> = MutableLiveData()
    /**
     * Final output of a successful flow. jumpType 1 means UserLoginUtil reported the login process
     * as finished. jumpType 2 also carries the platform code, flag, user id, new-register marker
     * and, where known, avatar and nickname.
     */
    var loginInfo: MutableLiveData<LoginInfoBean> = MutableLiveData()
    /**
     * Re-entry guard for sendLoginScene. It is set to true before the request is built and cleared
     * again in doOnSubscribe.
     */
    private var isRequestingLogin = false



    /**
     * Platform code of the current login. Codes 4, 5, 9 and 11 are mapped by getPlatForm and the
     * analytics branches to google, facebook, snapchat and tiktok. register and Secret also send
     * it to the server.
     */
    private var mPlatform = 0
    /**
     * Third-party user or open id of the current login. sendLoginScene replaces a null value with
     * an empty string.
     */
    private var mAccount: String? = null
    /**
     * Token sent as the password of the current login, also normalised from null to an empty
     * string.
     */
    private var mPassword: String? = null
    /**
     * Profile sent with the login. register dereferences it with !!, so it must have been set by
     * sendLoginScene before a response with rcode 1 arrives.
     */
    private var mBindPlatform: BindPlatform? = null
    /**
     * Observer of the login request currently in flight. A new one is created for each
     * sendLoginScene call.
     */
    private var mLoginScene: SceneObserver<SceneResult<ResponseLogin>>? = null
    /**
     * Created lazily by whichever of thirdPlatformLogin or the three authorize callbacks runs
     * first, then reused.
     */
    private var mThirdPlatformManager: IThirdPlatformManager? = null
    /**
     * Facebook id and token are copied here in handleFacebookLogin, so the asynchronous picture
     * callbacks send the values captured at authorization time.
     */
    private var mFacebookUserId: String? = null
    private var mFacebookToken: String? = null
    /**
     * Built in onAuthorizeSucceeded. Its cover decides whether a Google picture is fetched, and
     * its nickname feeds the isNickname flag in reportLoginResult.
     */
    private var mThirdPlatformUserData: ThirdPlatformUserData? = null
    /**
     * Only handleLoginFlag sets this, and only for a non-zero id. The user-info request and
     * geeTestSuccess read it.
     */
    private var mUserId = 0L
    /**
     * Set to true when the login answer is rcode 1 (register needed). Nothing in this class sets
     * it back to false.
     */
    private var mIsNewRegister = false
    /**
     * Login or register flag, kept so that geeTestSuccess can continue the flow after the
     * asynchronous risk check.
     */
    private var mFlag = 0
    /**
     * Stored by thirdPlatformLogin. Snapchat and TikTok logins do not set it, so they use whatever
     * value an earlier call left.
     */
    private var mIsEnableGeeTest: Boolean = false
    /**
     * Platform returned for the last successful authorization. The main-thread runnable in
     * onAuthorizeSucceeded reads it again.
     */
    var thirdPlatform: ThirdPlatform? = null
    /**
     * Filled by mSnapcharCallback only when the Snapchat response has a value. Otherwise the
     * previous value stays.
     */
    var snapChatDisplayName: String? = null
    var snapChatExternalId: String? = null
    /**
     * A non-empty value makes handleLoginFlag use it as the avatar instead of the BindPlatform
     * portrait.
     */
    var snapChatAvatar: String = ""
    /**
     * True from startTokenGrant until a login state callback or the dismissSnap timer clears it.
     * dismissSnap reports status 2 only while it is still true.
     */
    private var snapcharLogin: Boolean = false
    /**
     * Snapchat access token read after the user data fetch succeeds. It is sent as the login
     * password.
     */
    var accessToken: String? = null


    /**
     * Receives SnapLogin state changes after initSnapchat registers it. Each callback re-posts its
     * work to the main handler, because it shows toasts and starts further SDK calls.
     */
    private var mLoginStateChangedListener: LoginStateController.OnLoginStateChangedListener =
        object : LoginStateController.OnLoginStateChangedListener {
            // Clears snapcharLogin so the delayed dismissSnap does not also report a status 2 for
            // the same attempt.
            override fun onLoginFailed() {
                ApplicationUtils.mMainHandler.post(Runnable {
                    Logz.d("Snapkit onLoginFailed")
                    resetSnapchat()
                    showProgressDialog.postValue(false)
                    ShowUtils.toastCenter(ResUtil.getString(R.string.share_auth_fail))
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT", "status", 0, "registerType", "snapchat")
                })
            }

            // Clears the pending flag before reporting status 1. The profile fetch in
            // getSnapChatDetails then continues the login through mSnapcharCallback.
            override fun onLoginSucceeded() {
                Logz.d("Snapkit onLoginSucceeded")
                ApplicationUtils.mMainHandler.post(Runnable {
                    resetSnapchat()
                    ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT", "status", 1, "registerType", "snapchat")
                    reportSnapChatLoginResult()
                    getSnapChatDetails()
                })
            }

            // On logout the dialog is hidden and the stored Snapchat token is cleared.
            override fun onLogout() {
                Logz.d("Snapkit onLogout")
                ApplicationUtils.mMainHandler.post(Runnable {
                    showProgressDialog.postValue(false)
                    signOutUser()
                })
            }
        }

    /**
     * Result of the profile query sent by getSnapChatDetails. Only onSuccess continues toward the
     * server login.
     */
    private var mSnapcharCallback: FetchUserDataCallback = object : FetchUserDataCallback {
        // A failed fetch is only logged here.
        override fun onFailure(p0: Boolean, p1: Int) {
            Logz.d("Snapkit FetchUserDataCallback onFailure")
        }

        override fun onSuccess(userDataResponse: UserDataResponse?) {
            ApplicationUtils.mMainHandler.post(Runnable {
                Logz.d("Snapkit FetchUserDataCallback onSuccess")
                // Without a data object the callback logs and stops, so no login request is sent.
                if (userDataResponse?.data == null) {
                    Logz.d("Snapkit FetchUserDataCallback userDataResponse?.getData() == null")
                } else {
                    // The token is read from the token manager at this point, after the grant has
                    // completed and the profile has been fetched.
                    accessToken = SnapLogin.getAuthTokenManager(getApplication<Application>()).accessToken
                    Logz.d("Snapkit already login")
                     val data: MeData? = userDataResponse?.data?.me
                    // Returning from the Runnable label ends just this posted block. A missing me
                    // object means no login.
                    if (data == null) {
                        return@Runnable
                    }
                    // Each profile field is copied only when present, so a null field keeps any
                    // value left from an earlier attempt in this view model.
                    if (data.displayName != null) {
                        snapChatDisplayName = data.displayName
                        Logz.d("Snapkit snapChatDisplayName is $snapChatDisplayName")
                    }
                    if (data.externalId != null) {
                        snapChatExternalId = data.externalId
                        Logz.d("Snapkit snapChatExternalId is $snapChatExternalId")
                    }
                    if (data.bitmojiData != null) {
                        if (data.bitmojiData.avatar != null) {
                            val avatar: String = data.bitmojiData.avatar!!
                            snapChatAvatar = avatar
                            Logz.d("Snapkit snapChatAvatar is $snapChatAvatar")
                        } else {
                            Logz.d("Snapkit snapChatAvatar is null")
                        }
                    }
                    // The bundle uses the keys BindPlatform reads. Id and unionId are fixed
                    // placeholders, gender is 0 and expiresTime is the current time. The external
                    // id doubles as openId and the access token as token.
                    val bundle = Bundle()
                    bundle.putInt("id", -1)
                    bundle.putString("openId", snapChatExternalId)
                    bundle.putString("token", accessToken)
                    bundle.putString("nickname", snapChatDisplayName)
                    bundle.putString("icon", snapChatAvatar)
                    bundle.putInt("gender", 0)
                    bundle.putLong("expiresTime", System.currentTimeMillis())
                    bundle.putString("unionId", "-1")
                    val platform = BindPlatform(bundle)
                    // Snapchat logs in with platform code 9, using the external id as the account
                    // and the access token as the password.
                    sendLoginScene(snapChatExternalId, accessToken, 9, platform)
                }
            })
        }
    }


    /**
     * Starts the Snapchat grant. It marks the attempt pending and shows the dialog first, then
     * runs the grant on the IO executor against the top activity. The outcome arrives through
     * mLoginStateChangedListener, so initSnapchat must have been called beforehand.
     */
    fun startTokenGrant() {
        snapcharLogin = true
        showProgressDialog.postValue(true)
        ThreadExecutor.IO.execute {
            SnapLogin.getAuthTokenManager(ActivityTaskManager.getInstance().topActivity).startTokenGrant()
        }
    }

    /**
     * Requests only the bitmoji avatar, display name and external id, which are the fields read in
     * mSnapcharCallback.onSuccess. If SnapLogin reports no logged-in user, the method just logs.
     */
    private fun getSnapChatDetails() {
        if (SnapLogin.isUserLoggedIn(getApplication<Application>())) {
            val queryString = "{me{bitmoji{avatar},displayName,externalId}}"
            SnapLogin.fetchUserData(getApplication<Application>(), queryString, null, mSnapcharCallback)
        } else {
            Logz.d("Snapkit 没有登陆Snapkit")

        }
    }

    /**
     * Clears any existing token first, so the next grant starts without a previous session. It
     * then registers the start listener and mLoginStateChangedListener on the login state
     * controller.
     */
    fun initSnapchat() {
        signOutUser()
        SnapLogin.getLoginStateController(getApplication<Application>()).addOnLoginStartListener { Logz.d("Snapkit onLoginStart") }
        SnapLogin.getLoginStateController(getApplication<Application>()).addOnLoginStateChangedListener(mLoginStateChangedListener)
    }

    /**
     * Clears the Snapchat token held by the SDK's token manager.
     */
    private fun signOutUser() {
        Logz.d("Snapkit  The user is unlinking their profile")
        SnapLogin.getAuthTokenManager(getApplication<Application>()).clearToken()
    }

    /**
     * Removes the state listener registered in initSnapchat, so callbacks stop reaching this view
     * model.
     */
    fun destroySnapChatListener() {
        SnapLogin.getLoginStateController(getApplication<Application>()).removeOnLoginStateChangedListener(mLoginStateChangedListener)
    }


    /**
     * Marks the Snapchat attempt as no longer pending.
     */
    private fun resetSnapchat() {
        this.snapcharLogin = false
    }

    /**
     * 延迟关闭加载框，Snapchat 仍在登录中时上报 status=2
     */
    fun dismissSnap() {
        // Fires THREAD_TIME (2000 ms) later on the main handler and hides the dialog. If no login
        // state callback has cleared snapcharLogin by then, it reports status 2 and clears the
        // flag. For example, if the user returns from Snapchat without finishing, status 2 is
        // logged two seconds later.
        ApplicationUtils.mMainHandler.postDelayed({
            showProgressDialog.postValue(false)
            if (snapcharLogin) {
                Logz.d("Snapkit report status=2")
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT", "status", 2, "registerType", "snapchat")
                resetSnapchat()
            }

        }, THREAD_TIME)
    }


    /**
     * Shared failure path for cancelled and failed authorizations. It hides the dialog, signals
     * the UI and shows the failure toast.
     */
    private fun authorizeFailed() {
        showProgressDialog.postValue(false)
        authorizeFailed.postValue(true)
        ToastUitls.showShortToast(R.string.授权登录失败)
    }

    /**
     * Maps the stored platform code to the name used in analytics, for example 9 gives "snapchat".
     * Any code other than 4, 5, 9 or 11 gives an empty string.
     */
    private fun getPlatForm(): String {
        var platform = ""
        when (mPlatform) {
            4 -> {
                platform = "google"
            }
            5 -> {
                platform = "facebook"
            }
            9 -> {
                platform = "snapchat"
            }
            11 -> {
                platform = "tiktok"
            }
        }
        return platform
    }


    /**
     * Google授权登录
     * @param bindPlatform
     * @param plat
     */
    private fun handleGoogleLogin(bindPlatform: BindPlatform, plat: ThirdPlatform) {
        // Reports the successful Google authorization before anything else, so the status event is
        // sent even if the profile handling below throws.
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT", "status", 1, "registerType", "google")
        try {
            // Unwraps the platform from ThirdPlatformWrapper. A different wrapper type or a null
            // orign throws, and the catch below still sends the login.
            val platform = ((plat as ThirdPlatformWrapper).orign ?: throw NullPointerException("null cannot be cast to non-null type com.dorvinia.cylavik.google.GooglePlatform")) as GooglePlatform
            if (!TextUtils.isNullOrEmpty(mThirdPlatformUserData?.cover)) {
                //通过头像Url获取图片Uri，Facebook授权则不需要
                platform.getGooglUserPicture(
                    mThirdPlatformUserData?.cover,
                    600,
                    object : IThirdPlatformManager.IGoogleUserImageCallBack {
                        // The fetched picture's Uri replaces the portrait before reporting, so
                        // isAvatar reflects the fetched image.
                        override fun onCompleted(uri: Uri) {
                            bindPlatform.portrait = uri.toString()
                            Logz.tag("LoginHandleViewModel")
                                .d("handleGoogleLogin onCompleted:$bindPlatform")
                            reportLoginResult(plat, bindPlatform, "google")
                            sendLoginScene(plat.userId, plat.token, 4, bindPlatform)
                        }

                        // A failed picture fetch still logs in, keeping whatever portrait the
                        // BindPlatform already had.
                        override fun onFailed(s: String) {
                            Logz.tag("LoginHandleViewModel")
                                .d("handleGoogleLogin onCompleted:$bindPlatform")
                            reportLoginResult(plat, bindPlatform, "google")
                            sendLoginScene(plat.userId, plat.token, 4, bindPlatform)
                        }
                    })

            } else {
                // With no cover URL there is nothing to fetch, so the report and the login happen
                // immediately with platform code 4.
                reportLoginResult(plat = plat, bindPlatform = bindPlatform, platForm = "google")
                Logz.tag("LoginHandleViewModel")
                    .d("handleGoogleLogin onCompleted:$bindPlatform")
                sendLoginScene(plat.userId, plat.token, 4, bindPlatform)
            }

        } catch (e: Exception) {
            // Any exception in the Google-specific handling falls back to the same report and
            // login, so an authorized user still reaches the server.
            e.printStackTrace()
            reportLoginResult(plat = plat, bindPlatform = bindPlatform, platForm = "google")
            sendLoginScene(plat.userId, plat.token, 4, bindPlatform)
        }

    }

    /**
     * 上报基本信息统计
     * @param plat
     * @param bindPlatform
     */
    private fun reportLoginResult(plat: ThirdPlatform, bindPlatform: BindPlatform, platForm: String) {
        // isGender is 1 only when the platform reports true, so a false value and an unknown value
        // both count as 0. isAvatar reads the portrait at call time, which is why callers set the
        // portrait first.
        val isGender = if (plat.userGender == true) 1 else 0
        //是否有头像
        val isAvatar = if (TextUtils.isEmpty(bindPlatform.portrait)) 0 else 1
        //是否有昵称
        val isNickname = if (TextUtils.isEmpty(mThirdPlatformUserData?.nickname)) 0 else 1
        ZYUmsAgentUtil.onEvent(
            "EVENT_ACCOUNT_LOGIN_AUTHORIZED_INFORMATION_RESULT",
            "isGender", isGender,
            "isAvatar", isAvatar,
            "isNickname", isNickname, "registerType", platForm
        )
    }

    /**
     * 上报SnapChat授权信息统计
     */

    private fun reportSnapChatLoginResult() {
        // Snapchat reports fixed values here: no gender, with avatar and nickname counted as
        // present.
        ZYUmsAgentUtil.onEvent(
            "EVENT_ACCOUNT_LOGIN_AUTHORIZED_INFORMATION_RESULT",
            "isGender", 0,
            "isAvatar", 1,
            "isNickname", 1, "registerType", "snapchat"
        )
    }

    /**
     * Facebook授权
     * @param bindPlatform
     * @param plat
     */
    private fun handleFacebookLogin(bindPlatform: BindPlatform, plat: ThirdPlatform) {
        // Reports the successful Facebook authorization before the picture lookup.
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT", "status", 1, "registerType", "facebook")
        try {
            // Throws when the wrapped platform is missing or not a FaceBookPlatform. The outer
            // catch then still reports and sends the login.
            val platform = ((plat as ThirdPlatformWrapper).orign ?: throw NullPointerException("null cannot be cast to non-null type com.dorvinia.cylavik.facebook.FaceBookPlatform")) as FaceBookPlatform

            // Copies the id and token to fields before the asynchronous picture request, because
            // the callbacks and the catch below send these fields.
            mFacebookUserId = plat.userId
            mFacebookToken = plat.token
            // Asks for a 600 by 600 picture of the authorized user. Both callbacks end in the same
            // report and login with platform code 5.
            platform.getFacebookUserPicture(plat.userId, "600", "600", object : IThirdPlatformManager.IFaceBookUserImageCallBack {
                override fun onFailed(s: String) {
                    Logz.tag("LoginHandleViewModel").d("getFacebookUserPicture onFailed:$s")
                    reportLoginResult(plat, bindPlatform, "facebook")
                    sendLoginScene(mFacebookUserId, mFacebookToken, 5, bindPlatform)
                }

                override fun onCompleted(s: String) {
                    val portraitString: String
                    try {
                        // The returned URL is percent-decoded before being stored, so an escape
                        // such as %2F becomes "/" in the portrait.
                        portraitString = URLDecoder.decode(s, "UTF-8")
                        bindPlatform.portrait = portraitString
                        Logz.tag("LoginHandleViewModel").d("getFacebookUserPicture onCompleted:$bindPlatform")
                    } catch (e1: UnsupportedEncodingException) {
                        e1.printStackTrace()
                    } finally {
                        // The finally block sends the login even when decoding fails. In that case
                        // the portrait stays unchanged.
                        reportLoginResult(plat, bindPlatform, "facebook")
                        sendLoginScene(mFacebookUserId, mFacebookToken, 5, bindPlatform)
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            reportLoginResult(plat, bindPlatform, "facebook")
            sendLoginScene(mFacebookUserId, mFacebookToken, 5, bindPlatform)
        }

    }

    /**
     * 获取第三方用户信息
     * @param platform
     * @return
     */
    private fun getThirdPlatformUserData(platform: ThirdPlatform): ThirdPlatformUserData {
        // Copies the platform's profile into a ThirdPlatformUserData for later use by the
        // reporting code and the Google picture lookup.
        val data = ThirdPlatformUserData()
        data.userId = platform.userId
        data.network = platform.id //社交平台ID
        data.platname = platform.name //社交平台名称
        data.nickname = platform.username
        data.cover = platform.userIcon
        //性别
        val userGender = platform.userGender
        // A null gender maps to GENDER_NONE, true to male and false to female.
        data.gender = if (userGender == null) ThirdPlatformUserData.Gender.GENDER_NONE else if (userGender) ThirdPlatformUserData.Gender.GENDER_MALE else ThirdPlatformUserData.Gender.GENDER_FEMALE

        //绑定信息
        val bindPlatform = BindPlatform(platform.bindPlatform.putToBundle()) //创建一份新的对象
        data.bindPlatform = bindPlatform
        return data
    }

    /**
     * 获取用户信息
     */
    private fun getUserInfoWithLoginFlag(flag: Int, onUserResult: () -> Unit = {}) {
        // Shows the dialog and requests user info for mUserId with a 20-second timeout.
        // doOnTerminate runs on both normal completion and error, including the timeout. It hides
        // the dialog and then runs onUserResult, so the caller's loginInfo post happens whether or
        // not the user info request succeeded.
        showProgressDialog.postValue(true)
        Logz.tag("LoginHandleViewModel").d("sendITUserInfoScene userId= %s", mUserId.toString())
        ModuleServiceUtil.UserService.module.sendITUserInfoScene(mUserId, "")
            .asObservable()
            .timeout(20, TimeUnit.SECONDS)
            .doOnTerminate {
                Logz.tag("LoginHandleViewModel").d("sendITUserInfoScene doOnTerminate ")
                showProgressDialog.postValue(false)
                onUserResult()
            }
            .doOnSubscribe { }
            .subscribe(object : SceneObserver<SceneResult<ResponseUserInfo>>() {
                override fun onSucceed(result: SceneResult<ResponseUserInfo>?) {
                    Logz.tag("LoginHandleViewModel")
                        .d("sendITUserInfoScene onSucceed result=%s,userId= %s", result, mUserId.toString())
                    // A null result or response is ignored. The terminate hook still hides the
                    // dialog and continues the flow.
                    if (result == null) {
                        return
                    }
                    val responseUserInfoResult = result.resp
                    if (responseUserInfoResult == null) {
                        return
                    }
                    //rcode 请求结果
                    if (responseUserInfoResult.rcode != 0) {
                        val msg = result.resp?.prompt?.msg ?: ""
                        val content = TextUtils.getValibText(msg)
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT",
                            "errType", "0x5301",
                            "errorCode", responseUserInfoResult.rcode,
                            "content", content
                        )
                    }
                }

                // Transport failures are reported with the fixed code "-520" before the base class
                // handles the exception.
                override fun onFailed(e: SceneException) {
                    Logz.tag("LoginHandleViewModel").d("sendITUserInfoScene onFailed userId= %s", mUserId.toString())
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT",
                        "errType", "0x5301",
                        "errorCode", "-520",
                        "content", ""
                    )
                    super.onFailed(e)
                }
            })
    }

    /**
     * 第三方平台授权登录
     * @param context
     * @param platformId
     * @param isEnableGeeTest
     */

    fun thirdPlatformLogin(context: Context, platformId: Int, isEnableGeeTest: Boolean) {
        // Starts authorization for platformId. The result arrives through this view model's
        // OnAuthorizeCallback methods. Nothing happens unless the manager knows the platform and
        // the context is a BaseActivity.
        Logz.tag("LoginHandleViewModel").d("LoginPresenter shareSDKLogin platformId=%s", platformId)
        mIsEnableGeeTest = isEnableGeeTest
        if (mThirdPlatformManager == null) {
            mThirdPlatformManager = ThirdPlatformManagerFactory.createThirdPlatformManager()
        }
        val platform = mThirdPlatformManager?.getPlatform(platformId)
        if (platform != null && context is BaseActivity) {
            // An account that is already authorized is removed first, so the user goes through
            // authorization again.
            if (platform.isValid) {
                //如果已授权,则先取消授权
                platform.removeAccount(context, false, false)
            }
            //尝试第三方授权
            if (platform.authorize(context, this)) {
                //设置取消授权事件
                context.showProgressDialog(true) { platform.removeAccount(context, true, false) }
            }
        } else {
            Logz.tag("LoginHandleViewModel").e("shareSDK login error.")
        }
    }

    /**
     * Looks up the authorized platform and keeps it in thirdPlatform. The work then moves to the
     * main handler, because the picture lookups and the login request are started from there.
     */
    override fun onAuthorizeSucceeded(id: Int) {
        Logz.tag("LoginHandleViewModel").d("LoginPresenter onAuthorizeSucceeded platform=%s", id)
        if (mThirdPlatformManager == null) {
            mThirdPlatformManager = ThirdPlatformManagerFactory.createThirdPlatformManager()
        }
        thirdPlatform = mThirdPlatformManager?.getPlatform(id)
        if (thirdPlatform != null) {
            ApplicationUtils.mMainHandler.post(Runnable {
                // Copies the mutable property to a local so it can be null-checked and smart-cast
                // inside the runnable.
                val tp = thirdPlatform
                if (tp != null) {
                    mThirdPlatformUserData = getThirdPlatformUserData(tp)
                    // A second BindPlatform copy is built for the login, separate from the one
                    // stored in mThirdPlatformUserData.
                    val bindPlatform = BindPlatform(tp.bindPlatform.putToBundle())
                    // Id 32 goes to the Google handler and id 33 to the Facebook handler. Any
                    // other id does nothing here, so no login is sent for it.
                    if (tp.id == 32) {
                        //Google平台登录
                        handleGoogleLogin(bindPlatform, tp)
                    } else if (tp.id == 33) {
                        //Facebook平台登录
                        handleFacebookLogin(bindPlatform, tp)
                    }
                }
            })

        }

    }

    /**
     * The UI failure path runs first. A cancel report with status 2 is sent only for platform 33.
     */
    override fun onAuthorizeCanceled(id: Int) {
        authorizeFailed()
        if (mThirdPlatformManager == null) {
            mThirdPlatformManager = ThirdPlatformManagerFactory.createThirdPlatformManager()
        }
        val platform = mThirdPlatformManager?.getPlatform(id)
        if (platform != null && platform.id == 33) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT",
                "status",
                2,
                "registerType",
                "facebook",
                "errorType",
                "用户取消授权"
            )
        }
    }

    /**
     * The failure reports for 32 and 33 are posted to the main handler. authorizeFailed and the
     * googlePlayServicesAvailable post below run synchronously, before those reports are sent.
     */
    override fun onAuthorizeFailed(id: Int, authorizeError: IThirdPlatformManager.AuthorizeError?) {
        if (mThirdPlatformManager == null) {
            mThirdPlatformManager = ThirdPlatformManagerFactory.createThirdPlatformManager()
        }
        val platform = mThirdPlatformManager?.getPlatform(id)
        if (platform != null) {
            ApplicationUtils.mMainHandler.post(Runnable {
                if (platform.id == 32) {
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT",
                        "status",
                        0,
                        "registerType",
                        "google",
                        "errorType",
                        authorizeError?.errMsg
                    )
                }
                if (platform.id == 33) {
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT",
                        "status",
                        0,
                        "registerType",
                        "facebook",
                        "errorType",
                        authorizeError?.errMsg
                    )
                }
            })

        }
        authorizeFailed()
        // The looked-up platform, possibly null, is posted for every platform id, not only Google.
        googlePlayServicesAvailable.postValue(platform)
    }

    /**
     * Shared entry point for all four login paths. It returns at once while the guard is set,
     * stores its arguments in the fields that later steps read, shows the dialog and sends the
     * login with a fresh LoginSceneObserver.
     */
    private fun sendLoginScene(account: String?, password: String?, platform: Int, bindPlatform: BindPlatform?) {
        if (isRequestingLogin) {
            return
        }
        isRequestingLogin = true
        Logz.tag("LoginHandleViewModel").d("sendLoginScene account=%s", account)
        // Null account or password values become empty strings, so register and Secret work with
        // non-null fields.
        mAccount = account ?: ""
        mPassword = password ?: ""
        mPlatform = platform
        mBindPlatform = bindPlatform

        //处理过长昵称
        if (bindPlatform != null && !TextUtils.isEmpty(bindPlatform.nickname) && bindPlatform.nickname.length >= 50) {
            val oldNickname = bindPlatform.nickname
            val newNickname = oldNickname.substring(0, 50)
            bindPlatform.nickname = newNickname
        }
        showProgressDialog.postValue(true)
        mLoginScene = LoginSceneObserver()
        // The request is subscribed and observed on the Android main thread, so the observer's
        // callbacks run there.
        val observable = UserSceneWrapper.getInstance().sendITLoginScene(mAccount, mPassword, platform, bindPlatform).asObservable()
            .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                mLoginScene?.unSubscribe()
                isRequestingLogin = false
            }
        // mLoginScene was assigned just above, so the non-null assertion holds here.
        observable.subscribe(mLoginScene!!)
    }

    /**
     * Writes the session uid only when it differs from the stored one.
     */
    private fun setUserId(userId: Long) {
        if (ZySessionDbHelper.getSession().sessionUid != userId) {
            ZySessionDbHelper.getSession().sessionUid = userId
        }
    }

    /**
     * Handles the login response. Null results or responses are dropped. Failures go to the base
     * SceneObserver.
     */
    private inner class LoginSceneObserver :
        SceneObserver<SceneResult<ResponseLogin>>() {
        override fun onSucceed(responseLoginsceneResult: SceneResult<ResponseLogin>?) {
            if (responseLoginsceneResult == null) {
                return
            }

            if (responseLoginsceneResult.resp == null) {
                return
            }
            handleLoginSucceed(responseLoginsceneResult.resp)
        }
    }

    /**
     * 处理登录返回结果
     * @param pbResp
     */
    private fun handleLoginSucceed(pbResp: ResponseLogin) {
        // Acts only when the response carries an rcode. Any app config is parsed into the tab and
        // chat managers before the rcode branch, so it is applied whatever the outcome.
        Logz.tag("LoginHandleViewModel").d("BaseAuthorizeActivity handleLoginSucceed rcode = %d ", pbResp.rcode)
        if (pbResp.hasRcode()) {
            if (pbResp.hasAppConfig()) {
                Logz.d("handleLoginSucceed pbResp.appConfig is 授权登录 %s ", pbResp.appConfig)
                MatchTabControlManager.parseLoginAppConfig(pbResp.appConfig)
                Logz.tag("updateAppConfig").d("parse from LoginHandleViewModel")
                NavTabPageManager.parseLoginAppConfig(pbResp.appConfig)
                ChatTopVisibleHelper.parseConfigAndStore(pbResp.appConfig)
            }
            when (pbResp.rcode) {
                0 -> {
                    // Success needs both userId and flag. The success event is sent only for codes
                    // 5, 4, 9 and 11, but handleLoginFlag runs for every code.
                    if (pbResp.hasUserId() && pbResp.hasFlag()) {
                        if (mPlatform == 5) {
                            ZYUmsAgentUtil.onEvent(
                                "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                "type", "login",
                                "errorType", "",
                                "registerType", "facebook", "result", "1", true
                            )
                        } else if (mPlatform == 4) {
                            ZYUmsAgentUtil.onEvent(
                                "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                "type", "login",
                                "errorType", "",
                                "registerType", "google", "result", "1", true
                            )

                        } else if (mPlatform == 9) {
                            ZYUmsAgentUtil.onEvent(
                                "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                "type", "login",
                                "errorType", "",
                                "registerType", "snapchat", "result", "1", true
                            )
                        } else if (mPlatform == 11) {
                            ZYUmsAgentUtil.onEvent(
                                "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                "type", "login",
                                "errorType", "",
                                "registerType", "tiktok", "result", "1", true
                            )
                        }
                        handleLoginFlag(pbResp.userId, pbResp.flag)
                    }
                }

                // rcode 1 means the account must be registered with the returned key. It marks the
                // user as new, so the jumpType 2 result carries isNewRegister.
                1 -> {
                    if (pbResp.hasKey()) {
                        mIsNewRegister = true
                        register(pbResp.key)
                    }
                }

                // rcode 2 hides the dialog, shows the update dialog when an update is attached,
                // and reports a failed login with errorType "2".
                2 -> {
                    showProgressDialog.postValue(false)
                    if (pbResp.hasUpdate()) {
                        val update = Update(pbResp.update)
                        showUpdateDialog.postValue(update)
                    }
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                        "type", "login",
                        "errorType", "" + pbResp.rcode,
                        "registerType", getPlatForm(), "result", "0", true
                    )
                }

                else -> {
                    // Any other rcode shows the server prompt if it has text and reports the code.
                    // For example, rcode 7 on platform 5 gives errorType "7" with registerType
                    // "facebook".
                    val msg: String = pbResp.prompt?.msg ?: ""
                    if (msg.isNotEmpty()) {
                        ToastUitls.showShortToast(msg)
                    }
                    showProgressDialog.postValue(false)
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                        "type", "login",
                        "errorType", "" + pbResp.rcode, "registerType", getPlatForm(), "result", "0", true
                    )
                }
            }
        }
    }

    /**
     * 注册
     * @param key
     */
    private fun register(key: String) {
        // Encryption runs on the IO executor. Secret reads mBindPlatform, which must be non-null,
        // and the register request is then sent from that thread.
        Logz.tag("LoginHandleViewModel").d("register key=%s", key)
        ThreadExecutor.IO.execute {
            // invoke() fills extraText and secretText. If an exception occurs inside it, the
            // values not yet set stay empty strings and the request is still sent.
            val encrypt: Secret = Secret(mBindPlatform!!, key).invoke()
            sendITRegisterScene(encrypt.extraText, encrypt.secretText)
        }
    }

    /**
     * 向服务器发送请求注册的场景
     *
     * @param extraText
     * @param secretText
     */
    private fun sendITRegisterScene(extraText: String, secretText: String) {
        // Sends the register request with the stored login fields and the encrypted texts, with a
        // 30-second timeout and results delivered on the main thread.
        Logz.tag("LoginHandleViewModel")
            .d("sendITRegisterScene extraText=%s,secretText=%s", extraText, secretText)
        Logz.tag("LoginHandleViewModel")
            .d("sendITRegisterScene mBindPlatform=$mBindPlatform")
        // The portrait is emptied before registering. handleLoginFlag reads the same object later,
        // so a newly registered user's LoginInfoBean avatar is empty unless snapChatAvatar is set.
        mBindPlatform?.portrait = ""
        UserSceneWrapper.getInstance().sendITRegisterScene(
            mAccount,
            mPassword,
            mPlatform,
            mBindPlatform,
            extraText,
            secretText
        ).asObservable().timeout(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SceneObserver<SceneResult<ResponseRegister>>() {
                // Reads the raw ResponseRegister from the completed scene and hands any prompt to
                // PromptUtil. This runs independently of the rcode handling in onSucceed.
                override fun onComplete(sceneBase: QuasaFenSceneBase<*>?) {
                    super.onComplete(sceneBase)
                    var pb: ResponseRegister? = null
                    if (sceneBase?.reqResp?.response is ITResponseRegister) {
                        pb = (sceneBase.reqResp?.response as ITResponseRegister?)?.pbResp as ResponseRegister?
                    }
                    if (pb != null && pb.hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(pb.prompt)
                    }
                }

                override fun onSucceed(result: SceneResult<ResponseRegister>?) {
                    Logz.tag("LoginHandleViewModel").d("sendITRegisterScene onSucceed result=%s", result)
                    if (result == null) {
                        return
                    }
                    val responseRegisterResult = result.resp
                    if (responseRegisterResult == null) {
                        return
                    }
                    Logz.tag("LoginHandleViewModel")
                        .d("sendITRegisterScene onSucceed rcode=%s",responseRegisterResult.rcode)
                    // rcode 0 stores the returned key in session slot 11 and, when a user id is
                    // present, reports success and continues through handleLoginFlag using
                    // registerFlag as the flag.
                    when (responseRegisterResult.rcode) {
                        0 -> {
                            showProgressDialog.postValue(false)
                            if (responseRegisterResult.hasKey()) {
                                ZySessionDbHelper.getSession()
                                    .setValue(11, responseRegisterResult.key)
                            }
                            if (responseRegisterResult.hasUserId()) {
                                if (mPlatform == 5) {
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                        "type", "register",
                                        "registerType", "facebook",
                                        "errorType", "", "result", "1", true
                                    )

                                } else if (mPlatform == 4) {
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                        "type", "register",
                                        "registerType", "google",
                                        "errorType", "", "result", "1", true
                                    )

                                } else if (mPlatform == 9) {
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                        "type", "register",
                                        "registerType", "snapchat",
                                        "errorType", "", "result", "1", true
                                    )
                                } else if (mPlatform == 11) {
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                        "type", "register",
                                        "registerType", "tiktok",
                                        "errorType", "", "result", "1", true
                                    )
                                }
                                handleLoginFlag(responseRegisterResult.userId, responseRegisterResult.registerFlag)
                            }
                        }

                        // rcode 1 hides the dialog. Only when an update is attached does it show
                        // the update dialog and send the "需要更新" event for the current platform.
                        1 -> {
                            showProgressDialog.postValue(false)
                            if (responseRegisterResult.hasUpdate()) {
                                val update = Update(responseRegisterResult.update)
                                showUpdateDialog.postValue(update)
                                if (mPlatform == 5) {
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                        "type", "register",
                                        "registerType", "facebook",
                                        "errorType", "需要更新", "result", "0", true
                                    )

                                } else if (mPlatform == 4) {
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                        "type", "register",
                                        "registerType", "google",
                                        "errorType", "需要更新", "result", "0", true
                                    )

                                } else if (mPlatform == 9) {
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                        "type", "register",
                                        "registerType", "snapchat",
                                        "errorType", "需要更新", "result", "0", true
                                    )
                                } else if (mPlatform == 11) {
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                        "type", "register",
                                        "registerType", "tiktok",
                                        "errorType", "需要更新", "result", "0", true
                                    )
                                }
                            }

                        }

                        else ->  {
                            // Other codes hide the dialog and report errorType "register:" plus
                            // the code. For example, rcode 3 on platform 4 gives "register:3" with
                            // registerType "google".
                            showProgressDialog.postValue(false)
                            if (mPlatform == 5) {
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                    "type", "register",
                                    "registerType", "facebook",
                                    "errorType", "register:" + responseRegisterResult.rcode,
                                    "result",
                                    "0", true
                                )

                            } else if (mPlatform == 4) {
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                    "type", "register",
                                    "registerType", "google",
                                    "errorType", "register:" + responseRegisterResult.rcode,
                                    "result",
                                    "0", true
                                )

                            } else if (mPlatform == 9) {
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                    "type", "register",
                                    "registerType", "snapchat",
                                    "errorType", "register:" + responseRegisterResult.rcode,
                                    "result",
                                    "0", true
                                )
                            } else if (mPlatform == 11) {
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                    "type", "register",
                                    "registerType", "tiktok",
                                    "errorType", "register:" + responseRegisterResult.rcode,
                                    "result",
                                    "0", true
                                )
                            }
                        }
                    }
                }

                // Transport failures, including the 30-second timeout, hide the dialog and report
                // errorType as the message, a dash and the error code, for example "msg-5".
                override fun onFailed(e: SceneException) {
                    Logz.tag("LoginHandleViewModel").d("sendITRegisterScene onFailed")
                    super.onFailed(e)
                    showProgressDialog.postValue(false)
                    if (mPlatform == 5) {
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                            "type", "register",
                            "registerType", "facebook", "errorType", "" + e.errMsg + "-" + e.errCode, "result",
                            "0", true
                        )

                    } else if (mPlatform == 4) {
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                            "type", "register",
                            "registerType", "google", "errorType", "" + e.errMsg + "-" + e.errCode, "result",
                            "0", true
                        )
                    } else if (mPlatform == 9) {
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                            "type", "register",
                            "registerType", "snapchat", "errorType", "" + e.errMsg + "-" + e.errCode, "result",
                            "0", true
                        )
                    } else if (mPlatform == 11) {
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                            "type", "register",
                            "registerType", "tiktok", "errorType", "" + e.errMsg + "-" + e.errCode, "result",
                            "0", true
                        )
                    }
                }
            })
    }

    /**
     * 处理登录状态
     *
     * @param userId
     * @param flag
     */
    private fun handleLoginFlag(userId: Long, flag: Int) {
        // Ignores a zero user id. Otherwise it stores the id and flag for geeTestSuccess and
        // writes the session uid. It then either runs the risk check or fetches user info and
        // posts the matching LoginInfoBean.
        Logz.tag("LoginHandleViewModel").d("handleLoginFlag flag=%s userId=%s", flag, userId)
        if (userId == 0L) {
            Logz.tag("LoginHandleViewModel").e("handleLoginFlag userId = 0")
            return
        }
        mUserId = userId
        mFlag = flag
        setUserId(userId)
        if (UserLoginUtil.isUserFinishLoginProcess(flag)) {
            // With GeeTest enabled, session slot 12 is first reset to 0. geeTestSuccess later
            // writes mFlag into it once the check passes.
            if (mIsEnableGeeTest) {
                ZySessionDbHelper.getSession().setValue(12, 0)
                sendCheckRiskLevel()
            } else {
                getUserInfoWithLoginFlag(flag) {

                    loginInfo.postValue(
                        LoginInfoBean(
                            jumpType = 1,
                        )
                    )
                }
            }
        } else {
/** 记录用户进入了登录流程第一步  */
            SharedPreferencesCommonUtils.setInStepLoginRecord(true)
            if (mIsEnableGeeTest) {
                ZySessionDbHelper.getSession().setValue(12, 0)
                sendCheckRiskLevel()
            } else {
                // A non-empty Snapchat avatar takes precedence over the BindPlatform portrait. The
                // field keeps its value across attempts in this view model.
                if (snapChatAvatar.isNotEmpty()) {
                    getUserInfoWithLoginFlag(flag) {
                        val nickName: String = mBindPlatform?.nickname ?: ""
                        loginInfo.postValue(
                            LoginInfoBean(
                                jumpType = 2,
                                bindPlatform = mPlatform,
                                flag = flag,
                                userId = mUserId,
                                isNewRegister = mIsNewRegister,
                                avatar = snapChatAvatar,
                                nickName = nickName,
                            )
                        )
                    }
                } else {
                    getUserInfoWithLoginFlag(flag) {
                        val portrait: String = mBindPlatform?.portrait ?: ""
                        val nickName: String = mBindPlatform?.nickname ?: ""
                        loginInfo.postValue(
                            LoginInfoBean(
                                jumpType = 2,
                                bindPlatform = mPlatform,
                                flag = flag,
                                userId = mUserId,
                                isNewRegister = mIsNewRegister,
                                avatar = portrait,
                                nickName = nickName,
                            )
                        )
                    }
                }

            }

        }

    }

    /**
     * Continues the flow after the risk check passes. sendCheckRiskLevel calls it directly, and
     * the UI can call it after the behaviour test. It re-applies the stored user id, writes mFlag
     * into session slot 12 and posts jumpType 1 or 2 using the same test as handleLoginFlag.
     */
    fun geeTestSuccess() {
        setUserId(mUserId)
        ZySessionDbHelper.getSession().setValue(12, mFlag)
        if (UserLoginUtil.isUserFinishLoginProcess(mFlag)) {
            getUserInfoWithLoginFlag(mFlag) {

                loginInfo.postValue(
                    LoginInfoBean(
                        jumpType = 1,
                    )
                )
            }
        } else {
            /** 记录用户进入了登录流程第一步  */
            SharedPreferencesCommonUtils.setInStepLoginRecord(true)
            // Unlike handleLoginFlag, this jumpType 2 result passes no avatar or nickname.
            getUserInfoWithLoginFlag(mFlag) {
                loginInfo.postValue(
                    LoginInfoBean(
                        jumpType = 2,
                        bindPlatform = mPlatform,
                        flag = mFlag,
                        userId = mUserId,
                        isNewRegister = mIsNewRegister,
                    )
                )
            }
        }
    }

    /**
     * 校验设备风险等级
     */
    private fun sendCheckRiskLevel() {
        // The server check runs only when the stored "isEnableBehaveCheck" preference is 1.
        // Otherwise the flow goes straight to geeTestSuccess.
        if (SharedPreferencesUtils.getInt("isEnableBehaveCheck", 0) == 1) {
            CommonSceneWrapper.getInstance()
                .sendITRequestCheckPhoneRiskLevel(mBindPlatform?.openId, 3)
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    SceneObserver<SceneResult<ResponseCheckPhoneRiskLevel>>() {
                    // A failed request shows the no-network hint and reports "-520". The flow
                    // stops here until the user retries.
                    override fun onFailed(e: SceneException) {
                        super.onFailed(e)
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT",
                            "errType", "0x5016",
                            "errorCode", "-520",
                            "content", ""
                        )
                    }

                    override fun onSucceed(result: SceneResult<ResponseCheckPhoneRiskLevel>?) {
                        if (result != null && result.resp != null) {
                            // A response flag of 1 lets the login continue. Flag 0 and any other
                            // value ask the UI to run the behaviour test at checkDomain.
                            if (result.resp.rcode == 0) {
                                val flag: Int = result.resp.flag
                                if (flag == 0) {
                                    //需要识别客户端验证
                                    showBehaveTest.postValue(result.resp.checkDomain)
                                } else if (flag == 1) {
                                    geeTestSuccess()
                                } else {
                                    //未知flag，回退到行为验证
                                    showBehaveTest.postValue(result.resp.checkDomain)
                                }
                            } else {
                                // A non-zero rcode is only reported with the sanitized prompt
                                // text. No LiveData is posted, so the flow stops here.
                                val msg: String = result.resp?.prompt?.msg ?: ""
                                val content = TextUtils.getValibText(msg)
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT",
                                    "errType", "0x5016",
                                    "errorCode", result.resp.rcode, "content", content
                                )
                            }

                        }
                    }
                })
        } else {
            geeTestSuccess()
        }
    }

    class Jump(
        var jumpType: Int,
        var bindPlatform: Int,
        var flag: Int,
        var userId: Long,
        var isNewRegister: Boolean,
        var avatar: String = "",
        var nickName: String = "",
    ) {
        constructor(jumpType: Int) : this(jumpType, 0, 0, 0L, false)
    }


    /**
     * Separate from the login flow. It fetches the area list for the caller's IP, and on rcode 0
     * stores the local area and the full list in AreaCodeManager. ScenesHelper.isEmpty guards the
     * response before its fields are read.
     */
    fun getMineDefaultArea() {
        CommonSceneWrapper.getInstance().sendITRequestIpAreaList()
            .asObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SceneObserver<SceneResult<ResponseIpAreaList>>() {
                override fun onSucceed(result: SceneResult<ResponseIpAreaList>) {
                    if (ScenesHelper.isEmpty(result)) {
                        return
                    }
                    if (result.resp.rcode == 0) {
                        Logz.tag("LoginHandleViewModel")
                            .d("[提前]获取默认的地区码：%s 地区名字是 %s", result.resp.area.code, result.resp.area.title)
                        AreaCodeManager.getInstance().setLocalArea(result.resp.area)
                        AreaCodeManager.getInstance().setNewData(result.resp.areaListList)
                    }
                }

                override fun onFailed(e: SceneException) {
                    super.onFailed(e)
                }
            })

    }

    /**
     * Builds the two register payloads from the device, the BindPlatform and the outer mAccount
     * and mPassword. extraText is plain "deviceId,model,keyText". secretText is the comma-joined
     * profile encrypted with the server key.
     */
    private inner class Secret(private val bindPlatform: BindPlatform, private val secretKey: String) {
        var extraText = ""
            private set
        var secretText = ""
            private set

        operator fun invoke(): Secret {
            try {
                val deviceId = MobileUtils.getDeviceId()
                val model = MobileUtils.getPhoneModel()
                val keyText = LizhiSecret.getEncryptPid()
                extraText = "$deviceId,$model,$keyText"
                // Each value goes through getValibText before joining. The order is provider,
                // nickname, platform id, phone, gender, mac, channel, keyText, password, and the
                // encrypted string depends on it.
                val provider = TextUtils.getValibText(model)
                val nickname = TextUtils.getValibText(bindPlatform.nickname)
                val platform = bindPlatform.id
                val phone = TextUtils.getValibText(mAccount)
                val gender = TextUtils.getValibText(bindPlatform.gender.toString())
                val mac = TextUtils.getValibText(deviceId)
                val channel_id = TextUtils.getValibText(ConstUtil.getChannelID())
                val password = TextUtils.getValibText(mPassword)
                secretText = LizhiSecret.encryptString(
                    secretKey,
                    ("$provider,$nickname,$platform,$phone,$gender,$mac" + "," + channel_id) + "," +
                            keyText + "," + password
                )
                Logz.tag("LoginHandleViewModel").e("secretText=%s", secretText)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Returns itself so the caller can construct, invoke and read both texts in a single
            // expression.
            return this
        }
    }

    fun startTiktok(event: TikTokLoginBean) {
        // The TikTok authorization code fills both openId and token. The nickname is fixed to
        // "tiktok", and the id and unionId use the same placeholders as the Snapchat bundle.
        val bundle = Bundle()
        bundle.putInt("id", -1)
        bundle.putString("openId", event.authorizationCode)
        bundle.putString("token", event.authorizationCode)
        bundle.putString("nickname", "tiktok")
        bundle.putLong("expiresTime", System.currentTimeMillis())
        bundle.putString("unionId", "-1")
        val platform = BindPlatform(bundle)
        // The login is sent with platform code 11, which the analytics branches report as tiktok.
        sendLoginScene(
            snapChatExternalId,
            accessToken,
            11,
            platform
        )
    }

    companion object {
        /**
         * Delay in milliseconds that dismissSnap waits before hiding the dialog and checking for a
         * pending Snapchat attempt.
         */
        const val THREAD_TIME = 2000L
    }
}
