/*
 * Shows short, centered custom-view toasts from the application context, either text alone or text
 * with an icon-font glyph. Both show methods inflate a layout and fill it. They then cancel the
 * toast held in the shared field and replace it with a new one, so a new message takes over from
 * the previous one instead of queueing behind it. cancel dismisses that held toast.
 */
package com.dorvinia.squeak.base.base.views.widget.toast

import android.content.Context
import android.os.Build
import android.text.Layout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.R
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView

object TYCustomTextToast {

    /**
     * The most recently created toast, shared by both show methods and by cancel.
     */
    private var toast: Toast? = null

    @JvmStatic
    fun show(msg: String) {
        // Any exception while building or showing is swallowed, so a failed toast never reaches
        // the caller; showIconText has no such guard.
        try {
            val context = ApplicationContext.getContext()
            val view = LayoutInflater.from(context).inflate(
                R.layout.base_custom_text_toast,
                null
            )
            val flToast = view.findViewById<FrameLayout>(R.id.flToast)
            // This 14sp TextView is never displayed; it only supplies the paint used to measure
            // the message's single-line width.
            val tvSample = TextView(context)
            tvSample.textSize = 14f
            tvSample.text = msg
            val textPaint = tvSample.paint
            var toastWidth =
                Layout.getDesiredWidth(tvSample.text.toString(), 0, tvSample.text.length, textPaint)
            toastWidth += getDp(40)

            val layoutParams = flToast.layoutParams
            // If getDp(40) gives 40 and the display is 360 wide, a 300-wide message becomes 340.
            // Since 340 + 80 exceeds 360, the frame is fixed at 280; otherwise it wraps its
            // content.
            layoutParams.width = if (toastWidth + getDp(
                    80
                ) > ViewUtils.getDisplayWidth(context)
            ) {
                ViewUtils.getDisplayWidth(context) - getDp(80)
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            flToast.layoutParams = layoutParams

            val tvMsg = view.findViewById<TextView>(R.id.tvMsg)
            tvMsg.text = msg

            toast?.cancel()
            toast = Toast(context)
            toast!!.setGravity(Gravity.CENTER, 0, 0)
            toast!!.duration = Toast.LENGTH_SHORT
            toast!!.view = view
            // API 25 上改用 ToastCompat 显示
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                ToastCompat.showToast(toast)
            } else {
                toast!!.show()
            }
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun showIconText(msg: String, iconfont: String? = ResUtil.getString(R.string.ic_对号)) {
        val context = ApplicationContext.getContext()
        val view = LayoutInflater.from(context).inflate(
            R.layout.base_custom_text_icon_toast,
            null
        )
        val tvMsg = view.findViewById<TextView>(R.id.tvMsg)
        val toastIcon = view.findViewById<IconFontTextView>(R.id.toastIcon)
        toastIcon.setText(iconfont)
        tvMsg.text = msg
        toast?.cancel()
        toast = Toast(context)
        toast!!.setGravity(Gravity.CENTER, 0, 0)
        toast!!.duration = Toast.LENGTH_SHORT
        toast!!.view = view
        // API 25 上改用 ToastCompat 显示
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            ToastCompat.showToast(toast)
        } else {
            toast!!.show()
        }
    }

    fun cancel() {
        toast?.cancel()
    }

}
