/*
 * Runs the like-list area of a trend detail screen. A RecyclerView shows two inflated header views
 * (trend content, then like count) above the like rows. Paging comes from a SmartRefreshLayout
 * footer. Trend content and the like list come from activity-scoped view models. Their first
 * responses are buffered until both have arrived; handleFirstRequest then picks the page state
 * shown by TrendDetailEmptyBlock. Later responses go straight to handleTrendContent or handleList.
 * Like-button clicks drive TrendContentHeaderBlock and an animation, and refreshLikeStatus then
 * keeps the signed-in user's own row at the top of the list and the count header in step.
 */
package com.dorvinia.squeak.usermodule.trendDetail.block

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.projectx.archDemo.base.BaseBlock
import com.airbnb.lottie.LottieAnimationView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.VibratorUtils
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.trendDetail.bean.TrendLikeUserBean
import com.dorvinia.squeak.usermodule.trendDetail.item.TrendLikeItem
import com.dorvinia.squeak.usermodule.trendDetail.viewmodel.TrendDetailMainViewModel
import com.dorvinia.squeak.usermodule.trendDetail.viewmodel.TrendLikeListViewModel
import com.dorvinia.squeak.usermodule.trendDetail.viewmodel.TrendLikeListViewModel.TrendLikeListResponseWrapper
import com.dorvinia.squeak.usermodule.usercenter.bean.TrendBean
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UseTrendsViewModel
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.UseTrendsViewModel.GetTrendWrapper
import java.util.ArrayList
import kotlinx.android.extensions.LayoutContainer

/**
 * 点赞列表的区域
 */
class TrendLikeListBlock(var activity: BaseActivity, override val containerView: View?, private var mProvider: IProvider) : BaseBlock(activity), LayoutContainer {

    /**
     * While true, both observers store their responses in mFirstLikeListResp and mFirstContentResp
     * instead of handling them. requestFirst sets it, and handleFirstRequest clears it only once
     * both responses are in.
     */
    private var mIsFirstRequest = false


    companion object {
        /**
         * Prefix for every log line of this block; the trailing space separates it from the method
         * name that follows.
         */
        const val TAG = "TrendDetailBlock "
    }

    private lateinit var mTrendDetailEmptyBlock: TrendDetailEmptyBlock

    private lateinit var mTrendLikeListViewModel: TrendLikeListViewModel

    private lateinit var mTrendContentViewModel: UseTrendsViewModel

    private lateinit var mMainViewModel: TrendDetailMainViewModel

    /**
     * First like-list response of the current first-request round. It stays null until it arrives
     * and is cleared again by handleFirstRequest.
     */
    private var mFirstLikeListResp: TrendLikeListResponseWrapper? = null

    /**
     * First trend-content response of the current round; handleFirstRequest does nothing until
     * both this and mFirstLikeListResp are non-null.
     */
    private var mFirstContentResp: GetTrendWrapper? = null

    private lateinit var mTrendContentBlock: TrendContentHeaderBlock

    private lateinit var mCountHeaderView: View

    private lateinit var mContentHeaderView: View

    /**
     * Most recently started like animation set. The click handler drops clicks while it is
     * running, and onPause and onDestroy stop it.
     */
    private var mAnimatorLike: AnimatorSet? = null

    private lateinit var mTrendLikeCountBlock: TrendLikeCountBlock

    private lateinit var mAdapter: BaseQuickAdapter<TrendLikeUserBean, BaseLzViewHolder<TrendLikeUserBean>>

    interface IProvider {

    }

    /**
     * Order matters: the headers must exist before initOtherBlock hands them to sub-blocks and
     * initAdapter adds them. The empty block must exist before requestFirst posts LOADING, and the
     * view models must be bound before any request is sent.
     */
    init {
        initHeader()
        initOtherBlock()
        initAdapter()
        initViewModel()
        requestFirst()
        mIsFirstRequest = true
    }

