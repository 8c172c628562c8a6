/*
 * Shares the latest party main-data polling response through LiveData. This class only holds the
 * value and never sets it itself.
 */
package com.dorvinia.squeak.live.common.models

import androidx.lifecycle.MutableLiveData

import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

class PartyMainDataPollingViewModel : BaseViewModel() {

    var partyMainDataPollingLiveData = MutableLiveData<ZYPartyBusinessPtlbuf.ResponsePartyMainDataPolling>()

}
