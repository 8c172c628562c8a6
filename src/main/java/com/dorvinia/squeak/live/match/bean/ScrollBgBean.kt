package com.dorvinia.squeak.live.match.bean

/**
 * Holds one background page's position. getScrollData builds a new mutable list of three beans at
 * positions 0, 1 and 2.
 */
data class ScrollBgBean(
    var position: Int
) {
    companion object {
        fun getScrollData(): List<ScrollBgBean> {
            mutableListOf<ScrollBgBean>().let {
                it.add(ScrollBgBean(0))
                it.add(ScrollBgBean(1))
                it.add(ScrollBgBean(2))
                return it
            }
        }
    }
}
