/*
 * Shows one paged list of PotentialFriend entries: incoming friend requests when mActionType is 0,
 * or people the user may know when it is 1, as chosen by intent extras. onCreate reads the extras,
 * registers the view model observers, builds the views and then starts a refresh. Refresh and
 * load-more go through requestFriendRequestInfoList with fresh type 1 or 2. The ContactViewModel
 * answers through LiveData into loadRefreshStructure, which replaces or appends adapter data and
 * closes the refresh states. Add-button clicks and user-update events change rows in place, and
 * visible rows and page views are reported to UserTracker and ZYUmsAgentUtil.
 */
package com.dorvinia.squeak.usermodule.contact.view.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luojilab.router.facade.annotation.RouteNode
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.FreshType
import com.dorvinia.squeak.common.base.event.RefreshFindFriendListEvent
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.module.user.FriendCenterActivityIntent
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.RVExposureEnhanceHelper
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.DefaultPageView
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.utils.UserTracker
import com.dorvinia.squeak.usermodule.contact.bean.FreshStructure
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser
import com.dorvinia.squeak.usermodule.contact.bean.PotentialFriend
import com.dorvinia.squeak.usermodule.contact.help.ViewModelCreatorProvider
import com.dorvinia.squeak.usermodule.contact.model.item.ContactRequestItemModel
import com.dorvinia.squeak.usermodule.contact.viewmodel.ContactViewModel
import com.dorvinia.squeak.usermodule.friendpage.recommend.RecommendFriendViewModel
import com.dorvinia.squeak.usermodule.friendpage.recommend.showdetail.ContactMightKnowItem

import org.greenrobot.eventbus.EventBus

/**
 * Reached through the router at this path; callers pass KEY_ACTION_TYPE, KEY_SOURCE and
 * KEY_PERFORMACE_ID as intent extras.
 */
@RouteNode(path = "/friendRequestList")
class FriendRequestInfoActivity : BaseActivity(), ViewModelCreatorProvider<ContactViewModel> {

    /**
     * Used only to send add-friend requests; its result LiveData makes the list redraw.
     */
    private var recommendFriendViewModel: RecommendFriendViewModel? = null

    // 0: friend request list, 1: people you may know
    private var mActionType = 0

