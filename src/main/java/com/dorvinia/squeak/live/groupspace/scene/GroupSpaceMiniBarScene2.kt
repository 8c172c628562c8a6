/*
 * Builds a third group space mini-bar scene whose entry shows the server's mode and image
 * directly, without the online-count or occasionType overrides of the other scenes. It switches to
 * this layout with an AutoTransition after the delay given to go().
 */
package com.dorvinia.squeak.live.groupspace.scene

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

import com.bumptech.glide.Glide
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean

class GroupSpaceMiniBarScene2(rootLayout: ViewGroup, activity: FragmentActivity) :
    BaseGroupSpaceMiniBarScene(
        rootLayout,
        activity,
        R.layout.live_groupspace_mini_bar_layout_scene2
    ) {

    companion object {
        private const val TAG = "GroupSpaceMiniBarScene2"
    }

    /**
     * AutoTransition runs a fade-out, a bounds change and a fade-in in sequence, and the 300 ms
     * duration is applied to each step.
     */
    override fun createTransition(): AutoTransition =
        AutoTransition().apply {
            duration = 300
        }

    override fun onEnter() {
        super.onEnter()
        val groupSpaceInfo = groupSpaceInfoViewModel.mGroupSpaceInfoLiveData.value
        // Even with nobody online, the mode is subPartyType, or NORMAL when that is absent.
        val subType = groupSpaceInfo?.data?.groupSpaceInfo?.space?.subPartyType ?: RoomModeBean.ROOM_MODE_NORMAL
        val subTypeEntryImage =
            groupSpaceInfo?.data?.groupSpaceInfo?.spaceExtra?.subTypeEntryImage ?: ""
        val tvMiniBarModeChat = findView<TextView>(R.id.tvMiniBarModeChat).apply {
            val onlineCount = (groupSpaceInfo?.data?.groupSpaceInfo?.space?.onlineCount ?: 0L).toInt()
            text = getModeText(subType, onlineCount)
            // Makes the label fully opaque on each entry.
            alpha = 1f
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
        // The base class receives the callbacks before the scene change is scheduled; a null scene
        // skips the change.
        super.go(onTransitionStart, onTransitionEnd, onEnterCallback, onExitCallback, delay)
        getScene()?.let {
            runAfterDelay(delay) {
                TransitionManager.go(it, transition)
            }
        }
    }
}
