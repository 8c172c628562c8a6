/*
 * Holds a Boolean audience-mode flag in LiveData for observers that share this view model.
 */
package com.dorvinia.squeak.live.common.models

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class RoomAudienceModeViewModel(application: Application) : AndroidViewModel(application) {

    var audienceModeLiveData = MutableLiveData<Boolean>()
}
