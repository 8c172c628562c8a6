/*
 * Shows a selectable list of friends and shares the ones the user picked. Once the view exists,
 * onViewCreated gets the ViewModel, sets up the adapter and load-more, attaches the success and
 * failure observers, and then requests the first page. Later pages come from the refresh layout's
 * load-more callback and are appended to the list. Selection state lives in the friend manager
 * from FriendManagerFactory, not in the adapter, so the select-all checks, the share button and
 * the share action all ask that manager. The selection is cleared in onDestroy, and
 * CheckFriendListEvent messages re-check whether sharing is allowed.
 */
package com.dorvinia.squeak.usermodule.friendlist.views.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.event.CheckFriendListEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.friendlist.FriendManagerFactory
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendlist.viewmodel.FriendListViewModel
import com.dorvinia.squeak.usermodule.friendlist.views.items.FriendListItem
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf

import kotlinx.android.synthetic.main.fragment_friend_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FriendListFragment : BaseFragment(), View.OnClickListener {
    companion object {
        fun newInstance(): FriendListFragment {
            return FriendListFragment()
        }
    }

    /**
     * Holds the layout inflated in onCreateView, which is also the fragment's returned view.
     */
    private var mRootView: View? = null

    /**
     * Assigned in onViewCreated before initList and the observers run, so any earlier access
     * throws.
     */
    private lateinit var friendListViewModel: FriendListViewModel

    private var mItemDelegate: LzItemDelegate<ZYComuserModelPtlbuf.user>? = null

    private var mListAdapter: BaseQuickAdapter<ZYComuserModelPtlbuf.user, *>? = null

    private fun initList() {
        rvFriendList.layoutManager = LinearLayoutManager(context)
        mItemDelegate = object : LzItemDelegate<ZYComuserModelPtlbuf.user>() {
            override fun onCreateItemModel(viewGroup: ViewGroup?, viewType: Int): BaseItemModel<ZYComuserModelPtlbuf.user> {
                // The non-null assertion throws if the adapter ever passes a null parent.
                return FriendListItem(viewGroup!!, viewType)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Tapping an item child flips its selection checkbox
                view?.findViewById<CheckBox>(R.id.cbSelect)?.let { it.isChecked = !it.isChecked }
            }
        }

        mListAdapter = LzQuickAdapter(mItemDelegate)
        mListAdapter?.setOnItemChildClickListener(mItemDelegate)
        // The adapter's own up-fetch and load-more stay off because paging is driven by
        // refreshLayout instead.
        mListAdapter?.setUpFetchEnable(false)
        mListAdapter?.setEnableLoadMore(false)
        mListAdapter?.setHeaderAndEmpty(false)
        mListAdapter?.addFooterView(LayoutInflater.from(context).inflate(R.layout.layout_friend_list_bottom, null))
        rvFriendList.adapter = mListAdapter
        // Both gestures start disabled here, and initListener, called right after, turns load-more
        // back on, so only pulling up to load more ever works.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
    }

    private fun initListener() {
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnLoadMoreListener {
            // Each pull asks for the next page, and the result comes back through
            // friendListRefreshSuccess with isLoadMore set.
            friendListViewModel.getFriendListAtMore()
        }

    }

    private fun initViewModelObserve() {
        friendListViewModel.friendListRefreshSuccess.observe(this, Observer {
            // For the first page, the users are copied into a new mutable list so the adapter
            // replaces any old rows and can append to that list later with addData.
            if (!it.isLoadMore) {
                val dataList = mutableListOf<ZYComuserModelPtlbuf.user>()
                dataList.addAll(it.users)
                mListAdapter?.setNewData(dataList)
                updateShareText()
            } else {
                mListAdapter?.addData(it.users)
                mListAdapter?.loadMoreComplete()
                refreshLayout.finishLoadMore()
                updateShareText()
            }

            // On the last page, both the adapter and the layout are told there is no more data,
            // which stops further pull requests.
            if (it.isLastPag) {
                mListAdapter?.loadMoreEnd(true)
                refreshLayout.finishLoadMore()
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
            // For example, isLastPag false leaves the adapter's load-more enabled, and true
            // disables it.
            mListAdapter?.setEnableLoadMore(!it.isLastPag)
        })


        // A failed request shows a network toast, marks load-more as failed and re-enables it so
        // the user can retry.
        friendListViewModel.friendListRefreshFailed.observe(this, Observer {
            ShowUtils.toast(ResUtil.getString(R.string.network_fail))
            mListAdapter?.loadMoreFail()
            mListAdapter?.setEnableLoadMore(true)
        })

    }

    /**
     * Runs on the main thread because it changes views. With no selection the click listener is
     * removed as well as the button being disabled, so a tap does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCheckFriendListResult(event: CheckFriendListEvent?) {
        if (FriendManagerFactory.getSingleFriendManager().selectCount() > 0) {
            tvShare.setOnClickListener(this)
            tvShare.setDisable(false)

        } else {
            tvShare.setOnClickListener(null)
            tvShare.setDisable(true)
        }
        updateShareText()
    }

    private fun updateShareText() {
    }

    /**
     * Stops at the first row the manager does not report as selected. With no adapter or an empty
     * list the loop never runs, so the result is true.
     */
    fun isSelectAll(): Boolean {
        var isAllChecked: Boolean = true
        mListAdapter?.let {
            for (item in it.data) {
                if (!FriendManagerFactory.getSingleFriendManager().isSelect(item)) {
                    isAllChecked = false
                    break
                }
            }
        }
        return isAllChecked
    }

    /**
     * When true, it selects only rows that are not yet selected. When false, it calls
     * clearSelectedFriend once per row, and with an empty list nothing is cleared. Rows are
     * redrawn afterwards so their checkboxes match the manager.
     */
    fun toggleSelectAll(isSelectAll: Boolean) {
        mListAdapter?.let {
            for (item in it.data) {
                if (isSelectAll) {
                    if (!FriendManagerFactory.getSingleFriendManager().isSelect(item)) {
                        FriendManagerFactory.getSingleFriendManager().select(item)
                    }
                    updateShareText()
                } else {
                    FriendManagerFactory.getSingleFriendManager().clearSelectedFriend()
                }
            }
            it.notifyDataSetChanged()
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvShare -> {
                // Repeated taps inside the 600 ms window are ignored. Each early return still
                // reports the click to the analytics helper, just as the final line does.
                if (ButtonUtils.isFastDoubleClick(-1, 600L)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }

                // Sharing only happens when at least one friend is selected. It then shows a toast
                // and closes the hosting activity.
                if (FriendManagerFactory.getSingleFriendManager().selectCount() > 0) {
                    FriendManagerFactory.getSingleFriendManager().shareSelectedFriend()
                    ShowUtils.toast(ResUtil.getString(R.string.分享成功))
                    activity?.run {
                        this.finish()
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_friend_list, container, false)

        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // The selection lives in the manager, not the fragment, so it is cleared here to keep it
        // from carrying over past this screen.
        FriendManagerFactory.getSingleFriendManager().clearSelectedFriend()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same ViewModel is returned for as long as the fragment
        // lives.
        friendListViewModel = ViewModelProviders.of(this).get(FriendListViewModel::class.java)
        initList()
        initListener()
        initViewModelObserve()
        // The first page is requested only after the adapter and observers are in place to receive
        // it.
        friendListViewModel.getFriendListAtFirst()
    }


}
