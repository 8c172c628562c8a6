/*
 * Sends an update of a party's base info (party id, image URL, name and introduction) and reports
 * the result through partyNameChangeLiveData. It posts true only when the response rcode is 0, and
 * false on a request error or any non-zero rcode. Any prompt in the response is parsed before the
 * rcode is checked, so it is handled on success and failure alike.
 */
package com.dorvinia.squeak.live.meet.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

class MeetChangedRoomNameViewModel : BaseViewModel() {

    val partyNameChangeLiveData = MutableLiveData<Boolean>()

    /**
     * 修改MeetRoom派对名
     */
    fun changePartyName(partyId: Long, imageUrl: String, partyName: String, partyIntroduce: String) {
        Logz.d("changeKeyword 修改meetroom 派对名")
        // A null response in onSuccess returns early without posting, so observers of
        // partyNameChangeLiveData receive no value in that case.
        commonRequest(onRequest = {
            PartySceneWrapperKT.sendUpdateITRequestPartyBaseInfo(partyId, imageUrl, partyName, partyIntroduce)
        }, onError = {
            Logz.d("修改派对名失败")
            DebugUtil.toast("修改派对名失败")
            ShowUtils.toast(ResUtil.getString(R.string.话题修改失败))
            partyNameChangeLiveData.postValue(false)
        }, onSuccess = { response: ZYPartyBusinessPtlbuf.ResponseUpdatePartyBaseInfo.Builder? ->
            response ?: return@commonRequest
            response.also {
                // The hasPrompt check keeps parsePrompt from reading an unset prompt field.
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
            }
            if (response.rcode == 0) {
                Logz.d("修改派对名成功")
                DebugUtil.toast("修改派对名成功")
                partyNameChangeLiveData.postValue(true)
            } else {
                DebugUtil.toast("修改派对名失败,rcode = ${response.rcode}")
                Logz.d("修改派对名失败 ${response.rcode}")
                partyNameChangeLiveData.postValue(false)
            }

        })
    }
}
