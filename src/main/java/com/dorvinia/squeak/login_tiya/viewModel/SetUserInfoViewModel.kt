/*
 * Holds the state of the first-time profile setup screen in LiveData and submits it to the server.
 * changeUserInfo reads the bean in userInfoLiveData, sends it as a change-user-info scene and
 * toggles the loading LiveData around the request. It then logs the outcome as an analytics event
 * and, on success, hands the nickname and register type to SetUserInfoManager. The event* methods
 * each log one analytics event at most once per instance, each guarded by its own flag, and the
 * read-only properties derive values from the LiveData with fallbacks for null.
 */
package com.dorvinia.squeak.login_tiya.viewModel

import androidx.lifecycle.MutableLiveData

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.kotlin.postWithThreadCheck
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.bean.SetUserInfoBean
import com.dorvinia.squeak.login_tiya.manager.SetUserInfoManager
import com.dorvinia.squeak.login_tiya.model.LoginOrRegisterTracker
import com.dorvinia.squeak.login_tiya.network.UserSceneWrapper
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * @name SetUserInfoViewModel
 * @description 首次设置用户信息
 */
class SetUserInfoViewModel : BaseViewModel() {

    //是否使用自定义loading
    val customLoading = MutableLiveData<Boolean>()

    //下一步展示进度条
    var isShowProgressLiveData = MutableLiveData<Boolean>()

    //是否显示返回按钮
    var isShowBtnBackLiveData = MutableLiveData<Boolean>()

    //用户信息实体类
    var userInfoLiveData = MutableLiveData<SetUserInfoBean>()

    //是否从手机号注册流程而来的本页面（萌新）
    var isFromPhoneRegisterLiveData = MutableLiveData<Boolean>()

    /**
     * useCustomLoading picks which loading indicator to turn on. Both indicators are turned off
     * again on success and on failure, so either choice gets cleared.
     */
    fun changeUserInfo(activity: BaseActivity, useCustomLoading: Boolean = false) {
        if (useCustomLoading) {
            customLoading.postWithThreadCheck(true)
        } else {
            isShowProgressLiveData.value = true
        }
        // The request is sent only when a bean is present. The userInfo label lets the callback
        // read the bean's nickname, because inside result.resp?.apply the receiver is the
        // response.
        userInfoLiveData.value?.apply userInfo@{
            // Subscribing and observing on the main thread lets the callbacks assign
            // LiveData.value directly, which must happen on the main thread. The timeout errors
            // the stream if no reply arrives within 30 seconds.
            UserSceneWrapper.getInstance().sendITChangeUserInfoScene(gender, nickname, birthday, country, city, 1)
                .asObservable()
                .timeout(30L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseChangeUserInfo>>() {
                    override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseChangeUserInfo>) {
                        isShowProgressLiveData.value = false
                        customLoading.postWithThreadCheck(false)
                        // With a null response only the loading state is cleared: no prompt, no
                        // analytics event and no navigation.
                        result.resp?.apply {
                            if (hasPrompt()) {
                                PromptUtil.getInstance().parsePrompt(prompt)
                            }
                            // rcode 0 is logged as result 1 with errorType 0. Any other code is
                            // logged as result 0 with errorType 0, which sets a server refusal
                            // apart from the request failures that onFailed logs with errorType 1.
                            if (rcode == 0) {
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_ACCOUNT_REGISTER_SUCCESS_RESULT",
                                    "registerType",
                                    this@SetUserInfoViewModel.registerType,
                                    "result",
                                    1,
                                    "errorType",
                                    0,
                                    true
                                )
                                // The flow moves on only here, and it passes the nickname from the
                                // submitted bean, not from the response.
                                SetUserInfoManager.doneSetUserInfo(
                                    activity,
                                    this@userInfo.nickname,
                                    this@SetUserInfoViewModel.registerType
                                )
                            } else {
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_ACCOUNT_REGISTER_SUCCESS_RESULT",
                                    "registerType",
                                    this@SetUserInfoViewModel.registerType,
                                    "result",
                                    0,
                                    "errorType",
                                    0,
                                    true
                                )
                            }
                        }
                    }

                    // Clears both loading indicators just as onSucceed does, then shows the
                    // generic no-network hint.
                    override fun onFailed(e: BaseSceneWrapper.SceneException) {
                        super.onFailed(e)
                        isShowProgressLiveData.value = false
                        customLoading.postWithThreadCheck(false)
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_REGISTER_SUCCESS_RESULT",
                            "registerType",
                            this@SetUserInfoViewModel.registerType,
                            "result",
                            0,
                            "errorType",
                            1,
                            true
                        )
                    }
                })
        }
        // Runs right after the request is subscribed, not when it completes. It is therefore
        // reported whether the change later succeeds or fails, and also when no bean was set.
        LoginOrRegisterTracker.onSetUserInfoFinish(registerType)
    }

    /**
     * 年龄低于13岁
     */
    private var hasEventAgeBelow13 = false
    /**
     * The flag is never reset, so repeated calls log the event only once for the life of this
     * ViewModel.
     */
    fun eventAgeBelow13() {
        if (!hasEventAgeBelow13) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_USERINFO_YOUNG_AGE",
                "page",
                "birthday",
                "registerType",
                registerType
            )
            hasEventAgeBelow13 = true
        }
    }

    /**
     * 录入生日
     */
    private var hasEventInputBirthday = false
    /**
     * Uses the same once-only guard with its own flag, so this event and the under-13 event are
     * counted independently.
     */
    fun eventInputBirthday() {
        if (!hasEventInputBirthday) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_USERINFO_INPUT_BIRTH",
                "page",
                "birthday",
                "registerType",
                registerType
            )
            hasEventInputBirthday = true
        }
    }

    /**
     * 注册页暴光
     */
    private var hasEventFirstPageExposed = false
    /**
     * The exposure is logged once per ViewModel, even if this is called again.
     */
    fun eventFirstPageExposed() {
        if (!hasEventFirstPageExposed) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_REGISTER_PROFILE_EXPOSURE",
                "registerType",
                registerType
            )
            hasEventFirstPageExposed = true
        }
    }

    /**
     * Falls back to "unknown" when there is no bean or its registerType is null, so every
     * analytics call has a value.
     */
    val registerType: String
        get() = userInfoLiveData.value?.registerType ?: "unknown"

    /**
     * 是否是从手机号注册流程来到的此注册页面（萌新）
     */
    val isFromPhoneRegister : Boolean
        get() = isFromPhoneRegisterLiveData.value ?: false

    /**
     * 头像地址，本地路径不为空时优先使用本地路径
     */
    val portrait: String
        get() {
            // The local path wins: avatar is copied first, then replaced by localPortraitPath only
            // when that path is non-empty. For example, avatar "a.jpg" with local "" gives
            // "a.jpg", local "/p.png" gives "/p.png", and with both null the result is "".
            var portrait = ""
            userInfoLiveData.value?.apply {
                avatar?.apply {
                    portrait = this
                }
            }
            userInfoLiveData.value?.apply {
                localPortraitPath?.apply {
                    if (this.notEmpty()) {
                        portrait = this
                    }
                }
            }
            return portrait
        }
}
