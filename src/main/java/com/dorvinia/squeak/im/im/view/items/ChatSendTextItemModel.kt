/*
 * Fills one list row for a text message the user has sent. The row can show plain text, text with
 * a white underlined part, or only the host of a URL in the message. setData runs once per bind
 * and does all the work inside one try block, so an exception partway logs and leaves the row half
 * updated. Around the text it sets the state icon and the time, and a bubble drawn from the worn
 * decoration image or the default bubble. It also sets the avatar, the avatar frame and the group
 * nickname. Analytics exposure and share-link reports are sent once per message id, using sets
 * shared through ReportManager and IMTracker.
 */
package com.dorvinia.squeak.im.im.view.items

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.MessageStatus
import com.zentezo.im5.sdk.message.model.IM5TextMessage
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.ninepatch.NinePatchBuilder
import com.dorvinia.squeak.base.base.utils.LocaleUtil
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.kt.extention.asColor
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.common.base.utils.kt.extention.setVisible
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.RYMessageUtil
import com.dorvinia.squeak.im.im.log.IMTracker
import com.dorvinia.squeak.im.im.manager.ReportManager
import com.dorvinia.squeak.im.im.utils.ChatMessageShowUtil
import com.dorvinia.squeak.im.im.utils.ChatMessageUrlUtil
import com.dorvinia.squeak.im.im.utils.MessageUtils
import com.dorvinia.squeak.im.im.view.model.ChatClickUrlModel
import com.yuyakaido.android.cardstackview.internal.DisplayUtil

import java.lang.ref.WeakReference
import java.net.URL

import org.json.JSONObject

/**
 * Description:发送的文本布局
 */
