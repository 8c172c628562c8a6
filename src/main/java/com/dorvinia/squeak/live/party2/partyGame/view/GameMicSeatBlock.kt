/*
 * Drives the in-game mic seat area of a party room by turning seat-polling protocol responses into
 * PartySeat lists and pushing them into the GameSeatViewContainer. The init block sets up
 * observers on activity-scoped view models and registers this block with EventBus. Seats are
 * rebuilt on each poll, when game info changes and when gift effects arrive. initBlock then starts
 * polling with the provider's party and app ids and follows room mode updates to show or hide the
 * game container. Speaking indicators come from audio volume events, matched against the latest
 * seat response cached in MicSeatViewModel.
 */
package com.dorvinia.squeak.live.party2.partyGame.view

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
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
import com.dorvinia.squeak.live.liveplayer.agora.AudioVolumeInfoEvent
import com.dorvinia.squeak.live.myroom.views.GameSeatViewContainer
import com.dorvinia.squeak.live.party.event.PartyGuestOperationSuccessEvent
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent
import com.dorvinia.squeak.live.party.models.bean.PartySeat
import com.dorvinia.squeak.live.party.models.bean.SeatInfo
import com.dorvinia.squeak.live.party.models.bean.User
import com.dorvinia.squeak.live.party2.micSeat.viewmodel.MicSeatEventAgent
import com.dorvinia.squeak.live.party2.micSeat.viewmodel.MicSeatViewModel
import com.dorvinia.squeak.live.viewmodel.PartyInfoViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 游戏中麦位区域
 *
 * 1、麦位
 * 2、麦位动画
 *
 */
