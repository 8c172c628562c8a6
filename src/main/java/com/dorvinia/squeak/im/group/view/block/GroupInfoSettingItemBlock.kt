/*
 * Drives the settings and leave section of a group info screen, using two view models scoped to
 * the activity and a cached group record plus the viewer's role. The groupInfoData observer fills
 * in the role and group record. updateSettingView then shows or hides each setting row by role.
 * Clicks open other activities, a report dialog, or a confirmation dialog that dissolves the group
 * (role 1) or quits it. Results come back through LiveData observers, which log analytics, toast,
 * post EventBus events and finish the activity. The block registers on the default EventBus and
 * reloads the record from GroupInfoUtils on resume and on settings or privacy events.
 */
package com.dorvinia.squeak.im.group.view.block

import android.annotation.SuppressLint
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.annotation.CheckDoubleClick
import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.base.base.proxy.TiyaIOThreadExecutor
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.GroupSettingUpdateEvent
import com.dorvinia.squeak.common.base.event.ModiyGroupPrivacyEvent
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.router.NavActivityUtilsKt
import com.dorvinia.squeak.common.base.utils.DebugUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.view.dialog.CommonAlertDialog
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.common.base.views.dialog.ReportDialog
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.base.utils.MessageDisturbUtils
import com.dorvinia.squeak.im.group.view.widget.GroupItemSettingView
import com.dorvinia.squeak.im.im.event.DissolveGroupEvent
import com.dorvinia.squeak.im.im.event.QuitGroupEvent
import com.dorvinia.squeak.im.im.view.model.GroupInfoViewModel
import com.dorvinia.squeak.im.im.view.model.GroupSettingViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.common.R as CommonR

