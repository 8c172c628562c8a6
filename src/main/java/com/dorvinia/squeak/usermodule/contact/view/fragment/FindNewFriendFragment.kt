/*
 * Shows a "find new friends" list: four fixed rows at the top (search bar, invite label, share
 * row, contacts-permission header), followed by paged "people you may know" results. onCreateView
 * runs initViewModel, initView and initRV in that order, then makes the first request. LiveData
 * observers on an activity-scoped ContactViewModel rewrite mListContainer and the adapter, and
 * they drive the SmartRefreshLayout's refresh and load-more states. Row clicks are handled by view
 * type: adding a friend, opening a profile, or the contacts entrance with its permission flow.
 * Runtime permission results and an EventBus event also feed back into the list.
 */
package com.dorvinia.squeak.usermodule.contact.view.fragment

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.BidiFormatter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.bean.FreshType
import com.dorvinia.squeak.common.base.event.RefreshFindFriendListEvent
import com.dorvinia.squeak.common.base.fragments.BaseLazyFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.router.module.user.FriendCenterActivityIntent
import com.dorvinia.squeak.common.base.router.module.user.friends.FindsFriendsActivityIntent
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.RVExposureEnhanceHelper
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.common.base.view.dialog.PermissionReasonDialog
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.FriendLabelBean
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser
import com.dorvinia.squeak.usermodule.contact.bean.PotentialFriend
import com.dorvinia.squeak.usermodule.contact.bean.SearchIDBean
import com.dorvinia.squeak.usermodule.contact.bean.ShareContentBean
import com.dorvinia.squeak.usermodule.contact.bean.ShareHeaderBean
import com.dorvinia.squeak.usermodule.contact.help.ViewModelCreatorProvider
import com.dorvinia.squeak.usermodule.contact.itemdecoration.PinnedHeaderItemDecoration
import com.dorvinia.squeak.usermodule.contact.model.item.ContactHeaderItemModel
import com.dorvinia.squeak.usermodule.contact.model.item.ContactLabelItemModel
import com.dorvinia.squeak.usermodule.contact.model.item.ContactSearchIdItemModel
import com.dorvinia.squeak.usermodule.contact.model.item.ContactShareItemModel
import com.dorvinia.squeak.usermodule.contact.model.item.OnEtFocusChangeListener
import com.dorvinia.squeak.usermodule.contact.view.adapter.ContactAdapter
import com.dorvinia.squeak.usermodule.contact.view.custom.PinnedHeaderRecyclerView
import com.dorvinia.squeak.usermodule.contact.viewmodel.ContactViewModel
import com.dorvinia.squeak.usermodule.contact.viewmodel.SearchUserViewModel
import com.dorvinia.squeak.usermodule.friendpage.recommend.RecommendFriendViewModel
import com.dorvinia.squeak.usermodule.friendpage.recommend.showdetail.ContactMightKnowItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements ViewModelCreatorProvider so that getViewModel can hand out the shared
 * ContactViewModel. Implements OnEtFocusChangeListener so it receives the search bar's focus
 * changes and search starts. The fragment itself is passed into the search and share item models.
 */
class FindNewFriendFragment : BaseLazyFragment(), ViewModelCreatorProvider<ContactViewModel>, OnEtFocusChangeListener {

    companion object {
        fun newInstance(): FindNewFriendFragment {
            return FindNewFriendFragment()
        }

        /**
         * The view source is stored only when it is non-empty. mViewSource falls back to "" when
         * the argument is missing, so a null source and an empty source give the same value.
         */
        fun newInstance(viewSource: String?): FindNewFriendFragment {
            return FindNewFriendFragment().apply {
                if (!viewSource.isNullOrEmpty()) {
                    arguments = Bundle().apply {
                        putString(FindsFriendsActivityIntent.KEY_VIEW_SOURCE, viewSource)
                    }
                }
            }
        }

        /**
         * The same request code is used for the runtime contacts-permission request and for the
         * settings screen opened from the reason dialog. onRequestPermissionsResult ignores any
         * other code.
         */
        const val PERMISSION_REQUEST_RECORD = 110
    }

    private var rootView: View? = null
    private var mMaskView: View? = null

    /**
     * This value is sent as the "source" in analytics events and passed to
     * startLocalContactActivity.
     */
    val REPORT_FINDFRIEND = "findfriend"

