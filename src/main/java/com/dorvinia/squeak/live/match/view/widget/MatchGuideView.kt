/*
 * Inflates a guide layout whose image and tip text can be set from XML attributes, and slides the
 * image left and right while shown. show() and hide() drive everything: they switch visibility and
 * start or cancel one AnimatorSet that is built on first use and then reused.
 */
package com.dorvinia.squeak.live.match.view.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ui.ViewUtils
import com.dorvinia.squeak.live.R
import kotlinx.android.synthetic.main.layout_match_guide.view.*

/**
 * 匹配引导视图，显示时引导图左右来回摆动
 */
class MatchGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr) {

    // Built lazily by startAnim and kept for the life of the view, so repeated show calls never
    // stack animators.
    private var mAnimator: AnimatorSet? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_match_guide, this)
        attrs?.run {
            // Both attributes are optional; a missing drawable or string leaves whatever the
            // inflated layout already set.
            val typeArray = context.obtainStyledAttributes(this, R.styleable.MatchGuideView)
            typeArray.getDrawable(R.styleable.MatchGuideView_guide_img)?.run {
                ivGuide.setImageDrawable(this)
            }
            typeArray.getString(R.styleable.MatchGuideView_guide_tip)?.run {
                tvGuide.text = this
            }
            typeArray.recycle()
        }
    }

    private fun startAnim() {
        // Elvis only builds the set when none exists yet; the apply block stores it itself.
        mAnimator ?: AnimatorSet().apply {
            val dx = ViewUtils.dipToPx(15f).toFloat()
            // The image swings from 15dp left to 15dp right, taking one second each way and
            // reversing forever, since repeatCount -1 is infinite.
            val animation = ObjectAnimator.ofFloat(ivGuide, "translationX", -dx, dx).apply {
                duration = 1000L
                repeatCount = -1
                repeatMode = ObjectAnimator.REVERSE
            }
            play(animation)
            mAnimator = this
        }
        mAnimator?.run {
            // Guards against restarting mid-swing when show is called twice; after cancel the set
            // is no longer started, so the next show starts it again.
            if (!isStarted) {
                start()
            }
        }
    }


    private fun stopAnim() {
        mAnimator?.run {
            cancel()
        }
    }

    fun hide() {
        Logz.d("MatchGuideView hide")
        // INVISIBLE rather than GONE, so the guide keeps its space in the layout while hidden.
        visibility = View.INVISIBLE
        stopAnim()
    }

    fun show() {
        Logz.d("MatchGuideView show")
        visibility = View.VISIBLE
        startAnim()
    }
}
