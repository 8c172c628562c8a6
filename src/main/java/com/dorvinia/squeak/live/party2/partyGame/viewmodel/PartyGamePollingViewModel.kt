/*
 * Polls the server for party game data on a repeating timer and publishes each response through
 * gameData. startRequestPartyGamePolling records the party id, creates one PartyGamePollingTask
 * and registers it with LiveRepeatedTaskManager. Each run of the task calls
 * requestPartyMainDataPolling, which replaces the previous observer and sends a request. A
 * successful response updates the performance id sent with the next request and the task's
 * interval, so the server sets the pace. stopRequestPartyGamePolling removes the task from the
 * manager.
 */
package com.dorvinia.squeak.live.party2.partyGame.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.live.party.manager.LiveRepeatedTaskManager
import com.dorvinia.squeak.live.party.models.PartySceneWrapper
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGamesPolling

import io.reactivex.android.schedulers.AndroidSchedulers

class PartyGamePollingViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Only the latest observer is kept, and the old one is unsubscribed before being replaced, so
     * an earlier request's response is not published after a newer request is sent.
     */
    private var partyGamePollingObserver: SceneObserver<SceneResult<ResponseGamesPolling>>? = null
    private val DEFAULT_REQUEST_GAME_DATA_DURATION = 10
    private var mRequestPartyGamePollingTask: LiveRepeatedTaskManager.RepeatTask? = null
    private var mPartyId: Long = 0
    private var mRequestMainDataPollingInterval = 10
    /**
     * Starts empty and is sent with each request, and is replaced by the performanceId of each
     * successful response.
     */
    private var mPerformId = ""
    private var mTimeStamp: Long = 0

    var gameData: MutableLiveData<ResponseGamesPolling> = MutableLiveData()

    private fun requestPartyMainDataPolling() {
        partyGamePollingObserver?.unSubscribe()
        partyGamePollingObserver = object : SceneObserver<SceneResult<ResponseGamesPolling>>() {
            override fun onSucceed(result: SceneResult<ResponseGamesPolling>?) {
                // An error result leaves the performance id and interval unchanged, but its resp,
                // which may be null, is still posted.
                if (result != null && result.errCode == 0) {
                    mPerformId = result.resp!!.performanceId
                    // The server's requestInterval replaces the default for later runs, so a value
                    // of 30 makes the next delay 30 in the manager's units.
                    mRequestPartyGamePollingTask?.interval = result.resp!!.requestInterval
                }
                // postValue may be called from any thread, and if several values are posted before
                // the main thread handles them, only the last reaches observers.
                gameData.postValue(result?.resp)
            }
        }
        PartySceneWrapper.getInstance()
                .sendITRequestGamePolling(mPartyId, mPerformId, mTimeStamp, false)
                .asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { partyGamePollingObserver?.unSubscribe() }
                .subscribe(partyGamePollingObserver
                        ?: throw NullPointerException("null cannot be cast to non-null type com.dorvinia.cylavik.network.rxscene.model.SceneObserver<com.dorvinia.cylavik.network.rxscene.model.SceneResult<com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf.ResponseGamesPolling>>"))
    }

    fun startRequestPartyGamePolling(partyId: Long) {
        // A second start while a task exists is ignored, and the first party id is kept.
        if (mRequestPartyGamePollingTask != null) {
            return
        }
        mPartyId = partyId
        if (mRequestPartyGamePollingTask == null) {
            mRequestPartyGamePollingTask = PartyGamePollingTask(this, mRequestMainDataPollingInterval.toLong())
        }
        // Any PartyGamePollingTask, from this or another view model, is removed before adding, so
        // the manager holds one such task.
        LiveRepeatedTaskManager.getInstance()
                .removeTask { task: LiveRepeatedTaskManager.RepeatTask? -> task is PartyGamePollingTask }
        // Each start sets the default interval, so a server-supplied interval takes effect only
        // after the next successful response.
        mRequestPartyGamePollingTask!!.interval = DEFAULT_REQUEST_GAME_DATA_DURATION.toLong()
        LiveRepeatedTaskManager.getInstance().addTask(mRequestPartyGamePollingTask)
    }

    fun stopRequestPartyGamePolling() {
        // The match is by type, so every PartyGamePollingTask in the manager is removed, not only
        // this instance's.
        LiveRepeatedTaskManager.getInstance()
                .removeTask { task: LiveRepeatedTaskManager.RepeatTask? -> task is PartyGamePollingTask }
    }

    /**
     * The view model is passed to the base task, and run receives it as a possibly null target and
     * does nothing when it is null.
     */
    private class PartyGamePollingTask(viewModel: PartyGamePollingViewModel?, interval: Long) : LiveRepeatedTaskManager.WeakRepeatTask<PartyGamePollingViewModel?>(viewModel, interval, false, true) {
        override fun run(target: PartyGamePollingViewModel?) {
            target?.requestPartyMainDataPolling()
        }
    }
}
