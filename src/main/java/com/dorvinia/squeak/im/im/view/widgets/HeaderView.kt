/*
 * Inflates the group invite header layout and exposes its title text through two chaining setters,
 * one taking a string and one taking a string resource.
 */
package com.dorvinia.squeak.im.im.view.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.im.R
import kotlin.jvm.JvmOverloads

class HeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {
    var tvHeaderTitle: TextView? = null

    init {
        val view = View.inflate(context, R.layout.layout_group_invite_manage_header, this)
        tvHeaderTitle = view.findViewById(R.id.tv_header_title)
    }

    fun setTitle(content: String): HeaderView {
        // An empty string is ignored, which leaves the previous title in place.
        if (content.isNotEmpty()){
            tvHeaderTitle?.text = content
        }
        return this
    }

    fun setTitle(@StringRes res: Int): HeaderView {
        // Ids of zero or below are skipped; a valid id is resolved through ResUtil and passed to
        // the string overload, so an empty resource string is ignored too.
        if (res > 0){
            setTitle(ResUtil.getString(res))
        }
        return this
    }
}
