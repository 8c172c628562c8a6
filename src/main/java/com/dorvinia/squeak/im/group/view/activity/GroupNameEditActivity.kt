/*
 * Lets the user rename a group and saves the new name to the local group cache. onCreate reads the
 * group id from the intent and loads the cached name, and initView fills the field with that name.
 * Both steps must come before initView, because the prefill and the text watcher's comparison both
 * read groupName. Done sends the trimmed text through GroupNameViewModel. A success result updates
 * and saves the cached group info, posts a GroupInfoChangeEvent for the id and closes the screen.
 */
package com.dorvinia.squeak.im.group.view.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View

import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.inputfilter.MaxTextLengthFilter
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.group.viewmodel.GroupNameViewModel
import com.dorvinia.squeak.im.im.event.GroupInfoChangeEvent

import kotlinx.android.synthetic.main.im_activity_group_name_setting.*

import org.greenrobot.eventbus.EventBus

@RouteNode(path = "/GroupNameEditActivity")
class GroupNameEditActivity : BaseActivity() {
    /**
     * Holds the name loaded in onCreate, which the text watcher compares against to decide whether
     * Done is enabled.
     */
    private var groupName = ""
    private var groupId = 0L

    private val groupNameViewModel = GroupNameViewModel()

    private fun done() {
        // The text is trimmed here but not in the watcher, so whitespace-only text can enable
        // Done, yet pressing it sends no request.
        val content = etContent.text.toString().trim()
        if (content.isEmpty()) {
            return
        }
        hideSoftKeyboard()
        groupNameViewModel.requestModifyGroupInfo(groupId = groupId, groupName = content)
    }

    private fun initData() {
        groupNameViewModel.showLoadingLiveData.observe(this) {
            if (it) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }
        }

        groupNameViewModel.requestModifyGroupInfoResult.observe(this) {
            // The result pair carries a status code first and the name second. Only code 0 updates
            // the cache and finishes, so any other code leaves the screen open.
            if (it.first == 0) {

                val groupInfo = GroupInfoUtils.getGroupInfo(groupId)
                // If the cache has no entry for this id, groupInfo is null, and the null is still
                // passed to saveGroupInfo.
                groupInfo?.apply {
                    groupName = it.second
                }
                GroupInfoUtils.saveGroupInfo(groupId, groupInfo)
                EventBus.getDefault().post(GroupInfoChangeEvent().with(groupId))
                finish()
            }

        }
    }

    private fun initView() {
        etContent.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUPINFO_EDIT_CLICK",
                    "communityId",
                    groupId,
                    "object", "name",
                    "actiontype", "",
                    "page", "groupSetting"
                )
            }
        }
        // Rejects a typed or pasted newline
        val inputFilter = InputFilter { source, start, end, dest, dstart, dend ->
            Logz.d("InputFilter %s", source)
            // Only a source that is exactly one newline is dropped (returning "" discards it, null
            // keeps it), so pasted text that contains a newline among other characters passes.
            if (source.toString().contentEquals("\n")) {
                return@InputFilter ""
            }
            return@InputFilter null
        }
        // Filters apply in array order, so the length filter with 24 sees the input before the
        // newline filter.
        etContent.filters = arrayOf(MaxTextLengthFilter(24), inputFilter)
        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val content = etContent.text.toString()
                // For example, with original name "Team", the text "Team" or "" disables Done and
                // "Team2" enables it.
                val actionEnable = content != groupName && content.isNotEmpty()
                headerView.setActionEnable(actionEnable)
                iftClear.visibility = if (s != null && s.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        if (groupName.isNotEmpty()) {
            // setText fires the watcher, which disables Done because the text equals groupName.
            etContent.setText(groupName)
            etContent.setSelection(etContent.text.length)
        }

        headerView.setActionEnable(false)
        headerView.backAction = {
            finish()
        }

        headerView.doneAction = {
            done()
        }
        iftClear.setOnClickListener { etContent.text.clear() }

        etContent.requestFocus()
        // The keyboard is shown 300 ms after the focus request rather than at once.
        etContent.postDelayed({
            showSoftKeyboard(etContent)
        }, 300)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.im_activity_group_name_setting)
        StatusBarUtil.compatStatusBar(this, clContent)

        // A missing extra reads as 0, which closes the screen before any view or observer is set
        // up.
        groupId = intent.getLongExtra("KEY_GROUP_ID", 0)
        if (groupId == 0L) {
            finish()
            return
        }

        val groupInfo = GroupInfoUtils.getGroupInfo(groupId)
        groupName = groupInfo?.groupName ?: ""
        initView()
        initData()
    }
}
