/*
 * Drives the online-matching section of the page. It connects the portrait, back button, topic
 * search, topic list and create-topic dialog to two activity-scoped view models. It also turns
 * their page status, scroll orientation and scroll offset into alpha, translation, scale and
 * visibility changes on the portrait views, the Lottie animation and the keyword panel. Each
 * LiveData observer registered in initViewModel runs updateView, which picks one set of transforms
 * for each status and orientation pair. Tag clicks from the topic list come back through the
 * MatchTopicListBlock.IProvider overrides, which check record permission and voice conflicts
 * before handing the tag to the search block.
 */
package com.dorvinia.squeak.live.match.block

import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.airbnb.lottie.LottieAnimationView
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils
import com.dorvinia.squeak.base.base.utils.ScreenUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.router.RouterManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.CollectionUtils
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.view.dialog.CreateTopicDialog
import com.dorvinia.squeak.live.match.view.dialog.TopicReport
import com.dorvinia.squeak.live.match.view.widget.FingerGuideView
import com.dorvinia.squeak.live.match.view.widget.InterceptConstraintLayout
import com.dorvinia.squeak.live.match.view.widget.InterceptCoordinatorLayout
import com.dorvinia.squeak.live.match.view.widget.MatchMyPortraitView
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import com.dorvinia.squeak.live.match.viewmodel.MatchOnlineViewModel
import com.dorvinia.squeak.live.meet.bean.MeetTopicItemBean
import com.dorvinia.squeak.live.meet.fragment.MeetRoomFragment

import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.math.abs

/**
 * Acts both as a block attached to the fragment's lifecycle and as the provider that
 * MatchTopicListBlock calls back into; containerView must be non-null, since nearly every method
 * dereferences it with !!.
 */
