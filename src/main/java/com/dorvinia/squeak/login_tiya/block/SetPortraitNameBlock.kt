/*
 * Drives a profile name step in which two text fields for first and last name, each with its own
 * clear icon, feed a combined nickname and a next-step button. The init block wires the fields,
 * focus handling and a keyboard listener, after which the listeners keep the icons, header texts
 * and button margin in step with typing, focus and keyboard height. getNickName builds the name
 * for callers. The keyboard listener created in init is released in onDestroy.
 */
package com.dorvinia.squeak.login_tiya.block

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.constraintMarginBottom
import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.base.base.utils.enableIf
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.hideKeyboard
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.visibleIf
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.utils.TextWatcherAdapter
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.login_tiya.R

class SetPortraitNameBlock constructor(var fragment: Fragment, override val containerView: View?) : BaseBlockWithLayout(fragment, containerView) {

    private var keyboardChangeListener: KeyboardChangeListener? = null

    /**
     * containerView must be non-null and hold every view id used below, or the first findViewById
     * call throws.
     */
    init {
        containerView!!.findViewById<EditText>(R.id.etFirstName).initEditText(containerView.findViewById<IconFontTextView>(R.id.iftvCleanFirst))
        containerView.findViewById<EditText>(R.id.etLastName).initEditText(containerView.findViewById<IconFontTextView>(R.id.iftvCleanLast))

        addFocusListener()
        addKeyBoardListener()
    }

    /**
     * Only the focused field may show its clear icon, and only while it has text. Gaining focus
     * hides the other field's icon.
     */
    private fun addFocusListener() {
        containerView!!.findViewById<EditText>(R.id.etFirstName).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                containerView!!.findViewById<IconFontTextView>(R.id.iftvCleanFirst).visibleIf(containerView.findViewById<EditText>(R.id.etFirstName).text.notEmpty())
                containerView.findViewById<IconFontTextView>(R.id.iftvCleanLast).gone()
            } else {
                containerView!!.findViewById<IconFontTextView>(R.id.iftvCleanFirst).gone()
            }
        }

        containerView!!.findViewById<EditText>(R.id.etLastName).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                containerView!!.findViewById<IconFontTextView>(R.id.iftvCleanLast).visibleIf(containerView.findViewById<EditText>(R.id.etLastName).text.notEmpty())
                containerView.findViewById<IconFontTextView>(R.id.iftvCleanFirst).gone()
            } else {
                containerView!!.findViewById<IconFontTextView>(R.id.iftvCleanLast).gone()
            }
        }

    }

    /**
     * The title and tip start visible and are hidden only while a keyboard of positive height is
     * shown.
     */
    private fun addKeyBoardListener() {
        containerView!!.findViewById<TextView>(R.id.tvProfileTitle).visible()
        containerView.findViewById<TextView>(R.id.tvProfileTip).visible()
        keyboardChangeListener = KeyboardChangeListener(fragment.requireActivity()).apply {
            setOnSoftKeyBoardChangeListener(object : KeyboardChangeListener.OnSoftKeyBoardChangeListener {

                override fun onKeyBoardHide(keyboardHeight: Int) {
                    containerView!!.findViewById<CommonButton>(R.id.btnNextStep).constraintMarginBottom(12.dp)
                    containerView.findViewById<TextView>(R.id.tvProfileTitle).visible()
                    containerView.findViewById<TextView>(R.id.tvProfileTip).visible()
                }

                // For a 300 px keyboard the button's bottom margin becomes 300 + 12.dp, so it sits
                // just above the keyboard. A height of 0 is ignored.
                override fun onKeyBoardShow(keyboardHeight: Int) {
                    if (keyboardHeight > 0) {
                        containerView!!.findViewById<TextView>(R.id.tvProfileTitle).gone()
                        containerView.findViewById<TextView>(R.id.tvProfileTip).gone()
                        containerView.findViewById<CommonButton>(R.id.btnNextStep).constraintMarginBottom(keyboardHeight + 12.dp)
                    }
                }
            })
        }

        // Tapping the blank area dismisses the keyboard from both fields, since either one may
        // hold focus.
        containerView.findViewById<View>(R.id.viewClickArea).click {
            containerView!!.findViewById<EditText>(R.id.etFirstName).hideKeyboard()
            containerView.findViewById<EditText>(R.id.etLastName).hideKeyboard()
        }
    }


    /**
     * The field is cleared and its icon hidden before the watcher is attached, so this initial
     * clear does not run the watcher's icon or button updates.
     */
    private fun EditText.initEditText(cleanView: View) {
        setText("")
        cleanView.gone()
        cleanView.click { setText("") }

        addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Checking hasFocus keeps a clear done on an unfocused field from showing that
                // field's icon.
                cleanView.visibleIf(hasFocus() && s.notEmpty())

                updateNextStepEnable()
            }
        })
    }

    /**
     * This runs on every keystroke in either field, so the button state follows the current
     * combined name.
     */
    private fun updateNextStepEnable() {
        containerView!!.findViewById<CommonButton>(R.id.btnNextStep).enableIf(getNickName().notEmpty())
    }



    /**
     * Each part is trimmed, then the parts are joined with a single space. For a 30-character
     * first name and a 25-character last name the result has 56 characters and is cut to its first
     * 50, dropping the last 6 characters of the last name.
     */
    fun getNickName(): String {
        val firstName = containerView!!.findViewById<EditText>(R.id.etFirstName).text.trim().toString()
        val lastName = containerView.findViewById<EditText>(R.id.etLastName).text.trim()
        var name = "$firstName $lastName"
        // The combined name is capped at 50 characters
        return if (name.notEmpty() && name.length >= 50) {
            name.substring(0 until 50)
        } else {
            name
        }
    }

    /**
     * This resets the button margin to 12.dp at once, as onKeyBoardHide does, but it leaves the
     * title and tip as they are.
     */
    fun hideKeyBoard() {
        containerView!!.findViewById<EditText>(R.id.etFirstName).hideKeyboard()
        containerView.findViewById<EditText>(R.id.etLastName).hideKeyboard()
        containerView.findViewById<CommonButton>(R.id.btnNextStep).constraintMarginBottom(12.dp)
    }


    /**
     * The keyboard listener is created against the activity, so it is released here together with
     * the block.
     */
    override fun onDestroy() {
        super.onDestroy()
        keyboardChangeListener?.destroy()

    }


}
