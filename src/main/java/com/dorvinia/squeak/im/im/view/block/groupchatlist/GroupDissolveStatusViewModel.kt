/*
 * Fetches a group's dissolved status from the server and publishes the result through
 * requestGroupDissolveStatusLiveData. It also reads and writes a dissolved flag stored locally per
 * group id. The network path and the stored flag are independent here, so a caller that wants them
 * in sync must save the fetched status itself.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.squeak.common.base.network.CommonSceneWrapperKT
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.im.im.sp.SharedPreferencesImUtils
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf

class GroupDissolveStatusViewModel : BaseViewModel() {

    var requestGroupDissolveStatusLiveData = MutableLiveData<RequestGroupDissolveStatusData>()

    fun requestGroupDissolveStatus(groupId: Long) {
        // The error callback and a non-zero rcode both post (false, false), so observers must
        // check isRequestSuccess before trusting groupDissolveStatus.
        commonRequest(viewModelScope, onRequest = {
            CommonSceneWrapperKT.requestGroupDissolveStatus(groupId)
        }, onError = {
            requestGroupDissolveStatusLiveData.postValue(RequestGroupDissolveStatusData(false, false))
        }, onSuccess = { it: ZYGroupBusinessPtlbuf.ResponseGroupDissolveStatus.Builder? ->
            if (it!!.rcode == 0) {
                requestGroupDissolveStatusLiveData.postValue(RequestGroupDissolveStatusData(true, it.status))
            } else {
                requestGroupDissolveStatusLiveData.postValue(RequestGroupDissolveStatusData(false, false))
            }
        })

    }

    /**
     * isRequestSuccess is true only when rcode was 0; groupDissolveStatus then carries the
     * server's status.
     */
    data class RequestGroupDissolveStatusData(val isRequestSuccess: Boolean,
                                              val groupDissolveStatus: Boolean)

    fun getGroupDissolveStatusFromSP(groupId: Long): Boolean {
        return SharedPreferencesImUtils.getGroupDissolveStatus(groupId)
    }


    fun saveGroupDissolveStatusToSP(groupId: Long, status: Boolean) {
        SharedPreferencesImUtils.setGroupDissolveStatus(groupId, status)
    }
}
