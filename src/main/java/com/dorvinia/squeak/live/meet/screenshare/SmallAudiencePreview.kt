/*
 * Hosts one remote video view inside smallVideoPreviewContainer, with a loading indicator, a
 * fading cover overlay and buttons to rotate or switch to landscape. updatePreview, and
 * startPreview through it, move the given view into the container filling it and reset its
 * rotation, while onFirstRemoteVideoFrame hides the loading indicator. A rotationPreview tap turns
 * the child 90 degrees and alternates its size between two recorded rects, with mIsPort tracking
 * which is in use. A container tap fades coverBg in or out through two lazily built animator sets.
 */
package com.dorvinia.squeak.live.meet.screenshare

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
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.views.widget.CircleProgressBar
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.live.R
import kotlinx.android.synthetic.main.audience_screen_share_small_preview.view.*

class SmallAudiencePreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    // Recorded once, from the first child's size at the first rotate tap, and reused on every
    // later tap.
    private var mOriginRect: Rect? = null
    // Original size with width and height swapped, e.g. a 400x300 child gives 300x400 because
    // RATIO is 1.
    private var mRotateRect: Rect? = null
    // True after an odd number of rotate taps; correctRotationIfNeed sets it back to false.
    private var mIsPort: Boolean = false;
    var mOperateGoneAnimSet: AnimatorSet? = null
    var mOperateVisibleAnimSet: AnimatorSet? = null
    var isOptEnable: Boolean = true
    var mOnClickSwitchLandscapeListener: OnClickSwitchLandscapeListener? = null

    companion object {
        //需要旋转此View完成预览大小对调，这里1:1，则无需处理
        const val RATIO = 1
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.audience_screen_share_small_preview, this)
        initListener()
    }

    private fun inflateRect(view: View) {
        if (mOriginRect == null) {
            val width = view.width
            val height = view.height
            mOriginRect = Rect(0, 0, width, height)
            Logz.d("mOriginRect width ：${mOriginRect!!.width()} height :${mOriginRect!!.height()}")
        }
        if (mRotateRect == null) {
            mRotateRect = Rect(0, 0, mOriginRect!!.height(), (mOriginRect!!.width() * RATIO).toInt())
            Logz.d("mRotateRect width ：${mRotateRect!!.width()} height :${mRotateRect!!.height()}")
        }
    }

    private fun initListener() {
        rotationPreview.visibility = View.GONE
        smallSwitchLandscape.visibility = View.VISIBLE
        // Rotation is reset and the cover hidden before the listener runs, so the listener sees an
        // unrotated child.
        smallSwitchLandscape.setOnClickListener {
            correctRotationIfNeed()
            coverBg.visibility = View.GONE
            //这里是观众按钮，只有一个点击事件，要求对小窗口大小调整
            mOnClickSwitchLandscapeListener?.onClickSwitchLandscape()
        }
        rotationPreview.setOnClickListener {
            //防止多次点击
            if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                return@setOnClickListener
            }
            //防止没有View可以旋转
            if (smallVideoPreviewContainer.childCount == 0) {
                return@setOnClickListener
            }
            val firstChild = smallVideoPreviewContainer.getChildAt(0)
            inflateRect(firstChild)
            val layoutParams = firstChild.layoutParams as FrameLayout.LayoutParams
            // First tap: mIsPort false gives the swapped size and rotation 0 to 90, then mIsPort
            // true; the second tap restores the original size at rotation 180.
            if (!mIsPort) {
                //横屏的View，点击旋转时需要把宽高进行对调
                layoutParams.width = mRotateRect!!.width()
                layoutParams.height = mRotateRect!!.height()
            } else {
                //竖屏的View，点击旋转时需要把宽高重置
                layoutParams.width = mOriginRect!!.width()
                layoutParams.height = mOriginRect!!.height()
            }
            firstChild.layoutParams = layoutParams
            // Rotation adds up without wrapping, so four taps leave 360, which
            // correctRotationIfNeed still treats as non-zero and sets to 0.
            firstChild.rotation += 90F
            mIsPort = !mIsPort
        }
        smallVideoPreviewContainer.setOnClickListener {
            // Taps do nothing while loading is shown or while either fade is running.
            if (loadingView.visibility == View.VISIBLE) {
                return@setOnClickListener
            }
            if (isOptEnable) {
                if (mOperateGoneAnimSet?.isRunning == true) {
                    return@setOnClickListener
                }
                if (mOperateVisibleAnimSet?.isRunning == true) {
                    return@setOnClickListener
                }
                if (coverBg.visibility == View.VISIBLE) {
                    runOperateGoneAnim()
                } else {
                    runOperateVisibleAnim()
                }
            }
        }
    }

    // Fades coverBg from alpha 1 to 0 over 200 ms, then hides it from the end listener. The cover
    // is made visible before starting, so the fade can be seen.
    private fun runOperateGoneAnim() {
        if (mOperateGoneAnimSet == null) {
            mOperateGoneAnimSet = AnimatorSet()
            val operateAnim = ObjectAnimator.ofFloat(coverBg, "alpha", 1.0f, 0.0f)
            mOperateGoneAnimSet!!.duration = 200
            mOperateGoneAnimSet!!.play(operateAnim)
            // Android also calls onAnimationEnd after cancel, so a cancelled fade-out still sets
            // coverBg to GONE.
            mOperateGoneAnimSet!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    coverBg.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
        }

        if (mOperateVisibleAnimSet?.isRunning == true) {
            mOperateVisibleAnimSet!!.cancel()
        }

        if (mOperateGoneAnimSet!!.isRunning) {
            mOperateGoneAnimSet!!.cancel()
        }

        coverBg.visibility = View.VISIBLE
        mOperateGoneAnimSet!!.start()
    }

    // Fades coverBg from alpha 0 to 1 over 200 ms; with no listener, the cover stays visible at
    // full alpha.
    private fun runOperateVisibleAnim() {
        if (mOperateVisibleAnimSet == null) {
            mOperateVisibleAnimSet = AnimatorSet()
            val operateAnim = ObjectAnimator.ofFloat(coverBg, "alpha", 0.0f, 1.0f)
            mOperateVisibleAnimSet!!.duration = 200
            mOperateVisibleAnimSet!!.play(operateAnim)
        }

        // Cancelling the fade-out first fires its end listener, which hides coverBg, and the
        // VISIBLE below then undoes that.
        if (mOperateGoneAnimSet?.isRunning == true) {
            mOperateGoneAnimSet!!.cancel()
        }
        if (mOperateVisibleAnimSet!!.isRunning) {
            mOperateVisibleAnimSet!!.cancel()
        }

        coverBg.visibility = View.VISIBLE
        mOperateVisibleAnimSet!!.start()
    }

    // Only the rotation and mIsPort are reset here; the child's layout size stays as it is.
    fun correctRotationIfNeed() {
        val firstChild = smallVideoPreviewContainer.getChildAt(0)
        if (firstChild != null && firstChild.rotation != 0f) {
            firstChild.rotation = 0f
            //因为有了这个correctRotationIfNeed方法，所以需要correct旋转方向，需要更新回到0度
            mIsPort = false
        }
    }

    fun onFirstRemoteVideoFrame() {
        Logz.d("onFirstRemoteVideoFrame>>>")
        loadingView.visibility = View.GONE
    }

    fun showLoading() {
        Logz.d("showLoading>>>>")
        loadingView.visibility = View.VISIBLE
    }

    // Needs a non-null view, since the !! throws where updatePreview would just clear. Loading
    // stays shown until onFirstRemoteVideoFrame.
    fun startPreview(textureView: View?) {
        Logz.d("startPreview")
        updatePreview(textureView!!)
        showLoading()
    }

    // Empties the container and hides the loading indicator and both buttons.
    fun stopPreview() {
        smallVideoPreviewContainer.removeAllViews()
        loadingView.visibility = View.GONE
        smallSwitchLandscape.visibility = View.GONE
        rotationPreview.visibility = View.GONE
    }

    fun updatePreview(textureView: View?) {
        // Null empties the container and leaves the overlay and rotation as they are.
        if (textureView == null) {
            smallVideoPreviewContainer.removeAllViews()
            return
        }
        val parent = textureView.parent
        // A view can have only one parent, so addView below would throw if the view were still
        // attached elsewhere.
        if (parent != null) {
            (parent as ViewGroup).removeView(textureView)
        }
        coverBg.visibility = View.GONE
        smallVideoPreviewContainer.removeAllViews()
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER
        smallVideoPreviewContainer.addView(textureView, params)
        // The view moved in may carry rotation from an earlier session, so it is reset to 0 along
        // with mIsPort.
        correctRotationIfNeed()
    }

    // Called after a smallSwitchLandscape tap, once rotation has been reset and the cover hidden.
    interface OnClickSwitchLandscapeListener {
        fun onClickSwitchLandscape()
    }
}
