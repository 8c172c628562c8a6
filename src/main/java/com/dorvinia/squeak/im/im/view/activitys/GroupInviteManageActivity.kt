/*
 * Shows a paged list of group notifications that the user can accept, with pull-to-refresh and
 * load-more both routed through GroupInviteManageViewModel. onCreate attaches the view model
 * observers before building the views, starts an auto refresh after 100 ms and posts
 * ClearGroupNotificationsEvent for targetId. Each list result comes back as a FreshStructure and
 * is applied by loadRefreshStructure. Tapping accept calls one of two view model requests
 * depending on the notification type. A successful accept, or a GroupManageRecordUpdateEvent from
 * EventBus, marks the matching record with status 1 in the adapter.
 */
package com.dorvinia.squeak.im.im.view.activitys

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zentezo.im5.sdk.conversation.IM5ConversationType
import com.luojilab.router.facade.annotation.RouteNode
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.FreshType
import com.dorvinia.squeak.common.base.event.ClearGroupNotificationsEvent
import com.dorvinia.squeak.common.base.event.GroupManageRecordUpdateEvent
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.RYMessageUtil
import com.dorvinia.squeak.im.im.view.items.GroupInviteManageItem
import com.dorvinia.squeak.im.im.view.viewmodel.GroupInviteManageViewModel
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf.groupNotification
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 公会邀请管理页
 */
@RouteNode(path = "/GroupInviteManageActivity")
class GroupInviteManageActivity : BaseActivity() {

    /**
     * 数据类
     */
    class FreshStructure<T>(
        var list: List<T>? = null,
        @FreshType var freshType: Int? = 1,
        var isLastPage: Boolean = false
    )

    /**
     * viewModel实例
     */
    private var mGroupInviteManageViewModel: GroupInviteManageViewModel? = null

    /**
     * Used both for the ClearGroupNotificationsEvent posted in onCreate and for leaving the
     * private IM conversation in onStop, so both act on the same id.
     */
    private var targetId: String = "1614163187007"

    /**
     * 适配器
     */
    private var mListAdapter: LzQuickAdapter<groupNotification>? = null

    /**
     * 滑动距离
     */
    private var mScrollDy: Int = 0

    /**
     * 适配器item
     */
    private var mItemDelegate: LzItemDelegate<groupNotification>? = null

    private var title: String = ""

