/*
 * Loading overlay that neither takes focus nor receives touches, so input reaches the window
 * beneath while it shows. Its size is set in the constructor as fractions of the display, minus
 * the navigation bar for height.
 */
package com.dorvinia.squeak.base.base.views.dialogs

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import com.dorvinia.squeak.base.R
import com.dorvinia.squeak.base.base.utils.ViewUtils

class NotFocusProgressDialog : Dialog {
    constructor(context: Context) : super(context, R.style.LightProgressDialog) {
        setContentView(R.layout.dialog_base_progress_loading_view)
        setWindowWH(1.0F, 1.0F)
    }

    /**
     * w and h are fractions of the display; e.g. a 2340 px display height, a 100 px navigation bar
     * and h 1.0 give a height of 2240.
     */
    fun setWindowWH(w: Float, h: Float) {
        if (window == null) {
            return
        }
        window!!.setGravity(Gravity.CENTER)
        val d = window!!.windowManager.defaultDisplay
        val p = window!!.attributes
        p.width = (d.width * w).toInt()
        // Assigning flags replaces any flags already in the attributes instead of adding to them.
        p.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        val navigationBarHeight: Int = ViewUtils.getNavigationBarHeight(context)
        p.height = ((d.height - navigationBarHeight) * h).toInt()
        window!!.attributes = p
    }

    override fun show() {
        super.show()
    }
}
