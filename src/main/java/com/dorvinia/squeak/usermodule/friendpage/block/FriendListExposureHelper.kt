/*
 * Reports which friends a user has actually seen in the list. It wraps RVExposureEnhanceHelper
 * with two callbacks. One builds an identity key for each visible row. The other sends one
 * ElementExposure event per friend in that row's left, center and right slots, but only when the
 * key is not null. exeExposure must run once to attach both callbacks. The two resume methods
 * later clear the helper's recorded data and re-run exposure after a delay, so rows that were
 * already counted are reported again when the page comes back.
 */
package com.dorvinia.squeak.usermodule.friendpage.block

import androidx.recyclerview.widget.RecyclerView

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.RVExposureEnhanceHelper
import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsItem
import com.dorvinia.squeak.usermodule.friendpage.models.bean.FriendsLine
import com.dorvinia.squeak.usermodule.friendpage.views.adapter.FiendsListAdapter

/**
 * 好友列表曝光帮助类
 */
class FriendListExposureHelper (val rvFriendList: RecyclerView, val mAdapter: FiendsListAdapter) {

    /**
     * This helper is shared by exeExposure and the resume methods, so they all work on the same
     * recorded exposure state.
     */
    val rvExposureEnhanceHelper = RVExposureEnhanceHelper()

    fun exeExposure() {
        rvExposureEnhanceHelper.setRecyclerItemExposeListener(rvFriendList, object : RVExposureEnhanceHelper.OnItemKeyFetch {
            // Returns null for view type 101 rows and for missing data. Otherwise the key joins
            // the user ids in left, right, center order: left 7, right absent, center 9 gives
            // "7null9", because a null id prints as "null".
            override fun onItemViewVisible(position: Int): Any? {
                val itemViewType = mAdapter?.getItemViewType(position) ?: return null
                if (itemViewType == 101) {
                    return null
                }
                val friendsLine = mAdapter?.data?.get(position) as FriendsLine? ?: return null
                //  当同一个RecyclerView中出现同一个数据多次的情况要注意 itemKey 统一性问题，最好Key的权重超过item承载数据的属性权重
                return "${friendsLine.itemLeft?.user?.simpleUser?.userId}${friendsLine.itemRight?.user?.simpleUser?.userId}${friendsLine.itemCenter?.user?.simpleUser?.userId}"
            }
        }, object : RVExposureEnhanceHelper.OnItemExposeListener {
            override fun onItemViewVisible(visibleHeight: Float, visibleWidth: Float, position: Int, key: Any?): Boolean {
                // A null key means the key fetcher skipped this row, so nothing is reported for
                // it.
                if (null == key) return true
                val itemViewType = mAdapter?.getItemViewType(position) ?: return true
                if (itemViewType == 101) {
                    return true
                }
                //上报曝光
                val friendsLine = mAdapter?.data?.get(position) as FriendsLine? ?: return true
                val itemLeft = friendsLine.itemLeft
                val itemCenter = friendsLine.itemCenter
                val itemRight = friendsLine.itemRight
                // Each slot is reported separately; report drops empty slots and any item whose
                // type is not 1002.
                report(itemLeft)
                report(itemCenter)
                report(itemRight)

                Logz.tag("FriendListExposureHelper").d("曝光 left:[${itemLeft?.user?.simpleUser?.name}] center:[${itemCenter?.user?.simpleUser?.name}] right:[${itemRight?.user?.simpleUser?.name}]")
                return true
            }
        })
    }

    fun onResumeCall() {
        // Both resume paths clear the recorded data before re-exposing; only the delay differs,
        // 300 ms here and 500 ms for a tab change.
        rvFriendList.postDelayed({
            rvExposureEnhanceHelper.resetRecordingData()
            rvExposureEnhanceHelper.reExposure()
        }, 300)
    }

    fun onResumeCallByChangeTab() {
        rvFriendList.postDelayed({
            rvExposureEnhanceHelper.resetRecordingData()
            rvExposureEnhanceHelper.reExposure()
        }, 500)
    }

    fun report(friendItem: FriendsItem?) {
        if (friendItem == null) {
            return
        }
        if (friendItem.type != 1002) {
            return
        }
        val userStatusBean = friendItem.user ?: return
        // page_business_content is 1 with neither mood nor wish, 2 with mood only, 3 with wish
        // only and 4 with both; for example, moodId 5 and wishId 0 gives 2.
        var page_business_content = 1
        if (userStatusBean.moodId != 0 || userStatusBean.wishId != 0){
            if (userStatusBean.moodId != 0 && userStatusBean.wishId == 0){
                page_business_content = 2
            }else if(userStatusBean.moodId == 0 && userStatusBean.wishId != 0){
                page_business_content = 3
            }else if(userStatusBean.moodId != 0 && userStatusBean.wishId != 0){
                page_business_content = 4
            }
        }
        // view_source is "offline" when the user is not online, "online" when online with roomId 0
        // or below, and otherwise subPartyType as text; for example, roomId 12 with subPartyType 3
        // gives "3".
        val mView_source_text = if (userStatusBean.getOnline()) (
                if (userStatusBean.roomId <= 0) {
                    "online"
                } else {
                    userStatusBean.subPartyType.toString()
                }) else "offline"
        // A missing userId is sent as the string "null", and business_num carries the item's own
        // index, not the adapter position.
        ZYUmsAgentUtil.onEvent("ElementExposure", "\$title", "通讯录页", "\$element_name", "好友",
                "page_type", "public", "page_business_type", "my_friends",
                "page_business_id", friendItem.user?.simpleUser?.userId.toString(),
                "element_business_content", page_business_content.toString(),
                "view_source", mView_source_text,
                "business_num", friendItem.index.toString(),
                true
        )
    }
}
