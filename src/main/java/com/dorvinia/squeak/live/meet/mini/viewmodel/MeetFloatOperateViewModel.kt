/*
 * Holds observable state: a seat list summary, a Boolean mic status, and an untyped
 * requestMicOperate value. Observers get updates when new values are set on these fields.
 */
package com.dorvinia.squeak.live.meet.mini.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.party.models.bean.PartySeat

class MeetFloatOperateViewModel : BaseViewModel() {
    var mSeatListData: MutableLiveData<SeatList> = MutableLiveData<SeatList>()
    var mMicStatus: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    var requestMicOperate: MutableLiveData<Any> = MutableLiveData<Any>()

    /**
     * Bundles the URL, the on-seat count and the seats into one value, so a single update to
     * mSeatListData changes all three together.
     */
    class SeatList(val maxVoiceUserUrl: String, val onSeatCount: Int, val seatList: ArrayList<PartySeat>)
}
