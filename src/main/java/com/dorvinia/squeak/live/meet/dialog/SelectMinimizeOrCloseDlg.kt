/*
 * A popup offering close and minimize rows, built from a layout by newInstance with a fixed width
 * and content-wrapping height. Callers register callbacks through the setters, and each row tap
 * passes the popup itself to its callback so the caller can act and dismiss it.
 */
package com.dorvinia.squeak.live.meet.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.live.R

class SelectMinimizeOrCloseDlg : PopupWindow{

    /**
     * Each callback receives this popup; while one is null, a tap on its row does nothing.
     */
    private var clickCloseListener: ((SelectMinimizeOrCloseDlg) -> Unit)? = null
    private var clickMinimizeListener: ((SelectMinimizeOrCloseDlg) -> Unit)? = null
    private var clickCancelListener: ((SelectMinimizeOrCloseDlg) -> Unit)? = null

    val tvClose: ConstraintLayout
    val tvMinimize: ConstraintLayout

    companion object {
        fun newInstance(context: Context?): SelectMinimizeOrCloseDlg {
            // With a null root, the attach flag has no effect and the inflated view itself is
            // returned.
            val contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_select_minimize_or_report, null, true)
            val dlg = SelectMinimizeOrCloseDlg(
                contentView,
                160.dp,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return dlg
        }
    }

    /**
     * The rows are found before initClick runs because the click handlers it installs refer to
     * them.
     */
    constructor(contentView: View, width: Int, height: Int) : super(contentView, width, height) {

        isOutsideTouchable = true
        tvClose = contentView.findViewById(R.id.cl_close)
        tvMinimize = contentView.findViewById(R.id.cl_minimize)

        initClick()
    }


    /**
     * Handlers read the listener fields at tap time, so setters called after construction still
     * take effect.
     */
    private fun initClick() {
        tvClose.setOnClickListener {
            clickCloseListener?.invoke(this)
        }

        tvMinimize.setOnClickListener {
            clickMinimizeListener?.invoke(this)
        }
    }


    fun setClickCancel(listener: ((SelectMinimizeOrCloseDlg) -> Unit)) {
        clickCancelListener = listener
    }

    fun setClickClose(listener: ((SelectMinimizeOrCloseDlg) -> Unit)) {
        clickCloseListener = listener
    }

    fun setClickMinimize(listener: ((SelectMinimizeOrCloseDlg) -> Unit)) {
        clickMinimizeListener = listener
    }

}
