/*
 * Lets the user edit a group's description and submit it through GroupDescViewModel. onCreate
 * reads the group id, loads the stored description from GroupInfoUtils, then builds the view and
 * wires the observers. The header's done action sends the trimmed text to the view model, and its
 * loading flag drives a progress dialog. On a success result the cached group info gets the new
 * description, is saved back, a GroupInfoChangeEvent is posted for that group, and the screen
 * closes. A text watcher caps the field at 25 lines and enables the done action only while the
 * text differs from the original.
 */
package com.dorvinia.squeak.im.group.view.activity

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.EditText
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.KeyboardUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.inputfilter.MaxTextLengthFilter
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.view.view.CommonHeaderView
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.group.viewmodel.GroupDescViewModel
import com.dorvinia.squeak.im.im.event.GroupInfoChangeEvent
import com.dorvinia.squeak.im.R
import org.greenrobot.eventbus.EventBus

@RouteNode(path = "/GroupDescEditActivity")
class GroupDescEditActivity : BaseActivity() {
    private var groupId = 0L
    /**
     * Description as it was when the screen opened. Edits are compared against it to decide
     * whether the done action is enabled.
     */
    private var groupDesc = ""
    private val groupDescViewModel = GroupDescViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val color = ResUtil.getColor(R.color.white_100)
        window.statusBarColor = color
        setContentView(R.layout.im_activity_group_desc_setting)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        StatusBarUtil.setNavigationBarLightMode(this, StatusBarUtil.StatusBarState.Light)
        // On API 30 and above the window neither pans nor resizes for the keyboard. KeyboardUtils
        // adjusts the layout itself, and the keyboard is requested as visible.
        if (Build.VERSION.SDK_INT >= 30) {
            window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            KeyboardUtils.adjustResizeAboveAndroid11(window)
        }
        groupId = intent.getLongExtra("KEY_GROUP_ID", 0L)
        // Without a group id there is nothing to edit, so the screen closes before any view or
        // observer is set up.
        if (groupId == 0L) {
            finish()
            return
        }
        groupDesc = GroupInfoUtils.getGroupInfo(groupId)?.introduce ?: ""
        initView()
        initData()
    }

    override fun setStatusBar() {
        //no use
    }

    private fun done() {
        hideSoftKeyboard()
        val etContent = findViewById<EditText>(R.id.etContent)
        // Surrounding whitespace is removed only from the submitted text. The enable check in the
        // watcher compares the untrimmed field text.
        val groupIntro = etContent.text.toString().trim()
        groupDescViewModel.requestModifyGroupInfo(groupId, groupIntro)
    }

    private fun initData() {
        groupDescViewModel.showLoadingLiveData.observe(this) {
            if (it) {
                showProgressDialog()
            } else {
                dismissProgressDialog()
            }

        }
        groupDescViewModel.requestModifyGroupInfoResult.observe(this) {
            // A first value other than 0 is treated as failure. The screen then stays open with
            // the text unchanged.
            if (it.first != 0) {
                return@observe
            }
            val desc = it.second
            val groupInfo = GroupInfoUtils.getGroupInfo(groupId)
            // If no cached info exists, `introduce` is not set, and `saveGroupInfo` still receives
            // null.
            groupInfo?.introduce = desc
            GroupInfoUtils.saveGroupInfo(groupId, groupInfo)
            EventBus.getDefault().post(GroupInfoChangeEvent().with(groupId))
            finish()
        }
    }

    private fun initView() {
        findViewById<EditText>(R.id.etContent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // Past 25 lines, one character is removed per pass. With the caret collapsed at
                // index 2 of "abc", the character before it goes and "ac" remains. Otherwise the
                // last character is dropped. setText fires this watcher again, so removal repeats
                // until the line count is 25 or fewer.
                if (findViewById<EditText>(R.id.etContent).lineCount > 25) {
                    val content = editable.toString()
                    val selectionStart = findViewById<EditText>(R.id.etContent).selectionStart
                    val selectionEnd = findViewById<EditText>(R.id.etContent).selectionEnd
                    val result = if (selectionStart == selectionEnd
                        && selectionStart < content.length && selectionStart >= 1
                    ) {
                        val first = content.substring(0, selectionStart - 1)
                        val last = content.substring(selectionStart)
                        first + last
                    } else {
                        content.substring(0, findViewById<EditText>(R.id.etContent).length() - 1)
                    }
                    // Replacing the text resets the caret, so it is moved to the end.
                    findViewById<EditText>(R.id.etContent).setText(result)
                    val text = findViewById<EditText>(R.id.etContent).text
                    if (text != null) {
                        findViewById<EditText>(R.id.etContent).setSelection(text.length)
                    }
                }
                // The done action is enabled only when the current text differs from the original,
                // so restoring the original text disables it again.
                findViewById<CommonHeaderView>(R.id.headerView).setActionEnable(findViewById<EditText>(R.id.etContent).text.toString() != groupDesc)
            }

        })
        findViewById<EditText>(R.id.etContent).onFocusChangeListener = View.OnFocusChangeListener {
            _, hasFocus ->
            if (hasFocus) {
                ZYUmsAgentUtil.onEvent("EVENT_GROUPINFO_EDIT_CLICK",
                        "communityId", groupId,
                        "object", "description",
                        "actiontype", "",
                        "page", "groupSetting"
                )
            }
        }
        // Assigning a new array replaces any filters already set on the field.
        findViewById<EditText>(R.id.etContent).filters = arrayOf(MaxTextLengthFilter(500))
        if (groupDesc.isNotEmpty()) {
            // The watcher is already attached, so this setText runs afterTextChanged once against
            // the loaded description.
            findViewById<EditText>(R.id.etContent).setText(groupDesc)
            findViewById<EditText>(R.id.etContent).setSelection(findViewById<EditText>(R.id.etContent).text.length)
        }
        // The text equals the original here, so saving starts disabled.
        findViewById<CommonHeaderView>(R.id.headerView).setActionEnable(false)
        findViewById<CommonHeaderView>(R.id.headerView).backAction = { finish() }
        findViewById<CommonHeaderView>(R.id.headerView).doneAction = { done() }
        // The keyboard is requested 300 ms after focus. On API 30 and above it is shown through
        // the window insets controller, and below that through the base helper.
        if (Build.VERSION.SDK_INT >= 30) {
            findViewById<EditText>(R.id.etContent).requestFocus()
            findViewById<EditText>(R.id.etContent).postDelayed({
                findViewById<EditText>(R.id.etContent).windowInsetsController?.show(WindowInsets.Type.ime())
            }, 300)
        } else {
            findViewById<EditText>(R.id.etContent).requestFocus()
            findViewById<EditText>(R.id.etContent).postDelayed({
                showSoftKeyboard(findViewById<EditText>(R.id.etContent))
            }, 300)
        }
    }
}
