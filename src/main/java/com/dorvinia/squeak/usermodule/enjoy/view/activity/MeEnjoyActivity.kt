/*
 * Supplies the title and the two list pages for the screen routed at "/MeEnjoyActivity", and
 * reuses BaseEnjoyActivity for the layout, tabs and bean counter. It also logs an entrance event
 * each time the activity is created. Both pages are MeEnjoyListFragment instances that differ only
 * in the page constant.
 */
package com.dorvinia.squeak.usermodule.enjoy.view.activity

import android.os.Bundle
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.enjoy.view.base.BaseEnjoyActivity
import com.dorvinia.squeak.usermodule.enjoy.view.base.BaseEnjoyListFragment
import com.dorvinia.squeak.usermodule.enjoy.view.fragment.MeEnjoyListFragment
import kotlinx.android.synthetic.main.activity_enjoy.*

/**
 * 我喜欢的人ui
 */
@RouteNode(path = "/MeEnjoyActivity")
class MeEnjoyActivity : BaseEnjoyActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logged after super.onCreate, so the base setup has already run. A recreation, such as
        // after a configuration change, logs the event again.
        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_MELIKED_ENTRANCE_CLICK")
    }

    override fun setTitle() {
        tvTitle.text = resources.getString(R.string.我喜欢的人)
    }

    // Same order rule as the base activity's tab mapping: ENJOY_ME_PAGE at index 0, ME_ENJOY_PAGE
    // at index 1.
    override fun getFragments(): Array<BaseEnjoyListFragment> {
        return arrayOf(
                MeEnjoyListFragment.newInstance(BaseEnjoyListFragment.ENJOY_ME_PAGE),
                MeEnjoyListFragment.newInstance(BaseEnjoyListFragment.ME_ENJOY_PAGE)
        )
    }
}
