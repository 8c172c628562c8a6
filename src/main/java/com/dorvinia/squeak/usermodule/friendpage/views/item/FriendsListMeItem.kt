/*
 * Shows the current user's own entry as one center item with an entrance animation. In init the
 * holder registers itself for attach callbacks. On each attach it waits for the next pre-draw of
 * ivFrameBottom, places lotteWave on that image's vertical middle and hides the image. It then
 * fades and slides itemMe in while the wave plays. Ending, cancelling or detaching all lead to
 * resetAnimationFinishView, which restores the resting state. setData binds only the center item
 * and registers its click.
 */
package com.dorvinia.squeak.usermodule.friendpage.views.item

import android.animation.Animator
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import com.airbnb.lottie.LottieAnimationView
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseViewHolder
import com.dorvinia.squeak.base.base.utils.getDpFloat
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.BaseItemModelWithLayout
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsLine
import com.dorvinia.squeak.usermodule.friendpage.views.widget.FriendsConstraintLayout
import com.dorvinia.squeak.usermodule.friendpage.views.widget.FriendsItemView

class FriendsListMeItem(parent: ViewGroup?, viewType: Int) :
    BaseItemModelWithLayout<FriendsLine>(parent, viewType), BaseViewHolder.OnViewAttachStateListener {

    init {
        // Registering in init makes the callbacks fire on every attach, including re-attaches
        // after the holder is recycled.
        addOnViewAttachStateListener(this)
    }

    /**
     * Puts itemMe at rest: wave hidden, frame group shown, fully opaque and not offset. It is
     * called from the wave's end and cancel callbacks and from detach, so an interrupted animation
     * doesn't leave the item faded or shifted.
     */
    private fun resetAnimationFinishView() {
        containerView.findViewById<LottieAnimationView>(R.id.lotteWave).gone()
        containerView.findViewById<FriendsItemView>(R.id.itemMe).findViewById<Group>(R.id.groupFrame).visible()
        containerView.findViewById<FriendsItemView>(R.id.itemMe).alpha = 1.0f
        containerView.findViewById<FriendsItemView>(R.id.itemMe).translationY = 0.0f
    }

    override fun onViewAttachedToWindow() {
        // Unlike FriendsListItem, which reads the center type, this row always sets mIsMe to true.
        if (viewHolder.itemView is FriendsConstraintLayout) {
            (viewHolder.itemView as FriendsConstraintLayout).mIsMe = true
        }
        //设置波纹动画位置时，以图片中心横线的y值为标准
        containerView.findViewById<ImageView>(R.id.ivFrameBottom).viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // The listener removes itself at once, so positioning and animation run once
                    // per attach rather than on every frame.
                    containerView.findViewById<ImageView>(R.id.ivFrameBottom).viewTreeObserver.removeOnPreDrawListener(
                        this
                    )
                    // gone() only asks for a new layout, so top and bottom still hold the last
                    // laid-out position when they are read next.
                    containerView.findViewById<ImageView>(R.id.ivFrameBottom).gone()
                    // top and bottom are relative to the image's parent; for example, top 40 and
                    // bottom 120 give centerY 80.
                    val centerY =
                        (containerView.findViewById<ImageView>(R.id.ivFrameBottom).top + containerView.findViewById<ImageView>(
                            R.id.ivFrameBottom
                        ).bottom) / 2
                    // Example: itemMe.y 200, centerY 80 and wave height 100 give y = 200 + 80 − 50
                    // = 230, which puts the wave's midline at 280.
                    containerView.findViewById<LottieAnimationView>(R.id.lotteWave).y =
                        containerView.findViewById<FriendsItemView>(R.id.itemMe).y + centerY - containerView
                            .findViewById<LottieAnimationView>(R.id.lotteWave).height / 2
                    containerView.findViewById<FriendsItemView>(R.id.itemMe).alpha = 0.0f
                    // The item starts 10 dp lower and transparent, then rises and fades in over
                    // 500 ms after a 100 ms delay.
                    containerView.findViewById<FriendsItemView>(R.id.itemMe).translationY = getDpFloat(10)
                    containerView.findViewById<FriendsItemView>(R.id.itemMe).animate().translationY(0f).alpha(1.0f)
                        .setDuration(500).setStartDelay(100L).start()
                    containerView.findViewById<LottieAnimationView>(R.id.lotteWave).visible()
                    // Clearing the listeners first stops repeated attaches from stacking listeners
                    // on the same view, which would run the reset several times.
                    containerView.findViewById<LottieAnimationView>(R.id.lotteWave).removeAllAnimatorListeners()
                    containerView.findViewById<LottieAnimationView>(R.id.lotteWave).addAnimatorListener(object :
                        Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator?) {

                        }

                        override fun onAnimationEnd(animation: Animator?) {
                            resetAnimationFinishView()
                        }

                        override fun onAnimationCancel(animation: Animator?) {
                            resetAnimationFinishView()
                        }

                        override fun onAnimationStart(animation: Animator?) {

                        }
                    })
                    containerView.findViewById<LottieAnimationView>(R.id.lotteWave).playAnimation()
                    // Lifting a finger cancels both animations. Cancelling the wave calls
                    // onAnimationCancel, which resets the view. Returning false leaves the touch
                    // unconsumed, so normal touch handling still goes on.
                    containerView.findViewById<FriendsItemView>(R.id.itemMe).setOnTouchListener { v, event ->
                            if (event.action == MotionEvent.ACTION_UP) {
                                containerView.findViewById<LottieAnimationView>(R.id.lotteWave).cancelAnimation()
                                containerView.findViewById<FriendsItemView>(R.id.itemMe).animate().cancel()
                            }
                            return@setOnTouchListener false
                    }
                    // Returning true lets this frame draw.
                    return true
                }
            })
        // Asks for a redraw, so a pre-draw pass comes and the listener above can run.
        containerView.findViewById<ImageView>(R.id.ivFrameBottom).invalidate()
    }

    override fun onViewDetachedFromWindow() {
        containerView.findViewById<FriendsItemView>(R.id.itemMe).animate().cancel()
        containerView.findViewById<LottieAnimationView>(R.id.lotteWave).cancelAnimation()
        // The reset is called directly because the wave's cancel callback only runs if the wave
        // was actually playing.
        resetAnimationFinishView()
    }

    override fun setItemLayoutRes(): Int {
        return R.layout.layout_friends_item_me
    }

    override fun setData(data: FriendsLine?) {
        // A null row or null center item keeps the previous binding and click registration.
        data?.itemCenter?.let {
            addOnClickListener(containerView.findViewById<FriendsItemView>(R.id.itemMe).id)
            containerView.findViewById<FriendsItemView>(R.id.itemMe).setData(it)
        }
    }
}
