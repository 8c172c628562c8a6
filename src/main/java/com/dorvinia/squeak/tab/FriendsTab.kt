/*
 * Supplies the friends navigation tab, shown only when NavTabPageManager.isDisplayFriendList is
 * true; it shares the tab_friends.json default animation path with ContactTab and keeps the same
 * up-animation and current-animation state.
 */
package com.dorvinia.squeak.tab

import androidx.fragment.app.Fragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.INavTab
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabType
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil.UserService
import com.dorvinia.squeak.common.base.views.TabView.Tab

class FriendsTab :
    INavTab {

    override fun isValid(): Boolean {
        return NavTabPageManager.isDisplayFriendList
    }

    /**
     * Each read builds a new Tab that starts on defaultLottie, not on currentLottie.
     */
    override val tab: Tab
        get() = Tab()
            .setLottieName(defaultLottie)
            .setText("")
            .setTextSize(10)
    override val fragment: Fragment
        get() = UserService.module.getFriendsPageFragment()

    override fun tabType(): NavTabType {
        return NavTabType.FRIEND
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
     * Initialized from the getter-backed defaultLottie, which needs no earlier field to be set.
     */
    var currentLottie:String = defaultLottie
}
