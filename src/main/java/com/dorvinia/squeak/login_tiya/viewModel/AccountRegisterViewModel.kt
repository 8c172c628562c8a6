/*
 * Drives the register-by-account screen: it checks whether a typed account name can be used,
 * fetches an encryption key, sends the encrypted registration request, and on success fills the
 * session store and says which screen to open next. Results reach the UI only through the
 * MutableLiveData fields, with account checks mapped to small result codes and navigation sent as
 * Jump objects. The key in mKey must be set, either by a successful account check, by requestKey
 * or by the three-argument register, before register sends anything. Analytics events are sent for
 * each registration outcome.
 */
package com.dorvinia.squeak.login_tiya.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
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
import com.dorvinia.squeak.login_tiya.network.LoginSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Requests run through commonRequest on viewModelScope, so they stop when the ViewModel is
 * cleared. Callers use the Job fields to cancel or skip requests.
 */
class AccountRegisterViewModel : BaseViewModel() {

    /**
     * 注册检测通道 LiveData
     *
     */
    var mCheckResult = MutableLiveData<AccountCheckResult>()
    /**
     * Gets the fetched key on success, or an empty string when the key request fails or returns a
     * non-zero rcode.
     */
    var mRequestKeyResult = MutableLiveData<String>()
    var mAccountStatus = MutableLiveData<Int>()

    //用于账号密码注册，页面加载
    var mShowProgressDialog = MutableLiveData<Boolean>()

    /**
     * Holds the account-check network request. Both check methods cancel it before starting a new
     * one, so an older reply cannot overwrite a newer result.
     */
    private var mCheckJob: Job? = null
    /**
     * Holds the 500 ms debounce coroutine of checkAccount, which starts mCheckJob.
     */
    private var mMainJob: Job? = null
    private var mRequestKeyJob: Job? = null

    /**
     * Key shared by requestKey, both check paths and register. It is set only from an rcode 0
     * reply or by the three-argument register. An empty value blocks register.
     */
    private var mKey = ""
    /**
     * Guards against sending two registrations at once. It is set before the request and cleared
     * in both the error and success callbacks.
     */
    private var mIsRequestingRegister = false

    var mJumpResult = MutableLiveData<Jump>()

    /**
     * The result field holds the codes this class emits: 103, 104, 105, 106, 107 or 108, as traced
     * in the check methods.
     */
    data class AccountCheckResult(var account: String, var result: Int, var key: String)

    /**
     * Cancels the debounce, account-check and key jobs. An in-flight registration is not affected,
     * because its job is not stored.
     */
    fun cancelCheckJob() {
        this.mMainJob?.cancel()
        this.mCheckJob?.cancel()
        this.mRequestKeyJob?.cancel()
    }

    /**
     * 检测用户名是否合法，比如是否存在等
      */
    fun checkAccount(account: String) {
        Logz.d("AccountRegisterViewModel 用户名：输入用户名： account = $account")
        // Cancels the pending debounce and check together, so typing "ab" then "abc" within 500 ms
        // sends only one check, for "abc".
        this.mMainJob?.cancel()
        this.mCheckJob?.cancel()
        mMainJob = viewModelScope.launch {
            // Debounce window. A new call within 500 ms cancels this coroutine before it sends
            // anything.
            delay(500)
            if (!this.isActive) {
                return@launch
            }
            Logz.d("AccountRegisterViewModel 用户名：检查用户名： account = $account")
            mCheckJob = commonRequest(viewModelScope,
                {},
                60L * 1000L,
                { LoginSceneWrapperKT.sendAccountCheck(account) },
                {
                    Logz.d("AccountRegisterViewModel checkAccount onError account = $account")
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    // A failed request publishes 107 with an empty key, so observers receive a
                    // result on network errors too.
                    mCheckResult.value =
                        AccountCheckResult(
                            account,
                            107,
                            ""
                        )
                },
                {
                    Logz.d(
                        "AccountRegisterViewModel checkAccount onSuccess rcode = ${it!!.rcode}，account = $account"
                    )
                    if (it.hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(it.prompt)
                    }
                    // Maps the server rcode to a result: 0 gives 105, 1102 gives 104, 1103 gives
                    // 103, and any other code gives 106, so rcode 5 also yields 106.
                    when (it.rcode) {
                        0 -> {
                            mCheckResult.value =
                                AccountCheckResult(
                                    account,
                                    105,
                                    it.key
                                )
                            // Only an rcode 0 reply stores the key. Other replies pass their key
                            // to observers but leave mKey unchanged.
                            mKey = it.key
                        }
                        1102 -> {
                            mCheckResult.value =
                                AccountCheckResult(
                                    account,
                                    104,
                                    it.key
                                )
                        }
                        1103 -> {
                            mCheckResult.value =
                                AccountCheckResult(
                                    account,
                                    103,
                                    it.key
                                )
                        }
                        else -> {
                            mCheckResult.value =
                                AccountCheckResult(
                                    account,
                                    106,
                                    it.key
                                )
                        }
                    }
                }
            )
        }
    }

