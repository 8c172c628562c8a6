/*
 * Drives a group member screen: it reads the group id, user status and role from the activity
 * intent, and builds a member list adapter inside an indexed layout, with a header adapter for
 * role 1 and role 2 members. It keeps both adapters filled from GroupMemberMgr's live data, and
 * each emission replaces every row: role 1 and then role 2 members go to the header, all others to
 * the main list, and both splits are stored through GroupInfoUtils. Admin changes and member
 * removals go through EditAdminMemberViewModel. Their results are posted on EventBus and handled
 * by this block's own subscriber methods, which patch the adapters and the local member records.
 * The init block calls initView before initObserver, because the observers need the adapters and
 * groupId that initView sets up.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import android.view.View

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import cn.com.projectx.archDemo.base.BaseBlock

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.room.LocalGroupMember
import com.dorvinia.squeak.common.base.view.dialog.CommonAlertDialog
import com.dorvinia.squeak.common.base.views.titleBar.OnTitleBarListener
import com.dorvinia.squeak.common.base.views.titleBar.TYTitleBar
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.im.dialog.EditAdminMemberDialog
import com.dorvinia.squeak.im.im.event.CancleAllStaffEvent
import com.dorvinia.squeak.im.im.event.KickGroupChangeEvent
import com.dorvinia.squeak.im.im.event.SetAdminSuccessEvent
import com.dorvinia.squeak.im.im.utils.groupmember.GroupMemberMgr
import com.dorvinia.squeak.im.im.view.adapter.GroupMemberAdapter
import com.dorvinia.squeak.im.im.view.adapter.GroupMemberEntity
import com.dorvinia.squeak.im.im.view.adapter.GroupMemberHeaderAdapter
import com.dorvinia.squeak.im.im.view.model.EditAdminMemberViewModel
import com.dorvinia.squeak.im.im.view.model.GroupInfoViewModel
import com.dorvinia.squeak.im.im.view.model.GroupNumberListViewModel

import kotlinx.android.extensions.LayoutContainer

import me.yokeyword.indexablerv.IndexableLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The observers and event handlers share page state: pageStaffList holds the role 2 entities,
 * adminGroupMemberEntity holds the role 1 entity from the data, and role decides which branches
 * the handlers and updateUI take.
 */
class GroupNumberListBlock constructor(activity: BaseActivity, override val containerView: View?, private var provider: GroupNumberListBlock.IProvider) : BaseBlock(activity), LayoutContainer {
    private var adapter: GroupMemberAdapter? = null
    private var headerAdapter: GroupMemberHeaderAdapter? = null

    private var isGroupOwner = false
    private var isGroupNumber = false

    /**
     * Stays 0 when the intent has no KEY_GROUP_ID, so live data and requests then use group 0.
     */
    private var groupId: Long = 0
    /**
     * A value of 2 makes isGroupNumber return true for a user who is not the creator.
     */
    private var userStatus = 0
    private var group: GroupScene? = null

    private var isEdit = false
    /**
     * Stays -1 until the intent, the member data or groupInfoData sets it; the code treats 1 as
     * owner and 2 as admin, and sets 0 when the user is neither.
     */
    private var role = -1
    lateinit var activity: BaseActivity
    private var groupMemberList: List<LocalGroupMember>? = ArrayList()
    private var staffMemberList: List<LocalGroupMember>? = ArrayList()
    private var editAdminDialog: EditAdminMemberDialog? = null
    /**
     * ViewModelProvider(activity) gives the activity-scoped instance, so the results observed
     * below belong to the requests this block makes on that same instance.
     */
    private val editAdminMemberViewModel by lazy { ViewModelProvider(this.activity).get(EditAdminMemberViewModel::class.java) }
    private val groupInfoViewModel by lazy { ViewModelProvider(this.activity).get(GroupInfoViewModel::class.java) }
    private var groupNumberListViewModel: GroupNumberListViewModel? = null
    private var kickList = ArrayList<Long>()
    /**
     * Each data emission replaces this list, and handleMemberStaffManager edits it before the
     * server answers; setAdminResult then builds the stored admin list from it.
     */
    private var pageStaffList: MutableList<GroupMemberEntity> = ArrayList()
    /**
     * Holds only the entity the user confirmed for removal; the kickGroup observer reads it, so it
     * must be filled before kickOutGroup is called.
     */
    private var pageMemberRemoveSelectedList: MutableList<GroupMemberEntity> = ArrayList()

    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * Set only when an emission contains a role 1 member; otherwise it keeps the entity from an
     * earlier emission.
     */
    private var adminGroupMemberEntity: GroupMemberEntity? = null