    //显示的列表数据
    private val mListContainer: ArrayList<PotentialFriend> = ArrayList()

    //数据适配器
    private var mListAdapter: BaseQuickAdapter<PotentialFriend, BaseLzViewHolder<PotentialFriend>>? = null
    /**
     * Builds an item model for each view type and handles child clicks. initRV also registers it
     * as the adapter's child-click listener.
     */
    private var mItemDelegate: LzItemDelegate<PotentialFriend>? = null

    //可能的朋友列表
    private lateinit var rvPartyList: PinnedHeaderRecyclerView
    private var mSmartRefreshLayout: SmartRefreshLayout? = null

    //数据请求
    private var mContactViewModel: ContactViewModel? = null
    private var mSearchUserViewModel: SearchUserViewModel? = null
    private var recommendFriendViewModel: RecommendFriendViewModel? = null

    //联系人结构数据
    private val mSearchContentView = SearchIDBean() //搜索栏目
    private val mContactShareView = ShareContentBean() //分享栏目
    /**
     * Its action value of 1 is what shareItemClick checks to treat this row as the contacts
     * entrance. Its hasPermission flag is kept in sync with the READ_CONTACTS grant.
     */
    private val mContactConnectView = ShareHeaderBean(1) //连接联系人权限
    private val mInviteLabelView = FriendLabelBean(ResUtil.getString(R.string.邀请好友来TIYA), -1) //标签
    /**
     * Acts as the boundary marker of the recommended section. On refresh, everything from this
     * label's index to the end of mListContainer is replaced.
     */
    private val mMightKnowLabelView = FriendLabelBean(ResUtil.getString(R.string.发现你可能认识的人), 1) //标签
    /**
     * Set only when the adapter creates a view type 6 row, so it stays null until the search bar
     * has been bound. Callers use the null-safe call.
     */
    private var mSearchView: ContactSearchIdItemModel? = null //搜索栏Model

    //曝光统计
    private val rvExposureEnhanceHelper = RVExposureEnhanceHelper()

    //是否首次resume
    var firstOnResume = true

    /**
     * Empty when no arguments were set or the key is absent.
     */
    private val mViewSource: String by lazy {
        arguments?.getString(FindsFriendsActivityIntent.KEY_VIEW_SOURCE) ?: ""
    }

    /**
     * 填充分享标签
     */
    private fun fillShareLabelData() {
        // Called with isRequest false, so the header shows the current grant state without
        // prompting the user.
        mContactConnectView.hasPermission = hasReadContactPermission(false)
        // Fixed row order: search, invite label, share content, contacts header. initRV clears
        // mListContainer before calling this, so the rows are not duplicated.
        mListContainer.addAll(listOf<PotentialFriend>(mSearchContentView, mInviteLabelView, mContactShareView, mContactConnectView))
    }

    /**
     * 检查通讯录权限
     */
    private fun hasReadContactPermission(isRequest: Boolean): Boolean {
        // shareItemClick passes true, for when the user taps the contacts entrance. Every other
        // caller passes false and only reads the current state.
        return PermissionUtil.checkPermissionInFragment(this, PERMISSION_REQUEST_RECORD, PermissionUtil.PermissionEnum.READ_CONTACTS, isRequest)
    }