class MatchOnlineBlock(
    val fragment: BaseFragment,
    override var containerView: View?,
    val provider: IProvider
) : BaseBlock(fragment), LayoutContainer, MatchTopicListBlock.IProvider {
    companion object {
        const val MAX_LIMIT_COUNT = 25
        const val MAX_SHOW_HEIGHT = 1280
    }

    /**
     * Supplied by the host: checkAndRequestPermission is called whenever a one-vs-one keyword or a
     * type-0 tag needs recording permission, and the returned LiveData is observed so that a true
     * result re-runs the topic list's tag request.
     */
    interface IProvider {
        fun checkAndRequestPermission()
        fun getPermissionRequestResultLiveData(): MutableLiveData<Boolean>
    }

    /**
     * Activity-scoped, so it is shared with any other block or fragment that asks the same
     * activity's ViewModelProvider; it is assigned in initViewModel and must not be read before
     * that.
     */
    private lateinit var mViewModel: MatchMainViewModel
    private var mOnlineViewModel: MatchOnlineViewModel? = null
    /**
     * Pending delayed guide display; it is cancelled by handleDismissGuide but not cleared, so
     * callers test isActive rather than null.
     */
    private var mShowGuideJob: Job? = null
    /**
     * Last guideline percent applied by onViewLocation; a new position animates only when the
     * computed value differs from this one.
     */
    private var guidelinePercent: Float = 0f
    private var mOnlineCount: Int = 0
    private var mSearchTopicBlock: SearchTopicBlock? = null
    private var mMatchTopicListBlock: MatchTopicListBlock? = null
    private var mCreateTopicDialog: CreateTopicDialog? = null

    /**
     * Kotlin runs this block before the property initializers declared further down, so the
     * display-width offsets, the scale constants and mIsFirstExposureNoTab get their values only
     * after initView, initViewModel and the child blocks have been built.
     */
    init {
        initView()
        initViewModel()
        // Passes this block as the list's provider, so the list's tag clicks and topic updates
        // land in onClickTag and updateTopicView below.
        mMatchTopicListBlock = MatchTopicListBlock(fragment, containerView, this)
        mSearchTopicBlock = SearchTopicBlock(fragment, containerView, object : SearchTopicBlock.IProvider {
            // Opening the search page closes the create-topic dialog and the topic list so neither
            // stays over the search UI.
            override fun jumpSearchPage() {
                mCreateTopicDialog?.dismiss()
                mMatchTopicListBlock?.dismiss()
            }

            override fun jumpNormalPage() {}

            override fun checkAndRequestPermission() {
                provider.checkAndRequestPermission()
            }

            // The keyword argument is ignored; updateTopicView rereads the keyword from the view
            // model to decide whether the guide is shown.
            override fun updateSearchTopic(keywordStr: String) {
                updateTopicView()
            }

            // Returns true when the topic list was expanded, after collapsing it, or when it is
            // starting to expand; it returns false when the list is collapsed or absent, leaving
            // the caller to go on.
            override fun checkHomeTopicExpand(): Boolean {
                mMatchTopicListBlock?.let {
                    when {
                        it.isExpanded() -> {
                            it.behaviorCollapsed()
                            return true
                        }
                        it.isStartExpand() -> {
                            return true
                        }
                        else -> {
                        }
                    }
                }
                return false
            }
        })
        // Requires the fragment to be attached, since activity is dereferenced with !!; the last
        // argument is passed to the dialog unchanged.
        mCreateTopicDialog = CreateTopicDialog(fragment.activity!!, object : CreateTopicDialog.OnActionListener {
            override fun onTopicCreate(tag: String) {
                // Resets the tag type to 0 before the new topic text is sent to the search block
                // as a keyword.
                mViewModel.matchTagType = 0
                mSearchTopicBlock?.dispatchKeyword(tag)
            }

            override fun onCancel() {
            }
        }, "home_matchup")
    }

    /**
     * Only statuses 100 and 101 are reported and trigger a refresh of the online heads and hint;
     * any other status, including null, does nothing.
     */
    private fun exposure() {
        when (mViewModel.mCurrentStatus.value) {
            100, 101 -> {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_MATCHUP_REALTIMEVOICE_EXPOSURE",
                    "type", "0", true
                )
                mViewModel.requestOnlineVoiceMatchHeads()
                mViewModel.requestOnlineVoiceMatchHint()
            }
            else -> {
            }
        }
    }

    private fun initView() {
        // The fake portrait is drawn at 100 by 100 and the real one at 160 by 160; the fake one
        // takes over in the call-to-matching transition in updateView.
        containerView!!.findViewById<MatchMyPortraitView>(R.id.matchFakeMyPortraitView).setMyPortraitView(100f, 100f)
        containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).setMyPortraitView(160f, 160f)
        containerView!!.findViewById<IconFontTextView>(R.id.iftvBack).setOnClickListener {
            // Only an explicit false closes the activity and reports the match result; true or an
            // unset value scrolls the pager from matching back to online instead.
            if (mViewModel.mIsMainTab.value == false) {
                fragment.activity?.finish()
                val userType =
                    if (mViewModel.mOnlineVoiceMatchPollingResult.value?.isMeHost == true) 1 else 0
                val duration =
                    System.currentTimeMillis() - mViewModel.matchingStartTime
                val result = 0
                val source =
                    if (mViewModel.lastStatus == 101) "voice_match" else "next"
                val type = if (mViewModel.keyword?.type == 0) 0 else 1
                ZYUmsAgentUtil.onEvent(
                    "EVENT_MATCHUP_REALTIMEVOICE_MATCH_RESULT",
                    "toUserId", "",
                    "toUserType", "",
                    "userType", userType,
                    "duration", duration,
                    "result", result,
                    "source", source,
                    "type", type, true
                )
            } else {
                mViewModel.mScrollTo.postValue(MatchMainViewModel.ScrollToType.MATCHING_TO_ONLINE)
            }
        }
        // For a one-vs-one keyword without permission, the click only asks the host for permission
        // and stops; otherwise it records the click and guide state for reporting and scrolls from
        // online to matching.
        containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).setOnClickListener {
            if (mViewModel.isOneVsOneKeyword()) {
                if (!mViewModel.hasPermission()) {
                    provider.checkAndRequestPermission()
                    return@setOnClickListener
                }
            }
            TopicReport.isClickPortrait = true
            TopicReport.isShowGuide = mSearchTopicBlock?.isGuideTopic() ?: false
            mViewModel.mScrollTo.postValue(MatchMainViewModel.ScrollToType.ONLINE_TO_MATCHING)
        }
    }

    private fun initViewModel() {
        // Both view models come from the activity's provider, so every block in the same activity
        // receives the same instances and LiveData.
        mViewModel = fragment.activity!!.run {
            ViewModelProvider(this).get(MatchMainViewModel::class.java)
        }
        mOnlineViewModel = fragment.activity!!.run {
            ViewModelProvider(this).get(MatchOnlineViewModel::class.java)
        }
        // Each observer catches and prints its own exceptions, so a failing view lookup or
        // transform does not propagate out of LiveData dispatch.
        mViewModel.mCurrentStatus.observe(fragment, Observer {
            try {
                updateView()
                exposure()
                // The keyword panel is visible only in statuses 100 or 101 and only when the
                // online view model holds a non-empty voice match tag list; every other case hides
                // it.
                if (mViewModel.mCurrentStatus.value == 100 || mViewModel.mCurrentStatus.value == 101) {
                    if (mOnlineViewModel?.responseGetOnlineVoiceTags != null &&
                        !CollectionUtils.isNullOrEmpty(mOnlineViewModel?.responseGetOnlineVoiceTags?.voiceMatchTagsList)) {
                        containerView!!.findViewById<InterceptCoordinatorLayout>(R.id.clKeywords).visible()
                    } else {
                        containerView!!.findViewById<InterceptCoordinatorLayout>(R.id.clKeywords).gone()
                    }
                } else {
                    containerView!!.findViewById<InterceptCoordinatorLayout>(R.id.clKeywords).gone()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        mViewModel.mScrollOrientation.observe(fragment, Observer {
            try {
                updateView()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        mViewModel.mOnlinePortraitsList.observe(fragment, Observer {
            try {
                loadPortrait(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        // Stores the online count from every polling result before passing it on, so the latest
        // count stays available to this block.
        mViewModel.mOnlineVoiceMatchPollingResult.observe(fragment, Observer {
            try {
                mOnlineCount = it.onlineCount
                updateOnlineCount(it.onlineCount)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        // Only a granted result re-runs the tag request; a denial is ignored.
        provider.getPermissionRequestResultLiveData().observe(fragment, Observer {
            if (it) {
                Logz.d("获取到录音权限，重新检查是否要请求标签数据")
                mMatchTopicListBlock?.checkRequestTags()
            }
        })
    }

    /**
     * Pixel distance between the two guidelines' edges, used as the full vertical travel of the
     * portrait, animation and stvView when moving toward matching.
     */
    private fun getMyPortraitOffset(): Int {
        return containerView!!.findViewById<Guideline>(R.id.guidelineOriginPortrait).top -
                containerView!!.findViewById<Guideline>(R.id.guidelineOffsetPortrait).bottom
    }

    /**
     * Maps s to max(0, 2s - 1), so the animation and keyword panel stay fully transparent for the
     * first half of the range and fade in over the second: s = 1 gives 1, s = 0.75 gives 0.5, s <=
     * 0.5 gives 0.
     */
    private fun setScrollChangeAlpha(scrollOffset: Float) {
        var scaleOffset = 1 - 2 * (1 - scrollOffset)
        if (scaleOffset < 0) {
            scaleOffset = 0f
        }
        Logz.d("setScrollChangeAlpha $scaleOffset")
        containerView!!.findViewById<LottieAnimationView>(R.id.lottieMatchOnline).alpha = scaleOffset
        containerView!!.findViewById<InterceptCoordinatorLayout>(R.id.clKeywords).alpha = scaleOffset
    }

    /**
     * Horizontal shift of the portrait between online and matching, 18% of the display width.
     */
    private val mMyPortraitTranslationInOnlineAndMatching: Double = ViewUtils.getDisplayWidth(
        fragment.activity
    ) * 0.18 //位移

    private val mMyPortraitScaleInOnlineAndMatching = 0.75f //缩放比

    /**
     * Uses the same clamp as setScrollChangeAlpha, then inverts it: for s = 0.75, A = 0.5 and
     * scaleOffset = 0.5, giving a translationY of half the guideline offset and a scale of 1 - 0.5
     * * 0.25 = 0.875; s = 1 leaves everything at rest, and s <= 0.5 gives the full offset with
     * scale 0.75.
     */
    private fun setScrollMyPortraitScaleInOnlineAndMatching(scrollOffset: Float) {
        val offset = getMyPortraitOffset()
        var scaleOffsetA = 1 - 2 * (1 - scrollOffset)
        if (scaleOffsetA < 0) {
            scaleOffsetA = 0f
        }
        val scaleOffset = 1 - scaleOffsetA
        val scaleOffsetC =
            1 - scaleOffset * (1 - mMyPortraitScaleInOnlineAndMatching) //将scaleOffset反过来变成从1-0.75的缩放比
        // The portrait, the Lottie view and stvView share one translationY so they move down as a
        // group.
        containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).translationY = scaleOffset * offset
        containerView!!.findViewById<LottieAnimationView>(R.id.lottieMatchOnline).translationY = scaleOffset * offset
        containerView!!.findViewById<InterceptConstraintLayout>(R.id.stvView).translationY = scaleOffset * offset
        Logz.tag("位移").d(
            "scaleOffset $scaleOffsetC test $offset  translationY  ${containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).translationY}  " +
                    "offset $scrollOffset tempOffset $scaleOffsetA"
        )
        containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).scaleY = scaleOffsetC
        containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).scaleX = scaleOffsetC
    }

    /**
     * Horizontal shift of the portrait between online and call, 24% of the display width.
     */
    private val mMyPortraitTranslationInOnlineAndCall: Double = ViewUtils.getDisplayWidth(
        fragment.activity
    ) * 0.24 //位移

    private val mMyPortraitScaleInOnlineAndCal = 0.8108108f //缩放比

    /**
     * Offset stays at 1 up to s = 0.5 and then falls linearly to 0 at s = 1 (s = 0.75 gives 0.5);
     * at 1 the portrait is shifted the full 24% and scaled to 0.8108108, and at 0 it is back in
     * place at scale 1.
     */
    private fun setScrollChangeTranslationInOnlineAndCall(scrollOffset: Float) {
        val offset = if (scrollOffset > 0.5) {
            (1 - (scrollOffset - 0.5) * 2).toFloat()
        } else {
            1f
        }
        containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).translationX =
            -(offset * mMyPortraitTranslationInOnlineAndCall).toFloat() * getRTLX()
        containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).scaleX =
            1 - (1 - mMyPortraitScaleInOnlineAndCal) * offset
        containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).scaleY =
            1 - (1 - mMyPortraitScaleInOnlineAndCal) * offset
    }

    /**
     * Zero resets the portrait and guide tips to rest, including scale 1; a non-zero offset only
     * changes translationX and leaves the scale set by other calls.
     */
    private fun setScrollChangeTranslationInOnlineAndMatching(scrollOffset: Float) {
        if (scrollOffset == 0f) {
            containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).translationX = 0f
            containerView!!.findViewById<TextView>(R.id.tvGuideTips).translationX = 0f
            containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).scaleX = 1f
            containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).scaleY = 1f
        } else if (scrollOffset < 0) {
            // On the negative side nothing moves until |s| passes 0.5; for s = -0.75, offset =
            // 0.5, so the portrait shifts by half of 18% of the display width and the tips by half
            // their own width.
            var offset = ((abs(scrollOffset) - 0.5) * 2).toFloat()
            if (offset < 0) {
                offset = 0f
            }
            containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).translationX =
                -(offset * mMyPortraitTranslationInOnlineAndMatching).toFloat() * getRTLX()
            containerView!!.findViewById<TextView>(R.id.tvGuideTips).translationX =
                -(offset * containerView!!.findViewById<TextView>(R.id.tvGuideTips).width) * getRTLX()
        } else if (scrollOffset > 0) {
            //1~0
            var offset = 1 - 2 * scrollOffset
            if (scrollOffset > 0.5) {
                offset = 0f
            }
            containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).translationX =
                -(containerView!!.findViewById<TextView>(R.id.tvGuideTips).width * offset) * getRTLX()
            containerView!!.findViewById<TextView>(R.id.tvGuideTips).translationX =
                -(offset * mMyPortraitTranslationInOnlineAndMatching).toFloat() * getRTLX()
        }
    }

    /**
     * Horizontal shift of the fake portrait between call and matching, 6% of the display width.
     */
    private val mMyPortraitTranslationInCallAndMatching: Double = ViewUtils.getDisplayWidth(
        fragment.activity
    ) * 0.06 //位移

    private val mMyPortraitScaleInCallAndMatching = 1.2f //缩放比

    /**
     * Same 0.5 breakpoint as the online-to-call transform, applied to the fake portrait: at offset
     * 1 it is shifted 6% and scaled to 1 - (1 - 1.2) = 1.2, and at offset 0 it is back at scale 1
     * with no shift.
     */
    private fun setScrollChangeTranslationInCallAndMatching(scrollOffset: Float) {
        val offset = if (scrollOffset > 0.5) {
            (1 - (scrollOffset - 0.5) * 2).toFloat()
        } else {
            1f
        }
        containerView!!.findViewById<MatchMyPortraitView>(R.id.matchFakeMyPortraitView).translationX =
            -(offset * mMyPortraitTranslationInCallAndMatching).toFloat() * getRTLX()
        containerView!!.findViewById<MatchMyPortraitView>(R.id.matchFakeMyPortraitView).scaleX =
            1 - (1 - mMyPortraitScaleInCallAndMatching) * offset
        containerView!!.findViewById<MatchMyPortraitView>(R.id.matchFakeMyPortraitView).scaleY =
            1 - (1 - mMyPortraitScaleInCallAndMatching) * offset
    }

    private fun showOnlineView() {
        playMatchOnline()
    }

    private fun hideOnlineView() {
        pauseMatchOnline()
    }

    /**
     * Does nothing until the view model reports both a scroll pair and a page status other than
     * -1; after that, each status picks which portrait is visible and which transforms apply for
     * the current orientation.
     */
    private fun updateView() {
        val pair = mViewModel.getScrollOrientationAndOffset() ?: return
        val pageStatus = mViewModel.pageStatus
        if (pageStatus == -1) return
        Logz.d("updateView %s %s %s", pair.orientation, pair.offset, pageStatus)
        when (pageStatus) {
            // Status 100 ignores orientation and only makes sure the animation runs and the real
            // portrait shows.
            100 -> {
                playMatchOnline()
                containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).visibility = View.VISIBLE
            }
            101 -> {
                showOnlineView()
                containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).visibility = View.VISIBLE
                // Orientation 1 feeds 1 - |offset| to the alpha and scale transforms, so they
                // start at rest when the offset is 0 and move toward the matching layout as
                // |offset| grows; the guide is hidden during the scroll.
                if (pair.orientation == 1) {
                    setScrollChangeAlpha(1-abs(pair.offset))
                    setScrollMyPortraitScaleInOnlineAndMatching(1-abs(pair.offset))
                    setScrollChangeTranslationInOnlineAndMatching(pair.offset)
                    handleDismissGuide()
                    updateConnectingOffset(abs(pair.offset))
                } else if (pair.orientation == -1) {
                    setScrollChangeAlpha(1f)
                    setScrollMyPortraitScaleInOnlineAndMatching(1f)
                    setScrollChangeTranslationInOnlineAndMatching(0f)
                    handleShowGuide()
                    val lastStatus = mViewModel.lastStatus
                    if (mViewModel.mCurrentStatus.value != lastStatus) {
                        updateConnectingOffset(0f)
                    }
                }
            }
            103,
            104,
            105 -> {
                // Orientation 2 shows the real portrait moving between call and online;
                // orientation 1 swaps in the fake portrait for call-to-matching; orientation -1
                // hides both and the animation.
                if (pair.orientation == 2) {
                    containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).visibility = View.VISIBLE
                    containerView!!.findViewById<MatchMyPortraitView>(R.id.matchFakeMyPortraitView).visibility = View.INVISIBLE
                    showOnlineView()
                    setScrollChangeAlpha(abs(pair.offset))
                    setScrollChangeTranslationInOnlineAndCall(pair.offset)
                } else if (pair.orientation == 1) {
                    containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).visibility = View.GONE
                    containerView!!.findViewById<MatchMyPortraitView>(R.id.matchFakeMyPortraitView).visibility = View.VISIBLE
                    hideOnlineView()
                    setScrollChangeTranslationInCallAndMatching(
                        abs(pair.offset)
                    )
                } else if (pair.orientation == -1) {
                    containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).visibility = View.GONE
                    containerView!!.findViewById<MatchMyPortraitView>(R.id.matchFakeMyPortraitView).visibility = View.INVISIBLE
                    hideOnlineView()
                }
                // Runs for every orientation of statuses 103 to 105, so the guide never stays up
                // on these pages.
                handleDismissGuide()
                updateConnectingOffset(-1f)
            }
            102 -> {
                // While scrolling back toward online, |offset| drives alpha and scale and the
                // signed offset drives the horizontal shift.
                if (pair.orientation == 2) {
                    showOnlineView()
                    setScrollChangeAlpha(abs(pair.offset))
                    setScrollMyPortraitScaleInOnlineAndMatching(abs(pair.offset))
                    setScrollChangeTranslationInOnlineAndMatching(pair.offset)
                    updateConnectingOffset(1 - abs(pair.offset))
                } else {
                    hideOnlineView()
                    // An input of 0.5 yields the full vertical offset at scale 0.75, and -1 yields
                    // the full left shift, which pins the portrait in its matching position.
                    setScrollMyPortraitScaleInOnlineAndMatching(0.5f)
                    setScrollChangeTranslationInOnlineAndMatching(-1f)
                    containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).visibility = View.VISIBLE
                    containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).alpha = 1f
                    containerView!!.findViewById<MatchMyPortraitView>(R.id.matchFakeMyPortraitView).visibility = View.INVISIBLE
                    val lastStatus = mViewModel.lastStatus
                    if (mViewModel.mCurrentStatus.value != lastStatus) {
                        updateConnectingOffset(1f)
                    }
                }
                handleDismissGuide()
            }
            else -> {
            }
        }
    }

    fun getSearchTopic(): String {
        return mViewModel.getKeywordStr()
    }

    override fun isSearching(): Boolean {
        return mSearchTopicBlock?.isInSearchScene() ?: false
    }

    /**
     * An empty keyword hides the guide and any other keyword lets handleShowGuide run its own
     * status checks.
     */
    override fun updateTopicView() {
        Logz.d("updateTopicView ${mViewModel.getKeywordStr().isEmpty()}")
        if (mViewModel.getKeywordStr().isEmpty()) {
            handleDismissGuide()
        } else {
            handleShowGuide()
        }
    }

    /**
     * Cancelling the job keeps a pending delayed show from bringing the guide back after it was
     * hidden.
     */
    private fun handleDismissGuide() {
        containerView!!.findViewById<FingerGuideView>(R.id.onlineGuideView)?.hide()
        mShowGuideJob?.cancel()
    }

    /**
     * The guide is allowed only in statuses 100 or 101 with a non-empty keyword.
     */
    private fun handleShowGuide() {
        val visible = (
                mViewModel.mCurrentStatus.value == 100
                        || mViewModel.mCurrentStatus.value == 101
                ) && mViewModel.getKeywordStr().isNotEmpty()
        if (!visible) return
        // While the stored flag is set, the guide appears at once and the flag is cleared, so
        // every later call takes the delayed path.
        if (SharedPreferencesCommonUtils.getKeyShowMatchOnlineGuide()) {
            containerView!!.findViewById<FingerGuideView>(R.id.onlineGuideView).show()
            SharedPreferencesCommonUtils.setKeyShowMatchOnlineGuide(false)
        } else {
            // Starts a new delay only when none is running and the guide is not already visible,
            // so repeated calls do not stack jobs.
            if ((mShowGuideJob == null || !mShowGuideJob!!.isActive) && containerView!!.findViewById<FingerGuideView>(R.id.onlineGuideView).visibility != View.VISIBLE) {
                // The job runs in GlobalScope rather than a lifecycle scope, so onPause and
                // onDestroy cancel it through handleDismissGuide.
                mShowGuideJob = GlobalScope.launch(Dispatchers.IO) {
                    // Waits 3000 ms, then switches to the main dispatcher before touching the
                    // view.
                    delay(3000)
                    withContext(Dispatchers.Main) {
                        containerView!!.findViewById<FingerGuideView>(R.id.onlineGuideView).show()
                    }
                }
            }
        }
    }

    /**
     * Both portrait views get the same list so the swap between them in updateView shows the same
     * faces.
     */
    private fun loadPortrait(list: List<String>) {
        containerView!!.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView).portraitUrl = list
        containerView!!.findViewById<MatchMyPortraitView>(R.id.matchFakeMyPortraitView).portraitUrl = list
    }

    private fun updateConnectingOffset(offset: Float) {
    }

    private fun playMatchOnline() {
        // Checking isAnimating keeps repeated calls from restarting the animation from the
        // beginning.
        if (!containerView!!.findViewById<LottieAnimationView>(R.id.lottieMatchOnline).isAnimating) {
            containerView!!.findViewById<LottieAnimationView>(R.id.lottieMatchOnline).playAnimation()
        }
        containerView!!.findViewById<LottieAnimationView>(R.id.lottieMatchOnline).visibility = View.VISIBLE
    }

    /**
     * Pausing rather than cancelling keeps the animation's progress for the next playMatchOnline.
     */
    private fun pauseMatchOnline() {
        containerView!!.findViewById<LottieAnimationView>(R.id.lottieMatchOnline).visibility = View.GONE
        containerView!!.findViewById<LottieAnimationView>(R.id.lottieMatchOnline).pauseAnimation()
    }

    private fun updateOnlineCount(count: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        containerView!!.findViewById<LottieAnimationView>(R.id.lottieMatchOnline)?.cancelAnimation()
        handleDismissGuide()
    }

    override fun onPause() {
        super.onPause()
        pauseMatchOnline()
        handleDismissGuide()
    }

    /**
     * Rechecks tags on every resume, in case permission or state changed while paused, then shows
     * the guide if allowed and restarts the animation.
     */
    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        mMatchTopicListBlock?.checkRequestTags()
        // The first resume outside the main tab only clears the flag and skips exposure; every
        // later resume, and every resume where the main-tab value is true or unset, reports
        // exposure.
        if (mViewModel.mIsMainTab.value == false && mIsFirstExposureNoTab) {
            mIsFirstExposureNoTab = false
        } else {
            exposure()
        }
        handleShowGuide()
        playMatchOnline()
    }

    private fun getRTLX(): Float {
        return if (RTLUtil.isRTL()) -1f else 1f
    }

    private var mIsFirstExposureNoTab: Boolean = true
    /**
     * A zero vertical position is ignored. Otherwise the guideline is placed midway between the
     * bottom of a getDp(48) bar under the status bar and the reported y, as a fraction of screen
     * height: with a bar bottom of 216, y = 1000 and a height of 2000, it is (216 + 392) / 2000 =
     * 0.304.
     */
    override fun onViewLocation(locations: IntArray) {
        if (locations[1] == 0) return
        val realHeight = ScreenUtil.getScreenHeight()
        // This local value shadows the field until the comparison below.
        val guidelinePercent =
            (getDp(48) + ScreenUtil.getStatusBarHeight() + (locations[1] - getDp(48) - ScreenUtil.getStatusBarHeight()) / 2f) / realHeight.toFloat()
        if (this.guidelinePercent != guidelinePercent) {
            this.guidelinePercent = guidelinePercent
            val param =
                containerView!!.findViewById<Guideline>(R.id.guidelineOffsetPortrait).layoutParams as ConstraintLayout.LayoutParams
            // Animates from the guideline's current percent to the new one over 250 ms,
            // reassigning the layout params on each frame so the layout updates.
            val animator = ValueAnimator.ofFloat(param.guidePercent, guidelinePercent)
            animator.duration = 250
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener {
                param.guidePercent = it.animatedValue as Float
                containerView!!.findViewById<Guideline>(R.id.guidelineOffsetPortrait).layoutParams = param
            }
            animator.start()
        }
        Logz.tag("onViewLocation").d("percent $guidelinePercent")
    }

    /**
     * Returns false when the click is refused for permission or a voice conflict. It returns true
     * when the create dialog is opened, when the tag is dispatched or sent to confirmation, and
     * when the item has no data.
     */
    override fun onClickTag(
        meetTopicItemBean: MeetTopicItemBean,
        position: Int,
        recommendCount: Int
    ): Boolean {
        val permission = MeetRoomFragment.PERMISSION_REQUEST_RECORD
        val recordPermission = PermissionUtil.PermissionEnum.RECORD
        val hasPermission =
            PermissionUtil.checkPermissionInActivity(
                fragment.baseActivity,
                permission,
                recordPermission,
                false
            )
        // Only keyword type 0 needs recording permission, and both the view model's check and the
        // activity-level check must pass.
        if (meetTopicItemBean.data?.keyWord?.type == 0 && (!mViewModel.hasPermission() || !hasPermission)) {
            provider.checkAndRequestPermission()
            return false
        }
        // Type 2 items open the create-topic dialog, only if it is not already showing, instead of
        // dispatching a tag.
        if (2 == meetTopicItemBean.type) {
            if (mCreateTopicDialog?.isShowing == false) {
                mCreateTopicDialog?.show()
            }
            return true
        }
        (meetTopicItemBean.data)?.let {
            val source =
                if (position < recommendCount) "tag" else "tag_list"
            ZYUmsAgentUtil.onEvent(
                "EVENT_MATCHUP_TAGLIST_CLICK",
                "tag",
                it.title,
                "tagId",
                it.voiceMatchTagId,
                "source",
                source,
                "tagType",
                meetTopicItemBean.data?.keyWord?.source, true
            )
            // Actions that open the common web view skip the voice-availability check; every other
            // action must pass it.
            if (!RouterManager.getInstance().checkScheme(
                    "common/webView",
                    it.keyWord.action
                )
            ) {
                if (!isVoiceAvaiable(true)) {
                    return false
                }
            }

            // While a group space is active, the tag is dispatched only after the user confirms in
            // the dialog, which first sets exit type 4 and closes the space and its channel.
            if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                fragment.showPosiNaviDialog(
                    ResUtil.getString(R.string.此操作会中断当前语音聊天_是否确认),
                    "",
                    ResUtil.getString(R.string.取消),
                    ResUtil.getString(R.string.确定)
                ) {
                    ModuleServiceUtil.LiveService.moduleKt.setCloseSpaceExitType(4)
                    ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel()
                    TopicReport.isClickTag = true
                    mSearchTopicBlock?.dispatchVoiceMatchTag(it)
                }
            } else {
                TopicReport.isClickTag = true
                mSearchTopicBlock?.dispatchVoiceMatchTag(it)
            }
        }
        return true
    }

    /**
     * Fails when a mini party, a minimised meet or a live screen is active, or when another audio
     * session conflicts; each case shows its own toast when needToast is true.
     */
    private fun isVoiceAvaiable(needToast: Boolean): Boolean {
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()
            || ModuleServiceUtil.LiveService.module.isMeetMiniActive()
            || ModuleServiceUtil.LiveService.module.isLiveInActivityStack()
        ) {
            if (needToast) {
                ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            }
            return false
        }
        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            if (needToast) {
                ShowUtils.toast(ResUtil.getString(R.string.voice_call_is_on_try_later_listener))
            }
            return false
        }
        return true
    }
}
