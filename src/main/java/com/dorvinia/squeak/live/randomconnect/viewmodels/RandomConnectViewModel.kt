/*
 * Sends one random-connection party request at a time and publishes the outcome through
 * randomConnectionResult. The published value is either a response with a party id, or null when
 * the request fails or the response carries party id 0. The isRequesting flag drops calls made
 * while a request is in flight, and it is cleared on completion, failure or success. Values are
 * posted with postValue, so observers receive them on the main thread.
 */
package com.dorvinia.squeak.live.randomconnect.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorvinia.cylavik.network.basecore.QuasaFenSceneBase
import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.live.party.models.PartySceneWrapper
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class RandomConnectViewModel : ViewModel() {
    private var isRequesting = false
    private var randomConnectionPartyResultObserver: SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetRandomConnectionPartyResult>>? = null
    /**
     * Null means no party was found; any non-null value has rcode 0 and a nonzero partyId.
     */
    var randomConnectionResult = MutableLiveData<ZYPartyBusinessPtlbuf.ResponseGetRandomConnectionPartyResult>()

    /**
     * 请求随机结果
     */
    fun requestRandomConnectionPartyResult() {
        // A second call while one request is running is ignored, so a quick restart from the
        // screen does not send two requests.
        if (isRequesting) return
        isRequesting = true
        randomConnectionPartyResultObserver =
                object : SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseGetRandomConnectionPartyResult>>() {
                    override fun onComplete(sceneBase: QuasaFenSceneBase<*>?) {
                        super.onComplete(sceneBase)
                        isRequesting = false
                    }

                    override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                        super.onFailed(e)
                        isRequesting = false
                        randomConnectionResult.postValue(null)
                    }

                    override fun onSucceed(result: SceneResult<ZYPartyBusinessPtlbuf.ResponseGetRandomConnectionPartyResult>?) {
                        isRequesting = false
                        if (result != null) {
                            val resp = result.resp
                            if (resp != null && resp.rcode == 0) {
                                // A zero party id is treated like a failure, so the observer sees
                                // only null or a usable party.
                                if (resp.partyId == 0L) {
                                    randomConnectionResult.postValue(null)
                                } else {
                                    randomConnectionResult.postValue(resp)
                                }
                            }
                        }
                    }
                }
        // The request is subscribed and observed on the main thread and is given a 20 second
        // timeout.
        PartySceneWrapper.getInstance().sendITRequestGetRandomConnectionPartyResult().asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(20L, TimeUnit.SECONDS)
                .doOnSubscribe { randomConnectionPartyResultObserver?.unSubscribe() }
                .subscribe(randomConnectionPartyResultObserver!!)
    }
}
