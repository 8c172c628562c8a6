/*
 * Fetches a group's details by id through the shared request helper and delivers them either to a
 * caller's callback or to an observable holder. getGroupInfo shows a loading indicator and reports
 * a wrapped group with freeze and role values. requestGroupInfo runs in the view model's scope and
 * posts the group, or null on failure, to partyGroupLiveData. Both show any server prompt first
 * and treat only rcode 0 as success.
 */
package com.dorvinia.squeak.live.meet.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYGroupBusinessPtlbuf.ResponseGroupInfo
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf.Group

class MeetHeadExtInfoViewModel : BaseViewModel() {

    /**
     * Holds the latest group; null means no group id, a request error or a nonzero rcode.
     */
    val partyGroupLiveData: MutableLiveData<Group> = MutableLiveData<Group>()


     /**
      * The callback gets the group wrapper with a success flag, then freeze and role; on a request
      * error both numbers are 0. A null response invokes nothing, so callers must not wait on it.
      */
     fun getGroupInfo(groupId: Long, callback: ((PostWrapper<Group?>, Int, Int) -> Unit)?) {

        commonRequest<ResponseGroupInfo.Builder>(
            isShowLoading = true,
            onRequest = { PartySceneWrapperKT.sendRequestGroupInfo(groupId) },
            onError = { callback?.invoke(PostWrapper<Group?>(null, false), 0, 0) },
            onSuccess = {
                it ?: return@commonRequest
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }

                if (it.rcode == 0) {
                    callback?.invoke(
                        PostWrapper<Group?>(it.group, true),
                        it.freeze,
                        it.role
                    )
                } else {
                    // A nonzero rcode still passes the server's freeze and role alongside the null
                    // group.
                    callback?.invoke(
                        PostWrapper<Group?>(null, false),
                        it.freeze,
                        it.role
                    )
                }
            }
        )

    }

    fun requestGroupInfo(groupId: Long) {

        // No group bound: clear the current value instead of querying
        if (groupId == 0L) {
            partyGroupLiveData.postValue(null)
            return
        }

        // A null response returns early without posting, so observers keep the previous value.
        commonRequest<ResponseGroupInfo.Builder>(
            viewModelScope,
            onRequest = { PartySceneWrapperKT.sendRequestGroupInfo(groupId) },
            onError = {
                Logz.d("查询群组信息失败")
                DebugUtil.toast("查询群组信息失败")
                partyGroupLiveData.postValue(null)
            },
            onSuccess = {
                it ?: return@commonRequest

                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }

                if (it.rcode == 0) {
                    Logz.d("查询群组信息成功")
                    DebugUtil.toast("查询群组信息成功")
                    partyGroupLiveData.postValue(it.group)
                } else {
                    DebugUtil.toast("查询群组信息失败,rcode = ${it.rcode}")
                    Logz.d("查询群组信息失败 ${it.rcode}")
                    partyGroupLiveData.postValue(null)
                }
            }
        )
    }

}
