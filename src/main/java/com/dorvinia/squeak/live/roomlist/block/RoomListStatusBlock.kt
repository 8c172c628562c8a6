/*
 * Drives the loading, empty, no-network and footer states of a room list's RecyclerView and its
 * pull-to-refresh layout from a status LiveData held by an activity-scoped RoomListViewModel.
 * Construction builds the adapter's empty view, configures the refresh layout, then starts
 * observing statuses, and each status maps to one show method. Most show methods first call
 * resetEmpty to undo earlier state, then apply their own settings. The empty and no-network states
 * are applied after a coroutine delay on the fragment's lifecycle scope. EventBus events clear the
 * view model's refresh flag.
 */
package com.dorvinia.squeak.live.roomlist.block

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.base.base.utils.color
import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.shimmer.ShimmerFrameLayout
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.liveplayer.agora.LiveConnectManager
import com.dorvinia.squeak.live.meet.event.MiniPartyResumeToRoomEvent
import com.dorvinia.squeak.live.roomlist.entity.RoomCardBean
import com.dorvinia.squeak.live.roomlist.viewmodels.RoomListViewModel
import com.dorvinia.squeak.live.vociecall.event.AcceptVoiceCallActivityQuitEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Expects the fragment to be attached with its view created, since construction casts its activity
 * and observes on its view lifecycle owner.
 */
