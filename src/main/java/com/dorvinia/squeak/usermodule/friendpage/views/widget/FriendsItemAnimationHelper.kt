package com.dorvinia.squeak.usermodule.friendpage.views.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView

import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsItem

/**
 * The "come and find me" animation of one cell of the friends page: a friend who is online in a
 * room (or has a wish animation) pulses the portrait while waves spread behind it. The cell's
 * ContractAnimationControl decides when each pulse runs.
 */
class FriendsItemAnimationHelper(private val itemView: FriendsItemView) {

    private var mData: FriendsItem? = null
    private var mAnimatorSet: AnimatorSet? = null

    private val waveView: CircleSpreadView
        get() = itemView.findViewById(R.id.animationWave)

    private val portraitView: ImageView
        get() = itemView.findViewById(R.id.ivPortrait)

    fun canPlayAnimation(): Boolean {
        val data = mData ?: return false
        if (data.type != FriendsItem.TYPE_FRIENDS || data.isCache) {
            return false
        }
        val user = data.user ?: return false
        return user.online && (user.roomId > 0 || !user.wishAnimationPath.isNullOrEmpty())
    }

    /**
     * One pulse of the portrait, 1.2 s; the waves run while it plays.
     */
    fun buildAnimation(): AnimatorSet {
        val scaleX = ObjectAnimator.ofFloat(portraitView, "scaleX", 1f, 1.1f, 1f)
        val scaleY = ObjectAnimator.ofFloat(portraitView, "scaleY", 1f, 1.1f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.duration = 1200
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                waveView.visibility = View.VISIBLE
                waveView.startSpreadAnimation()
            }

            override fun onAnimationEnd(animation: Animator) {
                waveView.stopSpreadAnimation()
                waveView.visibility = View.GONE
            }
        })
        mAnimatorSet = animatorSet
        return animatorSet
    }

    fun execPauseAnimation() {
        mAnimatorSet?.pause()
    }

    fun execResumeAnimation() {
        mAnimatorSet?.resume()
    }

    fun execStopAnimation() {
        mAnimatorSet?.cancel()
        mAnimatorSet = null
        waveView.stopSpreadAnimation()
        waveView.visibility = View.GONE
        portraitView.scaleX = 1f
        portraitView.scaleY = 1f
    }

    /**
     * A running animation stops when the cell now shows someone else or their state changed (a
     * new mood alone keeps it).
     */
    fun upDateDataAndRefresh(data: FriendsItem) {
        if (mData?.equalsAnimationExpectMoodIdContent(data) != true) {
            execStopAnimation()
        }
        mData = data
    }
}
