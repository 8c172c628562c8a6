/*
 * Renders a friend card's presence area in one of three states (inside a room, online, or offline)
 * from a friend card response, and wires the single action button tvInvite to the matching action:
 * join the friend's room, invite the friend to play, or poke them. Each action disables the button
 * first, then re-enables it on early exits and on most failures. Before joining or inviting, the
 * block checks for an audio conflict and for an active minimized room or voice space, and may ask
 * the user to confirm leaving it. A successful join or invite opens the meet room activity and
 * posts CloseFriendCardEvent.
 */
package com.dorvinia.squeak.usermodule.friendpage.block

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.plugin.imagepicker.imageloader.GlideImageLoader
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.MatchRoomKeyBean
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.event.CloseFriendCardEvent
import com.dorvinia.squeak.usermodule.friendpage.models.viewmodel.FriendProfileViewModel
import com.dorvinia.squeak.usermodule.friendpage.views.widget.MoreImageView
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus

/**
 * Every render and action method dereferences containerView with !!, so it must be non-null before
 * renderOnlineStatus or any click runs.
 */
class UserOnlineStatusBlock(val fragment: BaseFragment, override val containerView: View?, var trackModel: UserProfileTrackBlock?, val listener: View.OnClickListener) : BaseBlock(fragment), LayoutContainer {
    /**
     * Scoped to the fragment through ViewModelProvider, so this block shares the same
     * FriendProfileViewModel instance, and its friendInfo, with other code using that fragment.
     */
    private var mViewModel: FriendProfileViewModel? = null

    init {
        initViewModel()
    }

    private fun initViewModel() {
        mViewModel = ViewModelProvider(fragment).get(FriendProfileViewModel::class.java)
    }

    /**
     * A null response leaves the views untouched. If the friend is online and the party has users
     * (for example usersCount 3), the room layout is shown. If the friend is online with
     * usersCount 0, the plain online layout is shown. Any other online value is treated as
     * offline.
     */
    fun renderOnlineStatus(friendCardInfo: ZYUserBusinessPtlbuf.ResponseGetFriendCardInfo?) {
        friendCardInfo?.let {
            when (it.online) {
                true -> {
                    if (it.party.usersCount > 0) showInRoom(it.party) else showOnline()
                }
                else -> showOffline()
            }
        }
    }

    private fun showInRoom(party: ZYPartyModelPtlbuf.PartyCardInfo) {
        containerView!!.findViewById<TextView>(R.id.tvNotification).gone()
        containerView!!.findViewById<Group>(R.id.onlineNormalViews).gone()
        containerView!!.findViewById<ConstraintLayout>(R.id.clRoomInfo).visible()
        containerView!!.findViewById<TextView>(R.id.roomName).text = party.name
        // Only codes 0 to 3 have their own label; any other code falls back to the same label as
        // 0.
        val subPartyTypeText = when (party.subPartyType) {
            0 -> ResUtil.getString(R.string.闲聊_弹窗)
            1 -> ResUtil.getString(R.string.玩游戏_弹窗)
            2 -> ResUtil.getString(R.string.屏幕共享_弹窗)
            3 -> ResUtil.getString(R.string.看YouTube_弹窗)
            else -> ResUtil.getString(R.string.闲聊_弹窗)
        }
        // Uses onlineSeatCount rather than usersCount, so a party with onlineSeatCount 3 shows "3
        // " followed by the type label.
        containerView!!.findViewById<TextView>(R.id.tvUserCount).text = party.onlineSeatCount.toString() + " " + subPartyTypeText
        fragment.context?.run {
            // 需要放一个more view
            if (party.usersCount > 4) {
                val layoutParams = FrameLayout.LayoutParams(40.dp, 40.dp)
                val moreImageView = MoreImageView(this)
                containerView!!.findViewById<FrameLayout>(R.id.flAvatar).addView(moreImageView)
                layoutParams.marginStart = 144.dp
                moreImageView.layoutParams = layoutParams
            }
            // 从后往前添加头像，前面的头像叠在上层
            (Math.min(3, party.usersCount - 1) downTo 0).forEach {
                val avatarView = ImageView(this)
                avatarView.background = ResUtil.getDrawable(R.drawable.bg_shape_avatar_circle_30)
                val padding = 2.dp
                avatarView.setPadding(padding, padding, padding, padding)
                val layoutParams = FrameLayout.LayoutParams(40.dp, 40.dp)
                GlideImageLoader.getInstance().loadCircleImage(this@UserOnlineStatusBlock.fragment.context, party.getUsers(it).portrait, avatarView)
                containerView!!.findViewById<FrameLayout>(R.id.flAvatar).addView(avatarView)
                // Each avatar is 40dp wide but placed 36dp apart, so neighbours overlap by 4dp;
                // index 2 starts at 72dp.
                layoutParams.marginStart = (it * 36).dp
                avatarView.layoutParams = layoutParams
            }
        }
        containerView!!.findViewById<TextView>(R.id.tvInvite).apply {
            // Resets the button, which a previous click may have disabled, before installing the
            // join listener.
            changeInviteButtonStatus(true)
            text = ResUtil.getString(R.string.join)
            setOnClickListener {
                changeInviteButtonStatus(false)
                joinUserParty()
            }
        }
    }

