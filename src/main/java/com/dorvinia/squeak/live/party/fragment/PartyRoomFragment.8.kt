package com.dorvinia.squeak.live.party.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.ViewModelProviders
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.IBaseInfoProvider
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.liveplayer.agora.LiveConnectManager
import com.dorvinia.squeak.live.myroom.components.PartyUserInfoComponent
import com.dorvinia.squeak.live.party.components.IPartyBigGiftComponent
import com.dorvinia.squeak.live.party.components.IPartyCommentComponent
import com.dorvinia.squeak.live.party.components.IPartyGiftComponent
import com.dorvinia.squeak.live.party.components.IPartyPendantComponent
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent
import com.dorvinia.squeak.live.party.components.IPartySettingsComopnent
import com.dorvinia.squeak.live.party.components.IPartyUserInfoComponent
import com.dorvinia.squeak.live.party.components.IPartyYouthModeComponent
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager
import com.dorvinia.squeak.live.party.helpers.DirectJoinSeatHelper
import com.dorvinia.squeak.live.party.models.bean.User
import com.dorvinia.squeak.live.party2.mediator.PartyRoomMediator
import com.dorvinia.squeak.live.party2.micSeat.view.MicSeatBlock
import com.dorvinia.squeak.live.party2.partyGame.view.CommentExpandBlock
import com.dorvinia.squeak.live.party2.partyGame.view.CommentMiniBlock
import com.dorvinia.squeak.live.party2.partyGame.view.DoubaoPartyGameBlock
import com.dorvinia.squeak.live.party2.partyGame.view.SpinPartyGameBlock
import com.dorvinia.squeak.live.party2.userInfo.view.UserInfoBlockVieModel
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

