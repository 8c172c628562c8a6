/*
 * Publishes the audio mixing playback position to observers by polling LiveConnectManager once a
 * second inside viewModelScope, so the loop ends when the ViewModel is cleared.
 */
package com.dorvinia.squeak.live.myroom.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.dorvinia.squeak.live.liveplayer.agora.LiveConnectManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class BgMusicDialogViewModel(application: Application) : AndroidViewModel(application) {

    var currentMusicRemainTime = MutableLiveData<Int>()

    /**
     * Every call starts a further loop; the first sample is posted at once, then one per second.
     */
    fun startGetRemainTimePolling(){
        viewModelScope.launch(Dispatchers.Main) {
            while (isActive) {
                currentMusicRemainTime.postValue(LiveConnectManager.getAudioMixingCurrentPosition())
                delay(1000)
            }
        }
    }

}
