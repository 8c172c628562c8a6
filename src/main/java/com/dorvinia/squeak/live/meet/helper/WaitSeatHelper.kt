/*
 * Singleton that keeps the mic-seat waiting state for the meet room and passes seat updates on. On
 * first access, the init block subscribes forever to MicSeatViewModel.mSeatPollingData. Each
 * non-null value is turned into a SeatInfo and sent through onPartySeatInfoEvent, which caches a
 * MeetSeatInfoEvent, updates the waiting count and red-point flag, then posts the event on the
 * default EventBus. release resets the cached event and the flags, except isAudienceMode.
 */
package com.dorvinia.squeak.live.meet.helper

import com.dorvinia.squeak.live.party.event.MeetSeatInfoEvent
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent
import com.dorvinia.squeak.live.party.models.bean.SeatInfo
import com.dorvinia.squeak.live.party2.micSeat.viewmodel.MicSeatViewModel

import org.greenrobot.eventbus.EventBus

/**
 * 上下麦状态
 */
object WaitSeatHelper {

    enum class WaitingStatus {
        STATUS_WAITING, STATUS_JOIN_MIC, STATUS_QUIT_MIC
    }

    var status = WaitingStatus.STATUS_QUIT_MIC

    var waitSeatCount = 0

    var isWaitingSeat = false

    var isDisplayRedPoint = false

    var isRoomer = false

    /**
     * 是否处于观众模式
     */
    var isAudienceMode = false

    var mMeetSeatInfoEvent: MeetSeatInfoEvent? = null

    init {
        MicSeatViewModel.mSeatPollingData.observeForever {
            if (it != null) {
                onPartySeatInfoEvent(
                    PartySeatInfoEvent(
                        SeatInfo.covertFromProtocol(0, it)
                    )
                )
            }
        }
    }

    fun changeStatus(status: WaitingStatus) {
        this.status = status
    }

    fun consumeRedPoint() {
        isDisplayRedPoint = false
    }

    fun onPartySeatInfoEvent(partySeatInfoEvent: PartySeatInfoEvent) {
        mMeetSeatInfoEvent = MeetSeatInfoEvent(partySeatInfoEvent.data)
        // The red point is set only when the count changes to a positive value: 0→3 sets it, while
        // 3→3 or 3→0 leaves it as it was. Only consumeRedPoint or release clear it.
        if (mMeetSeatInfoEvent!!.data.waitingUserCount != waitSeatCount) {
            if (mMeetSeatInfoEvent!!.data.waitingUserCount > 0) {
                isDisplayRedPoint = true
            }
        }
        waitSeatCount = mMeetSeatInfoEvent!!.data.waitingUserCount
        EventBus.getDefault().post(mMeetSeatInfoEvent)
    }

    fun release() {
        mMeetSeatInfoEvent = null
        isDisplayRedPoint = false
        waitSeatCount = 0
        isWaitingSeat = false
        isRoomer = false
        status = WaitingStatus.STATUS_QUIT_MIC
    }
}
