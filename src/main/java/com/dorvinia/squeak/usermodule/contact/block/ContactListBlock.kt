/*
 * Shows the user's friend list in the fragment's indexable layout. On construction, the block sets
 * up the layout manager, adapter and overlay style, and then registers an observer with
 * MyFriendListManager. Each friend-list update drops entries flagged deleteFriend, wraps the rest
 * as ContactEntity and hands them to the adapter. A scroll listener turns the index bar on or off
 * according to the first visible row's index. onDestroy unregisters the observer, so that updates
 * stop reaching this block.
 */
package com.dorvinia.squeak.usermodule.contact.block

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.baseblock.BaseBindingBlock
import com.dorvinia.squeak.common.base.friendfetch.FriendListObserver
import com.dorvinia.squeak.common.base.friendfetch.FriendWrapperEntity
import com.dorvinia.squeak.common.base.friendfetch.MyFriendListManager
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.ContactEntity
import com.dorvinia.squeak.usermodule.contact.view.adapter.ContactHomeAdapter
import com.dorvinia.squeak.usermodule.contact.view.fragment.ContactHomeFragment
import com.dorvinia.squeak.usermodule.databinding.UserContactHomeFragmentBinding

import me.yokeyword.indexablerv.EntityWrapper

class ContactListBlock(val fragment: ContactHomeFragment, binding: UserContactHomeFragmentBinding) :
    BaseBindingBlock<UserContactHomeFragmentBinding>(binding, fragment) {

    /**
     * This is null until initView runs, and the observer's safe call drops any update that arrives
     * before then.
     */
    private var contactAdapter: ContactHomeAdapter? = null

    private val mContactObserver = object : FriendListObserver {
        override fun updateFriendData(dataList: List<FriendWrapperEntity>) {
            // Entries flagged deleteFriend are left out before the rest are wrapped in
            // ContactEntity.
            contactAdapter?.setDatas(dataList.filter { !it.deleteFriend }.map { ContactEntity(it) })
        }
    }

    init {
        // initView runs first so that the adapter exists when the observer is registered.
        initView()
        initListener()
    }

    private fun initListener() {
        MyFriendListManager.registerObserve(true, mContactObserver)
    }

    fun initView() {
        binding.indexableLayout.apply {
            setLayoutManager(LinearLayoutManager(fragment.context))
            contactAdapter = ContactHomeAdapter(fragment.baseActivity)
            setAdapter(contactAdapter)
            val color = ResUtil.getColor(R.color.primary_100)
            setOverlayStyle_MaterialDesign(color)
            setCompareMode(0)
            setIndexBarVisibility(false)
            // 仅当首个可见项带有索引且不是顶部标签时显示索引条
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // For example, when the first visible row has index "A", the bar is shown.
                    // When that row has a null index or the top-label index, the bar is hidden.
                    val firstPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    if (items.isNotEmpty() && firstPosition < items.size) {
                        val entityWrapper = items[firstPosition] as EntityWrapper<*>
                        if (entityWrapper.index == null || entityWrapper.index == "\u2191") {
                            setIndexBarVisibility(false)
                        } else {
                            setIndexBarVisibility(true)
                        }
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in initListener, so the manager no longer calls into
        // this block after it is destroyed.
        MyFriendListManager.unRegisterObserve(mContactObserver)
    }

}
