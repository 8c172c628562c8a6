/*
 * Shows a version-upgrade prompt as a web page in a JS-enabled web view. The update button opens
 * the upgrade link in an external browser, and the cancel button closes the screen. Callers build
 * the launch intent with intentFor, which carries the page URL, both button labels and the
 * serialized upgrade response; onCreate reads these back. Each resume stores the offered version
 * and update mode in key-value storage and logs a view event. Each button logs a click event as it
 * finishes the screen.
 */
package com.dorvinia.squeak.common.base.js

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.IntentBuilder
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.ScreenUtils
import com.dorvinia.cylavik.sdk.platformtools.utils.MmkvSharedPreferences
import com.dorvinia.cylavik.sdk.webview.LWebSettings
import com.dorvinia.squeak.base.base.utils.openUrlByBrowser
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.R
import com.dorvinia.zhiya.protocol.ZYCommonBusinessPtlbuf.ResponseVersionUpgrade

class UpdateWebViewActivity : JSWebViewActivity() {
  companion object {
    const val UPDATE_BUTTON = "UPDATE_BUTTON"
    const val UPDATE_CANCEL = "UPDATE_CANCEL"
    const val VERSION_INFO = "VERSION_INFO"

    /**
     * The page URL comes from richTextUrl under the plain "url" key. The whole response is stored
     * under VERSION_INFO so the screen can later read the version, the link and forceUpdate.
     */
    fun intentFor(context: Context, versionInfo: ResponseVersionUpgrade, update: String, cancel: String): Intent? {
      return IntentBuilder(context, UpdateWebViewActivity::class.java).withExtra("url", versionInfo.richTextUrl)
        .withExtra(UPDATE_BUTTON, update)
        .withExtra(UPDATE_CANCEL, cancel)
        .withExtra(VERSION_INFO, versionInfo).build()
    }
  }

  /**
   * Null until onCreate reads it from the intent. Every use goes through ?.let, so if the extra is
   * missing, the update click, the resume bookkeeping and all event logging do nothing.
   */
  var versionInfo: ResponseVersionUpgrade? = null


  /**
   * Any exception from these calls is logged and swallowed, so settings after the failing call
   * stay unapplied.
   */
  override fun configureWebSettings() {
    try {
      val webSettings = webView.getSettings()
      // 设置与Js交互的权限
      webSettings.setJavaScriptEnabled(true)
      // 设置自动加载图片
      webSettings.setLoadsImagesAutomatically(true)
      webSettings.setBlockNetworkImage(false)
      webSettings.setLayoutAlgorithm(LWebSettings.LayoutAlgorithm.NARROW_COLUMNS)
      webSettings.setSupportZoom(true)
      webSettings.setBuiltInZoomControls(true)
      //support viewport
      webSettings.setUseWideViewPort(true)
      //是否使用本地缓存
      webSettings.setDomStorageEnabled(true)
      webSettings.setDatabaseEnabled(true)
      // 设置缓存模式
      webSettings.setCacheMode(1)
      webSettings.setTextSize(100)
      //audio/video音频相关
      webSettings.setMediaPlaybackRequiresUserGesture(false)
      // http协议以及https协议混合问题
      webSettings.setMixedContentMode(0)
      webSettings.setAllowFileAccess(true)
      // Appends a token to the existing user agent rather than replacing it, e.g. "<default agent>
      // ZhiYa".
      val newUserAgent = "${webView.getSettings().getUserAgentString()} ZhiYa"
      webView.getSettings().setUserAgentString(newUserAgent)
      webView.removeJavascriptInterface("searchBoxJavaBridge_")
    } catch (error: Exception) {
      Logz.e(error)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    setContentView(R.layout.activity_update_web_view)
    super.onCreate(savedInstanceState)
    StatusBarUtil.setColor(
      this, ResUtil.getColor(R.color.color_3318D39D), 0
    )
    versionInfo = intent.getSerializableExtra(VERSION_INFO) as ResponseVersionUpgrade?
    findViewById<ImageView>(R.id.iv_dialog_bg).post {
      val params = findViewById<ImageView>(R.id.iv_dialog_bg).layoutParams as RelativeLayout.LayoutParams
      params.height = ScreenUtils.getScreenHeight(this) / 2
      findViewById<ImageView>(R.id.iv_dialog_bg).layoutParams = params
    }
    findViewById<TextView>(R.id.tv_update_now).text = intent.getStringExtra(UPDATE_BUTTON)
    findViewById<TextView>(R.id.tv_update_now).setOnClickListener {
      versionInfo?.let { item ->
        openUrlByBrowser(this, item.url)
        // Business number 2 marks a forced update and 1 an optional one. The cancel click and the
        // view event use the same mapping.
        reportClickEvent("AC2021112201", "升级", if (item.forceUpdate) 2 else 1)
        finish()
      }
    }
    findViewById<TextView>(R.id.tv_not_now).text = intent.getStringExtra(UPDATE_CANCEL)
    findViewById<TextView>(R.id.tv_not_now).setOnClickListener {
      // finish only schedules teardown, so the click is still reported after this call.
      finish()
      versionInfo?.let { item ->
        reportClickEvent("AC2021112202", "关闭", if (item.forceUpdate) 2 else 1)
      }
    }
  }


  override fun onDestroy() {
    webView.clearCache(true)

    MmkvSharedPreferences.getSharedPreferences().putBoolean("cache_web", false)

    super.onDestroy()
  }

  override fun onResume() {
    super.onResume()
    // Runs on every resume, so coming back to the screen overwrites the stored version and mode
    // again and logs another view event.
    versionInfo?.let { item ->
      MmkvSharedPreferences.getSharedPreferences().putInt("current_latest_version", item.version)
      MmkvSharedPreferences.getSharedPreferences().putBoolean("last_update_way", item.forceUpdate)
      reportViewEvent("full_screen", if (item.forceUpdate) 2 else 1)
    }
  }

  /**
   * The event name is followed by alternating key and value arguments. The dollar signs are
   * escaped so those keys keep a literal "$" prefix instead of acting as string templates.
   */
  private fun reportClickEvent(eId: String, elementName: String, business: Int) {
    ZYUmsAgentUtil.onEvent(
      "\$AppClick", "exclusive_id", eId,
      "\$title", "TIYA通用升级提醒弹窗",
      "\$element_name", elementName,
      "page_type", "common_upgrade",
      "element_business_type", "full_screen",
      "view_source", "app",
      "business_num", business
    )
  }

  /**
   * Uses a fixed exclusive id. The status argument fills page_status, and onResume always passes
   * "full_screen".
   */
  private fun reportViewEvent(status: String, business: Int) {
    ZYUmsAgentUtil.onEvent(
      "ViewScreen", "exclusive_id", "VS2021112201",
      "\$title", "TIYA通用升级提醒弹窗",
      "page_type", "common_upgrade",
      "page_status", status,
      "view_source", "app",
      "business_num", business
    )
  }
}
