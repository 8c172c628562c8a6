/*
 * Exposes a mutable LiveData of String for observers and keeps a private list of strings.
 */
package com.dorvinia.squeak.usermodule.usercenter.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SoundDynamicViewModel : ViewModel() {
    var mSoundDynamicListLiveData = MutableLiveData<String>()
    private var mDatas: MutableList<String> = mutableListOf()

}
