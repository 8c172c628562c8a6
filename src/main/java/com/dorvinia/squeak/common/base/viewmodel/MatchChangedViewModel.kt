/*
 * Holds two float offsets as LiveData, one for the topic tag list and one for the tab, which the
 * two update methods set on observers' behalf.
 */
package com.dorvinia.squeak.common.base.viewmodel

import androidx.lifecycle.MutableLiveData

class MatchChangedViewModel : BaseViewModel() {

    //话题标签的偏移量
    var mTopicTagTranslationOffset: MutableLiveData<Float> = MutableLiveData()
    //tab的偏移量
    var mTabTranslationOffset: MutableLiveData<Float> = MutableLiveData()

    fun updateTabTranslation(offset: Float) {
        mTabTranslationOffset.value = offset
    }

    fun updateTopicTagListOffset(offset: Float) {
        mTopicTagTranslationOffset.value = offset
    }
}
