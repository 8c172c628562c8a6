/*
 * A full-height bottom-sheet dialog where a group owner or staff member edits the group
 * announcement and chooses whether new members are notified. onCreate sizes the sheet, then sets
 * up the view model, listeners and views in that order. Pressing done either dismisses, saves
 * directly, or asks for confirmation first, and every save goes through
 * GroupNoticeEditViewModel.setGroupNotice. The view model's LiveData then drives the progress
 * dialog and the result: success posts ModifyGroupNoticeEvent and dismisses, while failure shows a
 * no-network toast.
 */
package com.dorvinia.squeak.im.im.view.dialog

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ScreenUtil
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.base.base.utils.inputfilter.MaxTextLengthFilter
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.EmptyTextUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.CustomEditText
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.im.event.ModifyGroupNoticeEvent
import com.dorvinia.squeak.im.im.view.model.GroupNoticeEditViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * role 1 is reported as "owner" in every analytics event here, and any other value as "staff".
 */
class EditGroupAnnouncementDialog(val activity: BaseActivity, private val groupId: Long, private val role: Int) : BottomSheetDialog(activity, R.style.BottomSheetDialog) {
    /**
     * Starting switch value taken from GroupInfoUtils.groupNoticeBean. Done compares it with
     * notifyNewMember to tell whether only the switch changed; 1 means notify and 0 means don't,
     * matching the switch state.
     */
    private var srcNotifNewMember = 0
    private var notifyNewMember = 0


    /**
     * Original announcement text, which initView prefills and done compares against. Set it before
     * the first show, because onCreate, and with it initView, runs during that show.
     */
    var groupNotice: String = ""

