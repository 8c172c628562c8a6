/*
 * Shows a sentence giving how many people liked an item, or hides its container when there are
 * none. refreshCount checks the count, setCountText formats it into a string resource and makes
 * the container visible, and getStyleContentSpannableString colours the number black and enlarges
 * it within that sentence. The block only reads views through containerView and keeps no state of
 * its own.
 */
package com.dorvinia.squeak.usermodule.trendDetail.block

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.usermodule.R
import kotlinx.android.extensions.LayoutContainer

class TrendLikeCountBlock(var activity: BaseActivity, override val containerView: View?, val provider: IProvider) : BaseBlock(activity), LayoutContainer {

    private fun getStyleContentSpannableString(rawContent: String, styleContent: String): SpannableString {
        val spannableString = SpannableString(rawContent)
        // Only the first occurrence is styled; if the count text is absent, start is -1 and the
        // string is returned unstyled.
        var start = rawContent.indexOf(styleContent)
        var end = start + styleContent.length

        if (start >= 0) {
            spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#000000")), start, end, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE)

            // The true flag makes the size 22dp rather than 22px.
            spannableString.setSpan(AbsoluteSizeSpan(22, true), start, end, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE)

        }
        return spannableString
    }

    private fun setCountText(countStr: String) {
        // It is made visible again here because refreshCount hides the root for counts of zero or
        // less.
        containerView!!.findViewById<ConstraintLayout>(R.id.clCountRoot).visibility = View.VISIBLE
        val rawContent = ResUtil.getString(R.string.x人觉得很赞,  countStr)
        containerView!!.findViewById<TextView>(R.id.tvLikeCount).movementMethod = LinkMovementMethod.getInstance()
        containerView!!.findViewById<TextView>(R.id.tvLikeCount).text = getStyleContentSpannableString(rawContent, countStr)
    }

    fun refreshCount(count: Int) {
        // For example, count 0 hides the root and returns, while count 5 shows the sentence with
        // "5" styled.
        if (count <= 0) {
            containerView!!.findViewById<ConstraintLayout>(R.id.clCountRoot).visibility = View.GONE
            return

        }
        setCountText(count.toString())
    }


    interface IProvider {
    }
}
