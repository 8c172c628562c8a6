/*
 * Drives the first login screen, which offers a short list of platforms with a "more" button and
 * expands it in place, then carries the chosen sign-in through to the next screen. Flags from
 * LoginI18nUtil decide which platform buttons are visible, and the list of view ids they produce
 * is reused by the expand animation and the exposure logging. Each click logs analytics and starts
 * a login through the shared LoginHandleViewModel, whose LiveData results open the main tab screen
 * or the profile setup screen. TikTok results come back as a sticky EventBus event, so this block
 * registers on resume and unregisters on stop.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.view

import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import cn.com.projectx.archDemo.base.BaseBlock
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.snapchat.kit.sdk.util.SnapUtils
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.share.ShareThirdPlatformManagerFactory
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.squeak.base.base.utils.visible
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
import com.dorvinia.squeak.login_tiya.base.LoginI18nUtil
import com.dorvinia.squeak.login_tiya.bean.TikTokLoginBean
import com.dorvinia.squeak.login_tiya.block.blockLogin.viewModel.LoginHandleViewModel
import com.dorvinia.squeak.login_tiya.contract.IGeeTestComponent
import com.dorvinia.squeak.login_tiya.presenter.GeeTestPresenter
import com.dorvinia.squeak.login_tiya.views.activitys.TikTokEntryActivity
import com.dorvinia.squeak.login_tiya.views.widget.LoginPlatformItemView
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Screen block that is also the GeeTest callback; the constructor work in init must finish before
 * any click, LiveData or EventBus callback arrives, since all of them use the view model and
 * presenter.
 */
class SimpleLoginHandleBlock(var activity: BaseActivity, override val containerView: View?) : BaseBlock(activity),LayoutContainer,IGeeTestComponent.IPresenter.ICallback {

    /**
     * Collapsed (false) or expanded (true) state. Only expandMore sets it, and nothing resets it,
     * so later calls to initPlatform from onResume keep the expanded layout.
     */
    private var mIsExpand = false
    private var mIsNeedShowFB = false
    private var mIsNeedShowTT = false
    private lateinit var mLoginHandleViewModel: LoginHandleViewModel
    /**
     * Keys already reported as exposed, each the content joined with the page name, so a given
     * exposure is logged at most once per block.
     */
    private val mExposedList = mutableListOf<String>()
    /**
     * View ids in display order that expandMore makes visible. initPlatform clears and rebuilds it
     * on every call.
     */
    private val mShowPlatformList = mutableListOf<Int>()
    private var mGeeTestPresenter: IGeeTestComponent.IPresenter

    /**
     * Each getter runs findViewById on every access and fails with a NullPointerException if
     * containerView is null.
     */
    private val loginHelper: IconFontTextView
        get() = containerView!!.findViewById(R.id.loginHelper)
    private val loginGoogle: LoginPlatformItemView
        get() = containerView!!.findViewById(R.id.loginGoogle)
    private val loginAccount: LoginPlatformItemView
        get() = containerView!!.findViewById(R.id.loginAccount)
    private val loginFaceBook: LoginPlatformItemView
        get() = containerView!!.findViewById(R.id.loginFaceBook)
    private val loginTiktok: LoginPlatformItemView
        get() = containerView!!.findViewById(R.id.loginTiktok)
    private val loginMore: LoginPlatformItemView
        get() = containerView!!.findViewById(R.id.loginMore)
    private val tvToLoginPage: TextView
        get() = containerView!!.findViewById(R.id.tvToLoginPage)
    private val ctContent: ConstraintLayout
        get() = containerView!!.findViewById(R.id.ctContent)

    /**
     * These strings are sent as analytics values and joined into exposure keys. The two ints are
     * matched against the jumpType of the view model's jump data.
     */
    companion object {
        const val PACKAGE_SNAPCHAT = "com.snapchat.android"
        const val GOOGLE = "google"
        const val MORE = "more"
        const val FACEBOOK = "facebook"
        const val ACCOUNT = "account"
        const val TIKTOK = "tiktok"
        const val TO_LOGIN = "to_login"
        const val SET_USER_INFO_ACTIVITY = 2
        const val MAIN_TAB_ACTIVITY = 1
    }

    /**
     * initView wires the click handlers before the presenter is set, which works because the
     * handlers only read mGeeTestPresenter when a click happens. The view model is created before
     * registerLiveData because every login_type handler calls into it.
     */
    init {
        initView()
        initViewModel()
        mGeeTestPresenter = GeeTestPresenter(activity)
        mGeeTestPresenter.setCallback(this)
        registerLiveData()
    }

