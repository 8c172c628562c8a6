/*
 * Runs a two-page ViewPager2 for one group: page 0 holds the party fragment and page 1 holds the
 * chat fragment, and the pager starts on chat. Each scroll frame is mapped to a value from 0
 * (party) to 1 (chat), which handlePageChange uses to fade and move the title bar, mini bar,
 * bottom chat bar, fragment content and arrow icons. onPageSelected goes through onPageChanged,
 * which handles minimize lifecycle, tracking and vibration on page changes. A drag toward party
 * can be stopped by an audio-conflict dialog, and EventBus events can also switch pages.
 */
package com.dorvinia.squeak.live.groupspace.block

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.base.base.space.event.GroupSpaceExitEvent
import com.dorvinia.squeak.base.base.space.lifecycle.GroupSpaceLifecycleManager
import com.dorvinia.squeak.base.base.space.lifecycle.LifecycleState
import com.dorvinia.squeak.base.base.space.lifecycle.MinimizeCode
import com.dorvinia.squeak.base.base.utils.alphaBySpeed
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.delayInMainThread
import com.dorvinia.squeak.base.base.utils.enableIf
import com.dorvinia.squeak.base.base.utils.registerEventBus
import com.dorvinia.squeak.base.base.utils.setCurrentItem
import com.dorvinia.squeak.base.base.utils.unRegisterEventBus
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.visibleIf
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.VibratorUtils
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.common.base.view.slideup.SlideUpLayout
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.groupspace.event.GroupSpacePageChangeEvent
import com.dorvinia.squeak.live.groupspace.fragment.GroupSpaceChatFragment
import com.dorvinia.squeak.live.groupspace.fragment.GroupSpacePartyFragment
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceEnterPartyViewModel
import com.dorvinia.squeak.live.groupspace.views.transformer.KeepYTransformer
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceTracker

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Must be built once the layout holding vpGroupSpace, clTitleBar, clMiniBar and viewBottomChat
 * exists, because containerView is force-unwrapped throughout.
 */
class GroupSpacePagerBlock(private val groupId: Long, private val source: String, private val initPageIndex: Int, private val activity: BaseActivity, override val containerView: View?) : BaseBlockWithLayout(activity, containerView) {

    /**
     * Pixel value used as the slide distance for the title bar, mini bar and party content.
     */
    private val titleBarHeight = activity.resources.getDimension(R.dimen.groupspace_title_bar_height)
    /**
     * Lazy and scoped to the activity, so the error status is read from the activity-wide model on
     * first use.
     */
    private val enterPartyViewModel by lazy {
        ViewModelProvider(activity).get(GroupSpaceEnterPartyViewModel::class.java)
    }
    /**
     * Makes sure setEnterSource runs at most once for this block.
     */
    private var hasHandleEnterTrack = false

    /**
     * Set when the adapter creates the page or by handleRestoreFragment, and null before that, so
     * every use is null-checked.
     */
    var partyFragment: GroupSpacePartyFragment? = null
    var chatFragment: GroupSpaceChatFragment? = null
    /**
     * Kept so checkSlideAudioConflict does not open a second dialog while one is showing.
     */
    var showCloseOtherMinimizeDlg: SafeDialog? = null

    /**
     * Updated only in onPageChanged and compared with the new page there to detect party-to-chat
     * and chat-to-party changes.
     */
    private var lastPosition = POSITION_CHAT // 记录上一次滑动到的 page
    /**
     * Updated only in handlePageChange, and only when the scroll value reaches exactly 0 or 1, so
     * it picks the fade branch for the whole drag.
     */
    private var currentPosition = POSITION_CHAT // 记录当前 page

    /**
     * initView sets the adapter before initAnim runs, and if the party fragment has no view yet,
     * initAnim leaves animPartyShow null and animPartyFragmentShow builds it later.
     */
    init {
        initView()
        initAnim()
        registerEventBus()
    }

