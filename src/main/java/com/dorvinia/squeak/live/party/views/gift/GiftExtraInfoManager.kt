/*
 * Keeps the shared gift-sending state for a party room: the owner's seat, the seats a gift can be
 * sent to, and the set of selected recipient user ids. onCreate must run before any event arrives,
 * because it registers with EventBus and creates the owner seat. Base-info events then fill that
 * seat and select the owner. Seat-info events rebuild the recipient list with the owner first. The
 * select, unselect and report members all read that list and id set, and onDestroy clears both.
 */
package com.dorvinia.squeak.live.party.views.gift

import com.dorvinia.squeak.live.party.event.PartyBaseInfoEvent
import com.dorvinia.squeak.live.party.event.PartySeatInfoEvent
import com.dorvinia.squeak.live.party.models.bean.PartySeat
import com.dorvinia.squeak.live.party.models.bean.User
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object GiftExtraInfoManager {
    /**
     * Assigned only in onCreate; reading it earlier throws, because it is lateinit.
     */
    lateinit var ownerSeat: PartySeat
    var partyDiscountCfg: ZYPartyModelPtlbuf.PartyGiftDiscountConfig? = null
    var isDisCountToastShow: Boolean = false
    var partyGift: PartyGiftProduct? = null
    var availableList = arrayListOf<PartySeat>()
    /**
     * Holds ids rather than seats, so a selection is kept when a seat event rebuilds
     * availableList.
     */
    var selectorUserId = hashSetOf<Long>()
    var source: String = ""

    // Comma-separated ids of the selected users
    val reportRevIdStr: String?
        get() {
            val sb = StringBuilder()

            for (i in selectorUserId) {
                sb.append(i).append(",")
            }
            if (sb.toString().isEmpty()) {
                return ""
            }
            // Drops the trailing comma, e.g. ids 5 and 9 give "5,9" in hash-set order.
            return sb.toString().substring(0, sb.length - 1)
        }


    fun getSelectedUsers():ArrayList<User>{
        val userList = arrayListOf<User>()
        availableList.forEach {
            if (it != null && selectorUserId.contains(it.userId)) {
                userList.add(it.seatUser)
            }
        }
        return userList
    }

    fun onCreate() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ownerSeat = PartySeat()
    }

    fun onDestroy() {
        availableList.clear()
        selectorUserId.clear()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        isDisCountToastShow = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPartyBaseInfoChanged(partyBaseInfoEvent: PartyBaseInfoEvent?) {
        partyBaseInfoEvent?.data?.let { partyBaseInfo ->
            ownerSeat.seat = 0
            ownerSeat.setSeatUser(partyBaseInfo.partyOwner)
            ownerSeat.userId = partyBaseInfo.partyOwner.userId
            selectorUserId.add(ownerSeat.userId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPartySeatInfo(seatInfoEvent: PartySeatInfoEvent) {
        availableList.clear()

        availableList.add(ownerSeat)

        val existUserIds: MutableSet<Long> = HashSet() //已经加入的用户
        existUserIds.add(ownerSeat.userId)

        // When the owner also holds the host seat, the host is not added again.
        val isOwnerHost =
            seatInfoEvent.data?.hostSeat != null && seatInfoEvent.data?.hostSeat?.userId == ownerSeat.userId
        if (!isOwnerHost) {
            availableList.add(seatInfoEvent.data.hostSeat)
            seatInfoEvent.data?.hostSeat?.let {
                existUserIds.add(it.userId)
            }
        }
        seatInfoEvent.data?.partySeats!!.forEach {
            if (it.seatUser != null) {
                // Empty seats and seats held by the owner or host are left out.
                if (!existUserIds.contains(it.seatUser.userId)) {
                    availableList.add(it)
                }
            }
        }
    }

    fun selectAll() {
        availableList.forEach {
            selectorUserId.add(it.userId)
        }
    }

    fun unSelectAll() {
        availableList.forEach {
            if (selectorUserId.contains(it.userId)) {
                selectorUserId.remove(it.userId)
            }
        }
    }
}
