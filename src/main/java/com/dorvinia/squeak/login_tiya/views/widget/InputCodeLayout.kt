/*
 * Keeps the typed code in one hidden EditText and mirrors it into equal-width boxes. Every text
 * change runs onCodeChanged, which redraws all boxes and compares the length with lastLength to
 * spot a deletion. It also calls the completion callback whenever the text holds codeLength
 * digits. getCode reads the EditText, so the boxes only display the code.
 */
package com.dorvinia.squeak.login_tiya.views.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.dorvinia.squeak.login_tiya.R

import kotlin.jvm.JvmOverloads

/**
 * 验证码输入框: a row of code boxes (InputCodeTextView) over a transparent InputCodeEditText that
 * takes the typing, the paste and the SMS fill. Each box shows one digit; the cursor blinks in
 * the next empty box. A full code is reported once through OnInputCompleteCallback, a deleted
 * digit through the delete listener.
 */
class InputCodeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnInputCompleteCallback {
        fun onInputCompleteListener(inputCode: String)
    }

    private val codeLength = CODE_LENGTH
    private val codeViews = ArrayList<InputCodeTextView>()
    private var onInputCompleteCallback: OnInputCompleteCallback? = null
    private var onDeleteCodeListener: Runnable? = null
    /**
     * Holds the length after the previous change; a shorter new length means digits were removed,
     * so the delete listener runs.
     */
    private var lastLength = 0

    val editText: InputCodeEditText = InputCodeEditText(context)

    init {
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
        for (i in 0 until codeLength) {
            val codeView = InputCodeTextView(context)
            // Width 0 with weight 1 splits the row evenly among the six boxes.
            row.addView(codeView, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            codeViews.add(codeView)
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        // Added after the row, the EditText lies over the boxes. Transparent text and no cursor
        // leave only the boxes visible, and the length filter caps the text at codeLength.
        editText.apply {
            setBackgroundColor(Color.TRANSPARENT)
            setTextColor(Color.TRANSPARENT)
            isCursorVisible = false
            inputType = InputType.TYPE_CLASS_NUMBER
            filters = arrayOf(InputFilter.LengthFilter(codeLength))
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    onCodeChanged(s?.toString().orEmpty())
                }
            })
        }
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setOnClickListener { showKeyboard() }
        // Starts with empty boxes and the cursor in the first one.
        renderCode("")
    }

    private fun onCodeChanged(code: String) {
        renderCode(code)
        if (code.length < lastLength) {
            onDeleteCodeListener?.run()
        }
        lastLength = code.length
        // Runs on each change that leaves six digits, so deleting a digit and typing it again
        // reports the code a second time.
        if (code.length == codeLength) {
            onInputCompleteCallback?.onInputCompleteListener(code)
        }
    }

    private fun renderCode(code: String) {
        codeViews.forEachIndexed { index, codeView ->
            codeView.setText(if (index < code.length) code[index].toString() else "")
            // Example: with "123", boxes 0 to 2 show digits and box 3 shows the cursor. With six
            // digits no index equals the length, so no cursor shows.
            if (index == code.length) {
                codeView.showCursor()
            } else {
                codeView.hideCursor()
            }
        }
    }

    fun getCode(): String = editText.text?.toString().orEmpty()

    fun setOnInputCompleteListener(callback: OnInputCompleteCallback?) {
        onInputCompleteCallback = callback
    }

    fun setOnDeleteCodeListener(listener: Runnable?) {
        onDeleteCodeListener = listener
    }

    fun showKeyboard() {
        // The EditText takes focus first, so the soft keyboard has a focused field to type into.
        editText.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * 验证码错误: the digits turn red until the next hideError.
     */
    fun showError() {
        // Only the colour changes, and the text is left as it is; the colour stays until hideError
        // sets the normal one again.
        val color = ContextCompat.getColor(context, R.color.color_fe5353)
        codeViews.forEach { it.textView.setTextColor(color) }
    }

    fun hideError() {
        val color = ContextCompat.getColor(context, R.color.black_90)
        codeViews.forEach { it.textView.setTextColor(color) }
    }

    companion object {
        /** The SMS code length the phone presenter accepts (SUPPORT_SMS_CODE_LEN). */
        const val CODE_LENGTH = 6
    }
}
