/*
 * Runs the entry screen for logging in or registering. One block serves both pages and picks which
 * buttons and texts show from the page string and from whether the locale language is Japanese.
 * Clicks on entries go to a LoginOrRegisterController, which shares an activity-scoped
 * LoginHandleViewModel and a GeeTest presenter whose success callback reports back to that view
 * model. The view model's LiveData drives progress dialogs, the network-check dialog, the captcha
 * and navigation after login. A LiveDataBus "login_type" channel and a sticky TikTok EventBus
 * result start third-party flows from outside the block.
 */
package com.dorvinia.squeak.login_tiya.block

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.share.ShareThirdPlatformManagerFactory
import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.initStatusBarHeight
import com.dorvinia.squeak.base.base.utils.LocaleUtil
import com.dorvinia.squeak.base.base.utils.registerEventBus
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.base.base.utils.unRegisterEventBus
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.visibleIf
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.im.ChatBubbleManager
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager
import com.dorvinia.squeak.common.base.manager.user.MyVoiceBottleManager
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.FeedBackUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.asColor
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.base.LoginI18nUtil
import com.dorvinia.squeak.login_tiya.bean.LoginInfoBean
import com.dorvinia.squeak.login_tiya.bean.TikTokLoginBean
import com.dorvinia.squeak.login_tiya.contract.IGeeTestComponent
import com.dorvinia.squeak.login_tiya.presenter.GeeTestPresenter
import com.dorvinia.squeak.login_tiya.viewModel.LoginHandleViewModel
import com.dorvinia.squeak.login_tiya.views.activitys.TikTokEntryActivity
import com.dorvinia.squeak.login_tiya.views.widget.LoginButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Only PAGE_REGISTER is checked in initPage, so any other page value gets the login layout there,
 * while onResume refreshes the TikTok icon only for exactly PAGE_LOGIN. containerView must be
 * non-null, because every lookup below unwraps it with !!.
 */
