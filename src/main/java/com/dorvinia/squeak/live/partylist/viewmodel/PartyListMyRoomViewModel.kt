/*
 * A view model that holds no state, and whose onCleared only calls the superclass.
 */
package com.dorvinia.squeak.live.partylist.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class PartyListMyRoomViewModel(application: Application) : AndroidViewModel(application) {
    override fun onCleared() {
        super.onCleared()
    }
}
