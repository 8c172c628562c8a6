/*
 * Builds a find-friends screen as one pinned-header list: four fixed rows (search box, invite
 * label, share row, contacts header), then rows loaded from ContactViewModel, with ID search,
 * add-friend buttons and contacts-permission handling. A ContactViewModel friend-list request
 * triggers an observer that clears mListContainer and asks for might-know friends. The might-know
 * observer rebuilds the fixed rows, appends the batch and hands the whole list to the adapter.
 * Pull-to-refresh repeats that chain, while load-more asks for freshType 2 and only appends.
 * onCreateView runs initViewModel, initView and initRV before the first request, because the
 * observers use the adapter and refresh layout with !!.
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
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.common.base.bean.FreshType
import com.dorvinia.squeak.common.base.event.RefreshFindFriendListEvent
import com.dorvinia.squeak.common.base.fragments.BaseLazyFragment
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.router.module.user.FriendCenterActivityIntent
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.RVExposureEnhanceHelper
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.common.base.view.dialog.PermissionReasonDialog
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.utils.UserTracker
import com.dorvinia.squeak.usermodule.contact.bean.FriendLabelBean
import com.dorvinia.squeak.usermodule.contact.bean.FriendUser
import com.dorvinia.squeak.usermodule.contact.bean.PotentialFriend
import com.dorvinia.squeak.usermodule.contact.bean.SearchIDBean
import com.dorvinia.squeak.usermodule.contact.bean.ShareContentBean
import com.dorvinia.squeak.usermodule.contact.bean.ShareHeaderBean
import com.dorvinia.squeak.usermodule.contact.help.ViewModelCreatorProvider
import com.dorvinia.squeak.usermodule.contact.itemdecoration.PinnedHeaderItemDecoration
import com.dorvinia.squeak.usermodule.contact.model.item.ChatContactLabelItemModel
import com.dorvinia.squeak.usermodule.contact.model.item.ContactHeaderItemModel
import com.dorvinia.squeak.usermodule.contact.model.item.ContactLabelItemModel
import com.dorvinia.squeak.usermodule.contact.model.item.ContactRequestItemModel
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
 * Passed as the listener to the search, request and share item models, so focus changes, search
 * submissions and their clicks come back here; also exposes the ContactViewModel through
 * getViewModel.
 */
