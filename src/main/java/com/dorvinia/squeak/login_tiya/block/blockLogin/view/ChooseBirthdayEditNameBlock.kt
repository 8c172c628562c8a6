/*
 * Switches the nickname row between a display mode and an edit mode, and animates the change.
 * showEditName sets the target mode in mIsEditing, creates the shared ValueAnimator once, and then
 * either cancels a run in progress or starts a new one. Each frame widens or narrows the underline
 * between the text width and the field width, slides the date picker and fades the confirm icon
 * and overlay. The start and end listeners set visibility and the keyboard. Confirming by click or
 * by the Done key sends a trimmed, non-empty name to IProvider and always leaves edit mode.
 */
package com.dorvinia.squeak.login_tiya.block.blockLogin.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.constraintWidth
import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.inVisibleIf
import com.dorvinia.squeak.base.base.utils.isEmpty
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.visibleIf
import com.dorvinia.squeak.base.base.views.activities.BaseActivity
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.views.widgets.InterceptView

import kotlinx.android.extensions.LayoutContainer

class ChooseBirthdayEditNameBlock(
    var activity: BaseActivity,
    override val containerView: View?,
    private var provider: IProvider) : BaseBlock(activity), LayoutContainer {

    /**
     * 是否是在编辑昵称状态
     */
    private var mIsEditing = false

    /**
     * 动画
     */
    private var mAnim: ValueAnimator? = null

    // 每次访问都从 containerView 中查找对应控件
    private val tvNickname: TextView get() = containerView!!.findViewById(R.id.tvNickname)
    /**
     * Each access runs findViewById again, and throws if containerView is null.
     */
    private val etNickname: EditText get() = containerView!!.findViewById(R.id.etNickname)
    private val iftConfirm: IconFontTextView get() = containerView!!.findViewById(R.id.iftConfirm)
    private val iftEdit: IconFontTextView get() = containerView!!.findViewById(R.id.iftEdit)
    private val iftDelete: IconFontTextView get() = containerView!!.findViewById(R.id.iftDelete)
    private val viewLine: View get() = containerView!!.findViewById(R.id.viewLine)
    private val viewIntercept: InterceptView get() = containerView!!.findViewById(R.id.viewIntercept)
    private val datePicker: DatePicker get() = containerView!!.findViewById(R.id.datePicker)

    /**
     * Receives the confirmed nickname, with surrounding blanks removed.
     */
    interface IProvider {
        fun onNicknameChanged(newName: String)
    }

    init {
        initEditText()
        // The block starts in display mode without touching the keyboard, because
        // updateKeyBoardStatus is not called here.
        updateEditStatus(false)
        iftConfirm.click {
            onConfirmClick()
        }
    }

    /**
     * 编辑昵称
     */
    fun showEditName(isEdit: Boolean) {
        mIsEditing = isEdit
        initAnim()
        mAnim?.let {
            when {
                // A run is in progress, so it is cancelled rather than reversed.
                // ValueAnimator.cancel also calls onAnimationEnd, which applies the new mIsEditing
                // at once without animating.
                it.isStarted -> {
                    it.cancel()
                }
                else -> {
                    // The collapsed width is the measured text plus 32dp of padding. For example,
                    // 100px of text with 32.dp equal to 64px gives 164.
                    val currentScaleValueWithNickNameTv =
                        tvNickname.paint.measureText(tvNickname.text.toString()).toInt() + 32.dp
                    val currentScaleValueWithNicknameEt = etNickname.width
                    // If the text is already as wide as the field, the animation is skipped and
                    // the mode switches at once. The same happens when etNickname has not been
                    // laid out and its width is 0.
                    if (currentScaleValueWithNickNameTv >= currentScaleValueWithNicknameEt) {
                        updateEditStatus(mIsEditing)
                        updateKeyBoardStatus(mIsEditing)
                        return
                    }
                    // Entering edit mode grows the width from the text width to the field width.
                    // With a 600px field that is 164 to 600, and leaving runs 600 back to 164.
                    val startValue =
                        if (mIsEditing) currentScaleValueWithNickNameTv else currentScaleValueWithNicknameEt
                    val endValue =
                        if (mIsEditing) currentScaleValueWithNicknameEt else currentScaleValueWithNickNameTv
                    it.setIntValues(startValue, endValue)
                    it.start()
                }
            }
        }
    }

    /**
     * 初始化 Animator
     */
    private fun initAnim() {
        // The animator is built once and reused. Its listeners read mIsEditing on every frame, so
        // each run follows the latest call.
        if (mAnim == null) {
            mAnim = ValueAnimator().apply {
                duration = 200
                interpolator = LinearInterpolator()
                addUpdateListener {
                    //实时设置下划线宽度
                    viewLine.constraintWidth(it.animatedValue as Int)
                    //计算比例
                    val value = it.animatedFraction
                    //设置Y轴偏移
                    datePicker.translationY = when {
                        mIsEditing -> {
                            // While entering edit mode, the picker moves down by up to its full
                            // height, and it moves back when leaving.
                            datePicker.height * value
                        }
                        else -> {
                            datePicker.height * (1 - value)
                        }
                    }
                    //设置alpha值
                    iftConfirm.alpha = when {
                        mIsEditing -> {
                            value
                        }
                        else -> {
                            1.0f - value
                        }
                    }
                    viewIntercept.alpha = when {
                        mIsEditing -> {
                            // The overlay reaches at most 0.9 alpha, which matches the value
                            // updateEditStatus sets at the end.
                            0.9f * value
                        }
                        else -> {
                            0.9f * (1 - value)
                        }
                    }
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        // The edit layout is shown at the start of both directions, so the field
                        // and underline stay on screen during a collapse. The keyboard, however,
                        // follows the target mode.
                        updateEditStatus(true)
                        updateKeyBoardStatus(mIsEditing)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // The final layout is applied here, both after a normal finish and after a
                        // cancel.
                        updateEditStatus(mIsEditing)
                    }
                })
            }
        }
    }

    /**
     * 赋值动画结束后，编辑框的动画结束状态，设置UI显示
     */
    private fun updateEditStatus(isEdit: Boolean) {
        // These values are the end states of the animated values at fraction 1: picker shifted by
        // its height, confirm alpha 1 and overlay alpha 0.9.
        tvNickname.visibleIf(!isEdit)
        iftEdit.visibleIf(!isEdit)
        etNickname.inVisibleIf(!isEdit)
        iftConfirm.inVisibleIf(!isEdit)
        iftDelete.visibleIf(isEdit)
        viewLine.visibleIf(isEdit)
        viewIntercept.visibleIf(isEdit)
        viewIntercept.isIntercept = isEdit
        viewIntercept.alpha = if (isEdit) 0.9f else 0f
        // The height is read now, so before layout it is 0 and the picker is not shifted.
        datePicker.translationY = if (isEdit) datePicker.height.toFloat() else 0f
        iftConfirm.alpha = if (isEdit) 1.0f else 0f
    }

    /**
     * 动画开始时，显示或隐藏系统键盘
     */
    private fun updateKeyBoardStatus(isShow: Boolean) {
        val imm = etNickname.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (isShow) {
            // The field is made focusable before requestFocus, because a view that cannot take
            // focus does not get it.
            etNickname.isFocusable = true
            etNickname.isFocusableInTouchMode = true
            etNickname.setSelection(etNickname.text.length)
            etNickname.requestFocus()
            imm?.showSoftInput(etNickname, 0)
        } else {
            // Hiding uses the decor view's window token, so it does not depend on which view has
            // focus.
            imm?.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
        }
    }

    /**
     * 确认
     */
    private fun onConfirmClick() {
        // A blank name is not sent, but edit mode still closes and the event is still logged.
        val nickname = etNickname.text.toString().trim()
        if (nickname.isNotEmpty()) {
            provider.onNicknameChanged(nickname)
        }
        showEditName(false)
        //事件统计
        ZYUmsAgentUtil.onEvent("EVENT_USERINFO_CHANGE_NAME")
    }

    /**
     * 返回键时退出昵称编辑
     */
    fun onBackPressed() {
        if (mIsEditing) {
            showEditName(false)
        }
    }

    /**
     * 初始化编辑框
     */
    private fun initEditText() {
        etNickname.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Text changes made outside edit mode do not change the delete icon.
                if (!mIsEditing) {
                    return
                }
                // A null sequence counts as non-empty here, so the delete icon is shown.
                if (s != null && s.isEmpty()) {
                    iftDelete.gone()
                } else {
                    iftDelete.visible()
                }
            }
        })
        etNickname.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning true consumes Done, so the editor does not handle it further.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onConfirmClick()
                    return true
                }
                return false
            }
        })
    }
}
