/*
 * Binds one ZYConversation to a private chat row. Each call to setData sets or hides every part
 * again, so a recycled row is fully redrawn for its new conversation. bindUnread and
 * bindDeleteArea are protected so that subclasses, such as the group row, reuse them after calling
 * super. The click ids registered here are the ones the list's click handling receives.
 */
package com.dorvinia.squeak.im.im.conversation.chatList.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.database.db.ZYConversation
import com.dorvinia.squeak.im.im.manager.ChatDraftManager

/**
 * A private conversation on the chat tab (item_chat_conversation): portrait, name, the last
 * message (or the draft), its time, the send-failed mark, the unread count (99+ above 99) and the
 * official mark. Taps on the row (rl_content), the portrait and the delete area
 * (flDelete, then tv_sure_to_delete) go to ChatListBlock.
 */
open class ChatListItemModel(parent: ViewGroup?, viewType: Int) : BaseItemModel<ZYConversation>(parent, viewType) {

    override fun setItemLayoutRes(): Int = R.layout.item_chat_conversation

    override fun setData(conversation: ZYConversation?) {
        // A null conversation leaves the row as it was last bound.
        conversation ?: return
        setText(R.id.tv_user_name, TextUtils.getValibText(conversation.title))
        // Seconds become milliseconds, e.g. 1,700,000,000 becomes 1,700,000,000,000. The L keeps
        // the product a Long; an Int multiply would overflow.
        setText(R.id.tv_time, TimeAndDateUtils.conversationTime(conversation.time * 1000L))
        // A non-empty draft for this conversation id replaces the last message text.
        val draft = ChatDraftManager.getInstance().getDraft(conversation.id)
        setText(R.id.tv_msg, if (TextUtils.isNullOrEmpty(draft)) TextUtils.getValibText(conversation.content) else draft)
        // Only send state 2 gets the error glyph text; the next line hides the view for any other
        // state.
        if (conversation.sendState == 2) {
            setText(R.id.iftv_msg_send_state, ResUtil.getString(R.string.ic_send_msg_error))
        }
        setGone(R.id.iftv_msg_send_state, conversation.sendState == 2)
        setGone(R.id.iftv_msg_state, conversation.isMessageFree)
        bindUnread(conversation.unreadCount)
        setGone(R.id.iftvOfficial, OfficialHelperUtil.isOfficialTeamAccount(conversation.id))
        LZImageLoader.getInstance().displayImage(
            PictureUtil.getImageThumbUrl(TextUtils.getValibText(conversation.portrait), 200, 200),
            getView<ImageView>(R.id.iv_portrait), ImageOptionsModel.mCircleImageOptions
        )
        bindDeleteArea(conversation)
        addOnClickListener(R.id.rl_content)
        addOnClickListener(R.id.iv_portrait)
    }

    /**
     * 150 shows "99+" and 99 shows "99". Zero or a negative count hides the dot and leaves its
     * text untouched.
     */
    protected fun bindUnread(unreadCount: Int) {
        setGone(R.id.v_red_dot, unreadCount > 0)
        if (unreadCount > 0) {
            setText(R.id.v_red_dot, if (unreadCount > 99) "99+" else unreadCount.toString())
        }
    }

    /** The delete area shows the confirm text once it was tapped (ZYConversation.isSureDelete). */
    protected fun bindDeleteArea(conversation: ZYConversation) {
        // The two delete views swap. Before the first tap the delete icon shows; once isSureDelete
        // is set, the confirm text shows instead.
        getView<View>(R.id.iftv_delete)?.visibility = if (conversation.isSureDelete) View.GONE else View.VISIBLE
        getView<View>(R.id.tv_sure_to_delete)?.visibility = if (conversation.isSureDelete) View.VISIBLE else View.GONE
        // Both the outer area and the confirm text are registered, so the handler tells a first
        // tap from a confirmation by the clicked id.
        addOnClickListener(R.id.flDelete)
        addOnClickListener(R.id.tv_sure_to_delete)
    }
}
