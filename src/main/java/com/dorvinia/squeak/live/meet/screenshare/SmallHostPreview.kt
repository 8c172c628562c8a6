/*
 * Host-side small preview that shows a Glide-loaded picture and a pulsing record dot. The dot's
 * alpha animation runs only while the view is attached and visible: attaching or
 * setVisibility(VISIBLE) starts it, and detaching or any other visibility cancels it and drops the
 * instance.
 */
package com.dorvinia.squeak.live.meet.screenshare

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.dorvinia.squeak.live.R

class SmallHostPreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    lateinit var inflateRootView: View
    lateinit var ivRecordPoint: ImageView
    var animation: AlphaAnimation? = null

    init {
        inflateRootView = LayoutInflater.from(context).inflate(R.layout.host_screen_share_small_preview, this)
        val ivHostTipZero = inflateRootView.findViewById<ImageView>(R.id.ivHostTip0)
        Glide.with(context).load(R.drawable.pic_screen_share_host).into(ivHostTipZero)
        ivRecordPoint = findViewById(R.id.ivRecordPoint)
    }

    private fun cancelAnim() {
        animation?.cancel()
        animation = null
        ivRecordPoint.clearAnimation()
    }

    private fun startAnim() {
        if (isDetached) {
            return
        }
        if (animation == null) {
            // Alpha goes 0.4 to 1 and back, each leg 500 ms, repeating without end, so one full
            // pulse takes 1 s.
            animation = AlphaAnimation(0.4F, 1F)
        }
        animation?.apply {
            // reset restarts from the first frame, so a repeated VISIBLE call restarts the pulse.
            reset()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
            duration = 500
            ivRecordPoint.startAnimation(this)
        }
    }

    /**
     * Starts true so a setVisibility(VISIBLE) before attachment starts nothing; onAttachedToWindow
     * starts the pulse later.
     */
    private var isDetached = true

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isDetached = false
        startAnim()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isDetached = true
        cancelAnim()
    }

    /**
     * Visibility changes made through a parent's hiding do not pass through here, only calls on
     * this view.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility != View.VISIBLE) {
            cancelAnim()
        } else {
            startAnim()
        }
    }

}
