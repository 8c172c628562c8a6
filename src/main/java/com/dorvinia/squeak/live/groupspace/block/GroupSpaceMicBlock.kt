/*
 * Drives the seat grid of a group voice space and the user's own microphone. Seat poll results are
 * rebuilt into a list of seat wrappers with an invite cell at the end, shown in a three-column
 * recycler. A map from seat uniqueId to list index lets RTC volume reports start or stop each
 * seat's wave animation. The mic toggle keeps micOn, the view model's micIsOpen flag, the RTC role
 * and the user's own seat state in step, and a request flag blocks repeat taps until the
 * permission or guest-operation result arrives. Exits from a tap, a blacklist or a kick all go
 * through exitGroupSpace; the quit result records an occasion type and posts GroupSpaceExitEvent.
 */
package com.dorvinia.squeak.live.groupspace.block

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.dorvinia.cylavik.base.services.coreservices.IOnNetworkChange
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.space.event.GroupSpaceExitEvent
import com.dorvinia.squeak.base.base.space.lifecycle.MinimizeCode
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.registerEventBus
import com.dorvinia.squeak.base.base.utils.unRegisterEventBus
import com.dorvinia.squeak.base.base.utils.visibleIf
import com.dorvinia.squeak.base.base.views.dialogs.BaseDialog
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.event.KickOutUserFromPartyMsgEvent
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.VibratorUtils
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.view.DefaultPageView
import com.dorvinia.squeak.common.base.views.report.ReportUserDialog
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.bean.RoomKickingMemberEvent
import com.dorvinia.squeak.live.groupspace.components.GroupSpaceViewImpl
import com.dorvinia.squeak.live.groupspace.components.IGroupSpaceProcessComponent
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceError
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceErrorEntity
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceInfoEntity
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceInviteEntity
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceMicEntity
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceSeatWrap
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceSkeletonEntity
import com.dorvinia.squeak.live.groupspace.event.KickOutUserFromGroupSpaceMsgEvent
import com.dorvinia.squeak.live.groupspace.fragment.GroupSpacePartyFragment
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceKickOutManager
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceMicInviteAnimatorManager
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceMicSeatManager
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceMicWaveManager
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceEnterPartyViewModel
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceInfoViewModel
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceMicViewModel
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpaceOpenWheatDurationTrack
import com.dorvinia.squeak.live.groupspace.viewmodel.GroupSpacePermissionViewModel
import com.dorvinia.squeak.live.groupspace.views.GroupSpaceMicToggleView
import com.dorvinia.squeak.live.groupspace.views.SpaceInterceptRecyclerView
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceMicTracker
import com.dorvinia.squeak.live.groupspace.widget.GroupSpaceTracker
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager
import com.dorvinia.squeak.live.myroom.components.PartyUserInfoComponent
import com.dorvinia.squeak.live.party.components.IPartyUserInfoComponent
import com.dorvinia.squeak.live.party.models.bean.User
import com.dorvinia.squeak.rtc.RTCLiveConnectManager
import com.dorvinia.squeak.rtc.event.RTCAudioVolumeInfoEvent
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYSpaceBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYSpaceModelPtlbuf
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 麦位信息板块
 */
@SuppressLint("CheckResult")
class GroupSpaceMicBlock(var fragment: GroupSpacePartyFragment, var activity: BaseActivity, containerView: View?, private var provider: IProvider) : GroupSpaceBaseBlock(activity, containerView, false), IGroupSpaceProcessComponent.IGroupSpaceView by GroupSpaceViewImpl() {
    /**
     * Created lazily on the first user info dialog and reused; also used to hide that dialog when
     * a member is kicked or a report is started.
     */
    private var mPartyUserInfoComponent: IPartyUserInfoComponent.IView? = null
    /**
     * Last successful group space info from GroupSpaceInfoManager, also copied into
     * MicSeat.groupSpaceInfoEntity.
     */
    private var groupSpaceInfoEntity: GroupSpaceInfoEntity? = null
    /**
     * One delegate serves the adapter as item factory, item click listener and child click
     * listener.
     */
    private var itemMicListDelegate: LzItemDelegate<GroupSpaceSeatWrap>? = null
    private var groupSpacePermissionViewModel: GroupSpacePermissionViewModel? = null
    private var groupSpaceMicViewModel: GroupSpaceMicViewModel? = null
    private var groupSpaceEnterPartyViewModel: GroupSpaceEnterPartyViewModel? = null
    private var groupSpaceInfoViewModel: GroupSpaceInfoViewModel? = null
    /**
     * Receives spaceSeatList through setNewData on each poll, or skeleton cells before the first
     * poll arrives.
     */
    private var groupSpaceMicAdapter: LzMultiItemQuickAdapter<GroupSpaceSeatWrap>? = null
    /**
     * Type-1 seat wrappers in server order, then one type-0 invite wrapper added by
     * notifyRefreshData. Cleared and rebuilt on every poll result.
     */
    private var spaceSeatList: MutableList<GroupSpaceSeatWrap>? = null//用户数据 不调整顺序
    /**
     * Filled only in notifyRefreshData and emptied in clear. refreshVolume finds a speaker's seat
     * through it, so it must be rebuilt whenever spaceSeatList is.
     */
    private var spaceSeatMap: HashMap<Long, Int>? = null//麦位uniqueId-->下标
    /**
     * Main-looper handler that moves volume callbacks onto the UI thread before they touch views
     * and the seat list.
     */
    private var handler: Handler? = null

    /**
     * Kept so a second invite tap dismisses the open dialog before showing a new one. It is also
     * dismissed and dropped on GroupSpaceExitEvent.
     */
    var inviteToSpaceDlg: DialogFragment? = null
    /**
     * Local record of whether the user's mic should be open. Guest-operation results set it,
     * restore from minimize reloads it, and toggleMic and syncServerState read it.
     */
    private var micOn = false//麦的状态
    /**
     * Set by toggleMic when opening. When the record-permission check succeeds, this flag makes
     * the observer send the open request, then resets it.
     */
    private var operationMic = false;

    //权限相关
    private var isRequestMic = false;

    //网络监听
    private var mNetStateListener: NetWorkChangeListener? = null

