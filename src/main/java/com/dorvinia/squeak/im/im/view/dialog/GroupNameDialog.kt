/*
 * A full-screen bottom sheet for editing a group's name, capped by a 24-length filter and kept to
 * one line, that hands the result back through a view model shared with the host activity.
 * onCreate sizes the sheet, fetches the view models, then wires the filters, text watcher and
 * click listeners. The current name lives in a delegated property: setting it before the layout
 * exists only stores it, and show() later copies it into the field and opens the keyboard. Done
 * posts the edited text to groupNameLiveData and dismisses.
 */
package com.dorvinia.squeak.im.im.view.dialog

import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.text.Editable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ScreenUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.utils.inputfilter.MaxTextLengthFilter
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.im.im.view.model.GroupInfoViewModel
import com.dorvinia.squeak.im.im.view.model.GroupSettingViewModel
import com.dorvinia.squeak.im.R
import kotlinx.android.synthetic.main.layout_group_name_dialog.*
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GroupNameDialog(val activity: BaseActivity, private val groupId: Long, private val role: Int) :
    BottomSheetDialog(activity, R.style.BottomSheetDialog) {

    private var groupSettingViewModel: GroupSettingViewModel? = null
    private var groupInfoViewModel: GroupInfoViewModel? = null

    /**
     * Reads return the stored name; writes also refresh the edit field once the layout has been
     * inflated.
     */
    var groupName by GroupNameDelegate()

    private fun initListener() {
        groupNameDone.setOnClickListener {
            // An empty field posts nothing and keeps the dialog open.
            if (group_name_edit.text.isNullOrEmpty()) return@setOnClickListener
            // Observers of this activity-scoped view model receive the new name; the safe call
            // means nothing is posted if initViewModel has not run.
            groupSettingViewModel?.groupNameLiveData?.postValue(group_name_edit.text.toString())
            dismiss()
        }

        iftReturn.setOnClickListener {
            dismiss()
        }
    }

    private fun initView() {
        ViewUtils.setTextCursorDrawable(group_name_edit)
        group_name_edit.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUPINFO_EDIT_CLICK",
                    "communityId", groupId,
                    "object", "name",
                    "actiontype", "",
                    "page", "groupSetting"
                )
            }
        }

        // Drops line breaks so the name stays on one line
        val filter =
            InputFilter { source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int ->
                Logz.d("InputFilter %s", source)
                // Only an insertion equal to exactly "\n" is replaced by an empty string;
                // returning null keeps the input, so a pasted "a\nb" still gets through.
                if (
                    source.toString().contentEquals("\n")
                ) ""
                else null
            }
        // The length filter sits first in the array, so it sees each insertion before the newline
        // filter does.
        group_name_edit.filters = arrayOf(MaxTextLengthFilter(24), filter)

        group_name_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Done is enabled only for a changed, non-empty name: with a stored name of
                // "Cats", the text "Cats" leaves it disabled and "Cats2" enables it.
                groupNameDone.isEnabled =
                    !(group_name_edit.text.toString() == groupName) && group_name_edit.text.toString().isNotEmpty()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    private fun initViewModel() {
        // Scoping to the activity makes these the same instances the activity and its other views
        // obtain.
        groupSettingViewModel = ViewModelProvider(activity).get(GroupSettingViewModel::class.java)
        groupInfoViewModel = ViewModelProvider(activity).get(GroupInfoViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_group_name_dialog)
        window?.apply {
            attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            // Reassigning the attributes pushes the edited layout params back to the window.
            attributes = attributes
        }
        findViewById<View>(R.id.design_bottom_sheet)?.let {
            BottomSheetBehavior.from(it).apply {
                // The sheet opens at 90% of the screen height, for example 1800 px on a 2000 px
                // screen.
                peekHeight = (ScreenUtils.getScreenHeight(context) * 0.9).toInt()
            }
            it.setBackgroundResource(R.drawable.bg_group_announcement_edit_panel)
        }

        initViewModel()
        initView()
        initListener()
        initObserver()
    }

    override fun show() {
        super.show()
        group_name_edit.requestFocus()
        // setText is skipped when the text already matches, which avoids resetting the field and
        // re-running the watcher.
        if (group_name_edit.text.toString() != groupName) {
            group_name_edit.setText(groupName)
        }
        group_name_edit.text?.let {
            group_name_edit.setSelection(it.length)
        }
        // After a 300 ms wait the keyboard is shown on the main thread, and only if the dialog is
        // still showing; the coroutine follows the view model's lifetime, not the dialog's.
        groupSettingViewModel?.viewModelScope?.launch(Dispatchers.IO) {
            delay(300L)
            withContext(Dispatchers.Main) {
                if (isShowing) {
                    activity.showSoftKeyboard(group_name_edit)
                }
            }
        }
    }

    private fun initObserver() {

    }

    private class GroupNameDelegate : ReadWriteProperty<GroupNameDialog, String> {
        private var groupName: String = ""

        override fun getValue(thisRef: GroupNameDialog, property: KProperty<*>): String {
            return this.groupName
        }

        override fun setValue(thisRef: GroupNameDialog, property: KProperty<*>, value: String) {
            this.groupName = value
            // findViewById returns null before setContentView, so early assignments are only
            // stored until show() applies them.
            if (thisRef.findViewById<View>(R.id.group_name_edit) != null) {
                thisRef.group_name_edit.setText(groupName)
            }
        }
    }
}
