/*
 * A ConstraintLayout that inflates the record error layout into itself and shows one of three
 * states: hidden, a no-network group with a retry button, or a circular loading indicator. Each
 * show method first calls resetView to hide everything, then reveals the root and one child, so
 * the two children are never visible together. Taps on the retry text go to the callback given to
 * setCallBack and are also reported to the Sensors Data auto-track helper.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar
import com.dorvinia.squeak.recordbusiness.R

class RecordStatusView : ConstraintLayout {

    /**
     * Null until setCallBack is called; a retry tap before then is only tracked.
     */
    private var mICallback: ICallback? = null

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_record_error, this)
        findViewById<TextView>(R.id.tvErrorRetry).setOnClickListener {
            mICallback?.onClickErrorRetry()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * Does the same inflation and listener setup as the one-argument constructor; this is the form
     * used when the view is inflated from XML.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_record_error, this)
        findViewById<TextView>(R.id.tvErrorRetry).setOnClickListener {
            mICallback?.onClickErrorRetry()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_record_error, this)
        findViewById<TextView>(R.id.tvErrorRetry).setOnClickListener {
            mICallback?.onClickErrorRetry()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    //重置
    fun resetView() {
        // Hiding only the root would leave the previous child visible, so the next show call would
        // display both children; each child is reset as well.
        this.visibility = View.GONE
        findViewById<Group>(R.id.noNetGroup).visibility = View.GONE
        findViewById<CircleProgressBar>(R.id.cbLoading).visibility = View.GONE
    }

    fun setCallBack(
        callBack: ICallback
    ) {
        mICallback = callBack
    }

    //加载失败
    fun showError() {
        resetView()
        this.visibility = View.VISIBLE
        findViewById<Group>(R.id.noNetGroup).visibility = View.VISIBLE
    }

    //正在加载动画
    fun showLoading() {
        resetView()
        this.visibility = View.VISIBLE
        findViewById<CircleProgressBar>(R.id.cbLoading).visibility = View.VISIBLE
    }

    interface ICallback {

        fun onClickErrorRetry()

    }

}