    /**
     * 查询第一个完全可见的item的位置
     * @return First position
     */
    private fun findCompleteVisibleView(): Int {
        // Returns the first fully visible adapter position, or RecyclerView.NO_POSITION (-1) when
        // no item is fully visible. TrendContentHeaderBlock reads it through getVisiblePos.
        val layoutManager = containerView!!.findViewById<RecyclerView>(R.id.rvList).layoutManager
        // The cast relies on initAdapter having installed a LinearLayoutManager; any other layout
        // manager would throw here.
        val linearLayoutMan = layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = linearLayoutMan.findFirstCompletelyVisibleItemPosition()
        val lastVisibleItemPosition = linearLayoutMan.findLastCompletelyVisibleItemPosition()
        Logz.d("${TAG}findCompleteVisibleView item可见 firstPosition = $firstVisibleItemPosition ,lastPosition = $lastVisibleItemPosition , allSize = ${mAdapter.data.size}")
        return firstVisibleItemPosition
    }

    /**
     * Wraps the signed-in user as a like-list row so refreshListLikeStatus can compare it with,
     * insert it into or remove it from the list; returns null when UserManager has no user info.
     */
    private fun getMeLikeListItemData(): TrendLikeUserBean? {
        UserManager.getMineUserInfo()?.let {
            val trendLikeUserBean = TrendLikeUserBean()
            trendLikeUserBean.user = it
            return trendLikeUserBean
        }
        return null
    }

    /**
     * Resolves the page state once both first responses exist, whichever arrives second. Content
     * failure gives FAILED. Content success but empty gives EMPTY, whatever the like list
     * returned. Content present but like list failed gives FAILED. Only when both succeed is the
     * data rendered.
     */
    private fun handleFirstRequest() {
        if (mFirstContentResp == null) {
            return
        }

        if (mFirstLikeListResp == null) {
            return
        }

        Logz.d("${TAG}handleFirstRequest 开始处理第一次请求")

        if (mFirstContentResp?.isSuccess == true) {
            Logz.d("${TAG}handleFirstRequest 动态内容请求成功")
            if (mFirstContentResp?.isEmpty == false) {
                Logz.d("${TAG}handleFirstRequest 当前动态存在")
                if (mFirstLikeListResp?.isSuccess == true) {
                    Logz.d("${TAG}handleFirstRequest 点赞列表请求成功 展示正常页面")
                    mTrendDetailEmptyBlock.mLoadStatus.postValue(TrendDetailEmptyBlock.LoadStatus.NORMAL)
                    mFirstContentResp?.let {
                        it.data?.let { data ->
                            handleTrendContent(data)
                        }
                    }
                    mFirstLikeListResp?.let {
                        handleList(it)
                    }
                    // Runs after handleList has filled the adapter, so the check for the user's
                    // own row at index 0 sees the loaded rows.
                    refreshLikeStatus()
                } else {
                    Logz.d("${TAG}handleFirstRequest 点赞列表请求成功失败 展示请求失败页面")
                    mTrendDetailEmptyBlock.mLoadStatus.postValue(TrendDetailEmptyBlock.LoadStatus.FAILED)
                }
            } else {
                Logz.d("${TAG}handleFirstRequest 当前动态不存在 展空页面")
                mTrendDetailEmptyBlock.mLoadStatus.postValue(TrendDetailEmptyBlock.LoadStatus.EMPTY)
            }
        } else {
            Logz.d("${TAG}handleFirstRequest 动态内容请求失败 展示请求失败页面")
            mTrendDetailEmptyBlock.mLoadStatus.postValue(TrendDetailEmptyBlock.LoadStatus.FAILED)
        }

        // Reset on every outcome, so later responses take the normal observer paths. A retry
        // through requestFirst starts a fresh buffered round.
        mIsFirstRequest = false
        mFirstContentResp = null
        mFirstLikeListResp = null
    }