    private var animPartyShow: ValueAnimator? = null
    /**
     * Builds the entrance animation for party content, and it needs the party fragment's view to
     * exist.
     */
    private fun initAnim() {
        val party = partyFragment?.view ?: return
        animPartyShow = ValueAnimator().apply {
            // animatedValue goes from titleBarHeight down to 0 and is used as the background's
            // translationY, while the foreground only fades in.
            setFloatValues(titleBarHeight, 0f)
            duration = 300
            addUpdateListener {
                // The mini bar fades from 0.5 to 0 while the content fades from 0 to 1.
                containerView!!.findViewById<View>(R.id.clMiniBar).alpha = 0.5f * (1 - it.animatedFraction)
                party.findViewById<ConstraintLayout>(R.id.clContentBackground).alpha = it.animatedFraction
                party.findViewById<ConstraintLayout>(R.id.clContentForeground).alpha = it.animatedFraction
                party.findViewById<ConstraintLayout>(R.id.clContentBackground).translationY = it.animatedValue as Float
            }
            addListener(object : AnimatorListenerAdapter() {
                // Sets the start values up front so the first frame does not flash content in its
                // old state.
                override fun onAnimationStart(animation: Animator?) {
                    containerView!!.findViewById<View>(R.id.clMiniBar).alpha = 0.5f
                    party.findViewById<ConstraintLayout>(R.id.clContentBackground).visibleIf(!isStatusError())
                    party.findViewById<ConstraintLayout>(R.id.clContentBackground).alpha = 0.0f
                    party.findViewById<ConstraintLayout>(R.id.clContentForeground).visible()
                    party.findViewById<ConstraintLayout>(R.id.clContentForeground).alpha = 0.0f
                    party.findViewById<ConstraintLayout>(R.id.clContentBackground).translationY = titleBarHeight
                    party.findViewById<ConstraintLayout>(R.id.clContentForeground).translationY = 0f
                }

                override fun onAnimationEnd(animation: Animator?) {
                    reset()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    reset()
                }

                // Shared by end and cancel, so a cancel from onPageChanged or onDestroy still
                // leaves the content fully shown and in place, with the background hidden only in
                // error status.
                private fun reset() {
                    containerView!!.findViewById<View>(R.id.clMiniBar).alpha = 0.0f
                    party.findViewById<ConstraintLayout>(R.id.clContentBackground).visibleIf(!isStatusError())
                    party.findViewById<ConstraintLayout>(R.id.clContentBackground).alpha = 1.0f
                    party.findViewById<ConstraintLayout>(R.id.clContentBackground).translationY = 0f

                    party.findViewById<ConstraintLayout>(R.id.clContentForeground).visible()
                    party.findViewById<ConstraintLayout>(R.id.clContentForeground).alpha = 1.0f
                    party.findViewById<ConstraintLayout>(R.id.clContentForeground).translationY = 0f
                    party.findViewById<ConstraintLayout>(R.id.clContentForeground).findViewById<IconFontTextView>(R.id.iftvMediaBox)?.visible()
                }
            })
        }
    }

    /**
     * Called from handlePageChange when the drag from chat reaches party exactly.
     */
    private fun animPartyFragmentShow() {
        if (animPartyShow == null) {
            initAnim()
        }
        animPartyShow?.start()
    }

