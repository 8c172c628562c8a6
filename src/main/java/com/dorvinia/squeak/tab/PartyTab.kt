/*
 * Supplies the party-room navigation tab, using the tab_room.json animation and the live module's
 * party list fragment, with validity delegated to NavTabPageManager.isDisplayParty().
 */
package com.dorvinia.squeak.tab

import androidx.fragment.app.Fragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.INavTab
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabType
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil.LiveService
import com.dorvinia.squeak.common.base.views.TabView.Tab

class PartyTab :
    INavTab {

    /**
     * Unlike the property flags read in FindTab and FriendsTab, this calls a manager function each
     * time it is asked.
     */
    override fun isValid(): Boolean {
        return NavTabPageManager.isDisplayParty()
    }

    override val tab: Tab
        get() = Tab()
            .setLottieName("tablottie/tab_room.json")
            .setText("")
            .setTextSize(10)
    override val fragment: Fragment
        get() = LiveService.module.getPartyListFragment()

    override fun tabType(): NavTabType {
        return NavTabType.PARTY
    }

}
