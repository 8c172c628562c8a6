/*
 * Contract for one navigation tab: its type, its fragment, its tab view and whether it is valid.
 */
package com.dorvinia.squeak.common.base.manager.NavTabPage

import androidx.fragment.app.Fragment

import com.dorvinia.squeak.common.base.views.TabView

interface INavTab {

    fun tabType(): NavTabType

    val fragment: Fragment

    val tab: TabView.Tab

    fun isValid(): Boolean
}
