/*
 * Centred confirmation dialog for screen sharing. The constructor inflates the layout, sizes the
 * window to the full display width with a height that wraps its content, and wires the confirm
 * button to the caller's listener.
 */
package com.dorvinia.squeak.live.match.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.squeak.common.R

/**
 * 屏幕共享确认弹窗
 */
class TipsScreenShareDialog(context: Context, val listener: ((TipsScreenShareDialog) -> Unit) = {}) : Dialog(context, R.style.WebDialogNoTitle) {
   
   private val mActivity: Activity? = context as Activity
   
   init {
      setContentView(com.dorvinia.squeak.live.R.layout.dialog_confirm_screen_share)
      setWindowWH()
      window?.setWindowAnimations(com.dorvinia.squeak.live.R.style.CenterDialog_Animation)

      setCancelable(true)
      setCanceledOnTouchOutside(true)

      // The listener receives the dialog itself. This code never dismisses the dialog, so closing
      // it after confirm is left to the listener, and the click is reported to Sensors analytics
      // afterwards.
      findViewById<TextView>(com.dorvinia.squeak.live.R.id.tvConfirm).setOnClickListener {
         listener.invoke(this)
         SensorsDataAutoTrackHelper.trackViewOnClick(it)
      }
   }

   fun setWindowWH() {
      window?.run {
         setGravity(Gravity.CENTER)
         val lp: WindowManager.LayoutParams = attributes
         lp.width = windowManager.defaultDisplay.width

         // 高度自适应内容
         lp.height = WindowManager.LayoutParams.WRAP_CONTENT
         attributes = lp
      }
   }

   override fun show() {
      // Showing is skipped while the host activity is finishing or destroyed, because a dialog
      // needs a live activity window.
      if (mActivity == null || mActivity?.isFinishing == true || mActivity?.isDestroyed == true) return
      super.show()
   }

}
