/*
 * Drives the visibility, fade and upward shift of the cl_scene_root bar and turns off swiping on
 * view_pager, using view models shared across the activity and an EventBus event. Both offset
 * LiveData streams go through offsetTabTranslationY, which does nothing while changeTopNavVisible
 * has the guide flag set. Two separate observers of mTopicListExpandedState act on the same views:
 * one switches paging and the other switches bar visibility. Registering with EventBus and
 * fetching the view models happen at construction, so the fragment must already be attached to a
 * FragmentActivity.
 */
package com.dorvinia.squeak.live.findhome.block

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.event.FindNavSubTabVisibleChangeEvent
import com.dorvinia.squeak.common.base.viewmodel.MatchChangedViewModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.findhome.views.fragment.FindHomeFragment
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TopNavTransactionBlock(
    private val fragment: FindHomeFragment,
    override val containerView: View?
) : BaseBlock(fragment), LayoutContainer {
    /**
     * Set to true when an event hides the bar; while it is true, offset updates are ignored so
     * they cannot bring the bar back.
     */
    private var isShowingMatchingGuideView = false
    /**
     * Resolved the first time init uses it, in the activity's ViewModelStore, so other screens of
     * the same activity share this instance.
     */
    private val mMatchChangedViewModel: MatchChangedViewModel by lazy {
        ViewModelProvider(
            fragment.activity as FragmentActivity
        ).get(MatchChangedViewModel::class.java)
    }
    private val mMatchMainViewModel: MatchMainViewModel by lazy {
        ViewModelProvider(
            fragment.activity as FragmentActivity
        ).get(MatchMainViewModel::class.java)
    }

    init {
        // Registers so that changeTopNavVisible receives FindNavSubTabVisibleChangeEvent on the
        // main thread.
        EventBus.getDefault().register(this)
        mMatchChangedViewModel.mTabTranslationOffset.observe(fragment, Observer {
            offsetTabTranslationY(it)
        })
        mMatchMainViewModel.mTopicListExpandedState.observe(fragment, Observer {
            // Swiping between pages is off while the topic list is expanded.
            containerView!!.findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = !it
        })
        mMatchChangedViewModel.mTopicTagTranslationOffset.observe(fragment, Observer {
            // When the list is expanded and the offset returns to 0, this update is skipped so the
            // bar keeps the state the expanded-state observer set.
            if (mMatchMainViewModel.mTopicListExpandedState.value == true
                && it == 0F
            ) {
                return@Observer
            }
            offsetTabTranslationY(it)
            // Every offset that gets this far also turns off swiping.
            containerView!!.findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled =
                false
        })
        mMatchMainViewModel.mTopicListExpandedState.observe(fragment, Observer {
            // A NaN offset keeps the bar visible whatever the expanded state is.
            if (mMatchChangedViewModel.mTopicTagTranslationOffset.value?.isNaN() == true) {
                containerView!!.findViewById<ConstraintLayout>(R.id.cl_scene_root).visibility =
                    View.VISIBLE
                return@Observer
            }
            containerView!!.findViewById<ConstraintLayout>(R.id.cl_scene_root).visibility =
                if (it) View.GONE else View.VISIBLE
        })
    }


    private fun offsetTabTranslationY(offset: Float) {
        if (isShowingMatchingGuideView) {
            return
        }
        // For example, offset 0.25 gives a target of 0.5, so the bar's alpha is 0.5 and it moves
        // up 5dp; an offset of 0.5 or more clamps the target to 1, so alpha is 0 and the bar is
        // GONE.
        var targetAlpha = offset * 2
        if (targetAlpha > 1F) {
            targetAlpha = 1F
        }
        if (targetAlpha.isNaN()) {
            targetAlpha = 0F
        }
        var windowSafeOffset = offset
        // A NaN offset is treated as 0: no shift, and with the target also set to 0 the bar is
        // fully opaque.
        if (windowSafeOffset.isNaN()) {
            windowSafeOffset = 0F
        }
        containerView!!.findViewById<ConstraintLayout>(R.id.cl_scene_root).translationY =
            -ShowUtils.dp2px(fragment.context, 20f) * windowSafeOffset
        containerView!!.findViewById<ConstraintLayout>(R.id.cl_scene_root).visibility =
            if (1 - targetAlpha != 0F) View.VISIBLE else View.GONE
        containerView!!.findViewById<ConstraintLayout>(R.id.cl_scene_root).alpha =
            1 - targetAlpha
    }

    /**
     * 控制首页topBar的显示隐藏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeTopNavVisible(event: FindNavSubTabVisibleChangeEvent) {
        // Status 102 keeps the bar hidden even when the event asks to show it.
        val isStatus102 = mMatchMainViewModel.mCurrentStatus.value == 102
        isShowingMatchingGuideView = !event.isShow
        containerView!!.findViewById<ConstraintLayout>(R.id.cl_scene_root).visibility =
            if (event.isShow && !isStatus102) View.VISIBLE else View.GONE
        // Swiping stays off while the event keeps the bar hidden.
        containerView!!.findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = !isShowingMatchingGuideView
    }
}
