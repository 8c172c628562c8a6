/*
 * Builds and drives the party-room list: a RecyclerView backed by a quick adapter, whose item
 * delegate creates PartyListItem rows and handles taps, is fed by the success and failure LiveData
 * of PartyLstViewModel. The init block runs the setup steps in order, because listeners, the empty
 * view and the observers all use mListAdapter, which initList creates. It then shows the shimmer
 * placeholder and starts the first load. Reloads come from pull-to-refresh, the retry button,
 * RefreshPartyListEvent over EventBus, and resuming after a long pause. One empty view is reused
 * and switched between loading, no-party and error states.
 */
package com.dorvinia.squeak.live.partylist.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.projectx.archDemo.base.BaseBlock
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.base.base.views.widget.shimmer.ShimmerFrameLayout
import com.dorvinia.squeak.common.base.cobubs.RecyclerViewItemVisibleHelper
import com.dorvinia.squeak.common.base.event.RefreshPartyListEvent
import com.dorvinia.squeak.common.base.manager.friendtag.CurrentPartyByUserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.CollectionUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.party.item.PartyListItem
import com.dorvinia.squeak.live.partylist.viewmodel.PartyLstViewModel
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PartyListBlock(fragment: Fragment, override val containerView: View?, mProvider: IProvider) : BaseBlock(fragment), LayoutContainer {
	/**
	 * Host callbacks: it receives scroll deltas from the list, hears about retry taps, and decides
	 * bind-phone dialogs for the my-room block.
	 */
	interface IProvider {
		fun listScrolled(dx: Int, dy: Int)
		fun retryClick()
		fun isNeedShowBindPhoneDialog(bindType: Int): Boolean
	}

	var fragment: Fragment
	private val mProvider: IProvider
	private val mPartyLstViewModel: PartyLstViewModel
	private lateinit var mListAdapter: BaseQuickAdapter<ZYPartyModelPtlbuf.RoomInfo, *>
	private var mItemDelegate: LzItemDelegate<ZYPartyModelPtlbuf.RoomInfo>? = null
	/**
	 * Stays 0 until the first onPause, and checkRefresh treats 0 as never paused.
	 */
	private var mLastPauseTime = 0L
	private var mRecyclerViewItemVisibleHelper: RecyclerViewItemVisibleHelper? = null
	private var emptyView: View? = null
	private lateinit var mMyRoomBlock: PartyListMyRoomBlock

	// Reload the list when the block comes back after more than five minutes in the background
	private fun checkRefresh() {
		// The comparison is strict: if paused at t and resumed at t+300001 ms, the list reloads,
		// but at exactly t+300000 it does not.
		if (mLastPauseTime != 0L &&
			System.currentTimeMillis() - mLastPauseTime > 300000L) {
			refreshAllData()
		}
	}

	/**
	 * Takes a data index, because the caller has already subtracted header rows, so header
	 * positions come in negative and are dropped along with indexes past the data. The tag is the
	 * first entry of tagsList, or an empty string. Exceptions from the analytics call are
	 * swallowed so exposure logging cannot interrupt scrolling.
	 */
	private fun cobub(position: Int) {
		if (position < 0) return
		if (position >= mListAdapter.data.size) {
			return
		}
		try {
			val item = mListAdapter.data[position]
			ZYUmsAgentUtil.onEvent(
				"EVENT_PARTY_PARTYLIST_COVER_EXPOSURE",
				"position",
				position,
				"partyId",
				item.partyId,
				"tag",
				if (CollectionUtils.isNullOrEmpty(item.tagsList)) "" else item.tagsList[0],
				"style",
				"list",
				"type",
				item.recommendRuleType
			)
		} catch (e: Exception) {
		}
	}

	fun clickMyRoom() {
		mMyRoomBlock.clickMyRoom()
	}

	private fun initList() {
		containerView!!.findViewById<RecyclerView>(R.id.rvPartyList).layoutManager = LinearLayoutManager(fragment.context)
		mItemDelegate = object : LzItemDelegate<ZYPartyModelPtlbuf.RoomInfo>() {
			override fun onCreateItemModel(
					viewGroup: ViewGroup?,
					viewType: Int
			): BaseItemModel<ZYPartyModelPtlbuf.RoomInfo> {
				return PartyListItem(viewGroup!!, viewType)
			}

			override fun onItemChildClick(
					adapter: BaseQuickAdapter<*, *>?,
					view: View?,
					position: Int
			) {
				super.onItemChildClick(adapter, view, position)
				// Only the content area and the background pass on to the guards; taps on other
				// child views get only the super handling.
				if (view?.id == R.id.clContent || view?.id == R.id.viewBg) {
					// The guards run in this order: a 600 ms double-click window, network
					// connectivity, then an audio conflict. Each failed guard returns early, and
					// the last two show a toast.
					if (ButtonUtils.isFastDoubleClick(-1, 600)) {
						return
					}
					if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
						ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
						return
					}
					if (ModuleServiceUtil.LiveService.moduleKt.isAudioConflict()) {
						ShowUtils.toast(
							ResUtil.getString(R.string.party_can_not_entry_room_during_calling)
						)
						return
					}
					// With a null adapter the size falls back to -1, so any non-negative position
					// returns here.
					if (position >= (adapter?.data?.size ?: -1)) return
					val item = adapter?.data?.get(position) as ZYPartyModelPtlbuf.RoomInfo
					// A tap on viewBg clears every guard but takes no further action in this
					// block.
					if (view?.id == R.id.clContent) {
						// A partyId of 0 is treated as having no room to open.
						if (item.partyId != 0L) {
							val tag =
								if (CollectionUtils.isNullOrEmpty(item.tagsList)) "" else item.tagsList[0]
							// When handleMini returns true, neither the room activity nor the
							// click event fires.
							if (CurrentPartyByUserManager.getInstance().handleMini(
									fragment.context,
									item.partyId,
									"partylist"
								)
							) {
								return
							}
							NavActivityUtils.startPartyRoomActivity(
								fragment.context,
								item.partyId,
								"partylist"
							)
							ZYUmsAgentUtil.onEvent(
								"EVENT_PARTY_PARTYLIST_COVER_CLICK",
								"position",
								position,
								"partyId",
								item.partyId,
								"tag",
								tag,
								"style",
								"list",
								"type",
								item.recommendRuleType
							)
						}
					}
				}
			}
		}
		mListAdapter = LzQuickAdapter(mItemDelegate)
		mListAdapter.onItemChildClickListener = mItemDelegate
		// The adapter's own up-fetch and load-more are off, so paging goes through
		// SmartRefreshLayout. Pull-to-refresh also starts disabled and is switched on by the first
		// successful load.
		mListAdapter.setUpFetchEnable(false)
		mListAdapter.setEnableLoadMore(false)
		mListAdapter.setHeaderAndEmpty(true)
		containerView!!.findViewById<RecyclerView>(R.id.rvPartyList).adapter = mListAdapter
		containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
			.setEnableRefresh(false)
		containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
		containerView!!.findViewById<RecyclerView>(R.id.rvPartyList)
			.addOnScrollListener(object : RecyclerView.OnScrollListener() {
				override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
					super.onScrollStateChanged(recyclerView, newState)
				}

				override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
					super.onScrolled(recyclerView, dx, dy)
					mProvider.listScrolled(dx, dy)
				}
			})
	}

	private fun initListener() {
		containerView!!.findViewById<IconFontTextView>(R.id.iftPartySearch).setOnClickListener {
			ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYLIST_SEARCH_CLICK")
			NavActivityUtils.starSearchRoomActivity(fragment.context)
		}
		containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
			.setOnRefreshListener {
				refreshAllData()
			}
		containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
			.setOnLoadMoreListener {
				// Asks the ViewModel for the next page. The result comes back through the
				// observers with isLoadMore set.
				mPartyLstViewModel.requestPartyList()
			}
		// The helper counts adapter positions, which include header rows, so onExposeItemPostion
		// subtracts headerLayoutCount before logging.
		mRecyclerViewItemVisibleHelper = object : RecyclerViewItemVisibleHelper() {
			override fun getDataCounts(): Int {
				return mListAdapter.data.size
			}

			override fun getHeaderLayoutCount(): Int {
				return mListAdapter.headerLayoutCount
			}

			public override fun getOtherLayoutCount(): Int {
				return headerLayoutCount + mListAdapter.footerLayoutCount
			}

			override fun onExposeItemPostion(recyclerView: RecyclerView, exposedPos: Int) : Boolean{
				// Exposure is logged and true returned only while the fragment is user-visible,
				// and false is returned otherwise.
				if (fragment.userVisibleHint) {
					cobub(exposedPos - headerLayoutCount)
					return true
				}
				return false
			}

			override fun onExposeItemPostionRepeat(recyclerView: RecyclerView, exposedPos: Int) {
			}
		}
		// Registration is tied to the fragment's lifecycle.
		mRecyclerViewItemVisibleHelper!!.register(
			containerView!!.findViewById(R.id.rvPartyList),
			1,
			fragment.lifecycle
		)
	}

	private fun initViewModelObserve() {
		// Any success turns pull-to-refresh on.
		mPartyLstViewModel.mRoomListRefreshSuccess.observe(fragment) { data ->
			containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(
				true
			)
			// On a first-page result with rooms, the rows are replaced. An empty result leaves
			// existing rows in place and shows the no-party state only when the list is already
			// empty.
			if (!data.isLoadMore) {
				if (data.room.isNotEmpty()) {
					resetEmpty()
					mListAdapter.setNewData(data.room)
				} else if (mListAdapter.data.isEmpty()) {
					showNoPartyList()
				}
				containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
					.finishRefresh(300)
			} else {
				mListAdapter.addData(data.room)
				containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
					.finishLoadMore()
			}
			// On the last page, load-more is finished and marked as having no more data. Load-more
			// stays enabled only while more pages exist.
			if (data.isLastPag) {
				containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
					.finishLoadMore()
				containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
					.finishLoadMoreWithNoMoreData()
			}
			containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
				.setEnableLoadMore(!data.isLastPag)
		}
		// If a first-page request fails while the list is empty, the error state appears in the
		// empty view. If rows are already shown, they stay and only a toast appears. The refresh
		// or load-more indicator is closed as unsuccessful.
		mPartyLstViewModel.mRoomListRefreshFailed.observe(fragment
		) { fail ->
			if (!fail.isLoadMore) {
				if (mListAdapter.data.isNullOrEmpty()) {
					showError(fail.isNotNet)
				} else {
					ShowUtils.toast(ResUtil.getString(R.string.network_fail))
				}
				containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
					.finishRefresh(0, false, false)
			} else {
				ShowUtils.toast(ResUtil.getString(R.string.network_fail))
				containerView!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
					.finishLoadMore(0, false, false)
			}
		}
	}

	private fun initEmptyView() {
		// The view is inflated without a parent, so its layout params are set explicitly. Its
		// height is the display height minus 200 dp: for example, a 2000 px display where
		// dipToPx(200f) gives 600 yields 1400 px.
		emptyView = LayoutInflater.from(fragment.context).inflate(R.layout.item_party_list_empty, null)
		emptyView?.layoutParams = LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			ViewUtils.getDisplayHeight(fragment.context) - ViewUtils.dipToPx(200f)
		)
		// Retry shows the shimmer, reloads the first page and tells the host.
		emptyView?.findViewById<TextView>(R.id.tvRetry)?.setOnClickListener {
			showRefresh()
			refreshAllData()
			mProvider.retryClick()
		}
		mListAdapter.setEmptyView(emptyView)
	}

	private fun refreshAllData() {
		mPartyLstViewModel.firstRefresh()
	}

	/**
	 * Hides all three states and stops the shimmer animation. Each show method calls this first,
	 * so only one state is visible at a time.
	 */
	private fun resetEmpty() {
		emptyView?.findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)?.visibility = View.GONE
		emptyView?.findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)?.stopShimmer()
		emptyView?.findViewById<LinearLayout>(R.id.llNoParty)?.visibility = View.GONE
		emptyView?.findViewById<LinearLayout>(R.id.llError)?.visibility = View.GONE
	}

	private fun showError(isNotNet: Boolean) {
		resetEmpty()
		if (isNotNet) {
			emptyView?.findViewById<TextView>(R.id.tvErrorTip)?.text =
				ResUtil.getString(R.string.live_item_party_list_empty_network_error)
		} else {
			emptyView?.findViewById<TextView>(R.id.tvErrorTip)?.text =
				ResUtil.getString(R.string.party_list_request_error_tip)
		}
		emptyView?.findViewById<LinearLayout>(R.id.llError)?.visibility = View.VISIBLE
	}

	private fun showNoPartyList() {
		resetEmpty()
		emptyView?.findViewById<LinearLayout>(R.id.llNoParty)?.visibility = View.VISIBLE
	}

	private fun showRefresh() {
		resetEmpty()
		emptyView?.findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)?.visibility = View.VISIBLE
		emptyView?.findViewById<ShimmerFrameLayout>(R.id.shimmerLoading)?.startShimmer()
	}

	override fun onDestroy() {
		super.onDestroy()
		resetEmpty()
	}

	/**
	 * Any poster of RefreshPartyListEvent reloads the first page, and the handler runs on the main
	 * thread because it leads to UI updates.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEventRefreshPartyList(event: RefreshPartyListEvent) {
		refreshAllData()
	}

	override fun onPause() {
		super<BaseBlock>.onPause()
		// Records when the block was paused, which checkRefresh compares against on the next
		// resume.
		mLastPauseTime = System.currentTimeMillis()
	}

	override fun onResume(source: LifecycleOwner) {
		super<BaseBlock>.onResume(source)
		checkRefresh()
	}

	init {
		this.fragment = fragment
		this.mProvider = mProvider
		// The ViewModel is scoped to the fragment, so it outlives this block across configuration
		// changes.
		mPartyLstViewModel = ViewModelProvider(fragment).get(
			PartyLstViewModel::class.java
		)
		initList()
		initListener()
		initEmptyView()
		initViewModelObserve()
		// The my-room block reads the adapter through a getter each time, and it routes bind-phone
		// checks to this block's host.
		mMyRoomBlock = PartyListMyRoomBlock(this.fragment, containerView, object : PartyListMyRoomBlock.IProvider {
			override val adapter: BaseQuickAdapter<*, *> get() {
				return mListAdapter
			}

			override fun isNeedShowBindPhoneDialog(bindType: Int): Boolean {
				return this@PartyListBlock.mProvider.isNeedShowBindPhoneDialog(bindType)
			}
		})
		// The shimmer placeholder shows until the first response arrives.
		showRefresh()
		mPartyLstViewModel.firstRefresh()
		// The check avoids registering twice, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this)
		}
	}
}