    /**
     * Enabled, selected, clickable and long-clickable always move together, so the button looks
     * and behaves disabled as one unit.
     */
    private fun changeInviteButtonStatus(enable: Boolean) {
        containerView!!.findViewById<TextView>(R.id.tvInvite).apply {
            isEnabled = enable
            isSelected = enable
            isClickable = enable
            isLongClickable = enable
        }
    }

    // 加入好友所在的房间
    private fun joinUserParty() {
        // When a call or voice space blocks entry, the button is restored and no request is sent.
        if (checkIsVoiceCall()) {
            changeInviteButtonStatus(true)
            return
        }
        mViewModel?.friendInfo?.user?.run {
            // The room lookup uses the user id from the view model's friendInfo.
            mViewModel?.getUserCurrentRoom(this.userId) { result, isSuccess, errCode ->
                if (isSuccess && result != null) {
                    // The prompt is parsed whenever present, even if rcode is not 0.
                    if (result.hasPrompt()) {
                        PromptUtil.getInstance().parsePrompt(result.prompt)
                    }
                    if (result.rcode == 0) {
                        // A true result means the target party is the one already minimized, so
                        // the user is returned to it instead of joining again.
                        checkIsMinimized(result.partyId) {
                            if (!it) {
                                joinRoom(result)
                            } else {
                                // A match on the meet room mini id goes back to the meet room;
                                // otherwise the match came from getMiniPartyId and the party room
                                // is restored.
                                if (ModuleServiceUtil.LiveService.module.getMeetRoomMiniPartyId() == result.partyId) {
                                    ModuleServiceUtil.LiveService.module.backToMeetRoom()
                                } else {
                                    ModuleServiceUtil.LiveService.module.backToPartyRoom()
                                }
                                postCloseFriendCardEvent()
                            }
                        }
                    }
                } else {
                    // Failure or a null result shows a network error and makes the button usable
                    // again.
                    ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.network_fail))
                    changeInviteButtonStatus(true)
                }
            }
        }
    }

    /**
     * Returns true after showing a toast. An audio conflict is checked before a group space, so
     * only the first matching message appears.
     */
    private fun checkIsVoiceCall(): Boolean {
        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            ToastUitls.showShortToast(R.string.party_can_not_entry_room_during_calling)
            return true
        }
        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
            return true
        }
        return false
    }

    /**
     * Calls back true only when a minimized party is active and its meet room or mini id equals
     * partyId. Calls back false when nothing is active, or after the user confirms closing the
     * active room or voice space.
     */
    private fun checkIsMinimized(partyId: Long, callback: (Boolean) -> Unit) {
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
            if (ModuleServiceUtil.LiveService.module.getMeetRoomMiniPartyId() == partyId
                    || ModuleServiceUtil.LiveService.module.getMiniPartyId() == partyId) {
                callback(true)
                return
            }
            if (fragment.context is BaseActivity) {
                (fragment.context as BaseActivity).showPosiNaviDialog(ResUtil.getString(R.string.当前存在正在进行的房间_是否确认退出), "", ResUtil.getString(R.string.取消), ResUtil.getString(R.string.确定)) {
                    ModuleServiceUtil.LiveService.module.closeMiniParty()
                    callback(false)
                }.dialog.setOnDismissListener {
                    changeInviteButtonStatus(true)
                }
            }

        } else {
            // Without an active mini party, a voice space still needs confirmation. On confirm,
            // the exit type is set before the space is closed and its channel left.
            if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace() && fragment.context is BaseActivity) {
                (fragment.context as BaseActivity).showPosiNaviDialog(ResUtil.getString(R.string.此操作会中断当前语音聊天_是否确认), "", ResUtil.getString(R.string.取消), ResUtil.getString(R.string.确定)) {
                    ModuleServiceUtil.LiveService.moduleKt.setCloseSpaceExitType(4)
                    ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel()
                    callback(false)
                }
            } else {
                // Nothing is active, so the caller may proceed at once.
                callback(false)
            }
        }
    }

    // 是否在自己的房间
    private fun isRoomer(): Boolean {
        return ModuleServiceUtil.LiveService.module.isInMyRoom()
    }

    // 是否在房间
    private fun isPartying(): Boolean {
        // Counts as partying if a minimized party is active or the user is currently in a party
        // room.
        return ModuleServiceUtil.LiveService.module.isMiniPartyActive() || ModuleServiceUtil.LiveService.module.isInPartyRoom()
    }

    /**
     * Shows the normal status row in its offline look and offers the poke action.
     */
    private fun showOffline() {
        containerView!!.findViewById<Group>(R.id.onlineNormalViews).visible()
        containerView!!.findViewById<ConstraintLayout>(R.id.clRoomInfo).gone()
        containerView!!.findViewById<ImageView>(R.id.ivOnline).setImageResource(R.mipmap.ic_user_offline)
        containerView!!.findViewById<TextView>(R.id.tvOnline).apply {
            setTextColor(ResUtil.getColor(R.color.color_000000_50))
            text = ResUtil.getString(R.string.离线)
        }
        containerView!!.findViewById<TextView>(R.id.tvInvite).apply {
            changeInviteButtonStatus(true)
            text = ResUtil.getString(R.string.戳好友上线)
            setOnClickListener {
                changeInviteButtonStatus(false)
                pokeUserBackOnline()
            }
        }
    }

    private fun pokeUserBackOnline() {
        // The callback keeps the button disabled, shows the notification line and switches the
        // label to the poked text.
        mViewModel?.pokeUserBackOnline { isSuccess, _, _ ->
            containerView!!.findViewById<TextView>(R.id.tvInvite).apply {
                trackModel?.onPokeClickEvent()
                changeInviteButtonStatus(false)
                containerView!!.findViewById<TextView>(R.id.tvNotification).visible()
                text = ResUtil.getString(R.string.已戳)
            }
        }
    }

    /**
     * Hides the notification and room info, shows the online look, and offers the invite action.
     */
    private fun showOnline() {
        containerView!!.findViewById<Group>(R.id.onlineNormalViews).visible()
        containerView!!.findViewById<TextView>(R.id.tvNotification).gone()
        containerView!!.findViewById<ConstraintLayout>(R.id.clRoomInfo).gone()
        containerView!!.findViewById<ImageView>(R.id.ivOnline).setImageResource(R.mipmap.ic_user_online)
        containerView!!.findViewById<TextView>(R.id.tvOnline).apply {
            setTextColor(ResUtil.getColor(R.color.color_000000))
            text = ResUtil.getString(R.string.在线)
        }
        containerView!!.findViewById<TextView>(R.id.tvInvite).apply {
            changeInviteButtonStatus(true)
            text = ResUtil.getString(R.string.邀请一起玩)
            setOnClickListener {
                changeInviteButtonStatus(false)
                inviteUserToParty()
            }
        }
    }

    // 邀请好友一起玩
    private fun inviteUserToParty() {
        // A blocking call or voice space restores the button and stops the invite.
        if (checkIsVoiceCall()) {
            changeInviteButtonStatus(true)
            return
        }
        if (isPartying()) {
            // Inside their own room the user can invite directly. In another room, -1L is passed
            // as the party id so the leave-confirmation path applies, and inviteUser runs whatever
            // Boolean comes back.
            if (isRoomer()) {
                inviteUser()
            } else {
                checkIsMinimized(-1L) {
                    inviteUser()
                }
            }
        } else {
            inviteUser()
        }
    }

    private fun inviteUser() {
        // The label changes before the response arrives and is set back to the invite text on
        // failure.
        containerView!!.findViewById<TextView>(R.id.tvInvite).text = ResUtil.getString(R.string.邀请已经发送)
        mViewModel?.inviteUserToParty { result, isSuccess, errCode ->
            if (isSuccess && result != null) {
                trackModel?.onInviteClickEvent()
                // Falls back to user id 0L when friend info is missing.
                NavActivityUtils.startMeetRoomActivity(this@UserOnlineStatusBlock.fragment.context, result.partyId, mViewModel?.friendInfo?.user?.userId
                        ?: 0L, "", 311)
                postCloseFriendCardEvent()
            } else {
                ShowUtils.toast("enter room fail")
                changeInviteButtonStatus(true)
                containerView!!.findViewById<TextView>(R.id.tvInvite).text = ResUtil.getString(R.string.邀请一起玩)
            }
        }
    }

    /**
     * 关闭好友弹窗
     */
    internal fun postCloseFriendCardEvent() {
        // Any subscriber to CloseFriendCardEvent on the default EventBus receives it.
        EventBus.getDefault().post(CloseFriendCardEvent())
    }

    /**
     * 加入房间
     *
     * @param result
     */
    internal fun joinRoom(result: ZYPartyBusinessPtlbuf.ResponseGetCurrentPartyByUser) {
        // Navigates only when the call succeeds, a room is returned and its rcode is 0. The room
        // key bean is built from the lookup result's keyword, and the room's reportJson is passed
        // along.
        mViewModel?.joinUserParty(result) { room, isSuccess, errCode ->
            if (isSuccess && room != null && room.rcode == 0) {
                trackModel?.onJoinClickEvent()
                result.keyWord.let {
                    val bean = MatchRoomKeyBean(it.title,
                            it.content, it.count, it.type, it.bgUrl, 0)
                    NavActivityUtils.startMeetRoomActivity(this@UserOnlineStatusBlock.fragment.context, result.partyId,
                            bean, room.reportJson, 311)
                    postCloseFriendCardEvent()
                }
            }
        }
    }
}