    private fun initRV() {
        mItemDelegate = object : LzItemDelegate<PotentialFriend>() {
            override fun onCreateItemModel(viewGroup: ViewGroup?, viewType: Int): BaseItemModel<PotentialFriend>? {
                var baseItemModel: BaseItemModel<PotentialFriend>? = null
                // View type mapping: 0 is a recommended user, 3 a label, 4 the contacts header, 6
                // the search bar (its reference is kept in mSearchView), and 7 the share row. Any
                // other type falls back to a label model.
                when (viewType) {
                    0 -> return ContactMightKnowItem(viewGroup, viewType)
                    3 -> return ContactLabelItemModel(viewGroup, viewType)
                    4 -> return ContactHeaderItemModel(viewGroup, viewType)
                    6 -> {
                        mSearchView = ContactSearchIdItemModel(viewGroup, viewType, this@FindNewFriendFragment)
                        baseItemModel = mSearchView
                    }
                    7 -> return ContactShareItemModel(viewGroup, viewType, this@FindNewFriendFragment)
                    else -> return ContactLabelItemModel(viewGroup, viewType)
                }
                return baseItemModel
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Only two types react to child clicks here: 0 (a recommended user) and 4 (the
                // header row handled by shareItemClick).
                when (adapter.getItemViewType(position)) {
                    0 -> {
                        val potentialFriend = adapter.getItem(position)
                        // Type 0 rows that are not FriendUser instances are ignored.
                        if (potentialFriend !is FriendUser) return
                        when (view.id) {
                            R.id.btnAdd -> {
                                // Offline taps only show a toast and return before the item
                                // changes state. This keeps the row from being left in the sending
                                // state.
                                if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                                    ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                                    return
                                }
                                // Marks the row as sending, sends the add request with code 2,
                                // reports the click, then redraws just this row. The
                                // addFriendLiveData observer later rebinds the whole list.
                                potentialFriend.changeToSendingToService()
                                recommendFriendViewModel?.sendAddFriend(potentialFriend, 2)
                                reportClickAddFriend(potentialFriend.user.id, potentialFriend.recommendValue, potentialFriend.reportJson)
                                adapter.notifyItemChanged(position)
                            }
                            // Opens the user's profile with code 22, passing the row's reportJson
                            // and recommendValue.
                            R.id.clContent -> {
                                //跳转到用户详情
                                FriendCenterActivityIntent(requireContext(), potentialFriend.user.id, 22, potentialFriend.reportJson, potentialFriend.recommendValue).startActivity()
                            }
                        }
                        println()
                    }
                    4 -> shareItemClick(view, position)
                }
            }
        }
        // Order matters: mListContainer is cleared and refilled with the fixed rows before it is
        // handed to the adapter through replaceData at the end of this method.
        mListAdapter = ContactAdapter(mItemDelegate!!)
        mListContainer.clear()
        fillShareLabelData()
        mListAdapter!!.setOnItemChildClickListener(mItemDelegate!!)
        mListAdapter!!.setUpFetchEnable(false)
        mListAdapter!!.setHeaderAndEmpty(true)
        // The inflated layout must contain rvPartyList, or the non-null assertion throws.
        rvPartyList = rootView?.findViewById<PinnedHeaderRecyclerView>(R.id.rvPartyList)!!
        // Uses two callbacks. The first returns a key for a visible position: the user id for type
        // 0 FriendUser rows, and null for everything else. The second receives that key and sends
        // the exposure event.
        rvExposureEnhanceHelper.setRecyclerItemExposeListener(rvPartyList, object : RVExposureEnhanceHelper.OnItemKeyFetch {
            override fun onItemViewVisible(pos: Int): Any? {
                if (mListAdapter == null) {
                    return null
                }
                // Other types, or a type 0 row whose item is missing or not a FriendUser, give
                // null, so nothing is reported for them.
                return if (mListAdapter!!.getItemViewType(pos) == 0) {
                    val orNull: PotentialFriend? = mListAdapter!!.data.getOrNull(pos)
                    (orNull as? FriendUser)?.user?.id
                } else {
                    //不是可能认识的人，不上报曝光
                    null
                }
            }
        }, object : RVExposureEnhanceHelper.OnItemExposeListener {
            override fun onItemViewVisible(visibleHeight: Float, visibleWidth: Float, pos: Int, key: Any?): Boolean {
                // A null key means the row is not a recommended user. This branch, and every other
                // one in this callback, returns true.
                if (key == null) {
                    return true
                }
                val type = mListAdapter?.getItemViewType(pos) ?: return true
                //不是可能认识的人，不上报曝光
                if (type != 0) return true
                val orNull: PotentialFriend? = mListAdapter!!.data.getOrNull(pos)
                //不是可能认识的人，不上报曝光
                val potentialFriend = orNull as? FriendUser ?: return true
                // Sends the fixed page fields together with this row's user id, recommendValue and
                // reportJson.
                ZYUmsAgentUtil.onEvent(
                    "ElementExposure",
                    "\$title",
                    "发现好友列表页",
                    "\$element_name",
                    "可能认识的好友",
                    "page_type",
                    "public",
                    "page_business_type",
                    "my_friends",
                    "page_business_id",
                    potentialFriend.user.id.toString(),
                    "element_business_content",
                    potentialFriend.recommendValue.toString(),
                    "report_json",
                    potentialFriend.reportJson.toString(),
                    "view_source",
                    "find_friend"
                )
                return true
            }
        })
        val itemAnimator = rvPartyList.itemAnimator
        // With change animations off, the notifyItemChanged calls after add-friend and permission
        // changes redraw the row in place without a crossfade.
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        // The pinned header decoration is paired with PinnedHeaderRecyclerView.
        rvPartyList.addItemDecoration(PinnedHeaderItemDecoration())
        rvPartyList.setLayoutManager(LinearLayoutManager(rvPartyList.context, RecyclerView.VERTICAL, false))
        rvPartyList.setAdapter(mListAdapter)
        // The first bind contains only the four fixed rows. Recommended users arrive later through
        // mMightKnowFriendListLiveData.
        mListAdapter?.replaceData(mListContainer)
    }

