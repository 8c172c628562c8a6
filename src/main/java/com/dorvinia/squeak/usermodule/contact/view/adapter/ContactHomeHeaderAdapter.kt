/*
 * Supplies the contact page header as one indexable header item whose view hosts a nested
 * two-column grid driven by a shared MultiTypeAdapter. That nested list holds group entrances,
 * dividers, section headers and FriendUser rows. Two ViewModel observers registered in init
 * rebuild it from the adapter's current items plus fresh data and push the result through
 * updateAll. VH registers every item delegate on the shared adapter and sets up the grid, and
 * onBind reloads datas into it.
 */
package com.dorvinia.squeak.usermodule.contact.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.Linker
import com.drakeet.multitype.MultiTypeAdapter
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.usermodule.contact.bean.ContactLineDivider
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser
import com.dorvinia.squeak.usermodule.contact.bean.FriendUserHeader
import com.dorvinia.squeak.usermodule.contact.bean.GroupEntranceBean
import com.dorvinia.squeak.usermodule.contact.bean.LineSpace
import com.dorvinia.squeak.usermodule.contact.itemdelegate.ContactHeaderLineSpaceDelegate
import com.dorvinia.squeak.usermodule.contact.itemdelegate.ContactHomeHeaderFriendMightKnownDelegate
import com.dorvinia.squeak.usermodule.contact.itemdelegate.ContactHomeHeaderFriendRequestDelegate
import com.dorvinia.squeak.usermodule.contact.itemdelegate.ContactHomeHeaderFriendUserTitleDelegate
import com.dorvinia.squeak.usermodule.contact.itemdelegate.ContactHomeHeaderGroupEntranceDelegate
import com.dorvinia.squeak.usermodule.contact.itemdelegate.ContactHomeHeaderLineDividerDelegate
import com.dorvinia.squeak.usermodule.databinding.UserContactHomeHeaderItemBinding

import me.yokeyword.indexablerv.IndexableHeaderAdapter

import org.json.JSONObject

/**
 * The one-entry list of an empty string gives the base a single header entry under the index "↑".
 * The datas getter is named getHeaderDatas on the JVM.
 */
class ContactHomeHeaderAdapter(@get:JvmName("getHeaderDatas") var datas: List<Any>, val provider: IProvider) : IndexableHeaderAdapter<String>("↑", null, mutableListOf("")) {


    val adapter = MultiTypeAdapter()

    init {
        // On a friend request refresh, only the existing group entrances, subType 0 headers,
        // subType 1 headers and labelType 0 friends are kept. They are reordered as entrances,
        // divider, subType 0 headers, the new requests, divider, subType 1 headers, then those
        // friends. Old requests and any other old items are dropped.
        provider.contactHomeViewModel.observerFriendRequestListRefresh(provider.fragment) {
            val oldDatas = adapter.items.toMutableList()
            val topHeaders = oldDatas.filter { it is FriendUserHeader && it.subType == 0 }
            val groupEntranceBean = oldDatas.filterIsInstance<GroupEntranceBean>()
            val myFriendHeader = oldDatas.filter { it is FriendUserHeader && it.subType == 1 }
            val myFriends = oldDatas.filter { it is FriendUser && it.labelType == 0 }
            val temp = mutableListOf<Any>().apply {
                addAll(groupEntranceBean)
                add(ContactLineDivider())
                addAll(topHeaders)
                addAll(it)
                add(ContactLineDivider())
                addAll(myFriendHeader)
                addAll(myFriends)
            }
            updateAll(temp)
        }
        // On replacement, the group entrances and all other items come from netData, and only the
        // subType 0 headers are taken from the old list. Old subType 1 headers and friends are not
        // carried over.
        provider.contactHomeViewModel.observerContactHeaderBeanReplace(provider.fragment) { netData ->
            val oldDatas = adapter.items.toMutableList()
            val oldFrienRequests = oldDatas.filter { it is FriendUserHeader && it.subType == 0 }
            val oldGroupEntranceBean = netData.filterIsInstance<GroupEntranceBean>()
            val frienRequests = netData.filter { it !is GroupEntranceBean }

            val temp = mutableListOf<Any>().apply {
                addAll(oldGroupEntranceBean)
                add(ContactLineDivider())
                addAll(oldFrienRequests)
                addAll(frienRequests)
            }
            updateAll(temp)
        }
    }

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = UserContactHomeHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    /**
     * Keeping datas in step with the adapter means a later onBind, which reloads from datas, shows
     * this same list.
     */
    fun updateAll(datas: List<Any>) {
        this.datas = datas
        adapter.items = datas
        adapter.notifyDataSetChanged()
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: String) {
        (holder as VH).onBind()
    }

    override fun getItemViewType(): Int {
        return 0
    }

    inner class VH(val binding: UserContactHomeHeaderItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            adapter.register(GroupEntranceBean::class.java, ContactHomeHeaderGroupEntranceDelegate())
            adapter.register(FriendUserHeader::class.java, ContactHomeHeaderFriendUserTitleDelegate(provider))
            adapter.register(LineSpace::class.java, ContactHeaderLineSpaceDelegate())
            adapter.register(ContactLineDivider::class.java, ContactHomeHeaderLineDividerDelegate())
            adapter.register(FriendUser::class)
                    .to(ContactHomeHeaderFriendRequestDelegate(provider),
                            ContactHomeHeaderFriendMightKnownDelegate(provider))
                    .withLinker(object : Linker<FriendUser> {
                        // labelType 0 goes to the second delegate, everything else to the first
                        override fun index(position: Int, item: FriendUser): Int {
                            return if (item.labelType == 0) {
                                1
                            } else {
                                0
                            }
                        }
                    })
            // The nav config is parsed as a JSON string; a null config or a missing key leaves the
            // public group tab shown.
            var isShowPublicGroupTab = true
            NavTabPageManager.getNavConfig()?.let {
                isShowPublicGroupTab = JSONObject(it).optBoolean("showContactPagePublicGroupTab", true)
            }
            binding.rvHeader.layoutManager = androidx.recyclerview.widget.GridLayoutManager(binding.root.context, 2).apply {
                // group entrances share a row when the public group tab is shown
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return when {
                            // For example, with the tab shown, entrances at positions 0 and 1 each
                            // get span 1 and sit side by side, while the divider after them gets
                            // span 2 and starts a new row.
                            adapter.items[position] is GroupEntranceBean && isShowPublicGroupTab -> 1
                            else -> 2
                        }
                    }
                }
            }
            binding.rvHeader.adapter = adapter
        }

        /**
         * The header entity string is not used; binding only reloads datas into the nested
         * adapter.
         */
        fun onBind() {
            adapter.items = datas
            adapter.notifyDataSetChanged()
        }
    }
}
