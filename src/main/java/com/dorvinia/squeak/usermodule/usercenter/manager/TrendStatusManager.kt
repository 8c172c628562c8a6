/*
 * Declares a stateless class whose one method takes no arguments and returns nothing.
 */
package com.dorvinia.squeak.usermodule.usercenter.manager

class TrendStatusManager {
    /**
     * 发布动态后调用，目前不做任何处理
     */
    fun onNewTrendPublish() {
    }
}