    /**
     * 刷新控制
     */
    private fun initView() {
        mSmartRefreshLayout = rootView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        mMaskView = rootView?.findViewById<View>(R.id.vi_mask)
        mSmartRefreshLayout!!.apply {
            // Pull-to-refresh requests type 1 (the default). Load-more requests type 2, which the
            // list observer treats as "append".
            setOnRefreshListener { requestMightKnowFriends() }
            setOnLoadMoreListener { requestMightKnowFriends(2) }
            setEnableRefresh(true)
            setEnableLoadMore(true)
        }

    }


    /**
     * Returns null until initViewModel has found a host activity.
     */
    override fun getViewModel(): ContactViewModel? {
        return mContactViewModel
    }

    private fun initViewModel() {

        // RecommendFriendViewModel is scoped to this fragment. ContactViewModel below is scoped to
        // the activity, so it is shared with anything else in the same activity that asks for it.
        // Its observers use the activity as lifecycle owner.
        recommendFriendViewModel = ViewModelProvider(this)[RecommendFriendViewModel::class.java]
        // Any add-friend result rebinds the whole list, so the row leaves its sending state.
        recommendFriendViewModel?.addFriendLiveData?.observe(viewLifecycleOwner) {
            mListAdapter?.notifyDataSetChanged()
        }

        val act = activity
        if (act != null) {
            mContactViewModel = ViewModelProvider(act)[ContactViewModel::class.java]
            mContactViewModel?.mMightKnowFriendListLiveData?.observe(act) { freshStructure ->
                val list = freshStructure.list as MutableList<PotentialFriend>?
                val freshType = freshStructure.freshType
                // A refresh prepends the "might know" label to the new page. If the label is
                // already in mListContainer, everything from the label onward is cut and the new
                // page is appended. For example, [search, invite, share, header, label, u1, u2]
                // has the label at index 4; subList(4, 7) is cleared, and [label, u3] is appended,
                // giving 6 rows. Otherwise this is the first load, and the page is appended to
                // both the container and the adapter. A null or empty refresh leaves the previous
                // section untouched.
                if (freshType != 2) {
                    if (list != null && list.isNotEmpty()) {
                        list.add(0, mMightKnowLabelView)
                        if (mListContainer.contains(mMightKnowLabelView)) {
                            //刷新逻辑，先清除后增加
                            val start = mListContainer.indexOf(mMightKnowLabelView)
                            mListContainer.subList(start, mListContainer.size).clear()
                            mListContainer.addAll(list)
                            mListAdapter!!.replaceData(mListContainer)
                        } else {
                            mListContainer.addAll(list)
                            mListAdapter!!.addData(list)
                        }
                    }
                } else {
                    // Pages from load-more go only into the adapter. mListContainer keeps the
                    // fixed rows and the last refreshed page, and the next refresh rebuilds from
                    // it.
                    if (list != null && list.isNotEmpty()) {
                        mListAdapter?.addData(list)
                    }
                }

                //加载成功逻辑
                //false标识有更多的数据
                //true标识没有更多数据
                if (freshStructure.isLastPage) {
                    mSmartRefreshLayout?.setEnableLoadMore(false)
                    mSmartRefreshLayout?.finishLoadMoreWithNoMoreData()
                } else {
                    mSmartRefreshLayout?.setEnableLoadMore(true)
                    mSmartRefreshLayout?.finishLoadMore()
                }
                // Called for every emission, so a pull-to-refresh always stops spinning once data
                // arrives.
                mSmartRefreshLayout?.finishRefresh()
            }

            mContactViewModel?.showLoadingLiveData?.observe(act) {
                if (it) {
                    showProgressDialog()
                } else {
                    dismissProgressDialog()
                }
            }

            mContactViewModel?.mShowToastLiveData?.observe(act) {
                ShowUtils.toast(it)
            }

            // Replaces the row of the updated user; see userStateUpdate.
            mContactViewModel?.mUserUpdateLiveData?.observe(act) { user ->
                userStateUpdate(user)
            }
            // This one is constructed directly rather than through ViewModelProvider. Its
            // observers still use the activity as lifecycle owner.
            mSearchUserViewModel = SearchUserViewModel()
            mSearchUserViewModel?.mShowToastLiveData?.observe(act) { msg ->
                ShowUtils.toastCenter(msg)
            }
            mSearchUserViewModel?.showLoadingLiveData?.observe(act) { showLoading ->
                if (showLoading) {
                    this.showProgressDialog()
                } else {
                    this.dismissProgressDialog()
                }
            }
            mSearchUserViewModel?.mSearchUserLiveData?.observe(act) {
                // "0" is reported only for a non-null empty list. A null list counts as "1", as
                // does a list with one or more users.
                val result = if (it != null && it.isEmpty()) "0" else "1"
                ZYUmsAgentUtil.onEvent(
                    "EVENT_SEARCH_RESULT_EXPOSURE",
                    "result", result,
                    "source", REPORT_FINDFRIEND,
                    "type", "user",
                    "inputKeyword", mSearchView?.obtainSearchKey() ?: ""
                )
                // On a hit, the search field loses focus, the keyboard hides, and the first
                // match's profile opens with code 6. Any further matches are not shown.
                if (!it.isNullOrEmpty()) {
                    mSearchView?.clearEditFocus()
                    hideSoftKeyboard()
                    NavActivityUtils.startFriendCenterActivity(act, it[0].userId, 6)
                }
            }
        }

    }

