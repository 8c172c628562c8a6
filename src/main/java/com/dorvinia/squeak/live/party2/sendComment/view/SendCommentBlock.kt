/*
 * Drives the comment input bar. A comment button opens the soft keyboard, and a keyboard listener
 * switches the bar between a collapsed, transparent, single-line state and an expanded, white,
 * multi-line state lifted above the keyboard. An emoji button swaps the keyboard for a face panel
 * that is created on first use. All wiring happens in init against views looked up in
 * containerView, so a null containerView throws there. Tapping the send icon converts the typed
 * text and emoji spans to a message string and passes it to SendCommentViewModel. The keyboard
 * listener is released in onDestroy.
 */
package com.dorvinia.squeak.live.party2.sendComment.view

import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.emoji.ParseEmojiMsgUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.views.PasteEditText
import com.dorvinia.squeak.live.party.views.emoji.SelectFaceHelper
import com.dorvinia.squeak.live.party2.sendComment.viewmodel.SendCommentViewModel
import kotlinx.android.extensions.LayoutContainer

/**
 * 发送评论功能
 * send comment
 */
class SendCommentBlock(private val mFragment: BaseFragment, override val containerView: View?, private var mProvider: IProvider) : BaseBlock(mFragment), LayoutContainer {

    /**
     * Receives every outgoing comment from the send icon's click handler; it is assigned once in
     * init.
     */
    private var mSendCommentViewModel: SendCommentViewModel

    /**
     * Reports keyboard show and hide events with a height and supplies visibleHeight for sizing
     * the emoji panel; it is destroyed in onDestroy.
     */
    private var mKeyboardChangeListener: KeyboardChangeListener

    /**
     * Stays null until the emoji icon is first tapped, then is reused for every later tap.
     */
    private var mFaceHelper: SelectFaceHelper? = null

    //init

