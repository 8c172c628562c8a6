/*
 * Builds and drives a horizontal strip of party cards that sits as a header above a conversation
 * list. The strip holds the user's own room, recommended rooms and a "more" card, and
 * PartyListViewModel feeds its data. The view model's recommendResult decides whether mHeaderView
 * is attached to or removed from the outer list adapter that IProvider supplies, while
 * myRoomStatusResult, filled from EventBus events, updates the own-room card. Card clicks pass
 * through isLimit before navigating or opening the create-room dialog, and scroll callbacks and
 * onResume report card exposures through cobub. The block registers on EventBus when it is
 * constructed and unregisters in onDestroy.
 */
package com.dorvinia.squeak.im.im.conversation.partyList.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.MeetRoomFinishEvent
import com.dorvinia.squeak.common.base.event.RefreshChatRoomListEvent
import com.dorvinia.squeak.common.base.manager.MatchManager
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.DialogUtil
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.network.NetWorkUtils
import com.dorvinia.squeak.common.base.views.dialog.createroom.CreateMeetRoomDialog
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.database.db.ZYConversation
import com.dorvinia.squeak.im.im.bean.PartyRecommendMediaCardBean
import com.dorvinia.squeak.im.im.conversation.partyList.viewmodel.PartyListViewModel
import com.dorvinia.squeak.im.im.viewmodel.PartyMoreCardViewModel
import com.dorvinia.squeak.im.im.viewmodel.PartyMyMediaCardViewModel
import com.dorvinia.squeak.im.im.viewmodel.PartyRecommendMediaCardViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

/**
 * containerView must be non-null and must contain rvPartying, because init dereferences it with
 * !!. mProvider supplies the outer list adapter that receives mHeaderView as a header.
 */
class PartyListHeadBlock(val mFragment: Fragment, override val containerView: View?, private var mProvider: IProvider) : BaseBlock(mFragment), LayoutContainer {
    /**
     * Gives the block the adapter of the surrounding conversation list, so it can add or remove
     * its header view there.
     */
    interface IProvider {
        fun getListAdapter(): BaseQuickAdapter<ZYConversation, BaseLzViewHolder<ZYConversation>>
    }

    companion object {
        /**
         * Request code that checkPermission passes to PermissionUtil for the record permission.
         */
        const val PERMISSION_REQUEST_RECORD = 101
    }

    /**
     * Adapter for the card strip; itemDelegate creates an item model for each view type.
     */
    var adapter: LzMultiItemQuickAdapter<PartyRecommendMediaCardBean>
    var itemDelegate: LzItemDelegate<PartyRecommendMediaCardBean>
    private var mHeaderView: View? = null
    private var mPartyListViewModel: PartyListViewModel
    /**
     * Visible range from the latest onScrolled callback; cobubVisible reads it again on resume.
     */
    private var mCurrentFirstPosition: Int = 0
    private var mCurrentLastPosition: Int = 0
    /**
     * Positions already reported while scrolling. An exposure is sent only when the visible edge
     * moves past them in the scroll direction.
     */
    private var mPreFirstPosition: Int = 0
    private var mPreLastPosition: Int = 0
    private var mIsVisible: Boolean = false