class GroupInfoSettingItemBlock(var activity: BaseActivity, override val containerView: View, private val groupId: Long) :
    BaseBlockWithLayout(activity, containerView), View.OnClickListener {

    /**
     * Set only by the groupInfoData observer, so it stays 0 until a successful response arrives;
     * isStaff, roleResult and every role check read it, e.g. 2 shows staff rows and reports
     * "staff".
     */
    private var mRole: Int = 0 //0：默认， 1:群主，2:管理员
    /**
     * Local snapshot from GroupInfoUtils; while null, leaveGroup and reporting do nothing and the
     * row texts fall to their else branches.
     */
    private var groupInfo: GroupScene? = null

    /**
     * Kept so onAccusationSelected can dismiss the dialog that showAccusationMenu opened.
     */
    private var reportDialog: ReportDialog? = null

    /**
     * Scoped to the activity, so other components of the same activity share these instances; lazy
     * defers creation to the first use in initViewModel.
     */
    private val groupInfoViewModel by lazy { ViewModelProviders.of(activity).get(GroupInfoViewModel::class.java) }
    private val groupSettingViewModel by lazy { ViewModelProviders.of(activity).get(GroupSettingViewModel::class.java) }

    /**
     * Each access runs findViewById again; onClick relies on this returning the same view objects
     * to match v.
     */
    private val inviteSettingView: GroupItemSettingView
        get() = containerView.findViewById(R.id.inviteSettingView)
    private val joinSettingView: GroupItemSettingView
        get() = containerView.findViewById(R.id.joinSettingView)
    private val groupTypeSettingView: GroupItemSettingView
        get() = containerView.findViewById(R.id.groupTypeSettingView)
    private val frequncySettingView: GroupItemSettingView
        get() = containerView.findViewById(R.id.frequncySettingView)
    private val muteMemberSettingView: GroupItemSettingView
        get() = containerView.findViewById(R.id.muteMemberSettingView)
    private val reportSettingView: GroupItemSettingView
        get() = containerView.findViewById(R.id.reportSettingView)
    private val btnLeave: CommonButton
        get() = containerView.findViewById(R.id.btnLeave)

    /**
     * The isRegistered check avoids registering twice, which EventBus rejects with an exception;
     * listeners are attached last, after the observers exist.
     */
    init {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        initViewModel()
        addListener()
    }

    private fun addListener() {
        inviteSettingView.setOnClickListener(this@GroupInfoSettingItemBlock)
        joinSettingView.setOnClickListener(this@GroupInfoSettingItemBlock)
        groupTypeSettingView.setOnClickListener(this@GroupInfoSettingItemBlock)
        frequncySettingView.setOnClickListener(this@GroupInfoSettingItemBlock)
        muteMemberSettingView.setOnClickListener(this@GroupInfoSettingItemBlock)
        reportSettingView.setOnClickListener(this)
        btnLeave.setOnClickListener(this@GroupInfoSettingItemBlock)
    }

    /**
     * Uses the same mapping as updateSettingView: status 2 gives the private text, and any other
     * value gives the public one.
     */
    private fun changePrivacyUI(privacyStatus: Int) {
        groupTypeSettingView.desc = (
            if (privacyStatus == 2) {
                CommonR.string.Private.asString()
            } else {
                CommonR.string.隐私公开.asString()
            }
        )
    }

    @SuppressLint("StringFormatMatches")
    private fun initViewModel() {
        // Failed responses are ignored and keep the previous state; on success the record is
        // reread from the local store by the returned id rather than taken from the response.
        groupInfoViewModel.groupInfoData.observe(activity) {
            if (it.requestSuccess) {
                groupInfo = GroupInfoUtils.getGroupInfo(it.group.groupId)
                mRole = it.role
                updateSettingView()
            }
        }

        // Every selected entry overwrites the description, so if several are selected the last one
        // in the list wins.
        groupInfoViewModel.mSpeakSettingLiveData.observe(activity) {
            it.forEach {
                if (it.isSelect) {
                    val limitTitle = it.data.title
                    frequncySettingView.desc = (limitTitle)
                }
            }
        }


        // On true, the QuitGroupEvent post and the disturb-message removal need groupInfo, but the
        // activity finishes even when it is null.
        groupSettingViewModel.quitGroup.observe(activity) {
            if (it) {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "communityId", groupInfo?.groupId,
                    "result", "successful",
                    "userType", roleResult,
                    "actionType", "leaveGroup",
                    "source", ""
                )
                DebugUtil.toast("\u9000\u51fa\u7fa4\u6210\u529f")
                groupInfo?.let {
                    EventBus.getDefault().post(QuitGroupEvent(it.groupId))
                    MessageDisturbUtils.removeDisturbMessage(it.groupId)
                }
                activity.finish()
            } else {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "communityId", groupInfo?.groupId,
                    "result", "failed",
                    "userType", roleResult,
                    "actionType", "leaveGroup",
                    "source", ""
                )
                DebugUtil.toast("\u9000\u51fa\u7fa4\u5931\u8d25")
            }
        }
        // Mirrors the quit observer, posting DissolveGroupEvent with true before finishing.
        groupSettingViewModel.dissolveGroup.observe(activity) {
            if (it) {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "communityId", groupInfo?.groupId,
                    "result", "successful",
                    "userType", roleResult,
                    "actionType", "deleteGroup",
                    "source", ""
                )
                DebugUtil.toast("\u89e3\u6563\u7fa4\u6210\u529f")
                groupInfo?.let {
                    EventBus.getDefault().post(DissolveGroupEvent(it.groupId, true))
                    MessageDisturbUtils.removeDisturbMessage(it.groupId)
                }
                activity.finish()
            } else {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "communityId", groupInfo?.groupId,
                    "result", "failed",
                    "userType", roleResult,
                    "actionType", "deleteGroup",
                    "source", ""
                )
                DebugUtil.toast("\u89e3\u6563\u7fa4\u5931\u8d25")
            }
        }

        // 第一个是是否成功；第二个是举报类型
        groupSettingViewModel.reportGroup.observe(activity) {
            // The second value is lowercased so it matches the businessType that
            // onAccusationSelected logs at click time.
            if (it.first) {
                DebugUtil.toast("\u4e3e\u62a5\u7fa4\u7ec4\u6210\u529f")
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "communityId", groupInfo?.groupId,
                    "result", "successful",
                    "userType", roleResult,
                    "actionType", "report",
                    "source", "",
                    "businessType", it.second.toLowerCase()
                )
            } else {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK_RESULT",
                    "communityId", groupInfo?.groupId,
                    "result", "failed",
                    "userType", roleResult,
                    "actionType", "report",
                    "source", "",
                    "businessType", it.second.toLowerCase()
                )
                DebugUtil.toast("\u4e3e\u62a5\u7fa4\u7ec4\u5931\u8d25")
            }

        }
    }

    /**
     * True for roles 1 and 2, e.g. role 0 or any unknown role gives false.
     */
    private fun isStaff(): Boolean {
        return mRole == 1 || mRole == 2
    }

    /**
     * Does nothing if groupInfo is null. If a group space is active for this same group, it is
     * closed and its channel left before the request is sent. The result arrives through the
     * quitGroup or dissolveGroup observer.
     */
    private fun leaveGroup(isOwner: Boolean) {
        groupInfo?.let {
            if (isOwner) {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK",
                    "communityId", it.groupId,
                    "userType", roleResult,
                    "actionType", "deleteGroup"
                )
            } else {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK",
                    "communityId", it.groupId,
                    "userType", roleResult,
                    "actionType", "leaveGroup"
                )
            }
            if (ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()) {
                groupInfo?.let {
                    if (it.groupId == ModuleServiceUtil.LiveService.moduleKt.getGroupSpaceGroupId()) {
                        ModuleServiceUtil.LiveService.moduleKt.closeSpaceMinimizeAndLeaveChannel()
                    }
                }
            }
            if (isOwner) {
                groupSettingViewModel.dissolveGroup(it.groupId)
            } else {
                groupSettingViewModel.quitGroup(it.groupId)
            }
        }
    }

    /**
     * Builds a new dialog on every call and replaces the old reference. The exposure event uses
     * the constructor groupId, so it is logged even before groupInfo loads.
     */
    private fun showAccusationMenu() {
        reportDialog = ReportDialog.newInstance(activity)
        reportDialog?.onReportSelectCallback = { item, detail ->
            onAccusationSelected(item, detail)
        }
        reportDialog?.showDialog(activity)
        ZYUmsAgentUtil.onEvent(
            "EVENT_GROUP_PAGE_EXPOSURE",
            "page", "groupReportPop",
            "communityId", groupId,
            "userType", roleResult
        )
    }

    /**
     * Picks title and message by isOwner. The first lambda dismisses and then calls leaveGroup,
     * and the second only dismisses. The exposure event is logged right after show, whatever the
     * user chooses.
     */
    private fun showLeaveDialog(isOwner: Boolean) {
        CommonAlertDialog(
            activity,
            if (isOwner) {
                CommonR.string.解散群弹窗标题.asString()
            } else {
                CommonR.string.您确定要离开该群吗.asString()
            },
            if (isOwner) {
                CommonR.string.解散群弹窗说明.asString()
            } else {
                CommonR.string.离开群弹窗说明.asString()
            },
            CommonR.string.退出群.asString(),
            CommonR.string.remove_user_black_list.asString(),
            null,
            null,
            true,
            {
                it.dismiss()
                leaveGroup(isOwner)
            },
            {
                it.dismiss()
            }
        ).show()
        if (isOwner) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_GROUP_PAGE_EXPOSURE",
                "page", "groupDeletePop",
                "communityId", groupInfo?.groupId,
                "userType", roleResult
            )
        } else {
            ZYUmsAgentUtil.onEvent(
                "EVENT_GROUP_PAGE_EXPOSURE",
                "page", "groupLeavePop",
                "communityId", groupInfo?.groupId,
                "userType", roleResult
            )
        }
    }

    private fun initView() {
    }

    /**
     * Falls back to privacy status 1 when the record is not loaded yet.
     */
    private fun toGroupTypeSetting() {
        NavActivityUtils.startGroupPrivacySettingActivity(
            activity,
            groupId,
            mRole,
            groupInfo?.privacyStatus ?: 1
        )
    }

    private fun toMuteMemberSettingActivity() {
        NavActivityUtils.startGroupBandedActivity(activity, groupId)
    }

    /**
     * Role 1 or 2 sees the invite, join, frequency and mute rows, only role 1 sees the group type
     * row, and everyone else sees only report. needCertification 1 and 3 have their own texts; 2,
     * any other value and a null record share the "anyone may join" text. whoCanInvite 1 gives the
     * owner-and-admin text, and anything else, including null, gives the anyone text.
     */
    private fun updateSettingView() {
        inviteSettingView.isVisible = isStaff()
        inviteSettingView.desc = (
            if (groupInfo?.whoCanInvite == 1) {
                CommonR.string.谁能邀请_群主和管理员.asString()
            } else {
                CommonR.string.谁能邀请_任何人.asString()
            }
        )
        joinSettingView.isVisible = isStaff()
        joinSettingView.desc = (
            when {
                groupInfo?.needCertification == 1
                -> CommonR.string.需要群主_管理员审核.asString()
                groupInfo?.needCertification == 2
                -> CommonR.string.允许任何人加入_加群.asString()
                groupInfo?.needCertification == 3
                -> CommonR.string.需要回答问题并由群主.asString()
                else -> CommonR.string.允许任何人加入_加群.asString()
            }
        )

        groupTypeSettingView.isVisible = mRole == 1
        groupTypeSettingView.desc = (
            if (groupInfo?.privacyStatus == 2) {
                CommonR.string.Private.asString()
            } else {
                CommonR.string.隐私公开.asString()
            }
        )

        frequncySettingView.isVisible = isStaff()
        muteMemberSettingView.isVisible = isStaff()
        reportSettingView.isVisible = !isStaff()
        btnLeave.setText(if (mRole == 1) {
            CommonR.string.解散群.asString()
        } else {
            CommonR.string.退出群.asString()
        })
    }

    /**
     * Matches the clicked view against each row. Only btnLeave branches on role, with owners
     * getting the dissolve dialog. The invite row passes whoCanInvite, or 0 when not loaded.
     */
    @CheckDoubleClick
    override fun onClick(v: View) {
        when (v) {
            reportSettingView -> {
                showAccusationMenu()
            }
            btnLeave -> {
                if (mRole == 1) {
                    showLeaveDialog(true)
                } else {
                    showLeaveDialog(false)
                }
            }
            muteMemberSettingView -> {
                toMuteMemberSettingActivity()
            }
            groupTypeSettingView -> {
                toGroupTypeSetting()
            }
            joinSettingView -> {
                NavActivityUtils.startAddGroupSettingActivity(activity, groupId, mRole)
            }
            inviteSettingView -> {
                NavActivityUtilsKt.startGroupSettingWhoCanInvite(
                    activity,
                    groupId,
                    groupInfo?.whoCanInvite ?: 0
                )
            }
            frequncySettingView -> {
                NavActivityUtils.startSpeakSettingActivity(activity, groupId, mRole)
            }
        }
    }

    /**
     * Sent as userType with every analytics event here: 1 gives owner, 2 staff, 0 member, and any
     * other value "visiter".
     */
    val roleResult: String
        get() = when {
            mRole == 1 -> "owner"
            mRole == 2 -> "staff"
            mRole == 0 -> "member"
            else -> "visiter"
        }

    /**
     * Offline, it only toasts and leaves the dialog open. Online, it logs and sends the report
     * only if groupInfo is loaded. The dialog is dismissed and its reference cleared only when it
     * is added, and state loss is allowed.
     */
    fun onAccusationSelected(item: String, detail: String) {
        if (ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            groupInfo?.let {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK",
                    "communityId", it.groupId,
                    "userType", roleResult,
                    "actionType", "report",
                    "businessType", item.toLowerCase()
                )
                groupSettingViewModel.reportGroup(it.groupId, item, detail)
            }
            reportDialog?.let {
                if (it.isAdded) {
                    it.dismissAllowingStateLoss()
                    reportDialog = null
                }
            }
        } else {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
        }
    }

    /**
     * Updates the label first, then writes the new status into a fresh copy of the record, saves
     * it on the shared IO pool and, back on the main thread, sends the modify request. The local
     * variable shadows the field, so the field and the other rows refresh only on the next reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventModifyGroupParivacyStatus(event: ModiyGroupPrivacyEvent) {
        changePrivacyUI(event.privacyStatus)
        var groupInfo = GroupInfoUtils.getGroupInfo(groupId)

        groupInfo?.let {
            it.privacyStatus = event.privacyStatus
        }
        TiyaIOThreadExecutor.THREAD_POOL_SHARE.execute {
            GroupInfoUtils.saveGroupInfo(groupId, groupInfo)
            ApplicationUtils.mMainHandler.post {
                // Passes groupId as the uploadId argument, so the modify request carries the group
                // id in that position as well.
                updateGroupInfo(groupInfo, groupId)
            }
        }
    }


    /**
     * Rereads the local record on each resume, so settings saved by screens opened from here show
     * up on return.
     */
    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        updateGroupInfo()
    }

    /**
     * Runs on the main thread, so it can touch the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateGroupInfo(event: GroupSettingUpdateEvent) {
        updateGroupInfo()
    }

    /**
     * Refreshes only the record; mRole keeps its last value from groupInfoData.
     */
    fun updateGroupInfo() {
        groupInfo = GroupInfoUtils.getGroupInfo(groupId)
        updateSettingView()
    }

    /**
     * A null record sends nothing. Null question, name and intro become empty strings before
     * modifyGroupInfo receives them along with needCertification. The name is logged at error
     * level.
     */
    fun updateGroupInfo(groupScene: GroupScene?, uploadId: Long) {
        if (groupScene == null) return
        Logz.e("updateGroupInfo %s", groupScene.groupName)
        val needCertification = groupScene.needCertification
        val question = groupScene.question ?: ""
        val groupName = groupScene.groupName ?: ""
        val intro = groupScene.introduce ?: ""
        groupSettingViewModel.modifyGroupInfo(
            groupId,
            groupName,
            uploadId,
            intro,
            needCertification,
            question
        )

    }

}
