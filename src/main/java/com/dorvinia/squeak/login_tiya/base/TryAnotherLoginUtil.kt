/*
 * Shows one of two fallback login dialogs over a BaseActivity, and logs exposure, choice and
 * cancel analytics tagged with that dialog's page name. Picking the offered option posts an
 * integer on the "login_type" LiveDataBus channel and closes the dialog. The Google dialog also
 * finishes the host activity whenever it closes.
 */
package com.dorvinia.squeak.login_tiya.base

import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import com.dorvinia.squeak.base.base.livedatabus.LiveDataBus
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.login_tiya.R

object TryAnotherLoginUtil {

    /**
     * Sent as the "page" analytics parameter, so events from the two dialogs can be told apart.
     */
    const val PAGE_GOOGLE = "dialogGoogle"
    const val PAGE_ACCOUNT = "dialogAccount"

    fun showTryGoogleLoginDialog(activity: BaseActivity) {
        val dialog = Dialog(activity, R.style.BaseCommonDialog)
        // show and dismiss go through this wrapper rather than through the raw dialog.
        val safeDialog = SafeDialog(activity, dialog)
        dialog.setContentView(R.layout.dialog_login_try_google)

        val llGoogleLogin = dialog.findViewById<LinearLayout>(R.id.llGoogleLogin)
        llGoogleLogin.click {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_REGISTER_CLICK",
                "registerType",
                "google",
                "page",
                PAGE_GOOGLE
            )
            // postValue delivers the value to observers later on the main thread, not
            // synchronously.
            LiveDataBus.get().with("login_type").postValue(1)
            safeDialog.dismiss()
        }
        val tvGoogleDismiss = dialog.findViewById<TextView>(R.id.tvGoogleDismiss)
        tvGoogleDismiss.click {
            ZYUmsAgentUtil.onEvent("EVENT_LOGIN_DIALOG_CANCEL", "page", PAGE_GOOGLE, "type", "button")
            safeDialog.dismiss()

        }
        // Cancel covers the back press or a tap outside, logged as "blank"; the button path calls
        // dismiss without cancel, so it is logged separately.
        dialog.setOnCancelListener {
            ZYUmsAgentUtil.onEvent("EVENT_LOGIN_DIALOG_CANCEL", "page", PAGE_GOOGLE, "type", "blank")
        }
        // Fires on every close, including after a selection or a cancel, so the host activity
        // finishes in each case.
        dialog.setOnDismissListener {
            activity.finish()
        }

        // The exposure event is logged only after the dialog has been shown.
        safeDialog.show()

        ZYUmsAgentUtil.onEvent("EVENT_GOOGLE_DIALOG_EXPOSURE")
    }

    fun showTryAccountLoginDialog(activity: BaseActivity) {
        val dialog = Dialog(activity, R.style.BaseCommonDialog)
        val safeDialog = SafeDialog(activity, dialog)
        dialog.setContentView(R.layout.dialog_login_try_account)

        val llAccount = dialog.findViewById<LinearLayout>(R.id.llAccount)
        llAccount.click {
            ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_CLICK", "registerType", "account", "page", PAGE_ACCOUNT)
            // Posts 5 instead of the 1 that the Google dialog posts.
            LiveDataBus.get().with("login_type").postValue(5)
            safeDialog.dismiss()
        }
        val tvAccountDismiss = dialog.findViewById<TextView>(R.id.tvAccountDismiss)
        tvAccountDismiss.click {
            ZYUmsAgentUtil.onEvent("EVENT_LOGIN_DIALOG_CANCEL", "page", PAGE_ACCOUNT, "type", "button")
            safeDialog.dismiss()
        }
        // No dismiss listener is set here, so unlike the Google dialog, the host activity stays
        // open after this dialog closes.
        dialog.setOnCancelListener {
            ZYUmsAgentUtil.onEvent("EVENT_LOGIN_DIALOG_CANCEL", "page", PAGE_ACCOUNT, "type", "blank")
        }

        safeDialog.show()

        ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_DIALOG_EXPOSURE")
    }
}
