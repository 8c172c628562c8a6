/*
 * Formats a phone-number field as three, three and four digits and keeps a separate mask view in
 * step with the digit count. Enabling isSpaceEnable attaches one SpaceTextWatcher: its
 * onTextChanged records where the cursor should land and repairs a backspace over a space, and its
 * afterTextChanged rebuilds the spaced text, restores the cursor and redraws the mask. textTrim
 * gives the digits without spaces. A paste can be intercepted and handed to onPasteCallback.
 */
package com.dorvinia.squeak.login_tiya.views.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.TextView
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.views.widget.AbstractTextWatcher
import com.dorvinia.squeak.common.base.view.CustomEditText

class PhoneEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomEditText(context, attrs, defStyleAttr) {
    companion object {
        private const val MASK_TEXT = "--- --- ----"
    }


    private var watcher: SpaceTextWatcher? = null
    var onPasteCallback: (() -> Unit)? = null
    var maskTextView: TextView? = null
    /**
     * Reapplies the current digits with setText after switching, so enabling inserts the spaces at
     * once and disabling strips them; the cursor then moves to the end.
     */
    var isSpaceEnable: Boolean = false
        set(enable) {
            val content = textTrim
            field = enable
            if (field) {
                if (watcher == null) {
                    watcher = SpaceTextWatcher()
                }
                watcher?.let {
                    addTextChangedListener(it)
                }
            } else {
                removeTextChangedListener(watcher)
            }
            setText(content)
            setSelection(text.toString().length)
        }

    val textTrim: String
        get() = text.toString().replace(" ".toRegex(), "")

    /**
     * A SpaceTextWatcher added here replaces the stored one, which is detached first, so enabling
     * twice leaves one registration; other watchers pass straight through.
     */
    override fun addTextChangedListener(watcher: TextWatcher?) {
        watcher?.let {
            if (it is SpaceTextWatcher) {
                removeTextChangedListener(this.watcher)
                this.watcher = it
            }
        }

        super.addTextChangedListener(watcher)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeTextChangedListener(watcher)
    }

    /**
     * With onPasteCallback set, a paste action is consumed by returning true and only the callback
     * runs; an exception is logged and reported as not handled.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        try {
            if (id == android.R.id.paste && onPasteCallback != null) {
                Logz.tag("PasteEditTextPhone")
                    .d("识别到粘贴行为并拦截")
                onPasteCallback?.invoke()
                return true
            } else {
                Logz.tag("PasteEditTextPhone")
                    .d("未设置粘贴监听 不拦截粘贴行为")
            }
            return super.onTextContextMenuItem(id)
        } catch (e: Exception) {
            Logz.tag("PasteEditTextPhone")
                .d("监听粘贴事件出现崩溃 堆栈信息: $e")
            return false
        }
    }

    inner class SpaceTextWatcher : AbstractTextWatcher() {
        private var selectPosition = 0

        private var isDelete = false

        private var lastString = ""

        /**
         * Puts one space after the third and sixth digit and never a trailing one: "1234567890"
         * becomes "123 456 7890", "123" stays "123", and "1234" becomes "123 4".
         */
        private fun getSpaceText(content: String): String {
            if (TextUtils.isEmpty(content)) {
                return ""
            }

            // 清空空格
            val str = content.replace(" ".toRegex(), "")
            if (TextUtils.isEmpty(str)) {
                return ""
            }

            // 重新补充空格
            val stringBuilder = StringBuilder()
            for (i in 1..str.length) {
                if (i == 3 || i == 6) {
                    if (i == str.length) {
                        stringBuilder.append(str[i - 1])
                    } else {
                        stringBuilder.append(str[i - 1] + " ")
                    }
                } else {
                    stringBuilder.append(str[i - 1])
                }
            }
            return stringBuilder.toString()
        }

        override fun afterTextChanged(s: Editable?) {
            val content: String = text.toString()
            if (TextUtils.isEmpty(content)) {
                maskTextView?.text = MASK_TEXT
                return
            }

            val spaceStr = getSpaceText(content)
            lastString = spaceStr

            // setText re-enters this watcher, and the second pass finds the text already spaced,
            // so it stops there; the cursor is capped at the new length.
            if (spaceStr != content) {
                setText(spaceStr)
                setSelection(Math.min(text.toString().length, selectPosition))
            }

            maskTextView?.let {
                val trimNumLength = textTrim.length
                var newMask = MASK_TEXT
                // Turns one dash into a space per digit, from the left, so with four digits only
                // the last six of the ten dashes stay visible.
                for (i in 0 until trimNumLength) {
                    newMask = newMask.replaceFirst("-", " ")
                }

                it.text = newMask
            }

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // A change of more than one character at offset 0 with the cursor at 0 leaves
            // selectPosition unchanged.
            if (start == 0 && count > 1 && selectionStart == 0) {

                return
            }
            val trimString = textTrim
            if (TextUtils.isEmpty(trimString)) {

                return
            }

            if (before > 0 && count == 0) { //判断删除
                isDelete = true
                selectPosition = start
                if (TextUtils.isEmpty(lastString)) {
                    return
                }

                //删除状态下进行的检测
                if (trimString == lastString.replace(" ".toRegex(), "")) {
                    // Equal digits mean the backspace removed only a space, so the digit before it
                    // is dropped instead: deleting the space in "123 4" at start 3 removes index
                    // 2, giving "12 4", which afterTextChanged rewrites as "124" with the cursor
                    // at 2.
                    val newText = StringBuilder(lastString)
                    selectPosition = start - 1
                    newText.deleteCharAt(selectPosition)

                    setText(newText.toString())
                }
            } else {
                isDelete = false
                val contentStr = s.toString().substring(0, start + count).replace(" ".toRegex(), "")
                // Maps the digit count up to the end of the insertion to a position in the spaced
                // text by adding the spaces before it: four digits give 5 (after "123 4"), and
                // seven give 9.
                selectPosition = when (contentStr.length) {
                    0 -> {
                        1
                    }

                    in 1..3 -> {
                        contentStr.length
                    }

                    in 4..6 -> {
                        1 + contentStr.length
                    }

                    else -> {
                        2 + contentStr.length
                    }
                }
            }
        }

    }
}
