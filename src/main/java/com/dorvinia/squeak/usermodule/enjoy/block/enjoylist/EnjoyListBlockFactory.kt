/*
 * Maps a tab number to a list block: 1 gives the pending block, 2 the missed block, and any other
 * value falls back to the pending block.
 */
package com.dorvinia.squeak.usermodule.enjoy.block.enjoylist

import android.view.View

import androidx.fragment.app.Fragment

class EnjoyListBlockFactory {
    fun getEnjoyListBlock(
        tabType: Int,
        fragment: Fragment,
        rootView: View,
        provider: BaseEnjoyListBlock.EnjoyListBlockProvider
    ): BaseEnjoyListBlock {
        return when (tabType) {
            1 -> EnjoyPendingListBlock(fragment, rootView, provider)
            2 -> EnjoyMissedListBlock(fragment, rootView, provider)
            else -> EnjoyPendingListBlock(fragment, rootView, provider)
        }
    }
}
