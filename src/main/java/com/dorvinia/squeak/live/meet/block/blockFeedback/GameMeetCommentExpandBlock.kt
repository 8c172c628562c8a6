/*
 * Runs the expanded comment dialog of a meet room, where the user reads the live comment list and
 * writes text or emoji comments that go out through IProvider.sendComment. initBlock builds the
 * dialog, its views and its listeners once, so it must run before showCommendDetailDialog,
 * showEditStatus or the keyboard callbacks do anything useful. Incoming comments come from the
 * provider's comment LiveData once onCommendPollingReady subscribes. Each batch goes both into the
 * list and into the commentBeans cache, and initBlock seeds the list from that cache. The host
 * reports soft keyboard changes through onKeyBoardShow and onKeyBoardHide, which record the
 * keyboard height and size the emoji panel to match. Click handling on list items is split by room
 * owner versus guest, and that choice is made once at init time.
 */
package com.dorvinia.squeak.live.meet.block.blockFeedback

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.projectx.archDemo.base.BaseBlock
import com.appsflyer.AppsFlyerLib
import com.zentezo.component.mmkv.MmkvSharedPreferences
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.squeak.base.base.utils.ScreenUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.base.base.views.dialogs.CommonDialog
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.PhoneDeviceUtil
import com.dorvinia.squeak.common.base.utils.SystemUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.emoji.ParseEmojiMsgUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.meet.components.IMeetRoomProcessComponent
import com.dorvinia.squeak.live.meet.dialog.CommentDialog
import com.dorvinia.squeak.live.meet.game.MeetGameEntranceViewModel
import com.dorvinia.squeak.live.meet.game.StartGameCommentCardScene
import com.dorvinia.squeak.live.party.components.IPartyCommentComponent
import com.dorvinia.squeak.live.party.components.PartyCommentComponent
import com.dorvinia.squeak.live.party.event.PartyGameModifyEvent
import com.dorvinia.squeak.live.party.event.PartyShowAtUserEvent
import com.dorvinia.squeak.live.party.event.StartGameEvent
import com.dorvinia.squeak.live.party.listener.PartyCommentsRecyclerListener
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean
import com.dorvinia.squeak.live.party.views.PartyComments.PartyCommentsRecyclerView
import com.dorvinia.squeak.live.party.views.PasteEditText
import com.dorvinia.squeak.live.party.views.emoji.SelectFaceHelper
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus

/**
 * The containerView context builds the dialog and is used to hide the keyboard, so it must be
 * non-null by the time initBlock runs. mProvider supplies party data and receives sent comments,
 * friend requests and the dismiss notification.
 */
