/*
 * Offers two exit choices in a centered, cancelable dialog sized to 80 percent of the display
 * width. Each button calls its own callback with the dialog and then dismisses it. The context
 * must be an Activity, since init casts it to one, and show does nothing once that Activity is
 * finishing or destroyed.
 */
package com.dorvinia.squeak.common.base.views.dialog.createroom

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.dorvinia.squeak.common.R

class ExitAudienceModeDialog(
    context: Context,
    val exitAudiencelistener: (ExitAudienceModeDialog) -> Unit = {},
    val exitNormal: (ExitAudienceModeDialog) -> Unit = {}
) :
    Dialog(context, R.style.WebDialogNoTitle) {

    private var mActivity: Activity? = null

    init {
        mActivity = context as Activity
        setContentView(R.layout.exit_audience_layout)
        setWindowWH()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        findViewById<TextView>(R.id.tvExitAudience).setOnClickListener {
            exitAudiencelistener(this)
            dismiss()
        }
        findViewById<TextView>(R.id.tvExitOnly).setOnClickListener {
            exitNormal(this)
            dismiss()
        }
    }

    fun setWindowWH() {
        val window = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val params = window.attributes
            // For example, a 1080-pixel-wide display gives a width of 864 pixels; toInt drops any
            // fraction.
            params.width = (window.windowManager.defaultDisplay.width * 0.8).toInt()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.gravity = Gravity.CENTER
            window.attributes = params
        }
    }

    override fun show() {
        if (mActivity != null && !mActivity!!.isFinishing && !mActivity!!.isDestroyed) {
            super.show()
        }
    }
}
