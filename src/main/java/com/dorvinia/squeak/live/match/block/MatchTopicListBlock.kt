/*
 * Drives the collapsible topic tag grid on the match home page. Tags are loaded first from a
 * DataStore cache in onCreate and then from a network request in checkRequestTags. An optional ad
 * tag is merged in, and the result feeds a two-column RecyclerView that is itself the bottom sheet
 * of a BottomSheetBehavior. The peek height and the my-room button margin come from
 * recommendCount, so the collapsed sheet shows only the recommended rows and expanding reveals the
 * rest. A one-time guide overlay is armed by NotifyShowTagListGuideEvent, gated per user in shared
 * preferences, and torn down by updateUIStatus(false) whenever the page leaves the main statuses.
 */
package com.dorvinia.squeak.live.match.block

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager

import cn.com.projectx.archDemo.base.BaseBlock

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.ui.ptr.PtrFrameLayout
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.dataStore.DataStoreManager
import com.dorvinia.squeak.base.base.dataStore.getValue
import com.dorvinia.squeak.base.base.dataStore.save
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.invisible
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.event.FindNavSubTabVisibleChangeEvent
import com.dorvinia.squeak.common.base.event.MainTabStyleEvent
import com.dorvinia.squeak.common.base.event.NotifyHideTagListGuideEvent
import com.dorvinia.squeak.common.base.event.NotifyShowTagListGuideEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.ad.AFAdManager
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.network.NetWorkUtils
import com.dorvinia.squeak.common.base.viewmodel.MatchChangedViewModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.view.dialog.TopicReport
import com.dorvinia.squeak.live.match.view.widget.BouncyRecyclerView
import com.dorvinia.squeak.live.match.view.widget.FingerGuideView
import com.dorvinia.squeak.live.match.view.widget.GridSpaceItemDecoration
import com.dorvinia.squeak.live.match.view.widget.InterceptConstraintLayout
import com.dorvinia.squeak.live.match.view.widget.InterceptCoordinatorLayout
import com.dorvinia.squeak.live.match.view.widget.InterceptLinearLayout
import com.dorvinia.squeak.live.match.view.widget.InterceptView
import com.dorvinia.squeak.live.match.view.widget.MatchMyPortraitView
import com.dorvinia.squeak.live.match.view.widget.TagBottomSheetExposedHelper
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import com.dorvinia.squeak.live.match.viewmodel.MatchOnlineViewModel
import com.dorvinia.squeak.live.meet.bean.MeetTopicItemBean
import com.dorvinia.squeak.live.myroom.item.MatchCreateTopicListItem
import com.dorvinia.squeak.live.myroom.item.MatchTopicListItem
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Registers itself with EventBus and obtains the activity-scoped view models during construction.
 * containerView must already hold the layout containing rvTopic, because initBehavior dereferences
 * it with !!.
 */