class GameMicSeatBlock(
    private val mFragment: BaseFragment,
    override val containerView: View?,
    private var mProvider: IProvider,
) : BaseBlock(mFragment), LayoutContainer {

    //普通模式
    private var MODE_NORMAL = 0
    //游戏中模式
    private val MODE_GAME = 1


    /**
     * Host-side hooks for this block: partyId and liveAppId feed every polling request, and the
     * two click methods receive whatever the seat container reports.
     */
    interface IProvider {
        val partyId: Long
        val liveAppId: String
        val partyBaseInfoData: MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyBaseInfo>
        fun showErrorDialog(error: Int)
        fun showUserInfo(user: User)
        fun onSeatViewClicked(partySeat: PartySeat?, position: Int)
        fun onHostViewClicked(partySeat: PartySeat?)
    }

    /**
     * Both view models are taken from the activity's ViewModelProviders, so they are shared with
     * other blocks of the same activity, while every observer is bound to mFragment's lifecycle.
     */
    init {
        val micSeatEventAgent = ViewModelProviders.of(mFragment.baseActivity).get<MicSeatEventAgent>(MicSeatEventAgent::class.java)
        micSeatEventAgent.apply {
            // For each poll response the host seat is updated first, then the seat list, and
            // finally seat info is broadcast to other EventBus subscribers.
            mSeatPollingData.observe(mFragment) {
                if (it.hasHostSeat()) {
                    val partySeat = PartySeat.covertFromProtocol(it.hostSeat)
                    containerView!!.findViewById<GameSeatViewContainer>(R.id.gameSeatViewContainer).onHostSeat(partySeat, false)
                }

                // With zero seats the container's seat list is left as it was rather than cleared.
                if (it.seatsCount > 0) {
                    val seatList = mutableListOf<PartySeat?>()
                    val partyTempSeatUserList = it.seatsList
                    for (protoSeat in partyTempSeatUserList) {
                        val partySeat = PartySeat.covertFromProtocol(protoSeat)
                        Logz.d("派对坐席返回:$partySeat")
                        // Only seats holding a user with a positive id register wear items in
                        // AvatarBoxManager, but every converted seat is still added, so list
                        // positions follow the protocol order.
                        if (partySeat != null && partySeat.seatUser != null && partySeat.seatUser.userId > 0) {
                            AvatarBoxManager.put(partySeat.seatUser.userId, partySeat.seatUser.wearItems)
                        }
                        seatList.add(partySeat);
                    }
                    containerView!!.findViewById<GameSeatViewContainer>(R.id.gameSeatViewContainer).onSeats(seatList, false)
                }

                // Posted on every response, even when neither the host seat nor any seats were
                // present.
                EventBus.getDefault().post(PartySeatInfoEvent(SeatInfo.covertFromProtocol(mProvider.partyId, it)))
            }

        }

        ViewModelProviders.of(mFragment.baseActivity).get<PartyInfoViewModel>(PartyInfoViewModel::class.java).apply {

            /**
             * 游戏信息修改后手动刷新坐席
             */
            getPartySeatStatusLiveData.observe(mFragment) {
                // Rebuilds seats from the last response cached in MicSeatViewModel; before the
                // first poll arrives the value is null and the update is skipped. Unlike the poll
                // observer, no PartySeatInfoEvent is posted here.
                val responseSeatPolling = MicSeatViewModel.mSeatPollingData.value ?: return@observe
                Logz.d("接收到游戏信息改变，手动刷新坐席")
                if (responseSeatPolling.hasHostSeat()) {
                    val partySeat = PartySeat.covertFromProtocol(responseSeatPolling.hostSeat)
                    containerView!!.findViewById<GameSeatViewContainer>(R.id.gameSeatViewContainer).onHostSeat(partySeat, false)
                }

                if (responseSeatPolling.seatsCount > 0) {
                    val seatList = mutableListOf<PartySeat?>()
                    val partyTempSeatUserList = responseSeatPolling.seatsList
                    for (protoSeat in partyTempSeatUserList) {
                        val partySeat = PartySeat.covertFromProtocol(protoSeat)
                        if (partySeat != null && partySeat.seatUser != null && partySeat.seatUser.userId > 0) {
                            AvatarBoxManager.put(partySeat.seatUser.userId, partySeat.seatUser.wearItems)
                        }
                        seatList.add(partySeat);
                    }
                    containerView!!.findViewById<GameSeatViewContainer>(R.id.gameSeatViewContainer).onSeats(seatList, false)
                }
            }
        }

        micSeatEventAgent.apply {
            //礼物特效
            mPartyGiftEffect.observe(mFragment) {
                // Gift effects are attached to freshly converted seats from the cached response
                // and then pushed to the view.
                val responseSeatPolling = MicSeatViewModel.mSeatPollingData.value ?: return@observe
                if (responseSeatPolling.hasHostSeat()) {
                    val partySeat = PartySeat.covertFromProtocol(responseSeatPolling.hostSeat)
                    // Only effects whose receiverId equals the host's userId are added to the host
                    // seat, and the other effects in the batch are ignored here.
                    it.forEach { giftEffect ->
                        //这里只展示主持位的用户特效
                        if (giftEffect.receiverId == partySeat.userId) {
                            partySeat.giftEffects.add(PartyGiftEffect.convertFromProtocol(giftEffect))
                        }
                    }
                    containerView!!.findViewById<GameSeatViewContainer>(R.id.gameSeatViewContainer).onHostSeat(partySeat, false)
                }
                if (responseSeatPolling.seatsCount > 0) {
                    val seatList = mutableListOf<PartySeat?>()
                    val partyTempSeatUserList = responseSeatPolling.seatsList
                    for (protoSeat in partyTempSeatUserList) {
                        val partySeat = PartySeat.covertFromProtocol(protoSeat)
                        if (partySeat != null && partySeat.seatUser != null && partySeat.seatUser.userId > 0) {
                            AvatarBoxManager.put(partySeat.seatUser.userId, partySeat.seatUser.wearItems)
                        }

                        // Each effect goes to the seat whose user matches receiverId. For example,
                        // with effects for receivers 7 and 9, where 7 is the host and 9 sits on a
                        // seat, each gets its own effect. An effect for a user who is on no seat
                        // is dropped.
                        it.forEach { giftEffect ->
                            if (giftEffect.receiverId == protoSeat.userId) {
                                partySeat.giftEffects.add(PartyGiftEffect.convertFromProtocol(giftEffect))
                            }
                        }
                        seatList.add(partySeat);
                    }
                    containerView!!.findViewById<GameSeatViewContainer>(R.id.gameSeatViewContainer).onSeats(seatList, false)
                }
            }
        }
        // Clicks inside the container are forwarded unchanged to the provider, including a null
        // seat and the clicked position.
        containerView!!.findViewById<GameSeatViewContainer>(R.id.gameSeatViewContainer)
            .setOnSeatViewContainerClickListener(object : GameSeatViewContainer.OnSeatViewContainerClickListener {
                override fun onSeatViewClicked(partySeat: PartySeat?, position: Int) {
                    mProvider.onSeatViewClicked(partySeat, position)
                }

                override fun onHostViewClicked(partySeat: PartySeat?) {
                    mProvider.onHostViewClicked(partySeat)
                }
            })

        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when not already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Mode MODE_GAME (1) shows the game container and MODE_NORMAL (0) hides it; any other value
     * leaves visibility unchanged.
     */
    private fun onGameModeStateChange(mode: Int) {
        if (mode == MODE_GAME) {
            onStateChange(true)
        } else if (mode == MODE_NORMAL) {
            onStateChange(false)
        }
    }


    /**
     * 派对中是否有可用的座位
     */
    fun hasAvariableSeat(): Boolean {
        // Without a cached poll response this returns false; otherwise it returns true at the
        // first seat whose state equals 1.
        val partyTempSeatUserList =
            MicSeatViewModel.mSeatPollingData.value?.seatsList ?: return false
        for (seat in partyTempSeatUserList) {
            if (seat.state == 1) {
                return true
            }
        }
        return false
    }

    /**
     * Puts the container into party room mode 1 and starts seat polling before room mode changes
     * are observed.
     */
    override fun initBlock() {
        super.initBlock()
        containerView!!.findViewById<GameSeatViewContainer>(R.id.gameSeatViewContainer)
            .setPartyRoomMode(1)

        Logz.tag("startSeatPolling").d(">>>>>>startSeatPolling3")
        MicSeatViewModel.startSeatPolling(
            mProvider.partyId,
            mProvider.liveAppId,
            true
        )

        /**
         * 获取房间模式切换
         */
        ViewModelProviders.of(mFragment.baseActivity).get<RoomModeViewModel>(RoomModeViewModel::class.java).apply {
            // Null mode updates are ignored; otherwise the update's subPartyRoomMode decides the
            // container's visibility.
            partyModeUpdateLiveData.observe(mFragment) {
                it?.let {
                    onGameModeStateChange(it.subPartyRoomMode)
                }
            }
        }
    }

    fun setYouthMode(youthMode: Boolean) {
    }

    /**
     * These queries read state held in MicSeatViewModel, not anything kept by this block.
     */
    fun isHostess(): Boolean {
        return MicSeatViewModel.isHostess()
    }

    fun isOnMic(): Boolean {
        return MicSeatViewModel.isOnMic()
    }

    /**
     *  监听麦位用户是否发声
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAudioVolumeIndication(speakerInfoEvent: AudioVolumeInfoEvent) {
        // Maps each speaker uid to whether its volume is above 45.9. For example, a volume of 46
        // counts as speaking and 45 does not. A later entry with the same uid overwrites an
        // earlier one.
        val users = mutableMapOf<Any, Boolean>()
        for (speakerInfo in speakerInfoEvent.speakerInfos) {
            Logz.d("speakerInfo:" + speakerInfo.uid + "," + speakerInfo.volume)
            users[speakerInfo.uid] = speakerInfo.volume > 45.9
        }

        val responseSeatPolling = MicSeatViewModel.mSeatPollingData.value ?: return

        /**
         * 先刷新主持位
         */
        if (responseSeatPolling.hasHostSeat() && responseSeatPolling.hostSeat.userId > 0) {
            // The local user's own volume is looked up under key 0 and every other user under
            // uniqueId. A user missing from the event defaults to false, so their indicator is
            // switched off.
            val enableSpeaker = users[if (responseSeatPolling.hostSeat.userId == ZySessionDbHelper.getSession().sessionUid) 0 else responseSeatPolling.hostSeat.uniqueId]
                ?: false

            containerView!!.findViewById<GameSeatViewContainer>(R.id.gameSeatViewContainer).onHostSpeaking(enableSpeaker)
        }

        if (responseSeatPolling.seatsCount > 0) {
            /**
             * 设置麦位
             */
            val partyTempSeatUserList = responseSeatPolling.seatsList
            for (seat in partyTempSeatUserList) {
                // Empty seats (userId not above 0) are skipped, so their indicator is not touched.
                // seat.seat identifies the seat passed to the container.
                if (seat.userId > 0) {
                    val enableSpeaker = users[if (seat.userId == ZySessionDbHelper.getSession().sessionUid) 0 else seat.uniqueId]
                        ?: false

                    containerView!!.findViewById<GameSeatViewContainer>(R.id.gameSeatViewContainer).onSpeaking(seat.seat, enableSpeaker)
                }
            }
        }
    }

    /**
     * 派对用户操作成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPartyGuestOperationSuccess(operationSuccessEvent: PartyGuestOperationSuccessEvent?) {
        operationSuccessEvent?.run {
            // After a successful guest operation, a fresh seat poll is requested on the IO
            // dispatcher. A null event does nothing.
            GlobalScope.launch(Dispatchers.IO) {
                MicSeatViewModel.requestSeatPolling(mProvider.partyId, mProvider.liveAppId, true)
            }
        }
    }

    /**
     * GONE also removes the container from the layout, unlike INVISIBLE.
     */
    fun onStateChange(isShow: Boolean) {
        if (isShow) {
            containerView!!.findViewById<ConstraintLayout>(R.id.clGameContainer).visibility = View.VISIBLE
        } else {
            containerView!!.findViewById<ConstraintLayout>(R.id.clGameContainer).visibility = View.GONE
        }
    }


    fun getEmptySeatCount(): Int {
        return 0
    }

    /**
     * Delegates the token refresh to MicSeatViewModel.
     */
    fun updatePartyAgoraToken() {
        MicSeatViewModel.updatePartyAgoraToken()
    }

}
