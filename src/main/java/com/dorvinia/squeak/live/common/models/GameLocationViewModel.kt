/*
 * Holds an IntArray location in LiveData for any observers that share this view model.
 */
package com.dorvinia.squeak.live.common.models

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

class GameLocationViewModel(application: Application) : AndroidViewModel(application)  {

    var location = MutableLiveData<IntArray>()
}
