package com.dorvinia.squeak.common.base.views.expandtextView

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text folded to a number of lines, the cut marked with "…"; a tap unfolds it and folds it
 * again, unless unfolding is forbidden. The fold text is the label a caller may show beside the
 * cut ([getFoldText]).
 */
class ExpandTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var foldLine = Int.MAX_VALUE
    private var foldText: String = ""
    private var forbidUnFold = false
    private var folded = true

    init {
        setOnClickListener {
            if (!forbidUnFold) {
                folded = !folded
                applyFold()
            }
        }
    }

    fun setFoldLine(lines: Int) {
        foldLine = lines
        applyFold()
    }

    fun setFoldText(text: String) {
        foldText = text
    }

    fun setForbidUnFold(forbid: Boolean) {
        forbidUnFold = forbid
        if (forbid) {
            folded = true
            applyFold()
        }
    }

    fun isFolded(): Boolean = folded

    fun getFoldText(): String = foldText

    private fun applyFold() {
        if (folded) {
            maxLines = foldLine
            ellipsize = TextUtils.TruncateAt.END
        } else {
            maxLines = Int.MAX_VALUE
            ellipsize = null
        }
    }
}
