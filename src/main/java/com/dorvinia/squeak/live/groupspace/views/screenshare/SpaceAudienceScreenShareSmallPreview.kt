/*
 * Shows a remote screen-share video view inside a rounded small preview that the audience can
 * rotate, send to landscape, or close. A caller hands the video view to startPreview or
 * updatePreview, which moves it into the preview container at full size and resets its rotation;
 * stopPreview empties the container and hides both buttons. Taps on the container fade the coverBg
 * overlay in or out with two lazily built 200 ms alpha animations, and taps are ignored while
 * either animation runs. The rotate button swaps the child between its first measured size and a
 * swapped size while adding 90 degrees, mIsPort tracks which size is applied, and
 * correctRotationIfNeed undoes the rotation.
 */
package com.dorvinia.squeak.live.groupspace.views.screenshare

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.setRadius
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.live.R

class SpaceAudienceScreenShareSmallPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Multiplies the original width to give the rotated height; at 1 the rotated rect is
         * simply the original with width and height swapped.
         */
        const val RATIO = 1 // 旋转后高度相对原宽度的倍数
    }

    /**
     * Landscape is reported after the rotation is reset and the cover is hidden; close is reported
     * from the iftClose icon.
     */
    interface OnClickSwitchLandscapeListener {
        fun onClickSwitchLandscape()
        fun onCloseScreenShare()
    }

    /** 原图的矩形（用于 "旋转图像" 按钮切换） */
    private var mOriginRect: Rect? = null
    /** 旋转后的矩形 */
    private var mRotateRect: Rect? = null

    /**
     * True while the rotated size from mRotateRect is applied to the video view; each rotate click
     * flips it, and correctRotationIfNeed clears it when it zeroes a nonzero rotation.
     */
    private var mIsPort = false

    var mOnClickSwitchLandscapeListener: OnClickSwitchLandscapeListener? = null

    /** 是否允许点击画面切换操作层的显示 */
    private var isOptEnable = true

    /** "全屏观看"+ "旋转图像" 的进入动画 */
    private var mOperateVisibleAnimSet: AnimatorSet? = null
    /** "全屏观看"+ "旋转图像" 的隐藏动画 */
    private var mOperateGoneAnimSet: AnimatorSet? = null

    init {
        LayoutInflater.from(context).inflate(
            R.layout.live_groupspace_audience_screen_share_small_preview_view,
            this
        )

        findViewById<ConstraintLayout>(R.id.clSmallVideoPreviewContainer).setRadius(getDp(12f))

        initListener()
    }

    /**
     * Captures both rects once, on the first rotate click, from the view's laid-out size; later
     * calls reuse the cached values. Example: a 300x200 view gives an origin of 300x200 and a
     * rotated rect of 200x300.
     */
    private fun inflateRect(view: View) {
        if (mOriginRect == null) {
            mOriginRect = Rect(0, 0, view.width, view.height)
            Logz.d("mOriginRect width ："+mOriginRect!!.width()+" height :"+mOriginRect!!.height())
        }
        if (mRotateRect == null) {
            mRotateRect = Rect(
                0, 0, (mOriginRect!!.height()),
                (mOriginRect!!.width() * RATIO)
            )
            Logz.d("mRotateRect width ："+mRotateRect!!.width()+" height :"+mRotateRect!!.height())
        }
    }

    /**
     * The rotate button starts hidden and the landscape button starts shown; the clicks on both
     * buttons, the video container and the close icon are wired here.
     */
    private fun initListener() {
        findViewById<IconFontTextView>(R.id.rotationPreview).visibility = View.GONE
        findViewById<IconFontTextView>(R.id.smallSwitchLandscape).visibility = View.VISIBLE
        findViewById<IconFontTextView>(R.id.smallSwitchLandscape).setOnClickListener {
            // The rotation is reset first, so the host receives the view at 0 degrees.
            correctRotationIfNeed()
            findViewById<ConstraintLayout>(R.id.coverBg).visibility = View.GONE
            mOnClickSwitchLandscapeListener?.onClickSwitchLandscape()
        }
        findViewById<IconFontTextView>(R.id.rotationPreview).setOnClickListener {
            val filterClick = -1
            // Returns early when ButtonUtils.isFastDoubleClick reports true for key -1 with 500.
            if (ButtonUtils.isFastDoubleClick(filterClick, 500)) {
                return@setOnClickListener
            }

            // With no video child there is nothing to rotate or measure.
            if (findViewById<FrameLayout>(R.id.smallVideoPreviewContainer)
                    .childCount == 0
            ) return@setOnClickListener
            val textureView =
                findViewById<FrameLayout>(R.id.smallVideoPreviewContainer)
                    .getChildAt(0)
            // Runs before the layout params change, so the origin is taken from the untouched
            // size.
            inflateRect(textureView)
            val layoutParams =
                textureView.layoutParams as FrameLayout.LayoutParams
            // Example with 300x200: the first click sets 200x300 at 90 degrees with mIsPort true,
            // and the second click sets 300x200 at 180 degrees; odd clicks give the swapped size.
            if (!mIsPort) {
                layoutParams.width = mRotateRect!!.width()
                layoutParams.height = mRotateRect!!.height()
            } else {
                layoutParams.width = mOriginRect!!.width()
                layoutParams.height = mOriginRect!!.height()
            }
            textureView.layoutParams = layoutParams
            // The rotation adds up, for example to 360 after four clicks, and is not wrapped back
            // to 0.
            textureView.rotation = textureView.rotation + 90
            mIsPort = !mIsPort
        }
        // A tap toggles the overlay. It is dropped when isOptEnable is off or either fade is
        // running, so a fade is never restarted halfway.
        findViewById<FrameLayout>(R.id.smallVideoPreviewContainer).setOnClickListener {
            if (!isOptEnable) { //未开启按钮的可点击
                return@setOnClickListener
            }
            if (mOperateGoneAnimSet?.isRunning == true) {
                return@setOnClickListener
            }
            if (mOperateVisibleAnimSet?.isRunning == true) {
                return@setOnClickListener
            }
            if (findViewById<ConstraintLayout>(R.id.coverBg).visibility == View.VISIBLE) {
                runOperateGoneAnim()
            } else {
                runOperateVisibleAnim()
            }
        }
        findViewById<IconFontTextView>(R.id.iftClose).setOnClickListener {
            mOnClickSwitchLandscapeListener?.onCloseScreenShare()
        }
    }

    /**
     * "全屏观看"+ "旋转图像" 的隐藏动画
     */
    private fun runOperateGoneAnim() {

        // Built once and reused. The end listener sets coverBg to GONE after it fades to alpha 0,
        // so the next tap takes the fade-in branch. An Animator also calls onAnimationEnd on
        // cancel, so a cancelled fade still hides the cover.
        if (mOperateGoneAnimSet == null) {
            mOperateGoneAnimSet = AnimatorSet()
            val animator: ObjectAnimator = ObjectAnimator.ofFloat(
                findViewById<ConstraintLayout>(R.id.coverBg), "alpha",
                1.0f, 0.0f
            )
            mOperateGoneAnimSet!!.apply {
                duration = 200
                play(animator)
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        findViewById<ConstraintLayout>(R.id.coverBg).visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                })
            }
        }
        if (mOperateVisibleAnimSet?.isRunning == true) {
            mOperateVisibleAnimSet?.cancel()
        }

        if (mOperateGoneAnimSet?.isRunning == true) {
            mOperateGoneAnimSet?.cancel()
        }
        // Made VISIBLE before the start, so the fade from alpha 1 shows even if the cover was
        // GONE.
        findViewById<ConstraintLayout>(R.id.coverBg).visibility = View.VISIBLE
        mOperateGoneAnimSet?.start()
    }

    /**
     * "全屏观看"+ "旋转图像" 的进入动画
     */
    private fun runOperateVisibleAnim() {
        // Has no end listener, so the cover stays VISIBLE at alpha 1 after this fade.
        if (mOperateVisibleAnimSet == null) {
            mOperateVisibleAnimSet = AnimatorSet()
            val animator: ObjectAnimator = ObjectAnimator.ofFloat(
                findViewById<ConstraintLayout>(R.id.coverBg), "alpha",
                0f, 1.0f
            )
            mOperateVisibleAnimSet!!.apply {
                duration = 200
                play(animator)
            }
        }

        // Stops a running fade-out so its alpha does not fight this one.
        if (mOperateGoneAnimSet?.isRunning == true) {
            mOperateGoneAnimSet?.cancel()
        }

        if (mOperateVisibleAnimSet?.isRunning == true) {
            mOperateVisibleAnimSet?.cancel()
        }
        findViewById<ConstraintLayout>(R.id.coverBg).visibility = View.VISIBLE
        mOperateVisibleAnimSet?.start()
    }

    /**
     * 矫正画面，确保视频画面是 0 度角的
     */
    fun correctRotationIfNeed() {
        // An empty container gives a null child and nothing changes. Any nonzero rotation,
        // including 360, is reset to 0, and only then is mIsPort cleared.
        val child =
            findViewById<FrameLayout>(R.id.smallVideoPreviewContainer)
                .getChildAt(0)
        if (child != null) {
            if (child.rotation != 0f) {
                child.rotation = 0f
                mIsPort = false
            }
        }
    }

    fun enableClose(enable: Boolean) {
        findViewById<IconFontTextView>(R.id.iftClose).visibility = if (enable) View.VISIBLE else View.GONE
    }

    fun onFirstRemoteVideoFrame() {
        Logz.d("onFirstRemoteVideoFrame>>>")
    }

    /**
     * Shows the controller group with the given text; nothing here hides it again.
     */
    fun setControllerTips(tips: String) {
        findViewById<Group>(R.id.gScreenShareController).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvScreenShareController).text = tips
    }

    /**
     * 开始画面预览
     */
    fun startPreview(textureView: View?) {
        Logz.d("startPreview")
        // The !! throws on null, unlike updatePreview, which treats null as a request to clear.
        updatePreview(textureView!!)
    }

    /**
     * 停止当前的视频画面预览
     */
    fun stopPreview() {
        // Drops the video view and hides both the landscape button and the rotate button.
        findViewById<FrameLayout>(R.id.smallVideoPreviewContainer).removeAllViews()
        findViewById<IconFontTextView>(R.id.smallSwitchLandscape).visibility = View.GONE
        findViewById<IconFontTextView>(R.id.rotationPreview).visibility = View.GONE
    }

    /**
     * 更新当前画面预览
     */
    fun updatePreview(textureView: View?) {
        // Null clears the preview and leaves the cover as it is.
        if (textureView == null) {
            findViewById<FrameLayout>(R.id.smallVideoPreviewContainer).removeAllViews()
            return
        }
        // A view can have only one parent, and addView throws if it is still attached elsewhere,
        // so it is detached first.
        val parent = textureView.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(textureView)
        }
        // Hides any overlay left over from the previous view.
        findViewById<ConstraintLayout>(R.id.coverBg).visibility = View.GONE
        findViewById<FrameLayout>(R.id.smallVideoPreviewContainer).removeAllViews()
        // The new view fills the container and is centered in it.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        params.gravity = Gravity.CENTER
        findViewById<FrameLayout>(R.id.smallVideoPreviewContainer)
            .addView(textureView, params)
        // Clears any rotation the view carried from an earlier use.
        correctRotationIfNeed()
    }
}
