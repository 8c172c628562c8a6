/*
 * Runs a screen for editing a group's notice text and choosing whether new members are notified of
 * it. The block reads the group id, user status, current notice and role from the launching
 * intent, fills the edit field, and limits it to 1000 characters and MAX_LINES lines. Tapping done
 * follows one of four paths, set by whether the text is empty, accepted by
 * EmptyTextUtils.isAllEmpty, unchanged or changed: it closes the screen, saves at once, or asks
 * for confirmation before calling the view model's setGroupNotice. The view model's LiveData
 * drives the progress dialog and reports the result, which logs an event and then either posts
 * ModifyGroupNoticeEvent and finishes or shows a network toast.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.google.android.material.switchmaterial.SwitchMaterial
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener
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

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus

/**
 * containerView must be non-null, since every view lookup force-unwraps it and would throw
 * otherwise; all setup runs from init during construction.
 */
class GroupNoticeEditBlock(activity: BaseActivity, override val containerView: View?, private var provider: IProvider) : BaseBlock(activity, false), LayoutContainer {

    companion object {
        /**
         * Upper bound on the edit field's rendered lineCount; afterTextChanged trims text whenever
         * the count goes above it, and the value is also passed into the toast text.
         */
        const val MAX_LINES = 50
    }

    var activity = activity

    /**
     * Assigned in initView, which init runs before initListener; initListener observes its
     * LiveData, so swapping that order would throw for an uninitialized property.
     */
    private lateinit var groupNoticeEditViewModel: GroupNoticeEditViewModel

    private var groupId: Long = 0L
    /**
     * Notice passed in by the intent; the done button compares the edited text with it to tell
     * whether the text changed.
     */
    private var groupNotice = ""
    private var keyboardChangeListener: KeyboardChangeListener? = null
    /**
     * Defaults to 2; analytics events report 1 as owner and any other value as staff.
     */
    private var role = 2
    /**
     * Notify choice sent with every setGroupNotice call: 1 while the switch is on and 0 while it
     * is off.
     */
    private var notifyNewMember: Int = 0
    /**
     * Value loaded from the cached notice data at start. When the text needs no saving, done
     * compares notifyNewMember with it to choose between closing and saving.
     */
    private var srcNotifNewMember: Int = 0
    private var userStatus: Int = 0

    init {
        initView()
        initListener()
    }

    /*
    * 隐藏键盘
    * */
    private fun hideKeyboard() {
        // Clearing focus as well stops the field from keeping a cursor once the keyboard is gone;
        // this runs on keyboard hide, on done, and on touches to empty_view.
        activity.hideSoftKeyboard()
        containerView!!.findViewById<CustomEditText>(R.id.group_notice_edit).clearFocus()
    }


    private fun initListener() {
        // Tracks soft keyboard visibility so that focus follows it: hide clears focus through
        // hideKeyboard, and show requests focus on the edit field.
        keyboardChangeListener = KeyboardChangeListener(activity)
        keyboardChangeListener?.setOnSoftKeyBoardChangeListener(object : KeyboardChangeListener.OnSoftKeyBoardChangeListener {
            override fun onKeyBoardHide(keyboardHeight: Int) {
                hideKeyboard()
            }

            override fun onKeyBoardShow(keyboardHeight: Int) {
                containerView!!.findViewById<CustomEditText>(R.id.group_notice_edit).requestFocus()
            }
        })

        // true shows the activity's progress dialog and false dismisses it, so the view model
        // controls the wait indicator around a save.
        groupNoticeEditViewModel.showProgressDialog.observe(activity) {
            if (it) {
                activity.showProgressDialog()
            } else {
                activity.dismissProgressDialog()
            }
        }
        // Result of setGroupNotice. Both outcomes log the same result event with the field's
        // current text; only the result string and the follow-up differ.
        groupNoticeEditViewModel.modifyGroupNotice.observe(activity) {
            if (it) {
                ZYUmsAgentUtil.onEvent(
                        "EVENT_GROUP_MANAGE_CLICK_RESULT",
                        "communityId",
                        groupId,
                        "result",
                        "successful",
                        "userType",
                        if (role == 1) "owner" else "staff",
                        "actionType",
                        "groupNotice",
                        "inputContent",
                        containerView!!.findViewById<CustomEditText>(R.id.group_notice_edit).text.toString()
                )
                // Posted before finish so subscribers can refresh the notice for this groupId.
                EventBus.getDefault().post(ModifyGroupNoticeEvent(groupId))
                activity.finish()
            } else {
                ZYUmsAgentUtil.onEvent(
                        "EVENT_GROUP_MANAGE_CLICK_RESULT",
                        "communityId",
                        groupId,
                        "result",
                        "failed",
                        "userType",
                        if (role == 1) "owner" else "staff",
                        "actionType",
                        "groupNotice",
                        "inputContent",
                        containerView!!.findViewById<CustomEditText>(R.id.group_notice_edit).text.toString()
                )
                // After a failure the screen stays open with the typed text intact, so the user
                // can retry.
                ShowUtils.toastCenter(ResUtil.getString(R.string.common_no_net_hint))
            }

        }
    }

