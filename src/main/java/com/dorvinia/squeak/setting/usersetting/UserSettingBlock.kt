/*
 * Builds and drives the account section of the settings screen: the wallet entries for coins and
 * beans, the wealth level, feedback, youth mode, identity verification and several web-page
 * entries, all inside containerView. Construction runs initView to attach click listeners and set
 * the first visibilities, then initViewModel to bind UserSettingViewModel observers, then requests
 * wallet and feedback data. LiveData observers write coins, beans, youth-mode state and the extra
 * entrance into the views. Click handlers read the view model's current fields, such as the
 * feedback URL, the extra entrance config and the youth-mode status, at click time. Each onResume
 * re-requests wallet and extra-entrance data and recomputes the discount tag and the wealth level.
 */
package com.dorvinia.squeak.setting.usersetting

import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.R
import com.dorvinia.squeak.base.base.UrlConstantsConfig
import com.dorvinia.squeak.base.base.utils.AppManager
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.js.WebViewActivity
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager
import com.dorvinia.squeak.common.base.manager.router.RouterManager
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.manager.wallet.FirstRechargeManager
import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.track.TYTracker
import com.dorvinia.squeak.common.config.ConfigCenter
import com.dorvinia.squeak.setting.main.view.SettingItemView
import cn.com.projectx.archDemo.base.BaseBlock
import kotlinx.android.extensions.LayoutContainer
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Looks up every view by id in containerView on each use, so containerView must be non-null; any
 * `!!` on a null container throws NullPointerException.
 */
class UserSettingBlock(var activity: BaseActivity, override val containerView: View?, private var mProvider: IProvider):BaseBlock(activity),LayoutContainer {
    /**
     * Assigned only in initViewModel. The listeners set up in initView read it only when clicked,
     * after construction has finished, so it is already set by then.
     */
    private lateinit var mUserSettingViewModel: UserSettingViewModel

    init {
        initView()
        initViewModel()
        // These requests must come after initViewModel, because before it the lateinit field is
        // unassigned and reading it would throw.
        mUserSettingViewModel.requestWalletInfo()
        mUserSettingViewModel.requestFeedbackInfo()
    }

