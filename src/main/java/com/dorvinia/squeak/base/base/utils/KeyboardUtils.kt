/*
 * Soft-keyboard helpers: padding a window's decor view above the IME on API 30 and up, and hiding
 * or showing the keyboard through the InputMethodManager taken from the application context. The
 * hide and show calls catch every Throwable and only log it, so callers never see a failure.
 */
package com.dorvinia.squeak.base.base.utils

import android.content.Context
import android.os.IBinder
import android.view.Window
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext

object KeyboardUtils {

    /**
     * 解决Android11输入法弹出后覆盖输入框的问题
     * @param window
     * */
    fun adjustResizeAboveAndroid11(window: Window) {
        //针对android 11 进行处理
        if (android.os.Build.VERSION.SDK_INT >= 30) {
            val decorView = window.decorView
            decorView.setOnApplyWindowInsetsListener { _, insets ->
                val imeInset = insets.getInsets(WindowInsets.Type.ime())
                // Bottom padding becomes the IME height, e.g. 0 while the keyboard is closed, so
                // content sits above the keyboard; left, top and right padding are kept.
                decorView.setPadding(
                    decorView.paddingLeft,
                    decorView.paddingTop,
                    decorView.paddingRight,
                    imeInset.bottom
                )
                insets
            }
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param windowToken 窗口口令
     */
    fun hideSoftKeyboard(windowToken: IBinder?) {
        // A null token means there is no window to hide the keyboard from, so nothing is done.
        if (windowToken != null) {
            try {
                val inputMethodManager =
                    ApplicationContext.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
            } catch (e: Throwable) {
                Logz.tag("KeyboardUtils").e(e)
            }
        }
    }

    /**
     * 显示软键盘
     *
     * @param input 输入框
     */
    fun showSoftKeyboard(input: EditText?) {
        try {
            // The field must accept focus first; if requestFocus returns false the keyboard is not
            // shown.
            if (input != null && input.requestFocus()) {
                val inputMethodManager =
                    ApplicationContext.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
                inputMethodManager.showSoftInput(input, InputMethodManager.SHOW_FORCED)
            }
        } catch (e: Throwable) {
            Logz.tag("KeyboardUtils").e(e)
        }
    }

}
