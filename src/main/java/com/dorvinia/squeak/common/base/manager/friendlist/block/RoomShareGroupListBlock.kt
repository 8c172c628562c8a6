/*
 * Shows a horizontal strip of the user's groups inside a room share panel and shares the current
 * room, trend, group or activity to a tapped group. The constructor pushes the ids into the shared
 * MyRoomGroupManager, finds the views, builds the adapter, then requests the first page of groups.
 * refreshRv turns a fetched list into adapter rows: a leading placeholder, at most five groups,
 * and an optional "more" row. A tap on a group plays a mark animation, reports the click, starts
 * the share through a view model, then removes the row and fetches the list again. EventBus
 * RefreshFriendList events and the manager's share service feed the same fetch and report paths.
 */
package com.dorvinia.squeak.common.base.manager.friendlist.block

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.event.RefreshFriendList
import com.dorvinia.squeak.common.base.manager.friendlist.MyRoomGroupManager
import com.dorvinia.squeak.common.base.manager.friendlist.item.GroupListItem
import com.dorvinia.squeak.common.base.manager.friendlist.shareservice.ShareGroupListService
import com.dorvinia.squeak.common.base.manager.friendlist.viewmodel.ActivityShareViewModel
import com.dorvinia.squeak.common.base.manager.friendlist.viewmodel.RoomShareViewModel
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.router.provider.record.ShareUrlReqType
import com.dorvinia.squeak.common.base.share.ShareDialogTracker
import com.dorvinia.squeak.common.base.utils.CollectionUtils
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

import java.util.ArrayList

import kotlin.Unit
import kotlin.jvm.JvmOverloads

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 在房间里面, 内部分享群组列表
 */