    /**
     * freshType 1 replaces the rows and 2 appends them; any other value skips straight to the
     * last-page check. A null list on refresh returns before that check, leaving load-more state
     * as it was.
     */
    private fun handleList(it: TrendLikeListResponseWrapper) {
        Logz.d("${TAG}handleList 开始处理点赞列表 enjoyCount = ${it.enjoyCount}")
        // Clears any earlier no-more-data footer state so this page can decide it afresh.
        containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
        // freshType: 1 刷新, 2 加载更多
        when (it.freshType) {
            1 -> {
                Logz.d("${TAG}handleList 刷新开始")
                if (it.likeUserList == null) {
                    Logz.d("${TAG}handleList 请求刷新失败")
                    return
                }
                if (!it.likeUserList.isNullOrEmpty()) {
                    containerView.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(300)
                    // The rows are copied into a new list, so the adapter does not hold the
                    // response's list.
                    val listLike = ArrayList<TrendLikeUserBean>()
                    listLike.addAll(it.likeUserList)
                    mAdapter.setNewData(listLike)
                    Logz.d("${TAG}handleList 刷新 size = ${mAdapter.data.size}")
                } else {
                    Logz.d("${TAG}handleList 刷新没有数据")
                    // This alone does not settle load-more: for an empty refresh with isLastPage
                    // false, the check below turns load-more back on.
                    containerView.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
                }
            }
            2 -> {
                Logz.d("${TAG}handleList 加载更多开始")
                val likeUserList = it.likeUserList
                if (!likeUserList.isNullOrEmpty()) {
                    Logz.d("${TAG}handleList 加载更多 size = ${likeUserList.size}")
                    mAdapter.addData(likeUserList)
                }
                // Called whether or not the page had rows, so the load-more footer always stops
                // its loading state.
                containerView.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }

        // Example: on the last page the footer shows no-more-data and load-more is switched off,
        // so the load-more listener set in initAdapter stops firing.
        if (it.isLastPage) {
            Logz.d("${TAG}handleList 最后一页 size = ${mAdapter.data.size}")
            containerView.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            containerView.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        } else {
            Logz.d("${TAG}handleList 还有更多页面 size = ${mAdapter.data.size}")
            containerView.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        }
    }

    /**
     * When a scroll comes to rest and the content view model allows voice, the content header is
     * asked to handle auto-play for the new scroll position.
     */
    private fun handleRvScrollAutoPlay() {
        containerView!!.findViewById<RecyclerView>(R.id.rvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!mTrendContentViewModel.isVoiceAvaiable(false)) {
                        return
                    }
                    mTrendContentBlock.scrollAutoPlayHandle()
                }
            }
        })
    }

    /**
     * Pushes the trend into the content header, starts its first play, then wires the More, Share
     * and like controls. It runs for the first response and again for later successful non-empty
     * content responses.
     */
    private fun handleTrendContent(trend: TrendBean) {
        mTrendContentBlock.refreshTrendContent(trend)
        mTrendContentBlock.firstPlayFromRequest()

            containerView!!.findViewById<IconFontTextView>(R.id.iftMore).apply {
                setOnClickListener {
                    mTrendContentBlock.clickMoreHandle(it)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }

            containerView.findViewById<IconFontTextView>(R.id.iftShare).apply {
                setOnClickListener {
                    // The share source is written into the activity intent before clickShareHandle
                    // runs, so it is already set during the share handling.
                    activity.intent?.putExtra("SHARE_SOURCE", "moment")
                    mTrendContentBlock.clickShareHandle()
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }

            }

            containerView.findViewById<LottieAnimationView>(R.id.flLikeButton).apply {
                addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    // Like state is applied only after the Lottie animation finishes; refreshLike
                    // in the header provider skips the refresh while this animation is still
                    // playing.
                    override fun onAnimationEnd(animation: Animator?) {
                        refreshLikeStatus()
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }

                })
            }

            // Clicks are dropped, in order: when ButtonUtils reports a fast double click, when
            // there is no network (a toast is shown), while the Lottie animation plays, or while
            // mAnimatorLike runs. Every exit still reports the click to Sensors tracking.
            containerView.findViewById<View>(R.id.viewLikeButtonBg).apply {
                setOnClickListener {
                    if (ButtonUtils.isFastDoubleClick(-1, 800L)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }

                    val isNetWorkConnected =
                        ModuleServiceUtil.HostService.module.isNetworkConnected()
                    if (!isNetWorkConnected) {
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }

                    if (containerView!!.findViewById<LottieAnimationView>(R.id.flLikeButton).isAnimating) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }

                    if (mAnimatorLike?.isRunning == true) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }

                    // The state is read before clickLikeHandle toggles it. True (already liked)
                    // un-likes without animation; false likes and plays likeAnim.
                    val isLike = mTrendContentBlock.isClickLike()
                    Logz.d("${TAG}flLikeButton click 点击点赞按钮 isLike = $isLike")
                    if (isLike) {
                        VibratorUtils.vibrator(activity)
                        mTrendContentBlock.clickLikeHandle()
                    } else {
                        VibratorUtils.vibrator(activity)
                        mTrendContentBlock.clickLikeHandle()
                        likeAnim()
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
    }

    private fun initAdapter() {
        val delegate: LzItemDelegate<TrendLikeUserBean> = object : LzItemDelegate<TrendLikeUserBean>() {
            override fun onCreateItemModel(parent: ViewGroup, viewType: Int): BaseItemModel<TrendLikeUserBean> {
                return TrendLikeItem(parent, viewType)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The click position indexes mAdapter.data directly.
                val item = mAdapter.data[position]
                when (view.id) {
                    R.id.ivHeader -> {
                        item.user?.let {
                            NavActivityUtils.startFriendCenterActivity(activity, it.id, 14)
                        }
                    }
                }
            }
        }

        // The same delegate both builds TrendLikeItem rows and handles their child clicks, here
        // only the avatar (ivHeader).
        mAdapter = LzQuickAdapter(delegate)

        mAdapter.setOnItemChildClickListener(delegate)
        // The adapter's own up-fetch and load-more are off; paging runs only through the
        // SmartRefreshLayout listener below.
        mAdapter.setUpFetchEnable(false)
        mAdapter.setEnableLoadMore(false)
        mAdapter.setHeaderAndEmpty(true)
        // Header order is content header first, then count header, both above the like rows.
        mAdapter.addHeaderView(mContentHeaderView)
        mAdapter.addHeaderView(mCountHeaderView)

        containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            // Pull-to-refresh stays off for good. Load-more starts off and is enabled by
            // handleList when more pages exist; each load-more requests the next page with
            // freshType 2.
            setEnableRefresh(false)
            setEnableLoadMore(false)
            setOnLoadMoreListener {
                requestLikeList(false)
            }
        }

        containerView.findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
            itemAnimator = DefaultItemAnimator()
            // Runs inside the apply block but finds rvList again by id, attaching the idle-scroll
            // auto-play listener once during setup.
            handleRvScrollAutoPlay()
        }
    }

    private fun initHeader() {
        // Inflated without a parent because the adapter adds them as header views; initOtherBlock
        // needs them before building the sub-blocks.
        mCountHeaderView = View.inflate(activity, R.layout.item_trend_like_count_header,
            null)
        mContentHeaderView = View.inflate(activity,
            R.layout.item_trend_like_content_header, null)
    }

    private fun initOtherBlock() {
        mTrendLikeCountBlock = TrendLikeCountBlock(
            activity,
            mCountHeaderView,
            object : TrendLikeCountBlock.IProvider {
            }
        )

        mTrendContentBlock = TrendContentHeaderBlock(
            activity,
            mContentHeaderView,
            object : TrendContentHeaderBlock.IProvider {
                // While the like animation plays, the refresh is skipped; the Lottie
                // onAnimationEnd listener performs it instead, so the button does not jump
                // mid-animation.
                override fun refreshLike() {
                    if (!containerView!!.findViewById<LottieAnimationView>(R.id.flLikeButton)
                            .isAnimating()) {
                        refreshLikeStatus()
                    }
                }

                override fun getVisiblePos(): Int {
                    return findCompleteVisibleView()
                }

                override fun deleteTrend() {
                    // A deleted trend switches the page to the EMPTY state, the same as a trend
                    // that no longer exists on first load.
                    mTrendDetailEmptyBlock.mLoadStatus.postValue(TrendDetailEmptyBlock.LoadStatus.EMPTY)
                }
            }
        )

        mTrendDetailEmptyBlock = TrendDetailEmptyBlock(
            activity,
            containerView,
            object : TrendDetailEmptyBlock.IProvider {
                override fun retry() {
                    // Retry reruns the whole buffered first-request round: LOADING state, then
                    // both requests again.
                    requestFirst()
                }
            }
        )
    }

    private fun initViewModel() {
        // All three view models are scoped to the activity, so other blocks of the same screen
        // share these instances; mCurrentTrendInfo supplies the trend id for every request.
        mMainViewModel = ViewModelProvider(activity).get(TrendDetailMainViewModel::class.java)

        mTrendLikeListViewModel = ViewModelProvider(activity).get(
            TrendLikeListViewModel::class.java
        )

        mTrendContentViewModel = ViewModelProvider(activity).get(
            UseTrendsViewModel::class.java
        )

        mTrendLikeListViewModel.mTrendLikeListLiveData.observe(activity) {
            if (mIsFirstRequest) {
                Logz.d("${TAG}第一次请求喜欢列表得到结果")
                mFirstLikeListResp = it
                handleFirstRequest()
                return@observe
            }

            // Outside the first round, each like-list response is applied directly, both refreshes
            // and load-more pages.
            handleList(it)
        }

        mTrendContentViewModel.mGetTrendByIdLiveData.observe(activity) {
            if (mIsFirstRequest) {
                Logz.d("${TAG}第一次请求动态内容得到结果")
                mFirstContentResp = it
                handleFirstRequest()
                return@observe
            }

            // After the first round, failed or empty content responses are ignored and the current
            // content stays on screen.
            if (it.isSuccess && !it.isEmpty) {
                it.data?.let { data ->
                    handleTrendContent(data)
                }
            }
        }
    }

    /**
     * Timeline with the numbers below: the Lottie button plays while the background scales 0.8,
     * 1.0, 1.2, 1.0 over 450 ms. At 450 ms the tip fades in over 30 ms and rises 12 dp over 250
     * ms. At 670 ms it fades out over 30 ms, so the whole set ends at 700 ms.
     */
    private fun likeAnim() {
        containerView!!.findViewById<LottieAnimationView>(R.id.flLikeButton).playAnimation()
        val animatorSet = AnimatorSet()
        val viewLikeButtonScaleXAnim =
            ObjectAnimator.ofFloat(
                containerView.findViewById(R.id.viewLikeButtonBg),
                "scaleX",
                0.8f,
                1.0f,
                1.2f,
                1.0f
            ).setDuration(450)
        val viewLikeButtonScaleYAnim =
            ObjectAnimator.ofFloat(
                containerView.findViewById(R.id.viewLikeButtonBg),
                "scaleY",
                0.8f,
                1.0f,
                1.2f,
                1.0f
            ).setDuration(450)
        val follow = 12f
        val tvLikeTipPositionAnim =
            ObjectAnimator.ofFloat(
                containerView.findViewById(R.id.tvLikeTip),
                "translationY",
                0f,
                -ViewUtils.dipToPx(follow).toFloat()
            )
                .setDuration(250)
        // Tip movement waits until the 450 ms scale pulse has finished.
        tvLikeTipPositionAnim.startDelay = 450

        val show = 30L
        val tvLikeTipShowAnim =
            ObjectAnimator.ofFloat(containerView.findViewById(R.id.tvLikeTip), "alpha", 0f, 1f)
                .setDuration(show)
        tvLikeTipShowAnim.startDelay = 450

        // hide is used only as a start delay; the fade-out reuses show as its 30 ms duration. The
        // tip is fully visible from 480 ms to 670 ms.
        val hide = 670L
        val tvLikeTipHideAnim =
            ObjectAnimator.ofFloat(containerView.findViewById(R.id.tvLikeTip), "alpha", 1f, 0f)
                .setDuration(show)
        tvLikeTipHideAnim.startDelay = hide

        animatorSet.playTogether(
            viewLikeButtonScaleXAnim,
            viewLikeButtonScaleYAnim,
            tvLikeTipPositionAnim,
            tvLikeTipShowAnim,
            tvLikeTipHideAnim
        )
        // The tip is reset to visible, unshifted and transparent before each start, so repeated
        // likes begin from the same state.
        containerView.findViewById<TextView>(R.id.tvLikeTip).apply {
            visibility = View.VISIBLE
            translationY = 0f
            alpha = 0f
        }
        animatorSet.start()
        // Kept so the click handler can detect a running animation and the lifecycle methods can
        // stop it.
        mAnimatorLike = animatorSet
    }


    /**
     * 刷新点赞状态
     */
    private fun refreshLikeStatus() {
        // isClickLike true means liked. The liked background is shown and Lottie is set to its
        // last frame (progress 1); otherwise the unliked background and frame 0 are used.
        val islike = mTrendContentBlock.isClickLike()
        Logz.d("${TAG}refreshLikeStatus 刷新点赞状态 isLike = $islike")
        if (islike) {
            containerView!!.findViewById<View>(R.id.viewLikeButtonBg)
                .setBackgroundResource(R.drawable.shape_trend_like_bg)
            containerView.findViewById<LottieAnimationView>(R.id.flLikeButton).progress = 1f
        } else {
            containerView!!.findViewById<View>(R.id.viewLikeButtonBg)
                .setBackgroundResource(R.drawable.shape_trend_no_like_bg)
            containerView.findViewById<LottieAnimationView>(R.id.flLikeButton).progress = 0f
        }

        //刷新列表和数量
        refreshListLikeStatus(islike)
    }

    /**
     * Keeps the user's own row at index 0 only. Liked with an empty list, or a different first
     * row, inserts it: [A, B] becomes [me, A, B]. Un-liked with the user's row first removes it.
     * Rows further down are never checked.
     */
    private fun refreshListLikeStatus(isLike: Boolean) {
        val meData = getMeLikeListItemData()

        meData?.let {
            val size = mAdapter.data.size
            Logz.d("${TAG}refreshListLikeStatus 刷新列表的点赞状态 isLike = $isLike , size = $size")
            if (isLike) {
                if (size == 0) {
                    Logz.d("${TAG}refreshListLikeStatus 插入列表")
                    mAdapter.addData(0, it)
                } else {
                    if (mAdapter.data[0].user?.id != it.user?.id) {
                        Logz.d("${TAG}refreshListLikeStatus 插入列表")
                        mAdapter.addData(0, it)
                    }
                }
            } else {
                if (size > 0) {
                    if (mAdapter.data[0].user?.id == it.user?.id) {
                        Logz.d("${TAG}refreshListLikeStatus 移出列表")
                        mAdapter.remove(0)
                    }
                }
            }
        }

        // The count header gets the number of loaded rows, not enjoyCount. It is refreshed even
        // when there is no user info and the list is unchanged.
        mTrendLikeCountBlock.refreshCount(mAdapter.data.size)
    }

    /**
     * Starts a buffered round: the flag is set first, so whichever response arrives first is
     * stored rather than handled directly.
     */
    private fun requestFirst() {
        Logz.d("${TAG}requestFirst 第一次发起请求")
        mIsFirstRequest = true
        mTrendDetailEmptyBlock.mLoadStatus.postValue(TrendDetailEmptyBlock.LoadStatus.LOADING)
        requestLikeList(true)
        requestTrendContent()
    }

    private fun requestLikeList(isRefresh: Boolean) {
        // Without current trend info nothing is requested, so no response arrives and the state
        // posted by requestFirst stays.
        mMainViewModel.mCurrentTrendInfo.value?.let {
            val trendID = it.trendId
            if (isRefresh) {
                Logz.d("${TAG}requestLikeList 请求刷新喜欢列表 trendID = $trendID")
                // 1 asks for a refresh and 2 for the next page, the same codes handleList reads
                // back from freshType.
                mTrendLikeListViewModel.requestGetEnjoyTrendList(
                    1,
                    trendID
                )
            } else {
                Logz.d("${TAG}requestLikeList 请求加载更多喜欢列表 trendID = $trendID")
                mTrendLikeListViewModel.requestGetEnjoyTrendList(
                    2,
                    trendID
                )
            }
        }
    }

    private fun requestTrendContent() {
        mMainViewModel.mCurrentTrendInfo.value?.let {
            val trendID = it.trendId
            Logz.d("${TAG}requestTrendContent 请求动态内容 trendID = $trendID")
            mTrendContentViewModel.requestGetTrendById(trendID)
        }
    }

    /**
     * end() jumps the like animation set to its final values, while onPause uses cancel(), which
     * leaves the views where they stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        containerView!!.findViewById<LottieAnimationView>(R.id.flLikeButton)?.cancelAnimation()
        mAnimatorLike?.end()
    }

    override fun onPause() {
        super.onPause()
        containerView!!.findViewById<LottieAnimationView>(R.id.flLikeButton)?.cancelAnimation()
        mAnimatorLike?.cancel()
    }

}
