/*
 * Tracks how many whole seconds have passed since a recorded moment, runs a one-shot ten-second
 * wait, and sends voice-match requests for public identity, dislike, report and end through
 * commonRequest. Results reach the UI through LiveData fields or a callback. Both timers are
 * coroutines on GlobalScope with Dispatchers.IO rather than viewModelScope, so each keeps running
 * until its stop method or a restart cancels it. Callers should call setLastTickTime before
 * startResultTickJob, because the elapsed count is measured from lastTimestamp.
 */
package com.dorvinia.squeak.live.match.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.models.PartySceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MatchResultViewModel : BaseViewModel() {
    /**
     * Each start method cancels the job held here before replacing it, so at most one tick loop
     * and one timeout per instance are active.
     */
    private var mMatchResultTickJob: Job? = null
    private var mMatchTimeoutTickJob: Job? = null
    /**
     * Base time in milliseconds for mTickResult; while it is still 0, the ticks report the seconds
     * since the Unix epoch.
     */
    var lastTimestamp = 0L
    /**
     * Read only when the ten seconds end, so assigning it after startTimeoutTick still takes
     * effect; if it is null, nothing happens.
     */
    var mTickTimeout: Runnable? = null
    var mTickResult = MutableLiveData<Long>()
    var mPubResult = MutableLiveData<Boolean>()
    var requestReportUserResult = MutableLiveData<Boolean>()
    var requestMatchDislikeResult = MutableLiveData<Boolean>()

    fun setLastTickTime() {
        lastTimestamp = System.currentTimeMillis()
    }

    fun startResultTickJob() {
        Logz.d("匹配连接:startResultTickJob")
        mMatchResultTickJob?.cancel()
        // After a first one-second pause, posts the elapsed whole seconds every second, for
        // example 2500 ms becomes 2 through integer division.
        mMatchResultTickJob = GlobalScope.launch(Dispatchers.IO) {
            delay(1000)
            while (true) {
                val timeDiff = System.currentTimeMillis() - lastTimestamp
                mTickResult.postValue(timeDiff / 1000)
                delay(1000)
            }
        }
    }

    fun resetResultTickJobValue() {
        Logz.d("匹配连接:resetResultTickJobValue")
        // Posts 0 but leaves lastTimestamp and the loop as they are, so the next tick shows the
        // real difference again.
        mTickResult.postValue(0)
    }

    fun stopResultTickJob() {
        Logz.d("匹配连接:stopResultTickJob")
        mMatchResultTickJob?.cancel()
    }

    fun startTimeoutTick() {
        Logz.d("匹配连接:等待对方加入计时开始")
        mMatchTimeoutTickJob?.cancel()
        mMatchTimeoutTickJob = GlobalScope.launch(Dispatchers.IO) {
            delay(10000)
            // The coroutine runs on an IO thread, so the callback is posted to the main handler.
            ApplicationUtils.mMainHandler.post {
                mTickTimeout?.run()
            }
        }
    }

    fun stopTimeoutTick() {
        Logz.d("匹配连接:等待对方加入计时停止")
        mMatchTimeoutTickJob?.cancel()
    }

    /**
     * 请求公开身份
     */
    fun sendRequestOnlineVoiceMatchPublicIdentity(userId: Long, channelId: String?, onResult: ((Boolean) -> Unit)) {
        commonRequest<ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchPublicIdentity.Builder>(viewModelScope, {}, 0,
                {
                    PartySceneWrapperKT.sendRequestOnlineVoiceMatchPublicIdentity(userId, channelId)
                }, {
            ShowUtils.toast(ResUtil.getString(R.string.net_error))
            onResult.invoke(false)
        }, {
            // A null response returns without calling onResult, so the caller gets no answer.
            it ?: return@commonRequest
            // onResult receives true whenever a response arrives, and a nonzero rcode only adds a
            // toast.
            onResult.invoke(true)
            if (it.rcode != 0) {
                ShowUtils.toast(ResUtil.getString(R.string.net_error))
            }
        })
    }

    /**
     * 不喜欢匹配到的用户
     */
    fun requestDislikeUser(userId: Long) {
        commonRequest<ZYPartyBusinessPtlbuf.ResponseOnlineVoiceMatchDislike.Builder>(viewModelScope, {}, 0,
                {
                    PartySceneWrapperKT.sendRequestOnlineVoiceMatchDislike(userId)
                }, {
            requestMatchDislikeResult.postValue(false)
        }, {
            it ?: return@commonRequest
            // A response without an rcode counts as a failure, the same as a nonzero code.
            if (it.hasRcode() && it.rcode == 0) {
                requestMatchDislikeResult.postValue(true)
            } else {
                requestMatchDislikeResult.postValue(false)
            }
        })
    }

    /**
     * 举报用户
     */
    fun requestReportUser(userId: Long, reason: String?, detail: String?, extra: String = "") {
        // extra defaults to an empty string when the caller omits it.
        commonRequest<ZYUserBusinessPtlbuf.ResponseReportUser.Builder>(viewModelScope, {}, 0,
                {
                    PartySceneWrapperKT.sendRequestReportUserAsync(userId, reason, detail, extra)
                }, {
            requestReportUserResult.postValue(false)
        }, {
            it ?: return@commonRequest
            // As with dislike, success needs an rcode that is present and equal to 0.
            if (it.hasRcode() && it.rcode == 0) {
                requestReportUserResult.postValue(true)
            } else {
                requestReportUserResult.postValue(false)
            }
        })
    }

    /**
     * 结束语音匹配
     */
    fun requestRequestEndOnlineVoiceMatch(channelId: String?) {
        // This request reports no outcome to callers, and its failure callback is empty.
        commonRequest<ZYPartyBusinessPtlbuf.ResponseEndOnlineVoiceMatch.Builder>(viewModelScope, {}, 0,
                {
                    PartySceneWrapperKT.sendRequestEndOnlineVoiceMatch(channelId)
                }, {
        }, {
            it ?: return@commonRequest
            if (it.hasRcode()) {
                it.rcode
            }
        })
    }
}
