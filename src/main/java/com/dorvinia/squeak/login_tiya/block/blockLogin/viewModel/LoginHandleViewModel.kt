/*
 * Drives third-party sign-in for the login screen. It starts platform authorization and turns the
 * authorized account into a BindPlatform. It then sends that to the server's login request and, by
 * response code, finishes login, registers a new account with an encrypted device and profile
 * payload, or shows update and error prompts. Results reach the UI only through the
 * MutableLiveData fields, set with postValue so any thread can set them. Login state is shared
 * through fields: sendLoginScene stores account, password, platform code and BindPlatform, and
 * handleLoginFlag stores user id and flag; register, geeTestSuccess and the analytics events read
 * these later, so they must run after the call that fills them.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.snapchat.kit.sdk.SnapLogin
import com.dorvinia.cylavik.facebook.FaceBookPlatform
import com.dorvinia.cylavik.google.GooglePlatform
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.Ln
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
import com.dorvinia.squeak.base.base.views.activities.BaseActivity
import com.dorvinia.squeak.common.base.manager.NavTabPage.MatchTabControlManager
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.network.CommonSceneWrapper
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ConstUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.UserLoginUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.bean.BindPlatform
import com.dorvinia.squeak.login_tiya.bean.ThirdPlatformUserData
import com.dorvinia.squeak.login_tiya.bean.TikTokLoginBean
import com.dorvinia.squeak.login_tiya.network.UserSceneWrapper
import com.dorvinia.squeak.login_tiya.network.serverpackets.ITResponseRegister
import com.dorvinia.squeak.share_tiya.ThirdPlatformManagerFactory
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

/**
 * 第三方登陆逻辑相关代码
 */
