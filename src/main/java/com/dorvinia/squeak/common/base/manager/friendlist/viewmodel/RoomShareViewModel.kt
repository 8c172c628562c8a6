/*
 * Sends share requests for a group, a party or a trend through commonRequest, and reports each
 * outcome in three ways. On error, the optional callback gets null. On a response, any server
 * prompt is shown first, then the callback gets the response's rcode. Only rcode 0 counts as
 * success: that true or false is posted to roomShareLiveData and broadcast as
 * ShareGroupResultEvent. All three methods share that one LiveData, so observers cannot tell which
 * share a value came from.
 */
package com.dorvinia.squeak.common.base.manager.friendlist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvinia.squeak.common.base.event.TrendShareSuccessEvent
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.previewlibrary.event.ShareGroupResultEvent
import com.dorvinia.cylavik.lzlogan.Logz
import org.greenrobot.eventbus.EventBus

class RoomShareViewModel : ViewModel() {
    /**
     * postValue lets results be set from any thread, but LiveData delivers only the latest of
     * several quick posts, so an observer can miss an earlier value.
     */
    var roomShareLiveData = MutableLiveData<Boolean>()

    /**
     * The scene call gets toGroupId first, then a fixed 0, then groupId.
     */
    fun shareGroupToGroup(toGroupId: Long, groupId: Long, callback: ((Int?) -> Unit)? = null) {
        commonRequest(
            onRequest = {
                ModuleServiceUtil.RecordService.scene.sendShareGroupScene(toGroupId, 0, groupId)
            },
            onError = {
                callback?.invoke(null)
                roomShareLiveData.postValue(false)
                Logz.d("shareGroup 分享失败")
                EventBus.getDefault().post(ShareGroupResultEvent(false))
            },
            onSuccess = {
                if (it!!.hasPrompt()) {
                    // The prompt is parsed before the callback and the broadcasts, so a server
                    // message is shown even when rcode signals failure.
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                callback?.invoke(it.rcode)
                if (it.rcode == 0) {
                    // For example, rcode 1 makes the callback see 1 while the LiveData and event
                    // both report false.
                    roomShareLiveData.postValue(true)
                    Logz.d("shareGroup 分享成功")
                    EventBus.getDefault().post(ShareGroupResultEvent(true))
                } else {
                    roomShareLiveData.postValue(false)
                    Logz.d("shareGroup 分享失败")
                    EventBus.getDefault().post(ShareGroupResultEvent(false))

                }
            })
    }

    /**
     * All four arguments reach sendRequestSharePartyToZYUser in the same order, and extra is
     * passed through unchanged.
     */
    fun shareRoomToGroup(toUserId: Long, partyId: Long, groupId: Long, extra: String, callback: ((Int?) -> Unit)? = null) {
        commonRequest(
            onRequest = {
                ModuleServiceUtil.UserService.scene.sendRequestSharePartyToZYUser(toUserId, partyId, groupId, extra)
            },
            onError = {
                callback?.invoke(null)
                roomShareLiveData.postValue(false)
                Logz.d("shareParty 分享失败")
                EventBus.getDefault().post(ShareGroupResultEvent(false))
            },
            onSuccess = {
                if (it!!.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                callback?.invoke(it.rcode)
                if (it.rcode == 0) {
                    roomShareLiveData.postValue(true)
                    Logz.d("shareParty 分享成功")
                    EventBus.getDefault().post(ShareGroupResultEvent(true))
                } else {
                    roomShareLiveData.postValue(false)
                    Logz.d("shareParty 分享失败")
                    EventBus.getDefault().post(ShareGroupResultEvent(false))
                }
            }
        )
    }

    /**
     * sendShareTrendToGroupScene takes groupId before trendId, the reverse of this method's
     * parameter order.
     */
    fun shareTrendToGroup(trendId: Long, groupId: Long, callback: ((Int?) -> Unit)? = null) {
        commonRequest(
            onRequest = {
                ModuleServiceUtil.RecordService.scene.sendShareTrendToGroupScene(groupId, trendId)
            },
            onError = {
                callback?.invoke(null)
                roomShareLiveData.postValue(false)
                Logz.d("shareTrend 分享失败")
                EventBus.getDefault().post(ShareGroupResultEvent(false))
            },
            onSuccess = {
                if (it!!.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                callback?.invoke(it.rcode)
                if (it.rcode == 0) {
                    roomShareLiveData.postValue(true)
                    Logz.d("shareTrend 分享成功")
                    EventBus.getDefault().post(ShareGroupResultEvent(true))
                    // Only a trend share posts this second event, after the general result,
                    // carrying both ids and the target type "group".
                    EventBus.getDefault().post(TrendShareSuccessEvent(trendId, groupId, "group"))
                } else {
                    roomShareLiveData.postValue(false)
                    Logz.d("shareTrend 分享失败")
                    EventBus.getDefault().post(ShareGroupResultEvent(false))
                }
            }
        )
    }
}
