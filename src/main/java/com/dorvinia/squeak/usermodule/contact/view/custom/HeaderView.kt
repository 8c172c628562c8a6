/*
 * Inflates a header layout into this LinearLayout and keeps its title TextView; both chainable
 * setTitle overloads leave the current text unchanged on empty or non-positive input.
 */
package com.dorvinia.squeak.usermodule.contact.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.usermodule.R

class HeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var tvHeaderTitle: TextView? = null

    init {
        tvHeaderTitle =
            View.inflate(context, R.layout.layout_local_contact_header, this)
                .findViewById(R.id.tv_header_title)
    }

    fun setTitle(content: String): HeaderView {
        if (content.isNotEmpty()) {
            tvHeaderTitle?.text = content
        }
        return this
    }

    fun setTitle(res: Int): HeaderView {
        // Zero or negative ids are skipped; a resolved string still goes through the string
        // overload, so an empty resource also leaves the title unchanged.
        if (res > 0) {
            val string = ResUtil.getString(res)
            setTitle(string)
        }
        return this
    }
}