    init {
        // Scoping to the fragment means other callers asking this fragment's ViewModelProvider for
        // SendCommentViewModel get the same instance.
        mSendCommentViewModel = ViewModelProvider(mFragment).get(SendCommentViewModel::class.java)

        // Built on the fragment's activity, so keyboard events for that whole window arrive here.
        mKeyboardChangeListener = KeyboardChangeListener(mFragment.baseActivity)
        mKeyboardChangeListener.setOnSoftKeyBoardChangeListener(object : KeyboardChangeListener.OnSoftKeyBoardChangeListener {
            override fun onKeyBoardShow(keyboardHeight: Int) {
                // Restyles the bar only when the comment field owns focus, so a keyboard opened
                // for another field leaves the bar alone. onKeyBoardHide has no such check and
                // always restores the collapsed state.
                if (containerView!!.findViewById<PasteEditText>(R.id.etComment).hasFocus()) {
                    containerView!!.findViewById<IconFontTextView>(R.id.ift_emoji).visibility = View.VISIBLE
                    containerView!!.findViewById<IconFontTextView>(R.id.iftSendMessage).visibility = View.VISIBLE
                    // INVISIBLE rather than GONE keeps the seat area's space in the layout, so
                    // views positioned around it do not shift while typing.
                    containerView!!.findViewById<ConstraintLayout>(R.id.clSeat).visibility = View.INVISIBLE
                    if (containerView!!.findViewById<PasteEditText>(R.id.etComment) != null) {
                        containerView!!.findViewById<PasteEditText>(R.id.etComment).visibility = View.VISIBLE
                        // While the keyboard is up, the field may grow to five lines.
                        // onKeyBoardHide switches it back to single-line.
                        containerView!!.findViewById<PasteEditText>(R.id.etComment).setSingleLine(false)
                        containerView!!.findViewById<PasteEditText>(R.id.etComment).maxLines = 5
                        containerView!!.findViewById<PasteEditText>(R.id.etComment).setTextColor(ContextCompat.getColor(containerView!!.findViewById<PasteEditText>(R.id.etComment).context, R.color.color_000000_80))
                        containerView!!.findViewById<PasteEditText>(R.id.etComment).setHintTextColor(ContextCompat.getColor(containerView!!.findViewById<PasteEditText>(R.id.etComment).context, R.color.color_000000_20))
                    }

                    // Lifts the input bar by the keyboard height so it sits on top of the
                    // keyboard, e.g. a keyboard height of 800 gives translationY -800f.
                    // onKeyBoardHide resets it to 0f.
                    containerView!!.findViewById<LinearLayout>(R.id.lyBottomInput).translationY = -keyboardHeight.toFloat()
                    containerView!!.findViewById<LinearLayout>(R.id.lyBottomInput).setBackgroundColor(ContextCompat.getColor(containerView!!.findViewById<LinearLayout>(R.id.lyBottomInput).context, R.color.white))
                    // Shows the overlay whose click listener hides the keyboard; while it is GONE
                    // it receives no taps.
                    containerView!!.findViewById<View>(R.id.vCommonFakeBg).visibility = View.VISIBLE

                    // The game guide group is hidden while typing, and onKeyBoardHide does not
                    // change it back.
                    containerView!!.findViewById<Group>(R.id.groupGameGuide).visibility = View.GONE
                }
            }

            // Restores the collapsed look: emoji and send icons gone, seat area visible, field
            // invisible and single-line with white text, bar transparent and back at its resting
            // position.
            override fun onKeyBoardHide(keyboardHeight: Int) {
                containerView!!.findViewById<IconFontTextView>(R.id.ift_emoji).visibility = View.GONE
                containerView!!.findViewById<IconFontTextView>(R.id.iftSendMessage).visibility = View.GONE
                containerView!!.findViewById<ConstraintLayout>(R.id.clSeat).visibility = View.VISIBLE
                if (containerView!!.findViewById<PasteEditText>(R.id.etComment) != null) {
                    containerView!!.findViewById<PasteEditText>(R.id.etComment).visibility = View.INVISIBLE
                    containerView!!.findViewById<PasteEditText>(R.id.etComment).setSingleLine(true)
                    containerView!!.findViewById<PasteEditText>(R.id.etComment).setTextColor(ContextCompat.getColor(containerView!!.findViewById<PasteEditText>(R.id.etComment).context, R.color.white))
                    containerView!!.findViewById<PasteEditText>(R.id.etComment).setHintTextColor(ContextCompat.getColor(containerView!!.findViewById<PasteEditText>(R.id.etComment).context, R.color.color_ffffff_50))
                }

                containerView!!.findViewById<LinearLayout>(R.id.lyBottomInput).translationY = 0f
                containerView!!.findViewById<LinearLayout>(R.id.lyBottomInput).setBackgroundColor(ContextCompat.getColor(containerView!!.findViewById<LinearLayout>(R.id.lyBottomInput).context, R.color.transparent))
                containerView!!.findViewById<View>(R.id.vCommonFakeBg).visibility = View.GONE
            }

        })

        // The field is made visible before the keyboard is requested because the collapsed state
        // leaves it INVISIBLE.
        containerView!!.findViewById<IconFontTextView>(R.id.btnComment).setOnClickListener {
            containerView!!.findViewById<PasteEditText>(R.id.etComment).visibility = View.VISIBLE
            mFragment.showSoftKeyboard(containerView!!.findViewById(R.id.etComment))
        }

        // Tapping the overlay shown during typing dismisses the keyboard, which then triggers
        // onKeyBoardHide through the listener.
        containerView!!.findViewById<View>(R.id.vCommonFakeBg).setOnClickListener {
            mFragment.hideSoftKeyboard()
        }

        // Only afterTextChanged acts; it switches the send icon background between an active and a
        // grey look depending on whether the field has text.
        containerView!!.findViewById<PasteEditText>(R.id.etComment).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // True only for non-null, non-empty text, so null or "" both get the grey
                // background.
                if (s?.isEmpty() == false) {
                    containerView!!.findViewById<IconFontTextView>(R.id.iftSendMessage).background = ResUtil.getDrawable(R.drawable.shape_send_msg_bg)
                } else {
                    containerView!!.findViewById<IconFontTextView>(R.id.iftSendMessage).background = ResUtil.getDrawable(R.drawable.shape_white_d6d6d6_bg)
                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

        })

