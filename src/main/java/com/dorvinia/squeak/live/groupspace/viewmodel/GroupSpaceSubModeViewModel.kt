/*
 * Drives sub-mode switching for a group space. requestOperatePermission suspends on a synchronous
 * grab request and records a successful grab in the shared GroupSpaceInfoManager state.
 * requestUpdatePartyMode sends the mode change and then pushes the new mode, or a cleared
 * permission owner, into that same manager. Only the latest mode-change job is kept, so a new call
 * cancels the one still running.
 */
package com.dorvinia.squeak.live.groupspace.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.kotlin.postWithThreadCheck
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.network.commonRequestSync
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.groupspace.entity.PermissionOwner
import com.dorvinia.squeak.live.groupspace.entity.SubMode
import com.dorvinia.squeak.live.groupspace.entity.createSubMode
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYSpaceBusinessPtlbuf
import kotlinx.coroutines.Job

class GroupSpaceSubModeViewModel : BaseViewModel() {

    /**
     * Holds the coroutine Job of the most recent requestUpdatePartyMode call so that the next call
     * can cancel it.
     */
    private var beforeChangModeJob: Job? = null

    val switchModeLiveData = MutableLiveData<SubMode>()

    val mediaMiddleModeLiveData = MutableLiveData<String>()

    val permissionReqResult = MutableLiveData<SubMode>()

    val shareScreenFullScreenMode = MutableLiveData<Boolean>()


    /**
     * Returns null when no response arrives. Otherwise it returns the built grab response, and
     * permissionReqResult receives subMode whether or not the grab succeeded.
     */
    suspend fun requestOperatePermission(partyId: Long, subMode: SubMode, currentSubMode: SubMode): ZYSpaceBusinessPtlbuf.ResponseGrabSpacePermission? {
        Logz.tag(TAG).d("请求操作权限开始 0x6301")
        val rsp = commonRequestSync {
            PartySceneWrapperKT.requestOperatePermission(partyId, subMode.modeCode, currentSubMode.modeCode)
        }
        Logz.tag(TAG).d("请求操作权限结束 0x6301 rcode:${rsp?.rcode},hasPermission:${rsp?.grabResult}")
        if (rsp == null) {
            return null
        }
        if (rsp.hasPrompt()) {
            PromptUtil.getInstance().parsePrompt(rsp.prompt)
        }
        // rsp is a builder here, so build() turns it into the immutable response that is returned.
        val grabResponse = rsp.build()
        permissionReqResult.postWithThreadCheck(subMode)
        // An operator is never recorded as permission owner; for anyone else, a successful grab
        // names the current session user and their nickname as owner.
        if (!GroupSpaceInfoManager.isOperator() && grabResponse.grabResult) {
            val uid = ZySessionDbHelper.getSession().sessionUid
            GroupSpaceInfoManager.permissionOwner.postValue(PermissionOwner(uid, UserManager.getMineUserInfo()?.nickname))
        }
        return grabResponse
    }

    fun requestUpdatePartyMode(partyId: Long, subPartyRoomMode: Int) {
        // Cancelling first stops an earlier request's callbacks from posting a stale mode after
        // this one.
        beforeChangModeJob?.cancel()
        beforeChangModeJob = commonRequest({
            showLoadingLiveData.postValue(true)
        }, onRequest = {
            PartySceneWrapperKT.sendRequestUpdatePartyModeAsync(partyId, subPartyRoomMode)
        }, onError = {
            showLoadingLiveData.postValue(false)
            Logz.tag(TAG).d("切换模式 onError")
        }, onSuccess = {
            it ?: return@commonRequest
            showLoadingLiveData.postValue(false)
            Logz.tag(TAG).d("切换模式 success rCode ${it.rcode} subPartyRoomMode $subPartyRoomMode} ")
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0 && subPartyRoomMode == SubMode.NORMAL.modeCode) {
                GroupSpaceInfoManager.permissionOwner.postWithThreadCheck(null)
            }
            if (it.rcode == 0 && subPartyRoomMode != GroupSpaceInfoManager.subMode.modeCode) {
                GroupSpaceInfoManager.groupSpaceSubModeLiveData?.postWithThreadCheck(createSubMode(subPartyRoomMode))
            }
        })
    }

    companion object {
        const val TAG = "GroupSpaceSubModeViewModel"
    }
}
