/*
 * Binds an incoming IM5 text message to a chat row. After the shared time, portrait, name and tag
 * display, the text is probed for a URL: a URL message shows only its host in chat_link_msg and
 * opens through ChatClickUrlModel, while any other text fills chat_msg, where a share link found
 * inside it gets a coloured span that hands the link to OnClickGroupInviteListener. The sender's
 * avatar box comes next, then, when the row may show the other side's bubble, their bubble image
 * loaded as a nine-patch background. Any exception is logged, and the views already set stay as
 * they are.
 */
package com.dorvinia.squeak.im.im.view.items

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.model.IM5TextMessage
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.ninepatch.NinePatchBuilder
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.models.ChatUserModel
import com.dorvinia.squeak.im.im.utils.ChatMessageShowUtil
import com.dorvinia.squeak.im.im.utils.ChatMessageUrlUtil
import com.dorvinia.squeak.im.im.utils.MessageUtils
import com.dorvinia.squeak.im.im.view.model.ChatClickUrlModel
import java.lang.ref.WeakReference
import java.net.URL

/**
 * Description:接收的文本布局。Mirrors ChatSendTextItemModel for the other side: the sender's
 * portrait (cached user first, then the message's user info), the name and role tag in groups, a
 * plain link shown by its host, and a shared invite link inside the text made clickable.
 */
class ChatReceiveTextItemModel(
    parent: ViewGroup?,
    viewType: Int,
    private val mUserModel: ChatUserModel?,
    private val mOnReceiveTextItemListener: OnReceiveTextItemListener?,
    private val mIsShowOtherBubble: Boolean,
    private val mOnClickGroupInviteListener: OnClickGroupInviteListener?,
    private val targetID: Long = 0L
) : BaseItemModel<ChatMessage>(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.item_receive_party_text
    }

    override fun setData(chatMessage: ChatMessage?) {
        try {
            // A null item throws here; the outer catch logs it, so nothing is bound for that row.
            val msg = chatMessage!!.msg
            // Content that is not an IM5TextMessage returns before any view is touched, so the row
            // keeps whatever it showed before.
            val msgContent = msg.content as? IM5TextMessage ?: return
            // A null text becomes an empty string, so the URL probes and indexOf below always get
            // a non-null string.
            val text = msgContent.text ?: ""

            ChatMessageShowUtil.displayCommon(
                getView(R.id.chat_time), getView(R.id.friend_portrait),
                getView(R.id.tvUserName), getView(R.id.tvTag), chatMessage, null, ""
            )
            addOnClickListener(R.id.friend_portrait)

            var url: URL? = null
            // A failure while parsing a URL is swallowed and counts as no URL, so the message
            // falls back to the plain-text branch.
            try {
                url = ChatMessageUrlUtil.getUrlFromString(text)
            } catch (e: Exception) {
            }
            val tvChatMsg: TextView = getView(R.id.chat_msg)
            val tvChatLinkMsg: TextView = getView(R.id.chat_link_msg)
            // The same source string ("groupIm" for group conversations, "im" otherwise) is passed
            // twice to onClickUrl.
            val viewSource = if (msg.conversationType == IM5ConversationType.GROUP) "groupIm" else "im"
            if (url != null) {
                // 链接消息：只显示域名，点开走 ChatClickUrlModel
                setGone(R.id.chat_link_msg, true)
                setGone(R.id.chat_msg, false)
                tvChatLinkMsg.setTextColor(ResUtil.getColor(R.color.color_0079ff))
                tvChatLinkMsg.text = url.host
                addOnLongClickListener(R.id.chat_link_msg)
                tvChatLinkMsg.setOnClickListener {
                    // The whole message text is passed, not just the host shown, together with the
                    // conversation's targetId and the constructor's targetID, which is 0 when not
                    // given.
                    ChatClickUrlModel().onClickUrl(context, text, viewSource, msg.targetId, viewSource, targetID, false)
                }
            } else {
                setGone(R.id.chat_link_msg, false)
                setGone(R.id.chat_msg, true)
                tvChatMsg.text = text
                addOnLongClickListener(R.id.chat_msg)
                addOnClickListener(R.id.chat_msg)
                // 群邀请链接：链接部分可点，交给 OnClickGroupInviteListener
                val shareUrl: String? = ChatMessageUrlUtil.getUrlTextFromStringText(text)
                if (!TextUtils.isNullOrEmpty(shareUrl)) {
                    val start = text.indexOf(shareUrl!!)
                    if (start >= 0) {
                        val spannable = SpannableString(text)
                        spannable.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                mOnClickGroupInviteListener?.onClickGroupInvite(shareUrl)
                            }
                        }, start, start + shareUrl.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannable.setSpan(ForegroundColorSpan(ResUtil.getColor(R.color.color_0079ff)), start,
                            start + shareUrl.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // Without LinkMovementMethod the TextView would not pass taps on to the
                        // ClickableSpan.
                        tvChatMsg.movementMethod = LinkMovementMethod.getInstance()
                        tvChatMsg.text = spannable
                    }
                }
            }

            // 对方的头像框
            val avatarBox = MessageUtils.hasAvatarBox(msg)
            val ivAvatarBox: View? = getView(R.id.IvAvatarBox)
            if (avatarBox != null && !TextUtils.isEmpty(avatarBox.effectImg)) {
                // A missing or non-numeric sender id skips the render.
                msg.fromId?.toLongOrNull()?.let {
                    AvatarBoxManager.renderAvatarBox(it, WeakReference(getView<ViewGroup>(R.id.clContent)), avatarBox.effectImg)
                }
            } else {
                ivAvatarBox?.visibility = View.GONE
            }
            // 对方的聊天气泡：会话开启了气泡显示时，用对方佩戴的气泡图做九宫格背景
            val clContent: ConstraintLayout = getView(R.id.clContent)
            val bubble = MessageUtils.hasCommentBubble(msg)
            if (mIsShowOtherBubble && bubble != null && !TextUtils.isEmpty(bubble.effectImg)) {
                // The load is asynchronous, so the background is applied in onResourceReady after
                // setData has returned.
                Glide.with(context).asBitmap().load(bubble.effectImg).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            val bitmap = ViewUtils.convert(resource, resource.width, resource.height)
                            // Only a 2-pixel strip through the centre stretches on each axis, so
                            // corners and edges keep their size. Example: for a 120×80 bitmap, x
                            // stretches in 60..62 and y in 40..42.
                            val ninePatch = NinePatchBuilder(clContent.resources, bitmap)
                                .addXRegionPoints(bitmap.width / 2, bitmap.width / 2 + 2)
                                .addYRegionPoints(bitmap.height / 2, bitmap.height / 2 + 2).build()
                            // An auto-mirrored drawable is flipped when the layout direction is
                            // right-to-left.
                            ninePatch.isAutoMirrored = true
                            clContent.background = ninePatch
                            // The text views' own backgrounds are cleared so that only the bubble
                            // image shows behind the message.
                            tvChatMsg.background = null
                            tvChatLinkMsg.background = null
                        } catch (e: Exception) {
                            Logz.e(e)
                        }
                    }

                    // No resource is held by this target, so there is nothing to release when the
                    // load is cleared.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
            } else {
                clContent.background = null
            }
        } catch (e: Exception) {
            Logz.e(e)
        }
    }

    interface OnReceiveTextItemListener {
        fun onClickReport()
    }

    /**
     * Called with the extracted share link when its span in the message text is tapped.
     */
    interface OnClickGroupInviteListener {
        fun onClickGroupInvite(url: String)
    }
}
