/*
 * Runs the group settings page from the activity's intent extras and a GroupSettingViewModel
 * shared through the activity. Construction first wires the views: which layout shows, the click
 * targets, the notification switches from the locally stored disturb record, and the cached group
 * row. It then subscribes to the view model and sends the group-info and notice requests. The role
 * starts from the intent, each successful group-info answer replaces it, and clicks read it when
 * they happen. A picked portrait path waits in portraitPath until onPause sends it with the cached
 * name and introduction.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.router.NavActivityUtilsKt
import com.dorvinia.squeak.common.base.router.module.im.GroupSettingActivityIntent
import com.dorvinia.squeak.common.base.utils.photo.PhotoUtil
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.base.utils.MessageDisturbUtils
import com.dorvinia.squeak.im.im.dialog.LeaveGroupDialog
import com.dorvinia.squeak.im.im.event.DissolveGroupEvent
import com.dorvinia.squeak.im.im.event.QuitGroupEvent
import com.dorvinia.squeak.im.im.view.model.GroupSettingViewModel
import com.dorvinia.squeak.im.im.view.widgets.GroupSettingItem
import com.dorvinia.squeak.im.im.view.widgets.SettingNotificationItem
import com.dorvinia.squeak.im.network.IMSceneWrapperKT
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus

/*
* 群设置 (the older settings page of GroupSettingActivity)
* Owner and staff get the editable page (avatar, name, description, announcement, admin, speak,
* ban and join settings, notifications, dissolve/leave); members get the member page
* (announcement, notifications, report, leave). The group's row comes from GroupInfoUtils and is
* refreshed from the server.
* */
class GroupSettingBlock(activity: BaseActivity, override val containerView: View?, private var provider: IProvider) :
    BaseBlock(activity), LayoutContainer {

    interface IProvider {

    }

    var activity: BaseActivity = activity

    /**
     * A missing extra gives 0, and every lookup and request below then uses group 0.
     */
    val groupId: Long = activity.intent.getLongExtra(GroupSettingActivityIntent.KEY_GROUP_ID, 0)
    private val userStatus: Int = activity.intent.getIntExtra(GroupSettingActivityIntent.KEY_USER_STATUS, 0)

    /** 1 owner, 2 admin, 0 member; the server's answer replaces the extra. */
    private var role: Int = activity.intent.getIntExtra(GroupSettingActivityIntent.KEY_USER_ROLE, 0)

    var groupSettingViewModel: GroupSettingViewModel? = null

    /**
     * Only role 1 counts as owner; staff membership is left to GroupInfoUtils.isStaff, and the
     * page checks both together.
     */
    val isGroupOwner: Boolean get() = role == 1
    val isStaff: Boolean get() = GroupInfoUtils.isStaff(role)

    /**
     * Any role outside 0, 1 and 2 maps to "visiter".
     */
    val roleResult: String
        get() = when (role) {
            1 -> "owner"
            2 -> "staff"
            0 -> "member"
            else -> "visiter"
        }

    /**
     * Each access searches the view tree again; all three are null when containerView is null.
     */
    val avatar: ImageView? get() = containerView?.findViewById(R.id.group_avatar)
    val headView: View? get() = containerView?.findViewById(R.id.group_head)
    val toolbar: View? get() = containerView?.findViewById(R.id.clTitle)

    private var leaveGroupDialog: LeaveGroupDialog? = null

    /** A new portrait picked on this page; it is sent with the group's info when the page pauses. */
    private var portraitPath: String? = null

    /**
     * initView runs first, so cached data is on screen before the view model's observers and
     * requests start.
     */
    init {
        initView()
        initViewModel()
    }

    private fun initView() {
        // Without a container nothing is wired, and the cached group is not shown either.
        val container = containerView ?: return
        // Decided once from the intent's role; a later server role changes what clicks do but does
        // not swap the two layouts.
        val staffPage = isGroupOwner || isStaff
        container.findViewById<View>(R.id.group_owner_layout)?.visibility = if (staffPage) View.VISIBLE else View.GONE
        container.findViewById<View>(R.id.group_number_layout)?.visibility = if (staffPage) View.GONE else View.VISIBLE

        container.findViewById<View>(R.id.iftReturn)?.setOnClickListener { activity.finish() }
        container.findViewById<View>(R.id.number_iftReturn)?.setOnClickListener { activity.finish() }
        container.findViewById<View>(R.id.edit_avatar)?.setOnClickListener { PhotoUtil.openLocalImage(activity) }
        container.findViewById<View>(R.id.edit_group_avatar)?.setOnClickListener { PhotoUtil.openLocalImage(activity) }
        container.findViewById<View>(R.id.groupNameGroupSettingItem)?.setOnClickListener {
            NavActivityUtilsKt.startGroupNameEditActivity(activity, groupId)
        }
        container.findViewById<View>(R.id.groupDescGroupSettingItem)?.setOnClickListener {
            NavActivityUtilsKt.startGroupDescEditActivity(activity, groupId)
        }
        container.findViewById<View>(R.id.groupAnnouncementGroupSettingItem)?.setOnClickListener {
            NavActivityUtils.startGroupNoticeActivity(activity, groupId, role)
        }
        container.findViewById<View>(R.id.groupNumberAnnouncementGroupSettingItem)?.setOnClickListener {
            NavActivityUtils.startGroupNoticeActivity(activity, groupId, role)
        }
        container.findViewById<View>(R.id.speech_frequency_limit_layout)?.setOnClickListener {
            NavActivityUtils.startSpeakSettingActivity(activity, groupId, role)
        }
        container.findViewById<View>(R.id.staff_banded_layout)?.setOnClickListener {
            NavActivityUtils.startGroupBandedActivity(activity, groupId)
        }
        container.findViewById<View>(R.id.rlAddGroupMethod)?.setOnClickListener {
            NavActivityUtils.startAddGroupSettingActivity(activity, groupId, role)
        }
        // When the group is not cached, the privacy status passed on is 1.
        container.findViewById<View>(R.id.groupPrivateSettingItem)?.setOnClickListener {
            NavActivityUtils.startGroupPrivacySettingActivity(activity, groupId, role,
                GroupInfoUtils.getGroupInfo(groupId)?.privacyStatus ?: 1)
        }
        container.findViewById<View>(R.id.leave_group)?.setOnClickListener { showLeaveDialog() }
        container.findViewById<View>(R.id.number_leave_group)?.setOnClickListener { showLeaveDialog() }

        // Both layouts hold a notification item; each gets its own listener and the same stored
        // state, so the two stay in step whichever one is visible.
        for (id in intArrayOf(R.id.groupNotificationsOwner, R.id.groupNotificationsMember)) {
            container.findViewById<SettingNotificationItem>(id)?.let { item ->
                item.changedListener = GroupSettingNotificationListener(item, this)
                // The record stores a do-not-disturb flag, so notifications show as on when
                // isDisturb is false; with no record the items keep their layout defaults.
                MessageDisturbUtils.getDisturbMessageNew(groupId)?.let {
                    item.changeNotification(!it.isDisturb)
                    item.changeVibration(it.isVibration)
                    item.changeRingtone(it.isRingtone)
                }
            }
        }
        // Shows the cached row at once; the server's answer redraws it through the groupInfoData
        // observer.
        showGroupInfo()
    }

    private fun showGroupInfo() {
        // No cached row leaves the name, description and avatar as the layout has them.
        val group = GroupInfoUtils.getGroupInfo(groupId) ?: return
        containerView?.findViewById<GroupSettingItem>(R.id.groupNameGroupSettingItem)?.desc = group.groupName ?: ""
        containerView?.findViewById<GroupSettingItem>(R.id.groupDescGroupSettingItem)?.desc = group.introduce ?: ""
        // A portrait picked on this page wins over the cached URL, so a refresh before onPause
        // still shows the new picture.
        avatar?.let { LZImageLoader.getInstance().displayImage(portraitPath ?: group.portraitUrl, it) }
    }

    private fun initViewModel() {
        // Scoped to the activity, so the block shares this instance with anything else in the
        // activity that asks for this class.
        groupSettingViewModel = ViewModelProvider(activity).get(GroupSettingViewModel::class.java)
        groupSettingViewModel?.showProgressDialog?.observe(activity, Observer {
            if (it) activity.showProgressDialog() else activity.dismissProgressDialog()
        })
        groupSettingViewModel?.groupInfoData?.observe(activity, Observer {
            // A failed answer keeps the current role and the info already shown.
            if (it.requestSuccess) {
                role = it.role
                showGroupInfo()
            }
        })
        groupSettingViewModel?.groupNotice?.observe(activity, Observer {
            // A null notice clears both announcement rows; both are set because either layout may
            // be the visible one.
            containerView?.findViewById<GroupSettingItem>(R.id.groupAnnouncementGroupSettingItem)?.desc = it?.notice ?: ""
            containerView?.findViewById<GroupSettingItem>(R.id.groupNumberAnnouncementGroupSettingItem)?.desc = it?.notice ?: ""
        })
        // A switch that the server refused goes back to where it was; the spinner stops either way.
        groupSettingViewModel?.setGroupMsgRemindStatus?.observe(activity, Observer { ret ->
            val open = ret.status == IMSceneWrapperKT.OP_OPEN
            // Example: turning vibration on sends OP_OPEN; on success the switch shows on, and on
            // failure it shows off again.
            val state = if (ret.success) open else !open
            for (id in intArrayOf(R.id.groupNotificationsOwner, R.id.groupNotificationsMember)) {
                containerView?.findViewById<SettingNotificationItem>(id)?.let { item ->
                    when (ret.type) {
                        IMSceneWrapperKT.SET_NOTIFICATION -> { item.changeLoadingNotification(false); item.changeNotification(state) }
                        IMSceneWrapperKT.SET_SOUD -> { item.changeLoadingRingtone(false); item.changeRingtone(state) }
                        IMSceneWrapperKT.SET_VIBRATE -> { item.changeLoadingVibration(false); item.changeVibration(state) }
                    }
                }
            }
            // Only a confirmed change is saved. It is read from the visible item, with
            // notification inverted back into the disturb flag, which is the same form initView
            // reads.
            if (ret.success) {
                val item = containerView?.findViewById<SettingNotificationItem>(
                    if (isGroupOwner || isStaff) R.id.groupNotificationsOwner else R.id.groupNotificationsMember)
                item?.let { MessageDisturbUtils.saveDisturbMessage(groupId, !it.notificationEnable(), it.vibrationEnable(), it.ringtoneEnable()) }
            }
        })
        groupSettingViewModel?.quitGroup?.observe(activity, Observer {
            if (it) {
                // Subscribers hear of the quit, and the group's stored disturb record is dropped
                // before the page closes.
                EventBus.getDefault().post(QuitGroupEvent(groupId))
                MessageDisturbUtils.removeDisturbMessage(groupId)
                activity.finish()
            }
        })
        groupSettingViewModel?.dissolveGroup?.observe(activity, Observer {
            // A false result leaves the page open and posts nothing, the same as for quitting.
            if (it) {
                EventBus.getDefault().post(DissolveGroupEvent(groupId, true))
                MessageDisturbUtils.removeDisturbMessage(groupId)
                activity.finish()
            }
        })
        // Both requests go out once per block, after the observers are attached, and their answers
        // arrive through the observers above.
        groupSettingViewModel?.requestGroupInfo(groupId)
        groupSettingViewModel?.getGroupNotice(groupId)
    }

    /** The owner dissolves the group, everyone else leaves it. */
    private fun showLeaveDialog() {
        // A new dialog is built on every tap; the field keeps only the latest one, which
        // dismissDialog and both callbacks close.
        leaveGroupDialog = LeaveGroupDialog(activity, object : LeaveGroupDialog.OnLeaveGroupListener {
            override fun onLeaveCancel() {
                leaveGroupDialog?.onDismiss()
            }

            override fun onLeaveConfirm() {
                leaveGroupDialog?.onDismiss()
                // isGroupOwner is read at confirm time, so a role from the server answer decides
                // between dissolving and quitting.
                if (isGroupOwner) groupSettingViewModel?.dissolveGroup(groupId) else groupSettingViewModel?.quitGroup(groupId)
            }
        }, isGroupOwner)
        leaveGroupDialog?.show()
    }

    /** The portrait uploaded on this page: shown at once, sent with the group's info on pause. */
    fun updateGroupPortraitUrl(path: String) {
        // Only stores the path; showGroupInfo uses it the next time it runs.
        portraitPath = path
    }

    /**
     * Sends the group's info with the uploaded portrait (uploadId 0: none) when the page pauses
     * after a new portrait was picked.
     */
    fun onPause(uploadId: Long) {
        // Both a picked portrait and a nonzero upload id are needed; otherwise nothing is sent and
        // the path is kept.
        if (portraitPath == null || uploadId == 0L) return
        // Without a cached row nothing is sent and portraitPath stays set, so a later pause tries
        // again.
        val group = GroupInfoUtils.getGroupInfo(groupId) ?: return
        // The name, introduction, certification flag and question come from the cache, with null
        // texts sent as empty, so only the portrait changes.
        groupSettingViewModel?.modifyGroupInfo(groupId, group.groupName ?: "", uploadId, group.introduce ?: "",
            group.needCertification, group.question ?: "")
        // Cleared after sending, so the next pause does not send it again.
        portraitPath = null
    }

    fun dismissDialog() {
        // Closes only the most recent dialog; nothing happens if none was shown.
        leaveGroupDialog?.onDismiss()
    }
}
