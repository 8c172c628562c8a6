/*
 * Reports web page load failures as FE_PAGE_ERROR analytics events, with overloads for whichever
 * details are available.
 */
package com.dorvinia.squeak.common.base.js

import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil

//region 网页错误上报
object WebViewErrorHandler {
  fun reportError(url: String?, errCode: Int?, errMsg: String?) {
    ZYUmsAgentUtil.onEvent("FE_PAGE_ERROR", "url", url, "status", errCode, "errMsg", errMsg)
  }

  /**
   * The overloads differ only in whether status and errMsg are sent; a field that isn't passed is
   * left out of the event.
   */
  fun reportError(url: String?, errMsg: String?) {
    ZYUmsAgentUtil.onEvent("FE_PAGE_ERROR", "url", url, "errMsg", errMsg)
  }

  fun reportError(url: String?, errCode: Int?) {
    ZYUmsAgentUtil.onEvent("FE_PAGE_ERROR", "url", url, "status", errCode)
  }

}
//endregion
