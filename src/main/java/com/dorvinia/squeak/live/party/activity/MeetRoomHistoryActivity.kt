/*
 * Shows a paged list of previously matched users, loaded through a presenter with pull-to-refresh
 * and load-more. onCreate registers on EventBus, builds the views and creates the presenter, then
 * posts an automatic refresh 500 ms later. A refresh requests type 1 and a load-more requests type
 * 2, and the presenter answers through onResponseListMatchRandomChatUser or
 * onResponseListMatchRandomChatUserFailed. After each successful response, the uids of all listed
 * users go to CurrentPartyByUserManager, whose cached party status drives exposure reports,
 * card-click routing and full redraws on CurrentPartyByUserEvent. Follow results arrive through
 * likeSucceed and LikeUserUpdateEvent, and each one sets isFollow on the first matching row.
 */
package com.dorvinia.squeak.live.party.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luojilab.router.facade.annotation.RouteNode
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.loadmore.LoadMoreView
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.cobubs.RecyclerViewItemEventVisibleHelper
import com.dorvinia.squeak.common.base.event.CurrentPartyByUserEvent
import com.dorvinia.squeak.common.base.event.LikeUserUpdateEvent
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.components.IMeerRoomHistoryComponent
import com.dorvinia.squeak.live.party.item.MeetRoomHistroyBean
import com.dorvinia.squeak.live.party.models.model.MeetRoomHistoryItemModel
import com.dorvinia.squeak.live.party.presenters.MeetRoomHostroryPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
 *** 与你匹配过的人
 */
@RouteNode(path = "/meetRoomHistoryPage")
class MeetRoomHistoryActivity : BaseActivity(), IMeerRoomHistoryComponent.IView {

    /**
     * Assigned in onCreate only after initView has wired the listeners that call it, and the first
     * refresh is posted 500 ms after this assignment.
     */
    lateinit var mPresenter: IMeerRoomHistoryComponent.IPresenter
    lateinit var mRvParty: RecyclerView
    lateinit var layoutManager: LinearLayoutManager
    lateinit var mSmartRefreshLayout: SmartRefreshLayout
    /**
     * Created in initRV, and initEmptyView dereferences it, so initRV must run before
     * initEmptyView.
     */
    lateinit var mListAdapter: BaseQuickAdapter<MeetRoomHistroyBean, BaseLzViewHolder<MeetRoomHistroyBean>>
    lateinit var mItemDelegate: LzItemDelegate<MeetRoomHistroyBean>
    lateinit var iftvReturn: TextView
    lateinit var emptyView: View
    lateinit var tvErrorRetry: TextView
    lateinit var tvErrorTips: TextView
    lateinit var iftvError: IconFontTextView
    private var mViewItemVisibleHelper: RecyclerViewItemEventVisibleHelper? = null

