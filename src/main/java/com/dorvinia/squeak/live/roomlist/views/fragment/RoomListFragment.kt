/*
 * Hosts the room list screen. It inflates the layout, and once the activity exists it attaches
 * RoomListBlock and RoomBottomBgVisibleBlock to the created view. It also keeps
 * NavTabPageManager.isInRoomListTab in step with whether the fragment is resumed.
 */
package com.dorvinia.squeak.live.roomlist.views.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.roomlist.block.RoomBottomBgVisibleBlock
import com.dorvinia.squeak.live.roomlist.block.RoomListBlock
import com.dorvinia.squeak.live.roomlist.manager.RoomCardPreviewManager

class RoomListFragment : BaseFragment() {
    companion object {
        const val TAG = "RoomListFragment"
        @JvmStatic
        fun newInstance(): RoomListFragment {
            return RoomListFragment()
        }
    }

    private var roomListBlock: RoomListBlock? = null

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, save: Bundle?): View {
        return inflate(inflater, R.layout.fragment_room_list)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            // The list block is built only while an activity is attached, because
            // RoomCardPreviewManager takes it; otherwise roomListBlock stays null.
            roomListBlock = RoomListBlock(this, view, RoomCardPreviewManager(this, it))
        }
        // No reference to this block is kept, and it is created even when activity is null.
        RoomBottomBgVisibleBlock(this, view)
    }

    override fun onPause() {
        super.onPause()
        // The flag is true only between onResume and onPause, so it reports whether this tab is
        // currently resumed.
        NavTabPageManager.isInRoomListTab = false
    }

    override fun onResume() {
        super.onResume()
        NavTabPageManager.isInRoomListTab = true
    }
}
