/*
 * Routes each login or register button press to its target: account, email and phone options start
 * a screen through NavActivityUtils and then close the progress dialog. Google and Facebook go
 * through the view model's thirdPlatformLogin, Snapchat starts a token grant, and TikTok opens
 * authorization behind a progress dialog. Each handler then reports the click through
 * logEventClick, which uses the page field to choose which analytics events fire. The third-party
 * handlers skip that report when isClick is false.
 */
package com.dorvinia.squeak.login_tiya.block

import com.appsflyer.AppsFlyerLib
import com.snapchat.kit.sdk.util.SnapUtils
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.login_tiya.contract.IGeeTestComponent
import com.dorvinia.squeak.login_tiya.viewModel.LoginHandleViewModel
import com.dorvinia.squeak.login_tiya.views.activitys.TikTokEntryActivity

class LoginOrRegisterController(
    private var page: String,
    private val activity: BaseActivity,
    private val viewModel: LoginHandleViewModel,
    private val geeTestPresenter: IGeeTestComponent.IPresenter
) {
    companion object {
        const val TYPE_PHONE = "phone"
        const val TYPE_EMAIL = "email"
        const val TYPE_ACCOUNT = "account"
        const val TYPE_GOOGLE = "google"
        const val TYPE_FACEBOOK = "facebook"
        const val TYPE_TIKTOK = "tiktok"
        const val TYPE_SNAPCHAT = "snapchat"
    }

    /**
     * The register-click event is recorded on every page with the real page value. A page of
     * exactly "register" then adds the AppsFlyer events, while any other page adds a login-click
     * event whose page is always "home".
     */
    private fun logEventClick(type: String) {
        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_CLICK", "registerType",type, "page", page)
        if (page == "register") {
            logAFClick(type)
        } else {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_CLICK", "registerType",type, "page", "home")
        }
    }

    /**
     * Sends two AppsFlyer events per click, one named after the type and one shared by all types;
     * for example, type "google" gives "af_register_click_google" and "af_register_click_any".
     */
    fun logAFClick(type: String) {
        AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_register_click_$type", null)
        AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_register_click_any", null)
    }

    fun onAccountLogin() {
        NavActivityUtils.startAccountLoginActivity(activity)
        // Closes any progress dialog still showing, such as the one onTiktokLoginOrRegister opens.
        activity.dismissProgressDialog()
        logEventClick(TYPE_ACCOUNT)
    }

    fun onAccountRegister() {
        NavActivityUtils.startAccountRegisterActivity(activity, false)
        activity.dismissProgressDialog()
        logEventClick(TYPE_ACCOUNT)
    }

    fun onEmailLoginOrRegister() {
        NavActivityUtils.startEmailLoginActivity(activity)
        activity.dismissProgressDialog()
        logEventClick(TYPE_EMAIL)
    }

    fun onFacebookLoginOrRegister(isClick: Boolean = true) {
        //FB登录事件
        viewModel.thirdPlatformLogin(activity, 33, geeTestPresenter.isEnableGeeTest())
        // Passing false for isClick lets callers start this login without it being counted as a
        // click.
        if (isClick) {
            logEventClick(TYPE_FACEBOOK)
        }
    }

    fun onGoogleLoginOrRegister(isClick: Boolean = true) {
        viewModel.thirdPlatformLogin(activity, 32, geeTestPresenter.isEnableGeeTest())
        if (isClick) {
            logEventClick(TYPE_GOOGLE)
        }
    }

    fun onPhoneLogin() {
        NavActivityUtils.startPhoneLoginActivity(activity, true)
        activity.dismissProgressDialog()
        logEventClick(TYPE_PHONE)
    }

    fun onPhoneRegister() {
        NavActivityUtils.startPhoneLoginActivity(activity, false)
        activity.dismissProgressDialog()
        logEventClick(TYPE_PHONE)
    }

    fun onSnapChatLoginOrRegister(isClick: Boolean = true) {
        // A missing Snapchat app is only recorded as a status 3 result; the token grant below
        // still starts.
        if (!SnapUtils.isSnapchatInstalled(activity.packageManager, "com.snapchat.android")) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT","status",3,"registerType",TYPE_SNAPCHAT)
        }
        viewModel.startTokenGrant()
        if (isClick) {
            logEventClick(TYPE_SNAPCHAT)
        }
    }

    fun onTiktokLoginOrRegister(isClick: Boolean = true) {
        // The dialog is shown before authorization starts and is not dismissed in this class.
        activity.showProgressDialog()
        TikTokEntryActivity.authorize(activity, TikTokEntryActivity.TIK_TOK_LOGIN_STATE)
        if (isClick) {
            logEventClick(TYPE_TIKTOK)
        }
    }
}
