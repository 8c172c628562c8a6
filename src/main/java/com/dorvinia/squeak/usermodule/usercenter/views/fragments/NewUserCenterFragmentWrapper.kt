/*
 * Hosts the user-center screen: it inflates a wrapper layout, embeds a NewUserCenterFragment child
 * for the user id passed in its arguments, and manages the header controls around it (check-in,
 * backpack, feedback, settings and record button). onActivityCreated runs the setup steps in a
 * fixed order (views, view models, data, block, clicks) and then registers on EventBus; onDestroy
 * unregisters. Check-in state arrives through an activity-scoped UserCheckInViewModel and drives
 * the check-in icon and a one-time tip bubble. Server-info sync events and onResume refresh the
 * backpack icon. Whenever a header icon's visibility changes, the nickname title's side margins
 * are recomputed after layout.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import com.cpiz.android.bubbleview.BubbleTextView
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.UrlConstantsConfig
import com.dorvinia.squeak.base.base.space.title.FillBarStrategy
import com.dorvinia.squeak.base.base.space.title.FillSpaceTitleInfo
import com.dorvinia.squeak.base.base.space.title.MinimizeHelper
import com.dorvinia.squeak.base.base.space.title.MinimizeViewInfo
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.RxViewUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.UpdateSyncServerInfoEvent
import com.dorvinia.squeak.common.base.event.UserFragmentExpandEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.js.WebViewActivity
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.enhancer.EnhancerConstraintLayout
import com.dorvinia.squeak.common.base.views.activities.DebugSettingActivity
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.usercenter.block.UseExtendButtonBlock
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.NewUserCenterViewModel
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.SettingFeedBackViewModel
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UserCheckInViewModel
import com.dorvinia.squeak.usermodule.usercenter.views.widget.VisibilityImageView
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewUserCenterFragmentWrapper : BaseFragment() {

    /**
     * Assigned in onCreateView and handed to UseExtendButtonBlock in initBlock. Because it is
     * lateinit, it must not be read before onCreateView has run.
     */
    private lateinit var mRootView: View

    private var mUserCheckInViewModel: UserCheckInViewModel? = null

    /**
     * Set by the check-in observer: true only when isCheckin is 1. It is read only to label the
     * check-in entrance click event as "checked" or "uncheck".
     */
    var hasCheckIn = false
    private var settingFeedBackViewModel: SettingFeedBackViewModel? = null

    /**
     * Limits the backpack exposure event to one log per resumed period. onPause clears it, so each
     * return to the resumed state can log the event once more.
     */
    private var isLogKnapsackExpose = false //是否曝光埋点过

    /**
     * Reads measuredWidth, so callers post it to run after a layout pass. If either icon is
     * visible, both margins take the edge view's width (for example, 120 px gives start 120 and
     * end 120). Otherwise start becomes 45dp and end becomes 0. The early returns skip reassigning
     * layoutParams when the margins already match, which avoids a needless relayout.
     */
    private fun adjustNickNameText() {
        val tvNickNameTitle = requireView().findViewById<TextView>(R.id.tvNickNameTitle) ?: return

        with(tvNickNameTitle) {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            if (requireView().findViewById<VisibilityImageView>(R.id.ivDecoration).visibility == View.VISIBLE
                || requireView().findViewById<VisibilityImageView>(R.id.ivCheckIn).visibility == View.VISIBLE
            ) {
                // Only marginEnd is compared here, because both margins are always written
                // together in this branch.
                if (params.marginEnd == requireView().findViewById<View>(R.id.viewRightIconEdge).measuredWidth) {
                    return
                }
                params.marginEnd = requireView().findViewById<View>(R.id.viewRightIconEdge).measuredWidth
                params.marginStart = requireView().findViewById<View>(R.id.viewRightIconEdge).measuredWidth
                requireView().findViewById<TextView>(R.id.tvNickNameTitle)?.layoutParams = params
            } else {
                val defaultMarginStart = 45.getDp()
                // In this branch, only marginStart is compared to detect the already-applied
                // default state.
                if (params.marginStart == defaultMarginStart) {
                    return
                }
                params.marginStart = defaultMarginStart
                params.marginEnd = 0
                requireView().findViewById<TextView>(R.id.tvNickNameTitle)?.layoutParams = params
            }
        }
    }

    /**
     * Logs only while resumed, with the backpack icon visible, and not yet logged in this resumed
     * period. It is called from both initKnapsack and onResume, so whichever runs first after
     * resume, with the icon visible, sends the event.
     */
    private fun checkLogKnapsackExpose() {
        if (!isLogKnapsackExpose && isResumed) {
            if (requireView().findViewById<VisibilityImageView>(R.id.ivDecoration).visibility == View.VISIBLE) {
                ZYUmsAgentUtil.onEvent(
                    "ElementExposure", "\$title", "个人主页", "\$element_name", "背包入口", "page_type", "homepage"
                )
                isLogKnapsackExpose = true
            }
        }
    }

    /**
     * Built with this fragment when the field is initialised. initData uses it to apply status-bar
     * fill to clUserRoot as padding.
     */
    val minimizeHelper: MinimizeHelper = MinimizeHelper(this)

    /**
     * Hides or shows the two header icons through alpha alone, so they keep their VISIBLE state
     * and layout space. Their click listeners ignore taps while alpha is exactly 0, because a
     * transparent view still receives clicks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleHeadExpand(expandEvent: UserFragmentExpandEvent) {
        val newAlpha = if (expandEvent.isShow) {
            1f
        } else {
            0f
        }
        requireView().findViewById<VisibilityImageView>(R.id.ivCheckIn).alpha = newAlpha
        requireView().findViewById<VisibilityImageView>(R.id.ivDecoration).alpha = newAlpha
    }

    /**
     * Used for an unchecked response. It sets the same visibility as handleCheckedIn; the checked
     * state is carried only by hasCheckIn.
     */
    private fun handleCheckIn() {
        requireView().findViewById<VisibilityImageView>(R.id.ivCheckIn).visibility = View.VISIBLE
    }

    private fun handleCheckedIn() {
        requireView().findViewById<VisibilityImageView>(R.id.ivCheckIn).visibility = View.VISIBLE
    }

    /**
     * Shows the bubble at most once, guarded by a persisted preference. The flag is written before
     * the bubble is shown, so the tip is not shown again even if it never auto-hides. A tap hides
     * the bubble; otherwise it hides after 3000 ms.
     */
    private fun handleCheckInTips() {
        if (!SharedPreferencesUtils.getBoolean("KEY_CHECK_IN_TIPS", false) && requireView().findViewById<BubbleTextView>(R.id.ptvCheckIn).visibility != View.VISIBLE) {
            SharedPreferencesUtils.putBoolean("KEY_CHECK_IN_TIPS", true)
            requireView().findViewById<BubbleTextView>(R.id.ptvCheckIn).visibility = View.VISIBLE
            requireView().findViewById<BubbleTextView>(R.id.ptvCheckIn).setOnClickListener {
                requireView().findViewById<BubbleTextView>(R.id.ptvCheckIn).visibility = View.GONE
            }
            // The delay runs in the activity-scoped view model's coroutine scope.
            mUserCheckInViewModel?.viewModelScope?.launch {
                delay(3000)
                requireView().findViewById<BubbleTextView>(R.id.ptvCheckIn).visibility = View.GONE
            }
        }
    }

    /**
     * Keeps a reference to the inflated root so that initBlock can pass it to the extend-button
     * block.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = View.inflate(context, R.layout.new_user_center_wrapper_layout, null)
        mRootView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers the title container and its click-area Space with the host activity, through
        // BaseFragment's baseActivity, as a level-one fill view.
        baseActivity.addSpaceLevelOneFillView(
            FillSpaceTitleInfo(
                requireView().findViewById<FrameLayout>(R.id.spaceTitleContainer),
                true,
                requireView().findViewById<Space>(R.id.spaceClickArea)
            )
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initView runs first, so the visibility listeners are attached before initData and
        // initViewClick set the icons' visibility. initBlock must run before onResume, which calls
        // into the block.
        initView()
        initViewModel()
        initData()
        initBlock()
        initViewClick()
        // Guards against registering twice if this callback runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // A long press on More opens debug settings only in debug builds. Returning false leaves
        // the long press unconsumed.
        requireView().findViewById<IconFontTextView>(R.id.iftvMore).setOnLongClickListener(View.OnLongClickListener {
            if (ApplicationUtils.IS_DEBUG) {
                startActivity(DebugSettingActivity.intentFor(activity))
            }
            false
        })
    }

    /**
     * Stays null until initBlock runs; onResume reaches it through a safe call.
     */
    private var mUseExtendButtonBlock: UseExtendButtonBlock? = null

    private fun initBlock() {
        requireView().findViewById<IconFontTextView>(R.id.iftvReturn).visibility = View.GONE
        mUseExtendButtonBlock =
            UseExtendButtonBlock(
                this,
                mRootView
            )
    }

    /**
     * Applies status-bar padding, attaches the child user fragment, then syncs the backpack icon.
     */
    private fun initData() {
        minimizeHelper.compatSpaceStatusBarFill(
            listOf(
                MinimizeViewInfo(
                    requireView().findViewById<ConstraintLayout>(R.id.clUserRoot),
                    FillBarStrategy.USE_PADDING
                )
            )
        )
        var userId: Long = 0
        // 获取用户id, 没有则默认传0
        if (arguments != null) {
            // If arguments exist but lack the key, getLong yields 0, which matches the default.
            userId = requireArguments().getLong(KEY_USER_ID)
        }

        // Reuses a child already in the container (such as one restored by the child
        // FragmentManager). Only if none exists does it create one for userId. The replace
        // transaction runs in both cases.
        var fragment: Fragment? = childFragmentManager.findFragmentById(R.id.content_user_layout)
        if (fragment == null) {
            fragment = NewUserCenterFragment.newInstance(userId)
        } else {
            Logz.d("找到了一个fragment")
        }
        childFragmentManager
            .beginTransaction()
            .replace(R.id.content_user_layout, fragment)
            .commit()
        initKnapsack()
    }

    private fun initView() {
        // The margin adjustment is posted so that it runs after the visibility change has been
        // laid out and measured.
        requireView().findViewById<VisibilityImageView>(R.id.ivDecoration).setVisibilityChangedListener { visibility ->
            requireView().findViewById<VisibilityImageView>(R.id.ivDecoration).post {
                adjustNickNameText()
            }
        }
        requireView().findViewById<VisibilityImageView>(R.id.ivCheckIn).setVisibilityChangedListener { visibility ->
            requireView().findViewById<VisibilityImageView>(R.id.ivCheckIn).post {
                adjustNickNameText()
            }
        }
        // The feedback button logs its click first, then requires a network connection before
        // opening the feedback page.
        RxViewUtil.setOnClickListeners({
            ZYUmsAgentUtil.onEvent("EVENT_MY_HELP_FEEDBACK_ENTRANCE_CLICK", "source", "me")
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListeners
            }

            // A non-empty mAiService opens in a WebView. An empty value triggers a new request
            // plus the no-network toast. A null value does nothing further.
            settingFeedBackViewModel?.mAiService?.let {
                if (!TextUtils.isNullOrEmpty(it)) {
                    activity?.let { actv ->
                        actv.startActivity(WebViewActivity.intentFor(actv, it, ""))
                    }
                } else {
                    //如果为空则重新请求
                    settingFeedBackViewModel?.requestFeedbackInfo()
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                }
            }

        }, requireView().findViewById<IconFontTextView>(R.id.iv_feedback))
    }

    //点击事件
    private fun initViewClick() {
        //设置入口小红点
        if (SharedPreferencesUtils.getBoolean("FIRST_ENTER_SETTING", true)) {
            // The red dot shows until More is first tapped, because the preference defaults to
            // true.
            requireView().findViewById<View>(R.id.viewRedDot).visibility = View.VISIBLE
        }
        //点击进入更多页面
        requireView().findViewById<IconFontTextView>(R.id.iftvMore).setOnClickListener {
            NavActivityUtils.startSettingsActivity(context)
            SharedPreferencesUtils.putBoolean("FIRST_ENTER_SETTING", false)
            requireView().findViewById<View>(R.id.viewRedDot).visibility = View.GONE
        }

        // The record button passes through a chain of guards, each of which toasts and returns: a
        // repeat tap within 500 ms, no network, an active mini party, a pairing meet room, or a
        // group space.
        requireView().findViewById<EnhancerConstraintLayout>(R.id.flRecordButton).setOnClickListener {
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                return@setOnClickListener
            }
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
                ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                return@setOnClickListener
            }
            if (ModuleServiceUtil.LiveService.module.isParingMeetRoom()) {
                ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                return@setOnClickListener
            }
            if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
                return@setOnClickListener
            }
            //如果不符合直接不往下走
            if (ModuleServiceUtil.LiveService.module.isMiniPartyActive() || ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                Logz.d("不符合播放的条件")
                return@setOnClickListener
            }
            // Posts a fresh Any to the activity-scoped NewUserCenterViewModel, so each click emits
            // a new value. Whatever observes mJumpToRecordLiveData in that activity performs the
            // navigation.
            activity?.let {
                ViewModelProviders.of(it).get(
                    NewUserCenterViewModel::class.java
                ).mJumpToRecordLiveData.postValue(Any())
            }
        }

        // In the US zone the check-in entrance is hidden, and onResume also skips requesting
        // check-in info there.
        if (NavTabPageManager.isUSZone()) {
            requireView().findViewById<VisibilityImageView>(R.id.ivCheckIn).visibility = View.GONE
        } else {
            requireView().findViewById<VisibilityImageView>(R.id.ivCheckIn).visibility = View.VISIBLE
        }
        requireView().findViewById<VisibilityImageView>(R.id.ivCheckIn).setOnClickListener {
            // An icon hidden through handleHeadExpand has alpha 0, so taps on it are ignored.
            if (requireView().findViewById<VisibilityImageView>(R.id.ivCheckIn).alpha == 0f) {
                return@setOnClickListener
            }
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            // Opens the bean mall page on the configured host. The click event carries hasCheckIn
            // as "checked" or "uncheck".
            activity?.let { activity ->
                (activity as BaseActivity).startActivity(WebViewActivity.intentFor(activity, "${UrlConstantsConfig.getHost()}/beanMall/#/index", "", false, true))
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PUBLIC_SIGN_ENTRANCE_CLICK",
                    "status",
                    if (hasCheckIn) "checked" else "uncheck"
                )
            }
        }

        requireView().findViewById<VisibilityImageView>(R.id.ivDecoration).setOnClickListener {
            if (requireView().findViewById<VisibilityImageView>(R.id.ivDecoration).alpha == 0f) {
                return@setOnClickListener
            }
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            // Opens the wearable setting page on the configured host and logs a click event with
            // the same properties as the exposure event.
            activity?.let { activity ->
                (activity as BaseActivity).startActivity(WebViewActivity.intentFor(activity, "${UrlConstantsConfig.getHost()}/app_react_common/index.html#/wearableSetting", "", false, false))
                ZYUmsAgentUtil.onEvent(
                    "\$AppClick",
                    "\$title", "个人主页",
                    "\$element_name", "背包入口",
                    "page_type", "homepage"
                )
            }
        }
    }

    /**
     * Both view models are scoped to the activity, so their data is shared with other fragments of
     * that activity. The check-in observer uses the activity as its lifecycle owner. An isCheckin
     * value of 1 counts as checked and any other value as unchecked. The tip check runs after
     * every response.
     */
    private fun initViewModel() {
        activity?.let {
            mUserCheckInViewModel = ViewModelProviders.of(it).get(UserCheckInViewModel::class.java)
            mUserCheckInViewModel?.mResponseCheckInInfo?.observe(it, Observer<ZYUserGrowingBusinessPtlbuf.ResponseCheckinInfo> {
                it?.let {
                    when (it.isCheckin) {
                        1 -> {
                            hasCheckIn = true
                            handleCheckedIn()
                        }
                        else -> {
                            hasCheckIn = false
                            handleCheckIn()
                        }
                    }
                    handleCheckInTips()
                }
            })
            settingFeedBackViewModel = ViewModelProvider(it).get(SettingFeedBackViewModel::class.java)
            //请求一次反馈信息
            settingFeedBackViewModel?.requestFeedbackInfo()
        }
    }

    //初始化背包入口
    private fun initKnapsack() {
        // Visibility follows showKnapsack from the synced server info. This runs at setup and
        // again on each UpdateSyncServerInfoEvent.
        if (!SyncServerInfoManager.getInstance().syncServerInfo.showKnapsack) {
            requireView().findViewById<VisibilityImageView>(R.id.ivDecoration).visibility = View.GONE
        } else {
            requireView().findViewById<VisibilityImageView>(R.id.ivDecoration).visibility = View.VISIBLE
        }
        checkLogKnapsackExpose()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onActivityCreated, so the two subscribers stop receiving
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onServerInfoSync(event: UpdateSyncServerInfoEvent) {
        initKnapsack()
    }

    override fun onPause() {
        super.onPause()
        // Clearing the flag lets the next resume log the backpack exposure again.
        isLogKnapsackExpose = false
    }

    override fun onResume() {
        super.onResume()
        Logz.d("onResume" + " ")
        // Each resume refreshes the extend buttons and, outside the US zone, the check-in state.
        // It then re-checks exposure and recomputes the title margins after layout.
        mUseExtendButtonBlock?.requestGetUserHomePageExtendButton()
        if (!NavTabPageManager.isUSZone()) {
            mUserCheckInViewModel?.requestCheckInInfo()
        }
        checkLogKnapsackExpose()
        requireView().findViewById<VisibilityImageView>(R.id.ivDecoration).post {
            adjustNickNameText()
        }
    }

    companion object {

        private const val KEY_USER_ID = "userId"

        @JvmStatic
        fun newInstance(userId: Long): NewUserCenterFragmentWrapper {
            Logz.d("newInstance userId is %s", userId)
            val bundle = Bundle()
            return NewUserCenterFragmentWrapper().apply {
                bundle.putLong(KEY_USER_ID, userId)
                arguments = bundle
            }
        }
    }
}
