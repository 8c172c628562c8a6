/*
 * Holds a shared, unsynchronized set of ids already recorded as exposed.
 */
package com.dorvinia.squeak.im.im.manager

object ReportManager {

    // 缓存已经曝光的组件
    val exposedItems: HashSet<Long> = HashSet()
}
