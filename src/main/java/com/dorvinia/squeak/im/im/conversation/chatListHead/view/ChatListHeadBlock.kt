/*
 * Inflates the chat list header into the includeHead container when the block starts and sets its
 * title text. The operation button opens a drop-down menu anchored under it. The menu's two
 * choices start the user search or the group creation screen, both with the source "chatList";
 * choosing group creation tells the provider first. The block ends by asking its fragment-scoped
 * view model for the new fans count.
 */
package com.dorvinia.squeak.im.im.conversation.chatListHead.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.databinding.ImChatListHeaderBinding
import com.dorvinia.squeak.im.im.conversation.chatListHead.viewmodel.ChatListMainViewModel
import com.dorvinia.squeak.im.im.conversation.dialog.ChatTopOperationCallBack
import com.dorvinia.squeak.im.im.conversation.dialog.ChatTopOperationDlg
import kotlinx.android.extensions.LayoutContainer

/**
 * The chat tab's title bar (includeHead, im_chat_list_header): the "Chat" title and the "+"
 * button whose menu (ChatTopOperationDlg) adds a friend or creates a group. Asks for the new-fans
 * count when it starts (ChatListMainViewModel.requestGetNewFansCount).
 */
class ChatListHeadBlock(
    private val fragment: Fragment,
    override val containerView: View?,
    private val mProvider: IProvider
) : BaseBlock(fragment), LayoutContainer {

    /**
     * Implemented by the owner to hear that group creation was chosen; it is called just before
     * the create screen starts.
     */
    interface IProvider {
        fun onCreateGroup()
    }

    /**
     * Created lazily and scoped to the fragment, so this is the same instance any other code gets
     * from that fragment's provider.
     */
    private val mViewModel: ChatListMainViewModel by lazy {
        ViewModelProvider(fragment)[ChatListMainViewModel::class.java]
    }

    override fun initBlock() {
        super.initBlock()
        // Without includeHead, the early return also skips the fans count request at the end.
        val head = containerView?.findViewById<ViewGroup>(R.id.includeHead) ?: return
        val binding = ImChatListHeaderBinding.inflate(LayoutInflater.from(head.context), head, true)
        binding.tvChatTitle.setText(R.string.im_conversation_list_fragment_chat)
        binding.ifOperation.setOnClickListener { anchor ->
            if (ButtonUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            ChatTopOperationDlg.newChatTopOperationDlg(anchor.context, object : ChatTopOperationCallBack {
                override fun clickAddFriend() {
                    NavActivityUtils.startSearchUserActivity(anchor.context, "chatList")
                }

                override fun clickNewGroup() {
                    mProvider.onCreateGroup()
                    NavActivityUtils.startCreateGroupChatActivity(anchor.context, "chatList")
                }
            }).showAsDropDown(anchor)
        }
        mViewModel.requestGetNewFansCount()
    }
}
