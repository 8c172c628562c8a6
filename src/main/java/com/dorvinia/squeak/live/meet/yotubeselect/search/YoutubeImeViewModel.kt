/*
 * Holds a lazily created LiveData of search strings for observers of this ViewModel.
 */
package com.dorvinia.squeak.live.meet.yotubeselect.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class YoutubeImeViewModel : ViewModel() {
    val clickSubmitSearchLiveData: MutableLiveData<String> by lazy { MutableLiveData() }
}
