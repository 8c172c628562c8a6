/*
 * A block bound to a RoomListFragment's lifecycle that exposes a root view through
 * LayoutContainer.
 */
package com.dorvinia.squeak.live.roomlist.block

import android.view.View
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.squeak.live.roomlist.views.fragment.RoomListFragment
import kotlinx.android.extensions.LayoutContainer

/**
 * The fragment is the block's lifecycle owner; Android extensions look up synthetic views under
 * containerView, which may be null.
 */
class RoomBottomBgVisibleBlock constructor(
    private val fragment: RoomListFragment,
    override val containerView: View?
) : BaseBlock(fragment), LayoutContainer