    //是否已经显示过了骨架屏了
    private var hasShowSkeleton = false
    /**
     * Seat count reported by the server in the last successful poll.
     */
    private var seatCount = 0
    /**
     * True while the enter view model reports an error status. While it is set, seat and invite
     * taps are ignored.
     */
    private var isStatusError = false
    /**
     * Set when group info comes back with rCode 101, so the later quit result records occasion
     * type 2.
     */
    private var isBanded = false
    /**
     * Set when the user confirms an exit, so the quit result records occasion type 1. Both exit
     * flags are reset in reset().
     */
    private var exitByHand = false
    /**
     * uniqueId of the user's own seat, taken from the last poll. handleMicToggleAnim matches
     * volume reports against it.
     */
    private var mUniqueId = 0

    /**
     * Order matters: views, the adapter and observers are set up in init() before afterInit(). The
     * index map and handler are created last, and are only used by later callbacks.
     */
    init {
        registerEventBus()
        GroupSpaceMicSeatManager.initSeatBgColorList()
        init()
        afterInit()
        spaceSeatMap = HashMap()
        handler = Handler(
            Looper.getMainLooper()
        )
    }

    /**
     * The type-0 wrapper has no seat and renders as the invite button, always as the last cell.
     */
    private fun addInviteData() {
        val groupSpaceSeatWrap = GroupSpaceSeatWrap(null, 0) //用于只有邀请按钮
        spaceSeatList?.add(groupSpaceSeatWrap)
    }

    //添加网络监听
    private fun addNetWorkChangeEvent() {
        // Reuses one listener, so removeNetWorkChangeEvent can unregister the same instance that
        // was registered.
        if (mNetStateListener == null) {
            mNetStateListener = NetWorkChangeListener()
        }
        Logz.tag(MicSeat.TAG).d("添加网络监听")
        ModuleServiceUtil.HostService.module.addNetworkEventListener(mNetStateListener)
    }

    //同步麦的状态
    private fun changeMicStatus() {
        // Re-applies micOn to the UI, RTC role and own seat state, for example after restoring
        // from minimize.
        if (micOn) {
            micOpen()
        } else {
            micClose()
        }
    }

    /**
     * Stops all wave and invite animations and empties both the seat list and the index map, so
     * the next poll rebuilds from scratch.
     */
    private fun clear() {
        GroupSpaceMicWaveManager.clear()
        GroupSpaceMicInviteAnimatorManager.clear()
        spaceSeatMap?.clear()
        spaceSeatList?.clear()
    }

    /**
     * Forwards only the session user's volume entry, matched by comparing uniqueId with the
     * session uid, to the view model. With no match nothing is reported.
     */
    private fun eventVolumeReport(speakerInfoEvent: RTCAudioVolumeInfoEvent) {
        speakerInfoEvent.speakerInfos.find {
            it.uniqueId == ZySessionDbHelper.getSession().sessionUid
        }?.let {
            groupSpaceMicViewModel?.selfVolumeReport(it)
        }
    }

    /**
     * The same exit action runs either at once or from the confirm dialog's callback. It marks the
     * exit as by hand before asking the view model to quit.
     */
    private fun exitSpace() {
        val runableExit = Runnable {
            exitByHand = true
            GroupSpaceMicTracker.clickExitGroupSpace()
            groupSpaceMicViewModel?.exitGroupSpace(this.partyId)
        }

        // The confirm dialog is shown at most once. The flag is stored as soon as the dialog
        // opens, so later exits skip it whether or not that dialog was confirmed.
        if (SharedPreferencesUtils.getMmkvBoolean("KEY_HAS_SHOW_EXIT_GROUP_SPACE_DIALOG", false)) {
            //有展示过就不弹窗了，直接退出吧
            runableExit.run()
        } else {
            BaseDialog.newConfirmDialog(context = activity, titleText = ResUtil.getString(R.string.是否退出语音),
                callback = { runableExit.run() }).show()
            SharedPreferencesUtils.putMmkvBoolean("KEY_HAS_SHOW_EXIT_GROUP_SPACE_DIALOG", true)
        }
    }

    private fun getGroupInfo(groupId: Long = 0L) {
        Logz.tag(MicSeat.TAG).d("群id 为:$groupId")
        // Group ids of zero or less come from a missing provider value, so no request is made.
        if (groupId <= 0) return
        groupSpaceMicViewModel?.updateGroupInfo(groupId)
    }