    /**
     * 加载可能认识的人
     */
    private fun requestMightKnowFriends(@FreshType requestType: Int = 1) {
        // Tells the view model whether contacts permission is currently granted, without
        // prompting. requestType 1 means refresh and 2 means load more.
        mContactViewModel?.requestMightKnowFriendList(requestType, hasReadContactPermission(false))
    }

    /**
     * 加载好友请求列表
     */
    private fun requestRequestFriends(@FreshType requestType: Int = 1) {
        mContactViewModel?.requestRequestFriendList(requestType)
    }

    /**
     * 分享栏目点击
     * @param view
     * @param position
     */
    private fun shareItemClick(view: View, position: Int) {
        // Only the contacts header's own view is handled. Other child views of a type 4 row do
        // nothing.
        when (view.id) {
            R.id.layout_contact_header -> {
                val friendLabel = mListAdapter?.getItem(position)
                if (friendLabel !is ShareHeaderBean) {
                    return
                }
                if (friendLabel.action == 1) {
                    //联系人入口，判断权限
                    if (hasReadContactPermission(true)) {
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_CHAT_FRIENDLIST_CONTACT_ENTRANCE_CLICK",
                            "status", "allow",
                            "source", REPORT_FINDFRIEND
                        )
                        NavActivityUtils.startLocalContactActivity(context, REPORT_FINDFRIEND)
                    } else {
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_CHAT_FRIENDLIST_CONTACT_ENTRANCE_CLICK",
                            "status", "dont allow",
                            "source", REPORT_FINDFRIEND
                        )
                        //判断用户是否勾选禁止后不再询问项,并且是第一次请求权限
                        if (!shouldShowRequestPermissionRationale(PermissionUtil.PermissionEnum.READ_CONTACTS.getPermission()) && SharedPreferencesUtils.getFirstRequestContactPermission()) {
                            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_CONTACT_BEGINNERGUIDE_TOAST_EXPOSURE") //  通话录-权限引导弹窗曝光
                        } else {
                            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_CONTACT_TOAST_EXPOSURE") //  通话录-权限-推荐弹窗-曝光
                        }
                    }
                }
            }
        }
    }

    /**
     * 弹出取消关注弹窗
     *
     * @param user 用户对象
     */
    private fun showNoLikeDialog(user: User) {
        // BidiFormatter wraps the localized title so that its text direction does not mix with the
        // nickname that follows it.
        val dirInstance = BidiFormatter.getInstance()
        // The result looks like "<title> <nickname><question mark>".
        val dialogTitle = String.format("%s %s%s", dirInstance.unicodeWrap(getString(R.string.string_unfollo_title)),
                user.nickname, ResUtil.getString(R.string.string_question_mask))
        // Both buttons only report the click, with actionType 0 for the cancel button and 1 for
        // the second button. The target id and the "recommend" tab are included in both.
        showPosiNaviDialog(dialogTitle, "",
                ResUtil.getString(R.string.user_friend_relation_view_impl_cancel),
                {
                    ZYUmsAgentUtil.onEvent(
                            "EVENT_CHAT_FRIENDLIST_UNFOLLOW_TOAST_CLICK",
                            "actionType", 0,
                            "targetId", user.id,
                            "tab", "recommend"
                    )
                },
                ResUtil.getString(R.string.string_unfollo_title),
                {
                    ZYUmsAgentUtil.onEvent(
                            "EVENT_CHAT_FRIENDLIST_UNFOLLOW_TOAST_CLICK",
                            "actionType", 1,
                            "targetId", user.id,
                            "tab", "recommend"
                    )
                })
    }

    /**
     * 展示权限请求弹窗
     * @param title  title
     * @param content content
     * @param cancelTitle cancelTitle
     * @param okTitle okTitle
     */
    private fun showPermissionDialog(title: String, content: String, cancelTitle: String, okTitle: String) {
        // The dialog is created once, on first use, and reused after that. Its field is declared
        // below this method.
        if (mLocationReasonDialog == null) {
            mLocationReasonDialog = PermissionReasonDialog(context!!, title, content, cancelTitle, okTitle, object : PermissionReasonDialog.OnCommonDialogListener {
                override fun onClickCancel() {
                    mLocationReasonDialog?.dismiss()
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_CONTACT_BEGINNERGUIDE_TOAST_CLICK", "actionType", "ok") //  通话录-权限引导弹窗点击
                }

                override fun onClickOk() {
                    mLocationReasonDialog?.dismiss()
                    ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_CONTACT_BEGINNERGUIDE_TOAST_CLICK", "actionType", "setting") //  通话录-权限引导弹窗点击
                    // Opens this app's system details page so the user can grant the permission
                    // manually. It is started with PERMISSION_REQUEST_RECORD.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + ApplicationContext.getPackageName()))
                    startActivityForResult(intent, PERMISSION_REQUEST_RECORD)
                }
            })
        }
        // A dialog that is already visible is not shown again or reported again.
        if (!mLocationReasonDialog!!.isShowing) {
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_LOCATION_BEGINNERGUIDE_TOAST_EXPOSURE") //设置-全局权限引导-地理位置-曝光
            // Nothing is shown if the fragment has been detached, but the exposure event above has
            // already been sent.
            if (!isDetached) {
                mLocationReasonDialog!!.show()
            }
        }
    }

    /**
     * 权限弹窗
     */
    private var mLocationReasonDialog: PermissionReasonDialog? = null

    /**
     * 用户状态更新
     * @param friendUser 用户信息
     */
    private fun userStateUpdate(friendUser: FriendUser) {
        // Scans the adapter data linearly and replaces only the first row whose user id matches,
        // then stops. If no row matches, nothing changes.
        var i = 0
        val len = mListAdapter!!.data.size
        while (i < len) {
            val contactFriend = mListAdapter!!.data[i]
            if (contactFriend is FriendUser) {
                if (contactFriend.user.id == friendUser.user.id) {
                    mListAdapter!!.data[i] = friendUser
                    mListAdapter!!.notifyDataSetChanged()
                    break
                }
            }
            i++
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // Starts a refresh 500 ms after the fragment first becomes visible, which goes through the
        // refresh listener to requestMightKnowFriends. This is in addition to the request made in
        // onCreateView.
        ApplicationUtils.mMainHandler.postDelayed({ mSmartRefreshLayout!!.autoRefresh() }, 500)
    }

    override fun getMaskView(): View? {
        return mMaskView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Views must be inflated before the init methods run, because each of them looks up views
        // or the adapter from rootView.
        rootView = inflater.inflate(R.layout.fragment_contact_users, container, false)
        initViewModel()
        initView()
        initRV()
        requestMightKnowFriends()
        return rootView
    }


    /**
     * A lost focus hides the keyboard. A gained focus only reports the search bar click.
     */
    override fun onFocusChange(isFocus: Boolean) {
        if (!isFocus) {
            hideSoftKeyboard()
        } else {
            ZYUmsAgentUtil.onEvent("EVENT_SEARCH_BAR_CLICK", "source", REPORT_FINDFRIEND)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array, as when the request was interrupted, is ignored.
        if (requestCode == PERMISSION_REQUEST_RECORD && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_CONTACT_TOAST_CLICK", "actionType", "allow") // 通讯录-权限-推荐弹窗-点击
                //用户给了权限
                if (!mContactConnectView.hasPermission) {
                    mContactConnectView.hasPermission = true
                    mListAdapter?.notifyItemChanged(mListContainer.indexOf(mContactConnectView))
                }
                NavActivityUtils.startLocalContactActivity(context, REPORT_FINDFRIEND)
            } else {
                if (mContactConnectView.hasPermission) {
                    mContactConnectView.hasPermission = false
                    mListAdapter?.notifyItemChanged(mListContainer.indexOf(mContactConnectView))
                }
                mListAdapter?.notifyItemChanged(mListContainer.indexOf(mContactConnectView))
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_CONTACT_TOAST_CLICK", "actionType", "dont allow") // 通讯录-权限-推荐弹窗-点击
                // Trace: after a plain denial the rationale would be shown, so the first-request
                // flag is set. A later denial with no rationale, while that flag is set, shows the
                // settings guide dialog. Any other denial only logs.
                if (!this.shouldShowRequestPermissionRationale(permissions[0]) && SharedPreferencesUtils.getFirstRequestContactPermission()) {
                    //用户拒绝了权限
                    val warmTip = ResUtil.getString(R.string.warm_tip)
                    val locationSubTip = ResUtil.getString(R.string.需要获取通讯录权限才能发现更多朋友噢)
                    val cancel_dialog = ResUtil.getString(R.string.cancel_dialog)
                    val seting_dialog = ResUtil.getString(R.string.setting_dialog)
                    showPermissionDialog(warmTip, locationSubTip, cancel_dialog, seting_dialog)
                } else {
                    Logz.d("拒绝联系人权限")
                    if (this.shouldShowRequestPermissionRationale(permissions[0])) {
                        SharedPreferencesUtils.setFirstRequestContactPermission(true)
                    }
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Waits 100 ms, clears the helper's recorded exposures, then re-runs exposure. This makes
        // rows that are still visible report again after returning to the page.
        if (firstOnResume) {
            //第一次进入时不需要重新曝光
            firstOnResume = false
        } else {
            //主动再曝光
            rvPartyList.postDelayed({
                rvExposureEnhanceHelper.resetRecordingData()
                rvExposureEnhanceHelper.reExposure()
            }, 100)
        }
    }

    /**
     * Called from the search bar model. It reports that a search started, then hands the keyword
     * to SearchUserViewModel, whose result is handled by the mSearchUserLiveData observer.
     */
    override fun onStartSearch(search: String) {
        // 统计用户-搜索-发起-find-source
        ZYUmsAgentUtil.onEvent(
            "EVENT_SEARCH_INITIATION_CLICK",
            "source", REPORT_FINDFRIEND,
            "type", "user"
        )
        mSearchUserViewModel?.searchUser(search)
    }

    /**
     * Reports an add-friend tap from the recommended list, with the recommendation reason and
     * reportJson.
     */
    fun reportClickAddFriend(uid: Long, reasonMsg: String, reportJson: String) {
        ZYUmsAgentUtil.onEvent(
            "EVENT_CHAT_FRIENDLIST_ADDFRIEND_CLICK",
            "targetId", uid,
            "page", "recommend",
            "reason", reasonMsg,
            "reportJson", reportJson
        )
    }


    /**
     * Runs on the main thread, so it can call into the view model directly. It reloads the
     * recommended section after contacts have been uploaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadContactComplete(event: RefreshFindFriendListEvent) {
        // 上传联系人信息完毕，更新信息
        Logz.d("上传联系人数据完毕，更新信息")
        requestMightKnowFriends()
    }



    /**
     * Returns true to the base fragment's needsEventBus hook, which the subscriber above depends
     * on.
     */
    override fun needsEventBus() = true
}