class LoginHandleViewModel(application: Application) : AndroidViewModel(application),
    IThirdPlatformManager.OnAuthorizeCallback {
    /**
     * flag = 0
     */
    private var mFlag: Int = 0

    /**
     * userId = 0
     */
    private var mUserId: Long = 0

    /**
     * 是否可以开启极验
     */
    private var mIsEnableGeeTest: Boolean = false

    /**
     * Set to true only when the login response asks for registration. Nothing shown resets it, so
     * it stays true for later logins through the same instance and is passed into Jump as
     * isNewRegister.
     */
    private var mIsNewRegister: Boolean = false
    /**
     * Server login platform code stored by sendLoginScene. getPlatForm and the analytics branches
     * map 4 to google, 5 to facebook, 9 to snapchat and 11 to tiktok; any other value maps to an
     * empty name.
     */
    private var mPlatform = 0
    /**
     * Profile snapshot built from the authorized platform on the main thread. handleGoogleLogin
     * reads its cover and reportLoginResult its nickname, so it must be filled before either runs.
     */
    private var mThirdPlatformUserData: ThirdPlatformUserData? = null
    /**
     * Created on first need by whichever callback or entry point reaches it first; every use
     * checks for null before calling the factory.
     */
    private var mThirdPlatformManager: IThirdPlatformManager? = null
    /**
     * Last platform resolved for a successful authorization. It is read inside the posted
     * runnable, so the value used is the one current when the runnable runs.
     */
    var thirdPlatform: ThirdPlatform? = null
    /**
     * Facebook id and token copied from the wrapper before the picture request, then sent as
     * account and password for login.
     */
    private var mFacebookUserId: String? = null
    private var mFacebookToken: String? = null
    /**
     * Password and account actually sent, with null replaced by an empty string; register and
     * Secret reuse them.
     */
    private var mPassword: String? = null
    private var mAccount: String? = null
    /**
     * BindPlatform of the current login attempt. register dereferences it with !!, so a response
     * asking for registration requires sendLoginScene to have received a non-null one.
     */
    private var mBindPlatform: BindPlatform? = null

    /**
     * loading
     */
    var showProgressDialog: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 检测网络
     */
    var showNetCheckDialog: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * 更新弹窗
     */
    var showUpdateDialog: MutableLiveData<Update> = MutableLiveData()

    /**
     * 触发检测行为验证
     */
    var showBehaveTest: MutableLiveData<String> = MutableLiveData()

    /**
     * 授权失败
     */
    var authorizeFailed: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Google Play 是否可用
     */
    var googlePlayServicesAvailable: MutableLiveData<ThirdPlatform> = MutableLiveData()

    /**
     * 跳转页面
     */
    var jump: MutableLiveData<Jump> = MutableLiveData()

    /**
     * When non-empty, this avatar replaces the BindPlatform portrait in the Jump that
     * handleLoginFlag posts for an unfinished login.
     */
    var snapChatAvatar: String = ""
    /**
     * Public values set from outside this class; startTiktok passes snapChatExternalId as account
     * and accessToken as password.
     */
    var snapChatExternalId: String? = null
    var snapChatDisplayName: String? = null
    var accessToken: String? = null

    /**
     * Resolves the platform on the calling thread, then builds user data and dispatches on the
     * main handler. Id 32 goes to handleGoogleLogin and id 33 to handleFacebookLogin; other ids do
     * nothing further.
     */
    override fun onAuthorizeSucceeded(platform: Int) {
        Ln.d("LoginPresenter onAuthorizeSucceeded platform=%s", platform)
        if (mThirdPlatformManager == null) {
            mThirdPlatformManager = ThirdPlatformManagerFactory.createThirdPlatformManager()
        }
        thirdPlatform = mThirdPlatformManager?.getPlatform(platform)

        if (thirdPlatform != null) {
            ApplicationUtils.mMainHandler.post {
                thirdPlatform?.let {
                    // Must be built before the handlers, since reportLoginResult reads its
                    // nickname and the Google path reads its cover.
                    mThirdPlatformUserData = getThirdPlatformUserData(it)
                    // A new BindPlatform object built from the platform's bundle; the handlers set
                    // the portrait on this instance and send it to the server.
                    val bindPlatform = BindPlatform(it.bindPlatform.putToBundle())
                    if (it.id == 32) {
                        handleGoogleLogin(bindPlatform, it)
                    } else if (it.id == 33) {
                        handleFacebookLogin(bindPlatform, it)
                    }
                }
            }
        }
    }

    /**
     * Every path ends with reportLoginResult and sendLoginScene with platform code 5: picture
     * success, picture failure, or any exception such as a failed cast. Login therefore proceeds
     * even without an avatar.
     */
    private fun handleFacebookLogin(bindPlatform: BindPlatform, plat: ThirdPlatform) {
        ZYUmsAgentUtil.onEvent(
            "EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT",
            "status",
            1,
            "registerType",
            "facebook"
        )
        try {
            // If plat is not a ThirdPlatformWrapper around a FaceBookPlatform, the cast throws and
            // the catch below still logs in. mFacebookUserId and mFacebookToken then keep their
            // earlier values; null ones become empty strings in sendLoginScene.
            val platform = (plat as ThirdPlatformManagerFactory.ThirdPlatformWrapper).orign as FaceBookPlatform
            mFacebookUserId = (plat as ThirdPlatformManagerFactory.ThirdPlatformWrapper).userId
            mFacebookToken = (plat as ThirdPlatformManagerFactory.ThirdPlatformWrapper).token

            // Requests a 600 by 600 picture for the Facebook user id; the callback decides when
            // login is sent.
            platform.getFacebookUserPicture(
                plat.userId,
                "600",
                "600",
                object : IThirdPlatformManager.IFaceBookUserImageCallBack {
                    override fun onCompleted(url: String) {
                        try {
                            // The URL arrives percent-encoded, for example %3A and %2F become :
                            // and /, before it is stored as the portrait.
                            val decode = URLDecoder.decode(url, "UTF-8")
                            bindPlatform.portrait = decode
                            Ln.d("getFacebookUserPicture onCompleted:$bindPlatform")
                        } catch (e: UnsupportedEncodingException) {
                            e.printStackTrace()
                        } finally {
                            // Runs even when decoding throws, so the portrait stays as it was but
                            // login still goes out.
                            reportLoginResult(plat, bindPlatform, "facebook")
                            //联网登录
                            sendLoginScene(
                                mFacebookUserId,
                                mFacebookToken,
                                5,
                                bindPlatform
                            )
                        }
                    }

                    override fun onFailed(error: String) {
                        Ln.d("getFacebookUserPicture onFailed:$error")
                        reportLoginResult(plat, bindPlatform, "facebook")
                        //联网登录
                        sendLoginScene(
                            mFacebookUserId,
                            mFacebookToken,
                            5,
                            bindPlatform
                        )
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
            reportLoginResult(plat, bindPlatform, "facebook")
            //联网登录
            sendLoginScene(
                mFacebookUserId,
                mFacebookToken,
                5,
                bindPlatform
            )
        }
    }

    /**
     * Google login uses platform code 4 and sends the platform's own userId and token. It fetches
     * a 600-pixel picture only when the profile has a cover URL. Every branch, including
     * exceptions, ends in reportLoginResult and sendLoginScene.
     */
    private fun handleGoogleLogin(bindPlatform: BindPlatform, plat: ThirdPlatform) {
        ZYUmsAgentUtil.onEvent(
            "EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT",
            "status",
            1,
            "registerType",
            "google"
        )
        try {
            val platform = (plat as ThirdPlatformManagerFactory.ThirdPlatformWrapper).orign as GooglePlatform
            // The cover comes from mThirdPlatformUserData, built just before this call in
            // onAuthorizeSucceeded.
            if (!TextUtils.isNullOrEmpty(mThirdPlatformUserData?.cover)) {
                platform.getGooglUserPicture(
                    mThirdPlatformUserData?.cover,
                    600,
                    object : IThirdPlatformManager.IGoogleUserImageCallBack {
                        override fun onCompleted(url: Uri) {
                            // The Uri from the picture callback replaces whatever portrait the
                            // bundle carried.
                            bindPlatform.portrait = url.toString()
                            Ln.d("handleGoogleLogin onCompleted:$bindPlatform")
                            reportLoginResult(plat, bindPlatform, "google")
                            //联网登录
                            sendLoginScene(
                                plat.userId, plat.token,
                                4, bindPlatform
                            )
                        }

                        // On failure the portrait from the bundle is kept and login still
                        // proceeds.
                        override fun onFailed(error: String) {
                            Ln.d("handleGoogleLogin onCompleted:$bindPlatform")
                            reportLoginResult(plat, bindPlatform, "google") //联网登录
                            sendLoginScene(plat.userId, plat.token, 4, bindPlatform)
                        }
                    }
                )
            } else {
                reportLoginResult(plat, bindPlatform, "google")
                Ln.d("handleGoogleLogin onCompleted:$bindPlatform")
                //联网登录
                sendLoginScene(plat.userId, plat.token, 4, bindPlatform)
            }
        } catch (e: Exception) {
            // A failed cast to GooglePlatform lands here and still logs in without a fetched
            // picture.
            e.printStackTrace()
            reportLoginResult(plat, bindPlatform, "google") //联网登录
            sendLoginScene(plat.userId, plat.token, 4, bindPlatform)
        }
    }

    /**
     * Sends one analytics event describing which profile fields arrived. isGender is 1 only when
     * userGender is true, so false and null both give 0. isAvatar checks the portrait on
     * bindPlatform, while isNickname checks mThirdPlatformUserData.
     */
    private fun reportLoginResult(plat: ThirdPlatform, bindPlatform: BindPlatform, platForm: String) {
        ZYUmsAgentUtil.onEvent(
            "EVENT_ACCOUNT_LOGIN_AUTHORIZED_INFORMATION_RESULT",
            "isGender",
            if (plat.userGender == true) 1 else 0,
            "isAvatar",
            if (!TextUtils.isEmpty(bindPlatform.portrait)) 1 else 0,
            "isNickname",
            if (!TextUtils.isEmpty(mThirdPlatformUserData?.nickname)) 1 else 0,
            "registerType",
            platForm
        )
    }

    /**
     * Snapchat variant of the same event with fixed values (gender 0, avatar 1, nickname 1),
     * whatever Snapchat actually returned.
     */
    fun reportSnapChatLoginResult() {
        ZYUmsAgentUtil.onEvent(
            "EVENT_ACCOUNT_LOGIN_AUTHORIZED_INFORMATION_RESULT",
            "isGender",
            0,
            "isAvatar",
            1,
            "isNickname",
            1,
            "registerType",
            "snapchat"
        )
    }

    /**
     * Copies identity and profile fields into a new ThirdPlatformUserData. Gender maps null to
     * GENDER_NONE, true to GENDER_MALE and false to GENDER_FEMALE.
     */
    private fun getThirdPlatformUserData(platform: ThirdPlatform): ThirdPlatformUserData {
        val data = ThirdPlatformUserData()
        data.userId = platform.userId
        data.network = platform.id
        data.platname = platform.name
        data.nickname = platform.username
        data.cover = (platform.userIcon)
        val userGender = platform.userGender
        data.gender = if (userGender == null) {
            ThirdPlatformUserData.Gender.GENDER_NONE
        } else {
            if (userGender) {
                ThirdPlatformUserData.Gender.GENDER_MALE
            } else {
                ThirdPlatformUserData.Gender.GENDER_FEMALE
            }
        }
        // Gets its own BindPlatform object built from the bundle, distinct from the one passed to
        // the login handlers.
        data.bindPlatform = BindPlatform(platform.bindPlatform.putToBundle())
        return data
    }

    /**
     * Hides the progress dialog, signals authorizeFailed and shows a fixed toast; postValue lets
     * the SDK callbacks call it from any thread.
     */
    private fun authorizeFailed() {
        showProgressDialog.postValue(false)
        authorizeFailed.postValue(true)
        ToastUitls.showShortToast(R.string.授权登录失败)
    }

    /**
     * Treated as a failure for the UI. Only a platform with id 33 also records a cancellation
     * event with status 2.
     */
    override fun onAuthorizeCanceled(platform: Int) {
        authorizeFailed()
        if (mThirdPlatformManager == null) {
            mThirdPlatformManager = ThirdPlatformManagerFactory.createThirdPlatformManager()
        }
        val thirdPlatform = mThirdPlatformManager?.getPlatform(platform)
        if (thirdPlatform != null && thirdPlatform.id == 33) {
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
     * Posts AuthorizeFailedRunnable on the main handler only when the platform id resolves. It
     * always runs authorizeFailed and always posts the platform, possibly null, to
     * googlePlayServicesAvailable.
     */
    override fun onAuthorizeFailed(
        platform: Int,
        authorizeError: IThirdPlatformManager.AuthorizeError?
    ) {
        if (mThirdPlatformManager == null) {
            mThirdPlatformManager = ThirdPlatformManagerFactory.createThirdPlatformManager()
        }
        val plat = mThirdPlatformManager?.getPlatform(platform)
        if (plat != null) {
            ApplicationUtils.mMainHandler.post(AuthorizeFailedRunnable(plat, authorizeError))
        }
        authorizeFailed()
        googlePlayServicesAvailable.postValue(plat)
    }

    /**
     * 获取授权信息
     */
    fun thirdPlatformLogin(context: Context, platformId: Int, isEnableGeeTest: Boolean) {
        // Stores the captcha switch for this login, resolves the platform and requires a
        // BaseActivity context; otherwise only an error is logged. This is the only place that
        // sets mIsEnableGeeTest, so Snapchat and TikTok logins use its last value.
        Ln.d("LoginPresenter shareSDKLogin platformId=%s", platformId)
        mIsEnableGeeTest = isEnableGeeTest
        if (mThirdPlatformManager == null) {
            mThirdPlatformManager = ThirdPlatformManagerFactory.createThirdPlatformManager()
        }
        val thirdPlatform = mThirdPlatformManager?.getPlatform(platformId)
        if (thirdPlatform != null && context is BaseActivity) {
            // Clears an existing account first so a repeated login authorizes again instead of
            // reusing the previous session.
            if (thirdPlatform.isValid) {
                // 如果登录需要重新走要清理
                thirdPlatform.removeAccount(context, false, false)
            }
            // The progress dialog appears only when authorize reports it started; results arrive
            // later through this class's onAuthorize callbacks.
            if (thirdPlatform.authorize(context, this)) {
                context.showProgressDialog(
                    true,
                    ThirdPlatformLoginRunnable(thirdPlatform, context)
                )
            }
        } else {
            Ln.e("shareSDK login error.")
        }
    }

    /**
     * Observer for the current login request, replaced on every sendLoginScene call.
     */
    private var mLoginScene: SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseLogin>>? = null
    /**
     * Re-entry guard for sendLoginScene. It is set before the request is built and cleared in
     * doOnSubscribe, which runs once the subscription reaches the main thread.
     */
    private var isRequestingLogin = false

    /**
     * 联网获取登录信息
     */
    fun sendLoginScene(
        account: String?, password: String?,
        platform: Int, bindPlatform: BindPlatform?
    ) {
        // A call made while the guard is set is dropped along with its arguments.
        if (isRequestingLogin) {
            return
        }
        isRequestingLogin = true
        Ln.d("sendLoginScene account=%s", account)
        // Nulls become empty strings so register and Secret always get non-null text.
        this.mAccount = if (account != null) account else ""
        this.mPassword = if (password != null) password else ""
        this.mPlatform = platform
        this.mBindPlatform = bindPlatform
        // Nicknames of 50 or more characters are cut to the first 50, for example 62 characters
        // become 50; exactly 50 stays unchanged.
        if (null != bindPlatform && !TextUtils.isEmpty(bindPlatform.nickname)) {
            if (bindPlatform.nickname.length >= 50) {
                bindPlatform.nickname = bindPlatform.nickname.substring(0, 50)
            }
        }
        showProgressDialog.postValue(true)
        mLoginScene = SendLoginSceneObserver(this)
        // The response goes to SendLoginSceneObserver, which holds this ViewModel; subscription
        // and delivery both use the main thread.
        UserSceneWrapper.getInstance().sendITLoginScene(
            mAccount, mPassword, platform,
            bindPlatform
        ).asObservable()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                mLoginScene?.unSubscribe()
                isRequestingLogin = false
            }
            .subscribe(mLoginScene!!)
    }

    /**
     * 登录成功
     *
     * @param pbResp
     */
    fun handleLoginSucceed(pbResp: ZYCommonBusinessPtlbuf.ResponseLogin) {
        // A response without rcode is ignored. Otherwise any app config is parsed first for both
        // tab managers, whatever the rcode. The rcode then decides between finishing login,
        // registering, showing an update, or showing a prompt.
        Ln.d("BaseAuthorizeActivity handleLoginSucceed rcode = %d ", pbResp.rcode)
        if (!pbResp.hasRcode()) {
            return
        }
        if (pbResp.hasAppConfig()) {
            Logz.d("handleLoginSucceed pbResp.appConfig is 授权登录 %s ", pbResp.appConfig)
            MatchTabControlManager.parseLoginAppConfig(pbResp.appConfig)
            NavTabPageManager.parseLoginAppConfig(pbResp.appConfig)
        }
        when (pbResp.rcode) {
            0 -> {
                // Needs both userId and flag; if either is missing nothing further happens.
                if (pbResp.hasUserId() && pbResp.hasFlag()) {
                    // Success event per platform code. Codes other than 4, 5, 9 and 11 send no
                    // event but still continue to handleLoginFlag.
                    if (mPlatform == 5) {
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                            "type",
                            "login",
                            "errorType",
                            "",
                            "registerType",
                            "facebook",
                            "result",
                            "1",
                            true
                        )
                    } else if (mPlatform == 4) {
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                            "type",
                            "login",
                            "errorType",
                            "",
                            "registerType",
                            "google",
                            "result",
                            "1",
                            true
                        )
                    }else if (mPlatform == 9) {
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                            "type",
                            "login",
                            "errorType",
                            "",
                            "registerType",
                            "snapchat",
                            "result",
                            "1",
                            true
                        )
                    }else if (mPlatform == 11) {
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                            "type",
                            "login",
                            "errorType",
                            "",
                            "registerType",
                            "tiktok",
                            "result",
                            "1",
                            true
                        )
                    }
                    handleLoginFlag(pbResp.userId, pbResp.flag)
                }
            }
            // rcode 1 starts registration with the server's key; without a key nothing happens.
            1 -> if (pbResp.hasKey()) {
                mIsNewRegister = true
                register(pbResp.key)
            }
            // rcode 2 hides progress, shows the update dialog if the response carries one, and
            // records a failed login with errorType 2.
            2 -> {
                showProgressDialog.postValue(false)
                if (pbResp.hasUpdate()) {
                    val update = Update(pbResp.update)
                    showUpdateDialog.postValue(update)
                }
                ZYUmsAgentUtil.onEvent(
                    "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                    "type",
                    "login",
                    "errorType",
                    "" + pbResp.rcode,
                    "registerType",
                    getPlatForm(),
                    "result",
                    "0",
                    true
                )
            }
            else -> {
                // Any other rcode shows the server prompt text, if non-empty, and records the
                // rcode as errorType.
                val msg =
                    if (pbResp.hasPrompt()) pbResp.prompt.msg else ""
                if (msg.isNotEmpty()) {
                    ToastUitls.showShortToast(msg)
                }
                showProgressDialog.postValue(false)
                ZYUmsAgentUtil.onEvent(
                    "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                    "type",
                    "login",
                    "errorType",
                    "" + pbResp.rcode,
                    "registerType",
                    getPlatForm(),
                    "result",
                    "0",
                    true
                )
            }
        }
    }

    /**
     * Maps mPlatform to the analytics name; for example 9 gives snapchat and 7 gives an empty
     * string.
     */
    private fun getPlatForm(): String {
        when (mPlatform) {
            5 -> {
                return "facebook"
            }
            4 -> {
                return "google"
            }
            9 -> {
                return "snapchat"
            }
            11 -> {
                return "tiktok"
            }
        }
        return ""
    }

    /**
     * Stores userId and flag, which geeTestSuccess reads later, and writes userId to the session;
     * a zero userId aborts before any state changes. A finished login flag leads to Jump(1), while
     * an unfinished one marks the step-login record and leads to Jump(2) with profile data. When
     * captcha is enabled the risk check replaces the direct jump.
     */
    private fun handleLoginFlag(userId: Long, flag: Int) {
        Ln.d("handleLoginFlag flag=%s userId=%s", flag, userId)
        if (userId == 0L) {
            Ln.e("handleLoginFlag userId = 0")
            return
        }
        mUserId = userId
        mFlag = flag
        setUserId(userId)
        if (UserLoginUtil.isUserFinishLoginProcess(flag)) {
            if (mIsEnableGeeTest) {
                // Resets session value 12 to 0 before the risk check; geeTestSuccess writes mFlag
                // there once the check passes.
                ZySessionDbHelper.getSession().setValue(12, 0)
                sendCheckRiskLevel()
            } else {
                // The jump is posted only after the user info request terminates, because
                // onUserResult runs in doOnTerminate.
                getUserInfoWithLoginFlag(flag) { jump.postValue(Jump(1)) }
            }
        } else {
            SharedPreferencesCommonUtils.setInStepLoginRecord(true)
            if (mIsEnableGeeTest) {
                ZySessionDbHelper.getSession().setValue(12, 0)
                sendCheckRiskLevel()
            } else {
                // A non-empty snapChatAvatar takes priority over the portrait on mBindPlatform; a
                // missing portrait or nickname becomes an empty string.
                if (snapChatAvatar.isNotEmpty()) {
                    getUserInfoWithLoginFlag(flag) {
                        jump.postValue(
                            Jump(2, mPlatform, flag, mUserId, mIsNewRegister,snapChatAvatar,mBindPlatform?.nickname?:"")
                        )
                    }
                } else {
                    getUserInfoWithLoginFlag(flag) {
                        jump.postValue(
                            Jump(2, mPlatform, flag, mUserId, mIsNewRegister,mBindPlatform?.portrait?:"",mBindPlatform?.nickname?:"")
                        )
                    }
                }
            }
        }
    }

    /**
     * Writes the session uid only when it differs from userId, so repeated calls with the same id
     * cause no write.
     */
    private fun setUserId(userId: Long) {
        if (ZySessionDbHelper.getSession().sessionUid != userId) {
            ZySessionDbHelper.getSession().sessionUid = userId
        }
    }

    /**
     * 发送测试行为申请
     */
    private fun sendCheckRiskLevel() {
        // The risk check runs only when the shared preference isEnableBehaveCheck is 1. Any other
        // value, including the default 0, goes straight to geeTestSuccess.
        if (SharedPreferencesUtils.getInt(
                "isEnableBehaveCheck", 0
            ) == 1
        ) {
            //发送接口去判定是否需要验证
            CommonSceneWrapper.getInstance()
                .sendITRequestCheckPhoneRiskLevel(
                    mBindPlatform?.openId,
                    3
                )
                .asObservable()
                .timeout(30, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :
                    SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseCheckPhoneRiskLevel>>() {
                    // rcode 0 with flag 1 completes login through geeTestSuccess. Every other
                    // flag, 0 included, posts checkDomain so the view can start the behaviour
                    // check.
                    override fun onSucceed(result: SceneResult<ZYCommonBusinessPtlbuf.ResponseCheckPhoneRiskLevel>?) {
                        if (result != null && result.resp != null) {
                            if (result.resp.rcode == 0) {
                                if (result.resp.flag == 0) {
                                    showBehaveTest.postValue(result.resp.checkDomain)
                                } else {
                                    if (result.resp.flag == 1) {
                                        geeTestSuccess()
                                    } else {
                                        //不管啥值都请求captcha
                                        showBehaveTest.postValue(result.resp.checkDomain)
                                    }
                                }
                            } else {
                                // A non-zero rcode only records an analytics event with the prompt
                                // text; no LiveData is posted here.
                                val msg =
                                    if ((result.resp as ZYCommonBusinessPtlbuf.ResponseCheckPhoneRiskLevel).hasPrompt()) result.resp.prompt.msg else ""
                                val content = TextUtils.getValibText(msg)
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT",
                                    "errType", "0x5016", "errorCode",
                                    result.resp.rcode, "content", content
                                )
                            }
                        }
                    }

                    // A network failure or the 30-second timeout shows the no-network hint and
                    // records errorCode -520.
                    override fun onFailed(e: BaseSceneWrapper.SceneException) {
                        super.onFailed(e)
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT",
                            "errType", "0x5016", "errorCode",
                            "-520", "content", ""
                        )
                    }
                })
        } else {
            geeTestSuccess()
        }
    }

    /**
     * 极验认证成功
     */
    fun geeTestSuccess() {
        // Completes login after the behaviour check using mUserId and mFlag from handleLoginFlag,
        // so it must run after that. It restores the uid and writes mFlag to session value 12. It
        // then posts Jump(1), or a Jump(2) carrying no avatar or nickname.
        setUserId(mUserId)
        ZySessionDbHelper.getSession().setValue(12, mFlag)
        if (UserLoginUtil.isUserFinishLoginProcess(mFlag)) {
            getUserInfoWithLoginFlag(mFlag) { jump.postValue(Jump(1)) }
        } else {
            SharedPreferencesCommonUtils.setInStepLoginRecord(true)
            getUserInfoWithLoginFlag(
                mFlag
            ) { jump.postValue(Jump(2, mPlatform, mFlag, mUserId, mIsNewRegister)) }
        }
    }

    /**
     * Shows progress and requests user info for mUserId with a 20-second timeout. onUserResult
     * runs only after the request terminates.
     */
    private fun getUserInfoWithLoginFlag(
        flag: Int,
        onUserResult: () -> Unit = {}
    ) {
        showProgressDialog.postValue(true)
        Ln.d("sendITUserInfoScene userId= %s", mUserId.toString())
        ModuleServiceUtil.UserService.module.sendITUserInfoScene(mUserId, "").asObservable()
            .timeout(20, TimeUnit.SECONDS)
            .doOnTerminate {
                Ln.d("sendITUserInfoScene doOnTerminate ")
                showProgressDialog.postValue(false)
                onUserResult()
            }
            .doOnSubscribe {  }
            .subscribe(object :
                SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>() {
                override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>?) {
                    Ln.d(
                        "sendITUserInfoScene onSucceed result=%s,userId= %s",
                        result,
                        mUserId.toString()
                    )
                    // A null result is ignored here; the caller's jump still runs from
                    // doOnTerminate.
                    if (result == null) {
                        return
                    }
                    // A non-zero rcode only records an analytics event; the caller's jump still
                    // happens.
                    if (result.resp != null && result.resp.rcode != 0) {
                        val msg =
                            if (result.resp.hasPrompt()) result.resp.prompt.msg else ""
                        val content = TextUtils.getValibText(msg)
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT",
                            "errType",
                            "0x5301",
                            "errorCode",
                            result.resp.rcode,
                            "content",
                            content
                        )
                    }
                }

                override fun onFailed(e: BaseSceneWrapper.SceneException) {
                    Ln.d("sendITUserInfoScene onFailed userId= %s", mUserId.toString())
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_ACCOUNT_REGISTER_GENERALFAILURE_RESULT",
                        "errType",
                        "0x5301",
                        "errorCode",
                        "-520",
                        "content",
                        ""
                    )
                    super.onFailed(e)
                }
            })
    }

    /**
     * 注册
     *
     * @param key
     */
    private fun register(key: String) {
        // Builds the encrypted payload on the IO executor and sends registration from there.
        // mBindPlatform must be non-null or the !! throws on that thread.
        Ln.d("register key=%s", key)
        ThreadExecutor.IO.execute {
            val secret = Secret(mBindPlatform!!, key).invoke()
            sendITRegisterScene(secret.extraText, secret.secretText)
        }
    }

    /**
     * Sends registration with the stored account, password, platform and BindPlatform plus both
     * payload strings. It has a 30-second timeout, and results are observed on the main thread.
     */
    private fun sendITRegisterScene(extraText: String, secretText: String) {
        Ln.d("sendITRegisterScene extraText=%s", extraText)
        Ln.d("sendITRegisterScene mBindPlatform=$mBindPlatform")
        UserSceneWrapper.getInstance()
            .sendITRegisterScene(mAccount, mPassword, mPlatform, mBindPlatform, extraText, secretText)
            .asObservable()
            .timeout(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                SceneObserver<SceneResult<ZYCommonBusinessPtlbuf.ResponseRegister>>() {
                override fun onSucceed(result: SceneResult<ZYCommonBusinessPtlbuf.ResponseRegister>?) {
                    Ln.d("sendITRegisterScene onSucceed result=%s", result)
                    if (result != null && result.resp != null) {
                        val resp = result.resp
                        Ln.d("sendITRegisterScene onSucceed rcode=%s", resp.rcode)
                        // rcode 0 stores the returned key in session value 11. When a userId is
                        // present, it continues into handleLoginFlag with registerFlag, the same
                        // path as a direct login.
                        if (resp.rcode == 0) {
                            showProgressDialog.postValue(false)
                            if (resp.hasKey()) {
                                ZySessionDbHelper.getSession().setValue(11, resp.key)
                            }
                            if (resp.hasUserId()) {
                                if (mPlatform == 5) {
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                        "type", "register", "registerType", "facebook",
                                        "errorType", "", "result", "1", true
                                    )
                                } else if (mPlatform == 4) {
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                        "type", "register", "registerType", "google",
                                        "errorType", "", "result", "1", true
                                    )
                                } else if (mPlatform == 9) {
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                        "type", "register", "registerType", "snapchat",
                                        "errorType", "", "result", "1", true
                                    )
                                } else if (mPlatform == 11) {
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                        "type", "register", "registerType", "tiktok",
                                        "errorType", "", "result", "1", true
                                    )
                                }
                                handleLoginFlag(resp.userId, resp.registerFlag)
                            }
                        } else if (resp.rcode == 1) {
                            showProgressDialog.postValue(false)
                            if (resp.hasUpdate()) {
                                val update = Update(resp.update)
                                showUpdateDialog.postValue(update)
                                if (mPlatform == 5) {
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                        "type", "register", "registerType", "facebook",
                                        "errorType", "需要更新", "result", "0", true
                                    )
                                } else if (mPlatform == 4) {
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                        "type", "register", "registerType", "google",
                                        "errorType", "需要更新", "result", "0", true
                                    )
                                } else if (mPlatform == 9) {
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                        "type", "register", "registerType", "snapchat",
                                        "errorType", "需要更新", "result", "0", true
                                    )
                                } else if (mPlatform == 11) {
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                        "type", "register", "registerType", "tiktok",
                                        "errorType", "需要更新", "result", "0", true
                                    )
                                }
                            }
                        } else {
                            // Other rcodes hide progress and record errorType as register: plus
                            // the rcode, for example register:3.
                            showProgressDialog.postValue(false)
                            if (mPlatform == 5) {
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                    "type", "register", "registerType", "facebook",
                                    "errorType", "register:" + resp.rcode, "result", "0", true
                                )
                            } else if (mPlatform == 4) {
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                    "type", "register", "registerType", "google",
                                    "errorType", "register:" + resp.rcode, "result", "0", true
                                )
                            } else if (mPlatform == 9) {
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                    "type", "register", "registerType", "snapchat",
                                    "errorType", "register:" + resp.rcode, "result", "0", true
                                )
                            } else if (mPlatform == 11) {
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                                    "type", "register", "registerType", "tiktok",
                                    "errorType", "register:" + resp.rcode, "result", "0", true
                                )
                            }
                        }
                    }
                }

                // Transport failure or timeout; errorType joins errMsg and errCode with a hyphen.
                override fun onFailed(e: BaseSceneWrapper.SceneException) {
                    Ln.d("sendITRegisterScene onFailed")
                    super.onFailed(e)
                    showProgressDialog.postValue(false)
                    if (mPlatform == 5) {
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                            "type", "register", "registerType", "facebook",
                            "errorType", "${e.errMsg}-${e.errCode}", "result", "0", true
                        )
                    } else if (mPlatform == 4) {
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                            "type", "register", "registerType", "google",
                            "errorType", "${e.errMsg}-${e.errCode}", "result", "0", true
                        )
                    } else if (mPlatform == 9) {
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                            "type", "register", "registerType", "snapchat",
                            "errorType", "${e.errMsg}-${e.errCode}", "result", "0", true
                        )
                    } else if (mPlatform == 11) {
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                            "type", "register", "registerType", "tiktok",
                            "errorType", "${e.errMsg}-${e.errCode}", "result", "0", true
                        )
                    }
                }

                // After each register request, any prompt on the raw ITResponseRegister goes to
                // PromptUtil, independent of the rcode branches above.
                override fun onComplete(sceneBase: QuasaFenSceneBase<*>?) {
                    super.onComplete(sceneBase)
                    if (sceneBase?.reqResp != null) {
                        val response = sceneBase.reqResp.response as? ITResponseRegister
                        if (response?.pbResp != null && response.pbResp.hasPrompt()) {
                            PromptUtil.getInstance().parsePrompt(response.pbResp.prompt)
                        }
                    }
                }
            })
    }

    /**
     * Builds the two registration strings from device data, the BindPlatform and the stored
     * account and password; call invoke, then read extraText and secretText.
     */
    private inner class Secret(
        private val bindPlatform: BindPlatform,
        private val secretKey: String
    ) {
        /**
         * Device id, phone model and encrypted pid joined by commas.
         */
        var extraText = ""
            private set
        /**
         * Stays empty if any step in invoke throws; extraText may already be set by then.
         */
        var secretText = ""
            private set

        /**
         * Plaintext field order is phone model, nickname, login id, account, gender, device id,
         * channel id, pid, password. Each text value except login id and pid passes through
         * getValibText first. The result is encrypted with the key from the login response.
         */
        operator fun invoke(): Secret {
            try {
                val deviceId: String = MobileUtils.getDeviceId()
                val deviceModel = MobileUtils.getPhoneModel()
                val pid = LizhiSecret.getEncryptPid()
                extraText = "$deviceId,$deviceModel,$pid"
                val textPhoneMode = TextUtils.getValibText(deviceModel)
                val nickyName = TextUtils.getValibText(bindPlatform.nickname)
                val login = bindPlatform.id
                val textEmail = TextUtils.getValibText(mAccount)
                val sex = TextUtils.getValibText(bindPlatform.gender.toString() + "")
                val textDeviceId = TextUtils.getValibText(deviceId)
                val channelId = TextUtils.getValibText(ConstUtil.getChannelID())
                val textPassword = TextUtils.getValibText(mPassword)

                // encrypt message.
                val string = "$textPhoneMode,$nickyName,$login,$textEmail,$sex,$textDeviceId,$channelId,$pid,$textPassword"
                secretText = LizhiSecret.encryptString(secretKey, string)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return this@Secret
        }
    }

    /**
     * Created with this ViewModel; initSnapchat registers it and destroySnapChatListener removes
     * it.
     */
    private var mLoginStateChangedListener: SnapchatLoginStateChangedListener? = SnapchatLoginStateChangedListener(this)
    /**
     * Passed to SnapLogin.fetchUserData by getSnapChatDetails.
     */
    private var mSnapcharCallback: SnapchatFetchUserDataCallback? = SnapchatFetchUserDataCallback(this)
    /**
     * True from startTokenGrant until resetSnapchat; dismissSnap reports a status 2 event only
     * while it is true.
     */
    private var snapcharLogin = false //Snapchat 是否登陆
    /**
     * 启动token授权
     */
    fun startTokenGrant() {
        // Marks Snapchat login as in progress and shows progress before StartTokenGrantRunnable
        // runs on the IO executor.
        snapcharLogin = true
        showProgressDialog.postValue(true)
        ThreadExecutor.IO.execute(StartTokenGrantRunnable)
    }

    /**
     * 初始化 Snapchat
     */
    fun initSnapchat() {
        //先清空上次登陆信息
        signOutUser()
        //登陆Snapchat
        SnapLogin.getLoginStateController(getApplication())
            .addOnLoginStartListener(SnapchatLoginStartListener)
        //登陆状态监听
        SnapLogin.getLoginStateController(getApplication())
            .addOnLoginStateChangedListener(mLoginStateChangedListener!!)
    }

    fun destroySnapChatListener() {
        SnapLogin.getLoginStateController(getApplication())
            .removeOnLoginStateChangedListener(mLoginStateChangedListener!!)
    }

    /**
     * Waits 2000 ms on the main handler, then hides progress. If Snapchat login is still marked in
     * progress, it records status 2 and clears the mark, so a later call reports nothing.
     */
    fun dismissSnap() {
        ApplicationUtils.mMainHandler.postDelayed(
            {
                showProgressDialog.postValue(false)
                if (snapcharLogin) {
                    Logz.d("Snapkit report status=2")
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT",
                        "status",
                        2,
                        "registerType",
                        "snapchat"
                    )
                    resetSnapchat()
                }
            },
            2000
        )
    }



    internal fun resetSnapchat() {
        snapcharLogin = false
    }


    /**
     * 获取 Snapchat 头像
     */
    fun getSnapChatDetails() {
        // Fetches data only when Snapchat reports a logged-in user. The query asks for the bitmoji
        // avatar, display name and external id, delivered to mSnapcharCallback.
        if (SnapLogin.isUserLoggedIn(getApplication())) {
            val query = "{me{bitmoji{avatar},displayName,externalId}}"
            // 获取用户信息
            SnapLogin.fetchUserData(getApplication(), query, null, mSnapcharCallback!!)
        } else {
            Logz.d("Snapkit 没有登陆Snapkit")
        }
    }

    /**
     * reset Snapchat
     */
    internal fun signOutUser() {
        // Clears stored Snapchat tokens so the next login starts without the previous
        // authorization; initSnapchat calls this first.
        Logz.d("Snapkit  The user is unlinking their profile")
        SnapLogin.getAuthTokenManager(getApplication()).clearToken() // Clear tokens from storage
    }

    /**
     * Navigation instruction for the view. The shown code posts jumpType 1 for a finished login
     * flag and 2 otherwise, along with platform code, flag, userId, registration state and
     * optional avatar and nickname.
     */
    class Jump(
        var jumpType: Int,
        var bindPlatform: Int,
        var flag: Int,
        var userId: Long,
        var isNewRegister: Boolean,
        var avatar:String = "",
        var nickName:String = ""
    ) {
        /**
         * Short form used for jumpType 1, with zeros, false and empty strings for the rest.
         */
        constructor(jumpType: Int) : this(jumpType, 0, 0, 0, false)
    }

    /**
     * 拿到Token 去登陆
     */
    fun startTiktok(event: TikTokLoginBean) {
        // Wraps the TikTok authorization code in a bundle as both openId and token, with id -1,
        // unionId "-1" and the current time as expiresTime, then logs in with platform code 11.
        val bundle = Bundle()
        bundle.putInt("id", -1)
        bundle.putString("openId", event.authorizationCode)
        bundle.putString("token", event.authorizationCode)
        bundle.putLong("expiresTime", System.currentTimeMillis())
        bundle.putString("unionId", "-1")
        val bindPlatform = BindPlatform(bundle)
        // Account and password come from snapChatExternalId and accessToken, which must be set
        // beforehand; nulls become empty strings in sendLoginScene.
        sendLoginScene(
            snapChatExternalId,
            accessToken,
            11,
            bindPlatform
        )
    }

    companion object {
        const val THREAD_TIME = 2000L
    }
}
