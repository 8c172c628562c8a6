/*
 * Base click listener that passes a click to onSingleClick only when more than intervalTime ms
 * have passed since the last passed click; analytics tracks every click.
 */
package com.dorvinia.squeak.base.base.utils

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

abstract class NoDoubleClickListener(val intervalTime: Long = MIN_CLICK_DELAY_TIME) :
    View.OnClickListener {


    private var lastClickTime: Long = 0

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // E.g. at 500 ms, clicks at 1000, 1400 and 1501 pass the first and third.
        if (currentTime - lastClickTime > intervalTime) {
            lastClickTime = currentTime
            onSingleClick(v)
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    protected abstract fun onSingleClick(view: View)

    companion object {


        /**
         * 快速点击间隔时间
         */
        var MIN_CLICK_DELAY_TIME: Long = 500
    }
}
