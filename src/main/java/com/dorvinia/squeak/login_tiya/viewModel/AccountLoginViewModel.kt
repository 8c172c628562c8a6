/*
 * Drives account-and-password login. The login method first needs the key that requestKey fetches.
 * It encrypts the password with that key and sends the request. When rcode is 0, it stores app
 * config, credentials and session values, then hands off to handleLoginFlag, which picks where to
 * navigate. UI state leaves through two LiveData fields: mShowProgressDialog shows or hides a
 * progress dialog, and mJumpResult carries a Jump that tells the screen where to go. Every login
 * outcome is also reported as two analytics events.
 */
package com.dorvinia.squeak.login_tiya.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.secret.LizhiSecret
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.manager.NavTabPage.MatchTabControlManager
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.im.ChatTopVisibleHelper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.UserLoginUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.network.LoginSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import java.util.concurrent.TimeUnit

class AccountLoginViewModel : BaseViewModel() {
    companion object {
        const val TAG = "AccountLoginViewModel"
    }

    /**
     * Set when a login request starts and cleared in both onError and onSuccess. While it is true,
     * login returns at once, so repeated taps send only one request.
     */
    private var mIsRequestingLogin: Boolean = false
    var mShowProgressDialog = MutableLiveData<Boolean>()
    var mJumpResult = MutableLiveData<Jump>()
    /**
     * Empty until requestKey gets a response with rcode 0. While it is empty, login refuses to
     * send a request.
     */
    private var mKey: String = ""

