/*
 * Builds the contact home header. An adapter seeded with the friend-request title is attached to
 * the indexable layout, and the fragment's view model is asked for all data. Later calls either
 * reload only the request list or patch one request row in place.
 */
package com.dorvinia.squeak.usermodule.contact.block

import androidx.fragment.app.Fragment

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.baseblock.BaseBindingBlock
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser
import com.dorvinia.squeak.usermodule.contact.bean.FriendUserHeader
import com.dorvinia.squeak.usermodule.contact.view.adapter.ContactHomeHeaderAdapter
import com.dorvinia.squeak.usermodule.contact.view.adapter.IProvider
import com.dorvinia.squeak.usermodule.contact.view.fragment.ContactHomeFragment
import com.dorvinia.squeak.usermodule.contact.viewmodel.ContactHomeViewModel
import com.dorvinia.squeak.usermodule.databinding.UserContactHomeFragmentBinding

/**
 * 通讯录首页顶部：群入口、好友申请、可能认识的人，作为索引列表的头部
 */
class ContactTopBlock(private val contactFragment: ContactHomeFragment, binding: UserContactHomeFragmentBinding) :
    BaseBindingBlock<UserContactHomeFragmentBinding>(binding, contactFragment), IProvider {

    /**
     * Read through the fragment on each access, so the block and the fragment always use the same
     * view model.
     */
    override val contactHomeViewModel: ContactHomeViewModel
        get() = contactFragment.mContactViewModel

    override val fragment: Fragment
        get() = contactFragment

    // the friend request title stays first; the view model's data follows it
    private val headerAdapter = ContactHomeHeaderAdapter(
        listOf(FriendUserHeader(ResUtil.getString(R.string.好友请求), 0)), this
    )

    init {
        // the observers merge new data into the items, so they hold the title before any bind
        headerAdapter.adapter.items = headerAdapter.datas
        binding.indexableLayout.addHeaderAdapter(headerAdapter)
        // Called from the constructor, so loading starts as soon as the block is created.
        contactHomeViewModel.requestAllData(false, true)
    }

    /**
     * 收到新的好友申请后只刷新申请列表
     */
    fun refreshNewFriendList() {
        contactHomeViewModel.requestFriendRequestList()
    }

    /**
     * 在别处接受（type 0）或忽略（type 1）了某人的申请，更新该行
     */
    fun updateFriendRequestItem(userId: Long, type: Int) {
        val datas = headerAdapter.adapter.items
        // A match must be a FriendUser with labelType 2 and this user id. Only the first match
        // changes; with no match the call does nothing.
        val index = datas.indexOfFirst { it is FriendUser && it.labelType == 2 && it.user.id == userId }
        if (index < 0) {
            return
        }
        val friendUser = datas[index] as FriendUser
        // Type 0 sets the pair to A_LINK_B. Any other value, not just 1, marks the row ignored.
        if (type == 0) {
            friendUser.relationFlag = FriendUser.A_LINK_B
        } else {
            friendUser.ignoreFlag = 1
        }
        // The row object was changed in place, so redrawing just this index is enough to show the
        // new state.
        headerAdapter.adapter.notifyItemChanged(index)
    }
}
