/*
 * Shows a centered, cancelable tips dialog and passes itself to the caller's listener when the
 * allow text is tapped. The tap does not dismiss it, so closing is left to the listener or to back
 * and outside touches. The context must be an Activity, since init casts it to one, and show is
 * skipped once that Activity is finishing or destroyed.
 */
package com.dorvinia.squeak.common.base.views.dialog.createroom

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.dorvinia.squeak.common.R

class AudienceModeTipsDialog(context: Context, val listener: (AudienceModeTipsDialog) -> Unit = {}) :
    Dialog(context, R.style.WebDialogNoTitle) {

    private var mActivity: Activity? = null

    init {
        mActivity = context as Activity
        setContentView(R.layout.audience_tips_layout)
        setWindowWH()
        window?.setWindowAnimations(R.style.CenterDialog_Animation)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        findViewById<TextView>(R.id.tvAllow).setOnClickListener {
            listener(this)
        }
    }

    fun setWindowWH() {
        val window = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val params = window.attributes
            // The dialog spans the full display width, unlike the 80 percent used by the exit
            // dialog.
            params.width = window.windowManager.defaultDisplay.width
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = params
        }
    }

    override fun show() {
        if (mActivity != null && !mActivity!!.isFinishing && !mActivity!!.isDestroyed) {
            super.show()
        }
    }
}
