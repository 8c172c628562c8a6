/*
 * Shows voice match tags in a two-column grid. The tags come from a view model shared across the
 * activity. Whether the list shows depends on a server config flag and on the current search tag.
 * Construction and reset both run initTagList and then checkRequestTags. The first binds the
 * RecyclerView, adapter and exposure helper to the current containerView. The second requests tags
 * and fills the adapter. handleSearchTag records the search tag in mTag, which the request
 * callback reads before showing the list. Taps go to IProvider, and drags hide the soft keyboard.
 */
package com.dorvinia.squeak.live.match.block

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.ptr.PtrFrameLayout
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.cobubs.RecyclerViewExposeHelperPlus
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.match.viewmodel.MatchOnlineViewModel
import com.dorvinia.squeak.live.myroom.item.MatchTagListItem
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf.VoiceMatchTag

import kotlinx.android.extensions.LayoutContainer

/**
 * @description 组队页 - 标签列表
 */
class MatchTagListBlock2(
        val fragment: BaseFragment,
        override var containerView: View?,
        val provider: IProvider) : BaseBlock(fragment), LayoutContainer {
    private var mAdapter: LzQuickAdapter<VoiceMatchTag>? = null

    private var mOnlineViewModel: MatchOnlineViewModel? = null
    private var mRecyclerViewExposeHelperPlus: RecyclerViewExposeHelperPlus? = null
    /**
     * Last search tag from handleSearchTag; while it is non-empty, a finished tag request leaves
     * the list's visibility alone.
     */
    private var mTag: String? = null

    init {
        // Scoped to the activity, so every block and fragment in that activity gets this same view
        // model instance.
        mOnlineViewModel = ViewModelProvider(fragment.activity as FragmentActivity).get(MatchOnlineViewModel::class.java)

        // Must run first: the request callback fills mAdapter and starts the exposure helper that
        // this call creates.
        initTagList()
        checkRequestTags()
    }

    private fun checkRequestTags() {
        if (!isCheckEnable()) {
            // INVISIBLE keeps the list's layout space but shows nothing, and no request is sent.
            containerView!!.findViewById<RecyclerView>(R.id.rvTagList).visibility = View.INVISIBLE
            return
        }

        mOnlineViewModel?.sendRequestGetOnlineVoiceTags(1) {
            // A null response or a null or empty tag list collapses the list with GONE, and the
            // adapter keeps its old data.
            if (it?.voiceMatchTagsList == null || it.voiceMatchTagsList.isNullOrEmpty()) {
                containerView!!.findViewById<RecyclerView>(R.id.rvTagList).visibility = View.GONE
                Logz.d("标签信息:为空！")
                return@sendRequestGetOnlineVoiceTags
            }

            mAdapter?.setNewData(it.voiceMatchTagsList)
            // With a search tag active, the list stays as handleSearchTag left it even though the
            // adapter now holds data.
            if (mTag.isNullOrEmpty()) {
                containerView!!.findViewById<RecyclerView?>(R.id.rvTagList)?.visibility = View.VISIBLE
            }
            Logz.d("标签信息:voiceMatchTagsList size= ${it.voiceMatchTagsList.size}")
            if (mRecyclerViewExposeHelperPlus == null) return@sendRequestGetOnlineVoiceTags
            // Runs after setNewData so that exposure positions match the loaded items.
            mRecyclerViewExposeHelperPlus?.initExposure(containerView!!.findViewById(R.id.rvTagList))
        }
    }

    /**
     * 是否显示列表
     */
    private fun isCheckEnable(): Boolean {
        // True only when the config exists and its isShowMoreButton flag is set.
        return SyncServerInfoManager.getInstance().syncServerInfo.randomPartyConfig != null
                && SyncServerInfoManager.getInstance().syncServerInfo.randomPartyConfig.isShowMoreButton
    }

    fun handleSearchTag(tag: String?) {
        mTag = tag
        Logz.d("handleSearchTag $tag")
        // For example, tag "" with the config enabled gives VISIBLE, while tag "abc", or any tag
        // with the config disabled, gives GONE.
        if (TextUtils.isEmpty(tag) && isCheckEnable()) {
            containerView!!.findViewById<RecyclerView>(R.id.rvTagList).visibility = View.VISIBLE
        } else {
            containerView!!.findViewById<RecyclerView>(R.id.rvTagList).visibility = View.GONE
        }
    }

    fun initTagList() {

        fragment?.activity?.let {
            Logz.d("initTagList")
            // Starts hidden until checkRequestTags either shows it or collapses it.
            containerView!!.findViewById<RecyclerView?>(R.id.rvTagList)?.visibility = View.INVISIBLE
            containerView!!.findViewById<RecyclerView?>(R.id.rvTagList)?.layoutManager = GridLayoutManager(it, GRID_LAYOUT_MANAGER_ROW)
            // 8dp converted to pixels, used as the gap that SpacesItemDecoration adds to the left
            // of right-column items.
            containerView!!.findViewById<RecyclerView?>(R.id.rvTagList)?.addItemDecoration(SpacesItemDecoration(ViewUtils.dipToPx(it, 8F)))
            containerView!!.findViewById<RecyclerView?>(R.id.rvTagList)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Fires once when a drag begins, not on each scroll frame.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_TAGLIST_SLIDE_CLICK")
                        fragment.hideSoftKeyboard()
                    }
                }
            })
            mAdapter = LzQuickAdapter<VoiceMatchTag>(object : LzItemDelegate<VoiceMatchTag>() {
                override fun onCreateItemModel(viewGroup: ViewGroup, viewType: Int): BaseItemModel<VoiceMatchTag> {
                    // The click's second argument is ignored.
                    return MatchTagListItem(viewGroup, viewType) { tag, _ ->
                        if (provider.onClickTag(tag)) {
                            // The click event is logged only when the provider reports the tap as
                            // handled.
                            ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_TAGLIST_CLICK", "tag", tag.title,
                                    "tagId", tag.voiceMatchTagId, "source", "search_recmd", "tagType", tag.keyWord?.source, true)
                        }
                    }
                }

                // Returning false turns off pull-to-refresh for this list.
                override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                    return false
                }
            })
            // All tags come from one request, so paging is turned off.
            mAdapter?.setEnableLoadMore(false)
            containerView!!.findViewById<RecyclerView?>(R.id.rvTagList)?.adapter = mAdapter
        }

        mRecyclerViewExposeHelperPlus = RecyclerViewExposeHelperPlus()
        // Guards the position against the adapter's current data size, so stale positions from a
        // replaced list log nothing.
        mRecyclerViewExposeHelperPlus?.registerRecyclerView(containerView!!.findViewById<RecyclerView?>(R.id.rvTagList)) { position ->
            if (position < mAdapter?.data?.size!!) {
                val tag = mAdapter?.data?.get(position)
                ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_TAGLIST_EXPOSURE", "tag", tag?.title,
                        "tagId", tag?.voiceMatchTagId, "source", "search_recmd", "tagType", tag?.keyWord?.source, true)
            }
        }
    }

    /**
     * Rebinds to a new container and then rebuilds the adapter, decoration, listeners and exposure
     * helper on it before requesting tags again.
     */
    fun reset(containerView: View?) {
        Logz.d("reset")
        this.containerView = containerView
        initTagList()
        checkRequestTags()
    }


    interface IProvider {
        /**
         * Returns true when the tap was handled, which triggers the click event.
         */
        fun onClickTag(keyword: VoiceMatchTag): Boolean
    }

    class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        /**
         * With two columns, odd positions sit in the right column; for example, position 3 gets
         * left = space and position 2 gets no offset.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            //右列的 item 左侧留出间距
            if (parent.getChildPosition(view) % 2 != 0) {
                outRect.left = space
            }
        }
    }

    companion object {
        /**
         * Used as the grid's span count, which gives two columns.
         */
        private const val GRID_LAYOUT_MANAGER_ROW = 2
    }

}
