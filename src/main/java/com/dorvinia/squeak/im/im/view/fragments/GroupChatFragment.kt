/*
 * Runs a group chat screen inside its host activity. Page refer comes from the arguments; group id
 * and source come from the activity intent. initData fills these before initBlock builds the list,
 * input, animator and dissolve-status blocks. The blocks read fragment state back through provider
 * objects and reach the GroupChatActivity top block when that is the host. Keyboard and scroll
 * listeners decide when the list jumps to the bottom. EventBus events can close the activity or
 * refresh wear info. onDestroy unregisters, clears IM callbacks and logs how long the screen was
 * open.
 */
package com.dorvinia.squeak.im.im.view.fragments

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.zentezo.im5.agent.IMAgent
import com.zentezo.im5.sdk.message.IMessage
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener
import com.dorvinia.squeak.common.base.bean.CheckUserWearModel
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager
import com.dorvinia.squeak.common.base.space.IGroupInfoQuery
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.event.DissolveGroupEvent
import com.dorvinia.squeak.im.im.event.QuitGroupEvent
import com.dorvinia.squeak.im.im.event.RequestUserWearInfo
import com.dorvinia.squeak.im.im.models.ChatUserModel
import com.dorvinia.squeak.im.im.view.activitys.GroupChatActivity
import com.dorvinia.squeak.im.im.view.block.ChatListAnimatorBlock
import com.dorvinia.squeak.im.im.view.block.groupchatlist.GroupChatInputBlock
import com.dorvinia.squeak.im.im.view.block.groupchatlist.GroupChatListBlock
import com.dorvinia.squeak.im.im.view.block.groupchatlist.GroupDissolveStatusBlock
import com.dorvinia.squeak.im.im.view.widgets.MJClassicsHeader
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupChatFragment : BaseFragment() {
    companion object {
        const val KEY_PAGE_REFER = "PageRefer"
        const val Refer_GroupChat = 0
        const val Refer_GroupSpaceChat = 1
        /**
         * The bundle is left empty, so KEY_PAGE_REFER is absent and initData reads getInt's
         * default of 0, which equals Refer_GroupChat.
         */
        fun newInstance(): GroupChatFragment {
            val args = Bundle()
            val fragment = GroupChatFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mRootView: View

    /**
     * Stays 0 when the host activity is missing or its intent has no KEY_GROUP_ID extra.
     */
    var mGroupId: Long = 0L

    private var mKeyboardChangeListener: KeyboardChangeListener? = null
    private lateinit var mChatListAnimatorBlock: ChatListAnimatorBlock
    private lateinit var mGroupChatListBlock: GroupChatListBlock
    private lateinit var mGroupChatInputBlock: GroupChatInputBlock
    private lateinit var mGroupDissolveStatusBlock: GroupDissolveStatusBlock
    /**
     * Wall-clock enter time handed to GroupChatListBlock; mStartTime below is a separate monotonic
     * clock used only for the close duration.
     */
    private var enterTime = 0L
    /**
     * False while the user drags the list and true again once it is idle, so
     * chatListScrollToBottom does not pull the list away from a user who is reading older
     * messages.
     */
    private var mIsCanScrollToBottom = true
    private var chatUserModel: ChatUserModel? = null

    private var checkUserWearModel: CheckUserWearModel? = null

    var mPageRefer: Int = Refer_GroupChat
    /**
     * Declared nullable, but initData replaces it with "" when the extra is missing; the providers
     * still coalesce to "" on read.
     */
    var mSource: String? = ""

    var mStartTime: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTime = System.currentTimeMillis()
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        mStartTime = SystemClock.elapsedRealtime()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        mRootView = View.inflate(context, R.layout.fragment_group_chat, null)
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initData()
        initBlock()
    }

    override fun onDestroy() {
        // Avatar SVGA cache is cleared before super.onDestroy runs.
        AvatarBoxManager.clearSvgaCache(baseActivity)
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        mKeyboardChangeListener?.destroy()
        //  清除 聊天的 listener
        IMAgent.getInstance().clearCallback()

        // Duration is in milliseconds of elapsedRealtime since onCreate, e.g. started at 10000 and
        // closed at 25000 logs 15000.
        ZYUmsAgentUtil.onEvent(
            "EVENT_CHAT_CHATROOM_CLOSE_CLICK",
            "communityId",
            mGroupId.toString(),
            "source",
            mSource,
            "type",
            "communityIm",
            "duration",
            SystemClock.elapsedRealtime() - mStartTime
        )
        // 避免内存泄漏
        val header = mRootView.findViewById<MJClassicsHeader>(R.id.header)
        // The header lookup may yield null, hence the safe call.
        header?.fixmParentLeak()
    }

    private fun initBlock() {
        mChatListAnimatorBlock = ChatListAnimatorBlock(baseActivity, mRootView, object : ChatListAnimatorBlock.IProvider {
        })
        mGroupChatListBlock = GroupChatListBlock(
            this,
            mRootView,
            object : GroupChatListBlock.IProvider {
                override fun getUserStatus(): Int {
                    // Any host other than GroupChatActivity, or a missing top block, reports
                    // status 0.
                    return when (activity) {
                        is GroupChatActivity -> {
                            val groupChatActivity = activity as GroupChatActivity
                            groupChatActivity.groupTopBlock?.userStatus ?: 0
                        }
                        else -> 0
                    }
                }

                override fun getGroupId(): Long = mGroupId

                override fun getPageRefer(): Int = mPageRefer

                override fun onAdminChgNotify() {
                    mGroupChatInputBlock.updateAdminChg()
                }

                override fun resendMessage(message: IMessage?) {
                    mGroupChatInputBlock.resendMessage(message)
                }

                override fun onLoadMoreMessage() {
                    if (activity is GroupChatActivity) {
                        val groupChatActivity = activity as GroupChatActivity
                        groupChatActivity.groupTopBlock?.refreshRoomList()
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                    // Starting a drag on the list switches the input block to mode 3.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        mGroupChatInputBlock.switchMode(3)
                    }
                }
                override fun getViewSouce(): String = mSource?:""
            },
            enterTime
        )
        mGroupChatInputBlock = GroupChatInputBlock(
            this,
            mRootView,
            object : GroupChatInputBlock.IProvider {

                override fun getGroupId(): Long = mGroupId

                override fun getRole(): Int {
                    // GroupChatActivity is tested first, so its top block's role wins over
                    // IGroupInfoQuery if both apply; otherwise role 0.
                    return when (val activity = activity) {
                        is GroupChatActivity -> {
                            val groupChatActivity = activity
                            groupChatActivity.groupTopBlock?.role ?: 0
                        }
                        is IGroupInfoQuery -> activity.queryRole()
                        else -> 0
                    }
                }

                override fun onShowKeyboard() {
                    if (activity is GroupChatActivity) {
                        val groupChatActivity = activity as GroupChatActivity
                        groupChatActivity.groupTopBlock?.onKeyboardShow(true)
                    }
                }

               override fun getSource(): String = mSource?:""

            }
        )

        mGroupDissolveStatusBlock = GroupDissolveStatusBlock(
                this,
                mRootView,
                object : GroupDissolveStatusBlock.IProvider {
                    override val groupId: Long
                        get() = mGroupId
                })

        // Registered after the blocks exist because the keyboard callbacks call into the lateinit
        // list and input blocks.
        registerKeyboardListener()
        // Separate from the list block's own scroll handling; it only toggles
        // mIsCanScrollToBottom.
        mRootView.findViewById<RecyclerView>(R.id.rvChatList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> mIsCanScrollToBottom = false
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        //停止滚动后允许自动滚动到底部
                        mIsCanScrollToBottom = true
                    }
                    else -> {
                    }
                }
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so the input block can act on permissions it requested.
        mGroupChatInputBlock.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuitGroupChange(quitGroupEvent: QuitGroupEvent) {
        // Events for other groups are ignored.
        if (quitGroupEvent.groupId == mGroupId) {
            activity?.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDissolveGroupChange(dissolveGroupEvent: DissolveGroupEvent) {
        // Finishes on any dissolve event flagged for conversation deletion; the group id is not
        // compared here.
        if (dissolveGroupEvent.isDelConveration) {
            activity?.finish()
        }
    }

    private fun initData() {
        arguments?.let {
            // Missing key gives 0, i.e. Refer_GroupChat.
            mPageRefer = it.getInt(KEY_PAGE_REFER)
        }
        // An intent without the extra, or a null activity, yields 0L.
        mGroupId = activity?.intent?.getLongExtra("KEY_GROUP_ID",0L)?:0L
        mSource = activity?.intent?.getStringExtra("KEY_SOURCE")?:""

        // Scoped to this fragment, so it lives as long as the fragment does.
        chatUserModel = ViewModelProviders.of(this).get(ChatUserModel::class.java)

        checkUserWearModel = ViewModelProviders.of(this).get(CheckUserWearModel::class.java)
        activity?.run {
            // Observed with the activity as lifecycle owner; every emission refreshes avatars in
            // the list, and the emitted state itself is unused.
            checkUserWearModel?.wearItemsLiveData?.observe(this, Observer { state ->
                    mGroupChatListBlock.updateAvatar()
            })
        }
        // Initial wear fetch with no user id, issued once the observer is attached.
        checkUserWearModel?.getUserWears()
    }

    private fun registerKeyboardListener() {
        // Tied to the host activity.
        mKeyboardChangeListener = KeyboardChangeListener(activity)
        mKeyboardChangeListener?.setOnSoftKeyBoardChangeListener(object : KeyboardChangeListener.OnSoftKeyBoardChangeListener {
            // On hide the top block is told the keyboard closed and the list scrolls down, keeping
            // the latest messages visible after the layout grows.
            override fun onKeyBoardHide(keyboardHeight: Int) {
                if (activity is GroupChatActivity) {
                    val groupChatActivity = activity as GroupChatActivity
                    groupChatActivity.groupTopBlock?.onKeyboardShow(false)
                }
                mGroupChatListBlock.scrollToBottom()
            }

            // On show the list scrolls first, then the input block and the top block are told the
            // keyboard is up.
            override fun onKeyBoardShow(keyboardHeight: Int) {
                mGroupChatListBlock.scrollToBottom()
                mGroupChatInputBlock.onKeyboardShow(true)
                if (activity is GroupChatActivity) {
                    val groupChatActivity = activity as GroupChatActivity
                    groupChatActivity.groupTopBlock?.onKeyboardShow(true)
                }

            }
        })
    }

    /**
     * Skipped while a drag is in progress, so it only moves the list when the user is not
     * scrolling.
     */
    fun chatListScrollToBottom() {
        if (mIsCanScrollToBottom) {
            mGroupChatListBlock.scrollToBottom()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserAvatar(requestUserWearInfo: RequestUserWearInfo) {
        // Non-positive user ids are ignored. The !! relies on initData having created the model
        // before such an event arrives.
        if (requestUserWearInfo.userId > 0L) {
            checkUserWearModel!!.getUserWears(requestUserWearInfo.userId)
        }
    }
}
