/*
 * Tracks a party room's mode. It resolves the current mode from the latest local update, or from
 * the main party view model when needed. It reads a YouTube-mode flag out of JSON mode content. It
 * also sends mode-change requests: each call unsubscribes the previous observer before subscribing
 * a new one, and a failure posts null. isPositiveExit and gameBindTopic are plain flags that this
 * class only stores.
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
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.party.models.PartySceneWrapper
import com.dorvinia.squeak.live.party2.main.viewmodel.PartyMainViewModel
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf

import io.reactivex.android.schedulers.AndroidSchedulers

import org.json.JSONObject

class RoomModeViewModel(application: Application) : AndroidViewModel(application) {
    var isPositiveExit: Boolean = false

    private var partyGameModeObserver: SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartyMode>>? = null
    var requestGameModeChangeResult = MutableLiveData<ZYPartyBusinessPtlbuf.ResponseUpdatePartyMode>()

    /**
     * Starts as false, so observers see false before any mode content has been parsed.
     */
    var enableYoutubeModeLiveData = MutableLiveData<Boolean>(false)

    var gameBindTopic: Boolean = false

    /**
     * Both overrides only call through to super, so this behaves as a plain MutableLiveData of
     * RoomModeBean.
     */
    var partyModeUpdateLiveData = object : MutableLiveData<RoomModeBean>() {
        override fun setValue(value: RoomModeBean?) {
            super.setValue(value)
        }

        override fun postValue(value: RoomModeBean?) {
            super.postValue(value)
        }
    }

    fun getCurrentPartyMode(owner: ViewModelStoreOwner): Int {
        // A subPartyRoomMode of 1 in the latest update maps to mode 2. Any other value, or no
        // update yet, falls back to the main view model.
        return if (partyModeUpdateLiveData.value?.subPartyRoomMode == 1) {
            2
        } else {
            // Fall back to the room mode held by the main party view model
            val partyMainViewModel: PartyMainViewModel = ViewModelProvider(owner).get(PartyMainViewModel::class.java)
            // Uses the main view model's room mode when it has a value, otherwise returns 0. For
            // example, with no local update and a null mPartyRoomMode value, the result is 0.
            if (partyMainViewModel.mPartyRoomMode?.value != null) {
                partyMainViewModel.mPartyRoomMode?.value!!
            } else {
                0
            }
        }
    }

    /**
     * Null content leaves enableYoutubeModeLiveData unchanged. Malformed JSON is caught and
     * printed, which also leaves it unchanged.
     */
    fun parseEnableYoutubeMode(partyModeContent: String?) {
        if (partyModeContent != null) {
            try {
                val jsonObject = JSONObject(partyModeContent)
                // A missing key gives false, so the content {} posts false.
                val enableYoutubeMode = jsonObject.optBoolean("enableYoutubeMode", false)
                enableYoutubeModeLiveData.postValue(enableYoutubeMode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends a request to switch the party to subPartyRoomMode and publishes the response, or null
     * on failure, in requestGameModeChangeResult.
     */
    fun requestRequestUpdatePartyMode(partyId: Long, subPartyRoomMode: Int) {
        // Drops the previous request's observer so that a stale response cannot overwrite the
        // latest one.
        partyGameModeObserver?.unSubscribe()
        partyGameModeObserver = object :
            SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartyMode>>() {
            override fun onFailed(e: BaseSceneWrapper.SceneException?) {
                super.onFailed(e)
                requestGameModeChangeResult.postValue(null)
            }

            override fun onSucceed(result: SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartyMode>?) {
                requestGameModeChangeResult.postValue(result?.resp)
            }
        }
        PartySceneWrapper.getInstance().sendITRequestUpdatePartyMode(partyId, subPartyRoomMode).asObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    partyGameModeObserver?.unSubscribe()
                }.subscribe(partyGameModeObserver as SceneObserver<SceneResult<ZYPartyBusinessPtlbuf.ResponseUpdatePartyMode>>)
    }
}
