/*
 * Wires the settings screen's rows to navigation, analytics and red-dot hints, and runs the
 * confirm-then-logout flow. The block does all its setup from its constructor: initView binds
 * views, initViewModel attaches observers to SystemSettingViewModel, and requestBlockRedDot may
 * start a block-list request. Logout goes from the button through an optional email-verification
 * prompt to logout(), whose confirm callback tears down live, space and chat state and calls
 * requestLogout. The observer on mLogoutResult then finishes the job by clearing the session and
 * local caches. Each resume recolours the account row to match the email-verification state.
 */
package com.dorvinia.squeak.setting.systemsetting

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.Const
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.CylaVikCore
import com.dorvinia.squeak.R
import com.dorvinia.squeak.base.base.UrlConstantsConfig
import com.dorvinia.squeak.base.base.dataStore.DataStoreManager
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.managers.ActivityTaskManager
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.friendfetch.MyFriendListManager
import com.dorvinia.squeak.common.base.js.WebViewActivity
import com.dorvinia.squeak.common.base.manager.EmailVerityManager
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.user.FriendRelationStateManager
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.share.InvitationHandler
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.UpdateVersionUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.track.TYTracker
import com.dorvinia.squeak.common.base.view.dialog.CommonAlertDialog
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView
import com.dorvinia.squeak.common.config.ConfigCenter
import com.dorvinia.squeak.setting.main.view.SettingItemView
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UserInfoViewModel

import kotlinx.android.extensions.LayoutContainer

/**
 * A null containerView makes every containerView!! lookup throw, so construction fails in
 * initView. mProvider is stored, but no code shown here calls it.
 */
