/*
 * Runs the login screen's sign-in buttons and turns the view model's results into navigation.
 * Clicks and the "login_type" bus channel start a platform flow through LoginHandleViewModel, a
 * TikTok authorization that comes back as a sticky EventBus event, or a separate login activity.
 * The view model's LiveData streams then drive the progress dialog, the network-check dialog, the
 * GeeTest verification flow and the final jump to the main tabs or to profile setup. The host
 * activity must forward onActivityResult here, and EventBus registration follows onResume and
 * onStop.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.view

import android.content.Intent
import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.snapchat.kit.sdk.util.SnapUtils
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.Ln
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.share.ShareThirdPlatformManagerFactory
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.base.base.models.bean.scenedata.Update
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.base.base.views.activities.BaseActivity
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.im.ChatBubbleManager
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager
import com.dorvinia.squeak.common.base.manager.user.MyVoiceBottleManager
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.FeedBackUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.bean.TikTokLoginBean
import com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel.LoginHandleViewModel
import com.dorvinia.squeak.login_tiya.contract.IGeeTestComponent
import com.dorvinia.squeak.login_tiya.presenter.GeeTestPresenter
import com.dorvinia.squeak.login_tiya.network.NotLoginAppConfig
import com.dorvinia.squeak.login_tiya.views.activitys.TikTokEntryActivity
import com.dorvinia.squeak.login_tiya.views.widget.LoginPlatformItemView

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Login block bound to one activity; containerView must hold every view id that initView and
 * updateConfig look up, or findViewById returns null and the listener setup fails.
 */
