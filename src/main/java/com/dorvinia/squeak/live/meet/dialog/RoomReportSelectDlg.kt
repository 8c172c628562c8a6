/*
 * A popup with two rows, close and report. Each tap passes the popup itself to the listener the
 * caller set, so the caller can dismiss it or act on it. newInstance inflates the layout and sizes
 * the popup 160dp wide, with its height wrapping the content.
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

class RoomReportSelectDlg(contentView: View, width: Int, height: Int) : PopupWindow(
    contentView,
    width,
    height
) {

    /**
     * Null until setClickClose is called. A tap before then does nothing.
     */
    private var clickCloseListener: ((RoomReportSelectDlg) -> Unit)? = null

    private var clickReportListener: ((RoomReportSelectDlg) -> Unit)? = null

    val tvClose: ConstraintLayout = contentView.findViewById(R.id.cl_close)

    val tvReport: ConstraintLayout = contentView.findViewById(R.id.cl_report)

    /**
     * Touches outside the popup window are delivered to it rather than the window behind.
     */
    init {
        isOutsideTouchable = true
        initClick()
    }

    private fun initClick() {
        tvClose.setOnClickListener {
            clickCloseListener?.invoke(this)
        }
        tvReport.setOnClickListener {
            clickReportListener?.invoke(this)
        }
    }

    fun setClickClose(listener: (RoomReportSelectDlg) -> Unit) {
        clickCloseListener = listener
    }

    fun setClickReport(listener: (RoomReportSelectDlg) -> Unit) {
        clickReportListener = listener
    }

    companion object {
        fun newInstance(context: Context?): RoomReportSelectDlg {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_select_room_report_or_cancel, null, true)
            return RoomReportSelectDlg(
                view,
                160.dp,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }
}