    private fun initView() {
        groupNoticeEditViewModel = ViewModelProvider(activity).get(GroupNoticeEditViewModel::class.java)

        // A missing id falls back to 0. The other extras are read only when present, so their
        // field defaults stay otherwise.
        groupId = activity.intent.getLongExtra("KEY_GROUP_ID", 0)
        if (activity.intent.hasExtra("KEY_USER_STATUS")) {
            userStatus = activity.intent.getIntExtra("KEY_USER_STATUS", 0)
        }

        if (activity.intent.hasExtra("key_group_notic")) {
            groupNotice = activity.intent.getStringExtra("key_group_notic") ?: ""
        }
        if (activity.intent.hasExtra("KEY_USER_ROLE")) {
            role = activity.intent.getIntExtra("KEY_USER_ROLE", 2)
        }

        containerView!!.findViewById<CustomEditText>(R.id.group_notice_edit).setText(groupNotice)
        // Puts the cursor after the prefilled notice; for example, a 12-character notice puts it
        // at index 12.
        val editable = containerView!!.findViewById<CustomEditText>(R.id.group_notice_edit).text
        if (editable != null) {
            val spanText = editable
            val position = spanText.length
            containerView!!.findViewById<CustomEditText>(R.id.group_notice_edit).setSelection(position)
        }
        // The keyboard is opened 300 ms later through the field's post queue rather than during
        // setup.
        containerView!!.findViewById<CustomEditText>(R.id.group_notice_edit).postDelayed(Runnable { activity.showSoftKeyboard(containerView!!.findViewById<CustomEditText>(R.id.group_notice_edit)) }, 300)
        containerView!!.findViewById<CustomEditText>(R.id.group_notice_edit).setOnFocusChangeListener { v, hasFocus -> }
        containerView!!.findViewById<CustomEditText>(R.id.group_notice_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                val editText: CustomEditText = containerView!!.findViewById(R.id.group_notice_edit)
                // Removes one character when the edit pushes the text past MAX_LINES lines. With a
                // collapsed cursor at index 7 in a 20-character text, the character at index 6
                // (just before the cursor) is cut. With a selection, a cursor at 0, or a cursor at
                // the end, the last character is cut instead.
                if (editText.lineCount > MAX_LINES) {
                    val beforeString = editable.toString()
                    val index = editText.selectionStart
                    val result: String = if (index != editText.selectionEnd || index >= beforeString.length || index < 1) {
                        beforeString.substring(0, editText.length() - 1)
                    } else {
                        beforeString.substring(0, index - 1) + beforeString.substring(index)
                    }
                    // setText fires this watcher again for the shortened text, and the cursor is
                    // then moved to the end rather than back to where it was.
                    editText.setText(result)
                    val editable = editText.text
                    if (editable != null) {
                        val spanText = editable
                        val position = spanText.length
                        editText.setSelection(position)
                    }
                    ToastUitls.showShortToast(ResUtil.getString(R.string.群公告加入问题答案输入超出提示文案, MAX_LINES.toString()))
                }
            }
        })
        // Assigning a new array replaces any filters the field already had; this 1000-character
        // cap works apart from the line cap above.
        containerView!!.findViewById<CustomEditText>(R.id.group_notice_edit).filters = arrayOf(MaxTextLengthFilter(1000))
        // Checks run in order. Empty text saves without a prompt. Text accepted by isAllEmpty, or
        // text equal to the original notice, closes the screen unless the notify switch changed,
        // in which case it saves. Any other text asks for confirmation first. Every path that
        // saves logs a click event before calling setGroupNotice.
        containerView!!.findViewById<TextView>(R.id.edit_notice_done).setOnClickListener {
            hideKeyboard()
            val notice: String = containerView!!.findViewById<CustomEditText>(R.id.group_notice_edit).text.toString()
            if (TextUtils.isEmpty(notice)) {
                ZYUmsAgentUtil.onEvent(
                        "EVENT_GROUP_MANAGE_CLICK",
                        "communityId",
                        groupId,
                        "userType",
                        if (role == 1) "owner" else "staff",
                        "actionType",
                        "groupNotice",
                        "inputContent",
                        notice
                )
                groupNoticeEditViewModel.setGroupNotice(groupId, notice, notifyNewMember)
            } else if (EmptyTextUtils.isAllEmpty(notice)) {
                // The switch is unchanged as well, so nothing is sent.
                if (srcNotifNewMember == notifyNewMember) {
                    activity.finish()
                } else {
                    ZYUmsAgentUtil.onEvent(
                            "EVENT_GROUP_MANAGE_CLICK",
                            "communityId",
                            groupId,
                            "userType",
                            if (role == 1) "owner" else "staff",
                            "actionType",
                            "groupNotice",
                            "inputContent",
                            notice
                    )
                    groupNoticeEditViewModel.setGroupNotice(groupId, notice, notifyNewMember)
                }
            } else if (notice == groupNotice) {
                // Same rule as the branch above: unchanged text with an unchanged switch just
                // closes the screen.
                if (srcNotifNewMember == notifyNewMember) {
                    activity.finish()
                } else {
                    ZYUmsAgentUtil.onEvent(
                            "EVENT_GROUP_MANAGE_CLICK",
                            "communityId",
                            groupId, "userType",
                            if (role == 1) "owner" else "staff",
                            "actionType",
                            "groupNotice",
                            "inputContent",
                            notice
                    )
                    groupNoticeEditViewModel.setGroupNotice(groupId, notice, notifyNewMember)
                }
            } else {
                ZYUmsAgentUtil.onEvent(
                        "EVENT_GROUP_MANAGE_CLICK",
                        "communityId",
                        groupId, "userType",
                        if (role == 1) "owner" else "staff",
                        "actionType",
                        "groupNotice",
                        "inputContent",
                        notice
                )
                // Saving happens only on confirm; cancel does nothing and leaves the user on the
                // screen to keep editing.
                activity.showPosiNaviDialog(activity.getString(R.string.app_settings_activity_squeak), activity.getString(R.string.是否发布公告), activity.getString(R.string.dialog_loginout_cancel), activity.getString(R.string.string_comfirm), Runnable {
                    groupNoticeEditViewModel.setGroupNotice(groupId, notice, notifyNewMember)
                }, Runnable {}, true)
            }
        }
        containerView!!.findViewById<View>(R.id.empty_view).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Returning false leaves the touch unconsumed, so other handling still runs after
                // the keyboard hides.
                hideKeyboard()
                return false
            }

        })
        containerView!!.findViewById<IconFontTextView>(R.id.iftReturn).setOnClickListener {
            activity.finish()
        }
        // Notice data cached by GroupInfoUtils; the exposure event reports isNotice as 1 only when
        // it holds non-empty notice text.
        val groupNoticeBean = GroupInfoUtils.groupNoticeBean
        val isNotice = !TextUtils.isEmpty(groupNoticeBean?.notice)
        ZYUmsAgentUtil.onEvent(
                "EVENT_GROUP_PAGE_EXPOSURE",
                "page",
                "groupNotice",
                "communityId",
                groupId,
                "userType",
                if (role == 1) "owner" else "staff",
                "isNotice",
                if (isNotice) 1 else 0
        )
        // super.onCreate is called from inside initView, after the exposure event and before the
        // switch is set up.
        super.onCreate()
        // Without cached data both notify values stay 0, so the switch starts off and unchanged.
        if (groupNoticeBean != null) {
            srcNotifNewMember = groupNoticeBean.notifyNewMember
            notifyNewMember = groupNoticeBean.notifyNewMember
            Logz.d("//1 通知新用户 0 不通知新用户,srcNotifNewMember=:" + srcNotifNewMember)
        }
        // The initial state is set before the listener is attached, so it does not overwrite
        // notifyNewMember.
        containerView!!.findViewById<SwitchMaterial>(R.id.notifall_view).isChecked = groupNoticeBean?.notifyNewMember == 1
        containerView!!.findViewById<SwitchMaterial>(R.id.notifall_view).setOnCheckedChangeListener { _, isChecked ->
            notifyNewMember = if (isChecked) {
                containerView!!.findViewById<SwitchMaterial>(R.id.notifall_view).isChecked = true
                1
            } else {
                containerView!!.findViewById<SwitchMaterial>(R.id.notifall_view).isChecked = false
                0
            }
        }
    }

    /**
     * Marker type for the constructor's provider argument; it declares no members.
     */
    interface IProvider
}
