/*
 * Plays SVGA animations in up to two SVGAImageView children and cross-fades between them with
 * alpha in/out animations. currentUrl decides the path: the first URL, or the one already shown,
 * plays again in the visible child, while a different URL loads into the hidden child, which is
 * shown only after parsing completes. stop() resets currentUrl to null, so the next switch plays
 * in place again. pause, resume and stop act on every child.
 */
package com.dorvinia.squeak.live.roomlist.views.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ViewSwitcher

import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAParser
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAVideoEntity
import com.dorvinia.squeak.live.R

/**
 * 实现两个[SVGAImageView]切换的Switcher，支持：
 * 1. 支持资源切换过程中动画渐变(alpha:0-1 and 1-0)
 * 2. 支持资源动画切换（两个SVGAImageView之间切换）
 */
class SvgaImageSwitcher @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    :ViewSwitcher(context, attrs) {

    /**
     * Last URL passed to switch. It is set whether or not loading succeeds, and is null before the
     * first switch and after stop.
     */
    private var currentUrl:String? = null

    init {
        setInAnimation(context, R.anim.anim_alpha_0_to_1)
        setOutAnimation(context, R.anim.anim_alpha_1_to_0)
    }

    /**
     * Only SVGAImageView children are accepted, so the casts to SVGAImageView in the other methods
     * hold. Any other view throws IllegalStateException.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (child is SVGAImageView) {
            super.addView(child, index, params)
        } else {
            throw IllegalStateException("cannot add child which is not instance of SVGAImageView")
        }
    }

    fun ensureChildCountAtLeast(atLeast:Int) {
        // Requests above two are ignored, which keeps within ViewSwitcher's two-child limit. For
        // example, atLeast 3 adds nothing even when there are no children.
        if(childCount < atLeast && atLeast <= 2) {
            while (childCount < atLeast) {
                addView(SVGAImageView(context), FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }
        }
    }

    /**
     * A negative displayedChild is treated as 0. The result is null only while no child has been
     * added.
     */
    fun getCurrentChild() = when {
        childCount == 0 -> null
        else -> getChildAt(if(displayedChild < 0) 0 else displayedChild) as SVGAImageView
    }

    fun isAnimating() = getCurrentChild()?.isAnimating ?: false

    fun getCurrentUrl() = currentUrl

    fun switch(url:String) {
        val currentIndex = if(displayedChild < 0) 0 else displayedChild
        when(currentUrl){
            // Same URL, or nothing shown yet, restarts playback in the visible child with no
            // cross-fade. For example, switch(a) followed by switch(a) replays a in place.
            url,null -> {
                ensureChildCountAtLeast(1)
                val child = getChildAt(currentIndex) as SVGAImageView
                child.startAnimation(url)
                currentUrl = url
            }

            else ->{
                // A different URL needs a second child to load into. showNext, which runs the
                // fades, is called only on a successful parse, so after an error the old child
                // stays on screen.
                ensureChildCountAtLeast(2)
                val child = nextView as SVGAImageView
                child.startAnimation(url, object :SVGAParser.ParseCompletion{
                    override fun onError() {
                    }

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                         showNext()
                    }
                })
                currentUrl = url
            }
        }
    }

    fun pause() {
        for (i in 0 until childCount) {
            val child = getChildAt(i) as SVGAImageView
            child.pause()
        }
    }

    fun resume() {
        for (i in 0 until childCount) {
            val child = getChildAt(i) as SVGAImageView
            child.resume()
        }
    }

    fun stop(){
        currentUrl = null
        for (i in 0 until childCount) {
            val child = getChildAt(i) as SVGAImageView
            child.stopAnimation(true)
            child.clear()
        }
        // Cancelling both animations ends any fade that is still running once the children are
        // cleared.
        inAnimation?.cancel()
        outAnimation?.cancel()
    }
}
