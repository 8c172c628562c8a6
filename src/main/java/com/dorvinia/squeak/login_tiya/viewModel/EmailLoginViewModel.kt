/*
 * Runs email login and, when the server reports the account as unregistered, an automatic email
 * registration, and reports each result to the screen through LiveData fields. queryEmailStatus
 * fetches a key first, and sendEmailLogin then sends the credentials. Its NOT_REGISTER branch
 * builds an encrypted payload from that key on an IO thread and passes it to sendEmailRegister.
 * Both success paths write the response into the session store and call handleLoginFlag, which
 * fetches user info and then posts a Jump naming the next screen. The isRequestingLogin flag
 * blocks a second login while one is pending.
 */
package com.dorvinia.squeak.login_tiya.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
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
import com.dorvinia.squeak.common.base.manager.im.ChatTopVisibleHelper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ConstUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.UserLoginUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.network.LoginSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import java.util.concurrent.TimeUnit

class EmailLoginViewModel : BaseViewModel() {
    private val TAG = "EmailLoginViewModel"

    private var isNewRegister: Boolean = false

    /**
     * Filled by queryEmailStatus on rcode 0 and by a login response that carries a non-empty key;
     * register later passes it as the encryption key for the registration payload.
     */
    private var loginkey: String = ""
    private var platform: Int = 0
    private var email: String? = null
    private var password: String? = null
    /**
     * Observers get the built status response when rcode is 0, and null on request failure or any
     * other rcode, so they must handle null.
     */
    var entryKey = MutableLiveData<ZYCommonBusinessPtlbuf.ResponseQueryEmailStatus>()

    //用户id
    private var userId: Long = 0

    /**
     * @see UserLoginUtil
     */
    private var flag: Int = 0

    var showProgressDialog = MutableLiveData<Boolean>()
    var showUpdateDialog = MutableLiveData<Update>()
    var emailTipLiveData = MutableLiveData<List<String>>()
    var isRegister = MutableLiveData<Boolean>()
    var jump = MutableLiveData<Jump>()
    /**
     * Set true only in sendEmailLogin, and cleared at the start of the failure and response
     * handling in both sendEmailLogin and sendEmailRegister.
     */
    private var isRequestingLogin = false