class Chat2FindNewFriendFragment : BaseLazyFragment(), ViewModelCreatorProvider<ContactViewModel>,
OnEtFocusChangeListener {

    private val LIST_NUMBER_SHOW = 2

    companion object {
        /**
         * Shared request code: the contacts permission request, the settings screen launch in
         * showPermissionDialog and the check in onRequestPermissionsResult all use this value.
         */
        const val PERMISSION_REQUEST_RECORD = 110

        fun newInstance(): Chat2FindNewFriendFragment {
            return Chat2FindNewFriendFragment()
        }
    }

    private var rootView: View? = null
    /**
     * Set only when the adapter creates a view-type-6 row. Until then it is null, and the safe
     * calls on it skip reading the search key and clearing focus.
     */
    private var mSearchView: ContactSearchIdItemModel? = null
    private lateinit var rvPartyList: PinnedHeaderRecyclerView

    /**
     * Nullable until initRV runs; the LiveData observers and the exposure callbacks depend on it,
     * and several use !!.
     */
    private var mListAdapter: BaseQuickAdapter<PotentialFriend, BaseLzViewHolder<PotentialFriend>>? =
        null
    private var mSmartRefreshLayout: SmartRefreshLayout? = null
    private var mMaskView: View? = null

    //viewmodel
    private var mContactViewModel: ContactViewModel? = null
    private var mSearchUserViewModel: SearchUserViewModel? = null

    private val rvExposureEnhanceHelper = RVExposureEnhanceHelper()

    //信息
    private val mListContainer = ArrayList<PotentialFriend>()
    private val mSearchContentView = SearchIDBean()
    private val mContactShareView = ShareContentBean()
    /**
     * The contacts click path only acts on a ShareHeaderBean whose action is 1. hasPermission is
     * refreshed each time fillShareLabelData runs.
     */
    private val mContactConnectView = ShareHeaderBean(1)
    private val mInviteLabelView = FriendLabelBean(ResUtil.getString(R.string.邀请好友来TIYA),-1)
    private val mFriendRequestLabelView = FriendLabelBean(ResUtil.getString(R.string.好友请求),0)
    /**
     * Never one of the fixed rows; it is inserted ahead of a non-empty first-page might-know
     * batch.
     */
    private val mMightKnowLabelView = FriendLabelBean(ResUtil.getString(R.string.发现你可能认识的人),1)

    private var mItemDelegate: LzItemDelegate<PotentialFriend>? = null
    /**
     * Appends rather than replaces, so callers must clear mListContainer or find it empty first,
     * or the fixed rows are duplicated. The permission is only checked here, with no prompt shown.
     */
    private fun fillShareLabelData() {
        mContactConnectView.hasPermission = hasReadContactPermission(false)
        mListContainer.addAll(
            arrayOf(
                mSearchContentView,
                mInviteLabelView,
                mContactShareView,
                mContactConnectView
            )
        )
    }

    /**
     * Created on first need and then reused. The texts passed to later showPermissionDialog calls
     * have no effect once it exists.
     */
    private var mLocationReasonDialog: PermissionReasonDialog? = null

    private var recommendFriendViewModel: RecommendFriendViewModel? = null
    /**
     * Source tag sent with search, contacts-entrance and focus events, and handed to the request
     * item model.
     */
    val REPORT_FINDFRIEND = "findfriend"
    /**
     * With shouldRequest false this only checks the contacts permission. With true it may start a
     * request whose answer comes back in onRequestPermissionsResult under
     * PERMISSION_REQUEST_RECORD. Callers treat true as permission granted.
     */
    private fun hasReadContactPermission(shouldRequest: Boolean): Boolean {
        return PermissionUtil.checkPermissionInFragment(
            this,
            PERMISSION_REQUEST_RECORD,
            PermissionUtil.PermissionEnum.READ_CONTACTS,
            shouldRequest
        )
    }

    private fun initRV() {
        // Maps adapter view types to item models: 6 search, 2 request, 3 chat label, 0 might-know
        // user, 7 share, 4 header. Every other type falls back to ContactLabelItemModel.
        mItemDelegate = object : LzItemDelegate<PotentialFriend>() {
            override fun onCreateItemModel(
                parent: ViewGroup?,
                viewType: Int
            ): BaseItemModel<PotentialFriend> {
                return when (viewType) {
                    6 -> {

                        mSearchView = ContactSearchIdItemModel(
                            parent,
                            viewType,
                            this@Chat2FindNewFriendFragment,
                            15.getDp(),
                            false
                        )
                        // Keeps the created search row so the search result observer can read its
                        // key and clear its focus.
                        mSearchView!!
                    }
                    2 -> ContactRequestItemModel(
                        parent,
                        viewType,this@Chat2FindNewFriendFragment,REPORT_FINDFRIEND
                    )
                    3 -> ChatContactLabelItemModel(parent, viewType)
                    0 -> {
                        ContactMightKnowItem(parent, viewType)
                    }
                    7 -> ContactShareItemModel(
                        parent,
                        viewType,
                        this@Chat2FindNewFriendFragment
                    )
                    4 -> {
                        //头
                        ContactHeaderItemModel(parent, viewType)
                    }
                    else -> {
                        ContactLabelItemModel(
                            parent,
                            viewType
                        )
                    }
                }
            }

            // Child clicks branch on view type. Type 0 handles might-know users; every other type
            // is only checked for a click on the contacts header.
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                view?.let {
                    val type = adapter.getItemViewType(position)
                    when (type) {
                        // Rows whose data is not a FriendUser return early, so neither button does
                        // anything for them.
                        0 -> {
                            val model =
                                adapter.getItem(position) as? FriendUser ?: return
                            when (it.id) {
                                R.id.btnAdd -> {
                                    // When offline, a toast is shown and the handler stops before
                                    // the row is marked as sending, so no request or report goes
                                    // out.
                                    if (ModuleServiceUtil.HostService.module.isNetworkConnected() == false) {
                                        ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                                        return@let
                                    }
                                    // Marks the row as sending, then notifyItemChanged redraws it
                                    // in that state. The add result later arrives through
                                    // addFriendLiveData, which refreshes the whole list.
                                    model.changeToSendingToService()
                                    recommendFriendViewModel?.sendAddFriend(model, 2)
                                    reportClickAddFriend(model.getUser().id,model.recommendValue,model.reportJson)
                                    adapter.notifyItemChanged(position)
                                }
                                R.id.clContent -> {
                                    // Opens the user's page with source 22, passing the
                                    // recommendation data along.
                                    FriendCenterActivityIntent(
                                        requireContext(),
                                        model.user.id,
                                        22,
                                        model.reportJson,model.recommendValue
                                    ).startActivity()
                                }
                            }
                            println()
                        }
                        //通讯录头部
                        else ->
                            if (view.id == R.id.layout_contact_header) {
                                // Guards against the header id on a row whose data is not a
                                // ShareHeaderBean, so the cast below cannot fail.
                                if (mListAdapter?.getItem(position) !is ShareHeaderBean) {
                                    return@let
                                }
                                val shareHeaderBean = mListAdapter?.getItem(position)
                                        as ShareHeaderBean
                                if (shareHeaderBean.action == 1) {
                                    // Passing true asks for the permission when it is missing. If
                                    // it was already granted, the contacts screen opens at once;
                                    // otherwise a grant later opens it from
                                    // onRequestPermissionsResult.
                                    if (hasReadContactPermission(true)) {
                                        ZYUmsAgentUtil.onEvent(
                                            "EVENT_CHAT_FRIENDLIST_CONTACT_ENTRANCE_CLICK",
                                            "status",
                                            "allow",
                                            "source", REPORT_FINDFRIEND
                                        )
                                        NavActivityUtils.startLocalContactActivity(context,"findFriend")
                                    } else {
                                        ZYUmsAgentUtil.onEvent(
                                            "EVENT_CHAT_FRIENDLIST_CONTACT_ENTRANCE_CLICK",
                                            "status",
                                            "dont allow", "source", REPORT_FINDFRIEND
                                        )
                                        // Uses the same rationale flag and first-request flag as
                                        // onRequestPermissionsResult, but only to pick an exposure
                                        // event. If the rationale applies or the flag is false,
                                        // the plain toast event is logged; otherwise the
                                        // beginner-guide event is logged.
                                        val shouldShowRationale =
                                            shouldShowRequestPermissionRationale(PermissionUtil.PermissionEnum.READ_CONTACTS.permission)
                                        if (shouldShowRationale || !SharedPreferencesUtils.getFirstRequestContactPermission()) {
                                            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_CONTACT_TOAST_EXPOSURE")
                                        } else {
                                            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_CONTACT_BEGINNERGUIDE_TOAST_EXPOSURE")
                                        }
                                    }
                                }
                            }
                    }
                }
            }
        }
        mListAdapter = ContactAdapter(mItemDelegate!!)

        // Clearing before filling keeps the fixed rows from appearing twice if initRV runs again.
        mListContainer.clear()

        fillShareLabelData()

        mListAdapter!!.setOnItemChildClickListener(mItemDelegate!!)
        mListAdapter!!.setUpFetchEnable(false)
        mListAdapter!!.setHeaderAndEmpty(true)

        // The !! requires the inflated layout to contain rvPartyList; onCreateView sets rootView
        // before calling initRV.
        rvPartyList = rootView?.findViewById<PinnedHeaderRecyclerView>(R.id.rvPartyList)!!
        val divider = PinnedHeaderItemDecoration()
        rvPartyList.addItemDecoration(divider)
        rvPartyList.layoutManager = LinearLayoutManager(rvPartyList.context, RecyclerView.VERTICAL, false)
        rvPartyList.adapter = mListAdapter
        // With no item animator, notifyItemChanged after an add tap redraws the row in place,
        // without a change animation.
        rvPartyList.itemAnimator = null
        rvExposureEnhanceHelper.setRecyclerItemExposeListener(rvPartyList, object :
            RVExposureEnhanceHelper.OnItemKeyFetch {
            // Supplies the exposure key: the user id for type-0 FriendUser rows, and null for
            // every other row.
            override fun onItemViewVisible(position: Int): Any? {
                val adapter = mListAdapter ?: return null
                // The view type is looked up at the adapter position, while data is read at the
                // raw index. For example, with headerLayoutCount 1 and position 3, this checks the
                // type at 4 and reads data[3].
                val itemViewType = adapter.getItemViewType(adapter.headerLayoutCount + position)
                if (itemViewType != 0) return null // 因为可能与别的类型的子项view添加的数据同个集合，所以，必须先判断是否此类型的子项
                val item = adapter.data.getOrNull(position) as? FriendUser ?: return null

                return item.user.id

            }
        }, object : RVExposureEnhanceHelper.OnItemExposeListener{
            override fun onItemViewVisible(
                visibleHeight: Float,
                visibleWidth: Float,
                position: Int,
                obj: Any?
            ): Boolean {
                // A null key means the key fetch rejected the row, so nothing is logged. Every
                // path here returns true.
                if (obj == null) return true
                val adapter = mListAdapter ?: return true
                val itemViewType = adapter.getItemViewType(adapter.headerLayoutCount + position)
                if (itemViewType != 0) return true // 因为可能与别的类型的子项view添加的数据同个集合，所以，必须先判断是否此类型的子项
                val item = adapter.data.getOrNull(position) as? FriendUser ?: return true

                ZYUmsAgentUtil.onEvent(
                    "ElementExposure",
                    "exclusive_id", "EE2022022202",
                    "\$title", "发现好友列表页",
                    "\$element_name", "可能认识的好友",
                    "page_type", "public",
                    "page_business_type", "my_friends",
                    "page_business_id", item.user.id.toString(),
                    "element_business_content", item.recommendValue.toString(),
                    "report_json", item.reportJson.toString(),
                    "view_source", "find_friend"
                )
                return true
            }

        })
        // Opens the friend request info screen only for label rows. A showAllType of 0 passes 0;
        // any other value, including -1, passes 1.
        rvPartyList.setOnPinnedHeaderClickListener { position ->
            if (mListAdapter?.getItem(position) is FriendLabelBean) {
                NavActivityUtils.startFriendRequestInfoActivity(context,
                    when((mListAdapter?.getItem(position) as FriendLabelBean).showAllType){
                        0 -> {
                            0
                        }
                        else -> 1
                    }
                )
            }
        }

    }

    private fun initView() {
        mSmartRefreshLayout = rootView?.findViewById(R.id.refreshLayout)
        mMaskView = rootView?.findViewById(R.id.vi_mask)
        // Refresh restarts the full chain: request friends, which clears the list and then loads
        // the first might-know page.
        mSmartRefreshLayout!!.setOnRefreshListener {
            requestRequestFriends()
        }

        mSmartRefreshLayout!!.setOnLoadMoreListener {
            // Load-more requests freshType 2, which the might-know observer appends without a
            // label and ends with finishLoadMore.
            requestMightKnowFriends(2)
        }
        mSmartRefreshLayout!!.setEnableRefresh(true)
        mSmartRefreshLayout!!.setEnableAutoLoadMore(true)
    }

    private fun initViewModel() {
        // Inside run, this is the activity. So observe(this) ties these observers to the
        // activity's lifecycle, and startFriendCenterActivity below receives the activity.
        activity?.run {
            // Scoped to the fragment, unlike ContactViewModel below, which is scoped to the
            // activity.
            recommendFriendViewModel = ViewModelProvider(this@Chat2FindNewFriendFragment).get(RecommendFriendViewModel::class.java)
            // Any add-friend result redraws every row, not just the one that changed.
            recommendFriendViewModel?.addFriendLiveData?.observe(viewLifecycleOwner) {
                mListAdapter?.notifyDataSetChanged()
            }

            mContactViewModel = ViewModelProvider(this).get(ContactViewModel::class.java)

            // The emitted value is not read here. The observer only clears the list and chains the
            // first might-know request with the default freshType 1.
            mContactViewModel?.mRequestFriendListLiveData?.observe(this) {
                mListContainer.clear()
                requestMightKnowFriends()
            }

            // Example: after the clear, the four fixed rows are refilled; a freshType 1 batch of 3
            // friends adds the label plus 3, giving 8 rows. A later freshType 2 batch of 5 gives
            // 13 rows.
            mContactViewModel?.mMightKnowFriendListLiveData?.observe(this) { freshStructure ->
                if (mListContainer.size == 0)
                    fillShareLabelData()

                (freshStructure.list as MutableList<PotentialFriend>?)?.let {list ->
                    if (list.isNotEmpty()) {
                        if (freshStructure.freshType == 1) {
                            list.add(0,mMightKnowLabelView)
                        }
                        mListContainer.addAll(list)
                    }
                }

                // The !! assumes initRV has already created the adapter by the time the first
                // result arrives.
                mListAdapter!!.replaceData(mListContainer)

                // 根据网络请求数据的结果处理SmartRefreshLayout
                if(freshStructure.freshType != 2) {
                    mSmartRefreshLayout?.finishRefresh()
                } else {
                    mSmartRefreshLayout?.finishLoadMore()
                }
            }

            mContactViewModel?.showLoadingLiveData?.observe(this, {
                if (it) {
                    showProgressDialog()
                } else {
                    dismissProgressDialog()
                }
            })

            mContactViewModel?.mShowToastLiveData?.observe(this, {
                ShowUtils.toast(it)
            })

            mContactViewModel?.mUserUpdateLiveData?.observe(this, {
                userStateUpdate(it)
            })

            // Constructed directly instead of through ViewModelProvider, so each call to
            // initViewModel makes a new instance owned by this fragment.
            mSearchUserViewModel = SearchUserViewModel()
            //搜索
            mSearchUserViewModel?.mShowToastLiveData?.observe(this, {
                ShowUtils.toastCenter(it)
            })

            mSearchUserViewModel?.showLoadingLiveData?.observe(this, {
                if (it) {
                    showProgressDialog()
                } else {
                    dismissProgressDialog()
                }
            })

            mSearchUserViewModel?.mSearchUserLiveData?.observe(this, {
                // A null result counts as "1", just like a non-empty list; only an empty list
                // reports "0".
                ZYUmsAgentUtil.onEvent("EVENT_SEARCH_RESULT_EXPOSURE",
                    "result",
                    if (it?.isEmpty() != true) {
                        "1"
                    } else {
                        "0"
                    }, "source", REPORT_FINDFRIEND, "type", "user", "inputKeyword", mSearchView?.obtainSearchKey() ?: "")
                // Only a non-empty result navigates. It clears focus, hides the keyboard and opens
                // the first user's page with source 6. Any other users in the list are ignored.
                if (it != null) {
                    if (it.isEmpty()) {
                        return@observe
                    }
                    mSearchView?.clearEditFocus()
                    hideSoftKeyboard()
                    NavActivityUtils.startFriendCenterActivity(
                        this,
                        it[0].userId,
                        6
                    )

                }
            })

        }
    }
    /**
     * Also sends whether contacts access is already granted, checked without prompting the user.
     */
    private fun requestMightKnowFriends(@FreshType freshType: Int = 1) {
        mContactViewModel?.requestMightKnowFriendList(freshType,hasReadContactPermission(false))
    }

    private fun requestRequestFriends(@FreshType freshType: Int = 1) {
        mContactViewModel?.requestRequestFriendList(freshType)
    }

    /**
     * Builds an unfollow confirmation for the given user. Cancel logs actionType 0 and confirm
     * logs actionType 1; neither button does anything beyond logging.
     */
    private fun showNoLikeDialog(user: User) {

        // unicodeWrap isolates the direction of the title text, so it stays in place next to a
        // nickname written in another script direction.
        val bf = BidiFormatter.getInstance()
        var title = String.format(
            "%s %s%s",
            bf.unicodeWrap(getString(R.string.string_unfollo_title)),
            user.nickname,
            ResUtil.getString(R.string.string_question_mask)
        )
        showPosiNaviDialog(
            title,
            "",
            ResUtil.getString(R.string.user_friend_relation_view_impl_cancel),
            {
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_FRIENDLIST_UNFOLLOW_TOAST_CLICK",
                    "actionType", 0,
                    "targetId", user.id,
                    "tab", "recommend")
            },
            ResUtil.getString(R.string.string_unfollo_title),
            {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_CHAT_FRIENDLIST_UNFOLLOW_TOAST_CLICK",
                    "actionType", 1,
                    "targetId", user.id,
                    "tab", "recommend")
            }
        )
    }

    /**
     * Shown when contacts access is denied and can no longer be requested in-app. OK opens this
     * app's system settings page; cancel only dismisses and logs.
     */
    private fun showPermissionDialog(
        title: String,
        content: String,
        cancelContent: String,
        okContent: String
    ) {
        if (mLocationReasonDialog==null){
            mLocationReasonDialog = PermissionReasonDialog(
                requireContext(),
                title,
                content,
                cancelContent,
                okContent,
                object : PermissionReasonDialog.OnCommonDialogListener {
                    override fun onClickOk() {
                        mLocationReasonDialog?.dismiss()
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_PUBLIC_SETTING_CONTACT_BEGINNERGUIDE_TOAST_CLICK",
                            "actionType",
                            "setting"
                        )
                        val i = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + ApplicationContext.getPackageName())
                        )
                        startActivityForResult(i, PERMISSION_REQUEST_RECORD)
                    }

                    override fun onClickCancel() {
                        mLocationReasonDialog?.dismiss()
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_PUBLIC_SETTING_CONTACT_BEGINNERGUIDE_TOAST_CLICK",
                            "actionType",
                            "ok"
                        )
                    }

                })
        }
        // Only shows the dialog when it is not already showing. The exposure event is logged
        // before the detached check, so it is recorded even if the dialog is not shown.
        if(mLocationReasonDialog?.isShowing == false) {
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_SETTING_LOCATION_BEGINNERGUIDE_TOAST_EXPOSURE")
            if (!isDetached){
                mLocationReasonDialog?.show()
            }
        }
    }
    /**
     * Scans the adapter data for the first FriendUser with the same user id, replaces it with the
     * result and refreshes the list. If no row matches, nothing changes.
     */
    private fun userStateUpdate(result: FriendUser) {
        val listAll = mListAdapter!!.data
        var i = 0
        val size = listAll.size
        while (i < size) {
            val simpleUser = listAll[i]
            if (simpleUser is FriendUser
                &&
                simpleUser.user.id == result.user.id
            ) {
                mListAdapter!!.data[i] = result
                mListAdapter!!.notifyDataSetChanged()
                break
            }
            i++
        }
    }


    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
    }
    /**
     * Triggers a refresh 500 ms after the fragment first becomes visible, which runs the refresh
     * listener and so requests friends again after onCreateView's own request.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        ApplicationUtils.mMainHandler.postDelayed({
            mSmartRefreshLayout!!.autoRefresh()
        }, 500)
    }

    override fun getMaskView(): View? {
        return mMaskView
    }

    /**
     * Order matters: observers and the refresh layout are set up before the adapter, and the first
     * request is made only after all three steps have run.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_chat_contact_users, container, false)
        initViewModel()
        initView()
        initRV()
        requestRequestFriends()
        return rootView
    }

    /**
     * Losing focus hides the keyboard; gaining focus only logs a search bar click.
     */
    override fun onFocusChange(isFocus: Boolean) {
        if (!isFocus) {
            hideSoftKeyboard()
        } else {
            ZYUmsAgentUtil.onEvent(
                "EVENT_SEARCH_BAR_CLICK",
                "source", REPORT_FINDFRIEND
            )
        }
    }

    /**
     * Returns null until initViewModel has run with an attached activity.
     */
    override fun getViewModel(): ContactViewModel? {
        return mContactViewModel
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only handles this fragment's request code, and only when results are present; an empty
        // grant array is ignored.
        if (requestCode == PERMISSION_REQUEST_RECORD && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PUBLIC_SETTING_CONTACT_TOAST_CLICK",
                    "actionType", "allow"
                )
                NavActivityUtils.startLocalContactActivity(context,"findFriend")
            } else {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_PUBLIC_SETTING_CONTACT_TOAST_CLICK",
                    "actionType", "dont allow"
                )
                val shouldShowRationale =
                    shouldShowRequestPermissionRationale(permissions[0])
                // Example: on a first denial the rationale flag is true, so the else branch sets
                // the first-request flag. On a later denial with "don't ask again", the rationale
                // flag is false and the first-request flag is true, so the settings dialog is
                // shown. If the rationale flag is false and the first-request flag is still false,
                // no dialog is shown.
                if (!shouldShowRationale && SharedPreferencesUtils.getFirstRequestContactPermission()) {
                    val dialogTitle = ResUtil.getString(R.string.warm_tip)
                    val dialogContent = ResUtil.getString(R.string.需要获取通讯录权限才能发现更多朋友噢)
                    val dialogCancelBtn = ResUtil.getString(R.string.cancel_dialog)
                    val dialogOkBtn = ResUtil.getString(R.string.setting_dialog)
                    showPermissionDialog(dialogTitle, dialogContent, dialogCancelBtn, dialogOkBtn)
                } else {
                    Logz.d("拒绝联系人权限")
                    if (shouldShowRationale){
                        SharedPreferencesUtils.setFirstRequestContactPermission(true)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Logs the search start, then searches by the entered content; the result arrives in the
     * mSearchUserLiveData observer.
     */
    override fun onStartSearch(content: String) {
        ZYUmsAgentUtil.onEvent(
            "EVENT_SEARCH_INITIATION_CLICK",
            "source", REPORT_FINDFRIEND, "type", "user"
        )
        //搜索请求
        mSearchUserViewModel?.searchUser(content)
    }

    /**
     * Always sends "find_friend" as the source, not REPORT_FINDFRIEND.
     */
    fun reportClickAddFriend(uid:Long,reasonMsg:String,reportJson:String){
        UserTracker.onClickFriendMightKnownAdd(uid,"find_friend",reasonMsg,reportJson)
    }

    /**
     * Runs on the main thread when a RefreshFindFriendListEvent is posted, and reloads the list
     * through the same request chain that pull-to-refresh uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadContactComplete(event: RefreshFindFriendListEvent) {
        Logz.d("上传联系人数据完毕，更新信息")
        requestRequestFriends()
    }

    /**
     * Returns true, since uploadContactComplete only receives events while this instance is
     * registered with EventBus.
     */
    override fun needsEventBus(): Boolean {
        return true
    }

}