class LoginEntryBlock(var page: String, var activity: BaseActivity, override val containerView: View?) : BaseBlockWithLayout(activity, containerView) {
    /**
     * These three lateinit fields are set only in init(), so reading any of them before the init
     * block runs throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: LoginHandleViewModel
    private lateinit var geeTestPresenter: IGeeTestComponent.IPresenter
    private lateinit var controller: LoginOrRegisterController

    private fun init() {
        // The activity is the ViewModelStoreOwner, so the controller and any other block in the
        // same activity get this same instance.
        viewModel = ViewModelProvider(activity).get(LoginHandleViewModel::class.java)
        geeTestPresenter = GeeTestPresenter(activity).apply {
            // When the GeeTest presenter reports a passed captcha, the view model is told so it
            // can continue the pending login.
            setCallback {
                viewModel.geeTestSuccess()
            }
        }
        controller = LoginOrRegisterController(page, activity, viewModel, geeTestPresenter)
        // Built for its side effects on the same container, and no reference is kept.
        LoginProtocolBlock(activity, containerView)
    }

    private fun initClick() {
        containerView!!.findViewById<CommonButton>(R.id.viewPhoneRegister).click {
            controller.onPhoneRegister()
        }

        containerView!!.findViewById<LoginButton>(R.id.viewPhoneLogin).click {
            controller.onPhoneLogin()
        }

        containerView!!.findViewById<IconFontTextView>(R.id.ivAccountRegister).click {
            controller.onAccountRegister()
        }

        containerView!!.findViewById<LoginButton>(R.id.viewAccountLogin).click {
            controller.onAccountLogin()
        }

        containerView!!.findViewById<LoginButton>(R.id.viewEmailEntry).click {
            controller.onEmailLoginOrRegister()
        }

        containerView!!.findViewById<ImageView>(R.id.ivGoogleEntry).click {
            controller.onGoogleLoginOrRegister()
        }

        containerView!!.findViewById<ImageView>(R.id.ivFacebookEntry).click {
            controller.onFacebookLoginOrRegister()
        }

        containerView!!.findViewById<ImageView>(R.id.ivSnapchatEntry).click {
            controller.onSnapChatLoginOrRegister()
        }

        containerView!!.findViewById<ImageView>(R.id.ivTiktokEntry).click {
            controller.onTiktokLoginOrRegister()
        }
    }

    private fun initPage() {
        containerView!!.findViewById<Space>(R.id.spaceStatusBar).initStatusBarHeight()

        val isRegisterPage = page == PAGE_REGISTER
        // The language comparison ignores case, so "JA" also counts as Japanese.
        val isJapan = "ja".equals(LocaleUtil.getLocaleLanguage(), true)

        // The entries shown unless both register and Japanese apply. For example, the register
        // page with language "ja" gives !true || !false = false and hides them, while every login
        // page shows them.
        listOf(
            containerView!!.findViewById<ImageView>(R.id.ivGoogleEntry),
            containerView!!.findViewById<ImageView>(R.id.ivFacebookEntry),
            containerView!!.findViewById<Group>(R.id.groupDesc)
        ).forEach {
            it.visibleIf(!isRegisterPage || !isJapan)
        }

        listOf(
            containerView!!.findViewById<CommonButton>(R.id.viewPhoneRegister),
            containerView!!.findViewById<CommonButton>(R.id.btnLogin),
            containerView!!.findViewById<IconFontTextView>(R.id.ivAccountRegister),
            containerView!!.findViewById<ImageView>(R.id.ivTiktokEntry)
        ).forEach {
            it.visibleIf(isRegisterPage && !isJapan)
        }


        // Runs after the list above, so on a Japanese register page the phone register button is
        // still shown.
        containerView!!.findViewById<CommonButton>(R.id.viewPhoneRegister).visibleIf(isRegisterPage)

        // The login-only entries and the page-switch text, hidden on the register page whatever
        // the language.
        listOf(
            containerView!!.findViewById<LoginButton>(R.id.viewPhoneLogin),
            containerView!!.findViewById<LoginButton>(R.id.viewAccountLogin),
            containerView!!.findViewById<LoginButton>(R.id.viewEmailEntry),
            containerView!!.findViewById<ImageView>(R.id.ivSnapchatEntry),
            containerView!!.findViewById<TextView>(R.id.tvToChangePage)
        ).forEach {
            it.visibleIf(!isRegisterPage)
        }

        val desc: String
        val policyTitle: String
        val highlightWord: String
        val pageType: String
        val elementName: String
        // Each branch fills the same five vals so the shared text, span and analytics code below
        // can run once for either page.
        if (isRegisterPage) {
            desc = activity.getString(R.string.或者使用以下注册)
            pageType = "register"
            elementName="登录"
            containerView!!.findViewById<IconFontTextView>(R.id.iftvExit).gone()
            // The register page always hides TikTok, overriding the visibility set in the list
            // above.
            containerView!!.findViewById<ImageView>(R.id.ivTiktokEntry).gone()
            policyTitle = activity.getString(R.string.已有账户登录)
            highlightWord = activity.getString(R.string.已有账户登录_高亮词)
        } else {
            desc = activity.getString(R.string.或者使用以下登录)
            elementName="注册"
            pageType = "login"
            // Only the login page gets an exit icon, and it delegates to the activity's back
            // handling.
            containerView!!.findViewById<IconFontTextView>(R.id.iftvExit).visible()
            containerView!!.findViewById<IconFontTextView>(R.id.iftvExit).click {
                activity.onBackPressed()
            }
            // On the login page TikTok visibility comes from LoginI18nUtil rather than the earlier
            // list, and onResume evaluates it again.
            containerView!!.findViewById<ImageView>(R.id.ivTiktokEntry).visibleIf(LoginI18nUtil.tiktokSupportAuthorization(activity))
            policyTitle = activity.getString(R.string.未有账户注册)
            highlightWord = activity.getString(R.string.未有账户注册_高亮词)
        }

        containerView!!.findViewById<TextView>(R.id.tvDesc).text = desc
        containerView!!.findViewById<TextView>(R.id.tvToChangePage).text = policyTitle

        // If the highlight word is missing from the title, indexOf returns -1 and the plain text
        // set above stays. For example, a 10-character title with the word at index 6 and length 4
        // gets colour over 6 until 10.
        val fitIndex = policyTitle.indexOf(highlightWord)
        if (fitIndex != -1) {
            val spannableString = SpannableString(policyTitle)
            spannableString.setSpan(
                ForegroundColorSpan(
                    com.dorvinia.squeak.common.R.color.primary_100.asColor()
                ), fitIndex, fitIndex + highlightWord.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            containerView!!.findViewById<TextView>(R.id.tvToChangePage).setText(spannableString, TextView.BufferType.SPANNABLE)
        }

        // The text link and btnLogin run the same page switch with the same analytics values.
        containerView!!.findViewById<TextView>(R.id.tvToChangePage).click {
            changePage(isRegisterPage,elementName,pageType)
        }

        containerView!!.findViewById<CommonButton>(R.id.btnLogin).click {
            changePage(isRegisterPage,elementName,pageType)
        }

        containerView!!.findViewById<IconFontTextView>(R.id.loginHelper).click {
            // The page value is sent as the event source so feedback entries can be told apart by
            // page.
            ZYUmsAgentUtil.onEvent("EVENT_MY_HELP_FEEDBACK_ENTRANCE_CLICK", "source", page)
            FeedBackUtil.goFeedBackActivity(activity)
        }
    }

    /**
     * On the register page it opens the login activity and keeps this one. On the login page it
     * only finishes this activity without starting another.
     */
    private fun changePage(isRegisterPage: Boolean, elementName:String, pageType: String) {
        ZYUmsAgentUtil.onEvent("\$AppClick", "\$title", "登录注册首页", "\$element_name", elementName, "page_type","log_register","page_business_type",pageType )
        // Dismissed first, so no progress dialog stays up while the screen switches.
        activity.dismissProgressDialog()
        if (isRegisterPage) {
            controller.logAFClick("to_login")
            NavActivityUtils.startLoginActivity(activity)
        } else {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_GOSIGN_CLICK")
            activity.finish()
        }
    }

