/*
 * Drives a screen where a group manager picks how people may join a group: join freely, join after
 * approval, or answer a membership question first. On construction it reads the group id and role
 * from the launching intent, sets up click handlers, and marks the option that matches the cached
 * group's needCertification code. Tapping an option only changes local selection state and the
 * check icons. The header's done action sends the choice through AddGroupSettingViewModel. The
 * observer registered in initViewModelObs then handles the result: on code 0 it updates the cached
 * group, refreshes it through GroupInfoViewModel and closes the screen. Analytics events are sent
 * on option taps, on each save result and on every resume.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.kotlin.safeDismiss
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.inputfilter.MaxTextLengthFilter
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene
import com.dorvinia.squeak.common.base.view.dialog.CommonEditDialog
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.im.view.model.AddGroupSettingViewModel
import com.dorvinia.squeak.im.im.view.model.GroupInfoViewModel
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.activity_add_group_setting.*

class AddGroupSettingBlock(activity: BaseActivity, override val containerView: View?, private var provider: IProvider) :
        BaseBlock(activity), LayoutContainer {
    // Declares no members, so the provider passed to the constructor offers nothing this class can
    // call.
    interface IProvider {
    }

    // Local selection only. request maps NO_CONSENT to server code 2, NEED_TO_AGREE to 1 and
    // QUESTIONS to 3, while the analytics joinType uses 1, 2 and 3 in declaration order.
    private enum class AddSettingType {
        NO_CONSENT,
        NEED_TO_AGREE,
        QUESTIONS
    }

    var activity: BaseActivity = activity
    private var groupId = 0L
    private var role = 0
    private lateinit var addGroupSettingViewModel: AddGroupSettingViewModel
    private lateinit var groupInfoViewModel: GroupInfoViewModel
    private var addSettingType = AddSettingType.NO_CONSENT //默认免审核
    // Question text shown in the dialog and sent with a QUESTIONS save. It survives switching
    // options and is cleared only when request saves a non-question option.
    private var mQuestion: String? = null

    // initView must run first because it assigns the lateinit view models that initViewModelObs
    // observes.
    init {
        initView()
        initViewModelObs()
    }

    private fun initView() {
        addGroupSettingViewModel = ViewModelProvider(activity).get(AddGroupSettingViewModel::class.java)
        groupInfoViewModel = ViewModelProvider(activity).get(GroupInfoViewModel::class.java)

        // Missing extras give 0. A role of 0 falls through to "owner" in getRoleResult.
        groupId = activity.intent.getLongExtra("KEY_GROUP_ID", 0L)
        role = activity.intent.getIntExtra("KEY_ROLE", 0)
        commonHeader.backAction = {
            activity.finish()
        }
        rlNoConsent.setOnClickListener {
            // Tapping the option that is already selected does nothing, so no duplicate event is
            // sent. initViewSet hides every mark before showSelectView shows the new one.
            if (addSettingType != AddSettingType.NO_CONSENT) {
                initViewSet()
                addSettingType = AddSettingType.NO_CONSENT
                showSelectView()
                commonHeader.setActionEnable(true)
                ZYUmsAgentUtil.onEvent(
                        "EVENT_GROUP_MANAGE_CLICK",
                        "communityId",
                        groupId,
                        "userType",
                        getRoleResult(),
                        "actionType",
                        "joinEdit",
                        "joinType",
                        1
                )
            }
        }
        rlNeedToAgree.setOnClickListener {
            if (addSettingType != AddSettingType.NEED_TO_AGREE) {
                initViewSet()
                addSettingType = AddSettingType.NEED_TO_AGREE
                showSelectView()
                commonHeader.setActionEnable(true)
                ZYUmsAgentUtil.onEvent(
                        "EVENT_GROUP_MANAGE_CLICK",
                        "communityId",
                        groupId,
                        "userType",
                        getRoleResult(),
                        "actionType",
                        "joinEdit",
                        "joinType",
                        2
                )
            }
        }
        // Unlike the other options, this does not change the selection directly. It opens the
        // question dialog, and the selection changes only when non-empty text is confirmed there.
        // The dialog also needs cached group info with a non-null portraitUrl, and the event needs
        // the group info.
        rlMemberShipQuestions.setOnClickListener {
            val groupInfo: GroupScene? = GroupInfoUtils.getGroupInfo(groupId)
            groupInfo?.let {
                it.let {
                    it.portraitUrl?.let {
                        showAddGroupDialog(it)
                    }
                }
                ZYUmsAgentUtil.onEvent(
                        "EVENT_GROUP_MANAGE_CLICK",
                        "communityId",
                        groupId,
                        "userType",
                        getRoleResult(),
                        "actionType",
                        "joinEdit",
                        "joinType",
                        3
                )
            }
        }
        // Preselect from the cache: 2 gives NO_CONSENT, 1 gives NEED_TO_AGREE, 3 gives QUESTIONS
        // with the stored question, and any other code stays NO_CONSENT. With no cached group, no
        // mark is shown.
        val groupInfo: GroupScene? = GroupInfoUtils.getGroupInfo(groupId)
        groupInfo?.let {
            initViewSet()
            addSettingType = AddSettingType.NO_CONSENT
            when (it.needCertification) {
                2 -> {
                    addSettingType = AddSettingType.NO_CONSENT
                }
                1 -> {
                    addSettingType = AddSettingType.NEED_TO_AGREE
                }
                3 -> {
                    addSettingType = AddSettingType.QUESTIONS
                    tvDesc.text = it.question ?: ""
                    mQuestion = it.question ?: ""
                }
            }
            showSelectView()
        }

        commonHeader.doneAction = {
            if (ModuleServiceUtil.HostService.module.isNetworkConnected) {
                request()
            } else {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            }
        }
    }


    private fun initViewModelObs() {
        // The pair is (result code, certification code that was sent). The progress dialog opened
        // in request is dismissed first in both outcomes.
        addGroupSettingViewModel.requestModifyGroupInfoResult.observe(activity, Observer { integerIntegerPair ->
            activity.dismissProgressDialog()
            val integer: Int = integerIntegerPair.first
            val certification: Int = integerIntegerPair.second
            trackRequestResult(integer)
            if (integer == 0) { // RCODE_SUCCEED
                // Patches the cached GroupScene in place so that reopening the screen preselects
                // the saved option. The cached question text is not updated here.
                val groupInfo: GroupScene? = GroupInfoUtils.getGroupInfo(groupId)
                groupInfo?.let {
                    it.needCertification = certification
                }
                ShowUtils.toast(ResUtil.getString(R.string.user_my_info_activity_successful_preservation))
                //更新整个群聊会话信息
                groupInfoViewModel.updateGroupInfo(groupId)
                activity.finish()
            } else {
                // request disabled the button, so it is re-enabled here to allow a retry.
                commonHeader.setActionEnable(true)
                ShowUtils.toast(ResUtil.getString(R.string.user_my_info_activity_save_failed))
            }
        })
    }

    // Clears all marks and the description. Every caller follows it with showSelectView so that
    // exactly one option is marked.
    private fun initViewSet() {
        iftFirstIcon.visibility = View.GONE
        iftSecondIcon.visibility = View.GONE
        iftThirdIcon.visibility = View.GONE
        tvDesc.visibility = View.GONE
    }

    private fun request() {
        // Blocks a second submission until the observer receives the result.
        commonHeader.setActionEnable(false)
        activity.showProgressDialog(false)
        val certificationsSettings = when (addSettingType) {
            AddSettingType.NO_CONSENT -> {
                // Non-question options send a null question and also clear mQuestion, so a later
                // dialog opens empty.
                mQuestion = null
                2
            }
            AddSettingType.NEED_TO_AGREE -> {
                mQuestion = null
                1
            }
            else -> {
                // QUESTIONS sends whatever mQuestion holds, taken from the cached group or from
                // the dialog.
                3
            }
        }
        addGroupSettingViewModel.requestModifyGroupInfo(mQuestion, groupId, certificationsSettings)
    }

    private fun showAddGroupDialog(portraitUrl: String) {
        val dialog = CommonEditDialog(activity)
        dialog.setButtonText(R.string.user_info_height_sure)
        dialog.setHint(R.string.你为什么要加入群_)
        dialog.setTitle(R.string.Membership_Questions)
        if (!mQuestion.isNullOrEmpty()) {
            dialog.getEditText().setText(mQuestion)
            // Prefills the saved question and puts the cursor at its end.
            dialog.getEditText().setSelection(mQuestion?.length ?: 0)
        }
        // Limits input to 100 characters.
        dialog.getEditText().filters = arrayOf(MaxTextLengthFilter(100))
        dialog.setAction {
            val content = it.getInputText()
            // Empty input just dismisses the dialog without changing the selection.
            if (!TextUtils.isEmpty(content)) {
                if (ModuleServiceUtil.HostService.module.isNetworkConnected) {
                    mQuestion = content
                    tvDesc.text = mQuestion
                    initViewSet()
                    addSettingType = AddSettingType.QUESTIONS
                    showSelectView()
                    commonHeader.setActionEnable(true)
                } else {
                    ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
                    // Returning before safeDismiss keeps the dialog open with the typed text when
                    // offline.
                    return@setAction
                }
            }
            it.safeDismiss()
        }.show()
    }

    private fun showSelectView() {
        // QUESTIONS also reveals tvDesc, which holds the question text.
        when (addSettingType) {
            AddSettingType.NO_CONSENT -> iftFirstIcon.visibility = View.VISIBLE

            AddSettingType.NEED_TO_AGREE -> iftSecondIcon.visibility = View.VISIBLE

            else -> {
                iftThirdIcon.visibility = View.VISIBLE
                tvDesc.visibility = View.VISIBLE
            }
        }
    }

    // Reports the save using the selection current when the response arrives. For example, rcode 0
    // with NEED_TO_AGREE reports joinType 2, "successful".
    private fun trackRequestResult(rcode: Int) {
        var actionResult = "successful"
        if (rcode != 0) {
            actionResult = "failed"
        }
        var joinType = 1
        when (addSettingType) {
            AddSettingType.NO_CONSENT -> {
                joinType = 1
            }
            AddSettingType.NEED_TO_AGREE -> {
                joinType = 2
            }
            else -> {
                joinType = 3
            }
        }
        ZYUmsAgentUtil.onEvent(
                "EVENT_GROUP_MANAGE_CLICK_RESULT",
                "communityId",
                groupId,
                "userType",
                getRoleResult(),
                "actionType",
                "joinEdit",
                "joinType",
                joinType,
                "result",
                actionResult
        )
    }

    // Role 1 and every unknown value map to "owner"; only 2 maps to "staff".
    fun getRoleResult(): String {
        return when (role) {
            2 -> "staff"
            1 -> "owner"
            else -> "owner"
        }
    }

    override fun onResume(source: LifecycleOwner) {
        super.onResume(source)
        // Sent on every resume, including returns from other screens, not only on first display.
        ZYUmsAgentUtil.onEvent(
                "EVENT_GROUP_PAGE_EXPOSURE",
                "page",
                "joinEdit",
                "communityId",
                groupId,
                "userType",
                getRoleResult()
        )
    }

}