    /**
     * Same check without the debounce, and with a progress dialog shown until the reply arrives. A
     * successful reply publishes 108 instead of 105, so observers can tell which path succeeded.
     */
    fun checkAccountWithPageLoading(account: String) {
        mShowProgressDialog.postValue(true)
        // Only the previous check is cancelled. A pending debounce from checkAccount can still
        // start its own check afterwards.
        mCheckJob?.cancel()
        Logz.d("AccountRegisterViewModel 取消上一次的请求，请求新参数： account = $account")
        mCheckJob = commonRequest(viewModelScope,
            {},
            60L * 1000L,
            { LoginSceneWrapperKT.sendAccountCheck(account) },
            {
                Logz.d("AccountRegisterViewModel checkAccount onError account = $account")
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                // Hides the dialog before publishing the error result, so an observer reacting to
                // 107 sees the dialog already closed.
                mShowProgressDialog.value = false
                mCheckResult.value =
                    AccountCheckResult(
                        account,
                        107,
                        ""
                    )
            },
            {
                mShowProgressDialog.value = false
                Logz.d("AccountRegisterViewModel checkAccount onSuccess rcode = ${it!!.rcode}，account = $account")
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                when (it.rcode) {
                    0 -> {
                        mCheckResult.value =
                            AccountCheckResult(
                                account,
                                108,
                                it.key
                            )

                        // As in checkAccount, only an rcode 0 reply keeps the key for later
                        // registration.
                        mKey = it.key
                    }
                    1102 -> {
                        mCheckResult.value =
                            AccountCheckResult(
                                account,
                                104,
                                it.key
                            )
                    }
                    1103 -> {
                        mCheckResult.value =
                            AccountCheckResult(
                                account,
                                103,
                                it.key
                            )
                    }
                    else -> {
                        mCheckResult.value =
                            AccountCheckResult(
                                account,
                                106,
                                it.key
                            )
                    }
                }
            }
        )
    }

    /**
     * Overload for callers that already hold a key. It replaces mKey even if a different key was
     * stored, then runs the normal register path.
     */
    fun register(account: String, key: String, password: String) {
        this.mKey = key
        register(account, password)
    }