class ChatSendTextItemModel(parent: ViewGroup?, viewType: Int, private val targetID: Long = 0L) :
    BaseItemModel<ChatMessage>(parent, viewType) {

    /**
     * Turns a dp count into pixels with the application context, so it needs no view. Every
     * padding value below goes through it.
     */
    fun getDp(dp: Int): Int {
        return DisplayUtil.dpToPx(ApplicationContext.getContext(), dp)
    }

    override fun setItemLayoutRes(): Int {
        return R.layout.item_send_party_text
    }

    /**
     * The nullable argument is unwrapped inside the outer try, so a null row is logged and does
     * not crash. Content that is not an IM5TextMessage returns at once and leaves whatever the
     * reused row showed before.
     */
    override fun setData(chatMessageData: ChatMessage?) {
        try {
            val chatMessage = chatMessageData!!
            val msg = chatMessage.msg
            if (msg.content !is IM5TextMessage) {
                return
            }
            val content = msg.content ?: throw  NullPointerException("null cannot be cast to non-null type com.zentezo.im5.sdk.message.model.IM5TextMessage")
            val msgContent = content as IM5TextMessage

            // Each lookup gives the decoration the sender wears, or null if there is none. The
            // bubble decoration picks the background below, and the avatar one picks the frame.
            val mWearItem = MessageUtils.hasCommentBubble(msg)
            val mWearAvatarItem = MessageUtils.hasAvatarBox(msg)

            var url: URL? = null
            // A parse failure is swallowed and url stays null. Later steps then treat the message
            // as plain text, with no link view.
            try {
                url = ChatMessageUrlUtil.getUrlFromString(msgContent.text)
            } catch (e: Exception) {
            }

            val tvChatLinkMsg: TextView = getView(R.id.chat_link_msg)
            // The extra is parsed as JSON. Styling is used only when both keys are present. Bad
            // JSON lands in the catch and falls back to the raw text.
            if (!TextUtils.isEmpty(msgContent.extra)) {
                try {
                    val jsonExtra = JSONObject(msgContent.extra)
                    if (hasStyleContent(jsonExtra)) {
                        val tvChatMsg: TextView = getView(R.id.chat_msg)
                        val styleContent = jsonExtra.getString("styleContent")
                        val contentText = getStyleContentSpannableString(msgContent.text, styleContent)
                        tvChatMsg.run {
                            // LinkMovementMethod is needed so spans inside the text react to
                            // touch. The click listener below passes taps on the message to the
                            // adapter.
                            movementMethod = LinkMovementMethod.getInstance()
                            text = contentText
                        }
                        addOnClickListener(R.id.chat_msg)
                    } else {
                        setText(R.id.chat_msg, msgContent.text)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    setText(R.id.chat_msg, msgContent.text)
                }
            } else {
                setText(R.id.chat_msg, msgContent.text)
            }
            // Here true means shown. The time branch below passes true exactly when there is a
            // time string to show.
            setGone(R.id.chat_msg, true)
            addOnLongClickListener(R.id.chat_msg)

            setGone(R.id.chat_time, false)

            // Reports are stored in one preferences file per conversation, keyed by the message
            // uId. A stored JSON with a nonzero rcode marks the message as unusual. For example,
            // {"rcode":3} is unusual, while a missing rcode reads as 0 and counts as normal.
            val sp = ApplicationContext.getContext().getSharedPreferences(RYMessageUtil.ILLEGAL_MSG_SP_FILE_PREFIX + msg.targetId, Context.MODE_PRIVATE)
            val repData = sp.getString(msg.uId, "")
            var isUnusual = false
            if (!TextUtils.isEmpty(repData)) {
                try {
                    val jsonObject = JSONObject(repData)
                    isUnusual = jsonObject.optInt("rcode", 0) != 0
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The state icon appears for a failed send or for a flagged message. Its click is
            // registered further down.
            setGone(R.id.ic_send_state, msg.status == MessageStatus.FAILED || isUnusual)

            // A time is shown only when the message asks for one and formatting its create time
            // gives a non-empty string. Otherwise the time view is hidden.
            if (chatMessage.isNeedShowTime) {
                val sendTimeFormat = msg.createTime
                val time = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), sendTimeFormat)
                if (TextUtils.isNullOrEmpty(time)) {
                    setGone(R.id.chat_time, false)
                } else {
                    setGone(R.id.chat_time, true)
                    setText(R.id.chat_time, time)
                }
            } else {
                setGone(R.id.chat_time, false)
            }
            // The default bubble is set first. If a decoration image loads later, its callback
            // clears this background again.
            setBackgroundRes(R.id.chat_msg, R.drawable.im_msg_send_bubble_bg_right)
            val clContent: ConstraintLayout = getView(R.id.clContent)
            val chatSendTv = getView<TextView>(R.id.chat_msg)
            val chatLinkTv = getView<TextView>(R.id.chat_link_msg)

            if (mWearItem != null && !TextUtils.isEmpty(mWearItem.effectImg)) {
                // Glide loads the decoration image asynchronously. Until it arrives, or if it
                // fails, the row keeps the default bubble and padding, because onLoadFailed
                // changes nothing.
                Glide.with(context).asBitmap().load(mWearItem.effectImg).into(object : CustomTarget<Bitmap>() {

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)

                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            val newBitmap = ViewUtils.convert(resource, resource.width, resource.height)
                            // The stretchable part is a 2-pixel band through the middle on each
                            // axis, so the corners keep their shape. For a 120x80 bitmap, x from
                            // 60 to 62 and y from 40 to 42 stretch.
                            val ninePatchDrawable = NinePatchBuilder(clContent.resources, newBitmap).addXRegionPoints(newBitmap.width / 2, newBitmap.width / 2 + 2).addYRegionPoints(newBitmap.height / 2, newBitmap.height / 2 + 2).build()
                            ninePatchDrawable.isAutoMirrored = true
                            clContent.background = ninePatchDrawable
                            //关闭文案底部背景图
                            chatSendTv.background = null
                            chatLinkTv.background = null
                            // For Arabic the text is forced left to right and the wider 40 dp
                            // inset moves to the right side. In every other language it stays on
                            // the left.
                            if (LocaleUtil.getLocaleLanguage() == "ar") {
                                chatSendTv.textDirection = View.TEXT_DIRECTION_LTR
                                chatLinkTv.textDirection = View.TEXT_DIRECTION_LTR
                                chatSendTv.setPadding(getDp(20), getDp(21), getDp(40), getDp(21))
                                chatLinkTv.setPadding(getDp(20), getDp(21), getDp(40), getDp(21))
                            } else {
                                chatSendTv.setPadding(getDp(40), getDp(21), getDp(20), getDp(21))
                                chatLinkTv.setPadding(getDp(40), getDp(21), getDp(20), getDp(21))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            //关闭文案底部背景图
                            chatSendTv.background = null
                            chatLinkTv.background = null
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                })
            } else {
                //关闭文案底部背景图
                clContent.background = null
                clContent.minHeight = ViewUtils.dipToPx(0F)
                clContent.minWidth = ViewUtils.dipToPx(0F)
                clContent.setPadding(0, 0, 0, 0)

                chatSendTv.setPadding(getDp(12), getDp(9), getDp(18), getDp(9))
                chatLinkTv.setPadding(getDp(12), getDp(9), getDp(18), getDp(9))
            }
            addOnClickListener(R.id.ic_send_state)

            // 处理链接文本
            url?.let {
                setGone(R.id.chat_link_msg, true)
                setGone(R.id.chat_msg, false)
                addOnLongClickListener(tvChatLinkMsg.id)
                tvChatLinkMsg.setTextColor(ResUtil.getColor(R.color.color_0079ff))
                tvChatLinkMsg.text = it.host
                tvChatLinkMsg.setOnClickListener { v ->
                    ChatClickUrlModel().onClickUrl(getContext(), msgContent.text, if (msg.conversationType == IM5ConversationType.GROUP) "groupIm" else "im", msg.targetId, if (msg.conversationType == IM5ConversationType.PRIVATE) "im" else "groupIm", targetID, false)
                }
                // exposedItems is shared across rows, so the exposure event fires only the first
                // time a message id is bound while that set holds it. Rebinding a row after
                // scrolling sends nothing.
                if (!ReportManager.exposedItems.contains(msg.msgId)) {
                    ZYUmsAgentUtil.onEvent("ElementExposure",
                            "\$title", "聊天室页", "\$element_name", "分享链接",
                            "page_type", "chat",
                            "page_business_type", 2,
                            "element_business_content", it.host,
                            "view_source", if (msg.conversationType == IM5ConversationType.GROUP) "groupIm" else "im",
                            "page_business_id", msg.targetId
                    )
                    ReportManager.exposedItems.add(msg.msgId)
                }
            } ?: run {
                setGone(R.id.chat_link_msg, false)
                setGone(R.id.chat_msg, true)
                chatSendTv.setTextColor(ResUtil.getColor(R.color.white_100))
            }
            val imgHeader: ImageView = getView(R.id.send_friend_portrait)
            addOnClickListener(R.id.send_friend_portrait)
            val selfAccount = UserManager.getMineUserInfo()
            // The avatar always belongs to the current user, as a 100x100 thumbnail of the user's
            // card image. selfAccount may be null, which passes null to the thumbnail helper.
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(selfAccount?.cardImage, 100, 100), imgHeader, ImageOptionsModel.SUserConverOptions)
            val ivAvatarBox: View? = getView<View>(R.id.IvAvatarBox)
            val marginLayoutParams = imgHeader.layoutParams as ViewGroup.MarginLayoutParams
            //是否有头像框
            if (mWearAvatarItem != null && !TextUtils.isEmpty(mWearAvatarItem.effectImg)) {
                val ref = WeakReference<View>(getView<View>(R.id.head_layout))
                AvatarBoxManager.renderAvatarBox(ZySessionDbHelper.getSession().getSessionUid(), ref, mWearAvatarItem.effectImg)
            } else {
                if (ivAvatarBox != null) {
                    ivAvatarBox.visibility = View.GONE
                }
            }

            //头像昵称
            if (chatMessage.msg.conversationType == IM5ConversationType.GROUP) {
                val tvUserName: TextView = getView(R.id.tvUserName)
                val tvTag: TextView = getView(R.id.tvTag)
                ChatMessageShowUtil.displayCommon(null, null, tvUserName, tvTag, chatMessage, null)
                val clNickname: View = getView(R.id.cl_nickname)
                clNickname.setVisible()
            } else {
                val clNickname: View = getView(R.id.cl_nickname)
                clNickname.setGone()
            }


            // A second scan looks for URL text. When one is found, the share report is sent once
            // per message id. The message text is then replaced with a clickable span over that
            // URL, which overwrites any styled text set earlier.
            val shareUrl: String? = ChatMessageUrlUtil.getUrlTextFromStringText(msgContent.text)
            // 分享上报否则不上
            if (!TextUtils.isNullOrEmpty(shareUrl)) {
                if (!IMTracker.shareLinkMap.containsKey(msg.msgId)) {
                    shareUrl?.let {
                        IMTracker.reportShareLink(2, shareUrl, targetID, if (msg.conversationType == IM5ConversationType.PRIVATE) "im" else "groupIm")
                    }
                    IMTracker.shareLinkMap[msg.msgId] = true
                }

                val styleContent: String? = shareUrl

                val tvChatMsg: TextView = getView(R.id.chat_msg)
                Logz.tag("chat_debug").d("这是私聊,styleContent=$styleContent")
                var contentText = styleContent?.let {
                    getGroupInviteLinkContentSpannableString(msg, msgContent.text, it, targetID)
                }

                tvChatMsg.run {
                    movementMethod = LinkMovementMethod.getInstance()
                    text = contentText
                }
            }

        } catch (e: Exception) {
            Logz.e(e)
        }

    }

    /**
     * 获取白色的spannableString
     */
    private fun getStyleContentSpannableString(rawContent: String, styleContent: String): SpannableString {
        val contentText = SpannableString(rawContent)
        val start = rawContent.indexOf(styleContent)
        val end = start + styleContent.length
        if (start >= 0) {
            contentText.setSpan(ForegroundColorSpan(R.color.white_100.asColor()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            contentText.setSpan(WhiteUnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return contentText
    }

    /**
     * Both "action" and "styleContent" must be present. A JSON with only one of them counts as
     * unstyled.
     */
    private fun hasStyleContent(jsonExtra: JSONObject): Boolean {
        val action = jsonExtra.has("action")
        val hasStyleContent = jsonExtra.has("styleContent") && action
        return hasStyleContent
    }

    /**
     * Forces a white underline. The override is marked for API 29 because of the underlineColor
     * property.
     */
    class WhiteUnderlineSpan : UnderlineSpan() {
        @RequiresApi(Build.VERSION_CODES.Q)
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.underlineColor = R.color.white_100.asColor()
            ds.isUnderlineText = true
        }
    }

    /**
     * Turns off the underline. It does not call super, so no other paint state is changed.
     */
    class NoUnderlineSpan : UnderlineSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }


    /**
     * Marks the first match of styleContent in the raw text with a click, a white colour and a
     * white underline. A click passes the whole raw message, not just the matched part, with true
     * as the last flag. The view-source strings come from the conversation type. If there is no
     * match, the plain text is returned.
     */
    private fun getGroupInviteLinkContentSpannableString(msg: IMessage, rawContent: String, styleContent: String, targetID: Long): Spannable {
        val contentText = SpannableString(rawContent)
        val start = rawContent.indexOf(styleContent)
        val end = start + styleContent.length
        if (start >= 0) {
            contentText.setSpan(object : ClickableSpan() {
                @SensorsDataInstrumented
                override fun onClick(widget: View) {
                    ChatClickUrlModel().onClickUrl(context, rawContent,
                            if (msg.conversationType != IM5ConversationType.GROUP) "im" else "groupIm",
                            msg.targetId,
                            if (msg.conversationType == IM5ConversationType.PRIVATE) "im" else "groupIm",
                            targetID, true
                    )
                    // Reports the click to the analytics helper by hand, after the link has been
                    // handled.
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            contentText.setSpan(ForegroundColorSpan(R.color.white_100.asColor()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            contentText.setSpan(WhiteUnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return contentText
    }
}
