package com.dorvinia.squeak.live.party.fragment

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.bean.im.commentBubble.CommentBubbleManager
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.base.HeadSetManager
import com.dorvinia.squeak.common.base.manager.party.YouthModeSceneManager
import com.dorvinia.squeak.common.base.manager.user.BindPhoneManager
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.IBaseInfoProvider
import com.dorvinia.squeak.live.common.cdn.LiveRDSEventManager
import com.dorvinia.squeak.live.common.manager.EntryPlayManager
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.party.components.IPartyBottomInputComponent
import com.dorvinia.squeak.live.party.components.IPartyCommentComponent
import com.dorvinia.squeak.live.party.components.IPartyOperationDialogComponent
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent
import com.dorvinia.squeak.live.party.helpers.DirectJoinSeatHelper
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo
import com.dorvinia.squeak.live.party.models.bean.PartySeat
import com.dorvinia.squeak.live.party.models.bean.User
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean
import com.dorvinia.squeak.live.party.presenters.PartyProcessPresenter
import com.dorvinia.squeak.live.party.views.gift.GiftExtraInfoManager
import com.dorvinia.squeak.live.party2.mediator.PartyRoomMediator
import com.dorvinia.squeak.live.party2.micSeat.view.MicSeatBlock
import com.dorvinia.squeak.live.party2.partyGame.view.CommentExpandBlock
import com.dorvinia.squeak.live.party2.partyGame.view.CommentMiniBlock
import com.dorvinia.squeak.live.party2.partyGame.view.GameMicSeatBlock
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import org.greenrobot.eventbus.EventBus

