/*
 * Holds mutable, nullable toggle, request status and switch type fields that start as false,
 * LOADING and 0.
 */
package com.dorvinia.squeak.common.base.event

open class PartySwitchEvent {
    companion object {
        const val LOADING = 0
        const val SUCCEE = 1
        const val FAIL = 2

        /**
         * Shares value 2 with FAIL, so a bare 2 means nothing until you know which field holds it.
         */
        const val SWITCH_ENTRY_ANIM = 2
        const val SWITCH_AVATAR_BOX = 3
    }

    var toggle: Boolean? = false
    var requestStatus: Int? = LOADING
    /**
     * 类型
     */
    var switchType: Int? = 0
}
