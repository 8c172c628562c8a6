/*
 * Drives an expanded friend-recommendation panel: it binds the views under a root view, shows
 * `userList` in a `RecyclerView`, and sends add-friend requests one at a time or all at once
 * through `RecommendFriendViewModel`. `initExe` is the entry point and must run before the panel
 * is shown. LiveData results from the view model write back into the shared `userList` and into
 * `infoStatistics.sendSuccessCount`. Each result then refreshes the adapter and the state of the
 * add-all button. The helper observes the fragment lifecycle: it reloads user relations on each
 * resume after the first and detaches itself on destroy.
 */
package com.dorvinia.squeak.usermodule.friendpage.recommend.showdetail

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.event.MainTabTouchEnableEvent
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.module.user.FriendCenterActivityIntent
import com.dorvinia.squeak.common.base.router.module.user.friends.FindsFriendsActivityIntent
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser
import com.dorvinia.squeak.usermodule.contact.bean.PotentialFriend
import com.dorvinia.squeak.usermodule.friendpage.recommend.IChangeScene
import com.dorvinia.squeak.usermodule.friendpage.recommend.RecommendFriendViewModel
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf

import org.greenrobot.eventbus.EventBus

open class ShowDetailHelper(
    val fragment: Fragment,
    val change: IChangeScene,
    val userList: MutableList<FriendUser>,
    val friendsData: ZYSoundpairBusinessPtlbuf.ResponseRecFriend.Builder
) : LifecycleObserver {

    /**
     * Running count of friend requests reported as sent successfully; it is added to every
     * analytics event as the add count.
     */
    val infoStatistics = InfoStatistics()

    var listShowDetail: RecyclerView? = null
    var showDetailAdapter: LzQuickAdapter<PotentialFriend>? = null
    var ifMore: IconFontTextView? = null

    var tvMore: TextView? = null
    var btnBottomAddAll: AddAllButton? = null
    var btnBottomClose: Button? = null
    var viewBgShadow: View? = null
    var recommendFriendViewModel: RecommendFriendViewModel? = null

    /**
     * Resets the add-all button to its add state, then enables it only if at least one user can
     * still be requested. For an empty `userList`, `find` returns null and the button is disabled.
     */
    private fun changeAddBtnStatus() {
        var showAddBtn = userList.find { it.isCanRequestFriend }
        btnBottomAddAll?.changToAddBtn()
        if (showAddBtn == null) {
            btnBottomAddAll?.isEnabled = false
        } else {
            btnBottomAddAll?.isEnabled = true
        }
    }

    fun initExe(showRecommendRootView: View) {
        // Removing before adding means repeated `initExe` calls leave exactly one registration of
        // this observer.
        fragment.lifecycle.removeObserver(this)
        fragment.lifecycle.addObserver(this)
        recommendFriendViewModel = RecommendFriendViewModel()
        // `initView` must run before `initClick`, because `initClick` attaches the listener to
        // `tvMore`, which is only assigned here. `initClick` must also run before `initListView`,
        // whose final `changeAddBtnStatus` call needs `btnBottomAddAll` already bound.
        initView(showRecommendRootView)
        initClick(showRecommendRootView)
        initListView(showRecommendRootView)
        initViewModel()
    }

    private fun initClick(showRecommendRootView: View) {
        btnBottomAddAll = showRecommendRootView.findViewById(R.id.btn_bottom_add_all)
        btnBottomAddAll?.setOnClickListener {
            // Network check comes first, so an offline click only shows a toast and changes no
            // state.
            if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                return@setOnClickListener
            }
            // Collects only requestable users. With 5 users of whom 3 are requestable, three
            // requests are sent and reported at positions 1, 2 and 3. Positions count within this
            // filtered list, not the adapter rows.
            val list: MutableList<FriendUser> = mutableListOf()
            userList.forEach {
                if (it.isCanRequestFriend) {
                    list.add(it)
                }
            }
            if (list.isEmpty()) {
                return@setOnClickListener
            }
            // While the button shows its loading state, a second click is ignored until a LiveData
            // result calls `changeAddBtnStatus` and resets it.
            if (btnBottomAddAll?.isShowLoading() == true) {
                return@setOnClickListener
            }
            btnBottomAddAll?.changToLoading()
            val successCount = infoStatistics.sendSuccessCount
            val addFriendNum = friendsData.friendCount
            // Only the size of this online subset is reported, as the element business type.
            val addOneKeyNum = friendsData.friendList.filter { it.online }
            ZYUmsAgentUtil.onEvent(
                "\$AppClick",
                "\$title", "\u597d\u53cb\u63a8\u8350\u5c55\u5f00\u5f39\u7a97",
                "\$element_name", "\u4e00\u952e\u6dfb\u52a0\u597d\u53cb",
                "page_type", "chat",
                "element_business_id", successCount,
                "business_num", addFriendNum,
                "element_business_type", addOneKeyNum.size
            )
            list.forEachIndexed { index, it ->
                reportClickAddFriend(it.user.id, it.recommendValue, index + 1, it.reportJson)
            }
            recommendFriendViewModel?.sendAddAllFriend(list)
            // Redraws rows right away so they can reflect any state the view model sets on the
            // users before the result arrives.
            showDetailAdapter?.notifyDataSetChanged()
        }
        btnBottomClose = showRecommendRootView.findViewById(R.id.btn_bottom_close)
        btnBottomClose?.setOnClickListener {
            change.dismissView()
        }
        viewBgShadow = showRecommendRootView.findViewById(R.id.view_bg_shadow)
        // Returning true consumes every touch on the shadow, so taps do not reach views beneath
        // the panel.
        viewBgShadow?.setOnTouchListener { _, _ ->
            true
        }
        tvMore?.setOnClickListener {
            FindsFriendsActivityIntent(
                it.context,
                FindsFriendsActivityIntent.KEY_RECOMMEND_MORE
            ).startActivity()
            ZYUmsAgentUtil.onEvent(
                "\$AppClick",
                "\$title", "\u597d\u53cb\u63a8\u8350\u5c55\u5f00\u5f39\u7a97",
                "\$element_name", "\u66f4\u591a",
                "page_type", "chat",
                "element_business_id", infoStatistics.sendSuccessCount,
                "business_num", friendsData.friendCount
            )
        }
    }

    private fun initViewModel() {
        // Result of a single add: `first` marks success, which adds one to the success count. The
        // list and button refresh either way, so a failed row leaves its sending state.
        recommendFriendViewModel?.addFriendLiveData?.observe(fragment, Observer {
            if (it.first) {
                infoStatistics.sendSuccessCount++
            }
            showDetailAdapter?.notifyDataSetChanged()
            changeAddBtnStatus()
        })
        recommendFriendViewModel?.addAllFriendLiveData?.observe(fragment, Observer {
            if (it.first) {
                // For a successful batch, the count grows by the number of users in `second`.
                // Three users add 3, and a null list adds 0.
                infoStatistics.sendSuccessCount += (it.second?.size ?: 0)
            }
            showDetailAdapter?.notifyDataSetChanged()
            changeAddBtnStatus()
        })
        recommendFriendViewModel?.usersRelationLiveData?.observe(fragment, Observer {
            // A null response or a null relation list leaves every user unchanged.
            val relationList = it?.usersRelationsList ?: return@Observer
            // Keyed by the other user's id. If ids repeat, `associateBy` keeps the last relation.
            val relationMap = relationList.associateBy { relation -> relation.bUserId }
            userList.forEach { friendUser ->
                val relation = relationMap[friendUser.user.id] ?: return@forEach
                friendUser.relationFlag = relation.relationFlag
                friendUser.checkFlag = relation.checkFlag
            }
            showDetailAdapter?.notifyDataSetChanged()
        })
    }

    fun initListView(showRecommendRootView: View) {
        listShowDetail = showRecommendRootView.findViewById(R.id.list_show_detail)
        listShowDetail?.layoutManager = LinearLayoutManager(
            showRecommendRootView.context,
            LinearLayoutManager.VERTICAL, false
        )
        val lzItemDelegate = object : LzItemDelegate<PotentialFriend>() {
            override fun onCreateItemModel(
                viewParent: ViewGroup,
                itemType: Int
            ): BaseItemModel<PotentialFriend> {
                return ContactMightKnowItem(viewParent, itemType)
            }

            override fun onItemChildClick(
                baseQuickAdapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(baseQuickAdapter, view, position)
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                    ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                    return
                }
                // `getOrNull` drops clicks whose position is outside `userList`, such as a stale
                // row during a refresh.
                val friendUser = userList.getOrNull(position) ?: return
                if (view?.id == R.id.btnAdd) {
                    //请求发送中，忽略重复点击
                    if (friendUser.isSendingRequest) {
                        return
                    }
                    reportClickAddFriend(
                        friendUser.user.id,
                        friendUser.recommendValue,
                        position + 1,
                        friendUser.reportJson
                    )
                    // Marks the row as sending and redraws only that row before the request goes
                    // out. The flag is cleared through `addFriendLiveData`.
                    friendUser.sendingDataToService = true
                    showDetailAdapter?.notifyItemChanged(position)
                    recommendFriendViewModel?.sendAddFriend(friendUser, 1)
                } else {
                    val elementBusinessType =
                        if (friendUser.isAcceptedState || friendUser.isRequestLikeState) 1 else 0
                    ZYUmsAgentUtil.onEvent(
                        "\$AppClick",
                        "\$title", "\u597d\u53cb\u63a8\u8350\u5c55\u5f00\u5f39\u7a97",
                        "\$element_name", "\u7528\u6237\u5934\u50cf",
                        "page_type", "chat",
                        "page_business_id", friendUser.user.id,
                        "element_business_content", friendUser.recommendValue,
                        "element_business_type", elementBusinessType,
                        "element_business_id", position + 1,
                        "business_num", friendsData.friendCount,
                        "report_json", friendUser.reportJson,
                        true
                    )
                    FriendCenterActivityIntent(
                        fragment.requireContext(), friendUser.user.id, 21,
                        friendUser.reportJson, friendUser.recommendValue
                    ).startActivity()
                }
            }
        }
       // Item ids come from the user id, which lets stable ids keep rows matched to users across
       // `notifyDataSetChanged`.
       showDetailAdapter = object : LzQuickAdapter<PotentialFriend>(lzItemDelegate) {
            override fun getItemId(position: Int) : Long{
                return userList[position].user.id
            }
        }
        showDetailAdapter?.setHasStableIds(true)
        // Without an item animator, the frequent full refreshes redraw rows in place instead of
        // cross-fading them.
        listShowDetail?.itemAnimator = null
        showDetailAdapter?.setOnItemChildClickListener(lzItemDelegate)
        showDetailAdapter?.bindToRecyclerView(listShowDetail)
        @Suppress("UNCHECKED_CAST")
        showDetailAdapter?.setNewData(userList as MutableList<PotentialFriend>)
        changeAddBtnStatus()
    }

    /**
     * Sends two events for one add click, both carrying the current success count or the given
     * position. `position` is 1-based in both callers.
     */
    fun reportClickAddFriend(uid: Long, reasonMsg: String, position: Int, reportJson: String) {
        ZYUmsAgentUtil.onEvent(
            "EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK",
            "targetId", uid,
            "page", "recommendPop",
            "reason", reasonMsg,
            "position", position,
            "friendNum", friendsData.friendCount,
            "addNum", infoStatistics.sendSuccessCount,
            "reportJson", reportJson
        )
        ZYUmsAgentUtil.onEvent(
            "\$AppClick",
            "\$title", "\u597d\u53cb\u63a8\u8350\u5c55\u5f00\u5f39\u7a97",
            "\$element_name", "\u52a0\u597d\u53cb",
            "page_type", "chat",
            "page_business_id", uid.toString(),
            "element_business_content", reasonMsg,
            "business_num", position,
            "report_json", reportJson,
            true
        )
    }

    private fun initView(showRecommendRootView: View) {
        ifMore = showRecommendRootView.findViewById(R.id.if_more)
        tvMore = showRecommendRootView.findViewById(R.id.tv_more)
    }

    /** 禁用主导航tab**/
    fun disableMainNavTab() {
        EventBus.getDefault().post(MainTabTouchEnableEvent(false))
    }

    /** 启动主导航tab**/
    fun enableMainNavTab() {
        EventBus.getDefault().post(MainTabTouchEnableEvent(true))
    }

    /**
     * Locks the main tabs first, then shows every panel view, so the tabs stay unusable while the
     * panel is visible.
     */
    fun showView() {
        disableMainNavTab()
        ifMore?.visible()
        tvMore?.visible()
        listShowDetail?.visible()
        btnBottomAddAll?.visible()
        btnBottomClose?.visible()
        viewBgShadow?.visible()
    }

    /**
     * Reverses `showView`: the views are hidden before the main tabs are unlocked.
     */
    fun hideView() {
        ifMore?.gone()
        tvMore?.gone()
        listShowDetail?.gone()
        btnBottomAddAll?.gone()
        btnBottomClose?.gone()
        viewBgShadow?.gone()
        enableMainNavTab()
    }

    /**
     * Set to false on the first resume, which is skipped.
     */
    var isFirstResume = true

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(source: LifecycleOwner) {
        if(isFirstResume){
            isFirstResume = false;
            return
        }
        // On later resumes, relations are refetched for every user id in the list, so changes made
        // elsewhere (for example on the friend page opened from a row) reach
        // `usersRelationLiveData` and then the rows.
        recommendFriendViewModel?.refreshUserState(userList.map { it.user.id })
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        fragment.lifecycle.removeObserver(this)
        // The unregister call is guarded by `isRegistered`, so it runs only when this object is
        // registered with EventBus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
