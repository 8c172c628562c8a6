/*
 * Binds conversation entries into rows of a slide-scroll mini chat bar, and every entry uses the
 * same layout. setData chooses between a message row and an empty-text row based on the entry's
 * userId. For a received message, the sender label comes from UserManager when that user is known;
 * otherwise it is taken from the message text before the first colon. In both cases a leading
 * "nickname:" prefix is stripped from the shown content. The user's own messages are labelled with
 * the current user's nickname and shown unchanged.
 */
package com.dorvinia.squeak.live.groupspace.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.zentezo.im5.sdk.message.IM5Message
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.squeak.common.base.bean.im.ExtSimpleConversation
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.common.base.view.slideup.SlideScrollAdapter
import com.dorvinia.squeak.live.R

/**
 * Adapter for ExtSimpleConversation rows; the base SlideScrollAdapter calls createViewCacheByType,
 * getViewType and setData to build and bind each item.
 */
class MiniChatBarSlideScrollAdapter(context: Context) : SlideScrollAdapter<ExtSimpleConversation>(context) {

    companion object {
        const val VIEWTYPE_NORMAL = 0
    }

    /**
     * Maps each view type to a layout; only VIEWTYPE_NORMAL is registered, which matches
     * getViewType returning it for every bean.
     */
    override fun createViewCacheByType(): MutableMap<Int, Int> {
        return HashMap<Int, Int>().apply {
            put(VIEWTYPE_NORMAL, R.layout.live_groupspace_mini_chat_bar_item)
        }
    }

    override fun setData(bean: ExtSimpleConversation?, layout: View) {
        val viewGroup = layout.findViewById<Group>(R.id.viewGroup)
        val ivHeader = layout.findViewById<ImageView>(R.id.ivHeader)
        val tvUserName = layout.findViewById<TextView>(R.id.tvUserName)
        val tvChatContent = layout.findViewById<TextView>(R.id.tvChatContent)
        val tvEmptyText = layout.findViewById<TextView>(R.id.tvEmptyText)
        // A null bean leaves the layout untouched, so a reused view keeps whatever the previous
        // binding set.
        bean?.let {
            // Only a positive userId counts as a real message; zero or negative shows the
            // empty-text row instead.
            if(bean.userId>0) {
                //我自己的消息和收到的消息
                viewGroup.setVisible()
                tvEmptyText.setGone()
                // The avatar comes from the message's own userInfo, not from UserManager, so it is
                // shown even when the sender lookup below fails.
                val userInfo = (bean.imMessage as IM5Message).userInfo
                LZImageLoader.getInstance().displayImage(
                    userInfo.portraitURL,
                    ivHeader,
                    ImageOptionsModel.mCircleImageOptions
                )
                if (bean.direction == ExtSimpleConversation.DIRECTION_RECEIVE) {
                    val user = UserManager.getUserByUid(bean.userId)
                    if (user != null) {
                        tvUserName.text =
                            context.getString(R.string.xxx用户名, user.nickname)
                        //去除消息（群聊消息）前面的nickname
                        bean.content?.let { content ->
                            if (content.indexOf(user.nickname + ":") >= 0) {
                                // Drops the first nickname.length + 1 characters, e.g. nickname
                                // "Amy" and content "Amy:hi" gives "hi".
                                tvChatContent.text =
                                    content.subSequence(user.nickname.length + 1, content.length)
                            } else {
                                tvChatContent.text =
                                    content
                            }
                        }
                    } else {
                        //先通过协议或得nickname
                        bean.content?.let { content ->
                            val indexOfNickname = content.indexOf(":")
                            // The nickname is everything before the first colon, e.g. "Bob:hello"
                            // gives label "Bob" and content "hello".
                            val nickname = content.subSequence(0, indexOfNickname)
                            tvUserName.text = context.getString(R.string.xxx用户名, nickname)
                            // Because the nickname is the text up to the first colon, "nickname:"
                            // is the start of the content, so this match is found at index 0.
                            if (content.indexOf("$nickname:") >= 0) {
                                tvChatContent.text =
                                    content.subSequence(indexOfNickname + 1, content.length)
                            } else {
                                tvChatContent.text =
                                    content
                            }
                        }
                    }
                } else {
                    //我自己的消息
                    val mineUserInfo = UserManager.getMineUserInfo()
                    // If the user's own info is unavailable, tvUserName keeps the text it had
                    // before.
                    if (mineUserInfo != null) {
                        tvUserName.text =
                            context.getString(R.string.xxx用户名, mineUserInfo.nickname)
                    }
                    // The user's own messages are shown without prefix stripping.
                    tvChatContent.text = bean.content
                }
            }else {
                //空消息
                viewGroup.setGone()
               tvEmptyText.setVisible()
            }
        }
    }

    override fun getViewType(bean: ExtSimpleConversation?): Int {
        return VIEWTYPE_NORMAL
    }


}
