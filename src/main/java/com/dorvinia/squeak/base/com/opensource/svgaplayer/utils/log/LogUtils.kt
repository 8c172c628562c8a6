/*
 * Forwards log calls at five levels to the logger that SVGALogger.getSVGALogger returns. Each call
 * is dropped when SVGALogger.isLogEnabled is false or when no logger is returned. Most methods
 * default the tag to TAG. The Throwable-only error overload has no default and needs an explicit
 * tag.
 */
package com.dorvinia.squeak.base.com.opensource.svgaplayer.utils.log

internal object LogUtils {

  private const val TAG = "SVGALog"

  fun debug(tag : String = TAG, msg: String) {
    if (!SVGALogger.isLogEnabled) return
    SVGALogger.getSVGALogger()?.debug(tag, msg)
  }

  fun error(tag : String = TAG, msg: String) {
    if (!SVGALogger.isLogEnabled) return
    SVGALogger.getSVGALogger()?.error(tag, msg)
  }

  fun info(tag : String = TAG, msg: String) {
    if (!SVGALogger.isLogEnabled) return
    SVGALogger.getSVGALogger()?.info(tag, msg)
  }

  fun verbose(tag : String = TAG, msg: String) {
    if (!SVGALogger.isLogEnabled) return
    SVGALogger.getSVGALogger()?.verbose(tag, msg)
  }

  fun warn(tag : String = TAG, msg: String) {
    if (!SVGALogger.isLogEnabled) return
    SVGALogger.getSVGALogger()?.warn(tag, msg)
  }

  /**
   * Passes the throwable to the logger along with the message.
   */
  fun error(tag : String = TAG, msg: String, error: Throwable) {
    if (!SVGALogger.isLogEnabled) return
    SVGALogger.getSVGALogger()?.error(tag, msg, error)
  }

  fun error(tag : String, error: Throwable) {
    if (!SVGALogger.isLogEnabled) return
    SVGALogger.getSVGALogger()?.error(tag, error)
  }
}
