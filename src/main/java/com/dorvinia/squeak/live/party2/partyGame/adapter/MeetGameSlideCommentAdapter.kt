/*
 * Feeds party comments into a sliding comment list, using the same itemType-to-layout scheme as
 * the game comment adapter but with a wider set of codes. getViewType filters the itemType against
 * the accepted codes, createViewCacheByType gives the layout for each, and setData fills text
 * fields for the plain, notice, user-tip and invite codes. It has no game animation or result
 * handling.
 */
package com.dorvinia.squeak.live.party2.partyGame.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.dorvinia.squeak.common.base.view.slideup.SlideScrollAdapter
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean

class MeetGameSlideCommentAdapter(context: Context?) : SlideScrollAdapter<PartyCommentBean>(context) {

    /**
     * Beyond the game adapter's map, 9 and 12 reuse the normal-text layout, 10 and 11 get share
     * layouts, and 255 gets the invite-friends layout.
     */
    override fun createViewCacheByType(): MutableMap<Int, Int> {
        return hashMapOf(
            Pair(0, R.layout.layout_comment_mini_normal_text),
            Pair(9, R.layout.layout_comment_mini_normal_text),
            Pair(6, R.layout.layout_comment_mini_game),
            Pair(17, R.layout.layout_comment_mini_sys_text),
            Pair(2, R.layout.layout_comment_mini_sys_text),
            Pair(7, R.layout.layout_comment_mini_sys_text),
            Pair(5, R.layout.layout_comment_mini_user_text),
            Pair(3, R.layout.layout_comment_mini_user_text),
            Pair(256, R.layout.layout_comment_mini_unsupport_text),
            Pair(10, R.layout.layout_comment_mini_normal_text_group_share),
            Pair(11, R.layout.layout_comment_mini_normal_text_game_share),
            Pair(12, R.layout.layout_comment_mini_normal_text),
            Pair(255, R.layout.layout_comment_mini_invite_friends)
        )
    }

    /**
     * Same filter as the game adapter with 10, 11, 12 and 255 added; a null bean or any other
     * itemType, such as 4, gives 256.
     */
    override fun getViewType(bean: PartyCommentBean?): Int {
        return bean?.run {
            if (bean.itemType == 0
                || bean.itemType == 6
                || bean.itemType == 9
                || bean.itemType == 17
                || bean.itemType == 2
                || bean.itemType == 7
                || bean.itemType == 5
                || bean.itemType == 3
                || bean.itemType == 11
                || bean.itemType == 10
                || bean.itemType == 12
                || bean.itemType == 255
            ) bean.itemType
            else 256
        } ?: 256
    }


    /**
     * Lint's CutPasteId check is silenced because several branches look up the same view ids in
     * different layouts.
     */
    @SuppressLint("CutPasteId")
    override fun setData(bean: PartyCommentBean?, view: View?) {
        view?.let {
            bean?.let {
                val viewType = getViewType(it)
                // Codes without a branch here, such as 6, 10, 11 and 256, return without touching
                // the inflated layout.
                when (viewType) {
                    0, 9 -> {
                        val tvName = view.findViewById<TextView>(R.id.tvUserName)
                        tvName.text = it.commentUser?.name
                        val tvComment = view.findViewById<TextView>(R.id.tvComment)
                        tvComment.text = it.content
                    }
                    // Invite notices show only the content, in white.
                    255 -> {
                        val tvComment = view.findViewById<TextView>(R.id.tvComment)
                        tvComment.setTextColor(Color.WHITE)
                        tvComment.text = it.content
                    }
                    3 -> {
                        val tvPartyApplyTip = view.findViewById<TextView>(R.id.tvText)
                        tvPartyApplyTip.setTextColor(Color.WHITE)
                        tvPartyApplyTip.text = it.content
                    }
                    5 -> {
                        val tvPartyApplyTip = view.findViewById<TextView>(R.id.tvText)
                        tvPartyApplyTip.text = it.content
                    }
                    7, 2, 17, 12 -> {
                        val tvSystemMsg = view.findViewById<TextView>(R.id.tvSystemMsg)
                        tvSystemMsg.text = it.content
                    }
                    else -> return
                }
            }

        }
    }
}