    /**
     * Fetches user info with a 20-second timeout and runs onUserResult from doOnTerminate. The
     * callback therefore fires on success, error or timeout alike, so navigation never waits for
     * the user info to actually arrive.
     */
    private fun getUserInfoWithLoginFlag(userId: Long, onUserResult: () -> Unit = {}) {
        mShowProgressDialog.postValue(true)
        ModuleServiceUtil.UserService.module
                .sendITUserInfoScene(userId, "")
                .asObservable()
                .timeout(20, TimeUnit.SECONDS)
                .doOnTerminate {
                    mShowProgressDialog.postValue(false)
                    onUserResult.invoke()
                }
                .doOnSubscribe {

                }
                .subscribe(object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo?>>() {
                    override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseUserInfo?>?) {
                        result?.resp?.rcode
                    }

                })
    }

    /**
     * Picks the navigation target after a successful login. A zero userId stops here. Otherwise
     * the session uid is brought in line with userId, and once user info returns it posts Jump(1)
     * or Jump(2), depending on whether the flag marks the login process as finished.
     */
    private fun handleLoginFlag(userId: Long, flag: Int) {
        if (userId == 0L) {
            Logz.d("${TAG} handleLoginFlag userId == 0L return")
            return
        }

        if (ZySessionDbHelper.getSession().sessionUid != userId) {
            ZySessionDbHelper.getSession().sessionUid = userId
        }

        if (UserLoginUtil.isUserFinishLoginProcess(flag)) {
            Logz.d("${TAG} handleLoginFlag 跳到主页")
            getUserInfoWithLoginFlag(userId) {
                mJumpResult.postValue(Jump(1))
            }
        } else {
            Logz.d("${TAG} handleLoginFlag 跳到设置用户信息页")
            // Records that the user is part-way through login before sending them to the profile
            // setup page.
            SharedPreferencesCommonUtils.setInStepLoginRecord(true)
            getUserInfoWithLoginFlag(userId) {
                // The setup page receives the flag and userId, with bindPlatform 10 and
                // isNewRegister set to true.
                mJumpResult.postValue(Jump(2, bindPlatform = 10, flag = flag, userId = userId, isNewRegister = true))
            }
        }
    }

    /**
     * Sends the result event with phoneNumber and email left blank and the account filled in.
     */
    private fun reportResult(account: String, isSuccess: Boolean, errorType: String) {
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_ENTERCODE_RESULT",
                "result", if (isSuccess) 1 else 0,
                "type", "login", "phoneNumber", "",
                "email", "", "account", account, "errorType", errorType, true)
    }

    /**
     * result 1 成功，0，失败
     * errorCode 错误码
     * errorType 错误原因
     */
    private fun reportResultSuccess(account: String, isSuccess: Boolean, errorCode: String, errorType: String) {
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_SUCCESS_RESULT",
                "type", "login", "registerType", "account",
                "result", if (isSuccess) 1 else 0,
                "errorCode", errorCode, "errorType", errorType, true)
    }

    /**
     * With no key yet, login shows the no-network toast, starts requestKey and returns, so the
     * user has to tap again once the key has arrived.
     */
    fun login(account: String, password: String) {
        if (mIsRequestingLogin) return
        if (mKey.isEmpty()) {
            ShowUtils.toastCenter(ResUtil.getString(R.string.common_no_net_hint))
            requestKey()
            Logz.d("${TAG} login开始请求登录接口 mKey.isEmpty return")
            return
        }

        mIsRequestingLogin = true
        // A LiveData that has never been set holds null, and null == false is false, so this line
        // posts nothing on a first login.
        if (mShowProgressDialog.value == false) {
            mShowProgressDialog.postValue(true)
        }

        Logz.d("${TAG} login开始请求登录接口 account = $account")
        // The password is encrypted with mKey for the request only.
        val secretPassword = LizhiSecret.encryptString(mKey, password)
        // Both callbacks reset the guard and hide the dialog. A non-zero rcode therefore still
        // leaves the screen ready for another attempt.
        commonRequest(viewModelScope, {}, 20000, onError = {
            Logz.d("${TAG} login登录接口onError}")
            reportResult(account, false, "")
            reportResultSuccess(account, false, "", "")
            mIsRequestingLogin = false
            mShowProgressDialog.postValue(false)
            ShowUtils.toastCenter(ResUtil.getString(R.string.common_no_net_hint))
        }, onRequest = {
            LoginSceneWrapperKT.sendAccountLogin(account, secretPassword);
        }, onSuccess = {
            Logz.d("${TAG} login登录接口onSuccess rcode = ${it!!.rcode}")
            mIsRequestingLogin = false
            mShowProgressDialog.postValue(false)
            val errorMsg = if (it.hasPrompt()) {
                // The prompt is parsed for display, and its msg is kept as the errorType for the
                // failure report.
                PromptUtil.getInstance().parsePrompt(it.prompt)
                it.prompt.msg
            } else {
                ""
            }

            if (it.hasRcode() && it.rcode == 0) {

                reportResult(account, true, "")
                reportResultSuccess(account, true, "", "")

                // The same appConfig is passed to three parsers, and only when the response
                // carries one.
                if (it.hasAppConfig()) {
                    MatchTabControlManager.parseLoginAppConfig(it.appConfig)
                    Logz.tag("updateAppConfig").d("parse from AccountLoginViewModel")
                    NavTabPageManager.parseLoginAppConfig(it.appConfig)
                    ChatTopVisibleHelper.parseConfigAndStore(it.appConfig)
                }
                //缓存账号密码Key
                ZySessionDbHelper.init(it.userId)
                val session = ZySessionDbHelper.getSession()
                // Exceptions from these writes are printed and swallowed, so login continues even
                // if storing them fails.
                try {
                    session.setValue(2, account)
                    session.setValue(1, password)
                    session.setValue(7, 10)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                //Session保存
                if (it.hasSessionKey()) session.setValue(
                        3,
                        it.sessionKey
                )
                if (it.hasFlag()) session.setValue(
                        12,
                        it.flag
                )
                if (it.hasKey()) session.setValue(
                        11,
                        it.key
                )

                //session  设备session
                if (it.hasUserId()) ZySessionDbHelper.getDevicesSession()
                        .setValue(
                                4,
                                it.userId
                        )
                // Navigation and saving the account id happen only when both userId and flag are
                // present. A success without either stores session data but posts no Jump.
                if (it.hasUserId() && it.hasFlag()) {
                    handleLoginFlag(it.userId, it.flag)
                    SharedPreferencesCommonUtils.setKeySaveAccountId(account)
                }
            } else {
                // Failures report the rcode as a string, so rcode 3 is sent as "3".
                reportResult(account, false, it.rcode.toString())
                reportResultSuccess(account, false, it.rcode.toString(), errorMsg)
            }
        });
    }

    /**
     * Fetches the key at most once while it is held. An error only logs, which leaves mKey empty
     * so the next login triggers another fetch.
     */
    fun requestKey() {
        if (mKey.isNotEmpty()) return
        commonRequest(viewModelScope, {}, onError = {
            Logz.d("${TAG} requestKey onError")
        }, onRequest = {
            LoginSceneWrapperKT.sendPublicKey()
        }, onSuccess = {
            Logz.d("${TAG} requestKey onSuccess rcode = ${it!!.rcode}")
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                // Stored only when rcode is 0. Any other rcode leaves the key empty.
                mKey = it.key
                Logz.d("${TAG} requestKey onSuccess mKey = ${mKey}")
            }
        });
    }

    /**
     * @param jumpType 1 跳到首页  2跳到设置用户信息
     */
    class Jump(var jumpType: Int, var bindPlatform: Int = 0, var flag: Int = 0, var userId: Long = 0, var isNewRegister: Boolean = false) {

    }
}
