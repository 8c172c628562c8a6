/*
 * Shows a paged list of groups where the user toggles selections and then shares the selected
 * groups. Selection state is not kept in the fragment but in MyRoomGroupManager. onViewCreated
 * builds the list, attaches the load-more listener and observes the view model, then asks for the
 * first page; each page either replaces or extends the adapter data. Every item tap changes the
 * selection and posts CheckFriendListEvent, which this same fragment receives on the main thread
 * to switch the share button and redraw rows. The fragment registers with EventBus in onCreate,
 * and onDestroy unregisters it and clears the selections.
 */
package com.dorvinia.squeak.usermodule.friendlist.views.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
import com.dorvinia.squeak.common.base.manager.friendlist.MyRoomGroupManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendlist.viewmodel.GroupListViewModel
import com.dorvinia.squeak.usermodule.friendlist.views.items.ShareGroupListItem
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf.Group
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_friend_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShareGroupListFragment : BaseFragment(), View.OnClickListener {
    private lateinit var listViewModel: GroupListViewModel
    /**
     * Null until initList runs, so toggleSelectAll and isSelectAll called before the view exists
     * touch no data.
     */
    private var mListAdapter: BaseQuickAdapter<Group, *>? = null
    /**
     * One object both builds the row models and handles their child clicks; it is passed to the
     * adapter for both roles.
     */
    private var mItemDelegate: LzItemDelegate<Group>? = null
    private var mRootView: View? = null

    companion object {
        fun newInstance(): ShareGroupListFragment {
            return ShareGroupListFragment()
        }
    }

    private fun initList() {
        rvFriendList.layoutManager = LinearLayoutManager(context)
        mItemDelegate = object : LzItemDelegate<Group>() {
            override fun onCreateItemModel(parent: ViewGroup?, viewType: Int): BaseItemModel<Group> {
                return ShareGroupListItem(parent!!, viewType)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                when (view?.id) {
                    R.id.item -> {
                        // Only Group items change selection, but the event below is posted for
                        // every click on R.id.item.
                        val group = adapter?.getItem(position)
                        if (group is Group) {
                            if (MyRoomGroupManager.isSelect(group)) {
                                MyRoomGroupManager.unSelect(group)
                            } else {
                                MyRoomGroupManager.select(group)
                            }
                        }
                        // This fragment is registered on EventBus, so the post comes back to
                        // handleCheckFriendListResult, which refreshes the button and the rows.
                        EventBus.getDefault().post(CheckFriendListEvent())
                    }
                }
            }
        }
        mListAdapter = LzQuickAdapter(mItemDelegate!!)
        mListAdapter?.setOnItemChildClickListener(mItemDelegate)
        mListAdapter?.setUpFetchEnable(false)
        mListAdapter?.setEnableLoadMore(false)
        mListAdapter?.setHeaderAndEmpty(false)
        mListAdapter?.addFooterView(LayoutInflater.from(context).inflate(R.layout.layout_friend_list_bottom, null))
        rvFriendList.adapter = mListAdapter
        // Pull-to-refresh stays off for good, while load-more is switched back on by initListener,
        // which must run after this method.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
    }

    private fun initListener() {
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnLoadMoreListener {
            // The next page comes back through listRefreshSuccess with isLoadMore set, and it is
            // appended there.
            listViewModel.getListAtMore()
        }
    }

    private fun initViewModelObserve() {
        listViewModel.listRefreshSuccess.observe(this) {
            dismissProgressDialog()
            if (!it.isLoadMore) {
                // The first page is copied into a fresh ArrayList so the adapter owns a list
                // separate from the event's groups.
                val list = ArrayList<Group>()
                list.addAll(it.groups)
                mListAdapter?.setNewData(list)
                updateShareText()
            } else {
                mListAdapter?.addData(it.groups)
                mListAdapter?.loadMoreComplete()
                refreshLayout.finishLoadMore()
                updateShareText()
            }
            // On the last page, load-more is ended on both the adapter and the refresh layout, so
            // no further page is requested.
            if (it.isLastPag) {
                mListAdapter?.loadMoreEnd(true)
                refreshLayout.finishLoadMore()
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
            mListAdapter?.setEnableLoadMore(!it.isLastPag)
        }
        // On failure the adapter's load-more is switched back on, so the user can try loading
        // again.
        listViewModel.listRefreshFailed.observe(this){
            dismissProgressDialog()
            ShowUtils.toast(ResUtil.getString(R.string.network_fail))
            mListAdapter?.loadMoreFail()
            mListAdapter?.setEnableLoadMore(true)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCheckFriendListResult(event: CheckFriendListEvent?) {
        // With no selection, the click listener is removed as well as the button being greyed, so
        // taps on it do nothing.
        if (MyRoomGroupManager.selectCount() > 0) {
            tvShare.setOnClickListener(this)
            tvShare.setDisable(false)
        } else {
            tvShare.setOnClickListener(null)
            tvShare.setDisable(true)
        }
        updateShareText()
        // Every row is redrawn because any row's selected state may have changed.
        mListAdapter?.notifyDataSetChanged()
    }

    private fun updateShareText() {
    }

    /**
     * With true, each group in the adapter's data that is not already selected gets selected. With
     * false, clearSelectedFriend is called once for each item, so an empty list clears nothing and
     * only redraws.
     */
    fun toggleSelectAll(isSelectAll: Boolean) {
        mListAdapter?.let {
            val friendInfoList = it.data
            for (data in friendInfoList) {
                if (isSelectAll) {
                    if (!MyRoomGroupManager.isSelect(data)) {
                        MyRoomGroupManager.select(data)
                    }
                    updateShareText()
                } else {
                    MyRoomGroupManager.clearSelectedFriend()
                }
            }
            it.notifyDataSetChanged()
        }
    }

    /**
     * Returns false at the first unselected group; it returns true for an empty list or when the
     * adapter has not been built yet.
     */
    fun isSelectAll(): Boolean {
        mListAdapter?.let {
            val friendInfoList = it.data
            for (data in friendInfoList) {
                if (!MyRoomGroupManager.isSelect(data)) {
                    return false
                }
            }
        }
        return true
    }

    override
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvShare -> {
                // A repeated tap within the debounce window is dropped, so the share runs only
                // once.
                if (ButtonUtils.isFastDoubleClick(-1, 600)) {
                    return
                }
                // The share is refused while offline, and the selections are kept so the user can
                // retry.
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    return
                }
                if (MyRoomGroupManager.selectCount() > 0) {//有选择分享的人
                    // After sharing, the host activity finishes, and this fragment's onDestroy
                    // then clears the selections.
                    MyRoomGroupManager.shareSelectedGroup()
                    ShowUtils.toast(ResUtil.getString(R.string.分享成功))
                    activity?.finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard keeps a re-created fragment from registering twice, which EventBus would
        // reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_friend_list, container, false)
        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Selections live in a shared manager, so they are cleared here so that they do not carry
        // into the next screen using it.
        MyRoomGroupManager.clearSelectedFriend()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listViewModel = ViewModelProviders.of(this).get(GroupListViewModel::class.java)
        initList()
        initListener()
        initViewModelObserve()
        // The first page is requested only after the observers are attached, so its result is
        // received and shown.
        listViewModel.getListAtFirst()
    }
}
