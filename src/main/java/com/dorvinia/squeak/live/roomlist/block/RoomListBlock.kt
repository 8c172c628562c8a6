/*
 * Runs a snapping room-card list: the custom layout manager reports each snapped position, and the
 * block hands that card to RoomCardPreviewManager for preview. RoomListViewModel delivers
 * (isLoadMore, list) pairs that either replace or extend the adapter data. Each successful snap
 * marks cards as previewed, may request more rooms, logs the card and schedules a join-button
 * animation. lastPreviewPos and lastPreviewId are shared by the snap, callback, removal and
 * logging paths. onResume either re-previews the current card or clears and reloads the list, and
 * the search scene or recommend dialog pause and resume previews in between.
 */
package com.dorvinia.squeak.live.roomlist.block

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.base.base.space.title.FillBarStrategy
import com.dorvinia.squeak.base.base.space.title.MinimizeHelper
import com.dorvinia.squeak.base.base.space.title.MinimizeViewInfo
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.event.NavTabChangeEvent
import com.dorvinia.squeak.common.base.event.RecommendGroupDialogShowStateEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.utils.SyncPartyGlobalConfigManager
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.findhome.viewmodel.SearchGroupSceneViewModel
import com.dorvinia.squeak.live.roomlist.adapter.StopPreviewReason
import com.dorvinia.squeak.live.roomlist.entity.RoomCardBean
import com.dorvinia.squeak.live.roomlist.log.RoomListCardTracker
import com.dorvinia.squeak.live.roomlist.manager.RoomCardPreviewManager
import com.dorvinia.squeak.live.roomlist.viewmodels.RoomListViewModel
import com.dorvinia.squeak.live.roomlist.views.widget.JoinTextView
import com.dorvinia.squeak.live.roomlist.views.widget.NoAlphaItemAnimator
import com.dorvinia.squeak.live.roomlist.views.widget.RoomLayoutManager

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 房间列表Block
 */
