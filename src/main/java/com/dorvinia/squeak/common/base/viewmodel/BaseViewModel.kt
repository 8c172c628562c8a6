package com.dorvinia.squeak.common.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base of the app's view models. showLoadingLiveData tells the page to show (true) or hide (false)
 * its loading view; commonRequest sets it around a request that asks for it.
 */
open class BaseViewModel : ViewModel() {

    val showLoadingLiveData = MutableLiveData<Boolean>()
}
