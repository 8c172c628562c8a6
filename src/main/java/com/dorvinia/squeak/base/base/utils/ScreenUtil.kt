/*
 * Reports screen sizes, system bar heights and unit conversions in pixels, and each public call
 * falls back to the application context when none is passed. The width and height calls get a
 * WindowManager through the Context extension. They then take one coordinate of a Point built by
 * one of two private helpers, which branch on API level between window metrics with insets and the
 * older Display size calls. Status and navigation bar heights read system-bar and cutout insets on
 * API 30 and up, and otherwise fall back to the framework dimension resources. The dp conversions
 * share a density that is read once and then kept in the object, while the sp conversions read the
 * scaled density on every call.
 */
package com.dorvinia.squeak.base.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.Insets
import android.graphics.Point
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext

/**
 * Describe: 屏幕尺寸工具类
 */
object ScreenUtil {

  /**
   * Holds -1 until getScreenDensity first runs; after that it keeps the first context's density,
   * even if a later context reports a different one.
   */
  private var density = -1f

  /**
   * 获取屏幕的宽度（单位：px）
   *
   * @param context Context
   * @return 屏幕宽px
   */
  @JvmStatic
  @JvmOverloads
  fun getScreenWidth(context: Context = ApplicationContext.getContext()): Int =
      getDisplayPointCompat(context.getWindowManager()).x

  /**
   * 获取物理屏幕的宽度（单位：px）
   *
   * @param context Context
   * @return 屏幕宽px
   */
  @JvmStatic
  @JvmOverloads
  fun getScreenWidthReal(context: Context = ApplicationContext.getContext()): Int =
      getRealDisplayPointCompat(context.getWindowManager()).x

  /**
   * 获取屏幕高度（单位：px）
   *
   * @param context Context
   * @return 屏幕高px
   */
  @JvmStatic
  @JvmOverloads
  fun getScreenHeight(context: Context = ApplicationContext.getContext()): Int =
      getDisplayPointCompat(context.getWindowManager()).y

  /**
   * 获取物理屏幕高度（单位：px）
   *
   * @param context Context
   * @return 屏幕高px
   */
  @JvmStatic
  @JvmOverloads
  fun getScreenHeightReal(context: Context = ApplicationContext.getContext()): Int =
      getRealDisplayPointCompat(context.getWindowManager()).y

