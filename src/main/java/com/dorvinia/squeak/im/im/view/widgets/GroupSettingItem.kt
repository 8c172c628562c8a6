/*
 * Inflates a title-and-description row into this ConstraintLayout and fills both texts from the
 * GroupSettingItem styleable attributes, so they can be set in XML or later through the title and
 * desc properties. Both properties read and write the two TextViews directly and keep no copy of
 * their own.
 */
package com.dorvinia.squeak.im.im.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.squeak.im.R
import kotlin.jvm.JvmOverloads

class GroupSettingItem @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_group_setting_item, this)
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.GroupSettingItem)
        // An attribute left unset yields null, so the text from the inflated layout stays in
        // place.
        array.getString(R.styleable.GroupSettingItem_title)?.let {
            findViewById<TextView>(R.id.group_notice_text).text = it
        }
        array.getString(R.styleable.GroupSettingItem_desc)?.let {
            findViewById<TextView>(R.id.group_notice_desc).text = it
        }
        // Both values have been read by this point, so the TypedArray can be returned to the pool;
        // it must not be read after recycle().
        array.recycle()
    }

    var title: String
        get() = findViewById<TextView>(R.id.group_notice_text).text.toString()
        set(title) {
            findViewById<TextView>(R.id.group_notice_text).text = title
        }

    var desc: String
        get() = findViewById<TextView>(R.id.group_notice_desc).text.toString()
        set(desc) {
            findViewById<TextView>(R.id.group_notice_desc).text = desc
        }
}
