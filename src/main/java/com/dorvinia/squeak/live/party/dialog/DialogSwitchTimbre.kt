/*
 * Shows a full-window dialog with two selectable voice-timbre rows. Tapping a row passes its
 * index, 0 or 1, to the caller's IProvider and closes the dialog; tapping the root background only
 * closes it. setTimbreType marks the current choice: it first resets both icons to the unselected
 * glyph in half-transparent black, then switches the matching row to the selected glyph in opaque
 * black. The window is sized in init through setWindowWH, which runs after the layout is set.
 */
package com.dorvinia.squeak.live.party.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.live.R

/**
 * 切换音色弹窗
 */

class DialogSwitchTimbre(context: Context, mProvider: IProvider): Dialog(context, com.dorvinia.squeak.common.R.style.WebDialogNoTitle){

    private var mProvider: IProvider
    /**
     * Holds the last value passed to setTimbreType and stays -1 until then. Values other than 0 or
     * 1 are stored but leave both rows unselected.
     */
    private var mTimbreType: Int = -1;

    init {
        this.mProvider = mProvider
        setContentView(R.layout.dialog_switch_timbre)
        // Fractions of 1f make the window span the full display width and the display height minus
        // the navigation bar.
        setWindowWH(1f, 1f)

        setCancelable(true)

        findViewById<ConstraintLayout>(R.id.clRoot).setOnClickListener {
            if (isShowing) {
                dismiss()
            }
        }

        findViewById<ConstraintLayout>(R.id.clTypeFirst).setOnClickListener {
            mProvider.switch(0)
            if (isShowing) {
                dismiss()
            }
        }

        findViewById<ConstraintLayout>(R.id.clTypeSecond).setOnClickListener {
            mProvider.switch(1)
            if (isShowing) {
                dismiss()
            }
        }

    }

    private fun reset() {

        findViewById<IconFontTextView>(R.id.iftTypeFirst).text = ResUtil.getString(R.string.ic_room_timbre_no_select)
        findViewById<IconFontTextView>(R.id.iftTypeFirst).setTextColor(Color.parseColor("#80000000"))


        findViewById<IconFontTextView>(R.id.iftTypeSecond).text = ResUtil.getString(R.string.ic_room_timbre_no_select)
        findViewById<IconFontTextView>(R.id.iftTypeSecond).setTextColor(Color.parseColor("#80000000"))

    }

    fun setTimbreType(type: Int) {
        // Resetting first clears the old mark, so going from 0 to 1 does not leave both rows shown
        // as selected.
        reset()
        mTimbreType = type
        when(type) {
            0 -> {
                findViewById<IconFontTextView>(R.id.iftTypeFirst).text = ResUtil.getString(R.string.ic_room_timbre_select)
                findViewById<IconFontTextView>(R.id.iftTypeFirst).setTextColor(Color.parseColor("#ff000000"))
            }
            1 -> {
                findViewById<IconFontTextView>(R.id.iftTypeSecond).text = ResUtil.getString(R.string.ic_room_timbre_select)
                findViewById<IconFontTextView>(R.id.iftTypeSecond).setTextColor(Color.parseColor("#ff000000"))
            }
        }
    }

    fun setWindowWH(width: Float, height: Float) {
        val window = window
        window?.setGravity(Gravity.CENTER)
        val systemService = window!!.windowManager.defaultDisplay
        val layoutParams: WindowManager.LayoutParams = window.attributes
        // Width and height are fractions of the display. With a 1080x2340 display, a 130 px
        // navigation bar and fractions of 1f, the window becomes 1080 x 2210.
        layoutParams.width = (systemService.width * width).toInt()
        layoutParams.height = ((systemService.height - ViewUtils.getNavigationBarHeight(context)) * height).toInt()
        window.attributes = layoutParams
    }

    /**
     * Implemented by the dialog's owner, which receives 0 for the first row and 1 for the second.
     */
    interface IProvider {
        fun switch(state: Int)
    }

}