    interface IProvider {
    }


    init {
        this.activity = activity
        // EventBus rejects a second registration of the same subscriber, so registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        initObserver()
    }

    private fun dismissDislog() {
        if (editAdminDialog != null) {
            editAdminDialog!!.dismiss()
        }
        editAdminDialog = null

    }

    /**
     * Updates the local staff list first and then sends the change. For example, tapping "set
     * admin" on user 42 with operationType 1 adds that entity to pageStaffList, then calls
     * setGroupAdmin(groupId, [42], 1). Type 10 removes the entity, and any other value leaves the
     * list as it is but is still sent. The contains checks depend on how GroupMemberEntity defines
     * equality.
     */
    private fun handleMemberStaffManager(entity: GroupMemberEntity, operationType: Int) {
        //更新groupMember
        val groupIdList: MutableList<Long> = ArrayList()
        groupIdList.add(entity.groupMember.userId)
        when (operationType) {
            // 设为管理员
            1 -> {
                if (!pageStaffList.contains(entity)) {
                    pageStaffList.add(entity)
                }
            }
            // 取消管理员
            10 -> {
                if (pageStaffList.contains(entity)) {
                    pageStaffList.remove(entity)
                }
            }
        }
        editAdminMemberViewModel.setGroupAdmin(groupId, groupIdList, operationType)

        // userType is "owner" only when role is 1; every other role, including -1, is reported as
        // "staff".
        ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK", "communityId", groupId, "userType", if (role == 1) "owner" else "staff", "toUserId", entity.groupMember.userId.toString(), "actionType", "confirmEditStaff", "unmodifiedStaff", 1, "modifiedStaff", 1)
    }

    private fun hideAddNumber() {
    }


    private fun hideMemberLayout() {
        headerAdapter?.hideMemberLayout()
    }

    private fun hideAdminTitle() {
        headerAdapter?.hideEditAdminTitle()
    }

    private fun showAdminTitle() {
        headerAdapter?.showEditAdminTitle()
    }

    /**
     * The confirm callback removes only this one member and shows nothing new itself; the
     * kickGroup observer reacts once the view model reports the result. Cancel only closes the
     * dialog.
     */
    private fun showMemberRemoveConfirmDialog(entity: GroupMemberEntity) {
        val commonAlertDialog = CommonAlertDialog(activity, asString(R.string.你确定要删除群成员吗), null, asString(R.string.dialog_confirm),
                asString(R.string.dialog_cancel), null, null, true, { alertDialog: CommonAlertDialog ->

            val groupMembers: MutableList<Long> = ArrayList()
            groupMembers.add(entity.groupMember.userId)
            // Cleared first so the later KickGroupChangeEvent lists only this entity and not
            // earlier selections.
            pageMemberRemoveSelectedList.clear()
            pageMemberRemoveSelectedList.add(entity)
            editAdminMemberViewModel.kickOutGroup(groupId, groupMembers)
            alertDialog.dismiss()

        }, { alertDialog: CommonAlertDialog ->
            alertDialog.dismiss()

        })
        commonAlertDialog.show()
        ZYUmsAgentUtil.onEvent("EVENT_GROUP_PAGE_EXPOSURE", "page", "groupMemberRemove", "communityId", groupId, "userType", if (role == 1) "owner" else "staff")

    }

