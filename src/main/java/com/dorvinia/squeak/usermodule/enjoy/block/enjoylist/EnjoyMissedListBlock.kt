/*
 * Supplies the missed-tab settings to BaseEnjoyListBlock: tab style 2, a log tag, the
 * EnjoyMissedListViewModel and a card type for each item.
 */
package com.dorvinia.squeak.usermodule.enjoy.block.enjoylist

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.dorvinia.squeak.usermodule.enjoy.bean.EnjoyBean
import com.dorvinia.squeak.usermodule.enjoy.viewmodel.BaseEnjoyListViewModel
import com.dorvinia.squeak.usermodule.enjoy.viewmodel.EnjoyMissedListViewModel

import kotlinx.android.extensions.LayoutContainer

class EnjoyMissedListBlock(
    fragment: Fragment,
    override val containerView: View,
    override val provider: BaseEnjoyListBlock.EnjoyListBlockProvider
) : BaseEnjoyListBlock(fragment, containerView, provider), LayoutContainer {

    init {
        // This runs after this class's overriding containerView and provider are assigned; read
        // from the base constructor, those backing fields would still be null.
        initBlock()
    }

    override fun getTabStyle(): Int = 2
    override fun getLogTag(): String
        = "EnjoyListBlock " + if (provider.fromPage == 1) {
            "-喜欢的我"
        } else {
            "-我的喜欢-错过Tab "
        }

    override fun getEnjoyListViewModel(): BaseEnjoyListViewModel {
        // A ViewModelProvider scoped to the fragment returns the same instance on every call
        // within that fragment.
        return ViewModelProvider(fragment).get(EnjoyMissedListViewModel::class.java)
    }

    override fun getCardType(enjoyBean: EnjoyBean): String = if (enjoyBean.isFindedMissUser) {
        "findmiss"
    } else {
        "missed"
    }

}
