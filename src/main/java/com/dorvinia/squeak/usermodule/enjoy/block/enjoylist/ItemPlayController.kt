package com.dorvinia.squeak.usermodule.enjoy.block.enjoylist

import com.dorvinia.squeak.usermodule.enjoy.item.EnjoyListItem

class ItemPlayController(private val block: BaseEnjoyListBlock) : EnjoyListItem.PlayController {

    override fun getPlayingCardId(): Long {
        // -1 means no card is currently playing.
        return block.mCurrentPlayingItem?.voiceId ?: -1
    }

    override fun getFrom(): Int {
        return block.provider.getFromPage()
    }

    override fun getTab(): Int {
        return block.getTabStyle()
    }

}
