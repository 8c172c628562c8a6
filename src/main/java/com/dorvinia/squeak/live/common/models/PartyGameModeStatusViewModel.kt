/*
 * Holds party mode state for a party screen. It sends mode-change requests through the party scene
 * wrapper and posts the response, or null on failure, to requestGameModeChangeResult.
 * getCurrentPartyMode reads partyGameModeUpdateLiveData first and otherwise falls back to the room
 * mode of the PartyMainViewModel obtained from the given owner's view model store.
 */
package com.dorvinia.squeak.live.common.models

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.dorvinia.cylavik.network.rxscene.BaseSceneWrapper
import com.dorvinia.cylavik.network.rxscene.model.SceneObserver
import com.dorvinia.cylavik.network.rxscene.model.SceneResult
import com.dorvinia.squeak.live.common.base.GameModeBean
import com.dorvinia.squeak.live.party.models.PartySceneWrapper
import com.dorvinia.squeak.live.party2.main.viewmodel.PartyMainViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

class PartyGameModeStatusViewModel constructor(application: Application) : AndroidViewModel(application) {
    var requestGameModeChangeResult :MutableLiveData<ZYPartyBusinessPtlbuf.ResponseUpdatePartyMode> =  MutableLiveData()
    var partyGameModeUpdateLiveData = MutableLiveData<GameModeBean>()

    private var partyGameModeObserver: SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartyMode?>>? = null
    fun requestRequestUpdatePartyMode(partyId: Long, subPartyRoomMode: Int) {
        // Cancels any earlier request so that only the latest response is posted.
        partyGameModeObserver?.unSubscribe()
        partyGameModeObserver = object : SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartyMode?>>() {
            override fun onSucceed(result: SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartyMode?>?) {
                // postValue delivers on the main thread later and can merge rapid updates into the
                // latest one.
                requestGameModeChangeResult.postValue(result?.resp)
            }

            override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                super.onFailed(e)
                requestGameModeChangeResult.postValue(null)
            }
        }
        PartySceneWrapper.getInstance().sendITRequestUpdatePartyMode(partyId, subPartyRoomMode).asObservable()
            .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
                partyGameModeObserver?.unSubscribe()
            }.subscribe(partyGameModeObserver!!)
    }
    fun getCurrentPartyMode(owner: ViewModelStoreOwner): Int {
        // Game mode (subPartyRoomMode 1) is reported as 2 and takes priority over the main view
        // model's value.
        if (partyGameModeUpdateLiveData?.value?.isGameMode == true) {
            return 2
        }
        val partyMainViewModel = ViewModelProvider(owner).get(
            PartyMainViewModel::class.java
        )
        // If the main view model has no room mode set, the result is 0.
        return if (partyMainViewModel.mPartyRoomMode?.value != null) {
            partyMainViewModel.mPartyRoomMode?.value ?: throw NullPointerException()
        } else 0
    }

}