class PartyRoomFragment : BaseFragment(), IPartyProcessComponent.IView,
    KeyboardChangeListener.OnSoftKeyBoardChangeListener {

    private var mPartyRoomMediator: PartyRoomMediator? = null

    private var giftComponent: IPartyGiftComponent.IView? = null
    private var partyUserInfoComponent: IPartyUserInfoComponent.IView? = null

    private var mPartySettingsComponent: IPartySettingsComopnent.IView? = null

    private var mPartyBigGiftComponent: IPartyBigGiftComponent.IView? = null

    private var mPartyPendantComponent: IPartyPendantComponent.IView? = null

    private var partyYouthModeComponent: IPartyYouthModeComponent.IView? = null

    private var mSpinPartyGameBlock: SpinPartyGameBlock? = null

    private var mDuobaoPartyGameBlock: DoubaoPartyGameBlock? = null //夺宝

    private var partyInfoViewModel: PartyInfoViewModel? = null
    private var mUserViewModel: UserInfoBlockVieModel? = null  //微组件之间的通讯

    /**
     * 0 until arguments are read; several steps treat 0 as unset.
     */
    private var mPartyId: Long = 0L
    private var baseInfoProvider: IBaseInfoProvider? = null
    private var mPartyProcessPresenter: IPartyProcessComponent.IPresenter? = null

    private var isExJump: Boolean = false
    private var source: String? = null
    private var actionString: String? = null

    private var commentComponent: IPartyCommentComponent.IView? = null

    private var isWaitSeat = false //是否是等待上麦
    private var isAutoRequestSeat = false  //是否是自动上麦

    /**
     * The last seat request blocked by the missing record permission; 0 means none is stored.
     */
    private var noPermissionPartyId: Long = 0L
    private var noPermissionSeatPosition = 0

    private lateinit var mCommentExpandBlock: CommentExpandBlock  //评论全屏
    private lateinit var mCommentMiniBlock: CommentMiniBlock  //评论视图
    private lateinit var mMicSeatBlock: MicSeatBlock  //麦位视图


    private val directJoinSeatCallback: DirectJoinSeatHelper.ICallback =
        DirectJoinSeatCallback()

    private val mSeatCallback: DirectJoinSeatHelper.ICallback =
        SeatCallback()


    companion object {
        fun newInstance(
            partyId: Long,
            isExJump: Boolean,
            source: String?,
            actionString: String?,
            isWaitSeat: Boolean,
            isAutoRequestSeat: Boolean
        ): PartyRoomFragment {

            val arguments = Bundle()
            arguments.putLong("KEY_PARTY_ID", partyId)
            arguments.putBoolean("KEY_IS_EXTRA_JUMP", isExJump)
            arguments.putBoolean("KEY_WAIT_SEAT", isWaitSeat)
            arguments.putString("KEY_PARTY_SOURCE", source)
            // An empty action string is never stored, so the key is absent rather than "".
            if (!TextUtils.isEmpty(actionString)) {
                arguments.putString("KEY_PARTY_ACTION_STRING", actionString)
            }
            arguments.putBoolean("KEY_IS_AUTO_REQUEST_SEAT", isAutoRequestSeat)
            Logz.i("PartyRoomFragment - 实例化 PartyRoomFragment partyId : %s", partyId)
            // Values go through the arguments Bundle so Fragment recreation restores them.
            return PartyRoomFragment().apply {
                this.arguments = arguments
            }
        }


    }

    /**
     * Always reports 0 empty seats.
     */
    override fun getEmptySeatCount(): Int {
        return 0
    }

    override fun showShareDialog(actionType: Int) {
        val partyRoomModeViewModel =
            ViewModelProviders.of(baseActivity).get(RoomModeViewModel::class.java)
        val currentPartyMode = partyRoomModeViewModel.getCurrentPartyMode(this)
        // Written to the host activity's intent, so it remains there after the share call.
        activity?.intent?.putExtra("SHARE_SOURCE", "room")
        // Falls back to ROOM_MODE_NORMAL when the live data has no value yet.
        val subPartyMode = partyRoomModeViewModel.partyModeUpdateLiveData.value?.subPartyRoomMode
            ?: RoomModeBean.ROOM_MODE_NORMAL

        ModuleServiceUtil.ShareService.module.livePartyShare(
            activity as BaseActivity?, getPartyId(), "", actionType, currentPartyMode, subPartyMode
        )
    }

    override fun showToast(toast: String) {
        ShowUtils.toast(toast)
    }

    override fun showBgMusicPanel() {
    }

    override fun showPartyRoomSettingPage() {
    }

    /**
     * The user info component is created on first use and reused. The dialog opens only for a
     * positive userId while attached to an activity.
     */
    override fun showUserInfoDialog(user: User) {
        if (partyUserInfoComponent == null) {
            this.partyUserInfoComponent = PartyUserInfoComponent.newInstance()
        }
        if (activity?.supportFragmentManager != null && user.userId > 0) {
            partyUserInfoComponent!!.showUserInfoDialog(
                activity, this, user, mPartyId, getReportJson(user),
                1
            )
        }
    }

    override fun showWaitingPanel(partyId: Long, position: Int) {
        if (DirectJoinSeatHelper.getInstance().isJoinDirectSwitch) {  //如果是预上麦


            // Without record permission the target party and seat are kept in the noPermission
            // fields, and this call stops there.
            if (!PermissionUtil.checkPermissionInFragment(
                    this,
                    101,
                    PermissionUtil.PermissionEnum.RECORD
                )
            ) {
                noPermissionPartyId = partyId
                noPermissionSeatPosition = position
                return
            }

            // A new seat request is sent only when not already queued, so repeated taps don't send
            // duplicates.
            if (!PartyMiniFloatManager.getInstance().isWaiting) {
                DirectJoinSeatHelper.getInstance()
                    .requestJoinPartySeat(partyId, position, mSeatCallback)
            }

            // The waiting dialog appears when no seat is free or a queue is already active. With a
            // free seat and no queue, only the direct request above runs.
            if (!mMicSeatBlock.hasAvariableSeat() || PartyMiniFloatManager.getInstance().isWaiting) {
                //没有空麦位或者正处于排麦状态
                showWaitingDialogImpl()
            }
        } else {
            // With direct join off, every call just opens the waiting dialog.
            showWaitingDialogImpl()
        }
    }

    override fun onPullStreamUrl(partyId: Long, pullStreamUrl: String) {
    }

    override fun showBackground(backgroundImg: String) {
    }

    override fun showReportDialog(targetUserId: Long) {
    }

    override fun startRelatedPolling(responsePartyBaseInfo: ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo) {
        // Requires mPartyProcessPresenter to be set, or the !! throws. isExJump is reported as 1
        // for true and 2 for false, and status is "lock" in private mode, "unlock" otherwise.
        ZYUmsAgentUtil.onEvent(
            "EVENT_PARTY_PARTYROOM_EXPOSURE",
            "partyId",
            mPartyId,
            "isExJump",
            if (isExJump) 1 else 2,
            "content",
            if (TextUtils.isEmpty(actionString)) "" else actionString,
            "status",
            if (mPartyProcessPresenter!!.isPrivateMode) "lock" else "unlock",
            "liveType",
            "ordinary",
            "source",
            source,
            "isFull",
            0
        )
        Logz.d("startPartyMainDataPolling....")

        // The lateinit comment blocks must be assigned before this runs, or Kotlin throws
        // UninitializedPropertyAccessException.
        mCommentExpandBlock.onCommendPollingReady()
        mCommentMiniBlock.registerCommentObserver()

        // The automatic seat request at position 0 is one-shot: clearing the flag keeps a later
        // call from requesting again.
        if (isAutoRequestSeat) {
            DirectJoinSeatHelper.getInstance()
                .requestJoinPartySeat(mPartyId, 0, directJoinSeatCallback)
            isAutoRequestSeat = false
        }

        mPartyProcessPresenter?.let {
            it.startRequestPartyMainDataPolling()
            it.startRequestGiftDataPolling()
        }

        commentComponent?.let {
            it.renderBaseInfo(responsePartyBaseInfo)
            it.startCommentsPolling()
        }

        mSpinPartyGameBlock?.let {
            it.startRequestPartyGamePolling()

        }

        mDuobaoPartyGameBlock?.let {
            it.startRequestPartyGamePolling()

        }

      // 0 is the unset default of mPartyId, so the pendant fetch is skipped until a real id is
      // known.
      if (mPartyId != 0L) {
            mPartyPendantComponent?.startFetchPendantInfo(mPartyId)
      }

        partyYouthModeComponent?.renderYoungModeSetting()

        //拉取聊天室设置
        mPartySettingsComponent!!.startFetchPartySettings(mPartyProcessPresenter!!.partyOwnerId)

        // Unlike the automatic request, this passes no callback and does not clear isWaitSeat.
        if (isWaitSeat) {
            DebugUtil.toast("调用自动排麦 partyid:$mPartyId")
            DirectJoinSeatHelper.getInstance()
                .requestJoinPartySeat(mPartyId, 0, null)
        }

        // Falls back to "" when the base info, the owner or the band is missing.
        val mic: String =
            responsePartyBaseInfo.partyBaseInfo?.partyOwner?.band
                ?: ""

        partyInfoViewModel?.let {
            it.setPartyId(mPartyId)
            it.setOwnerId(mPartyProcessPresenter!!.partyOwnerId)
            it.setBand(mic)

        }

        // mPartyRoomMediator must be set before base info arrives; the !! throws otherwise.
        mPartyRoomMediator!!.postResponsePartyBaseInfo(responsePartyBaseInfo = responsePartyBaseInfo)

        mUserViewModel?.let {
            it.setRole(getUserFirstRole())
            it.setPartyId(mPartyId)
        }



        // Joins the channel only when call info exists. Profile and role are configured on the
        // same appId before joinChannel.
        baseInfoProvider?.myCallInfo?.let {

            LiveConnectManager.configProfile(
                it.appId,
                1
            )
            LiveConnectManager.configRole(it.appId, 2)
            LiveConnectManager.joinChannel(
                it.appId, it.channelId, it.uniqueId, it.callToken, getTimbreType(
                    responsePartyBaseInfo
                )
            )

        }

    }



    /**
     * Pauses polling by switching the presenter and comments into youth mode, then stops the big
     * gift component.
     */
    override fun stopAllPolling() {
        mPartyProcessPresenter?.let {
            it.setYouthMode(true)
        }
        commentComponent?.setYouthMode(true)

        mPartyBigGiftComponent?.onStop()
    }

    override fun showGiftPopup(user: User, source: Int, scene: Int) {
        this.giftComponent!!.showGiftPopup(user, source, scene)
    }

    override fun showOperateSureDialog(
        title: String,
        okRunnable: Runnable,
        cancelRunnable: Runnable
    ) {
        showPosiNaviDialog(
            title,
            "",
            ResUtil.getString(R.string.live_party_on_seat_operation_component_cancel),
            cancelRunnable,
            ResUtil.getString(R.string.live_party_on_seat_operation_component_sure),
            okRunnable
        )
    }

    /**
     * Same as the public overload, but takes a nullable user and a caller-supplied extra string
     * instead of the report JSON.
     */
    private fun showUserInfoDialog(user: User?, extra: String?) {
        if (partyUserInfoComponent == null) {
            this.partyUserInfoComponent = PartyUserInfoComponent.newInstance()
        }
        if (activity?.supportFragmentManager != null && user != null && user.userId > 0) {
            partyUserInfoComponent!!.showUserInfoDialog(
                activity, this, user, mPartyId, extra,
                1
            )
        }
    }

    override fun showOperateSureDialog(
        title: String,
        okRunable: Runnable,
        cancelRunnable: Runnable,
        cancelTitle: String,
        okTitle: String
    ) {
        // Defaults to a cancelable dialog.
        showOperateSureDialog(title, okRunable, cancelRunnable, cancelTitle, okTitle, true)
    }

    override fun showOperateSureDialog(
        title: String,
        okRunable: Runnable,
        cancelRunnable: Runnable,
        cancelTitle: String,
        okTitle: String,
        cancelable: Boolean,
    ) {
        showPosiNaviDialog(
            title,
            "",
            cancelTitle,
            okTitle,
            okRunable,
            cancelRunnable,
            cancelable
        )
    }


}
