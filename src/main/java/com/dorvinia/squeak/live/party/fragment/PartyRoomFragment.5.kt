package com.dorvinia.squeak.live.party.fragment

import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.SparseArray
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.event.RoomUserInfoAddFriendReportEvent
import com.dorvinia.squeak.common.base.event.RoomUserInfoChatReportEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.views.ChatAccusationUserView
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.myroom.components.IOnlineUsersComponent
import com.dorvinia.squeak.live.party.components.IPartyBigGiftComponent
import com.dorvinia.squeak.live.party.components.IPartyBottomInputComponent
import com.dorvinia.squeak.live.party.components.IPartyFinishViewComponent
import com.dorvinia.squeak.live.party.components.IPartyIntroduceComponent
import com.dorvinia.squeak.live.party.components.IPartyPendantComponent
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent
import com.dorvinia.squeak.live.party.dialog.DialogBindPhone
import com.dorvinia.squeak.live.party2.mediator.PartyRoomMediator
import com.dorvinia.squeak.live.party2.partyGame.view.CommentExpandBlock
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PartyRoomFragment : BaseFragment(), IPartyProcessComponent.IView, KeyboardChangeListener.OnSoftKeyBoardChangeListener {
    private var mPartyRoomMediator: PartyRoomMediator? = null
    private var partyIntroduceComponent: IPartyIntroduceComponent.IView? = null
    private var mPartyPendantComponent: IPartyPendantComponent.IView? = null
    private var bottomInputComponent: IPartyBottomInputComponent.IView? = null
    private var partyFinishViewComponent: IPartyFinishViewComponent.IView? = null
    private var mPartyBigGiftComponent: IPartyBigGiftComponent.IView? = null
    private var onlineUsersComponent: IOnlineUsersComponent.IView? = null
    private var noPermissionPartyId: Long = 0
    private var noPermissionSeatPosition: Int = 0
    private var isMinized = false
    private var mIsFirstResume = true
    private var mPartyProcessPresenter: IPartyProcessComponent.IPresenter? = null

    private lateinit var mCommentExpandBlock: CommentExpandBlock
    private var mAccusationDialog: ChatAccusationUserView? = null
    private var mPartyId: Long = 0
    private var mReportPosition: Int = 0
    private var isExJump: Boolean = false
    private var actionString: String? = null
    private var source: String? = null
    private var mDialogBindPhone: DialogBindPhone? = null

    override fun onKeyBoardShow(keyboardHeight: Int) {
        // 正在显示派对引导，不能做键盘上移动作。
        if (partyIntroduceComponent?.isShow == true) {
            return
        }
        // The input bar and the comment block move up together for the same keyboard height.
        bottomInputComponent!!.onKeyBoardShow(keyboardHeight)
        mCommentExpandBlock.onKeyBoardShow(keyboardHeight)
    }

    override fun onPartyMainDataPolling(responsePartyMainDataPolling: ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling) {
        onlineUsersComponent?.onPartyMainDataPolling(responsePartyMainDataPolling)
        mPartyRoomMediator!!.postResponsePartyMainDataPolling(responsePartyMainDataPolling)
    }

    override fun onPartyStatus(partyStatus: Int) {
        when (partyStatus) {
            // Statuses 2 and 3 show the finish view. Every other value hides it, so repeated
            // polling keeps the view in step.
            2,
            3 -> {
                partyFinishViewComponent!!.showPartyFinish()
            }
            else -> {
                partyFinishViewComponent!!.hidePartyFinish()
            }
        }
    }

    override fun onPause() {
        activity?.let {
            // Resources are released only when the activity itself is finishing, not on an
            // ordinary pause, and before super.onPause.
            if (it.isFinishing) {
                releaseResource()
            }
        }
        super.onPause()
    }

    override fun onReportPartyResult(isSuccess: Boolean) {
        if (isSuccess) {
            mAccusationDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            ShowUtils.toast(resources.getString(R.string.accusation_user_success))
            try {
                // A position of -1 means no report type to log, so only the toast is shown. Any
                // other position is looked up in sEnglishReport.
                if (mReportPosition != -1)
                    ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_REPORT_RESULT", "type", sEnglishReport.get(mReportPosition), "partyId", mPartyId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // The fragment's resources throw if it is no longer attached, and this catch drops
            // that failure silently.
            try {
                ShowUtils.toast(resources.getString(R.string.no_net))
            } catch (ex: Exception) {
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // With 100 granted, the pending invitation for mPartyId is answered as accepted. An
            // empty result array means the request was interrupted, so nothing happens.
            100 -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        onlineUsersComponent!!.requestInvitationToReply(mPartyId, true)
                    } else {
                        ShowUtils.toast(getString(R.string.live_party_waiting_component_system_settings))
                    }
                }
            }
            101 -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Retries the waiting panel with the party and seat saved before the
                        // permission request.
                        showWaitingPanel(noPermissionPartyId, noPermissionSeatPosition)
                    } else {
                        ShowUtils.toast(getString(R.string.live_party_waiting_component_system_settings))
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        bottomInputComponent!!.clearInputFiledFocus()
        mPartyBigGiftComponent!!.onResume()
        mPartyPendantComponent?.onResume()
        // The first resume only clears the flag, so the exposure event is sent from the second
        // resume on. It is also sent only when a presenter exists. isExJump is sent as 1 for true
        // and 2 for false.
        if (!mIsFirstResume && mPartyProcessPresenter != null) {
            ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_PARTYROOM_EXPOSURE",
                    "partyId", mPartyId,
                    "isExJump", if (isExJump) 1 else 2,
                    "content", if (TextUtils.isEmpty(actionString)) "" else actionString,
                    "status", if (mPartyProcessPresenter!!.isPrivateMode) "lock" else "unlock",
                    "liveType", "ordinary",
                    "source", source,
                    "isFull", 0
            )
        } else {
            // Also reached on later resumes when the presenter is null; the flag is already false
            // then, so nothing changes.
            mIsFirstResume = false
        }
        mDialogBindPhone?.let {
            if (it.isShowing) it.report()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomUserInfoAddFriendReportEvent(event: RoomUserInfoAddFriendReportEvent?) {
        // Events that arrive while minimised are not reported.
        if (event != null && !isMinized) {
            ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_PARTYROOM_INFOPOPUP_ADD_CLICK",
                    "targetId", event.targetUserId,
                    "liveType", "ordinary",
                    "source", event.source,
                    "partyId", mPartyId
            )
            // The friend-list add event is sent only in addition to the popup click, never on its
            // own.
            if (event.isReportAddFriend) {
                ZYUmsAgentUtil.onEvent(
                        "EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK",
                        "targetId", event.targetUserId,
                        "page", "room")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomUserInfoChatReportEvent(event: RoomUserInfoChatReportEvent?) {
        if (event != null && !isMinized) {
            ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_PARTYROOM_INFOPOPUP_CHAT_CLICK",
                    "targetId", event.targetUserId,
                    "liveType", "ordinary",
                    "source", event.source,
                    "partyId", mPartyId
            )
        }
    }

    override fun onStop() {
        super.onStop()
        mPartyBigGiftComponent?.onStop()
    }

    companion object {

        /**
         * Keyed by report position. A position with no entry (such as the default 0) reads back as
         * null rather than throwing.
         */
        private val sEnglishReport: SparseArray<String> = SparseArray()
    }

    /**
     * Runs for every new fragment and refills the shared static map. The same keys get the same
     * values each time, so repeat construction changes nothing. Report positions 1 to 7 map to the
     * English labels used in analytics.
     */
    init {
        sEnglishReport.put(1, "pornography")
        sEnglishReport.put(2, "advertisement")
        sEnglishReport.put(3, "harassment")
        sEnglishReport.put(4, "malicious_voting")
        sEnglishReport.put(5, "politics")
        sEnglishReport.put(6, "irrational")
        sEnglishReport.put(7, "harmful")
    }
}