class RoomListBlock(
    val fragment: BaseFragment,
    containerView: View?,
    val manager: RoomCardPreviewManager
) : BaseBlockWithLayout(fragment, containerView) {
    companion object {
        const val TAG = "RoomListBlock"
    }

    /**
     * Created in initRecyclerView; every position and indexOf lookup in this block refers to this
     * adapter's data list.
     */
    internal var adapter: LzQuickAdapter<RoomCardBean>? = null
    private var layoutManager: RoomLayoutManager? = null
    /**
     * Set by onEventNavTabChangeEvent and consumed by the refresh branch of onResume, which then
     * reports occasion_type "2" instead of "other".
     */
    private var isChgTabRefresh = false
    val minimizeHelper = MinimizeHelper(fragment)
    private var viewModel: RoomListViewModel? = null
    /**
     * Scoped to the activity, so the state is shared with other users of that activity; the value
     * is null when the fragment has no activity.
     */
    private val searchSceneViewModel by lazy {
        fragment.activity?.let { ViewModelProvider(it)[SearchGroupSceneViewModel::class.java] }
    }

    //当前预览item的Id
    private var lastPreviewId: Long = 0
    /**
     * -1 after a card is removed directly, so the next snap always counts as a change.
     */
    private var lastPreviewPos = 0
    /**
     * Holds the time of the last onResume rather than a length; pauseLogState subtracts it from
     * the current time to get the stay time.
     */
    private var duration: Long = 0
    /**
     * Forces the first onResume into the refresh branch whatever needRefreshLiveData holds.
     */
    private var isFirstLoadData = true
    /**
     * Party ids already reported by logCardPreview; it is cleared on every full load, so each card
     * is logged at most once per data set.
     */
    private var loggedList = mutableListOf<Long>()
    private var statusBlock: RoomListStatusBlock? = null
    /**
     * -1 means no button animation has been started yet; afterwards it keeps the last animated
     * position, even after cancelJoinBtnAnim.
     */
    var joinBtnAnimForPosition = 0
    /**
     * Posted on the main handler by onStayItem and removed by cancelJoinBtnAnim, so at most one
     * copy is pending through the preview path.
     */
    private lateinit var joinBtnAnimJob: Runnable


    /**
     * The adapter must exist before RoomListStatusBlock receives it, and initViewModel must run
     * after initRecyclerView so loaded data has an adapter to land in.
     */
    init {
        initRecyclerView()
        initViewModel()
        statusBlock = RoomListStatusBlock(fragment, containerView, adapter)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        joinBtnAnimForPosition = -1
        // Runs after a card has stayed in preview for the configured time: it animates the join
        // button at lastPreviewPos for time2 and records that position. It then reports an
        // exposure event; any exception in building or sending the report is ignored.
        joinBtnAnimJob = Runnable {
            Logz.tag(TAG).d("StayItemjob lastPreviewPos: $lastPreviewPos count: ${getRoomCount()}")
            findJoinBtn(lastPreviewPos)?.startAnim(SyncPartyGlobalConfigManager.getInstance().syncPartyGlobalConfig.findPageButton.time2)
            joinBtnAnimForPosition = lastPreviewPos
            try {
                // Every "btnText" in text2 is replaced by time2, e.g. text2 "go in btnText" with
                // time2 5 gives "go in 5".
                val replace = SyncPartyGlobalConfigManager.getInstance().syncPartyGlobalConfig.findPageButton.text2.replace("btnText".toRegex(), SyncPartyGlobalConfigManager.getInstance().syncPartyGlobalConfig.findPageButton.time2.toString())
                ZYUmsAgentUtil.onEvent(
                    "ElementExposure",
                    "\$title",
                    "发现页-房间卡片",
                    "\$element_name",
                    "按钮变化",
                    "page_type",
                    "party",
                    "element_business_content",
                    replace,
                    "page_business_id",
                    this.adapter?.data?.get(lastPreviewPos)?.partyId ?: 0L
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * This listener fires once: on the next layout after a full load it previews the first visible
     * card, then removes itself so later layouts don't restart previews. onLoadData registers it
     * before setNewData, so it is already in place when the new cards are laid out.
     */
    private fun addItemChangeListener() {
//        获取摸个item中任意view加入列表后触发
        containerView!!.findViewById<RecyclerView>(R.id.rvRoomList).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                previewCurrentItem()
                containerView!!.findViewById<RecyclerView>(R.id.rvRoomList).removeOnLayoutChangeListener(this)
            }
        })
    }

    /**
     * Removing the callback first stops a pending job from starting the animation after it has
     * been cancelled.
     */
    private fun cancelJoinBtnAnim() {
        ApplicationUtils.mMainHandler.removeCallbacks(joinBtnAnimJob)
        if (joinBtnAnimForPosition != -1) {
            val findJoinBtn = findJoinBtn(joinBtnAnimForPosition)
            findJoinBtn?.cancelAnim()
        }
    }

    /**
     * A view that is missing or of another type makes the cast throw, and the catch turns that
     * into null.
     */
    private fun findJoinBtn(position: Int): JoinTextView? {
        return try {
            adapter?.getViewByPosition(position, R.id.btnJoin) as JoinTextView
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The layout manager's answer is used first. If it is missing, the first attached child's
     * layout position is used. If that is also missing, the last previewed position is the
     * fallback.
     */
    private fun getCurrentFirstPos(): Int {
        return layoutManager?.findFirstVisibleItemPosition()
            ?: (containerView!!.findViewById<RecyclerView>(R.id.rvRoomList).getChildAt(0)?.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
            ?: lastPreviewPos
    }

    fun getRoomCount(): Int {
        return adapter?.data?.size ?: 0
    }

    private fun initRecyclerView() {
        containerView!!.findViewById<RecyclerView>(R.id.rvRoomList).apply {
            //去除item闪烁动画
            itemAnimator = NoAlphaItemAnimator()
        }


        (containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).layoutParams as? FrameLayout.LayoutParams)?.topMargin = 56.getDp()

        minimizeHelper.compatSpaceStatusBarFill(
            listOf(
                MinimizeViewInfo(
                    containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout),
                    FillBarStrategy.USE_MARGIN
                )
            )
        )

        containerView!!.findViewById<RecyclerView>(R.id.rvRoomList).addItemDecoration(object : RecyclerView.ItemDecoration() {})

        layoutManager = RoomLayoutManager(fragment).apply {
            recycleChildrenOnDetach
        }
        containerView!!.findViewById<RecyclerView>(R.id.rvRoomList).layoutManager = layoutManager
        // Every position the layout manager reports as selected goes through onItemSnap, which
        // filters out repeats.
        layoutManager?.selectedViewListener = { _view, position ->
            onItemSnap(position)
        }
        // Each recycled card holder is passed to the manager; holders of other types are skipped.
        containerView!!.findViewById<RecyclerView>(R.id.rvRoomList).addRecyclerListener { holder ->
            if (holder !is BaseLzViewHolder<*>) return@addRecyclerListener
            manager.onRecycled(holder as BaseLzViewHolder<RoomCardBean>)
        }

        adapter = LzQuickAdapter<RoomCardBean>(object : LzItemDelegate<RoomCardBean>() {
            override fun onCreateItemModel(parent: ViewGroup?, viewType: Int): BaseItemModel<RoomCardBean> {
                return RoomListItemModel(parent, viewType, this@RoomListBlock)
            }
        })
        adapter?.bindToRecyclerView(containerView!!.findViewById<RecyclerView>(R.id.rvRoomList))
    }

    /**
     * 监听房间列表
     */
    private fun initViewModel() {
        // Shares the activity-scoped RoomListViewModel; observers are bound to the fragment's view
        // lifecycle, so they stop with the view.
        viewModel = (fragment.activity as FragmentActivity).let { activity ->
            ViewModelProvider(activity)[RoomListViewModel::class.java]
        }
        viewModel?.roomListLiveData?.observe(fragment.viewLifecycleOwner) {
            onLoadData(it.first, it.second)
        }
        //监听子场景是否被隐藏
        searchSceneViewModel?.let {
            // true pauses previews and logs the exit; false resumes them only when the block has
            // reached the resumed state.
            it.isInSearchGroupSceneLiveData?.observe(fragment.viewLifecycleOwner) { isPause ->
                pauseOrResumeSpecificState(isPause)
            }
        }
        viewModel?.let {
            it.recommendGroupDialogStateLiveData?.observe(fragment.viewLifecycleOwner) { isPause ->
                pauseOrResumeSpecificState(isPause)
            }
        }
    }

    private fun isRoomListEmpty(): Boolean {
        return getRoomCount() == 0
    }

    /**
     * It scans for the first card that has not been previewed yet. If the card before it is not
     * the one currently previewed, nothing is loaded. Otherwise it counts all unpreviewed cards.
     * For example, with 5 cards, position 2 previewed and cards 0–2 marked, card 3 is the first
     * unpreviewed one and follows the preview, so requestMoreRoomList(2) is called. On the last
     * card a request is also sent with remainCount 0.
     */
    private fun loadMoreData(position: Int) {
        //剩余未预览的数量
        var remainCount = 0
        val data = adapter?.data ?: return
        var index = 0
        var needCheckSelf = true
        for (item in data) {
            if (!item.hasPreviewed) {
                //第一个未预览条目的前一条不是当前预览的item时不加载
                if (index - 1 in 0 until data.size && needCheckSelf && data[index - 1].partyId != lastPreviewId) {
                    return
                }
                remainCount++
                needCheckSelf = false
            }
            index++
        }
        //有未预览的条目或已到最后一个时加载更多
        if (remainCount != 0 || position == getRoomCount() - 1) {
            Logz.tag(TAG).d("房间加载更多数据 remainCount: $remainCount")
            viewModel?.requestMoreRoomList(remainCount)
        }
    }

    private fun logCardPreview(data: RoomCardBean, position: Int) {
        if (!loggedList.contains(data.partyId)) {
            RoomListCardTracker.logRoomCardPreview(data, position)
            loggedList.add(data.partyId)
        }
    }

    /**
     * A partyId of 0 is replaced by the position, so cards without ids still differ. A snap is
     * ignored when both position and id match the last preview. isUp is true when moving to a
     * lower index, e.g. from 3 to 2.
     */
    private fun onItemSnap(position: Int) {
        val currentId = adapter?.getItem(position)?.partyId ?: 0L
        val currentTime = currentId.takeIf { it != 0L } ?: position.toLong()
        Logz.tag(TAG).d("选中item currentId: $currentTime lastPreviewId: $lastPreviewId position: $position lastPreviewPos: $lastPreviewPos count: ${getRoomCount()}")
        //        快速滑动时 可能出现不可见播放一半切回来的情况 如果和已经预览的是同一个 不播（没考虑删除添加的情况）
        if (lastPreviewPos != position || lastPreviewId != currentTime) {
            val isUp = (position - lastPreviewPos) < 0
            lastPreviewPos = position
            lastPreviewId = currentTime
            adapter?.getItem(position)?.let { RoomListCardTracker.logRoomCardChange(it.partyId, isUp) }
            previewItem(position)
        }
    }

    /**
     * A full load resets the preview markers and the logged ids and re-arms the first-card
     * preview; load-more results are only appended.
     */
    private fun onLoadData(isLoadMore: Boolean, dataList: List<RoomCardBean>) {
        if (!isLoadMore) {
            addItemChangeListener()
            adapter?.setNewData(dataList)
            lastPreviewPos = 0
            lastPreviewId = 0
            loggedList.clear()
        } else {
            adapter?.addData(dataList)
        }
    }

    /**
     * Records which card the manager actually previewed; indexOf yields -1 if the card has already
     * left the list. A card that cannot be previewed has its preview stopped, shows the lock
     * group, is scheduled for removal and is logged as locked.
     */
    private fun onPreviewCallback(canPreview: Boolean, data: RoomCardBean, holder: BaseLzViewHolder<RoomCardBean>) {
        lastPreviewId = data.partyId
        adapter?.data?.let { lastPreviewPos = it.indexOf(data) }
        Logz.tag(RoomListBlock.TAG).d("预览回调 canPreview: $canPreview lastPreviewPos: $lastPreviewPos lastPreviewId: $lastPreviewId name: ${data.name}  holder: $holder")
        if (!canPreview) {
            manager.stopCurrent(StopPreviewReason.REMOVE_AWAY)
            holder.getView<Group>(R.id.groupLock)?.visible()
            removeItem(data)
            RoomListCardTracker.logRoomCardLocked(data.partyId)
        } else {
            holder.getView<Group>(R.id.groupLock)?.gone()
        }
    }

    private fun onStayItem() {
        val findPageButtonConfig = SyncPartyGlobalConfigManager.getInstance().syncPartyGlobalConfig
        if (findPageButtonConfig.hasFindPageButtonConfig()) {
            Logz.tag(TAG).d("onStayItem lastPreviewPos: $lastPreviewPos count: ${getRoomCount()}\"")
            // time1 is in seconds, e.g. 3 gives a 3000 ms delay before joinBtnAnimJob runs.
            val howlong = findPageButtonConfig.findPageButton.time1 * 1000L
            ApplicationUtils.mMainHandler.postDelayed(joinBtnAnimJob, howlong)
        }
    }


    private fun pauseLogState() {
        val time = System.currentTimeMillis() - duration
        // The exit type is read and then reset to "other", so the next exit isn't reported with a
        // stale reason.
        val exitType = viewModel?.exitTypeLiveData?.value ?: "other"
        viewModel?.exitTypeLiveData?.value = "other"
        val firstPos = getCurrentFirstPos()
        //        这里可能拿不到roomId filter了
        val roomId = if (firstPos in 0 until getRoomCount()) {
            adapter?.getItem(firstPos)
        } else null
        RoomListCardTracker.logExitRoomList(exitType, roomId == null || isRoomListEmpty(), time, "", roomId?.topic ?: "")
    }

    private fun pauseOrResumeSpecificState(isPause: Boolean) {
        if (isPause) {
            manager.stopCurrent(StopPreviewReason.PAUSE)
            pauseLogState()
        } else {
            //判断是否onResume过，如果没有onResume过就返回
            if (!isAtLeastOnResume()) {
                return
            }
            previewCurrentItem()
            resumeLogState()
        }
    }


    private fun previewCurrentItem() {
        Logz.tag(TAG).d("预览当前Item")
        previewItem(getCurrentFirstPos())
    }

    /**
     * Previewing is skipped while the search scene is showing, the recommend dialog is showing, or
     * the block is not resumed. Cards up to the position are marked previewed before the data and
     * holder checks, so they stay marked even when the holder isn't attached. After handing the
     * card to the manager, it may load more, logs the card, and restarts the join-button timer.
     */
    private fun previewItem(position: Int) {
        if (searchSceneViewModel?.isInSearchGroupSceneLiveData?.value == true) {
            return
        }
        if (viewModel?.recommendGroupDialogStateLiveData?.value == true) {
            return
        }
        if (!isOnResume()) return
        setHasPreviewed(position)
        val data = adapter?.getItem(position) ?: return
        val holder = containerView!!.findViewById<RecyclerView>(R.id.rvRoomList).findViewHolderForAdapterPosition(position) as? BaseLzViewHolder<RoomCardBean>
            ?: return
        Logz.tag(TAG).d("预览Item pos: $position name: ${data.name} holder: $holder")
        manager.onPreview(holder, data) { canPreview, holder ->
            onPreviewCallback(canPreview, data, holder)
        }
        //        每次成功预览后 判断是否需要加载更多
        loadMoreData(position)
        logCardPreview(data, position)
        cancelJoinBtnAnim()
        onStayItem()
    }

    //    刷新数据之前先清除
    private fun refreshAllData() {
        adapter?.setNewData(mutableListOf<RoomCardBean>())
        // The requested list returns through roomListLiveData into onLoadData as a full load.
        viewModel?.requestRoomList()
    }

    /**
     * 延迟1秒后移除无法预览的条目
     * data 为传入的对象，按对象查找位置以免索引错乱
     */
    private fun removeItem(data: RoomCardBean) {
        // The card is located by identity after the delay. If it is gone and the list is empty, -1
        // equals count - 1, so the channel is left. A card in the last slot is never removed; only
        // the channel is left. For a middle card that is previewed or first visible, the list
        // first moves to the next card and removes the card in that callback. For any other middle
        // card, it is removed at once and lastPreviewPos is reset.
        fragment.lifecycleScope.launch {
            delay(1000)
            val dataIndex = adapter?.data?.indexOf(data) ?: return@launch
            Logz.tag(TAG).d("移除Item开始 position: $dataIndex lastPreviewPos: $lastPreviewPos  lastPreviewId: $lastPreviewId name: ${data.name} count: ${getRoomCount()} ")
            if (dataIndex == getRoomCount() - 1) {
                //移除的是最后一个时退出频道
                manager.leaveChannel()
            }
            if (dataIndex in 0 until getRoomCount() - 1) {
                //移除的是正在预览的item时先移动到下一个
                if (data.partyId == lastPreviewId || dataIndex == getCurrentFirstPos()) {
                    layoutManager?.moveToNextPost {
                        adapter?.remove(dataIndex)
                    }
                } else {
                    Logz.tag(TAG).d("移除Item手动移动 position: $dataIndex name: ${adapter?.getItem(dataIndex)?.name} count: ${getRoomCount()} ")
                    adapter?.remove(dataIndex)
                    lastPreviewPos = -1
                }
            } else {
                Logz.tag(TAG).d("移除Item return")
                return@launch
            }

        }
    }

    private fun resumeLogState() {
        // While this value is still true at the next onResume, that call takes the refresh branch.
        viewModel?.needRefreshLiveData?.value = true
        RoomListCardTracker.logRoomListExpose()
    }

    /**
     * Marks every card up to and including the position, e.g. position 2 marks cards 0, 1 and 2
     * and leaves later cards unchanged.
     */
    private fun setHasPreviewed(position: Int) {
        adapter?.data?.forEachIndexed { index, item ->
            if (index <= position) {
                item.hasPreviewed = true
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventNavTabChangeEvent(event: NavTabChangeEvent) {
        // Only a change to a tab other than the real-time match page marks the next refresh as
        // tab-triggered.
        if (event.position != NavTabPageManager.realTimeMatchPageIndex()) {
            isChgTabRefresh = true
        }
    }

    /**
     * Logs the exit and cancels the join-button timer and animation so it cannot fire while the
     * page is hidden.
     */
    override fun onPause() {
        super.onPause()
        pauseLogState()

        cancelJoinBtnAnim()
    }

    /**
     * Show events are dropped before the block has been resumed; hide events are always forwarded.
     * postValue is used because the subscriber has no main-thread mode.
     */
    @Subscribe
    fun onRecommendGroupDialogShowStateEvent(event: RecommendGroupDialogShowStateEvent) {
        //判断是否onResume过，如果没有onResume过就返回
        if (event.isShow && !isAtLeastOnResume()) {
            return
        }
        viewModel?.let {
            it.recommendGroupDialogStateLiveData?.postValue(event.isShow)
        }
    }

    override fun onResume(source: LifecycleOwner) {
        // The timestamp is taken before super.onResume so the stay time measured by pauseLogState
        // starts here.
        duration = System.currentTimeMillis()
        super.onResume(source)

        // On a normal return, the current card is previewed again and logged directly, without the
        // once-per-card filter.
        if (!isFirstLoadData && viewModel?.needRefreshLiveData?.value != true) {
            previewCurrentItem()
            val firstPos = getCurrentFirstPos()
            if (firstPos in 0 until getRoomCount()) {
                adapter?.getItem(firstPos)?.let { RoomListCardTracker.logRoomCardPreview(it, firstPos) }
            }
            resumeLogState()
        } else {
            isFirstLoadData = false
            // First load or requested refresh: the list scrolls to the top, is cleared and
            // reloaded, and the refresh is reported with an occasion type that depends on the
            // tab-change flag.
            containerView!!.findViewById<RecyclerView>(R.id.rvRoomList).smoothScrollToPosition(0)
            refreshAllData()
            if (isChgTabRefresh) {
                isChgTabRefresh = false
                ZYUmsAgentUtil.onEvent("ModuleRefresh", "\$title", "发现页-房间列表", "occasion_type", "2")
            } else {
                ZYUmsAgentUtil.onEvent("ModuleRefresh", "\$title", "发现页-房间列表", "occasion_type", "other")
            }
            resumeLogState()
        }
    }
}
