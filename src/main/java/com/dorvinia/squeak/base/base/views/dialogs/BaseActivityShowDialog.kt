/*
 * Shows dialogs only while their host activity is still alive, swallowing any exception from show,
 * and keeps at most one kick-audience dialog per instance. The cached dialog is built on first
 * request, reused while it exists, and cleared both when its confirm button runs and when it is
 * dismissed.
 */
package com.dorvinia.squeak.base.base.views.dialogs

import android.app.Activity
import android.app.Dialog

class BaseActivityShowDialog {
    private var kickAudienceDialog: KickAudienceModeDialog? = null

    fun safeShowDialog(activity: Activity?, dialog: Dialog?) {
        try {
            if (activity != null && dialog != null && !dialog.isShowing && !activity.isFinishing) {
                if (activity.isDestroyed) return
                dialog.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showKickAudienceDialog(activity: Activity?, title: CharSequence, confirmText: CharSequence) {
        if (kickAudienceDialog == null) {
            // A null activity returns from the whole method here, so nothing is built or shown.
            kickAudienceDialog = KickAudienceModeDialog(activity ?: return) {
                it.dismiss()
                kickAudienceDialog = null
            }
            kickAudienceDialog?.setTitle(title)
            kickAudienceDialog?.setConformText(confirmText)
            kickAudienceDialog?.setOnDismissListener {
                kickAudienceDialog = null
            }
        }
        // The null check on the cache is also covered: a null dialog gives null, not false, so
        // nothing is shown.
        if (kickAudienceDialog?.isShowing == false) {
            safeShowDialog(activity, kickAudienceDialog)
        }
    }
}
