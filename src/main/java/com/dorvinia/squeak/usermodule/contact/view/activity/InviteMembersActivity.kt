/*
 * Shows a paged list of users who can be invited into a group, with a header that offers an
 * outside share link and an entry to local contacts. onCreate reads the group id, band,
 * return-button flag and role from the Intent. It then sets up the two view models, then the list
 * and header, and last the click listeners, because the listeners attach to header views that
 * initView creates. Every onResume asks InviteMembersViewModel for a fresh first page, and its
 * LiveData results flow into loadRefreshStructure. Per-user updates flow into userStateUpdate,
 * which may send an invite request.
 */
package com.dorvinia.squeak.usermodule.contact.view.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.luojilab.router.facade.annotation.RouteNode
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.FreshType
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.PermissionUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.share.SharePackageSearchUtils
import com.dorvinia.squeak.common.base.utils.track.TYTracker
import com.dorvinia.squeak.common.base.view.dialog.PermissionReasonDialog
import com.dorvinia.squeak.share.tiya.share.viewmodel.ShareOuterSiteViewModel
import com.dorvinia.squeak.share.tiya.utils.ShareUtilsKt
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.contact.bean.FreshStructure
import com.dorvinia.squeak.usermodule.contact.bean.LikeUser
import com.dorvinia.squeak.usermodule.contact.model.item.ContactLIkeUserItemModel
import com.dorvinia.squeak.usermodule.contact.viewmodel.InviteMembersViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 邀请成员
 */
@RouteNode(path = "/InviteMembersActivity")
class InviteMembersActivity : BaseActivity() {

    /**
     * Built in initView from mItemDelegate; its data list is the one that userStateUpdate searches
     * and patches in place.
     */
    private var mListAdapter: LzQuickAdapter<LikeUser>? = null
    private var mItemDelegate: LzItemDelegate<LikeUser>? = null
    private var tvListHeaderTitle: TextView? = null
    /**
     * Obtained in initViewModel, which runs before initView, so the item models created by the
     * delegate read a non-null instance when rows are built.
     */
    private var mInviteMembersViewModel: InviteMembersViewModel? = null
    /**
     * Taken from KEY_IS_SHOW_RETURN_BTN; when true the exit icon replaces the Done button, so
     * leaving the screen does not open the group chat.
     */
    private var mIsShowReturn = false
    /**
     * Created lazily by the first call to showPermissionDialog and reused after that.
     */
    private var mLocationReasonDialog: PermissionReasonDialog? = null

    /**
     * Running sum of the vertical scroll deltas reported by the list, in pixels.
     */
    private var mScrollDy = 0
    private var clShare: View? = null
    private var clContacts: View? = null


    private var title = ""
    private var mGroupBand = ""
    /**
     * The same list instance is handed to every ContactLIkeUserItemModel, so ids appended in
     * loadRefreshStructure reach rows built afterwards; replacing the reference would cut that
     * link.
     */
    private var groupUserIdList: MutableList<Long>? = mutableListOf()
    /**
     * Holds -1 when the Intent has no group id extra; requestFriendRequestInfoList skips the
     * request only when this is 0.
     */
    private var mGroupId: Long = 0L

    /**
     * Stays 0 unless KEY_USER_ROLE is present; 0 maps to "member" in result.
     */
    private var userRole = 0


    private var shareOuterSiteViewModel: ShareOuterSiteViewModel? = null

    /**
     * Must run first in onCreate because initView, the listeners and every request read these
     * fields.
     */
    private fun initData() {
        mGroupId = intent.getLongExtra("KEY_INVITE_MEMBERS_GROUP_ID", -1)

        mGroupBand = intent.getStringExtra("KEY_INVITE_MEMBERS_GROUP_BAND") ?: ""
        mIsShowReturn = intent.getBooleanExtra("KEY_IS_SHOW_RETURN_BTN", false)
        if (intent.hasExtra("KEY_USER_ROLE")) {
            userRole = intent.getIntExtra("KEY_USER_ROLE", 0)
        }
    }

