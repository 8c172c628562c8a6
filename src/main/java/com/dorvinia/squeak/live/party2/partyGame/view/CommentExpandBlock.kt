/*
 * Shows the room's comment list in an expanded, full-width dialog that has its own text input and
 * emoji panel, and keeps that list in step with incoming comments. initBlock builds the dialog and
 * looks up its views, and it must run before the show, keyboard and polling methods, which
 * force-unwrap those views. onCommendPollingReady subscribes to the provider's comment LiveData.
 * Each batch goes into the dialog's list and into commentBeans, and whether the list was at its
 * end decides between auto-scrolling and showing the new-message tip. The host reports soft
 * keyboard heights through onKeyBoardShow and onKeyBoardHide, which, with the emoji button, switch
 * the face panel, the mask and the tip views.
 */
package com.dorvinia.squeak.live.party2.partyGame.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.emoji.ParseEmojiMsgUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.myroom.views.PartyCommentsRecyclerView
import com.dorvinia.squeak.live.party.components.IPartyCommentComponent
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent
import com.dorvinia.squeak.live.party.components.PartyCommentComponent
import com.dorvinia.squeak.live.party.event.PartyShowAtUserEvent
import com.dorvinia.squeak.live.party.listener.PartyCommentsRecyclerListener
import com.dorvinia.squeak.live.party.models.bean.partyComments.CommentUser
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean
import com.dorvinia.squeak.live.party.views.PartyComments.PartyCommentsNewMessageTipsView
import com.dorvinia.squeak.live.party.views.PasteEditText
import com.dorvinia.squeak.live.party.views.emoji.SelectFaceHelper

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus

/**
 * mRootComponent handles toasts and page jumps, mFragment owns every observer registered here, and
 * mProvider supplies the owner check and receives sends and dismissals. containerView must be
 * non-null, because initBlock and hideSoftKeyboard force-unwrap it. roomType is read only to pick
 * the dialog layout.
 */
