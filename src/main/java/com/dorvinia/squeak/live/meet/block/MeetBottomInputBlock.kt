/*
 * Runs the text-comment bar at the bottom of a meet room, switching among three layouts:
 * collapsed, raised above the system soft keyboard, and resting on an in-app emoji panel. The
 * panel is editor_keyboard_layout; its height is 0 when hidden and the last measured keyboard
 * height when shown, and isEditorFrameVisible reads that height back. isEmojiMode and
 * keyboardHeight are shared by every transition: the host calls onKeyBoardShow and onKeyBoardHide
 * when the system keyboard changes, and the emoji button, taps on the field, the dim background
 * and EventBus mention events drive the rest. Sending goes through MeetBottomInputViewModel, and
 * the field is cleared only when its result LiveData reports true.
 */
package com.dorvinia.squeak.live.meet.block

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope

import cn.com.projectx.archDemo.base.BaseBlock

import com.appsflyer.AppsFlyerLib
import com.example.myapplication.OperateIcon
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.utils.inputfilter.MaxTextLengthFilter
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.VibratorUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.emoji.ParseEmojiMsgUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.base.RoomModeBean
import com.dorvinia.squeak.live.common.models.RoomModeViewModel
import com.dorvinia.squeak.live.meet.fragment.MeetRoomFragment
import com.dorvinia.squeak.live.meet.viewmodel.MeetBottomInputViewModel
import com.dorvinia.squeak.live.party.event.PartyShowAtUserEvent
import com.dorvinia.squeak.live.party.views.PasteEditText
import com.dorvinia.squeak.live.party.views.emoji.SelectFaceHelper

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.fragment_meet_room.vCommonFakeBg
import kotlinx.android.synthetic.main.layout_meet_bottom_operate.*
import kotlinx.android.synthetic.main.layout_meet_bottom_panel.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * containerView is the root that the synthetic view properties (etComment, lyBottomInput, iftEmoji
 * and so on) are looked up in through LayoutContainer; provider is the host's source of party id,
 * audience flag and the keyboard-source LiveData.
 */
