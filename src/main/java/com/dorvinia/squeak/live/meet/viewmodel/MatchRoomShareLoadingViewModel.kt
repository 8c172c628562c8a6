/*
 * Matches the user to a room in two steps: requestKeyWord fetches a keyword from the server, then
 * requestRoom asks for a room with it. A reply with a room id is published at once through
 * MatchRoomResult. A reply asking to wait caches the pending data in mWaitingBean, subscribes this
 * object to EventBus and arms a main-thread timeout, and the pushed match or the timeout ends the
 * wait. Every failure path clears mIsRequesting and publishes null.
 */
package com.dorvinia.squeak.live.meet.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.utils.PromptUtil
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.tag.TagConstants
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc   : 分享匹配等待页viewmodel
 */
class MatchRoomShareLoadingViewModel: BaseViewModel() {

    //外部观察请求状态
    var mIsRequesting = MutableLiveData<Boolean>()
    //请求回来的匹配房间结果
    var MatchRoomResult = MutableLiveData<MatchRoomData?>()
    //缓存的等待推送数据
    private var mWaitingBean: MatchRoomData? = null

    init {
        mIsRequesting.value = false
    }

    //取消超时获取计时
    private fun cancelCountDown() {
        Logz.d("0x574B 取消超时计时")
        ApplicationUtils.mMainHandler.removeCallbacks(timeOutRunnable)
    }

    /**
     * When this fires with no push received, it reports failure like any other error and adds a
     * timeout toast.
     */
    private val timeOutRunnable = Runnable {
        Logz.d("0x574B 执行超时计时提示")
        requestFail()
        ShowUtils.toast(ResUtil.getString(R.string.首页匹配超时))
    }
    //开启获取超时计时
    private fun countDownTimeout(time:Int) {
        Logz.d("0x574B 开始超时计时 $time")
        // The server gives whole seconds, so a waitPushSecond of 8 posts the runnable 8000 ms
        // later.
        ApplicationUtils.mMainHandler.postDelayed(timeOutRunnable, time * 1000L)
    }

    /**
     * Uses postValue, so request callbacks can call it as well as the main-thread timeout.
     */
    internal fun requestFail() {
        mIsRequesting.postValue(false)
        MatchRoomResult.postValue(null)
    }

    internal fun requestRoom(keyWord: ZYPartyModelPtlbuf.KeyWord, partyId: Long, type: Int) {
        commonRequest<ZYPartyBusinessPtlbuf.ResponseMatchRandomChatRoom.Builder>(
            {},
            onRequest = {
                PartySceneWrapperKT.sendRequestMatchRandomChatRoomAsync(
                    keyWord,
                    type,
                    partyId
                )
            },
            onError = {
                Logz.d("请求随机房间匹配0x574B 请求失败")
                requestFail()
            },
            onSuccess = {
                it ?: return@commonRequest
                if (it.hasPrompt()) {
                    PromptUtil.getInstance().parsePrompt(it.prompt)
                }
                if (it.rcode == 0 && it.partyId != 0L) {
                    //直接返回房间号信息
                    Logz.tag(TagConstants.ROOM_TICK).i("请求匹配协议0x574B成功，开始处理切换房间逻辑")
                    // An immediate match needs rcode 0 and a non-zero partyId; a zero partyId with
                    // rcode 0 falls through to the wait or failure branch.
                    mIsRequesting.postValue(false)
                    MatchRoomResult.postValue(MatchRoomData(it.partyId, keyWord, it.reportJson))
                } else if (it.waitPushSecond > 0) {
                    //触发了超时等待推送逻辑，开始倒计时，注册EventBus等待推送的匹配房间结果
                    Logz.tag(TagConstants.ROOM_TICK).i("请求匹配协议0x574B成功，触发了超时等待推送逻辑，开始倒计时")
                    Logz.d("请求随机房间匹配0x574B 成功，触发了超时等待推送逻辑")
                    // The reply's reportJson is kept for the push handler to publish, and its
                    // partyId is replaced only if the push supplies one.
                    mWaitingBean = MatchRoomData(it.partyId, keyWord, it.reportJson)
                    // The isRegistered check stops a repeated wait from registering twice, which
                    // EventBus rejects.
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this)
                    }
                    countDownTimeout(it.waitPushSecond)
                } else {
                    //既没有房间号也没有等待推送，走失败逻辑
                    Logz.tag(TagConstants.ROOM_TICK).i("请求匹配协议0x574B失败")
                    requestFail()
                }
            }
        )
    }

    private fun unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onCleared() {
        super.onCleared()
        cancelCountDown()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRandomChatRoomMatchResult(randomChatRoomMatchResult: ZYPartyModelPtlbuf.RandomChatRoomMatchResult?) {
        // Pushes that arrive with no wait pending are ignored, since mWaitingBean is only set in
        // the wait branch of requestRoom.
        mWaitingBean?.let {
            Logz.d("0x574B 收到推送消息")

            randomChatRoomMatchResult?.let { result ->
                if (result.hasPartyId()) {
                    it.partyId = result.partyId
                }
            }
            mIsRequesting.postValue(false)
            MatchRoomResult.postValue(it)
            //取消超时计时，关闭EventBus
            cancelCountDown()
            // Cancelling the timer, unregistering and clearing mWaitingBean together end the wait,
            // so a second push cannot publish again.
            unRegisterEventBus()
            mWaitingBean = null
        }
    }

    fun requestKeyWord(keyWord: String, partyId: Long, type: Int) {
        // The flag stays true across the keyword request, the room request and any push wait until
        // a result or requestFail clears it, so repeated calls meanwhile are dropped.
        if (mIsRequesting.value == true) {
            return
        }
        // setValue rather than postValue makes the flag visible at once to the guard above; it
        // must run on the main thread.
        mIsRequesting.value = true
        commonRequest<ZYPartyBusinessPtlbuf.ResponseQueryKeyWord.Builder>(
            {},
            onRequest = {
                Logz.d("请求中:keyWord=$keyWord")
                PartySceneWrapperKT.sendRequestRequestQueryKeyWordAsync(
                    keyWord
                )
            },
            onError = {
                requestFail()
            },
            onSuccess = {
                it ?: return@commonRequest
                if (it.rcode == 0 && it.keyWord != null) {
                    Logz.tag(TagConstants.ROOM_TICK)
                        .i("keyword 请求成功，开始请求0x574B，请求参数：partyId is $partyId type is $type keyword's content is ${it.keyWord.title} ${it.keyWord.content}")
                    requestRoom(it.keyWord, partyId, type)
                } else {
                    //keyword请求失败，匹配协议没发出去，走失败回调逻辑
                    Logz.tag(TagConstants.ROOM_TICK).i("keyword 请求失败")
                    requestFail()
                }
            }
        )
    }

    /**
     * Fields are var so onRandomChatRoomMatchResult can overwrite partyId on the cached instance.
     */
    class MatchRoomData(var partyId: Long, var keyWord: ZYPartyModelPtlbuf.KeyWord, var reportJson: String)
}
