/*
 * Supplies the title and the two list pages for the screen routed at "/likemeList".
 * BaseEnjoyActivity builds the tabs and bean counter, and calls both methods during its own setup.
 * The two pages are EnjoyMeListFragment instances that differ only in the page constant passed in.
 */
package com.dorvinia.squeak.usermodule.enjoy.view.activity

import android.os.Bundle
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.enjoy.view.base.BaseEnjoyActivity
import com.dorvinia.squeak.usermodule.enjoy.view.base.BaseEnjoyListFragment
import com.dorvinia.squeak.usermodule.enjoy.view.fragment.EnjoyMeListFragment
import kotlinx.android.synthetic.main.activity_enjoy.*

/**
 * 喜欢我的人ui
 */
@RouteNode(path = "/likemeList")
class EnjoyMeActivity : BaseEnjoyActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun setTitle() {
        tvTitle.text = resources.getString(R.string.喜欢我的人)
    }

    // Index 0 must stay ENJOY_ME_PAGE and index 1 ME_ENJOY_PAGE, because the base activity maps
    // that constant to tab 0 or 1.
    override fun getFragments(): Array<BaseEnjoyListFragment> {
        return arrayOf(
                EnjoyMeListFragment.newInstance(BaseEnjoyListFragment.ENJOY_ME_PAGE),
                EnjoyMeListFragment.newInstance(BaseEnjoyListFragment.ME_ENJOY_PAGE)
        )
    }
}
