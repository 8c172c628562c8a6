package com.dorvinia.squeak.live.party.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.AdapterView
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.EmailVerityManager
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.popmenu.ItemMenuModel
import com.dorvinia.squeak.common.base.utils.popmenu.ListPopupWindowExt
import com.dorvinia.squeak.common.base.views.ChatAccusationUserView
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.manager.PartyFeedbackInfoManager
import com.dorvinia.squeak.live.myroom.components.IOnlineUsersComponent
import com.dorvinia.squeak.live.party.components.IPartyBottomInputComponent
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent
import com.dorvinia.squeak.live.party.components.IPartySettingsComopnent
import com.dorvinia.squeak.live.party.components.PartyBottomInputComponent
import com.dorvinia.squeak.live.party.dialog.DialogExitFollowOwner
import com.dorvinia.squeak.live.party.event.PartySendCommentEvent
import com.dorvinia.squeak.live.party.flow.PartyMiniFloatManager
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean
import com.dorvinia.squeak.live.party2.mediator.PartyRoomMediator
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class PartyRoomFragment : BaseFragment(),
        IPartyProcessComponent.IView,
        KeyboardChangeListener.OnSoftKeyBoardChangeListener {
    companion object {

        private val sEnglishReport = SparseArray<String>()

        fun newInstance(): PartyRoomFragment {
            return PartyRoomFragment()
        }
    }

    private val mExitAddFriendTime = 1 * 60 * 1000L// 1分钟
    private var mPartyId = 0L

    private var mCreateTimeMillis = 0L
    private var mDialogExitFollowOwner: DialogExitFollowOwner? = null
    private var mListPopupWindowExt: ListPopupWindowExt? = null
    private var mAccusationDialog: ChatAccusationUserView? = null
    private var mReportPosition = -1
    private var mCanShowInvitationDialog = false

    private var partyInfoViewModel: PartyInfoViewModel? = null
    private var mPartyProcessPresenter: IPartyProcessComponent.IPresenter? = null
    private var mPartyRoomMediator: PartyRoomMediator? = null
    private var mPartySettingsComponent: IPartySettingsComopnent.IView? = null
    private var bottomInputComponent: IPartyBottomInputComponent.IView? = null
    private var onlineUsersComponent: IOnlineUsersComponent.IView? = null
    private fun showAccusationMenu() {
        if (activity == null || activity!!.isFinishing) {
            return
        }
        mAccusationDialog = ChatAccusationUserView(activityContext, R.style.AssusationDialog, R.array.party_accusation_item_array)
        mAccusationDialog?.setOnAccusationItemSelect { position, key, account, accusation ->
            if (mPartyId > 0) {
                if (ResUtil.getString(R.string.common_chat_accusation_user_view_other) == key) {
                    // The "other" item always maps to the last index of sEnglishReport instead of
                    // its list position; with an empty sEnglishReport this gives -1, the same
                    // value as "nothing selected".
                    mReportPosition = sEnglishReport.size() - 1
                } else {
                    mReportPosition = position
                }
                mPartyProcessPresenter!!.requestReportParty(mPartyId, key, account)
            }
        }
        // Dismissing the dialog, whether or not a report was sent, resets the position to -1.
        mAccusationDialog!!.setOnDismissListener {
            mReportPosition = -1
        }
        mAccusationDialog?.show()
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MORE_REPORT_CLICK", "partyId", mPartyId)
    }

    /**
     * copy聊天信息到系统剪切板
     */
    private fun copyCommentToClipboard(copyStr: CharSequence) {
        //获取剪贴板管理器：
        val cm = ApplicationContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData: ClipData = ClipData.newPlainText(resources.getString(R.string.app_name), copyStr)
        // 将ClipData内容放到系统剪贴板里。
        cm!!.primaryClip = mClipData
        ShowUtils.toast(context!!.resources.getString(R.string.has_copy_chat_content))
    }

    /**
     *
     * 显示离开房间弹窗逻辑：房间>1分钟，没关注房主，显示弹窗；
     */
    private fun showDialogExitFollowOwner() {
        // A dialog must not be shown on a finishing or destroyed activity, since Android rejects
        // windows attached to a dead activity.
        if (activity == null || activity!!.isFinishing || activity!!.isDestroyed) {
            return
        }

        mDialogExitFollowOwner = DialogExitFollowOwner(activity!!)
        mDialogExitFollowOwner?.setOnPartyExitFollowListener(object : DialogExitFollowOwner.OnPartyExitFollowListener {
            override fun onClickCancel() {
                exitRoom()
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_COLSEPOPUP_CLICK", "partyId", mPartyId, "actionType", "close", "targetId", mPartyRoomMediator!!.ownerUserId())
            }

            override fun onClickFollow() {
                // If email verification is required, the method returns before following or
                // exiting, so the dialog stays open.
                if (EmailVerityManager.isShowVerityDialogInFragment(WeakReference(this@PartyRoomFragment), "room")) {
                    return
                }
                mPartyRoomMediator!!.followOwner()
                // The follow path dismisses the dialog itself before exiting; the cancel path does
                // not.
                if(mDialogExitFollowOwner?.isShowing == true){
                    mDialogExitFollowOwner?.dismiss()
                }
                exitRoom()
                ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_COLSEPOPUP_CLICK", "partyId", mPartyId, "actionType", "follow", "targetId", mPartyRoomMediator!!.ownerUserId())
            }
        })
        val imageUrl = mPartyRoomMediator!!.partyOwnerImageUrl()
        mDialogExitFollowOwner?.setHeader(imageUrl)
        // Avoids a second show() call when the dialog is already visible.
        if (mDialogExitFollowOwner?.isShowing != true) {
            //弹出退出当前房间弹窗
            mDialogExitFollowOwner?.show()
        }

    }


    private fun onExitMenuItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val menuModel: ItemMenuModel = mListPopupWindowExt!!.adapter.getItem(position) as ItemMenuModel
        if (menuModel.key == R.id.party_viewer_quit_room) { // 点击离开房间
            if (mListPopupWindowExt!!.isShowing) {
                mListPopupWindowExt!!.dismiss()
            }
            activity?.let {
                partyInfoViewModel?.onGameStateChanged(102)//game exit
                val currentTime = System.currentTimeMillis()
                // The follow prompt appears only after more than 60,000 ms in the room and only if
                // the owner is not followed. Example: created at 1,000 and exiting at 61,001 exits
                // directly, since the gap is exactly 60,000. While mCreateTimeMillis is 0, the gap
                // is the whole current time, so the threshold always passes.
                if (currentTime - mCreateTimeMillis > mExitAddFriendTime && !mPartyRoomMediator!!.isFollowOwner()) {
                    showDialogExitFollowOwner()
                } else {
                    exitRoom()
                }
            }
        } else if (menuModel.key == R.id.party_viewer_report_room) { // 点击举报
            if (mListPopupWindowExt!!.isShowing) {
                mListPopupWindowExt!!.dismiss()
            }
            showAccusationMenu()
        } else if (menuModel.key == R.id.party_viewer_minimize_room) { //最小化地址楼
            // Duration is milliseconds since creation; userType is 1 with the mic open and 0
            // otherwise.
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_MINIMIZE_CLICK", "partyId", mPartyId, "duration", System.currentTimeMillis() - mCreateTimeMillis, "liveType", "ordinary", "userType", if (PartyMiniFloatManager.getInstance().isOpenMic) 1 else 0, true) // 上麦：1 未上麦：0.
            if (mListPopupWindowExt!!.isShowing) {
                mListPopupWindowExt!!.dismiss()
            }
            // This cast requires bottomInputComponent to be a non-null PartyBottomInputComponent;
            // otherwise it throws.
            if ((bottomInputComponent as PartyBottomInputComponent).isOnWaiting()) {
                // While waiting, the user must confirm first; minimizing happens only from the
                // positive button.
                showPosiNaviDialog(null, resources.getString(R.string.party_minimize_is_wait_content), resources.getString(R.string.party_exit_cancel), resources.getString(R.string.party_minimize), {
                    minimizeParty()
                }, null, false)
            } else {
                minimizeParty()
            }
        } else if (menuModel.key == R.id.party_viewer_feedback_room) {//点击反馈
            //处理快速点击时的 反馈 事件
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                return
            }
            // The feedback fields are filled before the network check, so they are updated even
            // when the report is then abandoned offline.
            val mineUserInfo = UserManager.getMineUserInfo()
            if (mineUserInfo != null) {
                PartyFeedbackInfoManager.getInstance().tiya = mineUserInfo.getBand()
            }
            PartyFeedbackInfoManager.getInstance().partyId = mPartyId.toString() + ""
            PartyFeedbackInfoManager.getInstance().happenedTime = System.currentTimeMillis().toString() + ""
            Logz.d("reporting PartyFB:${PartyFeedbackInfoManager.getInfo()}")
            // Offline, the method returns with the popup still showing.
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return
            }
            if (mListPopupWindowExt!!.isShowing) {
                mListPopupWindowExt!!.dismiss()
            }
            sendFeedbackReport()
        } else if(menuModel.key == R.id.key_party_host_menu_settings){
            // Stores false for isNewSettingFeature once the settings page is opened from this
            // menu.
            ApplicationContext.getSharedPreferences(0).edit().putBoolean("isNewSettingFeature", false).apply()
            mPartySettingsComponent?.showPartyRoomSettingPage()
            // Unlike the other branches, this dismisses without checking isShowing.
            mListPopupWindowExt!!.dismiss()
        }

    }
    private fun onGameThrowDice() {
        // The click is logged before the network check, so offline clicks are still counted.
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_GAME_CLICK", "partyId", partyId.toString(), "type", "throwing_dice")
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(getString(R.string.common_no_net_hint))
            return
        }
        // Dice and mora post the same event type and differ only in the argument to
        // getRandomGameContent.
        EventBus.getDefault().post(PartySendCommentEvent(6, PartyCommentBean.getRandomGameContent(1)))
    }
    private fun onGameMora() {
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_GAME_CLICK", "partyId", partyId.toString(), "type", "mora")
        if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(getString(R.string.common_no_net_hint))
            return
        }
        EventBus.getDefault().post(PartySendCommentEvent(6, PartyCommentBean.getRandomGameContent(2)))
    }
    /**
     * 邀请上麦界面取消操作（cancel）
     */
    private fun onInvitationCancel(attendInvitation: ZYPartyModelPtlbuf.AttendInvitation) {
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INVITE_MIC_TOAST_CLICK", "actionType", "cancel", "partyId", partyId)
        onlineUsersComponent?.requestInvitationToReply(attendInvitation.partyId, false)
    }

    /**
     * 邀请上麦界面操作（agree）
     */
    private fun onInvitationAgree(attendInvitation: ZYPartyModelPtlbuf.AttendInvitation) {
        // If the bind-phone dialog is needed, neither the click nor the reply is sent.
        if (isNeedShowBindPhoneDialog(104)) {
            return
        }
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INVITE_MIC_TOAST_CLICK", "actionType", "agree", "partyId", partyId)
        onlineUsersComponent?.requestInvitationToReply(attendInvitation.partyId, true)

    }
    /**
     * 邀请上麦界面不再提醒操作（never_remind）
     */
    private fun onInvitationNeverRemind() {
        ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_INVITE_MIC_TOAST_CLICK", "actionType", "never_remind", "partyId", partyId)
        ShowUtils.toast(getString(R.string.party_invitation_of_mute_toast))
        // No reply is sent here; only the local flag blocks further invitation dialogs.
        mCanShowInvitationDialog = false
    }

    /**
     * 显示欢迎用户进入
     */
    private fun showMineEntry(){
        // view must be non-null when this is called. The user info is read after the 1000 ms
        // delay, and nothing is posted when the nickname is empty.
        view!!.postDelayed({
            val mineUserInfo = UserManager.getMineUserInfo()
            if(mineUserInfo != null && !TextUtils.isEmpty(mineUserInfo.nickname)){
                val msg = ZYPartyModelPtlbuf.EnterPartyPushMsg.newBuilder().setUserName(mineUserInfo.nickname).build()
                EventBus.getDefault().post(msg)
            }

        }, 1000)
    }

}
