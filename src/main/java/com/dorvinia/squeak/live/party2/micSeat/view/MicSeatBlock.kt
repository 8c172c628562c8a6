/*
 * Keeps a party room's mic-seat grid, the SeatViewContainer inside containerView, in step with the
 * shared MicSeatViewModel and with EventBus events. Seat-polling snapshots and gift-effect lists
 * arrive through LiveData, are turned into PartySeat objects for the grid, and are posted again to
 * the activity-scoped MicSeatEventAgent; each polling snapshot is also broadcast as a
 * PartySeatInfoEvent. RTC volume events are matched against the latest snapshot to light up
 * whoever is speaking. The constructor sets up observers, click forwarding and the EventBus
 * subscription. initBlock starts polling and installs the polling callback, which onDestroy
 * clears.
 */
package com.dorvinia.squeak.live.party2.micSeat.view

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.gift.models.bean.PartyGiftEffect
import com.dorvinia.squeak.live.myroom.views.SeatViewContainer
import com.dorvinia.squeak.live.party.event.PartyGuestOperationSuccessEvent
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent
import com.dorvinia.squeak.live.party.models.bean.PartySeat
import com.dorvinia.squeak.live.party.models.bean.SeatInfo
import com.dorvinia.squeak.live.party.models.bean.User
import com.dorvinia.squeak.live.party2.micSeat.viewmodel.MicSeatEventAgent
import com.dorvinia.squeak.live.party2.micSeat.viewmodel.MicSeatViewModel
import com.dorvinia.squeak.live.party2.userInfo.view.UserInfoBlockVieModel
import com.dorvinia.squeak.rtc.event.RTCAudioVolumeInfoEvent
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * containerView must hold a view with id seatViewContainer, because every lookup uses !! and
 * findViewById.
 */
class MicSeatBlock : BaseBlock, LayoutContainer {

    /**
     * Lifecycle owner for every observe call here; its baseActivity scopes the shared ViewModels.
     */
    private val mFragment: BaseFragment
    /**
     * Host-supplied source of party identity and target for clicks and error dialogs.
     */
    private var mProvider: IProvider
    override val containerView: View?

