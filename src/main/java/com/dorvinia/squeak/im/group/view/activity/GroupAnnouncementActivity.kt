/*
 * Shows a group's announcement and lets managers edit it. onCreate reads the group id and role
 * from the intent and closes the page if either is missing. It then sets up the header by role,
 * starts read-only, and asks the view model for the notice. When the notice arrives,
 * onGetNoticeBean fills in the text, author block and new-member switch, and switches to edit mode
 * if the notice is empty. In edit mode a text watcher keeps the header action in step with unsaved
 * changes, done() decides whether to save, confirm first or do nothing, and a successful save
 * closes the page.
 */
package com.dorvinia.squeak.im.group.view.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.editable
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.ToastUitls
import com.dorvinia.squeak.base.base.utils.inputfilter.MaxTextLengthFilter
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.EmptyTextUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.CustomSwitchCompat
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.group.viewmodel.GroupAnnouncementViewModel
import com.dorvinia.squeak.im.im.view.model.GroupNoticeBean
import com.dorvinia.squeak.im.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.im_activity_group_announcement_setting.*
import kotlinx.coroutines.launch

@RouteNode(path = "/GroupAnnouncementActivity")
class GroupAnnouncementActivity : BaseActivity() {
    /**
     * Makes initEditView attach its watcher and length filter at most once, so repeated calls
     * don't stack listeners.
     */
    private var isEditTextConfigInit = false
    private val groupNoticeViewModel = GroupAnnouncementViewModel()
    private var groupId = 0L
    /**
     * Role 0 is a plain member with a view-only page, and any other value takes the manager path.
     * The analytics calls report 1 as "owner" and every other role as "staff". -1 means the extra
     * was missing.
     */
    private var groupRole = 0

    /**
     * The last notice loaded. The text watcher and done() compare against it, and it stays null
     * until the view model delivers a non-null notice.
     */
    private var noticeBean: GroupNoticeBean? = null

