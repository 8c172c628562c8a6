/*
 * Drives a three-page background pager (indices 0, 1, 2) on the match screen and keeps it in step
 * with the activity-scoped MatchMainViewModel. Swipe callbacks report a direction code and offset
 * to the view model, and a finished swipe becomes a new page status. Depending on that status, the
 * swipe is allowed, snapped back, or stopped to ask for permission or show a one-time dialog.
 * LiveData observers work the other way: status changes set which swipes are allowed, and scroll
 * requests move the pager. The tab translation is recomputed from status plus offset and pushed to
 * MatchChangedViewModel.
 */
package com.dorvinia.squeak.live.match.block

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.common.base.viewmodel.MatchChangedViewModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.adapter.ScrollBgAdapter
import com.dorvinia.squeak.live.match.bean.MatchStatus
import com.dorvinia.squeak.live.match.bean.ScrollBgBean
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import com.dorvinia.squeak.live.match.widget.scrollviewpager.OnPageChangeListener
import com.dorvinia.squeak.live.match.widget.scrollviewpager.ScrollViewpager

import kotlinx.android.extensions.LayoutContainer

import kotlin.math.abs

/**
 * The host fragment supplies the lifecycle for the observers and the activity that scopes both
 * view models; containerView must be non-null whenever scrollBgView is read, or the !! throws.
 */
