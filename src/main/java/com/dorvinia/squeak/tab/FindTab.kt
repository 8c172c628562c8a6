/*
 * Supplies the discover navigation tab, whose presence hinges on
 * NavTabPageManager.isShowFindPageTab; the Tab and the live module's find home fragment are
 * fetched anew on each property read.
 */
package com.dorvinia.squeak.tab

import androidx.fragment.app.Fragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.INavTab
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabType
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil.LiveService
import com.dorvinia.squeak.common.base.views.TabView.Tab

class FindTab :
    INavTab {

    /**
     * Reads the manager flag on every call, so the result follows that flag's current value.
     */
    override fun isValid(): Boolean {
        return NavTabPageManager.isShowFindPageTab
    }

    override val tab: Tab
        get() = Tab()
            .setLottieName("tablottie/tab_discover.json")
            .setText("")
            .setTextSize(10)
    override val fragment: Fragment
        get() = LiveService.module.findHomeFragment

    override fun tabType(): NavTabType {
        return NavTabType.FIND
    }
}
