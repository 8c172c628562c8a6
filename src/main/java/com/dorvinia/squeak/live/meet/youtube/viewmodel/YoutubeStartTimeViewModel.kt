/*
 * Holds a start time in milliseconds, with 0 meaning unset, and derives elapsed time from it; the
 * resets write directly on the main thread and post from others.
 */
package com.dorvinia.squeak.live.meet.youtube.viewmodel

import android.os.Looper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class YoutubeStartTimeViewModel : ViewModel() {

    val startTimeLiveData: MutableLiveData<Long> by lazy { MutableLiveData(0L) }

    fun obtainStartTime(): Long {
        return startTimeLiveData.value ?: 0L
    }

    fun durationTime(): Long {
        val obtainStartTime = obtainStartTime()
        if (obtainStartTime <= 0) return 0L
        // For example, a start of 1000 and a current time of 4000 gives 3000.
        val duration = System.currentTimeMillis() - obtainStartTime
        return duration
    }

    fun resetToZero() {
        // A posted value lands later, so reading right after a post may see the old time.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            // 当前线程是主线程，直接显示
            startTimeLiveData.value = (0L)
        } else {
            // 当前线程不是主线程，通知主线程显示
            startTimeLiveData.postValue(0L)
        }
    }

    fun resetToCur() {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            // 当前线程是主线程，直接显示
            startTimeLiveData.value = (System.currentTimeMillis())
        } else {
            // 当前线程不是主线程，通知主线程显示
            startTimeLiveData.postValue(System.currentTimeMillis())
        }
    }


}
