/*
 * Supplies the always-valid chat navigation tab, pairing the tab_chat.json animation with the
 * conversation list fragment from the IM module.
 */
package com.dorvinia.squeak.tab

import androidx.fragment.app.Fragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.INavTab
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabType
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil.IMService
import com.dorvinia.squeak.common.base.views.TabView.Tab

class MainChatTab :
    INavTab {
    override val tab: Tab
        get() = Tab()
            .setLottieName("tablottie/tab_chat.json")
            .setText("")
            .setTextSize(10)
    /**
     * Calls the module on each read, so whether the same fragment instance comes back depends on
     * that module.
     */
    override val fragment: Fragment
    get() = IMService.module.getConversationListFragment()

    override fun tabType(): NavTabType {
        return NavTabType.CHAT
    }

    override fun isValid(): Boolean {
        return true
    }
}
