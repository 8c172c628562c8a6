/*
 * Forwards find-home sub-tab clicks and search-entrance clicks to LiveTracker events. The
 * lifecycle overrides only defer to the base block.
 */
package com.dorvinia.squeak.live.findhome.block

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.live.common.utils.LiveTracker
import com.dorvinia.squeak.live.findhome.bean.TopNavTab
import com.dorvinia.squeak.live.findhome.views.fragment.FindHomeFragment

class FindTrackerBlock(fragment: FindHomeFragment, containerView: View)
    : BaseBlockWithLayout(fragment, containerView) {

    /**
     * The caller passes the tapped tab's page type, and that type is posted as the event.
     */
    fun onClickNavTab(type: TopNavTab.PageType) {
        LiveTracker.postFindSubTabClickEvent(type)
    }

    fun onClickSearchEntrance() {
        LiveTracker.postSearchEntranceClickEvent()
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
    }

    override fun onPause() {
        super.onPause()
    }

}
