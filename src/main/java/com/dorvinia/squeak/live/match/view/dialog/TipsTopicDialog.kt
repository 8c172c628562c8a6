/*
 * Centred, cancelable topic tip dialog built the same way as the screen-share dialog. It has a
 * full-width window and a height that wraps its content, and the allow button passes the dialog to
 * the listener before the click is reported to Sensors analytics.
 */
package com.dorvinia.squeak.live.match.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.squeak.common.R

/**
 * 话题浅色提示弹窗
 * description topic dialog
 */
class TipsTopicDialog(context: Context, val listener: ((TipsTopicDialog) -> Unit) = {}) :
    Dialog(context, R.style.WebDialogNoTitle) {

    private val mActivity: Activity? = context as Activity

    init {
        setContentView(com.dorvinia.squeak.live.R.layout.dialog_tips_topic)
        setWindowWH()
        window?.setWindowAnimations(com.dorvinia.squeak.live.R.style.CenterDialog_Animation)

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // Tapping allow does not dismiss the dialog here; the listener decides whether to close
        // it.
        findViewById<TextView>(com.dorvinia.squeak.live.R.id.tvAllow).setOnClickListener {
            listener.invoke(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun setWindowWH() {
        window?.run {
            setGravity(Gravity.CENTER)
            val lp: WindowManager.LayoutParams = attributes
            // The width is read from the display when the dialog is built, so it stays fixed
            // afterwards.
            lp.width = windowManager.defaultDisplay.width

            // 高度自适应内容
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
        }
    }

    override fun show() {
        // show does nothing when the activity is null, finishing or destroyed. The super.show call
        // inside run still calls Dialog.show.
        mActivity?.run {
            if (!isFinishing && !isDestroyed) {
                super.show()
            }
        }
    }

}
