/*
 * Drives a mini bar that shows up to three member portraits, a mode icon and an overflow counter
 * from group space data, and animates each layout change with a constraint transition. The
 * dataList field holds the list last applied to the portraits, and isDataEqual compares against it
 * so that unchanged data skips image reloads. When the list grows or keeps its size, updateData
 * loads portraits before the animated relayout. When it shrinks, it swaps them only after the
 * transition ends, so the old images stay in place while views collapse. onEventSpaceExit rebuilds
 * the list from the view model without the session user and sends it down the same path.
 */
package com.dorvinia.squeak.live.groupspace.block

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.utils.dpFloat
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.kt.extention.loadAvatarWithCircleBorder
import com.dorvinia.squeak.live.R
import kotlin.math.max

class GroupSpaceMiniBarBlock4Ar(
    override val activity: BaseActivity,
    override val containerView: View?,
    override val provider: BaseGroupSpaceMiniBarBlock.IProvider
) : BaseGroupSpaceMiniBarBlock(activity, containerView, provider) {

    companion object {
        private const val TAG = "【顶部空间入口MiniBar-阿拉伯语】"
    }

    /**
     * Starts empty, so the first non-empty update always passes the equality check and loads
     * images.
     */
    private var dataList: List<Pair<Long, String>> = mutableListOf()
    /**
     * Index i shows dataList[i]. containerView must be non-null when the block is constructed, or
     * the !! throws.
     */
    private val portraitList = listOf<ImageView>(
        containerView!!.findViewById(R.id.ivMiniBarPortrait1),
        containerView.findViewById(R.id.ivMiniBarPortrait2),
        containerView.findViewById(R.id.ivMiniBarPortrait3),
    )

    /**
     * Compares pairs by position on both user id and portrait url. For example, the same ids with
     * one changed url returns false.
     */
    private fun isDataEqual(newList: List<Pair<Long, String>>): Boolean {
        return if (newList.isEmpty() && dataList.isEmpty()) {
            true
        } else if (newList.size != dataList.size) {
            false
        } else {
            (dataList.indices).forEach { index ->
                val oldPair = dataList[index]
                val newPair = newList[index]
                if (newPair.first != oldPair.first || newPair.second != oldPair.second) {
                    return false
                }
            }
            true
        }
    }

    private fun updatePortrait(newList: List<Pair<Long, String>>) {
        if (isDataEqual(newList)) return
        dataList = newList
        portraitList.forEachIndexed { index, iv ->
            if (index in dataList.indices) {
                iv.loadAvatarWithCircleBorder(
                    dataList[index].second,
                    Color.WHITE, 1.dpFloat
                )
            }
        }
    }

    private fun updateView(
        image: String? = "",
        mode: Int,
        onlineCount: Long,
        animateCallBack: (() -> Unit)? = null
    ) {
        fun ConstraintSet.visibleIf(view: View, state: Boolean) {
            this.setVisibility(view.id, if (state) ConstraintSet.VISIBLE else ConstraintSet.GONE)
        }

        val set = ConstraintSet()
        set.clone(containerView!!.findViewById<ConstraintLayout>(R.id.clMiniBarContent))
        // Portrait i is visible only when onlineCount > i. For example, onlineCount 2 shows the
        // first two and hides the third.
        portraitList.forEachIndexed { index, iv ->
            set.visibleIf(iv, onlineCount > index)
        }
        set.visibleIf(containerView.findViewById(R.id.ivMiniBarMode), true)
        set.visibleIf(containerView.findViewById(R.id.viewMiniBarMoreBg), onlineCount > 3)
        // From 4 to 102 the text counter shows "+1" to "+99". Above 102 the iftvMiniBarMore view
        // replaces it, and the background sits behind both.
        set.visibleIf(containerView.findViewById(R.id.tvMiniBarMore), onlineCount in 4..102)
        set.visibleIf(containerView.findViewById(R.id.iftvMiniBarMore), onlineCount > 102)
        containerView.findViewById<TextView>(R.id.tvMiniBarModeChat)
            .text = getRoomModeText(mode, onlineCount.toInt())
        // Pins the mode icon to the start when avatars are present and centres it when nobody is
        // online.
        if (onlineCount > 0) {
            set.setHorizontalBias(containerView.findViewById<ImageView>(R.id.ivMiniBarMode).id, 0f)
        } else {
            set.setHorizontalBias(containerView.findViewById<ImageView>(R.id.ivMiniBarMode).id, 0.5f)
        }
        Glide.with(activity)
            .load(image)
            .placeholder(R.drawable.group_space_minibar_default_mode_icon)
            .into(containerView.findViewById<ImageView>(R.id.ivMiniBarMode))
        val animation = AutoTransition().apply {
            duration = 250
            addListener(object : TransitionListenerAdapter() {
                override fun onTransitionEnd(transition: Transition) {
                    animateCallBack?.invoke()
                }
            })
        }
        // This call must come before applyTo so that the constraint change is animated. The
        // listener fires the callback once the 250 ms transition ends.
        TransitionManager.beginDelayedTransition(
            containerView.findViewById<FrameLayout>(R.id.clMiniBar),
            animation
        )
        set.applyTo(containerView.findViewById(R.id.clMiniBarContent))
        // Example: an onlineCount of 10 gives "+7".
        if (onlineCount in 4..102) {
            containerView.findViewById<TextView>(R.id.tvMiniBarMore).text =
                ("+${onlineCount - 3}")
        } else {
            containerView.findViewById<TextView>(R.id.tvMiniBarMore).text = ""
        }
    }

    override fun updateData(
        image: String?,
        newList: MutableList<Pair<Long, String>>,
        mode: Int,
        onlineCount: Long
    ) {
        super.updateData(image, newList, mode, onlineCount)
        // An equal size also takes this branch, and updatePortrait then returns early if the
        // contents are identical.
        if (newList.size >= dataList.size) {
            Logz.tag(TAG).d("updateData 新增显示头像")
            updatePortrait(newList)
            updateView(image, mode, onlineCount)
        } else {
            Logz.tag(TAG).d("updateData 减少显示头像")
            // A shrinking list replaces portraits only inside the end-of-transition callback.
            updateView(image, mode, onlineCount) { updatePortrait(newList) }
        }
    }

    override fun onEventSpaceExit() {
        // Builds id-to-url pairs of the online users from the current live data and filters out
        // the current session uid.
        val newList = groupSpaceInfoViewModel.mGroupSpaceInfoLiveData.value?.data?.groupSpaceInfo?.space?.onlineUsersOrBuilderList?.map {
            (it.userId to it.portrait.url)
        }?.toMutableList()?.filter {
            it.first != ZySessionDbHelper.getSession().sessionUid
        }?.toMutableList()
        if (newList == null) return
        if (isDataEqual(newList)) return
        val newNumber =
            groupSpaceInfoViewModel.mGroupSpaceInfoLiveData.value?.data?.groupSpaceInfo?.space?.onlineCount ?: 0L
        val image =
            groupSpaceInfoViewModel.mGroupSpaceInfoLiveData.value?.data?.groupSpaceInfo?.spaceExtra?.subTypeEntryImage
                ?: ""
        val mode =
            groupSpaceInfoViewModel.mGroupSpaceInfoLiveData.value?.data?.groupSpaceInfo?.space?.subPartyType ?: 0
        // Subtracts the exiting session user from the count and clamps the result at 0. For
        // example, 1 becomes 0.
        updateData(image, newList, mode, max(0L, newNumber - 1))
    }
}
