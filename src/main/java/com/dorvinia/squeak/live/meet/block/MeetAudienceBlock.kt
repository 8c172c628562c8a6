/*
 * Drives the audience-mode controls of a meeting room: the online-listener strip, the badge
 * showing how many users are waiting for a seat, and the apply, applied and leave-seat mic
 * buttons. Data arrives from two activity-scoped LiveData sources (main polling and audience mode)
 * and from EventBus seat and lifecycle events. Each source updates shared fields, and
 * setViewStatus turns those fields into button visibility. Seat changes are mirrored into the
 * shared WaitSeatHelper state, and analytics events record when the current user takes or leaves a
 * seat. The host supplies the party id, the roomer check and profile display through IProvider,
 * and must forward permission results to onRequestPermissionsResult.
 */
package com.dorvinia.squeak.live.meet.block

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.bumptech.glide.Glide
import com.example.myapplication.OperateIcon
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil.HostService
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil.LiveService
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.models.MeetAudienceViewModel
import com.dorvinia.squeak.live.common.models.PartyMainDataPollingViewModel
import com.dorvinia.squeak.live.common.models.RoomAudienceModeViewModel
import com.dorvinia.squeak.live.meet.activity.MeetRoomActivity
import com.dorvinia.squeak.live.meet.dialog.AudienceListDialog
import com.dorvinia.squeak.live.meet.event.AudienceOnLineEvent
import com.dorvinia.squeak.live.meet.event.FirstMainPollingEvent
import com.dorvinia.squeak.live.meet.event.PreExitEvent
import com.dorvinia.squeak.live.meet.fragment.MeetRoomFragment
import com.dorvinia.squeak.live.meet.helper.WaitSeatHelper
import com.dorvinia.squeak.live.party.event.MeetRoomWaitingSeatInfoEvent
import com.dorvinia.squeak.live.party.event.MeetSeatInfoEvent
import com.dorvinia.squeak.live.party.models.bean.User

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The host must pass a containerView that holds every referenced id, because each lookup uses a
 * non-null assertion and throws if the view is null.
 */