    private fun refreshHide() {

    }

    private fun initObserver() {
        // The dialog is dismissed only when data for this groupId arrives.
        activity.showProgressDialog()
        refreshHide()
        hideMemberLayout()
        hideAdminTitle()
        // Looked up from the activity, not containerView; the index bar listener set in initView
        // uses it only when the user drags, which comes after this assignment.
        refreshLayout = activity.findViewById(R.id.refreshLayout)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(false)
        // Pull-to-refresh calls startRequest(groupId, true), while onResume calls it as (groupId,
        // false, false).
        refreshLayout.setOnRefreshListener {
            refreshHide()
            GroupMemberMgr.startRequest(groupId, true)
        }
        // Emissions whose groupId differs from this page's groupId are ignored.
        GroupMemberMgr.getGroupWithMembersLiveData(groupId).observe(activity) { localGroupWithMembers ->
            if (groupId == localGroupWithMembers.groupId) {
                activity.dismissProgressDialog()
                refreshLayout.finishRefresh()
                Logz.d(" 收到数据了 数据数量 %s,每次收到数据都直接覆盖之前所有的数据", localGroupWithMembers.datas?.size)
                // With null datas, the progress dialog and refresh still end, but no list is
                // changed.
                localGroupWithMembers.datas?.let {
                    val staffList: MutableList<GroupMemberEntity> = ArrayList()
                    val memberAndStaffList: MutableList<GroupMemberEntity> = ArrayList()
                    val memberList: MutableList<GroupMemberEntity> = ArrayList()

                    // role: 1 群主, 2 管理员
                    it.forEach { member ->
                        val groupMemberEntity = GroupMemberEntity(member)
                        // Example: roles [1, 2, 0, 2] give memberAndStaffList [owner, admin,
                        // admin], staffList [admin, admin] and memberList [member].
                        if (member.role == 2 || member.role == 1) {
                            if (member.role == 1) {
                                adminGroupMemberEntity = groupMemberEntity
                                memberAndStaffList.add(groupMemberEntity)
                            } else {
                                staffList.add(groupMemberEntity)
                            }
                        } else {
                            memberList.add(groupMemberEntity)
                        }
                    }
                    pageStaffList = staffList
                    memberAndStaffList.addAll(staffList)

                    // These are saved before updateUI, which reads them back to decide whether the
                    // member section shows.
                    GroupInfoUtils.saveAdminNumberList(groupId, memberAndStaffList)
                    GroupInfoUtils.saveMemberNumberList(groupId, memberList)

                    /*持续监听是否群主变更*/
                    val sessionUid = ZySessionDbHelper.getSession().sessionUid
                    // Once role is 1 it is no longer derived from the data; otherwise it is reset
                    // to 0 and set from the session user's entry in the header list, so a plain
                    // member stays 0.
                    if (role != 1) {
                        //只要不是群主，就需要监听其变化
                        role = 0
                        Logz.d("自己不是群主，需要判断身份")
                        for (groupMemberEntity in memberAndStaffList) {
                            if (groupMemberEntity.groupMember.userId == sessionUid) {
                                if (groupMemberEntity.groupMember.role == 1) {
                                    role = 1
                                    Logz.d("自己变群主了")
                                } else {
                                    Logz.d("自己变成管理员了")
                                    role = 2
                                }
                            }
                        }
                        // Both adapters get the new role so their rows follow it.
                        adapter?.updateGroupRole(role)
                        headerAdapter?.updateGroupRole(role)
                    }
                    updateUI()
                    // The old rows are cleared before the new ones are set, so this emission fully
                    // replaces the previous data.
                    adapter?.items?.clear()
                    adapter?.setDatas(memberList)
                    headerAdapter?.clearData()
                    headerAdapter?.setData(memberAndStaffList)

                }

            }
        }

        // On success the stored admin list is rebuilt as the owner plus pageStaffList, and
        // SetAdminSuccessEvent reaches onEventUpdateAdmiInfo below. On failure nothing happens,
        // and pageStaffList keeps the local edit.
        editAdminMemberViewModel.setAdminResult.observe(activity) {
            if (it.isSuccess) {
                val groupMemberEntities: MutableList<GroupMemberEntity> = ArrayList()
                adminGroupMemberEntity?.let { it1 -> groupMemberEntities.add(it1) }
                pageStaffList.forEach { groupMemberEntities.add(it) }
                //添加管理员，更新数据库中的管理员数据
                GroupInfoUtils.saveAdminNumberList(groupId, groupMemberEntities)
                EventBus.getDefault().post(SetAdminSuccessEvent(groupId, pageStaffList))
                ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT", "communityId", groupId, "result", "successful", "userType", if (role == 1) "owner" else "staff", "actionType", "confirmEditStaff", "unmodifiedStaff", 1, "modifiedStaff", 1)
            }
        }
        // On true, posts the removed ids and entities; onKickGroupChange below receives the event.
        editAdminMemberViewModel.kickGroup.observe(activity) {
            if (it) {
                val kickGroupList: MutableList<Long> = ArrayList()
                pageMemberRemoveSelectedList.forEach {
                    kickGroupList.add(it.groupMember.userId)
                }
                EventBus.getDefault().post(KickGroupChangeEvent(groupId, kickGroupList, pageMemberRemoveSelectedList))
            }
        }
        // A successful group info response whose role differs from the current one replaces it and
        // pushes it to both adapters.
        groupInfoViewModel.groupInfoData.observe(activity) { _groupInfoV2Wrapper ->
            if (_groupInfoV2Wrapper.requestSuccess) {
                if (_groupInfoV2Wrapper.role != role) {
                    Logz.tag(TAG).i("检测用户角色有变化，需要更新列表状态 初始role = ${role}， 最新的role = ${_groupInfoV2Wrapper.role}")
                    role = _groupInfoV2Wrapper.role
                    adapter?.updateGroupRole(role)
                    headerAdapter?.updateGroupRole(role)

                }
            }
        }
    }

