/*
 * Holds no state of its own; onCleared only defers to the AndroidViewModel base teardown.
 */
package com.dorvinia.squeak.setting.main.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

class SettingViewModel(application: Application) : AndroidViewModel(application) {


    override fun onCleared() {
        super.onCleared()
    }
}