    /**
     * Returns at once for event codes 1 and 2, so only other codes report anything. For a row
     * whose user has a nonzero uid and a cached party status equal to 2, it reports exposure with
     * code 4. If there is no cache entry, nothing is reported, and exceptions are printed instead
     * of propagating into scroll handling.
     */
    private fun cobub(position: Int, event: Int) {
        if (event == 1 || event == 2) {
            return
        }
        // The caller subtracts the header count, so with one header an exposed adapter position 0
        // arrives here as -1 and is skipped.
        if (position >= 0 && position < mListAdapter.data.size) {
            try {
                val item = mListAdapter.data[position]
                if (item?.randomChatUser != null && item.randomChatUser.uid != 0L) {
                    val status = CurrentPartyByUserManager.getInstance().getCurrentPartyByCache(item.randomChatUser.uid)
                    status?.let {
                        if (it.status == 2) {
                            CurrentPartyByUserManager.reportExposure(item.randomChatUser.uid, 4)

                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initEmptyView() {
        // This view serves as both the empty state and the network-error state;
        // onResponseListMatchRandomChatUser and noNetwork switch its texts.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_my_meet_room_history_list_net_error, null, false)
        tvErrorRetry = emptyView.findViewById<TextView>(R.id.tv_error_retry)
        tvErrorTips = emptyView.findViewById<TextView>(R.id.tv_error_tips)
        iftvError = emptyView.findViewById<IconFontTextView>(R.id.iftv_error)

        tvErrorRetry.setOnClickListener {
            // autoRefresh runs the refresh listener from initRV, which hides this retry button
            // again and requests type 1.
            mSmartRefreshLayout.autoRefresh()
        }

        mListAdapter.emptyView = emptyView

        // The load-more footer uses the shared common layout and reuses its loading and
        // load-failed view ids.
        mListAdapter.setLoadMoreView(object : LoadMoreView() {
            override fun getLayoutId(): Int = R.layout.view_common_load_more_footer

            override fun getLoadingViewId(): Int = R.id.footer_loading

            override fun getLoadFailViewId(): Int = R.id.list_footer_load_feild_text

            override fun getLoadEndViewId(): Int = 0
        })
    }

    private fun initRV() {
        mRvParty = findViewById(R.id.rvPartyList)
        layoutManager = LinearLayoutManager(this)
        mRvParty.layoutManager = layoutManager
        // Each row is built as a MeetRoomHistoryItemModel, and this delegate also serves as the
        // adapter's child-click listener.
        mItemDelegate = object : LzItemDelegate<MeetRoomHistroyBean>() {
            override fun onCreateItemModel(viewGroup: ViewGroup, viewType: Int): BaseItemModel<MeetRoomHistroyBean> {
                return MeetRoomHistoryItemModel(viewGroup, viewType)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)
                val id = view.id
                val item = adapter.data[position] as MeetRoomHistroyBean

                when (id) {
                    R.id.rl_like_users_layout, R.id.iv_card_img -> {
                        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_VOICEMEET_HISTORY_INFORMATION_CLICK", "targetId", item.randomChatUser.uid)
                        val currentPartyByCache = CurrentPartyByUserManager.getInstance()
                                .getCurrentPartyByCache(item.randomChatUser.uid)
                        // A cached status of 2 sends a card-image click into the party room, and
                        // the return skips the friend center. Profile-area clicks and any other
                        // card clicks open the friend center.
                        if (id == R.id.iv_card_img && currentPartyByCache != null && currentPartyByCache.status == 2) {
                            CurrentPartyByUserManager.getInstance().startPartyRoom(this@MeetRoomHistoryActivity,
                                    item.randomChatUser.uid, 6)
                            return
                        }
                        NavActivityUtils.startFriendCenterActivity(this@MeetRoomHistoryActivity, item.randomChatUser.uid, 12)
                    }

                    R.id.tv_follow -> {
                        ZYUmsAgentUtil.onEvent("EVENT_MATCHUP_VOICEMEET_HISTORY_FOLLOW_CLICK", "targetId", item.randomChatUser.uid)
                        // The row is not changed here; isFollow flips later, when the presenter
                        // calls likeSucceed.
                        mPresenter.sendLikeScene(item.randomChatUser.uid)
                    }
                }
            }
        }
        mListAdapter = LzQuickAdapter(mItemDelegate)
        mListAdapter.onItemChildClickListener = mItemDelegate
        mListAdapter.setUpFetchEnable(false)
        // Lets the empty view show even when the adapter has headers.
        mListAdapter.setHeaderAndEmpty(true)
        mRvParty.adapter = mListAdapter
        mSmartRefreshLayout.setOnRefreshListener { refreshLayout ->
            tvErrorRetry.visibility = View.GONE
            // Load-more starts disabled, so each refresh turns it back on before requesting the
            // first page.
            mSmartRefreshLayout.setEnableLoadMore(true)
            mPresenter.sendRequestListMatchRandomChatUser(1)
        }

        mSmartRefreshLayout.setOnLoadMoreListener { refreshLayout ->
            mPresenter.sendRequestListMatchRandomChatUser(2)
        }
        mSmartRefreshLayout.setEnableRefresh(true)
        // Keeps load-more from firing against an empty list before the first page arrives.
        mSmartRefreshLayout.setEnableLoadMore(false)

        mViewItemVisibleHelper = object : RecyclerViewItemEventVisibleHelper() {
            override fun onExposeItemPostionRepeat(recyclerView: RecyclerView?, exposedPos: Int, event: Int) {}

            override fun onExposeItemPostion(recyclerView: RecyclerView?, exposedPos: Int, event: Int): Boolean {
                // Converts the adapter position to a data index. For example, with one header,
                // position 3 becomes data index 2.
                cobub(exposedPos - getHeaderLayoutCount(), event)
                return true
            }

            override fun getDataCounts(): Int {
                return mListAdapter.data.size
            }

            override fun getHeaderLayoutCount(): Int {
                return mListAdapter.headerLayoutCount
            }

            override fun getOtherLayoutCount(): Int {
                return getHeaderLayoutCount() + mListAdapter.footerLayoutCount
            }
        }
        mViewItemVisibleHelper?.register(mRvParty, 1, lifecycle)
    }

    /**
     * The order matters. setContentView must precede the findViewById calls, and
     * mSmartRefreshLayout must be assigned before initRV attaches listeners to it.
     */
    private fun initView() {
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.layout_meet_room_history)
        val rootView: View = findViewById(R.id.rootView)
        StatusBarUtil.compatStatusBar(this, rootView)
        mSmartRefreshLayout = findViewById(R.id.refreshLayout)
        iftvReturn = findViewById(R.id.iftvReturn)

        iftvReturn.setOnClickListener {
            finish()
        }
        initRV()
        initEmptyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        mPresenter = MeetRoomHostroryPresenter(this)
        // The delay runs autoRefresh, which shows the refresh animation and calls the refresh
        // listener.
        ApplicationUtils.mMainHandler.postDelayed({ mSmartRefreshLayout.autoRefresh() }, 500)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * freshType 1 comes from a refresh: it replaces all rows and restores the empty-state texts
     * that a previous failure may have replaced. Any other value appends rows for a load-more.
     */
    override fun onResponseListMatchRandomChatUser(meetRoomHistroyBeans: MutableList<MeetRoomHistroyBean>, freshType: Int, lastPage: Boolean) {
        if (freshType == 1) {
            tvErrorTips.text = ResUtil.getString(R.string.conversation_list_empty_tips)
            iftvError.text = ResUtil.getString(R.string.ic_empty)
            mListAdapter.setNewData(meetRoomHistroyBeans)
            mSmartRefreshLayout.finishRefresh()
        } else {
            mListAdapter.addData(meetRoomHistroyBeans)
            mSmartRefreshLayout.finishLoadMore()
        }

        // When the presenter reports the last page, the load-more state is closed and marked as
        // having no more data, even right after a refresh, so the footer stops requesting.
        if (lastPage) {
            mSmartRefreshLayout.finishLoadMore()
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData()
        }

        val listData = mListAdapter.data
        listData?.let {
            if (it.isNotEmpty()) {
                // Collects the uids of every row, including rows from earlier pages, so the
                // party-status query always covers the whole list.
                val listUids = arrayListOf<Long>()
                mListAdapter.data.forEach {
                    listUids.add(it.randomChatUser.uid)
                }
                CurrentPartyByUserManager.getInstance().getCurrentPartyByUserIds(listUids, 6)
            }
        }

    }

    override fun onResponseListMatchRandomChatUserFailed(freshType: Int) {
        // A failed refresh switches the empty view to the no-network state with a visible retry
        // button. The existing rows stay as they were.
        if (freshType == 1) {
            noNetwork()
            mSmartRefreshLayout.finishRefresh(300, false, true)
            ShowUtils.toast(ResUtil.getString(R.string.network_fail))
        } else {
            // A failed load-more keeps the appended rows and only ends the loading state as
            // failed.
            mSmartRefreshLayout.finishLoadMore(false)
            ShowUtils.toast(ResUtil.getString(R.string.network_fail))
        }
    }

    override fun showLoading() {
        showProgressDialog()
    }

    override fun hideLoading() {
        dismissProgressDialog()
    }

    override fun showToast(toast: String?) {
        toast(toast)
    }

    override fun likeSucceed(targetId: Long) {
        // Marks only the first row whose uid matches and redraws that single position. If no row
        // matches, nothing changes.
        for ((index, meetRoomHistroyBean) in mListAdapter.data.withIndex()) {
            if (meetRoomHistroyBean.randomChatUser.uid == targetId) {
                meetRoomHistroyBean.isFollow = true
                mListAdapter.notifyItemChanged(index)
                break
            }
        }
    }

    /**
     * These texts belong to the adapter's empty view, so they are visible only while the list has
     * no rows.
     */
    fun noNetwork() {
        tvErrorTips.text = ResUtil.getString(R.string.no_net)
        iftvError.text = ResUtil.getString(R.string.ic_no_net)
        tvErrorRetry.visibility = View.VISIBLE
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCountChange(likeUserUpdateEvent: LikeUserUpdateEvent?) {
        // Only operate value 2 is handled. A null event falls through the when and changes
        // nothing.
        when (likeUserUpdateEvent?.operate) {
            2 -> {
                val user = likeUserUpdateEvent?.user
                val datas = mListAdapter.data
                datas?.let {
                    for ((index, sample) in it.withIndex()) {
                        // Rows already followed are skipped, and the loop stops at the first
                        // unfollowed row whose uid equals the event user's id.
                        if (!sample.isFollow) {
                            if (sample.randomChatUser?.uid == user?.id) {
                                sample.isFollow = true
                                mListAdapter.notifyItemChanged(index)
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCurrentPartyByUser(currentPartyByUserEvent: CurrentPartyByUserEvent?) {
        // Redraws every row without checking which users the event concerns, so rows re-read their
        // state after the party statuses change.
        mListAdapter?.notifyDataSetChanged()
    }
}