class RoomShareGroupListBlock @JvmOverloads constructor(
    @ShareUrlReqType val shareType: Int,
    mLifeCycleOwner: LifecycleOwner,
    containerView: View?,
    private var mPartyId: Long,
    private var mTrendId: Long,
    private var mGroupId: Long,
    private var mContentId: String?,
    private var mActionType: Int,
    private var mModeStr: String?,
    val isActivityShareType: Boolean = false,
    val title: String = "",
    val subTitle: String = "",
    val imgUrl: String = "",
    val action: String = "",
    //以下字段主要用于上报
    val activitySource: String = "",
    val activityType: String = "",
    val gameId: Long? = null
) :
    BaseBlock(mLifeCycleOwner) {

    /**
     * Receives the result of the first group request only: null when requestGroupListAtFirst
     * fails, otherwise the full fetched list before it is trimmed for display.
     */
    var onGroupListRequestResultCallback: ((List<ZYGroupModelPtlbuf.Group>?) -> Unit)? =
        null

    /**
     * Set in onDestroy. refreshRv checks it so that late network or delayed-handler callbacks
     * never touch the adapter after the block is destroyed.
     */
    private var mIsDestroy: Boolean = false
    /**
     * Root view holding every child view looked up in initView. Its context must be a
     * FragmentActivity, because init casts it to one to obtain the view models.
     */
    private var mContainerView: View? = containerView
    /**
     * Once any refresh has shown the "more" row, this stays true in the shown code. Every later
     * setLoadMoreView call then appends the row again, even when the new list is shorter than
     * five.
     */
    private var mIsShowMore: Boolean = false
    private var rvFriendList: RecyclerView? = null
    private var tvFriendListMore: TextView? = null
    private var iftvFriendListMore: IconFontTextView? = null
    private var cvGroupList: View? = null
    private var cvFriendList: View? = null
    private var tvFriendMKTip: TextView? = null
    /**
     * Public so that other code can reach the delegate. It builds GroupListItem rows and handles
     * every child click, including the "more" row and the share taps.
     */
    var mItemDelegate: LzItemDelegate<ZYGroupModelPtlbuf.Group>? = null
    private var mListAdapter: BaseQuickAdapter<ZYGroupModelPtlbuf.Group, *>? = null
    private var tvOtherTips: View? = null

    private var roomShareViewModel: RoomShareViewModel? = null
    private var activityShareViewModel: ActivityShareViewModel? = null

    /**
     * Passed to MyRoomGroupManager so that shares made from the full group list screen are
     * reported with this block's shareType and business ids.
     */
    private var mService: ShareGroupListService? = null

    /**
     * Registers for RefreshFriendList only if not already registered, since EventBus throws on a
     * second registration of the same subscriber.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The manager keeps these ids in shared state, so the most recently created block decides
        // what the group list activity shares.
        MyRoomGroupManager.setPartyId(mPartyId)
        MyRoomGroupManager.setTrendId(mTrendId)
        MyRoomGroupManager.setGroupId(mGroupId)

        // Both view models are scoped to the hosting activity. Blocks and screens inside that
        // activity therefore share the same instances.
        roomShareViewModel =
            ViewModelProviders.of(mContainerView?.context as FragmentActivity).get(RoomShareViewModel::class.java)
        activityShareViewModel =
            ViewModelProviders.of(mContainerView?.context as FragmentActivity).get(ActivityShareViewModel::class.java)

        // Order matters: initList needs rvFriendList from initView, and initEmptyView needs the
        // adapter created by initList.
        initView()
        initList()
        initEmptyView()
        initData()
        requestData()

        // Called back by MyRoomGroupManager for shares started elsewhere. A result is reported
        // with the business id the manager supplies, and each picked group is reported as a click.
        mService = object : ShareGroupListService {
            override fun shareGroupResult(rCode: Int?, toGroupId: Long, businessId: Long) {
                reportShareResult(rCode, toGroupId, businessId.toString())
            }

            override fun toShareListClick(
                shareCount: Int,
                shareUsers: List<ZYGroupModelPtlbuf.Group>
            ) {
                // Only activity shares are performed here. For other types this callback only
                // reports clicks, so the share itself must happen on the caller's side.
                if (isActivityShareType) {
                    sharedActivityGroups(shareUsers)
                }
                for (user in shareUsers) {
                    reportClick(user)
                }
            }
        }

        MyRoomGroupManager.setShareService(mService)
    }

    private fun initData() {
    }

    /**
     * Shows the "other" title when either the friend panel or the group panel is visible, and
     * hides it only when neither is.
     */
    private fun setTvOtherVisibility(
        friendsView: View?,
        groupsView: View?,
        tvOthersTitle: View?
    ) {
        if ((friendsView != null && friendsView.visibility == View.VISIBLE) ||
            (groupsView != null && groupsView.visibility == View.VISIBLE)
        ) {
            tvOthersTitle?.visibility = View.VISIBLE
        } else {
            tvOthersTitle?.visibility = View.GONE
        }
    }

    /**
     * Changes the group panel only on a real transition, VISIBLE to GONE or GONE to VISIBLE, and
     * updates the title in both cases. A panel that is INVISIBLE is left as it is.
     */
    private fun setViewVisible(isShowFriendList: Boolean) {
        if (cvGroupList != null && cvGroupList?.visibility == View.VISIBLE && !isShowFriendList) {
            cvGroupList?.visibility = View.GONE
            setTvOtherVisibility(cvFriendList, cvGroupList, tvOtherTips)
        } else if (cvGroupList != null && cvGroupList?.visibility == View.GONE && isShowFriendList) {
            cvGroupList?.visibility = View.VISIBLE
            setTvOtherVisibility(cvFriendList, cvGroupList, tvOtherTips)
        }
    }

    private fun gotoGroupListActivity(context: Context?) {
        if (context != null) {
            NavActivityUtils.startShareGroupListActivity(context)
        }
    }

    /**
     * First load. On success the result also goes to refreshRv with isFirst true, so an empty
     * answer hides the group panel instead of showing the empty view.
     */
    private fun requestData() {
        MyRoomGroupManager.requestGroupListAtFirst(object : MyRoomGroupManager.IGetListListener {
            override fun onGetListFailed(failType: Int) {
                onGroupListRequestResultCallback?.invoke(null)
            }

            override fun onGetListSuccess(
                userList: MutableList<ZYGroupModelPtlbuf.Group>,
                isLastTag: Boolean
            ) {
                onGroupListRequestResultCallback?.invoke(userList)
                refreshRv(userList, true)
            }
        })
    }

    /**
     * 群组列表 space
     */
    private fun initList() {
        // Horizontal layout so the groups scroll sideways in a single row.
        val manager = LinearLayoutManager(mContainerView?.context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        rvFriendList?.layoutManager = manager

        //item点击监听
        mItemDelegate = object : LzItemDelegate<ZYGroupModelPtlbuf.Group>() {
            override fun onCreateItemModel(
                viewGroup: ViewGroup?,
                viewType: Int
            ): BaseItemModel<ZYGroupModelPtlbuf.Group> {
                return GroupListItem(viewGroup!!, viewType)
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // Guards run in order: a repeat click within 1000 ms, no network connection, then
                // a stale position beyond the adapter data. Each guard returns before anything is
                // shared.
                super.onItemChildClick(adapter, view, position)
                if (ButtonUtils.isFastDoubleClick(-1, 1000)) {
                    return
                }
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return
                }
                if (position >= mListAdapter?.data?.size!!) {
                    return
                }
                when {
                    view?.id == R.id.item -> {
                        val list = mListAdapter?.data as MutableList<ZYGroupModelPtlbuf.Group>
                        val listItem = list?.get(position)
                        // The "more" row is recognised by its sentinel groupId. It copies the
                        // share context into the manager and opens the full group list instead of
                        // sharing.
                        val clickMore = listItem?.groupId == GroupListItem.TYPE_MORE_ID
                        if (clickMore) {
                            MyRoomGroupManager.setContentId(mContentId)
                            MyRoomGroupManager.setModeStr(mModeStr)
                            MyRoomGroupManager.setActionType(mActionType)
                            // The page marker is "1vN" in a meet room and empty otherwise,
                            // matching the page field of the click event below.
                            MyRoomGroupManager.setPage(if (ModuleServiceUtil.LiveService.module.isMeetRoom) "1vN" else "")
                            gotoGroupListActivity(rvFriendList?.context)
                        } else {
                            val shapeIv =
                                view?.findViewById<View>(R.id.ivPortraitShape)
                            // A visible mark means this row is already animating or was just
                            // shared. Only rows whose mark is GONE start a share, which prevents
                            // double sends before the row is removed.
                            if (shapeIv?.visibility == View.GONE) {
                                startShapeAnim(view, list, position)
                                val user = list?.get(position)
                                user?.let {
                                    reportClick(user)

                                    // Activity shares return here, so none of the party, trend or
                                    // group shares below run for them.
                                    if (isActivityShareType) {
                                        sharedActivityGroups(user = listOf(user))
                                        return
                                    }

                                    // These three checks are independent. A block built with more
                                    // than one non-zero id sends one share for each non-zero id to
                                    // the same group.
                                    if (mPartyId != 0L) {
                                        var page = "room"
                                        //如果是一比N房间分享, 则加映射字段标识:1vN
                                        if (ModuleServiceUtil.LiveService.module.isMeetRoom) {
                                            page = "1vN"
                                        }
                                        val partyId = mPartyId
                                        val actionType = mActionType
                                        val activityPosition = position.toString()
                                        val groupId = user.groupId
                                        val contentId = mContentId ?: ""
                                        val mode = mModeStr ?: ""
                                        // partyType is "audience" or "ordinary" only inside a meet
                                        // room, and an empty string elsewhere.
                                        val partyType = if(ModuleServiceUtil.LiveService.module.isMeetRoom) {
                                            if(ModuleServiceUtil.LiveService.module.isAudienceMode)"audience" else "ordinary"
                                        } else ""
                                        // Only mode "1" adds gameId to the event. The id comes
                                        // from the live game info, and when that is missing or 0
                                        // the module's current game id is used.
                                        if (mModeStr == "1") {
                                            var gameId = ModuleServiceUtil.LiveService.module.liveGameInfo?.gameId ?: 0L
                                            if (gameId == 0L){
                                                gameId = ModuleServiceUtil.LiveService.module.getCurrentGameId()
                                            }
                                            ZYUmsAgentUtil.onEvent(
                                                "EVENT_PARTY_PARTYROOM_INVITE_ROOM_TOAST_CLICK",
                                                "partyId",
                                                partyId,
                                                "type",
                                                "group",
                                                "contentId",
                                                contentId,
                                                "source",
                                                actionType,
                                                "position",
                                                activityPosition,
                                                "mode",
                                                mode,
                                                "communityId",
                                                groupId,
                                                "partyType",
                                                partyType,
                                                "gameId",
                                                gameId.toString(),
                                                "page",
                                                page
                                            )
                                        } else {
                                            ZYUmsAgentUtil.onEvent(
                                                "EVENT_PARTY_PARTYROOM_INVITE_ROOM_TOAST_CLICK",
                                                "partyId",
                                                partyId,
                                                "type",
                                                "group",
                                                "contentId",
                                                contentId,
                                                "source",
                                                actionType,
                                                "position",
                                                activityPosition,
                                                "mode",
                                                mode,
                                                "communityId",
                                                groupId,
                                                "partyType",
                                                partyType,
                                                "page",
                                                page
                                            )
                                        }
                                        // The extra argument is the group's name and portrait as
                                        // JSON from getGroupInfoJson. The callback reports the
                                        // result code with the party id as business id.
                                        roomShareViewModel?.shareRoomToGroup(
                                            0,
                                            mPartyId,
                                            user.groupId,
                                            getGroupInfoJson(
                                                user
                                            )
                                        ) { reportShareResult(it, user.groupId, mPartyId.toString()) }
                                    }

                                    if (mTrendId != 0L) {
                                        roomShareViewModel?.shareTrendToGroup(
                                            mTrendId,
                                            user.groupId
                                        ) {
                                            reportShareResult(
                                                it,
                                                user.groupId,
                                                mTrendId.toString()
                                            )
                                        }
                                    }
                                    if (mGroupId != 0L) {
                                        roomShareViewModel?.shareGroupToGroup(
                                            user.groupId,
                                            mGroupId
                                        ) {
                                            reportShareResult(
                                                it,
                                                user.groupId,
                                                mGroupId.toString()
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The same delegate both creates the rows and receives child clicks, so the click handler
        // above covers every row type.
        mListAdapter = LzQuickAdapter<ZYGroupModelPtlbuf.Group>(
            mItemDelegate
        )
        mListAdapter?.setOnItemChildClickListener(mItemDelegate)
        //关闭 item 变化动画
        (rvFriendList?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        rvFriendList?.adapter = mListAdapter
    }

    private fun initEmptyView() {
        // Inflated without a parent, so the adapter gives the empty view its layout params. The
        // adapter shows it only when its data list is empty.
        val emptyView = LayoutInflater.from(mContainerView?.context).inflate(
            R.layout.dialog_share_friend_list_empty, null
        )
        emptyView.findViewById<TextView>(R.id.tvCopy).text = ResUtil.getString(R.string.没有群组了)
        mListAdapter?.setEmptyView(emptyView)
    }

    /**
     * Sends one activity share per group. Each result is reported with activityType as the page
     * business id, not the group or party id.
     */
    private fun sharedActivityGroups(user: List<ZYGroupModelPtlbuf.Group>?) {
        user?.forEach {
            activityShareViewModel?.share(
                ActivityShareViewModel.SHARE_GROUP,
                it.groupId,
                title,
                subTitle,
                imgUrl,
                action
            ) { code -> reportShareResult(code, it.groupId, activityType) }
        }
    }

    /**
     * Maps shareType to the tracker fields. For example, shareType 3 gives businessId = party id,
     * reportJson = gameId text and businessNum 1. shareType 6 gives the trend id and a null
     * businessNum. Types not listed, such as 0, give null for both.
     */
    fun reportClick(user: ZYGroupModelPtlbuf.Group?) {
        val businessId = when (shareType) {
            -1 -> activityType
            1, 2, 3, 4 -> mPartyId.toString()
            5 -> mGroupId.toString()
            6 -> mTrendId.toString()
            else -> null
        }

        val activityId = if (shareType == 3) gameId?.toString() else null
        val page = when (shareType) {
            1 -> 0
            2 -> 2
            3 -> 1
            4 -> 3
            5 -> 1
            else -> null
        }
        ShareDialogTracker.reportItemClick(
            shareType = shareType,
            pageBusinessId = businessId,
            elementBusinessType = "group",
            isSystemDialog = false,
            reportJson = activityId,
            elementBusinessId = user?.groupId,
            elementBusinessContent = null,
            businessNum = page
        )
    }

    /**
     * receiverId is the target group, sent as contentId. businessId names what was shared, as
     * chosen by each caller.
     */
    private fun reportShareResult(rCode: Int?, receiverId: Long, businessId: String) {
        ShareDialogTracker.reportShareResult(
            shareType = shareType,
            isSystemDialog = false,
            pageBusinessId = businessId,
            businessType = "group",
            contentId = receiverId,
            rCode = rCode
        )
    }

    /**
     * Refetch used after a share and on the refresh event. Failures are ignored and the current
     * rows are kept. Success goes through refreshRv with isFirst false.
     */
    fun getData() {
        MyRoomGroupManager.getGroupList(object : MyRoomGroupManager.IGetListListener {
            override fun onGetListFailed(failType: Int) {

            }

            override fun onGetListSuccess(
                userList: MutableList<ZYGroupModelPtlbuf.Group>,
                isLastTag: Boolean
            ) {
                refreshRv(userList)
            }
        })
    }

    fun initView() {
        rvFriendList = mContainerView?.findViewById(R.id.rvFriendMKList)
        tvFriendListMore = mContainerView?.findViewById(R.id.tvFriendMKListMore)
        iftvFriendListMore = mContainerView?.findViewById(R.id.iftvFriendMKListMore)
        tvFriendMKTip = mContainerView?.findViewById(R.id.tvFriendMKTip)
        cvFriendList = mContainerView?.findViewById(R.id.lyFriendList)
        cvGroupList = mContainerView?.findViewById(R.id.lyFriendMKList)
        tvOtherTips = mContainerView?.findViewById(R.id.tvOtherTip)

        // The "more" text and icon in the header are always hidden. The list's own "more" row
        // replaces them.
        tvFriendListMore?.visibility = View.GONE
        iftvFriendListMore?.visibility = View.GONE

        // The group panel starts hidden, and refreshRv shows it once a non-empty list arrives.
        setViewVisible(false)
    }

    /**
     * userList is the adapter's own data list, passed from the click handler. The position check
     * in the delayed block therefore sees any removals made since the tap.
     */
    private fun startShapeAnim(
        view: View?,
        userList: MutableList<ZYGroupModelPtlbuf.Group>,
        position: Int
    ) {
        val ivPortraitShape = view?.findViewById<View>(R.id.ivPortraitShape)
        val iftvShape = view?.findViewById<View>(R.id.iftvShape)
        // The icon grows from 0 to full size on both axes with an overshoot, while the portrait
        // mask fades in. All three run together for 300 ms.
        val animIconX = ObjectAnimator.ofFloat(
            iftvShape,
            "scaleX",
            0.0f,
            1.0f
        ) //改变iconAnima的缩放值以达到缩放动画目的
        val animIconY = ObjectAnimator.ofFloat(iftvShape, "scaleY", 0.0f, 1.0f)
        animIconX.interpolator = OvershootInterpolator()
        animIconY.interpolator = OvershootInterpolator()
        val alphAnim = ObjectAnimator.ofFloat(ivPortraitShape, "alpha", 0.0f, 1.0f)
        val animSetZoom = AnimatorSet()

        animSetZoom
            .play(animIconX)
            .with(animIconY)
            .with(alphAnim)
        animSetZoom.duration = 300

        animSetZoom.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Making the views visible here is what later blocks a second tap on the same row
            // through the GONE check in the click handler.
            override fun onAnimationStart(animation: Animator?) {
                ivPortraitShape?.visibility = View.VISIBLE
                iftvShape?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // 稍后移除已分享的项并隐藏分享标记
                ApplicationUtils.mMainHandler.postDelayed({
                    // Skips the removal when the list shrank during the 300 ms wait, for example
                    // after a refresh. Without this, userList[position] would throw.
                    if (userList.size <= position) return@postDelayed

                    // The row is dropped from the adapter and from the manager's cached list. The
                    // fetch 600 ms later then rebuilds the strip without the shared group.
                    removeItem(
                        user = userList[position],
                        position = position
                    )
                    refreshDataDelay(600)
                    // Hiding the marks lets a recycled view show its next group without the shared
                    // state.
                    ivPortraitShape?.visibility = View.GONE
                    iftvShape?.visibility = View.GONE
                }, 300)
            }
        })
        animSetZoom.start()
    }

    /**
     * Any exception from either removal is swallowed, so a stale position cannot crash the delayed
     * callback.
     */
    private fun removeItem(user: ZYGroupModelPtlbuf.Group?, position: Int){
        try {
            mListAdapter?.remove(position)
            MyRoomGroupManager.remove(
                user
            )
        } catch (e: Exception) {
        }
    }

    private fun refreshDataDelay(delay: Long){
        // Runs getData on the main handler after the delay. It is not cancelled in onDestroy, and
        // refreshRv's mIsDestroy check keeps a late result from being applied.
        ApplicationUtils.mMainHandler.postDelayed({
            getData()
        }, delay)
    }

    override fun onDestroy() {
        // Set before unregistering, so callbacks already in flight see the destroyed state when
        // they reach refreshRv.
        mIsDestroy = true
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the fetch and the adapter update it starts begin on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshData(refreshFriendEvent: RefreshFriendList?) {
        Logz.d("shareParty shareData")
        getData()
    }

    fun refreshRv(
        userList: MutableList<ZYGroupModelPtlbuf.Group>,
        isFirst: Boolean = false
    ) {
        // A copy, so trimming with subList and building rows never change the caller's list.
        val tempUserList: MutableList<ZYGroupModelPtlbuf.Group> =
            ArrayList<ZYGroupModelPtlbuf.Group>(
                userList
            )
        if (!CollectionUtils.isNullOrEmpty(tempUserList) && !mIsDestroy) {
            setViewVisible(true)
            //如果接口返回的列表不到5个
            //显示所有的群组
            val list: MutableList<ZYGroupModelPtlbuf.Group> =
                ArrayList<ZYGroupModelPtlbuf.Group>()
            val group =
                ZYGroupModelPtlbuf.Group.newBuilder().setGroupId(-1).build()
            // For example, 3 groups give 4 rows: the placeholder with groupId -1 first, then all 3
            // groups, with no "more" row unless one was shown before.
            if (userList.size < 5) {
                list.addAll(tempUserList)
                list.add(0, group)
                mListAdapter?.setNewData(list)
                setLoadMoreView(false)
            } else {
                //如果返回的列表大于等于5个的时候
                //只显示前五个，然后还有一个"更多"按钮
                list.addAll(tempUserList.subList(0, 5))
                list.add(0, group)
                mListAdapter?.setNewData(list)
                setLoadMoreView(true)
            }
        } else if (!mIsDestroy) {
            // An empty first load hides the whole panel. An empty later refresh keeps the panel
            // and lets the adapter show its empty view.
            if (isFirst) {
                setViewVisible(false)
            } else {
                mListAdapter?.let {
                    val list: MutableList<ZYGroupModelPtlbuf.Group> =
                        ArrayList<ZYGroupModelPtlbuf.Group>()
                    // A lone placeholder row is kept only when the current last row has groupId
                    // -100. Otherwise the data becomes empty.
                    if (it.data.isNotEmpty() && it.data[it.data.size - 1].groupId == -100L) {
                        val group =
                            ZYGroupModelPtlbuf.Group.newBuilder().setGroupId(-1).build()
                        list.add(0, group)
                    }
                    it.setNewData(list)
                }
                setLoadMoreView(false)
            }
        }
    }

    /**
     * addData appends after the current rows, so it must run after setNewData. Calling it twice
     * without a reset would append a second "more" row.
     */
    fun setLoadMoreView(isMoreBot: Boolean) {
        if (isMoreBot || mIsShowMore) {
            mIsShowMore = true
            mListAdapter?.addData(
                ZYGroupModelPtlbuf.Group.newBuilder().setGroupId(
                    GroupListItem.TYPE_MORE_ID
                ).build()
            )
            mListAdapter?.notifyDataSetChanged()
        }
    }

    companion object{
        /**
         * The inner object is stored as a string, which gives double-encoded JSON such as
         * {"groupInfo":"{\"name\":\"A\",\"groupUrl\":\"u\"}"}. Any exception is printed and an
         * empty string is returned.
         */
        fun getGroupInfoJson(group: ZYGroupModelPtlbuf.Group): String {
            try {
                val json = JSONObject()

                val groupInfo = JSONObject()
                groupInfo.put("name", group.groupName)
                groupInfo.put("groupUrl", group.portraitUrl)
                json.put("groupInfo", groupInfo.toString())

                return json.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }
    }
}
