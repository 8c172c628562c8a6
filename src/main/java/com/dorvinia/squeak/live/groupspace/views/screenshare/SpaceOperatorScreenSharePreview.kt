/*
 * Shows the presenter's own screen-share preview: a rounded box with a host hint image loaded by
 * Glide, a close icon reported through mOnClickSwitchLandscapeListener, and a pulsing record dot.
 * The pulse runs only while the view is both attached and visible. Attaching or
 * setVisibility(VISIBLE) starts it, while detaching or any other visibility cancels it. isDetached
 * stops startAnim from running before the view is attached.
 */
package com.dorvinia.squeak.live.groupspace.views.screenshare

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.setRadius
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.live.R

class SpaceOperatorScreenSharePreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var operatorName: String = ""

    interface OnClickSwitchLandscapeListener {
        fun onCloseScreenShare()
    }
    var mOnClickSwitchLandscapeListener: OnClickSwitchLandscapeListener? = null

    /**
     * Starts true because the view is not yet attached when it is built.
     */
    private var isDetached = true

    /**
     * Reused across restarts of the pulse and set to null by cancelAnim.
     */
    var animation: AlphaAnimation? = null
    lateinit var ivRecordPoint: ImageView
    init {
        val root = LayoutInflater.from(context).inflate(
            R.layout.live_groupspace_operator_screen_share_small_preview,
            this
        )
        val ivHost = root.findViewById<ImageView>(R.id.ivHostTip0)

        // 添加圆角
        findViewById<ConstraintLayout>(R.id.clSmallVideoPreviewContainer).setRadius(getDp(12f))

        //加载主持人提示图
        Glide
            .with(context)
            .load(R.drawable.pic_screen_share_host)
            .into(ivHost)
        ivRecordPoint = findViewById(R.id.ivRecordPoint)
        initListener()
    }

    /**
     * Cancels the pulse, drops the instance so the next start builds a fresh one, and clears it
     * from the dot.
     */
    private fun cancelAnim() {
        animation?.cancel()
        animation=null
        ivRecordPoint.clearAnimation()
    }

    private fun initListener() {
        findViewById<IconFontTextView>(R.id.iftvCloseScreenShare).setOnClickListener {
            mOnClickSwitchLandscapeListener?.onCloseScreenShare()
        }
    }

    /**
     * Example: alpha goes from 0.4 to 1.0 in 500 ms and back in reverse, forever, so one full
     * pulse takes a second. reset() lets a reused instance start again from its beginning.
     */
    private fun startAnim() {
        if (isDetached) return
        if (animation == null) {
            animation = AlphaAnimation(0.4f, 1.0f) // 开始和结束的alpha值
        }
        animation?.apply {
            reset()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
            duration = 500
        }
        animation?.let {
            ivRecordPoint.startAnimation(it)
        }
    }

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
     * INVISIBLE and GONE both stop the pulse; VISIBLE restarts it only if the view is attached.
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
