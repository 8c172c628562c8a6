/*
 * Polls a party's latest comments on a repeating coroutine and publishes each successful reply
 * through a LiveData. startCommentPolling stores the party id and starts one IO loop that calls
 * requestCommentPolling and then waits a number of seconds. Each request is handled by a fresh
 * observer from createCommentPolling. That observer updates the performance id and interval that
 * the next round reads, then posts a comments bean. onCleared disposes the stored observer and
 * cancels the loop.
 */
package com.dorvinia.squeak.live.party2.comment.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.live.meet.viewmodel.DataPollingManager
import com.dorvinia.squeak.live.party.models.PartySceneWrapper
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentsWrapper
import com.dorvinia.squeak.live.party.models.bean.partyComments.ResponsePartCommentsDataBean
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import io.reactivex.Observer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CommentListViewModel(application: Application) : AndroidViewModel(application) {

    private var mCommentPollingObserver: SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyLatestCommentsPolling>>? =
            null

    private var mCommentPollingJob: Job? = null

    /**
     * Read on every request, so a later startCommentPolling call redirects the running loop.
     */
    private var mPartyId: Long = 0

    /**
     * Sent with each request; starts empty and is replaced by the value in each reply with rcode
     * 0.
     */
    private var mCommentPerformanceId: String = ""
    /**
     * Seconds between polls; starts at 20 and takes the reply's requestInterval after each
     * success, falling back to 10 when that is null.
     */
    private var mCommentDelaySecond = 20

    /**
     * Posted from a background thread, so observers receive it on the main thread.
     */
    var mCommentPollingData: MutableLiveData<ResponsePartCommentsDataBean> = MutableLiveData()

    override fun onCleared() {
        super.onCleared()
        mCommentPollingObserver?.unSubscribe()
        // Cancelling stops the loop at its next suspension point, the delay call.
        mCommentPollingJob?.cancel()
    }


    fun startCommentPolling(partyId: Long) {
        mPartyId = partyId
        // A running loop is kept; only mPartyId changes, and the next request picks that up.
        if (mCommentPollingJob?.isActive == true) {
            return
        }
        mCommentPollingJob = GlobalScope.launch(Dispatchers.IO) {
            while (true) {
                requestCommentPolling()
                // The interval is read each round, so an interval of 5 from the last reply gives a
                // 5_000 ms wait.
                delay(mCommentDelaySecond * 1_000L)
            }
        }
    }

    /**
     * 评论轮训
     */
    private fun requestCommentPolling() {
        // A reply that takes longer than 20 seconds ends in onFailed through the timeout operator.
        PartySceneWrapper.getInstance().sendITRequestCommentsPolling(mPartyId, mCommentPerformanceId,
                25,
                DataPollingManager.getUpdateOpTimeStamp(22278))
                .asObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .doOnSubscribe {
                    mCommentPollingObserver?.unSubscribe()
                }
                .subscribe(createCommentPolling())
    }


    private fun createCommentPolling(): Observer<in SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyLatestCommentsPolling>> {

        mCommentPollingObserver =
                object : SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyLatestCommentsPolling>>() {
                    override fun onSucceed(response: SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyLatestCommentsPolling>) {
                        Logz.d(" createCommentPolling onSucceed ")
                        // Replies with any other rcode change no state and post nothing.
                        if (response.resp?.rcode == 0) {
                            mCommentPerformanceId = response.resp?.performanceId ?: ""
                            mCommentDelaySecond = response.resp?.requestInterval ?: 10
                            PartyCommentsWrapper(response.resp.wrapper).apply {
                                val responsePartCommentsDataBean = getResponsePartCommentsDataBean(mPartyId)
                                mCommentPollingData.postValue(responsePartCommentsDataBean)
                            }

                        }
                    }

                    // Failures are only logged; the loop keeps polling at the last known interval.
                    override fun onFailed(e: BaseSceneWrapper.SceneException) {
                        Logz.d(" createSeatInfoPolling onFailed errType=%s,errCode=%s", e.errType, e.errCode)
                    }
                }

        // Returns the observer just stored in the field, so onCleared can dispose it later.
        return mCommentPollingObserver as Observer<in SceneResult<ZYPartyBusinessPtlbuf.ResponsePartyLatestCommentsPolling>>

    }
}
