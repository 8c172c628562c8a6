/*
 * Shows the group side of a match search screen. It shares the activity-scoped MatchMainViewModel,
 * and sends each new search title both to a trending group list block and to a search-result group
 * list block. onActivityCreated registers that observer and then calls loadTrend on the fragment's
 * view. loadTrend builds each block once and only resets it to a new root on later views. A group
 * click in either block opens the group info screen with source "recommend" or "search", sends an
 * analytics event and hides the keyboard. Exit requests go to the optional IProvider.
 */
package com.dorvinia.squeak.live.match.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.fragments.BaseLazyFragment
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.DefaultPageView
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.utils.LiveTracker
import com.dorvinia.squeak.live.match.block.MatchGroupTrendingListBlock
import com.dorvinia.squeak.live.match.block.MatchSearchGroupListBlock
import com.dorvinia.squeak.live.match.viewmodel.MatchMainViewModel
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

class MatchSearchGroupFragment(val provider: IProvider? = null) :
    BaseLazyFragment() {
    /**
     * Null until loadTrend first runs, and kept after the view is destroyed so a later view reuses
     * the same block; the safe calls in the observer skip any block not yet built.
     */
    private var mMatchGroupTrendingListBlock: MatchGroupTrendingListBlock? = null
    private var mMatchSearchGroupListBlock: MatchSearchGroupListBlock? = null
    /**
     * Taken from the host activity's ViewModelProvider, so it is the same instance that every
     * other holder of that activity's MatchMainViewModel sees and updates.
     */
    var mViewModel: MatchMainViewModel? = null
    override fun onDefaultViewReady(defaultPage: DefaultPageView) {
        super.onDefaultViewReady(defaultPage)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mViewModel =
            ViewModelProvider(activity as FragmentActivity).get(MatchMainViewModel::class.java)
        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed and a
        // fresh one is added on the next onActivityCreated, which avoids piling up duplicate
        // observers.
        mViewModel?.mSearchTitleLiveData?.observe(viewLifecycleOwner, Observer<String?> {
            Logz.tag("cys").d("群组：收到搜索数据变化   $isResumed")
            mMatchGroupTrendingListBlock?.handleSearchTag(it)
            mMatchSearchGroupListBlock?.requestTags(it)
        })
        // loadTrend needs the inflated root; if onCreateView produced no view, neither block is
        // built or reset.
        view?.let {
            loadTrend(it)
        }
    }

    private fun loadTrend(sceneRoot: View) {
        // A block made for an earlier view is moved to the new root rather than rebuilt, which
        // keeps its state across view recreation.
        mMatchGroupTrendingListBlock?.let {
            it.reset(sceneRoot)
        } ?: run {
            mMatchGroupTrendingListBlock = MatchGroupTrendingListBlock(
                this, sceneRoot,
                object : MatchGroupTrendingListBlock.IProvider {
                    override fun onExitSearch() {
                        provider?.onExitSearch()
                    }

                    // position arrives as an Int but is logged as a string, so for example 3 is
                    // sent as "3"; the method returns true on every call after navigating.
                    override fun onClickTag(group: ZYGroupModelPtlbuf.Group, position: Int): Boolean {
                        NavActivityUtils.startGroupInfoActivity(context, group.groupId, "recommend", group.reportJson)
                        Logz.d("点击了群组列表item")
                        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_GROUPLIST_CLICK", "type", "group",
                                "communityName", group.groupName,
                                "communityId", group.groupId,
                                "reportJson", group.reportJson,
                                "position",position.toString(),
                                "source", "findPage")

                        hideSoftKeyboard()
                        return true
                    }
                })
        }

        mMatchSearchGroupListBlock?.let {
            it.reset(sceneRoot)
        } ?: run {
            mMatchSearchGroupListBlock = MatchSearchGroupListBlock(
                this, sceneRoot,
                object : MatchSearchGroupListBlock.IProvider {
                    override fun onExitSearch() {
                        provider?.onExitSearch()
                    }

                    // tips is the keyword passed with the click and may be null; it is logged as
                    // inputKeyword.
                    override fun onClickSearchTag(group: ZYGroupModelPtlbuf.Group, tips: String?): Boolean {
                        NavActivityUtils.startGroupInfoActivity(context, group.groupId, "search", group.reportJson)
                        Logz.d("点击了群组列表item")
                        ZYUmsAgentUtil.onEvent("EVENT_SEARCH_RESULT_CLICK", "source", "home",
                                "type", "group",
                                "inputKeyword", tips,
                                "communityName", group.groupName,
                                "communityId", group.groupId,
                                "reportJson", group.reportJson)
                        hideSoftKeyboard()
                        return true
                    }
                })
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflate(inflater, R.layout.fragment_match_search_group)
    }

    /**
     * Both blocks get the same flag, in the order search list then trending list.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        mMatchSearchGroupListBlock?.onVisibleChange(visible)
        mMatchGroupTrendingListBlock?.onVisibleChange(visible)
    }

    override fun onResume() {
        super.onResume()
        // Posts a tracker event on every resume, including returns from the group info screen
        // opened by a click.
        LiveTracker.postGroupListExplorer()
    }

    interface IProvider {
        fun onExitSearch()
    }

    companion object {
        /**
         * Wraps a plain lambda as an IProvider, so a caller only needs to say what happens on
         * exit.
         */
        @JvmStatic
        fun newInstance(exitSearchCallback: () -> Unit) = MatchSearchGroupFragment(object: IProvider{
            override fun onExitSearch() {
                exitSearchCallback.invoke()
            }
        })
    }
}
