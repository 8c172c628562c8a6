/*
 * Fetches the portrait list for the random-connection wall and publishes it through
 * randomConnectionPortraitList. isRequesting blocks overlapping calls until the observer reports
 * success, failure or completion. A failure posts an empty list. A success whose rcode is not 0
 * posts nothing, so observers keep the last list. The request is subscribed and observed on the
 * main thread and has a 10-second timeout.
 */
package com.dorvinia.squeak.live.party.models.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.live.party.models.PartySceneWrapper
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * @Description  遇见头像墙 ViewModel
 */
class RandomConnectionViewModel : ViewModel() {
    /**
     * Holds the observer of the most recent request, so the subscription step can unsubscribe it.
     */
    private var randomConnectionPartyPortraitObserver: SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseRandomConnectionPartyPortrait>>? =
            null
    private var isRequesting = false
    var randomConnectionPortraitList = MutableLiveData<List<ZYPartyModelPtlbuf.RandomConnectionPortraitInfo>>()

    fun requestRandomConnectionPartyPortrait() {
        // A second call while a request is pending returns at once. No other request is sent and
        // nothing is posted.
        if (isRequesting) return
        isRequesting = true
        randomConnectionPartyPortraitObserver = object : SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseRandomConnectionPartyPortrait>>() {
            override fun onComplete(sceneBase: QuasaFenSceneBase<*>?) {
                super.onComplete(sceneBase)
                isRequesting = false
            }

            override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                super.onFailed(e)
                isRequesting = false
                // An empty list lets observers tell a failed load from no response at all.
                randomConnectionPortraitList.postValue(ArrayList())
            }

            override fun onSucceed(result: SceneResult<ZYPartyBusinessPtlbuf.ResponseRandomConnectionPartyPortrait>?) {
                isRequesting = false
                // If result or resp is null, the safe call yields null rather than 0, so nothing
                // is posted.
                if (result?.resp?.rcode == 0) {
                    randomConnectionPortraitList.postValue(result.resp.portraitListList)
                }
            }
        }

        randomConnectionPartyPortraitObserver?.apply {
            PartySceneWrapper
                    .getInstance()
                    .sendITRequestRandomConnectionPartyPortrait()
                    .asObservable()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .timeout(10, TimeUnit.SECONDS)
                    .doOnSubscribe {
                        randomConnectionPartyPortraitObserver?.unSubscribe()
                    }.subscribe(this)
        }

    }
}