class RoomListStatusBlock(val fragment: BaseFragment, containerView: View?, var adapter: LzQuickAdapter<RoomCardBean>?) :
    BaseBlockWithLayout(fragment, containerView) {

    /**
     * Set only once initViewModel runs; refreshAllData does nothing before that.
     */
    private var viewModel: RoomListViewModel? = null
    /**
     * Null when the adapter is null, which makes the delayed empty and no-network states do
     * nothing.
     */
    private var emptyView: View? = null

    /**
     * The empty view is built before observing, because LiveData can deliver a value right away
     * and the show methods need emptyView.
     */
    init {
        initEmptyView()
        initRefreshLayout()
        initViewModel()
    }

    @SuppressLint("InflateParams")
    private fun initEmptyView() {
        adapter?.run {
            setHeaderAndEmpty(true)
            LayoutInflater.from(fragment.context)
                .inflate(R.layout.layout_room_list_status, null)
                .apply {
                    layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                    // The same view is stored here and set on the adapter, so the block can later
                    // toggle its shimmer.
                    this@RoomListStatusBlock.emptyView = this
                    this@run.emptyView = this
                }
        }
    }

    private fun initRefreshLayout() {
        containerView?.run {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
                setEnableRefresh(true)
                setEnableLoadMore(false)
                setEnableOverScrollDrag(true)
                // 300 * 3 gives a 900 ms rebound.
                setReboundDuration(300 * 3)
                // A manual pull logs occasion_type "1", while the retry button in showNoNet logs
                // "other".
                setOnRefreshListener {
                    refreshAllData()
                    ZYUmsAgentUtil.onEvent(
                            "ModuleRefresh",
                            "\$title",
                            "发现页-房间列表",
                            "occasion_type",
                            "1"
                    )
                }
            }
        }
    }

    private fun initViewModel() {
        // Scoped to the activity, so the view model is shared with anything else in that activity
        // that asks for it.
        val viewModel = ViewModelProvider(fragment.activity as FragmentActivity)[RoomListViewModel::class.java].apply {
            listStatusLiveData.observe(fragment.viewLifecycleOwner) {
                when (it) {
                    RoomListViewModel.RoomListStatus.STATUS_NORMAL -> showNormal()
                    RoomListViewModel.RoomListStatus.STATUS_REFRESH -> showRefresh()
                    RoomListViewModel.RoomListStatus.STATUS_LOAD_MORE -> showLoadMore()
                    RoomListViewModel.RoomListStatus.STATUS_NO_DATA -> showNoData()
                    RoomListViewModel.RoomListStatus.STATUS_NO_MORE_DATA -> showNoMoreData()
                    RoomListViewModel.RoomListStatus.STATUS_NO_NET -> showNoNet()
                    else -> showNormal()
                }
            }
        }
        this.viewModel = viewModel
    }

    internal fun refreshAllData() {
        viewModel?.requestRoomList()
    }

    private fun isDataEmpty(): Boolean {
        // Elvis binds tighter than ==, so this reads (size ?: 0) == 0, and a null adapter or null
        // data counts as empty.
        return adapter?.data?.size ?: 0 == 0
    }

    /**重置空页面*/
    private fun resetEmpty() {
        containerView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        containerView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        containerView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableOverScrollDrag(false)
        containerView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableRefresh(true)
        emptyView?.run {
            findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).gone()
            findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).stopShimmer()
        }

        fragment.defaultView?.hideAll()
    }

    private fun showRefresh() {
        // With cards already shown, for example 5 of them, the list stays visible and no shimmer
        // placeholder appears.
        if (!isDataEmpty()) {
            return
        }
        resetEmpty()
        emptyView?.run {
            findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).visible()
            findViewById<ShimmerFrameLayout>(R.id.shimmerLayout).startShimmer()
        }
        // Pull-to-refresh stays off while the placeholder shows; the next resetEmpty turns it back
        // on.
        containerView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableRefresh(false)
    }

    private fun showNoData() {
        // Waits ERROR_DELAY_TIME (600 ms) before clearing the list and showing the message.
        fragment.lifecycleScope.launch {
            delay(ERROR_DELAY_TIME)
            if (emptyView != null) {
                adapter?.setNewData(mutableListOf())
                resetEmpty()
                fragment.defaultView?.show(
                    icon = 0,
                    tips = R.string.无更多房间.asString()
                )
                LiveConnectManager.leaveChannel()
            }
        }
    }

    /**
     * Clears the list and offers a retry button; pull-to-refresh is disabled at the end, so the
     * button is the only way to retry from this state.
     */
    private fun showNoNet() {
        fragment.lifecycleScope.launch {
            delay(ERROR_DELAY_TIME)
            if (emptyView != null) {
                adapter?.setNewData(mutableListOf())
                resetEmpty()
                fragment.defaultView?.show(
                    icon = 2,
                    tips = R.string.提示刷新_4150.asString(),
                    buttonText = R.string.点击重试.asString(),
                    buttonCallback = {
                        refreshAllData()
                        ZYUmsAgentUtil.onEvent(
                                "ModuleRefresh",
                                "\$title",
                                "发现页-房间列表",
                                "occasion_type",
                                "other"
                        )
                    }
                )
                containerView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableRefresh(false)
            }
        }
    }

    private fun showNormal() {
        resetEmpty()
        showNormalFooter()
        // Runs after resetEmpty, which turned overscroll drag off, so the normal state ends with
        // it back on.
        containerView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableOverScrollDrag(true)
    }

    private fun showNormalFooter() {
        // The footer is a blank Space sized to the remaining height; the !! throws if the fragment
        // has no context.
        adapter?.setFooterView(Space(fragment.context!!).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, getFooterHeight())
        })
    }

    /**
     * With a laid-out first card, the result is list height minus card height minus 24.dp; for
     * example a 1800 px list, a 400 px card and 24.dp = 72 px give 1328. With no card, it uses the
     * empty view's spacePlace2 height, and if that is not positive, 150.dp.
     */
    private fun getFooterHeight(): Int {
        var footerHeight = adapter?.emptyView?.findViewById<Space>(R.id.spacePlace2)?.height ?: 0
        val firstChildHeight = containerView?.findViewById<RecyclerView>(R.id.rvRoomList)?.getChildAt(0)?.height ?: 0
        if (firstChildHeight > 0) {
            footerHeight = containerView?.findViewById<RecyclerView>(R.id.rvRoomList)?.height!! - firstChildHeight - 24.dp
        } else if (footerHeight <= 0) {
            footerHeight = 150.dp
        }
        return footerHeight
    }

    private fun showLoadMore() {
        // Replaces the footer with a centered white indeterminate spinner of the same computed
        // height.
        adapter?.setFooterView(FrameLayout(fragment.context!!).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, getFooterHeight())
            addView(ProgressBar(context).apply {
                layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                indeterminateTintList = ColorStateList.valueOf(Color.WHITE)
            })
        })
    }

    private fun showNoMoreData() {
        // An empty list is left to showNoData, so this text footer only appears below existing
        // cards.
        if (isDataEmpty()) {
            return
        }
        adapter?.setFooterView(TextView(fragment.context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, getFooterHeight())
            gravity = Gravity.CENTER
            setTextColor(context.color(R.color.white_0))
            setPadding(0, 0, 0, 12.dp)
            text = context.getString(R.string.无更多房间)
        })
    }

    //<editor-fold desc="####   event   ####">

    override fun onCreate() {
        super.onCreate()
        // The check keeps a repeated onCreate from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends any running refresh animation and stops the shimmer when the block is torn down.
        resetEmpty()
    }

    @Subscribe
    fun onAcceptVoiceCallActivityQuit(event: AcceptVoiceCallActivityQuitEvent) {
        // Clears needRefreshLiveData only when the call was not accepted; an accepted call leaves
        // it as it is.
        if (!event.isAccept) {
            viewModel?.needRefreshLiveData?.value = false
        }
    }

    @Subscribe
    fun onMiniPartyResumeToRoomEvent(event: MiniPartyResumeToRoomEvent) {
        // Events that arrive while the block is below the resumed state are ignored.
        if (isAtLeastOnResume()) {
            //如果从小窗返回房间，就不需要自动刷新房间列表
            viewModel?.needRefreshLiveData?.value = false
        }
    }
    //</editor-fold>

    companion object {
        /**
         * 300L * 2 is 600 ms.
         */
        const val ERROR_DELAY_TIME = 300L * 2
    }
}