    /**
     * Stored at the end of setEditMode. While it is true, setAnnouncementText won't overwrite
     * typed text and initUserInfo hides the author block.
     */
    private var isEditMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.im_activity_group_announcement_setting)
        StatusBarUtil.compatStatusBar(this, clContent)
        // Both extras default to -1, and that value ends the page before any view is set up.
        groupId = intent.getLongExtra("KEY_GROUP_ID", -1L)
        groupRole = intent.getIntExtra("KEY_GROUP_ROLE", -1)
        if (groupId == -1L || groupRole == -1) {
            finish()
            return
        }

        initView()
        initData()
    }

    private fun initData() {
        groupNoticeViewModel.getGroupNotice(groupId)
        groupNoticeViewModel.showLoadingLiveData.observe(this) {
            if (it) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }
        }

        // Null values are dropped here, so onGetNoticeBean is never reached with null from this
        // observer.
        groupNoticeViewModel.groupNotice.observe(this) {
            if (it != null) {
                onGetNoticeBean(it)
            }
        }
    }

    private fun initEditView() {
        if (isEditTextConfigInit) {
            return
        }
        isEditTextConfigInit = true
        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A line count over 50 means the edit just made broke the limit, so one character
                // is removed.
                if (etContent.lineCount > 50) {
                    // Too many lines: drop the character just typed
                    val content = s.toString()
                    val index = etContent.selectionStart
                    // With a collapsed cursor inside the text, the character before the cursor is
                    // removed: "abc" with the cursor at 2 becomes "a" + "c" = "ac". A cursor at 0
                    // or at the end, or a ranged selection, falls to the else branch, which drops
                    // the last character.
                    val newContent: String = if (index == etContent.selectionEnd && index < content.length && index >= 1) {
                        val left = content.substring(0, index - 1)
                        val right = content.substring(index)
                        left + right
                    } else {
                        content.substring(0, etContent.length() - 1)
                    }
                    // setText fires this watcher again, and the recursion ends once the text fits
                    // in 50 lines. Afterwards the cursor is moved to the end.
                    etContent.setText(newContent)
                    val text = etContent.text
                    if (text != null) {
                        etContent.setSelection(text.length)
                    }
                    ToastUitls.showShortToast(
                        ResUtil.getString(
                            R.string.群公告加入问题答案输入超出提示文案,
                            "50"
                        )
                    )
                }
                // 内容有变化，要保存
                val currentText = etContent.text.toString()
                val hasContent = currentText.isNotEmpty()
                // The action is disabled only when the text is non-empty and equal to the loaded
                // notice. With the notice "hello", typing "hallo" (same length, different text)
                // enables it, "hello" disables it, and an empty field or a different length always
                // enables it.
                val originContentLength = noticeBean?.notice?.length ?: 0
                val contentTheSame = hasContent && currentText.length == originContentLength
                headerView.setActionEnable(
                    if (contentTheSame) currentText != noticeBean?.notice else true
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })
        // Caps the text at 1000 characters, separately from the 50-line check in the watcher.
        etContent.filters = arrayOf(MaxTextLengthFilter(1000))
    }

    private fun initManagerView() {
        headerView.setActionVisible(true)
        headerView.setActionText(R.string.编辑)
        // The first press enters edit mode and the next one runs done(), since setEditMode updates
        // isEditMode in between.
        headerView.doneAction = {
            if (!isEditMode) {
                setEditMode(true)
            } else {
                done()
            }
        }
        // initView calls setEditMode(false) right after this, which hides the switch row again
        // until edit mode is entered.
        setInformAllNewComersVisible(true)
    }

    private fun initNormalMemberView() {
        headerView.setActionVisible(false)
    }

    private fun initUserInfo(info: GroupNoticeBean) {
        if (isEditMode) {
            setUserInfoViewVisible(false)
            return
        }
        // If there is no author, or the author's userId is zero or negative, the author block is
        // hidden.
        if (info.createUser == null || (info.createUser?.userId ?: 0L) <= 0L) {
            setUserInfoViewVisible(false)
            return
        }

        info.createUser?.let {
            Glide.with(this).load(it.portrait)
                .thumbnail(Glide.with(this).load(R.mipmap.app_default_user_cover))
                .circleCrop().into(ivAvatar)
            tvName.text = it.nickname
        }
        // The timestamp uses the device's default locale.
        val sdf = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
        tvTime.text = sdf.format(info.createTime)
    }

    private fun initView() {
        // Only role 0 gets the header without an action, and for it setEditMode never takes the
        // edit branch.
        if (groupRole == 0) {
            initNormalMemberView()
        } else {
            initManagerView()
        }
        headerView.backAction = {
            finish()
        }
        setEditMode(false)
    }

    override fun onResume() {
        super.onResume()
        logExposed()
    }

    /**
     * Reads the notice from GroupInfoUtils, not from this page's noticeBean. It runs on every
     * onResume, so each return to the page logs another exposure.
     */
    private fun logExposed() {
        val groupInfo = GroupInfoUtils.groupNoticeBean
        val hasNotice = if (!TextUtils.isEmpty(groupInfo?.notice)) {
            1
        } else {
            0
        }
        ZYUmsAgentUtil.onEvent(
            "EVENT_GROUP_PAGE_EXPOSURE",
            "page", "groupNotice",
            "communityId", groupId,
            "userType", if (groupRole == 1) "owner" else "staff",
            "isNotice", hasNotice
        )
    }

    /**
     * There are four cases. Empty text is saved at once, which clears the notice. Blank text, as
     * judged by EmptyTextUtils.isAllEmpty, and text equal to the loaded notice are saved only when
     * the switch differs from the stored value. Any other text asks for confirmation first. If no
     * notice was loaded, origin is null, the switch comparison is always unequal, and the save
     * goes ahead. Example: stored notifyNewMember is 0 and the switch is on, so 1 != 0 and the
     * save runs.
     */
    private fun done() {
        val content = etContent.text.toString()
        val isInformOldMembersChecked = switchNoticeNewComer.isChecked
        val notifyNewMember = if (isInformOldMembersChecked) 1 else 0
        val origin = noticeBean
        if (TextUtils.isEmpty(content)) {
            ZYUmsAgentUtil.onEvent(
                "EVENT_GROUP_MANAGE_CLICK",
                "communityId", groupId,
                "userType", if (groupRole == 1) "owner" else "staff",
                "actionType", "groupNotice",
                "inputContent", content
            )
            requestUpdateAnnouncement(content)
        } else if (EmptyTextUtils.isAllEmpty(content)) {
            // Blank text is only saved when the new-member switch changed
            if (notifyNewMember != origin?.notifyNewMember) {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK",
                    "communityId", groupId,
                    "userType", if (groupRole == 1) "owner" else "staff",
                    "actionType", "groupNotice",
                    "inputContent", content
                )
                requestUpdateAnnouncement(content)
            }
        } else if (content == origin?.notice) {
            // Same text: save without asking, and only if the switch changed
            if (notifyNewMember != origin?.notifyNewMember) {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUP_MANAGE_CLICK",
                    "communityId", groupId,
                    "userType", if (groupRole == 1) "owner" else "staff",
                    "actionType", "groupNotice",
                    "inputContent", content
                )
                requestUpdateAnnouncement(content)
            }
        } else {
            ZYUmsAgentUtil.onEvent(
                "EVENT_GROUP_MANAGE_CLICK",
                "communityId", groupId,
                "userType", if (groupRole == 1) "owner" else "staff",
                "actionType", "groupNotice",
                "inputContent", content
            )
            hideSoftKeyboard()
            // Confirm saves. Cancel does nothing and leaves the page in edit mode with the text
            // kept.
            showPosiNaviDialog(
                getString(R.string.是否发布公告),
                "",
                getString(R.string.dialog_loginout_cancel),
                getString(R.string.string_comfirm),
                Runnable {
                    requestUpdateAnnouncement(content)
                },
                Runnable {},
                true
            )
        }
    }

    /**
     * The text is set before any switch to edit mode, while setAnnouncementText still allows it.
     * An empty notice then forces edit mode, which only takes effect for managers.
     */
    private fun onGetNoticeBean(bean: GroupNoticeBean?) {
        if (bean != null) {
            noticeBean = bean
            initUserInfo(bean)
            setAnnouncementText(bean.notice)
            // The switch is on only when notifyNewMember is exactly 1.
            switchNoticeNewComer.isChecked = bean.notifyNewMember == 1
        }
        if (bean == null || bean.notice.isEmpty()) {
            setEditMode(true)
        }
    }

    /**
     * The switch is read again at save time. The call runs in the view model's scope, and the page
     * closes only when the result is true, otherwise it stays open.
     */
    private fun requestUpdateAnnouncement(text: String) {
        val isInformOldMembersChecked = switchNoticeNewComer.isChecked
        val notifyNewMember = if (isInformOldMembersChecked) 1 else 0
        groupNoticeViewModel.viewModelScope.launch {
            val result = groupNoticeViewModel.setGroupNotice(groupId, text, notifyNewMember)
            if (result) {
                finish()
            }
        }
    }

    private fun setAnnouncementText(groupNotice: String?) {
        if (isEditMode) {
            return
        }
        etContent.setText(groupNotice)
    }

    private fun setEditMode(isEditMode: Boolean) {
        // The edit branch runs only when turning edit mode on, when it is not already on and when
        // the role is not 0. Every other call takes the read-only branch.
        if (isEditMode && this.isEditMode != isEditMode && groupRole != 0) {
            initEditView()
            headerView.setActionText(R.string.done)
            // The action stays disabled until the text watcher sees text that differs from the
            // loaded notice.
            headerView.setActionEnable(false)
            // Edit mode uses a fixed 276dp height, and read-only mode wraps the content.
            etContent.layoutParams.height = 276.getDp()
            etContent.editable = true
            etContent.isCursorVisible = true
            if (etContent.text.isNotEmpty()) {
                etContent.setSelection(etContent.text.length)
            }
            etContent.requestFocus()
            showSoftKeyboard(etContent)
            setUserInfoViewVisible(false)
            setInformAllNewComersVisible(true)
        } else {
            headerView.setActionText(R.string.编辑)
            headerView.setActionEnable(true)
            etContent.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            etContent.editable = false
            etContent.isCursorVisible = false
            setUserInfoViewVisible(true)
            setInformAllNewComersVisible(false)
        }
        this.isEditMode = isEditMode
    }

    private fun setUserInfoViewVisible(visible: Boolean) {
        if (visible) {
            groupUserInfo.visibility = View.VISIBLE
        } else {
            groupUserInfo.visibility = View.GONE
        }
    }

    /**
     * The switch row is shown only in edit mode, and initManagerView shows it briefly before
     * initView hides it again.
     */
    private fun setInformAllNewComersVisible(visible: Boolean) {
        if (visible) {
            clInformNewComers.visibility = View.VISIBLE
        } else {
            clInformNewComers.visibility = View.GONE
        }
    }
}
