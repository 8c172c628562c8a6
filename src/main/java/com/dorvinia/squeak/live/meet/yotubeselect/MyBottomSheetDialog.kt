/*
 * Bottom sheet that always opens fully expanded and closes the soft keyboard before it goes away.
 * On cancel or dismiss it tells tempHideListener, unless realDestroy has been set.
 */
package com.dorvinia.squeak.live.meet.yotubeselect

import android.content.Context
import android.view.inputmethod.InputMethodManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class MyBottomSheetDialog(context: Context, theme: Int) : BottomSheetDialog(context, theme) {

    var tempHideListener: IDialogTempHideListener? = null
    /**
     * Set to true before a final close, so that cancel and dismiss skip tempHide.
     */
    var realDestroy: Boolean = false

    interface IDialogTempHideListener {
        fun tempHide(dialog: MyBottomSheetDialog)
    }

    fun imeHide() {
        // Acts only when a view in the dialog holds focus. If the input service is unavailable, it
        // returns without doing anything.
        if (currentFocus != null) {
            val inputMM =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
            inputMM.hideSoftInputFromWindow(window?.decorView?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun show() {
        super.show()
        // Forces the expanded state after showing, so the sheet is not left at its peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun cancel() {
        imeHide()
        super.cancel()
        if (!realDestroy) {
            tempHideListener?.tempHide(this)
        }
    }

    override fun dismiss() {
        imeHide()
        super.dismiss()
        if (!realDestroy) {
            tempHideListener?.tempHide(this)
        }
    }

    override fun hide() {
        imeHide()
        super.hide()
    }
}
