/*
 * Serves the screen-share view of a group space. It checks whether call channel info is usable,
 * resizes the shared screen when an orientation event arrives, and asks the server to change the
 * party's sub-mode. Registering with the default EventBus at construction lets handleHeadExpand
 * receive events on the main thread. The outcome of a mode change reaches observers through
 * mUpdatePartyModeLiveData, and the loading flag is raised before the request is sent.
 */
package com.dorvinia.squeak.live.groupspace.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.groupspace.entity.SubMode
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceScreenShareManager
import com.dorvinia.squeak.live.meet.activity.NotifyScreenOrientaionEvent
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupSpaceScreenShareViewModel : BaseViewModel() {
    var mUpdatePartyModeLiveData: MutableLiveData<Boolean> = LiveDataBus.BusMutableLiveData()
    var mSubMode: SubMode? = null

    init {
        // Registration must happen before any NotifyScreenOrientaionEvent is posted, or
        // handleHeadExpand will not receive it.
        EventBus.getDefault().register(this)
    }

    fun checkPartyCallInfo(partyCallChannelInfo: ZYPartyModelPtlbuf.PartyCallChannelInfo): Boolean {
        return when {
            // Because && binds tighter than ||, this is true when uniqueId is non-zero and appId
            // is non-empty, or when channelId alone is non-empty; for example uniqueId 0, empty
            // appId and channelId "c" gives true.
            partyCallChannelInfo.uniqueId != 0 && !partyCallChannelInfo.appId.isNullOrEmpty() ||
                    !partyCallChannelInfo.channelId.isNullOrEmpty() -> true
            else -> false
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleHeadExpand(expandEvent: NotifyScreenOrientaionEvent) {
        GroupSpaceScreenShareManager.changeSize()
    }

    /**
     * A null success response returns early, before the loading flag is cleared.
     */
    fun requestUpdatePartyMode(partyId: Long, subPartyRoomMode: Int) {
        commonRequest({
            showLoadingLiveData.postValue(true)
        }, onRequest = {
            PartySceneWrapperKT.sendRequestUpdatePartyModeAsync(partyId, subPartyRoomMode)
        }, onError = {
            showLoadingLiveData.postValue(false)
            Logz.d("切换模式 onError")
        }, onSuccess = {
            it ?: return@commonRequest
            showLoadingLiveData.postValue(false)
            Logz.d("切换模式 success rCode ${it.rcode} subPartyRoomMode $subPartyRoomMode} ")
            if (it.hasPrompt()) {
                PromptUtil.getInstance().parsePrompt(it.prompt)
            }
            if (it.rcode == 0) {
                mUpdatePartyModeLiveData.postValue(true)
            } else {
                mUpdatePartyModeLiveData.postValue(false)
            }
        })
    }
}