    private fun initListener() {
        findViewById<RecyclerView>(R.id.rvPartyList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                mScrollDy += dy
            }
        })
        // Logs the invite event, then requests a share link for this group and opens it through
        // the MORE_PACKAGE target.
        clShare?.setOnClickListener {
            TYTracker.onClick {
                TYTracker.onEvent("EVENT_GROUPHOME_INVITE_FRIENDS") { this["source"] = "groupMemberInvite" }
            }
            // The empty block means nothing further happens once sharing finishes.
            requestContentAndShare("MORE_PACKAGE") {
            }
        }

        // Goes through the READ_CONTACTS check before the local contact list can open.
        clContacts?.setOnClickListener {
            requestLocalContacts()
        }
    }

    private fun initView() {
        StatusBarUtil.compatStatusBar(this, findViewById<ConstraintLayout>(R.id.clContent))
        // 1: refresh, 2: load more
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            requestFriendRequestInfoList(mGroupId, 1)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            requestFriendRequestInfoList(mGroupId, 2)
        }
        // Each row model gets the view model and the shared id list, so a row can report user
        // changes back through InviteMembersViewModel.
        mItemDelegate = object : LzItemDelegate<LikeUser>() {
            override fun onCreateItemModel(
                parent: ViewGroup?,
                viewType: Int
            ): BaseItemModel<LikeUser> {
                return ContactLIkeUserItemModel(
                    parent,
                    viewType,
                    mInviteMembersViewModel,
                    groupUserIdList
                )
            }
        }
        mListAdapter = LzQuickAdapter(mItemDelegate!!)

        // Inflated without a parent and then attached as the adapter header. clShare and
        // clContacts are looked up here, so initListener must run after this method.
        val headerView = LayoutInflater.from(this).inflate(R.layout.layout_invite_members_header, null)
        clShare = headerView.findViewById(R.id.clShare)
        clContacts = headerView.findViewById(R.id.clContacts)
        tvListHeaderTitle = headerView.findViewById(R.id.tvListHeaderTitle)
        mListAdapter!!.setOnItemChildClickListener(mItemDelegate!!)
        mListAdapter?.setUpFetchEnable(false)
        mListAdapter?.setHeaderAndEmpty(true)
        mListAdapter?.addHeaderView(headerView)
        findViewById<RecyclerView>(R.id.rvPartyList).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = mListAdapter
        }

        findViewById<TextView>(R.id.tvDone).setOnClickListener {
            NavActivityUtils.startGroupChatActivity(this, mGroupId, "invite_members")
            this.finish()
        }
        // Pull-down refresh is switched off, and the first page is reloaded from onResume instead;
        // load-more is not touched here.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        if (mIsShowReturn) {
            findViewById<TextView>(R.id.tvDone).visibility = View.GONE
            findViewById<IconFontTextView>(R.id.iftvExit).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvDone).visibility = View.VISIBLE
            findViewById<IconFontTextView>(R.id.iftvExit).visibility = View.GONE
        }
        // Starts with an empty list so the header appears before the first response arrives.
        mListAdapter!!.setNewData(ArrayList())
        findViewById<IconFontTextView>(R.id.iftvExit).setOnClickListener {
            this.finish()
        }
    }

    private fun initViewModel() {
        shareOuterSiteViewModel = ViewModelProvider(this).get(ShareOuterSiteViewModel::class.java)
        mInviteMembersViewModel = ViewModelProvider(this).get(InviteMembersViewModel::class.java)

        mInviteMembersViewModel?.mRequestLikeUsersLiveData?.observe(this, Observer {
            loadRefreshStructure(it)
        })

        // Both view models drive the same progress dialog, so whichever emits last decides whether
        // it is visible.
        mInviteMembersViewModel?.showLoadingLiveData?.observe(this, Observer { showLoading ->
            if (showLoading) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }
        })

        mInviteMembersViewModel?.mShowToastLiveData?.observe(this, Observer {
            ShowUtils.toast(it)
        })

        mInviteMembersViewModel?.mUserUpdateLiveData?.observe(this, Observer { updateUser ->
            userStateUpdate(updateUser)
        })

        shareOuterSiteViewModel?.showLoadingLiveData?.observe(this, Observer { showLoading ->
            if (showLoading) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }
        })
    }

    /**
     * Applies one page response: type 2 appends rows, and type 1 replaces the list or empties it.
     * The header title shows only when a refresh returns rows. For example, a refresh with 20
     * users and isLastPage false replaces the rows and leaves load-more open. A later type 2
     * response with 5 users and isLastPage true appends them and marks that there is no more data.
     */
    private fun loadRefreshStructure(structure: FreshStructure<LikeUser>) {
        val list = structure.list

        val userIdList = structure.groupUserIdList
        // Ids from each response are appended and the list is never cleared here, so it
        // accumulates across refreshes.
        if (userIdList != null) {
            groupUserIdList?.addAll(userIdList)
        }
        Logz.tag("invitenumber").d("在群里面的好友列表大小为:${groupUserIdList?.size}")

        when (structure.freshType) {
            // load more
            2 -> {
                if (list != null && list.isNotEmpty()) {
                    mListAdapter?.addData(list)
                }
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
            // refresh
            1 -> {
                if (list != null && list.isNotEmpty()) {
                    mListAdapter?.replaceData(list)
                    tvListHeaderTitle?.visibility = View.VISIBLE
                } else {
                    // Clears the adapter's backing list directly and forces a full redraw, since
                    // replaceData is only called with a non-empty list.
                    mListAdapter?.data?.clear()
                    mListAdapter?.notifyDataSetChanged()
                    tvListHeaderTitle?.visibility = View.GONE
                }
            }
        }
        // Ends load-more for good on the last page, whichever fresh type produced it.
        if (structure.isLastPage) {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
        }
        // Called every time so that a running refresh animation ends, even on load-more responses.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }


    /**
     * Runs in the share view model's scope on the main thread and fetches the share payload for
     * this group. If the payload is null or the coroutine was cancelled, it dismisses the dialog
     * and stops. Otherwise it hands the payload to share and then invokes finishBlock.
     */
    private fun requestContentAndShare(
        @SharePackageSearchUtils.ShareItemPackageEnum openPackage: String,
        finishBlock: (() -> Unit)? = null
    ) {
        shareOuterSiteViewModel?.apply {
            viewModelScope.launch(Dispatchers.Main) {
                showProgressDialog()
                val responseOutsideInvitation = requestShareUrlAndGenOneLink(
                    this@InviteMembersActivity,
                    5,
                    mGroupId,
                    openPackage,
                    0L,
                    ShareUtilsKt.generateGroupShareExtraParams(mGroupId)
                )
                if (responseOutsideInvitation == null) {
                    dismissProgressDialog()
                    return@launch
                }
                // Checked after the suspending request returns, so a cancelled scope does not go
                // on to open the share.
                if (!isActive) {
                    dismissProgressDialog()
                    return@launch
                }
                // The callback passed to share dismisses the dialog and returns null; the dialog
                // is dismissed again after share returns.
                share(
                    this@InviteMembersActivity,
                    openPackage,
                    responseOutsideInvitation,
                    { dismissProgressDialog(); null }
                )
                dismissProgressDialog()
                finishBlock?.invoke()
            }
        }
    }

    /**
     * Skips the call only for a group id of 0. Any other value, including -1, goes to the view
     * model together with the fixed 3 and the fresh type.
     */
    private fun requestFriendRequestInfoList(groupId: Long, @FreshType type: Int) {
        if (groupId == 0L) {
            return
        }
        mInviteMembersViewModel?.requestLikeUsers(groupId, 3, type)
    }

    /**
     * Request code 111 ties this check to onRequestPermissionsResult. When the check passes, the
     * event is logged with status allow and the contact list opens; otherwise the event is logged
     * with status dont allow.
     */
    private fun requestLocalContacts() {
        if (PermissionUtil.checkPermissionInActivity(
                this,
                111,
                PermissionUtil.PermissionEnum.READ_CONTACTS
            )
        ) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_CHAT_FRIENDLIST_CONTACT_ENTRANCE_CLICK",
                "status", "allow", "source", "groupMemberInvite"
            )

            NavActivityUtils.startLocalContactActivity(this, mGroupId, mGroupBand, "groupMemberInvite")
        } else {
            ZYUmsAgentUtil.onEvent(
                "EVENT_CHAT_FRIENDLIST_CONTACT_ENTRANCE_CLICK",
                "status", "dont allow", "source", "groupMemberInvite"
            )

            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    PermissionUtil.PermissionEnum.READ_CONTACTS.permission
                )
            ) {
                SharedPreferencesUtils.getFirstRequestContactPermission()
            }
        }
    }

    /**
     * Only grantResults[0] is inspected for request 111. On a denial where the system would still
     * show a rationale, the stored preference is set to true. A later denial where it no longer
     * would, with that preference already true, shows the dialog that leads to app settings.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 111) {
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    NavActivityUtils.startLocalContactActivity(this, mGroupId, mGroupBand, "groupMemberInvite")
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) && SharedPreferencesUtils.getFirstRequestContactPermission()) {
                        showPermissionDialog(
                            ResUtil.getString(R.string.warm_tip),
                            ResUtil.getString(R.string.需要获取通讯录权限才能发现更多朋友噢),
                            ResUtil.getString(R.string.cancel_dialog),
                            ResUtil.getString(R.string.setting_dialog)
                        )
                    } else {
                        Logz.d("拒绝联系人权限")
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                            SharedPreferencesUtils.setFirstRequestContactPermission(true)
                        }
                    }

                }
            }
        }
    }

    /**
     * The dialog is built once with the texts from the first call, and later calls reuse it and
     * ignore their arguments. It is shown only if it is not already visible and the activity is
     * not destroyed.
     */
    private fun showPermissionDialog(title: String, content: String, cancelTitle: String, okTitle: String) {
        if (mLocationReasonDialog == null)
            mLocationReasonDialog = PermissionReasonDialog(
                this,
                title,
                content,
                cancelTitle,
                okTitle,
                object : PermissionReasonDialog.OnCommonDialogListener {
                    override fun onClickCancel() {
                        mLocationReasonDialog?.dismiss()
                    }

                    // Opens this app's system details page, started for result with code 110.
                    override fun onClickOk() {
                        mLocationReasonDialog?.dismiss()
                        startActivityForResult(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:${ApplicationContext.getPackageName()}")
                            ), 110
                        )
                    }
                }
            )

        if (!mLocationReasonDialog!!.isShowing && !isDestroyed)
            mLocationReasonDialog!!.show()
    }


    /**
     * Finds the first row whose user id equals the updated user's id, replaces that row in place,
     * redraws the list and logs the action with the caller's role. An invite request is sent only
     * when the replaced row was not already invited. The loop returns after the first match, so
     * later rows with the same id are untouched.
     */
    private fun userStateUpdate(user: LikeUser) {
        mListAdapter!!.let {
            val dataList = it.data

            for (index in dataList.indices) {
                if (dataList[index] !is LikeUser) continue
                val tempData = dataList[index]

                if (tempData.user?.userId == user.user?.userId) {
                    it.data[index] = user
                    it.notifyDataSetChanged()
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_GROUP_MANAGE_CLICK",
                        "actionType", "inviteMember", "communityId",
                        mGroupId, "toUserId", tempData.user?.userId!!, "userType", result
                    )
                    if (!tempData.isInvited) {
                        mInviteMembersViewModel?.requestInviteToGroup(tempData.user?.userId!!, mGroupId)
                    }
                    return
                }
            }
        }
    }


    /**
     * Maps userRole to a label for analytics: 1 gives owner, 2 gives staff, and any other value
     * gives member.
     */
    val result: String
        get() = if (userRole == 1) {
            "owner"
        } else if (userRole == 2) {
            "staff"
        } else {
            "member"
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_invite_members)
        initData()
        initViewModel()
        initView()
        initListener()
    }

    /**
     * Reloads the first page on every resume, including after a return from the contact list or
     * system settings. The exposure event takes its user type from the IM service's group-owner
     * check rather than from userRole.
     */
    override fun onResume() {
        super.onResume()
        requestFriendRequestInfoList(mGroupId, 1)
        ZYUmsAgentUtil.onEvent(
            "EVENT_GROUP_PAGE_EXPOSURE",
            "page", "groupMemberInvite", "communityId", mGroupId,
            "userType", if (ModuleServiceUtil.IMService.module.isGroupOwner(mGroupId)) "owner" else "member",
            "source", intent.getStringExtra("KEY_VIEW_SOURCE")
        )
    }

}
