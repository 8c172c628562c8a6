/*
 * Shows a group chat's message list and turns taps on its rows into actions such as playing voice,
 * previewing images, following card links, resending failed messages and managing members. The
 * block builds a multi-type RecyclerView adapter, registers a callback with
 * GroupChatListViewModel, and gets pages of messages back through that callback: the newest page
 * replaces the list and older pages are prepended while scrolling up. EventBus subscribers add
 * incoming messages and refresh rows when user, manager or voice-player state changes. Group info
 * from GroupTopViewModel sets role, and each long-tap member-management path shows a confirm
 * dialog before calling the view model or GroupManagerUtil.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.projectx.archDemo.base.BaseBlock
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.zentezo.im5.agent.IMAgent
import com.zentezo.im5.agent.message.IMReceivedStatus
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.zentezo.im5.sdk.message.IMessage
import com.zentezo.im5.sdk.message.MessageStatus
import com.zentezo.im5.sdk.message.MsgDeletedCallback
import com.zentezo.im5.sdk.message.MsgDirection
import com.zentezo.im5.sdk.message.model.IM5ImageMessage
import com.zentezo.im5.sdk.message.model.IM5TextMessage
import com.previewlibrary.GPreviewBuilder
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.middleware.imagepicker.listener.ImagePickerPreviewStateListener
import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia
import com.dorvinia.cylavik.plugin.imagepicker.utils.ApplicationUtil
import com.dorvinia.cylavik.plugin.imagepicker.utils.FileUtils
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.pickerview.view.WheelView
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.ChatMessage
import com.dorvinia.squeak.common.base.bean.UserViewInfo
import com.dorvinia.squeak.common.base.bean.im.MagicVoiceMediaMessageContent
import com.dorvinia.squeak.common.base.bean.im.PartyInvitationMessage
import com.dorvinia.squeak.common.base.bean.im.ShareRandomRoomMsg
import com.dorvinia.squeak.common.base.bean.im.VoiceBottleMessage
import com.dorvinia.squeak.common.base.bean.im.VoiceMediaMessageContent
import com.dorvinia.squeak.common.base.cobubs.RecyclerViewItemVisibleHelper
import com.dorvinia.squeak.common.base.event.ChatUserInfoUpdateEvent
import com.dorvinia.squeak.common.base.event.UpdateUserMessageEvent
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent
import com.dorvinia.squeak.common.base.js.WebViewActivity
import com.dorvinia.squeak.common.base.manager.MatchManager
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager
import com.dorvinia.squeak.common.base.manager.router.RouterManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.CollectionUtils
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.IMCobubUtil
import com.dorvinia.squeak.common.base.utils.RVExposureEnhanceHelper
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.ZYVoicePlayer
import com.dorvinia.squeak.common.base.utils.ZYVoiceRecorder
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.popmenu.ItemMenuModel
import com.dorvinia.squeak.common.base.utils.popmenu.ListPopupWindowExt
import com.dorvinia.squeak.common.base.utils.track.CommonTracker
import com.dorvinia.squeak.common.base.view.dialog.SafeDialog
import com.dorvinia.squeak.common.base.views.widgets.textsurface.utils.Utils
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.base.utils.RYMessageUtil
import com.dorvinia.squeak.im.im.bean.BanMsgBean
import com.dorvinia.squeak.im.im.bean.CustomWheelViewBean
import com.dorvinia.squeak.im.im.event.RongYunMessageEvent
import com.dorvinia.squeak.im.im.event.UpdateGroupManagerEvent
import com.dorvinia.squeak.im.im.manager.ChatListLayoutManager
import com.dorvinia.squeak.im.im.manager.GroupManagerUtil
import com.dorvinia.squeak.im.im.models.ChatUserModel
import com.dorvinia.squeak.im.im.utils.MessageUtils
import com.dorvinia.squeak.im.im.view.adapter.CustomWheelAdapter
import com.dorvinia.squeak.im.im.view.adapter.GroupUserPopAdapter
import com.dorvinia.squeak.im.im.view.eventreport.ModelEventReportHelper
import com.dorvinia.squeak.im.im.view.items.ChatGeneralCommandMessageModel
import com.dorvinia.squeak.im.im.view.items.ChatGroupNewCreateMsgModel
import com.dorvinia.squeak.im.im.view.items.ChatGroupNoticeItemModel
import com.dorvinia.squeak.im.im.view.items.ChatReceiveActivityGroupModel
import com.dorvinia.squeak.im.im.view.items.ChatReceiveAssistanceReportModel
import com.dorvinia.squeak.im.im.view.items.ChatReceiveEmojiModel
import com.dorvinia.squeak.im.im.view.items.ChatReceiveGifImageModel
import com.dorvinia.squeak.im.im.view.items.ChatReceiveImageModel
import com.dorvinia.squeak.im.im.view.items.ChatReceiveMagicVoiceItemModel
import com.dorvinia.squeak.im.im.view.items.ChatReceivePartyInviteItemModel
import com.dorvinia.squeak.im.im.view.items.ChatReceiveShareGroupItemModel
import com.dorvinia.squeak.im.im.view.items.ChatReceiveShareRandomRoomItemModel
import com.dorvinia.squeak.im.im.view.items.ChatReceiveStrangeMsgModel
import com.dorvinia.squeak.im.im.view.items.ChatReceiveSystemTipItemModel
import com.dorvinia.squeak.im.im.view.items.ChatReceiveTextItemModel
import com.dorvinia.squeak.im.im.view.items.ChatReceiveUserMoodReplyModel
import com.dorvinia.squeak.im.im.view.items.ChatReceiveUserSignatureItemModel
import com.dorvinia.squeak.im.im.view.items.ChatReceiveVoiceItemModel
import com.dorvinia.squeak.im.im.view.items.ChatSendActivityGroupModel
import com.dorvinia.squeak.im.im.view.items.ChatSendBottleVoiceMsgModel
import com.dorvinia.squeak.im.im.view.items.ChatSendEmojiModel
import com.dorvinia.squeak.im.im.view.items.ChatSendGifImageModel
import com.dorvinia.squeak.im.im.view.items.ChatSendImageModel
import com.dorvinia.squeak.im.im.view.items.ChatSendMagicVoiceItemModel
import com.dorvinia.squeak.im.im.view.items.ChatSendPartyInviteItemModel
import com.dorvinia.squeak.im.im.view.items.ChatSendShareGroupItemModel
import com.dorvinia.squeak.im.im.view.items.ChatSendShareRandomRoomItemModel
import com.dorvinia.squeak.im.im.view.items.ChatSendSystemTipItemModel
import com.dorvinia.squeak.im.im.view.items.ChatSendTextItemModel
import com.dorvinia.squeak.im.im.view.items.ChatSendUserMoodReplyModel
import com.dorvinia.squeak.im.im.view.items.ChatSendUserSignatureItemModel
import com.dorvinia.squeak.im.im.view.items.ChatSendVoiceItemModel
import com.dorvinia.squeak.im.im.view.items.ChatSystemGeneralModel
import com.dorvinia.squeak.im.im.view.items.ChatSystemGreetItemModel
import com.dorvinia.squeak.im.im.view.items.CountedSystemTipsItemModel
import com.dorvinia.squeak.im.im.view.items.OnSystemTipItemListener
import com.dorvinia.squeak.im.im.view.model.ChatClickUrlModel
import com.dorvinia.squeak.im.im.view.model.ChatListAnimatorViewModel
import com.dorvinia.squeak.im.im.view.viewmodel.GroupChatInputViewModel
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Block that renders the message list of a group chat and handles clicks on its items.
 */
