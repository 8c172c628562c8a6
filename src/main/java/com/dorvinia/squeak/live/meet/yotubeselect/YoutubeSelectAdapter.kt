/*
 * Supplies ViewPager2 pages from a fixed fragment list. Position n returns fragmentList[n], and
 * the page count equals the list size.
 */
package com.dorvinia.squeak.live.meet.yotubeselect

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class YoutubeSelectAdapter(val fragmentList: List<Fragment>, val fm: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fm, lifecycle) {
    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }
}