    /**
     * 初始化view
     */
    private fun initView() {
        StatusBarUtil.compatStatusBar(this, findViewById<ConstraintLayout>(R.id.clContent))
        findViewById<CommonHeaderView>(R.id.headerView).backAction = {
            finish()
        }
        // Pull-to-refresh requests fresh type 1, which loadRefreshStructure treats as replacing
        // the list; load-more requests type 2, which appends to it.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            requestGroupNotificationInfoList(1)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            requestGroupNotificationInfoList(2)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        //item代理类
        mItemDelegate = object : LzItemDelegate<groupNotification>() {
            override fun onCreateItemModel(
                viewGroup: ViewGroup?,
                viewType: Int
            ): BaseItemModel<groupNotification> {
                return GroupInviteManageItem(viewGroup, viewType)
            }

            // Only taps on tvAccept are handled; position indexes the adapter data, and the
            // handler returns early if the adapter or its data is null.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                //点击事件
                if (view!!.id == R.id.tvAccept){
                    //同意
                    val groupNotification = mListAdapter?.data?.get(position) ?: return
                    // Type 1 is handled as an application to join and type 2 as an invitation; any
                    // other type is ignored.
                    when(groupNotification.type){
                        // businessType is "public" when the group's privacyStatus is 1 and
                        // "private" otherwise; it is sent with the click event and passed to
                        // requestConsentEntryGroup.
                        1 ->{
                            //申请
                            val businessType = if(groupNotification?.getGroup()?.privacyStatus == 1) "public" else "private"
                            ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK", "communityId",
                                groupNotification.getGroup()?.groupId ?: 0L, "userType","owner", "toUserId",
                                groupNotification?.getUser()?.userId ?: 0L, "businessType", businessType, "actionType", "acceptedRequest"
                            )
                            // Missing group or user ids are sent as 0; the result comes back
                            // through mAcceptRecordLiveData.
                            mGroupInviteManageViewModel?.requestConsentEntryGroup(groupNotification?.getGroup()?.groupId ?: 0,
                                groupNotification?.getUser()?.userId ?: 0, groupNotification.recordId, businessType)
                        }
                        2 ->{
                            //邀请
                            ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK", "communityId",
                                groupNotification?.getGroup()?.groupId ?: 0L, "userType","visiter", "toUserId",
                                groupNotification?.getUser()?.userId ?: 0L, "actionType", "acceptedInvitation"
                            )
                            // Unlike type 1, no businessType is reported or sent when accepting an
                            // invitation.
                            mGroupInviteManageViewModel?.requestAcceptTheGroup(groupNotification?.getGroup()?.groupId ?: 0,
                                groupNotification?.getUser()?.userId ?: 0, groupNotification.recordId)
                        }
                    }

                }
            }
        }

        // The same delegate builds each row and receives child clicks, so the accept handling
        // above runs for taps inside rows; up-fetch is turned off.
        mListAdapter = LzQuickAdapter(mItemDelegate!!).apply {
            setOnItemChildClickListener(mItemDelegate!!)
            setUpFetchEnable(false)
            setHeaderAndEmpty(true)
        }
        findViewById<RecyclerView>(R.id.rvPartyList).run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = mListAdapter
        }
    }

    /**
     * 初始化viewModel
     */
    private fun initViewModel() {
        // Observers are bound to this activity's lifecycle, and initViewModel runs before initView
        // so nothing is missed once refreshing starts.
        mGroupInviteManageViewModel = ViewModelProvider(this).get(GroupInviteManageViewModel::class.java)
        mGroupInviteManageViewModel?.mRequestFriendListLiveData?.observe(this) {
            loadRefreshStructure(it)
        }
        mGroupInviteManageViewModel?.showLoadingLiveData?.observe(this) {
            if (it) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }
        }
        mGroupInviteManageViewModel?.mShowToastLiveData?.observe(this) {
            ShowUtils.toast(it)
        }
        // rcode 0 marks the record as accepted locally; rcode 100 opens the question screen for
        // that group and record instead; any other code does nothing here.
        mGroupInviteManageViewModel?.mAcceptRecordLiveData?.observe(this) {
            if (it.rcode == 0) {
                updateRecordIdStatus(it.recordId)
            } else if (it.rcode == 100) {
                NavActivityUtils.startAnswerGroupQuestionActivity(this, it.groupId, it.recordId)
            }
        }
    }

    /**
     * 更新ui
     */
    private fun loadRefreshStructure(structure: FreshStructure<groupNotification>) {
        val list = structure.list
        // freshType 1 replaces the list and 2 appends to it; any other value, including null,
        // changes no data but still runs the paging calls below.
        when (structure.freshType) {
            1 -> {
                // An empty or null refresh clears the rows and shows the empty state, whose retry
                // button calls autoRefresh and so goes back through the refresh listener.
                if (list.isNullOrEmpty()) {
                    //刷新数据为空，显示空状态
                    mListAdapter?.data?.clear()
                    mListAdapter?.notifyDataSetChanged()
                    defaultView?.show(
                        icon = 2,
                        title = R.string.提示刷新_4150.asString(),
                        buttonText = R.string.重试_4150.asString(),
                        buttonCallback = {
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
                        }
                    )
                } else {
                    mListAdapter?.replaceData(list)
                    defaultView?.hideAll()
                }


            }
            2 -> {
                // An empty page appends nothing but still ends the load-more animation.
                if (!list.isNullOrEmpty()) {
                    mListAdapter?.addData(list)
                }
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
        // Checked for both fresh types, so a final page returned by a refresh also stops further
        // load-more.
        if (structure.isLastPage) {
            //最后一页，不再加载更多
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
        }
        // Runs for every result, so the refresh indicator is stopped even after a load-more.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    private fun requestGroupNotificationInfoList(@FreshType type: Int) {
        mGroupInviteManageViewModel?.requestGroupNotificationList(type)
    }

    /**
     * 修改本地数据状态
     */
    private fun updateRecordIdStatus(recordId: Long) {
        // Finds the first row whose recordId matches, rebuilds it through toBuilder with
        // recordStatus 1 and writes it back at the same index. No match leaves the list unchanged.
        // Example: rows with recordIds [5, 9, 12] and recordId 9 replace only index 1.
        if (mListAdapter != null) {
            val size = mListAdapter?.data?.size ?: 0
            var temNotification: groupNotification? = null
            var index: Int? = null
            for (i in 0 until size) {
                val notification = mListAdapter?.data?.get(i)
                if (notification!!.recordId == recordId) {
                    val builder = notification.toBuilder()
                    temNotification = builder.setRecordStatus(1).build()
                    index = i
                    break
                }
            }
            // index is only set together with temNotification, so temNotification is non-null
            // here.
            if (index != null) {
                mListAdapter?.data?.set(index, temNotification!!)
                mListAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_group_invite_manage)
        initViewModel()
        initView()
        //Http请求 + 接口删除特定推送消息
        ApplicationUtils.mMainHandler.postDelayed({
            // Runs 100 ms later on the main handler; autoRefresh triggers the refresh listener set
            // in initView, which requests type 1.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoRefresh()
        }, 100)
        // Registration is guarded so the activity is not registered twice; onDestroy unregisters
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        EventBus.getDefault().post(ClearGroupNotificationsEvent(targetId, true))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the adapter is updated directly; a null event falls back to
     * recordId 0, which only changes a row whose recordId is 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventGroupManageRecordUpdate(groupManageRecordUpdateEvent: GroupManageRecordUpdateEvent?) {
        updateRecordIdStatus(groupManageRecordUpdateEvent?.recordId ?: 0)
    }

    override fun onResume() {
        super.onResume()
        // Reports a page exposure on every resume, not only the first showing.
        ZYUmsAgentUtil.onEvent("EVENT_GROUP_PAGE_EXPOSURE", "page", "groupManageMessage")
    }

    override fun onStop() {
        // Leaves the private conversation for targetId whenever the activity stops, including when
        // it only goes to the background.
        super.onStop()
        //退出IM对话
        RYMessageUtil.leaveConversation(IM5ConversationType.PRIVATE, targetId)
    }
}
