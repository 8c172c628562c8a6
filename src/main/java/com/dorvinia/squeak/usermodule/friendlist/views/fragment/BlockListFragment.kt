/*
 * Shows the user's blocked list in a pull-to-refresh RecyclerView, and lets the user unblock
 * someone or open their profile. onViewCreated builds the list, observes BlockListViewModel and
 * then starts an automatic refresh. The refresh listener asks for page type 1, and each response
 * arrives through mBlockListLiveData in handleList, which replaces or appends adapter rows and
 * settles the refresh layout's state. Unblocking goes through a confirmation dialog to
 * requestRemoveBlock; a successful result updates BlackListManager and posts a RemoveBlockEvent,
 * which this fragment also receives to drop the row. EventBus registration spans onCreate to
 * onDestroy.
 */
package com.dorvinia.squeak.usermodule.friendlist.views.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.event.RemoveBlockEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.user.BlackListManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendlist.viewmodel.BlockListViewModel
import com.dorvinia.squeak.usermodule.friendlist.views.items.BlockListItem
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf

import kotlinx.android.synthetic.main.fragment_blocked_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BlockListFragment : BaseFragment() {

    companion object {
        fun newInstance(): BlockListFragment {
            return BlockListFragment()
        }
    }

    /**
     * Assigned in onViewCreated, so it must be set before initList, initViewModel or any
     * requestList call runs.
     */
    private lateinit var mBlockListViewModel: BlockListViewModel
    /**
     * Stays null until initList runs, so every use goes through a safe call.
     */
    private var mListAdapter: BaseQuickAdapter<ZYIMModelPtlbuf.blacklistUser, *>? = null
    /**
     * One object both creates the row models and handles taps on views inside a row.
     */
    private var mItemDelegate: LzItemDelegate<ZYIMModelPtlbuf.blacklistUser>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if a subscriber registers twice, so the check keeps a repeated onCreate
        // on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflate(inflater, R.layout.fragment_blocked_list)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the observers below and the requests share one view model
        // instance.
        mBlockListViewModel = ViewModelProviders.of(this).get(BlockListViewModel::class.java)
        initList()
        initViewModel()
        // autoRefresh fires the refresh listener, which calls requestList(true), so the listener
        // and the LiveData observers must already be in place.
        refreshLayout.autoRefresh()
    }

    private fun initList() {
        rvList.layoutManager = LinearLayoutManager(context)
        mItemDelegate = object : LzItemDelegate<ZYIMModelPtlbuf.blacklistUser>() {
            override fun onCreateItemModel(viewGroup: ViewGroup?, viewType: Int): BaseItemModel<ZYIMModelPtlbuf.blacklistUser> {
                return BlockListItem(viewGroup!!, viewType)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Taps at positions past the loaded data are ignored, so data[position] below
                // cannot index out of range.
                if (position >= mListAdapter?.data?.size!!) {
                    return
                }
                // Connectivity is checked here and again in the confirm callback, because it can
                // change while the dialog is open.
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                    ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                    return
                }
                if (view?.id == R.id.tvUnblock) {
                    mListAdapter?.let {
                        // The user is taken at tap time, so the dialog callback acts on that user
                        // even if the list changes before the user confirms.
                        val user = it.data[position]
                        com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil.onEvent("ViewScreen", "\$title", "取消拉黑弹窗", "page_type", "home_setting", "page_business_id", user.userId)
                        showPosiNaviDialog(ResUtil.getString(R.string.确定移出黑名单_460), "", ResUtil.getString(R.string.dialog_cancel), ResUtil.getString(R.string.确定)) {
                            if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                                ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                                return@showPosiNaviDialog
                            }
                            ZYUmsAgentUtil.onEvent("\$AppClick", "\$title", "取消拉黑弹窗", "\$element_name", "确认",
                                    "page_type", "home_setting", "element_business_id", user.userId)
                            // The row is not removed here; removal waits for a successful result
                            // on mRemoveBlockLiveData.
                            mBlockListViewModel.requestRemoveBlock(user.userId)
                        }
                    }
                } else if (view?.id == R.id.ivPortrait) {
                    mListAdapter?.let {
                        val user = it.data[position]
                        NavActivityUtils.startFriendCenterActivity(context, user.userId, 19)
                    }
                }
            }
        }
        // The delegate is also the child-click listener, so the onItemChildClick above receives
        // the taps on tvUnblock and ivPortrait.
        mListAdapter = LzQuickAdapter(mItemDelegate)
        mListAdapter?.onItemChildClickListener = mItemDelegate
        mListAdapter?.setUpFetchEnable(false)
        mListAdapter?.setEnableLoadMore(false)
        rvList.adapter = mListAdapter
        // Load-more starts disabled; handleList enables it only when a loaded page is not the last
        // one.
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            requestList(true)
        }
        // Fires only after handleList has enabled load-more, and requests page type 2.
        refreshLayout.setOnLoadMoreListener {
            requestList(false)
        }
    }

    private fun initViewModel() {
        mBlockListViewModel.mBlockListLiveData.observe(this, Observer {
            handleList(it)
        })
        mBlockListViewModel.mRemoveBlockLiveData.observe(this, Observer {
            // A failed removal is ignored here: no message is shown and the row stays.
            if (it.isSuccess) {
                BlackListManager.getInstance().removeBlackListUser(it.userId)
                // The posted event comes back to handleRemoveBlockEvent in this fragment, so the
                // row is removed there rather than here.
                EventBus.getDefault().post(RemoveBlockEvent(it.userId))
            }
        })
    }

    // fresh type 1 reloads the first page, 2 loads the next page
    private fun requestList(isRefresh: Boolean) {
        if (isRefresh) {
            mBlockListViewModel.requestBlockList(1)
        } else {
            mBlockListViewModel.requestBlockList(2)
        }
    }

    /**
     * Example: a type 1 page with 20 users and isLastPage false replaces the rows, enables
     * load-more and ends the refresh; a later type 2 page with isLastPage true appends its rows,
     * disables load-more and marks the list as having no more data.
     */
    private fun handleList(it: BlockListViewModel.BlockListResponseWrapper?) {
        if (it == null) return
        if (it.isSuccess) {
            refreshLayout.setEnableRefresh(true)
            refreshLayout.setEnableLoadMore(!it.isLastPage)
            if (it.freshType == 1) { // 第一页
                // The no-data view appears only when the adapter holds nothing; otherwise an empty
                // first page leaves the current rows unchanged.
                if (it.blockList.isNullOrEmpty()) {
                    if (mListAdapter?.data?.size == 0) {
                        showNoData()
                        refreshLayout.setEnableLoadMore(false)
                        refreshLayout.finishLoadMore()
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    resetEmpty()
                    mListAdapter?.setNewData(it.blockList)
                }
                refreshLayout.finishRefresh()
            } else {
                it.blockList?.let { blockList ->
                    mListAdapter?.addData(blockList)
                }
                refreshLayout.finishLoadMore()
            }
            if (it.isLastPage) {
                refreshLayout.finishLoadMore()
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        } else if (it.freshType == 1) {
            if (mListAdapter?.data.isNullOrEmpty()) {
                showError()
            } else {
                ShowUtils.toast(ResUtil.getString(R.string.network_fail))
            }
            refreshLayout.finishRefresh(0, false, false)
        } else {
            ShowUtils.toast(ResUtil.getString(R.string.network_fail))
            refreshLayout.finishLoadMore(0, false, false)
        }
    }

    /**
     * MAIN delivery means the adapter is changed on the UI thread, whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRemoveBlockEvent(event: RemoveBlockEvent?) {
        if (event != null) {
            handleRemove(event.userId)
        }
    }

    private fun handleRemove(userId: Long) {
        var needReloadNextPage = false
        // If the same userId appears more than once, only the last match is removed. The result is
        // -1 when the user is absent or the adapter is still null.
        val removeBlockIndex = mListAdapter?.data?.indexOfLast {
            it.userId == userId
        } ?: -1
        if (removeBlockIndex != -1) {
            mListAdapter?.remove(removeBlockIndex)
        }
        // Example: with one row left, removing it brings the size to 0, so page 1 is reloaded
        // instead of leaving an empty list in place.
        if (mListAdapter?.data?.size == 0) {
            needReloadNextPage = true
        }
        if (needReloadNextPage) {
            requestList(true)
        }
    }

    private fun resetEmpty() {
        // Clears any no-data or error view before new rows are shown.
        getDefaultView()?.hideAll()
    }

    private fun showError() {
        // The retry action reloads the first page, the same as pulling to refresh.
        getDefaultView()?.show(showRetry = true,
                icon = 2,
                tips = R.string.party_list_request_error_tip.asString(),
                retryText = R.string.live_item_party_list_empty_tab_refresh.asString()
        ) {
            requestList(true)
        }
    }

    private fun showNoData() {
        getDefaultView()?.show(showRetry = true,
                icon = 0,
                tips = R.string.template_load_empty_msg.asString())
    }

}