    constructor(
        mFragment: BaseFragment,
        containerView: View?,
        mProvider: IProvider
    ) : super(mFragment) {
        this.mFragment = mFragment
        this.containerView = containerView
        this.mProvider = mProvider
        // Observers are bound to the fragment's lifecycle, so they get values only while it is at
        // least started.
        initObserver()
        // Clicks go to the provider unchanged, and partySeat may be null.
        this.containerView!!.findViewById<SeatViewContainer>(R.id.seatViewContainer).setOnSeatViewContainerClickListener(
            object : SeatViewContainer.OnSeatViewContainerClickListener {
                override fun onHostViewClicked(partySeat: PartySeat?) {
                    this@MicSeatBlock.mProvider.onHostViewClicked(partySeat)
                }

                override fun onSeatViewClicked(partySeat: PartySeat?, position: Int) {
                    this@MicSeatBlock.mProvider.onSeatViewClicked(partySeat, position)
                }
            })

        //事件分发的注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // The check means this instance is registered at most once, so the EventBus subscriber
            // methods below start receiving events.
            EventBus.getDefault().register(this)
        }
    }

    private fun initObserver() {
        // The host seat is redrawn only when the snapshot has one, and the seat row only when it
        // has at least one seat. An empty seat list leaves the grid as it was.
        MicSeatViewModel.mSeatPollingData.observe(mFragment) {
            if (it.hasHostSeat()) {
                val partySeat = PartySeat.covertFromProtocol(it.hostSeat)
                containerView!!.findViewById<SeatViewContainer>(R.id.seatViewContainer).onHostSeat(partySeat, false)
            }
            if (it.seatsCount > 0) {
                val list = arrayListOf<PartySeat?>()
                it.seatsList.forEach { seat ->
                    val partySeat = PartySeat.covertFromProtocol(seat)
                    Logz.d("派对坐席返回:${partySeat}")
                    // Avatar frames are cached only for occupied seats, meaning userId > 0. The
                    // seat is still added to the list even when the conversion gives null.
                    if (partySeat?.seatUser != null && partySeat.seatUser.userId > 0) {
                        AvatarBoxManager.put(
                            partySeat.seatUser.userId,
                            partySeat.seatUser.wearItems
                        )
                    }
                    list.add(partySeat)
                }
                containerView!!.findViewById<SeatViewContainer>(R.id.seatViewContainer).onSeats(list, false)
            }
            // Other blocks read the same snapshot through the activity-scoped agent. postValue
            // delivers it on the main thread later.
            ViewModelProviders.of(mFragment.baseActivity).get(MicSeatEventAgent::class.java)
                .mSeatPollingData.postValue(it)
            EventBus.getDefault().post(
                PartySeatInfoEvent(
                    SeatInfo.covertFromProtocol(mProvider.getPartyId(), it)
                )
            )
        }
        // Effects are laid onto seats rebuilt from the last polling snapshot, not from fresh data.
        // If no snapshot exists yet, nothing is drawn and nothing is reposted. Example: one effect
        // with receiverId 42 and user 42 on seat 3 gives seat 3 that effect and every other seat
        // none.
        MicSeatViewModel.mPartyGiftEffect.observe(mFragment) { list ->
            MicSeatViewModel.mSeatPollingData.value?.let { seatPoolingData ->
                if (seatPoolingData.hasHostSeat()) {
                    val partySeat = PartySeat.covertFromProtocol(seatPoolingData.hostSeat)
                    list.forEach {
                        // The host is matched on the converted seat's userId, while the seats
                        // below are matched on the protocol seat's userId.
                        if (it.receiverId == partySeat.userId) {
                            partySeat.giftEffects.add(
                                PartyGiftEffect.convertFromProtocol(
                                    it
                                )
                            )
                        }
                    }
                    containerView!!.findViewById<SeatViewContainer>(R.id.seatViewContainer).onHostSeat(partySeat, false)
                }
                if (seatPoolingData.seatsCount > 0) {
                    val seatsList = arrayListOf<PartySeat?>()
                    seatPoolingData.seatsList.forEach { seat ->
                        val partySeat = PartySeat.covertFromProtocol(seat)
                        if (partySeat?.seatUser != null && partySeat.seatUser.userId > 0) {
                            AvatarBoxManager.put(
                                partySeat.seatUser.userId,
                                partySeat.seatUser.wearItems
                            )
                        }
                        list.forEach {
                            if (it.receiverId == seat.userId) {
                                partySeat.giftEffects.add(
                                    PartyGiftEffect.convertFromProtocol(
                                        it
                                    )
                                )
                            }
                        }
                        seatsList.add(partySeat)
                    }
                    containerView!!.findViewById<SeatViewContainer>(R.id.seatViewContainer).onSeats(seatsList, false)
                }
                ViewModelProviders.of(mFragment.baseActivity).get(MicSeatEventAgent::class.java)
                    .mPartyGiftEffect.postValue(list)
            }
        }

        // The token-update error code is passed to the provider as is.
        MicSeatViewModel.mUpdateTokenError.observe(mFragment) {
            mProvider.showErrorDialog(it)
        }
    }

    override fun initBlock() {
        super.initBlock()
        this.containerView!!.findViewById<SeatViewContainer>(R.id.seatViewContainer).setPartyRoomMode(1)
        Logz.tag("startSeatPolling").d(">>>>>>startSeatPolling6")
        // Any user who is not the room owner polls in guest mode.
        val isGuestMode = !mProvider.isRoomOwner()
        MicSeatViewModel.startSeatPolling(mProvider.getPartyId(), mProvider.getLiveAppId(), isGuestMode)
        // The callback is one shared field on MicSeatViewModel, so setting it replaces any
        // callback installed earlier.
        MicSeatViewModel.mOnSeatPollingReturnCallback =
            object : MicSeatViewModel.OnSeatPollingReturnCallback {
                override fun onSeatPollingReturn(
                    requestResult: ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling.Builder,
                    myPartySeat: ZYPartyModelPtlbuf.PartySeat?
                ) {
                    // When the fragment has no activity, the result is dropped instead of building
                    // a ViewModel.
                    if (mFragment.baseActivity != null) {
                        (ViewModelProviders.of(mFragment.baseActivity).get(
                            UserInfoBlockVieModel::class.java
                        ) as UserInfoBlockVieModel).apply {
                            this.isOnSeat = MicSeatViewModel.isOnMic()
                            this.role = mProvider.getUserFirstRole()
                            Logz.d("onSeatPollingReturn userInfoBlockVieModel.role %s isOnSeat %s", this.role, this.isOnSeat)
                            myPartySeat?.let {
                                Logz.d("onSeatPollingReturn isMicOpen %s %s", this.isMicOpen, myPartySeat.state)
                                // The mic counts as open only when the seat state equals 3. With
                                // no seat of the user's own, the previous isMicOpen stays.
                                this.isMicOpen = myPartySeat.state == 3
                            }
                        }
                    }
                }
            }
        // Sub-mode 1 hides the grid with INVISIBLE, so its layout space stays reserved. Every
        // other value, including a change back from 1, shows it again.
        ViewModelProviders.of(mFragment.baseActivity).get(RoomModeViewModel::class.java)
            .partyModeUpdateLiveData
            .observe(mFragment) {
                it?.run {
                    it.subPartyRoomMode.let {
                        if (it == 1) {
                            containerView!!.findViewById<SeatViewContainer>(R.id.seatViewContainer).visibility = View.INVISIBLE
                        } else {
                            containerView!!.findViewById<SeatViewContainer>(R.id.seatViewContainer).visibility = View.VISIBLE
                        }
                    }
                }
            }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops later polling results from calling into a destroyed block.
        MicSeatViewModel.mOnSeatPollingReturnCallback = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAudioVolumeIndication(speakerInfoEvent: RTCAudioVolumeInfoEvent) {
        // Maps RTC uniqueId to a speaking flag. A volume of 46 counts as speaking and 45 does not.
        // A repeated id keeps its last entry.
        val speakingMap = hashMapOf<Int, Boolean>()
        speakerInfoEvent.speakerInfos.forEach { speakerInfo ->
            Logz.d("speakerInfo:${speakerInfo.uniqueId},${speakerInfo.volume}")
            speakingMap[speakerInfo.uniqueId.toInt()] = speakerInfo.volume > 45.9
        }

        MicSeatViewModel.mSeatPollingData.value?.let { seatPoolingData ->
            if (seatPoolingData.hasHostSeat()) {
                if (seatPoolingData.hostSeat.userId > 0) {
                    // The signed-in user's own volume is read from key 0, not from their uniqueId.
                    // Example: session uid 1001 on the host seat with map {0=true} shows the host
                    // speaking.
                    val isSpeaking = if (seatPoolingData.hostSeat.userId == ZySessionDbHelper.getSession().sessionUid) {
                        speakingMap[0] ?: false
                    } else {
                        speakingMap[seatPoolingData.hostSeat.uniqueId] ?: false
                    }

                    containerView!!.findViewById<SeatViewContainer>(R.id.seatViewContainer).onHostSpeaking(isSpeaking)
                }
            }
            // Empty seats (userId 0) are skipped, so their indicator is never reset here.
            if (seatPoolingData.seatsCount > 0) {
                seatPoolingData.seatsList.forEach { seat ->
                    if (seat.userId > 0) {
                        val isSpeaking = if (seat.userId == ZySessionDbHelper.getSession().sessionUid) {
                            speakingMap[0] ?: false
                        } else {
                            // A seated user with no volume entry is shown as not speaking.
                            speakingMap[seat.uniqueId] ?: false
                        }
                        containerView!!.findViewById<SeatViewContainer>(R.id.seatViewContainer).onSpeaking(seat.seat, isSpeaking)
                    }
                }
            }

            // 上报鬼音录制外放
            MicSeatViewModel.checkGhostMicAndReport(speakerInfoEvent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPartyGuestOperationSuccess(operationSuccessEvent: PartyGuestOperationSuccessEvent?) {
        operationSuccessEvent?.run {
            // GlobalScope is not tied to this block's lifecycle, so the request can still finish
            // after the fragment is gone. A null event triggers no refresh.
            GlobalScope.launch(Dispatchers.IO) {
                MicSeatViewModel.requestSeatPolling(mProvider.getPartyId(), mProvider.getLiveAppId(), true)
            }
        }
    }



    fun setYouthMode(youthMode: Boolean) {
    }

    fun updatePartyAgoraToken() {
        MicSeatViewModel.updatePartyAgoraToken()
    }

    fun getEmptySeatCount(): Int{
        return 0
    }

    /**
     * True as soon as any seat in the last snapshot has state 1. It returns false when there is no
     * snapshot or the seat list is empty, and the host seat is never checked.
     */
    fun hasAvariableSeat(): Boolean {
        MicSeatViewModel.mSeatPollingData.value?.let { seatPoolingData ->
            for (seat in seatPoolingData.seatsList) {
                if (seat.state == 1) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Answered from the view model's shared state, not from this block.
     */
    fun isHostess(): Boolean {
        return MicSeatViewModel.isHostess()
    }

    fun isOnMic(): Boolean {
        return MicSeatViewModel.isOnMic()
    }

    /**
     * Implemented by the screen that owns this block. It supplies the party id, app id, role and
     * ownership used for polling, and handles clicks and error dialogs.
     */
    interface IProvider {

        fun getUserFirstRole(): Int

        fun getPartyId(): Long

        fun getLiveAppId(): String

        fun isRoomOwner(): Boolean

        fun getPartyBaseInfoData(): MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo>

        fun onHostViewClicked(partySeat: PartySeat?)

        fun onSeatViewClicked(partySeat: PartySeat?, position: Int)

        /**
         * Receives the error codes emitted by mUpdateTokenError.
         */
        fun showErrorDialog(error: Int)

        fun showUserInfo(user: User)
    }
}
