/*
 * Holds two pieces of chat-list header state as LiveData and fills them from network requests.
 * Each request method sends a scene request, fails it after 30 seconds without a reply, switches
 * to the main thread, and reads the response only when its rcode is 0. The new-fans count is also
 * written to UnreadCountManager in the same step as the LiveData, so the two carry the same value.
 * Callers trigger the request methods and observe the fields for the results.
 */
package com.dorvinia.squeak.im.im.conversation.chatListHead.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.common.base.manager.UnreadCountManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.im.network.IMSceneWrapper
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class ChatListMainViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Only set from responses whose rcode is 0, so a failed or rejected request leaves the
     * previous tag info in place.
     */
    val enjoyEntranceTagInfo = MutableLiveData<ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserListEntranceTagInfo>()

    /**
     * Carries the new-fans count that drives the header red point; it is posted 0 on failure or a
     * non-zero rcode, which clears a red point left over from an earlier count.
     */
    val chatHeadRedPoint: MutableLiveData<Int> = LiveDataBus.BusMutableLiveData<Int>()

    fun requestGetEnjoyMeUserListEntranceTagInfo() {
        // The timeout turns a missing reply into an error after 30 seconds, which reaches onError
        // instead of leaving the request pending.
        ModuleServiceUtil.UserService.scene.sendITRequestGetEnjoyMeUserListEntranceTagInfo()
            .asObservable()
            .timeout(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SceneObserver<SceneResult<ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserListEntranceTagInfo>>() {
                // Both error paths only delegate to the base observer, so nothing is posted and
                // observers keep the last value.
                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onFailed(e: BaseSceneWrapper.SceneException) {
                    super.onFailed(e)
                }

                override fun onSucceed(result: SceneResult<ZYSoundpairBusinessPtlbuf.ResponseGetEnjoyMeUserListEntranceTagInfo>?) {
                    // A null result or null resp is ignored without posting anything.
                    if (result != null && result.resp != null) {
                        val tag = result.resp
                        if (tag.rcode == 0) {
                            enjoyEntranceTagInfo.postValue(tag)
                        }
                    }
                }
            })
    }

    // 请求新粉丝数，用于显示聊天列表头部红点
    fun requestGetNewFansCount() {
        IMSceneWrapper.getInstance().sendRequestChatHeadRedPoint()
            .asObservable()
            .timeout(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                SceneObserver<SceneResult<ZYUserBusinessPtlbuf.ResponseGetNewFansCount>>() {

                // A failed request counts as zero new fans in both the manager and the LiveData.
                override fun onFailed(e: BaseSceneWrapper.SceneException) {
                    super.onFailed(e)
                    Logz.d("requestGetNewFansCount failed")
                    UnreadCountManager.updateGetNewFansCount(0)
                    chatHeadRedPoint.postValue(0)
                }

                // For example, rcode 0 with count 3 sets both the manager and chatHeadRedPoint to
                // 3, while any other rcode sets both to 0.
                override fun onSucceed(result: SceneResult<ZYUserBusinessPtlbuf.ResponseGetNewFansCount>?) {
                    // A null result or null response leaves both the manager and the LiveData
                    // unchanged.
                    if (result != null && result.resp != null) {
                        val response = result.resp
                        Logz.d("requestGetNewFansCount rcode %s", response.rcode)
                        if (response.rcode == 0) {
                            Logz.d("requestGetNewFansCount count %s", response.count.toInt())
                            UnreadCountManager.updateGetNewFansCount(response.count.toInt())
                            chatHeadRedPoint.postValue(response.count.toInt())
                        } else {
                            UnreadCountManager.updateGetNewFansCount(0)
                            chatHeadRedPoint.postValue(0)
                        }
                    }
                }
            })
    }

}
