/*
 * An edit text that catches the paste menu action when onPasteCallback is set, so the caller
 * handles the paste instead of the default insertion. With no callback, every context menu action
 * takes the normal path.
 */
package com.dorvinia.squeak.login_tiya.views.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

import com.dorvinia.cylavik.lzlogan.Logz

import kotlin.jvm.JvmOverloads

class InputCodeEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var onPasteCallback: (() -> Unit)? = null

    override fun onTextContextMenuItem(id: Int): Boolean {
        try {
            return when (id) {
                android.R.id.paste -> { // 当匹配到粘贴事件的时候
                    if (onPasteCallback != null) {
                        Logz.tag("PasteEditTextCode").d("识别到粘贴行为并拦截")
                        onPasteCallback?.invoke()
                        // Returning true reports the action as handled, so the system does not
                        // insert the clipboard text.
                        true
                    } else {
                        Logz.tag("PasteEditTextCode").d("未设置粘贴监听 不拦截粘贴行为")
                        super.onTextContextMenuItem(id)
                    }
                }
                else -> {
                    Logz.tag("PasteEditTextCode").d("未设置粘贴监听 不拦截粘贴行为")
                    super.onTextContextMenuItem(id)
                }
            }
        } catch (e: Exception) {
            Logz.tag("PasteEditTextCode").d("监听粘贴事件出现崩溃 堆栈信息: $e")
            // Any exception is logged and swallowed, and the action is reported as not handled.
            return false
        }
    }
}
