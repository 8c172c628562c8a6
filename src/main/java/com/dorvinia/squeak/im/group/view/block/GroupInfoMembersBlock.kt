/*
 * Shows a preview of a group's members inside a group info screen. The preview holds at most four
 * rows in a non-scrolling list, and tapping the title opens the full member list. The latest
 * successful GroupInfoData from GroupInfoViewModel is cached in groupInfoData, and the click
 * handlers, item callbacks and member observer all read it. Removing a member or changing admin
 * status goes through GroupSettingViewModel. Their result observers then re-request the member
 * list, which rebuilds the preview through the groupMembers observer.
 */
package com.dorvinia.squeak.im.group.view.block

import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.MultiTypeAdapter
import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.utils.kt.extention.toast
import com.dorvinia.squeak.common.base.view.dialog.CommonAlertDialog
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.group.bean.GroupMemberItemBean
import com.dorvinia.squeak.im.group.itemdelegate.GroupMemberItemDelegate
import com.dorvinia.squeak.im.im.view.model.GroupInfoViewModel
import com.dorvinia.squeak.im.im.view.model.GroupInfoViewModel.GroupInfoData
import com.dorvinia.squeak.im.im.view.model.GroupSettingViewModel
import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

/**
 * The activity is both the ViewModel scope and the lifecycle owner for every observer, so both
 * view models are the activity-scoped instances.
 */
class GroupInfoMembersBlock(var activity: BaseActivity, override val containerView: View) : BaseBlockWithLayout(activity, containerView) {

    private val mAdapter = MultiTypeAdapter()
    /**
     * The adapter receives this exact list object, and the observer refills it in place before
     * notifying. Reassigning the variable would leave the adapter showing the old list.
     */
    private var groupMemberList = mutableListOf<GroupMemberItemBean>()

    private val groupInfoViewModel: GroupInfoViewModel by lazy { ViewModelProviders.of(activity).get(GroupInfoViewModel::class.java) }
    private val groupSettingViewModel: GroupSettingViewModel by lazy { ViewModelProviders.of(activity).get(GroupSettingViewModel::class.java) }

    /**
     * Stays null until a successful groupInfoData emission arrives. While it is null, clicks and
     * item callbacks do nothing, and member lists are ignored.
     */
    private var groupInfoData: GroupInfoData? = null
    /**
     * Holds the row of the last confirmed removal and is read by the kickGroup observer. The value
     * -1 means no removal has been confirmed, so kick results are ignored.
     */
    private var delMemberPosition = -1

    /**
     * initView registers the adapter's delegate and binds the adapter before initViewModel starts
     * observing, so member data always has a registered delegate to bind to.
     */
    init {
        initView()
        initViewModel()
        addListener()
    }
    private fun addListener() {
        containerView.findViewById<TextView>(R.id.tvMembersTitle).setOnClickListener {
            // status 0: the group has been dissolved
            if (groupInfoData?.group?.status == 0) {
                R.string.该群已被解散.asString().toast()
                return@setOnClickListener
            }
            groupInfoData?.run {
                // The list screen receives the group id, the current user's status and the current
                // user's role.
                NavActivityUtils.startGroupNumberListActivity(activity, this.group.groupId, this.userStatus, this.role)
            }
        }
    }