    private fun initViewModel() {
        // Each emission shows or hides the activity's single progress dialog; the block keeps no
        // dialog state of its own.
        viewModel.showProgressDialog.observe(activity) { isShow: Boolean ->
            if (isShow) {
                activity.showProgressDialog()
            } else {
                activity.dismissProgressDialog()
            }
        }
        viewModel.showNetCheckDialog.observe(activity) { showNetCheckDialog() }
        // The progress dialog is dismissed before the captcha flow starts, so the captcha UI is
        // not covered by it.
        viewModel.showBehaveTest.observe(activity) { captchaId: String ->
            activity.dismissProgressDialog()
            geeTestPresenter.startCustomFlow(captchaId)
        }
        // Checks Play Services only for a non-null bean whose id is 32, and only shows a toast;
        // the login flow is not stopped here.
        viewModel.googlePlayServicesAvailable.observe(activity) { loginPlatformBean ->
            if (loginPlatformBean != null) {
                if (loginPlatformBean.id == 32) {
                    if (GoogleApiAvailability.getInstance()
                            .isGooglePlayServicesAvailable(activity)
                        != ConnectionResult.SUCCESS
                    ) {
                        //谷歌服务不可用
                        ShowUtils.toast(ResUtil.getString(R.string.google_login_no_service))
                    }
                }
            }
        }
        // jumpType 1 goes to the main tabs and 2 to profile setup. Any other value is ignored and
        // the user stays on this screen.
        viewModel.loginInfo.observe(activity) { data: LoginInfoBean ->
            when (data.jumpType) {
                1 -> startMainTabActivity()
                2 -> startSetUserInfoActivity(data)
                else -> {
                }
            }
        }
        // Called once at construction; onDestroy calls destroySnapChatListener on the same view
        // model.
        viewModel.initSnapchat()
        viewModel.getMineDefaultArea()
    }

    /**
     * Values 1 to 4 start Google, Facebook, Snapchat or TikTok through the controller with false,
     * while the click handlers use the default. Other values are logged and ignored. The observer
     * is bound to the activity lifecycle, and an exception while subscribing is only logged.
     */
    private fun registerLiveData() {
        try {
            LiveDataBus.get().with("login_type", Int::class.java).observe(activity) { loginType ->
                Logz.d("LOGIN_TYPE:%d", loginType)
                when (loginType) {
                    1 -> {
                        controller.onGoogleLoginOrRegister(false)
                    }
                    2 -> {
                        controller.onFacebookLoginOrRegister(false)
                    }
                    3 -> {
                        controller.onSnapChatLoginOrRegister(false)
                    }
                    4 -> {
                        controller.onTiktokLoginOrRegister(false)
                    }
                }
            }
        } catch (e: Exception) {
            Logz.e(e.message)
        }
    }

