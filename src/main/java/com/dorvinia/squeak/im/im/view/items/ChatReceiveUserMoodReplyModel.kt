/*
 * Binds a received reply to the user's mood. It loads the mood picture, falling back to a default
 * mood drawable, runs the shared time, portrait, name and tag display, and registers the replay
 * and portrait clicks for the adapter. It then fills tvMood from the synced server text and
 * renders the sender's avatar box.
 */
package com.dorvinia.squeak.im.im.view.items

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.bean.im.UserStateReplyMsg
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.utils.ChatMessageShowUtil
import com.dorvinia.squeak.im.im.utils.MessageUtils
import com.dorvinia.squeak.im.im.view.activitys.PrivateChatActivity
import java.lang.ref.WeakReference

/**
 * 收到的回复用户状态：the other user's reply to the current user's mood, with the mood picture, the
 * server's "received reply" line (its {userName} filled with the chat partner's name) and the
 * replay button (tvReplay) whose click the chat page answers by playing the reply animation.
 */
class ChatReceiveUserMoodReplyModel(viewGroup: ViewGroup, itemType: Int) : BaseItemModel<ChatMessage>(viewGroup, itemType) {
    override fun setItemLayoutRes() = R.layout.item_receive_user_state_reply

    override fun setData(data: ChatMessage?) {
        if (data == null) {
            return
        }
        try {
            val lzMessage = data.msg
            val messageContent = lzMessage.content
            // Other content skips only the picture; the rest of the row still binds.
            if (messageContent is UserStateReplyMsg) {
                val moodImageView = getView<ImageView>(R.id.ivMood)
                // asBitmap decodes a single frame, so an animated image shows as a still one.
                Glide.with(moodImageView.context).asBitmap()
                    .placeholder(R.drawable.ic_default_mood)
                    .error(R.drawable.ic_default_mood)
                    .load(messageContent.imageUrl)
                    .into(moodImageView)
            }
            ChatMessageShowUtil.displayCommon(
                getView(R.id.chat_time), getView(R.id.friend_portrait),
                getView(R.id.tvUserName), getView(R.id.tvTag), data, null, ""
            )
            addOnClickListener(R.id.tvReplay)
            addOnClickListener(R.id.friend_portrait)

            try {
                // The line is only filled inside PrivateChatActivity; elsewhere tvMood keeps its
                // layout text. Example: a template "{userName} replied" with nickname "Ann" gives
                // "Ann replied". A null template sets null text.
                if (context is PrivateChatActivity) {
                    getView<TextView>(R.id.tvMood).text = SyncServerInfoManager.getInstance().syncServerInfo.recevieStatusReplyText
                        ?.replace("{userName}", (context as PrivateChatActivity).mNickName)
                }
            } catch (e: Exception) {
            }

            val avatarBox = MessageUtils.hasAvatarBox(lzMessage)
            val senderId = lzMessage.fromId?.toLongOrNull()
            // If the box, its image or a numeric sender id is missing, the box view is hidden
            // rather than rendered.
            if (avatarBox == null || android.text.TextUtils.isEmpty(avatarBox.effectImg) || senderId == null) {
                getView<View>(R.id.IvAvatarBox).visibility = View.GONE
            } else {
                AvatarBoxManager.renderAvatarBox(senderId, WeakReference(getView<ViewGroup>(R.id.clContent)), avatarBox.effectImg)
            }
        } catch (e: Exception) {
            Logz.e(e)
        }
    }
}
