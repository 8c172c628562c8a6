/*
 * Decides what to show once a meet room has been entered, especially when the user has just
 * created it: a share-to-group dialog, a group-switch prompt, a room share dialog, or a direct
 * invite to a user. The block registers itself with EventBus in init and uses room view models
 * scoped to the activity, so they are shared with the room's other blocks. A PartyBaseInfoEvent
 * stores a pending action that captures the room's bound group id, and a later
 * FirstMainPollingEvent runs that action and then sends the invite. If no base-info event has
 * arrived before the first polling event, the create-type handling is skipped. Two flags make the
 * create-type and public-type handling run at most once per block instance.
 */
package com.dorvinia.squeak.live.meet.block

import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.friendlist.block.RoomShareGroupListBlock
import com.dorvinia.squeak.common.base.manager.friendlist.viewmodel.RoomShareViewModel
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.module.party.MeetRoomActivityIntent
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.view.LiveCommonDialog
import com.dorvinia.squeak.live.meet.activity.MeetRoomActivity
import com.dorvinia.squeak.live.meet.event.FirstMainPollingEvent
import com.dorvinia.squeak.live.meet.viewmodel.MeetGroupListViewModel
import com.dorvinia.squeak.live.meet.viewmodel.MeetHeadExtInfoViewModel
import com.dorvinia.squeak.live.meet.viewmodel.MeetRoomViewModel
import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent
import com.dorvinia.squeak.live.party.models.bean.PartySeat
import com.dorvinia.squeak.live.party2.micSeat.viewmodel.MicSeatViewModel
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import java.util.concurrent.TimeUnit

import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Wait of 3000 ms before the room share dialog is shown for create type 1.
 */
const val ROOM_SHARE_DELAY_MILLS = 3 * 1000L