    private fun initView() {
        mAdapter.register(GroupMemberItemBean::class.java,
                GroupMemberItemDelegate(object : GroupMemberItemDelegate.OnEventCallBack {
                    override fun onItemClick(userId: Long) {
                        groupInfoData?.run {
                            this.group?.run {
                                NavActivityUtils.startFriendCenterActivity(activity, userId, 17, this.groupId)
                            }
                        }
                    }

                    // The kick request is sent only from the confirm action. The exposure event
                    // below is logged as soon as the dialog is shown, whether or not the user
                    // confirms.
                    override fun onMemberRemove(userId: Long, position: Int) {
                        val dialog = CommonAlertDialog(
                                mActivity = activity,
                                content = R.string.你确定要删除群成员吗.asString(),
                                confirmText = R.string.dialog_confirm.asString(),
                                cancelText = R.string.dialog_cancel.asString(),
                                cancelable = true,
                                confirmAction = {
                                    delMemberPosition = position
                                    groupInfoData?.run {
                                        // The role is sent as text, where 1 becomes "owner", 2
                                        // becomes "staff" and any other value becomes "member".
                                        // For example, role 2 sends "staff".
                                        groupSettingViewModel.kickOutUser(group.groupId, userId, when (role) {
                                            1 -> "owner"
                                            2 -> "staff"
                                            else -> "member"
                                        })
                                    }
                                    it.dismiss()
                                },
                                cancelAction = {
                                    it.dismiss()
                                })
                        dialog.show()
                        groupInfoData?.run {
                            // Analytics uses a two-way split instead: only role 1 is "owner", and
                            // every other role, including plain members, is reported as "staff".
                            ZYUmsAgentUtil.onEvent("EVENT_GROUP_PAGE_EXPOSURE",
                                    "page", "groupMemberRemove",
                                    "communityId", this.group.groupId,
                                    "userType", if (this.role == 1) "owner" else "staff")
                        }
                    }

                    override fun onMemberStaff(userId: Long, operationType: Int, position: Int) {
                        groupInfoData?.run {
                            // setGroupAdmin takes a list of user ids, so the single tapped member
                            // is wrapped in a one-element list. operationType is passed through
                            // unchanged.
                            val targetList = mutableListOf<Long>()
                            targetList.add(userId)
                            groupSettingViewModel.setGroupAdmin(this.group.groupId, targetList, operationType)
                            ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK",
                                    "communityId", this.group.groupId,
                                    "userType", if (this.role == 1) "owner" else "staff",
                                    "toUserId", "$userId",
                                    "actionType", "confirmEditStaff",
                                    "unmodifiedStaff", 1,
                                    "modifiedStaff", 1)
                        }
                    }
                }))
        mAdapter.items = groupMemberList
        containerView.findViewById<RecyclerView>(R.id.rvMembersList).layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean = false // 禁止上下滚动
        }
        containerView.findViewById<RecyclerView>(R.id.rvMembersList).adapter = mAdapter
    }


    private fun initViewModel() {
        // Failed responses are dropped, so the previous data and member count stay on screen.
        groupInfoViewModel.groupInfoData.observe(activity, Observer {
            if (it.requestSuccess) {
                groupInfoData = it
                containerView.findViewById<TextView>(R.id.tvMemberNum).text = "${it.group.number}"
            }
        })

        groupInfoViewModel.groupMembers.observe(activity, Observer {list->
            if (list.isNotEmpty() && groupInfoData != null) {
                groupMemberList.clear()
                // Only the first four members are kept. A 10-member list shows members 0 to 3, and
                // a 3-member list shows all three.
                val fourItemList = if (list.size > 4) {
                    list.subList(0, 4)
                } else {
                    list
                }
                fourItemList.forEach {
                    groupMemberList.add(
                        GroupMemberItemBean(
                            it,
                            groupInfoData!!.role,
                            groupInfoData!!.group.groupId
                        )
                    )
                }
                mAdapter.notifyDataSetChanged()
            }
        })

        groupSettingViewModel.kickGroup.observe(activity, Observer {
            // Acts only on a true result after a removal has been confirmed.
            if (it && delMemberPosition >= 0) {
                mAdapter.notifyItemRemoved(delMemberPosition)
                groupInfoData?.group?.let {
                    // The displayed count comes from the cached group info, not from the server.
                    // The cached count is decremented and saved back, so a cached 12 becomes 11 on
                    // screen and in the cache. If nothing is cached, the count is left as it is.
                    val groupInfo = GroupInfoUtils.getGroupInfo(it.groupId)
                    groupInfo?.let {
                        it.number -= 1
                        containerView.findViewById<TextView>(R.id.tvMemberNum).text = "${it.number}"
                        GroupInfoUtils.saveGroupInfo(it.groupId, it)
                    }
                    // Refetching the member list lets the groupMembers observer rebuild the
                    // four-row preview from fresh data.
                    groupInfoViewModel.getGroupNumberList(groupId = it.groupId)
                }
            }
        })

        groupSettingViewModel.setAdminResult.observe(activity, Observer {
            // The call counts as successful only when the call succeeded and rcode is 0. Only then
            // is the member list refreshed and the result event logged.
            if (it.isSuccess && it.rcode == 0) {
                groupInfoData?.group?.let {
                    groupInfoViewModel.getGroupNumberList(groupId = it.groupId)
                    ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT",
                            "communityId", it.groupId,
                            "result", "successful",
                            "userType", if (groupInfoData?.role == 1) "owner" else "staff",
                            "actionType", "confirmEditStaff",
                            "unmodifiedStaff", 1,
                            "modifiedStaff", 1)
                }
            }
        })
    }


}
