/*
 * LiveData for game state changes; both overrides only forward to MutableLiveData, so dispatch
 * behaves as in the base class.
 */
package com.dorvinia.squeak.live.livedata

import androidx.lifecycle.MutableLiveData

class GameStateChangedLiveData : MutableLiveData<GameStateChangedBean>() {
    override fun postValue(value: GameStateChangedBean?) {
        super.postValue(value)
    }

    override fun setValue(value: GameStateChangedBean?) {
        super.setValue(value)
    }
}