class MatchTopicListBlock(
    val fragment: BaseFragment,
    override var containerView: View?,
    val provider: IProvider
) : BaseBlock(fragment), LayoutContainer {

    private val mStringExpanded = fragment.context?.getString(R.string.展开话题)
    private val mStringCollapsed = fragment.context?.getString(R.string.收起话题)
    /**
     * Bound to rvTopic in initBehavior. While it is null, the collapse, expand and state helpers
     * do nothing or report false.
     */
    private var mBehavior: BottomSheetBehavior<View>? = null
    private var mAdapter: LzMultiItemQuickAdapter<MeetTopicItemBean>? = null
    /**
     * Records whether the guide overlay is showing. updateUIStatus compares against it, so a
     * repeated call with the same value is a no-op. Tag clicks copy it to TopicReport.isShowGuide.
     */
    private var mIsShowTips = false
    /**
     * Created in initRecyclerView. It is switched between register (sheet expanded) and exposeHome
     * (sheet collapsed), and is unregistered before each new tag request.
     */
    private var mExposedHelper: TagBottomSheetExposedHelper? = null

    private var mDpMaxMargin = 88.getDp()
    private var mDpMinMargin = 50.getDp()

    /**
     * Lazy, so the activity-scoped lookup happens only when onSlide first reports an offset.
     */
    private val mMatchChangedViewModel: MatchChangedViewModel by lazy {
        ViewModelProvider(fragment.activity as FragmentActivity).get(MatchChangedViewModel::class.java)
    }
    /**
     * Assigned in init and again in initObs; both assignments resolve the same activity-scoped
     * instance.
     */
    private var mViewModel: MatchMainViewModel? = null
    private var mOnlineViewModel: MatchOnlineViewModel? = null

    /**
     * Built once by startGuideAnim and then reused. startAnimSet starts it only when it is not
     * already started.
     */
    private var mAnimator: AnimatorSet? = null

    /**
     * Cleared while the guide overlay shows so the grid cannot scroll underneath it. Read by the
     * layout manager's canScrollVertically.
     */
    private var isCanScrollVertically = true

    // 已退出会话，第一次回到主页并且展开话题栏，显示引导的浮层
    var isShowFirstExitMeetRoomGuide = false
    /**
     * Set by NotifyShowTagListGuideEvent and cleared by both showFirstExitMeetRoomGuide and
     * delayShowFirstExitMeetRoomGuide, so one event arms at most one guide attempt.
     */
    var isExitMeetRoom = false
    /**
     * Number of leading tags shown in the collapsed sheet. updateData caps it at the server tag
     * count; for example, a recommendCount of 6 with 4 server tags becomes 4.
     */
    private var recommendCount = 0

    /**
     * Previous value of mCurrentStatus. isFinish1V1Call needs it to detect a transition between
     * statuses rather than a single status.
     */
    private var mPreStatus = 0

    /**
     * The registration is guarded so this subscriber is never registered twice. initRecyclerView
     * runs first because it creates mExposedHelper, which the behavior callbacks and observers
     * then use.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mViewModel = ViewModelProvider(fragment.activity as FragmentActivity)[MatchMainViewModel::class.java]
        mOnlineViewModel = ViewModelProvider(fragment.activity as FragmentActivity)[MatchOnlineViewModel::class.java]
        initRecyclerView()
        initBehavior()
        initObs()
    }

    /**
     * True only when the view model's pageStatus is 100 or 101. A null view model yields false, so
     * guide display and data loading bail out.
     */
    private fun checkMainPageStatus(): Boolean {
        val pageStatus = mViewModel?.pageStatus
        return pageStatus == 100 ||
            pageStatus == 101
    }

    /**
     * Re-checks the page status when it runs, because the status may have changed since
     * scheduling. initObs removes this runnable from the main handler when the page leaves the
     * main statuses.
     */
    var showFirstExitMeetRoomGuideWorker = Runnable {
        if (checkMainPageStatus()) {
            showFirstExitMeetRoomGuide()
        }
    }

    /**
     * Consumes the isExitMeetRoom flag and posts delayed work 300 ms later on the main handler.
     * Returns at once when no exit event armed the flag.
     */
    private fun delayShowFirstExitMeetRoomGuide() {
        if (!isExitMeetRoom) {
            return
        }
        isExitMeetRoom = false
        ApplicationUtils.mMainHandler.postDelayed({
            showFirstExitMeetRoomGuideWorker
        }, 300)
    }

    /**
     * Attaches the bottom-sheet behavior to rvTopic itself, so rvTopic must be a direct child of a
     * CoordinatorLayout. Also wires the overlay tap to collapse the sheet and both guide-dismiss
     * views to hide the guide.
     */
    private fun initBehavior() {
        mBehavior = BottomSheetBehavior.from<View>(containerView!!.findViewById<BouncyRecyclerView>(R.id.rvTopic))
        mBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    // Intermediate and hidden states change nothing. Only the settled collapsed
                    // and expanded states update the touch overlay, exposure mode and
                    // expanded-state LiveData.
                    BottomSheetBehavior.STATE_HALF_EXPANDED,
                    BottomSheetBehavior.STATE_DRAGGING,
                    BottomSheetBehavior.STATE_SETTLING, BottomSheetBehavior.STATE_HIDDEN -> {
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        // When collapsed, the intercept view swallows touches again, exposure is
                        // reported through exposeHome, and observers are told the list is no
                        // longer expanded.
                        containerView?.findViewById<InterceptView>(R.id.interceptView)?.isIntercept = true
                        mExposedHelper?.exposeHome()
                        mViewModel?.mTopicListExpandedState?.postValue(false)
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        containerView?.findViewById<InterceptView>(R.id.interceptView)?.isIntercept = false
                        mExposedHelper?.register()
                        mViewModel?.mTopicListExpandedState?.postValue(true)
                    }
                }
            }

            // Cross-fades over the first half of the slide. At offset 0.25 the inner root and mask
            // get alpha 0.5 and the intercept view also gets 0.5. At offset 0.5 and above, the
            // inner layouts are fully transparent and the intercept view is fully opaque.
            override fun onSlide(bottomSheet: View, offset: Float) {
                if (offset > 0.5) {
                    containerView?.findViewById<ConstraintLayout>(R.id.clRootInner)?.alpha = 0f
                    containerView?.findViewById<InterceptConstraintLayout>(R.id.maskLayout)?.alpha = 0f
                    containerView?.findViewById<InterceptView>(R.id.interceptView)?.alpha = 1f
                } else {
                    containerView?.findViewById<ConstraintLayout>(R.id.clRootInner)?.alpha = 1 - 2 * offset
                    containerView?.findViewById<InterceptConstraintLayout>(R.id.maskLayout)?.alpha = 1 - 2 * offset
                    containerView?.findViewById<InterceptView>(R.id.interceptView)?.alpha = 2 * offset
                }
                // The raw offset is forwarded on every callback, so other components sharing the
                // activity view model can follow the drag.
                mMatchChangedViewModel.updateTopicTagListOffset(offset)
            }
        })
        // The intercept view covers the page while the sheet is expanded; tapping it collapses the
        // sheet.
        containerView?.findViewById<InterceptView>(R.id.interceptView)?.click {
            behaviorCollapsed()
        }
        containerView?.findViewById<TextView>(R.id.tvSkipTagListGuide)?.click {
            // Reports the skip click before the guide is hidden.
            ZYUmsAgentUtil.onEvent(
                "\$AppClick",
                "\$title",
                "话题匹配引导",
                "\$element_name",
                "跳过",
                "page_type",
                "matchup",
                "view_source",
                "second"
            )
            updateUIStatus(false)
        }
        containerView?.findViewById<View>(R.id.vDismissExitMeetRoomGuide)?.click {
            updateUIStatus(false)
        }
    }

    /**
     * Observes mCurrentStatus with the fragment as lifecycle owner, so callbacks stop when the
     * fragment's lifecycle ends.
     */
    private fun initObs() {
        mViewModel = ViewModelProvider(fragment.activity as FragmentActivity)[MatchMainViewModel::class.java]
        mViewModel?.mCurrentStatus?.observe(fragment, {
            // 1v1 通话结束回到主页时，通知显示话题列表引导
            if (isFinish1V1Call(it)) {
                // This block also receives the event in onExitMeetRoomEvent, which arms
                // isExitMeetRoom and shows the guide only while resumed.
                EventBus.getDefault().post(NotifyShowTagListGuideEvent())
            }
            // 离开主页状态时，取消待显示的引导并隐藏引导浮层
            if (it != 101 &&
                it != 100
            ) {
                // Any exception from removeCallbacks is swallowed, so the guide is still hidden
                // afterwards.
                try {
                    ApplicationUtils.mMainHandler.removeCallbacks(showFirstExitMeetRoomGuideWorker)
                } catch (e: Exception) {
                }
                updateUIStatus(false)
            }
            // Recorded after the checks, so the next isFinish1V1Call compares against the status
            // that preceded it.
            mPreStatus = it
        })
    }

    private fun initRecyclerView() {
        containerView?.findViewById<BouncyRecyclerView>(R.id.rvTopic)?.layoutManager =
            object : GridLayoutManager(fragment.context, 2) {
                // Scrolling is off while the guide shows. Otherwise it is allowed only when the
                // item count exceeds recommendCount: 7 items with recommendCount 6 can scroll, 6
                // items cannot. With no adapter yet, scrolling is allowed.
                override fun canScrollVertically() = if (!isCanScrollVertically) {
                    false
                } else {
                    mAdapter?.let {
                        it.itemCount > recommendCount
                    } ?: true
                }
            }
        containerView?.findViewById<BouncyRecyclerView>(R.id.rvTopic)?.run {
            // Applies a two-column spacing decoration, passing 9 dp for both spacing arguments.
            addItemDecoration(
                GridSpaceItemDecoration(2, 9.getDp(), 9.getDp())
            )
        }
        val multiTypeDelegate = object :
            LzItemDelegate<MeetTopicItemBean>() {
            override fun onCreateItemModel(parent: ViewGroup, viewType: Int): BaseItemModel<MeetTopicItemBean> {
                // viewType 1 builds MatchTopicListItem; any other view type builds
                // MatchCreateTopicListItem.
                return if (viewType == 1) {
                    MatchTopicListItem(parent, viewType) { data, position ->
                        if (!NetWorkUtils.isNetworkConnected()) {
                            return@MatchTopicListItem
                        }
                        // The guide flag is copied before the guide is hidden, so TopicReport
                        // still learns whether the click happened during the guide.
                        TopicReport.isShowGuide = mIsShowTips
                        updateUIStatus(false)
                        // For keyword-jump types and type 6, the party id is read from a JSON
                        // string nested inside the extraData field of the keyword action. Any
                        // parse failure leaves partyId at 0, and the content-click report is then
                        // skipped.
                        if ((data.data?.type in SearchTopicBlock.TYPE_KEYWORD_JUMP) ||
                            data.data?.type == 6
                        ) {
                            val title = data.data?.title
                            var partyId = 0L
                            runCatching {
                                val extraData = data.data?.keyWord?.action
                                val extraDataJson = JSONObject(extraData).getString("extraData")
                                partyId = JSONObject(extraDataJson).optString("partyId").toLong()
                            }
                            if (partyId > 0) {
                                // The reported position is 1-based, so the first tag is sent as 1.
                                ZYUmsAgentUtil.onEvent(
                                    "ContentClick",
                                    "\$title", "实时匹配语音首页",
                                    "page_business_type", "1vN",
                                    "page_business_id", partyId,
                                    "\$element_type", "路由标签",
                                    "party_id", partyId,
                                    "\$element_name", title,
                                    "position", position + 1,
                                    "report_json", ""
                                )
                            }
                        }
                        // The provider decides whether the click should collapse the sheet;
                        // returning false leaves the sheet as it is.
                        if (provider.onClickTag(data, position, recommendCount)) {
                            behaviorCollapsed()
                        }
                    }
                } else {
                    // Uses the same offline guard and provider contract as the tag item, but
                    // without guide handling or analytics.
                    MatchCreateTopicListItem(parent, viewType) { keyword, position ->
                        if (!NetWorkUtils.isNetworkConnected()) {
                            return@MatchCreateTopicListItem
                        }
                        if (provider.onClickTag(keyword, position, recommendCount)) {
                            behaviorCollapsed()
                        }
                    }
                }
            }

            // Pull-to-refresh is disabled for this list.
            override fun checkCanDoRefresh(
                frame: PtrFrameLayout,
                content: View,
                header: View
            ) = false
        }
        // Load-more is disabled; updateData replaces the whole list at once. The exposure helper
        // is bound to this adapter and to rvTopic.
        mAdapter = LzMultiItemQuickAdapter(multiTypeDelegate).apply {
            setEnableLoadMore(false)
            containerView?.findViewById<BouncyRecyclerView>(R.id.rvTopic)?.adapter = this
            // recommendCount is passed with its value at construction time, which is 0. updateData
            // later sets the helper's recommendCount property directly.
            mExposedHelper = TagBottomSheetExposedHelper.getHomeInstance(
                containerView?.findViewById<BouncyRecyclerView>(R.id.rvTopic),
                this,
                fragment.lifecycle,
                recommendCount
            )
        }
    }

    /**
     * True only for a change into 100 or 101 from 103, 104 or 105. For example, 104 followed by
     * 101 is true, while 101 followed by 100 is false.
     */
    private fun isFinish1V1Call(it: Int): Boolean = when (it) {
        100,
        101 -> {
            when (mPreStatus) {
                104,
                103,
                105 -> {
                    true
                }
                else -> {
                    false
                }
            }
        }
        else -> false
    }

    private fun margin(it: Int) {
        val clRootConstraint = ConstraintSet()
        clRootConstraint.clone(containerView?.findViewById<InterceptConstraintLayout>(R.id.clRoot))
        clRootConstraint.setMargin(
            containerView?.findViewById<InterceptCoordinatorLayout>(R.id.clKeywords)?.id ?: return,
            ConstraintSet.BOTTOM,
            it
        )
        clRootConstraint.applyTo(containerView?.findViewById<InterceptConstraintLayout>(R.id.clRoot))
    }

    /**
     * Arms the guide flag on every event. If the block is not resumed, the flag waits for
     * onResume, which goes through delayShowFirstExitMeetRoomGuide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExitMeetRoomEvent(event: NotifyShowTagListGuideEvent) {
        isExitMeetRoom = true
        if (isOnResume()) {
            showFirstExitMeetRoomGuide()
        }
    }

    /**
     * Lets other components hide the guide overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideKeyGuideEvent(event: NotifyHideTagListGuideEvent) {
        updateUIStatus(false)
    }

    /**
     * Shows the guide only when three conditions hold: the flag is armed, the per-user preference
     * still allows it, and the adapter holds data. The preference is set to false before the data
     * check, so the one-time chance is consumed even when the list is empty at that moment.
     */
    private fun showFirstExitMeetRoomGuide() {
        if (isExitMeetRoom) {
            // A missing user falls back to id 0 for the preference key.
            val userId = UserManager.getMineUserInfo()?.id ?: 0L
            isShowFirstExitMeetRoomGuide =
                SharedPreferencesCommonUtils.getKeyShowFirstExitMeetRoomGuide(userId)
            if (isShowFirstExitMeetRoomGuide) {
                // 置为不可用状态
                SharedPreferencesCommonUtils.setKeyShowFirstExitMeetRoomGuide(userId, false)
                if ((mAdapter?.data?.size ?: 0) > 0) {
                    ZYUmsAgentUtil.onEvent(
                        "ElementExposure",
                        "\$title", "实时语音匹配首页",
                        "\$element_name", "更多话题引导",
                        "page_type", "matchup"
                    )
                    updateUIStatus(true)
                    startGuideAnim()
                }
            }
        }
        // Disarms the flag at the end, whether or not anything was shown.
        isExitMeetRoom = false
    }

    /**
     * While the provider reports a search in progress, no guide is scheduled on resume and
     * isExitMeetRoom stays armed.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (!provider.isSearching()) {
            delayShowFirstExitMeetRoomGuide()
        }
    }

    /**
     * Hides the guide panel immediately and reveals it 300 ms later if the page is still on a main
     * status, which matches the 300 ms start delay of the panel animations. Does nothing if the
     * set is missing or already started.
     */
    private fun startAnimSet() {
        if (mAnimator != null && mAnimator?.isStarted == false) {
            containerView?.findViewById<LinearLayout>(R.id.llTagListGuide)?.visibility = View.GONE
            ApplicationUtils.mMainHandler.postDelayed({
                if (checkMainPageStatus()) {
                    containerView?.findViewById<LinearLayout>(R.id.llTagListGuide)?.visibility = View.VISIBLE
                }
            }, 300)
            mAnimator?.start()
        }
    }

    /**
     * rvTopic fades in over 300 ms. After a 300 ms delay, the guide panel slides down from 20 dp
     * above its place and fades in over another 300 ms, so the whole set finishes at 600 ms.
     */
    private fun startGuideAnim() {
        if (mAnimator == null) {
            mAnimator = AnimatorSet()
            val alphaAnim =
                ObjectAnimator.ofFloat(
                    containerView?.findViewById<BouncyRecyclerView>(R.id.rvTopic) ?: return,
                    "alpha",
                    0f,
                    1f
                )
            alphaAnim.duration = 300
            val translateAnim = ObjectAnimator.ofFloat(
                containerView?.findViewById<LinearLayout>(R.id.llTagListGuide) ?: return,
                "translationY",
                -ViewUtils.dipToPx(20f).toFloat(),
                0f
            )
            translateAnim.duration = 300
            translateAnim.startDelay = 300
            val alpha3Anim =
                ObjectAnimator.ofFloat(
                    containerView?.findViewById<LinearLayout>(R.id.llTagListGuide) ?: return,
                    "alpha",
                    0f,
                    1f
                )
            alpha3Anim.duration = 300
            alpha3Anim.startDelay = 300
            mAnimator?.let {
                // play().with() starts all three animators together; their start delays create the
                // stagger.
                it.play(alphaAnim).with(translateAnim).with(alpha3Anim)
            }
        }
        startAnimSet()
    }

    /**
     * The peek height grows by 48 dp for each pair of recommended tags, starting at 40 dp. For
     * example, recommendCount 5 on 9 items gives 136 dp, plus 20 dp because more items remain, so
     * the peek is 156 dp and btnMyRoom's bottom margin is 172 dp.
     */
    private fun updateBtnMyRoomPosition(recommendCount: Int) {
        val extMargin = 20.getDp()
        val adapter = mAdapter ?: return

        // An empty adapter leaves the margins and peek height untouched.
        if (adapter.itemCount == 0) return
        // 防止推荐数量大于话题列表总数量
        val selectCount = recommendCount.coerceAtMost(adapter.itemCount)
        // The else branch covers counts above 8 and also a count of 0, both giving 232 dp.
        var maxMargin = when (selectCount) {
            in 1..2 -> {
                40.getDp()
            }
            in 3..4 -> {
                88.getDp()
            }
            in 5..6 -> {
                136.getDp()
            }
            in 7..8 -> {
                184.getDp()
            }
            else -> {
                232.getDp()
            }
        }
        if (selectCount < adapter.itemCount) { // 还有更多 展开指示器
            maxMargin += extMargin
        }
        (containerView?.findViewById<InterceptLinearLayout>(R.id.btnMyRoom)?.layoutParams as CoordinatorLayout.LayoutParams).bottomMargin =
            16.getDp() + maxMargin
        // The button's bottom margin is always 16 dp larger than the peek height.
        mBehavior?.peekHeight = maxMargin

        // The screen location is read in a post so it reflects the layout after the new margin.
        // The provider receives x in index 0 and y in index 1.
        containerView?.findViewById<InterceptLinearLayout>(R.id.btnMyRoom)?.post {
            val xIntArray = IntArray(2)
            containerView?.findViewById<InterceptLinearLayout>(R.id.btnMyRoom)?.getLocationOnScreen(xIntArray)
            provider.onViewLocation(xIntArray)
        }
    }

    /**
     * Hides the whole keyword area and returns when the page is not on a main status or there are
     * no tags. Otherwise, any server tag whose keyword id matches the AFAdManager ad tag is
     * dropped, and the ad tag is inserted at the front, so it never appears twice.
     */
    private fun updateData(responseGetOnlineVoiceTags: ZYPartyBusinessPtlbuf.ResponseGetOnlineVoiceTags?) {
        val voiceMatchTags = responseGetOnlineVoiceTags?.voiceMatchTagsList
        if (!checkMainPageStatus() || responseGetOnlineVoiceTags == null || voiceMatchTags.isNullOrEmpty()) {
            containerView?.findViewById<InterceptCoordinatorLayout>(R.id.clKeywords)?.gone()
            Logz.d("首页话题数据为空！")
            return
        }
        val cloneVoiceMatchTags = mutableListOf<ZYPartyModelPtlbuf.VoiceMatchTag>()
        val adTagId = AFAdManager.voiceMatchTag?.keyWord
            .takeIf { AFAdManager.voiceMatchTag != null }?.keyWordId
            ?: -1L
        responseGetOnlineVoiceTags.voiceMatchTagsList.forEach {
            if (adTagId != it.keyWord.keyWordId) {
                cloneVoiceMatchTags.add(it)
            }
        }
        AFAdManager.voiceMatchTag?.let {
            cloneVoiceMatchTags.add(0, it)
        }
        val allTagList = cloneVoiceMatchTags.map {
            MeetTopicItemBean(it)
        }.toMutableList()
        // A MeetTopicItemBean(2) is always appended after the tags, so itemCount is one more than
        // the merged tag count.
        allTagList.add(MeetTopicItemBean(2))
        // Capped by the server list size, not the merged list. For example, recommendCount 8 with
        // 6 server tags plus one ad gives 6.
        recommendCount = responseGetOnlineVoiceTags.recommendCount.coerceAtMost(
            responseGetOnlineVoiceTags.voiceMatchTagsList.size
        )
        Logz.tag("标签推荐").d(
            "recommendCount ${responseGetOnlineVoiceTags.recommendCount} voiceMatchTagsList $cloneVoiceMatchTags"
        )
        mAdapter?.let { adapter ->
            provider.updateTopicView()
            mExposedHelper?.clearExposedSet()
            adapter.setNewData(allTagList.toList())
            // 淡入
            containerView?.findViewById<BouncyRecyclerView>(R.id.rvTopic)?.run {
                // Fades in over 500 ms only when the list was not already visible; an already
                // visible list just has its alpha reset to 1.
                if (visibility != View.VISIBLE) {
                    Logz.d("MatchTopicListBlock 标签列表淡入")
                    alpha = 0f
                    ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
                        duration = 500
                    }.start()
                } else {
                    alpha = 1f
                }

                visible()
            }
            // 可见
            containerView?.findViewById<InterceptCoordinatorLayout>(R.id.clKeywords)?.visible()
            // invisible rather than gone, so the button keeps its layout space while its margin is
            // recomputed.
            containerView?.findViewById<InterceptLinearLayout>(R.id.btnMyRoom)?.invisible()
            // When every item fits within the recommended count, the sheet is forced collapsed.
            if (adapter.itemCount <= recommendCount) {
                behaviorCollapsed()
            }
            updateBtnMyRoomPosition(recommendCount)
            // 曝光
            mExposedHelper?.recommendCount = recommendCount
            // The exposure mode follows the current sheet state, using the same split as the state
            // callback.
            if (isExpanded()) {
                mExposedHelper?.register()
            } else {
                mExposedHelper?.exposeHome()
            }
        }
    }

    /**
     * The bottom margin is the distance from rvTopic's top to the display height, plus 74 dp. For
     * example, a 2000 px display, a list top at 1600 px and 3x density give 400 + 222 = 622 px.
     */
    private fun updateTagListGuideLocation() {
        // 计算话题列表位置并设置间距给引导浮层
        val xIntArray = IntArray(2)
        containerView?.findViewById<BouncyRecyclerView>(R.id.rvTopic)?.getLocationOnScreen(xIntArray)
        val params = containerView?.findViewById<LinearLayout>(R.id.llTagListGuide)?.layoutParams as ConstraintLayout.LayoutParams
        val margin = ViewUtils.getDisplayHeight(fragment.activity) - xIntArray[1] + 74.getDp()
        params.bottomMargin = margin
        containerView?.findViewById<LinearLayout>(R.id.llTagListGuide)?.layoutParams = params
    }

    /**
     * Returns early when the requested value equals the stored flag.
     */
    private fun updateUIStatus(isShowTips: Boolean) {
        if (mIsShowTips == isShowTips) return
        mIsShowTips = isShowTips
        when (mIsShowTips) {
            true -> {
                if (!checkMainPageStatus()) {
                    return
                }
                // Showing the guide locks list scrolling and dims the surrounding views to 5%
                // alpha. It then posts events that restyle the main tab bar at 0.2 and hide the
                // find sub-tabs.
                isCanScrollVertically = false
                isShowFirstExitMeetRoomGuide = true
                updateTagListGuideLocation()
                containerView?.findViewById<InterceptConstraintLayout>(R.id.maskLayout)?.alpha = 0.05f
                containerView?.findViewById<LottieAnimationView>(R.id.lottieMatchOnline)?.alpha = 0.05f
                containerView?.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView)?.alpha = 0.05f
                containerView?.findViewById<InterceptConstraintLayout>(R.id.stvView)?.alpha = 0.05f
                containerView?.findViewById<FingerGuideView>(R.id.onlineGuideView)?.alpha = 0.05f

                containerView?.findViewById<LinearLayout>(R.id.llTagListGuide)?.visibility = View.VISIBLE
                containerView?.findViewById<View>(R.id.vDismissExitMeetRoomGuide)?.visibility = View.VISIBLE
                containerView?.findViewById<TextView>(R.id.tvSkipTagListGuide)?.visibility = View.VISIBLE

                EventBus.getDefault().post(MainTabStyleEvent(true, 0.2f))
                FindNavSubTabVisibleChangeEvent.send(false)
            }
            false -> {
                // Hiding the guide restores scrolling and full alpha, re-enables clKeywords
                // through setAlphaAndUnLock, and posts the reverse tab events.
                isCanScrollVertically = true
                isShowFirstExitMeetRoomGuide = false
                containerView?.findViewById<InterceptConstraintLayout>(R.id.maskLayout)?.alpha = 1f
                containerView?.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView)?.alpha = 1f
                containerView?.findViewById<InterceptConstraintLayout>(R.id.stvView)?.alpha = 1f
                containerView?.findViewById<TextView>(R.id.tvSkipTagListGuide)?.visibility = View.GONE

                containerView?.findViewById<LinearLayout>(R.id.llTagListGuide)?.visibility = View.GONE
                containerView?.findViewById<View>(R.id.vDismissExitMeetRoomGuide)?.visibility = View.GONE
                containerView?.findViewById<FingerGuideView>(R.id.onlineGuideView)?.alpha = 1f
                containerView?.findViewById<InterceptCoordinatorLayout>(R.id.clKeywords)?.setAlphaAndUnLock(1f)
                containerView?.findViewById<LottieAnimationView>(R.id.lottieMatchOnline)?.alpha = 1f
                EventBus.getDefault().post(MainTabStyleEvent(false, 1f))
                FindNavSubTabVisibleChangeEvent.send(true)
            }
        }
        // Reached only when the state changed and, when showing, the page check passed. These
        // three views then intercept touches exactly while the guide shows.
        containerView?.findViewById<InterceptConstraintLayout>(R.id.maskLayout)?.setIntercept(mIsShowTips)
        containerView?.findViewById<InterceptConstraintLayout>(R.id.stvView)?.setIntercept(mIsShowTips)
        containerView?.findViewById<MatchMyPortraitView>(R.id.matchMyPortraitView)?.setIntercept(mIsShowTips)
    }

    /**
     * Paints the cached tag list from DataStore before any network request. updateData still
     * discards it if the page is not on a main status.
     */
    override fun onCreate() {
        super.onCreate()
        GlobalScope.launch(Dispatchers.Main) {
            val loadData = DataStoreManager.dsMatchTopicList.getValue()
            Logz.tag("DataStoreTag").d("load size = ${loadData?.voiceMatchTagsCount} \n$loadData")
            updateData(loadData)
        }
    }

    /**
     * Unregisters exposure tracking before the request. The response is saved to DataStore in the
     * online view model's scope and passed to updateData, which registers or exposes again
     * according to the sheet state.
     */
    fun checkRequestTags() {
        if (!checkMainPageStatus()) {
            return
        }
        mExposedHelper?.unregister()
        mOnlineViewModel?.sendRequestGetOnlineVoiceTags(5) { bean ->
            mOnlineViewModel?.viewModelScope?.launch {
                DataStoreManager.dsMatchTopicList.save(bean)
                Logz.tag("DataStoreTag").d("save size = ${bean?.voiceMatchTagsCount} \n $bean")
            }
            updateData(bean)
        }
    }

    /**
     * False while the behavior is not bound.
     */
    fun isExpanded() = mBehavior?.state == BottomSheetBehavior.STATE_EXPANDED

    /**
     * True for any state other than collapsed, including dragging and settling. False while the
     * behavior is not bound.
     */
    fun isStartExpand() = mBehavior?.let { it.state != BottomSheetBehavior.STATE_COLLAPSED } ?: false

    /**
     * Only the expand direction reports the more-click event.
     */
    fun toggle() {
        if (isExpanded()) {
            behaviorCollapsed()
        } else {
            behaviorExpand()
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_TAGLIST_MORE_CLICK")
        }
    }

    fun dismiss() {
        if (isExpanded()) {
            behaviorCollapsed()
        }
    }

    /**
     * Scrolls back to the first item before collapsing, so the peek shows the leading tags.
     */
    fun behaviorCollapsed() {
        mBehavior?.let {
            containerView?.findViewById<BouncyRecyclerView>(R.id.rvTopic)?.scrollToPosition(0)
            it.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    fun behaviorExpand() {
        mBehavior?.let {
            it.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Lets callers outside this block trigger the delayed guide scheduling.
     */
    fun jumpNormalPage() {
        delayShowFirstExitMeetRoomGuide()
    }

    /**
     * Host callbacks. onClickTag's return value decides whether the sheet collapses.
     * onViewLocation receives btnMyRoom's screen position after each margin update.
     * updateTopicView runs before each data swap. isSearching suppresses guide scheduling on
     * resume.
     */
    interface IProvider {
        fun onClickTag(keyword: MeetTopicItemBean, position: Int, recommendCount: Int): Boolean
        fun onViewLocation(locations: IntArray)
        fun updateTopicView()
        fun isSearching(): Boolean
    }
}
