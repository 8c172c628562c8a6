/*
 * Shows the chat conversation list in a RecyclerView and keeps it current. ChatListViewModel
 * LiveData replaces the adapter's data wholesale, and EventBus handlers on the main thread then
 * edit that same list in place (move, remove, flag rows) and refresh the adapter. Taps on rows
 * pass through an item delegate that opens private, group, group-space or system chats, or runs a
 * two-tap delete that clears local and remote copies. A background handler merges batches of
 * remote conversations into ConversationDao after filtering out self, hidden, liked-account and
 * locally deleted ids. The adapter list, delConvertationList and the DAO are the state these paths
 * share, and initBlock starts the first load.
 */
package com.dorvinia.squeak.im.im.conversation.chatList.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.zentezo.im5.agent.auth.OnConnectStatusListener
import com.zentezo.im5.agent.conversation.IMConversation
import com.zentezo.im5.agent.event.ClearRongYunEvent
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.MsgDirection
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.annotation.CheckDoubleClick
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.bus.AddUserBlackListEvent
import com.dorvinia.squeak.common.base.bean.im.ChatListSessionUserMessage
import com.dorvinia.squeak.common.base.bean.im.GeneralCommandMessage
import com.dorvinia.squeak.common.base.event.ClearGroupNotificationsEvent
import com.dorvinia.squeak.common.base.event.ConversationInfoReplaceEvent
import com.dorvinia.squeak.common.base.event.FriendTagUpdateEvent
import com.dorvinia.squeak.common.base.event.IMDelConvtationEvent
import com.dorvinia.squeak.common.base.event.IMUpdateConvtationEvent
import com.dorvinia.squeak.common.base.event.LikeUserUpdateEvent
import com.dorvinia.squeak.common.base.event.ModifyGroupEvent
import com.dorvinia.squeak.common.base.event.RemoveBlockEvent
import com.dorvinia.squeak.common.base.event.RongYunConnectStateChangedEvent
import com.dorvinia.squeak.common.base.event.UpdateUserInfoEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.EmailVerityManager
import com.dorvinia.squeak.common.base.manager.router.RouterManager
import com.dorvinia.squeak.common.base.network.commonRequest
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.GeneralQueryUserInfosEvent
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.kt.extention.setGone
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.database.dao.conversation.ConversationDao
import com.dorvinia.squeak.im.base.database.dao.conversation.GroupDao
import com.dorvinia.squeak.im.base.database.db.ZYConversation
import com.dorvinia.squeak.im.base.utils.ConversationUtils
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.base.utils.RYMessageUtil
import com.dorvinia.squeak.im.im.bean.GroupSpaceLive
import com.dorvinia.squeak.im.im.conversation.chatList.viewmodel.ChatListViewModel
import com.dorvinia.squeak.im.im.conversation.manager.SwipeLayoutManager
import com.dorvinia.squeak.im.im.event.DissolveGroupEvent
import com.dorvinia.squeak.im.im.event.GroupInfoChangeEvent
import com.dorvinia.squeak.im.im.event.QuitGroupEvent
import com.dorvinia.squeak.im.im.event.RongConversationChangeEvent
import com.dorvinia.squeak.im.im.helper.RYMessageHelper
import com.dorvinia.squeak.im.im.log.IMTracker
import com.dorvinia.squeak.im.im.manager.ChatDraftManager
import com.dorvinia.squeak.im.im.model.UpdateChatMainViewModel
import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

import java.lang.ref.WeakReference
import java.util.Arrays

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Bound to a fragment whose containerView must be non-null and hold R.id.rvChatList, because init
 * dereferences it with !!. The block registers itself with EventBus and with ChatDraftManager
 * during construction, and removes the draft listener in onDestroy.
 */
