/*
 * Holds the start time of shared playback in LiveData and derives elapsed play time from it; 0
 * means not started. The reset methods write directly on the main thread and post otherwise,
 * because setValue may only be called there.
 */
package com.dorvinia.squeak.live.meet.screenshare

import android.os.Looper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ScreenSharePlayTimeViewModel : ViewModel() {
    val startTimeLiveData by lazy {
        MutableLiveData(0L)
    }

    //一起看电影实时播放时长
    fun durationTime(): Long {
        val st = obtainStartTime()
        // An unset start returns 0 instead of the whole current clock value.
        if (st <= 0) {
            return 0
        }
        return System.currentTimeMillis() - st

    }

    fun obtainStartTime(): Long {
        return startTimeLiveData.value ?: 0L
    }

    fun resetToCur() {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            startTimeLiveData.value = System.currentTimeMillis()
        } else {
            // Posting is asynchronous, so obtainStartTime called right after on this thread may
            // still return the previous value.
            startTimeLiveData.postValue(System.currentTimeMillis())
        }
    }

    fun resetToZero() {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            startTimeLiveData.value = 0L
        } else {
            startTimeLiveData.postValue(0L)
        }
    }
}
