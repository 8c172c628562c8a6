/*
 * A ViewModel built with the Application that holds two LiveData holders with no initial value,
 * one for seat polling responses and one for a list of party gift effects; both are var, so either
 * can be replaced.
 */
package com.dorvinia.squeak.live.party2.micSeat.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

class MicSeatEventAgent(application: Application) : AndroidViewModel(application) {
    var mSeatPollingData: MutableLiveData<ZYPartyBusinessPtlbuf.ResponseSeatInfoPolling> =
        MutableLiveData()
    var mPartyGiftEffect:MutableLiveData<List<ZYPartyModelPtlbuf.PartyGiftEffect>> = MutableLiveData()

}
