/*
 * Supplies the PAIR navigation tab with the tab_pair.json animation and a ContentFragment, but
 * isValid returns false on every call.
 */
package com.dorvinia.squeak.tab

import androidx.fragment.app.Fragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.INavTab
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabType
import com.dorvinia.squeak.common.base.views.TabView.Tab
import com.dorvinia.squeak.views.fragments.ContentFragment

class PairTab : INavTab {
    /**
     * A new ContentFragment is constructed on every read of this property.
     */
    override val fragment: Fragment
        get() = ContentFragment()

    override val tab: Tab
        get() = Tab()
            .setLottieName("tablottie/tab_pair.json")
            .setText("")
            .setTextSize(10)

    override fun tabType(): NavTabType {
        return NavTabType.PAIR
    }

    override fun isValid(): Boolean {
        return false
    }
}