    init {
        // The check prevents a second registration of the same subscriber; onDestroy unregisters
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mHeaderView = containerView
        val linearLayoutManager = LinearLayoutManager(mFragment.context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // The horizontal layout manager makes the cards scroll sideways.
        containerView!!.findViewById<RecyclerView>(R.id.rvPartying).layoutManager = linearLayoutManager
        itemDelegate = object: LzItemDelegate<PartyRecommendMediaCardBean>() {
            override fun onCreateItemModel(viewGroup: ViewGroup, viewType: Int): BaseItemModel<PartyRecommendMediaCardBean> {
                // View type 0 gets the own-room model, 2 gets the more-card model, and any other
                // type gets a recommended-room model.
                return when (viewType) {
                    0 -> PartyMyMediaCardViewModel(viewGroup, viewType)
                    2 -> PartyMoreCardViewModel(viewGroup, viewType)
                    else -> PartyRecommendMediaCardViewModel(viewGroup, viewType)
                }
            }

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemClick(adapter, view, position)
                Logz.d("onItemClick,position=$position")
                // Acts only on a non-null bean; the nullable cast and null check keep an empty
                // slot from throwing.
                if(adapter != null && adapter.getItem(position) is PartyRecommendMediaCardBean?) {
                    val item = (adapter.getItem(position) as PartyRecommendMediaCardBean?)
                    if(item != null) {
                        // Type 0 opens or creates the user's own room, type 2 opens the
                        // recommended-party screen, and any other type enters the recommended
                        // room.
                        when (item.type) {
                            0 -> {
                                // The action runs only inside the first lambda given to
                                // checkIsMiniGroupSpaceActiveIntercept; the other two lambdas
                                // return without doing anything.
                                ModuleServiceUtil.LiveService.moduleKt.checkIsMiniGroupSpaceActiveIntercept(mFragment.activity as BaseActivity, {
                                    // Falls back to 0 when no room status or base info is known,
                                    // so isLimit compares 0 with the mini party id.
                                    val currentRoomPartyId: Long = if (item.myRoomStatus != null && item.myRoomStatus?.partyBaseInfo != null) {
                                        item.myRoomStatus?.partyBaseInfo?.partyId!!
                                    } else {
                                        0
                                    }

                                    // 判断是否有语聊房跳转限制。
                                    if (isLimit(currentRoomPartyId)) {
                                        return@checkIsMiniGroupSpaceActiveIntercept
                                    }

                                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIEND_MYROOM_CLICK", "page", "chat")

                                    CurrentPartyByUserManager.getInstance().queryMyRoomStatus(WeakReference(mFragment.activity as BaseActivity), WeakReference(CurrentPartyByUserManager.MyRoomStatusRunnable { response ->
                                        if (!isOnResume()) {
                                            return@MyRoomStatusRunnable
                                        }

                                        if (mCreateRoomDialog != null && mCreateRoomDialog?.isShowing == true) { // 防止dialog重复弹出
                                            return@MyRoomStatusRunnable
                                        }

                                        // When rcode is 0 and at least one user is seated, it
                                        // jumps into the room with source 201. When rcode is 0
                                        // with nobody seated, or rcode is non-zero, it shows the
                                        // create-room dialog instead.
                                        if (response.rcode == 0) { // 有房间
                                            if (response.hasPartyCountItem() && response.partyCountItem.inSeatNum > 0) {
                                                CurrentPartyByUserManager.getInstance().jumpMyMeetRoom(WeakReference(mFragment.activity as BaseActivity), 201)
                                            } else { // 我的房间内0人在座弹出开设房间dialog
                                                showCreateRoom()
                                            }
                                        } else {
                                            showCreateRoom()
                                        }
                                    }))
                                }, {

                                    return@checkIsMiniGroupSpaceActiveIntercept
                                }, {

                                    return@checkIsMiniGroupSpaceActiveIntercept
                                })
                            }
                            2 -> NavActivityUtils.startUserRelativeRecommendPartyAct(mFragment.context)
                            else -> {
                                ModuleServiceUtil.LiveService.moduleKt.checkIsMiniGroupSpaceActiveIntercept(mFragment.activity as BaseActivity, {
                                    // 判断是否有语聊房跳转限制。
                                    if (isLimit(item.recommendMediaCard?.partyId ?: 0)) {
                                        return@checkIsMiniGroupSpaceActiveIntercept
                                    }

                                    // When recommendMediaCard is null, nothing is entered and no
                                    // event is reported.
                                    item.recommendMediaCard?.let {
                                        CurrentPartyByUserManager.getInstance().getCurrentRoomByUser(mFragment.context, it.getEnterRoomUid(), 103)

                                        ZYUmsAgentUtil.onEvent("EVENT_CHAT_PARTY_PARTYRECOMMEND_CLICK", "position", position, "partyId", it.partyId, "toUserId", it.enterRoomUid)
                                    }
                                }, {

                                    return@checkIsMiniGroupSpaceActiveIntercept
                                }, {

                                    return@checkIsMiniGroupSpaceActiveIntercept
                                })
                            }
                        }
                    }
                }
            }
        }
        // Load-more and up-fetch are turned off, so the strip shows exactly the list given to
        // setNewData.
        adapter = LzMultiItemQuickAdapter<PartyRecommendMediaCardBean>(itemDelegate)
        adapter.setEnableLoadMore(false)
        adapter.setUpFetchEnable(false)
        // itemDelegate also acts as the click listener, which routes taps to onItemClick above.
        adapter.onItemClickListener = itemDelegate
        // An extra header layout is inflated into the strip itself and laid out horizontally.
        adapter.addHeaderView(LayoutInflater.from(mFragment.context).inflate(R.layout.layout_chat_party_list_header, null), -1, LinearLayout.HORIZONTAL)
        containerView.findViewById<RecyclerView>(R.id.rvPartying).adapter = adapter

        containerView.findViewById<RecyclerView>(R.id.rvPartying).addOnScrollListener( object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // Tracks visible positions so each card is reported as it scrolls into view. Example:
            // with mPreLastPosition at 2, a rightward scroll that makes position 3 the last
            // visible one reports 3 and stores it. Later callbacks that still end at 3 report
            // nothing.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                var linearManager = recyclerView.layoutManager as LinearLayoutManager?
                mCurrentFirstPosition = linearManager!!.findFirstVisibleItemPosition()
                mCurrentLastPosition = linearManager.findLastVisibleItemPosition()

                if (dx > 0) { // 手指往左滑或惯性,列表往右滑
                    if (mCurrentLastPosition > mPreLastPosition) { //右滑则看最后可见的item的位置变化
                        mPreLastPosition = mCurrentLastPosition
                        cobub(mCurrentLastPosition)
                    }
                    mPreFirstPosition = mCurrentFirstPosition
                } else { // 手指往右滑或惯性,列表往左滑
                    if (mCurrentFirstPosition < mPreFirstPosition) { // 左滑则看第一个可见的item的位置变化
                        mPreFirstPosition = mCurrentFirstPosition
                        cobub(mCurrentFirstPosition)
                    }
                    mPreLastPosition = mCurrentLastPosition
                }
            }
        })
        // The view model is scoped to the fragment, so the fragment and this block share one
        // PartyListViewModel instance.
        mPartyListViewModel = ViewModelProvider(mFragment)[PartyListViewModel::class.java]
        // A successful result with cards replaces the strip's data and attaches mHeaderView to the
        // outer list if it has no parent yet, sending one exposure event per attach. A successful
        // empty result detaches the header, and a failed result changes nothing.
        mPartyListViewModel.recommendResult.observe(mFragment)  {
            if(it.isSuccess) {
                val size = it.recommendList?.size?:0
                if(size > 0) {
                    adapter.setNewData(it.recommendList)
                    if(mHeaderView?.parent == null) {
                        mProvider.getListAdapter().addHeaderView(mHeaderView)
                        ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIEND_PARTYROOM_EXPOSURE")
                    }
                } else {
                    if(mHeaderView?.parent != null) {
                        mProvider.getListAdapter().removeHeaderView(mHeaderView)
                    }
                }
            }
        }

        // Each non-null room status is pushed into the own-room card.
        mPartyListViewModel.myRoomStatusResult.observe(mFragment) {
            if(it !=null){
                handleRefreshMyRoom(it)
            }
        }
    }

    private fun checkPermission(): Boolean {
        return PermissionUtil.checkPermissionInFragment(mFragment, PERMISSION_REQUEST_RECORD, PermissionUtil.PermissionEnum.RECORD)
    }

    // 上报指定位置卡片的曝光
    private fun cobub(position: Int) {
        // Out-of-range positions are ignored. Type 0 reports the own-room exposure, and type 1
        // with a card reports position, party id and target user; other types report nothing.
        if(position >= 0 && position < adapter.data.size) {
            var bean = adapter.getData().get(position)
            bean?.let {
                if(it.type == 0) {
                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIEND_MYROOM_EXPOSURE")
                } else if(it.type == 1 && bean.recommendMediaCard != null) {
                    ZYUmsAgentUtil.onEvent("EVENT_CHAT_PARTY_PARTYRECOMMEND_EXPOSURE", "position", position,"partyId", bean.recommendMediaCard?.partyId, "toUserId", bean.recommendMediaCard?.enterRoomUid)
                }
            }
        }
    }

    /**
     * Reports every card in the last known visible range, then resets the scroll baselines to that
     * range so onScrolled does not report those cards again. When mCurrentLastPosition is 0,
     * either no range was recorded or only position 0 is shown; in that case a single-item strip
     * reports position 0 alone.
     */
    private fun cobubVisible() {
        if(mCurrentLastPosition != 0) {
            var start = mCurrentFirstPosition
            val end = mCurrentLastPosition
            while (start <= end) {
                cobub(start++)
            }
            mPreFirstPosition = mCurrentFirstPosition;
            mPreLastPosition = mCurrentLastPosition;
        } else {
            if(adapter.getData().size == 1) {
                cobub(0)
            }
        }
    }

    /**
     * 处理我的房间状态刷新
     */
    private fun handleRefreshMyRoom(myRoomStatus: ZYPartyBusinessPtlbuf.ResponseQueryUserRandomRoom) {
        // Only type 0 beans receive the new status, and the whole strip is redrawn afterwards.
        val datas = adapter.getData()
        for (data in datas) {
            if (data.type == 0) {
                Logz.d("PartyListHeadBlock onRefreshMyRoomEvent查询我的房间状态 inSeatNum = " + myRoomStatus.partyCountItem.inSeatNum)
                data.setMyRoomStatus(myRoomStatus)
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 判断是否有语聊房跳转的限制
     */
    internal fun isLimit(partyId: Long): Boolean {
        // Returns true to block navigation, and the checks stop at the first hit. The double-click
        // and network checks block silently and the others show a toast, except that an active
        // mini party with the same partyId returns to that room instead.
        if (ButtonUtils.isFastDoubleClick()) {
            return true
        }
        //是否联网
        if (!NetWorkUtils.isNetworkConnected()) {
            return true
        }

        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            ShowUtils.toast(ResUtil.getString(R.string.party_can_not_entry_room_during_calling))
            return true
        }
        if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            return true
        }
        if (MatchManager.isInMatch()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            return true
        }
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive) {
            //如果在同一个房间中则回到房间
            if (partyId == ModuleServiceUtil.LiveService.module.getMeetRoomMiniPartyId()) {
                ModuleServiceUtil.LiveService.module.backToMeetRoom()
            } else {
                ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            }
            return true
        }
        return false
    }

    /**
     * Created lazily by showCreateRoom and then reused. The click callback reads isShowing to
     * avoid stacking dialogs, and onDestroy dismisses it.
     */
    internal var mCreateRoomDialog: CreateMeetRoomDialog? = null

    /**
     * 显示创建房间弹窗
     */
    internal fun showCreateRoom() {
        // Does nothing when the fragment has no activity. Otherwise it builds the dialog once with
        // source chats_top and shows it only if it is not already showing.
        val activity = mFragment.activity
        if (activity != null) {
            if (mCreateRoomDialog == null) {
                mCreateRoomDialog = CreateMeetRoomDialog(activity, "chats_top")
            }
            if (mCreateRoomDialog != null && !mCreateRoomDialog?.isShowing!!) {
                DialogUtil.safeShowDialog(activity, mCreateRoomDialog)
            }
        }
    }

    /**
     * Events are delivered on the main thread. Posting the status to the view model lets the
     * observer in init update the own-room card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshMyRoomEvent(event: ZYPartyBusinessPtlbuf.ResponseQueryUserRandomRoom) {
        mPartyListViewModel.myRoomStatusResult.postValue(event)
    }

    /**
     * Any list-refresh event triggers a new request, and the result arrives through
     * recommendResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshChatRoomListEvent(event: RefreshChatRoomListEvent) {
        mPartyListViewModel.getPartyList()
    }

    /**
     * When the own-room card is enabled, waits one second in viewModelScope before querying the
     * room status again. The coroutine is tied to the view model's lifetime, not to this block.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMeetRoomFinishEvent(event: MeetRoomFinishEvent) {
        if(mPartyListViewModel.isShowMyRoom()) {
            mPartyListViewModel.viewModelScope.launch {
                delay(1000)
                CurrentPartyByUserManager.getInstance().queryMyRoomStatus(null, null)
            }
        }
    }

    /**
     * 显示我的房间
     */
    private fun showDefaultAddRoomHeader() {
        // Shows a single own-room card carrying whatever status is cached in myRoomStatusResult
        // before the party list arrives. A later recommendResult with data replaces it.
        if(mPartyListViewModel.isShowMyRoom()) {
            val list = arrayListOf<PartyRecommendMediaCardBean>()
            val myRoom = PartyRecommendMediaCardBean(null)
            myRoom.type = 0
            myRoom.myRoomStatus = mPartyListViewModel.myRoomStatusResult.value

            list.add(myRoom)

            adapter.setNewData(list)
            if(mHeaderView?.parent == null) {
                mProvider.getListAdapter().addHeaderView(mHeaderView)
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIEND_PARTYROOM_EXPOSURE")
            }
        }
    }

    /**
     * The placeholder card is shown first, and then the real list is requested.
     */
    override fun initBlock() {
        showDefaultAddRoomHeader()
        mPartyListViewModel.getPartyList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in init.
        EventBus.getDefault().unregister(this)
        mCreateRoomDialog?.let {
            it.dismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses the room-status queries while the block is paused, but only when the own-room
        // card is enabled; onResume queries again.
        if(mPartyListViewModel.isShowMyRoom()) {
            CurrentPartyByUserManager.getInstance().pauseQueryMyRoomStatus();
        }
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        // Refreshes the list and re-reports exposures of the currently visible cards. It restarts
        // the room-status query if the own-room card is shown, and reports the header exposure
        // again if the header is attached.
        mPartyListViewModel.getPartyList()
        cobubVisible()
        if(mPartyListViewModel.isShowMyRoom()) {
            CurrentPartyByUserManager.getInstance().queryMyRoomStatus(null, null)
        }
        if(mHeaderView?.parent != null) {
            ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIEND_PARTYROOM_EXPOSURE")
        }
    }
}
