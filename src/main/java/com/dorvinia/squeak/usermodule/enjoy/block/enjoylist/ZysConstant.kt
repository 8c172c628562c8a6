package com.dorvinia.squeak.usermodule.enjoy.block.enjoylist

/**
 * Request codes of pages started for a result (written from BaseEnjoyListBlock).
 */
object ZysConstant {
    /**
     * The recording page started from the enjoy list's lock dialog.
     */
    const val FROM_PAIR_MAIN_ENJOY = 1002
}