    /**
     * Requests info for the stored userId and runs onUserResult from doOnTerminate, which fires
     * after success or error, including the error raised by the 20-second timeout, so the caller's
     * jump is posted whatever the outcome.
     */
    private fun getUserInfoWithLoginFlag(flag: Int, onUserResult: () -> Unit = {}) {
        showProgressDialog.postValue(true)
        Logz.d(TAG + "sendITUserInfoScene userId= %s", userId.toString())
        ModuleServiceUtil.UserService.module.sendITUserInfoScene(userId, "")
            .asObservable()
            .timeout(20L, TimeUnit.SECONDS)
            .doOnTerminate {
                Logz.d(TAG + "sendITUserInfoScene doOnTerminate ")
                // This hides the dialog that was shown at the start of the method, and it runs on
                // every outcome, so the dialog never stays open after the request ends.
                showProgressDialog.postValue(false)
                onUserResult.invoke()
            }
            .doOnSubscribe {
            }
            .subscribe(object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>() {
                override fun onFailed(e: BaseSceneWrapper.SceneException) {
                    Logz.d(TAG + "sendITUserInfoScene onFailed userId= %s", userId.toString())
                    Logz.e(e)
                    super.onFailed(e)
                }

                override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>?) {
                    Logz.d(
                        TAG + "sendITUserInfoScene onSucceed result=%s,userId= %s",
                        result,
                        userId.toString()
                    )
                    if (result == null) return
                    val resp = result.resp ?: return
                    val rcode = resp.rcode
                }
            })
    }

    /**
     * 处理用户完成登录的逻辑
     */
    private fun handleLoginFlag(userId: Long, flag: Int) {
        // A zero userId returns before any field, session or jump is touched, so the screen gets
        // no navigation for that response.
        Logz.d("handleLoginFlag flag=%s userId=%s", flag, userId)
        if (userId == 0L) {
            Logz.e("handleLoginFlag userId = 0")
            return
        }
        this.userId = userId
        this.flag = flag
        setUserId(userId)
        // A finished login process goes to the main tab. Otherwise the in-step login record is
        // set, and the Jump carries platform, flag, userId and isNewRegister for the profile setup
        // screen.
        if (UserLoginUtil.isUserFinishLoginProcess(flag)) {
            getUserInfoWithLoginFlag(flag) {
                jump.postValue(Jump(MAIN_TAB_ACTIVITY))
            }
        } else {
            SharedPreferencesCommonUtils.setInStepLoginRecord(true)
            getUserInfoWithLoginFlag(flag) {
                jump.postValue(Jump(SET_USER_INFO_ACTIVITY, platform, flag, userId, isNewRegister))
            }
        }
    }

    /**
     * The encryption runs off the main thread, and sendEmailRegister then starts its request in
     * viewModelScope from that IO thread.
     */
    private fun register(key: String) {
        Logz.d(TAG + "register key=%s", key)
        ThreadExecutor.IO.execute {
            val secret = Secret(key).invoke()
            sendEmailRegister(secret.extraText, secret.secretText)
        }
    }

    /**
     * Reads the view model's current email, password and platform, so sendEmailLogin must have set
     * them first. invoke returns the instance itself, which lets the call be chained as
     * Secret(key).invoke().
     */
    private inner class Secret(private val secretKey: String) {
        var extraText = ""
            private set
        var secretText = ""
            private set

        /**
         * 对提交到服务端的数据进行加密
         * 格式为 机型，空串，平台，邮箱，"0"，设备id，渠道id，加密pid，密码
         */
        operator fun invoke(): Secret {
            try {
                val deviceId = MobileUtils.getDeviceId()
                val phoneModel = MobileUtils.getPhoneModel()
                val encryptPid = LizhiSecret.getEncryptPid()
                // extraText is sent unencrypted and holds the device id, phone model and encrypted
                // pid, joined by commas.
                extraText = "$deviceId,$phoneModel,$encryptPid"
                val plainText =
                    TextUtils.getValibText(phoneModel) + "," + TextUtils.getValibText("") + "," + platform + "," + TextUtils.getValibText(
                        email
                    ) + "," + TextUtils.getValibText("0") + "," + TextUtils.getValibText(
                        deviceId
                    ) + "," + TextUtils.getValibText(ConstUtil.getChannelID()) + "," + encryptPid + "," + TextUtils.getValibText(
                        password
                    )
                secretText = LizhiSecret.encryptString(secretKey, plainText)
            } catch (e: Exception) {
                // If any step throws, the fields keep what was set before the throw. For example,
                // a failure in encryptString leaves extraText filled while secretText keeps its
                // initial value.
                e.printStackTrace()
            }
            return this
        }


    }


    /**
     * The non-null assertions on email and password rely on sendEmailLogin having stored null
     * inputs as empty strings. The request uses the same 20000 timeout value as login.
     */
    private fun sendEmailRegister(extraText: String, secretText: String) {
        commonRequest(viewModelScope, {}, 20000, {
            LoginSceneWrapperKT.sendEmailRegister(
                email!!,
                password!!,
                platform,
                extraText, secretText
            )
        }, {
            // The failure block clears the login guard, hides progress and shows the no-network
            // toast, then reports result 0 to both analytics events, tagged as register.
            Logz.d(TAG + " register isError")
            isRequestingLogin = false
            showProgressDialog.postValue(false)
            ShowUtils.toastCenter(ResUtil.getString(R.string.common_no_net_hint))
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT",
                "email",
                this.email,
                "errorType",
                "",
                "type",
                "register",
                "result",
                "0",
                true
            )
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                "type",
                "register",
                "registerType",
                "email",
                "result",
                0,
                "email",
                this@EmailLoginViewModel.email,
                "errorType",
                "",
                true
            )
        }, {

            isRequestingLogin = false
            showProgressDialog.postValue(false)
            if (it!!.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            val errCode = it.rcode
            // A success needs an rcode that is present and equal to 0. The session is initialised
            // for the returned userId before getSession is read, so the values below go into that
            // user's session.
            if (it.hasRcode() && errCode == 0) {
                // 身份验证成功
                ZySessionDbHelper.init(it.userId)
                val session = ZySessionDbHelper.getSession()
                if (it.hasKey()) {
                    ZySessionDbHelper.getSession().setValue(11, it.key)
                }
                try {
                    session.setValue(2, email)
                    session.setValue(1, password)
                    session.setValue(7, platform)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Registration always writes 0 to this slot, whereas the login path writes the
                // server's flag there only when the response has one.
                session.setValue(12, 0)
                if (it.hasSessionKey()) {
                    session.setValue(3, it.sessionKey)
                }
                if (it.hasUserId()) {
                    ZySessionDbHelper.getDevicesSession()
                        .setValue(4, it.userId)
                }
                // registerFlag here plays the part that flag plays in the login response, and it
                // decides which screen the Jump targets.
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
                    this.email,
                    "errorType",
                    "",
                    true
                )
                ZYUmsAgentUtil.onEvent(
                    "EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT",
                    "email",
                    this.email,
                    "errorType",
                    "",
                    "type",
                    "register",
                    "result",
                    "1",
                    true
                )
            } else if (errCode == 1) {
                // On rcode 1 the update dialog appears only if the response carries update data.
                // Any other code just hides progress after the prompt has been parsed.
                showProgressDialog.postValue(false)
                if (it.hasUpdate()) {
                    val update = Update(it.update)
                    showUpdateDialog.postValue(update)
                }
            } else {
                showProgressDialog.postValue(false)
            }
        })
    }

    /**
     * 设置用户id
     * @param userId
     */
    private fun setUserId(userId: Long) {
        // The session uid is written only when it differs from the new id, so repeated calls with
        // the same id leave the session untouched.
        if (ZySessionDbHelper.getSession().sessionUid != userId) {
            ZySessionDbHelper.getSession().sessionUid = userId
        }
    }

    fun checkEmail(email: String): String {
        try {
            if (email.isNotEmpty()) {
                if (!email.contains('@')) {
                    return ResUtil.getString(R.string.邮箱没有含有at哦)
                }
                val first = email.first().toString()
                if (!first.matches(Regex("[a-zA-Z0-9_]{1}"))) {
                    return ResUtil.getString(R.string.邮箱地址要以大小写字母数字或者下划线开头哦)
                }
                val afterEmail = email.substring(email.indexOf("@") + 1)
                // The non-empty guard lets "abc@" skip this test, since nothing follows the '@',
                // and leaves it to MatchUtils.checkEmail.
                if (afterEmail.isNotEmpty() && afterEmail.matches(Regex("^[0-9]*$"))) {
                    return ResUtil.getString(R.string.at后不能都是数字哦)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (!MatchUtils.checkEmail(email)) {
            return ResUtil.getString(R.string.请输入正确的邮箱格式)
        }
        val tips = ""
        Logz.d("tips $tips")
        return tips
    }

    /**
     * These domain suffixes are published unchanged by getEmailTips to emailTipLiveData for the
     * screen's suggestions.
     */
    private val EMAIL_LIST = listOf(
        "@gmail.com", "@icloud.com", "@yahoo.com", "@outlook.com", "@hotmail.com"
    )

    fun getEmailTips() {
        emailTipLiveData.postValue(EMAIL_LIST)
    }

    /**
     * The request is allowed up to 60L * 1000L, which is 60000, three times the login and register
     * value, and the start block shows progress before it is sent.
     */
    fun queryEmailStatus(email: String) {
        commonRequest(
            viewModelScope,
            { showProgressDialog.postValue(true) },
            60L * 1000L,
            {
                LoginSceneWrapperKT.sendRequestQueryEmailStatus(email)
            }, {
                showProgressDialog.postValue(false)
                entryKey.postValue(null)
                ShowUtils.toastCenter(ResUtil.getString(R.string.common_no_net_hint))
            }, {
                val errCode = it!!.rcode
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (errCode == 0) {
                    // The key is kept so that a later NOT_REGISTER login response can encrypt the
                    // registration payload with it.
                    loginkey = it.key
                    entryKey.postValue(it.build())
                    Logz.tag(TAG).d("rcode==0")
                } else {
                    entryKey.postValue(null)
                    Logz.tag(TAG).d("rcode!=0")
                }

                showProgressDialog.postValue(false)

            })
    }

    /**
     * Stores null email and password as empty strings for the later register step, but passes the
     * caller's raw values to emailLogin and to the analytics events.
     */
    fun sendEmailLogin(email: String?, password: String?, platform: Int) {
        if (isRequestingLogin) {
            return
        }
        isRequestingLogin = true
        Logz.d(TAG + "sendLoginScene email=%s", email)
        this.email = email ?: ""
        this.password = password ?: ""
        this.platform = platform
        // Posts true only when the current value is exactly false. A LiveData that has never been
        // set holds null, so in that case no true is posted here.
        if (showProgressDialog.value == false) {
            showProgressDialog.postValue(true)
        }

        commonRequest(
            viewModelScope,
            {},
            20000,
            {
                LoginSceneWrapperKT.emailLogin(email, password, platform)
            },
            {
                isRequestingLogin = false
                showProgressDialog.postValue(false)
                ShowUtils.toastCenter(ResUtil.getString(R.string.common_no_net_hint))
                ZYUmsAgentUtil.onEvent(
                    "EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT",
                    "email",
                    email,
                    "errorType",
                    "",
                    "type",
                    "login",
                    "result",
                    "0",
                    true
                )
                ZYUmsAgentUtil.onEvent(
                    "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                    "type",
                    "login",
                    "registerType",
                    "email",
                    "result",
                    0,
                    "email",
                    email,
                    "errorType",
                    "",
                    true
                )
            },
            {
                // The guard is cleared before the rcode branches run, so the register step started
                // for NOT_REGISTER runs with the guard already cleared.
                isRequestingLogin = false
                showProgressDialog.postValue(false)
                if (it!!.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.hasRcode()) {
                    // The app config is parsed into the tab, match and chat-top helpers whenever
                    // it is present, whatever the rcode is.
                    if (it.hasAppConfig()) {
                        Logz.d(TAG + "handleLoginSucceed pbResp.appConfig is 授权登录 %s ", it.appConfig)
                        MatchTabControlManager.parseLoginAppConfig(it.appConfig)
                        Logz.tag("updateAppConfig").d("parse from EmailLoginViewModel")
                        NavTabPageManager.parseLoginAppConfig(it.appConfig)
                        ChatTopVisibleHelper.parseConfigAndStore(it.appConfig)
                    }
                    val errCode = it.rcode
                    // Only a non-empty key replaces loginkey, so the key from queryEmailStatus
                    // survives a response that has none.
                    if (it.key != null && it.key.isNotEmpty()) {
                        loginkey = it.key
                    }
                    when (errCode) {
                        // Marks the flow as a new registration for the later Jump and tells the
                        // screen a registration is under way. The isNewRegister field is never
                        // reset within this view model.
                        NOT_REGISTER -> {
                            Logz.d("$TAG not register ,need is register")
                            isNewRegister = true
                            isRegister.postValue(true)
                            register(loginkey)
                        }

                        PASSWORD_ERROR -> {
                        }

                        UPDATE -> {
                            showProgressDialog.postValue(false)
                            if (it.hasUpdate()) {
                                val update = Update(it.update)
                                showUpdateDialog.postValue(update)
                            }
                        }

                        0 -> {
                            Logz.d(" login success,get userinfo")
                            isRegister.postValue(false)
                            if (it.hasRcode() && it.rcode == 0) {
                                // 身份验证成功
                                ZySessionDbHelper.init(it.userId)
                                val session = ZySessionDbHelper.getSession()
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
                                    Logz.d("onResponse flag=%s", it.flag)
                                    session.setValue(12, it.flag)
                                }
                                if (it.hasKey()) {
                                    session.setValue(11, it.key)
                                }
                                if (it.hasUserId()) {
                                    ZySessionDbHelper.getDevicesSession()
                                        .setValue(4, it.userId)
                                }
                            }
                            // Navigation needs both userId and flag in the response. If either is
                            // missing, an rcode 0 login stores the session but posts no Jump.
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
                                "email",
                                email,
                                "errorType",
                                "",
                                "type",
                                "login",
                                "result",
                                "1",
                                true
                            )
                        }
                        else -> {
                            // An unrecognised rcode only hides progress, and any prompt in the
                            // response has already been parsed above.
                            showProgressDialog.postValue(false)
                        }
                    }
                }
            })
    }

    /**
     * jumpType is MAIN_TAB_ACTIVITY or SET_USER_INFO_ACTIVITY. The main-tab jump leaves the other
     * fields at their defaults, while the setup jump fills all of them.
     */
    class Jump(
        var jumpType: Int,
        var bindPlatform: Int = 0,
        var flag:Int = 0,
        var userId: Long = 0L,
        var isNewRegister: Boolean = false
    )



    /**
     * The first three values are matched against the login response rcode, and the last two are
     * Jump types. Both groups reuse 1 and 2, but they are never compared with each other.
     */
    companion object {
        const val NOT_REGISTER = 1
        const val UPDATE = 2
        const val PASSWORD_ERROR = 3
        const val MAIN_TAB_ACTIVITY=1
        const val SET_USER_INFO_ACTIVITY=2
    }
}
