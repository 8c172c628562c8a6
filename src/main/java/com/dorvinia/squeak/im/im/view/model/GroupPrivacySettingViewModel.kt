/*
 * Holds LiveData for the group speak setting screen: the option list, the current choice and an
 * integer result. Nothing in this class sets them.
 */
package com.dorvinia.squeak.im.im.view.model

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dorvinia.squeak.im.im.bean.GroupSpeakSettingBean

class GroupPrivacySettingViewModel(application: Application) : AndroidViewModel(application) {

    var mSpeakSettingLiveData = MutableLiveData<List<GroupSpeakSettingBean>>()

    var mCurrentSelect = MutableLiveData<GroupSpeakSettingBean>()

    //后端返回信息
    var mRequestSetSpeakResult = MutableLiveData<Int>()
}