class GameMeetCommentExpandBlock(
    private val mRootComponent: IMeetRoomProcessComponent.IView,
    private val mFragment: BaseFragment,
    override val containerView: View?,
    private var mProvider: IProvider
) : BaseBlock(mFragment), LayoutContainer {
    /**
     * Created in initBlock and null before that. showCommendDetailDialog and both keyboard
     * callbacks return early while it is null or, for the callbacks, not showing.
     */
    private var dialog: CommentDialog? = null
    private var iftEmoji: IconFontTextView? = null
    private var iftGameSendMessage: IconFontTextView? = null
    private var rvComment: PartyCommentsRecyclerListener? = null
    private var mAddFaceToolView: RelativeLayout? = null
    private var emptyView: View? = null
    private var rootView: View? = null

    /**
     * Last keyboard height in pixels reported by onKeyBoardShow or onKeyBoardHide. It is zero
     * until the first report, and recalucateContentHeight subtracts it from the screen height.
     */
    private var keyboardHeight = 0

    private var mLlNewMessageTips: LinearLayout? = null

    private var mOnCommentItemListener: PartyCommentComponent.OnCommentItemListener? = null
    /**
     * True when the last comment is visible. It decides whether a new batch scrolls the list down
     * or shows the new-message tips. It starts true so that an empty list counts as being at the
     * bottom.
     */
    private var isInBottom = true
    /**
     * Set by sendMessageRunnable and not cleared anywhere in this class. Once it is set,
     * onKeyBoardHide skips its layout reset and its emoji-button restore.
     */
    private var mSendMessage = false
    private var meetGameEntranceViewModel: MeetGameEntranceViewModel? = null
    private var etComment: PasteEditText? = null
    private var roomModeViewModel: RoomModeViewModel? = null

    /**
     * Every non-empty batch received in onCommendPollingReady is appended here, even while
     * rvComment is still null. initBlock adds whatever has accumulated to the freshly built list.
     */
    private val commentBeans = arrayListOf<PartyCommentBean>()

    /**
     * True from showCommendDetailDialog until the dialog is dismissed. It gates the new-message
     * tips for incoming comments and the emoji button visibility in the keyboard callbacks.
     */
    private var isActive = false

    /**
     * Mirrors the last keyboard callback. The dismiss listener and the mask tap also clear it,
     * because no hide callback is guaranteed after the dialog closes.
     */
    private var keyBoradVisible = false

    private var mFaceHelper: SelectFaceHelper? = null

    private var lyBottomInput: LinearLayout? = null

    private var llCommentExpand: LinearLayout? = null
    /**
     * Bundles hiding both the soft keyboard and the emoji panel, followed by a layout reset, into
     * one click handler built in initBlock.
     */
    private var mKeyboardHidePanelListener: View.OnClickListener? = null


    /**
     * Host-side callbacks through which the block reads party state and hands off sends, friend
     * requests and dialog dismissal.
     */
    interface IProvider {
        fun getCommendComponent(): IPartyCommentComponent.IView?
        fun getPartyId(): Long
        fun sendComment(commentValue: String)
        fun requestAddFriend(partyCommentBean: PartyCommentBean?)
        fun isRoomOwner(): Boolean
        fun audienceMode(): Boolean
        fun onCommendDialogDismiss()
    }

    /**
     * 发送消息的任务
     */
    private var sendMessageRunnable = object : Runnable {
        // Reads the edit text before clearing it, converting it through ParseEmojiMsgUtil. It then
        // closes whichever input is open: the soft keyboard if it is visible, otherwise the emoji
        // panel, which hideEmojiKeyboard leaves INVISIBLE rather than GONE.
        override fun run() {
            emptyView?.setVisibility(View.GONE)
            // This must come before the setText call below, or the provider would receive an empty
            // comment.
            mProvider.sendComment(ParseEmojiMsgUtil.convertToMsg(etComment?.getText(), containerView?.context))
            etComment?.setText("")
            mSendMessage = true
            // In both branches resetAllInputLayout runs after the input is closed, which sets the
            // emoji panel to GONE and updates the new-message tips for the current scroll
            // position.
            if (keyBoradVisible) {
                hideSoftKeyboard()
                resetAllInputLayout()
            } else {
                hideEmojiKeyboard()
                resetAllInputLayout()
            }
        }
    }

    /**
     * Public entry that focuses the comment field and raises the soft keyboard after a short
     * delay, through showSoftKeyboard.
     */
    fun showEditStatus() {
        showSoftKeyboard()
    }

    /**
     * Attaches one of two item-click listener sets, chosen by isRoomOwner at the moment of the
     * call. Later changes of role do not swap the listener. The cast requires rvComment to
     * actually be a PartyCommentsRecyclerView.
     */
    private fun initListener(rvComment: PartyCommentsRecyclerListener) {
        if (mProvider.isRoomOwner()) {
            (rvComment as PartyCommentsRecyclerView).setOnItemClickListener(object : PartyCommentsRecyclerView.OnItemClickListener {
                override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    if (view.id == R.id.tvContent) {
                        // A long press on the message text hands it to copyComment when it is
                        // non-empty. A long press on the avatar header posts a mention event
                        // instead.
                        val content = (view as TextView).text
                        if (mOnCommentItemListener != null && content != null && content.isNotEmpty()) {
                            mOnCommentItemListener?.copyComment(content)
                        }
                    } else if (view.id == R.id.rlHeaderLayout) {
                        val item = adapter.data[position] as PartyCommentBean
                        val commentUser = item.commentUser
                        if (commentUser != null) {
                            // A user named X produces "@X ", with a trailing space so the user can
                            // keep typing after the mention.
                            val atUserName = String.format("@%s ", commentUser.name)
                            EventBus.getDefault().post(PartyShowAtUserEvent(atUserName))
                        }
                    }
                }

                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Dispatches on the id of the child view that was tapped. Most branches also
                    // require a specific item type, so taps on other card kinds fall through
                    // silently.
                    val item = adapter.data[position] as PartyCommentBean
                    when {
                        view.id == R.id.rlHeaderLayout -> {
                            if (mOnCommentItemListener != null && item.commentUser != null) {
                                mOnCommentItemListener!!.showUserInfo(item, item.commentUser)
                            }
                        }
                        view.id == R.id.btnInvite -> {
                            // Logs a share click together with the current sub-mode from
                            // getSubPartyMode, then asks the listener to share the party with
                            // argument 3.
                            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_ROOM_SHARE_CLICK", "source", "guide", "mode", getSubPartyMode().toString())
                            if (mOnCommentItemListener != null) {
                                mOnCommentItemListener!!.shareParty(3)
                            }
                        }
                        view.id == R.id.iftStatus -> {
                            // Only items with sendStatus 3 react. The toast text is the resource
                            // string with the item position appended to it.
                            if (item.sendStatus == 3) {
                                mRootComponent.showToast(ApplicationContext.getContext().getString(R.string.live_party_comment_component_state) + position)
                            }
                        }
                        view.id == R.id.tvSystemText -> {
                            // Only type 7 items with non-empty highlight text act.
                            // systemSettingType 100 opens room settings, 101 opens the entering
                            // user's profile, and other values do nothing. The return exits the
                            // whole click handler.
                            if (item.type == 7) {
                                if (TextUtils.isNullOrEmpty(item.hightlightContent)) {
                                    return
                                }
                                when (item.systemSettingType) {
                                    100 -> {
                                        mRootComponent.showPartyRoomSettingPage()
                                    }
                                    101 -> {
                                        if (item.enterUser != null) {
                                            mRootComponent.showUserInfoDialog(item.enterUser!!)
                                        }
                                    }
                                }
                            }
                        }
                        view.id == R.id.tvAddFriend -> {
                            if (item.type == 8) {
                                mProvider.requestAddFriend(item)
                            }
                        }
                        view.id == R.id.clGroupShareContent -> {
                            // Type 10 items carry a group as JSON. The group info page opens only
                            // when parsing succeeds and the groupId is non-zero.
                            if (item.type == 10) {
                                Logz.d("jdoe 房主点击了分享群")
                                val groupScene = GroupScene.covertFromJson(item.content)
                                if (groupScene != null && groupScene.groupId != 0L) {
                                    NavActivityUtils.startGroupInfoActivity(mRootComponent.getActivityContext(), groupScene.groupId, "groupCard")
                                }
                            }
                        }
                        view.id == R.id.title_text -> {
                            // Type 11 items are game cards. If the content does not parse, the
                            // handler returns before posting any event or opening any dialog.
                            if (item.type == 11) {
                                Logz.d("jdoe 房主点击了游戏的标题")
                                val startGameCommentCardScene = StartGameCommentCardScene.covertFromProtocol(item.content)
                                        ?: return

                                // The event's type argument is 2 when the party id equals the
                                // logged-in session uid, and 1 otherwise.
                                if (mProvider.getPartyId() == ZySessionDbHelper.getSession().getSessionUid()) {
                                    EventBus.getDefault().post(StartGameEvent(startGameCommentCardScene.gameName, startGameCommentCardScene.gameId, 2, "编辑游戏昵称"))
                                } else {
                                    EventBus.getDefault().post(StartGameEvent(startGameCommentCardScene.gameName, startGameCommentCardScene.gameId, 1, "复制游戏昵称"))
                                }

                                // Declared before the dialog is built so the done and cancel
                                // lambdas can capture it and dismiss it. It is assigned only when
                                // editGameDialog returns.
                                var dialog: Dialog? = null

                                val gameId = startGameCommentCardScene.gameId
                                val customType = startGameCommentCardScene.customType
                                val customContent = startGameCommentCardScene.customContent
                                val customNeedSave = startGameCommentCardScene.customNeedSave
                                // teamId takes customType only when customContent is empty. For
                                // example, content "" with type "T" gives "T", while content "abc"
                                // gives "".
                                val teamId = if (android.text.TextUtils.isEmpty(startGameCommentCardScene.customContent)) {
                                    customType
                                } else {
                                    ""
                                }
                                dialog = CommonDialog.editGameDialog(mRootComponent.getActivityContext(),
                                        startGameCommentCardScene.guideContent, ResUtil.getString(R.string.done),
                                        ResUtil.getString(R.string.string_cancel), { input ->
                                    dialog?.dismiss()
                                    dialog = null

                                    // Skips the update when the input equals the existing
                                    // customContent, so confirming unchanged text sends nothing.
                                    // gameId is asserted non-null at this point.
                                    if (input != customContent) {
                                        meetGameEntranceViewModel!!.updateGameInfoAndSendComment(gameId!!, input, true,
                                                mProvider.getPartyId(),
                                                customNeedSave)
                                    }

                                }, {
                                    dialog?.dismiss()
                                    dialog = null
                                }, true, 20, startGameCommentCardScene.customContent,
                                        "game_card", mProvider.getPartyId(), teamId, startGameCommentCardScene.gameId)
                                // The modify event is posted right after the dialog is shown, not
                                // when the dialog is confirmed.
                                dialog?.show()
                                EventBus.getDefault().post(PartyGameModifyEvent(startGameCommentCardScene))
                            }
                        }
                        // Passes the parsed card to startGame even when parsing returned null;
                        // startGame reads it only through safe calls.
                        view.id == R.id.start_game_layout -> {
                            if (item.type == 11) {
                                Logz.d("jdoe 房主启动游戏")
                                val startGameCommentCardScene = StartGameCommentCardScene.covertFromProtocol(item.content)
                                startGame(startGameCommentCardScene)
                            }
                        }
                    }
                }
            })
        } else {
            (rvComment as PartyCommentsRecyclerView).setOnItemClickListener(object : PartyCommentsRecyclerView.OnItemClickListener {
                // Guests get the same long-press behaviour as owners: copy the message text, or
                // post an @mention for the header.
                override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    if (view.id == R.id.tvContent) {
                        val content = (view as TextView).text
                        if (mOnCommentItemListener != null && content != null && content.isNotEmpty()) {
                            mOnCommentItemListener?.copyComment(content)
                        }
                    } else if (view.id == R.id.rlHeaderLayout) {
                        val item = adapter.data[position] as PartyCommentBean
                        val commentUser = item.commentUser
                        if (commentUser != null) {
                            val atUserName = String.format("@%s ", commentUser.name)
                            EventBus.getDefault().post(PartyShowAtUserEvent(atUserName))
                        }
                    }
                }

                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Positions at or past the current data size are ignored, so a tap that
                    // arrives after the list has shrunk does nothing.
                    if (adapter.data.size > position) {
                        val item = adapter.data[position] as PartyCommentBean
                        when {
                            view.id == R.id.rlHeaderLayout -> {
                                if (mOnCommentItemListener != null && item.commentUser != null) {
                                    mOnCommentItemListener?.showUserInfo(item, item.commentUser)
                                }
                            }

                            view.id == R.id.btnInvite -> {
                                ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_ROOM_SHARE_CLICK", "source", "guide", "mode", getSubPartyMode().toString())
                                if (mOnCommentItemListener != null) {
                                    mOnCommentItemListener?.shareParty(3)
                                }
                            }

                            view.id == R.id.iftStatus -> {
                                if (item.sendStatus == 3) {
                                    // Guests see the status toast through ShowUtils directly
                                    // rather than through the root component.
                                    ShowUtils.toast(ApplicationContext.getContext().getString(R.string.live_party_comment_component_state) + position)
                                }
                            }

                            view.id == R.id.tvAddFriend -> {
                                if (item.type == 8) {
                                    mProvider.requestAddFriend(item)
                                }
                            }

                            view.id == R.id.tvSystemText -> {
                                if (item.type == 7) {
                                    if (TextUtils.isNullOrEmpty(item.hightlightContent)) {
                                        return
                                    }
                                    when (item.systemSettingType) {
                                        100 -> {
                                            mRootComponent.showPartyRoomSettingPage()
                                        }
                                        101 -> {
                                            if (item.enterUser != null) {
                                                mRootComponent.showUserInfoDialog(item.enterUser!!)
                                            }
                                        }
                                    }
                                }
                            }

                            view.id == R.id.clGroupShareContent -> {
                                if (item.type == 10) {
                                    Logz.d("jdoe 嘉宾点击了分享群")
                                    val groupScene = GroupScene.covertFromJson(item.content)
                                    if (groupScene != null && groupScene.groupId != 0L) {
                                        NavActivityUtils.startGroupInfoActivity(mRootComponent.getActivityContext(), groupScene.groupId, "groupCard")
                                    }
                                }
                            }

                            view.id == R.id.title_text -> {
                                if (item.type == 11) {
                                    Logz.d("jdoe 嘉宾点击了游戏的标题")
                                    val startGameCommentCardScene = StartGameCommentCardScene.covertFromProtocol(item.content)
                                    // Guests cannot edit the game card. Tapping its title copies
                                    // customContent to the clipboard instead, and a null card
                                    // copies null.
                                    SystemUtils.copy(startGameCommentCardScene?.customContent)
                                }
                            }

                            view.id == R.id.start_game_layout -> {
                                if (item.type == 11) {
                                    Logz.d("jdoe 嘉宾启动游戏")
                                    val startGameCommentCardScene = StartGameCommentCardScene.covertFromProtocol(item.content)
                                    startGame(startGameCommentCardScene)
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Falls back to ROOM_MODE_NORMAL while the mode LiveData has no value yet.
     */
    private fun getSubPartyMode(): Int {
        return roomModeViewModel?.partyModeUpdateLiveData?.value?.subPartyRoomMode
                ?: RoomModeBean.ROOM_MODE_NORMAL
    }

    /**
     * Builds the dialog and wires every view listener exactly once. containerView must be
     * non-null, and the layout must contain each view id looked up below, because several of them
     * are force-unwrapped later.
     */
    override fun initBlock() {
        roomModeViewModel = ViewModelProviders.of(mFragment.baseActivity).get(RoomModeViewModel::class.java)
        // Whenever the sub-mode changes to any value other than 1, a showing dialog is dismissed.
        // Null mode updates are ignored.
        roomModeViewModel?.partyModeUpdateLiveData?.observe(mFragment, Observer<RoomModeBean?> {
            if (null != it) {
                val subPartyRoomMode = it.subPartyRoomMode
                if (dialog != null && subPartyRoomMode != 1) {
                    if (dialog!!.isShowing) {
                        dialog!!.dismiss()
                    }
                }
            }
        })
        // Obtained from the activity so the game info it updates is shared with other users of
        // this ViewModel in the same activity.
        meetGameEntranceViewModel = ViewModelProviders.of(mRootComponent.getActivityContext() as FragmentActivity)[MeetGameEntranceViewModel::class.java]
        mKeyboardHidePanelListener = View.OnClickListener {
            hideSoftKeyboard()
            hideEmojiKeyboard()
            resetAllInputLayout()
        }
        // Uses a non-floating dialog theme. The content layout holds the list, the input row, the
        // emoji panel and the mask.
        dialog = CommentDialog(containerView!!.context, R.style.GameCommonDialogNotFloating)
        dialog!!.setContentView(R.layout.layout_meet_room_comment_expand_meet_game)
        dialog!!.setCancelable(true)
        emptyView = dialog!!.findViewById(R.id.emptyView)
        // Consumes every touch it receives. It closes the emoji panel, and the keyboard too when
        // the keyboard is visible.
        emptyView?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (keyBoradVisible) {
                    goneEmojiKeyboard()
                    hideSoftKeyboard()
                } else if (mAddFaceToolView!!.visibility == View.VISIBLE) {
                    goneEmojiKeyboard()
                }
                return true
            }

        })
        iftGameSendMessage = dialog!!.findViewById<IconFontTextView>(R.id.iftGameSendMessage)
        // The window is anchored to the bottom, full width, without dimming. ADJUST_NOTHING stops
        // the system from resizing it, so the emoji panel alone reserves the keyboard's space.
        if (dialog!!.window != null) {
            dialog!!.window!!.setWindowAnimations(R.style.BottomDialog_Animation)
            dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            dialog!!.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
            val lp = dialog!!.window!!.attributes
            lp.gravity = Gravity.BOTTOM
            // 调节透明度
            lp.dimAmount = 0.0f
            // Assignment replaces all existing window flags with this single flag rather than
            // adding it.
            lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            // 设置窗口宽度为充满全屏
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            // 设置窗口高度为包裹内容
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            // 将属性设置给窗口
            dialog!!.window?.attributes = lp
        }

        // The list view is used both through the PartyCommentsRecyclerListener interface and,
        // cast, as a RecyclerView.
        rvComment = dialog!!.findViewById<View>(R.id.expandRecyclerViewComment) as PartyCommentsRecyclerListener
        mLlNewMessageTips = dialog!!.findViewById(R.id.llNewMessageTips)
        if (mLlNewMessageTips != null) {
            // Tapping the tips jumps to the newest comment and hides the tips.
            mLlNewMessageTips?.setOnClickListener {
                if (rvComment != null) {
                    rvComment?.scrollToBottom(true)
                }
                if (mLlNewMessageTips != null) {
                    mLlNewMessageTips!!.visibility = View.GONE
                }
            }
        }

        if (rvComment != null) {
            // Fills the new list with comments that arrived before the dialog existed.
            rvComment!!.addData(commentBeans)
        }
        (rvComment as RecyclerView).setOnTouchListener { _, _ ->
            if (keyBoradVisible) {
                goneEmojiKeyboard()
                hideSoftKeyboard()
            }
            // Returning false leaves the touch to the RecyclerView, so scrolling still works while
            // the keyboard is dismissed.
            false
        }
        (rvComment as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Scrolling down or standing still counts as reaching the bottom when the last visible
            // index equals size - 1, or is -1 because nothing is laid out. With 20 items, last
            // visible index 19 means bottom. Any upward scroll clears isInBottom.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                Logz.d("user_top 滑动了")
                if (dy >= 0) {
                    if (rvComment!!.layoutManager != null
                            && ((rvComment!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == rvComment!!.data.size - 1
                            || rvComment!!.layoutManager!!.findLastVisibleItemPosition() == -1)) { //滑到底部
                        isInBottom = true
                        if (mLlNewMessageTips == null) {
                            // This return only ends the current scroll callback.
                            return
                        }
                        mLlNewMessageTips!!.visibility = View.GONE
                    } else {
                        isInBottom = false
                    }
                } else {
                    isInBottom = false
                }
            }
        })
        initListener(rvComment!!)
        // Tapping the mask outside the panel closes the keyboard and dismisses the dialog. It
        // clears keyBoradVisible directly, because the hide callback returns early once the dialog
        // is gone.
        val mask = dialog!!.findViewById<View>(R.id.vMask)
        mask.setOnClickListener({
            if (keyBoradVisible) {
                resetAllInputLayout()
            }
            hideSoftKeyboard()
            dialog?.dismiss()
            keyBoradVisible = false
        })
        //表情按钮
        iftEmoji = dialog!!.findViewById(R.id.ift_emoji)
        // Shows the touch-catching emptyView before toggling, so a touch outside the input can
        // close the panel afterwards.
        iftEmoji?.setOnClickListener {
            if (emptyView != null) {
                emptyView?.setVisibility(View.VISIBLE)
            }
            onEmojiEditBtnClick()
        }
        rootView = dialog!!.findViewById(R.id.llCommentExpand)
        mAddFaceToolView = dialog!!.findViewById(R.id.editor_keyboard_layout)
        mFaceHelper = SelectFaceHelper(containerView?.context, mAddFaceToolView)
        lyBottomInput = dialog!!.findViewById(R.id.lyBottomInput)
        // Force-unwrapped, because the send runnable, the watcher and the face listener all depend
        // on this field.
        etComment = dialog!!.findViewById<PasteEditText>(R.id.etGameComment)!!
        llCommentExpand = dialog!!.findViewById(R.id.llCommentExpand)

        // Sending stops with a toast when there is no network and does nothing when the text is
        // empty. Otherwise it logs analytics and runs the same runnable that the IME send action
        // uses.
        iftGameSendMessage?.setOnClickListener {
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(etComment?.text?.toString())) {
                return@setOnClickListener
            }

            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_SENDCOMMENT_CLICK")
            AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_matchup_send_message",null)
            ZYUmsAgentUtil.onEvent("af_matchup_send_message")
            // The mode reported is "audience" or "ordinary", taken from the provider's
            // audienceMode.
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_SEND_MESSAGE_RESULT","messageType","text","partyId",mProvider.getPartyId(),"page","1vN","mode",if(mProvider.audienceMode()) "audience" else "ordinary" )

            sendMessageRunnable?.run()
        }

        // Marks the block inactive, so later comments stop showing tips, and informs the provider
        // that the dialog closed.
        dialog!!.setOnDismissListener({
            isActive = false
            keyBoradVisible = false
            hideSoftKeyboard()
            mProvider.onCommendDialogDismiss()
        })
        // Restores the emoji button, which onKeyBoardHide may have hidden while the dialog was
        // last open.
        dialog!!.setOnShowListener({
            if (iftEmoji != null) {
                iftEmoji?.visibility = View.VISIBLE
            }
        })
        // Only the first back press is considered, since repeats are filtered out. With the emoji
        // panel open, back closes the panel and consumes the key. Otherwise it returns false so
        // the dialog handles back itself and cancels.
        dialog!!.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0) {
                Logz.d("jdoe 返回按键事件")
                if (mAddFaceToolView!!.visibility == View.VISIBLE) {
                    mAddFaceToolView!!.visibility = View.GONE
                    if (emptyView != null) {
                        emptyView?.setVisibility(View.GONE)
                    }
                    showEmoji()
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
        // Swaps the send button glyph and colour depending on whether there is text, so the button
        // looks disabled while the field is empty.
        etComment?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Elvis binds tighter than >, so null text counts as length 0.
                if (s?.toString()?.length ?: 0 > 0) {
                    iftGameSendMessage?.text = "\ue91b"
                    iftGameSendMessage?.setTextColor(Color.parseColor("#9affdd"))
                } else {
                    iftGameSendMessage?.text = ApplicationContext.getContext().getString(R.string.ic_send_msg)
                    iftGameSendMessage?.setTextColor(Color.parseColor("#80ffffff"))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // On the IME send action it repeats the network and empty-text checks. When either fails
        // it refocuses the field after 200 ms so the keyboard can stay up. It returns false in
        // every path, leaving the event to default IME handling.
        etComment?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND) { //点击发送按钮
                    Logz.d("jdoe发送")
                    if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                        ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                        ApplicationUtils.mMainHandler.postDelayed({ etComment?.requestFocus() }, 200)
                        return false
                    }
                    if (TextUtils.isEmpty(etComment?.text?.toString())) {
                        ApplicationUtils.mMainHandler.postDelayed({ etComment?.requestFocus() }, 200)
                        return false
                    }

                    if (sendMessageRunnable != null) {
                        sendMessageRunnable?.run()
                    }
                }
                return false
            }

        })
    }

    /**
     * Hides the emoji panel before showing, marks the block active, shows the tips only if the
     * user had scrolled away from the bottom, and then scrolls the list to the newest comment.
     */
    fun showCommendDetailDialog() {
        if (dialog == null) {
            return
        }
        mAddFaceToolView!!.visibility = View.GONE
        dialog!!.show()
        isActive = true
        if (isInBottom) {
            if (mLlNewMessageTips != null) {
                mLlNewMessageTips!!.visibility = View.GONE
            }
        } else {
            if (mLlNewMessageTips != null) {
                mLlNewMessageTips!!.visibility = View.VISIBLE
            }
        }
        if (rvComment != null) {
            rvComment!!.scrollToBottom()
        }
    }


    /**
     * The owner case, where the party id equals the session uid, posts event type 2. Everyone else
     * first gets the card's customContent on the clipboard and then posts type 1. Both cases
     * finish by asking the root component to start the game.
     */
    private fun startGame(startGameCommentCardScene: StartGameCommentCardScene?) {
        if (mProvider.getPartyId() == ZySessionDbHelper.getSession().getSessionUid()) {
            EventBus.getDefault().post(StartGameEvent(startGameCommentCardScene?.gameName,
                    startGameCommentCardScene?.gameId, 2, "开始游戏"))
        } else {
            SystemUtils.copy(startGameCommentCardScene?.customContent)
            EventBus.getDefault().post(StartGameEvent(startGameCommentCardScene?.gameName,
                    startGameCommentCardScene?.gameId, 1, "开始游戏"))
        }
        mRootComponent.startGame(startGameCommentCardScene)
    }

    /**
     * Subscribes to the provider's comment stream for the fragment's lifecycle. Each non-empty
     * batch goes to the list when it exists and always goes to the cache.
     */
    fun onCommendPollingReady() {
        mProvider.getCommendComponent()?.getCommentInsertLiveData()?.observe(mFragment, Observer<List<PartyCommentBean>?> {
            if (it != null && it.isNotEmpty()) {
                if (rvComment != null) {
                    Logz.d("收到评论消息:" + it.size)
                    // The bottom check runs before addData so it reflects where the user was
                    // before the insert. With 10 items and last visible index 9, adding 3 more
                    // scrolls to the new end.
                    isInBottom = if (rvComment!!.layoutManager != null
                            && ((rvComment!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == rvComment!!.data.size - 1 || rvComment!!.layoutManager!!.findLastVisibleItemPosition() == -1)) {
                        true
                    } else {
                        false
                    }
                    rvComment!!.addData(it)
                    //滑动到底部
                    if (isInBottom) {
                        rvComment!!.scrollToBottom()
                    } else {
                        // When the user has scrolled up, tips appear only while the dialog is
                        // open; otherwise the batch is added silently.
                        if (isActive) {
                            mLlNewMessageTips?.visibility = View.VISIBLE
                        }
                    }
                } else {
                    Logz.e("收到评论消息,但rvComment为空:" + it.size)
                }
                // The cache grows for the lifetime of the block, whether or not the list is
                // displayed.
                commentBeans.addAll(it)
            }
        })
    }

    /**
     * Removes every observer the fragment registered on the comment LiveData, including the one
     * added in onCommendPollingReady.
     */
    override fun onDestroy() {
        super.onDestroy()
        mProvider.getCommendComponent()?.getCommentInsertLiveData()?.removeObservers(mFragment)
    }

    /**
     * Ignored unless the dialog is showing. It records the new height. Before any send, an active
     * dialog whose emoji panel is not visible has its emoji button hidden and its layout reset,
     * and the emoji button is then restored whenever the panel is not visible.
     */
    fun onKeyBoardHide(keyboardH: Int) {
        if (dialog == null || !dialog!!.isShowing) {
            return
        }

        keyBoradVisible = false
        keyboardHeight = keyboardH
        if (!mSendMessage) {
            if (isActive && !isFaceToolViewVisible()) {
                if (iftEmoji != null) {
                    iftEmoji?.visibility = View.GONE
                }
                resetAllInputLayout()
            }
            if (mAddFaceToolView!!.visibility != View.VISIBLE) {
                showEmoji()
            }
        }
    }

    /**
     * The check is for VISIBLE only, so both INVISIBLE and GONE count as hidden.
     */
    fun isFaceToolViewVisible(): Boolean {
        return mAddFaceToolView!!.visibility == View.VISIBLE
    }

    /**
     * Makes the emoji button visible and sets its icon to the emoji glyph, which marks the toggle
     * as pointing to the emoji panel.
     */
    private fun showEmoji() {
        if (iftEmoji != null) {
            iftEmoji?.visibility = View.VISIBLE
        }
        iftEmoji!!.setText(R.string.ic_im_emoji)
    }

    /**
     * 重置输入框相关视图
     */
    private fun resetAllInputLayout() {
        mAddFaceToolView!!.visibility = View.GONE
        // Uses the same bottom test as the scroll listener. At the bottom the tips are hidden;
        // otherwise they are shown, even while the dialog is inactive.
        if (rvComment!!.layoutManager != null
                && ((rvComment!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == rvComment!!.data.size - 1
                || rvComment!!.layoutManager!!.findLastVisibleItemPosition() == -1)) {
            if (mLlNewMessageTips == null) {
                return
            }
            mLlNewMessageTips!!.visibility = View.GONE
        } else {
            if (mLlNewMessageTips != null) {
                mLlNewMessageTips!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 表情按钮点击：在表情面板与软键盘之间切换
     */
    private fun onEmojiEditBtnClick() {
        // Has three cases. When neither the keyboard nor the panel is showing, the panel opens at
        // the stored keyboard height. When the keyboard is up, it swaps for the panel. Otherwise
        // the keyboard is raised. A panel left INVISIBLE after a send falls into that last case,
        // not the first.
        if (mFaceHelper != null) {
            mFaceHelper!!.setFaceOpreateListener(mOnFaceOperateListener)
        }
        if (!keyBoradVisible && mAddFaceToolView!!.visibility == View.GONE) { //键盘没有显示，并且表情面板为隐藏时，进入这里
            // A stored value of 0, meaning no keyboard height was ever recorded, keeps the panel's
            // existing layout height.
            val keyboardHeightLocal = MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext()).getInt(KEYBOARD_HEIGHT, 0)
            if (keyboardHeightLocal > 0) {
                mAddFaceToolView!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeightLocal)
            }
            recalucateContentHeight()

            showEmojiKeyboard()
        } else {
            if (keyBoradVisible) {
                hideSoftKeyboard()
                showEmojiKeyboard()
            } else {
                //显示键盘
                etComment?.requestFocus()
                showSoftKeyboard()
                if (mAddFaceToolView!!.visibility == View.VISIBLE) {
                    iftEmoji!!.setText(R.string.ic_im_emoji)
                } else {
                    // Here the panel is INVISIBLE, so it keeps its space under the rising keyboard
                    // instead of collapsing.
                    hideEmojiKeyboard()
                }
            }
        }
    }

    /**
     * Caps the dialog content so it fits above the keyboard and a 52dp strip: remaining = screen
     * height - keyboardHeight - 52dp. On a 2000 px screen with an 800 px keyboard at density 3,
     * that is 2000 - 800 - 156 = 1044, so content 1200 px tall becomes 1044. The method only
     * shrinks the content and never restores a larger height.
     */
    private fun recalucateContentHeight() {
        val contentHeight = llCommentExpand?.height ?: 0
        Logz.d("jdoeonEmojiEditBtnClick内容目前的高度为:$contentHeight")

        val remainSpace = ScreenUtil.getScreenHeight() - keyboardHeight - 52.dp
        Logz.d("jdoe  onEmojiEditBtnClick剩下可用的高度为:$remainSpace")
        if (contentHeight > remainSpace) {
            llCommentExpand?.layoutParams?.apply {
                height = remainSpace
            }
            Logz.d("jdoeonEmojiEditBtnClick重新赋值高度")
        } else {
            Logz.d("jdoeonEmojiEditBtnClick就用现在的高度")
        }
    }

    /**
     * 选中的表情操作监听
     */
    var mOnFaceOperateListener: SelectFaceHelper.OnFaceOperateListener = object : SelectFaceHelper.OnFaceOperateListener {
        // When the character before the cursor is "]", it deletes back to the nearest "[" as one
        // emoji token; otherwise it deletes a single character. For "hi[smile]" with the cursor at
        // 9, "[" is found at 2 and 2..9 is removed, leaving "hi". At cursor 0 nothing is deleted.
        override fun onFaceDeleted() {
            val selection: Int? = etComment?.selectionStart
            val text: String = etComment?.text.toString()
            if (selection != null && etComment != null) {
                if (selection > 0) {
                    var text2: String = text.substring(selection - 1, selection)
                    if ("]" == text2) {
                        var start: Int = text.lastIndexOf("[", selection - 1)
                        var end = selection
                        if (start >= 0) {
                            etComment?.text!!.delete(start, end)
                            return
                        }
                    }
                    etComment?.text!!.delete(selection - 1, selection)
                }
            }
        }

        override fun onFaceSelected(spanEmojiStr: SpannableString) {
            if (etComment != null) {
                // Inserts the emoji span at the cursor start; any selected text is kept.
                etComment?.text!!.insert(etComment!!.selectionStart, spanEmojiStr)
            }
        }
    }


    /**
     * Sets the panel to VISIBLE and switches the button to the keyboard icon, so the next tap
     * leads back to the keyboard.
     */
    private fun showEmojiKeyboard() {
        mAddFaceToolView!!.visibility = View.VISIBLE
        iftEmoji!!.setText(R.string.ic_key_panel)
    }

    /**
     * GONE collapses the panel's space. It also hides the touch-catching emptyView and resets the
     * icon.
     */
    private fun goneEmojiKeyboard() {
        mAddFaceToolView!!.visibility = View.GONE
        emptyView?.setVisibility(View.GONE)
        iftEmoji!!.setText(R.string.ic_im_emoji)
    }

    /**
     * INVISIBLE keeps the panel's height in the layout, so the input row does not jump while the
     * keyboard takes that space.
     */
    private fun hideEmojiKeyboard() {
        mAddFaceToolView!!.visibility = View.INVISIBLE
        iftEmoji!!.setText(R.string.ic_im_emoji)
    }

    /**
     * 显示键盘
     */
    private fun showSoftKeyboard() {
        // Focuses the field, then requests the soft input after a delay: 200 ms on the devices
        // that isNeedForbinKeyboard matches, 100 ms on others. It throws NullPointerException if
        // the input method service cannot be obtained.
        etComment?.requestFocus()
        if (etComment != null) {
            etComment?.postDelayed(Runnable {
                val inputMethodManager = dialog?.context?.getSystemService(Context.INPUT_METHOD_SERVICE)
                if (inputMethodManager == null) {
                    throw NullPointerException("null cannot be cast to non-null type android.view.inputmethod.InputMethodManager")
                } else {
                    (inputMethodManager as InputMethodManager).showSoftInput(etComment, InputMethodManager.SHOW_FORCED)
                }
            }, if (isNeedForbinKeyboard()) 200 else 100)
        }
    }

    /**
     * 隐藏键盘
     */
    private fun hideSoftKeyboard() {
        // Uses the containerView context and the edit text's window token. It throws
        // NullPointerException when the service is missing.
        val inputMethodManager = containerView!!.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (inputMethodManager == null) {
            throw NullPointerException("null cannot be cast to non-null type android.view.inputmethod.InputMethodManager")
        } else {
            (inputMethodManager as InputMethodManager).hideSoftInputFromWindow(etComment?.windowToken, 0)
        }
    }

    /**
     * Selects the devices that use the longer keyboard delay in showSoftKeyboard.
     */
    private fun isNeedForbinKeyboard(): Boolean {
        return PhoneDeviceUtil.isOPPO() || PhoneDeviceUtil.isMIUI()
    }


    /**
     * Ignored unless the dialog is showing. It records and persists the height, shows emptyView,
     * and caps the content height. It then makes the emoji panel VISIBLE at exactly the keyboard
     * height, reserving that space at the bottom of the non-resizing window, and scrolls to the
     * newest comment.
     */
    fun onKeyBoardShow(keyboardH: Int) {
        if (dialog == null || !dialog!!.isShowing) {
            return
        }

        keyBoradVisible = true
        keyboardHeight = keyboardH
        // Persisted so that onEmojiEditBtnClick can size the panel correctly even before any
        // keyboard has appeared in a later session.
        MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext()).putInt(KEYBOARD_HEIGHT, keyboardHeight)
        if (isActive) {
            if (iftEmoji != null) {
                iftEmoji?.visibility = View.VISIBLE
            }
        }
        if (emptyView != null) {
            emptyView?.setVisibility(View.VISIBLE)
        }
        Logz.d("jdoe 对话框弹起来")
        recalucateContentHeight()
        if (mAddFaceToolView!!.visibility == View.VISIBLE) {
            Logz.d("jdoe 表情本来已经显示了，不需要做处理了")
            // Resizes only when the panel's current height differs from the keyboard height, which
            // avoids a needless relayout.
            if (mAddFaceToolView!!.height != keyboardHeight) {
                Logz.d("jdoe onKeyBoardShow需要重新设置高度")
                val layoutParams = mAddFaceToolView!!.layoutParams
                layoutParams.height = keyboardHeight
                mAddFaceToolView!!.layoutParams = layoutParams
            } else {
                Logz.d("jdoe onKeyBoardShow不需要重新设置高度")
            }
        } else {
            mAddFaceToolView!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight)
            mAddFaceToolView!!.visibility = View.VISIBLE
            iftEmoji!!.setText(R.string.ic_im_emoji)
        }
        if (rvComment != null) {
            rvComment!!.scrollToBottom()
        }
    }

    /**
     * Item actions such as copy, share and showing user info are skipped while no listener is set.
     */
    fun setOnCommentItemListener(onCommentItemListener: PartyCommentComponent.OnCommentItemListener?) {
        mOnCommentItemListener = onCommentItemListener
    }

    companion object {
        /**
         * Preference key shared by onKeyBoardShow, which writes the keyboard height, and
         * onEmojiEditBtnClick, which reads it.
         */
        const val KEYBOARD_HEIGHT = "keyboard_height"
    }
}