class MatchBgScrollBlock(
    val fragment: Fragment,
    override var containerView: View?,
    val provider: IProvider
) : BaseBlock(fragment), LayoutContainer {
    /**
     * Read throughout the pager listener registered in initView, but only assigned in
     * initViewModel, so no listener callback may run before init finishes.
     */
    private lateinit var mViewModel: MatchMainViewModel
    private lateinit var mMatchChangedViewModel: MatchChangedViewModel
    /**
     * Set when a CALL_TO_ONLINE_BY_CLOSE_CALL request scrolls to page 0, so that programmatic
     * swipe does not trigger the first-time right-swipe dialog; cleared by updateTabTranslation
     * once status is 101.
     */
    private var mIsAutoRightScrollInCallAndOnline: Boolean = false//通话页自动右滑回首页
    /**
     * Set by a CALL_REPORTED_TO_MATCHING request to skip the first-time left-swipe dialog; cleared
     * when status becomes 102.
     */
    private var mIsCallReportToMatching: Boolean = false//通话页举报跳匹配页
    /**
     * Non-null while a first-swipe dialog is open; it blocks a second dialog from stacking, and
     * each dialog button or dismiss sets it back to null.
     */
    private var mDialog: SafeDialog? = null
    /**
     * Page the user settled on last, used as the snap-back target; onPagedIdelSelected never
     * leaves it at 2, so it is only ever 0 or 1.
     */
    private var mLastPosition: Int = 0

    //每次从容器中查找背景滑动控件
    private val scrollBgView: ScrollViewpager
        get() = containerView!!.findViewById(R.id.scrollBgView)

    /**
     * The view is set up before the view models; both steps run once, during construction.
     */
    init {
        initView()
        initViewModel()
    }

    /**
     * MatchStatus maps the page status to the direction code that the pager may scroll in.
     */
    private fun handleScrollOrientationForStatus(status: Int) {
        scrollBgView.setScrollOrientation(MatchStatus.getScrollOrientationByStatus(status))
    }

    /**
     * The adapter gets its pages from ScrollBgBean.getScrollData(); every pager event then passes
     * through the listener registered here.
     */
    private fun initView() {
        scrollBgView.setAdapter(ScrollBgAdapter(ScrollBgBean.getScrollData()))
        scrollBgView.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                Logz.d("slideViewPagerA 3333 页面状态滑动状态改变时回调 state = $state")
                // While a finger drags or the pager settles, the direction code is set to 1 for
                // the duration of the gesture.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING || state == ViewPager2.SCROLL_STATE_SETTLING) {
                    scrollBgView.setScrollOrientation(1)
                }
                // Once idle, the status-based direction comes back and the view model receives a
                // neutral direction (-1) with offset 0.
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    handleScrollOrientationForStatus(mViewModel.pageStatus)
                    updateScrollOrientationAndOffset(
                        -1, 0f,
                        scrollBgView.getCurrentItem()
                    )
                }

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                //回调时，不要用position == mLastPosition 来判断方向，因为在快速滑动过程中，如果开始值，与最终动画值是同一个页面ID，则未走锁
                Logz.d("slideViewPager 1111 页面滑动时回调  mLastPosition = $mLastPosition , position = $position , positionOffset = $positionOffset ,positionOffsetPixels = $positionOffsetPixels")
                // A zero offset means the pager sits exactly on a page, so the direction is
                // reported as neutral.
                if (positionOffset == 0f) {
                    updateScrollOrientationAndOffset(
                        -1, 0f,
                        scrollBgView.getCurrentItem()
                    )
                } else {
                    // mLastPosition > position means the visible page lies below the last settled
                    // page; e.g. mLastPosition 1, position 0, positionOffset 0.7 reports direction
                    // 2 with offset 0.3.
                    if (mLastPosition > position) {//向左移动
                        updateScrollOrientationAndOffset(
                            2, 1 - positionOffset,
                            scrollBgView.getCurrentItem()
                        )
                        // If the first-time dialog was just shown, resetScroll has already snapped
                        // back, so the status check below is skipped.
                        if (isHandleFirstShowDialogInCallRightScroll()) return

                        // When the current status allows only direction 2, this swipe is undone.
                        if (MatchStatus.getScrollOrientationByStatus(mViewModel.pageStatus) == 2) {
                            resetScroll()
                        }
                    } else {
                        // Toward the same or a higher index: e.g. positionOffset 0.3 reports
                        // direction 1 with offset -0.3. The checks below run in order, and the
                        // first that blocks the swipe ends the callback.
                        updateScrollOrientationAndOffset(
                            1, -positionOffset,
                            scrollBgView.getCurrentItem()
                        )
                        //是否可以向左滑动
                        if (!isCanLeftScroll()) {
                            // With an empty search topic from the provider, this swipe is always
                            // undone.
                            resetScroll()
                            return
                        }
                        //是否无权限
                        if (isNoPermissionShowDialogInCallLeftScroll()) return
                        //是否通话中向左滑动
                        if (isHandleFirstShowDialogInCallLeftScroll()) return

                        //悬浮窗状态，不允许向左滑动
                        if (mViewModel.isMini(true)) {
                            // Only in mini state (isMini(true)) is this swipe blocked, and only
                            // while status is 101.
                            if (mViewModel.pageStatus == 101) {
                                resetScroll()
                                return
                            }
                        }
                        // When the status allows only direction 3, this swipe is undone.
                        if (MatchStatus.getScrollOrientationByStatus(mViewModel.pageStatus) == 3) {
                            Logz.d("slideViewPagerA 666 mLastPosition = $mLastPosition")
                            resetScroll()
                        }
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                Logz.d("slideViewPagerA 2222 页面选中时回调 position = $position ,mLastPosition = $mLastPosition,state = ${scrollBgView.viewPager2.scrollState}")
                //页面变化且处于惯性滑动中时，锁定滑动方向
                if (mLastPosition != position && scrollBgView.viewPager2.scrollState == ViewPager2.SCROLL_STATE_SETTLING) {
                    // The page changed while the pager was still moving under momentum, so
                    // direction 4 locks it until it settles; otherwise the status decides the
                    // direction.
                    scrollBgView.setScrollOrientation(4)
                } else {
                    handleScrollOrientationForStatus(mViewModel.pageStatus)
                }

                // In mini state (isMini(false)) with status 101, a page change is undone at once
                // with no animation.
                if (mLastPosition != position) {
                    if (mViewModel.isMini(false)) {
                        if (mViewModel.pageStatus == 101) {
                            scrollBgView.setCurrentItem(mLastPosition, false)
                        }
                    }
                }
            }

            // Called once the pager has stopped on a page; it is the only place that turns a swipe
            // into a page status and moves mLastPosition.
            override fun onPagedIdelSelected(position: Int) {
                Logz.d("MatchFragmentTAG slideViewPagerA 4444 页面停止滑且选中时回调 position = $position ， mLastPosition = $mLastPosition")
                if (mLastPosition != position) {
                    // For example, settling on 1 after 0 yields 102; pairs with no mapping yield
                    // -1 and leave the status unchanged.
                    val scrollStatus = getScrollAfterStatus(mLastPosition, position)
                    if (scrollStatus != -1) {
                        mViewModel.updatePageStatus(scrollStatus)
                    }
                    mLastPosition = position
                    // Page 2 is stored as 1, so any later snap-back returns to page 1 and the next
                    // move from there is read as starting at 1.
                    if (position == 2) {
                        mLastPosition = 1
                    }
                }


            }
        })
    }

    /**
     * Both view models are fetched with the activity as owner, so they are the same instances
     * other users in that activity see, while observers follow the fragment's lifecycle.
     */
    private fun initViewModel() {
        mViewModel = ViewModelProvider(
            fragment.activity as FragmentActivity
        ).get(
            MatchMainViewModel::class.java
        )
        mMatchChangedViewModel = ViewModelProvider(
            fragment.activity as FragmentActivity
        ).get(
            MatchChangedViewModel::class.java
        )


        mViewModel.mCurrentStatus.observe(fragment, Observer {
            handleScrollOrientationForStatus(it)
            // A status change in the middle of a gesture drops that gesture: the pager jumps back
            // to mLastPosition and the offset is reset.
            if (scrollBgView.viewPager2.scrollState != ViewPager2.SCROLL_STATE_IDLE) {
                scrollBgView.setCurrentItem(mLastPosition, false)
                updateScrollOrientationAndOffset(
                    -1,
                    0f,
                    scrollBgView.getCurrentItem()
                )
            }
            if (it == 102) {
                mIsCallReportToMatching = false
            }
            //更新title的偏移值
            updateTabTranslation()
        })
        mViewModel.mScrollOrientation.observe(fragment, Observer {
            //更新title的偏移值
            updateTabTranslation()
        })

        // Each request runs an animated scroll, and the settled page then updates the status
        // through onPagedIdelSelected; ONLINE_TO_MATCHING is ignored unless status is 101.
        mViewModel.mScrollTo.observe(fragment, Observer {
            when (it) {
                MatchMainViewModel.ScrollToType.ONLINE_TO_MATCHING -> {
                    if (mViewModel.pageStatus == 101) {
                        scrollBgView.setCurrentItem(1, true)
                    }
                }
                MatchMainViewModel.ScrollToType.MATCHING_TO_ONLINE, MatchMainViewModel.ScrollToType.CALL_TO_ONLINE -> {
                    scrollBgView.setCurrentItem(0, true)
                }
                MatchMainViewModel.ScrollToType.CALL_TO_ONLINE_BY_CLOSE_CALL -> {
                    scrollBgView.setCurrentItem(0, true)
                    mIsAutoRightScrollInCallAndOnline = true
                }
                MatchMainViewModel.ScrollToType.CALL_TO_MATCHING -> {
                    scrollBgView.setCurrentItem(2, true)
                }
                MatchMainViewModel.ScrollToType.CALL_REPORTED_TO_MATCHING -> {
                    scrollBgView.setCurrentItem(2, true)
                    mIsCallReportToMatching = true
                }
            }
        })

        //首次进入匹配时，滑动至匹配页面
        mViewModel.mIsFirstEntryToMatching.observe(fragment, Observer {
            // Only a true value does anything; it goes through mScrollTo, so the status 101 check
            // above still applies.
            if (it) {
                mViewModel.mScrollTo.postValue(MatchMainViewModel.ScrollToType.ONLINE_TO_MATCHING)
            }
        })
    }

    /**
     * Swiping toward a higher index needs a non-empty search topic from the provider.
     */
    private fun isCanLeftScroll(): Boolean {
        return provider.getSearchTopic().isNotEmpty()
    }

    /**
     * Returns true only when it has shown the dialog and undone the swipe: status 104, the stored
     * first-swipe flag still set, and no report-driven scroll in progress.
     */
    private fun isHandleFirstShowDialogInCallLeftScroll(): Boolean {
        if (mIsCallReportToMatching) return false

        if (SharedPreferencesCommonUtils.getKeyMatchCallFirstScrollLeft()) {
            if (mViewModel.pageStatus == 104) {
                showFirstInCallLeftScrollDialog()
                resetScroll()
                return true
            }
        }
        return false
    }

    /**
     * Same as the left-swipe check, but for swipes toward a lower index, using the separate
     * right-swipe flag and mIsAutoRightScrollInCallAndOnline.
     */
    private fun isHandleFirstShowDialogInCallRightScroll(): Boolean {
        if (mIsAutoRightScrollInCallAndOnline) return false

        if (SharedPreferencesCommonUtils.getKeyMatchCallFirstScrollRight()) {
            if (mViewModel.pageStatus == 104) {
                showFirstInCallRightScrollDialog()
                resetScroll()
                return true
            }
        }
        return false
    }

    /**
     * Applies only when the keyword exists and has type 0 and permission is missing; the analytics
     * event fires only when the provider reports false from isShowRequestPermission.
     */
    private fun isNoPermissionShowDialogInCallLeftScroll(): Boolean {
        if (mViewModel.keyword != null && mViewModel.keyword!!
                .type == 0
        ) {
            if (!mViewModel.hasPermission()) {
                if (!provider.isShowRequestPermission()) {
                    ZYUmsAgentUtil.onEvent(
                        "ViewScreen",
                        "\$title", "麦克风权限弹窗",
                        "page_type", "home_setting",
                        "view_source", "swipe_left"
                    )
                }
                // A permission request is made every time this case is hit, and the swipe is
                // always undone.
                provider.checkAndRequestPermission()
                resetScroll()
                return true
            }
        }
        return false
    }

    /**
     * Locks the direction with 4 while jumping back to mLastPosition without animation, reports a
     * neutral offset, then gives back the direction that the status allows.
     */
    private fun resetScroll() {
        scrollBgView.setScrollOrientation(4)
        scrollBgView.setCurrentItem(mLastPosition, false)
        updateScrollOrientationAndOffset(
            -1,
            0f,
            scrollBgView.getCurrentItem()
        )
        handleScrollOrientationForStatus(mViewModel.pageStatus)
    }

    /**
     * Shown only from a BaseFragment and only when no dialog is open; every exit path clears the
     * stored flag, so the dialog appears at most once unless that flag is set again.
     */
    private fun showFirstInCallLeftScrollDialog() {
        if (fragment is BaseFragment && mDialog == null) mDialog =
            fragment.showPosiNaviDialog(
                ResUtil.getString(R.string.左滑将重新匹配确定退出当前聊天并重新匹配),
                "",
                ResUtil.getString(R.string.重新匹配),
                {
                    SharedPreferencesCommonUtils.setKeyMatchCallFirstScrollLeft(false)
                    //仍在通话中时才重新匹配
                    if (mViewModel.pageStatus == 104 || mViewModel.pageStatus == 105) {
                        mViewModel.mScrollTo.postValue(MatchMainViewModel.ScrollToType.CALL_TO_MATCHING)
                    }
                    // Clearing the reference lets the next blocked swipe show a dialog again if
                    // the flag allows it.
                    mDialog = null
                },
                ResUtil.getString(R.string.live_party_on_seat_operation_component_cancel),
                {
                    SharedPreferencesCommonUtils.setKeyMatchCallFirstScrollLeft(false)
                    mDialog = null
                },
                {
                    SharedPreferencesCommonUtils.setKeyMatchCallFirstScrollLeft(false)
                    mDialog = null
                }
            )
    }

    /**
     * Same as the left-swipe dialog, but clears the right-swipe flag and, on confirm, requests
     * CALL_TO_ONLINE.
     */
    private fun showFirstInCallRightScrollDialog() {
        if (fragment is BaseFragment && mDialog == null) mDialog =
            fragment.showPosiNaviDialog(
                ResUtil.getString(R.string.右滑将返回首页确定退出当前聊天并返回首页),
                "",
                ResUtil.getString(R.string.退出),
                {
                    SharedPreferencesCommonUtils.setKeyMatchCallFirstScrollRight(false)
                    //仍在通话中时才返回首页
                    if (mViewModel.pageStatus == 104 || mViewModel.pageStatus == 105) {
                        mViewModel.mScrollTo.postValue(MatchMainViewModel.ScrollToType.CALL_TO_ONLINE)
                    }
                    mDialog = null
                },
                ResUtil.getString(R.string.live_party_on_seat_operation_component_cancel),
                {
                    SharedPreferencesCommonUtils.setKeyMatchCallFirstScrollRight(false)
                    mDialog = null
                },
                {
                    SharedPreferencesCommonUtils.setKeyMatchCallFirstScrollRight(false)
                    mDialog = null
                })
    }

    /**
     * Passes the values straight to the view model, whose mScrollOrientation observer then calls
     * updateTabTranslation.
     */
    private fun updateScrollOrientationAndOffset(orientation: Int, offset: Float, position: Int) {
        mViewModel.updateScrollOrientationAndOffset(orientation, offset, position)
    }

    /**
     * 更新title的偏移值
     */
    private fun updateTabTranslation() {
        // Nothing happens if the view model has no direction/offset yet or the status is -1.
        val scrollOrientationAndOffset = mViewModel.getScrollOrientationAndOffset() ?: return
        val currentStatus = mViewModel.pageStatus
        if (currentStatus != -1) {
            when (currentStatus) {
                100 -> {
                    mMatchChangedViewModel.updateTabTranslation(0F)
                }
                101 -> {
                    // At status 101, only direction 1 moves the tab, by the absolute offset: an
                    // offset of -0.3 gives 0.3; any other direction gives 0.
                    if (scrollOrientationAndOffset.orientation == 1) {
                        mMatchChangedViewModel.updateTabTranslation(abs(scrollOrientationAndOffset.offset))
                    } else {
                        mMatchChangedViewModel.updateTabTranslation(0F)
                    }
                    //表示一次更新结束
                    mIsAutoRightScrollInCallAndOnline = false
                }
                // For statuses 102 to 105 the tab rests at 1, and direction 2 eases it back: an
                // offset of 0.3 gives 0.7.
                102, 103, 104, 105 -> {
                    if (scrollOrientationAndOffset.orientation == 2) {
                        mMatchChangedViewModel.updateTabTranslation(1 - abs(scrollOrientationAndOffset.offset))
                    } else {
                        mMatchChangedViewModel.updateTabTranslation(1F)
                    }
                }
            }
        }
    }

    /**
     * The pager's own destroy runs after the base block's teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        scrollBgView.destroy()
    }

    /**
     * Maps a settled page move to a new status: 0→1 and 1→2 both give 102, 1→0 gives 101, and any
     * other pair gives -1.
     */
    private fun getScrollAfterStatus(lastPosition: Int, currentPosition: Int): Int {
        //首页->开始匹配
        if (lastPosition == 0 && currentPosition == 1) {
            return 102
        }
        //开始匹配->首页
        if (lastPosition == 1 && currentPosition == 0) {
            return 101
        }

        //匹配页->匹配结果页
        if (lastPosition == 1 && currentPosition == 2) {
            return 102
        }

        //出现异常
        return -1
    }

    /**
     * Implemented by the host so the block can read the search topic and trigger the permission
     * flow without knowing the host type.
     */
    interface IProvider {
        //获取搜索的Tag值
        fun getSearchTopic(): String

        fun checkAndRequestPermission()
        fun isShowRequestPermission(): Boolean
    }

}
