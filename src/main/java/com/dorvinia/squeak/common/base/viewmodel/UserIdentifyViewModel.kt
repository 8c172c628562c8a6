/*
 * Shares one userVoiceCard through LiveData; it stays unset until a caller assigns a value.
 */
package com.dorvinia.squeak.common.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf

class UserIdentifyViewModel : ViewModel() {

    //认证ViewModel
    var userIdentifyViewModel = MutableLiveData<ZYSouncardModelPtlbuf.userVoiceCard>()

}
