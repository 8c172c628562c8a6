package com.dorvinia.squeak.usermodule.enjoy.block.enjoylist

import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.usermodule.enjoy.bean.EnjoyBean
import com.dorvinia.squeak.usermodule.enjoy.item.EnjoyListItem

/**
 * Routes list-item clicks back to the owning block. Every handler returns early on a null card, so
 * nothing is logged for it.
 */
class ItemClickListener(private val block: BaseEnjoyListBlock) : EnjoyListItem.onClickListener {
    override fun onClickEnjoy(voiceCard: EnjoyBean?) {
        if (voiceCard == null) {
            return
        }
        ZYUmsAgentUtil.onEvent(
            "EVENT_MATCHUP_FINDFRIEND_LIKE_EACH_OTHER_EXPOSURE",
            "scene", voiceCard.getVoiceType(),
            "toUserId", voiceCard.getUser()?.userId,
            "userType", if (voiceCard.isRecommend) 1 else 0,
            "module", voiceCard.getRecommendType(),
            "source", "likeme"
        )
        // Set before clickEnjoy so the block sees the "likeme" source when it handles the like.
        block.mDialogSource = "likeme"
        block.clickEnjoy(voiceCard)
    }

    override fun onClickHead(voiceCard: EnjoyBean?) {
        if (voiceCard == null) {
            return
        }
        block.fragment?.activity?.let {
            NavActivityUtils.startFriendCenterActivity(it,
                    voiceCard.getUser()!!.userId, 10
            )
        }
        // indexOf gives -1 when the card is no longer in the adapter data, and that -1 is logged
        // as the position.
        val adapterPosition = block.mAdapter.data.indexOf(voiceCard)
        // Remembered on the block as the card whose avatar was tapped last.
        block.mCurrentClickHeadItem = voiceCard
        ZYUmsAgentUtil.onEvent(
            block.provider.getAvatarClickKey(),
            "toUserId", voiceCard.getUser()?.userId,
            "userType", if (voiceCard.isRecommend) 1 else 0,
            "position", adapterPosition,
            "type", block.getCardType(voiceCard)
        )
    }

    override fun onClickClose(voiceCard: EnjoyBean?) {
        if (voiceCard == null) {
            return
        }
        // The block handles the pass first, then the click event is logged.
        block.clickNext(voiceCard)
        ZYUmsAgentUtil.onEvent(
            "EVENT_PUBLIC_FRIENDHOME_PASS_CLICK",
            "toUserId", voiceCard.getUser()?.userId,
            "userType", if (voiceCard.isRecommend) 1 else 0,
            "source", "likeme"
        )
    }
}