class MeetAudienceBlock(
    val fragment: BaseFragment,
    override var containerView: View?,
    private var provider: IProvider
) : BaseBlock(fragment), LayoutContainer {
    /**
     * Activity-scoped, so it shares polling data with other components of the same activity.
     */
    private var mViewModel: PartyMainDataPollingViewModel? = null
    private var mRoomAudienceModeViewModel: RoomAudienceModeViewModel? = null

    /**
     * Fragment-scoped; it sends the seat apply and leave requests.
     */
    private var mMeetAudienceViewModel: MeetAudienceViewModel? = null

    /**
     * Last online count from main polling. The audience list dialog reads it live through its
     * provider.
     */
    var onlineCount = 0L

    /**
     * Copied from WaitSeatHelper at construction, then kept in sync by the audience-mode observer,
     * which writes back to WaitSeatHelper.
     */
    private var isAudienceMode = false
    /**
     * Recomputed from scratch on every seat event by findMeInSeat.
     */
    var isOnSeat = false
    /**
     * Stays false until FirstMainPollingEvent arrives. Before that, audience-mode changes and seat
     * events do not re-render the buttons.
     */
    var isFirstMainPolling = false

    /**
     * Seed for the roomer's waiting badge. It is replaced by the count carried in each seat event
     * once the first polling has arrived.
     */
    var waitingUserCount = 0
    var timestamp: Long = 0

    /**
     * Wall-clock millis when the user was last seen taking a seat. The leave analytics subtract it
     * to report the time spent on the seat.
     */
    var onSeatStartTime: Long = 0
    /**
     * Comma-joined ids of seated users, rebuilt on each seat event. The analytics calls wrap it in
     * braces before sending, so "5,9" is sent as "{5,9}".
     */
    var userList: String = ""

    /**
     * initData must run before renderWaitSeatCountRedPoint and setViewStatus, because both read
     * isAudienceMode and waitingUserCount. Any value the observers deliver during initViewModel
     * cannot re-render yet, because isFirstMainPolling is still false.
     */
    init {
        initView()
        initData()
        initViewModel()
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        renderWaitSeatCountRedPoint()
        setViewStatus()
        userList = ""
    }

    /**
     * Clears both results first, so a null event or a null seat list means the user is not seated
     * and the list is empty. For seats holding users 5, nobody, 9, the loop gives "5" and then
     * ",9", so userList ends as "5,9".
     */
    private fun findMeInSeat(partySeatInfoEvent: MeetSeatInfoEvent?) {
        isOnSeat = false
        userList = ""
        partySeatInfoEvent?.data?.let {
            if (it.getPartySeats() != null) {
                for ((i, seat) in it.getPartySeats()!!.withIndex()) {
                    val seatUserId = seat?.getSeatUser()?.getUserId()
                    if (seatUserId != null) {
                        if (i > 0) {
                            userList += ","
                        }
                        userList += seatUserId
                    }
                    // If the local user info is missing, the seat id is compared with 0 instead.
                    if (seatUserId != null && seatUserId == (UserManager.mineUserInfo?.id ?: 0)) {
                        isOnSeat = true
                    }
                }
            }
        }
    }

    private fun initData() {
        isAudienceMode = WaitSeatHelper.isAudienceMode
        waitingUserCount = WaitSeatHelper.waitSeatCount
    }

    /**
     * Sets the local user's own avatar and wires the click handlers of the online strip and the
     * three seat buttons.
     */
    private fun initView() {
        //本地的听众加了用户头像
        Glide.with(fragment.baseActivity)
            .load(PictureUtil.getImageThumbUrl(UserManager.mineUserInfo?.cardImage
                ?: "", 200, 200))
            .circleCrop()
            .placeholder(R.mipmap.app_default_user_cover)
            .error(R.mipmap.app_default_user_cover)
            .into(containerView!!.findViewById<ImageView>(R.id.ivListener1))

        // Opening the list hides the waiting badge. The anonymous provider reads onlineCount and
        // isOnSeat on every call, so the dialog always sees the current values rather than a
        // snapshot.
        containerView!!.findViewById<ConstraintLayout>(R.id.clOnline).setOnClickListener {
            containerView!!.findViewById<TextView>(R.id.tvAddListener).visibility = View.GONE
            val dialog = AudienceListDialog()
            dialog.setProvider(object : AudienceListDialog.IProvider {
                override fun getOnlineCount(): Long {
                    return onlineCount
                }

                override fun isRoomer(): Boolean {
                    return provider.isRoomer()
                }

                override fun showUserProfile(user: User?) {
                    provider.showUserProfile(user)
                }

                override fun getPartyId(): Long {
                    return provider.getPartyId()
                }

                override fun isOnSeat(): Boolean {
                    return isOnSeat
                }
            })
            // Any exception thrown by show is swallowed, so a failed show leaves the screen
            // unchanged.
            try {
                dialog.show(fragment.baseActivity.supportFragmentManager, "AudienceListDialog")
            } catch (e: Exception) {
            }
        }

        // Leave-seat flow: a double-click guard, then a network check, then a confirmation dialog.
        // Only the confirm callback changes the buttons and sends the leave request.
        containerView!!.findViewById<OperateIcon>(R.id.opIconOffAudienceMic).setOnClickListener {
            if (ButtonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (!HostService.module.isNetworkConnected) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            fragment.baseActivity.showPosiNaviDialog(
                ResUtil.getString(R.string.是否确认离开麦位_成为观众),
                "",
                ResUtil.getString(R.string.取消),
                ResUtil.getString(R.string.确认下麦)
            ) {
                // The apply button becomes visible again, and the event carries code 0, the same
                // value getWaitingStatus now returns for this button state.
                containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceApplyMic).visibility = View.VISIBLE
                EventBus.getDefault().post(MeetRoomWaitingSeatInfoEvent(0))
                containerView!!.findViewById<OperateIcon>(R.id.opIconOffAudienceMic).visibility = View.GONE
                containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceAppliedMic).visibility = View.GONE
                containerView!!.findViewById<OperateIcon>(R.id.opIconMic).visibility = View.GONE

                mMeetAudienceViewModel?.sendRequestPartyFunModeGuestOperation(provider.getPartyId(), 3, 0)
            }
            // This runs after the dialog is shown, not inside its callback, so the click is logged
            // even when the user cancels.
            ZYUmsAgentUtil.onEvent(
                "\$AppClick",
                "\$title", "语音房页",
                "\$element_name", "上下麦",
                "page_type", "party",
                "page_business_type", "1vN",
                "element_business_id", provider.getPartyId(),
                "element_business_type", "down"
            )
        }

        // Apply flow. If the microphone permission is missing, checkRecordPermission starts a
        // request and the click stops here; the apply is sent from onRequestPermissionsResult once
        // the permission is granted.
        containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceApplyMic).setOnClickListener {
            if (ButtonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (!HostService.module.isNetworkConnected) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            if (!checkRecordPermission()) {
                return@setOnClickListener
            }
            // The buttons switch to the applied state and WaitSeatHelper is marked waiting as soon
            // as the request is sent, without waiting for any reply.
            containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceApplyMic).visibility = View.GONE
            mMeetAudienceViewModel?.sendRequestPartyFunModeGuestOperation(provider.getPartyId(), 1, 0)
            containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceAppliedMic).visibility = View.VISIBLE
            WaitSeatHelper.isWaitingSeat = true
            WaitSeatHelper.changeStatus(WaitSeatHelper.WaitingStatus.STATUS_WAITING)
            EventBus.getDefault().post(MeetRoomWaitingSeatInfoEvent(1))
            ZYUmsAgentUtil.onEvent(
                "\$AppClick",
                "\$title", "语音房页",
                "\$element_name", "上下麦",
                "page_type", "party",
                "page_business_type", "1vN",
                "element_business_id", provider.getPartyId(),
                "element_business_type", "upper"
            )
        }

        // The applied button only reminds the user that the request is pending; it changes no
        // state.
        containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceAppliedMic).setOnClickListener {
            if (ButtonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            ShowUtils.toast(ResUtil.getString(R.string.已申请上麦_待房主处理请求_))
        }
    }

    /**
     * Polling and audience-mode models are taken from the activity, and the audience request model
     * from the fragment. Observers use the activity as lifecycle owner, so they follow the
     * activity's lifecycle, not the fragment's.
     */
    private fun initViewModel() {
        this.mViewModel = ViewModelProvider(fragment.baseActivity)
            .get(PartyMainDataPollingViewModel::class.java)
        this.mMeetAudienceViewModel = ViewModelProvider(fragment)
            .get(MeetAudienceViewModel::class.java)
        this.mRoomAudienceModeViewModel = ViewModelProvider(fragment.baseActivity)
            .get(RoomAudienceModeViewModel::class.java)

        this.mViewModel?.partyMainDataPollingLiveData?.observe(fragment.baseActivity, Observer {
            // render online users count
            it?.let {
                // The count is updated only when a polling value is present. A null value keeps
                // the previous count.
                onlineCount = it.getOnlineCount().toLong()
                containerView!!.findViewById<TextView>(R.id.tvOnlineCount).text = onlineCount.toString()
            }
            // render users headImg
            containerView!!.findViewById<ImageView>(R.id.ivListener2).visibility = View.GONE
            containerView!!.findViewById<ImageView>(R.id.ivListener3).visibility = View.GONE

            it?.partyOnlineUsersList?.let {
                // Counts the other users already rendered. The local user is skipped, so with
                // users [me, A, B] A goes to ivListener2 and B to ivListener3.
                var onLineUserCount = 0
                it.forEach {
                    if (it.id == UserManager.mineUserInfo?.id) {
                        return@forEach
                    }
                    when (onLineUserCount) {
                        0 -> {
                            Glide.with(fragment.baseActivity)
                                .load(PictureUtil.getImageThumbUrl(it.portrait, 200, 200))
                                .circleCrop()
                                .placeholder(R.mipmap.app_default_user_cover)
                                .error(R.mipmap.app_default_user_cover)
                                .into(containerView!!.findViewById<ImageView>(R.id.ivListener2))
                            containerView!!.findViewById<ImageView>(R.id.ivListener2).visibility = View.VISIBLE
                            onLineUserCount += 1
                        }
                        // Second other user: fills the third slot and makes sure the second slot
                        // is also visible.
                        1 -> {
                            Glide.with(fragment.baseActivity)
                                .load(PictureUtil.getImageThumbUrl(it.portrait, 200, 200))
                                .circleCrop()
                                .placeholder(R.mipmap.app_default_user_cover)
                                .error(R.mipmap.app_default_user_cover)
                                .into(containerView!!.findViewById<ImageView>(R.id.ivListener3))
                            containerView!!.findViewById<ImageView>(R.id.ivListener3).visibility = View.VISIBLE
                            containerView!!.findViewById<ImageView>(R.id.ivListener2).visibility = View.VISIBLE
                            return@Observer
                        }
                    }
                }
            }
            EventBus.getDefault().post(AudienceOnLineEvent(onlineCount))
        })

        // A null value is ignored. Each non-null value is written both to this block and to
        // WaitSeatHelper, and re-renders only after the first polling has arrived.
        this.mRoomAudienceModeViewModel?.audienceModeLiveData?.observe(fragment.baseActivity, Observer {
            it?.let { isAudienceMode ->
                this.isAudienceMode = isAudienceMode
                WaitSeatHelper.isAudienceMode = isAudienceMode
                if (isFirstMainPolling) {
                    setViewStatus()
                }
            }
        })
    }

    /**
     * Does nothing outside audience mode. The badge is shown only to the roomer, only while
     * WaitSeatHelper allows it, and only when the count is positive; after showing it,
     * consumeRedPoint is called and the badge exposure is logged.
     */
    private fun renderWaitSeatCountRedPoint() {
        if (!isAudienceMode) return
        if (WaitSeatHelper.isDisplayRedPoint && provider.isRoomer() && waitingUserCount > 0) {
            containerView!!.findViewById<TextView>(R.id.tvAddListener).visibility = View.VISIBLE
            containerView!!.findViewById<TextView>(R.id.tvAddListener).text = waitingUserCount.toString()
            WaitSeatHelper.consumeRedPoint()
            ZYUmsAgentUtil.onEvent(
                "ElementExposure",
                "\$title", "语音房页",
                "\$element_name", "上麦申请通知",
                "page_type", "party",
                "page_business_type", "1vN",
                "page_business_id", provider.getPartyId()
            )
        }
    }

    /**
     * Turns isAudienceMode, isOnSeat, the roomer check and WaitSeatHelper.status into button
     * visibility. In audience mode every action button is hidden first, and then the branch for
     * this user shows the right ones.
     */
    private fun setViewStatus() {
        if (isAudienceMode) {
            containerView!!.findViewById<OperateIcon>(R.id.opIconOffAudienceMic).visibility = View.GONE
            containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceApplyMic).visibility = View.GONE
            containerView!!.findViewById<ConstraintLayout>(R.id.clOnline).visibility = View.VISIBLE
            containerView!!.findViewById<OperateIcon>(R.id.opIconMic).visibility = View.GONE
            if (!provider.isRoomer()) {
                if (!isOnSeat) {
                    // A pending application shows the applied button. Any other status shows the
                    // apply button and posts code 0.
                    if (WaitSeatHelper.status == WaitSeatHelper.WaitingStatus.STATUS_WAITING) {
                        containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceAppliedMic).visibility = View.VISIBLE
                        containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceApplyMic).visibility = View.GONE
                    } else {
                        containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceAppliedMic).visibility = View.GONE
                        containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceApplyMic).visibility = View.VISIBLE
                        EventBus.getDefault().post(MeetRoomWaitingSeatInfoEvent(0))
                    }
                } else {
                    //自己在麦上
                    WaitSeatHelper.changeStatus(WaitSeatHelper.WaitingStatus.STATUS_JOIN_MIC)
                    containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceAppliedMic).visibility = View.GONE
                    containerView!!.findViewById<OperateIcon>(R.id.opIconOffAudienceMic).visibility = View.VISIBLE
                    containerView!!.findViewById<OperateIcon>(R.id.opIconMic).visibility = View.VISIBLE
                    EventBus.getDefault().post(MeetRoomWaitingSeatInfoEvent(2))
                }
            } else {
                //房主视图需要隐藏掉申请上麦按钮
                containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceAppliedMic).visibility = View.GONE
                containerView!!.findViewById<OperateIcon>(R.id.opIconMic).visibility = View.VISIBLE
            }
        } else {
            // Outside audience mode the strip and all seat buttons are hidden. opIconMic is left
            // as it was.
            containerView!!.findViewById<ConstraintLayout>(R.id.clOnline).visibility = View.GONE
            containerView!!.findViewById<OperateIcon>(R.id.opIconOffAudienceMic).visibility = View.GONE
            containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceAppliedMic).visibility = View.GONE
            containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceApplyMic).visibility = View.GONE
        }
    }

    /**
     * Before API 23 the permission is granted at install time, so this returns true. Otherwise a
     * missing permission starts a request with MeetRoomFragment.PERMISSION_REQUEST_RECORD and
     * returns false, and the answer is handled in onRequestPermissionsResult.
     */
    fun checkRecordPermission(): Boolean {
        return if (Build.VERSION.SDK_INT < 23) {
            true
        } else {
            val hasPermissionSDcard =
                ContextCompat.checkSelfPermission(fragment.baseActivity, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED
            if (!hasPermissionSDcard) {
                PermissionUtil.checkPermissionInFragment(
                    fragment,
                    MeetRoomFragment.PERMISSION_REQUEST_RECORD,
                    PermissionUtil.PermissionEnum.RECORD
                )
                return false
            }
            return true
        }
    }

    // 0: not applied, 1: waiting for the host, 2: on the seat
    fun getWaitingStatus(): Int {
        // Outside audience mode the user is reported as seated. Otherwise the status is read from
        // whichever button is visible, checked in the order apply, applied, leave, and 0 is the
        // result when none is visible.
        if (!LiveService.module.isAudienceMode()) {
            return 2
        } else if (containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceApplyMic).visibility == View.VISIBLE) {
            return 0
        } else if (containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceAppliedMic).visibility == View.VISIBLE) {
            return 1
        } else if (containerView!!.findViewById<OperateIcon>(R.id.opIconOffAudienceMic).visibility == View.VISIBLE) {
            return 2
        }
        return 0
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Marks the first polling as arrived, which enables the re-renders gated above, copies the
     * roomer flag into WaitSeatHelper and renders the buttons once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFirstMainPollingEvent(event: FirstMainPollingEvent) {
        isFirstMainPolling = true
        WaitSeatHelper.isRoomer = provider.isRoomer()
        setViewStatus()
        // A roomer in audience mode counts as seated from this point: the seat timer starts and a
        // take-seat event with duration 0 is logged.
        if (isAudienceMode && provider.isRoomer()) {
            onSeatStartTime = System.currentTimeMillis()
            userList = "{$userList}"
            ZYUmsAgentUtil.onEvent(
                "WheatSuccess",
                "session_id", MeetRoomActivity.mPartySessionId,
                "result_type", 1,
                "party_id", provider.getPartyId(),
                "mode", "audience",
                "wheat_user_list", userList,
                "duration", 0L
            )
        }
        // Only the roomer, or any user outside audience mode, is asked for the microphone at this
        // point.
        if (provider.isRoomer() || !isAudienceMode) {
            // shouldShowRequestPermissionRationale is false both before the first request and
            // after a permanent denial, so the settings dialog also requires the stored flag to be
            // false. The else branch sets that flag to false, so a later event where the
            // permission is still denied with no rationale takes the dialog path. The cast
            // requires the fragment to be a MeetRoomFragment.
            if (ContextCompat.checkSelfPermission(
                    this.fragment.baseActivity,
                    Manifest.permission.RECORD_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale(
                    this.fragment.baseActivity,
                    PermissionUtil.PermissionEnum.RECORD.permission
                )
                && !SharedPreferencesUtils.getFirstRequestRecordPermission()
            ) {
                (this.fragment as MeetRoomFragment).showPermissionDialog(
                    ResUtil.getString(R.string.warm_tip),
                    ResUtil.getString(R.string.拒绝授权麦克风后),
                    ResUtil.getString(R.string.cancel_dialog),
                    ResUtil.getString(R.string.setting_dialog)
                )
            } else {
                SharedPreferencesUtils.setFirstRequestRecordPermission(false)
                checkRecordPermission()
            }
        }
    }

    /**
     * Takes the previous seat state first so the take-seat and leave-seat transitions can be
     * detected after findMeInSeat recomputes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPartySeatInfoEvent(partySeatInfoEvent: MeetSeatInfoEvent) {
        val previousIsOnSeat = isOnSeat
        findMeInSeat(partySeatInfoEvent)
        // WaitSeatHelper moves to JOIN_MIC when the user is seated, and to QUIT_MIC when not
        // seated and not waiting. A pending WAITING status is kept until the user appears on a
        // seat.
        if (isOnSeat) {
            //自己在麦上
            WaitSeatHelper.changeStatus(WaitSeatHelper.WaitingStatus.STATUS_JOIN_MIC)
            WaitSeatHelper.isWaitingSeat = false
        } else if (WaitSeatHelper.status != WaitSeatHelper.WaitingStatus.STATUS_WAITING) {
            WaitSeatHelper.changeStatus(WaitSeatHelper.WaitingStatus.STATUS_QUIT_MIC)
        }
        // The shared status above is updated even before the first polling, but the buttons and
        // the badge are not.
        if (!isAudienceMode || !isFirstMainPolling) {
            return
        }
        if (provider.isRoomer()) {
            // The roomer takes the waiting count from each seat event and may see the badge again.
            waitingUserCount = partySeatInfoEvent.data.waitingUserCount
            renderWaitSeatCountRedPoint()
        } else {
            // 收到首次轮询数据
            // 若自己未在麦上，复用之前的view逻辑，控制申请上麦按钮是否可见
            // 若是自己上麦了，渲染开关麦按钮并关闭"申请上麦"按钮
            setViewStatus()
            partySeatInfoEvent?.let {
                // For example, previous false and now true starts the timer and logs result_type
                // 1. Previous true and now false logs result_type 2 with a duration of now minus
                // onSeatStartTime.
                val justUpMic = previousIsOnSeat == false && isOnSeat == true
                val justDownMic = previousIsOnSeat == true && isOnSeat == false
                userList = "{$userList}"
                if (justUpMic) {
                    onSeatStartTime = System.currentTimeMillis()
                    ZYUmsAgentUtil.onEvent(
                        "WheatSuccess",
                        "session_id", MeetRoomActivity.mPartySessionId,
                        "result_type", 1,
                        "party_id", provider.getPartyId(),
                        "mode", "audience",
                        "wheat_user_list", userList,
                        "duration", 0L
                    )
                }
                if (justDownMic) {
                    ZYUmsAgentUtil.onEvent(
                        "WheatSuccess",
                        "session_id", MeetRoomActivity.mPartySessionId,
                        "result_type", 2,
                        "party_id", provider.getPartyId(),
                        "mode", "audience",
                        "wheat_user_list", userList,
                        "duration", System.currentTimeMillis() - onSeatStartTime
                    )
                }
            }
            return
        }
    }

    /**
     * When leaving while in audience mode and seated, logs a leave-seat event with the time spent
     * on the seat so far.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreExitEvent(event: PreExitEvent) {
        if (isAudienceMode && isOnSeat) {
            userList = "{$userList}"
            ZYUmsAgentUtil.onEvent(
                "WheatSuccess",
                "session_id", MeetRoomActivity.mPartySessionId,
                "result_type", 2,
                "party_id", provider.getPartyId(),
                "mode", "audience",
                "wheat_user_list", userList,
                "duration", System.currentTimeMillis() - onSeatStartTime
            )
        }
    }

    /**
     * Handles only the record request code, and only when the network is available. After a grant,
     * every seat button is hidden and the apply request is sent.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != MeetRoomFragment.PERMISSION_REQUEST_RECORD) {
            return
        }
        if (!HostService.module.isNetworkConnected) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            return
        }
        if (ContextCompat.checkSelfPermission(
                fragment.baseActivity,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceApplyMic).visibility = View.GONE
            containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceAppliedMic).visibility = View.GONE
            containerView!!.findViewById<OperateIcon>(R.id.opIconOffAudienceMic).visibility = View.GONE
            mMeetAudienceViewModel?.sendRequestPartyFunModeGuestOperation(provider.getPartyId(), 1, 0)
            // The roomer, and users outside audience mode, get no buttons back here.
            if (provider.isRoomer() || !isAudienceMode) {
                //房主和非语音房观众模式，无需处理
            } else {
                // The buttons are restored from the current WaitSeatHelper status, and each branch
                // posts the matching waiting code.
                when (WaitSeatHelper.status) {
                    WaitSeatHelper.WaitingStatus.STATUS_WAITING -> {
                        containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceAppliedMic).visibility = View.VISIBLE
                        WaitSeatHelper.changeStatus(WaitSeatHelper.WaitingStatus.STATUS_WAITING)
                        WaitSeatHelper.isWaitingSeat = true
                        EventBus.getDefault().post(MeetRoomWaitingSeatInfoEvent(1))
                    }

                    WaitSeatHelper.WaitingStatus.STATUS_JOIN_MIC -> {
                        containerView!!.findViewById<OperateIcon>(R.id.opIconOffAudienceMic).visibility = View.VISIBLE
                        WaitSeatHelper.changeStatus(WaitSeatHelper.WaitingStatus.STATUS_JOIN_MIC)
                        WaitSeatHelper.isWaitingSeat = false
                        EventBus.getDefault().post(MeetRoomWaitingSeatInfoEvent(2))
                    }

                    WaitSeatHelper.WaitingStatus.STATUS_QUIT_MIC -> {
                        containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceApplyMic).visibility = View.VISIBLE
                        WaitSeatHelper.changeStatus(WaitSeatHelper.WaitingStatus.STATUS_JOIN_MIC)
                        WaitSeatHelper.isWaitingSeat = false
                        EventBus.getDefault().post(MeetRoomWaitingSeatInfoEvent(0))
                    }

                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Runs the real click listener, so the double-click, network and permission checks all apply.
     */
    fun performClickJoinMic() {
        containerView!!.findViewById<OperateIcon>(R.id.opIconAudienceApplyMic).performClick()
    }


    /**
     * Runs the leave listener, so the confirmation dialog is still shown.
     */
    fun performClickLeave() {
        containerView!!.findViewById<OperateIcon>(R.id.opIconOffAudienceMic).performClick()
    }

    /**
     * Implemented by the host. isRoomer is called again at each use rather than cached here.
     */
    interface IProvider {
        fun getPartyId(): Long
        fun showUserProfile(user: User?)
        fun isRoomer(): Boolean
    }

}