class GroupChatListBlock(
    val fragment: Fragment,
    override var containerView: View?,
    private var mProvider: IProvider,
    private var startTime: Long
) : BaseBlock(fragment), LayoutContainer, ChatReceiveTextItemModel.OnReceiveTextItemListener,
    ChatReceiveTextItemModel.OnClickGroupInviteListener, OnSystemTipItemListener, ChatReceiveImageModel.OnReceiveImageItemListener {

    /**
     * Log tag built from the class's simple name, used with Logz.tag for the load-timing messages.
     */
    private val TAG = GroupChatListBlock::class.java.simpleName

    /**
     * Obtained with the hosting activity as the ViewModel store owner, so every block or fragment
     * in that activity that asks for this class gets the same instance. This one loads message
     * pages and runs ban, kick and member requests.
     */
    private var mViewModel: GroupChatListViewModel = ViewModelProvider(fragment.activity as FragmentActivity).get(GroupChatListViewModel::class.java)

    /**
     * Activity-scoped input view model, read only through its LiveData streams in initViewModel,
     * which drive scrolling and single-row refreshes.
     */
    private var mGroupChatInputViewModel: GroupChatInputViewModel = ViewModelProvider(fragment.activity as FragmentActivity).get(GroupChatInputViewModel::class.java)

    /**
     * Public, because it is the same activity-scoped instance that mCallback uses to check replied
     * messages for SVGA effects.
     */
    val mChatListAnimatorViewModel: ChatListAnimatorViewModel = ViewModelProvider(fragment.activity as FragmentActivity).get(ChatListAnimatorViewModel::class.java)

    /**
     * Activity-scoped handler that onClickGroupInvite passes the tapped url and group ids to.
     */
    private var mChatClickUrlModel: ChatClickUrlModel? = ViewModelProvider(fragment.activity as FragmentActivity).get(ChatClickUrlModel::class.java)

    /**
     * Assigned in initChatListView, which init runs first; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLayoutManager: ChatListLayoutManager

    /** List Adapter */
    private lateinit var mListAdapter: BaseQuickAdapter<ChatMessage, *>

    /** Current user information */
    private var mUserModel: ChatUserModel? = null

    /**
     * Passed to the receive-side item models at creation time; the shown code never reassigns it,
     * so those rows always get false.
     */
    private var mIsShowOtherBubble = false

    /**
     * Pending delayed auto-open of the invite screen; disposed when the user taps the invite tip
     * themselves and in onDestroy, so the screen cannot open twice or after the block is gone.
     */
    var autoOpenInvite: Disposable? = null

    /**
     * Exposure helper registered on the list in initChatListView; its callbacks only report counts
     * and always accept an exposed position.
     */
    private var mViewItemVisibleHelper: RecyclerViewItemVisibleHelper? = null

    /**
     * Last url handed to onClickGroupInvite.
     */
    private var mUrl: String = ""

    /**
     * Caller's group role, passed to the invite screen; it stays -1 until a successful
     * groupInfoData emission sets it, and only this class can write it.
     */
    var role: Int = -1
        private set

    /**
     * Activity-scoped; its groupInfoData sets role, and onResume asks it to refresh group info on
     * every resume.
     */
    private var groupTopViewModel: GroupTopViewModel? = null

    /**
     * Chat message whose image was last opened in the preview, set at the start of openPreview.
     */
    private var mImagesMessage: ChatMessage? = null

    /**
     * Second exposure helper; it keys each visible row by its data item's hashCode and routes
     * exposures to oneCallHandleExposure.
     */
    var oneCallExposure: RVExposureEnhanceHelper? = null

    /** The chat list view inside the container view. */
    private val rvChatList: RecyclerView
        get() = containerView!!.findViewById(R.id.rvChatList)

    /**
     * Callback that GroupChatListViewModel uses to push results into this block. Every render
     * method ends by clearing isUpFetching, except renderRefreshNoMoreData, which turns
     * up-fetching off, and renderRefreshPreLoad, which empties the list. This keeps the
     * scroll-triggered preload in onScrolled from getting stuck.
     */
    private val mCallback = object : GroupChatListViewModel.ICallback {

        override fun checkRepliedMsgIfSvga(message: IMessage?): Int {
            // When the page refer is 1 and the fragment is hidden or not resumed, returns 0
            // without checking, so no reply effect is worked out for a page the user cannot see.
            if(mProvider.getPageRefer() == 1 && (!fragment.isVisible || !fragment.isResumed)) return 0
            return mChatListAnimatorViewModel.checkRepliedMsgIfSvga(mProvider.getGroupId(), message)
        }

        override fun getChatListAdapter(): BaseQuickAdapter<ChatMessage, *> {
            return mListAdapter
        }

        // Receives an older page. A non-empty page is inserted at index 0 so it lands above the
        // rows already shown; an empty page only resets the fetch flag.
        override fun renderHistoryMessages(messages: ArrayList<ChatMessage>) {
            if (!CollectionUtils.isNullOrEmpty(messages)) {
                mListAdapter.addData(0, messages)
            }
            // Must run even when the page is empty; otherwise onScrolled would treat a fetch as
            // still running and never ask for more history.
            mListAdapter.isUpFetching = false
            Logz.d("滑动加载状态:重新设置加载状态为false, mListAdapter.isUpFetching = false")
        }

        // Receives the newest page at first load. Only a non-empty result replaces the adapter
        // data, so an empty local result leaves whatever is shown in place while the server is
        // queried.
        override fun renderNewestMessages(chatMessages: ArrayList<ChatMessage>) {
            if (!CollectionUtils.isNullOrEmpty(chatMessages)) {        // Only update the interface when there's real data
                mListAdapter.setNewData(chatMessages)
                Logz.tag(TAG).i("renderNewestMessages 渲染最新的数据，当前群聊提供者为:${IMAgent.getInstance().groupProvider} 数据大小为:${chatMessages.size}")

                // Reports the time from the block's startTime to the first render. Example:
                // startTime 1000 and render at 1850 sends "850".
                ZYUmsAgentUtil.onEvent(
                    "CLIENT_LOAD_GROUP_TOTAL_TIME",
                    "load_total_time",
                    (System.currentTimeMillis() - startTime).toString()
                )
                // Jumps without animation to the last message so the conversation opens at its
                // newest entry.
                scrollToBottom()
            } else {
                Logz.tag(TAG).i("renderNewestMessages 渲染最新的数据，当前群聊提供者为:${IMAgent.getInstance().groupProvider} 当前没有最新数据，需求请求服务端数据")
            }
            mListAdapter.isUpFetching = false
        }

        override fun renderRefreshFinish() {
            mListAdapter.isUpFetching = false
        }

        // Turns up-fetching off for good; onScrolled checks isUpFetchEnable, so no further history
        // requests are made.
        override fun renderRefreshNoMoreData() {
            mListAdapter.setUpFetchEnable(false)
        }

        // Empties the current rows in place before a refresh reload; the null check only guards
        // the data list reference.
        override fun renderRefreshPreLoad() {
            if (mListAdapter.data != null) mListAdapter.data.clear()
        }

        override fun checkRepliedMsgIfSvga(originList: List<IMessage>?, fromFlags: Int) {
            // Same visibility rule as the single-message overload: with page refer 1 and the
            // fragment hidden or paused, the batch check is skipped.
            if(mProvider.getPageRefer() == 1 && (!fragment.isVisible || !fragment.isResumed)) return
            mChatListAnimatorViewModel.checkRepliedMsgIfSvga(mProvider.getGroupId(), originList, fromFlags)
        }
    }
    /**
     * Set by viewProfile so that the next onResume redraws the whole list once, then cleared.
     */
    private var needRefreshListOnResume = false

    /**
     * Timestamp handed to loadLastestMessages so the view model can tell which load its results
     * belong to.
     */
    private var loadDataTime: Long = 0

    /**
     * Order matters: the adapter must exist before the callback is registered and before loading
     * starts, because every callback method reads mListAdapter.
     */
    init {
        initChatListView()
        mViewModel.setListener(mCallback)
        // Subscribes the @Subscribe methods below to the default EventBus; events are delivered on
        // the main thread.
        EventBus.getDefault().register(this)

        loadDataTime = System.currentTimeMillis()
        Logz.tag(TAG).i("loadLastestMessages 开始加载最新数据，当前群聊提供者为:" + IMAgent.getInstance().groupProvider)

        // Starts the first load of the newest group messages; results come back through
        // mCallback.renderNewestMessages.
        mViewModel.loadLastestMessages(loadDataTime,IM5ConversationType.GROUP, mProvider.getGroupId().toString())

        // Observers and the fast-create auto invite are set up after loading starts; neither
        // depends on the list having data.
        initViewModel()
        initFastCreateGroup()
    }


    /**
     * Targets the last data row by adding the header count. Example: 1 header and 20 messages
     * gives position 1 + 20 - 1 = 20.
     */
    fun scrollToBottom() {
        rvChatList.scrollToPosition(mListAdapter.headerLayoutCount + mListAdapter.data.size - 1)
    }

    /**
     * Only when the view source is "source_fast_create_group" does the invite-members screen open
     * by itself. It opens 500 ms later on the main thread, with whatever role holds at that
     * moment, which is -1 if group info has not arrived yet.
     */
    private fun initFastCreateGroup() {
        if ("source_fast_create_group" == mProvider.getViewSouce()) {
            autoOpenInvite = Flowable.just("1")
                .delay(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    NavActivityUtils.startNewInviteMembersActivity(
                        fragment.activity,
                        mProvider.getGroupId(),
                        "groupTipsAuto",
                        role
                    )
                }, { e ->
                    Logz.e(e)
                })
        }
    }

    /**
     * Wires the input view model's streams to list behaviour. The activity is the lifecycle owner,
     * so the observers stop with the activity rather than the fragment. The group manager list is
     * refreshed from the network afterwards.
     */
    private fun initViewModel() {
        fragment.activity?.let { activity ->
            mGroupChatInputViewModel.updateRecordStatusLiveData?.observe(activity, Observer {
                // Record status 0 and 1 scroll to the bottom; 2 and 3 re-enable list scrolling
                // that the layout manager may have locked; any other value is ignored.
                when (it) {
                    1 -> {
                        scrollToBottom()
                    }
                    2 -> {
                        setScrollingEnabled(true)
                    }
                    3 -> {
                        setScrollingEnabled(true)
                    }
                    0 -> {
                        scrollToBottom()
                    }
                }
            })

            mGroupChatInputViewModel.clickEmojiLiveData?.observe(activity, Observer {
                scrollToBottom()
            })

            // 点击语音命令之后
            mGroupChatInputViewModel.clickVoiceCallLiveData?.observe(activity, Observer {
                scrollToBottom()
            })

            // While a message is still SENDING, only its own row is redrawn, found by msgId in
            // onRefreshImageView.
            mGroupChatInputViewModel.messageLiveData?.observe(activity, Observer { message ->
                if (message.status == MessageStatus.SENDING) {
                    onRefreshImageView(message)
                }
            })
        }
        // Runs even when the fragment has no activity, so the manager list is still refreshed.
        GroupManagerUtil.updateGroupManagerFromNetwork(mProvider.getGroupId())
    }

    /**
     * Builds the adapter, layout manager, up-fetch, scroll and exposure wiring. One delegate
     * object creates the item models and receives every click and long-click type.
     */
    private fun initChatListView() {
        val delegate = object : LzItemDelegate<ChatMessage>() {
            override fun onCreateItemModel(viewGroup: ViewGroup, itemType: Int): BaseItemModel<ChatMessage> {
                // Maps the adapter's item type to a row model. Types in the 100s are received
                // messages, 200s sent messages, 300s system or GIF rows, and 400s further received
                // kinds. An item type not listed reaches the else branch, and the trailing !! then
                // throws NullPointerException.
                return when (itemType) {
                    // Receive Text Message
                    101 -> ChatReceiveTextItemModel(
                        viewGroup,
                        itemType,
                        mUserModel,
                        this@GroupChatListBlock,
                        mIsShowOtherBubble,
                        this@GroupChatListBlock,
                        mProvider.getGroupId()
                    )
                    // Receive Voice Message
                    102 -> ChatReceiveVoiceItemModel(
                        viewGroup,
                        itemType,
                        mUserModel,
                        mIsShowOtherBubble
                    )
                    // Type 103 builds the same receive-voice model as 102, with the same
                    // arguments.
                    103 -> ChatReceiveVoiceItemModel(
                        viewGroup,
                        itemType,
                        mUserModel,
                        mIsShowOtherBubble
                    )
                    // Receive Invite Message
                    104 -> ChatReceivePartyInviteItemModel(
                        viewGroup, itemType, mUserModel
                    )
                    // Receive System tips
                    105 -> ChatReceiveSystemTipItemModel(
                        viewGroup,
                        itemType,
                        this@GroupChatListBlock
                    )
                    // Receive UserBio Text Message
                    106 -> ChatReceiveUserSignatureItemModel(
                        viewGroup,
                        itemType,
                        mUserModel
                    )
                    // Receive Image Message
                    107 -> ChatReceiveImageModel(
                        viewGroup,
                        itemType,
                        mUserModel,
                        this@GroupChatListBlock
                    )
                    108 -> ChatReceiveMagicVoiceItemModel(
                        viewGroup,
                        itemType,
                        mUserModel

                    )
                    // Send TextMessage
                    201 -> ChatSendTextItemModel(
                        viewGroup, itemType, mProvider.getGroupId()
                    )
                    // Send Voice Message
                    202 -> ChatSendVoiceItemModel(
                        viewGroup,
                        itemType
                    )
                    // Type 203 builds the same send-voice model as 202.
                    203 -> ChatSendVoiceItemModel(
                        viewGroup,
                        itemType
                    )
                    // Send invite message
                    204 -> ChatSendPartyInviteItemModel(
                        viewGroup, itemType
                    )
                    // Send System tips
                    205 -> ChatSendSystemTipItemModel(
                        viewGroup,
                        itemType
                    )
                    // Send Emoji Message
                    206 -> ChatSendEmojiModel(
                        viewGroup,
                        itemType, mUserModel
                    )
                    // Send Image Message
                    207 -> ChatSendImageModel(
                        viewGroup,
                        itemType,
                        mUserModel,
                        this@GroupChatListBlock
                    )
                    // Send MagicVoiceMediaMessageContent Message
                    208 -> ChatSendMagicVoiceItemModel(
                        viewGroup,
                        itemType
                    )
                    // Send voice bottle message
                    209 -> ChatSendBottleVoiceMsgModel(
                        viewGroup,
                        itemType
                    )
                    // Send Group Message
                    210 -> ChatSendShareGroupItemModel(
                        viewGroup, itemType
                    )
                    // Group Notification
                    211 -> ChatGroupNoticeItemModel(
                        viewGroup,
                        itemType
                    )
                    212 -> ChatSendShareRandomRoomItemModel(
                        viewGroup, itemType
                    )
                    213 -> ChatSendUserMoodReplyModel(
                        viewGroup, itemType
                    )
                    // System Welcome tips
                    301 -> ChatSystemGreetItemModel(
                        viewGroup,
                        itemType
                    )
                    // System General tips
                    302 -> ChatSystemGeneralModel(
                        viewGroup,
                        itemType,
                        this@GroupChatListBlock.mUserModel, this@GroupChatListBlock.mProvider.getGroupId(), this@GroupChatListBlock
                    )
                    // Send UserBio Text Message
                    303 -> ChatSendUserSignatureItemModel(
                        viewGroup,
                        itemType,
                        this@GroupChatListBlock.mUserModel
                    )
                    // Counted system tips
                    304 -> CountedSystemTipsItemModel(
                        viewGroup, itemType
                    )
                    305 -> ChatSendGifImageModel(
                        viewGroup, itemType
                    )
                    306 -> ChatReceiveGifImageModel(
                        viewGroup,
                        itemType, mUserModel, this@GroupChatListBlock
                    )
                    401 -> ChatReceiveAssistanceReportModel(
                        viewGroup,
                        itemType, mUserModel
                    )
                    402 -> ChatReceiveActivityGroupModel(
                        viewGroup,
                        itemType, this@GroupChatListBlock.mUserModel
                    )
                    403 -> ChatReceiveEmojiModel(
                        viewGroup,
                        itemType, this@GroupChatListBlock.mUserModel
                    )
                    404 -> ChatReceiveStrangeMsgModel(
                        viewGroup,
                        itemType, this@GroupChatListBlock.mUserModel
                    )
                    405 -> ChatReceiveShareGroupItemModel(
                        viewGroup,
                        itemType
                    )
                    // New group created notice
                    406 -> ChatGroupNewCreateMsgModel(
                        viewGroup,
                        itemType
                    )

                    // 411 is listed among the 400s out of numeric order; the order of when
                    // branches does not affect matching because the values are distinct.
                    411 -> ChatGeneralCommandMessageModel(
                        viewGroup,
                        itemType, mUserModel, mProvider.getGroupId()
                    )

                    // Receive RandomRoom Message
                    407 -> ChatReceiveShareRandomRoomItemModel(
                        viewGroup,
                        itemType
                    )

                    408 -> ChatSendActivityGroupModel(
                        viewGroup,
                        itemType,
                        this@GroupChatListBlock.mUserModel
                    )
                    // Receive UserMoodReply Message
                    409 -> ChatReceiveUserMoodReplyModel(
                        viewGroup,
                        itemType
                    )

                    else -> null
                }!!
            }

            // Dispatches by the id of the tapped child view. Several ids can be tested for one
            // tap, but each view has one id, so in practice one branch runs. The position indexes
            // mListAdapter.data directly.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)
                val messages = mListAdapter.data
                val message = messages[position].msg
                // Tapping another member's avatar either opens their profile or shows the
                // management menu, depending on both roles.
                if (view.id == R.id.friend_portrait) {
                    showPopMenuOrJumpProfile(message, view)
                }

                // Tapping one's own avatar reports a click event with the group id, then opens the
                // caller's own profile using the session uid.
                if (view.id == R.id.send_friend_portrait) {
                    ZYUmsAgentUtil.onEvent(
                        "\$AppClick",
                        "\$title",
                        "聊天室页",
                        "\$element_name",
                        "我的头像",
                        "page_type",
                        "chat",
                        "page_business_id",
                        mProvider.getGroupId().toString(),
                        "view_source",
                        "groupIm"
                    )
                    NavActivityUtils.startFriendCenterActivity(
                        this@GroupChatListBlock.fragment.activity,
                        ZySessionDbHelper.getSession().sessionUid,
                        24
                    )
                }
                // Manual invite tap: the pending auto-open is cancelled first so the invite screen
                // is not pushed a second time after the 500 ms delay.
                if (view.id == R.id.tvInvite) {
                    autoOpenInvite?.dispose()
                    NavActivityUtils.startNewInviteMembersActivity(
                        this@GroupChatListBlock.fragment.activity,
                        mProvider.getGroupId(),
                        "groupTips",
                        role
                    )
                    CommonTracker.clickGroupInvite(
                        "text_chat",
                        mProvider.getGroupId().toString(),
                        null,
                        "owner"
                    )
                }

                // Tapping the failed-send indicator starts the resend checks and confirm dialog.
                if (view.id == R.id.ic_send_state) {
                    onMessageFailedViewClick(message, position)
                }
                // Card rows (image, title or subtitle) need a network connection. The click is
                // reported before the router jump, so the event goes out even if a guard inside
                // handleRouterJump then stops the navigation.
                if (view.id == R.id.ivImage ||
                    view.id == R.id.tvTitle ||
                    view.id == R.id.tvSubTitle
                ) {
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                        return
                    }
                    handleRouterEventReport(message, messages[position] as ChatMessage)
                    handleRouterJump(message)
                }

                // A party-invite tap is blocked while audio is in use elsewhere; the remaining
                // room and match guards live in onPartyMessageViewClick.
                if (view.id == R.id.rlPartyContent) {
                    if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                        ShowUtils.toast(ResUtil.getString(R.string.im_private_chat_activity_lianmai_is_on_way_so_we_cant_listen_to_party_for_time_being))
                        return
                    }

                    val message = messages[position].msg
                    onPartyMessageViewClick(message)
                }

                // Body tap. Text messages follow their router action. A message still sending only
                // shows a toast. Non-image content goes through the room, audio and match guards
                // before voice playback. Image rows of type 207 or 107 open the preview.
                if (view.id == R.id.chat_msg || view.id == R.id.clContent) {
                    val item = messages[position]
                    // The DebugUtil toast comes before the jump and is presumably limited to debug
                    // builds by that utility.
                    if (item.msg != null && item.msg.content is IM5TextMessage) {
                        DebugUtil.toast("debug:我是tiyateam文字跳转消息")
                        handleRouterJump(message)
                    } else {
                        if (message.status == MessageStatus.SENDING) {
                            ShowUtils.toast(ResUtil.getString(R.string.im_private_chat_activity_in_message_sending))
                        } else if (item.msg.content !is IM5ImageMessage) {
                            if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
                                ShowUtils.toast(ResUtil.getString(R.string.voice_call_is_on_try_later_listener))
                                return
                            }

                            if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
                                ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                                return
                            }
                            if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
                                ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                                return
                            }

                            if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                                ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
                                return
                            }

                            if (MatchManager.isInMatch()) {
                                ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                                return
                            }
                            // Reached only after five guards pass: audio conflict, mini party,
                            // live room in the stack, group voice space and matching; each failed
                            // guard returns with its own toast.
                            onVoiceMessageItemViewClick(message, adapter, view, position)
                        }

                        // Types 207 and 107 are the send and receive image rows. A row of that
                        // type whose content is no longer an IM5ImageMessage is only logged,
                        // because there is nothing to preview.
                        if (item.msg != null && (item.itemType == 207 || item.itemType == 107)) {
                            if (item.msg.content is IM5ImageMessage) {
                                openPreview(item)
                            } else {
                                Logz.d("被撤回消息不能预览")
                            }
                        }
                    }
                }
            }

            // Whole-row taps do nothing beyond the base behaviour; only child views trigger
            // actions.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                super.onItemClick(adapter, view, position)
            }

            // Long-pressing a TextView body or link offers to copy the text. A row whose content
            // is not an IM5TextMessage makes the cast throw, and the empty catch silently ignores
            // it. The method returns false in every case.
            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int): Boolean {
                if ((view.id == R.id.chat_msg || view.id == R.id.chat_link_msg) && view is TextView) {
                    try {
                        val chatMsg = adapter?.getItem(position) as ChatMessage?
                        val stringOrder = (chatMsg!!.msg.content as IM5TextMessage).text
                        showCopyDialog(stringOrder)
                    } catch (e: Exception) {
                    }
                }
                return false
            }
        }

        // One delegate serves as item factory and every listener, so all click routing for the
        // list is in that single object.
        mListAdapter = LzMultiItemQuickAdapter(delegate)

        rvChatList.adapter = mListAdapter
        mListAdapter.onItemChildClickListener = delegate
        mListAdapter.onItemClickListener = delegate
        mListAdapter.onItemLongClickListener = delegate
        mListAdapter.onItemChildLongClickListener = delegate
        // Bottom load-more is disabled; history is only loaded upward, through up-fetch and
        // onScrolled.
        mListAdapter.setEnableLoadMore(false)

        // The custom layout manager scrolls at speed 0.8 and can lock scrolling, which
        // setScrollingEnabled toggles.
        mLayoutManager = ChatListLayoutManager(fragment.context)
        mLayoutManager.setSpeed(0.8f)
        // No item animator, so inserting a page at the top or refreshing a row redraws without
        // animation.
        rvChatList.itemAnimator = null
        rvChatList.layoutManager = mLayoutManager
        mListAdapter.setUpFetchEnable(true)
        // The adapter's own up-fetch fires from position 5, while onScrolled starts a preload
        // earlier, at first visible position 8 or less; whichever runs first sets the fetch state.
        mListAdapter.setStartUpFetchPosition(5)
        mListAdapter.isUpFetching = false
        // Adapter-driven up-fetch asks the provider to load more unless the view model reports
        // that all history is loaded.
        mListAdapter.setUpFetchListener {
            if (!mViewModel.mIsLoadAll) {
                mProvider.onLoadMoreMessage()
            }
        }
        rvChatList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Forwards every scroll-state change to the provider unchanged.
                mProvider.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Despite its name, the value is the first visible adapter position, not a count.
                val visibleItemCount = mLayoutManager.findFirstVisibleItemPosition()
                Logz.d(
                    "滑动加载状态: group firstVisibleItemPos=%d,mListAdapter.isUpFetchEnable=%s,mListAdapter.isUpFetching=%s",
                    visibleItemCount, mListAdapter.isUpFetchEnable, mListAdapter.isUpFetching
                )
                // Preloads older history once the top eight rows are near. Example: scrolling up
                // until position 7 is first visible, with up-fetch enabled and idle, requests one
                // page; later scroll events see isUpFetching true and do nothing.
                if (visibleItemCount <= 8) {
                    // Close to the top: preload older history
                    if (mListAdapter.isUpFetchEnable && !mListAdapter.isUpFetching) {
                        Logz.d("滑动加载状态:符合条件，提前加载数据")
                        // Set before the request so repeated onScrolled calls during the same
                        // fling cannot start a second request; mCallback clears it when the page
                        // arrives or the refresh ends.
                        mListAdapter.isUpFetching = true
                        mViewModel.upFetchData(mProvider.getGroupId().toString())
                    }
                }
            }
        })
        mViewItemVisibleHelper =
            object : RecyclerViewItemVisibleHelper() {
                override fun onExposeItemPostion(recyclerView: RecyclerView, exposedPos: Int): Boolean {

                    // Every exposed position is accepted, and repeated exposures do nothing.
                    return true
                }

                override fun onExposeItemPostionRepeat(
                    recyclerView: RecyclerView, exposedPos: Int
                ) {
                }

                override fun getDataCounts(): Int {
                    return mListAdapter.data.size
                }

                override fun getHeaderLayoutCount(): Int {
                    return mListAdapter.headerLayoutCount
                }

                // Uses the helper's own getHeaderLayoutCount, so the value is header plus footer
                // count of the adapter.
                override fun getOtherLayoutCount(): Int {
                    return headerLayoutCount + mListAdapter.footerLayoutCount
                }
            }
        // Registered with the fragment lifecycle, so the helper can follow the fragment's
        // lifecycle.
        mViewItemVisibleHelper!!.register(rvChatList, 2, fragment.lifecycle)

        oneCallExposure = RVExposureEnhanceHelper()
        oneCallExposure?.setRecyclerItemExposeListener(rvChatList, object : RVExposureEnhanceHelper.OnItemKeyFetch {
                override fun onItemViewVisible(position: Int): Any? {
                    // The key is the row's hashCode; positions outside the data range give null,
                    // and the listener below then reports false without handling.
                    return if (position < 0 || position >= mListAdapter.data.size) {
                        null
                    } else {
                        mListAdapter.data[position].hashCode()
                    }
                }
            }, object : RVExposureEnhanceHelper.OnItemExposeListener {
                override fun onItemViewVisible(visibleHeightRatio: Float, visibleWidthRatio: Float, position: Int, key: Any?): Boolean {
                    return if (key == null) {
                        false
                    } else oneCallHandleExposure(visibleHeightRatio, visibleWidthRatio, position, key)
                }
            })

        // Role follows group info: only emissions with requestSuccess set update it, so a failed
        // refresh keeps the last known role.
        groupTopViewModel = ViewModelProvider(fragment.activity as FragmentActivity).get(GroupTopViewModel::class.java)
        groupTopViewModel?.groupInfoData?.observe(fragment, Observer {
            if (it.requestSuccess) {
                role = it.role
            }
        })
    }

    /**
     * Reports a click on activity cards (types 402 and 408) only. The element content is the raw
     * "action" string from the message extra; missing extra, missing key or bad JSON leaves it
     * empty, and a parse error is only logged.
     */
    private fun handleRouterEventReport(msg: IMessage, chatMessage: ChatMessage) {
        if (chatMessage.itemType == 402 || chatMessage.itemType == 408) {
            var event: String = ""
            if (msg.content != null && !TextUtils.isNullOrEmpty(msg.content.extra)) {
                try {
                    val jsonObject = JSONObject(msg.content.extra)
                    if (jsonObject.has("action")) {
                        event = jsonObject.getString("action")
                    }
                } catch (e: Exception) {
                    Logz.e(e)
                }
            }

            ZYUmsAgentUtil.onEvent(
                "\$AppClick",
                "\$title",
                "聊天室页",
                "\$element_name",
                "消息卡片",
                "page_type",
                "chat",
                "page_business_type",
                "groupIm",
                "page_business_id",
                mProvider.getGroupId().toString(),
                "element_business_content",
                event
            )
        }
    }

    /**
     * Follows the router action stored in a message's extra JSON. Audio conflict, group voice
     * space, a live room in the stack and matching each block the jump with a toast. The "action"
     * value is itself a JSON string whose "scheme" picks web view, match room or generic routing.
     */
    private fun handleRouterJump(msg: IMessage) {
        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            ShowUtils.toast(ResUtil.getString(R.string.voice_call_is_on_try_later_listener))
            return
        }

        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
            return
        }

        if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            return
        }

        if (MatchManager.isInMatch()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            return
        }

        // Messages with no content or empty extra do nothing. Any JSONException below, including a
        // missing "extraData" or "url", is printed and ends the method without navigating.
        if (msg.content != null && !TextUtils.isNullOrEmpty(msg.content.extra)) {
            try {
                val jsonObject = JSONObject(msg.content.extra)
                if (jsonObject.has("action")) {
                    val event = jsonObject.getString("action")
                    // The action is parsed a second time because it is stored as a JSON string
                    // inside the outer object, not as a nested object.
                    val json = JSONObject(event)
                    val scheme = json.optString("scheme")
                    //房间需拦截
                    if (ModuleServiceUtil.LiveService.module.isMiniPartyActive() && ("pair/MatchRoomPage" == scheme || "live/partyPage" == scheme)) {
                        // With a mini party active, match-room and party links are allowed only
                        // when they carry a partyId equal to the current mini party; any other
                        // room is refused with a toast.
                        val jsonData = JSONObject(json.getString("extraData"))
                        if (!(jsonData.has("partyId") && jsonData.optLong("partyId") == ModuleServiceUtil.LiveService.module.getMeetRoomMiniPartyId())) {
                            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
                            return
                        }
                    }
                    // Web-view links open in the in-app browser; isFull defaults to false when
                    // absent, and an empty url does nothing.
                    if ("common/webView" == scheme) {
                        if (json.has("extraData")) {
                            val extraData = JSONObject(json.getString("extraData"))
                            val url = extraData.getString("url")
                            val isFull = if (extraData.has("isFull")) extraData.getBoolean("isFull") else false
                            if (!TextUtils.isNullOrEmpty(url)) {
                                // Appends the message type and group id with "&" if the url
                                // already has a query, else "?". Example: "page" becomes
                                // "page?messageType=T&groupId=G"; "page?a=1" becomes
                                // "page?a=1&messageType=T&groupId=G".
                                val urlString = "$url${if (url.contains("?")) "&" else "?"}messageType=${IMCobubUtil.getObjectName(msg)}&groupId=${msg.uId}"
                                fragment.activity?.startActivity(WebViewActivity.intentFor(fragment.activity, urlString, "", false, isFull))
                            }
                        }
                    } else {
                        // When this check returns true the jump stops here; it gets the activity
                        // and the full extra string.
                        if (RouterManager.getInstance().checkTiyaTeamLimit(
                                this@GroupChatListBlock.fragment.activity,
                                msg.content.extra
                            )
                        ) {
                            return
                        }

                        // Match-room links get meetSource 108 added to their extraData. The inner
                        // objects are written back as strings, matching how they were read, and
                        // the rebuilt outer JSON is routed instead of the original extra.
                        if ("pair/MatchRoomPage" == scheme && json.has("extraData")) {
                            val jsonData = JSONObject(json.getString("extraData"))
                            jsonData.put("meetSource", 108)
                            json.put("extraData", jsonData.toString())
                            jsonObject.put("action", json.toString())
                            RouterManager.getInstance().handlePushString(fragment.activity, jsonObject.toString())
                        } else {
                            RouterManager.getInstance().handlePushString(fragment.activity, msg.content.extra)
                        }
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Redraws only visible rows holding a voice, magic voice or voice bottle message, so play
     * state changes do not redraw the whole list. Any exception, such as a visible position
     * outside the data, falls back to a full refresh.
     */
    private fun updateVoiceStatus() {
        try {
            val layoutManager = rvChatList.layoutManager as LinearLayoutManager?
            var start = layoutManager!!.findFirstVisibleItemPosition()
            val end = layoutManager.findLastVisibleItemPosition()
            val data = mListAdapter.data
            // Returns early when there is no data or no visible range; with no visible items the
            // first position is typically greater than the last.
            if (data.size == 0 || start > end) {
                return
            }

            while (start <= end) {
                // start is advanced during the read, so start - 1 below is the index that was just
                // read.
                val message = data[start++] as ChatMessage
                if (message.msg.content is VoiceMediaMessageContent) {
                    mListAdapter.notifyItemChanged(start - 1)
                }
                if (message.msg.content is MagicVoiceMediaMessageContent) {
                    mListAdapter.notifyItemChanged(start - 1)
                }
                if (message.msg.content is VoiceBottleMessage) {
                    mListAdapter.notifyItemChanged(start - 1)
                }
            }
        } catch (e: java.lang.Exception) {
            mListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Redraws every row, for example after avatars change.
     */
    fun updateAvatar() {
        mListAdapter.notifyDataSetChanged()
    }

    //点击 个人资料
    fun viewProfile(userId: Long) {
        // Flag is set before navigating so the list redraws when the user comes back, picking up
        // anything changed on the profile screen.
        needRefreshListOnResume = true
        NavActivityUtils.startFriendCenterActivity(
            this@GroupChatListBlock.fragment.activity,
            userId,
            27,
            mProvider.getGroupId()
        )
        // Stops any voice message that is playing before leaving the chat.
        ZYVoicePlayer.getInstance().stopPlay()
    }

    /**
     * User info changes can affect any row, so the whole list is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventChatUserInfoUpdate(event: ChatUserInfoUpdateEvent?) {
        mListAdapter.notifyDataSetChanged()
    }

    /**
     * Remembers the url and passes it to the click model with the group id as a string, the
     * "groupIm" and "groupim" source tags, the numeric group id and true; nothing happens without
     * an activity.
     */
    override fun onClickGroupInvite(url: String) {
        mUrl = url
        fragment.activity?.let {
            mChatClickUrlModel?.onClickUrl(it, url, "groupIm", mProvider.getGroupId().toString(), "groupim", mProvider.getGroupId(), true)
        }
    }

    override fun onClickBlock() {}

    override fun onClickReport() {}

    override fun onClickGoSetting() {}

    override fun onClickGroupSetting() {
        NavActivityUtils.startGroupSettingActivity(fragment.context, mProvider.getGroupId(), mProvider.getUserStatus())
    }

    /**
     * Cancels a pending auto-invite and drops the preview listener so it no longer holds the
     * block.
     */
    override fun onDestroy() {
        super.onDestroy()
        autoOpenInvite?.dispose()
        mImagePickerPreviewStateListener = null
    }

    override fun onClickGreenTip() {}

    /**
     * Handles every incoming message event, not only this group's. MessageUtils processes the
     * message first; the list is updated only when targetId parses to this group's id, so a
     * non-numeric targetId never matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventRongMessageReceive(rongYunMessageEvent: RongYunMessageEvent?) {
        if (rongYunMessageEvent?.message == null) return
        MessageUtils.handleMessage(rongYunMessageEvent.message)
        if (mProvider.getGroupId() == rongYunMessageEvent.message.targetId.toLongOrNull()) {
            // The view model inserts the message, then smoothScrollToBottom follows it only if the
            // user is already near the bottom.
            mViewModel.onReceiveNewMessage(rongYunMessageEvent.message, rongYunMessageEvent.left)
            smoothScrollToBottom()
            // After a voice message reports SUCCESS, its local recording is deleted; any failure
            // is logged and the list update already done stays.
            if (rongYunMessageEvent.message.status == MessageStatus.SUCCESS
                && rongYunMessageEvent.message.content is VoiceMediaMessageContent) {
                try {
                    val path =(rongYunMessageEvent.message.content as VoiceMediaMessageContent).localPath
                    if (!TextUtils.isEmpty(path)) {
                        deleteUri(Uri.parse(path))
                    }
                } catch (e: Exception) {
                    Logz.e(e)
                }
            }
        }
    }

    private fun deleteUri(uri: Uri?) {
        if (uri == null) {
            return
        }

        val uriString = uri.toString()
        if (uriString.startsWith("content://")) {
            this@GroupChatListBlock.fragment.activity?.contentResolver?.let {
                it.delete(uri, null, null)
            }
        } else {
            val file = File(getRealFilePath(uri))
            if (file.exists() && file.isFile) {
                file.delete()
            }
        }
    }

    /**
     * Turns a uri into a file path: no scheme or file scheme uses the uri path directly; content
     * scheme reads the MediaStore DATA column of the first row. Any other scheme, a missing
     * activity or an empty cursor returns null.
     */
    private fun getRealFilePath(uri: Uri?): String? {
        var data: String? = null
        if (uri == null) {
            return data
        }
        val scheme = uri.scheme
        if (scheme == null) {
            data = uri.path
        } else if (ContentResolver.SCHEME_FILE == scheme) {
            data = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            this@GroupChatListBlock.fragment.activity?.contentResolver?.let {
                val cursor =
                    it.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
                // Cursor is closed whenever it was returned, whether or not a row or the column
                // was found.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                        if (index > -1) {
                            data = cursor.getString(index)
                        }
                    }
                    cursor.close()
                }
            }
        }
        return data
    }

    /**
     * After a manager change, rows are redrawn so role markers update, and the provider is told so
     * the page can update too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateGroupManager(updateGroupManagerEvent: UpdateGroupManagerEvent?) {
        mListAdapter.notifyDataSetChanged()
        mProvider.onAdminChgNotify()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateUserMessage(updateUserMessageEvent: UpdateUserMessageEvent?) {
        mListAdapter.notifyDataSetChanged()
    }

    /**
     * Only visible voice rows are refreshed, through updateVoiceStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventVoicePlayerStateChanged(event: VoicePlayerStateChangedEvent?) {
        updateVoiceStatus()
    }

    /**
     * Finds the first row whose msgId equals the message's and redraws it; a null message or no
     * match changes nothing. The found index is a data index with no header offset.
     */
    fun onRefreshImageView(imMessage: IMessage?) {
        var index = -1
        for ((i, chatMessage) in mListAdapter.data.withIndex()) {
            if (imMessage != null && chatMessage.msg.msgId == imMessage.msgId) {
                index = i
                break
            }
        }
        if (index != -1)
            mListAdapter.notifyItemChanged(index)
    }

    /**
     * Toggles playback of a voice, magic voice or voice bottle message and marks it LISTENED. Mini
     * party and group voice space block playback here too, so this method is guarded even when
     * called directly.
     */
    fun onVoiceMessageItemViewClick(message: IMessage, adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            return
        }

        if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
            ShowUtils.toast(ResUtil.getString(R.string.请先退出语音聊天))
            return
        }

        val content = message.content
        if (content is VoiceMediaMessageContent) {
            // Failed sends never reached the server, so their local recording is played; all other
            // messages use the remote url.
            val path: String? = if (message.status === MessageStatus.FAILED) {
                //发送失败的消息点击本地路径
                (content as VoiceMediaMessageContent).localPath
            } else {
                (content as VoiceMediaMessageContent).remoteUrl
            }
            // No playable path means no playback and the message is not marked as listened.
            if (TextUtils.isEmpty(path)) {
                return
            }
            // Tapping the message that is already loaded toggles it: ignored while preparing,
            // stopped while playing, restarted when paused or finished. Any other message starts a
            // new buffered play.
            val playingUrl = ZYVoicePlayer.getInstance().playingUrl
            if (playingUrl != null && playingUrl == path) {
                if (ZYVoicePlayer.getInstance().isPreparing) {
                    return
                }
                if (ZYVoicePlayer.getInstance().isPlaying) {
                    ZYVoicePlayer.getInstance().stopPlay()
                } else {
                    ZYVoicePlayer.getInstance().playUrl(path, false)
                }
            } else {
                ZYVoicePlayer.getInstance().playUrlAfterBufferFinish(path, false)
            }
            // The LISTENED flag is merged into localExtra, stored on the in-memory message and
            // saved through IMAgent, so the row and the stored message agree.
            val localExtra = com.dorvinia.squeak.common.base.utils.im.Utils.getLocalExtra(message.localExtra, IMReceivedStatus.LISTENED)
            message.localExtra = localExtra
            IMAgent.getInstance().setMessageLocalExtra(message.conversationType, message.msgId, localExtra)
        }

        // Same flow for magic voice messages.
        if (content is MagicVoiceMediaMessageContent) {
            val path: String = if (message.status === MessageStatus.FAILED) {
                //发送失败的消息点击本地路径
                (content as MagicVoiceMediaMessageContent).localPath
            } else {
                (content as MagicVoiceMediaMessageContent).remoteUrl
            }
            if (TextUtils.isEmpty(path)) {
                return
            }
            val playingUrl = ZYVoicePlayer.getInstance().playingUrl
            if (playingUrl != null && playingUrl == path) {
                if (ZYVoicePlayer.getInstance().isPreparing) {
                    return
                }
                if (ZYVoicePlayer.getInstance().isPlaying) {
                    ZYVoicePlayer.getInstance().stopPlay()
                } else {
                    ZYVoicePlayer.getInstance().playUrl(path, false)
                }
            } else {
                ZYVoicePlayer.getInstance().playUrlAfterBufferFinish(path, false)
            }
            val localExtra = com.dorvinia.squeak.common.base.utils.im.Utils.getLocalExtra(message.localExtra, IMReceivedStatus.LISTENED)
            message.localExtra = localExtra
            IMAgent.getInstance().setMessageLocalExtra(message.conversationType, message.msgId, localExtra)
        }

        // Voice bottle messages always play their fileUrl, whatever the send status; a null
        // fileUrl returns early.
        if (message.content is VoiceBottleMessage) {
            val filePath: String = (content as VoiceBottleMessage).fileUrl ?: return
            val playingUrl = ZYVoicePlayer.getInstance().playingUrl
            if (playingUrl != null && playingUrl == filePath) {
                if (ZYVoicePlayer.getInstance().isPreparing) {
                    return
                }
                if (ZYVoicePlayer.getInstance().isPlaying) {
                    ZYVoicePlayer.getInstance().stopPlay()
                } else {
                    ZYVoicePlayer.getInstance().playUrl(filePath, false)
                }
            } else {
                ZYVoicePlayer.getInstance().playUrlAfterBufferFinish(filePath, false)
            }
            val localExtra = com.dorvinia.squeak.common.base.utils.im.Utils.getLocalExtra(message.localExtra, IMReceivedStatus.LISTENED)
            message.localExtra = localExtra
            IMAgent.getInstance().setMessageLocalExtra(message.conversationType, message.msgId, localExtra)
        }
    }

    /**
     * Custom ban-length picker with three wheels: days 0 to 30, hours 0 to 23, minutes 0 to 59.
     * Listeners keep the total between 1 minute and exactly 30 days. Confirm asks again and then
     * requests a ban for the summed minutes.
     */
    private fun showCustomBandedDialog(userId: Long) {
        fragment.activity?.let { activity ->
            val dialog = Dialog(activity, R.style.BaseCommonDialog)
            dialog.setContentView(R.layout.pickerview_custom_ban_time)
            val wlDay = dialog.findViewById<WheelView>(R.id.day)
            wlDay.setLineSpacingMultiplier(2.0f)
            wlDay.setDividerColor(activity.resources.getColor(R.color.white))
            val fontSemibold = ResourcesCompat.getFont(ApplicationContext.getContext(), R.font.font_semibold)
            wlDay.setTextSize(18f)
            if (fontSemibold != null) {
                wlDay.setTypeface(fontSemibold)
            }
            val wlHour = dialog.findViewById<WheelView>(R.id.hour)
            wlHour.setDividerColor(activity.resources.getColor(R.color.white))
            wlHour.setLineSpacingMultiplier(2.0f)
            wlHour.setTextSize(18f)
            if (fontSemibold != null) {
                wlHour.setTypeface(fontSemibold)
            }

            val wlMin = dialog.findViewById<WheelView>(R.id.min)
            wlMin.setDividerColor(activity.resources.getColor(R.color.white))
            wlMin.setLineSpacingMultiplier(2.0f)
            wlMin.setTextSize(18f)
            if (fontSemibold != null) {
                wlMin.setTypeface(fontSemibold)
            }
            // Prevents a zero total: choosing minute 0 while day and hour are 0 moves minutes back
            // to 1. At day 30 any non-zero minute is reset to 0, because 30 days is the maximum.
            wlMin.setOnItemSelectedListener { index ->
                if (index == 0 && wlDay.currentItem == 0 && wlHour.currentItem == 0) {
                    wlMin.currentItem = 1
                }
                if (index != 0 && wlDay.currentItem == 30) {
                    wlMin.currentItem = 0
                }
            }

            // At day 30 hours are forced to 0; choosing hour 0 while day and minute are both 0
            // restores minute 1.
            wlHour.setOnItemSelectedListener { index ->
                if (index != 0 && wlDay.currentItem == 30) {
                    wlHour.currentItem = 0
                }

                if (index == 0 && wlMin.currentItem == 0 && wlDay.currentItem == 0) {
                    wlMin.currentItem = 1
                }
            }

            // Selecting day 30 clears hours and minutes so the total is exactly 30 days; selecting
            // day 0 with zero hours and minutes sets minute 1.
            wlDay.setOnItemSelectedListener { index ->
                if (index == 30) {
                    wlHour.currentItem = 0
                    wlMin.currentItem = 0
                }

                if (index == 0 && wlMin.currentItem == 0 && wlHour.currentItem == 0) {
                    wlMin.currentItem = 1
                }
            }

            val dayItems = ArrayList<CustomWheelViewBean>()
            // Each bean's id is the numeric value later used in the minute total; the content
            // label only appends a unit.
            for (i in 0..30) {
                //遍历天数
                val customWheelViewBean = CustomWheelViewBean()
                customWheelViewBean.setContent(i.toString() + " d")
                customWheelViewBean.setId(i)
                dayItems.add(customWheelViewBean)
            }
            val dayWheelAdapter = CustomWheelAdapter(dayItems)

            val hourItems = ArrayList<CustomWheelViewBean>()
            for (i in 0..23) {
                //遍历小时
                val customWheelViewBean = CustomWheelViewBean()
                customWheelViewBean.setContent(i.toString() + " h")
                customWheelViewBean.setId(i)
                hourItems.add(customWheelViewBean)
            }
            val hourWheelAdapter = CustomWheelAdapter(hourItems)

            val minItems = ArrayList<CustomWheelViewBean>()
            for (i in 0..59) {
                //遍历分钟
                val customWheelViewBean = CustomWheelViewBean()
                customWheelViewBean.setContent(i.toString() + " m")
                customWheelViewBean.setId(i)
                minItems.add(customWheelViewBean)
            }
            val minWheelAdapter = CustomWheelAdapter(minItems)
            wlDay.adapter = dayWheelAdapter
            wlHour.adapter = hourWheelAdapter
            wlMin.adapter = minWheelAdapter

            // Starts at 0 d 0 h 1 m, the smallest allowed total.
            wlDay.currentItem = 0
            wlHour.currentItem = 0
            wlMin.currentItem = 1

            // SafeDialog wraps the dialog and is what gets shown and dismissed; the cast to
            // BaseActivity throws if the host activity is of another type.
            val safeDialog = SafeDialog(activity as BaseActivity, dialog)

            dialog.findViewById<View>(R.id.tvConfirm)
                .setOnClickListener {
                    // Confirm maps the caller's group role to the tracking label: 1 is "owner", 2
                    // is "staff", anything else "member".
                    val groupRole: Int =
                        GroupManagerUtil.getGroupRole(mProvider.getGroupId(), ZySessionDbHelper.getSession().sessionUid)
                    val userType: String
                    when (groupRole) {
                        1 -> {
                            userType = "owner"
                        }
                        2 -> {
                            userType = "staff"
                        }
                        else -> {
                            userType = "member"
                        }
                    }
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_GROUP_PAGE_EXPOSURE",
                        "page", "confirmWindow",
                        "communityId", mProvider.getGroupId().toString(),
                        "userType", userType,
                        "toUserId", userId.toString(),
                        "businessType", "confirmMute"
                    )

                    (fragment.activity as? BaseActivity)?.showPosiNaviDialog(
                        ResUtil.getString(R.string.禁言该用户吗), "",
                        ResUtil.getString(R.string.取消), ResUtil.getString(R.string.确定)
                    ) {
                        // Values are read when the second confirmation is accepted, not when the
                        // first button is tapped, so wheel changes made in between are included.
                        val dayBean: CustomWheelViewBean = dayWheelAdapter.getItem(wlDay.currentItem) as CustomWheelViewBean
                        val hourBean: CustomWheelViewBean = hourWheelAdapter.getItem(wlHour.currentItem) as CustomWheelViewBean
                        val minBean: CustomWheelViewBean = minWheelAdapter.getItem(wlMin.currentItem) as CustomWheelViewBean
                        DebugUtil.toast("${dayBean.getContent()}:${hourBean.getContent()}:${minBean.getContent()}")
                        safeDialog.dismiss()
                        // Example: 2 d, 3 h, 15 m gives 2*1440 + 3*60 + 15 = 3075 minutes; the
                        // largest possible value is 30*1440 = 43200.
                        val totalMinute: Int = dayBean.getId() * 24 * 60 + hourBean.getId() * 60 + minBean.getId()
                        // Ban request with type 1 and the summed minutes; the result callback is
                        // empty, so the outcome is not handled here.
                        mViewModel.requestGroupBan(userType, mProvider.getGroupId(), userId, 1, totalMinute) {

                        }

                    }
                }
            safeDialog.show()
        }
    }

    /**
     * Decides between opening the profile and showing the management menu. Ordinary members (self
     * role 0), staff tapping staff, and anyone tapping the owner (role 1) go to the profile.
     * Otherwise the member's freeze state is fetched and the menu is built from it.
     */
    private fun showPopMenuOrJumpProfile(msg: IMessage, view: View) {

        // A fromId that does not parse as a number becomes 0 for lookups and tracking.
        val userId = msg.fromId.toLongOrNull() ?: 0L

        var isGroupOwner = false

        // Ownership is true if cached group info names the caller as creator, or if the caller's
        // group role is 1.
        val myGroupInfo: GroupScene? = GroupInfoUtils.getGroupInfo(mProvider.getGroupId())
        if (myGroupInfo != null) {
            isGroupOwner = myGroupInfo.creatorId == ZySessionDbHelper.getSession().sessionUid
        }

        //我的群角色 owner：群主 staff：管理员 member：普通群成员
        val selfRole = GroupManagerUtil.getGroupRole(mProvider.getGroupId(), ZySessionDbHelper.getSession().sessionUid)
        //对方群角色 owner：群主 staff：管理员 member：普通群成员
        val userRole = GroupManagerUtil.getGroupRole(mProvider.getGroupId(), userId)
        if (selfRole == 1) {
            isGroupOwner = true
        }

        val userType: String
        when (selfRole) {
            1 -> {
                userType = "owner"
            }
            2 -> {
                userType = "staff"
            }
            else -> {
                userType = "member"
            }
        }
        //点击他人名字或头像
        ZYUmsAgentUtil.onEvent(
            "EVENT_GROUP_MANAGE_CLICK", "communityId", mProvider.getGroupId().toString(), "toUserId", userId.toString(),
            "actionType", "speakUser", "userType", userType
        )

        // The early profile branches call toLong on fromId, which throws NumberFormatException for
        // a non-numeric id, unlike the toLongOrNull used above.
        if (selfRole == 0) {
            viewProfile(msg.fromId.toLong())
            return
        }
        if (selfRole == 2 && userRole == 2) {
            viewProfile(msg.fromId.toLong())
            return
        }

        if (userRole == 1) {
            viewProfile(msg.fromId.toLong())
            return
        }

        // The menu appears only when the member request calls back; a null member is treated as
        // freeze 0.
        mViewModel.requestGroupMember(mProvider.getGroupId(), msg.fromId.toLongOrNull() ?: 0L) {
            showPopMenu(view, msg, it?.freeze ?: 0, userId, isGroupOwner, userType, selfRole, userRole)
        }
    }

    /**
     * Builds the long-press member menu. View profile, remove member and cancel are always
     * present. Owners also get set or cancel manager, chosen by whether the target's role is 2.
     * Owners, and staff acting on role-0 members, get a ban item labelled by the freeze state.
     */
    private fun showPopMenu(targetView: View, msg: IMessage, freeze: Int, userId: Long, isGroupOwner: Boolean, userType: String, selfRole: Int, userRole: Int) {

        ZYUmsAgentUtil.onEvent("EVENT_GROUP_PAGE_EXPOSURE", "page", "actionWindow", "communityId", mProvider.getGroupId().toString(), "userType", userType, "toUserId", userId.toString())

        val listPopupWindow = ListPopupWindowExt(fragment.activity)
        val menuData = ArrayList<ItemMenuModel>()
        menuData.add(ItemMenuModel(R.id.group_chat_view_profile, "", ResUtil.getString(R.string.访问他人主页)))
        // Owners see cancel manager for staff targets and set manager for everyone else.
        if (isGroupOwner) {
            if (userRole == 2) {
                menuData.add(ItemMenuModel(R.id.group_chat_cancel_manager, "", ResUtil.getString(R.string.取消管理员)))
            } else {
                menuData.add(ItemMenuModel(R.id.group_chat_set_manager, "", ResUtil.getString(R.string.设置为管理员)))
            }
        }
        if (selfRole == 1 || (selfRole == 2 && userRole == 0)) {
            // Single and double ban freezes label the item as unban; any other freeze value labels
            // it as ban.
            if (freeze == BanMsgBean.TYPE_SINGLE_BAN || freeze == BanMsgBean.TYPE_DOUBLE_BAN) {
                menuData.add(ItemMenuModel(R.id.group_chat_banded_member, "", ResUtil.getString(R.string.取消禁言)))
            } else {
                menuData.add(ItemMenuModel(R.id.group_chat_banded_member, "", ResUtil.getString(R.string.禁言)))
            }
        }
        menuData.add(ItemMenuModel(R.id.group_chat_remove_member, "", ResUtil.getString(R.string.移除该群成员)))
        menuData.add(ItemMenuModel(R.id.group_chat_cancel_dialog, "", ResUtil.getString(com.dorvinia.squeak.common.R.string.取消)))

        listPopupWindow.withAdapter(GroupUserPopAdapter(menuData))
            .withAnchorView(targetView)
            .withDropDownGravity(Gravity.START)
            .withBackgroundDrawable(ResUtil.getDrawable(R.drawable.shape_bg_party_close_window))
            .withVerticalOffset(Utils.dpToPx(14f).toInt())
            .withHorizontalOffset(Utils.dpToPx(14f).toInt())
            .withOnItemClickListener { adapterView, view, i, l ->
                val menuModel: ItemMenuModel = listPopupWindow.adapter.getItem(i) as ItemMenuModel
                // The popup is dismissed before any action runs, so the confirm dialogs open over
                // the chat, not the menu.
                if (listPopupWindow.isShowing) {
                    listPopupWindow.dismiss()
                }

                // view profile
                if (menuModel.key == R.id.group_chat_view_profile && msg.messageDirection == MsgDirection.RECEIVE) {
                    // Acts only for received messages; tapping view profile on one's own message
                    // does nothing.
                    viewProfile(msg.fromId.toLongOrNull() ?: 0L)

                    ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK", "communityId", mProvider.getGroupId().toString(), "toUserId", userId.toString(), "actionType", "viewHomepage", "userType", userType)
                }

                //cancel manager dialog
                if (menuModel.key == R.id.group_chat_cancel_manager) {
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_GROUP_PAGE_EXPOSURE",
                        "page", "confirmWindow", "communityId",
                        mProvider.getGroupId(),
                        "userType", userType, "toUserId",
                        userId.toString(), "businessType",
                        "cancelStaff"
                    )

                    // Each confirm action is wrapped and passed to the dialog through getRunnable;
                    // the tracking event and the manager change run only when the user confirms.
                    val wrap = WeakReferenceRunnableWrap(Runnable {
                        //confirmEditStaff
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_GROUP_MANAGE_CLICK",
                            "communityId", mProvider.getGroupId().toString(),
                            "toUserId", userId.toString(),
                            "actionType", "confirmEditStaff",
                            "userType", userType, "businessType", "cancelStaff"
                        )

                        GroupManagerUtil.cancelUserManager(mProvider.getGroupId(), msg.fromId.toLongOrNull() ?: 0L, userType)
                    })

                    (fragment.activity as? BaseActivity)?.showPosiNaviDialog(ResUtil.getString(R.string.确定取消该用户的管理), "", ResUtil.getString(R.string.取消),
                        ResUtil.getString(R.string.确定), wrap.getRunnable()
                    )
                }

                // The ban item's behaviour follows the same freeze value as its label. NORMAL and
                // ALL_BAN open the duration picker; other values go to the unban confirmation.
                if (menuModel.key == R.id.group_chat_banded_member) {
                    if (fragment != null && fragment.activity != null) {
                        if (freeze == BanMsgBean.TYPE_NORMAL || freeze == BanMsgBean.TYPE_ALL_BAN) {
                            //confirmSetMute
                            ZYUmsAgentUtil.onEvent(
                                "EVENT_GROUP_MANAGE_CLICK",
                                "communityId", mProvider.getGroupId().toString(),
                                "toUserId", userId,
                                "actionType", "confirmSetMute",
                                "userType", userType, "businessType", "confirmMute"
                            )

                            // Preset picker: 10 min, 1 h, 12 h and 1 d map to 10, 60, 720 and 1440
                            // minutes; Custom opens the wheel dialog instead.
                            val dialog = Dialog(fragment.activity!!, R.style.BaseCommonDialog)
                            dialog.setContentView(R.layout.pick_ban_time)
                            // The picker is shown through SafeDialog, while the preset confirm
                            // actions dismiss the inner dialog.
                            val safeDialog = SafeDialog(fragment.activity as BaseActivity, dialog)

                            dialog.findViewById<TextView>(R.id.tvMin)
                                .setOnClickListener {
                                    //confirmSetMute
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_GROUP_MANAGE_CLICK",
                                        "communityId", mProvider.getGroupId().toString(),
                                        "toUserId", userId,
                                        "actionType", "confirmSetMute",
                                        "userType", userType, "businessType", "confirmMute", "inputContent", "10 mins"
                                    )
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_GROUP_PAGE_EXPOSURE",
                                        "page", "confirmWindow",
                                        "communityId", mProvider.getGroupId().toString(),
                                        "userType", userType,
                                        "toUserId", userId.toString(),
                                        "businessType", "confirmMute"
                                    )
                                    // On confirm, a 10-minute ban is requested and the picker
                                    // closes; on cancel the picker stays open for another choice.
                                    val wrap = WeakReferenceRunnableWrap(Runnable {
                                        mViewModel.requestGroupBan(userType, mProvider.getGroupId(), userId, 1, 10) {

                                        }
                                        dialog.dismiss()
                                    })
                                    (fragment.activity as? BaseActivity)?.showPosiNaviDialog(
                                        ResUtil.getString(R.string.禁言该用户吗), "",
                                        ResUtil.getString(R.string.取消), ResUtil.getString(R.string.确定), wrap.getRunnable()
                                    )
                                }
                            dialog.findViewById<TextView>(R.id.tvHour)
                                .setOnClickListener {
                                    //confirmSetMute
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_GROUP_MANAGE_CLICK",
                                        "communityId", mProvider.getGroupId().toString(),
                                        "toUserId", userId.toString(),
                                        "actionType", "confirmSetMute",
                                        "userType", userType, "businessType", "confirmMute", "inputContent", "1 h"
                                    )
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_GROUP_PAGE_EXPOSURE",
                                        "page", "confirmWindow",
                                        "communityId", mProvider.getGroupId().toString(),
                                        "userType", userType,
                                        "toUserId", userId,
                                        "businessType", "confirmMute"
                                    )
                                    val wrap = WeakReferenceRunnableWrap(Runnable {
                                        // 60 minutes for the one-hour option.
                                        mViewModel.requestGroupBan(userType, mProvider.getGroupId(), userId, 1, 60) {

                                        }
                                        dialog.dismiss()
                                    })
                                    (fragment.activity as? BaseActivity)?.showPosiNaviDialog(
                                        ResUtil.getString(R.string.禁言该用户吗), "",
                                        ResUtil.getString(R.string.取消), ResUtil.getString(R.string.确定), wrap.getRunnable()
                                    )
                                }
                            dialog.findViewById<TextView>(R.id.tvHour2)
                                .setOnClickListener {
                                    //confirmSetMute
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_GROUP_MANAGE_CLICK",
                                        "communityId", mProvider.getGroupId().toString(),
                                        "toUserId", userId.toString(),
                                        "actionType", "confirmSetMute",
                                        "userType", userType, "businessType", "confirmMute", "inputContent", "12 hrs"
                                    )
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_GROUP_PAGE_EXPOSURE",
                                        "page", "confirmWindow",
                                        "communityId", mProvider.getGroupId().toString(),
                                        "userType", userType,
                                        "toUserId", userId,
                                        "businessType", "confirmMute"
                                    )
                                    val wrap = WeakReferenceRunnableWrap(Runnable {
                                        // 720 minutes for the twelve-hour option.
                                        mViewModel.requestGroupBan(userType, mProvider.getGroupId(), userId, 1, 720) {

                                        }
                                        dialog.dismiss()
                                    })
                                    (fragment.activity as? BaseActivity)?.showPosiNaviDialog(
                                        ResUtil.getString(R.string.禁言该用户吗), "",
                                        ResUtil.getString(R.string.取消), ResUtil.getString(R.string.确定), wrap.getRunnable()
                                    )
                                }
                            dialog.findViewById<TextView>(R.id.tvDay)
                                .setOnClickListener {
                                    //confirmSetMute
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_GROUP_MANAGE_CLICK",
                                        "communityId", mProvider.getGroupId().toString(),
                                        "toUserId", userId.toString(),
                                        "actionType", "confirmSetMute",
                                        "userType", userType, "businessType", "confirmMute", "inputContent", "1 d"
                                    )
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_GROUP_PAGE_EXPOSURE",
                                        "page", "confirmWindow",
                                        "communityId", mProvider.getGroupId().toString(),
                                        "userType", userType,
                                        "toUserId", userId.toString(),
                                        "businessType", "confirmMute"
                                    )
                                    val wrap = WeakReferenceRunnableWrap(Runnable {
                                        // 1440 minutes for the one-day option.
                                        mViewModel.requestGroupBan(userType, mProvider.getGroupId(), userId, 1, 1440) {

                                        }
                                        dialog.dismiss()
                                    })
                                    (fragment.activity as? BaseActivity)?.showPosiNaviDialog(
                                        ResUtil.getString(R.string.禁言该用户吗), "",
                                        ResUtil.getString(R.string.取消), ResUtil.getString(R.string.确定), wrap.getRunnable()
                                    )
                                }

                            dialog.findViewById<TextView>(R.id.tvCustom)
                                .setOnClickListener {
                                    //confirmSetMute
                                    ZYUmsAgentUtil.onEvent(
                                        "EVENT_GROUP_MANAGE_CLICK",
                                        "communityId", mProvider.getGroupId().toString(),
                                        "toUserId", userId.toString(),
                                        "actionType", "confirmSetMute",
                                        "userType", userType, "businessType", "confirmMute", "inputContent", "Custom"
                                    )

                                    // The preset picker closes right away; the custom wheel dialog
                                    // handles confirmation itself.
                                    showCustomBandedDialog(userId)
                                    dialog.dismiss()
                                }

                            safeDialog.show()

                        } else {
                            // Unban path: exposure and click are reported first, then
                            // removeGroupBan runs only if the confirmation is accepted.
                            ZYUmsAgentUtil.onEvent(
                                "EVENT_GROUP_PAGE_EXPOSURE",
                                "page", "confirmWindow",
                                "communityId", mProvider.getGroupId().toString(),
                                "userType", userType,
                                "toUserId", userId.toString(),
                                "businessType", "cacelMute"
                            )
                            //confirmSetMute
                            ZYUmsAgentUtil.onEvent(
                                "EVENT_GROUP_MANAGE_CLICK",
                                "communityId", mProvider.getGroupId().toString(),
                                "toUserId", userId.toString(),
                                "actionType", "confirmSetMute",
                                "userType", userType, "businessType", "cacelMute"
                            )

                            val wrap = WeakReferenceRunnableWrap(Runnable {
                                mViewModel.removeGroupBan(userType, mProvider.getGroupId(), userId) {

                                }

                            })

                            (fragment.activity as? BaseActivity)?.showPosiNaviDialog(ResUtil.getString(R.string.弹出的取消禁言确认弹窗), "",
                                ResUtil.getString(R.string.取消), ResUtil.getString(R.string.确定), wrap.getRunnable()
                            )
                        }
                    }
                }

                // set manager
                if (menuModel.key == R.id.group_chat_set_manager) {

                    ZYUmsAgentUtil.onEvent(
                        "EVENT_GROUP_PAGE_EXPOSURE",
                        "page", "confirmWindow", "communityId",
                        mProvider.getGroupId().toString(),
                        "userType", userType, "toUserId",
                        userId.toString(), "businessType",
                        "setAsStaff"
                    )


                    // Set-manager confirm reports the event and asks GroupManagerUtil to promote
                    // the sender, passing the caller's user type.
                    val wrap = WeakReferenceRunnableWrap(Runnable {

                        //confirmEditStaff
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_GROUP_MANAGE_CLICK",
                            "communityId", mProvider.getGroupId().toString(),
                            "toUserId", userId.toString(),
                            "actionType", "confirmEditStaff",
                            "userType", userType, "businessType", "setAsStaff"
                        )

                        GroupManagerUtil.setUserManager(mProvider.getGroupId(), msg.fromId.toLongOrNull() ?: 0L, userType)
                    })

                    (fragment.activity as? BaseActivity)?.showPosiNaviDialog(ResUtil.getString(R.string.确定设置该用户为群管), "", ResUtil.getString(R.string.取消),
                        ResUtil.getString(R.string.确定), wrap.getRunnable()
                    )

                }

                // remove dialog
                if (menuModel.key == R.id.group_chat_remove_member) {

                    ZYUmsAgentUtil.onEvent(
                        "EVENT_GROUP_PAGE_EXPOSURE",
                        "page", "confirmWindow",
                        "communityId", mProvider.getGroupId().toString(),
                        "userType", userType, "toUserId",
                        userId.toString(), "businessType",
                        "removeMember"
                    )


                    // Remove confirm reports the event and asks the view model to kick the sender;
                    // toLong here throws for a non-numeric fromId.
                    val wrap = WeakReferenceRunnableWrap(Runnable {
                        //groupMemberRemove
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_GROUP_MANAGE_CLICK",
                            "communityId", mProvider.getGroupId().toString(),
                            "toUserId", userId.toString(),
                            "actionType", "groupMemberRemove",
                            "userType", userType, "businessType", "removeMember"
                        )
                        // 移除群成员
                        mViewModel.kickOutUser(mProvider.getGroupId(), msg.fromId.toLong(), userType)
                    })

                    (fragment.activity as? BaseActivity)?.showPosiNaviDialog(ResUtil.getString(R.string.确定移除该用户吗_), "", ResUtil.getString(R.string.取消),
                        ResUtil.getString(R.string.确定), wrap.getRunnable()
                    )
                }

            }
            .withSelector(ResUtil.getDrawable(R.drawable.ripple_background_white))
        // The list is refreshed before show so the popup measures the final menu items.
        listPopupWindow.adapter.notifyDataSetChanged()
        listPopupWindow.show()
    }

    /**
     * Confirm dialog that copies the given text to the clipboard as plain text labelled with the
     * app name, then shows a toast; nothing happens if the host is not a BaseActivity.
     */
    fun showCopyDialog(copyStr: CharSequence?) {
        (fragment.activity as? BaseActivity)?.showPosiNaviDialog(ResUtil.getString(R.string.chat_message_long_click_copy), "",
            ResUtil.getString(R.string.dialog_cancel), ResUtil.getString(R.string.im_private_chat_activity_copy)
        ) {
            val clipboardManager: ClipboardManager = ApplicationContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboardManager.setPrimaryClip(
                ClipData.newPlainText(
                    ResUtil.getString(R.string.app_name), copyStr
                )
            )
            ShowUtils.toast(ResUtil.getString(R.string.has_copy_chat_content))
        }
    }

    /**
     * Opens the image viewer over every image message in the list, not just the tapped one.
     * mPreviewImages and userViewInfos are filled in parallel, one entry per image, and the start
     * index is the tapped image's place among images only.
     */
    fun openPreview(chatMessage: ChatMessage) {
        mImagesMessage = chatMessage
        // Cleared on every open because the preview listener indexes this list by the viewer's
        // page position.
        mPreviewImages.clear()
        val messages = mListAdapter.data
        var index = 0
        val userViewInfos = ArrayList<UserViewInfo>()

        for ((i, chatMsg) in messages.withIndex()) {
            val message = chatMsg
            if (message.msg.content is IM5ImageMessage) {
                val imageEvent = message.msg.content as IM5ImageMessage
                // Matching is by uId. Example: rows text, image A, text, image B with B tapped
                // gives index 1. If no uId matches, index stays 0 and the viewer opens on the
                // first image.
                if (chatMessage.msg.uId == message.msg.uId) {
                    index = mPreviewImages.size
                }
                val baseMedia = BaseMedia()
                // The original prefers a local file that still exists, then the remote url; if
                // both are missing originPath stays unset.
                if (!TextUtils.isEmpty(imageEvent.localPath) && (File(imageEvent.localPath).exists())) {
                    baseMedia.originPath = imageEvent.localPath
                } else if (!TextUtils.isEmpty(imageEvent.remoteUrl)) {
                    baseMedia.originPath = imageEvent.remoteUrl
                }

                // A thumbnail is kept only if its uri path exists as a file on this device.
                if (!TextUtils.isEmpty(imageEvent.thumbUrl) && (File(Uri.parse(imageEvent.thumbUrl).path).exists())) {
                    baseMedia.thumbPath = imageEvent.thumbUrl
                }
                baseMedia.mediaId = message.msg.uId
                mPreviewImages.add(baseMedia)
                val userViewInfo = UserViewInfo(baseMedia.originPath)
                var errorPath: String? = null
                // The fallback shown when the main image fails: without a thumbnail, the existing
                // local file, then the remote url. With a thumbnail, the existing local file, then
                // the thumbnail if getThumbUrl accepts it, then the remote url.
                if (imageEvent.thumbUrl == null) {
                    errorPath = if (imageEvent.localPath != null && File(Uri.parse(imageEvent.localPath).path).exists()) {
                        imageEvent.localPath
                    } else if (imageEvent.remoteUrl != null) {
                        imageEvent.remoteUrl
                    } else {
                        null
                    }
                } else {
                    if (imageEvent.localPath != null && File(Uri.parse(imageEvent.localPath).path).exists()) {
                        errorPath = imageEvent.localPath
                    } else {
                        if (getThumbUrl(imageEvent.thumbUrl)) {
                            errorPath = imageEvent.thumbUrl
                        } else {
                            if (imageEvent.remoteUrl != null) {
                                errorPath = imageEvent.remoteUrl
                            }
                        }
                    }
                }
                userViewInfo.setErrorUrl(errorPath)

                //获取当前可见item缩略图, 用户动画效果使用
                val rect = Rect()
                // The row's image view gives the start bounds for the open animation. Rows that
                // are off screen or not ImageViews keep an empty Rect.
                val view =
                    mListAdapter.getViewByPosition(rvChatList, i, R.id.chat_msg)
                if (view == null || view is ImageView) {
                    if (view != null) {
                        view.getGlobalVisibleRect(rect)
                    }
                }
                // If no original path was found, an existing local thumbnail becomes the url
                // shown.
                if (TextUtils.isEmpty(userViewInfo.url) && !TextUtils.isEmpty(imageEvent.thumbUrl) && File(Uri.parse(imageEvent.thumbUrl).path).exists()
                ) {
                    userViewInfo.setUrl(imageEvent.thumbUrl)
                }
                userViewInfo.bounds = rect
                userViewInfos.add(userViewInfo)
            }
        }

        //开始加载
        try {
            // The builder is started only with an activity. Both indicator type and single-show
            // type are set twice, and the later setType NULL call is the one that remains.
            fragment.activity?.let {
                GPreviewBuilder.from(it)
                    .setData(userViewInfos)
                    .setCurrentIndex(index)
                    .setSingleShowType(false)
                    .setType(GPreviewBuilder.IndicatorType.Dot)
                    .setSingleShowType(false)
                    .setDrag(false, 0.1f)//是否可以下拉，下拉阀值
                    .setFullscreen(false)
                    .setSingleFling(true)
                    .needDownLoad(true)
                    .setType(GPreviewBuilder.IndicatorType.NULL)
                    .start()//启动

                // Redraws the tapped row after launching the viewer; indexOf gives -1 if the
                // message has left the list meanwhile.
                mListAdapter.notifyItemChanged(messages.indexOf(chatMessage))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tells whether a thumbnail uri can be used: empty gives false, file scheme requires the file
     * to exist, and any other scheme, including none, is accepted.
     */
    private fun getThumbUrl(thumbUrl: String?): Boolean {
        if (!TextUtils.isEmpty(thumbUrl)) {
            val uri = Uri.parse(thumbUrl)
            when (uri.scheme) {
                ContentResolver.SCHEME_FILE -> {
                    val file = File(uri.path)
                    return file.exists()
                }
                else -> return true
            }
        }
        return false
    }

    /**
     * Media list shared between openPreview, which fills it, and the preview listener, which reads
     * it by page position.
     */
    private val mPreviewImages = ArrayList<BaseMedia>()

    /**
     * Saves the image currently shown in the preview. It depends on onImageSelectedPosition having
     * run first; otherwise mBaseMedia is null and the save throws.
     */
    private var mImagePickerPreviewStateListener: ImagePickerPreviewStateListener? =
        object : ImagePickerPreviewStateListener {
            private var mBaseMedia: BaseMedia? = null
            // Records the media for the viewer's current page; the position must be within the
            // list filled by the latest openPreview.
            override fun onImageSelectedPosition(position: Int) {
                mBaseMedia = mPreviewImages[position]
            }

            // Resumes Glide requests for the activity before downloading, so the save is not held
            // back by paused requests.
            override fun onSaveImageButtonClick() {
                Glide.with(fragment.activity!!).resumeRequests()
                downloadImage()
            }

            override fun onCancelDownloadOriginButtonClick() {}
            override fun onLookOriginButtonClick() {}

            private fun downloadImage() {
                val url = mBaseMedia!!.originPath
                // Downloads the original to a local file through Glide; a failure only shows a
                // toast.
                Glide.with(fragment.activity!!).load(url).downloadOnly(object : SimpleTarget<File>() {
                    override fun onResourceReady(file: File, transition: Transition<in File>?) {
                        sendSaveImageBroadcast(file)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        ShowUtils.toast(ResUtil.getString(R.string.im_save_image_failed))
                    }
                })
            }

            // Copies the downloaded file into the photo collection and sends a media-scan
            // broadcast for the new uri. The success toast shows even when the copy returns null;
            // an exception shows the failure toast instead.
            private fun sendSaveImageBroadcast(file: File?) {
                if (file != null) {
                    try {
                        val uri = FileUtils.copyToPhotoFile(ApplicationContext.getContext(), file)
                        if (uri != null) {
                            //通知图库更新
                            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            intent.data = uri
                            ApplicationUtil.getContext().sendBroadcast(intent)
                        }
                        ShowUtils.toast(ResUtil.getString(R.string.save_system_photo_album_en))
                    } catch (e: Exception) {
                        ShowUtils.toast(ResUtil.getString(R.string.im_save_image_failed))
                        Logz.e(e)
                    }
                }
            }
        }


    /**
     * Each resume refreshes group info, which may update role. The list is redrawn only when
     * viewProfile asked for it, and the flag is then cleared.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        groupTopViewModel?.updateGroupInfo(mProvider.getGroupId())
        if (needRefreshListOnResume) {
            mListAdapter.notifyDataSetChanged()
        }
        needRefreshListOnResume = false
    }

    /**
     * Locks or unlocks list scrolling on the layout manager; the input view model's record status
     * 2 and 3 re-enable it.
     */
    fun setScrollingEnabled(isScroll: Boolean) {
        mLayoutManager.setScrollEnabled(isScroll)
    }

    /**
     * Scrolls to a new message only if the user is already near the bottom and the list is idle,
     * so reading older history is not interrupted. The scroll waits 400 ms so the new row can be
     * added first.
     */
    private fun smoothScrollToBottom() {
        val layoutManager = mLayoutManager
        // Example: 50 items gives 40 here, so the condition below needs the last visible position
        // to be 39 or more.
        val itemCount = layoutManager.itemCount - 10
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        // The target is header count plus data size, one past the last data index, which reaches a
        // footer when there is one.
        if (lastVisibleItemPosition >= itemCount - 1 && rvChatList.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            rvChatList.postDelayed({ rvChatList.smoothScrollToPosition(mListAdapter.headerLayoutCount + mListAdapter.data.size) }, 400)
        }
    }

    /**
     * Opens the party from an invitation message after four guards: audio conflict, mini party,
     * live room in the stack and matching. Non-invitation content, an empty partyId or a value
     * that does not parse is dropped; a parse error is logged.
     */
    private fun onPartyMessageViewClick(message: IMessage) {
        if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
            ShowUtils.toast(ResUtil.getString(R.string.voice_call_is_on_try_later_listener))
            return
        }

        if (ModuleServiceUtil.LiveService.module.isMiniPartyActive()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            return
        }

        if (ModuleServiceUtil.LiveService.module.isLiveInActivityStack()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            return
        }

        if (MatchManager.isInMatch()) {
            ShowUtils.toast(ResUtil.getString(R.string.quit_the_room_first))
            return
        }

        if (message.content !is PartyInvitationMessage) return

        val partyInfo = message.content as PartyInvitationMessage

        if (TextUtils.isNullOrEmpty(partyInfo.partyId)) return

        try {
            // Only positive ids open a room; 0 or a negative value does nothing.
            val longExtra = partyInfo.partyId.toLong()
            if (longExtra > 0) {
                // The host context must be a BaseActivity or the cast throws, which the
                // surrounding catch only logs; the room opens inside the conflict-check callback.
                ModuleServiceUtil.LiveService.moduleKt.checkIsAudioConflictDialogIntercept(this@GroupChatListBlock.fragment.context as BaseActivity) {
                    // If handleMini returns true for this party, the room activity is not started.
                    if (CurrentPartyByUserManager.getInstance().handleMini(this@GroupChatListBlock.fragment.context, longExtra, "tiyateam")) {
                        return@checkIsAudioConflictDialogIntercept
                    }
                    NavActivityUtils.startPartyRoomActivity(fragment.context, longExtra, "tiyateam")
                }
            }
        } catch (e: Exception) {
            Logz.e(e)
        }

    }

    /**
     * Resends a failed message after checks. Empty extra is refused with a toast. If the extra has
     * resendEnable, or the saved entry for this uId has rcode, resendEnable must be true. A
     * JSONException from either parse is printed and the flow continues to the confirm dialog.
     */
    fun onMessageFailedViewClick(message: IMessage?, position: Int) {
        val extra = RYMessageUtil.getMessageExtra(message)
        if (TextUtils.isEmpty(extra)) {
            ShowUtils.toast(ResUtil.getString(R.string.im_reject_resend_image))
            return
        }

        try {
            // The saved entry is looked up in a SharedPreferences file named with the prefix and
            // the targetId, keyed by the message's uId.
            val value = JSONObject(extra)
            val localExtra = JSONObject(
                ApplicationContext.getContext().getSharedPreferences(
                    RYMessageUtil.ILLEGAL_MSG_SP_FILE_PREFIX + message!!.targetId, Context.MODE_PRIVATE
                ).getString(message.uId, "")
            )
            if (value.has("resendEnable") || localExtra.has("rcode")) {
                if (!value.optBoolean("resendEnable")) {
                    ShowUtils.toast(ResUtil.getString(R.string.im_reject_resend_image))
                    return
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }


        val dialog = CommonDialog.dialog(fragment.context, ResUtil.getString(R.string.warm_tip),
            ResUtil.getString(R.string.resend_msg)
        ) { ->
            if (message != null && message.status == MessageStatus.FAILED) {
                // Only FAILED messages are resent. Images, when groupProvider is not 1, are resent
                // directly. All other cases delete the local copy first and resend only if the
                // local delete succeeds.
                if (IMAgent.getInstance().groupProvider != 1
                    && message.content is IM5ImageMessage) {
                    mProvider.resendMessage(message)
                    return@dialog
                } else {
                    IMAgent.getInstance().deleteMessages(message.conversationType, message.targetId, longArrayOf(message.msgId), object :
                        MsgDeletedCallback {
                        override fun onLocalResult(aBoolean: Boolean) {
                            if (aBoolean) {
                                // The failed row is removed at the position from the click, and
                                // msgId is set to 0 before resending.
                                mListAdapter.remove(position)
                                message.msgId = 0
                                mProvider.resendMessage(message)
                            } else {
                                ShowUtils.toast(ResUtil.getString(R.string.im_private_chat_activity_retransmit_failed))
                            }
                        }

                        // A non-zero remote error shows a toast; the local removal and resend
                        // already done are not undone.
                        override fun onRemoteResult(errType: Int, errCode: Int, errMsg: String?) {
                            if (errCode != 0) ShowUtils.toast(ResUtil.getString(R.string.im_private_chat_activity_retransmit_failed))
                        }
                    })
                }

            }
        }
        // The cast throws if the host is not a BaseActivity.
        SafeDialog(this@GroupChatListBlock.fragment.activity as BaseActivity, dialog).show()

        // Any voice recording for this group is stopped as soon as the resend dialog is shown,
        // whatever the user then chooses.
        ZYVoiceRecorder.getInstance().stopRecord(mProvider.getGroupId())

    }


    /**
     * Supplies group data and takes the events this block raises; the host page implements it.
     */
    interface IProvider {
        /**
         * Compared with "source_fast_create_group" to decide the delayed auto invite.
         */
        fun getViewSouce(): String

        /**
         * Group id used for loading, filtering incoming messages, routing and every management
         * request.
         */
        fun getGroupId(): Long

        /**
         * Passed as is to the group setting screen.
         */
        fun getUserStatus(): Int

        /**
         * Value 1, together with a hidden or paused fragment, skips the reply SVGA checks.
         */
        fun getPageRefer(): Int

        /**
         * Receives every scroll-state change of the list unchanged.
         */
        fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int)

        /**
         * Called after each UpdateGroupManagerEvent, after the list is redrawn.
         */
        fun onAdminChgNotify()

        /**
         * Called from the adapter's up-fetch listener while not all history is loaded.
         */
        fun onLoadMoreMessage()

        /**
         * Receives the failed message to send again, with msgId reset to 0 unless it was resent
         * without the local delete.
         */
        fun resendMessage(message: IMessage?)
    }

    /**
     * Reports exposure of visible activity cards and shared random-room cards.
     */
    private fun oneCallHandleExposure(
        visibleHeightRatio: Float,
        visibleWidthRatio: Float,
        position: Int,
        key: Any) : Boolean {
        // Returns true for any position inside the data, whether or not its type reported
        // anything; out-of-range positions return false.
        if (position >= 0 && position < mListAdapter.data.size) {
            val data = mListAdapter.data[position]
            // Activity card types 402 and 408 report through ModelEventReportHelper.
            when(data.itemType){
                408 -> {
                    ModelEventReportHelper.activityEventExposure(data)
                }
                402 -> {
                    ModelEventReportHelper.activityEventExposure(data)
                }
                // Random-room share rows, types 407 and 212, report only when the content is a
                // ShareRandomRoomMsg with a non-empty partyId, which is sent as the business id.
                407,
                212 -> {
                    if (data.msg.content is ShareRandomRoomMsg) {
                        val roomMessage = data.msg.content as ShareRandomRoomMsg
                        if (!android.text.TextUtils.isEmpty(roomMessage.partyId)) {
                            ZYUmsAgentUtil.onEvent(
                                "ContentExposure",
                                "\$title",
                                "群聊消息页",
                                "\$element_type",
                                "url",
                                "page_business_type",
                                "1vN",
                                "page_business_id",
                                roomMessage.partyId
                            )
                        }
                    }
                }
            }
            return true
        }
        return false
    }
}