    /**
     * Lazy lookups like this one only work after setContentView in onCreate.
     */
    private val iftReturn: IconFontTextView by lazy { findViewById<IconFontTextView>(R.id.iftReturn)!! }
    private val group_notice_edit: CustomEditText by lazy { findViewById<CustomEditText>(R.id.group_notice_edit)!! }
    /**
     * Assigned in initViewModel during onCreate, which super.show() runs before show() reads it.
     */
    private lateinit var  groupNoticeEditViewModel: GroupNoticeEditViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_group_notice_dialog)
        // The window is stretched to match the parent so the sheet has the full screen to grow
        // into.
        window?.run {
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes = params
        }
        // design_bottom_sheet is the Material sheet container; peekHeight is 90% of the screen, so
        // a 2000 px screen gives 1800.
        val bottomSheet = findViewById<View>(R.id.design_bottom_sheet)
        Logz.d("bottomSheet $bottomSheet")
        bottomSheet?.run {
            setBackgroundResource(R.drawable.bg_group_announcement_edit_panel)
            val behavior = BottomSheetBehavior.from(this)
            behavior.peekHeight = (ScreenUtil.getScreenHeight(this@EditGroupAnnouncementDialog.context) * 0.9).toInt()
        }
        // The view model must exist before initListener, which observes its LiveData.
        initViewModel()
        initListener()
        initView()
        initObserver()
    }

    private fun initObserver() {
    }

    override fun show() {
        super.show()
        // Waits 300 ms for the sheet to appear, then opens the keyboard on the main thread. This
        // scope belongs to the activity's view model and is not cancelled by dismiss, so isShowing
        // skips the keyboard if the dialog closed during the delay.
        groupNoticeEditViewModel.viewModelScope.launch(Dispatchers.IO) {
            delay(300)
            withContext(Dispatchers.Main) {
                if (isShowing) {
                    activity.showSoftKeyboard(group_notice_edit)
                }
            }
        }
    }

    override fun dismiss() {
        // Closes the keyboard that show opened or that typing left up.
        super.dismiss()
        activity.hideSoftKeyboard()
    }

    private fun initViewModel() {
        // Scoped to the activity, so this dialog shares the view model instance with anything else
        // in that activity that asks for it.
        groupNoticeEditViewModel = ViewModelProvider(activity).get(GroupNoticeEditViewModel::class.java)
    }

    private fun initListener() {
        iftReturn.setOnClickListener {
            this.dismiss()
        }
        // Observers are tied to the activity's lifecycle, not the dialog's.
        groupNoticeEditViewModel.showProgressDialog.observe(activity, Observer { isShow->
            if (isShow) {
                activity.showProgressDialog()
            } else {
                activity.dismissProgressDialog()
            }
        })
        // Both outcomes log the final editor text alongside the result.
        groupNoticeEditViewModel.modifyGroupNotice.observe(activity, Observer { success ->
            if (success) {
                ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT", "communityId", groupId,
                    "result", "successful", "userType", if (role == 1) "owner" else "staff", "actionType", "groupNotice", "inputContent", group_notice_edit.text.toString())
                EventBus.getDefault().post(ModifyGroupNoticeEvent(groupId))
               dismiss()
            } else {
                ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK_RESULT", "communityId", groupId,
                    "result", "failed", "userType", if (role == 1) "owner" else "staff", "actionType", "groupNotice", "inputContent", group_notice_edit.text.toString())
                ShowUtils.toastCenter(ResUtil.getString(R.string.common_no_net_hint))
            }
        })
    }

    private fun initView() {
        // Prefills the saved text and puts the caret at its end.
        group_notice_edit.setText(groupNotice)
        val editable = group_notice_edit.text
        if (editable != null) {
            val position = editable.length
            group_notice_edit.setSelection(position)
        }
        group_notice_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Once the text wraps past 50 lines, one character is removed. With a plain caret
            // strictly inside the text, the character before it goes, so "ab\nc" with the caret at
            // 3 becomes "abc"; otherwise the last character goes. The caret then moves to the end
            // and a toast names the 50-line limit.
            override fun afterTextChanged(s: Editable?) {
                if (group_notice_edit.lineCount > 50) {
                    val str = s.toString()
                    val index = group_notice_edit.selectionStart
                    val mContent = if (index == group_notice_edit.selectionEnd && index < str.length && index >= 1) {
                        str.substring(0, index - 1) + str.substring(index)
                    } else {
                        str.substring(0, group_notice_edit.length() - 1)
                    }
                    group_notice_edit.setText(mContent)
                    val editable = group_notice_edit.text
                    if (editable != null) {
                        val position = editable.length
                        group_notice_edit.setSelection(position)
                    }
                    ToastUitls.showShortToast(ResUtil.getString(R.string.群公告加入问题答案输入超出提示文案, "50"))
                }
            }
        })
        // Assigning filters replaces any filters set on the view, leaving only
        // MaxTextLengthFilter(1000).
        group_notice_edit.filters = arrayOf<InputFilter>(MaxTextLengthFilter(1000))
        // Decision order: empty text is saved at once, which clears the notice. For text
        // EmptyTextUtils.isAllEmpty accepts, or text equal to groupNotice, the dialog just closes
        // if the switch is unchanged; otherwise it saves without asking. Only new, non-blank text
        // goes through the confirmation dialog.
        findViewById<TextView>(R.id.edit_notice_done)!!.setOnClickListener { v: View? ->
            activity.hideSoftKeyboard()
            val message = group_notice_edit.text.toString()
            if (TextUtils.isEmpty(message)) {
                ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK", "communityId", groupId, "userType", if (role == 1) "owner" else "staff", "actionType", "groupNotice", "inputContent", message)
                groupNoticeEditViewModel.setGroupNotice(groupId, message, notifyNewMember)
                return@setOnClickListener
            } else if (EmptyTextUtils.isAllEmpty(message)) {
                if (srcNotifNewMember == notifyNewMember) {
                    dismiss()
                    return@setOnClickListener
                }
                ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK", "communityId", groupId, "userType", if (role == 1) "owner" else "staff", "actionType", "groupNotice", "inputContent", message)
                groupNoticeEditViewModel.setGroupNotice(groupId, message, notifyNewMember)
                return@setOnClickListener
            }
            if (message == groupNotice) {
                if (srcNotifNewMember == notifyNewMember) {
                    dismiss()
                    return@setOnClickListener
                }
                ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK", "communityId", groupId, "userType", if (role == 1) "owner" else "staff", "actionType", "groupNotice", "inputContent", message)
                groupNoticeEditViewModel.setGroupNotice(groupId, message, notifyNewMember)
                return@setOnClickListener
            }
            ZYUmsAgentUtil.onEvent("EVENT_GROUP_MANAGE_CLICK", "communityId", groupId, "userType", if (role == 1) "owner" else "staff", "actionType", "groupNotice", "inputContent", message)
            // The first Runnable runs on confirm and saves; the second runs on cancel and does
            // nothing, leaving the editor open.
            activity.showPosiNaviDialog(activity.getString(R.string.app_settings_activity_squeak),
                activity.getString(R.string.是否发布公告), activity.getString(R.string.dialog_loginout_cancel),
                activity.getString(R.string.string_comfirm), Runnable {
                    groupNoticeEditViewModel.setGroupNotice(groupId, message, notifyNewMember)
                }, Runnable {}, true
            )
        }
        findViewById<View>(R.id.empty_view)!!.setOnClickListener { v: View? ->
            activity.hideSoftKeyboard()
        }
        val groupNoticeBean = GroupInfoUtils.groupNoticeBean
        // The exposure event reports isNotice as 1 only when the stored notice is non-empty.
        val hasNotify = if (TextUtils.isEmpty(groupNoticeBean?.notice)) 0 else 1
        ZYUmsAgentUtil.onEvent("EVENT_GROUP_PAGE_EXPOSURE", "page", "groupNotice", "communityId", groupId, "userType", if (role == 1) "owner" else "staff", "isNotice", hasNotify)
        // With no stored bean, both switch values stay 0 and the switch starts off.
        if (groupNoticeBean != null) {
            srcNotifNewMember = groupNoticeBean.notifyNewMember
            notifyNewMember = groupNoticeBean.notifyNewMember
            Logz.d("//1 通知新用户 0 不通知新用户,srcNotifNewMember=:$srcNotifNewMember")
        }
        findViewById<SwitchMaterial>(R.id.notifall_view)!!.isChecked = groupNoticeBean != null && groupNoticeBean.notifyNewMember == 1
        // Every toggle updates notifyNewMember, which is sent with the next save.
        findViewById<SwitchMaterial>(R.id.notifall_view)!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    findViewById<SwitchMaterial>(R.id.notifall_view)!!.isChecked = true
                    notifyNewMember = 1
                } else {
                    findViewById<SwitchMaterial>(R.id.notifall_view)!!.isChecked = false
                    notifyNewMember = 0
                }
            }
        })
    }
}