class CommentExpandBlock(
    private val mRootComponent: IPartyProcessComponent.IView,
    private val mFragment: BaseFragment,
    override val containerView: View?,
    private var mProvider: IProvider,
    var roomType: Int
) :
    BaseBlock(mFragment), LayoutContainer {
    /**
     * Stays null until initBlock runs, and showCommendDetailDialog does nothing while it is null.
     */
    private var dialog: Dialog? = null
    private var etComment: PasteEditText? = null
    private var iftEmoji: IconFontTextView? = null
    /**
     * True from showCommendDetailDialog until the dialog is dismissed. It gates the emoji button
     * in the keyboard callbacks and whether incoming comments raise the new-message tip.
     */
    private var isActive = false
    /**
     * Last keyboard height the host reported; onKeyBoardShow uses it as the face panel's height.
     */
    private var keyboardHeight = 0
    private var lyBottomInput: LinearLayout? = null
    private var mAddFaceToolView: RelativeLayout? = null
    private var mFaceHelper: SelectFaceHelper? = null
    /**
     * Built in initBlock and placed on the mask whenever the keyboard or face panel is up, so
     * tapping the mask closes both and resets the layout.
     */
    private var mKeyboardHidePanelListener: View.OnClickListener? = null
    private var mLlNewMessageTips: LinearLayout? = null
    private var mOnCommentItemListener: PartyCommentComponent.OnCommentItemListener? = null
    private var mPartyCommentsNewMessageTipsView: PartyCommentsNewMessageTipsView? = null
    private var rvComment: PartyCommentsRecyclerListener? = null
    private var vCommentMask: View? = null
    /**
     * Every received batch is appended here, even when rvComment is null, and initBlock seeds the
     * dialog list from it. Comments that arrive before the dialog exists still appear once it is
     * built.
     */
    private var commentBeans = arrayListOf<PartyCommentBean>()
    /**
     * Starts true and is recomputed on each scroll and before each batch is appended;
     * showCommendDetailDialog reads it to decide the tip state.
     */
    private var isInBottom = true //标记是否在最底部，不在最底部时才展示新评论提示

    /**
     * Callbacks the block needs from its host. isRoomOwner is read once, in initListener, to
     * choose the list listener.
     */
    interface IProvider {
        fun isRoomOwner(): Boolean
        fun sendComment(commentValue: String)
        fun onCommendDialogDismiss()
        fun getCommendComponent(): IPartyCommentComponent.IView?
        fun requestAddFriend(partyCommentBean: PartyCommentBean?)
    }

    /**
     * Re-installed on the face helper on every emoji button click.
     */
    var mOnFaceOperateListener: SelectFaceHelper.OnFaceOperateListener =
        object : SelectFaceHelper.OnFaceOperateListener {
            override fun onFaceDeleted() {
                // Works as a backspace at the cursor. substring(selectionStart - 1) equals "]"
                // only when the cursor sits at the end right after "]". For "hi[ok]" with the
                // cursor at 6, substring(5) is "]", so it deletes from lastIndexOf("[") = 2 to 6
                // and leaves "hi". Anywhere else, one character is removed.
                val selectionStart = etComment?.selectionStart
                val content = etComment?.text.toString()
                if (selectionStart != null) {
                    if (etComment != null && selectionStart > 0) {
                        val text = content.substring(selectionStart - 1)
                        if ("]" == text) {
                            val start = content.lastIndexOf("[")
                            etComment?.text!!.delete(start, selectionStart)
                            return
                        }
                        etComment?.text!!.delete(selectionStart - 1, selectionStart)
                    }
                }
            }

            // Inserts the emoji span at the cursor rather than appending it.
            override fun onFaceSelected(spanEmojiStr: SpannableString) {
                if (etComment != null) {
                    etComment?.text!!.insert(etComment!!.selectionStart, spanEmojiStr)
                }
            }
        }

    /**
     * INVISIBLE, not GONE, keeps the panel's keyboard-sized space in the layout while the soft
     * keyboard takes over. The mask stays clickable, and the icon returns to the emoji glyph.
     */
    private fun hideEmojiKeyboard() {
        mAddFaceToolView!!.visibility = View.INVISIBLE
        vCommentMask?.setOnClickListener(mKeyboardHidePanelListener)
        vCommentMask?.visibility = View.VISIBLE
        iftEmoji!!.setText(R.string.ic_emoji)
    }

    /**
     * Uses the comment field's window token, so the field must already be attached to the dialog's
     * window.
     */
    private fun hideSoftKeyboard() {
        val imm =
            containerView!!.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(etComment?.windowToken, 0)
    }

    /**
     * Room owners get the myroom PartyCommentsRecyclerView listener, and everyone else gets the
     * PartyComments variant. Each cast succeeds only if the view inflated for recyclerViewComment
     * is of that class.
     */
    private fun initListener(rvComment: PartyCommentsRecyclerListener) {
        if (mProvider.isRoomOwner()) {
            (rvComment as PartyCommentsRecyclerView).setOnItemClickListener(object : PartyCommentsRecyclerView.OnItemClickListener {
                override fun onItemChildLongClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // Long-pressing the text copies it through the item listener, but only if the
                    // text is non-empty. Long-pressing the header posts "@name " with a trailing
                    // space, for example "@abc ", so the receiver can insert a mention.
                    if (view.id == R.id.tvContent) {
                        val textViewContent = (view as TextView).text
                        if (mOnCommentItemListener != null) {
                            if (textViewContent != null && textViewContent.isNotEmpty()) {
                                mOnCommentItemListener!!.copyComment(textViewContent)
                            }
                        }
                    } else if (view.id == R.id.rlHeaderLayout) {
                        val item: PartyCommentBean = adapter.data[position] as PartyCommentBean
                        val user: CommentUser? = item.commentUser
                        if (user != null) {
                            EventBus.getDefault().post(
                                PartyShowAtUserEvent(
                                    String.format(
                                        "@%s ",
                                        user.name
                                    )
                                )
                            )
                        }
                    }
                }

                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // Clicks are routed by the id of the child view that was tapped inside the
                    // item.
                    val item: PartyCommentBean = adapter.data[position] as PartyCommentBean
                    if (view.id == R.id.rlHeaderLayout) {
                        if (mOnCommentItemListener != null) {
                            if (item.commentUser != null) {
                                mOnCommentItemListener!!.showUserInfo(item, item.commentUser)
                            }
                        }
                    } else if (view.id == R.id.iftStatus) {
                        // Only items with sendStatus 3 react; the toast is the string resource
                        // with the item position appended, for example position 4 gives the text
                        // followed by "4".
                        if (item.sendStatus == 3) {
                            mRootComponent.showToast(
                                ApplicationContext.getContext()
                                    .getString(R.string.live_party_comment_component_state) + position
                            )
                        }
                    } else if (view.id == R.id.tvSystemText) {
                        // Only type 7 items with non-empty highlight content react, and any
                        // systemSettingType other than the two listed is ignored.
                        if (item.type == 7 && !TextUtils.isNullOrEmpty(item.hightlightContent)) {
                            when (item.systemSettingType) {
                                //房间设置跳转房间设置界面
                                100 -> {
                                    mRootComponent.showPartyRoomSettingPage()
                                }
                                //处理用户进房跳转用户资料浮层
                                101 -> {
                                    if (item.enterUser != null) {
                                        mRootComponent.showUserInfoDialog(item.enterUser)
                                    }
                                }
                            }
                        }
                    } else if (view.id == R.id.tvAddFriend) {
                        // Only type 8 items ask the provider to add the friend.
                        if (item.type == 8) {
                            mProvider.requestAddFriend(item)
                        }
                    }
                }
            })
        } else {
            (rvComment as com.dorvinia.squeak.live.party.views.PartyComments.PartyCommentsRecyclerView).setOnItemClickListener(
                object :
                    com.dorvinia.squeak.live.party.views.PartyComments.PartyCommentsRecyclerView.OnItemClickListener {
                    override fun onItemChildLongClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        if (view.id == R.id.tvContent) {
                            val textViewContent = (view as TextView).text
                            if (mOnCommentItemListener != null) {
                                if (textViewContent != null && textViewContent.isNotEmpty()) {
                                    mOnCommentItemListener?.copyComment(textViewContent)
                                }
                            }
                        } else if (view.id == R.id.rlHeaderLayout) {
                            val item: PartyCommentBean = adapter.data[position] as PartyCommentBean
                            val user: CommentUser? = item.commentUser
                            if (user != null) {
                                EventBus.getDefault().post(
                                    PartyShowAtUserEvent(
                                        String.format(
                                            "@%s ",
                                            user.name
                                        )
                                    )
                                )
                            }
                        }
                    }

                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        // Returns when position is past the end of the adapter data, so a stale
                        // click cannot index out of range.
                        if (adapter.data.size <= position) {
                            return
                        }
                        val item: PartyCommentBean = adapter.data[position] as PartyCommentBean
                        if (view.id == R.id.rlHeaderLayout) {
                            if (mOnCommentItemListener != null) {
                                if (item.commentUser != null) {
                                    mOnCommentItemListener?.showUserInfo(item, item.commentUser)
                                }
                            }
                        } else if (view.id == R.id.iftStatus) {
                            if (item.sendStatus == 3) {
                                // This branch toasts through ShowUtils instead of the root
                                // component.
                                ShowUtils.toast(
                                    ApplicationContext.getContext()
                                        .getString(R.string.live_party_comment_component_state) + position
                                )
                            }
                        } else if (view.id == R.id.tvAddFriend) {
                            if (item.type == 8) {
                                mProvider.requestAddFriend(item)
                                // Along with the request, this logs a follow-click analytics event
                                // carrying the target id and the source "public_screen_tips".
                                ZYUmsAgentUtil.onEvent(
                                    "EVENT_PARTY_PARTYROOM_FOLLOW_CLICK",
                                    "targetId",
                                    item.addFriendTargetId,
                                    "source",
                                    "public_screen_tips"
                                )
                            }
                        } else if (view.id == R.id.tvSystemText) {
                            if (item.type == 7 && !TextUtils.isNullOrEmpty(item.hightlightContent)) {
                                when (item.systemSettingType) {
                                    //房间设置跳转房间设置界面
                                    100 -> {
                                        mRootComponent.showPartyRoomSettingPage()
                                    }
                                    //处理用户进房跳转用户资料浮层
                                    101 -> {
                                        if (item.enterUser != null) {
                                            mRootComponent.showUserInfoDialog(item.enterUser)
                                        }
                                    }
                                }
                            }
                        }
                    }

                })
        }
    }

    /**
     * Sets everything up in one pass: the party-mode observer, the dialog and its window, the list
     * and its listeners, the emoji panel and the send button, then the dismiss hook.
     */
    override fun initBlock() {

        // Observes the activity-scoped RoomModeViewModel with the fragment's lifecycle. Any mode
        // update whose subPartyRoomMode is not 1 closes an open dialog, and that dismissal runs
        // the dismiss listener below.
        ViewModelProviders.of(mFragment.baseActivity).get(
            RoomModeViewModel::class.java)
            .partyModeUpdateLiveData.observe(
            mFragment
        ) { partyModeBean ->
            partyModeBean?.let { partyMode ->
                if (partyMode.subPartyRoomMode != 1) {
                    dialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                        }
                    }
                }
            }
        }

        // Closes both the soft keyboard and the face panel, then lets resetAllInputLayout
        // recompute the tip views.
        mKeyboardHidePanelListener =
            View.OnClickListener { v ->
                hideSoftKeyboard()
                hideEmojiKeyboard()
                resetAllInputLayout()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        dialog = Dialog(containerView!!.context, R.style.GameCommonDialog)
        // roomType 0 loads the my-room layout, and any other value loads the room layout.
        if (roomType == 0) {
            dialog?.setContentView(R.layout.layout_my_room_comment_expand)
        } else {
            dialog?.setContentView(R.layout.layout_room_comment_expand)
        }

        vCommentMask = dialog?.findViewById(R.id.vCommentMask)
        dialog!!.setCancelable(true)
        dialog!!.window?.setWindowAnimations(
            R.style.BottomDialog_Animation
        )
        // Pins the dialog to the top. SOFT_INPUT_ADJUST_NOTHING stops the keyboard from resizing
        // the window, so the face panel sized in onKeyBoardShow holds the space instead.
        dialog!!.window?.setGravity(Gravity.TOP)
        dialog!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        if (dialog!!.window != null) {
            val layoutParams = dialog!!.window!!.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            dialog!!.window?.attributes = layoutParams

        }
        // The view must implement PartyCommentsRecyclerListener, or this cast throws.
        rvComment =
            dialog?.findViewById<View>(R.id.recyclerViewComment) as PartyCommentsRecyclerListener
        mPartyCommentsNewMessageTipsView =
            dialog?.findViewById(R.id.newMessageTipsView)
        mLlNewMessageTips = dialog?.findViewById(R.id.llNewMessageTips)
        // Tapping the tip jumps to the newest comment and hides the tip container.
        mLlNewMessageTips?.setOnClickListener { v ->
            rvComment?.scrollToBottom(true)
            mLlNewMessageTips?.visibility = View.GONE
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Fills the new list with every comment stored so far.
        rvComment?.addData(commentBeans)
        (rvComment as RecyclerView).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any upward scroll marks the list as not at the bottom, because dy >= 0 is false
                // here.
                if (dy < 0){
                    isInBottom = dy >= 0
                    return
                }
                // At the bottom when the last visible index is the final item, or -1 when nothing
                // is laid out. With 20 items and index 19 visible, it is true and both tip views
                // are hidden.
                isInBottom = rvComment?.layoutManager?.findLastVisibleItemPosition() == rvComment!!.getData().size - 1 || rvComment?.layoutManager?.findLastVisibleItemPosition() == -1
                if (isInBottom) {
                    mPartyCommentsNewMessageTipsView?.visibility = View.GONE
                    mLlNewMessageTips?.visibility = View.GONE
                }
            }
        })
        initListener(rvComment!!)
        // Tapping the outer mask hides the keyboard and closes the whole dialog.
        dialog!!.findViewById<View>(R.id.vMask)!!.setOnClickListener { v ->
            hideSoftKeyboard()
            dialog?.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        iftEmoji = dialog?.findViewById(R.id.ift_emoji)
        iftEmoji?.setOnClickListener { v ->
            onEmojiEditBtnClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        mAddFaceToolView = dialog?.findViewById(R.id.editor_keyboard_layout)
        // The helper fills the face panel view found above.
        mFaceHelper = SelectFaceHelper(containerView?.context, mAddFaceToolView)
        lyBottomInput = dialog?.findViewById(R.id.lyBottomInput)
        etComment = dialog?.findViewById<PasteEditText>(R.id.etComment)!!
        dialog?.findViewById<View>(R.id.iftSendMessage)!!.setOnClickListener { v ->
            val msg = ParseEmojiMsgUtil.convertToMsg(etComment?.text, containerView?.context)
            mProvider.sendComment(msg)
            etComment?.setText("")
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // Clearing isActive means later batches no longer raise the tip; the provider is told so
        // the host can react to the closing.
        dialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface?) {
                isActive = false
                hideSoftKeyboard()
                mProvider.onCommendDialogDismiss()
            }
        })
    }

    /**
     * Switches between the two inputs: if the face panel is visible, the soft keyboard comes back,
     * and otherwise the keyboard goes and the panel shows.
     */
    private fun onEmojiEditBtnClick() {
        mFaceHelper?.setFaceOpreateListener(mOnFaceOperateListener)
        if (isEditorFrameVisible()) {
            showSoftKeyboard()
            hideEmojiKeyboard()
        } else {
            hideSoftKeyboard()
            showEmojiKeyboard()
        }
    }

    fun isEditorFrameVisible(): Boolean {
        // Only VISIBLE counts; the INVISIBLE, space-holding state reads as not visible.
        return mAddFaceToolView!!.visibility == View.VISIBLE
    }

    /**
     * Registers an observer on the provider's comment LiveData, tied to the fragment's lifecycle.
     * It does nothing if the provider has no comment component yet.
     */
    fun onCommendPollingReady() {
        val commendComponent = mProvider.getCommendComponent()
        commendComponent?.getCommentInsertLiveData()?.observe(
            mFragment
        ) { partyCommentBeans ->
            partyCommentBeans?.apply {
                if (this.isNotEmpty()) {
                    if (rvComment != null) {
                        Logz.d("收到评论消息:" + this.size)
                        rvComment?.let {
                            // Measured before addData, so it reflects the position before the
                            // batch. With 10 items and index 9 visible, 3 new items are added and
                            // the list scrolls to the end. With index 5 visible and the dialog
                            // active, the tips appear instead.
                            isInBottom =
                                it.layoutManager?.findLastVisibleItemPosition() == it.getData().size - 1 || it.layoutManager?.findLastVisibleItemPosition() == -1
                            it.addData(this)
                            if (isInBottom) {
                                it.scrollToBottom()
                            } else if (isActive) {
                                mPartyCommentsNewMessageTipsView?.visibility = View.VISIBLE
                                mLlNewMessageTips?.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        Logz.e("收到评论消息,但rvComment为空:" + this.size)
                    }
                    // Kept here even when the list is missing, so initBlock can seed it later.
                    commentBeans.addAll(this)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the fragment's observers on the comment LiveData registered in
        // onCommendPollingReady.
        mProvider?.getCommendComponent()?.getCommentInsertLiveData()?.removeObservers(mFragment)
    }

    /**
     * Acts only while the dialog is showing. When the keyboard closes without the face panel
     * taking its place, the emoji button is hidden and the layout is reset; while switching to the
     * panel, nothing is reset.
     */
    fun onKeyBoardHide(keyboardH: Int) {
        if (dialog != null && dialog!!.isShowing) {
            keyboardHeight = keyboardH
            if (isActive && !isEditorFrameVisible()) {
                iftEmoji?.visibility = View.GONE
                resetAllInputLayout()
            }
        }
    }

    /**
     * GONE collapses the panel and the mask is disarmed. The tips are then shown exactly when the
     * list is not at its end, using the same test as the scroll listener.
     */
    private fun resetAllInputLayout() {
        mAddFaceToolView!!.visibility = View.GONE
        vCommentMask?.setOnClickListener(null)
        vCommentMask?.visibility = View.GONE
        rvComment!!.apply {
            if (layoutManager?.findLastVisibleItemPosition() == getData().size - 1 || layoutManager?.findLastVisibleItemPosition() == -1) {
                mPartyCommentsNewMessageTipsView?.visibility = View.GONE
                mLlNewMessageTips?.visibility = View.GONE
            } else {
                mPartyCommentsNewMessageTipsView?.visibility = View.VISIBLE
                mLlNewMessageTips?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Acts only while the dialog is showing; the emoji button appears only for an active dialog.
     */
    fun onKeyBoardShow(keyboardH: Int) {
        if (dialog != null && dialog!!.isShowing) {
            keyboardHeight = keyboardH
            if (isActive) {
                iftEmoji?.visibility = View.VISIBLE
            }
            // Gives the face panel the keyboard's height, for example 800 px, and keeps it
            // INVISIBLE. Switching to emojis then leaves the input bar in the same place. The
            // panel's parent must accept LinearLayout.LayoutParams.
            mAddFaceToolView!!.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight
            )
            mAddFaceToolView!!.visibility = View.INVISIBLE
            vCommentMask?.setOnClickListener(mKeyboardHidePanelListener)
            vCommentMask?.visibility = View.VISIBLE
            rvComment?.scrollToBottom()
        }
    }

    /**
     * The icon changes to the keyboard glyph, showing that the next tap returns to typing.
     */
    private fun showEmojiKeyboard() {
        mAddFaceToolView!!.visibility = View.VISIBLE
        vCommentMask?.setOnClickListener(mKeyboardHidePanelListener)
        vCommentMask?.visibility = View.VISIBLE
        iftEmoji!!.setText(R.string.ic_key_panel)
    }

    /**
     * Focuses the field first, then waits 100 ms before asking the input method with SHOW_FORCED.
     */
    private fun showSoftKeyboard() {
        etComment?.requestFocus()
        etComment?.postDelayed({
            (dialog?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(etComment, InputMethodManager.SHOW_FORCED)
        }, 100)
    }

    fun setOnCommentItemListener(onCommentItemListener: PartyCommentComponent.OnCommentItemListener?) {
        mOnCommentItemListener = onCommentItemListener
    }

    /**
     * Opens with the emoji button hidden and the panel collapsed, marks the dialog active, then
     * sets the tips from the last known isInBottom.
     */
    fun showCommendDetailDialog() {
        if (dialog == null) {
            return
        }
        iftEmoji?.visibility = View.GONE
        resetAllInputLayout()
        dialog?.show()
        isActive = true
        if (isInBottom) {
            mPartyCommentsNewMessageTipsView?.visibility = View.GONE
            mLlNewMessageTips?.visibility = View.GONE
        } else {
            mPartyCommentsNewMessageTipsView?.visibility = View.VISIBLE
            mLlNewMessageTips?.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the soft keyboard on the comment field; the emoji button then appears when the host
     * reports the keyboard through onKeyBoardShow.
     */
    fun showEditStatus() {
        showSoftKeyboard()
    }
}
