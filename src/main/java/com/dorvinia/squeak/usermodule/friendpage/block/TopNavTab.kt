/*
 * Describes a top navigation bar by its selected position and a list of tabs, each pairing a title
 * and index with a Fragment.
 */
package com.dorvinia.squeak.usermodule.friendpage.block

import androidx.fragment.app.Fragment

class TopNavTab(
        val select: Int = 0,
        val tabs: List<Tab> = emptyList()
) {
    class Tab(
            val title: String,
            val index: Int,
            val fragment: Fragment
    )
}
