/*
 * Builds one group space mini-bar scene: on entry it fills the mode label and mode icon from the
 * current group space info, and go() switches the root layout to this scene after a delay using a
 * 300 ms bounds animation. The label depends on mIsFirstShow, so setFirst must be called before
 * the scene is entered to control whether the label is hidden.
 */
package com.dorvinia.squeak.live.groupspace.scene

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager

import com.bumptech.glide.Glide
import com.dorvinia.squeak.base.base.utils.goneIf
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.groupspace.manager.GroupSpaceInfoManager

class GroupSpaceMiniBarScene(rootLayout: ViewGroup, activity: FragmentActivity) :
    BaseGroupSpaceMiniBarScene(
        rootLayout,
        activity,
        R.layout.live_groupspace_mini_bar_layout_scene
    ) {

    companion object {
        private const val TAG = "GroupSpaceMiniBarScene"
    }

    /**
     * Read only in onEnter; while true the mode label is gone and empty, and setFirst is the only
     * writer.
     */
    private var mIsFirstShow = true

    override fun createTransition(): Transition =
        ChangeBounds().apply {
            duration = 300
        }

    override fun onEnter() {
        super.onEnter()
        val groupSpaceInfo = groupSpaceInfoViewModel.mGroupSpaceInfoLiveData.value
        // Any missing level of the info chain counts as zero people online.
        val onlineCount = (groupSpaceInfo?.data?.groupSpaceInfo?.space?.onlineCount ?: 0L).toInt()
        // The mode is NONE when occasionType is 2 or nobody is online, otherwise the server's
        // subPartyType, or NORMAL when that is absent; e.g. occasionType 1, 5 online, no
        // subPartyType gives NORMAL.
        val subType = if (GroupSpaceInfoManager.occasionType == 2 || onlineCount == 0) {
            RoomModeBean.ROOM_MODE_NONE
        } else {
            groupSpaceInfo?.data?.groupSpaceInfo?.space?.subPartyType ?: RoomModeBean.ROOM_MODE_NORMAL
        }
        // With nobody online no image URL is loaded, so the icon keeps the placeholder.
        val subTypeEntryImage = if (onlineCount == 0) {
            ""
        } else {
            groupSpaceInfo?.data?.groupSpaceInfo?.spaceExtra?.subTypeEntryImage ?: ""
        }
        // The two leading spaces in the text separate it from the icon.
        val tvMiniBarModeChat = findView<TextView>(R.id.tvMiniBarModeChat).apply {
            goneIf(mIsFirstShow)
            text = if (!mIsFirstShow) {
                val onlineCount = (groupSpaceInfo?.data?.groupSpaceInfo?.space?.onlineCount ?: 0L).toInt()
                "  ${getModeText(subType, onlineCount)}"
            } else {
                // 首次进入不显示
                ""
            }
        }
        val ivMiniBarMode = findView<ImageView>(R.id.ivMiniBarMode)
        // The request is bound to the activity lifecycle, and the placeholder shows until the
        // image loads.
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
        // The base class gets the callbacks and delay first; the scene change below only happens
        // when getScene returns a scene.
        super.go(onTransitionStart, onTransitionEnd, onEnterCallback, onExitCallback, delay)
        getScene()?.let {
            runAfterDelay(delay) {
                TransitionManager.go(it, transition)
            }
        }
    }

    fun setFirst(isFirstShow: Boolean) {
        mIsFirstShow = isFirstShow
    }
}