    /**
     * Builds {"scene":"randomPartyMatch","extraData":{"partyId":<partyId>}} for report requests.
     * It returns an empty string if building the JSON throws.
     */
    internal val reportUserExtra: String
        get() {
            val roomId: Long = partyId
            val body = JSONObject()
            try {
                body.put("scene", "randomPartyMatch")
                val extraData = JSONObject()
                extraData.put("partyId", roomId)
                body.put("extraData", extraData)
                return body.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

    //获取所有的麦位上区成员id
    private val seatUserIdList: ArrayList<Long>
        get() {
            // Only type-1 seat cells count, so the invite and skeleton cells are skipped. Seats
            // without a user id are dropped. The result is passed to the invite dialog as the
            // users already on seats.
            if (spaceSeatList == null || spaceSeatList?.size == 0) return arrayListOf()
            return spaceSeatList?.filter {
                return@filter when (it.type) {
                    1 -> {
                        true
                    }
                    else -> false
                }
            }?.mapNotNull {
                return@mapNotNull it.spaceSeat?.userInfo?.userId
            } as ArrayList<Long>
        }

    /**
     * Drives the level shown on the user's own toggle, and only while it is not muted. Dividing by
     * 2.55 scales the volume down, for example 204 becomes 80 and 51 becomes 20.
     */
    private fun handleMicToggleAnim(speakerInfoEvent: RTCAudioVolumeInfoEvent) {
        val speakerInfo = speakerInfoEvent.speakerInfos.find {
            it.uniqueId.toInt() == mUniqueId
        }
        if (speakerInfo != null) {
            // Only a report entry whose uniqueId equals mUniqueId moves the progress. Reports from
            // other speakers leave the toggle unchanged.
            if (!containerView!!.findViewById<GroupSpaceMicToggleView>(R.id.groupSpaceMicToggleView).isMute) {
                containerView.findViewById<GroupSpaceMicToggleView>(R.id.groupSpaceMicToggleView)
                    .setProgress((speakerInfo.volume / 2.55f).toInt())
            }
        }
    }

    /**
     * Setup order: views and click handlers, then the adapter, then the view model observers, then
     * the seat and volume observers that fill the adapter.
     */
    private fun init() {
        initView()
        initRecyclerView()
        initViewModelData()
        loadData()
    }

    @SuppressLint("CheckResult")
    private fun initRecyclerView() {
        spaceSeatList = ArrayList()
        // Called before any seat data exists, so the toggle starts muted with the RTC mic closed.
        // localChangeMySeat finds no adapter data yet and returns.
        micClose()
        itemMicListDelegate = object : LzItemDelegate<GroupSpaceSeatWrap>() {
            override fun onCreateItemModel(viewGroup: ViewGroup?, viewType: Int): BaseItemModel<GroupSpaceSeatWrap> {
                // The wrapper's type picks the cell: 0 is the invite cell, 1 is a real seat, and
                // any other value, 2 in showSkeleton, is a loading placeholder.
                return when (viewType) {
                    0 -> {
                        GroupSpaceInviteEntity(activity, viewGroup, viewType)
                    }
                    1 -> {
                        GroupSpaceMicEntity(activity, viewGroup, viewType)
                    }
                    else -> {
                        GroupSpaceSkeletonEntity(activity, viewGroup, viewType)
                    }
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Guards against clicks that arrive after the data was replaced by a shorter list.
                if (position >= groupSpaceMicAdapter?.data!!.size) {
                    //位置超出数据范围，不处理
                    return
                }
                //状态错误，禁止点击
                if (isStatusError) {
                    Logz.tag(MicSeat.TAG).d("状态错误，不能点击")
                    return
                }

                // The tapped child is told apart by comparing its id with the ids of the invite
                // and mic layouts found in the container.
                if (view?.id == containerView!!.findViewById<ConstraintLayout>(R.id.clInviteLayout)?.id) {
                    GroupSpaceTracker.performMinimize("other")
                    //邀请上麦点击
                    //避免多个界面叠加
                    if (inviteToSpaceDlg != null && inviteToSpaceDlg?.isAdded == true) {
                        inviteToSpaceDlg?.dismissAllowingStateLoss()
                        inviteToSpaceDlg = null
                    }
                    // The current seat user ids let the invite dialog know who is already on a
                    // seat.
                    inviteToSpaceDlg = ModuleServiceUtil.IMService.invite.show(provider.getGroupId(), partyId, seatUserIdList)
                    inviteToSpaceDlg?.show(fragment.childFragmentManager, "invitedlg")

                    GroupSpaceMicTracker.clickGroupSpaceInviteVersion2()
                } else if (view?.id == containerView.findViewById<ConstraintLayout>(R.id.clMicLayout)?.id) {
                    // Reads the seat at the clicked position. An empty seat leaves tmpUser null,
                    // and showUserInfoDialog then does nothing.
                    var tmpUser: ZYComuserModelPtlbuf.user? = null
                    groupSpaceMicAdapter?.data?.get(position)?.spaceSeat?.apply {
                        tmpUser = this.userInfo
                    }
                    showUserInfoDialog(User.transformProtocol(tmpUser))
                }
            }
        }
        containerView!!.findViewById<SpaceInterceptRecyclerView>(R.id.rvMicList).let {
            val groupSpaceMicAdapter = LzMultiItemQuickAdapter(itemMicListDelegate).apply {
                setUpFetchEnable(false)
                setOnItemClickListener(itemMicListDelegate)
                setOnItemChildClickListener(itemMicListDelegate)
            }
            this.groupSpaceMicAdapter = groupSpaceMicAdapter
            it.adapter = groupSpaceMicAdapter
        }

        containerView.findViewById<SpaceInterceptRecyclerView>(R.id.rvMicList).apply {
            // Turning off item animation avoids animated redraws when single seats are changed
            // with a payload in localChangeMySeat.
            itemAnimator = null
        }

        containerView.findViewById<SpaceInterceptRecyclerView>(R.id.rvMicList).apply {
            // Three columns: positions 0–2 form the first row, 3–5 the second, and so on.
            layoutManager = GridLayoutManager(activity, 3)
        }

        containerView.findViewById<SpaceInterceptRecyclerView>(R.id.rvMicList).apply {
            addItemDecoration(object :
                androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: androidx.recyclerview.widget.RecyclerView,
                    state: androidx.recyclerview.widget.RecyclerView.State
                ) {
                    // This runs for each item laid out, and it also updates the shadow view and
                    // the list padding from the current data size.
                    val data = groupSpaceMicAdapter?.data
                    val size = data?.size ?: 0
                    if (size == 0) {
                        return
                    }
                    //超出两行 显示蒙层
                    var heightInt = 0
                    // More than six cells means more than two rows of three. For example, seven
                    // cells add 100dp of bottom padding and show the shadow. Six or fewer remove
                    // both.
                    if (size > 6) {
                        heightInt = getDp(100)
                    }
                    val shadowView =
                        containerView!!.findViewById<View>(R.id.viewSeatShadow)
                    shadowView.visibleIf(
                        size > 6
                    )
                    containerView.findViewById<SpaceInterceptRecyclerView>(R.id.rvMicList)
                        .setPadding(0, 0, 0, heightInt)

                    outRect.left = getDp(6)
                    outRect.right = getDp(6)
                    //第二行之后添加间距
                    if (parent.getChildAdapterPosition(view) >= 3) {
                        // Positions 3 and above are in the second row or later and get a 12dp top
                        // gap. The first row gets none.
                        outRect.top = getDp(12)
                    }
                }
            })
        }
    }

    @SuppressLint("CheckResult")
    private fun initView() {
        // The exit icon goes through exitSpace, so the one-time confirm dialog applies.
        containerView!!.findViewById<IconFontTextView>(R.id.iftvExit).click({
            //退出
            exitSpace()
        })

        // The 300 ms click throttle and the connection check stack on top of toggleMic's own
        // isRequestMic guard. Taps while RTC is not connecting are ignored.
        containerView.findViewById<GroupSpaceMicToggleView>(R.id.groupSpaceMicToggleView).click(300) {
            //上下麦
            if (RTCLiveConnectManager.isConnecting()) {
                toggleMic()
            }
        }

        //拦截底部区域的点击
        containerView.findViewById<View>(R.id.viewBottomClickArea).click({})
    }

    @SuppressLint("CheckResult")
    private fun initViewModelData() {
        // All view models come from the activity's ViewModelProvider, so they are shared with
        // other blocks of the same activity.
        groupSpacePermissionViewModel = ViewModelProvider(activity).get(GroupSpacePermissionViewModel::class.java)
        groupSpacePermissionViewModel?.mSpacePartyRecordPermissionLiveData?.observe(activity, Observer { permissionData ->
            if (permissionData.isSuccess) {
                // A successful permission check after a toggle-open sends guest operation 1.
                // isRequestMic stays set until that operation's result clears it.
                if (operationMic) {
                    groupSpaceMicViewModel?.sendRequestPartyFunModeGuestOperation(partyId, 1, 1, true)
                    operationMic = false
                } else {
                    isRequestMic = false
                }
            } else {
                // Permission denied: the request guard is released and the mic that toggleMic
                // opened is closed again.
                isRequestMic = false
                micClose()
            }
        })

        groupSpaceMicViewModel = ViewModelProvider(activity).get(GroupSpaceMicViewModel::class.java)
        groupSpaceInfoViewModel = ViewModelProvider(activity).get(GroupSpaceInfoViewModel::class.java)
        groupSpaceEnterPartyViewModel = ViewModelProvider(activity).get(GroupSpaceEnterPartyViewModel::class.java)
        groupSpaceEnterPartyViewModel?.apply {
            errorStatusLiveData?.observe(activity, Observer {
                // An error status destroys the seat manager and blocks seat clicks. A later normal
                // status lets clicks through again.
                if (it.isError()) {
                    this@GroupSpaceMicBlock.isStatusError = true
                    Logz.tag(MicSeat.TAG).d("房间是异常的,需要销毁声网")
                    GroupSpaceMicSeatManager.destroy()
                } else {
                    this@GroupSpaceMicBlock.isStatusError = false
                    Logz.tag(MicSeat.TAG).d("房间是正常的")
                }
            })
        }

        groupSpaceMicViewModel?.requestPartyFunModeGuestOperation?.observe(activity, Observer {
            // Every guest-operation result releases the toggle guard, whatever its outcome.
            isRequestMic = false
            if (it.success) {
                if (it.operation == 1) {
                    // toggleMic calls micOpen before requesting, so a successful operation 1
                    // normally finds micIsOpen already true. Only a successful request that did
                    // not come from a tap, with the mic still closed, opens it here.
                    if (groupSpaceMicViewModel?.micIsOpen == true) {
                        Logz.tag(MicSeat.TAG).d("请求成功，但是已经在麦上啦，不需要刷新UI")
                    } else if (!it.isByHand) {
                        //不是手动的打开的
                        micOpen()
                    }
                    // Duration tracking starts on each successful open. A successful operation 3
                    // made by hand reports the tracked duration.
                    GroupSpaceOpenWheatDurationTrack.startTimeDuration()
                    micOn = true
                } else if (it.operation == 3) {
                    micOn = false
                    if (it.isByHand) GroupSpaceOpenWheatDurationTrack.trackOpenWheatDuration()
                }
            } else {
                // Failed open: local UI and RTC are closed again and micOn is cleared. A failed
                // operation 3 also clears micOn; the mic was already closed locally.
                if (it.operation == 1) {
                    micClose()
                    micOn = false
                } else if (it.operation == 3) {
                    micOn = false
                }
            }
        })

        groupSpaceMicViewModel?.showLoadingLiveData?.observe(activity, Observer {
            if (it) {
                activity.showProgressDialog(false)
            } else {
                activity.dismissProgressDialog()
            }
        })

        groupSpaceMicViewModel?.quitRoomData?.observe(activity, Observer {
            if (it.rcode == 0) {
                // Posting null clears the stored token response once the quit succeeds.
                groupSpaceEnterPartyViewModel?.mITResponseUpdatePartyAgoraTokenLiveData?.postValue(null);

                DebugUtil.toast("退出群组空间成功")
                //1为手动点击，2为黑名单，3为其他错误信息
                if (exitByHand) {
                    // Priority: an exit by hand wins over a blacklist exit, and any other exit is
                    // type 3.
                    GroupSpaceInfoManager.occasionType = 1
                } else if (isBanded) {
                    GroupSpaceInfoManager.occasionType = 2
                } else {
                    GroupSpaceInfoManager.occasionType = 3
                }
                // Lets the next space entry show skeleton cells again.
                hasShowSkeleton = false
                Logz.tag("退房").d("退房成功，post GroupSpaceExitEvent")
                EventBus.getDefault().post(GroupSpaceExitEvent(true))
            } else {
                DebugUtil.toast("退出群组空间失败")
                Logz.tag("退房").d("退房失败，post GroupSpaceExitEvent")
                EventBus.getDefault().post(GroupSpaceExitEvent(false))
            }
        })

        groupSpaceMicViewModel?.groupInfoData?.observe(activity, Observer {
            if (it.requestSuccess) {
                Logz.tag(MicSeat.TAG).d("请求群信息成功,需要刷新界面,保持数据最新")
                // The admin list is emptied and refilled, so a group with no admins leaves it
                // empty, not stale.
                MicSeat.adminUserIds?.clear()
                it.group?.apply {
                    //刷新管理员列表
                    if (adminUserIdsList != null)
                        MicSeat.adminUserIds?.addAll(adminUserIdsList)
                }
                Logz.tag(MicSeat.TAG).d("请求群信息成功,管理员的列表大小为:${MicSeat.adminUserIds?.size}")
                // A missing group leaves the creator id at 0. getTargetUserRole and
                // getUserFirstRole read these values.
                MicSeat.GroupCreatorId = it.group?.creatorId ?: 0L
                MicSeat.role = it.role
                MicSeat.userStatus = it.userStatus
                // Rebinds every cell so it picks up the new creator, admin and role values.
                groupSpaceMicAdapter?.notifyDataSetChanged()
            } else {
                Logz.tag(MicSeat.TAG).d("请求群信息失败")
            }
        })

        groupSpaceMicViewModel?.kickLiveData?.observe(activity, Observer {
            if (it) {
                ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.踢出成功))
            } else {
                ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.操作失败))
            }
        })
    }

    private fun loadData() {
        // The block's main data path: each seat poll result replaces the whole seat list.
        GroupSpaceMicSeatManager.mSeatPollingData.observe(activity, Observer<PostWrapper<*>?> { postWrapper ->
            activity.dismissProgressDialog()
            //空数据处理
            if (postWrapper == null || !postWrapper.isSuccess) {
                // A null or failed result clears seats and animations and refreshes the adapter
                // with the emptied list.
                clear()
                groupSpaceMicAdapter?.notifyDataSetChanged()
                Logz.tag(MicSeat.TAG).d("清空数据")
                return@Observer
            }

            if (postWrapper.isSuccess) {
                clear()
                // Recomputed from zero on every poll. Only seats in state 3 are counted, so seats
                // in states 3, 4 and 3 give 2.
                MicSeat.seatOnLineCount = 0
                seatCount = (postWrapper.data as ZYSpaceBusinessPtlbuf.ResponseSpaceSeatInfo?)?.seatsCount ?: 0
                (postWrapper.data as ZYSpaceBusinessPtlbuf.ResponseSpaceSeatInfo?)?.seatsList
                    .let(fun(it: MutableList<ZYSpaceModelPtlbuf.SpaceSeat?>?) {
                        Logz.tag(MicSeat.TAG).d("请求坐席列表数据成功,数据大小为:${it?.size}")
                        if (it != null && it.size > 0) {
                            showMicListView()
                            for (seat in it) {
                                // Null seats are skipped, so they get no cell and no index.
                                if (seat == null) continue
                                if (seat.state == 3) {
                                    MicSeat.seatOnLineCount += 1
                                }
                                val uid = ZySessionDbHelper.getSession().sessionUid
                                // For the user's own seat, the server state is checked against
                                // micOn and its uniqueId is stored for the toggle's volume
                                // display.
                                if (seat.userInfo?.userId == uid) {
                                    //同步服务端的麦位状态
                                    syncServerState(seat)
                                    mUniqueId = seat.uniqueId
                                }
                                val groupSpaceSeatWrap = GroupSpaceSeatWrap(seat, 1)
                                spaceSeatList?.add(groupSpaceSeatWrap)
                                // Each wrapper records its own index in the list.
                                groupSpaceSeatWrap.position = (spaceSeatList?.indexOf(groupSpaceSeatWrap))
                            }
                            // Builds the index map, appends the invite cell and hands the list to
                            // the adapter.
                            notifyRefreshData()
                            Logz.tag(MicSeat.TAG).d("获取坐席数据 成功,seatsCount=" + (postWrapper.data as ZYSpaceBusinessPtlbuf.ResponseSpaceSeatInfo?)?.seatsCount + ",数据大小为=" + (postWrapper.data as ZYSpaceBusinessPtlbuf.ResponseSpaceSeatInfo?)?.seatsList?.size)
                        } else {
                            // A successful poll with no seats shows the retry page instead of the
                            // grid.
                            showEmptyView()
                            Logz.tag(MicSeat.TAG).d("获取坐席数据成功，但是没有数据，显示空数据")
                        }
                    })
            } else {
                clear()
                showEmptyView()
                Logz.tag(MicSeat.TAG).d("获取坐席数据 失败")
            }
        })

        // Observed with the fragment as owner, unlike the other observers, which use the activity.
        GroupSpaceMicSeatManager.mSpaceAudioVolumeData.observe(fragment, Observer<RTCAudioVolumeInfoEvent?> {
            if (it != null) {
                onEventAudioVolumeIndication(it)
            }
        })

        groupSpaceEnterPartyViewModel?.mEnterSpacePartyLiveData?.observe(activity, Observer<PostWrapper<*>> {
            if (it.isSuccess) {
                Logz.tag(MicSeat.TAG).d("postWrapper.isSuccess")
                //获取群空间信息
                GroupSpaceInfoManager.mGroupSpaceInfoEntityLiveData.observe(activity, Observer<PostWrapper<*>?> {
                    // Each successful enter adds this observer for group space info. A failure
                    // with rCode 101 marks a blacklist and starts the exit.
                    if (it == null) return@Observer
                    if (it.isSuccess) {
                        Logz.tag(MicSeat.TAG).d("群空间信息数据为:" + it.data)
                        groupSpaceInfoEntity = it.data as GroupSpaceInfoEntity?
                        MicSeat.groupSpaceInfoEntity = groupSpaceInfoEntity
                        groupSpaceMicAdapter?.notifyDataSetChanged()
                    } else {
                        Logz.tag(MicSeat.TAG).d("群空间信息暂时没有数据回调")
                        if ((it.data as GroupSpaceInfoEntity?)?.rCode == 101) {//黑名单
                            isBanded = true
                            groupSpaceMicViewModel?.exitGroupSpace(partyId)
                        }
                    }
                })
            }
        })
    }

    /**
     * Finds the first cell whose seat user is the session user. It rebuilds that seat with state 3
     * (open) or 4 (closed) and redraws only that cell. If the user has no seat, nothing changes.
     */
    private fun localChangeMySeat(micOn: Boolean) {
        val uid = ZySessionDbHelper.getSession().sessionUid
        if (groupSpaceMicAdapter?.data == null) return
        var position = -1
        for ((index, groupSpaceSeatWrap) in groupSpaceMicAdapter?.data!!.withIndex()) {
            if (groupSpaceSeatWrap.spaceSeat?.userInfo?.userId == uid) {
                position = index
                break
            }
        }

        if (position == -1) return

        groupSpaceMicAdapter?.getItem(position)?.apply {
            this.spaceSeat =
                this.spaceSeat?.toBuilder()?.setState(if (micOn) 3 else 4)
                    ?.build()
            // Passing the item as payload redraws only this cell, not the whole list.
            groupSpaceMicAdapter?.notifyItemChanged(position, this)
            Logz.tag(MicSeat.TAG).d("刷新坐席信息，位置: $position micOn:$micOn")
        }
    }

    /**
     * Closing sets micIsOpen to false, mutes the toggle, passes role 2 with the fixed role key,
     * closes the RTC mic and marks the user's own seat as state 4. micOn itself is left to the
     * callers.
     */
    private fun micClose() {
        groupSpaceMicViewModel?.micIsOpen = false
        containerView!!.findViewById<GroupSpaceMicToggleView>(R.id.groupSpaceMicToggleView).muted()
        RTCLiveConnectManager.configRole("Lizhi_Tiya_Group_20220112", 2);
        RTCLiveConnectManager.closeMic()
        localChangeMySeat(false)
    }

    /**
     * The mirror of micClose: role 1, mic open, own seat state 3. micOn is not changed here.
     */
    private fun micOpen() {
        groupSpaceMicViewModel?.micIsOpen = true
        containerView!!.findViewById<GroupSpaceMicToggleView>(R.id.groupSpaceMicToggleView).muteOn()
        RTCLiveConnectManager.configRole("Lizhi_Tiya_Group_20220112", 1);
        RTCLiveConnectManager.openMic()
        localChangeMySeat(true)
    }

    /**
     * The map is built from the server-ordered list before it is capped and before the invite cell
     * is added. For example, four seats give indices 0–3, and MicSeat.seatCount becomes 5 with the
     * invite cell.
     */
    private fun notifyRefreshData() {
        for ((i, value) in spaceSeatList!!.withIndex()) {
            value.spaceSeat?.let { spaceSeatMap?.put(it.uniqueId.toLong(), i) }
        }
        if (spaceSeatList!!.size > MicSeat.MAX_ONLINE) spaceSeatList = spaceSeatList!!.subList(0, 49) //只显示50个数据
        addInviteData()
        MicSeat.seatCount = spaceSeatList?.size ?: 0
        groupSpaceMicAdapter?.setNewData(spaceSeatList)
    }

    /**
     * Runs on the main handler. It reports the session user's own volume, then for each speaker
     * starts the wave when uniqueId and volume are both above zero, and stops it otherwise. For
     * example, a speaker at volume 0 stops that seat's wave.
     */
    private fun onEventAudioVolumeIndication(speakerInfoEvent: RTCAudioVolumeInfoEvent) {
        handler?.post {
            eventVolumeReport(speakerInfoEvent) //上报服务端
            for (speakerInfo in speakerInfoEvent.speakerInfos) {
                if (speakerInfo == null) continue//首先要保证未Null
                //自己的音量在这里变
                handleMicToggleAnim(speakerInfoEvent)
                if (speakerInfo.uniqueId > 0 && speakerInfo.volume > 0) {
                    refreshVolume(speakerInfo.uniqueId, speakerInfo.volume)
                } else {
                    stopAnimator(speakerInfo.uniqueId)
                }
            }
        }
    }

    private fun refreshAnimator(uniqueId: Long, volume: Int) {
        GroupSpaceMicWaveManager.startPlay(uniqueId, volume)
    }

    private fun refreshVolume(uniqueId: Long, volume: Int) {
        // A list under two entries holds at most the invite cell, so there is no seat to animate.
        if ((spaceSeatList?.size ?: 0) < 2) return
        val index = spaceSeatMap?.get(uniqueId) ?: -1
        if (index >= 0) {
            // The map holds only seats with a non-null spaceSeat, so the index found points at a
            // real seat. A seat in state 3 plays the wave; any other state stops it.
            val spaceSeat = spaceSeatList!![index].spaceSeat!!
            //根据麦位状态判断是否开麦
            if (spaceSeat.state == 3) {
                refreshAnimator(uniqueId, volume)
            } else {
                stopAnimator(uniqueId)
            }
        }
    }

    private fun removeNetWorkChangeEvent() {
        if (mNetStateListener != null) {
            Logz.tag(MicSeat.TAG).d("移除网络监听")
            ModuleServiceUtil.HostService.module.removeNetworkEventListener(mNetStateListener)
        }
    }

    /**
     * Called on space exit. It drops the network listener and clears the exit-reason and error
     * flags so the next entry starts clean.
     */
    private fun reset() {
        removeNetWorkChangeEvent()
        Logz.tag(MicSeat.TAG).d("销毁动画")
        isBanded = false
        exitByHand = false
        isStatusError = false
    }

    /**
     * The retry action requests a fresh seat poll, and its result comes back through the observer
     * in loadData.
     */
    private fun showEmptyView() {
        containerView!!.findViewById<SpaceInterceptRecyclerView>(R.id.rvMicList)?.visibility = View.GONE;
        containerView.findViewById<DefaultPageView>(R.id.defaultPageViewMic).show {
            Logz.tag(MicSeat.TAG).d("点击重新加载数据")
            GroupSpaceMicSeatManager.requestSeatPolling(partyId, true)
        }
    }

    private fun showMicListView() {
        // Does nothing if the grid is already visible. Otherwise it shows the grid and hides the
        // default page.
        if (containerView!!.findViewById<SpaceInterceptRecyclerView>(R.id.rvMicList)?.visibility == View.VISIBLE) {
            //已经是显示啦，就不用管了
            Logz.tag(MicSeat.TAG).d("recyclerView已经是可见了，不需要重新设置")
            return;
        }
        containerView.findViewById<SpaceInterceptRecyclerView>(R.id.rvMicList)?.visibility = View.VISIBLE;

        containerView.findViewById<DefaultPageView>(R.id.defaultPageViewMic).hideAll()
    }

    /**
     * Shows placeholder cells until the first poll replaces them. The count is the known online
     * count, taken as at least 1, plus one, capped at 16. For example, 5 online gives 6 cells,
     * missing info gives 2, and 40 online gives 16. Only the first call after each quit has any
     * effect.
     */
    private fun showSkeleton() {
        if (hasShowSkeleton) return
        hasShowSkeleton = true
        val entityList = ArrayList<GroupSpaceSeatWrap>()
        val onlineCount = ((groupSpaceInfoViewModel?.mGroupSpaceInfoLiveData
            ?.value as PostWrapper<GroupSpaceInfoEntity>?)
            ?.data?.groupSpaceInfo?.space?.onlineCount?.toInt()
            ?: 1).coerceAtLeast(1)
        val showSkeletonCount = (onlineCount + 1).coerceAtMost(16)
        for (i in 0 until showSkeletonCount) {
            entityList.add(GroupSpaceSeatWrap(null, 2))
        }
        groupSpaceMicAdapter?.setNewData(entityList)
    }

    private fun stopAnimator(uniqueId: Long) {
        GroupSpaceMicWaveManager.stopPlay(uniqueId)
    }

    private fun syncServerState(mySpaceSeat: ZYSpaceModelPtlbuf.SpaceSeat) {
        // If the server has the user's seat open while micOn is false, operation 3 is sent to take
        // the user off the mic so the server matches local state.
        if (!micOn && mySpaceSeat.state == 3) {
            Logz.tag(MicSeat.TAG).d("服务端是开麦状态，但是本地是闭麦状态，需要下麦")
            groupSpaceMicViewModel?.sendRequestPartyFunModeGuestOperation(partyId, 3, 1, true)
        }
    }

    private fun toggleMic() {
        // Blocks toggles while an earlier permission or operation request is still pending.
        if (isRequestMic) {
            Logz.tag(MicSeat.TAG).d("不能频繁点击上下麦")
            return
        }
        isRequestMic = true;
        VibratorUtils.vibrator(ApplicationContext.getContext(), 5)
        // Closing: the mic closes locally at once. Online, operation 3 is sent and its result
        // clears micOn. Offline, micOn is cleared directly with no request.
        if (micOn) {
            //当前是开麦状态，关麦
            micClose()
            if (ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                groupSpaceMicViewModel?.sendRequestPartyFunModeGuestOperation(partyId, 3, 1, true)
            } else {
                micOn = false
            }
            GroupSpaceMicTracker.clickOperationMic("closed")
        } else {
            // Opening: the mic opens locally first, then the record-permission check runs. Its
            // observer sends operation 1 because operationMic is set.
            micOpen()
            GroupSpaceMicTracker.clickOperationMic("open")
            operationMic = true
            groupSpacePermissionViewModel?.checkRecordPermission(activity, true)
        }
    }

    //关闭用户信息弹窗
    fun closeUserInfoDlg() {
        // Hides the dialog owned by the lazily created component, if one exists.
        mPartyUserInfoComponent?.hideUserInfoDialog(activity)
    }


    override fun getActivityContext(): Context {
        return activity
    }


    override fun getPartyId(): Long {
        // Defaults to 0 before the enter view model holds a party id. Every request in this block
        // uses this value.
        return groupSpaceEnterPartyViewModel?.partyId ?: 0L
    }

    override fun getPartyOwnerId(): Long {
        return MicSeat.GroupCreatorId
    }


    /**
     * Role of another user: 4 for the group creator, 2 for a listed admin, 0 otherwise, including
     * null or non-positive ids. The creator check comes first, so a creator who is also on the
     * admin list gets 4.
     */
    override fun getTargetUserRole(userId: Long?): Int {
        if (userId == null) {
            return 0
        }
        return if (userId <= 0) {
            0
        } else if (userId == MicSeat.GroupCreatorId) {
            4
        } else if (MicSeat.adminUserIds?.contains(userId) == true) {
            2
        } else {
            0
        }
    }

    /**
     * Role of the session user: 4 as creator. It is 2 if group info returned role 2 or the user is
     * on the admin list, and 0 otherwise.
     */
    override fun getUserFirstRole(): Int {
        val uid = ZySessionDbHelper.getSession().sessionUid
        return if (uid == MicSeat.GroupCreatorId) {
            return 4
        } else if (MicSeat.role == 2) {
            2
        } else if (MicSeat.adminUserIds?.contains(uid) == true) {
            2
        } else {
            0
        }
    }

    override fun onAfterSpaceEnter() {
        super.onAfterSpaceEnter()
        Logz.tag(MicSeat.TAG).d("onAfterSpaceEnter")
        // Group info and skeleton cells are requested once the space has been entered.
        getGroupInfo(provider.getGroupId())
        showSkeleton()
    }

    override fun onClickKickOut(mPartyId: Long, mUserId: Long) {
        groupSpaceMicViewModel?.onClickKickOut(mPartyId, mUserId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the event bus registration made in init.
        unRegisterEventBus()
    }

    //踢人消息下发
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPushKickOutUserFromPartyMsg(event: KickOutUserFromPartyMsgEvent?) {
        // Kicks for other parties and kicks with empty tips are ignored. Otherwise the space is
        // quit at once.
        if (event == null) return
        //不是当前群聊的踢人
        if (event.partyId != partyId) return
        //文案为空不处理
        if (TextUtils.isEmpty(event.kickOutUserTips)) return
        //主动退出房间
        groupSpaceMicViewModel?.exitGroupSpace(partyId)
        //延时发送踢人广播
        ApplicationUtils.mMainHandler.postDelayed({
            // One second later an ERROR_KICKED status is posted, which sets isStatusError and
            // destroys the seat manager through the observer above. The tips are stored for
            // KickOutManager and broadcast.
            groupSpaceEnterPartyViewModel?.errorStatusLiveData?.postValue(
                GroupSpaceErrorEntity(
                    GroupSpaceError.ERROR_KICKED,
                    event.kickOutUserTips
                )
            )
            GroupSpaceKickOutManager.isShowKickOutUserTips = true
            GroupSpaceKickOutManager.kickOutUserTipsText = event.kickOutUserTips
            EventBus.getDefault().post(KickOutUserFromGroupSpaceMsgEvent(event.kickOutUserTips, event.partyId))
        }, 1000)
    }

    //当前群空间有人被踢时，关闭用户信息弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRoomKickingMemberEvent(event: RoomKickingMemberEvent) {
        // Hides the user info dialog only for kicks in the current party.
        if (event.partyId == getPartyId()) {
            mPartyUserInfoComponent?.hideUserInfoDialog(activity)
        }
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        // Group info is fetched again on every resume so admin and creator data stay current.
        getGroupInfo(provider.getGroupId())
    }

    override fun onSpaceEnter() {
        super.onSpaceEnter()
        Logz.tag(MicSeat.TAG).d("onSpaceEnter")
        // Stamps the entry time, starts watching the network and forces the mic closed, so each
        // entry begins muted.
        MicSeat.START_ENTER_SPACE_TIME = System.currentTimeMillis()
        addNetWorkChangeEvent()
        micClose()
    }


    override fun onSpaceExit() {
        super.onSpaceExit()
        reset()
    }

    /**
     * Only EXIT_GROUP saves micOn. Other minimize codes leave the stored status unchanged.
     */
    override fun onSpaceMinimize(minimizeCode: MinimizeCode, saveStateMap: MutableMap<String, Any>) {
        super.onSpaceMinimize(minimizeCode, saveStateMap)
        Logz.tag("haoran").d("触发最小化onSpaceMinimize minimizeCode=$minimizeCode")
        if (minimizeCode == MinimizeCode.EXIT_GROUP) {
            MicSeat.MIC_STATUS = micOn
        }
    }

    override fun onSpaceRestoreFromMinimize(minimizeCode: MinimizeCode, saveStateMap: MutableMap<String, Any>) {
        super.onSpaceRestoreFromMinimize(minimizeCode, saveStateMap)
        Logz.tag("haoran").d("最小化回来 onSpaceRestoreFromMinimize minimizeCode= $minimizeCode")
        // Restores micOn saved by onSpaceMinimize and re-applies it, which also resets the RTC
        // role to match.
        if (minimizeCode == MinimizeCode.EXIT_GROUP) {
            micOn = MicSeat.MIC_STATUS
            Logz.tag("haoran").d("麦的状态为: $micOn")
            changeMicStatus()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receive(event: GroupSpaceExitEvent) {
        // The invite dialog is dismissed only if it is still attached, but the reference is always
        // dropped.
        if (inviteToSpaceDlg != null && inviteToSpaceDlg?.isAdded == true) {
            inviteToSpaceDlg?.dismissAllowingStateLoss()
        }
        inviteToSpaceDlg = null
    }

    companion object {
        var isOpen: Boolean = false
    }

    /**
     * Process-wide state shared with the seat cells and role lookups. Values outlive this block,
     * so MIC_STATUS carries across minimize and restore.
     */
    object MicSeat {
        /**
         * Cell count handed to the adapter, including the invite cell.
         */
        var seatCount = 0
        val TAG = GroupSpaceMicBlock::class.java.simpleName
        /**
         * Number of seats in state 3 in the last poll.
         */
        var seatOnLineCount = 0
        /**
         * Replaced from each successful group info response.
         */
        var adminUserIds: MutableList<Long>? = ArrayList()
        var GroupCreatorId = 0L
        var role = 0
        var userStatus = 0

        var START_ENTER_SPACE_TIME = 0L

        var MIC_STATUS: Boolean = false;//只申明，方便最小化切换的时候操作

        /**
         * Cap on the seat list length applied in notifyRefreshData.
         */
        val MAX_ONLINE = 50
        var groupSpaceInfoEntity: GroupSpaceInfoEntity? = null
    }

    /**
     * Watches network state changes while the user is in the space. It is added on entry and
     * removed on exit.
     */
    inner class NetWorkChangeListener : IOnNetworkChange.Stub() {
        /**
         * Starts as 1, so only a drop to 0 followed by a return to 1 counts as recovery.
         */
        private var curState = 1
        override fun fireState(state: Int) {
            Logz.tag(MicSeat.TAG).d("NetWorkChangeListener fireState state:$state")
            //恢复网络
            if (curState == 0 && state == 1) {
                Logz.tag(MicSeat.TAG).d("恢复网络，刷新坐席...")
                //同步坐席
                if (DataPollingManager.isCheckUpdate()) {
                    // After recovery, if update checking is on, the operation timestamp is reset
                    // and polling restarts to resync seats.
                    DataPollingManager.onUpdateOpTimestamp(25348, 0L)
                    DataPollingManager.startCheckUpdatesPolling(partyId, DataPollingManager.Type.GROUP_SPACE)
                }
            }
            // On loss, all seat waves stop, since volume reports can no longer be trusted.
            if (state == 0) {
                Logz.tag(MicSeat.TAG).d("当前网络丢失了,需要移除掉除自己之外的所有声波信息")
                GroupSpaceMicWaveManager.stopAll()
            }
            // Remembering the last state lets the next call detect the 0→1 transition.
            curState = state
        }
    }

    override fun showUserInfoDialog(userInfo: User?) {
        // The component is created on first use even when the user turns out to be invalid.
        if (mPartyUserInfoComponent == null) {
            mPartyUserInfoComponent = PartyUserInfoComponent.newInstance()
        }
        // Users that are null or have non-positive ids get no dialog.
        if (activity == null || activity.supportFragmentManager == null || userInfo == null || userInfo.userId <= 0) {
            return
        }
        // Passes this block as the component's view, so kick, report and role queries come back to
        // the overrides here.
        mPartyUserInfoComponent!!.showGroupSpaceUserInfoDialog(activity, this@GroupSpaceMicBlock, userInfo, partyId, "", 2, "GroupSpacePartyFragment", provider.getGroupId())
    }

    private var mReportUserDialog: ReportUserDialog? = null

    /**
     * 举报来源
     */
    internal var mReportUserDialogSource: Int = 2

    /**
     * The dialog and its listener are built on the first call and reused. Tapping report closes
     * the user info dialog; all other callbacks go to ReportUserCallback.
     */
    override fun showReportDialog(targetUserId: Long) {
        if (mReportUserDialog == null) {
            mReportUserDialog = ReportUserDialog.newInstance()
            mReportUserDialog!!.setReportListener(object : ReportUserDialog.ReportUserListener by ReportUserCallback(targetUserId, this) {
                override fun clickReport() = closeUserInfoDlg()
            })
        }

        activity?.let {
            mReportUserDialog?.showReportUserDialog(activity, targetUserId)
            GroupSpaceMicTracker.clickUserInfoReport(GroupSpaceTracker.getMode(), targetUserId)
        }
    }

    /**
     * Supplies the group id used for group info, invites and the user info dialog.
     */
    interface IProvider {
        fun getGroupId(): Long
    }

}