  /**
   * 获取去除虚拟按键后的屏幕尺寸（单位：px）
   *
   * @param windowManager WindowManager
   * @return 屏幕宽高 Point
   */
  @Suppress("DEPRECATION")
  private fun getDisplayPointCompat(windowManager: WindowManager): Point {
    // On API 30 and up, for each side, takes the larger of the system bar inset and the cutout
    // safe inset and subtracts it from the window bounds; older versions let Display.getSize
    // decide what to exclude.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      val windowInsets = windowManager.currentWindowMetrics.windowInsets
      var insets = windowInsets.getInsets(WindowInsets.Type.systemBars())
      windowInsets.displayCutout?.let {
        // Taking the per-side maximum stops a bar and a cutout on the same edge from being counted
        // twice: a top bar of 80 and a cutout top of 100 give a top of 100.
        insets = Insets.max(insets, Insets.of(it.safeInsetLeft, it.safeInsetTop, it.safeInsetRight, it.safeInsetBottom))
      }
      val horizontal = insets.left + insets.right
      val vertical = insets.top + insets.bottom
      // For bounds of 1080x2400 with top 100 and bottom 48, the result is 1080x2252.
      Point(
        windowManager.currentWindowMetrics.bounds.width() - horizontal,
        windowManager.currentWindowMetrics.bounds.height() - vertical
      )
    } else {
      Point().also {
        windowManager.defaultDisplay.getSize(it)
      }
    }
  }

  /**
   * 获取未处理虚拟按键的屏幕尺寸（单位：px）
   *
   * @param windowManager WindowManager
   * @return 屏幕宽高 Point
   */
  @Suppress("DEPRECATION")
  private fun getRealDisplayPointCompat(windowManager: WindowManager): Point {
    // On API 30 and up, returns the full window bounds with no insets removed; older versions fill
    // the point from Display.getRealSize.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      val windowInsets = windowManager.currentWindowMetrics.windowInsets
      val insets = windowInsets.getInsets(WindowInsets.Type.systemBars())

      windowInsets.displayCutout?.let {
        Insets.max(
          insets, Insets.of(it.safeInsetLeft, it.safeInsetTop, it.safeInsetRight, it.safeInsetBottom)
        )
      }
      Point(
        windowManager.currentWindowMetrics.bounds.width(),
        windowManager.currentWindowMetrics.bounds.height()
      )
    } else {
      Point().also(windowManager.defaultDisplay::getRealSize)
    }
  }

  /**
   * An Activity context uses its own window manager; any other context looks up the window
   * service, and every size and bar-height helper queries whichever one this returns.
   */
  @Suppress("DEPRECATION")
  fun Context.getWindowManager(): WindowManager =
      if (this is Activity) windowManager else getSystemService(Context.WINDOW_SERVICE) as WindowManager

  /**
   * 获取状态栏高度（单位：px）
   * @param context Context
   * @return 状态栏高px
   */
  @JvmStatic
  @JvmOverloads
  fun getStatusBarHeight(context: Context = ApplicationContext.getContext()): Int {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      val display = context.getWindowManager().currentWindowMetrics
      val windowInsets = display.windowInsets
      // Because visibility is ignored, the height is still reported while the bar is hidden;
      // including the cutout type lets a notch taller than the bar set the top value.
      val insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout())
      // A top inset of zero falls back to the framework dimension.
      if (insets.top > 0) {
        insets.top
      } else {
        getStatusBarHeightByOldVersion(ApplicationContext.getContext())
      }
    } else {
      getStatusBarHeightByOldVersion(ApplicationContext.getContext())
    }
  }

  private fun getStatusBarHeightByOldVersion(context: Context): Int {
    // Looks up the platform status_bar_height dimension by name in the android package and
    // converts it to whole pixels for the current display.
    val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return context.resources.getDimensionPixelSize(resourceId)
  }

  /**
   * 获取虚拟按键高度（单位：px）
   * @param context Context
   * @return 虚拟按键的高度
   */
  @JvmStatic
  @JvmOverloads
  fun getNavigationHeight(context: Context = ApplicationContext.getContext()): Int =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val display = context.getWindowManager().currentWindowMetrics
        val windowInsets = display.windowInsets
        val insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout())
        // A bottom inset of zero, as when no bar sits on the bottom edge, falls back to the
        // navigation_bar_height dimension.
        if (insets.bottom > 0) {
          insets.bottom
        } else {
          getNavigationHeightByOldVersion(ApplicationContext.getContext())
        }
      } else {
        getNavigationHeightByOldVersion(ApplicationContext.getContext())
      }

  @Suppress("DiscouragedApi")
  private fun getNavigationHeightByOldVersion(context: Context): Int {
    val resourceId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return context.resources.getDimensionPixelSize(resourceId)
  }

  /**
   * dp转px
   */
  @JvmStatic
  @JvmOverloads
  fun dp2px(dpValue: Float, context: Context = ApplicationContext.getContext()): Int =
      (dpValue * getScreenDensity(context) + 0.5f).toInt()

  /**
   * dp转px
   */
  @JvmStatic
  @JvmOverloads
  fun dp2pxFloat(dpValue: Float, context: Context = ApplicationContext.getContext()): Float =
      dpValue * getScreenDensity(context) + 0.5f

  /**
   * px化dp
   */
  @JvmStatic
  @JvmOverloads
  fun px2dp(pxValue: Float, context: Context = ApplicationContext.getContext()): Int =
      (pxValue / getScreenDensity(context) + 0.5f).toInt()

  /**
   * px化dp
   */
  @JvmStatic
  @JvmOverloads
  fun px2dpFloat(pxValue: Float, context: Context = ApplicationContext.getContext()): Float =
      pxValue / getScreenDensity(context) + 0.5f

  /**
   * px化sp
   */
  @JvmStatic
  @JvmOverloads
  fun px2sp(pxValue: Float, context: Context = ApplicationContext.getContext()): Int =
      (pxValue / context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

  /**
   * sp转px
   */
  @JvmStatic
  @JvmOverloads
  fun sp2px(spValue: Float, context: Context = ApplicationContext.getContext()): Int =
      (spValue * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

  /**
   * Caches the density on first use: dp2px(10f) at density 2.75 gives 27.5 + 0.5 = 28.0, which
   * toInt truncates to 28.
   */
  private fun getScreenDensity(context: Context): Float {
    if (density == -1f) {
      density = context.resources.displayMetrics.density
    }
    return density
  }

}
