/*
 * A small popup that lets the user pick one of two options, off or on. Init sizes it to its
 * content and makes it focusable and touchable outside. It then inflates the layout and highlights
 * the current value read from the provider, or off when none is given. Tapping an option
 * highlights it, hands the new value to the provider and dismisses the popup.
 */
package com.dorvinia.squeak.live.meet.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.live.R

class RequestMicSwitchPopupWindow(context: Context?, provider: IProvider) : PopupWindow() {

    var mProvider: IProvider? = null

    var tvOff: TextView? = null
    var tvOn: TextView? = null

    var iftvOff: IconFontTextView? = null
    var iftvOn: IconFontTextView? = null

    init {
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        mProvider = provider
        setBackgroundDrawable(ColorDrawable(0x00000000))
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.popup_window_request_mic_switch, null, false)
        // The layout is inflated with no parent, so the wrap-content sizes set above decide the
        // popup's size.
        setContentView(contentView)
        initView(contentView)
        // Must run after initView. Otherwise setSwitchStatus would find null views and skip the
        // highlight without error.
        initData()
    }

    private fun initData() {
        setSwitchStatus(mProvider?.getSwitch() ?: false)
    }

    private fun initView(contentView: View) {
        tvOff = contentView.findViewById(R.id.tvOff)
        tvOn = contentView.findViewById(R.id.tvOn)
        iftvOff = contentView.findViewById(R.id.iftvOff)
        iftvOn = contentView.findViewById(R.id.iftvOn)
        // The highlight changes locally before the provider is told, and the popup closes right
        // away.
        tvOff!!.setOnClickListener {
            setSwitchStatus(false)
            mProvider?.modifySwitch(false)
            dismiss()
        }
        tvOn!!.setOnClickListener {
            setSwitchStatus(true)
            mProvider?.modifySwitch(true)
            dismiss()
        }
    }

    interface IProvider {
        fun getSwitch(): Boolean
        fun modifySwitch(switch: Boolean)
    }

    /**
     * Clears both options first, so exactly one option is highlighted after every call, whatever
     * the previous state.
     */
    fun setSwitchStatus(isOn: Boolean) {
        tvOff?.background = null
        tvOn?.background = null
        iftvOff?.visibility = View.GONE
        iftvOn?.visibility = View.GONE
        if (isOn) {
            tvOn?.setBackgroundResource(R.drawable.bg_000000_10_radius_8)
            iftvOn?.visibility = View.VISIBLE
        } else {
            tvOff?.setBackgroundResource(R.drawable.bg_000000_10_radius_8)
            iftvOff?.visibility = View.VISIBLE
        }
    }
}
