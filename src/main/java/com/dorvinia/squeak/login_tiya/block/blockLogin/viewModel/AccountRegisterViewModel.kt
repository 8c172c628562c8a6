/*
 * Drives account-name registration in a view model: it checks a typed account name against the
 * server, then registers it with an encrypted password and finally routes the user to the next
 * screen. checkAccount and checkAccountWithPageLoading both publish an AccountCheckResult to
 * mCheckResult, and on rcode 0 they store the server key in mKey. register needs that key, so a
 * check must succeed before register runs. On success, register writes the new session and calls
 * handleLoginFlag, which fetches user info and then posts a Jump to mJumpResult.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.Ln
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.secret.LizhiSecret
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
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
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class AccountRegisterViewModel : BaseViewModel() {

    companion object {
        const val TAG = "AccountRegisterViewModel"
        const val MAIN_TAB_ACTIVITY = 1
        const val SET_USER_INFO_ACTIVITY = 2
    }

    /**
     * Holds the debounce coroutine started by checkAccount, so that a newer keystroke can cancel
     * it while it waits.
     */
    private var mMainJob: Job? = null
    /**
     * Holds the in-flight check request; each new check cancels it, so a late reply from an older
     * account name cannot overwrite a newer result.
     */
    internal var mCheckJob: Job? = null

    /**
     * Makes register ignore repeat calls until the current request reaches onError or onSuccess.
     */
    internal var mIsRequestingRegister = false //是否正在注册请求中

    var mCheckResult = MutableLiveData<AccountCheckResult>()
    var mAccountStatus = MutableLiveData<Int>()
    var mShowProgressDialog = MutableLiveData<Boolean>()

    /**
     * Holds the server key from the last successful check. register returns early while it is
     * empty.
     */
    internal var mKey: String = ""

    var mJumpResult = MutableLiveData<Jump>()


    /**
     * Cancels both the debounce wait and any check request already sent.
     */
    fun cancelCheckJob() {
        mMainJob?.cancel()
        mCheckJob?.cancel()
    }

    /**
     * Debounced check. For example, if "ab" and then "abc" are entered within 500 ms, the first
     * coroutine is cancelled during its delay and only "abc" is sent to the server.
     */
    fun checkAccount(account: String) {
        Ln.d("$TAG 用户名：输入用户名： account = $account")
        mMainJob?.cancel()
        mCheckJob?.cancel()
        mMainJob = viewModelScope.launch {
            delay(500)
            // Stops the job if it was cancelled during the delay, before any request is sent.
            if (!isActive) {
                return@launch
            }
            Ln.d("$TAG 用户名：检查用户名： account = $account")
            mCheckJob = commonRequest(viewModelScope, {
            }, onRequest = {
                LoginSceneWrapperKT.sendAccountCheck(account)
            }, onError = {
                Ln.d("$TAG checkAccount onError account = $account")
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                mCheckResult.value = AccountCheckResult(account, 107, "")
            }, onSuccess = {
                val key = it!!.key
                Ln.d("$TAG checkAccount onSuccess rcode = ${it.rcode}，account = $account")

                if (it.hasPrompt()) { //这里收到系统的特殊提示
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                when (it.rcode) {
                    // rcode 0 is the only branch that stores the key, so only this outcome lets
                    // register proceed. Codes 1102 and 1103 map to 104 and 103, and any other code
                    // maps to 106.
                    0 -> {
                        mCheckResult.value = AccountCheckResult(account, 105, key)
                        mKey = it.key
                    }
                    1102 -> {
                        mCheckResult.value = AccountCheckResult(account, 104, key)
                    }
                    1103 -> {
                        mCheckResult.value = AccountCheckResult(account, 103, key)
                    }
                    else -> {
                        mCheckResult.value = AccountCheckResult(account, 106, key)
                    }
                }
            })
        }

    }

    /**
     * Performs the same check without the debounce and with a progress dialog. The dialog is
     * hidden in both callbacks, and a successful rcode 0 gives result 108 rather than the 105 that
     * checkAccount uses.
     */
    fun checkAccountWithPageLoading(account: String) {
        mShowProgressDialog.postValue(true)
        mCheckJob?.cancel()
        Ln.d("$TAG 取消上一次的请求，请求新参数： account = $account")
        mCheckJob = commonRequest(viewModelScope, {
        }, onRequest = {
            LoginSceneWrapperKT.sendAccountCheck(account)
        }, onError = {
            Ln.d("$TAG checkAccount onError account = $account")
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            mShowProgressDialog.value = false
            mCheckResult.value = AccountCheckResult(account, 107, "")
        }, onSuccess = {
            mShowProgressDialog.value = false
            val key = it!!.key
            Ln.d("$TAG checkAccount onSuccess rcode = ${it.rcode}，account = $account")

            if (it.hasPrompt()) { //这里收到系统的特殊提示
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            when (it.rcode) {
                0 -> {
                    mCheckResult.value = AccountCheckResult(account, 108, key)
                    mKey = it.key
                }
                1102 -> {
                    mCheckResult.value = AccountCheckResult(account, 104, key)
                }
                1103 -> {
                    mCheckResult.value = AccountCheckResult(account, 103, key)
                }
                else -> {
                    mCheckResult.value = AccountCheckResult(account, 106, key)
                }
            }
        })
    }

    /**
     * Takes the key from the caller instead of relying on an earlier check, then delegates to the
     * two-argument overload.
     */
    fun register(account: String, key: String, password: String) {
        mKey = key
        register(account, password)
    }

    fun register(account: String, password: String) {
        if (mIsRequestingRegister) {
            return
        }
        if (mKey.isEmpty()) {
            Ln.d("$TAG register开始请求 mkey == isEmpty return")
            return
        }
        Ln.d("$TAG register开始请求 account = $account")
        // The dialog is posted only when the value is exactly false. A LiveData that was never set
        // holds null, so no dialog is posted in that case.
        if (mShowProgressDialog.value == false) {
            mShowProgressDialog.postValue(true)
        }
        mIsRequestingRegister = true
        // The key encryption runs off the main thread, which is why the callbacks below use
        // postValue rather than assigning value.
        viewModelScope.launch(Dispatchers.IO) {
            // The password is sent encrypted with mKey. Secret encrypts a longer comma-joined
            // string with the same key.
            val secretPassword = LizhiSecret.encryptString(mKey, password)
            val secret = Secret(mKey, account, password).invoke()
            commonRequest(viewModelScope, {}, 20000L, {
                LoginSceneWrapperKT.sendAccountRegister(account, secretPassword, secret.extraText, secret.secretText)
            }, {
                Ln.d("$TAG register onError")
                reportResult(account, false, "")
                reportResultSuccess(account, false, "", "")
                // Clears the in-flight flag on network failure, so the user can try again.
                mIsRequestingRegister = false
                mShowProgressDialog.postValue(false)
                ShowUtils.toastCenter(ResUtil.getString(R.string.common_no_net_hint))
            }, {
                Ln.d("$TAG register onSuccess rcode = ${it!!.rcode}")
                mShowProgressDialog.postValue(false)
                mIsRequestingRegister = false
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                val rcode = it.rcode
                // Success requires the rcode field to be present and equal to 0. Any other code is
                // only reported as an event, with the code as its errorType.
                if (it.hasRcode() && rcode == 0) {
                    reportResult(account, true, "")
                    reportResultSuccess(account, true, "", "")
                    // Initialises the session store for the new user id before any values are
                    // written into it.
                    ZySessionDbHelper.init(it.userId)
                    val session = ZySessionDbHelper.getSession()
                    if (it.hasKey()) {
                        ZySessionDbHelper.getSession().setValue(11, it.key)
                    }
                    // A failure in these three writes is printed and skipped, and the writes after
                    // the catch still run.
                    try {
                        session.setValue(2, account)
                        session.setValue(1, password)
                        session.setValue(7, 10)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    session.setValue(12, 0)
                    if (it.hasSessionKey()) {
                        session.setValue(3, it.sessionKey)
                    }
                    if (it.hasUserId()) {
                        ZySessionDbHelper.getDevicesSession().setValue(4, it.userId)
                    }
                    // Passes the server's registerFlag, which decides which screen comes next.
                    handleLoginFlag(it.userId, it.registerFlag)
                } else {
                    reportResult(account, false, it.rcode.toString())
                }
            })
        }

    }

    /**
     * Routes the user after registration. A user id of 0 stops the flow, so no jump is posted.
     */
    internal fun handleLoginFlag(userId: Long, flag: Int) {
        if (userId == 0L) {
            Ln.d("$TAG handleLoginFlag userId == 0L return")
            return
        }

        val session = ZySessionDbHelper.getSession()
        // Brings the session uid into line with the id the server returned before user info is
        // fetched.
        if (session.sessionUid != userId) {
            val currentSession = ZySessionDbHelper.getSession()
            currentSession.sessionUid = userId
        }

        // A finished login process goes to the main tab. Otherwise the flow records an in-progress
        // login step and posts a jump carrying 10, the flag and the user id, marked as a new
        // registration.
        if (UserLoginUtil.isUserFinishLoginProcess(flag)) {
            //用户账号注册成功并完成初级信息设置
            Ln.d("$TAG handleLoginFlag 跳到主页")
            getUserInfoWithLoginFlag(userId) {
                mJumpResult.postValue(Jump(MAIN_TAB_ACTIVITY))
            }
        } else {
            Ln.d("$TAG handleLoginFlag 跳到设置用户信息页")
            SharedPreferencesCommonUtils.setInStepLoginRecord(true)
            getUserInfoWithLoginFlag(userId) {
                mJumpResult.postValue(Jump(SET_USER_INFO_ACTIVITY, 10, flag, userId, true))
            }
        }
    }

    /**
     * Fetches user info with a 20-second timeout and then runs onUserResult.
     */
    private fun getUserInfoWithLoginFlag(userId: Long, onUserResult: () -> Unit = {}) {
        mShowProgressDialog.postValue(true)
        ModuleServiceUtil.UserService.module.sendITUserInfoScene(userId, "")
                .asObservable()
                .timeout(20L, TimeUnit.SECONDS)
                .doOnTerminate {
                    // doOnTerminate runs on completion and on error, including the timeout, so the
                    // dialog is hidden and the jump is posted whatever the response.
                    mShowProgressDialog.postValue(false)
                    onUserResult()
                }.doOnSubscribe {
                }
                .subscribe(object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>() {
                    override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>?) {
                        if (result == null) {
                            return
                        }
                        result.resp?.let {
                            when (it.rcode) {
                                0 -> {
                                }
                            }
                        }


                    }
                })


    }

    /**
     * Records the register outcome as an analytics event. The phone and email fields are always
     * sent empty.
     */
    internal fun reportResult(account: String, isSuccess: Boolean, errorType: String) {
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT", "result", if (isSuccess) 1 else 0, "type", "register", "phoneNumber", "", "email", "", "account", account, "errorType", errorType, true)
    }

    /**
     * Records a login-result event whose type is "register", with the given success flag and error
     * fields.
     */
    internal fun reportResultSuccess(account: String, isSuccess: Boolean, errorCode: String, errorType: String) {
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT", "type", "register", "registerType", "account", "result", if (isSuccess) 1 else 0, "errorCode", errorCode, "errorType", errorType, true)
    }

    /**
     * Carries the checked account name, a result code chosen by the check branches, and the server
     * key ("" on network error).
     */
    data class AccountCheckResult(var account: String, var result: Int, var key: String)

    /**
     * Navigation request read by the observer of mJumpResult. The one-argument constructor leaves
     * bindPlatform, flag and userId at 0 and isNewRegister false.
     */
    class Jump {
        var jumpType = 0
        var bindPlatform = 0
        var flag = 0
        var userId = 0L
        var isNewRegister = false

        constructor(jumpType: Int) {
            this.jumpType = jumpType
        }

        constructor(jumpType: Int, bindPlatform: Int, flag: Int, userId: Long, isNewRegister: Boolean) {
            this.jumpType = jumpType
            this.bindPlatform = bindPlatform
            this.flag = flag
            this.userId = userId
            this.isNewRegister = isNewRegister
        }
    }


    /**
     * Builds the two extra texts that register sends alongside the encrypted password. It is an
     * inner class, so it can use the outer TAG.
     */
    private inner class Secret {
        private val secretKey: String
        private val account: String
        private val password: String

        var extraText = ""
            private set
        var secretText = ""
            private set

        constructor(secretKey: String, account: String, password: String) : super() {
            this.secretKey = secretKey
            this.account = account
            this.password = password
        }


        /**
         * Fills extraText and secretText and returns this, so it can be called in a chain. If an
         * exception occurs first, both texts keep their empty defaults.
         */
        fun invoke(): Secret {

            try {
                val deviceId = MobileUtils.getDeviceId()
                val phoneModel = MobileUtils.getPhoneModel()
                val pid = LizhiSecret.getEncryptPid()
                // Stored as plain text: the device id, phone model and encrypted pid, joined by
                // commas.
                val extraInfo = "$deviceId,$phoneModel,$pid"
                extraText = extraInfo
                // Joins nine comma-separated fields in a fixed order. Each field except the
                // literal "10" and pid goes through getValibText, and the field order must match
                // what the receiver expects.
                val secretInfo = TextUtils.getValibText(phoneModel) + "," +
                        TextUtils.getValibText("") + "," +
                        "10" + "," +
                        TextUtils.getValibText(account) + "," +
                        TextUtils.getValibText("0") + "," +
                        TextUtils.getValibText(deviceId) + "," +
                        TextUtils.getValibText(ConstUtil.getChannelID()) + "," +
                        pid + "," +
                        TextUtils.getValibText(password)
                // Encrypts the joined string with the key from the account check.
                secretText = LizhiSecret.encryptString(secretKey, secretInfo)
                Ln.d("$TAG Secret加密 extraText = $extraText , secretText = $secretText")

            } catch (e: Exception) {
                e.printStackTrace()
            }
            return this
        }
    }


}