    /**
     * Runs on every resume. If the manager allows the discount but its text is empty, neither
     * branch changes the tag, so it keeps its previous visibility. The exposure event is sent on
     * each resume where the tag is shown.
     */
    private fun handleDisCountView() {
        if(FirstRechargeManager.instance.isShowChargeDiscount()) {
            val chargeDiscountText = FirstRechargeManager.instance.chargeDiscountText
            if(!TextUtils.isEmpty(chargeDiscountText)) {
                containerView!!.findViewById<TextView>(R.id.tvDisCount).run {
                    visibility = View.VISIBLE
                    text = chargeDiscountText
                }
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_TAG_EXPOSURE",
                        "tag", chargeDiscountText,
                        "mPage","me_coin")
            }
        } else {
            containerView!!.findViewById<TextView>(R.id.tvDisCount).visibility = View.GONE
        }
    }

    /**
     * In youth mode the row is hidden. Otherwise it is made visible and given the level text, for
     * example wealthLevel 5 gives "LV.5", while a missing record or level 0 gives an empty value.
     * If there is no current user info, the row is shown but its value is left unchanged.
     */
    private fun handleWealthLevel() {
        if (YouthModeSceneManager.getInstance().isOpenYouthMode) {
            containerView!!.findViewById<SettingItemView>(R.id.itemWealthLevel).visibility = View.GONE
        } else {
            containerView!!.findViewById<SettingItemView>(R.id.itemWealthLevel).visibility = View.VISIBLE
            val mineUserInfo = UserManager.getMineUserInfo()
            mineUserInfo?.let { userInfo ->
                val userWealthLevelInfo = WealthyLevelManager.get(userInfo.id)
                if(userWealthLevelInfo == null || userWealthLevelInfo.wealthLevel == 0) {
                    containerView!!.findViewById<SettingItemView>(R.id.itemWealthLevel).setItemValue("")
                }else {
                    containerView!!.findViewById<SettingItemView>(R.id.itemWealthLevel).setItemValue("LV.${userWealthLevelInfo.wealthLevel}")
                }
            }
        }
    }

    private fun initView() {
        // Loads the font from app assets once per block and applies it to both the coin and bean
        // counters.
        val typeface:Typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/DINAlternateBold.ttf");
        containerView!!.findViewById<TextView>(R.id.tvCoin).typeface= typeface
        containerView!!.findViewById<TextView>(R.id.tvBean).typeface = typeface
        // Opens the same wallet screen as the beans row, with 0 as the second argument where the
        // beans row passes 1.
        containerView!!.findViewById<ConstraintLayout>(R.id.clCoins).setOnClickListener {
            if (ButtonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            ZYUmsAgentUtil.onEvent("EVENT_MY_USERCENTER_COIN_ENTRANCE_CLICK")
            // Opening the wallet dismisses the discount tag
            if(containerView!!.findViewById<TextView>(R.id.tvDisCount).visibility == View.VISIBLE) {
                containerView!!.findViewById<TextView>(R.id.tvDisCount).visibility = View.GONE
                // Stores when the tag was dismissed. On the next resume, handleDisCountView asks
                // FirstRechargeManager again whether the tag should show.
                SharedPreferencesUtils.setShowChargeDiscountTimeStamp(System.currentTimeMillis())
                // The tag text is read from the manager when the click happens, not from the
                // TextView.
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_TAG_CLICK",
                        "tag", FirstRechargeManager.instance.chargeDiscountText,
                        "mPage","me_coin")
            }
            NavActivityUtils.startMyWalletActivity(activity, 0,"me")
        }
        containerView!!.findViewById<ConstraintLayout>(R.id.clBeans).setOnClickListener {
            if (ButtonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            ZYUmsAgentUtil.onEvent("EVENT_MY_USERCENTER_BEANS_ENTRANCE_CLICK")
            NavActivityUtils.startMyWalletActivity(activity,1,"me")
        }
        // Unlike the coin, bean and extra rows, this one has no fast-double-click guard. The page
        // is loaded from the configured host with source=me.
        containerView!!.findViewById<SettingItemView>(R.id.itemWealthLevel).setOnClickListener {
            ZYUmsAgentUtil.onEvent("EVENT_SETTING_RANKLIST_ENTRANCE_CLICK")
            val navIntent = WebViewActivity.intentFor(activity,UrlConstantsConfig.getHost() + "/app_common/wealthLevel.html?source=me",
                    ResUtil.getString(R.string.common_activity_my_wealth))
            activity.startActivity(navIntent)
        }
        containerView!!.findViewById<SettingItemView>(R.id.itemExtra).setOnClickListener {
            if (ButtonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            val extraEntranceConfig = mUserSettingViewModel.mUserIncomeQueryEntranceConfig
            // The click does nothing if the view model has no config yet or its action is empty.
            // Otherwise the action string goes to RouterManager, which decides the destination.
            if(extraEntranceConfig!=null && !TextUtils.isNullOrEmpty(extraEntranceConfig.action)) {
                ZYUmsAgentUtil.onEvent("EVENT_SETTING_CONFIGURATION_ENTRANCE_CLICK")
                RouterManager.getInstance().handleActionString(activity, extraEntranceConfig.action)
            }
        }
        containerView!!.findViewById<SettingItemView>(R.id.itemShare).setOnClickListener {
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_ACTIVITY_NEW_SHARE_ENTRANCE_CLICK")
            val url = UrlConstantsConfig.getHost() + "/app_common/pullNewIndex.html"
            activity.startActivity(WebViewActivity.intentFor(activity,url,""))
        }
        containerView!!.findViewById<SettingItemView>(R.id.itemLab).setOnClickListener {
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SOUNDLAB_ENTRANCE_CLICK")
            // appType 0 selects the /app/ page path; any other value selects /app_common/.
            val lab: String = if (AppManager.appType == 0) {
                UrlConstantsConfig.getHost() + "/app/voiceLab.html"
            } else {
                UrlConstantsConfig.getHost() + "/app_common/voiceLab.html"
            }
            activity.startActivity(WebViewActivity.intentFor(activity,lab, ""))
        }
        containerView!!.findViewById<SettingItemView>(R.id.itemScan).setOnClickListener {
            // Opens the scanner only if the camera check with request code 101 passes. The scan
            // event is sent whether or not it passes.
            if (PermissionUtil.checkPermissionInActivity(activity, 101, PermissionUtil.PermissionEnum.CAMERA)) {
                startQRCodeActivity()
            }
            ZYUmsAgentUtil.onEvent("EVENT_SETTING_SCAN_CLICK")
        }
        // The listener is always attached, but the row is only visible in debug builds.
        if (ApplicationUtils.IS_DEBUG) {
            containerView!!.findViewById<SettingItemView>(R.id.itemScan).visibility = View.VISIBLE
        } else {
            containerView!!.findViewById<SettingItemView>(R.id.itemScan).visibility = View.GONE
        }
        containerView!!.findViewById<SettingItemView>(R.id.itemFeedback).setOnClickListener {
            // Uses the guard overload with -1 and 500L instead of the default one used by the
            // other rows.
            if (ButtonUtils.isFastDoubleClick(-1, 500L)) {
                return@setOnClickListener
            }
            // Tracking is sent before the network check, so clicks made while offline are still
            // counted.
            reportOnclick("feedback")
            ZYUmsAgentUtil.onEvent("EVENT_MY_HELP_FEEDBACK_ENTRANCE_CLICK",
                    "source","me")
            if(!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            val feedbackUrl = mUserSettingViewModel.mFeedbackUrl
            // A null URL makes the click do nothing. An empty URL re-requests feedback info and
            // shows the no-network toast, so a later click can succeed once the request has filled
            // the URL.
            feedbackUrl?.let {
                if(!TextUtils.isNullOrEmpty(feedbackUrl)) {
                    activity.startActivity(WebViewActivity.intentFor(activity,feedbackUrl,""))
                } else {
                    mUserSettingViewModel.requestFeedbackInfo()
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                }
            }
        }

        // Uses the click extension instead of setOnClickListener. The share service receives the
        // activity and the value 8.
        containerView!!.findViewById<SettingItemView>(R.id.itemRecommend).click {
            reportOnclick("recommend")
            ModuleServiceUtil.ShareService.module.outerSiteShare(activity, 8)
        }

        containerView!!.findViewById<SettingItemView>(R.id.itemYouthToggle).setOnClickListener {
            // Passes the view model's current youth-mode status and leaves the enable or disable
            // flow to the live service.
            ModuleServiceUtil.LiveService.module.handleYouteMode(activity,mUserSettingViewModel.mYouthModeStatus)
        }
        // Sets the initial visibility. The mYouthMode observer applies the same rule again on each
        // emission.
        if (YouthModeSceneManager.getInstance().isSupportYouthMode) {
            containerView!!.findViewById<SettingItemView>(R.id.itemYouthToggle).visibility = View.VISIBLE
        } else {
            containerView!!.findViewById<SettingItemView>(R.id.itemYouthToggle).visibility = View.GONE
        }
        containerView!!.findViewById<SettingItemView>(R.id.itemVerified).setOnClickListener {
            if (ButtonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if(!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            // Status 1 stops the flow with a fixed toast and does not open the verification page.
            if (YouthModeSceneManager.getInstance().youthMode.verifyStatus == 1) {
                ShowUtils.toast("实名认证正在审核中，请耐心等候")
                return@setOnClickListener
            }
            val authUrl = UrlConstantsConfig.getHost() + "/app_common/realNameAuth.html"
            // Unlike the other web entries, this page is opened with the extra false and true
            // arguments to intentFor.
            activity.startActivity(WebViewActivity.intentFor(activity,authUrl,"",false,true))
        }
        // In the US zone these four areas are hidden once here. onResume also skips
        // handleWealthLevel there, since that method would otherwise set the wealth row back to
        // visible.
        if (NavTabPageManager.isUSZone()) {
            containerView!!.findViewById<ConstraintLayout>(R.id.clCoinAndBeanContent).visibility = View.GONE
            containerView!!.findViewById<SettingItemView>(R.id.itemWealthLevel).visibility = View.GONE
            containerView!!.findViewById<SettingItemView>(R.id.itemShare).visibility = View.GONE
            containerView!!.findViewById<SettingItemView>(R.id.itemLab).visibility = View.GONE
        }
    }

    private fun initViewModel() {
        // Scoped to the activity, so any other component that asks the same activity for this
        // class gets the same instance and shares its data.
        mUserSettingViewModel = ViewModelProvider(activity).get(UserSettingViewModel::class.java)
        // Observers are tied to the activity lifecycle, so they stop receiving updates once the
        // activity is destroyed.
        mUserSettingViewModel.mYouthMode.observe(activity) {
            if (YouthModeSceneManager.getInstance().isSupportYouthMode) {
                containerView!!.findViewById<SettingItemView>(R.id.itemYouthToggle).visibility = View.VISIBLE
            } else {
                containerView!!.findViewById<SettingItemView>(R.id.itemYouthToggle).visibility = View.GONE
            }
            if (YouthModeSceneManager.getInstance().isSupportYouthMode) {
                containerView!!.findViewById<SettingItemView>(R.id.itemYouthToggle).toggle(it.isOpen)
                // The verified row is only changed when identity verification is supported; once
                // the user has verified, it is hidden.
                if(ConfigCenter.isSupportIdentifyVerify) {
                    if(it.hadVerify) {
                        containerView!!.findViewById<SettingItemView>(R.id.itemVerified).visibility = View.GONE
                    } else {
                        containerView!!.findViewById<SettingItemView>(R.id.itemVerified).visibility = View.VISIBLE
                    }
                }
                // With youth mode on, the coin and bean area is hidden and the share row drops its
                // divider line; with it off, both are restored.
                if(it.isOpen) {
                    containerView!!.findViewById<ConstraintLayout>(R.id.clCoinAndBeanContent).visibility = View.GONE
                    containerView!!.findViewById<SettingItemView>(R.id.itemShare).setShowLine(false)
                } else {
                    containerView!!.findViewById<ConstraintLayout>(R.id.clCoinAndBeanContent).visibility = View.VISIBLE
                    containerView!!.findViewById<SettingItemView>(R.id.itemShare).setShowLine(true)
                }
            }
        }
        mUserSettingViewModel.mCoinsAndBeans.observe(activity) {
            // The ",###" pattern with English symbols groups thousands with commas whatever the
            // device locale, for example 1234567 becomes "1,234,567".
            val decFormat = DecimalFormat(",###", DecimalFormatSymbols(Locale.ENGLISH))
            containerView!!.findViewById<TextView>(R.id.tvCoin).text = decFormat.format(it.coins)
            containerView!!.findViewById<TextView>(R.id.tvBean).text = decFormat.format(it.beans)
        }

        mUserSettingViewModel.mExtraEntrance.observe(activity) {
            if(it.isVisibility) {
                // The row is only revealed after the icon bitmap loads. If the load fails, the row
                // keeps its previous state.
                Glide.with(activity)
                        .asBitmap()
                        .load(it.icon)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                // The title, bitmap and visibility are set together, so the row
                                // never appears with only some of its content.
                                if(!resource.isRecycled) {
                                    containerView!!.findViewById<SettingItemView>(R.id.itemExtra).setItemBitmap(resource)
                                    containerView!!.findViewById<SettingItemView>(R.id.itemExtra).setItemKey(it.title)
                                    containerView!!.findViewById<SettingItemView>(R.id.itemExtra).visibility = View.VISIBLE
                                }
                            }
                            // Nothing happens here; the row keeps the bitmap it was given.
                            override fun onLoadCleared(placeholder: Drawable?) {
                            }
                        })
            } else {
                containerView!!.findViewById<SettingItemView>(R.id.itemExtra).visibility = View.GONE
            }
        }
    }

    /**
     * Called by the scan row listener only after the camera check has passed.
     */
    fun startQRCodeActivity() {
        NavActivityUtils.startQRCodeActivity(activity)
    }
    /**
     * Sends a tracker click event whose page fields are fixed; only element_business_type varies,
     * as "feedback" or "recommend" in this class.
     */
    private fun reportOnclick(type: String) {
        TYTracker.onClick {
            put("exclusive_id", "AC202111001")
            put("\$title", "个人主页-设置")
            put("\$element_name", "设置选项")
            put("page_type", "home_setting")
            put("element_business_type", type)
        }
    }
    /**
     * Declares no members; an instance is only required as a constructor argument.
     */
    interface IProvider {

    }

    /**
     * Each resume recomputes the discount tag, refreshes wallet and extra-entrance data, and
     * refreshes the youth-mode scene. The wealth level is recomputed everywhere except the US
     * zone.
     */
    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        handleDisCountView()
        mUserSettingViewModel.requestWalletInfo()
        mUserSettingViewModel.loadExtraEntranceRes()
        if(!NavTabPageManager.isUSZone()) {
            handleWealthLevel()
        }
        YouthModeSceneManager.getInstance().refreshScene()
    }
}
