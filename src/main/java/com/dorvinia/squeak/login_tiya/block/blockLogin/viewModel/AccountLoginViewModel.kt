/*
 * Runs an account-and-password login: it fetches an encryption key, encrypts the password with it,
 * sends the login request, and on success stores session data and tells the screen where to go
 * next. requestKey must have filled mKey before login will send anything; otherwise login shows a
 * no-network toast and requests the key instead. The view watches mShowProgressDialog for the
 * spinner and mJumpResult for navigation. handleLoginFlag posts mJumpResult only after a user-info
 * fetch ends. Analytics events go out after every login response or error.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.Ln
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.secret.LizhiSecret
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.manager.NavTabPage.MatchTabControlManager
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.UserLoginUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.views.activitys.LoginSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import java.util.concurrent.TimeUnit

class AccountLoginViewModel : BaseViewModel() {

    companion object {
        const val TAG = "AccountLoginViewModel"
    }

    /**
     * Stops logins from overlapping. It is set before the request and cleared in both onSuccess
     * and onError, so a second tap while waiting does nothing.
     */
    private var mIsRequestingLogin = false
    var mShowProgressDialog = MutableLiveData<Boolean>()
    var mJumpResult = MutableLiveData<Jump>()
    /**
     * Empty means the key has not been fetched yet. requestKey and login both check for emptiness,
     * and the key is stored only when the response has rcode 0.
     */
    private var mKey = ""//登录密码的key

    /**
     * Fetches the key once per ViewModel, and later calls return early. A non-zero rcode or an
     * error leaves mKey empty, so the next login call tries again.
     */
    fun requestKey() {
        if (mKey.isNotEmpty()) {
            return
        }
        commonRequest(viewModelScope,
            {},
            onRequest = {
                LoginSceneWrapperKT.sendPublicKey()
            },
            onSuccess = { builder ->
                Ln.d(TAG + " requestKey onSuccess rcode = " + builder!!.rcode)

                if (builder.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(builder.prompt)
                }

                if (builder.rcode == 0) {
                    mKey = builder.key
                    Ln.d(TAG + " requestKey onSuccess mKey = " + mKey)
                }
            },
            onError = {
                Ln.d(TAG + " requestKey onError");
            },
        )
    }

    /**
     * Returns without sending if a login is already in flight or the key is missing. Only the path
     * that sends a request changes mIsRequestingLogin.
     */
    fun login(account: String, password: String) {
        if (mIsRequestingLogin) {
            return
        }
        if (mKey.isEmpty()) {
            ShowUtils.toastCenter(ResUtil.getString(R.string.common_no_net_hint))
            requestKey()
            Ln.d(TAG + " login开始请求登录接口 mKey.isEmpty return")
            return
        }
        mIsRequestingLogin = true
        // Posts true only when the current value is exactly false, not when it is null or already
        // true.
        if (mShowProgressDialog.value == false) {
            mShowProgressDialog.postValue(true)
        }
        Ln.d(TAG + " login开始请求登录接口 account = " + account)
        //加密
        val secretPassword = LizhiSecret.encryptString(mKey, password)
        commonRequest(viewModelScope,
            {},
            20000L,
            onRequest = {
                LoginSceneWrapperKT.sendAccountLogin(account, secretPassword)
            },
            onSuccess = { builder ->
                Ln.d(TAG + " login登录接口onSuccess rcode = " + builder!!.rcode)
                mIsRequestingLogin = false
                mShowProgressDialog.postValue(false)
                val msg = if (builder.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(builder.prompt)
                    builder.prompt.msg
                } else {
                    ""
                }
                if (builder.hasRcode() && builder.rcode == 0) {
                    reportResult(account, true, "")
                    reportResultSuccess(account, true, "", "")
                    if (builder.hasAppConfig()) {
                        MatchTabControlManager.parseLoginAppConfig(builder.appConfig)
                        NavTabPageManager.parseLoginAppConfig(builder.appConfig)
                    }
                    // The session store is set up for the returned userId before getSession is
                    // called, so the values below are written to that user's session.
                    ZySessionDbHelper.init(builder.userId)
                    val session = ZySessionDbHelper.getSession()
                    try {
                        // login name, login sign and login type
                        session.setValue(2, account)
                        session.setValue(1, password)
                        session.setValue(7, 10)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (builder.hasSessionKey()) {
                        session.setValue(
                            3,
                            builder.sessionKey
                        )
                    }
                    if (builder.hasFlag()) {
                        session.setValue(12, builder.flag)
                    }
                    if (builder.hasKey()) {
                        session.setValue(11, builder.key)
                    }
                    if (builder.hasUserId()) {
                        ZySessionDbHelper.getDevicesSession().setValue(4, builder.userId)
                    }
                    // Navigation happens only when both userId and flag are present; otherwise
                    // mJumpResult is never posted and the screen stays where it is.
                    if (builder.hasUserId() && builder.hasFlag()) {
                        handleLoginFlag(builder.userId, builder.flag)
                    }
                } else {
                    reportResult(account, false, builder.rcode.toString())
                    reportResultSuccess(account, false, builder.rcode.toString(), msg)
                }
            },
            onError = {
                Ln.d(TAG + " login登录接口onError}");
                reportResult(account, false, "")
                reportResultSuccess(account, false, "", "")
                mIsRequestingLogin = false
                mShowProgressDialog.postValue(false)
                ShowUtils.toastCenter(ResUtil.getString(R.string.common_no_net_hint))
            },
        )
    }

    /**
     * A userId of 0 ends here with no jump posted. Otherwise the stored session uid is brought in
     * line with userId, and the flag picks the target. A finished login process gives Jump(1). Any
     * other flag marks an in-step login record and gives Jump(2), which carries the flag and
     * userId.
     */
    private fun handleLoginFlag(userId: Long, flag: Int) {
        if (userId == 0L) {
            Ln.d(TAG + " handleLoginFlag userId == 0L return")
            return
        }
        if (ZySessionDbHelper.getSession().sessionUid != userId) {
            ZySessionDbHelper.getSession().sessionUid = userId
        }
        if (UserLoginUtil.isUserFinishLoginProcess(flag)) {
            Ln.d(TAG + " handleLoginFlag 跳到主页")
            this.getUserInfoWithLoginFlag(userId) {
                mJumpResult.postValue(Jump(jumpType = 1))
            }
        } else {
            Ln.d(TAG + " handleLoginFlag 跳到设置用户信息页")
            SharedPreferencesCommonUtils.setInStepLoginRecord(true)
            this.getUserInfoWithLoginFlag(userId) {
                mJumpResult.postValue(
                    Jump(
                        jumpType = 2,
                        bindPlatform = 10,
                        flag = flag,
                        userId = userId,
                        isNewRegister = true
                    )
                )
            }
        }
    }

    /**
     * Shows progress and requests the user's info with a 20-second timeout. doOnTerminate hides
     * progress and runs onUserResult, so the jump is posted whether the request completes, errors
     * or times out.
     */
    private fun getUserInfoWithLoginFlag(userId: Long, onUserResult: () -> Unit = {}) {
        mShowProgressDialog.postValue(true)
        ModuleServiceUtil.UserService.module.sendITUserInfoScene(userId, "")
            .asObservable()
            .timeout(20, TimeUnit.SECONDS)
            .doOnTerminate {
                mShowProgressDialog.postValue(false)
                onUserResult.invoke()
            }.doOnSubscribe {
                // skip
            }.subscribe(object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>>() {

                override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo>?) {
                    if (result == null) return
                    result.resp?.rcode
                }
            })
    }

    /**
     * Sends the attempt under the enter-code result event with type login and empty phone and
     * email fields. errorType holds the rcode on a server failure and is empty on success or a
     * network error.
     */
    private fun reportResult(account: String, isSuccess: Boolean, errorType: String) {
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT",
            "result", if (isSuccess) 1 else 0,
            "type", "login",
            "phoneNumber", "",
            "email", "",
            "account", account,
            "errorType", errorType,
            true)
    }

    /**
     * Takes an errorType of the prompt message on a server failure, or an empty string otherwise.
     */
    private fun reportResultSuccess(account: String, isSuccess: Boolean, errorCode: String, errorType: String) {
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
            "type", "login",
            "registerType", "account",
            "result", if (isSuccess) 1 else 0,
            "errorCode", errorCode,
            "errorType", errorType,
            true)
    }

    /**
     * Navigation command posted to the view. Only jumpType 2 uses the remaining fields.
     */
    class Jump(
        var jumpType: Int, // 1 = 进入首页，2 = 进入设置个人信息页

        //进入设置个人信息页所需数据
        var bindPlatform: Int,
        var flag: Int,
        var userId: Long,
        var isNewRegister: Boolean,
    ) {
        /**
         * Used for the home-page jump; it fills the other fields with zeros and false.
         */
        constructor(jumpType: Int) : this(jumpType, 0, 0, 0L, false)
    }
}
