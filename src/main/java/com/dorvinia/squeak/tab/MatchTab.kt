/*
 * Supplies the always-valid MATCH navigation tab, using the tab_voice_match.json animation and the
 * live module's match fragment.
 */
package com.dorvinia.squeak.tab

import androidx.fragment.app.Fragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.INavTab
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabType
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil.LiveService
import com.dorvinia.squeak.common.base.views.TabView.Tab

class MatchTab :
    INavTab {
    /**
     * A custom getter, so each read constructs and configures a fresh Tab rather than reusing one.
     */
    override val tab: Tab
        get() = Tab()
            .setLottieName("tablottie/tab_voice_match.json")
            .setText("")
            .setTextSize(10)
    override val fragment: Fragment
    get() = LiveService.module.getMatchFragment()

    override fun tabType(): NavTabType {
        return NavTabType.MATCH
    }

    override fun isValid(): Boolean {
        return true
    }
}
