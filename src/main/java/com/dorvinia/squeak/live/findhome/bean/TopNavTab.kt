/*
 * Builds the find page's top tab bar from a navigation JSON config, or a fixed three-tab layout
 * when no config exists. init parses the visible tab names, and buildTabList turns them into Tab
 * objects with their fragments. fixTabIndex then renumbers indices to match positions once some
 * tabs are hidden, and buildTopNavTab picks the selected index from the default tab name. Tab
 * index and title are mutable so these steps can rewrite them after creation.
 */
package com.dorvinia.squeak.live.findhome.bean

import androidx.fragment.app.Fragment
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.findhome.views.fragment.GroupListFragment
import com.dorvinia.squeak.live.match.view.fragment.MatchFragment
import com.dorvinia.squeak.live.roomlist.views.fragment.RoomListFragment
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject

/**
 * select holds the index value of the initially chosen tab.
 */
class TopNavTab(val select: Int = 0, val tabs: List<Tab> = emptyList()) {

    companion object {

        @JvmStatic
        fun init(): TopNavTab {
            return (NavTabPageManager.getNavConfig()?.let {
                val config = JSONObject(it)
                val defaultTab = config.optString("foundPageTabDefault", "Match")
                // Fall back to all tabs when the visible list is missing or empty
                val visibleList: JSONArray = config.optJSONArray("foundPageTabVisibleList")
                    ?.takeIf { array -> array.length() != 0 } ?: JSONArray().apply {
                    put("Group")
                    put("Room")
                    put("Match")
                }
                val tabs = buildTabList(visibleList)
                fixTabIndex(tabs)
                // This return leaves init directly, so the elvis fallback below runs only when
                // getNavConfig yields null.
                return buildTopNavTab(defaultTab, tabs)
            } ?: TopNavTab(
                select = 2,
                arrayListOf(
                    Tab(asString(R.string.群组tab), 0, GroupListFragment.newInstance(), PageType.Group),
                    Tab(asString(R.string.房间), 1, RoomListFragment.newInstance(), PageType.Room),
                    Tab(asString(R.string.匹配), 2, MatchFragment.newInstance(), PageType.Match)
                )
            ))
        }

        private fun buildTabList(tabArray: JSONArray): ArrayList<Tab> {
            val list = arrayListOf<Tab>()
            for (idx in 0 until tabArray.length()) {
                // Entries are matched by equality with exact strings, and unknown or non-string
                // entries are skipped.
                when(tabArray[idx]) {
                    "Group" -> {
                        list.add(Tab(asString(R.string.群组tab), 0, GroupListFragment.newInstance(), PageType.Group))
                    }
                    "Room" -> {
                        list.add(Tab(asString(R.string.房间), 1, RoomListFragment.newInstance(), PageType.Room))
                    }
                    "Match" -> {
                        list.add(Tab(asString(R.string.匹配), 2, MatchFragment.newInstance(), PageType.Match))
                    }
                }
            }
            // Sorting by preset index puts tabs in Group, Room, Match order whatever the JSON
            // order, so [Match, Group] becomes Group, Match.
            list.sortWith { o1: Tab, o2: Tab -> o1.index - o2.index }
            if (list.size == 1) {
                list[0].title = asString(R.string.发现页tab)
            }
            return list
        }

        private fun buildTopNavTab(defaultTab: String, tabs: ArrayList<Tab>): TopNavTab{
            val type = when(defaultTab) {
                "Room" -> PageType.Room
                "Group" -> PageType.Group
                "Match" -> PageType.Match
                else -> null
            }
            // A default that is unknown or not visible falls back to 0. For example, tabs Room,
            // Match with default Match select index 1 after renumbering.
            return TopNavTab(tabs.find { it.type == type }?.index ?: 0, tabs)
        }

        private fun findTab(type: PageType, list: ArrayList<Tab>): Tab? {
            return list.find { it.type == type }
        }


        /**
         * Renumbers indices to match list positions after sorting. [Room, Match] go from 1, 2 to
         * 0, 1, and [Group, Match] keeps Group at 0 and moves Match to 1. A lone Match or Room
         * becomes 0.
         */
        private fun fixTabIndex(tabs: ArrayList<Tab>) {
            val groupTab = findTab(PageType.Group, tabs)
            val roomTab = findTab(PageType.Room, tabs)
            val matchTab = findTab(PageType.Match, tabs)
            if (groupTab != null && roomTab != null && matchTab != null) {
                return
            } else if (groupTab == null && roomTab != null) {
                roomTab.index = 0
                matchTab?.index = 1
            } else if (roomTab == null && groupTab != null) {
                matchTab?.index = 1
            } else if (matchTab != null) {
                matchTab.index = 0
            } else if (roomTab != null) {
                roomTab.index = 0
            }
        }
    }

    class Tab(var title: String, var index: Int, val fragment: Fragment, val type: PageType)


    sealed class PageType {
        object Group: PageType()
        object Room: PageType()
        object Match: PageType()
    }

}
