/*
 * Holds an ActivityResult in a MutableLiveData, so observers of this ViewModel receive whatever
 * result is posted to it.
 */
package com.dorvinia.squeak.base.base.views.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvinia.squeak.base.base.models.ActivityResult

class BaseActivityResultViewModel : ViewModel() {

    var mActivityResult = MutableLiveData<ActivityResult>()
}