    /**
     * Sent with the first may-know request only, then cleared in requestFriendRequestInfoList.
     */
    private var mPerformanceId: String? = null
    private var mScrollDy = 0
    private val rvExposureEnhanceHelper = RVExposureEnhanceHelper()
    /**
     * One delegate both builds the row models and handles child clicks for the adapter.
     */
    private var mItemDelegate: LzItemDelegate<PotentialFriend>? = null
    private var mContactViewModel: ContactViewModel? = null
    /**
     * Defaults to 3 when the extra is absent; onResume turns it into the tracking source label.
     */
    private var mSourceType = 3
    private var mListAdapter: LzQuickAdapter<PotentialFriend>? = null
    private var title = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.fragment_request_friend_info)
        mActionType = intent.getIntExtra("KEY_ACTION_TYPE", 0)
        mSourceType = intent.getIntExtra("KEY_SOURCE", 3)
        mPerformanceId = intent.getStringExtra("KEY_PERFORMACE_ID")
        // View models are set up before the views so their observers exist before the first
        // request; the observers reach the adapter through null-safe calls.
        initViewModel()
        initView()
        // autoRefresh fires the refresh listener set in initView, so the first load is a type-1
        // request issued 100 ms after creation.
        ApplicationUtils.mMainHandler.postDelayed({
            findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoRefresh()
        }, 100L)
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume. For requests, any source other than 3 counts as "my_friend";
        // for may-know, only 2 and 3 are mapped. For example, source 5 yields "my_friend" under
        // action 0 but an empty string under action 1.
        if (mActionType == 0) {
            if (mSourceType == 3) {
                UserTracker.postFriendRequestListPageExposed("find_friend")
            } else {
                UserTracker.postFriendRequestListPageExposed("my_friend")
            }
        } else if (mActionType == 1) {
            val source = when (mSourceType) {
                2 -> {
                    "my_friend"
                }
                3 -> {
                    "find_friend"
                }
                else -> {
                    ""
                }
            }
            UserTracker.onPeopleMayKnowPageView(source)
        }
    }

    /**
     * Checks READ_CONTACTS with request code 110; the result is passed along with each may-know
     * request.
     */
    private fun hasReadContactPermission(): Boolean {
        return PermissionUtil.checkPermissionInActivity(
                this@FriendRequestInfoActivity, 110, PermissionUtil.PermissionEnum.READ_CONTACTS, false)
    }

    private fun initView() {
        StatusBarUtil.compatStatusBar(this, findViewById<ConstraintLayout>(R.id.clContent))
        findViewById<IconFontTextView>(R.id.iftvExit).setOnClickListener {
            finish()
        }
        // Any action type other than 0 gets the may-know title and empty-page text.
        title = if (mActionType == 0) {
            ResUtil.getString(R.string.好友请求)
        } else {
            ResUtil.getString(R.string.发现你可能认识的人)
        }
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<LinearLayout>(R.id.ll_error).visibility = View.GONE
        val defaultTips = if (mActionType == 0) {
            ResUtil.getString(R.string.还没有好友申请噢)
        } else {
            ResUtil.getString(R.string.还没有发现你可能认识的人噢)
        }
        // The empty page's retry button issues the same type-1 refresh as pull-to-refresh.
        findViewById<DefaultPageView>(R.id.defaultPageView)
                .setTipsTextPurely(defaultTips)
                .setDefaultIconPurely(R.drawable.common_ic_empty)
                .setRetryTextPurely()
                .setRetryCallbackPurely { requestFriendRequestInfoList(1) }
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener { requestFriendRequestInfoList(1) }
        refreshLayout.setOnLoadMoreListener { requestFriendRequestInfoList(2) }
        refreshLayout.setEnableRefresh(true)
        mItemDelegate = object : LzItemDelegate<PotentialFriend>() {
            override fun onCreateItemModel(viewGroup: ViewGroup?, viewType: Int): BaseItemModel<PotentialFriend> {
                // Rows use the request layout, tagged "friendRequests", for action 0 and the
                // may-know layout otherwise.
                return if (mActionType == 0) {
                    ContactRequestItemModel(viewGroup, viewType, this@FriendRequestInfoActivity, "friendRequests")
                } else {
                    ContactMightKnowItem(viewGroup, viewType)
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view == null) {
                    return
                }
                // The position given here excludes headers, so the header count is added before
                // asking for the view type; only type-0 rows holding a FriendUser are handled.
                val viewType = adapter.getItemViewType(adapter.getHeaderLayoutCount() + position)
                if (viewType != 0) {
                    return
                }
                val item = adapter.getItem(position) ?: return
                val friendUser = item as? FriendUser ?: return
                when (view.id) {
                    R.id.btnAdd -> {
                        // The offline check comes before the state change, so the row is not
                        // marked as sending when nothing was sent.
                        if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                            ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                            return
                        }
                        // The row is marked as sending and redrawn at once; the addFriendLiveData
                        // observer redraws the whole list again when the result arrives.
                        friendUser.changeToSendingToService()
                        recommendFriendViewModel?.sendAddFriend(friendUser, 2)
                        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount())
                        UserTracker.onClickFriendMightKnownAdd(friendUser.user.id, "my_friend", friendUser.recommendReason, friendUser.reportJson)
                    }
                    R.id.clContent -> {
                        // The header count is not needed here because only the item's data is
                        // used.
                        FriendCenterActivityIntent(this@FriendRequestInfoActivity, friendUser.user.id, 22, friendUser.reportJson, friendUser.recommendValue).startActivity()
                    }
                }
            }
        }
        // The same delegate also receives child clicks, which ties the click handling above to the
        // adapter.
        mListAdapter = LzQuickAdapter(mItemDelegate!!)
        mListAdapter?.onItemChildClickListener = mItemDelegate
        mListAdapter?.setUpFetchEnable(false)
        val rvPartyList = findViewById<RecyclerView>(R.id.rvPartyList)
        rvPartyList.layoutManager = LinearLayoutManager(rvPartyList.context, RecyclerView.VERTICAL, false)
        rvPartyList.adapter = mListAdapter
        // Without an item animator, the notifyItemChanged and notifyDataSetChanged calls redraw
        // rows in place with no change animation.
        rvPartyList.itemAnimator = null
        // The first callback maps a visible position to a key, the user id, and gives null for
        // headers-offset rows that are not type 0 or not FriendUser; the second callback skips
        // null keys and reports the rest.
        rvExposureEnhanceHelper.setRecyclerItemExposeListener(rvPartyList!!, object : RVExposureEnhanceHelper.OnItemKeyFetch {
            override fun onItemViewVisible(position: Int): Any? {
                val adapter = mListAdapter ?: return null
                val viewType = adapter.getItemViewType(adapter.getHeaderLayoutCount() + position)
                if (viewType != 0) {
                    return null
                }
                return (adapter.data.getOrNull(position) as? FriendUser)?.user?.id
            }
        }, object : RVExposureEnhanceHelper.OnItemExposeListener {
            override fun onItemViewVisible(visibleHeight: Float, visibleWidth: Float, position: Int, key: Any?): Boolean {
                if (key == null) {
                    return true
                }
                val adapter = mListAdapter ?: return true
                val viewType = adapter.getItemViewType(adapter.getHeaderLayoutCount() + position)
                if (viewType != 0) {
                    return true
                }
                val friendUser = (adapter.data.getOrNull(position) as? FriendUser)
                        ?: return true
                // Event properties are passed as alternating name and value arguments.
                ZYUmsAgentUtil.onEvent(
                        "ElementExposure",
                        "\$title", "发现好友列表页",
                        "\$element_name", "可能认识的好友",
                        "page_type", "public",
                        "page_business_type", "my_friends",
                        "page_business_id", friendUser.user.id.toString(),
                        "element_business_content", friendUser.recommendValue.toString(),
                        "report_json", friendUser.reportJson.toString(),
                        "view_source", "recommend"
                )
                return true
            }
        })
    }

    override fun getViewModel(): ContactViewModel? {
        return mContactViewModel
    }

    private fun initViewModel() {
        recommendFriendViewModel = ViewModelProvider(this).get(RecommendFriendViewModel::class.java)
        // Any add-friend result redraws the whole list so the row's sending state is refreshed.
        recommendFriendViewModel?.addFriendLiveData?.observe(this, Observer {
            mListAdapter?.notifyDataSetChanged()
        })
        mContactViewModel = ViewModelProvider(this).get(ContactViewModel::class.java)
        // Both list streams share one handler; which one emits depends on the request method
        // chosen in requestFriendRequestInfoList.
        mContactViewModel?.mMightKnowFriendListLiveData?.observe(this, Observer {
            loadRefreshStructure(it)
        })
        mContactViewModel?.mRequestFriendListLiveData?.observe(this, Observer {
            loadRefreshStructure(it)
        })
        mContactViewModel?.showLoadingLiveData?.observe(this, Observer {
            // The non-null assertion throws if a null value is ever posted.
            if (it!!) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }
        })
        mContactViewModel?.mShowToastLiveData?.observe(this, Observer {
            ShowUtils.toast(it)
        })
        // Other screens are told over EventBus to refresh their find-friend lists before the local
        // row is patched.
        mContactViewModel?.mUserUpdateLiveData?.observe(this, Observer {
            EventBus.getDefault().post(RefreshFindFriendListEvent())
            userStateUpdate(it)
        })
    }

    /**
     * For example, freshType 2 with five items appends them; freshType 1 with an empty or null
     * list clears the adapter and shows the default page and the error container. For other fresh
     * types, only the last-page and finishRefresh steps run.
     */
    private fun loadRefreshStructure(refreshStructure: FreshStructure<PotentialFriend>) {
        val data = refreshStructure.list
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        when (refreshStructure.freshType) {
            2 -> {
                if (!data.isNullOrEmpty()) {
                    mListAdapter?.addData(data)
                }
                refreshLayout.finishLoadMore()
            }
            1 -> {
                if (!data.isNullOrEmpty()) {
                    mListAdapter?.replaceData(data)
                    findViewById<DefaultPageView>(R.id.defaultPageView).hideAll()
                    findViewById<LinearLayout>(R.id.ll_error)?.visibility = View.GONE
                } else {
                    // The default page receives the negation of isLastPage.
                    val hasMore = refreshStructure.isLastPage.not()
                    findViewById<DefaultPageView>(R.id.defaultPageView).show(hasMore)
                    // Clearing the backing list and notifying empties the view even though no
                    // replacement data arrived.
                    mListAdapter?.data?.clear()
                    mListAdapter?.notifyDataSetChanged()
                    findViewById<LinearLayout>(R.id.ll_error)?.visibility = View.VISIBLE
                }
            }
        }
        // On the last page, any pending load-more is ended and further load-more is disabled.
        if (refreshStructure.isLastPage) {
            refreshLayout.finishLoadMore()
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
        // Runs for every structure, so the refresh indicator stops after both refresh and
        // load-more responses.
        refreshLayout.finishRefresh()
    }

    /**
     * freshType is 1 from refresh and retry and 2 from load-more; any action type other than 0 or
     * 1 sends nothing.
     */
    private fun requestFriendRequestInfoList(@FreshType freshType: Int) {
        if (mActionType == 0) {
            mContactViewModel?.requestRequestFriendList(freshType)
        } else if (mActionType == 1) {
            mContactViewModel?.requestMightKnowFriendList(
                    freshType,
                    hasReadContactPermission(),
                    mPerformanceId
            )
            // Clearing the id means later refreshes and load-mores send null, so only the first
            // may-know request carries it.
            mPerformanceId = null
        }
    }

    /**
     * Scans for the first row with the same user id, swaps in the new object and redraws; if no
     * row matches, the list stays unchanged. The adapter assertion relies on initView having run
     * in onCreate.
     */
    private fun userStateUpdate(user: FriendUser) {
        val listAdapter = mListAdapter!!
        val data = listAdapter.data
        for (position in data.indices) {
            val item = data[position]
            if (item is FriendUser && item.user.id == user.user.id) {
                listAdapter.data[position] = user
                listAdapter.notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Sends the add-friend click event with page "recommend" and the given uid, reason and report
     * JSON.
     */
    fun reportClickAddFriend(uid: Long, reasonMsg: String, reportJson: String) {
        ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK",
                "targetId", uid,
                "page", "recommend",
                "reason", reasonMsg,
                "reportJson", reportJson
        )
    }
}
