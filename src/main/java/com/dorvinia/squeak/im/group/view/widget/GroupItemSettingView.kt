/*
 * A reusable settings row that inflates a title-and-description layout into itself and fills both
 * texts from the GroupSettingItem XML attributes. Code can then read or replace both texts through
 * string properties that go straight to the TextViews.
 */
package com.dorvinia.squeak.im.group.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.squeak.im.R

/**
 * @Description: 群item的左右布局
 */
class GroupItemSettingView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attributeSet, defStyle) {

    /**
     * Nothing is stored here: each get or set looks up the TextView again, so the value is always
     * whatever the view currently shows.
     */
    var title: String
        get() = findViewById<TextView>(R.id.tvGroupItemText).text.toString()
        set(title) {
            findViewById<TextView>(R.id.tvGroupItemText).text = title
        }

    var desc: String
        get() = findViewById<TextView>(R.id.tvGroupItemDesc).text.toString()
        set(desc) {
            findViewById<TextView>(R.id.tvGroupItemDesc).text = desc
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.im_group_setting_item_layout, this)
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.GroupSettingItem)
        // If the attribute is missing, getString returns null and the layout's own text stays.
        array.getString(R.styleable.GroupSettingItem_title)?.let {
            findViewById<TextView>(R.id.tvGroupItemText).text = it
        }
        array.getString(R.styleable.GroupSettingItem_desc)?.let {
            findViewById<TextView>(R.id.tvGroupItemDesc).text = it
        }
        // The array is recycled only after both reads, since it cannot be used after this call.
        array.recycle()
    }
}
