/*
 * Builds its content by inflating layout_more_image_view into itself on construction and adds no
 * drawing or behaviour of its own.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.squeak.usermodule.R

class MoreImageView constructor(context: Context, attributeSet: AttributeSet? = null, def: Int = 0): ConstraintLayout(context, attributeSet, def) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_more_image_view, this)
    }

}
