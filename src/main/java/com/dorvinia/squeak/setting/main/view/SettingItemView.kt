package com.dorvinia.squeak.setting.main.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.squeak.R
import kotlin.jvm.JvmOverloads

/**
 * One row of the settings page: its name, a value or picture on the right, a red dot, the arrow
 * (an icon font), a switch for on/off rows and the line under it.
 */
class SettingItemView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.setting_view_item, this)
    }

    fun setItemKey(key: String?) {
        findViewById<TextView>(R.id.tvSettingItemKey).text = key
    }

    fun setItemValue(value: String?) {
        findViewById<TextView>(R.id.tvSettingItemValue).text = value
    }

    fun setItemBitmap(bitmap: Bitmap?) {
        val image = findViewById<ImageView>(R.id.ivSettingItemImage)
        image.setImageBitmap(bitmap)
        image.visibility = if (bitmap == null) View.GONE else View.VISIBLE
    }

    fun setItemRedDot(show: Boolean) {
        findViewById<View>(R.id.vSettingItemRedDot).visibility = if (show) View.VISIBLE else View.GONE
    }

    fun isShowItemRedDot(): Boolean =
        findViewById<View>(R.id.vSettingItemRedDot).visibility == View.VISIBLE

    fun setShowLine(show: Boolean) {
        findViewById<View>(R.id.vSettingItemLine).visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setArrowIconFontColor(color: Int) {
        findViewById<TextView>(R.id.iftSettingItemArrow).setTextColor(color)
    }

    fun setShowRightIconFont(show: Boolean) {
        findViewById<View>(R.id.iftSettingItemArrow).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Shows the row's switch in the given state; the row's own click handles the change.
     */
    fun toggle(isOn: Boolean) {
        val switch = findViewById<SwitchCompat>(R.id.swSettingItem)
        switch.visibility = View.VISIBLE
        switch.isChecked = isOn
    }
}
