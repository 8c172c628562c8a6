/*
 * Drives email sign-in for a login screen: it checks an email's status, sends the login request,
 * falls back to registering the same credentials when the server reports an unregistered account,
 * and routes the user onward once a user ID is known. Results reach the view only through the
 * MutableLiveData fields (progress, update dialog, register flag, email status, jump target), all
 * updated with postValue, which works from background threads. Login stores email, password and
 * platform in fields that registration later reuses, so sendEmailLogin must run before register.
 * The isRequestingLogin flag blocks a second login until a login or registration result or error
 * clears it. Server results are written into the ZySessionDbHelper session before handleLoginFlag
 * fetches user info and posts a Jump.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.Ln
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor
import com.dorvinia.cylavik.secret.LizhiSecret
import com.dorvinia.squeak.base.base.models.bean.scenedata.Update
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils
import com.dorvinia.squeak.base.base.utils.MatchUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.manager.NavTabPage.MatchTabControlManager
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ConstUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.UserLoginUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.views.activitys.LoginSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import java.util.concurrent.TimeUnit

class EmailLoginViewModel : BaseViewModel() {

    private val TAG = "EmailLoginViewModel"

    /**
     * Copied from the latest sendEmailLogin call with null turned into an empty string, so
     * sendEmailRegister and Secret can reuse them; sendEmailRegister reads email and password with
     * !!.
     */
    private var email: String? = null
    private var password: String? = null
    private var platform: Int = 0
    /**
     * Set only when login answers NOT_REGISTER and passed into the Jump for the user-info screen;
     * nothing here sets it back to false.
     */
    private var isNewRegister = false

    //是否正在请求登录，只请求登录接口
    private var isRequestingLogin = false

    /**
     * Asks the server for an email's status. Success with rcode 0 saves the returned key into
     * loginkey and posts the rebuilt response to entryKey; any other rcode, or a network error,
     * posts null instead. The progress dialog is shown before the request and hidden on every
     * outcome.
     */
    fun queryEmailStatus(email: String) {
        commonRequest(viewModelScope, {
            showProgressDialog.postValue(true)
        }, onRequest = {
            val query = LoginSceneWrapperKT.sendRequestQueryEmailStatus(email)
            query
        }, onError = {
            showProgressDialog.postValue(false)
            entryKey.postValue(null)
            ShowUtils.toastCenter(ResUtil.getString(R.string.common_no_net_hint))
        }, onSuccess = {
            if (it!!.hasPrompt()) {
                // Prompts are handed to PromptUtil before the rcode is examined, so they are shown
                // for both success and failure codes.
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            val rcode = it.rcode
            if (rcode == 0) {
                // Kept so a later NOT_REGISTER login answer still has a key for Secret when that
                // response carries none.
                loginkey = it.key
                entryKey.postValue(it.build())
                Ln.d(TAG, "rcode=0")
            } else {
                entryKey.postValue(null)
                Log.d(TAG, "rcode!=0")
            }
            showProgressDialog.postValue(false)
        })
    }

    /**
     * Sends the email login with a 20-second timeout and branches on the response code. For
     * example, a response with rcode 1 and key "k" sets loginkey to "k", posts isRegister true and
     * calls register("k"); rcode 0 writes the session and continues to user info; rcode 2 posts an
     * update dialog.
     */
    fun sendEmailLogin(email: String?, password: String?, platform: Int) {
        // A second call while a login is in flight is dropped, not queued.
        if(isRequestingLogin) {
            return
        }
        isRequestingLogin = true
        Ln.d(TAG + "sendLoginScene email=%s", email)
        this.email = email ?: ""
        this.password = password ?: ""
        this.platform = platform
        // Posts only when the value is exactly false; before anything has been posted the value is
        // null, so no show is requested here.
        if (showProgressDialog.value == false) {
            showProgressDialog.postValue(true)
        }
        commonRequest(viewModelScope, {
        }, 20000L, onRequest = {
            LoginSceneWrapperKT.emailLogin(email, password, platform)
        }, onError = {
            isRequestingLogin = false
            showProgressDialog.postValue(false)
            ShowUtils.toastCenter(ResUtil.getString(R.string.common_no_net_hint))
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT",
                "email", email, "errorType", "", "type", "login", "result", "0",
                true
            )
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                "type", "login", "registerType", "email", "result", 0,
                "email", email, "errorType", "", true
            )
        }, onSuccess = {
            isRequestingLogin = false
            showProgressDialog.postValue(false)
            if (it!!.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.hasRcode()) {
                // App config is passed to both tab managers before any rcode branch, so it is
                // applied even for an unregistered account.
                if (it.hasAppConfig()) {
                    Logz.d(
                        TAG +
                            "handleLoginSucceed pbResp.appConfig is 授权登录 %s ",
                        it.appConfig
                    )
                    MatchTabControlManager.parseLoginAppConfig(it.appConfig)
                    NavTabPageManager.parseLoginAppConfig(it.appConfig)
                }
                val rcode = it.rcode
                // Only a non-empty key replaces loginkey, so the key from queryEmailStatus
                // survives a response without one.
                if (it.key != null && it.key.isNotEmpty()) {
                    loginkey = it.key
                }
                if (rcode == NOT_REGISTER) {//未注册，需先注册
                    Ln.d("$TAG not register ,need is register")
                    isNewRegister = true
                    isRegister.postValue(true)
                    register(loginkey)
                } else if (rcode == 0) {
                    isRegister.postValue(false)
                    Ln.d(" login success,get userinfo")
                    if (it.hasRcode() && 0 == it.rcode) {
                        // The session database is opened for the returned user before writing;
                        // email, password and platform go under keys 2, 1 and 7, the session key
                        // under 3, flag under 12 and key under 11.
                        ZySessionDbHelper.init(it.userId)
                        val session = ZySessionDbHelper.getSession()
                        // A failure writing the credentials is only printed, so the optional
                        // fields below are still saved.
                        try {
                            session.setValue(2, email)
                            session.setValue(1, password)
                            session.setValue(7, platform)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (it.hasSessionKey()) {
                            session.setValue(3, it.sessionKey)
                        }
                        if (it.hasFlag()) {
                            Ln.d("onResponse flag=%s", it.flag)
                            session.setValue(12, it.flag)
                        }
                        if (it.hasKey()) {
                            session.setValue(11, it.getKey())
                        }

                        if (it.hasUserId()){
                            // The user ID is also written into the device-level session, separate
                            // from the per-user one.
                            val devicesSession = ZySessionDbHelper.getDevicesSession()
                            devicesSession.setValue(4, it.getUserId())
                        }
                    }
                    // User info and navigation start only when both user ID and flag are present;
                    // otherwise no jump is posted.
                    if (it.hasUserId() && it.hasFlag()) {
                        handleLoginFlag(it.userId, it.flag)
                    }
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                        "type",
                        "login",
                        "registerType",
                        "email",
                        "result",
                        1,
                        "email",
                        email,
                        "errorType",
                        "",
                        true
                    )
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT",
                        "email", email, "errorType", "", "type", "login", "result", "1",
                        true
                    )
                } else if (rcode == UPDATE) {
                    // The Update is posted only when the response carries an update payload.
                    showProgressDialog.postValue(false)
                    if (it.hasUpdate()) {
                        val update = Update(it.update)
                        showUpdateDialog.postValue(update)
                    }
                } else if (rcode == PASSWORD_ERROR) {
                } else {
                    showProgressDialog.postValue(false)
                }
            }
        })
    }


    //注册
    private fun register(key: String) {
        Ln.d(TAG + "register")
        ThreadExecutor.IO.execute {
            // Calling the Secret instance runs invoke, which fills extraText and secretText; if
            // that throws, both stay empty strings and the request is still sent.
            val secret = Secret(key)()
            sendEmailRegister(secret.extraText, secret.secretText)
        }
    }

    /**
     * Registers with the credentials saved by sendEmailLogin plus the text built by Secret, with a
     * 20-second timeout. Success with rcode 0 writes the same session fields as login and routes
     * with registerFlag; rcode 1 posts an update dialog.
     */
    private fun sendEmailRegister(extraText: String, secretText: String) {
        commonRequest(viewModelScope, {
        }, 20000L, onRequest = {
            LoginSceneWrapperKT.sendEmailRegister(email!!, password!!, platform, extraText, secretText)
        }, onError = {
            Ln.d(TAG + " register isError")
            isRequestingLogin = false
            showProgressDialog.postValue(false)
            ShowUtils.toastCenter(ResUtil.getString(R.string.common_no_net_hint))
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT",
                "email", email, "errorType", "", "type", "register", "result", "0",
                true
            )
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                "type", "register", "registerType", "email", "result", 0,
                "email", email, "errorType", "", true
            )
        }, onSuccess = {
            isRequestingLogin = false
            showProgressDialog.postValue(false)
            if (it!!.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            val rcode = it.rcode
            if (it.hasRcode() && rcode == 0) {
                ZySessionDbHelper.init(it.userId)
                val session = ZySessionDbHelper.getSession()
                if (it.hasKey()) {
                    ZySessionDbHelper.getSession()
                        .setValue(11, (it.getKey()))
                }
                try {
                    session.setValue(2, email)
                    session.setValue(1, password)
                    session.setValue(7, platform)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // A new registration always stores flag 0 in the session, whatever registerFlag
                // the server returns.
                session.setValue(12, 0)
                if (it.hasSessionKey()) {
                    session.setValue(3, it.sessionKey)
                }
                if (it.hasUserId()){
                    val devicesSession = ZySessionDbHelper.getDevicesSession()
                    devicesSession.setValue(4, it.getUserId())
                }
                // Unlike login, this runs without checking hasUserId; a missing user ID reads as 0
                // and handleLoginFlag then stops.
                handleLoginFlag(it.userId, it.registerFlag)
                ZYUmsAgentUtil.onEvent(
                    "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                    "type",
                    "register",
                    "registerType",
                    "email",
                    "result",
                    1,
                    "email",
                    email,
                    "errorType",
                    "",
                    true
                )
                ZYUmsAgentUtil.onEvent(
                    "EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT",
                    "email", email, "errorType", "", "type", "register", "result", "1",
                    true
                )
            } else if (rcode == 1) {
                showProgressDialog.postValue(false)
                if (it.hasUpdate()) {
                    val update = Update(it.getUpdate())
                    showUpdateDialog.postValue(update)
                }
            } else {
                showProgressDialog.postValue(false)
            }
        })
    }

    //处理登录flag判断接下来的流程，基本用户信息
    private fun handleLoginFlag(userId: Long, flag: Int) {
        // Stores the user ID and flag, aligns the session uid, then fetches user info and posts a
        // Jump once that request ends: MAIN_TAB_ACTIVITY when UserLoginUtil reports the flow
        // finished, otherwise SET_USER_INFO_ACTIVITY with platform, flag, user ID and
        // isNewRegister.
        Ln.d("handleLoginFlag flag=%s userId=%s", flag, userId)
        // A zero user ID ends the flow here with no jump posted.
        if (userId == 0L) {
            Ln.e("handleLoginFlag userId = 0")
            return
        }
        // These must be set first: getUserInfoWithLoginFlag reads the userId field rather than a
        // parameter.
        this.userId = userId
        this.flag = flag
        setUserId(userId)

        if (UserLoginUtil.isUserFinishLoginProcess(flag)) {
            //用户已完成登录流程，直接进入主页
            getUserInfoWithLoginFlag(flag = flag, onUserResult = {
                jump.postValue(
                    Jump(
                        EmailLoginViewModel.MAIN_TAB_ACTIVITY
                    )
                )
            })
        } else {
            // Records in preferences that login stopped partway, before the user-info request
            // starts.
            SharedPreferencesCommonUtils.setInStepLoginRecord(true)
            getUserInfoWithLoginFlag(flag = flag, onUserResult = {
                jump.postValue(
                    Jump(
                        EmailLoginViewModel.SET_USER_INFO_ACTIVITY,
                        platform, flag, userId, isNewRegister
                    )
                )
            })
        }
    }

    /**
     * Requests user info for the stored userId with a 20-second timeout. doOnTerminate runs on
     * both completion and error, including timeout, so the dialog is hidden and onUserResult is
     * called either way; the jump happens whether or not the info arrived.
     */
    private fun getUserInfoWithLoginFlag(
        flag: Int,
        onUserResult: () -> Unit = {}
    ) {
        showProgressDialog.postValue(true)
        Ln.d(TAG + "sendITUserInfoScene userId= %s", userId.toString())
        ModuleServiceUtil.UserService.module
            .sendITUserInfoScene(userId, "")
            .asObservable()
            .timeout(20, TimeUnit.SECONDS)
            .doOnTerminate {
                Ln.d(TAG + "sendITUserInfoScene doOnTerminate ")
                showProgressDialog.postValue(false)
                onUserResult()
            }
            .doOnSubscribe { }
            .subscribe(object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>() {
                override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>?) {
                    Ln.d(
                        TAG + "sendITUserInfoScene onSucceed result=%s,userId= %s", result
                        , (userId.toString())
                    )
                    if (result == null) {
                        return
                    }
                    result.resp?.rcode
                }

                // Failures are logged and then passed on to the base observer's handling.
                override fun onFailed(e: BaseSceneWrapper.SceneException) {
                    Ln.d(
                        TAG + "sendITUserInfoScene onFailed userId= %s"
                        , userId.toString()
                    )
                    Ln.e(e)
                    super.onFailed(e)
                }
            })
    }

    /**
     * Writes the session uid only when it differs from the given ID.
     */
    private fun setUserId(userId: Long) {
        val session = ZySessionDbHelper.getSession()
        if (session.sessionUid != userId) {
            ZySessionDbHelper.getSession().sessionUid = userId
        }
    }

    /**
     * Navigation request posted on jump; the fields after jumpType are filled only for
     * SET_USER_INFO_ACTIVITY.
     */
    class Jump(
        var jumpType: Int,
        var bindPlatform: Int,
        var flag: Int,
        var userId: Long,
        var isNewRegister: Boolean
    ) {
        /**
         * Short form for the main-tab jump, with zero or false in every other field.
         */
        constructor(jumpType: Int) : this(jumpType, 0, 0, 0L, false)
    }

    /**
     * Posts the fixed domain suffixes, each including its leading '@'.
     */
    fun getEmailTips(){
        emailTipLiveData.postValue(EMAIL_LIST)
    }

    /**
     * Returns an error message for an invalid email, or an empty string when it passes. For
     * "a@123" the '@' and first-character checks pass, but the part after '@' is all digits, so
     * that message returns before MatchUtils runs. An empty input skips the quick checks and is
     * judged by MatchUtils alone.
     */
    fun checkEmail(email: String): String {
        try {
            if (email.isNotEmpty()) {
                if (!email.contains("@")) {
                    return ResUtil.getString(R.string.邮箱没有含有at哦)
                }
                // The first character must be a letter, digit or underscore.
                val firstStart = email.first().toString()
                if (!"[a-zA-Z0-9_]{1}".toRegex().matches(firstStart)) {
                    return ResUtil.getString(R.string.邮箱地址要以大小写字母数字或者下划线开头哦)
                }
                // Takes everything after the first '@', so "a@b@1" gives "b@1", which is not all
                // digits.
                val suffix = email.substring(email.indexOf("@") + 1)
                if (suffix.isNotEmpty() && "^[0-9]*$".toRegex().matches(suffix)) {
                    return ResUtil.getString(R.string.at后不能都是数字哦)
                }
            }
        } catch (e: Exception) {
            // An exception in the quick checks is printed and the MatchUtils check still runs.
            e.printStackTrace()
        }

        if (!MatchUtils.checkEmail(email)) {
            return ResUtil.getString(R.string.请输入正确的邮箱格式)
        }
        // The empty string is the success value; each failure path returns a resource string
        // instead.
        val tips = ""
        Logz.d("tips $tips")
        return tips
    }


    /**
     * postValue can merge rapid posts, so observers may see only the latest value.
     */
    var showProgressDialog = MutableLiveData<Boolean>()
    var showUpdateDialog = MutableLiveData<Update>()
    var emailTipLiveData =  MutableLiveData<List<String>>()
    var isRegister = MutableLiveData<Boolean>()

    /**
     * Null means the status query failed or returned a non-zero rcode.
     */
    var entryKey = MutableLiveData<ZYCommonBusinessPtlbuf.ResponseQueryEmailStatus>()

    var jump = MutableLiveData<Jump>()

    /**
     * Key that Secret encrypts registration data with; set by queryEmailStatus and by a login
     * response with a non-empty key.
     */
    private var loginkey = ""
    private var userId = 0L
    private var flag: Int = 0

    /**
     * Inner class so invoke can read the view model's platform, email and password.
     */
    private inner class Secret(private val secretKey: String) {
        var extraText: String = ""
            private set
        var secretText: String = ""
            private set

        /**
         * Fills extraText with device ID, phone model and encrypted pid joined by commas, and
         * secretText with a comma-joined field list encrypted under secretKey; returns itself so
         * the call can be chained.
         */
        operator fun invoke(): Secret {
            try {
                val deviceId = MobileUtils.getDeviceId()
                val phoneModel = MobileUtils.getPhoneModel()
                val pid = LizhiSecret.getEncryptPid()
                extraText = "$deviceId,$phoneModel,$pid"
                secretText = LizhiSecret.encryptString(
                    secretKey,
                    "${TextUtils.getValibText(phoneModel)},${TextUtils.getValibText("")},$platform," +
                        "${TextUtils.getValibText(email)},${TextUtils.getValibText(
                            "0"
                        )},${TextUtils.getValibText(deviceId)}," +
                        "${TextUtils.getValibText(ConstUtil.getChannelID())},$pid," +
                        TextUtils.getValibText(password)
                )
                Ln.e("secretText=%s", secretText)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return this
        }
    }

    /**
     * MAIN_TAB_ACTIVITY and NOT_REGISTER share the value 1 but are compared against different
     * things: jump types versus login rcodes.
     */
    companion object {
        const val MAIN_TAB_ACTIVITY =1
        const val SET_USER_INFO_ACTIVITY =2

        //未注册，需先注册
        const val NOT_REGISTER = 1

        //需更新
        const val UPDATE = 2

        //密码错误
        const val PASSWORD_ERROR = 3

        private val EMAIL_LIST = listOf(
            "@gmail.com",
            "@icloud.com",
            "@yahoo.com",
            "@outlook.com",
            "@hotmail.com"
        )
    }
}
