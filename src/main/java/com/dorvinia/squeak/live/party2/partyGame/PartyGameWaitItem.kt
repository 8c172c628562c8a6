/*
 * A list item model that inflates the waiting-game layout and binds nothing from its bean, so each
 * row shows only that static layout.
 */
package com.dorvinia.squeak.live.party2.partyGame

import android.view.ViewGroup

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party2.partyGame.bean.PartyGameBean

class PartyGameWaitItem(parent: ViewGroup?, viewType: Int) :
    BaseItemModel<PartyGameBean>(parent, viewType) {
    override fun setItemLayoutRes(): Int {
        return R.layout.item_layout_game_wait
    }

    override fun setData(partyGameBean: PartyGameBean) {
    }


}
