/*
 * Glide target that loads a bitmap at a fixed width and height and shows it inline in a TextView.
 * It replaces the characters of content from replacedTextStartIndex up to replacedTextEndIndex
 * with an image span. A start index of -1 turns replacement off, so every callback then just shows
 * the plain text. On failure or clearing, the error or placeholder drawable is rasterized and
 * shown in the same range.
 */
package com.dorvinia.squeak.common.base.utils.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.request.transition.Transition
import com.dorvinia.squeak.common.base.view.CenteredImageSpan

class ImageSpanTarget constructor(val textView: TextView,
                                         val content: String,
                                         val width: Int,
                                         val height: Int,
                                         val replacedTextStartIndex: Int,
                                         val replacedTextEndIndex: Int) : CustomSizeViewTarget<TextView, Bitmap>(textView, width, height) {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        if (replacedTextStartIndex == -1) {//未指定替换位置
            textView.text = content
        } else {
            // The plain text is set first so the view still shows content when no drawable is
            // supplied; setImageSpan then overwrites it.
            textView.text = content
            // The drawable is rasterized at the target size in RGB_565, a format with no alpha
            // channel.
            errorDrawable?.apply { setImageSpan(this.toBitmap(width, height, Bitmap.Config.RGB_565)) }
        }
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        if (replacedTextStartIndex == -1) {//未指定替换位置
            textView.text = content
        } else {
            textView.text = content
            placeholder?.apply { setImageSpan(this.toBitmap(width, height, Bitmap.Config.RGB_565)) }
        }
    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        if (replacedTextStartIndex == -1) {//未指定替换位置
            textView.text = content
        } else {
            setImageSpan(resource)
        }
    }

    /**
     * A new SpannableString is built on each call, so earlier spans are dropped. The indices must
     * lie within content, with start not past end, or setSpan throws; e.g. content "[icon] hi"
     * with range 0..6 draws the image in place of "[icon]".
     */
    private fun setImageSpan(bitmap: Bitmap) {
        val imgSpan = CenteredImageSpan(textView.context, bitmap)
        val spannableString = SpannableString(content)
        spannableString.setSpan(imgSpan, replacedTextStartIndex, replacedTextEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = spannableString
    }

}