class ChatListBlock(
    val fragment: Fragment,
    override val containerView: View?,
    private var mProvider: IProvider
) : BaseBlock(fragment),
    LayoutContainer,
    ChatDraftManager.OnChatDraftChangeListener {
    /**
     * Ids of conversations deleted here. The event handlers and the remote sync drop any
     * conversation whose id is in this list. In the shown code only onDissolveGroupChange adds to
     * it, and nothing removes from it.
     */
    private var delConvertationList: MutableList<Long>
    /**
     * Used only to ask for user info when the sync creates a new private conversation, so a later
     * user-info event can fill in its title and portrait.
     */
    private var updateViewModel: UpdateChatMainViewModel
    var TAG = ChatListBlock::class.java.simpleName
    /**
     * Scoped to the fragment, so every caller that asks the same fragment for ChatListViewModel
     * shares this instance and its LiveData.
     */
    private var mChatListViewModel: ChatListViewModel =
        ViewModelProvider(fragment).get(ChatListViewModel::class.java)
    var mTotalScrolled = 0
    /**
     * Builds row models by view type and sends child clicks to one handler that branches on the id
     * of the clicked view.
     */
    var mItemDelegate = object : LzItemDelegate<ZYConversation>() {
        override fun onCreateItemModel(viewGroup: ViewGroup, viewType: Int): BaseItemModel<ZYConversation> {
            // View type 2 is the entrance row and 3 is the group row. Every other value, including
            // unknown ones, falls back to ChatListItemModel.
            return when (viewType) {
                // 公共入口
                2 -> ChatListPublicEntranceItemModel(viewGroup, viewType)
                // 群聊
                3 -> ChatListGroupItemModel(viewGroup, viewType)
                else -> ChatListItemModel(viewGroup, viewType)
            }
        }

        @CheckDoubleClick
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            // A fast second tap returns before anything else runs, so it neither opens a chat nor
            // confirms a delete.
            if (ButtonUtils.isFastDoubleClick()) {
                return
            }
            super.onItemChildClick(adapter, view, position)
            // The blocks below are separate ifs keyed on view.id, so at most one of them matches a
            // given view. The `is ZYConversation?` test also passes when the item is null, which
            // is why the cast result is null-checked.
            if (view != null && view.id == R.id.rl_content
                && adapter?.getItem(position) is ZYConversation?
            ) {
                val conversation = adapter?.getItem(position) as ZYConversation?
                if (conversation != null) {
                    // Rows of itemType 2 keep an encoded ChatListSessionUserMessage in content.
                    // Decoding it yields the session type and the router action used below.
                    if (conversation.itemType == 2) {
                        /**
                         * 消息管理页面，需要校验邮箱
                         */
                        val sessionUserMessage = ChatListSessionUserMessage()
                        sessionUserMessage.decode(conversation.content)
                        // executed is true only when sessionUserType is 4, the fragment is a
                        // BaseFragment, and EmailVerityManager reports that it showed its dialog.
                        // In that case the tap stops here and the unread count is left alone. For
                        // example, type 4 with the dialog shown returns, while any other type
                        // falls through to navigation.
                        val executed = when (sessionUserMessage.sessionUserType) {
                            4 -> {
                                if (fragment is BaseFragment) {
                                    val isShowVerityDialog = EmailVerityManager.isShowVerityDialogInFragment(WeakReference(fragment), "groupManageMessage")
                                    if (isShowVerityDialog) {
                                        true
                                    } else {
                                        false
                                    }
                                } else {
                                    false
                                }
                            }
                            else -> {
                                false
                            }
                        }
                        if (executed) return
                        // The group-notification account skips enterConversation, but its row
                        // still has its unread count cleared and its action routed.
                        if (!OfficialHelperUtil.isGroupNotificationAccount(conversation.id)) {
                            RYMessageUtil.enterConversation(
                                IM5ConversationType.PRIVATE,
                                conversation.id.toString()
                            )
                        }
                        // The unread count is cleared only in memory. notifyItemChanged takes
                        // adapter positions, which include headers, so headerLayoutCount is added:
                        // data index 0 with one header refreshes adapter position 1.
                        conversation.unreadCount = 0
                        adapter?.notifyItemChanged(position + adapter.headerLayoutCount)
                        // Where this row leads is decided only by the action string carried in the
                        // decoded message.
                        RouterManager.getInstance().handlePushString(fragment.context, sessionUserMessage.action)
                    } else if (conversation.messageType == 1) {
                        // 跳转tiya通知
                        NavActivityUtils.startSystemChatActivity(
                            fragment.context,
                            conversation.id,
                            conversation.title
                        )
                        // System rows (messageType 1) open the system chat without clearing the
                        // in-memory unread count.
                        IMTracker.onClickChatListItem(conversation.id, "systemIm")
                    } else {
                        conversation.unreadCount = 0
                        // This uses the same header offset as the itemType 2 branch, so the
                        // correct row is rebound after its unread count is cleared.
                        adapter?.notifyItemChanged(adapter.headerLayoutCount + position)
                        if (OfficialHelperUtil.isOfficialHelperAccount(conversation.userId)) {
                            ZYUmsAgentUtil.onEvent(
                                "EVENT_PUBLIC_OFFICIAL_TIYA_TEAM_CLICK",
                                "source",
                                "CHATLIST"
                            )
                        }
                        // Group rows go through jumpToGroupSpace with isClickPortrait false, so
                        // the audio-conflict check never runs for a plain row tap.
                        if (conversation.itemType == 3) {
                            jumpToGroupSpace(conversation, false)
                        } else {
                            NavActivityUtils.startPrivateChatActivity(
                                fragment.context,
                                conversation.id,
                                conversation.title,
                                conversation.portrait,
                                "chatlist"
                            )
                            IMTracker.onClickChatListItem(conversation.id, "im")
                        }
                    }
                }
            }
            // This is the first delete tap. It only flags isSureDelete and swaps the delete icon
            // for the confirmation text, fading it in over 200 ms. Nothing is removed until
            // tv_sure_to_delete is tapped.
            if (view != null && view.id == R.id.flDelete && adapter != null && adapter.getItem(position) is ZYConversation?) {
                val conversation: ZYConversation? = adapter.getItem(position) as? ZYConversation
                conversation?.let {
                    conversation.isSureDelete = true
                    val iftvDelete: TextView? = view.findViewById(R.id.iftv_delete)
                    iftvDelete?.setGone()
                    val tvSureToDelete: TextView? = view.findViewById(R.id.tv_sure_to_delete)
                    tvSureToDelete?.visibility = View.VISIBLE
                    tvSureToDelete?.animate()?.alpha(1f)?.setDuration(200)?.start()
                }
            }
            // The confirming tap needs a network connection. Without one it shows a toast and
            // returns, leaving the row and all stored data untouched.
            if (view != null && view.id == R.id.tv_sure_to_delete) {
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return
                }
                if (adapter != null && adapter.getItem(position) is ZYConversation?) {
                    val conversation: ZYConversation? = adapter.getItem(position) as? ZYConversation
                    conversation?.let {
                        // The order is: remove the row from the adapter, delete the DAO row and
                        // the draft, report the event, then request remote deletion. Rows of
                        // itemType 3 are deleted as GROUP and all others as PRIVATE.
                        // notifyDataSetChanged rebinds every row after the removal.
                        adapter.remove(position)
                        adapter.notifyDataSetChanged()
                        ConversationDao.getInstance().delete(conversation.id)
                        ChatDraftManager.getInstance().remove(conversation.id)
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_CHAT_CHATLIST_DELETECHAT_RESULT",
                            "targetId",
                            conversation.id
                        )
                        if (conversation.itemType == 3) {
                            deleteConvertationWrap(conversation.id, IM5ConversationType.GROUP)
                        } else {
                            deleteConvertationWrap(conversation.id, IM5ConversationType.PRIVATE)
                        }
                    }
                }
            }
            // A portrait tap does something only on group rows. With isClickPortrait true, an
            // active group space can go through the conflict check first.
            if (view != null && view.id == R.id.iv_portrait) {
                if (adapter != null && adapter.getItem(position) is ZYConversation?) {
                    val conversation = adapter.getItem(position) as? ZYConversation
                    if (conversation != null && conversation.itemType == 3) {
                        jumpToGroupSpace(conversation, true)
                    }
                }
            }
        }
    }

    init {
        // setNewData replaces the adapter's list, so any in-place edits made by the event handlers
        // last only until the next emission.
        mChatListViewModel.mConversations.observe(
            fragment
        ) { conversations -> mProvider.adapter.setNewData(conversations) }
        // groupList holds ids of groups whose space is active, and the flag is recomputed for
        // every itemType 3 row. For example, groupList [7] sets row 7 to true and row 8 to false.
        // Rows of other types are left unchanged.
        mChatListViewModel.groupSpaceActiveLiveData.observe(fragment) { groupList ->
            mProvider.adapter.data.forEach {
                if (it.itemType == 3) {
                    it.isGroupSpaceActive = groupList.contains(it.id)
                }
            }
            mProvider.adapter.notifyDataSetChanged()
        }
        // Draft changes arrive through onChatDraft, which rebinds the matching row.
        ChatDraftManager.getInstance()
            .addOnChatDraftChangeListener(this)
        containerView!!.findViewById<RecyclerView>(R.id.rvChatList)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // When a drag starts, the last opened swipe row is closed and the shared
                    // reference is cleared, so no row stays open while the list scrolls.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        val swipeLayout = SwipeLayoutManager.lastOpenLayout?.get()
                        swipeLayout?.close(true)
                        SwipeLayoutManager.lastOpenLayout = null
                    }
                }
            })
        // EventBus refuses to register the same subscriber twice, so the isRegistered check keeps
        // init from failing if registration already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        delConvertationList = ArrayList<Long>()
        updateViewModel = UpdateChatMainViewModel()
    }

    /**
     * Sends the server-side delete through commonRequest. The result is only logged, with rcode 0
     * counted as success, and errors are ignored, so a failed delete does not restore local data.
     */
    fun deleteConvertation(targetId: Long, conversationType: Int) {
        commonRequest(onRequest = {
            IMSceneWrapperKT.deleteConvertation(
                targetId,
                conversationType
            )
        }, onError = {},
            onSuccess = { rCode -> rCode!!;
                if (rCode.rcode == 0) {
                    Logz.tag("ChatListBlock").d("删除会话成功")
                } else {
                    Logz.tag("ChatListBlock").d("删除会话失败")
                }
            })
    }

    /**
     * 删除会话
     */
    fun deleteConvertationWrap(targetId: Long, type: IM5ConversationType) {
        // Starts the server request with the numeric type value and the IM SDK deletion with the
        // id as a string. Neither call waits for the other.
        deleteConvertation(targetId, type.value)
        RYMessageUtil.deleteRYConversation(type, targetId.toString())
    }

    /**
     * 跳转至群空间聊天界面
     */
    private fun jumpToGroupSpace(conversation: ZYConversation, isClickPortrait: Boolean) {
        // With showGroupSpaceConfig off, groups open the plain group chat. With it on, pageIndex
        // is 0 for an active space and 1 otherwise. For example, active plus portrait goes to page
        // 0 via the conflict check, active plus row tap goes straight to page 0, and inactive goes
        // to page 1.
        if (SyncServerInfoManager.getInstance().syncServerInfo.showGroupSpaceConfig) {
            val from = if (isClickPortrait) "chat_list_portrait" else "chat_list"
            val pageIndex = if (conversation.isGroupSpaceActive) 0 else 1
            if (conversation.isGroupSpaceActive && isClickPortrait) {
                // && binds tighter than ||, so the dialog path runs when (already in the space of
                // a different group) or a mini party is active or there is an audio conflict. The
                // host activity must be a BaseActivity, because the cast below throws otherwise.
                if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace() && conversation.id != ModuleServiceUtil.LiveService.moduleKt.getGroupSpaceGroupId()
                    || ModuleServiceUtil.LiveService.module.isMiniPartyActive
                    || ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                    ModuleServiceUtil.LiveService.moduleKt.checkIsAudioConflictDialogIntercept(
                        fragment.activity as BaseActivity, callBack = {
                        NavActivityUtils.startGroupSpaceActivity(fragment.context, conversation.id, from, pageIndex)
                    })
                } else {
                    NavActivityUtils.startGroupSpaceActivity(fragment.context, conversation.id, from, pageIndex)
                }
            } else {
                NavActivityUtils.startGroupSpaceActivity(fragment.context, conversation.id, from, pageIndex)
            }
        } else {
            NavActivityUtils.startGroupChatActivity(fragment.context, conversation.id, "chat_list")
        }
        // The click is tracked on every branch, including the plain group chat.
        IMTracker.onClickChatListItem(conversation.id, "groupIm")
    }

    /**
     * 删除本地数据库会话
     */
    private fun delConvertationDB(targetId: Long) {
        // Removes the conversation row, the group record and the cached group info for the id. The
        // adapter list is not changed, so callers that show the row must remove it themselves.
        ConversationDao.getInstance().delete(targetId)
        GroupDao.getInstance().deleteGroup(targetId)
        GroupInfoUtils.removeGroupInfo(targetId)
        delConvertationList.contains(targetId)
    }

    override fun initBlock() {
        // Starts the load. The data reaches the adapter through the mConversations observer set up
        // in init.
        mChatListViewModel.loadConversationListData()
    }

    override fun onChatDraft(uid: Long) {
        try {
            // The return inside the inline forEachIndexed exits onChatDraft, so only the first row
            // with the matching id is refreshed. Any exception from the adapter is logged and
            // swallowed.
            mProvider.adapter.data.forEachIndexed { index, zyConversation ->
                if (uid == zyConversation.id) {
                    mProvider.adapter.notifyItemChanged(index + mProvider.adapter.headerLayoutCount)
                    return
                }
            }
        } catch (e: Exception) {
            Logz.e(e)
        }
    }

    /**
     * 会话更新通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRongConversationChange(rongConversationChangeEvent: RongConversationChangeEvent?) {
        // Events are dropped for the user's own id, for liked-me or me-liked accounts, for ids in
        // delConvertationList, and for content carrying the dismissed-group marker. All other
        // events update the list.
        if (rongConversationChangeEvent != null && rongConversationChangeEvent.conv != null) {
            Logz.d("融云收到新会话")
            if (rongConversationChangeEvent.conv.id == ZySessionDbHelper.getSession().sessionUid) {
                return
            }
            if (OfficialHelperUtil.isLikeMeAccountOrisMeLikeAccount(rongConversationChangeEvent.conv.id)) {
                Logz.tag(TAG).d("rongConversationChangeEvent 过滤掉喜欢我的和我喜欢的账号")
                return
            }
            // A conversation deleted here is also purged from the DB again, because an incoming
            // change could have stored it once more.
            if (delConvertationList.contains(rongConversationChangeEvent.conv.id)) {
                Logz.d("融云新消息，这个会话已经被删掉了")
                delConvertationDB(rongConversationChangeEvent.conv.id)
                return
            }

            //上报服务器的解散群标志位，不创建会话
            if (rongConversationChangeEvent.conv?.content?.contains("The group has been dismissed") == true) {
                delConvertationDB(rongConversationChangeEvent.conv.id)
                Logz.d("已经解散的会话")
                return
            }

            // Replaces or adds the row and re-sorts the whole list. Rows may change position, so
            // the full list is refreshed rather than one item.
            onConversationChange(rongConversationChangeEvent.conv, true)
            mProvider.adapter.notifyDataSetChanged()
            // 群聊会话
            if (rongConversationChangeEvent.conv.messageType == 4) {
                // For group conversations (messageType 4), group info is fetched only when nothing
                // is cached for that id yet.
                if (GroupInfoUtils.getGroupInfo(rongConversationChangeEvent.conv.id) == null) {
                    GroupInfoUtils.updateGroupInfo(rongConversationChangeEvent.conv.id, "CHatListBlock", true)
                }
            }
        }
    }

    /**
     * 同步会话
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIMUpdateConvtationEvent(event: IMUpdateConvtationEvent) {
        // The merge runs on the IO executor and writes only to ConversationDao. The adapter list
        // is not touched in this handler.
        ThreadExecutor.IO.execute {
            val convertationList: List<IMConversation> = event.convertationList
            try {
                Logz.tag(TAG).d("会话更新大小为:" + convertationList.size)
                val selfUserId: String = ZySessionDbHelper.getSession().sessionUid.toString()
                // A targetId that is not numeric becomes 0, which fails the id > 0 check below, so
                // that conversation is skipped.
                convertationList.forEachIndexed { _, remoteConv ->
                    val id = remoteConv.targetId.toLongOrNull() ?: 0

                    try {
                        // If selfUserId cannot be parsed as a number, the throwable is swallowed
                        // and the self check is simply skipped.
                        if ( id == selfUserId.toLong()) {
                            Logz.tag(TAG).d("过滤掉自己的会话")
                            return@forEachIndexed
                        }
                    } catch (e: Throwable) {
                    }

                    // A conversation whose latest message is hidden is skipped entirely, whether
                    // or not it is already stored.
                    if (RYMessageHelper.isHiddenMsg(remoteConv.latestMessage)) {
                        return@forEachIndexed
                    }
                    if (OfficialHelperUtil.isLikeMeAccountOrisMeLikeAccount(id)) {
                        Logz.tag(TAG).d("过滤掉喜欢我的和我喜欢的账号")
                        return@forEachIndexed
                    }
                    if (delConvertationList.contains(id)) {
                        Logz.tag(TAG).d("这个会话已经被删掉了")
                        return@forEachIndexed
                    }
                    // Ids not yet in the DAO get a new ZYConversation. Ids already stored are
                    // updated in place in the else branch.
                    if (id > 0) {
                        val conversation = ConversationDao.getInstance().getConversation(id)
                        if (conversation == null) {
                            val temp = ZYConversation()
                            temp.id = id
                            temp.unreadCount = remoteConv.unreadMessageCount
                            // sentTime is in milliseconds and stored as whole seconds, so 5,999 ms
                            // becomes 5.
                            temp.time = (remoteConv.sentTime / 1000).toInt()
                            val message = remoteConv.latestMessage
                            // A new conversation is built and saved only when the remote one has a
                            // visible latest message. Otherwise nothing is stored for that id.
                            if (message != null && !RYMessageHelper.isHiddenMsg(remoteConv.latestMessage)) {
                                message.userInfo?.let {
                                    // An empty portrait URL never overwrites the portrait, but the
                                    // title always takes nickName.
                                    if (!TextUtils.isEmpty(it.portraitURL)) {
                                        temp.portrait = it.portraitURL
                                    }
                                    temp.title = it.nickName
                                }
                                // 4：群聊，3：私聊
                                if (remoteConv.convType == IM5ConversationType.GROUP) {
                                    temp.messageType = 4
                                } else {
                                    temp.messageType = 3
                                }
                                // 1：发送，2：接收
                                temp.direction =
                                    if (selfUserId== remoteConv.senderUserId) 1 else 2
                                temp.sendState = 0
                                var content = ""
                                if (remoteConv.latestMessage != null) {
                                    val direction = if (selfUserId == remoteConv.senderUserId) {
                                        MsgDirection.SEND
                                    } else {
                                        MsgDirection.RECEIVE
                                    }
                                    content = ConversationUtils.getConversationContent(
                                        remoteConv.convType,
                                        remoteConv.latestMessage,
                                        direction
                                    )
                                }
                                temp.content = content
                                //上报服务器的解散群标志位，不创建会话
                                if (content.contains("The group has been dismissed")) {
                                    Logz.tag(TAG).d("conversation =null,这个会话已经删除了，需要再次干掉")
                                    delConvertationDB(temp.id)
                                } else {
                                    ConversationDao.getInstance().replaceConversation(temp)
                                    // Only private conversations (messageType 3) request user
                                    // info, which later supplies their title and portrait.
                                    if (temp.messageType == 3) {
                                        updateViewModel.getUserInfo(temp.id)
                                    }
                                }
                            }
                        } else {
                            // A stored conversation changes only when the remote one has a latest
                            // message.
                            if (remoteConv.latestMessage != null) {
                                // The unread count is set before the filters below. If one of them
                                // returns early, this change is never saved to the DAO.
                                conversation.unreadCount = remoteConv.unreadMessageCount
                                var content = ""
                                if (remoteConv.latestMessage != null) {
                                    val direction =
                                        if (selfUserId== remoteConv.senderUserId
                                        ) MsgDirection.SEND else MsgDirection.RECEIVE
                                    if (RYMessageHelper.isHiddenMsg(remoteConv.latestMessage)) {
                                        return@forEachIndexed
                                    }
                                    // A latest message with null content leaves the stored
                                    // conversation unchanged.
                                    val content1 = remoteConv.latestMessage.content ?: return@forEachIndexed
                                    // Only a GeneralCommandMessage with opType 60005 counts as a
                                    // command here. Its text is extracted differently below.
                                    val isGerneralCommandMessage = content1 is GeneralCommandMessage
                                            && (content1 as GeneralCommandMessage).opType == 60005
                                    // A message of msgType 10019 that is not such a command is
                                    // skipped, so the stored conversation keeps its previous
                                    // content and time.
                                    if (!isGerneralCommandMessage
                                        && remoteConv.latestMessage.msgType == 10019
                                    ) {
                                        Logz.tag("xiaowen")
                                            .d("remoteConv.latestMessage.content is GeneralCommandMessage) &&\n                                    remoteConv.latestMessage.msgType == 10019,opType=" + (remoteConv.latestMessage.content as GeneralCommandMessage).opType)
                                        //接受到自定义消息的话，就不更新会话
                                        return@forEachIndexed
                                    }

                                    if (isGerneralCommandMessage) {
                                        content = ConversationUtils.getContentFromGenerCommandMessage((remoteConv.latestMessage.content as GeneralCommandMessage).content)
                                        Logz.tag("xiaowen").d("ChatListBlock命令消息文本为:$content")
                                    } else {
                                        content = ConversationUtils.getConversationContent(
                                            remoteConv.convType,
                                            remoteConv.latestMessage,
                                            direction
                                        )
                                    }
                                    // Existing conversations take their time from createTime,
                                    // while new ones use sentTime. Both are converted from
                                    // milliseconds to seconds.
                                    conversation.time = (remoteConv.latestMessage.createTime / 1000).toInt()
                                }
                                conversation.content = content
                                //上报服务器的解散群标志位，不创建会话
                                if (content.contains("The group has been dismissed")) {
                                    Logz.tag(TAG).d("这个会话已经删除了，需要再次干掉")
                                    delConvertationDB(conversation.id)
                                } else {
                                    Logz.tag(TAG)
                                        .d("这是一个旧会话，只需要更新最后一条消息和内容，未读数为:" + conversation.unreadCount + "  最后一条消息为:" + conversation.content)
                                    ConversationDao.getInstance().replaceConversation(conversation)
                                }
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // A throwable aborts the rest of the batch. Conversations written before it remain
                // in the DAO.
                Logz.tag(TAG).d("会话更新出现异常，信息为:" + e.printStackTrace())
            }
        }
    }

    /**
     * 资料改变消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateUserInfo(event: UpdateUserInfoEvent) {
        // A full refresh makes every visible row bind again, so each row picks up the current
        // profile data.
        mProvider.adapter.notifyDataSetChanged()
    }

    /**
     * 好友tag更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFriendTagUpdate(friendTagUpdateEvent: FriendTagUpdateEvent) {
        mProvider.adapter.notifyDataSetChanged()
    }

    /**
     * 清理掉指定会话的未读数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearRongYunEvent(clearRongYunEvent: ClearRongYunEvent) {
        // Unread clearing is handed to the view model with the event's target id and type. The
        // third argument is null.
        mChatListViewModel.clearIMMesssageUnreadStatus(
            clearRongYunEvent.targetId,
            clearRongYunEvent.conversationType,
            null
        )
    }

    /**
     * 消息管理页面清除了未读数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClearGroupNotification(event: ClearGroupNotificationsEvent) {
        // Finds the first itemType 2 row whose id, as a string, equals targetId. It enters or
        // leaves that conversation depending on isEnter, clears the unread count and returns, so
        // later rows are not checked.
        val data = mProvider.adapter.data
        if (data.isEmpty()) {
            return
        }

        data.forEachIndexed { index, conversation ->
            if (conversation != null) {
                if (conversation.itemType == 2) {
                    if (event.targetId == conversation.id.toString()) {
                        if (event.isEnter) {
                            RYMessageUtil.enterConversation(
                                IM5ConversationType.PRIVATE,
                                conversation.id.toString()
                            )
                        } else {
                            RYMessageUtil.leaveConversation(
                                IM5ConversationType.PRIVATE,
                                conversation.id.toString()
                            )
                        }
                        conversation.unreadCount = 0
                        mProvider.adapter.notifyDataSetChanged()
                        return
                    }
                }
            }
        }
    }

    /**
     * 会话删除通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIMDelConvtationEvent(event: IMDelConvtationEvent) {
        val stringList: List<String> = event.stringList
        val list = mProvider.adapter.data
        Logz.d(
            "IM删除的会话id列表为:" + Arrays.toString(
                stringList.toTypedArray()
            )
        )
        // Ids are compared as strings. For each id the whole adapter list is scanned, so duplicate
        // rows are all removed. iterator.remove avoids the ConcurrentModificationException that
        // list.remove would raise mid-loop. Only the adapter list changes, not the DAO.
        stringList.forEach {
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item != null && item.id.toString() == it) {
                    DebugUtil.toast("需要删除的会话id为:" + item.id)
                    iterator.remove()
                }
            }
        }
        mProvider.adapter.notifyDataSetChanged()
    }

    /**
     * 群基本信息更新消息通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventGroupInfoChange(groupInfoChangeEvent: GroupInfoChangeEvent?) {
        mProvider.adapter.notifyDataSetChanged()
    }

    /**
     * 群解散消息通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDissolveGroupChange(dissolveGroupEvent: DissolveGroupEvent) {
        // When isDelConveration is false, the handler only refreshes. When it is true, the group
        // id is recorded first so later remote updates and change events for it are dropped, then
        // it is deleted remotely and locally.
        if (dissolveGroupEvent.isDelConveration) {
            Logz.tag(TAG).d("群组解散通知")
            val groupId = dissolveGroupEvent.groupId
            if (!delConvertationList.contains(groupId)) {
                delConvertationList.add(groupId)
            }
            deleteConvertationWrap(groupId, IM5ConversationType.GROUP)
            ConversationDao.getInstance().delete(groupId)
            GroupDao.getInstance().deleteGroup(groupId)
            GroupInfoUtils.removeGroupInfo(groupId)

            val data = mProvider.adapter.data
            data.forEach {
                if (groupId == it.id) {
                    // Returning right after remove stops the iteration over the list that was just
                    // modified. The final refresh below is skipped because one was already issued.
                    data.remove(it)
                    mProvider.adapter.notifyDataSetChanged()
                    return
                }
            }
        }
        mProvider.adapter.notifyDataSetChanged()
    }

    /**
     * 群信息变更消息通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModifyGroupChange(modifyGroupEvent: ModifyGroupEvent) {
        mProvider.adapter.notifyDataSetChanged()
    }

    /**
     * 退出群消息通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuitGroupChange(quitGroupEvent: QuitGroupEvent) {
        // This is the same cleanup as a dissolved group, but the id is not added to
        // delConvertationList, so a later remote update can create the conversation again. If the
        // group has no row, the adapter is not refreshed.
        val groupId = quitGroupEvent.groupId
        ConversationDao.getInstance().delete(groupId)
        GroupDao.getInstance().deleteGroup(groupId)
        GroupInfoUtils.removeGroupInfo(groupId)
        deleteConvertationWrap(groupId, IM5ConversationType.GROUP)

        val data = mProvider.adapter.data
        data.forEach {
            if (groupId == it.id) {
                data.remove(it)
                mProvider.adapter.notifyDataSetChanged()
                return
            }
        }
    }

    /**
     * 用新的用户资料替换会话的头像和名字
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationInfoReplace(event: ConversationInfoReplaceEvent) {
        val user: ZYComuserModelPtlbuf.user = event.user
        val targetId = user.userId
        val conversation = ConversationDao.getInstance().getConversation(targetId)

        // The conversation is updated only when it exists in the DAO and the user has both a
        // portrait and a nickname. In every other case the handler just refreshes the adapter.
        if (conversation != null && !TextUtils.isNullOrEmpty(user.portrait) && !TextUtils.isNullOrEmpty(
                user.nickname
            )
        ) {
            if (!TextUtils.isNullOrEmpty(conversation.portrait) && !TextUtils.isNullOrEmpty(conversation.title) &&
                user.portrait.contentEquals(conversation.portrait) && user.nickname.contentEquals(conversation.title)
            ) {
                // 头像和名字都没有更新时不更新会话
                mProvider.adapter.notifyDataSetChanged()
                return
            }

            // Saves the new portrait and title to the DAO, then replaces the adapter row and
            // re-sorts the list.
            conversation.portrait = user.portrait
            conversation.title = user.nickname
            ConversationDao.getInstance().replaceConversation(conversation)

            onConversationChange(conversation, false)
        }

        mProvider.adapter.notifyDataSetChanged()
    }

    /**
     * 批量拉取的用户信息更新到会话列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventConversationListUserInfos(event: GeneralQueryUserInfosEvent) {
        // Each element must be a User, because the cast throws otherwise. Users whose cardImage
        // and nickname already match the stored conversation are skipped, and a single refresh
        // follows the loop.
        for (i in 0 until event.users.size) {
            val user: User = (event.users[i] as User)
            val targetId = user.id
            val conversation = ConversationDao.getInstance().getConversation(targetId)

            if (conversation != null && !TextUtils.isNullOrEmpty(user.cardImage) && !TextUtils.isNullOrEmpty(
                    user.nickname
                )
            ) {
                if (!TextUtils.isNullOrEmpty(conversation.portrait) && !TextUtils.isNullOrEmpty(conversation.title) &&
                    user.cardImage.contentEquals(conversation.portrait) && user.nickname.contentEquals(conversation.title)
                ) {
                    // 头像和名字都没有更新时不更新会话
                    continue
                }

                conversation.portrait = user.cardImage
                conversation.title = user.nickname
                ConversationDao.getInstance().replaceConversation(conversation)

                onConversationChange(conversation, false)
            }
        }
        mProvider.adapter.notifyDataSetChanged()
    }

    /**
     * Merges one conversation into the adapter list without notifying the adapter, so callers must
     * refresh afterwards.
     */
    private fun onConversationChange(conversation: ZYConversation?, positionTop: Boolean) {
        if (conversation == null) {
            return
        }

        val dataList = mProvider.adapter.data
        // The predicate also copies the old row's portrait into the incoming conversation when the
        // incoming one has none, so a merge never blanks a portrait.
        val index = dataList.indexOfFirst {
            if (it.id == conversation.id && TextUtils.isNullOrEmpty(conversation.portrait) && !TextUtils.isNullOrEmpty(
                    it.portrait
                )
            ) {
                conversation.portrait = it.portrait
            }
            it.id == conversation.id
        }
        if (index != -1) {
            // The old row is removed, the new one appended, and the list sorted by
            // ZYConversation's natural order. For example, [A, B] with B' gives [A], then [A, B'],
            // then that list sorted.
            dataList.removeAt(index)
        }
        //如果是群的话，要判断一下是否开启了群空间
        if (conversation.itemType == 3) {
            // If the group-space list has not loaded or is empty, the conversation keeps whatever
            // isGroupSpaceActive it already had.
            val groupList = mChatListViewModel.groupSpaceActiveLiveData.value
            if (groupList != null && groupList.notEmpty()) {
                conversation.isGroupSpaceActive = groupList.contains(conversation.id)
            }
        }
        dataList.add(conversation)
        dataList.sort()
    }

    /**
     * 当被加入黑名单时，更新会话的黑名单状态并清空未读数
     *
     * @param addUserBlackListEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventAddUserBlackList(addUserBlackListEvent: AddUserBlackListEvent?) {
        // Only the first row with the target id is updated, and only in memory. Unlike
        // onEventBlockChange, nothing is written to the DAO here.
        if (addUserBlackListEvent != null) {
            val data = mProvider.adapter.data
            data.forEachIndexed { index, zyConversation ->
                if (addUserBlackListEvent.targetId == zyConversation.id) {
                    zyConversation.isBlack = addUserBlackListEvent.isBlackList
                    zyConversation.unreadCount = 0
                    mProvider.adapter.notifyItemChanged(index + mProvider.adapter.headerLayoutCount)
                    return
                }
            }
        }
    }

    /**
     * Marks the first row of the blocked user as blocked, both in memory and in the DAO, and
     * clears its unread count in memory. Other operate values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBlockChange(event: LikeUserUpdateEvent?) {
        // operate 3：拉黑
        if (event != null && event.operate == 3 && event.user != null) {
            val data = mProvider.adapter.data
            data.forEachIndexed { index, zyConversation ->
                if (event.user.id == zyConversation.id) {
                    zyConversation.isBlack = true
                    zyConversation.unreadCount = 0
                    ConversationDao.getInstance().updateIsBlack(zyConversation.id, true)
                    mProvider.adapter.notifyItemChanged(index + mProvider.adapter.headerLayoutCount)
                    return
                }
            }
        }
    }

    /**
     * 当被移除黑名单时，取消该会话的黑名单状态
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRemoveBlockEvent(event: RemoveBlockEvent?) {
        // Ids of 0 or below are ignored. The blocked flag is cleared in memory and in the DAO,
        // while the unread count that was zeroed when blocking stays at 0.
        if (event != null && event.userId > 0) {
            val data = mProvider.adapter.data
            data.forEachIndexed { index, zyConversation ->
                if (event.userId == zyConversation.id) {
                    zyConversation.isBlack = false
                    ConversationDao.getInstance().updateIsBlack(zyConversation.id, false)
                    mProvider.adapter.notifyItemChanged(index + mProvider.adapter.headerLayoutCount)
                    return
                }
            }
        }
    }

    /**
     * 连接成功后同步会话列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRongIMConnectionStatus(event: RongYunConnectStateChangedEvent) {
        val connectionStatus = event.connectionStatus
        Logz.d("initRongYunListener onChanged connectionStatus=%s", connectionStatus)
        // Only the CONNECTED status triggers a sync. All other statuses are only logged.
        if (connectionStatus == OnConnectStatusListener.ConnectionStatus.CONNECTED) {
            mChatListViewModel.syncRongCloudConversationList()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ChatDraftManager.getInstance().removeOnChatDraftChangeListener(this)
    }

    private fun updateUnReadCount() {
    }

    /**
     * Supplies the adapter, and every read in this block goes through this property.
     */
    interface IProvider {
        val adapter: LzMultiItemQuickAdapter<ZYConversation>
    }

    /**
     * 上报群通知入口曝光
     */
    fun groupNotificationElementExposure() {
        if (mProvider.adapter == null) {
            return
        }
        // The code below reports exposure only when the fixed-id row is among the first 8 rows.
        // With 8 or fewer rows any match counts. With more rows, the first match must fall in
        // index 0 to 7: index 3 reports, index 9 does not.
        if (mProvider.adapter.data.size == 0) {
            return
        }

        if (mProvider.adapter.data.size <= 8) {
            //如果不超过8个会话，直接检测是否存在群通知入口
            mProvider.adapter.data.forEach {
                if (it.id == 1614163187007L) {
                    IMTracker.reportGroupNotification()
                    return
                }
            }
        } else {
            //查找群通知下标
            var findIndex = -1
            // findIndex keeps the first match. return@forEachIndexed only skips to the next
            // element, so the loop still visits every row.
            mProvider.adapter.data.forEachIndexed { index, conversation ->
                if (findIndex < 0 && conversation.id == 1614163187007L) {
                    findIndex = index
                    return@forEachIndexed
                }
            }

            //下标在前8个之内才上报
            if (findIndex in 0 until 8) {
                IMTracker.reportGroupNotification()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshGroupSpaceActiveStatus(groupSpaceLive: GroupSpaceLive) {
        // The status is reloaded only while the page is resumed. When it is not, onResume reloads
        // it once the page returns.
        if (mLifeCycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
            mChatListViewModel.loadGroupSpaceActiveStatus()
        }
    }

    /**
     * Each resume records the exposure event and reloads the group-space status, which updates the
     * groupSpaceActiveLiveData observer set up in init.
     */
    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATLIST_EXPOSURE")
        mChatListViewModel.loadGroupSpaceActiveStatus()
    }
}
