/*
 * Shows a mini bar scene with up to three online-user avatars, an overflow badge, a mode title and
 * a mode icon, filled from the group space info in the view model when the scene enters. onEnter
 * reads the space, builds (userId, avatar url) pairs and passes them to updateData, which loads
 * the avatars and then sets visibility and text. Portrait views are looked up lazily and cached,
 * and onExit clears the cache so the next entry looks them up again. go runs the base setup, sets
 * an accelerate-decelerate interpolator, then starts the scene transition after the delay.
 */
package com.dorvinia.squeak.live.groupspace.scene

import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.utils.getDpFloat
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.common.base.bean.PostWrapper
import com.dorvinia.squeak.common.base.utils.kt.extention.loadAvatarWithCircleBorder
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.groupspace.entity.GroupSpaceInfoEntity

class GroupSpaceMiniBarScene3(
    rootLayout: ViewGroup,
    activity: FragmentActivity
) : BaseGroupSpaceMiniBarScene(
    rootLayout,
    activity,
    R.layout.live_groupspace_mini_bar_layout_scene3
) {

    companion object {
        private const val TAG = "GroupSpaceMiniBarScene3"

        /**
         * Largest number of avatar slots; online counts above it show the "+N" overflow badge.
         */
        private const val MAX_SHOW_ONLINE_COUNT = 3
    }

    /**
     * Cache of the three avatar views, filled on first use and cleared in onExit.
     */
    private val portraitList: MutableList<ImageView> = mutableListOf()

    /**
     * Finds the three avatar views only while the cache is empty, so after onExit they are looked
     * up again.
     */
    private fun getMiniBarPortraitList(): List<ImageView> {
        if (portraitList.isEmpty()) {
            portraitList.apply {
                add(findView<ImageView>(R.id.ivMiniBarPortrait1))
                add(findView<ImageView>(R.id.ivMiniBarPortrait2))
                add(findView<ImageView>(R.id.ivMiniBarPortrait3))
            }
        }
        return portraitList
    }

    private fun updateData(
        subTypeEntryImage: String,
        topTitle: String,
        newList: MutableList<Pair<Long, String>>,
        count: Long
    ) {
        updatePortrait(newList)
        updateView(subTypeEntryImage, topTitle, count)
    }

    /**
     * Loads an avatar only for slots that have a list entry; a slot past the end of the list keeps
     * its previous image, and updateView sets visibility from onlineCount, not from list size.
     */
    private fun updatePortrait(newList: MutableList<Pair<Long, String>>) {
        getMiniBarPortraitList().forEachIndexed { index, portraitImage ->
            if (index in 0 until newList.size) {
                val newUrl = newList[index].second
                portraitImage.loadAvatarWithCircleBorder(newUrl, -1, 1.getDpFloat())
                Logz.tag(TAG).d("updatePortrait index $index url:$newUrl")
            }
        }
    }

    private fun updateView(subTypeEntryImage: String, topTitle: String, onlineCount: Long) {
        // Counts above 3 show the badge background. Counts 4 to 102 show the text badge, and
        // counts above 102 show the other badge view. For example, 5 shows "+2", 150 shows the
        // other badge with empty text, and 3 shows no badge.
        findView<View>(R.id.viewMiniBarMoreBg).visibleIf(onlineCount > MAX_SHOW_ONLINE_COUNT)
        findView<View>(R.id.tvMiniBarMore).visibleIf(onlineCount <= 102 && onlineCount >= MAX_SHOW_ONLINE_COUNT.plus(1))
        findView<View>(R.id.iftvMiniBarMore).visibleIf(onlineCount > 102)
        if (onlineCount <= 102 && onlineCount >= MAX_SHOW_ONLINE_COUNT.plus(1)) {
            findView<TextView>(R.id.tvMiniBarMore).text = "+${onlineCount - MAX_SHOW_ONLINE_COUNT}"
        } else {
            findView<TextView>(R.id.tvMiniBarMore).text = ""
        }
        // Slot i is visible only when onlineCount is greater than i, so a count of 2 shows the
        // first two avatars.
        getMiniBarPortraitList().forEachIndexed { index, portraitImage ->
            portraitImage.visibleIf(onlineCount > index)
        }
        findView<TextView>(R.id.tvMiniBarModeChat).text = topTitle
        findView<ImageView>(R.id.ivMiniBarMode).let {
            // The placeholder stays visible while the image loads, and onEnter passes an empty url
            // when no image is set.
            Glide.with(it.context).load(subTypeEntryImage).placeholder(R.drawable.group_space_minibar_default_mode_icon).into(it)
        }
    }

    private fun View.visibleIf(showIf: Boolean) {
        if (showIf) visible() else gone()
    }

    /**
     * Auto transition that runs for 300 ms.
     */
    override fun createTransition(): Transition {
        return AutoTransition().apply {
            duration = 300
        }
    }

    override fun onEnter() {
        super.onEnter()
        // Returns without updating any view when the live data, its data, the group space info or
        // the space is null.
        val space =
            (groupSpaceInfoViewModel.mGroupSpaceInfoLiveData.value
                as PostWrapper<GroupSpaceInfoEntity>?)?.data?.groupSpaceInfo?.space ?: return
        val subTypeEntryImage =
            (groupSpaceInfoViewModel.mGroupSpaceInfoLiveData.value as PostWrapper<GroupSpaceInfoEntity>?)?.data?.groupSpaceInfo?.spaceExtra?.subTypeEntryImage
                ?: ""
        val newList = mutableListOf<Pair<Long, String>>()
        // map is used only for its side effect of filling newList.
        space.onlineUsersOrBuilderList.map {
            newList.add(Pair(it.userId, it.portrait.url))
        }
        // The title text comes from getModeText using the sub party type and the online count.
        updateData(subTypeEntryImage, getModeText(space.subPartyType, space.onlineCount.toInt()), newList, space.onlineCount)
    }

    override fun onExit() {
        super.onExit()
        // Drops cached view references so the next entry finds them again.
        portraitList.clear()
    }

    public override fun go(
        onTransitionStart: (() -> Unit)?,
        onTransitionEnd: (() -> Unit)?,
        onEnterCallback: (() -> Unit)?,
        onExitCallback: (() -> Unit)?,
        delay: Long
    ) {
        super.go(onTransitionStart, onTransitionEnd, onEnterCallback, onExitCallback, delay)
        // The interpolator is set after super.go, so the delayed TransitionManager.go below runs
        // with it.
        transition.interpolator = AccelerateDecelerateInterpolator()
        getScene()?.let {
            // The transition to the scene starts only after delay, and only when getScene returns
            // a scene.
            runAfterDelay(delay) {
                TransitionManager.go(it, transition)
            }
        }
    }
}
