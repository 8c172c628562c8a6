/*
 * A LinearLayout that inflates a one-label list footer into itself and offers setters for that
 * label's text and colour. Both setters return the view, so calls can be chained.
 */
package com.dorvinia.squeak.common.base.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorvinia.squeak.common.R

/**
 * 列表底部“没有更多”提示
 */
class FooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : LinearLayout(context, attrs, defStyleAttr) {

    var footTextView: TextView?= null

    init {
        val foot = View.inflate(context, R.layout.view_common_load_no_more_footer, this)
        footTextView = foot.findViewById(R.id.list_footer_loading_text)
    }

    fun setText(content: String): FooterView {
        // An empty string keeps whatever text the label already has.
        if (content.isNotEmpty()) {
            footTextView?.setText(content)
        }
        return this
    }

    fun setTextColor(color: Int): FooterView {
        // color is a colour resource id resolved through ContextCompat, not an ARGB value; 0 or
        // less leaves the colour unchanged.
        if (color > 0) {
            footTextView?.setTextColor(ContextCompat.getColor(context, color))
        }
        return this
    }
}
