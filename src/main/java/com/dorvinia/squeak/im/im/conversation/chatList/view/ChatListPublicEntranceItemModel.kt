/*
 * Binds a public entrance conversation. The stored content string is decoded into a
 * ChatListSessionUserMessage on every bind, and that message's title, tip and icon list drive the
 * row. Time, unread count and the main portrait come from the conversation itself. Up to two user
 * portraits are shown, and their strip is hidden when the icon list is empty. The delete area uses
 * the same two-step isSureDelete swap as the private row.
 */
package com.dorvinia.squeak.im.im.conversation.chatList.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.bean.im.ChatListSessionUserMessage
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.database.db.ZYConversation

/**
 * A public entrance on the chat tab (group notifications, who liked me, ...;
 * item_im_public_entrance_list): the conversation's content is a ChatListSessionUserMessage
 * whose title, tip and up to two user portraits the row shows, with the unread count.
 */
class ChatListPublicEntranceItemModel(parent: ViewGroup?, viewType: Int) : BaseItemModel<ZYConversation>(parent, viewType) {

    override fun setItemLayoutRes(): Int = R.layout.item_im_public_entrance_list

    override fun setData(conversation: ZYConversation?) {
        conversation ?: return
        val message = ChatListSessionUserMessage()
        // A new message object per bind keeps decoded values from leaking between recycled rows.
        message.decode(conversation.content)
        // The decoded title wins; the conversation's own title is used only when the message has
        // none.
        setText(R.id.tv_user_name, TextUtils.getValibText(message.title ?: conversation.title))
        setText(R.id.tv_extra, TextUtils.getValibText(message.tip))
        // Stored seconds times 1000L gives milliseconds as a Long.
        setText(R.id.tv_time, TimeAndDateUtils.conversationTime(conversation.time * 1000L))
        val unreadCount = conversation.unreadCount
        setGone(R.id.v_red_dot, unreadCount > 0)
        if (unreadCount > 0) {
            // The same cap as the private row applies: 120 shows "99+".
            setText(R.id.v_red_dot, if (unreadCount > 99) "99+" else unreadCount.toString())
        }
        LZImageLoader.getInstance().displayImage(
            PictureUtil.getImageThumbUrl(TextUtils.getValibText(conversation.portrait), 200, 200),
            getView<ImageView>(R.id.iv_portrait), ImageOptionsModel.mCircleImageOptions
        )
        // A null icon list counts as empty. With one entry, user1 shows and user2 hides; entries
        // past the second are ignored.
        val icons = message.iconPaths ?: emptyList()
        bindUser(R.id.iv_portrait_user1, icons.getOrNull(0))
        bindUser(R.id.iv_portrait_user2, icons.getOrNull(1))
        setGone(R.id.rl_portrait_user, icons.isNotEmpty())
        getView<View>(R.id.iftv_delete)?.visibility = if (conversation.isSureDelete) View.GONE else View.VISIBLE
        getView<View>(R.id.tv_sure_to_delete)?.visibility = if (conversation.isSureDelete) View.VISIBLE else View.GONE
        addOnClickListener(R.id.rl_content)
        addOnClickListener(R.id.flDelete)
        addOnClickListener(R.id.tv_sure_to_delete)
    }

    private fun bindUser(viewId: Int, portrait: String?) {
        val view = getView<ImageView>(viewId) ?: return
        // Hiding the view when there is no portrait keeps a recycled row from showing a former
        // user's image. These thumbnails are 100×100, against 200×200 for the main portrait.
        view.visibility = if (portrait == null) View.GONE else View.VISIBLE
        if (portrait != null) {
            LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(portrait, 100, 100), view,
                ImageOptionsModel.mCircleImageOptions)
        }
    }
}
