/*
 * Drives the meet room's bottom-bar share-to-group icon, which stays dimmed and only shows a toast
 * until a ShareGroupMgr countdown for the current party calls back. After that callback, a click
 * opens GroupShareInMeetRoomDialog. Choosing a group in that dialog, or receiving a
 * CreateGroupSuccessEvent, posts a PartySendCommentEvent that carries the group as JSON. Each
 * path, and each 1vN group-creation result, is logged through ZYUmsAgentUtil with a freshly
 * computed mode. The host must call triggerCountDown to start the wait, and the block subscribes
 * to the default EventBus from its constructor.
 */
package com.dorvinia.squeak.live.meet.block

import android.graphics.Color
import android.view.View
import cn.com.projectx.archDemo.base.BaseBlock
import com.example.myapplication.OperateIcon
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.CreateGroupResultEvent
import com.dorvinia.squeak.common.base.event.CreateGroupSuccessEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.VibratorUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.meet.share.group.GroupShareInMeetRoomDialog
import com.dorvinia.squeak.live.meet.share.group.ShareGroupMgr
import com.dorvinia.squeak.live.party.event.PartySendCommentEvent
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import java.lang.ref.WeakReference
import kotlin.reflect.KProperty
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc：点击分享不屏群跳窗
 */
class MeetBottomShareGroupBlock(
    val fragment: BaseFragment,
    override var containerView: View?,
    val provider: IProvider
) : BaseBlock(fragment, false), LayoutContainer {

    /**
     * Starts false, so clicks only toast until mCountDownCallback enables the icon for the
     * matching party.
     */
    private var mIsEnable: Boolean = false
    private var mGroupShareInMeetRoomDialog: GroupShareInMeetRoomDialog? = null
    /**
     * Delegated, so every read goes back to the server config and a changed interval applies on
     * the next access.
     */
    private val mCountDownTime by CountDownDelegate()
    /**
     * Held here as a strong field because ShareGroupMgr only gets a WeakReference to it, and
     * without this field the lambda could be collected before the countdown ends. The party check
     * drops callbacks from a countdown started for another party.
     */
    private val mCountDownCallback: (partyId: Long) -> Unit = { partyId ->
        if (partyId == provider.getPartyId()) {
            setIconState(true)
        }
    }
    /**
     * Recomputed by updateMode right before each analytics call that reads it, so it follows the
     * provider's current audience state.
     */
    var mode: String = ""

    private val partyId
        get() = provider.getPartyId()

    private class CountDownDelegate {
        companion object {
            const val DEFAULT_COUNT_DOWN_TIME = 3 //分钟
        }

        // Falls back to 3 minutes when randomPartyConfig or groupInvitedInterval is null, and the
        // result feeds both the toast text and the seconds passed to startCountDown.
        operator fun getValue(meetBottomShareGroupBlock: MeetBottomShareGroupBlock, property: KProperty<*>): Long {
            val minute = SyncServerInfoManager.getInstance().syncServerInfo.randomPartyConfig?.groupInvitedInterval
                ?: DEFAULT_COUNT_DOWN_TIME
            Logz.d("得到倒计时的 $minute")
            return minute.toLong()
        }
    }

    /**
     * Set once at construction, so the click event's duration is the time since this block was
     * created.
     */
    private var mFirstTimeStamp: Long = System.currentTimeMillis()

    init {
        initView()
        initViewModel()
        // The guard avoids a second register call for the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun initView() {
        containerView!!.findViewById<OperateIcon>(R.id.opIconInviteFromGroup).setOnClickListener {
            // Drops rapid repeat taps, so neither the event nor the dialog fires twice.
            if (ButtonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            VibratorUtils.vibrator(ApplicationContext.getContext(), 5)
            // This local shadows the field, and the click event reads it without changing the
            // stored mode.
            val mode = if (provider.audienceMode()) "audience" else "ordinary"
            ZYUmsAgentUtil.onEvent(
                "EVENT_MATCHUP_REALTIMEVOICE_ROOM_SHAREGROUP_CLICK",
                "content",
                provider.getContent(),
                "partyId",
                provider.getPartyId(),
                "roomMode",
                if (provider.isLocked()) "private" else "public",
                "roomTitle",
                provider.getRoomTitle(),
                "buttonStatus",
                if (mIsEnable) 1 else 0,
                "duration",
                System.currentTimeMillis() - mFirstTimeStamp,
                "mode",
                mode,
                true
            )
            if (mIsEnable) {
                showShareDialog()
            } else {
                // The minute count comes from a fresh read of mCountDownTime, so the toast matches
                // the interval the config holds now.
                ShowUtils.toast(ResUtil.getString(R.string.在房间里待够_分钟__440, mCountDownTime))
            }
        }
    }

    private fun setIconState(enable: Boolean) {
        mIsEnable = enable
        if (enable) {
            // Fully opaque white marks the enabled state, while the alpha-0x33 value below (about
            // 20%) marks it disabled.
            containerView!!.findViewById<OperateIcon>(R.id.opIconInviteFromGroup).setIconFontColor(Color.parseColor("#ffffff"))
        } else {
            containerView!!.findViewById<OperateIcon>(R.id.opIconInviteFromGroup).setIconFontColor(Color.parseColor("#33ffffff"))
        }
    }

    private fun showShareDialog() {
        // Any earlier dialog is dismissed before it is replaced, so repeated clicks never leave
        // two dialogs open.
        mGroupShareInMeetRoomDialog?.dismiss()

        mGroupShareInMeetRoomDialog = GroupShareInMeetRoomDialog(
            fragment.activity as BaseActivity,
            object : GroupShareInMeetRoomDialog.Provider {
                override fun getContent(): String {
                    return provider.getContent()
                }

                override fun getPartyId(): Long {
                    return provider.getPartyId()
                }

                override fun getRoomTitle(): String {
                    return provider.getRoomTitle()
                }

                override fun isLocked(): Boolean {
                    return provider.isLocked()
                }

                override fun audienceMode(): Boolean {
                    return provider.audienceMode()
                }

                override fun selectGroup(group: ZYGroupModelPtlbuf.Group) {
                    // Sends the chosen group into the room as a comment event, the same post that
                    // onEventCreateGroupSuccess makes for a new group.
                    EventBus.getDefault()
                        .post(
                            PartySendCommentEvent(
                                10,
                                GroupScene.covertJsonFromProtocol(group)
                            )
                        )
                    updateMode()
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_PARTY_PARTYROOM_SEND_MESSAGE_RESULT",
                        "partyId",
                        provider.getPartyId(),
                        "messageType",
                        "groupCard",
                        "page",
                        "1vN",
                        "mode",
                        mode
                    )
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_MATCHUP_REALTIMEVOICE_ROOM_GROUP_SHARE_CLICK",
                        "content",
                        provider.getContent(),
                        "partyId",
                        provider.getPartyId(),
                        "roomMode",
                        if (provider.isLocked()) "private" else "public",
                        "roomTitle",
                        provider.getRoomTitle(),
                        "communityName",
                        group.groupName,
                        "communityId",
                        group.groupId,
                        "mode",
                        mode,
                        true
                    )
                }

            }
        )
        mGroupShareInMeetRoomDialog?.show()
    }

    /**
     * Returns false when no dialog has been created yet.
     */
    fun isDialogShowing(): Boolean {
        return mGroupShareInMeetRoomDialog?.isShowing ?: false
    }

    private fun initViewModel() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateGroup(event: CreateGroupResultEvent) {
        // Only creations started from the 1vN page are handled, and every other source is ignored.
        if ("1vN" != event.source) return
        updateMode()
        ZYUmsAgentUtil.onEvent(
            "EVENT_GROUP_CREATE_RESULT", "source", "1vN", "result", event.result, "errorType", event.rcode
            , "content", provider.getContent()
            , "partyId", provider.getPartyId()
            , "roomMode", if (provider.isLocked()) "private" else "public"
            , "roomTitle", provider.getRoomTitle()
            , "mode", mode
            , "businessType", "active"
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCreateGroupSuccess(createGroupSuccessEvent: CreateGroupSuccessEvent) {
        updateMode()
        ZYUmsAgentUtil.onEvent(
            "EVENT_PARTY_PARTYROOM_SEND_MESSAGE_RESULT",
            "partyId",
            partyId,
            "messageType",
            "groupCard",
            "page",
            "1vN",
            "mode",
            mode
        )

        // The event is logged before the card is posted, the reverse of the order in selectGroup.
        EventBus.getDefault()
            .post(
                PartySendCommentEvent(
                    10,
                    GroupScene.covertJsonFromProtocol(createGroupSuccessEvent.group)
                )
            )

    }

    fun stopCountDown() {
        Logz.d("stopCountDown")
        ShareGroupMgr.stopCountDown()
    }

    fun triggerCountDown() {
        // The icon is dimmed and the callback registered before the countdown starts, so a
        // finished countdown can always find the callback. With the default 3 minutes, the manager
        // receives 180 seconds.
        setIconState(false)
        ShareGroupMgr.mCountDownCallback = WeakReference(mCountDownCallback)
        // countdown is configured in minutes, the manager expects seconds
        ShareGroupMgr.startCountDown(partyId, mCountDownTime * 60)
    }

    private fun updateMode() {
        mode = if (provider.audienceMode()) "audience" else "ordinary"
    }

    /**
     * The host supplies this, and each method is called again at every use, so changes to lock
     * state, title or audience mode show up in later events.
     */
    interface IProvider {
        fun getContent(): String
        fun isLocked(): Boolean
        fun getPartyId(): Long
        fun getRoomTitle(): String
        fun audienceMode(): Boolean
    }

}
