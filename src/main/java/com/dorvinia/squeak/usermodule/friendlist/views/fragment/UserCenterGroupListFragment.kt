/*
 * Shows a user's groups as a paged list and opens a group chat when a row's child view is clicked.
 * Pages come from GroupListViewModel, and its success and failure results are applied to the
 * adapter and the refresh layout. Group rename and privacy events from the EventBus are only
 * recorded while they arrive, and onResume acts on them: a renamed group is replaced in place, and
 * a privacy change triggers a reload whose first result clears the old rows. onCreateView reads
 * the user id before onViewCreated builds the list and sends the first request.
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
import com.dorvinia.squeak.common.base.event.ModifyGroupEvent
import com.dorvinia.squeak.common.base.event.ModiyGroupPrivacyAfterEvent
import com.dorvinia.squeak.common.base.fragments.BaseFragment
import com.dorvinia.squeak.common.base.manager.friendlist.MyRoomGroupManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.friendlist.viewmodel.GroupListViewModel
import com.dorvinia.squeak.usermodule.friendlist.views.items.UserCenterGroupListItem
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf.Group
import kotlinx.android.synthetic.main.fragment_my_group_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserCenterGroupListFragment : BaseFragment() {

    /**
     * Filled from the activity intent extra, which is 0 when the extra is absent; it is null only
     * when there is no activity or intent, and then no request is sent.
     */
    private var mUserId: Long? = 0L
    private var mRootView: View? = null
    private var mListAdapter: BaseQuickAdapter<ZYGroupModelPtlbuf.Group, *>? = null
    private var mItemDelegate: LzItemDelegate<Group>? = null
    private lateinit var listViewModel: GroupListViewModel
    /**
     * 0 means no rename is pending; the event sets it and onResume uses it up.
     */
    private var mWaitingUpdateGroupId: Long = 0
    /**
     * Set by a privacy event; the next successful result empties the list before its data is
     * applied, and then resets this flag.
     */
    private var mNewData = false

    companion object {
        fun newInstance(): UserCenterGroupListFragment {
            return UserCenterGroupListFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyRoomGroupManager.clearCache()
        // Registration lasts from onCreate to onDestroy, so events that arrive while the fragment
        // is paused are still recorded for onResume.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_my_group_list, container, false)
        mUserId = activity?.intent?.getLongExtra("KEY_GROUPLIST_USER_ID", 0)
        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 修改了群名
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModifyGroupChange(modifyGroupEvent: ModifyGroupEvent) {
        // Only the latest id is kept, so after renames of groups 5 and then 9, only group 9 is
        // refreshed on resume.
        mWaitingUpdateGroupId = modifyGroupEvent.groupId
    }

    /**
     * 修改了群私密类型
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModifyGroupPrivateStatus(event: ModiyGroupPrivacyAfterEvent) {
        mNewData = true
    }

    override fun onResume() {
        super.onResume()
        //更新单个群信息
        if (mWaitingUpdateGroupId != 0L) {
            updateGroupInfo(mWaitingUpdateGroupId)
            // Reset so that the same group is not rebuilt on every later resume.
            mWaitingUpdateGroupId = 0L
        }
        if (mNewData){
            // The flag stays true until a result arrives, so each resume before that sends another
            // request.
            mUserId?.let { listViewModel.getListAtMore(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before onResume can read it, because onViewCreated runs earlier in the
        // lifecycle.
        listViewModel = ViewModelProviders.of(this).get(GroupListViewModel::class.java)
        initList()
        initListener()
        initViewModelObserve()
        mUserId?.let { listViewModel.getListAtMore(it) }
    }

    /**
     * 初始化列表
     */
    private fun initList() {
        rvGroupList.layoutManager = LinearLayoutManager(context)
        mItemDelegate = object : LzItemDelegate<Group>() {
            override fun onCreateItemModel(viewGroup: ViewGroup?, viewType: Int): BaseItemModel<Group> {
                return UserCenterGroupListItem(viewGroup!!, viewType)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The position indexes the adapter's data list, so rows must stay in the same
                // order as that list.
                val group = (mListAdapter?.data as MutableList<Group>)?.get(position)
                group?.let {
                    NavActivityUtils.startGroupChatActivity(activity, it.groupId, "SOURCE_MY_GROUP_CHATS")
                }
            }
        }
        mListAdapter = LzQuickAdapter(mItemDelegate)
        mListAdapter?.setOnItemChildClickListener(mItemDelegate)
        // The adapter's own paging stays off, and paging is driven by refreshLayout instead.
        mListAdapter?.setUpFetchEnable(false)
        mListAdapter?.setEnableLoadMore(false)
        mListAdapter?.setHeaderAndEmpty(false)
        rvGroupList.adapter = mListAdapter
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)

    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        // Turns load more back on after initList switched it off, because initListener runs after
        // initList.
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnLoadMoreListener {
            mUserId?.let { it1 -> listViewModel.getListAtMore(it1) }
        }
    }

    /**
     * viewModel返回结果
     */
    private fun initViewModelObserve() {
        listViewModel.listRefreshSuccess.observe(this, Observer { data ->
            //清空原数据
            if (mNewData){
                // Clearing happens even for a load-more result, so stale rows from before the
                // privacy change never mix with new ones.
                mListAdapter?.data?.clear()
                mListAdapter?.notifyDataSetChanged()
                mNewData = false
            }
            if (!data.isLoadMore) {
                // A first-page result replaces all rows with a copy of the groups, while later
                // pages are appended below.
                val list = ArrayList<Group>()
                list.addAll(data.groups)
                mListAdapter?.setNewData(list)
            } else {
                mListAdapter?.addData(data.groups)
                mListAdapter?.loadMoreComplete()
                refreshLayout.finishLoadMore()
            }
            // On the last page, both the adapter and refreshLayout are told there is no more data.
            if (data.isLastPag) {
                mListAdapter?.loadMoreEnd(true)
                refreshLayout.finishLoadMore()
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
            mListAdapter?.setEnableLoadMore(!data.isLastPag)
        })

        listViewModel.listRefreshFailed.observe(this, Observer {
            ShowUtils.toast(ResUtil.getString(R.string.network_fail))
            // After a failure, load more stays enabled so the same page can be requested again.
            mListAdapter?.loadMoreFail()
            mListAdapter?.setEnableLoadMore(true)
        })
    }

    fun updateGroupInfo(groupId: Long) {
        // Returns -1 when the group is not listed, and null only when there is no adapter; in both
        // cases nothing changes.
        val position = mListAdapter?.data?.indexOfFirst {
            return@indexOfFirst groupId == it.groupId
        }
        position?.let {
            if (position != -1) {
                // The old entry keeps its owner, because the IM service's group is converted using
                // it. For example, group 42 at index 3 is removed and its rebuilt version is
                // inserted back at index 3.
                val protoGroup = mListAdapter?.data?.get(position)
                //先移除
                mListAdapter?.data?.removeAt(position)
                //再添加
                mListAdapter?.data?.add(
                    position,
                    ModuleServiceUtil.IMService.module.getGroupInfo(groupId)
                        .covertToProtocol(protoGroup?.groupOwner)
                )
                mListAdapter?.notifyDataSetChanged()
            }
        }
    }
}