    private fun initView() {
        initPlatform()
        initLoginView()
        loginHelper.click {
            ZYUmsAgentUtil.onEvent("EVENT_MY_HELP_FEEDBACK_ENTRANCE_CLICK", "source", "login")
            FeedBackUtil.goFeedBackActivity(activity)
        }
        loginGoogle.click {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_CLICK", "registerType", GOOGLE,
                "page", getPage())
            afClick(GOOGLE)
            onGoogleLogin()
        }
        loginAccount.click {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_CLICK", "registerType", ACCOUNT, "page", getPage())
            afClick(ACCOUNT)
            onAccountLogin()
        }
        loginFaceBook.click {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_CLICK", "registerType", FACEBOOK,
                "page", getPage())
            afClick(FACEBOOK)
            onFacebookLogin()
        }
        // The progress dialog opened here stays up through the TikTok authorization. It is
        // dismissed by onEventTikTokLoginBean on failure, or by the view model's
        // showProgressDialog and jump observers.
        loginTiktok.click {
            activity.showProgressDialog(false)
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_CLICK", "registerType", TIKTOK,
                "page", getPage())
            afClick(TIKTOK)
            onTiktokLogin()
        }

        loginMore.click {
            expandMore()
            ZYUmsAgentUtil.onEvent("EVENT_REGISTER_MORE_CLICK")
            afClick(MORE)
        }
        // Unlike the platform buttons, this one opens the full login screen directly and does not
        // go through the view model.
        tvToLoginPage.click {
            ZYUmsAgentUtil.onEvent("\$AppClick",
                "\$title", "登录注册首页",
                "\$element_name", "登录",
                "page_type", "log_register",
                "page_business_type", "register", true);
            afClick(TO_LOGIN)
            NavActivityUtils.startFullLoginActivity(activity)
            activity.dismissProgressDialog()
        }

    }

    /**
     * Page name for analytics, which also makes exposure keys differ between the two states.
     */
    private fun getPage(): String {
        return if (mIsExpand) "register_all" else "register_home"
    }

   /**
    * Sends two AppsFlyer events per click, for example "af_register_click_google" followed by
    * "af_register_click_any".
    */
   private fun  afClick(type :String){
        AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_register_click_${type}", null)
       AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_register_click_any", null)
    }


    /**
     * Hides or shows the buttons for the current state, then rebuilds mShowPlatformList. Collapsed
     * with Facebook shown and TikTok not: Facebook and More are visible and the list is [facebook,
     * google, account]. Collapsed with only TikTok: Google and More are visible and the list is
     * [google, tiktok, account]. When neither is shown, Google and Account are visible and More is
     * hidden.
     */
    private fun initPlatform() {
        mIsNeedShowFB = LoginI18nUtil.needShowFacebook(activity)
        mIsNeedShowTT = LoginI18nUtil.needShowTiktok(activity)
        if (!mIsExpand) {
            loginFaceBook.gone()
            loginGoogle.gone()
            loginAccount.gone()
            loginTiktok.gone()
            loginMore.visible()
        } else {
            //展开后显示account google facebook
            //展开后显示account google tiktok
            loginFaceBook.gone()
            loginTiktok.gone()
            loginGoogle.visible()
            loginAccount.visible()
            loginMore.gone()
        }


        // The list is cleared first so that a repeated call from onResume does not add the same
        // ids twice.
        mShowPlatformList.clear()

        if (mIsNeedShowFB) {
            loginFaceBook.setHighLight(true)
            loginGoogle.setHighLight(false)
            loginFaceBook.visible()
            mShowPlatformList.add(loginFaceBook.id)
        } else {
            loginFaceBook.setHighLight(false)
            loginGoogle.setHighLight(true)
            loginFaceBook.gone()
            loginGoogle.visible()
        }
        // Google goes into the list whether or not it is visible now, so an expand always reveals
        // it.
        mShowPlatformList.add(loginGoogle.id)


        // While collapsed, TikTok stays gone and is only queued in the list. The constraint order
        // is still set now so that an expand places it correctly.
        if (mIsNeedShowTT) {
            if (mIsExpand) {
                loginTiktok.visible()
            }
            mShowPlatformList.add(loginTiktok.id)
            //重新对位置进行微调
            initTiktokPosition()
        } else {
            loginTiktok.gone()
        }



        //只剩google登录
        if (!mIsNeedShowFB && !mIsNeedShowTT) {
            loginGoogle.visible()
            loginAccount.visible()
            loginMore.gone()
        }
        // Account is always added last, so it is always among the buttons an expand reveals.
        mShowPlatformList.add(loginAccount.id)


    }

    /**
     * Rebuilds the vertical chain with 12dp gaps, ending at More. When needSetTiktokForward is
     * true the order is Google, TikTok, Account; otherwise it is Google, Account, TikTok.
     */
    private fun initTiktokPosition() {
        if (LoginI18nUtil.needSetTiktokForward()) {

            val set = ConstraintSet()
            set.clone(ctContent)
            set.connect(
                loginGoogle.id, ConstraintSet.BOTTOM, loginTiktok.id, ConstraintSet.TOP,
                12.getDp()
            )
            set.connect(
                loginTiktok.id, ConstraintSet.BOTTOM, loginAccount.id, ConstraintSet.TOP,
                12.getDp()
            )

            set.connect(
                loginAccount.id, ConstraintSet.BOTTOM, loginMore.id, ConstraintSet.TOP,
                12.getDp()
            )
            set.applyTo(ctContent)
        } else {
            val set = ConstraintSet()
            set.clone(ctContent)
            set.connect(
                loginGoogle.id, ConstraintSet.BOTTOM, loginAccount.id, ConstraintSet.TOP,
                12.getDp()
            )
            set.connect(
                loginAccount.id, ConstraintSet.BOTTOM, loginTiktok.id, ConstraintSet.TOP,
                12.getDp()
            )

            set.connect(
                loginTiktok.id, ConstraintSet.BOTTOM, loginMore.id, ConstraintSet.TOP,
                12.getDp()
            )

            set.applyTo(ctContent)
        }
    }


    /**
     * Hides More and shows every queued id in one ConstraintSet. beginDelayedTransition must run
     * before applyTo so that the change is animated with fades and bounds changes together.
     */
    private fun expandMore() {
        val set = ConstraintSet()
        set.clone(ctContent)
        set.setVisibility(loginMore.id, View.GONE)
        mShowPlatformList.forEach {
            set.setVisibility(it, View.VISIBLE)
        }
        val transitionSet = TransitionSet()
        transitionSet.addTransition(Fade(Fade.MODE_OUT))
                .addTransition(ChangeBounds())
                .addTransition(Fade(Fade.MODE_IN))
                .setOrdering(TransitionSet.ORDERING_TOGETHER)
                .interpolator = AccelerateInterpolator()
        // Each part of the transition lasts 120 ms, and because the ordering is together they run
        // at the same time.
        transitionSet.duration = 120
        TransitionManager.beginDelayedTransition(ctContent, transitionSet)
        set.applyTo(ctContent)
        // The flag is set before exposeAll so that both the content and the page name reflect the
        // expanded state.
        mIsExpand = true
        exposeAll()

    }


    /**
     * Builds one string naming the visible buttons. Expanded with Facebook shown and TikTok not
     * gives "facebookgoogleaccount". Collapsed gives "facebookmore" with Facebook, "googlemore"
     * with only TikTok, and "googleaccount" with neither.
     */
    fun exposeAll() {
        if (mIsExpand) {
            //展开的情况下,需要展示FB和tt吗?展示google ,account
            var expose = if (mIsNeedShowFB) FACEBOOK else ""
            expose += if (mIsNeedShowTT) TIKTOK else ""
            expose += GOOGLE
            expose += ACCOUNT
            expose(expose)
        } else {
            var expose = if (mIsNeedShowFB) FACEBOOK else GOOGLE
            expose += if (mIsNeedShowFB || mIsNeedShowTT) MORE else ACCOUNT
            expose(expose)
        }

    }

    /**
     * With content "googlemore" on the collapsed page, the key is "googlemoreregister_home", so
     * the event fires once and later calls with that key are skipped.
     */
    fun expose(content: String) {
        if (!mExposedList.contains(content + getPage())) {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_APP_EXPOSURE", "content", content, "page", getPage())
            mExposedList.add(content + getPage())
        }

    }


    /**
     * Colours and emphasises the first occurrence of the highlight word inside the full sentence.
     */
    private fun initLoginView() {
        val needHighLightTxt = activity.getString(R.string.已有账户登录)
        val ssb = SpannableString(needHighLightTxt)
        val highLightTxt = activity.getString(R.string.已有账户登录_高亮词)
        val index = needHighLightTxt.indexOf(highLightTxt)
        // If the highlight word is not found in the sentence, the text is shown without spans.
        if (index != -1) {
            ssb.setSpan(
                ForegroundColorSpan(Color.parseColor("#ff2f92")),
                index,
                index + highLightTxt.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 指定高亮部分的字体为粗体
            ssb.setSpan(
                TypefaceSpan("sans-serif-medium"),
                index,
                index + highLightTxt.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        tvToLoginPage.setText(ssb, TextView.BufferType.SPANNABLE)


    }


    /**
     * 32 is the platform id also used by the Google Play services check in initViewModel and by
     * onActivityResult. The GeeTest flag is read at click time.
     */
    private fun onGoogleLogin() {
        mLoginHandleViewModel.thirdPlatformLogin(activity, 32, mGeeTestPresenter.isEnableGeeTest())
    }

    private fun onFacebookLogin() {
        mLoginHandleViewModel.thirdPlatformLogin(activity, 33, mGeeTestPresenter.isEnableGeeTest())
    }

    private fun onAccountLogin() {
        NavActivityUtils.startAccountLogin2Activity(activity, false)
        activity.dismissProgressDialog()

    }

    /**
     * The "not installed" event is only logged, and the token grant still starts whether or not
     * Snapchat is installed.
     */
    private fun onSnapChatLogin() {
        if (!SnapUtils.isSnapchatInstalled(activity.packageManager, PACKAGE_SNAPCHAT)) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_LOGIN_AUTHORIZED_RESULT", "status",
                3,
                "registerType", "snapchat"
            )
        }
        mLoginHandleViewModel.startTokenGrant()
    }

    /**
     * Authorization does not return a result here. It arrives later as a TikTokLoginBean that
     * carries this same state value.
     */
    private fun onTiktokLogin() {
        TikTokEntryActivity.authorize(
            activity,
            TikTokEntryActivity.TIK_TOK_LOGIN_SIMPLE_STATE
        )
    }


    /**
     * Sticky delivery means an event posted while this block was unregistered (stopped) is
     * delivered when onResume registers it again. Events carrying another state are left for other
     * subscribers.
     */
    @Subscribe(sticky = true)
    fun onEventTikTokLoginBean(event: TikTokLoginBean) {
        if (event.state != TikTokEntryActivity.TIK_TOK_LOGIN_SIMPLE_STATE) {
            return
        }
        // Removing the sticky event stops it from being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(event)
        if (event.success) {
            mLoginHandleViewModel.startTiktok(event)
        } else {
            activity.dismissProgressDialog()
            if (event.errorMsg.notEmpty()) {
                ToastUitls.showShortToast(event.errorMsg)
            }
            // Posting authorizeFailed makes the observer in initViewModel expand the list, so the
            // user can pick another platform.
            mLoginHandleViewModel.authorizeFailed.postValue(true)
        }

    }


    /**
     * The view model is scoped to the activity, so every block of that activity shares it. All
     * observers are bound to the activity's lifecycle.
     */
    private fun initViewModel() {
        mLoginHandleViewModel = ViewModelProvider(activity)[LoginHandleViewModel::class.java]
        mLoginHandleViewModel.showProgressDialog.observe(activity) {
            if (it) {
                activity.showProgressDialog()
            } else {
                activity.dismissProgressDialog()
            }
        }
        //网络弹框
        mLoginHandleViewModel.showNetCheckDialog.observe(activity) {
            showNetCheckDialog()
        }
        //升级弹框
        mLoginHandleViewModel.showUpdateDialog.observe(activity) { }

        //校验错误的回调
        mLoginHandleViewModel.authorizeFailed.observe(activity) {
            // Expands only when collapsed, which avoids running the animation and exposure logging
            // a second time.
            if (!mIsExpand) {
                //折叠态的
                expandMore()
                //展开更多
            }
        }

        mLoginHandleViewModel.showBehaveTest.observe(activity) {
            activity.dismissProgressDialog()
            mGeeTestPresenter.startCustomFlow(it)

        }

        // The warning shows only when the reported platform id is 32 and Google Play services are
        // not available.
        mLoginHandleViewModel.googlePlayServicesAvailable.observe(activity) {
            if (it != null && it.getId() == 32
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS
            ) {
                ShowUtils.toast(ResUtil.getString(R.string.google_login_no_service))
            }
        }

        // A jumpType other than the two constants is ignored. The avatar variant is used only when
        // the avatar string is not empty.
        mLoginHandleViewModel.jump.observe(activity) { data ->
            when (data.jumpType) {
                MAIN_TAB_ACTIVITY -> {
                    startMainTabActivity()
                }
                SET_USER_INFO_ACTIVITY -> {
                    if(data.avatar.isNotEmpty()){
                        startSetUserInfoActivityWithAvatar(data.bindPlatform, data.flag, data.userId, data.isNewRegister,data.avatar,data.nickName)
                    }
                    else{
                        startSetUserInfoActivity(data.bindPlatform, data.flag, data.userId, data.isNewRegister)
                    }

                }
            }
        }
        mLoginHandleViewModel.initSnapchat()

    }

    /**
     * Sets up several app-wide managers before opening the main tabs, then finishes this activity
     * so that Back does not return to login.
     */
    private fun startMainTabActivity() {
        SharedPreferencesUtils.setIsShowSettingPerfectInfoRedDot(true)
        MyVoiceBottleManager.getInstance().updateAllMyVoiceBottleUploadStatus()
        if (YouthModeSceneManager.getInstance().isSupportYouthMode) {
            YouthModeSceneManager.getInstance().refreshScene()
        }
        ChatBubbleManager.getInstance().refreshMyScene()
        NavActivityUtils.startNavTabActivity(activity, NavTabPageManager.defaultDisplayPageIndex())
        activity.finish()
    }

    private fun startSetUserInfoActivity(bindPlatform: Int, flag: Int, userId: Long, isNewRegister: Boolean) {
        NavActivityUtils.startSetUserInfoActivity(activity, bindPlatform, flag, userId, true, isNewRegister)
        activity.dismissProgressDialog()
    }

    /**
     * When the caller leaves out nickName it is passed on as an empty string.
     */
    private fun startSetUserInfoActivityWithAvatar(bindPlatform: Int, flag: Int, userId: Long, isNewRegister: Boolean , avatar : String ,nickName : String="") {
        NavActivityUtils.startSetUserInfoActivityWithAvatar(activity, bindPlatform, flag, userId, true, isNewRegister,avatar,nickName)
        activity.dismissProgressDialog()
    }

    /**
     * The first Runnable handles the confirm button, which opens network diagnosis, and the second
     * handles cancel; both log the choice.
     */
    private fun showNetCheckDialog() {
        ZYUmsAgentUtil.onEvent("EVENT_SETTING_NETWORK_TOAST_EXPOSURE")
        activity.showPosiNaviDialog(ResUtil.getString(R.string.user_login_net_check),
                ResUtil.getString(R.string.user_login_net_check_subtitle),
                ResUtil.getString(R.string.user_photo_dialog_cancel), ResUtil.getString(R.string.user_login_net_check_ok), Runnable {
            ZYUmsAgentUtil.onEvent("EVENT_SETTING_NETWORK_TOAST_CLICK", "actionType", "detection")
            NavActivityUtils.startPromptDiagnosisActivity(activity)
        }, Runnable {
            ZYUmsAgentUtil.onEvent("EVENT_SETTING_NETWORK_TOAST_CLICK", "actionType", "cancel")
        }, false)
    }


    /**
     * Lets other parts of the app start a login by posting an Int on the "login_type" channel. An
     * exception thrown while subscribing is printed and not rethrown.
     */
    private fun registerLiveData() {
        try {
            LiveDataBus.get().with("login_type", Int::class.java)
                .observe(activity) { t ->
                    Logz.d("LOGIN_TYPE:%d", t)
                    // 1 is Google, 2 Facebook, 3 Snapchat, 4 TikTok and 5 account; any other value
                    // does nothing.
                    when (t) {
                        1 -> {
                            onGoogleLogin()
                        }
                        2 -> {
                            onFacebookLogin()
                        }
                        3 -> {
                            onSnapChatLogin()
                        }
                        4 -> {
                            onTiktokLogin()
                        }
                        5 -> {
                            onAccountLogin()
                        }
                    }
                }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }




    /**
     * A passed verification is handed to the view model, which continues the login it had paused
     * for showBehaveTest.
     */
    override fun onGeeTestSuccess() {
        mLoginHandleViewModel.geeTestSuccess()

    }


    //Facebook、google回调
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is passed to both platforms, 32 and then 33, without checking requestCode, so
        // each platform must ignore codes that are not its own.
        ShareThirdPlatformManagerFactory.getThirdPlatformManager().getPlatform(32).onActivityResult(requestCode, resultCode, data)
        ShareThirdPlatformManagerFactory.getThirdPlatformManager().getPlatform(33).onActivityResult(requestCode, resultCode, data)
    }


    override fun onDestroy() {
        super.onDestroy()
        mLoginHandleViewModel.destroySnapChatListener()
        mGeeTestPresenter.onDestroy()
    }

    /**
     * initPlatform runs again on every resume, so changed LoginI18nUtil flags are applied. The
     * isRegistered check avoids registering twice with EventBus.
     */
    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        mLoginHandleViewModel.dismissSnap()
        // This rebuilds mShowPlatformList while keeping the current expanded or collapsed state.
        initPlatform()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

    }

    /**
     * Unregistering here is paired with the registration in onResume, so TikTok results that
     * arrive while stopped wait as sticky events.
     */
    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
