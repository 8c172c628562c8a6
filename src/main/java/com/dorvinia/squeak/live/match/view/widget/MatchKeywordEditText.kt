/*
 * Edit box for the sound-wave match keyword that caps input at 25 characters through a length
 * filter and asks for focus shortly after a touch lands.
 */
package com.dorvinia.squeak.live.match.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.utils.LengthFilter
import com.dorvinia.squeak.live.R

/**
 * 声波匹配 编辑框
 */
class MatchKeywordEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    companion object {
        const val MAX_LIMIT_COUNT = 25
    }

    init {
        ViewUtils.setTextCursorDrawable(this)

        // On a finger down, focus is requested 300ms later, and only if the box still lacks it.
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                ApplicationUtils.mMainHandler.postDelayed({
                    if (!hasFocus())
                        requestFocus()
                }, 300)
            }
            // Returning false lets the EditText handle the touch as usual, so cursor placement
            // still works.
            false
        }
        init()
    }

    private fun init() {
        // Assigning filters replaces any filters set from XML; the lambda passed to LengthFilter
        // shows the max-length toast.
        filters = arrayOf(
                LengthFilter(MAX_LIMIT_COUNT) {
                    ShowUtils.toast(ResUtil.getString(R.string.user_info_input_max_lenght))
                }
        )
    }
}