class MeetBottomInputBlock(
    val fragment: BaseFragment, override var containerView: View?, private val provider: IProvider
) : BaseBlock(fragment), LayoutContainer {

    /**
     * Set and cleared by PasteEditText's error callbacks; while true, the send button only shows
     * an error toast and nothing is sent.
     */
    private var hasEditTextError = false

    /**
     * True while the emoji panel takes the soft keyboard's place, including the moment the system
     * keyboard closes because of that switch, so onKeyBoardHide can tell a switch from a real
     * dismissal.
     */
    private var isEmojiMode = false
    /**
     * Last keyboard height passed to onKeyBoardShow while the field had focus; it becomes the
     * emoji panel's height and the bar's upward shift. While it is still 0, showEmojiKeyboard
     * gives the panel height 0, so isEditorFrameVisible stays false.
     */
    private var keyboardHeight = 0
    private lateinit var mViewModel: MeetBottomInputViewModel
    /**
     * Built on the first emoji button click, not in init, and reused after that.
     */
    private var mFaceHelper: SelectFaceHelper? = null
    /**
     * Assigned in init after initView, which is early enough because it is only read from the
     * emoji button click.
     */
    lateinit var mOnFaceOperateListener: SelectFaceHelper.OnFaceOperateListener

    // 隐藏emoji键盘
    private fun hideEmojiKeyboard() {
        // Height 0 is what makes isEditorFrameVisible return false.
        editor_keyboard_layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)//隐藏高度为0

        // 把Activity的SoftInputMode设置回来，不然上个EditText隐藏时，下个EditText显示时，可能会不会自动弹键盘的
        if (fragment.context is Activity) {
            (fragment.context as Activity).window
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        }

        // Puts the emoji glyph back on the toggle button; showEmojiKeyboard swaps it for the
        // keyboard glyph.
        iftEmoji.setText(R.string.ic_im_emoji)
    }

    private fun hideSoftKeyboard() {
        // Uses etComment's window token, so the field must be attached for the keyboard to close.
        val imm = fragment.context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(etComment.windowToken, 0)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        opIconComment.setOnClickListener {
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_COMMENT_CLICK")
            showEtComment(null)
        }
        iftSendMessage.setOnClickListener {
            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_REALTIMEVOICE_SENDCOMMENT_CLICK")
            ZYUmsAgentUtil.onEvent("af_matchup_send_message")
            AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_matchup_send_message",null)
            // The error check runs before the network check, so a field error takes precedence
            // over having no network.
            if (hasEditTextError) {
                ShowUtils.toast(ResUtil.getString(R.string.live_chat_error))
                return@setOnClickListener
            }
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                return@setOnClickListener
            }
            // Logs "audience" or "ordinary" based on provider.audienceMode(), alongside the party
            // id.
            ZYUmsAgentUtil.onEvent(
                "EVENT_PARTY_PARTYROOM_SEND_MESSAGE_RESULT",
                "messageType",
                "text",
                "partyId",
                provider.getPartyId(),
                "page",
                "1vN",
                "mode",
                if (provider.audienceMode()) "audience" else "ordinary"

            )
            // The text is sent already converted by getEditText; the field is not cleared here but
            // by the mSendCommentResult observer.
            mViewModel.sendComment(getEditText())
            hideAllKeyboard()
        }
        iftEmoji.setOnClickListener {
            onEmojiEditBtnClick()
        }
        vCommonFakeBg.setOnClickListener {
            hideAllKeyboard()
        }
        etComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                val stringBuffer = StringBuffer()
                stringBuffer.append(s.toString())
                // Any non-empty text switches the send button to its active glyph and colour;
                // empty text restores the ic_send_msg glyph at half-transparent white.
                if (stringBuffer.isNotEmpty()) {
                    iftSendMessage?.text = "\uE91B"
                    iftSendMessage?.setTextColor(Color.parseColor("#9affdd"))
                } else {
                    iftSendMessage?.text = ApplicationContext.getContext().getString(R.string.ic_send_msg)
                    iftSendMessage?.setTextColor(Color.parseColor("#80ffffff"))
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        // Replaces all of etComment's input filters with one MaxTextLengthFilter built with 200.
        etComment.filters = arrayOf<InputFilter>(MaxTextLengthFilter(200))
        // Pasting while the emoji panel is open leaves the panel showing; otherwise the soft
        // keyboard is brought up.
        etComment.setOnPasteCallback {
            if (!isEditorFrameVisible()) {
                showSoftKeyboard()
            }
        }
        etComment.setOnCatchErrorListener(object : PasteEditText.OnCatchErrorListener {
            override fun onCatchError() {
                hasEditTextError = true
            }

            override fun onSuccess() {
                hasEditTextError = false
            }

        })
        // Returning false lets the EditText still get the touch for focus and cursor placement;
        // only ACTION_UP triggers the mode check.
        etComment.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) { // 抬起时处理点击，不消费事件
                onEditorContentClick()
            }
            false
        }
    }

    private fun initViewModel() {
        // Scoped to the fragment, so every block built on the same fragment shares one
        // MeetBottomInputViewModel.
        mViewModel = ViewModelProvider(fragment).get(MeetBottomInputViewModel::class.java)
        mViewModel.apply {
            // The field is only cleared on an explicit true; false or null leave the typed text in
            // place.
            mSendCommentResult.observe(fragment) {
                if (it == true) {
                    setEditText("")
                }
            }
        }
    }

    private fun onEditorContentClick() {
        // Only acts while the emoji panel is up: it lifts the bar by keyboardHeight ahead of the
        // soft keyboard and collapses the panel.
        if (isEmojiMode) {  // 除表情键盘/普通键盘 切换到表情键盘/普通键盘 的过度状态
            isEmojiMode = false
            lyBottomInput.translationY = -keyboardHeight.toFloat()
            hideEmojiKeyboard()
        }
    }

    /**
     * 点击笑脸或者键盘按钮
     */
    private fun onEmojiEditBtnClick() {
        if (mFaceHelper == null) {
            mFaceHelper = SelectFaceHelper(fragment.context, editor_keyboard_layout)
            if (mFaceHelper != null) {
                mFaceHelper?.setFaceOpreateListener(mOnFaceOperateListener)
            }
        }
        // Panel open: go back to the soft keyboard by lifting the bar by keyboardHeight, showing
        // the keyboard, then collapsing the panel. Panel closed: the branch below.
        if (isEditorFrameVisible()) {
            isEmojiMode = false
            lyBottomInput.translationY = -keyboardHeight.toFloat()
            showSoftKeyboard()
            hideEmojiKeyboard()
        } else {
            // The flag is set before the keyboard is hidden, so the onKeyBoardHide that follows
            // takes the emoji branch and keeps the bar expanded at translation 0 above the panel.
            isEmojiMode = true
            lyBottomInput.translationY = 0.0f
            hideSoftKeyboard()
            showEmojiKeyboard()
        }
    }

    /**
     * initView runs before initViewModel, but mViewModel is only read inside click and send
     * handlers, which cannot fire during construction.
     */
    init {
        initView()
        initViewModel()
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Receives emoji picks and deletes from SelectFaceHelper and edits etComment at its
        // cursor.
        mOnFaceOperateListener = object : SelectFaceHelper.OnFaceOperateListener {
            override fun onFaceDeleted() {
                val editTextCursorPos: Int = etComment.selectionStart
                val content: String = etComment.text.toString()
                if (editTextCursorPos > 0) {
                    // substring takes everything from one before the cursor to the end, so a whole
                    // bracket token is removed only when a "]" sits just before the cursor at the
                    // end of the text. Example: "hi[smile]" with the cursor at 9 gives
                    // substring(8) = "]" and lastIndexOf("[") = 2, so delete(2, 9) leaves "hi".
                    if ("]" == content.substring(editTextCursorPos - 1)) {
                        val start: Int = content.lastIndexOf("[")
                        if (start >= 0) {
                            etComment.text!!.delete(start, editTextCursorPos)
                            return
                        }
                    }
                    // In every other case, including when no "[" exists, exactly one character
                    // before the cursor is removed; with the cursor at 0 nothing happens.
                    etComment.text!!.delete(editTextCursorPos - 1, editTextCursorPos)
                }
            }

            override fun onFaceSelected(spanEmojiStr: SpannableString) {
                // The span is inserted at the selection start, not appended, so the pick lands
                // where the cursor is.
                etComment.text!!.insert(etComment.selectionStart, spanEmojiStr)
            }

        }
    }

    /**
     * 设置光标位置
     */
    private fun setLastSelection() {
        if (etComment == null) {
            return
        }
        val text = etComment.text
        // Moves the cursor to the end; an empty or null text is left alone.
        if (text != null && text.isNotEmpty()) {
            etComment.setSelection(text.length)
        }
    }

    private fun showEmojiKeyboard() {
        // The panel takes the last soft-keyboard height, and ADJUST_PAN stops the window from
        // resizing while the system keyboard is going away.
        editor_keyboard_layout.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            keyboardHeight
        )
        if (fragment.context is Activity) {
            (fragment.context as Activity).window
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        }
        iftEmoji.setText(R.string.ic_key_panel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowAtUser(partyShowAtUserEvent: PartyShowAtUserEvent) {
        showEtComment(partyShowAtUserEvent.userName)
    }

    private fun showEtComment(appendComment: String?) {
        // Reads the activity-scoped RoomModeViewModel; a missing value counts as non-game mode.
        val roomMode = ViewModelProviders.of(fragment.baseActivity).get(
            RoomModeViewModel::class.java
        ).partyModeUpdateLiveData
        var partyMode = false
        val roomModeBean = roomMode?.value as RoomModeBean?
        if (roomModeBean != null) {
            partyMode = roomModeBean.isGameMode
        }
        VibratorUtils.vibrator(ApplicationContext.getContext(), 5)

        // In game mode no input is shown; the host fragment, which must be a MeetRoomFragment
        // here, opens its expand dialog instead.
        if (partyMode) {
            (fragment as MeetRoomFragment).showExpandDialog()
            return
        }
        // A mention is appended to existing text: "hello " plus "@Ann" gives "hello @Ann". With no
        // existing text the mention alone is set, and a null or empty mention leaves the field as
        // it is.
        var comment: String? = appendComment
        if (!TextUtils.isEmpty(appendComment)) {
            if (!TextUtils.isEmpty(etComment.text)) {
                comment = etComment.text.toString() + appendComment
            }
            etComment.setText(comment)
        }

        // The bar starts 200dp below its resting place; onKeyBoardShow later sets it to minus the
        // keyboard height once the keyboard reports in.
        lyBottomInput.translationY = ViewUtils.dipToPx(200f).toFloat()
        etComment.visibility = View.VISIBLE
        showSoftKeyboard()
    }

    fun sendComment(commentValue: String?){
        mViewModel.sendComment(commentValue)
    }

    private fun showSoftKeyboard() {
        // Posts 0 when opening the keyboard; onKeyBoardHide posts -1.
        provider.changeKeyboardSourceLiveData().postValue(0)

        etComment.requestFocus()
        etComment.isFocusable()
        val imm =
            fragment.context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(etComment, InputMethodManager.SHOW_FORCED)
    }

    fun clearInputFiledFocus() {
        if (etComment != null) {
            etComment.clearFocus()
        }
    }

    /**
     * 获取输入框当前文字
     */
    fun getEditText(): String? {
        // Returns the field's text after ParseEmojiMsgUtil.convertToMsg, which is the form passed
        // to sendComment.
        return ParseEmojiMsgUtil.convertToMsg(etComment.text, fragment.context)
    }

    /**
     * 隐藏所有软键盘
     */
    fun hideAllKeyboard() {
        // In emoji mode the soft keyboard is already down, so the flag is cleared first and
        // onKeyBoardHide(0) then takes its collapse branch.
        if (isEmojiMode) {
            // 正在切换键盘
            isEmojiMode = false
            editor_keyboard_layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)//隐藏高度为0
            // The height argument is not read by onKeyBoardHide; only isEmojiMode decides the
            // branch.
            onKeyBoardHide(0)
            iftEmoji.setText(R.string.ic_im_emoji)
        } else {
            // 隐藏表情键盘
            editor_keyboard_layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)//隐藏高度为0
            // The bar is collapsed before the soft keyboard is asked to close.
            onKeyBoardHide(0)
            // 隐藏普通键盘
            hideSoftKeyboard()
        }
    }

    fun isEditorFrameVisible(): Boolean {
        // Null checks cover calls made when the panel view or its layout params are not available.
        return editor_keyboard_layout != null
                && editor_keyboard_layout.layoutParams != null
                && editor_keyboard_layout.layoutParams.height > 0

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 键盘隐藏
     */
    fun onKeyBoardHide(keyboardHeight: Int) {
        // Not in emoji mode means a real dismissal: hide the buttons, leave the field single-line
        // and invisible, drop the bar back with a transparent background and hide the dim overlay.
        // In emoji mode the bar stays expanded on the panel, up to five lines.
        if (!isEmojiMode) {
            // 键盘隐藏
            iftEmoji.visibility = View.GONE
            iftSendMessage.visibility = View.GONE
            if (etComment != null) {
                etComment.visibility = View.INVISIBLE
                etComment.setSingleLine(true)
                etComment.setTextColor(ContextCompat.getColor(etComment.context, R.color.color_ffffff))
                etComment.setHintTextColor(ContextCompat.getColor(etComment.context, R.color.color_ffffff_50))
            }
            lyBottomInput.translationY = 0f
            lyBottomInput.setBackgroundColor(ContextCompat.getColor(lyBottomInput.context, R.color.transparent))
            vCommonFakeBg.visibility = View.GONE
            onRenderBottomView()
            setLastSelection()
        } else {
            // 显示表情键盘
            iftEmoji.visibility = View.VISIBLE
            iftSendMessage.visibility = View.VISIBLE
            lyBottomInput.translationY = 0f
            lyBottomInput.setBackgroundColor(ContextCompat.getColor(lyBottomInput.context, R.color.color_1a1a1a))
            onRenderBottomView()
            if (etComment != null) {
                etComment.visibility = View.VISIBLE
                etComment.setSingleLine(false)
                etComment.maxLines = 5
                etComment.setTextColor(ContextCompat.getColor(etComment.context, R.color.color_ffffff))
                etComment.setHintTextColor(ContextCompat.getColor(etComment.context, R.color.color_ffffff_50))
            }
            vCommonFakeBg.visibility = View.VISIBLE
        }
        // Posted on every hide, whichever branch was taken.
        provider.changeKeyboardSourceLiveData().postValue(-1)
    }

    /**
     * 键盘显示，或高度重置
     */
    fun onKeyBoardShow(keyboardHeight: Int) {
        // Waits 60ms on the main thread before reading focus, so heights reported while the field
        // is not focused are ignored and keyboardHeight is not overwritten.
        mViewModel.viewModelScope.launch(Dispatchers.Main) {
            delay(60)
            Logz.tag("----------").d("onKeyBoardShow1")
            if (etComment.hasFocus()) {
                // The qualified this is needed because the parameter has the same name as the
                // field.
                this@MeetBottomInputBlock.keyboardHeight = keyboardHeight
                iftEmoji.visibility = View.VISIBLE
                iftSendMessage.visibility = View.VISIBLE
                if (etComment != null) {
                    etComment.visibility = View.VISIBLE
                    etComment.setSingleLine(false)
                    etComment.maxLines = 5
                    etComment.setTextColor(ContextCompat.getColor(etComment.context, R.color.color_ffffff))
                    etComment.setHintTextColor(
                        ContextCompat.getColor(etComment.context, R.color.color_50_ffffff)
                    )
                }
                // Lifts the bar by exactly the reported height, so a height of 840 places it 840
                // pixels above its resting place.
                lyBottomInput.translationY = -keyboardHeight.toFloat()
                lyBottomInput.setBackgroundColor(ContextCompat.getColor(lyBottomInput.context, R.color.color_1a1a1a))
                vCommonFakeBg.visibility = View.VISIBLE
                Logz.tag("----------").d("onKeyBoardShow2")
                onRenderBottomView()
                setLastSelection()
            }
        }
    }

    /**
     * 渲染底部输入区域
     */
    fun onRenderBottomView() {
        if (lyBottomInput.translationY == 0f && isEmojiMode) {

        }
    }

    fun setEditText(text: String?) {
        etComment.setText(text)
    }

    /**
     * Implemented by the host: audienceMode and getPartyId only feed the send-result analytics
     * event, and the LiveData receives 0 on keyboard show and -1 on hide.
     */
    interface IProvider {
        fun audienceMode(): Boolean
        fun changeKeyboardSourceLiveData(): MutableLiveData<Int>
        fun getPartyId(): Long
    }

}
