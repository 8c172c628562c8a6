/*
 * Sends a request to share an activity card to a target id and reports the outcome. share starts
 * the request through commonRequest. On success it parses any prompt and hands the rcode to the
 * optional callback. It then publishes the result both to roomShareLiveData and as a
 * ShareGroupResultEvent on EventBus. Every non-zero rcode and any request error goes through
 * sharedError, so observers receive false in each failure case.
 */
package com.dorvinia.squeak.common.base.manager.friendlist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.previewlibrary.event.ShareGroupResultEvent
import com.dorvinia.cylavik.quasafen.remote.PBCoTask
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.common.base.network.PbHeadHelper
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.RequestShareActivityToIm
import com.dorvinia.zhiya.protocol.ZYUserGrowingBusinessPtlbuf.ResponseShareActivityToIm
import com.dorvinia.zhiya.protocol.ZYUserGrowingModelPtlbuf.ShareImContent

import org.greenrobot.eventbus.EventBus

class ActivityShareViewModel : ViewModel() {

    /**
     * Set to true when rcode is 0 and to false on any failure; postValue lets it be set from a
     * non-main callback thread.
     */
    var roomShareLiveData: MutableLiveData<Boolean> = MutableLiveData()

    companion object {
        val SHARE_GROUP = 1
        val SHARE_FRIEND = 2
    }

    /**
     * Fills a fresh head, the type, told as toId, and a ShareImContent built from the four
     * strings, then starts the task with sendAsync; commonRequest's onRequest returns this result.
     */
    private fun sendRequestActivityShare(type: Int, told: Long, title: String, subTitle: String, imgUrl: String, action: String) = PBCoTask(
        RequestShareActivityToIm.newBuilder(),
        ResponseShareActivityToIm.newBuilder()
    ).apply {
        setOP(22547)
        lazySetParam {
            it.head = PbHeadHelper.getPbHead()
            it.type = type
            it.toId = told
            it.content = ShareImContent.newBuilder().apply {
                this.title = title
                this.subTitle = subTitle
                this.pictureUrl = imgUrl
                this.action = action
            }.build()
        }
    }.sendAsync()

    /**
     * The callback receives null when the request fails, otherwise the response rcode, before the
     * LiveData value and the event are posted.
     */
    fun share(type: Int, told: Long, title: String, subTitle: String, imgUrl: String, action: String, callback: ((Int?) -> Unit)? = null) {
        commonRequest(
            onRequest = {
                sendRequestActivityShare(type, told, title, subTitle, imgUrl, action)
            },
            onError = {
                callback?.invoke(null)
                sharedError(null)
            },
            onSuccess = {
                if (it!!.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                callback?.invoke(it?.rcode)
                if (it.rcode == 0) {
                    roomShareLiveData.postValue(true)
                    Logz.d("shareParty 分享成功")
                    EventBus.getDefault().post(ShareGroupResultEvent(true))
                } else if (it.rcode == 250 && it.hasPrompt() && !it.prompt.msg.isNullOrEmpty()) {
                    ToastUitls.showShortToast(it.prompt.msg)
                    sharedError(it)
                } else if (it.hasPrompt() && !it.prompt.msg.isNullOrEmpty()) {
                    ToastUitls.showShortToast(ResUtil.getString(com.dorvinia.squeak.common.R.string.share_failed))
                    sharedError(it)
                } else {
                    sharedError(it)
                }
            }
        )
    }

    /**
     * Posts the failure event and false first, then logs the rcode if a response exists; null
     * means the request itself failed.
     */
    fun sharedError(result: ResponseShareActivityToIm.Builder?) {
        EventBus.getDefault().post(ShareGroupResultEvent(false))
        roomShareLiveData.postValue(false)
        if (result != null) {
            Logz.d("活动分享失败 code:${result.rcode} ")
        } else {
            Logz.d("活动分享失败")
        }
    }
}
