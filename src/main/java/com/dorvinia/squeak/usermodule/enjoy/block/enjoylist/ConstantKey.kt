package com.dorvinia.squeak.usermodule.enjoy.block.enjoylist

/**
 * Keys the enjoy list's lock dialog uses (written from BaseEnjoyListBlock).
 */
object ConstantKey {
    /**
     * Preference: where the last request to show a tab came from (1: the enjoy list).
     */
    const val KEY_SHOW_TAB_SOURCE = "KEY_SHOW_TAB_SOURCE"

    object MainTagActivity {
        const val TAG_PAIR_CATEGORY_HOME = "TAG_PAIR_CATEGORY_HOME"
    }
}
