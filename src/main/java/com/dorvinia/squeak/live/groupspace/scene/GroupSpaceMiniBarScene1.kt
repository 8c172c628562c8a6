/*
 * Builds a second group space mini-bar scene that always shows the mode label, with a bounds
 * transition that treats that label specially. createAnimator gives the mode label a fade-in
 * during the second half of the transition, while every other view that has start and end values
 * gets the ChangeBounds animation eased in and out. onEnter fills the label and icon from the
 * current group space info using the same mode rules as the first scene. go() then passes the
 * callbacks to the base and runs the transition after the delay.
 */
package com.dorvinia.squeak.live.groupspace.scene

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionValues

import com.bumptech.glide.Glide
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager

class GroupSpaceMiniBarScene1(rootLayout: ViewGroup, activity: FragmentActivity) :
    BaseGroupSpaceMiniBarScene(
        rootLayout,
        activity,
        R.layout.live_groupspace_mini_bar_layout_scene1
    ) {

    companion object {
        private const val TAG = "GroupSpaceMiniBarScene1"
    }

    override fun createTransition(): Transition =
        object : ChangeBounds() {
            // Called for each view that changes between scenes; it returns the animator used for
            // that view.
            override fun createAnimator(
                sceneRoot: ViewGroup,
                startValues: TransitionValues?,
                endValues: TransitionValues?
            ): Animator? {
                val animator = super.createAnimator(sceneRoot, startValues, endValues)
                // When a view only appears or only disappears, one side has no values, and the
                // unmodified ChangeBounds animator is returned.
                return if (endValues != null && startValues != null) {
                    when (endValues.view.id) {
                        R.id.tvMiniBarModeChat -> {
                            // setAlpha方法可以控制view的透明度，模式文字在后半段淡入
                            endValues.view.alpha = 0f
                            ObjectAnimator.ofFloat(
                                endValues.view,
                                View.ALPHA,
                                0f,
                                1.0f
                            ).setDuration(duration / 2)
                                .also {
                                    it.startDelay = duration / 2
                                    it.interpolator = AccelerateDecelerateInterpolator()
                                }
                        }
                        else -> animator?.apply { interpolator = AccelerateDecelerateInterpolator() }
                    }
                } else {
                    animator
                }
            }
        }.apply {
            duration = 300
        }

    override fun onEnter() {
        super.onEnter()
        val groupSpaceInfo = groupSpaceInfoViewModel.mGroupSpaceInfoLiveData.value
        val onlineCount = (groupSpaceInfo?.data?.groupSpaceInfo?.space?.onlineCount ?: 0L).toInt()
        // Despite its name this holds the room mode: NONE when occasionType is 2 or nobody is
        // online, otherwise subPartyType or NORMAL.
        val onMic = if (GroupSpaceInfoManager.occasionType == 2 || onlineCount == 0) {
            RoomModeBean.ROOM_MODE_NONE
        } else {
            groupSpaceInfo?.data?.groupSpaceInfo?.space?.subPartyType ?: RoomModeBean.ROOM_MODE_NORMAL
        }
        // An empty URL when nobody is online leaves the placeholder icon in place.
        val subTypeEntryImage =
            if (onlineCount == 0) {
                ""
            } else {
                groupSpaceInfo?.data?.groupSpaceInfo?.spaceExtra?.subTypeEntryImage ?: ""
            }
        val tvMiniBarModeChat = findView<TextView>(R.id.tvMiniBarModeChat).apply {
            // Unlike the first scene, the label is made visible on every entry.
            visible()
            val onlineCount = (groupSpaceInfo?.data?.groupSpaceInfo?.space?.onlineCount ?: 0L).toInt()
            text = "  ${getModeText(onMic, onlineCount)}"
        }
        val ivMiniBarMode = findView<ImageView>(R.id.ivMiniBarMode)
        Glide.with(activity)
            .load(subTypeEntryImage)
            .placeholder(R.drawable.group_space_minibar_default_mode_icon)
            .into(ivMiniBarMode)
    }

    public override fun go(
        onTransitionStart: (() -> Unit)?,
        onTransitionEnd: (() -> Unit)?,
        onEnterCallback: (() -> Unit)?,
        onExitCallback: (() -> Unit)?,
        delay: Long,
    ) {
        super.go(onTransitionStart, onTransitionEnd, onEnterCallback, onExitCallback, delay)
        getScene()?.let {
            runAfterDelay(delay) {
                // The scene's views are animated by the custom transition built above.
                TransitionManager.go(it, transition)
            }
        }
    }
}
