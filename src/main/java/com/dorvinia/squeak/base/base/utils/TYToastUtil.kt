/*
 * Shows custom text toasts from any thread. The string-resource and debug-only entry points both
 * lead into showToast(String), which shows the toast directly on the main looper or otherwise
 * posts it to the shared main handler. The icon variant passes straight to TYCustomTextToast with
 * a default icon-font string taken from resources.
 */
package com.dorvinia.squeak.base.base.utils

import android.os.Looper

import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.R
import com.dorvinia.squeak.base.base.views.widget.toast.TYCustomTextToast

/**
 * Describe: 自定义toast
 */
object TYToastUtil {
  /**
   * 判断当前是否在 UI主线程
   */
  private fun isInMainThread(): Boolean {
    // Comparing loopers identifies the main thread; a thread with no looper gets null and so
    // counts as off the main thread.
    return Looper.myLooper() == Looper.getMainLooper()
  }

  /**
   * 带图标的文字Toast
   */
  @JvmStatic
  fun showIconToast(
    content: String,
    iconFontStr: String? = ResUtil.getString(R.string.ic_对号),
  ) = TYCustomTextToast.showIconText(content, iconFontStr)

  /**
   * 自定义文字Toast
   * @param contentResId String.xml文件中的ID
   */
  @JvmStatic
  fun showToast(contentResId: Int) {
    val content = ResUtil.getString(contentResId)
    showToast(content)
  }

  /**
   * 自定义文字Toast调试输出
   * @param content 显示的文字
   * 在debug环境下显示，在发布环境下不显示
   */
  @JvmStatic
  fun showToastDebug(content: String) {
    // Shows the toast only when the platform debug flag is set; otherwise the call does nothing.
    if (ApplicationUtils.IS_DEBUG) {
      showToast(content)
    }
  }

  /**
   * 自定义文字Toast
   * @param content 显示的文字
   */
  @JvmStatic
  fun showToast(content: String) {
    if (isInMainThread()) {
      TYCustomTextToast.show(content)
    } else {
      ApplicationUtils.mMainHandler.post {
        TYCustomTextToast.show(content)
      }
    }
  }
}
