/*
 * Requests entry to a party and publishes the enter-party response through partyBaseInfoData,
 * posting null when the request fails. Each call first unsubscribes the previous SceneObserver and
 * then builds a new one. This way only the latest request's result reaches the LiveData.
 */
package com.dorvinia.squeak.live.common.models

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.live.party.models.PartySceneWrapper
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

class PartyEntryViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the observer of the most recent enter-party request so that the next call can
     * unsubscribe it.
     */
    private var partyGamePollingObserver: SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseEnterParty>>? = null
    var partyBaseInfoData = MutableLiveData<ZYPartyBusinessPtlbuf.ResponseEnterParty>()

    fun requestRequestEnterParty(userId: Long, partyId: Long) {
        // Cancels any in-flight request so that an older response cannot overwrite the newer one.
        partyGamePollingObserver?.unSubscribe()
        partyGamePollingObserver = object :
            SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseEnterParty>>() {
            override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                super.onFailed(e)
                // Null is the failure signal, so observers of partyBaseInfoData must handle a null
                // value.
                partyBaseInfoData.postValue(null)
            }

            override fun onSucceed(result: SceneResult<ZYPartyBusinessPtlbuf.ResponseEnterParty>?) {
                partyBaseInfoData.postValue(result?.resp)
            }
        }
        PartySceneWrapper.getInstance().sendITRequestEnterParty(userId,partyId).asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    partyGamePollingObserver?.unSubscribe()
                }.subscribe(partyGamePollingObserver as SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseEnterParty>>)
    }


}
