/*
 * An ImageView that loads a drawable through Glide at a given decode size, center-cropped with 24
 * dp rounded corners. When a layout pass changes its size, it passes the new width and height to
 * onLayoutWhenSizeChangeListener, so a caller can feed the laid-out size into loadBg.
 */
package com.dorvinia.squeak.live.roomlist.views.widget

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dorvinia.squeak.base.base.utils.dp

class OnLayoutChangedCallbackImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Both start at 0, so the first layout with a non-zero size always fires the listener.
     */
    private var lastWidth = 0
    private var lastHeight = 0

    var onLayoutWhenSizeChangeListener: ((width: Int, height: Int) -> Unit)? = null

    /**
     * width and height set the decoded bitmap size, separate from the view's current bounds.
     */
    fun loadBg(@DrawableRes bg: Int, width: Int, height: Int) {
        Glide.with(this)
            .asBitmap()
            .override(width, height)
            .transform(CenterCrop(), RoundedCorners(24.dp))
            .load(bg)
            .into(this)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The size is compared with the last one reported rather than relying on changed, so moves
        // without a resize do not fire; a layout at 300x200 followed by another at 300x200 reports
        // only once.
        if (width == lastWidth && height == lastHeight) {
            return
        } else {
            lastWidth = width
            lastHeight = height
            onLayoutWhenSizeChangeListener?.invoke(width, height)
        }
    }
}
