/*
 * An ImageSwitcher that switches backgrounds with the animations set in init, loading through
 * Glide with center-crop and 24 dp rounded corners. loadBg puts a different drawable into the
 * hidden child and calls showNext once the bitmap is ready. It reloads into the shown child when
 * the drawable is the same or none is recorded. onLayout reports size changes to
 * onLayoutWhenSizeChangeListener. stop clears the recorded drawable, size and images and cancels
 * both animations, so the next load and layout start fresh.
 */
package com.dorvinia.squeak.live.roomlist.views.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageSwitcher
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.Target
import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.common.base.listener.SimpleRequestListener
import com.dorvinia.squeak.live.R

class OnLayoutChangedImageSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageSwitcher(
    context, attrs
) {
    private var lastWidth = 0
    private var lastHeight = 0

    var onLayoutWhenSizeChangeListener: ((width: Int, height: Int) -> Unit)? = null

    init {
        // These are the animations that showNext plays when loadBg switches children.
        setInAnimation(context, R.anim.anim_alpha_0_to_1)
        setOutAnimation(context, R.anim.anim_alpha_1_to_0)
    }

    /**
     * The drawable last requested through loadBg. It is null before the first load and after stop,
     * which sends the next load straight to the shown child.
     */
    private var currentBg: Int? = null

    fun loadBg(@DrawableRes bg: Int, width: Int, height: Int) {
        // Without both a shown and a hidden child there is nothing to switch between, so nothing
        // loads.
        if (childCount < 2) return
        var tempView: View? = null

        val childAt = getChildAt(displayedChild)
        var current = false
        // A different image goes into the hidden view and is switched in once loaded
        if (currentBg != null && currentBg != bg) {
            tempView = nextView
        } else {
            current = true
            // On a first load or with the same drawable, the image goes straight into the shown
            // child with no switch.
            tempView = childAt
        }

        // If the chosen child is not an ImageView, nothing loads and currentBg is left as it was.
        if (tempView is ImageView) {
            if (current) {
                Glide.with(this).asBitmap()
                    .override(width, height)
                    .transform(CenterCrop(), RoundedCorners(24.dp))
                    .load(bg)
                    .into(tempView)
            } else {
                Glide.with(this).asBitmap()
                    .override(width, height)
                    .transform(CenterCrop(), RoundedCorners(24.dp))
                    .load(bg)
                    .listener(object : SimpleRequestListener<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Switching only after the bitmap is ready keeps the old image visible
                            // while loading. Returning false lets Glide still set the bitmap on
                            // tempView.
                            showNext()
                            return false
                        }
                    })
                    .into(tempView)
            }
            // This is recorded when the request is made, not when it completes.
            currentBg = bg
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (width == lastWidth && height == lastHeight) {
            return
        } else {
            lastWidth = width
            lastHeight = height
            onLayoutWhenSizeChangeListener?.invoke(width, height)
        }
    }

    fun stop() {
        currentBg = null
        // Zeroing the last size makes the next layout fire the size listener again, even at an
        // unchanged size.
        lastWidth = 0
        lastHeight = 0
        for (i in 0..childCount) {
            (getChildAt(i) as? ImageView)?.setImageDrawable(null)
        }
        // Cancelling both animations stops any fade that is in progress.
        inAnimation?.cancel()
        outAnimation?.cancel()
    }
}
