/*
 * Notice dialog with a title and one confirm button that cannot be cancelled by back or outside
 * touches, so closing it depends on listener, which the confirm button calls with this dialog. The
 * window is centered and sized to the full display width in init, and show only proceeds while the
 * activity is alive.
 */
package com.dorvinia.squeak.base.base.views.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.squeak.base.R

class KickAudienceModeDialog(context: Context, val listener: (KickAudienceModeDialog) -> Unit = {}) : Dialog(context, R.style.WebDialogNoTitle) {

    // The lookup runs on first use, which must come after setContentView; init first touches
    // tvAllow only after setting the layout.
    private val tvTitle: TextView by lazy { findViewById<TextView>(R.id.tvTitle) }
    private val tvAllow: TextView by lazy { findViewById<TextView>(R.id.tvAllow) }

    fun setConformText(text: CharSequence) {
        tvAllow.text = text
    }
    override fun setTitle(title: CharSequence?) {
        tvTitle.text = title
    }

    // The cast throws if context is not an Activity, so this dialog must be built with an activity
    // itself, not a wrapper.
    private val mActivity: Activity? = context as Activity

    init {
        setContentView(R.layout.kick_audience_layout)
        setWindowWH()
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        tvAllow.setOnClickListener {
            listener.invoke(this)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun setWindowWH() {
        val window = getWindow() ?: return
        window.setGravity(Gravity.CENTER)
        val display = window.windowManager.defaultDisplay
        val lp = window.attributes
        // Width is the whole display width in pixels, and height follows the content.
        lp.width = display.width
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
    }

    override fun show() {
        if (mActivity != null && !mActivity.isFinishing && !mActivity.isDestroyed) {
            super.show()
        }
    }
}
