/*
 * Sets the LiveData value at once on the main thread; from other threads it posts the value for
 * later main-thread delivery.
 */
package com.dorvinia.squeak.base.base.kotlin

import android.os.Looper

import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.postWithThreadCheck(any: T?) {
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        this.value = any
    } else {
        this.postValue(any)
    }
}