class SystemSettingBlock(
    var activity: BaseActivity,
    override val containerView: View?,
    private var mProvider: IProvider,
) : BaseBlock(activity), LayoutContainer {
    interface IProvider {
    }

    /**
     * 更新version
     */
    private var mUpdateVersionUtil: UpdateVersionUtil? = null
    /**
     * This is assigned only in initViewModel. Anything that reads it, such as requestBlockRedDot
     * or the logout confirm callback, must run after that call, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSystemSettingViewModel: SystemSettingViewModel

    companion object {
        const val PERMISSION_REQUEST_TAKE_PHOTO = 101

    }

    /**
     * This order is required: requestBlockRedDot reads mSystemSettingViewModel, so it must follow
     * initViewModel. Listeners set in initView touch the view model only when clicked, which
     * happens later.
     */
    init {
        initView()
        initViewModel()
        requestBlockRedDot()
    }

    /**
     * Initializers run in textual order, so this is still null while the init block above runs.
     * initView reads it only inside the About click listener, which is safe only because the click
     * comes after construction.
     */
    private val ABOUT_APP_URL = UrlConstantsConfig.getHost() + "/app_common/aboutApp.html"

    /**
     * 此方法将需要高亮字体的色值改为 黑色
     */
    private fun getStyleContentSpannableString(rawContent: String, styleContent: String): SpannableString {
        // Only the first match of styleContent is coloured. For example, rawContent "Log in again
        // with bob123" and styleContent "bob123" give start 18 and end 24. When there is no match,
        // indexOf returns -1 and the guard below leaves the text unstyled.
        val string = SpannableString(rawContent)
        val startPointer = rawContent.indexOf(styleContent)
        val endPointer = startPointer + styleContent.length
        if (startPointer >= 0) {
            string.setSpan(
                ForegroundColorSpan(Color.parseColor("#000000")),
                startPointer,
                endPointer,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return string
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // The result reads as the localized version label, then VersionName, then " build ", then
        // clientVersion.
        containerView!!.findViewById<TextView>(R.id.tvVersion).text = activity.getString(R.string.app_settings_activity_squeeze_app_version_v) + Const.VersionName + " build "+ Const.clientVersion

        containerView!!.findViewById<CommonHeaderView>(R.id.headerView).backAction = {
            activity.finish()
        }

        containerView!!.findViewById<SettingItemView>(R.id.itemLanguage).setOnClickListener {
            // A click that isFastDoubleClick rejects does nothing, so a double tap cannot open two
            // activities or report twice. Most rows below use the same guard.
            if (ButtonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }

            reportOnclick("language")
            ZYUmsAgentUtil.onEvent("EVENT_SETTING_LANGUAGE_ENTRANCE_CLICK")
            NavActivityUtils.startChangeLanguageActivity(activity)

        }

        // The listener above is attached either way. This line only decides whether the row can be
        // seen and tapped.
        containerView!!.findViewById<SettingItemView>(R.id.itemLanguage).visibility =
            if (ConfigCenter.isSupportLanguageSetting) View.VISIBLE else View.GONE

        //消息提示
        containerView!!.findViewById<SettingItemView>(R.id.itemNotification).setOnClickListener {
            if (ButtonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            reportOnclick("notification")
            ZYUmsAgentUtil.onEvent("EVENT_SETTING_NOTIFICATION_ENTRANCE_CLICK")
            NavActivityUtils.startNotificationActivity(activity)

        }

        //黑名单
        containerView!!.findViewById<SettingItemView>(R.id.itemBlockList).setOnClickListener {
            if (ButtonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // When offline the toast is the only effect: the red dot stays, and
            // FIRST_ENTER_BLOCK_LIST_PAGE remains set, so the next construction requests the block
            // list again.
            if (ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                reportOnclick("blacklist")
                if (containerView!!.findViewById<SettingItemView>(R.id.itemBlockList).isShowItemRedDot()) {
                    containerView!!.findViewById<SettingItemView>(R.id.itemBlockList).setItemRedDot(false)
                }
                // Writing false here stops requestBlockRedDot from asking for the block list in
                // any later construction of this block.
                SharedPreferencesUtils.putBoolean("FIRST_ENTER_BLOCK_LIST_PAGE", false)
                NavActivityUtils.startBlockedListActivity(activity)
            } else {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            }
        }

        //显示
        containerView!!.findViewById<SettingItemView>(R.id.itemDisplay).setOnClickListener {
            if (ButtonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            reportOnclick("display")
            //取消本地红点提示
            if (containerView!!.findViewById<SettingItemView>(R.id.itemDisplay).isShowItemRedDot()) {
                containerView!!.findViewById<SettingItemView>(R.id.itemDisplay).setItemRedDot(false)
                SharedPreferencesUtils.setIsShowSettingDisPlayRedPoint(false)
            }
            NavActivityUtils.startSettingsDisplayActivity(activity)
        }

        //显示入口的红点提示
        if (SharedPreferencesUtils.getIsShowSettingDisPlayRedPoint()) {
            containerView!!.findViewById<SettingItemView>(R.id.itemDisplay).setItemRedDot(true)
        }

        containerView!!.findViewById<SettingItemView>(R.id.itemAccount).setOnClickListener {
            if (ButtonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            reportOnclick("account")
            // "status" is 1 only when an email account is set and verified; an empty account
            // counts as 0 even if verified.
            ZYUmsAgentUtil.onEvent("EVENT_SETTING_ACCOUNT_ENTRANCE_CLICK", "status", if (EmailVerityManager.getEmailAccount().isNotEmpty() && EmailVerityManager.isEmailVerity()) 1 else 0)
            NavActivityUtils.startAccountSettingsActivity(activity)
        }
        containerView!!.findViewById<SettingItemView>(R.id.itemAccount).visibility = View.VISIBLE

        containerView!!.findViewById<SettingItemView>(R.id.itemNetDiagnosis).setOnClickListener {
            // Unlike the other rows, this one has no double-click guard, so quick taps can report
            // and open the diagnosis screen more than once.
            reportOnclick("network diagnosis")
                NavActivityUtils.startPromptDiagnosisActivity(activity)
            ZYUmsAgentUtil.onEvent("EVENT_SETTING_NETWORK_ENTRANCE_CLICK")
        }

        containerView!!.findViewById<SettingItemView>(R.id.itemAbout).setOnClickListener {
            if (ButtonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            reportOnclick("about tiya")
            activity.startActivity(WebViewActivity.intentFor(activity, ABOUT_APP_URL, ""))
        }
        containerView!!.findViewById<SettingItemView>(R.id.itemAbout).setItemKey(ResUtil.getString(R.string.app_activity_app_settings_about))

        containerView!!.findViewById<CommonButton>(R.id.tvLogout).setOnClickListener {
            /**
             * 测试调用Ln输出的日志
             */
            Logz.d("LnTest 测试调用Ln的方法")
            //在debug模式下，通过monkey大量打开退出页面
            if (ApplicationUtils.IS_DEBUG) {
                val sharedPre = ApplicationContext.getSharedPreferences(0)
                // In debug builds, the "isOpenMonkey" pref blocks logout here, so automated runs
                // cannot sign out.
                if (sharedPre.getBoolean("isOpenMonkey", false)) {
                    activity.toast("正在monkey，不要退出拉")
                    return@setOnClickListener
                }
            }
            // An unverified user first sees the verification prompt; showEmailVerityDialog can
            // still lead on to logout().
            if (!EmailVerityManager.isEmailVerity()) {
                showEmailVerityDialog()
            } else {
                logout()
            }
        }

        containerView!!.findViewById<SettingItemView>(R.id.itemDisplay).visibility = View.VISIBLE
    }

    private fun initViewModel() {
        // The view model is scoped to the activity, so other holders that use the same activity
        // share this instance and its LiveData.
        mSystemSettingViewModel = ViewModelProvider(activity).get(SystemSettingViewModel::class.java)
        mSystemSettingViewModel.mLogoutResult.observe(activity) {
            // The progress dialog shown in the logout confirm callback is dismissed for either
            // result. On false, nothing else runs and the user stays signed in.
            activity.dismissProgressDialog()
            if (it) {
                // The shared UserInfoViewModel in the first NavTabActivity is disabled before
                // CylaVikCore.logout() runs; with no NavTabActivity in the task this step is
                // skipped.
                var navTabActivityList = ActivityTaskManager.getInstance().getActivity("com.dorvinia.squeak.views.activities.NavTabActivity")
                if (navTabActivityList.size != 0) {
                    // 清除UserInfoModel的原始数据
                    val navTabActivity = navTabActivityList.first()
                    val userInfoModel = ViewModelProviders.of(navTabActivity as FragmentActivity).get(UserInfoViewModel::class.java)
                    userInfoModel.isModelEnable = false
                }

                CylaVikCore.logout(true)

                ShowUtils.toast(R.string.settings_logout_success_title)
                // Other parts of the app that listen on the "login_out" bus key learn of the
                // logout here, after CylaVikCore.logout has run.
                LiveDataBus.get().with("login_out").postValue(true)
                NavTabPageManager.resetFindDefaultSubTab()
                //数据清理
                DataStoreManager.clearAll()
                MyFriendListManager.clearData()
                FriendRelationStateManager.deleteCache()
                InvitationHandler.reset()
            }
        }

        // Only a true result sets the dot. False never clears it here; the block-list row's click
        // listener does that.
        mSystemSettingViewModel.mShowBlockHotDotResult.observe(activity) {
            if (it) {
                containerView!!.findViewById<SettingItemView>(R.id.itemBlockList).setItemRedDot(true)
            }
        }

    }

    private fun logout() {

        ZYUmsAgentUtil.onEvent("EVENT_MY_USERCENTER_LOGOUT_CLICK")

        // This is the default dialog message. It stays in place when there is no current user,
        // when the flag is off, when the account id is empty, or when the branch below throws,
        // because the catch swallows the exception.
        var content:CharSequence = R.string.dialog_loginout_title.asString()
        val mUser = UserManager.getMineUserInfo()
        if (mUser != null) {
            try {
                // The flag is stored per user id. Both dialog callbacks reset it to false, so the
                // account-id message appears only until the user confirms or cancels once.
                if (SharedPreferencesCommonUtils.getKeyResetAccountIdForLoginOut(mUser.id) && !TextUtils.isEmpty(mUser.getAccountId())) {
                    // The account id is put into the message and then coloured black by
                    // getStyleContentSpannableString; the isEmpty check above ensures a non-empty
                    // match string.
                    val string = ResUtil.getString(R.string.登出后可使用用户名_重新登录, mUser.getAccountId())
                    val accountId = mUser.getAccountId()
                    content = getStyleContentSpannableString(string, accountId)

                    ZYUmsAgentUtil.onEvent("ViewScreen", "\$title","退出登录提示弹窗",
                        "view_source","account", "page_type","home_setting")
                }
            } catch (e: Exception) {
            }
        }

        CommonAlertDialog(
            activity,
             R.string.app_settings_activity_squeak.asString(),
            content,
            R.string.dialog_loginout_sure.asString(),
            R.string.dialog_loginout_cancel.asString(),
            null,
            null,
            true,
            okCallBackWithDialog = {
                it.dismiss()
                ZYUmsAgentUtil.onEvent("EVENT_MY_USERCENTER_LOGOUT_CONFIRM_TOAST_CLICK", "actionType","log_out")

                if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                    // The group-space shutdown runs before the logout request, so the space is
                    // left while the session is still valid.
                    ModuleServiceUtil.LiveService.moduleKt.setCloseSpaceExitType(4)
                    ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel()
                }
                if (ModuleServiceUtil.LiveService.module.GetVoiceStatus() == 50) {
                    ModuleServiceUtil.LiveService.module.handUpCall(false)
                }

                ModuleServiceUtil.LiveService.module.closeMiniParty()
                //清理私聊禁言状态
                ModuleServiceUtil.IMService.module.clearPrivateChatBannedStatus()
                //清理空间线程
                GroupSpaceLifecycleManager.onSpaceExit()
                GroupSpaceLifecycleManager.reset()
                activity.showProgressDialog()

                /**
                 * 在保存登出标志位数据时，获取到的 用户信息为空
                 */
                val mUser = UserManager.getMineUserInfo()
                if (mUser != null) {
                    // The current user is fetched again instead of reusing the earlier mUser,
                    // because it may be null by now. In that case the flag reset is skipped.
                    SharedPreferencesCommonUtils.setKeyResetAccountIdForLoginOut(
                        mUser.id,
                        false
                    )
                }
                mSystemSettingViewModel.requestLogout()
            },
            cancelCallBackWithDialog = {
                it.dismiss()
                ZYUmsAgentUtil.onEvent("EVENT_MY_USERCENTER_LOGOUT_CONFIRM_TOAST_CLICK", "actionType","cancel")
                /**
                 * 在保存登出标志位数据时，获取到的 用户信息为空
                 */
                val mUser = UserManager.getMineUserInfo()
                if (mUser != null) {
                    SharedPreferencesCommonUtils.setKeyResetAccountIdForLoginOut(
                        mUser.id,
                        false
                    )
                }
            }
        ).show()
    }

    /**
     * This runs on every resume, so coming back from the account or email-verification screen
     * refreshes the account row.
     */
    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        refreshAccountView()
    }

    private fun refreshAccountView() {
        if (EmailVerityManager.isEmailVerity()) {
            // For a verified user the arrow is tinted semi-transparent black and the right icon is
            // hidden. Otherwise, the else branch uses an opaque colour and shows the icon.
            containerView!!.findViewById<SettingItemView>(R.id.itemAccount).setArrowIconFontColor(Color.parseColor("#4D000000"))
            containerView!!.findViewById<SettingItemView>(R.id.itemAccount).setShowRightIconFont(false)
        } else {
            containerView!!.findViewById<SettingItemView>(R.id.itemAccount).setArrowIconFontColor(Color.parseColor("#ffff5061"))
            containerView!!.findViewById<SettingItemView>(R.id.itemAccount).setShowRightIconFont(true)
        }


    }

    /**
     * 设置项点击上报
     */
    private fun reportOnclick(type: String) {
        // Every row reports the same fixed page fields. Only element_business_type changes, taking
        // the type passed by each click listener, such as "blacklist" or "about tiya".
        TYTracker.onClick {
            put("exclusive_id" ,"AC202111001")
            put("\$title" ,"个人主页-设置")
            put("\$element_name" ,"设置选项")
            put("page_type" ,"home_setting")
            put("element_business_type" ,type)
        }
    }

    private fun requestBlockRedDot() {
        // The default is true, so a user who has never opened the block list triggers the request.
        // The blacklist click writes false, which ends these requests for later constructions.
        if (SharedPreferencesUtils.getBoolean("FIRST_ENTER_BLOCK_LIST_PAGE", true)) {
            mSystemSettingViewModel.requestBlockList()
        }
    }

    private fun showEmailVerityDialog() {
        // One callback opens email verification with source "exit". The other calls logout(), so
        // the user can still log out without verifying.
        activity.showPosiNaviDialog(ResUtil.getString(R.string.请验证邮箱以防你忘记密码), "", ResUtil.getString(R.string.稍后), ResUtil.getString(R.string.验证邮箱), Runnable {
            //跳转邮箱验证页面
            EmailVerityManager.goToVerity(activity, "exit")
        }, {
            logout()
        }, true)
    }
}