class LoginHandleBlock(var activity: BaseActivity, override val containerView: View) : BaseBlock(activity),
    LayoutContainer,
    IGeeTestComponent.IPresenter.ICallback {

    /**
     * MAIN_TAB_ACTIVITY and SET_USER_INFO_ACTIVITY are the jumpType values the jump observer
     * switches on; PACKAGE_SNAPCHAT is the package name passed to the install check in
     * onSnapChatLogin.
     */
    companion object {
        const val MAIN_TAB_ACTIVITY = 1
        const val SET_USER_INFO_ACTIVITY = 2
        const val PACKAGE_SNAPCHAT = "com.snapchat.android"
    }

    /**
     * Assigned in initViewModel during construction; every click handler and lifecycle callback
     * reads it after that.
     */
    private lateinit var mLoginHandleViewModel: LoginHandleViewModel
    /**
     * Created in init after initViewModel runs, so observers that call it depend on not being
     * dispatched before construction finishes.
     */
    private lateinit var mGeeTestPresenter: IGeeTestComponent.IPresenter


    /**
     * Order: listeners and observers are set up first, then the presenter gets this block as its
     * callback, and the bus subscription is added last.
     */
    init {
        initView()
        initViewModel()
        mGeeTestPresenter = GeeTestPresenter(activity)
        mGeeTestPresenter.setCallback(this@LoginHandleBlock)

        registerLiveData()
    }

    override fun onCreate() {
        super.onCreate()

    }

    /**
     * Sticky, so a result posted while this block is unregistered (between onStop and the next
     * onResume) is still delivered once onResume registers again.
     */
    @Subscribe(sticky = true)
    fun onEventTikTokLoginBean(event: TikTokLoginBean) {
        // Ignores TikTokLoginBean events whose state differs from the login state, so they stay
        // sticky and are left for other subscribers.
        if (event.state != TikTokEntryActivity.TIK_TOK_LOGIN_STATE) {
            return
        }
        // Removes the sticky copy before handling it, otherwise the next register() in onResume
        // would deliver the same result again.
        EventBus.getDefault().removeStickyEvent(event)
        if (event.success) {
            mLoginHandleViewModel.startTiktok(event)
        } else {
            // The progress dialog shown by onTiktokLogin is closed here only on failure; on
            // success the view model's showProgressDialog stream takes over.
            activity.dismissProgressDialog()
            ToastUitls.showLongToast(activity, event.errorMsg)
        }

    }

    /**
     * Every platform button logs a "home" login click and a "login" register click before starting
     * its flow; the TikTok button logs only the register click here, and onTiktokLogin adds the
     * login click so bus-triggered TikTok logins are counted too.
     */
    private fun initView() {
        //facebook登录
        containerView.findViewById<LoginPlatformItemView>(R.id.loginFaceBook).setOnClickListener {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_LOGIN_CLICK",
                "registerType", "facebook",
                "page", "home"
            )
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_REGISTER_CLICK", "registerType", "facebook",
                "page", "login"
            )
            onFacebookLogin()
        }
        //google登录
        containerView.findViewById<LoginPlatformItemView>(R.id.llGoogleLogin).setOnClickListener {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_LOGIN_CLICK",
                "registerType", "google",
                "page", "home"
            )
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_REGISTER_CLICK", "registerType", "google",
                "page", "login"
            )
            onGoogleLogin()
        }
        //手机登录

        containerView.findViewById<LoginPlatformItemView>(R.id.iftvPhone).setOnClickListener {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_LOGIN_CLICK",
                "registerType", "phone",
                "page", "home"
            )
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_REGISTER_CLICK", "registerType", "phone",
                "page", "login"
            )
            startLoginPhoneActivity()
        }

        // The help button opens feedback and starts no login.
        containerView.findViewById<IconFontTextView>(R.id.loginHelper).setOnClickListener {
            ZYUmsAgentUtil.onEvent(
                "EVENT_MY_HELP_FEEDBACK_ENTRANCE_CLICK",
                "source", "login"
            )
            FeedBackUtil.goFeedBackActivity(activity)
        }
        //snapchat登录
        containerView.findViewById<LoginPlatformItemView>(R.id.iftvSnapchatLogin).setOnClickListener {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_LOGIN_CLICK",
                "registerType", "snapchat",
                "page", "home"
            )
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_REGISTER_CLICK", "registerType", "snapchat",
                "page", "login"
            )
            onSnapChatLogin()
        }
        //account登录
        containerView.findViewById<LoginPlatformItemView>(R.id.loginAccount).setOnClickListener {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_LOGIN_CLICK",
                "registerType", "account",
                "page", "home"
            )
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_REGISTER_CLICK", "registerType", "account",
                "page", "login"
            )
            onAccountLogin()
        }
        //tiktok登录
        containerView.findViewById<LoginPlatformItemView>(R.id.loginTiktok).setOnClickListener {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_REGISTER_CLICK", "registerType", "tiktok",
                "page", "login"
            )
            onTiktokLogin()
        }
    }

    /**
     * ViewModelProvider(activity) scopes the view model to the activity, so other parts of the
     * same activity that ask for LoginHandleViewModel get this same instance and its LiveData.
     */
    private fun initViewModel() {
        mLoginHandleViewModel =
            ViewModelProvider(activity).get(LoginHandleViewModel::class.java)
        // true shows the activity's progress dialog and false dismisses it.
        mLoginHandleViewModel.showProgressDialog.observe(activity, Observer {
            if (it) {
                activity.showProgressDialog()
            } else {
                activity.dismissProgressDialog()
            }
        })
        // The emitted value is unused; any emission opens the network-check dialog.
        mLoginHandleViewModel.showNetCheckDialog.observe(activity, Observer {
            showNetCheckDialog()
        })
        // Update notices are observed but not acted upon here
        mLoginHandleViewModel.showUpdateDialog.observe(activity, Observer<Update> {
        })
        // Dismisses the progress dialog first, so the spinner does not stay over the verification
        // UI, then hands the emitted value to the presenter's custom flow.
        mLoginHandleViewModel.showBehaveTest.observe(activity, Observer {
            activity.dismissProgressDialog()
            mGeeTestPresenter.startCustomFlow(it)
        })

        // Shows the no-service toast only when the emitted platform id is 32, the id onGoogleLogin
        // passes, and Play Services does not report SUCCESS; a null value fails the id check and
        // shows nothing.
        mLoginHandleViewModel.googlePlayServicesAvailable.observe(activity, Observer {
            if (it?.id == 32 && GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS
            ) {
                ShowUtils.toast(ResUtil.getString(R.string.google_login_no_service))
            }
        })

        // Any jumpType other than the two constants is ignored. For type 2 a non-empty avatar
        // selects the variant that also passes avatar and nickName; an empty avatar falls back to
        // the plain profile-setup call.
        mLoginHandleViewModel.jump.observe(activity, Observer {
            when (it.jumpType) {
                MAIN_TAB_ACTIVITY -> {
                    startMainTabActivity()
                }
                SET_USER_INFO_ACTIVITY -> {
                    if (it.avatar.isNotEmpty()) {
                        startSetUserInfoActivityWithAvatar(
                            it.bindPlatform, it.flag,
                            it.userId, it.isNewRegister, it.avatar, it.nickName
                        )
                    } else {
                        startSetUserInfoActivity(it.bindPlatform, it.flag, it.userId, it.isNewRegister)
                    }
                }
            }
        })
        // Snapchat setup runs once per block; its listener is released in onDestroy via
        // destroySnapChatListener.
        mLoginHandleViewModel.initSnapchat()
    }


    /**
     * Re-reads NotLoginAppConfig each call, so it must be called again after that config changes.
     * Account-button visibility follows isOpenAccountRegister alone. The phone button's text and
     * icon come from the first matching branch. For example, isShowEmail=true,
     * isOpenAccountRegister=false, isOpenAccountLogin=true matches the first branch with
     * ic_Phone_login, while the same values with isOpenAccountLogin=false match the second branch
     * with ic_Phone_email_login.
     */
    fun updateConfig() {
        if (NotLoginAppConfig.isOpenAccountRegister) {
            containerView.findViewById<LoginPlatformItemView>(R.id.loginAccount).visibility = View.VISIBLE
        } else {
            containerView.findViewById<LoginPlatformItemView>(R.id.loginAccount).visibility = View.GONE
        }

        when {
            NotLoginAppConfig.isShowEmail && !NotLoginAppConfig.isOpenAccountRegister && NotLoginAppConfig.isOpenAccountLogin -> {
                containerView.findViewById<LoginPlatformItemView>(R.id.iftvPhone).setText(activity.resources.getText(R.string.手机_邮箱_账户_460))
                containerView.findViewById<LoginPlatformItemView>(R.id.iftvPhone).setIconFont(activity.resources.getText(R.string.ic_Phone_login))
            }
            NotLoginAppConfig.isShowEmail && !NotLoginAppConfig.isOpenAccountRegister && !NotLoginAppConfig.isOpenAccountLogin -> {
                containerView.findViewById<LoginPlatformItemView>(R.id.iftvPhone).setText(activity.resources.getText(R.string.login_sign_in_phone))
                containerView.findViewById<LoginPlatformItemView>(R.id.iftvPhone).setIconFont(activity.resources.getText(R.string.ic_Phone_email_login))
            }
            // With email shown and account registration open, the login flag does not matter; this
            // gives the same text and icon as the branch above.
            NotLoginAppConfig.isShowEmail && NotLoginAppConfig.isOpenAccountRegister -> {
                containerView.findViewById<LoginPlatformItemView>(R.id.iftvPhone).setText(activity.resources.getText(R.string.login_sign_in_phone))
                containerView.findViewById<LoginPlatformItemView>(R.id.iftvPhone).setIconFont(activity.resources.getText(R.string.ic_Phone_email_login))
            }
            !NotLoginAppConfig.isShowEmail && !NotLoginAppConfig.isOpenAccountRegister && NotLoginAppConfig.isOpenAccountLogin -> {
                containerView.findViewById<LoginPlatformItemView>(R.id.iftvPhone).setText(activity.resources.getText(R.string.使用手机_账户登录_460))
                containerView.findViewById<LoginPlatformItemView>(R.id.iftvPhone).setIconFont(activity.resources.getText(R.string.ic_Phone_login))
            }
            !NotLoginAppConfig.isShowEmail && !NotLoginAppConfig.isOpenAccountRegister && !NotLoginAppConfig.isOpenAccountLogin -> {
                containerView.findViewById<LoginPlatformItemView>(R.id.iftvPhone).setText(activity.resources.getText(R.string.login_sign_in_only_phone))
                containerView.findViewById<LoginPlatformItemView>(R.id.iftvPhone).setIconFont(activity.resources.getText(R.string.ic_Phone_login))
            }
            // Without email and with registration open, the login flag again does not matter; this
            // gives the same result as the branch above.
            !NotLoginAppConfig.isShowEmail && NotLoginAppConfig.isOpenAccountRegister -> {
                containerView.findViewById<LoginPlatformItemView>(R.id.iftvPhone).setText(activity.resources.getText(R.string.login_sign_in_only_phone))
                containerView.findViewById<LoginPlatformItemView>(R.id.iftvPhone).setIconFont(activity.resources.getText(R.string.ic_Phone_login))
            }
            else -> {
                containerView.findViewById<LoginPlatformItemView>(R.id.iftvPhone).setText(activity.resources.getText(R.string.login_sign_in_only_phone))
                containerView.findViewById<LoginPlatformItemView>(R.id.iftvPhone).setIconFont(activity.resources.getText(R.string.ic_Phone_login))
            }
        }
    }

    /**
     * Sets the red-dot flag and refreshes the user-scoped managers before opening the nav tabs,
     * then finishes this activity so it leaves the back stack.
     */
    private fun startMainTabActivity() {
        SharedPreferencesUtils.setIsShowSettingPerfectInfoRedDot(true)
        MyVoiceBottleManager.getInstance().updateAllMyVoiceBottleUploadStatus()
        // The youth-mode scene is refreshed only when that mode is supported; chat bubbles are
        // always refreshed.
        if (YouthModeSceneManager.getInstance().isSupportYouthMode) {
            YouthModeSceneManager.getInstance().refreshScene()
        }
        ChatBubbleManager.getInstance().refreshMyScene()
        NavActivityUtils.startNavTabActivity(activity, NavTabPageManager.defaultDisplayPageIndex())
        activity.finish()
    }

    private fun startLoginPhoneActivity() {
        SharedPreferencesUtils.setIsShowSettingPerfectInfoRedDot(true)
        NavActivityUtils.startMultiLoginActivity(
            activity, 1, 0L, false, NotLoginAppConfig.isShowEmail
        )
        activity.dismissProgressDialog()
    }

    private fun onAccountLogin() {
        NavActivityUtils.startAccountLogin2Activity(activity, true)
        activity.dismissProgressDialog()
    }

    private fun startSetUserInfoActivity(bindPlatform: Int, flag: Int, userId: Long, isNewRegister: Boolean) {
        NavActivityUtils.startSetUserInfoActivity(activity, bindPlatform, flag, userId, true, isNewRegister)
        activity.dismissProgressDialog()
    }

    private fun startSetUserInfoActivityWithAvatar(
        bindPlatform: Int,
        flag: Int,
        userId: Long,
        isNewRegister: Boolean,
        avatar: String,
        nickName: String
    ) {
        NavActivityUtils.startSetUserInfoActivityWithAvatar(
            activity, bindPlatform, flag, userId, true, isNewRegister, avatar
            , nickName
        )
        activity.dismissProgressDialog()
    }

    /**
     * Logs an exposure event when shown; the first callback logs "detection" and opens the
     * diagnosis screen, and the second logs "cancel" only.
     */
    private fun showNetCheckDialog() {
        ZYUmsAgentUtil.onEvent("EVENT_SETTING_NETWORK_TOAST_EXPOSURE")
        activity.showPosiNaviDialog(ResUtil.getString(R.string.user_login_net_check),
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
     * Lets other components start a platform login by posting on "login_type": 1 Google, 2
     * Facebook, 3 Snapchat, 4 TikTok, and any other value is only logged. An exception while
     * subscribing is printed and swallowed, so the block still builds without this channel.
     */
    private fun registerLiveData() {
        try {
            LiveDataBus.get()
                .with("login_type", Int::class.java)
                .observe(activity, Observer<Int> {
                    Logz.d("LOGIN_TYPE:%d", it)
                    when (it) {
                        1 ->
                            onGoogleLogin()
                        2 ->
                            onFacebookLogin()
                        3 ->
                            onSnapChatLogin()
                        4 ->
                            onTiktokLogin()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows progress before handing off to TikTokEntryActivity; the result comes back as a sticky
     * TikTokLoginBean to onEventTikTokLoginBean.
     */
    private fun onTiktokLogin() {
        ZYUmsAgentUtil.onEvent(
            "EVENT_ACCOUNT_LOGIN_CLICK",
            "registerType", "tiktok",
            "page", "home"
        )
        activity.showProgressDialog()
        TikTokEntryActivity.authorize(activity, TikTokEntryActivity.TIK_TOK_LOGIN_STATE)

    }

    /**
     * Passes platform id 32 and the presenter's current GeeTest flag, read at call time, so the
     * view model can decide whether verification comes first.
     */
    private fun onGoogleLogin() {
        Ln.d("onGoogleLogin")
        mLoginHandleViewModel.thirdPlatformLogin(
            activity,
            32, mGeeTestPresenter.isEnableGeeTest()
        )
    }

    /**
     * Same path as onGoogleLogin with platform id 33.
     */
    private fun onFacebookLogin() {
        Ln.d("onFacebookLogin")
        mLoginHandleViewModel.thirdPlatformLogin(
            activity,
            33, mGeeTestPresenter.isEnableGeeTest()
        )
    }

    /**
     * A missing Snapchat app is only logged with status 3; the token grant starts either way.
     */
    private fun onSnapChatLogin() {
        if (!SnapUtils.isSnapchatInstalled(activity.packageManager, PACKAGE_SNAPCHAT)) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT",
                "status", 3,
                "registerType", "snapchat"
            )
        }
        mLoginHandleViewModel.startTokenGrant()
    }

    /**
     * Presenter callback after verification passes; the view model continues the pending login
     * from there.
     */
    override fun onGeeTestSuccess() {
        mLoginHandleViewModel.geeTestSuccess()
    }


    /**
     * The host activity must call this from its own onActivityResult; every result goes to both
     * platform 32 and platform 33 without filtering by request code here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ShareThirdPlatformManagerFactory.getThirdPlatformManager().getPlatform(
            32
        ).onActivityResult(requestCode, resultCode, data)
        ShareThirdPlatformManagerFactory.getThirdPlatformManager().getPlatform(
            33
        ).onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Releases the Snapchat listener added by initSnapchat and the presenter created in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        mLoginHandleViewModel.destroySnapChatListener()
        mGeeTestPresenter.onDestroy()
    }

    /**
     * Unregisters from EventBus when stopped; sticky TikTok results posted meanwhile wait for the
     * next onResume.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * isRegistered is checked because EventBus throws if the same subscriber registers twice,
     * which could happen on a resume without a stop between.
     */
    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        mLoginHandleViewModel.dismissSnap()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

}