    /**
     * 请求公私钥
     */
    fun requestKey() {
        // Skips the request when a key is already held. In that case mRequestKeyResult is not
        // posted again.
        if (mKey.length > 0) {
            return
        }

        // Skips the request while an earlier key request is still active, so repeated taps send
        // only one.
        if (mRequestKeyJob != null && mRequestKeyJob?.isActive == true) {
            return
        }

        mRequestKeyJob = commonRequest(viewModelScope,
            {},
            60L * 1000L,
            { LoginSceneWrapperKT.sendPublicKey() },
            {
                // The error path posts an empty key but does not hide the progress dialog, unlike
                // the success path below.
                mRequestKeyResult.postValue("")
                Logz.d("AccountRegisterViewModel requestKey onError")
            },
            {
                Logz.d("AccountRegisterViewModel requestKey onSuccess rcode = ${it!!.rcode}")
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }

                // The dialog is hidden whatever the rcode, before the key or an empty string is
                // posted.
                mShowProgressDialog.postValue(false)

                if (it.rcode == 0) {
                    mKey = it.key
                    mRequestKeyResult.postValue(mKey)
                    Logz.d("AccountRegisterViewModel requestKey onSuccess mKey = $mKey")
                } else {
                    mRequestKeyResult.postValue("")
                }
            }
        )
    }

    /**
     * Returns with no feedback when a registration is already running or no key is held. Callers
     * should make sure requestKey or a check has succeeded first.
     */
    fun register(account: String, password: String) {
        if (mIsRequestingRegister) {
            return
        }
        if (mKey.isEmpty()) {
            Logz.d("AccountRegisterViewModel register开始请求 mkey == isEmpty return")
            return
        }
        Logz.d("AccountRegisterViewModel register开始请求 account = $account , mkey = $mKey")
        // Posts true only when the current value is exactly false. A value that was never set
        // (null) or is already true is left unchanged.
        if (mShowProgressDialog.value == false) {
            mShowProgressDialog.postValue(true)
        }
        mIsRequestingRegister = true
        // Encryption runs on the IO dispatcher. The request itself is then started in
        // viewModelScope through commonRequest, with a 20000 ms timeout.
        viewModelScope.launch(Dispatchers.IO) {
            // The password is encrypted with the current mKey. The same key also encrypts the
            // Secret payload, so both use the key held at this moment.
            val encryptPassword = LizhiSecret.encryptString(mKey, password)
            val secret = Secret(mKey, account, password).invoke()
            commonRequest(viewModelScope,
                {},
                20000,
                {
                    LoginSceneWrapperKT.sendAccountRegister(
                        account,
                        encryptPassword,
                        secret.extraText,
                        secret.secretText,
                        1
                    )
                },
                {
                    Logz.d("AccountRegisterViewModel register onError")
                    reportResult(account, false, "")
                    // A network error sends both analytics events with isSuccess false and empty
                    // error fields.
                    reportResultSuccess(account, false, "","")
                    // The flag is cleared here and in the success callback, so another
                    // registration attempt is allowed after either outcome.
                    mIsRequestingRegister = false
                    mShowProgressDialog.postValue(false)
                    ShowUtils.toastCenter(ResUtil.getString(R.string.common_no_net_hint))
                },
                {
                    Logz.d("AccountRegisterViewModel register onSuccess rcode = ${it!!.rcode}")
                    mShowProgressDialog.postValue(false)
                    mIsRequestingRegister = false
                    if (it.hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(it.prompt)
                    }
                    val rcode = it.rcode
                    // Success needs both that an rcode is present and that it is 0. Any other
                    // reply goes to the else branch, which reports the rcode as text, for example
                    // "1102".
                    if (it.hasRcode() && rcode == 0) {
                        // 保存session
                        try {
                            val uid = it.userId
                            // The session database is opened for the new uid before any value is
                            // written, so the values below land in that user's session.
                            ZySessionDbHelper.init(uid)
                            val session = ZySessionDbHelper.getSession()
                            if (it.hasKey()) {
                                ZySessionDbHelper.getSession().setValue(11, it.key)
                            }
                            session.setValue(2, account)
                            session.setValue(1, password)
                            // 账号密码登录用户
                            session.setValue(7, 10)
                            // 记录国内国外用户
                            session.setValue(12, 0)
                            if (it.hasSessionKey()) {
                                session.setValue(3, it.sessionKey)
                            }
                            if (it.hasUserId()) {
                                // The user id is also written to the separate devices session,
                                // under the same numeric key scheme.
                                ZySessionDbHelper.getDevicesSession()
                                    .setValue(4, it.userId)
                            }
                            // 埋点，统计是否重置账号
                            handleAccountId(
                                it.userId,
                                it.reCreateAccount,
                                it.accountId
                            )

                            // Runs last in the try block, so the jump to the next screen is
                            // decided only after the session values and account-id flags are
                            // saved.
                            handleLoginFlag(
                                it.userId,
                                it.registerFlag,
                                it.nickname
                            )
                        } catch (e: Exception) {
                            // An exception while saving the session is only printed. The success
                            // events below are still sent, and a navigation Jump is posted only if
                            // handleLoginFlag was reached.
                            e.printStackTrace()
                        }

                        reportResultSuccess(account, true, "","")
                        reportResult(account, true, "")
                    } else {
                        reportResult(account, false, rcode.toString())
                    }
                }
            )
        }
    }

    /**
     * Saves the reset flags and the account id from the register reply, then sends a ResultBack
     * event whose content_id is 1 when reCreateAccount is true and 0 otherwise.
     */
    private fun handleAccountId(userId: Long, reCreateAccount: Boolean, accountId: String?) {
        //用户是否需要重置圈圈
        if (reCreateAccount) {
            // Both reset flags are keyed by userId, so the flags are stored separately for each
            // user.
            SharedPreferencesCommonUtils.setKeyResetAccountIdFlag(userId, true)
            SharedPreferencesCommonUtils.setKeyResetAccountIdForLoginOut(userId, true)
        }
        // A null or empty accountId leaves any stored account id unchanged, but the event below is
        // still sent, with an empty content_name.
        if (!TextUtils.isEmpty(accountId)) {
            SharedPreferencesCommonUtils.setKeySaveAccountId(accountId)
        }

        ZYUmsAgentUtil.onEvent(
            "ResultBack",
            "result_type",
            "account_bind",
            "page_business_type",
            "register",
            "content_name",
            accountId ?: "",
            "content_id",
            if (reCreateAccount) 1 else 0,
            "is_success",
            "success",
            "fail_reason",
            ""
        )
    }

    /**
     * Chooses the next screen and posts it through mJumpResult only after the user-info request
     * ends.
     */
    private fun handleLoginFlag(userId: Long, flag: Int, nickName: String?) {
        // A zero userId stops here, so no Jump is posted and the UI is not sent to another screen.
        if (userId == 0L) {
            Logz.d("AccountRegisterViewModel handleLoginFlag userId == 0L return")
            return
        }
        // Keeps the session's uid equal to the registered user, in case it still holds another
        // value.
        if (ZySessionDbHelper.getSession().sessionUid != userId) {
            ZySessionDbHelper.getSession().sessionUid = userId
        }
        // A finished login process leads to the main tab with default Jump fields. Otherwise the
        // set-user-info screen gets bindPlatform 10, the server flag, the userId, the nickname and
        // isNewRegister true.
        if (UserLoginUtil.isUserFinishLoginProcess(flag)) {
            Logz.d("AccountRegisterViewModel handleLoginFlag 跳到主页")
            getUserInfoWithLoginFlag(userId) {
                mJumpResult.postValue(
                    Jump(MAIN_TAB_ACTIVITY)
                )
            }
        } else {
            Logz.d("AccountRegisterViewModel handleLoginFlag 跳到设置用户信息页")
            // Saves the in-step login record before the user-info request, so it is stored even if
            // that request fails.
            SharedPreferencesCommonUtils.setInStepLoginRecord(true)
            getUserInfoWithLoginFlag(userId) {
                mJumpResult.postValue(
                    Jump(SET_USER_INFO_ACTIVITY, 10, flag, userId, nickName, true)
                )
            }
        }
    }

    /**
     * Shows the progress dialog, requests the user's info with a 20-second timeout, then hides the
     * dialog and runs onUserResult.
     */
    private fun getUserInfoWithLoginFlag(userId: Long, onUserResult: () -> Unit = {}) {

        mShowProgressDialog.postValue(true)

        ModuleServiceUtil.UserService.module.sendITUserInfoScene(userId, "")
            .asObservable()
            .timeout(20, TimeUnit.SECONDS)
            .doOnTerminate {
                // doOnTerminate runs on completion and on error, timeout included, so the
                // navigation callback fires whether or not the user info loaded.
                mShowProgressDialog.postValue(false)
                onUserResult.invoke()
            }
            .doOnSubscribe { }
            .subscribe(object :
                SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>() {

                // Returns early on a null result or a null resp. It reads the rcode but does
                // nothing further with the response.
                override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>?) {
                    if (result == null) {
                        return
                    }
                    val responseUserInfo = result.resp ?: return
                    if (responseUserInfo.rcode == 0) {
                        return
                    }
                }
            })
    }

    /**
     * Always sends the register result event, with result 1 or 0. When isSuccess is false it also
     * sends a ResultBack fail event carrying errorType.
     */
    private fun reportResult(account: String, isSuccess: Boolean, errorType: String) {
        ZYUmsAgentUtil.onEvent(
            "EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT",
            "result",
            if (isSuccess) 1 else 0,
            "type",
            "register",
            "phoneNumber",
            "",
            "email",
            "",
            "account",
            account, "errorType", errorType,true
        )

        // A failure from a server rcode, such as 1103, sends fail_reason "1103". A network error
        // sends an empty fail_reason.
        if (!isSuccess) {
            ZYUmsAgentUtil.onEvent(
                "ResultBack",
                "result_type",
                "account_bind",
                "page_business_type",
                "register",
                "content_name",
                "",
                "content_id",
                0,
                "is_success",
                "fail",
                "fail_reason",
                errorType
            )
        }
    }

    /**
     * 客户端网络请求，注册结果统计
     */
    private fun reportResultSuccess(
        account: String,
        isSuccess: Boolean,
        errorCode: String,
        errorType: String
    ) {
        // In the calls shown, errorCode and errorType are always empty strings. The event
        // therefore records only register as the type, account as the registerType, and the 1 or 0
        // result.
        ZYUmsAgentUtil.onEvent(
            "EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
            "type",
            "register",
            "registerType",
            "account",
            "result",
            if (isSuccess) 1 else 0,
            "errorCode",
            errorCode,
            "errorType", errorType, true
        )
    }

    /**
     * Builds the two extra fields of the register request from device data, the account and the
     * password. invoke must be called before the fields are read, or they stay empty.
     */
    inner class Secret(
        private val secretKey: String, private val account: String,
        private val password: String
    ) {
        var extraText = ""
            private set
        var secretText = ""
            private set

        /**
         * Returns itself, so it can be chained as Secret(...).invoke() in register.
         */
        operator fun invoke(): Secret {
            try {
                val deviceId = MobileUtils.getDeviceId()
                val phoneModel =
                    MobileUtils.getPhoneModel()
                val pid = LizhiSecret.getEncryptPid()
                // extraText is the plain comma-joined device id, phone model and encrypted pid,
                // for example "id,model,pid".
                extraText =
                    "$deviceId,$phoneModel,$pid"
                val model: String = TextUtils.getValibText(phoneModel)
                val carrier: String = TextUtils.getValibText("")
                val phone: String = TextUtils.getValibText(account)
                val verifyCode: String = TextUtils.getValibText("0")
                val imei: String = TextUtils.getValibText(deviceId)

                val channel: String = TextUtils.getValibText(ConstUtil.getChannelID())
                val pid_encrypted = pid
                val passwordS: String = TextUtils.getValibText(password)
                // Nine comma-separated fields, in fixed order. The carrier is built from an empty
                // string, the code is "0", and the third field is the literal 10.
                val secretStr =
                    "$model,$carrier,10,$phone,$verifyCode,$imei,$channel,$pid_encrypted,$passwordS"
                // Encrypts with the key passed to the constructor, which register takes from mKey.
                secretText = LizhiSecret.encryptString(secretKey, secretStr)
                Logz.d("AccountRegisterViewModel Secret加密 extraText = $extraText ,"
                        + " secretText = $secretText")
            } catch (e: Exception) {
                // On any exception the fields keep the values set so far, possibly empty, and the
                // request is still sent with them.
                e.printStackTrace()
            }
            return this
        }
    }

    /**
     * Navigation message posted through mJumpResult. jumpType is one of the companion constants.
     */
    class Jump(
        var jumpType: Int,
        var bindPlatform: Int,
        var flag: Int,
        var userId: Long,
        var nickName: String?,
        var isNewRegister: Boolean,
    ) {
        /**
         * Used for the main-tab jump. It sets bindPlatform 0, flag 0, userId 0, nickname "" and
         * isNewRegister false.
         */
        constructor(jumpType: Int) : this(jumpType, 0, 0, 0L, "", false)
    }

    companion object {
        const val TAG = "AccountRegisterViewModel"
        /**
         * Values for Jump.jumpType. Observers compare against these to pick the screen to open.
         */
        const val MAIN_TAB_ACTIVITY = 1
        const val SET_USER_INFO_ACTIVITY = 2
    }
}
