package com.dorvinia.squeak.common.base.manager.ad.bean

/**
 * What a pending recommendation shows: a group answer, a group list answer or an [AdCommonAction].
 */
class AdData {
    private var target: Any? = null

    fun getTarget(): Any? = target

    fun setTarget(target: Any?) {
        this.target = target
    }
}