class MeetCreateEnterHandleBlock(
    val fragment: BaseFragment,
    override var containerView: View?,
    val provider: IProvider
): BaseBlock(fragment), LayoutContainer {
    /**
     * Set from the intent's KEY_SOURCE extra in sharePartyToUser, or 0 when the extra is missing.
     */
    var source = 0

    // 是否第一次按创建类型处理进房逻辑
    private var mIsFirstHandleByCreateType: Boolean = false

    /**
     * Cleared on the first call to showRoomShareInPublicType, so later calls return at once.
     */
    private var mIsFirstShowRoomShareInPublicType: Boolean = false

    private var mMeetRoomMainViewModel: MeetRoomViewModel? = null
    private var mMeetHeadExtInfoViewModel: MeetHeadExtInfoViewModel? = null
    private var mMeetGroupListViewModel: MeetGroupListViewModel? = null

    private var mRoomShareViewModel: RoomShareViewModel? = null
    /**
     * Built by onEventPartyBaseInfoChanged and run by onEventFirstMainPolling; a newer base-info
     * event replaces it, and the mIsFirstHandleByCreateType flag keeps a second run from acting.
     */
    private var runnable: Runnable? = null
    private var isGameMode: Boolean = false

    init {

        // EventBus throws if the same subscriber registers twice, hence the isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Activity-scoped providers return the same instances the activity's other blocks use; the
        // cast fails if the fragment is detached or its activity is not a FragmentActivity.
        mMeetHeadExtInfoViewModel = ViewModelProvider(fragment.activity as FragmentActivity).get(MeetHeadExtInfoViewModel::class.java)
        mMeetRoomMainViewModel = ViewModelProvider(fragment.activity as FragmentActivity).get(MeetRoomViewModel::class.java)
        mMeetGroupListViewModel = ViewModelProvider(fragment.activity as FragmentActivity).get(MeetGroupListViewModel::class.java)
        mRoomShareViewModel = ViewModelProvider(fragment.activity as FragmentActivity).get(RoomShareViewModel::class.java)

        mIsFirstHandleByCreateType = true
        mIsFirstShowRoomShareInPublicType = true
    }

    /**
     * Acts only on the first call, and only when the room was opened from room creation: type 3
     * handles the chosen group, type 1 shows the share dialog after a delay, and other types do
     * nothing. The flag is cleared before the source check, so a first call from any other source
     * also blocks later calls.
     */
    private fun handleByCreateType(hadBindGroupId: Long) {
        if (!mIsFirstHandleByCreateType) {
            return
        }
        mIsFirstHandleByCreateType = false

        mMeetRoomMainViewModel?.let { meetRoomVM ->
            Logz.d("MeetCreateEnterHandleBlock handleByCreateType mSource = ${meetRoomVM.mSource}")
            //from creating
            if (MeetRoomActivityIntent.isFromCreateRoom(meetRoomVM.mSource)) {

                val selectType = meetRoomVM.mCreateRoomSelectType

                selectType?.let { type ->
                    Logz.d("MeetCreateEnterHandleBlock handleByCreateType createType = ${type.createType} createGroupId = ${type.createGroupId}，hadBindGroupId = $hadBindGroupId")
                    when (type.createType) {
                        3 -> { //群聊
                            handleSelectGroup(type.createGroupId, hadBindGroupId)
                        }
                        1 -> {
                            // The coroutine runs in the view model's scope, so it is cancelled if
                            // that view model is cleared during the delay; showRoomShareDialog
                            // re-checks its own conditions afterwards.
                            mMeetRoomMainViewModel?.viewModelScope?.launch {
                                delay(ROOM_SHARE_DELAY_MILLS)
                                showRoomShareDialog()
                            }
                        }
                        else -> {}
                    }

                }

            }
        }
    }

    //处理选择群聊的操作
    private fun handleSelectGroup(createGroupId: Long, hadBindGroupId: Long) {
        // A group id of zero or less means no group was chosen at creation.
        if (createGroupId <= 0L) {
            return
        }
        // Example: created with group 42. If the bound id is 0, bind 42 and offer sharing. If the
        // bound id is 42, only offer sharing. If the bound id is 7, ask whether to switch to 42.
        if (hadBindGroupId == 0L) {//已选择群聊 但是还没有绑定过
            mMeetGroupListViewModel?.requestPartyBindGroup(provider.partyId, createGroupId, 1)
            showShareToGroupDialog(createGroupId)
        } else if (hadBindGroupId == createGroupId) {
            showShareToGroupDialog(createGroupId)
        } else if (hadBindGroupId != createGroupId) {
            showUnBindGroupDialog(createGroupId)
        }
    }

    /**
     * Shows the share dialog only when exactly one seat holds a user. For example, seat user ids
     * [1001, 0, 0] give a list of size 1, so the dialog is shown, while two seated users show
     * nothing. It also skips when the block is destroyed, the activity is not a MeetRoomActivity,
     * or a room switch is in progress.
     */
    private fun showRoomShareDialog() {
        if (!MeetRoomActivityIntent.isFromCreateRoom(mMeetRoomMainViewModel?.mSource ?: 0)) {
            return
        }
        // Shared seat polling data; if nothing has been polled yet, the value is null and nothing
        // happens.
        val seatPollingData = MicSeatViewModel.mSeatPollingData.value
        seatPollingData?.let {
            if (it.seatsCount > 0)  {
                val whiteUidList = ArrayList<Long>()
                it.seatsList.forEach { seatPull ->
                    val seat = PartySeat.covertFromProtocol(seatPull)
                    if (seat.userId != 0L) {
                        whiteUidList.add(seat.userId)
                    }
                }
                if (whiteUidList.size == 1) {
                    // 麦上只有一人时弹出房间分享弹窗
                    try {
                        val activity = fragment.activity
                        if (!isDestroyed() && activity != null && activity is MeetRoomActivity) {
                            if (!activity.isSwitchingRoom) {
                                provider.showShareRoomDialog()
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception while showing the dialog is only printed, so a failure
                        // never stops room entry.
                        e.printStackTrace()
                    }

                }
            }
        }

    }

    private fun showShareToGroupDialog(createGroupId: Long) {
        // The dialog appears only when group data came back and the code is 0 or the scene is 1 or
        // 2.
        mMeetHeadExtInfoViewModel?.getGroupInfo(createGroupId) { data, code, scene ->
            data.data?.let { group ->
                if (code == 0 || scene == 1 || scene == 2) {
                    showShareToGroupDialogImpl(group)
                }
            }
        }
    }

    private fun showShareToGroupDialogImpl(group: ZYGroupModelPtlbuf.Group) {
        // Declared before the content view so both button callbacks can capture it; it is assigned
        // after the view is built.
        var dialog: SafeDialog? = null
        // Send callback: an input of only spaces trims to empty and falls back to the default
        // invite string. The group JSON gets an inviteMsg field, the dialog closes, and the room
        // is shared to the group with 0 as the first argument.
        val contentView = LiveCommonDialog.sendGroupInviteDialog(fragment.context, group.portraitUrl, { text ->
            ZYUmsAgentUtil.onEvent("\$AppClick", "\$title", "分享群房间弹窗", "\$element_name", "发送", "page_type", "public", "page_business_type", "1vN", "page_business_id", provider.partyId.toString(), "element_business_id", group.groupId.toString())
            val trimText = ResUtil.getString(R.string.快来我的房间一起玩儿)
            val inviteMsg = text.trim()
            val resText = if (inviteMsg.isNotEmpty()) inviteMsg else trimText
            val obj = JSONObject(RoomShareGroupListBlock.getGroupInfoJson(group))
            obj.put("inviteMsg", resText)
            dialog?.dismiss()
            mRoomShareViewModel?.shareRoomToGroup(0L, provider.partyId, group.groupId, obj.toString())
        }, {
            dialog?.dismiss()
        }, true)
         dialog = SafeDialog(fragment.baseActivity, contentView)
        // Screen-view analytics event is sent just before the dialog is shown.
        ZYUmsAgentUtil.onEvent("ViewScreen", "\$title", "分享群房间弹窗", "page_type", "party", "page_business_type", "1vN", "page_business_id", provider.partyId.toString(), "page_content", group.groupId.toString())
        dialog?.show()
    }


    private fun showUnBindGroupDialog(createGroupId: Long) {
        // Unlike the share path, the code and scene are ignored; any returned group data opens the
        // prompt.
        mMeetHeadExtInfoViewModel?.getGroupInfo(createGroupId) { data, _, _ ->
            data.data?.let { group ->
                showUnBindGroupDialogImpl(group)
            }
        }
    }

    private fun showUnBindGroupDialogImpl(group: ZYGroupModelPtlbuf.Group) {
        // On confirm, the group action is reported and the room is bound to the new group with the
        // same arguments as the unbound case in handleSelectGroup.
        provider.showUnBindGroupDialog(ResUtil.getString(R.string.你的房间正在进行中是否确认切换到X群展示, group.groupName), Runnable {
            provider.actionReport("group", 2, "groupNoticePop")
            mMeetGroupListViewModel?.requestPartyBindGroup(provider.partyId, group.groupId, 1)
        })
    }

    /**
     * Supplied by the host: the party id, the dialogs and the action reporting the block delegates
     * to.
     */
    interface IProvider {
        fun actionReport(actionType: String, userType: Int, page: String)
        val partyId: Long
        fun showShareRoomDialog()
        fun showUnBindGroupDialog(tip: String, runnable: Runnable)
        fun showTopicDialog(forceStatus: Int)
    }

    /**
     * Runs on the main thread. It records the game mode, runs any pending create-type action, then
     * sends the user invite on every such event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFirstMainPolling(firstMainPollingEvent: FirstMainPollingEvent?) {
        if (firstMainPollingEvent != null) {
            isGameMode = firstMainPollingEvent.isGameMode
            runnable?.run()
            sharePartyToUser()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPartyBaseInfoChanged(partyBaseInfoEvent: PartyBaseInfoEvent?) {
        if (partyBaseInfoEvent != null) {
            val data = partyBaseInfoEvent.data
            if (data != null) {
                runnable = Runnable {
                    handleByCreateType(data.groupId)
                }
            }
        }

    }

    /**
     * Ids of zero or less send nothing. The request is made with 1 as its last argument and times
     * out after 20 seconds, and its outcome only reaches the base observer's error handling.
     */
    fun sendPartyInvite(inviteUserId: Long, isContactInvite: Boolean) {
        if (inviteUserId <= 0) {
            return
        }
        ModuleServiceUtil.LiveService.module.requestSharePartyToZYUser(inviteUserId, provider.partyId, 1).asObservable()
            .timeout(20L, TimeUnit.SECONDS)
            .subscribe(object : SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseSharePartyToZYUser>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onSucceed(sceneResult: SceneResult<ZYPartyBusinessPtlbuf.ResponseSharePartyToZYUser>?) {

                }
            })
    }

    fun sharePartyToUser() {
        // A missing KEY_INVITE_USER_ID extra gives 0, so sendPartyInvite returns without a
        // request.
        val inviteUserId = fragment.activity?.intent?.getLongExtra("KEY_INVITE_USER_ID", 0L)?: 0L
        source = fragment.activity?.intent?.getIntExtra("KEY_SOURCE", 0)?: 0
        sendPartyInvite(inviteUserId, source == 311)
    }

    /**
     * Create type 2 shows the share dialog at once, with no delay, and at most once per block
     * instance.
     */
    fun showRoomShareInPublicType() {
        if (!mIsFirstShowRoomShareInPublicType) {
            return
        }
        mIsFirstShowRoomShareInPublicType = false

        mMeetRoomMainViewModel?.let { meetRoomVM ->

            //from creating
            if (MeetRoomActivityIntent.isFromCreateRoom(meetRoomVM.mSource)) {

                val selectType = meetRoomVM.mCreateRoomSelectType

                if (selectType?.createType == 2) {
                    showRoomShareDialog()
                }
            }
        }
    }

}
