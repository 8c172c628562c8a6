/*
 * Supplies the always-valid ME navigation tab, pairing the tab_me.json animation with the user
 * module's user center fragment.
 */
package com.dorvinia.squeak.tab

import androidx.fragment.app.Fragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.INavTab
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabType
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil.UserService
import com.dorvinia.squeak.common.base.views.TabView.Tab

class UserCenterTab :
    INavTab {
    override val tab: Tab
        get() = Tab()
            .setLottieName("tablottie/tab_me.json")
            .setText("")
            .setTextSize(10)

    /**
     * Fetched from UserService.module on each read rather than cached in this class.
     */
    override val fragment: Fragment
        get() = UserService.module.getUserCenterFragment()

    override fun tabType(): NavTabType {
        return NavTabType.ME
    }

    override fun isValid(): Boolean {
        return true
    }
}