    private fun showNetCheckDialog() {
        ZYUmsAgentUtil.onEvent("EVENT_SETTING_NETWORK_TOAST_EXPOSURE")
        // The first Runnable runs for the confirm button and opens network diagnosis; the second
        // runs for cancel and only logs the choice.
        activity.showPosiNaviDialog(
            ResUtil.getString(R.string.user_login_net_check),
            ResUtil.getString(R.string.user_login_net_check_subtitle),
            ResUtil.getString(R.string.user_photo_dialog_cancel),
            ResUtil.getString(R.string.user_login_net_check_ok),
            Runnable {
                ZYUmsAgentUtil.onEvent("EVENT_SETTING_NETWORK_TOAST_CLICK", "actionType", "detection")
                NavActivityUtils.startPromptDiagnosisActivity(activity)
            },
            Runnable {
                ZYUmsAgentUtil.onEvent("EVENT_SETTING_NETWORK_TOAST_CLICK", "actionType", "cancel")
            },
            false
        )
    }

    /**
     * Refreshes local state and shared managers, then opens the tab page at the manager's default
     * index and finishes this activity so it leaves the back stack.
     */
    private fun startMainTabActivity() {
        SharedPreferencesUtils.setIsShowSettingPerfectInfoRedDot(true)
        MyVoiceBottleManager.getInstance().updateAllMyVoiceBottleUploadStatus()
        if (YouthModeSceneManager.getInstance().isSupportYouthMode()) {
            YouthModeSceneManager.getInstance().refreshScene()
        }
        ChatBubbleManager.getInstance().refreshMyScene()
        NavActivityUtils.startNavTabActivity(activity, NavTabPageManager.defaultDisplayPageIndex())
        activity.finish()
    }

    /**
     * A non-empty avatar chooses the variant that also passes avatar and nickname. For null data
     * nothing happens, not even dismissing the progress dialog.
     */
    private fun startSetUserInfoActivity(data: LoginInfoBean?) {
        if (data != null) {
            if (data.avatar.isNotEmpty()) {
                NavActivityUtils.startSetUserInfoActivityWithAvatar(
                    activity,
                    data.bindPlatform,
                    data.flag,
                    data.userId,
                    true,
                    data.isNewRegister,
                    data.avatar,
                    data.nickName
                )
            } else {
                NavActivityUtils.startSetUserInfoActivity(
                    activity,
                    data.bindPlatform,
                    data.flag,
                    data.userId,
                    true,
                    data.isNewRegister
                )
            }
            activity.dismissProgressDialog()
        }
    }

    /**
     * The same result is passed to platforms 32 and 33 from the share manager, each getting every
     * request code.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ShareThirdPlatformManagerFactory.getThirdPlatformManager()
            .getPlatform(32)
            .onActivityResult(requestCode, resultCode, data)
        ShareThirdPlatformManagerFactory.getThirdPlatformManager()
            .getPlatform(33)
            .onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Releases the view model's Snapchat listener and the GeeTest presenter after the base
     * teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.destroySnapChatListener()
        geeTestPresenter.onDestroy()
    }

    /**
     * Sticky, so a result posted while the block was not registered is delivered on the next
     * registration in onResume. Events of any other state are left in place and keep their sticky
     * copy for other subscribers.
     */
    @Subscribe(sticky = true)
    fun onEventTikTokLoginBean(event: TikTokLoginBean) {
        if (event.state != TikTokEntryActivity.TIK_TOK_LOGIN_STATE) {
            return
        }
        // Removed before handling, so the same result is not delivered again when onResume
        // registers next.
        EventBus.getDefault().removeStickyEvent(event)
        if (event.success) {
            viewModel.startTiktok(event)
        } else {
            activity.dismissProgressDialog()
            ToastUitls.showShortToast(event.errorMsg)
        }
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        viewModel.dismissSnap()
        // Registration happens on every resume and is undone in onStop, so events arrive only
        // while the screen is started.
        registerEventBus()

        if(page == PAGE_LOGIN) {
            containerView!!.findViewById<ImageView>(R.id.ivTiktokEntry).visibleIf(LoginI18nUtil.tiktokSupportAuthorization(activity))
        }
    }

    override fun onStop() {
        super.onStop()
        unRegisterEventBus()
    }

    companion object {
        const val PAGE_LOGIN = "login"
        const val PAGE_REGISTER = "register"
    }

    init {
        // Order matters: init() sets the lateinit fields, which initPage's click handlers,
        // initClick, initViewModel and registerLiveData then use.
        init()
        initPage()
        initClick()
        initViewModel()
        registerLiveData()
    }
}