    private fun initView() {
        // Tapping the bottom chat area goes back to the chat page.
        containerView!!.findViewById<View>(R.id.viewBottomChatClick).click {
            changeCurrentItem(POSITION_CHAT)
        }

        containerView!!.findViewById<ViewPager2>(R.id.vpGroupSpace).apply {
            // With only two pages, a limit of 1 keeps both fragments alive, so their views stay
            // available for the fading.
            offscreenPageLimit = 1
            setPageTransformer(KeepYTransformer(context))
            // createFragment stores each new fragment in its field, which is how the scroll
            // handlers get the views.
            adapter = object : FragmentStateAdapter(activity) {
                override fun getItemCount(): Int {
                    return 2
                }

                override fun createFragment(position: Int): Fragment {
                    return if (position == POSITION_PARTY) {
                        GroupSpacePartyFragment.newInstance().apply {
                            partyFragment = this
                        }
                    } else {
                        GroupSpaceChatFragment.newInstance().apply {
                            chatFragment = this
                        }
                    }
                }
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Between the pages ViewPager2 reports position 0 with an offset from 0 to 1,
                // which is used as is. At rest it reports party as (0, 0) and chat as (1, 0), so
                // chat is mapped to 1. For example, halfway gives 0.5.
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // When the conflict check takes over, the whole frame is skipped and nothing
                    // fades.
                    if (checkSlideAudioConflict(positionOffset)) return
                    var curPosition = positionOffset
                    if (position == POSITION_PARTY && positionOffset == 0f) {
                        curPosition = 0f
                    } else if(position == POSITION_CHAT && positionOffset == 0f) {
                        curPosition = 1f
                    }
                    handlePageChange(curPosition)
                    activity.hideSoftKeyboard()
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    onPageChanged(position)
                }
            })
            // Starts on chat without animation, so party is only reached by a drag or
            // changeCurrentItem.
            setCurrentItem(POSITION_CHAT, false)
        }

        // Only these sources open party automatically after 200 ms, and any other source stays on
        // chat.
        if (initPageIndex == POSITION_PARTY) {
            if (source == "chat_list_portrait"
                    || source == "minimize") {
                delayInMainThread(200) {
                    changeCurrentItem(POSITION_PARTY)
                }
            } else if (source == "push"
                    || source == "h5"
                    || source == "invite_pop") {
                // For these sources the switch runs only in the callback given to the conflict
                // check.
                ModuleServiceUtil.LiveService.moduleKt.checkIsAudioConflictDialogIntercept(activity, groupId, {
                    delayInMainThread(200) {
                        changeCurrentItem(POSITION_PARTY)
                    }
                })
            }
        }
    }

    /**
     * Returns true when the raw offset is 0.5 or more, no dialog is showing and isShowSureDlg
     * holds. A drag starting from chat gives offsets just under 1, so this fires at the start of
     * the drag. The branches are checked in order: mini party, then audio conflict, then another
     * group space.
     */
    private fun checkSlideAudioConflict(positionOffset: Float): Boolean {
        if (positionOffset >= 0.5f && showCloseOtherMinimizeDlg?.isShowing != true && isShowSureDlg()) {
            showCloseOtherMinimizeDlg?.dismiss()
            if (ModuleServiceUtil.LiveService.module.isMiniPartyActive) {
                showCloseOtherMinimizeDlg = activity.showPosiNaviDialog(
                        ResUtil.getString(R.string.此操作会中断当前语音聊天_是否确认),
                        "", ResUtil.getString(R.string.取消), ResUtil.getString(R.string.确定),
                        {
                            // 确定 关闭电台
                            ModuleServiceUtil.LiveService.module.closeMiniParty()
                            // Confirming in any branch switches to party, and the first two also
                            // set from type 3 after ending the other audio.
                            GroupSpaceTracker.setFromType(3)
                            changeCurrentItem(POSITION_PARTY)
                        },
                        {
                            // 取消 保持当前电台状态
                        },
                        false,
                        {

                        }
                )
            } else if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                showCloseOtherMinimizeDlg = activity.showPosiNaviDialog(
                        ResUtil.getString(R.string.此操作会中断当前语音聊天_是否确认),
                        "", ResUtil.getString(R.string.取消), ResUtil.getString(R.string.确定),
                        {
                            // 确定 挂断
                            ModuleServiceUtil.LiveService.module.handUpCall(false)
                            GroupSpaceTracker.setFromType(3)
                            changeCurrentItem(POSITION_PARTY)
                        },
                        {
                            // 取消 保持当前通话状态
                        },
                        false,
                        {

                        }
                )
            } else if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                showCloseOtherMinimizeDlg = ModuleServiceUtil.LiveService.moduleKt.checkIsMiniGroupSpaceActiveIntercept(activity, {
                    changeCurrentItem(POSITION_PARTY)
                })
            }
            // Returns true whenever the outer condition holds, even if no branch showed a dialog.
            return true
        }
        return false
    }

    /**
     * Does nothing when the pager is already on index, so repeated events do not restart the
     * scroll.
     */
    internal fun changeCurrentItem(index: Int) {
        if (containerView!!.findViewById<ViewPager2>(R.id.vpGroupSpace).currentItem != index)
        containerView!!.findViewById<ViewPager2>(R.id.vpGroupSpace).setCurrentItem(index, 400)
    }

    /**
     * 处于异常状态中
     */
    private fun isStatusError(): Boolean {
        // A missing LiveData value counts as no error.
        return enterPartyViewModel.errorStatusLiveData.value?.isError() == true
    }

    private fun handlePageChange(curPosition: Float) {
        // Defaults to true, and while it is true this method does not move the mini bar or, in the
        // chat branch, change its alpha.
        val isFirstShowMiniBarAnim = SharedPreferencesUtils.getMmkvBoolean("FLAG_IS_FIRST_SHOW_MINI_BAR_ANIM", true)

        // For example, with a 120 px bar: 1 gives 0, 0.5 gives -60, and 0 gives -120, which moves
        // the bar up by its own height.
        val translationY = -titleBarHeight * (1 - curPosition)
        containerView!!.let {
            it.findViewById<View>(R.id.clTitleBar).alpha = curPosition
            // The title bar takes touches only near chat (above 0.8), and the bottom chat bar only
            // near party (0.2 or less).
            it.findViewById<View>(R.id.clTitleBar).enableIf(curPosition > 0.8f)
            it.findViewById<View>(R.id.clTitleBar).translationY = translationY
            if (!isFirstShowMiniBarAnim) {
                it.findViewById<View>(R.id.clMiniBar).translationY = translationY
            }
            it.findViewById<SlideUpLayout>(R.id.viewBottomChat).alphaBySpeed(1 - curPosition, 1f)
            it.findViewById<SlideUpLayout>(R.id.viewBottomChat).enableIf(curPosition <= 0.2f)
            chatFragment?.view?.let { chatRootView ->
                chatRootView.alphaBySpeed(curPosition, 1.25f, 0.2f)
            }
            partyFragment?.view?.let { partyRootView ->
                if (currentPosition == POSITION_CHAT) {
                    partyRootView.findViewById<ConstraintLayout>(R.id.clContentBackground)?.alpha = 0.0f
                    partyRootView.findViewById<ConstraintLayout>(R.id.clContentForeground)?.alpha = 0.0f
                    // The mini bar goes from 0.5 at party to 1 at chat, so 0.4 gives 0.7.
                    if (!isFirstShowMiniBarAnim) it.findViewById<View>(R.id.clMiniBar).alpha = curPosition * 0.5f + 0.5f
                    if (curPosition == 0f) animPartyFragmentShow()
                } else {
                    if (animPartyShow?.isRunning != true) {
                        it.findViewById<View>(R.id.clMiniBar).alphaBySpeed(curPosition, 8.0f)
                        if (!isStatusError()) {
                            partyRootView.findViewById<ConstraintLayout>(R.id.clContentBackground)?.alphaBySpeed(1 - curPosition, 1.25f, 0.2f)
                            // The content moves down by up to titleBarHeight as the value moves
                            // toward chat.
                            partyRootView.findViewById<ConstraintLayout>(R.id.clContentBackground)?.translationY = titleBarHeight * curPosition
                        }
                        partyRootView.findViewById<ConstraintLayout>(R.id.clContentForeground)?.alphaBySpeed(1 - curPosition, 1.25f, 0.2f)
                        partyRootView.findViewById<ConstraintLayout>(R.id.clContentForeground)?.translationY = titleBarHeight * curPosition
                    }
                }

                // The ranges share their edges at 0.6 and 0.7, and the first match wins. For
                // example, 0.65 gives alpha 0.5 for both arrows, and 0.6 falls in the first range.
                when (curPosition) {
                    in 0f..0.6f -> {
                        partyRootView.findViewById<IconFontTextView>(R.id.iftvArrowUp).alpha = 1.0f
                        partyRootView.findViewById<IconFontTextView>(R.id.iftvArrowDown).alpha = 0f
                    }
                    in 0.6f..0.7f -> {
                        val alpha = (curPosition.minus(0.6f)) * 10
                        partyRootView.findViewById<IconFontTextView>(R.id.iftvArrowUp).alpha = 1.0f - alpha
                        partyRootView.findViewById<IconFontTextView>(R.id.iftvArrowDown).alpha = alpha
                    }
                    in 0.7f..1.0f -> {
                        partyRootView.findViewById<IconFontTextView>(R.id.iftvArrowUp).alpha = 0f
                        partyRootView.findViewById<IconFontTextView>(R.id.iftvArrowDown).alpha = 1.0f
                    }
                }

                // Visibility follows the alpha just set, so an arrow at alpha 0 is also hidden.
                partyRootView.findViewById<IconFontTextView>(R.id.iftvArrowUp).visibleIf(partyRootView.findViewById<IconFontTextView>(R.id.iftvArrowUp).alpha > 0f)
                partyRootView.findViewById<IconFontTextView>(R.id.iftvArrowDown).visibleIf(partyRootView.findViewById<IconFontTextView>(R.id.iftvArrowDown).alpha > 0f)
            }
        }

        // Only the exact rest values 0 and 1 flip the state, which the mapping in onPageScrolled
        // provides when settling on a page.
        if (currentPosition == 1 && curPosition == 0f) {
            currentPosition = 0
        } else if (currentPosition == 0 && curPosition == 1f) {
            currentPosition = 1
        }
    }

    private fun onPageChanged(position: Int) {
        // cancel runs reset(), which leaves the party content in its final shown state.
        if (position == POSITION_CHAT && animPartyShow?.isRunning == true) { // 如果动画正处于执行中，直接取消掉
            animPartyShow?.cancel()
        }

        val lastPositionOld = lastPosition
        lastPosition = position
        // The chat root takes clicks only while chat is the selected page.
        chatFragment?.view?.isClickable = position == POSITION_CHAT
        partyFragment?.view?.let {
            it.findViewById<IconFontTextView>(R.id.iftvArrowUp).visibleIf(position == POSITION_PARTY)
            it.findViewById<IconFontTextView>(R.id.iftvArrowDown).visibleIf(position == POSITION_CHAT)
        }

        // On a move from party to chat, "fold" is logged only when the lifecycle is not NORMAL and
        // the current minimize code, counted as -1 when missing, has lower priority than
        // HIDE_SPACE. onSpaceMinimize is then called in every case.
        if (lastPositionOld == 0 && position == 1) {
            if (LifecycleState.NORMAL != GroupSpaceLifecycleManager.getCurrentLifecycle() && (GroupSpaceLifecycleManager.getMinimizeCode()?.priority ?: -1) < MinimizeCode.HIDE_SPACE.priority) {
                GroupSpaceTracker.performMinimize("fold")
            }
            GroupSpaceLifecycleManager.onSpaceMinimize(MinimizeCode.HIDE_SPACE)
        }
        // On a move from chat to party, the device vibrates, from type is set to 3 only if it was
        // still 0, and the entry is tracked.
        if (lastPositionOld == 1 && position == 0) {
            VibratorUtils.vibrator(activity)
            if (GroupSpaceTracker.getFromType() == 0) {
                GroupSpaceTracker.setFromType(3)
            }
            GroupSpaceTracker.clickEntryParty()
        }
        // Records the entry source the first time party is selected, but only when the block was
        // opened to show party.
        if (position == 0 && initPageIndex == POSITION_PARTY && !hasHandleEnterTrack) {
            GroupSpaceInfoManager.setEnterSource(source)
            hasHandleEnterTrack = true
        }
    }

    /**
     * && binds tighter than ||, so this is true for a different active group space, an active mini
     * party, or an audio conflict.
     */
    private fun isShowSureDlg(): Boolean {
        return ModuleServiceUtil.LiveService.moduleKt.isGroupSpace() && GroupSpaceInfoManager.groupId != groupId ||
                ModuleServiceUtil.LiveService.module.isMiniPartyActive ||
                ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()
    }

    /**
     * After a state restore, looks up the fragments by the tag built from "f" plus the adapter's
     * item ids for positions 0 and 1. A failure is printed and leaves both fields unchanged.
     */
    fun handleRestoreFragment() {
        try {
            containerView!!.findViewById<ViewPager2>(R.id.vpGroupSpace).adapter?.let {
                partyFragment = activity.supportFragmentManager?.findFragmentByTag("f${it.getItemId(0)}") as? GroupSpacePartyFragment
                chatFragment = activity.supportFragmentManager?.findFragmentByTag("f${it.getItemId(1)}") as? GroupSpaceChatFragment
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Delivered on the main thread, because changeCurrentItem touches the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPageChange(event: GroupSpacePageChangeEvent) {
        changeCurrentItem(event.index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSpaceExit(event: GroupSpaceExitEvent) {
        // Leaving the space always goes back to chat.
        changeCurrentItem(POSITION_CHAT)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters first, so no page event arrives after destroy, and then cancels any running
        // animation, which runs its reset.
        unRegisterEventBus()
        if (animPartyShow?.isRunning == true) { // 如果动画正处于执行中，直接取消掉
            animPartyShow?.cancel()
        }
    }

    companion object {
        /**
         * Party is index 0, which is why a scroll value of 0 means party and 1 means chat.
         */
        const val POSITION_PARTY = 0
        const val POSITION_CHAT = 1
    }
}
