/*
 * Lets a visitor type an answer to a group's entry question and submit it as a request to join
 * that group. The question text and the certification flag are read from locally cached group
 * info, or fetched through AnswerGroupQuestionViewModel when the cache has none. The send button
 * calls the view model, and two LiveData observers handle the replies: one for the join request
 * and one for the group-info fetch. The progress dialog is shown before each request and dismissed
 * by the matching observer. Analytics events are logged on both success and failure.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.KeyboardUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.inputfilter.MaxTextLengthFilter
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.event.GroupManageRecordUpdateEvent
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.GroupScene
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.im.view.model.AnswerGroupQuestionViewModel
import kotlinx.android.extensions.LayoutContainer
import org.greenrobot.eventbus.EventBus

@Suppress("ControlFlowWithEmptyBody")
class AnswerGroupQuestionBlock(var activity: BaseActivity, override val containerView: View?, private val provider: IProvider) : BaseBlock(activity), LayoutContainer {

    /**
     * Supplies the ids for the request; an inviterId of 0 selects the join path without an
     * inviter, and any other value selects the invite path.
     */
    interface IProvider {
        val groupId: Long
        val recordId: Long
        val inviterId: Long
    }

    private val iftReturn: IconFontTextView
        get() = containerView!!.findViewById(R.id.iftReturn)
    private val btnSend: CommonButton
        get() = containerView!!.findViewById(R.id.btnSend)
    private val etContent: EditText
        get() = containerView!!.findViewById(R.id.etContent)
    private val tvQuestion: TextView
        get() = containerView!!.findViewById(R.id.tvQuestion)

    /**
     * Read from the activity intent; an empty value means the result events are logged without a
     * source field.
     */
    private var source = ""
    /**
     * Stays 0 unless group info supplies a value, and is only used as the joinType analytics
     * field.
     */
    private var needCertification = 0
    private lateinit var answerGroupQuestionViewModel: AnswerGroupQuestionViewModel

    /**
     * initView must run first because it assigns the lateinit view model that initViewModelObs
     * observes; source is only read later, inside observer callbacks.
     */
    init {
        initView()
        initViewModelObs()
        source = activity.intent.getStringExtra("KEY_SOURCE") ?: ""
    }

    private fun initView() {
        // Scoped to the activity, so both observers and the click handler share one view model
        // instance.
        answerGroupQuestionViewModel = ViewModelProvider(activity).get(AnswerGroupQuestionViewModel::class.java)

        iftReturn.setOnClickListener { activity.finish() }

        // A blank or whitespace-only answer does nothing, with no toast, although the text sent is
        // the untrimmed original; the progress dialog opened here is closed by the
        // requestApplyJoinGroupResult observer.
        btnSend.setOnClickListener {
            if (ModuleServiceUtil.HostService.module.isNetworkConnected()) {
                if (!TextUtils.isEmpty(etContent.text.toString().trim())) {
                    activity.showProgressDialog(false)
                    if (provider.inviterId != 0L) {
                        answerGroupQuestionViewModel.requestApplyJoinGroup(etContent.text.toString(), provider.groupId, provider.recordId, provider.inviterId)
                        ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK", "userType", "visiter", "actionType", "submitQuestions")
                    } else {
                        answerGroupQuestionViewModel.requestApplyJoinGroup(etContent.text.toString(), provider.groupId, provider.recordId)
                        ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK", "userType", "visiter", "actionType", "submitQuestions")
                    }
                }
            } else {
                ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint))
            }
        }
        // Caps the answer length at 50 as counted by MaxTextLengthFilter; the watcher below caps
        // the line count separately.
        etContent.filters = arrayOf<InputFilter>(MaxTextLengthFilter(50))
        // Keeps the answer within 10 lines by removing the character that pushed it over
        etContent.addTextChangedListener(object : TextWatcher {
            // tmp holds the last text this watcher wrote back, and cursor is the index of the
            // character to remove; both persist between callbacks.
            var tmp: String? = null
            var cursor: Int = 0
            override fun afterTextChanged(s: Editable?) {
                // Removes the single character at cursor and writes the text back; that setText
                // re-enters onTextChanged, so trimming repeats one character at a time while the
                // view still exceeds 10 lines.
                if (etContent.lineCount > 10) {
                    tmp = "$s"
                    tmp = tmp?.substring(0, cursor)!! + tmp?.substring(cursor + 1)!!
                    etContent.setText(tmp)
                    etContent.setSelection(cursor)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                btnSend.isEnabled = !TextUtils.isEmpty(etContent.text.toString().trim())
                if (etContent.lineCount > 10) {
                    // For a normal insert, for example 3 characters pasted at start 5, cursor = 5
                    // + 3 - 1 = 7, the last inserted character. setText reports a whole
                    // replacement with start 0; when that text equals tmp, the watcher's own
                    // write, cursor steps back by one, so the next removal takes the character
                    // before it.
                    cursor = if (before > 0 && start == 0) {
                        if ("$s" == tmp) {
                            cursor - 1
                        } else {
                            count - 1
                        }
                    } else {
                        start + count - 1
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        // When the group is already cached, no request is made and no progress dialog is shown.
        val groupInfo: GroupScene? = GroupInfoUtils.getGroupInfo(provider.groupId)
        if (groupInfo != null) {
            if (!TextUtils.isEmpty(groupInfo.question)) {
                tvQuestion.text = groupInfo.question
            }
            needCertification = groupInfo.needCertification
        } else {
            activity.showProgressDialog(false)
            answerGroupQuestionViewModel.getGroupInfo(provider.groupId)
        }

        // The 200 ms delay on the main handler lets the view be laid out before the soft keyboard
        // is requested for etContent.
        ApplicationUtils.mMainHandler.postDelayed({
            KeyboardUtils.showSoftKeyboard(etContent)
        }, 200L)

    }

    private fun initViewModelObs() {
        // Only a result of exactly 0 counts as success; null or any other code takes the failure
        // branch.
        answerGroupQuestionViewModel.requestApplyJoinGroupResult.observe(activity, Observer {
            activity.dismissProgressDialog()
            if (it != null && it == 0) {
                // The pending-review toast is shown only for the non-invite path.
                if (provider.inviterId == 0L) {
                    ShowUtils.toast(ResUtil.getString(R.string.您的成员资格尚待审核))
                }
                if (provider.inviterId != 0L) {
                    ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT", "actionType", "requestJoin", "communityId", provider.groupId, "userType", "visiter", "joinType", needCertification, "result", "successful", "source", "invite")
                } else {
                    if (TextUtils.isEmpty(source)) {
                        ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT", "communityId", provider.groupId, "userType", "visiter", "actionType", "requestJoin", "result", "successful")
                    } else ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT", "communityId", provider.groupId, "userType", "visiter", "actionType", "requestJoin", "result", "successful", "source", source)
                }
                // The update event is posted only for a positive recordId, so an id of 0 produces
                // no event.
                if (provider.recordId > 0) {
                    EventBus.getDefault().post(GroupManageRecordUpdateEvent(provider.recordId))
                }
                activity.finish()
            } else {
                // Failure events mirror the success ones, choosing the invite or source variant by
                // the same rules, and then a toast is shown.
                if (provider.inviterId != 0L) {
                    ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT", "actionType", "requestJoin", "communityId", provider.groupId, "userType", "visiter", "joinType", needCertification.toString(), "result", "failed", "failedReason", "failed", "source", "邀请")
                } else {
                    if (TextUtils.isEmpty(source)) {
                        ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT", "communityId", provider.groupId, "userType", "visiter", "actionType", "requestJoin", "result", "fail")
                    } else ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT", "communityId", provider.groupId, "userType", "visiter", "actionType", "requestJoin", "result", "fail", "source", source)
                }
                ShowUtils.toast(ResUtil.getString(R.string.net_err_feedback_failed))
            }
        })
        // Re-reads the cache after a successful fetch instead of using the response directly. A
        // failed fetch closes the activity, because the question cannot be shown.
        answerGroupQuestionViewModel.requestGroupInfoResult.observe(activity, Observer { isSuccess ->
            activity.dismissProgressDialog()
            if (isSuccess == true) {
                val groupInfo = GroupInfoUtils.getGroupInfo(provider.groupId)
                needCertification = groupInfo?.needCertification ?: 0
                if (groupInfo != null && !TextUtils.isEmpty(groupInfo.question)) {
                    tvQuestion.text = groupInfo.question
                }
            } else {
                activity.finish()
            }
        })
    }
}
