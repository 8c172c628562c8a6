package com.dorvinia.squeak.live.party.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.View
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.base.HeadSetManager
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.popmenu.ItemMenuModel
import com.dorvinia.squeak.common.base.utils.popmenu.ListPopupWindowExt
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.common.base.views.widgets.textsurface.utils.Utils
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.activity.RoomActivity
import com.dorvinia.squeak.live.common.manager.PartyFeedbackInfoManager
import com.dorvinia.squeak.live.common.view.LiveCommonDialog
import com.dorvinia.squeak.live.liveplayer.agora.LiveConnectManager
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager
import com.dorvinia.squeak.live.myroom.components.PartyOperationFunctionComponent
import com.dorvinia.squeak.live.party.components.IPartyBigGiftComponent
import com.dorvinia.squeak.live.party.components.IPartyCommentComponent
import com.dorvinia.squeak.live.party.components.IPartyGiftComponent
import com.dorvinia.squeak.live.party.components.IPartyIntroduceComponent
import com.dorvinia.squeak.live.party.components.IPartyOnSeatOperationComponent
import com.dorvinia.squeak.live.party.components.IPartyOperationDialogComponent
import com.dorvinia.squeak.live.party.components.IPartyOperationFunctionComponent
import com.dorvinia.squeak.live.party.components.IPartyPasswordComponent
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent
import com.dorvinia.squeak.live.party.components.PartyIntroduceComponent
import com.dorvinia.squeak.live.party.components.PartyOnSeatOperationComponent
import com.dorvinia.squeak.live.party.manager.PartySDKReportHelper
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo
import com.dorvinia.squeak.live.party.models.bean.User
import com.dorvinia.squeak.live.party.views.gift.GiftExtraInfoManager
import com.dorvinia.squeak.live.party2.mediator.PartyRoomMediator
import com.dorvinia.squeak.live.party2.micSeat.view.MicSeatBlock
import com.dorvinia.squeak.live.party2.micSeat.viewmodel.MicSeatViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PartyRoomFragment : BaseFragment(), IPartyProcessComponent.IView,
        KeyboardChangeListener.OnSoftKeyBoardChangeListener {

    //礼物组件
    private var giftComponent: IPartyGiftComponent.IView? = null

    //评论
    private var commentComponent: IPartyCommentComponent.IView? = null

    //密码框
    private var mPartyPasswordComponent: IPartyPasswordComponent.IView? = null

    //麦位区块
    private lateinit var mMicSeatBlock: MicSeatBlock

    //用户操作弹窗
    private var partyOperationDialogComponent: IPartyOperationDialogComponent.IView? = null

    //操作面板
    private var partyOperationFunctionComponent: IPartyOperationFunctionComponent.IView? = null

    //派对介绍
    private var partyIntroduceComponent: IPartyIntroduceComponent.IView? = null

    //派对流程
    private var mPartyProcessPresenter: IPartyProcessComponent.IPresenter? = null

    private var mListPopupWindowExt: ListPopupWindowExt? = null

    //麦位操作
    private var onSeatOperationComponent: IPartyOnSeatOperationComponent.IView? = null

    // 大礼物
    private var mPartyBigGiftComponent: IPartyBigGiftComponent.IView? = null
    /**
     * This is true only after the minimize menu entry and is cleared again in
     * releaseAudioResource.
     */
    private var isMinized = false

    private var flag = false
    fun isEnable(): Boolean {
        return enable
    }

    fun setEnable(enable: Boolean) {
        this.enable = enable
    }

    /**
     * This defaults to true, and only setEnable changes it.
     */
    private var enable = true
    private var invitationDialog: SafeDialog? = null

    private var mPartyRoomMediator : PartyRoomMediator? = null

    //是否显示接受麦上邀请的弹窗，true：显示，false: 不显示
    private var mCanShowInvitationDialog = false


    fun releaseAudioResource() {
        Logz.d("连接流程：听众端资源释放中...")
        GiftExtraInfoManager.onDestroy()
        // Clears the minimized state so that a later showPasswordDialog for a new entry is not
        // skipped.
        isMinized = false
        LiveConnectManager.leaveChannel()
        PartyFeedbackInfoManager.clear()
        mPartyProcessPresenter?.stopRequestPartyMainDataPolling()
        mPartyProcessPresenter?.stopRequestGiftDataPolling()
        MicSeatViewModel.stopSeatPolling(true)
        DataPollingManager.stopCheckUpdatePolling()
        mPartyProcessPresenter?.onDestroy()
        PartySDKReportHelper.getInstance().setEnable(false)
        mPartyProcessPresenter?.stopRequestPartyMainDataPolling()
        mPartyProcessPresenter?.stopRequestGiftDataPolling()
        // mPartyId stays 0 until requestRecordPermission stores one, so a leave request is sent
        // only for a party that got that far.
        if (mPartyId != 0L) {
            mPartyProcessPresenter?.requestLeaveParty(mPartyId)
        }
        PartySDKReportHelper.getInstance().release()
        HeadSetManager.stopReport(1)
        Logz.d("连接流程：听众端资源释放完成！！！")
    }

    override fun requestRecordPermission(partyId: Long): Boolean {
        // The id is kept for the later leave request and panels, even when permission is denied;
        // 100 is the request code for the result callback.
        this.mPartyId = partyId
        return PermissionUtil.checkPermissionInFragment(
            this, 100,
            PermissionUtil.PermissionEnum.RECORD
        )
    }

    /**
     * Leaving youth mode restarts the presenter, comment and mic seat updates. mMicSeatBlock is
     * lateinit, so this throws if the block was never assigned.
     */
    override fun resumeAllPolling() {
        mPartyProcessPresenter?.setYouthMode(false)
        commentComponent?.setYouthMode(false)
        mMicSeatBlock.setYouthMode(false)
        mPartyBigGiftComponent?.onResume()
    }

    fun setFlag(flag: Boolean) {
        this.flag = flag
    }

    private var mPartyId: Long = 0


    override fun shouldClosePartyRoom(shouldClose: Boolean) {
        // With no attached activity, nothing happens, including handleExitParty.
        if (shouldClose && activity != null) {
            handleExitParty()
            // If the host is not a RoomActivity, the cast throws and the plain Activity.finish()
            // is used instead.
            try {
                (activity as RoomActivity).finishActivity()
            } catch (exception: Exception) {
                activity!!.finish()
            }
        }

    }

    override fun showAlertDialog(title: String, msg: String, okRunnable: Runnable) {
        CommonDialog.alertDialog(
            context,
            title,
            msg,
            "",
            okRunnable
        ).show()
    }


    //显示评论区弹窗
    override fun showCommentAreaDialog(user: User, reportExtra: String) {
        partyOperationDialogComponent?.showCommentAreaDialog(user, reportExtra)
    }

    //复制评论
    override fun showCopyCommentDialog(copyStr: CharSequence) {
        showPosiNaviDialog("", resources.getString(R.string.chat_message_long_click_copy), resources.getString(R.string.dialog_cancel), resources.getString(R.string.dialog_confirm), { //复制
            // The safe cast leaves the clipboard untouched when there is no context.
            val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            clipboardManager?.setPrimaryClip(ClipData.newPlainText("chat comment", copyStr.toString()))
        }, {}, false)
    }

    //派对退出流程：提示确认退出/最小化/举报/派对反馈/派对设置
    override fun showExitDialog(isOnSeat: Boolean, isPartyOwner: Boolean) {
        val menuModels = ArrayList<ItemMenuModel>()

        menuModels.add(ItemMenuModel(R.id.party_viewer_quit_room, "\ue925", ResUtil.getString(R.string.party_exit_confirm)))
        menuModels.add(ItemMenuModel(R.id.party_viewer_minimize_room, "\ue92f", ResUtil.getString(R.string.party_minimize)))
        menuModels.add(ItemMenuModel(R.id.party_viewer_report_room, "\ue926", ResUtil.getString(R.string.accusation_user)))
        menuModels.add(ItemMenuModel(R.id.party_viewer_feedback_room, "\ue93b", ResUtil.getString(R.string.party_feedback)))
        // Only role 3 gets the settings entry. The preference defaults to true when the key was
        // never written.
        if (getUserFirstRole() == 3) {
            val isNewSetting = ApplicationContext.getSharedPreferences(0).getBoolean("isNewSettingFeature", true)
            menuModels.add(ItemMenuModel(R.id.key_party_host_menu_settings, "\ue032", ResUtil.getString(R.string.live_party_settings), isNewSetting))
        }


        val adapter = PartyCloseWindowAdapter(menuModels)
        mListPopupWindowExt = ListPopupWindowExt(getActivityContext())
        // Both sides are 0 in either direction, so only the 8dp top and bottom padding has any
        // effect.
        if (RTLUtil.isRTL()) {
            mListPopupWindowExt!!.withPadding(Utils.dpToPx(0f).toInt(), Utils.dpToPx(8f).toInt(), 0, Utils.dpToPx(8f).toInt())
        } else {
            mListPopupWindowExt!!.withPadding(0, Utils.dpToPx(8f).toInt(), Utils.dpToPx(0f).toInt(), Utils.dpToPx(8f).toInt())
        }
        // view!! requires the fragment view to exist, because the popup anchors to its
        // tvCloseParty.
        mListPopupWindowExt!!.withAdapter(adapter)
                .withAnchorView(view!!.findViewById<View>(R.id.tvCloseParty))
                .withHorizontalOffset(Utils.dpToPx(14f).toInt())
                .withDropDownGravity(Gravity.END)
                .withBackgroundDrawable(getActivityContext().resources.getDrawable(R.drawable.shape_bg_party_close_window))
                .withVerticalOffset(Utils.dpToPx(14f).toInt())
                .withOnItemClickListener { parent, view, position, id ->
                    val model = adapter.getItem(position)
                    // getItem may return null, and then the click is ignored.
                    if (model != null) {
                        val menuId = model.partyMenu
                        when (menuId) {
                            R.id.party_viewer_minimize_room -> {
                                // isMinized is set before the minimized activity starts, so
                                // anything that runs while it is starting already sees the room as
                                // minimized.
                                isMinized = true
                                PartyFeedbackInfoManager.setNeedMinFeedback(true)
                                mPartyRoomMediator!!.startActivityMinimized()
                                // Unlike the quit entry, minimizing skips handleExitParty, so the
                                // party is not left here.
                                finishActivity()
                            }
                            R.id.party_viewer_quit_room -> {
                                handleExitParty()
                                ZYUmsAgentUtil.onEvent("EVENT_PARTY_EXIT_PARTYFULL_CLICK", "partyId", mPartyId)
                                finishActivity()
                            }
                            R.id.party_viewer_report_room -> {
                                ZYUmsAgentUtil.onEvent("EVENT_PARTY_ROOM_REPORT_CLICK")
                                mPartyProcessPresenter!!.userReport()
                            }
                            R.id.party_viewer_feedback_room -> {
                                ZYUmsAgentUtil.onEvent("EVENT_PARTY_ROOM_FEEDBACK_CLICK")
                                mPartyRoomMediator!!.startActivityFeedBack()
                            }
                            R.id.key_party_host_menu_settings -> {
                                PartySettingsFragment.newInstance().show()
                            }
                        }
                    }
                }.withSelector(resources.getDrawable(R.drawable.ripple_background_white))
        mListPopupWindowExt!!.show()
    }

    override fun showGameDialog() {
        val dialog = LiveCommonDialog.createGamePartyDialog(
            baseActivity, {
                // For this game, the chat message is sent before the web dialog opens.
                sendPartyChat(GamePartyBridgeUtils.formatChatForWebGame())
                ComponentUtil.createWebDialogBySubWeb(baseActivity, WebViewCache.WEB_GAME_PLAY_HEART_PARTY)?.show()

            }, {
                ComponentUtil.createWebDialogBySubWeb(baseActivity, WebViewCache.WEB_GAME_PLAY_BRAIN_PARTY)?.show()
            }
        )
        // The game dialog is shown through SafeDialog, like the invitation dialog.
        SafeDialog(baseActivity, dialog).show()
    }


    //显示礼物弹窗
    override fun showGiftPopup() {
        giftComponent?.showGiftPopup()
    }

    /**
     * EventBus delivers this on the main thread because it builds and shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showInvitationDialog(attendInvitation: ZYPartyModelPtlbuf.AttendInvitation) {
        // Invitations for another party, or any invitation while mCanShowInvitationDialog is
        // false, are dropped without showing or reporting anything.
        if (getPartyId() != attendInvitation.partyId || !mCanShowInvitationDialog) {
            return
        }
        val dialog = LiveCommonDialog.createInvitationOfAttendDialog(
            getContext(), mPartyRoomMediator!!.ownerNickName(), mPartyRoomMediator!!.partyOwnerImageUrl(), {
                //点击拒绝
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_PARTYROOM_INVITE_MIC_CLICK",
                    "partyId",
                    getPartyId(),
                    "chooseInvitation",
                    1
                )
                mPartyProcessPresenter!!.handleInviteMic(getPartyId(), attendInvitation.invitationId, false)
                // invitationDialog is assigned below before show() is called, so it is already set
                // by the time any of the three buttons can be clicked.
                invitationDialog!!.dismiss()
            }, {
                //点击同意
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PARTY_PARTYROOM_INVITE_MIC_CLICK",
                    "partyId",
                    getPartyId(),
                    "chooseInvitation",
                    0
                )
                mPartyProcessPresenter!!.handleInviteMic(getPartyId(), attendInvitation.invitationId, true)
                invitationDialog!!.dismiss()
            }
        ) {
            //点击忽略
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INVITE_MIC_CLICK", "partyId", getPartyId(), "chooseInvitation", 2)
            invitationDialog!!.dismiss()
        }
        // The SafeDialog is created only on the first invitation and kept in the field, so later
        // invitations reuse it.
        if (invitationDialog == null) {
            invitationDialog = SafeDialog(baseActivity, dialog)
            // The dialog can't be cancelled, so it closes only through refuse, accept or ignore,
            // and each of these reports its choice first (1, 0 and 2).
            invitationDialog!!.setCancelable(false)
        }
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INVITE_MIC_TOAST_EXPOSURE", "partyId", getPartyId())
        invitationDialog!!.show()
    }

    override fun showLoading() {
        mPartyRoomMediator!!.showLoadingView()
    }

    override fun showNetError() {
        mPartyRoomMediator!!.showNetError()
    }


    override fun showOnSeatPanel(partyId: Long) {
        // A new on-seat component is created on every call, replacing the previous reference.
        onSeatOperationComponent = PartyOnSeatOperationComponent.newInstance(partyId)
        if (activity != null && activity!!.supportFragmentManager != null) {
            onSeatOperationComponent?.initPanelWithPartyId(activity, mPartyId)
        }
    }

    override fun showOperatePanel() {
        // Role 0 never gets the operate panel.
        if (getUserFirstRole() == 0) {
            return
        }
        // The component is built once with the mPartyId of that moment and reused on later calls.
        if (partyOperationFunctionComponent == null) {
            partyOperationFunctionComponent = PartyOperationFunctionComponent.newInstance(mPartyId)
        }
        // The panel is initialised only while the fragment is attached to an activity.
        if (activity != null && activity!!.supportFragmentManager != null) {
            partyOperationFunctionComponent!!.initPanel(activity, this, getUserFirstRole())
        }
    }

    override fun showOperateSureDialog(title: String, runnable: Runnable) {
        showPosiNaviDialog(
            title, "", ResUtil.getString(R.string.live_party_on_seat_operation_component_cancel), {
            }, ResUtil.getString(R.string.live_party_on_seat_operation_component_sure), runnable
        )
    }

    override fun showOperateSureMuteDialog(
        title: String,
        runnable: Runnable,
        cancelTitle: String,
        okTitle: String
    ) {
        showPosiNaviDialog(
            title,
            "",
            cancelTitle,
            {},
            okTitle,
            runnable
        )
    }

    //查看派对介绍
    override fun showPartyIntroduce(owner: User, introduce: PartyBaseInfo) {
        // Created once and reused, and shown only while attached to an activity.
        if (partyIntroduceComponent == null) {
            partyIntroduceComponent = PartyIntroduceComponent.newInstance()
        }
        if (activity != null && activity!!.supportFragmentManager != null) {
            partyIntroduceComponent!!.showPartyIntroduceDialog(
                activity,
                owner,
                introduce,
                mPartyProcessPresenter!!.loginUserIsRoomOwner()
            )
        }
    }

    override fun showPasswordDialog(
        partyId: Long,
        responsePartyBaseInfo: ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo
    ): Boolean {
        // While the room is minimized, no password dialog is shown and true is returned at once.
        // mPartyPasswordComponent must be set before any call that gets past this check.
        if (isMinized) {
            return true
        }
        mPartyPasswordComponent!!.showDialog(responsePartyBaseInfo)
        return false
    }

    override fun showProgressDialog() {
        showProgressDialog(true)
    }
}
