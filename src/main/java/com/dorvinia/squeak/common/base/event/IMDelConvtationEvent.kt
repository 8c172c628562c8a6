/*
 * Event whose stringList is set to the constructor's list in init.
 */
package com.dorvinia.squeak.common.base.event

/**
 *通知数据库变化事件
 */
class IMDelConvtationEvent(stringList: List<String>) {

    var stringList: List<String> = ArrayList()

    init {
        this.stringList = stringList
    }

}