class PartyRoomFragment : BaseFragment(), IPartyProcessComponent.IView,
    KeyboardChangeListener.OnSoftKeyBoardChangeListener {
    private var mRootView: View? = null
    private var mPartyId: Long = 0
    private var mCreateTimeMillis: Long = 0
    private var source: String? = null
    private var mPartyRoomMediator: PartyRoomMediator? = null

    private var mPartyProcessPresenter: IPartyProcessComponent.IPresenter? = null

    private var commentComponent: IPartyCommentComponent.IView? = null
    private var entryPlayManager: EntryPlayManager? = null
    private var baseInfoProvider: IBaseInfoProvider? = null
    private var bottomInputComponent: IPartyBottomInputComponent.IView? = null
    private var partyOperationDialogComponent: IPartyOperationDialogComponent.IView? = null
    private lateinit var mMicSeatBlock: MicSeatBlock
    private lateinit var mGameMicSeatBlock: GameMicSeatBlock
    private lateinit var mCommentMiniBlock: CommentMiniBlock
    private lateinit var mCommentExpandBlock: CommentExpandBlock
    private var mAgoraErrorDialog: SafeDialog? = null
    private var mRoomModeViewModel: RoomModeViewModel? = null
    private var partyInfoViewModel: PartyInfoViewModel? = null
    private var enable = true



    override fun isStartInterceptor(): Boolean {
        return false
    }


    override fun isAutoNavigateToBecomeCaller(): Boolean {
        return true
    }

    override fun isPush(): Boolean {
        return true
    }

    /**
     * Builds the room in a fixed order: mediator, then the four blocks, then the shared view
     * models and components, and finally the presenter and party id. Callbacks wired early may
     * read fields that are only filled in further down.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseInfoProvider = activity as IBaseInfoProvider?
        mPartyRoomMediator = PartyRoomMediator(
            this,
            object : PartyRoomMediator.IProvider {
                override fun showLoadingView() {
                    showLoading()
                }

                override fun hideLoadingView() {
                    hideLoading()
                }

                override fun onInitRoom() {
                    // Relies on mPartyProcessPresenter, which is only created near the end of
                    // onViewCreated. A call that arrives before then throws on the !!.
                    mPartyProcessPresenter!!.initWithPartyId(mPartyId)
                }

                override fun showPartyMenuDialog() {
                    onCloseParty()
                }

                override fun showPartyIntroduce(owner: User, introduce: PartyBaseInfo) {
                    this@PartyRoomFragment.showPartyIntroduce(owner, introduce)
                }

                override fun showSharePartyDialog(actionType: Int) {
                    showShareDialog(actionType)
                }

                override fun getChangePasswordSuccessLiveData(): MutableLiveData<Boolean>? {
                    return null
                }

                override fun isMyRoom(): Boolean {
                    // Inside this object, the call resolves to the provider's own isRoomOwner
                    // below, so it always returns false. Seat click handling asks
                    // mPartyProcessPresenter.loginUserIsRoomOwner() instead.
                    return isRoomOwner()
                }

                override fun clearPasswordIfNeed() {

                }

                override fun showPasswordDialog() {
                }

                override fun getLiveAppId(): String? {
                    // With no call info the app id is an empty string, never null.
                    return if (baseInfoProvider!!.myCallInfo == null) "" else baseInfoProvider!!.myCallInfo.appId
                }

                override fun isRoomOwner(): Boolean {
                    return false
                }

                override fun onShowUserInfoDialog(user: User) {
                    this@PartyRoomFragment.showUserInfoDialog(user)
                }
            })
        mPartyRoomMediator!!.onViewCreated(view, savedInstanceState)
        // mRootView must already be assigned before onViewCreated runs. All blocks are built on
        // it, and the !! further down throws if it is still null.
        mCommentMiniBlock =
            CommentMiniBlock(this, mRootView, object : CommentMiniBlock.IProvider {
                override fun getCommendComponent(): IPartyCommentComponent.IView? {
                    return commentComponent
                }

                override fun onExpandClick() {
                    // mCommentExpandBlock is created right after this block. The lateinit is set
                    // by the time a click can reach here.
                    mCommentExpandBlock.showCommendDetailDialog()
                }

                override fun setEntryRoomEnable(enable: Boolean) {
                    entryPlayManager?.setEnable(enable)
                }
            })
        mCommentExpandBlock = CommentExpandBlock(
            this,
            this,
            mRootView,
            object : CommentExpandBlock.IProvider {
                override fun getCommendComponent(): IPartyCommentComponent.IView? {
                    return commentComponent
                }

                override fun isRoomOwner(): Boolean {
                    return false
                }

                override fun onCommendDialogDismiss() {
                    // Closing the expanded comment dialog brings the mini comment block back.
                    mCommentMiniBlock.setVisibility(true)
                }

                override fun requestAddFriend(partyCommentBean: PartyCommentBean?) {
                    commentComponent?.requestAddFriend(partyCommentBean)
                }

                override fun sendComment(commentValue: String) {
                    bottomInputComponent?.sendComment(commentValue)
                }
            }, 1
        )
        mCommentExpandBlock.setOnCommentItemListener(commentListener)
        // Its handlers read mMicSeatBlock, a lateinit created just below. Clicks must not be
        // delivered before that assignment.
        mGameMicSeatBlock = GameMicSeatBlock(this, mRootView, object : GameMicSeatBlock.IProvider {
            override fun getPartyId(): Long {
                return mPartyId
            }

            override fun showUserInfo(user: User) {

            }


            override fun getLiveAppId(): String {
                return if (baseInfoProvider!!.myCallInfo == null) "" else baseInfoProvider!!.myCallInfo.appId
            }

            override fun getPartyBaseInfoData(): MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo> {
                return mPartyRoomMediator!!.partyBaseInfo
            }

            override fun onHostViewClicked(partySeat: PartySeat?) {
                if (partySeat != null && partySeat.seatUser != null) {
                    val user = partySeat.seatUser
                    // Only the room owner tapping someone else gets the host dialog. The owner's
                    // own seat, and every non-owner, get the plain user info dialog.
                    if (mPartyProcessPresenter!!.loginUserIsRoomOwner() && ZySessionDbHelper.getSession().sessionUid != user.userId) {
                        partyOperationDialogComponent!!.showHostAreaDialog(user)
                    } else {
                        showUserInfoDialog(user)
                    }
                }
            }

            override fun onSeatViewClicked(partySeat: PartySeat?, position: Int) {
                if (partySeat == null) return
                // A seat with userId 0 takes the join path. Any other seat is handled only when
                // seatUser is set, and is otherwise ignored.
                if (partySeat.userId == 0L) {
                    // The room owner and hostess get the guest area dialog for the seat instead of
                    // joining it.
                    if (!mPartyProcessPresenter!!.loginUserIsRoomOwner() && !mMicSeatBlock.isHostess) {
                        // Already being on mic stops here with a toast, before the click event is
                        // logged.
                        if (mMicSeatBlock.isOnMic) {
                            ShowUtils.toast(resources.getString(R.string.you_already_on_mic))
                            return
                        }
                        // Logged before the bind-phone check, so the event is sent even when that
                        // dialog blocks the join.
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_PARTY_PARTYROOM_SEAT_CLICK",
                            "position",
                            position,
                            "status",
                            if (partySeat.isLockState) 1 else 0,
                            "partyId",
                            mPartyId,
                            "micNum",
                            mMicSeatBlock.emptySeatCount,
                            "isVoice",
                            if (DirectJoinSeatHelper.getInstance().isJoinDirectSwitch) 1 else 0,
                            "registerType",
                            if (BindPhoneManager.isNeedToBindPhone) "other" else "phone",
                            "userType",
                            "1"
                        )
                        // When this returns true, the waiting panel is not opened for the seat.
                        if (isNeedShowBindPhoneDialog(102)) {
                            return
                        }
                        showWaitingPanel(mPartyId, position)
                    } else {
                        partyOperationDialogComponent!!.showGuestAreaDialog(
                            partySeat.seatUser,
                            partySeat.state,
                            position
                        )
                    }
                } else if (partySeat.seatUser != null) {
                    if (!mPartyProcessPresenter!!.loginUserIsRoomOwner() && !mMicSeatBlock.isHostess) {
                        // In youth mode the click event is skipped, but the user info dialog still
                        // opens.
                        if (!YouthModeSceneManager.getInstance().isOpenYouthMode) {
                            ZYUmsAgentUtil.onEvent(
                                "EVENT_PARTY_PARTYROOM_GUESTHEAD_CLICK",
                                "position",
                                position,
                                "partyId",
                                mPartyId,
                                "liveType",
                                "ordinary"
                            )
                        }
                        showUserInfoDialog(partySeat.seatUser)
                    } else {
                        partyOperationDialogComponent!!.showGuestAreaDialog(
                            partySeat.seatUser,
                            partySeat.state,
                            position
                        )
                    }
                }
            }

            override fun showErrorDialog(error: Int) {
                // Only one error dialog is shown at a time. Further errors that arrive while it is
                // up are dropped, error code included. Both seat blocks write to
                // mAgoraErrorDialog, so this check covers both.
                if (mAgoraErrorDialog != null && mAgoraErrorDialog!!.isShowing) {
                    return
                }
                // Remembers which button closed the dialog: 0 feedback, 1 retry, -1 none
                var dialogBtnType = -1
                mAgoraErrorDialog = showPosiNaviDialog("",
                    ResUtil.getString(R.string.连接好像出现了问题_) + error,
                    ResUtil.getString(R.string.反馈),
                    Runnable {

                        // Both buttons refresh the Agora token first. Feedback then additionally
                        // opens the feedback page.
                        mMicSeatBlock.updatePartyAgoraToken()
                        gotoFeedBack(109)
                        dialogBtnType = 0
                    },
                    ResUtil.getString(R.string.重试),
                    Runnable {
                        mMicSeatBlock.updatePartyAgoraToken()
                        dialogBtnType = 1
                    },
                    Runnable {
                        // Reads the dialogBtnType captured from the button Runnables. It reports
                        // "close" unless one of them ran first.
                        var dialogBtnTypeStr: String = "close"
                        when (dialogBtnType) {
                            0 -> {
                                dialogBtnTypeStr = "feedback"
                            }
                            1 -> {
                                dialogBtnTypeStr = "retry"
                            }
                        }

                        ZYUmsAgentUtil.onEvent(
                            "EVENT_PARTY_PARTYROOM_AGORAERROR_TOAST_CLICK",
                            "partyId",
                            mPartyId,
                            "actionType",
                            dialogBtnTypeStr,
                            "errorCode",
                            error
                        )
                    })
            }
        })
        // Its handlers match the GameMicSeatBlock provider above. A change to one set of handlers
        // needs the same change in the other.
        mMicSeatBlock =
            MicSeatBlock(this, mRootView, object : MicSeatBlock.IProvider {
                override fun getPartyId(): Long {
                    return mPartyId
                }

                override fun getUserFirstRole(): Int {
                    return this@PartyRoomFragment.getUserFirstRole()
                }

                override fun showUserInfo(user: User) {

                }


                override fun getLiveAppId(): String {
                    return if (baseInfoProvider!!.myCallInfo == null) "" else baseInfoProvider!!.myCallInfo.appId
                }

                override fun getPartyBaseInfoData(): MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo> {
                    return mPartyRoomMediator!!.partyBaseInfo
                }

                override fun isRoomOwner(): Boolean {
                    return false
                }

                override fun onHostViewClicked(partySeat: PartySeat?) {
                    if (partySeat != null && partySeat.seatUser != null) {
                        val user = partySeat.seatUser
                        if (mPartyProcessPresenter!!.loginUserIsRoomOwner() && ZySessionDbHelper.getSession().sessionUid != user.userId) {
                            partyOperationDialogComponent!!.showHostAreaDialog(user)
                        } else {
                            showUserInfoDialog(user)
                        }
                    }
                }

                override fun onSeatViewClicked(partySeat: PartySeat?, position: Int) {
                    if (partySeat == null) return
                    if (partySeat.userId == 0L) {
                        if (!mPartyProcessPresenter!!.loginUserIsRoomOwner() && !mMicSeatBlock.isHostess) {
                            if (mMicSeatBlock.isOnMic) {
                                ShowUtils.toast(resources.getString(R.string.you_already_on_mic))
                                return
                            }
                            ZYUmsAgentUtil.onEvent(
                                "EVENT_PARTY_PARTYROOM_SEAT_CLICK",
                                "position",
                                position,
                                "status",
                                if (partySeat.isLockState) 1 else 0,
                                "partyId",
                                mPartyId,
                                "micNum",
                                mMicSeatBlock.emptySeatCount,
                                "isVoice",
                                if (DirectJoinSeatHelper.getInstance().isJoinDirectSwitch) 1 else 0,
                                "registerType",
                                if (BindPhoneManager.isNeedToBindPhone) "other" else "phone",
                                "userType",
                                "1"
                            )
                            if (isNeedShowBindPhoneDialog(102)) {
                                return
                            }
                            showWaitingPanel(mPartyId, position)
                        } else {
                            partyOperationDialogComponent!!.showGuestAreaDialog(
                                partySeat.seatUser,
                                partySeat.state,
                                position
                            )
                        }
                    } else if (partySeat.seatUser != null) {
                        if (!mPartyProcessPresenter!!.loginUserIsRoomOwner() && !mMicSeatBlock.isHostess) {
                            if (!YouthModeSceneManager.getInstance().isOpenYouthMode) {
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_PARTY_PARTYROOM_GUESTHEAD_CLICK",
                                    "position",
                                    position,
                                    "partyId",
                                    mPartyId,
                                    "liveType",
                                    "ordinary"
                                )
                            }
                            showUserInfoDialog(partySeat.seatUser)
                        } else {
                            partyOperationDialogComponent!!.showGuestAreaDialog(
                                partySeat.seatUser,
                                partySeat.state,
                                position
                            )
                        }
                    }
                }

                override fun showErrorDialog(error: Int) {
                    if (mAgoraErrorDialog != null && mAgoraErrorDialog!!.isShowing) {
                        return
                    }
                    // Remembers which button closed the dialog: 0 feedback, 1 retry, -1 none
                    var dialogBtnType = -1
                    mAgoraErrorDialog = showPosiNaviDialog("",
                        ResUtil.getString(R.string.连接好像出现了问题_) + error,
                        ResUtil.getString(R.string.反馈),
                        Runnable {

                            mMicSeatBlock.updatePartyAgoraToken()
                            gotoFeedBack(109)
                            dialogBtnType = 0
                        },
                        ResUtil.getString(R.string.重试),
                        Runnable {
                            mMicSeatBlock.updatePartyAgoraToken()
                            dialogBtnType = 1
                        },
                        Runnable {

                            var dialogBtnTypeStr: String = "close"
                            when (dialogBtnType) {
                                0 -> {
                                    dialogBtnTypeStr = "feedback"
                                }
                                1 -> {
                                    dialogBtnTypeStr = "retry"
                                }
                            }

                            ZYUmsAgentUtil.onEvent(
                                "EVENT_PARTY_PARTYROOM_AGORAERROR_TOAST_CLICK",
                                "partyId",
                                mPartyId,
                                "actionType",
                                dialogBtnTypeStr,
                                "errorCode",
                                error
                            )
                        })
                }
            })
        // Blocks are initialised only after all four exist, because their providers refer to one
        // another.
        mMicSeatBlock.initBlock()
        mGameMicSeatBlock.initBlock()
        mCommentMiniBlock.initBlock()
        mCommentExpandBlock.initBlock()
        // The view model is scoped to the activity and shared with it. The observers are bound to
        // viewLifecycleOwner, so they stop when this fragment's view is destroyed.
        partyInfoViewModel = activity!!.run {
            ViewModelProviders.of(this)[PartyInfoViewModel::class.java].apply {
                // Takes mPartyId as it stands at this point, before the base info further down
                // reassigns it.
                partyId = mPartyId
                gameOverListLiveData.observe(
                    viewLifecycleOwner,
                    Observer { onGameOverUpdated(this@PartyRoomFragment, it) })
                getSharePartyLiveData.observe(
                    viewLifecycleOwner,
                    Observer { onSharePartyUpdated(this@PartyRoomFragment, it) })
                getPartyOnMicLiveData.observe(
                    viewLifecycleOwner,
                    Observer { onPartyOnMicUpdated(this@PartyRoomFragment, it) })
            }
        }
        // postValue delivers on the main thread later, so observers see false after this pass
        // rather than at once.
        partyInfoViewModel?.isOwnerLiveData?.postValue(false)
        // Scoped to baseActivity, so the room mode state is shared across fragments of that
        // activity.
        mRoomModeViewModel = ViewModelProviders.of(baseActivity).get(RoomModeViewModel::class.java)
        GiftExtraInfoManager.onCreate()
        mCreateTimeMillis = System.currentTimeMillis()
        val mainContentLayout =
            mRootView!!.findViewById<ConstraintLayout>(R.id.clMainContent)
        // Adds the status bar height to the existing top padding. For example, a top padding of 16
        // px with a 72 px status bar becomes 88 px. Other sides are unchanged.
        mainContentLayout.setPaddingRelative(
            mainContentLayout.paddingLeft,
            mainContentLayout.paddingTop + StatusBarUtil.getStatusBarHeight(context),
            mainContentLayout.paddingRight,
            mainContentLayout.paddingBottom
        )
        LiveRDSEventManager.getInstance().enterRoom()
        initComponent()
        initListener()
        // The presenter is created only after initComponent and initListener. Until this line,
        // mPartyProcessPresenter is whatever it held before.
        mPartyProcessPresenter = PartyProcessPresenter(this, source)
        if (baseInfoProvider != null) {
            if (baseInfoProvider!!.baseInfo != null) {
                if (mPartyProcessPresenter != null) {
                    mPartyProcessPresenter!!.setPartyInviteFlag(baseInfoProvider!!.isPartyInvite)
                }
                // The party id comes from the activity's base info. Without base info, mPartyId
                // keeps its previous value and the presenter is not initialised here.
                mPartyId = baseInfoProvider!!.baseInfo.partyId
                mPartyProcessPresenter?.initWithPartyId(mPartyId)
                mPartyProcessPresenter?.onUpdatePartyBaseInfo(baseInfoProvider!!.baseInfo)
            }
        }

        HeadSetManager.startReport(1)

        // EventBus rejects a second register of the same subscriber, so registration happens only
        // when not already registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        CommentBubbleManager.setLoginUserIsWearInParcel(true)
        mPartyProcessPresenter?.getMyWearItems()
    }

}
