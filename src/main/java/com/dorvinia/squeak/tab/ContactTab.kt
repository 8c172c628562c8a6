/*
 * Supplies the contact navigation tab: a Tab rebuilt on each read, the user module's contact home
 * fragment, the CONTACT type, and an isValid that is always true, plus default and up animation
 * paths with mutable current-animation state.
 */
package com.dorvinia.squeak.tab

import androidx.fragment.app.Fragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.INavTab
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabType
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil.UserService
import com.dorvinia.squeak.common.base.views.TabView.Tab

class ContactTab :
    INavTab {

    override val tab: Tab
        get() = Tab()
            .setLottieName(defaultLottie)
            .setText("")
            .setTextSize(10)
    override val fragment: Fragment
        get() = UserService.module.getContactHomeFragment()

    override fun tabType(): NavTabType {
        return NavTabType.CONTACT
    }

    override fun isValid(): Boolean {
        return true
    }

    val defaultLottie: String
        get() {
            return "tablottie/tab_friends.json"
        }

    var isChangeToDefault: Boolean = false

    val upLottie: String
        get() {
            return "tablottie/tab_up.json"
        }

    /**
     * defaultLottie is a getter with no backing field, so reading it here works whatever the
     * declaration order.
     */
    var currentLottie:String = defaultLottie
}