    private fun initView() {
        // Reads the intent before anything else, because the adapters and GroupInfoUtils lookups
        // below need groupId and role.
        groupId = activity.intent.getLongExtra("KEY_GROUP_ID", 0)
        userStatus = activity.intent.getIntExtra("KEY_USERSTATUS", 0)
        // Role is replaced only when the extra is present, so otherwise it keeps -1.
        if (activity.intent.hasExtra("KEY_USERROLE")) {
            role = activity.intent.getIntExtra("KEY_USERROLE", -1)
        }
        groupNumberListViewModel = ViewModelProvider(activity).get<GroupNumberListViewModel>(GroupNumberListViewModel::class.java)
        // Clears the cached lists before this page stores new ones for the group.
        GroupInfoUtils.clearGroupNumberList()
        val requestGroupInfo = GroupInfoUtils.getGroupInfo(groupId)
        if (requestGroupInfo != null) {
            group = requestGroupInfo
            // The user counts as owner when the cached group's creatorId equals the session uid.
            if (group!!.creatorId == ZySessionDbHelper.getSession().sessionUid) {
                isGroupOwner = true
            }
        }
        if (!isGroupOwner) {
            isGroupOwner = isGroupOwner()
        }
        isGroupNumber = isGroupNumber()

        containerView!!.findViewById<TYTitleBar>(R.id.titleBar).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                activity.finish()
            }
        })
        // Built with the role known right now; later role changes reach the adapter through
        // updateGroupRole.
        adapter = GroupMemberAdapter(activity, role, object : GroupMemberAdapter.IClickListener {
            override fun onItemClickListener(entity: GroupMemberEntity?) {

                val sessionUid = ZySessionDbHelper.getSession().sessionUid
                // Tapping your own row does nothing; any other row opens that user's profile with
                // this groupId.
                if (entity?.groupMember?.userId == sessionUid) {
                    return
                } else {
                    entity?.groupMember?.let {
                        // 个人资料卡
                        NavActivityUtils.startFriendCenterActivity(activity, it.userId, 18, groupId)
                    }
                }
            }

            override fun onMemberRemove(entity: GroupMemberEntity, position: Int) {
                showMemberRemoveConfirmDialog(entity)
            }

            override fun onMemberStaff(entity: GroupMemberEntity, operationType: Int) {
                handleMemberStaffManager(entity, operationType)
            }
        })


        containerView!!.findViewById<IndexableLayout>(R.id.indexRvFriends).setCompareMode(2)
        containerView!!.findViewById<IndexableLayout>(R.id.indexRvFriends).setOverlayStyle_MaterialDesign(ResUtil.getColor(R.color.primary_100))
        containerView!!.findViewById<IndexableLayout>(R.id.indexRvFriends).setLayoutManager(LinearLayoutManager(activity))
        containerView!!.findViewById<IndexableLayout>(R.id.indexRvFriends).setAdapter(adapter)

        // Pull-to-refresh is turned off while the index bar is being dragged and turned back on
        // when the drag ends.
        containerView!!.findViewById<IndexableLayout>(R.id.indexRvFriends).setIndexbarListener(object : IndexableLayout.IIndexBarScrollListener {
            override fun onIndexBarScroll() {
                refreshLayout.setEnableRefresh(false)
            }

            override fun onIndexBarCancle() {
                refreshLayout.setEnableRefresh(true)
            }
        })


        val groups: MutableList<String> = ArrayList()
        groups.add("")
        // The header shows the owner and admins and uses the same click, removal and staff
        // handling as the member list.
        headerAdapter = GroupMemberHeaderAdapter(activity, object : GroupMemberHeaderAdapter.IClickListener {
            override fun onItemClickListener(entity: GroupMemberEntity?) {
                val sessionUid = ZySessionDbHelper.getSession().sessionUid
                if (entity?.groupMember?.userId == sessionUid) {
                    return
                } else {
                    entity?.groupMember?.let {
                        // 个人资料卡
                        NavActivityUtils.startFriendCenterActivity(activity, it.userId, 18, groupId)
                    }
                }
            }

            override fun onMemberRemove(entity: GroupMemberEntity, position: Int) {
                showMemberRemoveConfirmDialog(entity)
            }

            override fun onMemberStaff(entity: GroupMemberEntity, operationType: Int) {
                handleMemberStaffManager(entity, operationType)
            }
        }, groups, role, groupId)
        containerView!!.findViewById<IndexableLayout>(R.id.indexRvFriends).addHeaderAdapter(headerAdapter)
    }

    /**
     * On every resume, logs a page exposure and asks again for group info and members; the replies
     * arrive through the observers set up in initObserver.
     */
    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        // Checked in this order: creator first, then role 2, then isGroupNumber, and "visiter"
        // when none of them match.
        val umsRole =
                if (isGroupOwner()) {
                    "owner";
                } else if (role == 2) {
                    "staff"
                } else if (isGroupNumber()) {
                    "member"
                } else "visiter"

        ZYUmsAgentUtil.onEvent("EVENT_GROUP_PAGE_EXPOSURE", "page", "groupMember", "communityId", groupId, "userType", umsRole)
        groupInfoViewModel.updateGroupInfo(groupId)
        GroupMemberMgr.startRequest(groupId, false, false)
    }

    /**
     * True for the group creator or when userStatus is 2; with no cached group, only userStatus
     * decides.
     */
    private fun isGroupNumber(): Boolean {
        val requestGroupInfo = group

        val sessionUid = ZySessionDbHelper.getSession().sessionUid
        return if (requestGroupInfo?.creatorId == sessionUid) {
            true
        } else
            userStatus == 2
    }

    /**
     * Compares the cached group's creatorId with the session uid; with no cached group,
     * group?.creatorId is null and cannot equal the uid.
     */
    private fun isGroupOwner(): Boolean {
        val requestGroupInfo = group
        val sessionUid = ZySessionDbHelper.getSession().sessionUid
        return requestGroupInfo?.creatorId == sessionUid
    }

    /**
     * Always shows the admin title, then shows the member section only when the stored member list
     * is not empty.
     */
    private fun updateUI() {
        showAdminTitle()
        val memberNumberList = GroupInfoUtils.getMemberNumberList(groupId)
        val adminNumberList = GroupInfoUtils.getAdminNumberList(groupId)
        Logz.d("管理员数量为:${adminNumberList?.size} " +
                "成员数量为:${memberNumberList?.size}")
        when (role) {
            // 群主
            1 -> {
                // In this branch a null stored list counts as 0 and hides the section. In the
                // other branches, size != 0 is true for a null list, so the section shows.
                val memberCount = memberNumberList?.size ?: 0
                val adminCount = adminNumberList?.size ?: 0
                if (memberCount > 0) {
                    headerAdapter?.showMemberLayout()

                } else {
                    headerAdapter?.hideMemberLayout()
                }
            }
            // 管理员
            2 -> {
                if (memberNumberList?.size != 0) {
                    headerAdapter?.showMemberLayout()
                } else {
                    headerAdapter?.hideMemberLayout()
                }
            }
            else -> {
                if (memberNumberList?.size != 0) {
                    headerAdapter?.showMemberLayout()
                } else {
                    headerAdapter?.hideMemberLayout()
                }
            }
        }
    }

    /**
     * Sets role 0 on every member in the event and writes each one through GroupMemberMgr. The
     * adapters are not changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventCancleAllStaff(event: CancleAllStaffEvent) {
        val mGroupMemberList = event.mGroupMemberList
        val removeList: MutableList<GroupMemberEntity> = ArrayList()
        mGroupMemberList.forEach { removeList.add(it) }
        removeList.forEach { it.groupMember.role = 0
            GroupMemberMgr.updateGroupMember(it.groupMember)
        }
    }

    /**
     * Handles admin changes for this group only. It removes the owner entity from the header list,
     * so that list holds only admins, then compares it with the event's admin list to decide what
     * to rebuild.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateAdmiInfo(event: SetAdminSuccessEvent) {
        if (event.mGroupId != groupId) {
            return
        }

        val mGroupMemberList = event.mGroupMemberList
        val removeList: MutableList<GroupMemberEntity> = ArrayList()
        mGroupMemberList.forEach { removeList.add(it) }

        val adpRecords = headerAdapter?.list

        //删除群主数据
        adpRecords?.remove(adminGroupMemberEntity)

        //adp中的管理员数据
        val adpCopyRecords: MutableList<GroupMemberEntity> = ArrayList()
        adpRecords?.forEach { adpCopyRecords.add(it) }

        when {
            // With an equal admin count, the header is reset from the stored admin list only when
            // the header list size and the stored list size differ.
            mGroupMemberList.size == adpRecords?.size -> {
                //管理员数量没有变化
                val adapterAdminSize = headerAdapter?.list?.size
                val databaseAdminList = GroupInfoUtils.getAdminNumberList(groupId)
                val databaseAdminCopyRecords: MutableList<GroupMemberEntity> = ArrayList()
                databaseAdminList?.forEach { databaseAdminCopyRecords.add(it) }
                databaseAdminList?.let {
                    adapterAdminSize?.let {
                        Logz.d("管理员没有变化，不需要更新UI" +
                                ",群主和管理员的数量为:${adapterAdminSize} " +
                                "数据库的数量为:${databaseAdminCopyRecords.size}")

                        if (adapterAdminSize != databaseAdminCopyRecords.size) {
                            Logz.d("需要重置数据")
                            headerAdapter?.clearData()
                            headerAdapter?.setData(databaseAdminCopyRecords)
                        } else {
                            Logz.d("不需要重置数据")
                        }
                    }
                }
            }
            else -> {
                // The header is rebuilt as owner plus the event's admins only when an owner entity
                // is known.
                val adminMemberList: MutableList<GroupMemberEntity> = ArrayList()
                adminGroupMemberEntity?.let {
                    adminMemberList.add(it)
                    adminMemberList.addAll(mGroupMemberList)
                    headerAdapter?.clearData()
                    headerAdapter?.setData(adminMemberList)
                }

                // Example: header admins [A] and event [A, B]; 2 > 1, so the event list is cut to
                // [B] and B leaves the member list. The header was already built from the full
                // list above.
                if (mGroupMemberList.size > adpCopyRecords.size) {
                    Logz.d("增加了管理员,成员中需要删除")
                    mGroupMemberList.removeAll(adpCopyRecords)
                    val memberList = adapter?.items
                    memberList?.removeAll(mGroupMemberList)
                    adapter?.setDatas(memberList)
                    adapter?.notifyDataSetChanged()
                } else {
                    // Example: header admins [A, B] and event [A]; the copy becomes [B], which is
                    // added back to the member list.
                    Logz.d("删了一些管理员,成员中需要增加")
                    adpCopyRecords.removeAll(mGroupMemberList)
                    val memberList = adapter?.items
                    memberList?.addAll(adpCopyRecords)
                    adapter?.setDatas(memberList)
                    adapter?.notifyDataSetChanged()
                }
                // removeList was copied before the removeAll above, so every admin in the event,
                // new or existing, is written with role 2.
                removeList.forEach { it.groupMember.role = 2
                    GroupMemberMgr.updateGroupMember(it.groupMember)
                }
            }
        }
        updateUI()
    }

    /**
     * Removes kicked members from the adapters and stored lists, then deletes each one through
     * GroupMemberMgr. The event's groupId is not checked here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKickGroupChange(kickGroupChangeEvent: KickGroupChangeEvent) {
        val mGroupMemberList = kickGroupChangeEvent.mGroupMemberList
        val removeList: MutableList<GroupMemberEntity> = ArrayList()
        mGroupMemberList.forEach { removeList.add(it) }

        if (role == 2) {
            val memberList = adapter?.items
            // If any kicked entity is missing from the member list, nothing is removed, but the
            // list is still set and saved.
            if (memberList?.containsAll(mGroupMemberList) == true) {
                memberList.removeAll(mGroupMemberList)
            }
            adapter?.setDatas(memberList)
            adapter?.notifyDataSetChanged()
            memberList?.let { GroupInfoUtils.saveMemberNumberList(groupId, it) }
        } else {
            val membesrList = adapter?.items

            val adminList = headerAdapter?.list
            membesrList?.let {
                mGroupMemberList.forEach {
                    if (membesrList.contains(it)) {
                        membesrList.remove(it)
                    }
                }
            }
            adminList?.let {
                mGroupMemberList.forEach {
                    if (adminList.contains(it)) {
                        adminList.remove(it)
                    }
                }
            }
            adapter?.notifyDataSetChanged()
            // The header rows are copied into a new list before being set again; if headerAdapter
            // is null, an empty admin list is saved.
            val newAdminList: MutableList<GroupMemberEntity> = ArrayList()
            adminList?.let {
                adminList.forEach {
                    newAdminList.add(it)
                }
                headerAdapter?.setData(newAdminList)
            }
            GroupInfoUtils.saveAdminNumberList(groupId, newAdminList)
            membesrList?.let {
                GroupInfoUtils.saveMemberNumberList(groupId, it)
            }
        }
        // Uses the copy taken at the start, so the deletions cover every member named in the
        // event.
        removeList.forEach {
            GroupMemberMgr.deleteGroupMember(it.groupMember)
        }
        updateUI()

    }

    companion object {
        const val TAG = "GroupNumberListBlock"
    }

}
