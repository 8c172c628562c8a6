/*
 * Bottom-sheet fragment offering take photo, choose from gallery or cancel. The host assigns the
 * two callback properties before showing it. Each of the two options runs its callback, if one is
 * set, and then cancels the dialog. The created dialog's navigation bar is switched to light mode.
 */
package com.dorvinia.squeak.login_tiya.views.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.common.base.views.dialog.BaseBottomSheetDialogFragment
import com.dorvinia.squeak.login_tiya.R

class SetPortraitDialog: BaseBottomSheetDialogFragment() {
    /**
     * While null, choosing take photo just closes the sheet. The same holds for onChooseGallery
     * below.
     */
    var onTakePhoto: (() -> Unit)? = null
    var onChooseGallery: (() -> Unit)? = null

    companion object {
        fun newInstance() = SetPortraitDialog()
    }

    override fun getLayoutResId(): Int = R.layout.login_set_portait_dialog

    override fun getTheme(): Int = R.style.BottomSheetDialogBg2NavBarColor

    override fun initListener(view: View?) {
        view?.findViewById<View>(R.id.tvTakePhoto)?.click {
            // The callback runs before cancel, so the host acts while the dialog is still showing.
            onTakePhoto?.invoke()
            dialog?.cancel()
        }
        view?.findViewById<View>(R.id.tvChooseGallery)?.click {
            onChooseGallery?.invoke()
            dialog?.cancel()
        }
        view?.findViewById<View>(R.id.tvCancel)?.click {
            dialog?.cancel()
        }
    }

    override fun initView(view: View?) {

    }

    override fun preCancel() {

    }

    /**
     * Reuses the base dialog and only restyles its window's navigation bar. With no window, the
     * dialog is returned unchanged.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let {
            StatusBarUtil.setNavigationBarLightMode(it, StatusBarUtil.StatusBarState.Light)
        }
        return dialog
    }
}
