/*
 * Shows a screen-share video view in a container, with an overlay made of a cover background and a
 * portrait-switch button. Tapping the video toggles the overlay, and the cover fades with one of
 * two lazily built 200 ms alpha animator sets, each of which cancels the other before starting.
 * updatePreview detaches the given view from any old parent, makes it the container's only child,
 * resets its rotation and hides the overlay. The mic state is held only as the mic icon's glyph
 * text.
 */
package com.dorvinia.squeak.live.groupspace.views.screenshare

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.live.R
import kotlinx.android.synthetic.main.live_groupspace_audience_screen_share_preview_view.view.*

class SpaceAudienceScreenShareBigPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Reused after the first run. Its end listener leaves the cover GONE, and on Android a cancel
    // also fires onAnimationEnd.
    var mOperateGoneAnimSet: AnimatorSet? = null
    // This set has no listener, so the cover stays VISIBLE after the fade-in.
    var mOperateVisibleAnimSet: AnimatorSet? = null
    private var mIsPort = false
    var mOnClickSwitchPortraitListener: OnClickSwitchPortraitListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_groupspace_audience_screen_share_preview_view, this)
        initListener()
    }

    private fun initListener() {
        // INVISIBLE keeps the button's layout space at first; later toggles use VISIBLE and GONE.
        bigSwitchPortrait.visibility = View.INVISIBLE
        bigMic.setOnClickListener {
            mOnClickSwitchPortraitListener?.onClickMicOperate()
        }

        bigSwitchPortrait.setOnClickListener {
            correctRotationIfNeed()
            setBigAudiencePreviewOperateGroup(false)
            mOnClickSwitchPortraitListener?.onClickSwitchPortrait()

        }

        bigVideoPreviewContainer.setOnClickListener {
            // During a fade-out the cover is still VISIBLE, so a tap then counts as shown and
            // restarts the fade-out.
            if (isBigAudiencePreviewOperateGroupShow()) {
                setBigAudiencePreviewOperateGroup(false)
                // The group is hidden at once, but runOperateGoneAnim shows the cover again so its
                // fade from alpha 1 to 0 can be seen.
                runOperateGoneAnim()
            } else {
                setBigAudiencePreviewOperateGroup(true)
                runOperateVisibleAnim()
            }
        }
    }

    private fun isBigAudiencePreviewOperateGroupShow(): Boolean {
        return bigCoverBg.visibility == View.VISIBLE
    }

    private fun runOperateGoneAnim() {
        if (mOperateGoneAnimSet == null) {
            mOperateGoneAnimSet = AnimatorSet()
            val hideOperatOp = ObjectAnimator.ofFloat(bigCoverBg, "alpha", 1f, 0f)
            mOperateGoneAnimSet!!.duration = 200
            mOperateGoneAnimSet!!.play(hideOperatOp)
            mOperateGoneAnimSet!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator?) {
                    bigCoverBg.visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }
            })
        }
        // Cancelling the opposite fade first keeps two animators from driving alpha at the same
        // time.
        if (mOperateVisibleAnimSet?.isRunning == true) {
            mOperateVisibleAnimSet?.cancel()
        }
        // Cancelling fires the end listener, which sets the cover to GONE, so the VISIBLE below
        // must come after it.
        if (mOperateGoneAnimSet!!.isRunning) {
            mOperateGoneAnimSet!!.cancel()
        }
        bigCoverBg.visibility = View.VISIBLE
        mOperateGoneAnimSet!!.start()
    }

    private fun runOperateVisibleAnim() {
        if (mOperateVisibleAnimSet == null) {
            mOperateVisibleAnimSet = AnimatorSet()
            val showOperatOp = ObjectAnimator.ofFloat(bigCoverBg, "alpha", 0f, 1f)
            mOperateVisibleAnimSet?.duration = 200
            mOperateVisibleAnimSet?.play(showOperatOp)
        }
        // Cancelling the fade-out runs its end listener, which sets the cover to GONE, so setting
        // VISIBLE must follow.
        if (mOperateGoneAnimSet?.isRunning == true) {
            mOperateGoneAnimSet?.cancel()
        }
        if (mOperateVisibleAnimSet?.isRunning == true) {
            mOperateVisibleAnimSet?.cancel()
        }
        bigCoverBg.visibility = View.VISIBLE
        mOperateVisibleAnimSet?.start()
    }

    // Only the cover and the switch button change here; bigMic keeps its visibility.
    private fun setBigAudiencePreviewOperateGroup(isShow: Boolean) {
        if (isShow) {
            bigCoverBg.visibility = View.VISIBLE
            bigSwitchPortrait.visibility = View.VISIBLE
        } else {
            bigCoverBg.visibility = View.GONE
            bigSwitchPortrait.visibility = View.GONE
        }
    }

    fun correctRotationIfNeed() {
        // Only child 0 is checked; updatePreview makes the preview the container's sole child.
        var iv = bigVideoPreviewContainer.getChildAt(0)
        if (iv != null && iv.rotation != 0.0f) {
            iv.rotation = 0f
            mIsPort = false
        }
    }

    interface OnClickSwitchPortraitListener {
        fun onClickSwitchPortrait()
        fun onClickMicOperate()
        fun onClickShangMic()
    }

    // Compares against the glyph that updateMicStatus writes for the open state.
    fun isMicOn() = bigMic.text == "\uE05C"

    fun stopPreview() {
        bigVideoPreviewContainer.removeAllViews()
        setBigAudiencePreviewOperateGroup(false)
    }

    fun updateMicStatus(isOpenMic: Boolean) {
        if (isOpenMic) {
            bigMic.text = "\uE05C"
        } else {
            bigMic.text = "\uE05B"
        }
    }

    fun updatePreview(textureView: View?) {
        // A null view only empties the container and leaves the overlay as it was.
        if (textureView == null) {
            bigVideoPreviewContainer.removeAllViews()
            return
        }
        setBigAudiencePreviewOperateGroup(false)
        // A view can have only one parent, and addView would throw if it still had one. The cast
        // assumes that parent is a ViewGroup.
        if (null != textureView.parent) {
            val parent = textureView.parent as ViewGroup
            parent.removeView(textureView)
        }
        // Clearing the container makes the new view child 0, which correctRotationIfNeed inspects.
        bigVideoPreviewContainer.removeAllViews()
        val mLayoutParams: FrameLayout.LayoutParams? = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mLayoutParams?.gravity = Gravity.CENTER
        bigVideoPreviewContainer.addView(textureView, mLayoutParams)
        // 需要对外部传入的view进行rotate校正
        correctRotationIfNeed()
    }

}
