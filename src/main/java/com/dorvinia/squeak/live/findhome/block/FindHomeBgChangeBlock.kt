/*
 * Records which way the home page is being swiped and controls whether the user can page the
 * ViewPager2. At construction it observes mScrollOrientation on the activity-scoped
 * MatchMainViewModel. Paging is enabled only while orientation is -1 and position is 0. Each
 * offset passed to changeBackground is compared with the previous one to set isMoveToLeft.
 */
package com.dorvinia.squeak.live.findhome.block

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.squeak.common.base.viewmodel.MatchChangedViewModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.findhome.bean.BgAlphaChange
import com.dorvinia.squeak.live.findhome.views.fragment.FindHomeFragment
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import kotlinx.android.extensions.LayoutContainer

class FindHomeBgChangeBlock(private val fragment: FindHomeFragment, override val containerView: View?)
    : BaseBlock(fragment), LayoutContainer {

    private var isMoveToLeft = false
    private var hasNetBgUrl = false
    private var mBackgroundRes: Any? = null

    /**
     * Scoped to the hosting activity, so this block shares the instance with anything else that
     * asks the same activity for it.
     */
    private val mMatchMainViewModel: MatchMainViewModel by lazy {
        ViewModelProvider(fragment.activity as FragmentActivity).get(MatchMainViewModel::class.java)
    }

    private val mMatchChangedViewModel: MatchChangedViewModel by lazy {
        ViewModelProvider(fragment.activity as FragmentActivity).get(MatchChangedViewModel::class.java)
    }

    init {
        // Paging is only allowed while at the first page with orientation -1
        mMatchMainViewModel.mScrollOrientation.observe(fragment) { scrollOrientation ->
            containerView!!.findViewById<ViewPager2>(R.id.view_pager).isUserInputEnabled = scrollOrientation.orientation == -1 && scrollOrientation.position == 0
        }
    }

    /**
     * Starts at -1, so the first non-zero offset is compared against -1. For example, 0.3 gives -1
     * > 0.3, which is false, so the block is not moving left.
     */
    private var lastOffset = -1f

    fun changeBackground(bgAlphaChange: BgAlphaChange) {
        // A zero offset keeps the previous direction but is still stored. After a 0, the next
        // offset 0.4 compares 0 > 0.4, which is false.
        if (bgAlphaChange.offset != 0f) isMoveToLeft = lastOffset > bgAlphaChange.offset

        lastOffset = bgAlphaChange.offset
    }

    private fun showMatchBackground() {
    }

}
