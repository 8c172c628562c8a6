/*
 * Binds a sent chat message that replies to a user's mood into its row: the mood image, an
 * optional timestamp, the send-state indicator, child click targets, the reply text naming the
 * chat partner, the sender's own portrait and an optional avatar-box frame. All binding after the
 * null check runs inside one try block, so an exception is logged and the row stays partly bound
 * instead of crashing the list.
 */
package com.dorvinia.squeak.im.im.view.items

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zentezo.im5.sdk.message.MessageStatus
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.bean.im.UserStateReplyMsg
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.utils.MessageUtils
import com.dorvinia.squeak.im.im.view.activitys.PrivateChatActivity

import java.lang.ref.WeakReference

/**
 * 发送的回复用户状态
 */
class ChatSendUserMoodReplyModel(viewGroup: ViewGroup, itemType: Int) : BaseItemModel<ChatMessage>(viewGroup, itemType) {
    override fun setItemLayoutRes() = R.layout.item_send_user_state_reply

    /**
     * A null message returns before any view is touched, so a recycled row keeps its previous
     * contents in that case.
     */
    override fun setData(data: ChatMessage?) {
        if (data == null) {
            return
        }
        try {
            val lzMessage = data.msg
            val needShowTime = data.isNeedShowTime
            val sensitivePrompt = data.sensitivePrompt
            // The result of MessageUtils.hasAvatarBox drives the avatar-box branch below: a null
            // result, or one with an empty effectImg, hides the frame.
            val msgExtUser = MessageUtils.hasAvatarBox(lzMessage)
            val messageContent = lzMessage.content


            // Only UserStateReplyMsg content loads an image; any other content type leaves ivMood
            // untouched.
            if (messageContent is UserStateReplyMsg) {
                val moodImageView = getView<ImageView>(R.id.ivMood)
                // The placeholder and the error drawable are the same default mood icon, so a
                // slow, null or failing URL still shows that icon.
                Glide.with(moodImageView.context).asBitmap()
                    .placeholder(R.drawable.ic_default_mood)
                    .error(R.drawable.ic_default_mood)
                    .load(messageContent.imageUrl)
                    .into(moodImageView)
            }
            // The time label is shown only when the message asks for it and the formatted string
            // is non-empty; both other paths hide it.
            if (needShowTime) {
                val chatTime = TimeAndDateUtils.chatFormatTime2Millis(ApplicationContext.getContext(), lzMessage.createTime)
                if (TextUtils.isNullOrEmpty(chatTime)) {
                    setGone(R.id.chat_time, false)
                } else {
                    setGone(R.id.chat_time, true)
                    setText(R.id.chat_time, chatTime)
                }
            } else {
                setGone(R.id.chat_time, false)
            }

            // One status value is compared against two states, so the failed icon and the progress
            // bar are never shown together; any other status hides both.
            val status = lzMessage.status
            val isSendFailed = status == MessageStatus.FAILED
            val isSending = status == MessageStatus.SENDING
            setGone(R.id.ic_send_state, isSendFailed)
            setGone(R.id.pb_loading, isSending)

            // These ids are registered with the adapter's child-click mechanism, so taps on them
            // reach the adapter's item-child listener rather than being handled here.
            addOnClickListener(R.id.chat_msg)
            addOnClickListener(R.id.ic_send_state)
            addOnClickListener(R.id.tvReplay)
            addOnClickListener(R.id.send_friend_portrait)

            val userPortrait = getView<ImageView>(R.id.send_friend_portrait)
            val avatarBox = getView<SVGAImageView>(R.id.IvAvatarBox)
            val replayText = getView<TextView>(R.id.tvMood)


            // The reply text is set only inside PrivateChatActivity, with "{userName}" replaced by
            // that activity's mNickName. A null server text makes the label null, and a failure
            // here is caught locally so the portrait and avatar box below still bind.
            try {
                if (context is PrivateChatActivity) {
                    replayText.text = SyncServerInfoManager.getInstance().syncServerInfo.sendStatusReplyText?.replace("{userName}", (context as PrivateChatActivity).mNickName)
                }
            } catch (e: Exception) {
            }
            // The portrait shows the current user's card image as a 100x100 thumbnail. If no user
            // info is available, nothing is loaded.
            UserManager.getMineUserInfo()?.let {
                LZImageLoader.getInstance()
                    .displayImage(PictureUtil.getImageThumbUrl(it.cardImage, 100, 100), userPortrait, ImageOptionsModel.SUserConverOptions)
            }
            userPortrait.layoutParams as ViewGroup.MarginLayoutParams

            if (msgExtUser == null || android.text.TextUtils.isEmpty(msgExtUser.effectImg)) {
                avatarBox.visibility = View.GONE
            } else {
                // The frame is rendered for the session uid. The head layout is passed through a
                // WeakReference so the manager's hold on it does not keep the view alive.
                AvatarBoxManager.renderAvatarBox(
                    ZySessionDbHelper.getSession().sessionUid, WeakReference(getView<View>(R.id.head_layout)),
                    msgExtUser.effectImg
                )
            }

        } catch (e: Exception) {
            Logz.e(e)
        }
    }
}
