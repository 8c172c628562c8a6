/*
 * A bottom-sheet dialog for editing a group's description. onCreate makes the window full screen,
 * sets the sheet's peek height to 90% of the screen, fetches activity-scoped view models and wires
 * the field. show() loads groupDesc into the field, focuses it and opens the keyboard after a
 * short delay. While typing, a watcher trims text beyond 25 lines and enables Done only when the
 * text differs from groupDesc. Done posts the text to GroupSettingViewModel's live data and closes
 * the dialog.
 */
package com.dorvinia.squeak.im.im.view.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dorvinia.cylavik.sdk.platformtools.ScreenUtils
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.utils.inputfilter.MaxTextLengthFilter
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.im.view.model.GroupInfoViewModel
import com.dorvinia.squeak.im.im.view.model.GroupSettingViewModel
import kotlinx.android.synthetic.main.layout_group_desc_dialog.*
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity scopes both view models and shows the soft keyboard.
 */
class GroupDescDialog(private val activity: BaseActivity, private val groupId: Long, private val role: Int) :
    BottomSheetDialog(activity, R.style.BottomSheetDialog) {
    /**
     * Both stay null until onCreate runs initViewModel, so the ?. calls that use them do nothing
     * before that.
     */
    private var groupInfoViewModel: GroupInfoViewModel? = null
    private var groupSettingViewModel: GroupSettingViewModel? = null
    /**
     * Setting this also writes into the edit field, and it is the baseline the watcher compares
     * against to enable Done.
     */
    var groupDesc: String by GroupDescDelegate()

    /**
     * If maxLines is 8, this turns true at the eighth line, when the field starts scrolling
     * internally.
     */
    private fun canVerticalScroll(editText: EditText): Boolean {
        // 行数达到最大行数时才需要内部滚动
        return editText.lineCount >= editText.maxLines
    }

    private fun initListener() {
        groupDescDone.setOnClickListener {
            // postValue hands the text to observers on the main thread, so they see it after this
            // click returns.
            groupSettingViewModel?.groupDescLiveData?.postValue(group_desc_edit.text.toString())
            dismiss()
        }
        iftReturn.setOnClickListener {
            dismiss()
        }
    }

    private fun initView() {
        //修改编辑栏输入光标
        ViewUtils.setTextCursorDrawable(group_desc_edit)
        group_desc_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // When the text exceeds 25 lines, one character is removed. With a plain caret
                // inside the text, the character before it goes: "ab|c" with caret 2 gives "a"+"c"
                // = "ac". Otherwise the last character is dropped.
                if (group_desc_edit.lineCount > 25) {
                    //删除多余的字符
                    val newText = editable.toString()
                    //光标位置
                    val selectionStart = group_desc_edit.selectionStart
                    val text =
                        if (selectionStart == group_desc_edit.selectionEnd && selectionStart < newText.length && selectionStart >= 1) {
                            newText.substring(0, selectionStart - 1) + newText.substring(selectionStart)
                        } else {
                            newText.substring(0, group_desc_edit.length() - 1)
                        }
                    // setText runs this watcher again, and the caret is then moved to the end
                    // rather than kept where it was.
                    group_desc_edit.setText(text)
                    group_desc_edit.text?.let {
                        val end: Int = it.length
                        group_desc_edit.setSelection(end)
                    }
                }
                // With no change from groupDesc, Done stays disabled.
                groupDescDone.isEnabled = group_desc_edit.text.toString() != groupDesc
            }
        })
        group_desc_edit.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ZYUmsAgentUtil.onEvent(
                    "EVENT_GROUPINFO_EDIT_CLICK",
                    "communityId", groupId,
                    "object", "description",
                    "actiontype", "",
                    "page", "groupSetting"
                )
            }
        }
        // Length limits come from this filter; the line limit is enforced by the watcher above.
        group_desc_edit.filters = arrayOf(MaxTextLengthFilter(500))
        //设置多行edittext
        group_desc_edit.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (v?.id == R.id.group_desc_edit) {
                    val canVerticalScroll = canVerticalScroll(group_desc_edit)
                    if (canVerticalScroll) {
                        // Once the field scrolls, the bottom sheet is told not to steal the drag,
                        // so a swipe scrolls the text. The block is lifted on ACTION_UP.
                        v?.parent?.requestDisallowInterceptTouchEvent(true)
                        if (event?.action == MotionEvent.ACTION_UP) {
                            v?.parent?.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
                // Returning false leaves normal touch handling to the EditText.
                return false
            }
        })
    }

    private fun initViewModel() {
        groupSettingViewModel = ViewModelProvider(activity).get(GroupSettingViewModel::class.java)
        groupInfoViewModel = ViewModelProvider(activity).get(GroupInfoViewModel::class.java)
    }

    private fun initObserver() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_group_desc_dialog)
        window?.let {
            //使dialog全屏显示
            it.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            it.attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            // The attributes are assigned back so the window applies the new width and height.
            it.attributes = it.attributes
        }
        //底部面板的展开高度设为屏幕高度的90%
        val parent =
            findViewById<View>(R.id.design_bottom_sheet)
        parent?.let {
            val behavior = BottomSheetBehavior.from(it)
            // On a 2000 px screen this gives a peek height of 1800 px.
            behavior.peekHeight = (ScreenUtils.getScreenHeight(context) * 0.9).toInt()
            it.setBackgroundResource(R.drawable.bg_group_announcement_edit_panel)
        }
        // These run after setContentView because the synthetic view references need the inflated
        // layout.
        initViewModel()
        initView()
        initListener()
        initObserver()
    }

    override fun show() {
        super.show()

        // The text is rewritten only when it differs, which avoids a needless watcher pass.
        if (group_desc_edit.text.toString() != groupDesc) {
            group_desc_edit.setText(groupDesc)
        }

        group_desc_edit.requestFocus()
        group_desc_edit.text?.let {
            val end: Int = it.length
            group_desc_edit.setSelection(end)
        }

        // This scope belongs to the view model, not the dialog, so the isShowing check stops the
        // keyboard from opening if the dialog closes within the 300 ms.
        groupSettingViewModel?.viewModelScope?.launch(Dispatchers.IO) {
            delay(300)
            withContext(Dispatchers.Main) {
                if (this@GroupDescDialog.isShowing) {
                    activity.showSoftKeyboard(group_desc_edit)
                }
            }
        }
    }

    private class GroupDescDelegate : ReadWriteProperty<GroupDescDialog, String> {
        /**
         * Starts empty and holds the last value set, even before the layout exists.
         */
        private var groupName = ""
        override fun getValue(thisRef: GroupDescDialog, property: KProperty<*>): String {
            return groupName
        }

        override fun setValue(thisRef: GroupDescDialog, property: KProperty<*>, value: String) {
            groupName = value
            // The field is null before setContentView, so early values are only stored here and
            // applied later in show().
            thisRef.group_desc_edit?.setText(groupName)
        }

    }
}
