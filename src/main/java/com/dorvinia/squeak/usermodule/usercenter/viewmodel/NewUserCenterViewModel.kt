/*
 * Holds one LiveData that the user-center screen can post to and observe.
 */
package com.dorvinia.squeak.usermodule.usercenter.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NewUserCenterViewModel : ViewModel() {

    var mJumpToRecordLiveData = MutableLiveData<Any?>()

}