        containerView!!.findViewById<IconFontTextView>(R.id.ift_emoji).setOnClickListener{
            // The face panel is built lazily here, the first time the emoji icon is tapped.
            if (mFaceHelper == null) {
                initFaceHelper()
            }
            // Moves the bar back down before hiding the keyboard, since the emoji panel now takes
            // the keyboard's place.
            containerView!!.findViewById<LinearLayout>(R.id.lyBottomInput).translationY = 0f

            mFragment.hideSoftKeyboard()

            // Sizes the emoji panel container to full width and to the listener's visibleHeight.
            containerView!!.findViewById<RelativeLayout>(R.id.editor_keyboard_layout).layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                mKeyboardChangeListener.visibleHeight
            )
            // Switches the emoji icon's glyph to the keyboard-panel icon while the face panel is
            // showing.
            containerView!!.findViewById<IconFontTextView>(R.id.ift_emoji).setText(R.string.ic_key_panel)
        }

        // The field's text, including emoji spans, is converted to a plain message by
        // ParseEmojiMsgUtil before it goes to the view model; the field is not cleared here.
        containerView!!.findViewById<IconFontTextView>(R.id.iftSendMessage).setOnClickListener {
            mSendCommentViewModel.sendComment(
                ParseEmojiMsgUtil.convertToMsg(
                    containerView!!.findViewById<PasteEditText>(R.id.etComment).text,
                    mFragment.context
                )
            )
        }
    }

    /**
     * Creates the face panel inside editor_keyboard_layout and routes its delete and select events
     * into the comment field at the cursor.
     */
    private fun initFaceHelper() {
        mFaceHelper = SelectFaceHelper(mFragment.context, containerView!!.findViewById(R.id.editor_keyboard_layout))
        mFaceHelper?.setFaceOpreateListener(object : SelectFaceHelper.OnFaceOperateListener {
            override fun onFaceDeleted() {
                val selectionStart: Int = containerView!!.findViewById<PasteEditText>(R.id.etComment).selectionStart
                val text = containerView!!.findViewById<PasteEditText>(R.id.etComment).text
                val s: String = text!!.toString()
                // A cursor at 0 has nothing before it, so a delete does nothing.
                if (selectionStart > 0) {
                    val lastChar = s.substring(selectionStart - 1, selectionStart)
                    // an emoji is stored as "[name]", so deleting "]" removes the whole tag
                    val bracketStart = s.lastIndexOf("[", selectionStart - 1)
                    // Example: text "hi[smile]" with the cursor at 9 gives lastChar "]" and
                    // bracketStart 2, so delete(2, 9) leaves "hi". For "hi]" the search finds no
                    // "[" and only the "]" is removed.
                    if ("]" == lastChar && bracketStart >= 0) {
                        containerView!!.findViewById<PasteEditText>(R.id.etComment).text!!.delete(bracketStart, selectionStart)
                    } else {
                        // Any other character before the cursor is removed on its own.
                        containerView!!.findViewById<PasteEditText>(R.id.etComment).text!!.delete(selectionStart - 1, selectionStart)
                    }
                }
            }

            override fun onFaceSelected(spanEmojiStr: SpannableString?) {
                if (spanEmojiStr != null) {
                    // The emoji span is inserted at selectionStart; a selected range is not
                    // replaced.
                    containerView!!.findViewById<PasteEditText>(R.id.etComment).text!!.insert(containerView!!.findViewById<PasteEditText>(R.id.etComment).selectionStart, spanEmojiStr)
                }
            }
        })
    }

    override fun initBlock() {
        super.initBlock()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the keyboard listener after the base cleanup so it stops calling back into
        // views of a destroyed block.
        mKeyboardChangeListener.destroy()
    }

    interface IProvider {}

}
