/*
 * Supplies the pending-tab settings to BaseEnjoyListBlock: tab style 1, a log tag, the
 * EnjoyPendingListViewModel and a card type for each item.
 */
package com.dorvinia.squeak.usermodule.enjoy.block.enjoylist

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.dorvinia.squeak.usermodule.enjoy.bean.EnjoyBean
import com.dorvinia.squeak.usermodule.enjoy.viewmodel.BaseEnjoyListViewModel
import com.dorvinia.squeak.usermodule.enjoy.viewmodel.EnjoyPendingListViewModel

import kotlinx.android.extensions.LayoutContainer

class EnjoyPendingListBlock(
    fragment: Fragment,
    override val containerView: View,
    override val provider: BaseEnjoyListBlock.EnjoyListBlockProvider
) : BaseEnjoyListBlock(fragment, containerView, provider), LayoutContainer {

    init {
        initBlock()
    }

    override fun getTabStyle(): Int = 1

    /**
     * When provider.fromPage is 1, the tag gets the same suffix as the missed block; otherwise it
     * names the pending tab.
     */
    override fun getLogTag(): String
        = "EnjoyListBlock " + if (provider.fromPage == 1) {
            "-喜欢的我"
        } else {
            "-我的喜欢-待处理Tab "
        }

    override fun getCardType(enjoyBean: EnjoyBean): String {
        // This check reads isFindMissUser, which is a different flag from the isFindedMissUser
        // read by the missed block.
        return if (enjoyBean.isFindMissUser) {
            "findmiss"
        } else {
            "pending"
        }
    }

    override fun getEnjoyListViewModel(): BaseEnjoyListViewModel {
        // A ViewModelProvider scoped to the fragment returns the same instance on every call
        // within that fragment.
        return ViewModelProvider(fragment).get(EnjoyPendingListViewModel::class.java)
    }
}
